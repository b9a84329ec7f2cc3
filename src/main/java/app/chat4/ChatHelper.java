/*
 * Static helpers for the chat screens that sort stored messages and dialogs into integer display
 * codes and turn those codes and notification payloads into localized preview text. They also
 * compute bubble sizes for media and load avatars. mapMediaTypeToDisplay is the hub:
 * buildDialogPreview and resolveDisplayType both pass a media constructor through it, and
 * buildMediaPreview turns the resulting code into a bracketed label. Notification payloads are
 * decoded through the ACXLNotificationStore singleton in several places. Size limits are read from
 * the screen once at class load, and the send-timeout path moves its dialog onto the main thread
 * before showing it.
 */
package app.chat4;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.regex.Pattern;

import app.data.DialogCache;
import app.user2.ContactsManager;
import com.bumptech.glide.Glide;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPMediaObject;
import org.lanvizo.mpnet.TemplateId;
import org.lanvizo.xlnet.XLNotificationObject;

public abstract class ChatHelper {

    private static final String TAG = "b";

    /**
     * Screen-relative limits in pixels, computed once when the class is first loaded, so later
     * size changes such as rotation are not reflected. On a 1080x1920 screen: bigHeight 384,
     * bigWidth 280 (280.8 truncated), smallHeight 268, smallWidth 216.
     */
    private static final int bigHeight = (int) (CommonUtil.getScreenHeight(MPApplication.appContext) * 0.2);
    private static final int bigWidth = (int) (CommonUtil.getScreenWidth(MPApplication.appContext) * 0.26);
    private static final int smallHeight = (int) (CommonUtil.getScreenHeight(MPApplication.appContext) * 0.14);
    private static final int smallWidth = (int) (CommonUtil.getScreenWidth(MPApplication.appContext) * 0.2);

    /**
     * The Alt limits, used for wide images, swap the axes: a wide bubble's width runs from
     * smallHeight to bigHeight and its height from smallWidth to bigWidth. The Ref limits below
     * swap them back, so on 1080x1920 wide images get 268..384 wide by 216..280 high, and tall
     * images get 216..280 wide by 268..384 high.
     */
    private static final int bigHeightAlt = bigWidth;
    private static final int bigWidthAlt = bigHeight;
    private static final int smallHeightAlt = smallWidth;
    private static final int smallWidthAlt = smallHeight;
    private static final int bigWidthRef = bigHeightAlt;
    private static final int bigHeightRef = bigWidthAlt;
    private static final int smallWidthRef = smallHeightAlt;
    private static final int smallHeightRef = smallWidthAlt;
    private static long errorDelay = 2L;

    /**
     * Package-private entry used by the Runnable that handleSendTimeout posts; it shows the dialog
     * directly, so it must be called on the main thread.
     */
    static void showTimeout(Activity activity) {
        showRequestTimeoutDialog(activity);
    }

    /**
     * @DESC 校验名字是否合法
     */
    public static boolean isValidUsername(String name) {
        //先判断格式
        String reg = "^[a-zA-Z][a-zA-Z0-9_]{4,31}$";
        // The pattern needs a leading ASCII letter plus 4 to 31 letters, digits or underscores, so
        // valid lengths are 5 to 32: "a1234" passes, "a123" and "1abcd" fail. Pattern.matches
        // needs the whole string to match, and a null name throws a NullPointerException.
        return Pattern.matches(reg, name);
    }


    /**
     * 在主线程订阅 clearAllDialogs 的结果，不对结果做处理
     */
    public static void observeConnectionState() {
        // Despite the method name, the call made here is clearAllDialogs on the dialog cache; the
        // empty consumer ignores the Boolean, and since no error consumer is passed, a failure
        // goes to RxJava's global RxJavaPlugins error handler.
        DialogCache.getInstance().clearAllDialogs().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    /**
     * @DESC 反序列化出消息中的通知对象
     */
    public static ACXLNotificationObject deserializeNotification(LMessage message) {
        // Decodes from the message's media constructor and pre-content; elsewhere in this class a
        // null result is treated as an undecodable payload, so callers should check for it.
        return ACXLNotificationStore.Instance().SGdeserialize(message.mediaConstructor, message.msgPreContent);
    }

    /**
     * Picks the largest unit the duration reaches, counting milliseconds with 30-day months and
     * 7-day weeks, and truncates: 90000 ms gives one minute and 2591999999 ms gives four weeks.
     * Exactly 0 gives the burn-immediately text; values from 1 to 999 and negatives fall through
     * to the Close string.
     */
    public static String formatDuration(Context context, long totalTime) {
        if (totalTime >= 2592000000L) {
            return context.getString(R.string.SelectMonth, String.valueOf(totalTime / 2592000000L));
        } else if (totalTime >= 604800000L) {
            return context.getString(R.string.SelectWeek, String.valueOf(totalTime / 604800000L));
        } else if (totalTime >= 86400000L) {
            return context.getString(R.string.SelectDay, String.valueOf(totalTime / 86400000L));
        } else if (totalTime >= 3600000L) {
            return context.getString(R.string.SelectHour, String.valueOf(totalTime / 3600000L));
        } else if (totalTime >= 60000L) {
            return context.getString(R.string.SelectMinute, String.valueOf(totalTime / 60000L));
        } else if (totalTime >= 1000L) {
            return context.getString(R.string.SelectSecond, String.valueOf(totalTime / 1000L));
        } else if (totalTime == 0) {
            return context.getString(R.string.BurnRightNow);
        } else {
            return context.getString(R.string.Close);
        }
    }



    /**
     * Maps fixed uins to localized assistant names and returns an empty string for any other uin.
     * Each comparison unboxes uin, so a null argument throws. The checks run in order: 10000, 8888
     * and 8000000003 win over isServiceUin, while 9000 and 8889 only get their names when
     * isServiceUin is false for them.
     */
    public static String getAssistantName(Long uin) {
        if (uin == 10000L) {
            return LocaleTimeFormatter.getStringRes(R.string.AppAssistant);
        } else if (uin == 8888L) {
            return LocaleTimeFormatter.getStringRes(R.string.WalletAppAssistant);
        } else if (uin == 8000000003L) {
            return LocaleTimeFormatter.getStringRes(R.string.WalletAppAssistant);

    } else if (ContactsManager.getInstance().isServiceUin(uin)) {
         return LocaleTimeFormatter.getStringRes(R.string.MsgAssistant);}
        else if (uin == 9000L) {
            return LocaleTimeFormatter.getStringRes(R.string.MessageAssistant);
        } else if (uin == 8889L) {
            return LocaleTimeFormatter.getStringRes(R.string.FileTransferAssistant);
        } else {
            return "";
        }
    }

    /**
     * Strict comparison: 10000000000 itself is not extended, while 10000000001 is.
     */
    public static boolean isExtendedUin(long dialogId) {
        return dialogId > 10000000000L;
    }

    /**
     * Only the ids 1, 2, 3 and 5 count; 4 and every other value return false.
     */
    public static boolean isSystemUin(long dialogId) {
        return dialogId == 1 || dialogId == 2 || dialogId == 3 || dialogId == 5 ? true : false;
    }

    /**
     * Only 4, 8 and 9 get a specific name; every other type, including unlisted and negative ones,
     * falls back to "Web".
     */
    public static String platformName(int type) {
        switch (type) {
            case 2:
                return "Web";
            case 3:
                return "Web";
            case 4:
                return "Mac";
            case 5:
                return "Web";
            case 6:
                return "Web";
            case 7:
                return "Web";
            case 8:
                return "Windows";
            case 9:
                return "Linux";
            default:
                return "Web";
        }
    }

    /**
     * @DESC 生成会话列表中最后一条消息的预览文本
     */
    public static CharSequence buildDialogPreview(LDialog dialog) {
        // Burn-after-reading dialogs hide the real content: the preview is just the bracketed
        // label, with formatDuration's text appended directly after it when the time is positive
        // and nothing appended otherwise.
        if (dialog.burnAfterReadingFlag) {
            String burnTime = dialog.burnAfterReadingTime > 0L ? formatDuration(MPApplication.appContext, dialog.burnAfterReadingTime) : "";
            return "[" + LocaleTimeFormatter.getStringOrError("BurnAfterReading", R.string.BurnAfterReading) + burnTime + "]";
        }
        // The special codes below are handled first. For any other code, post content takes
        // priority over a media label, and a dialog with neither gets null content.
        int displayType = mapMediaTypeToDisplay(dialog.topMessageMediaConstructor);
        String content;
        if (displayType == 10000 || displayType == 8888) {
            // Notification previews show the decoded object's own text; a payload that fails to
            // decode yields an empty preview, returned without any group sender prefix.
            ACXLNotificationObject wmNotification = ACXLNotificationStore.Instance().SGdeserialize(dialog.topMessageMediaConstructor, dialog.topMessagePreContent);
            if (wmNotification == null) {
                return "";
            }
            content = wmNotification.getText();
        } else if (displayType == 10701) {
            // Send-failure tips only produce text in one-to-one chats; in group chats content
            // stays null and only the sender prefix below can appear.
            if (dialog.conversationType != ACConversation.ACConversationType.GroupChat.getCode()) {
                content = LocaleTimeFormatter.getStringOrError("SendFailTipsPrivate", R.string.SendFailTipsPrivate);
            } else {
                content = null;
            }
        } else if (displayType == 10702) {
            if (dialog.conversationType != ACConversation.ACConversationType.GroupChat.getCode()) {
                // Looks up the peer's name with 0 as the first argument and the dialog id as the
                // second, falling back to the dialog title when nothing resolves; the name fills
                // the tip's format placeholder.
                String nickName = DialogCache.getInstance().resolveSenderName(0L, dialog.dialogId, false);
                String showName = TextUtils.isEmpty(nickName) ? dialog.dialogTitle : nickName;
                content = String.format(LocaleTimeFormatter.getStringRes(R.string.SendFailNoFriendTips), showName);
            } else {
                content = null;
            }
        } else if (displayType == 10801) {
            // The new-friend tip is formatted with the dialog title in every conversation type.
            content = String.format(LocaleTimeFormatter.getStringOrError("YouCanChatWithSomeoneTips", R.string.YouCanChatWithSomeoneTips), dialog.dialogTitle);
        } else if (!TextUtils.isEmpty(dialog.topMessagePostContent)) {
            content = dialog.topMessagePostContent;
        } else if (dialog.topMessageMediaFlag) {
            // Reached only when there is no post content; the raw constructor is passed as the
            // subtype so buildMediaPreview can tell a GIF from other images.
            content = buildMediaPreview(displayType, dialog.topMessageMediaConstructor, dialog.topMessagePreContent);
        } else {
            content = null;
        }
        // Group previews get a "name: " prefix. Outgoing messages always get the localized "me"
        // prefix, while incoming ones get a prefix only when a sender name resolves, otherwise the
        // bare content, possibly null, falls through. Once a prefix is present, null content
        // becomes an empty string.
        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (dialog.topMessageIsOut) {
                return getSenderPrefix(dialog) + (content == null ? "" : content);
            }
            String senderPrefix = getSenderPrefix(dialog);
            if (!TextUtils.isEmpty(senderPrefix)) {
                return senderPrefix + (content == null ? "" : content);
            }
        }
        // Non-group dialogs return content as is, which can be null, for example for a message
        // with no post content and no media flag.
        return content;
    }

    /**
     * @DESC 群聊时生成最后一条消息发送者的前缀，自己发送的显示为"我"
     */
    public static String getSenderPrefix(LDialog dialog) {
        // Empty for non-group dialogs and when the sender name can't be resolved. The lookup
        // passes the dialog id and then the top message's sender uin, the reverse of the
        // one-to-one tip in buildDialogPreview, which passes 0 and then the dialog id.
        String senderPrefix = "";
        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (dialog.topMessageIsOut == true) {
                senderPrefix = LocaleTimeFormatter.getStringRes(R.string.me) + ": ";
            } else {
                String nickName = DialogCache.getInstance().resolveSenderName(dialog.dialogId, dialog.topMessageSrcUin, false);
                if (!TextUtils.isEmpty(nickName)) {
                    senderPrefix = nickName + ": ";
                }
            }
        }
        return senderPrefix;
    }

    /**
     * @DESC 生成预览的时候，根据传入媒体消息类型获取显示类型
     */
    public static int mapMediaTypeToDisplay(int mediaConstructor) {
        // Checks run top to bottom and the first match wins. 0 (no media) is 100. The local tip
        // and notice constructors are tested before the notification-store lookup, so they keep
        // their own codes even if the store also contains them. Store members map to 8888 for the
        // wallet notification and 10000 for all others. Anything unmatched returns
        // Integer.MAX_VALUE, which buildMediaPreview renders as the unknown-type text and
        // resolveDisplayType returns without adding an offset.
        if (mediaConstructor == 0) {
            return 100;
        } else if (mediaConstructor == ACMediaObject.ShareText.constructor) {
            return 103;
        } else if (mediaConstructor == ACMediaObject.Image.constructor || mediaConstructor == ACMediaObject.GifImage.constructor || mediaConstructor == ACMediaObject.ShareImage.constructor) {
            return 200;
        } else if (mediaConstructor == ACMediaObject.Location.constructor) {
            return 500;
        } else if (mediaConstructor == ACMediaObject.Video.constructor) {
            return 400;
        } else if (mediaConstructor == ACMediaObject.Audio.constructor) {
            return 300;
        } else if (mediaConstructor == MPMediaObject.Contact.constructor) {
            return 700;
        } else if (mediaConstructor == MPMediaObject.OpenCardShare.constructor) {
            return 4000;
        } else if (mediaConstructor == ACMediaObject.Link.constructor) {
            return 1000;
        } else if (mediaConstructor == ACMediaObject.GroupInvitation.constructor) {
            return 900;
        } else if (mediaConstructor == ACMediaObject.VoiceChat.constructor) {
            return 1500;
        } else if (mediaConstructor == ACMediaObject.VideoChat.constructor) {
            return 1600;
        } else if (mediaConstructor == ACMediaObject.ShareLink.constructor) {
            return 1200;
        } else if (mediaConstructor == ACMediaObject.File.constructor) {
            return 600;
        } else if (mediaConstructor == ACMediaObject.AppInvitation.constructor) {
            return 1300;
        } else if (mediaConstructor == ACMediaObject.ChatRecord.constructor) {
            return 1950;
        } else if (mediaConstructor == ACMediaObject.ThirdImg.constructor) {
            return 206;
        } else if (mediaConstructor == MPLocalRPC.NewFriendTips.constructor) {
            return 10801;
        } else if (mediaConstructor == MPLocalRPC.UnreadMsgNotification.constructor) {
            return 11000;
        } else if (mediaConstructor == MPLocalRPC.EncryptNotification.constructor) {//加密通知
            return 10901;
        } else if (mediaConstructor == MPLocalRPC.SendFailTipsNotification.constructor) {//发送失败通知
            return 10701;
        } else if (mediaConstructor == MPLocalRPC.SendFailTipsNoFriendNotification.constructor) {//发送失败对方非好友通知
            return 10702;
        }else if (ACXLNotificationStore.Instance().contain(mediaConstructor)) {
            if (XLNotificationObject.WalletNotification.constructor == mediaConstructor) {
                return 8888;
            } else {
                return 10000;
            }
        } else if (mediaConstructor == ACMediaObject.MPStoreGoods.constructor) {
            return 12200;
        } else if (mediaConstructor == ACMediaObject.Transfer.constructor) {
            return 13000;
        } else if (mediaConstructor == ACMediaObject.RedPacket.constructor) {
            return 13001;
        } else if (mediaConstructor == ACMediaObject.PostShare.constructor) {
            return 3000;
        }
        else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A non-empty name gets exactly one leading dot: "bob" becomes ".bob", and ".bob" is returned
     * unchanged. An empty or null name returns the first optional fallback when one is given,
     * otherwise the name itself.
     */
    public static String withDotPrefix(String nickName, String... dot) {
        if (TextUtils.isEmpty(nickName)) {
            return dot != null && dot.length != 0 ? dot[0] : nickName;
        } else {
            return nickName.startsWith(".") ? nickName : "." + nickName;
        }

    }

    /**
     * The plain form is built first so any exception from the encryption leaves the result as, for
     * uin 42, "sid_42". On success the uin's decimal text is passed as both arguments to
     * encryptDBText and the result is prefixed with "sid_".
     */
    public static String buildEncryptedSid(long srcUin) {
        String oldSid=  "sid_" + srcUin ;
        String sid=oldSid;
        try {
            sid= "sid_" + (AESCryptor.encryptDBText( String.valueOf(srcUin), String.valueOf(srcUin)));
        } catch (Exception e) {
            LogUtil.e(TAG, "getEncryptUin error=", e);
            sid=oldSid;
        }

        return sid;
    }

    /**
     * Returns true for the send-timeout code whether or not a dialog is shown, so callers can skip
     * their own error handling; no dialog appears when the activity is null or finishing. Other
     * codes return false and do nothing. Off the main thread the dialog is posted through
     * AppUtils.postOnMainThread, because Android views must be touched on the main looper's
     * thread.
     */
    public static boolean handleSendTimeout(final Activity activity, int errCode) {
        if (errCode == ErrorCode.SEND_TIMEOUT_ERR.getErrorCode()) {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    if (Thread.currentThread() != MPApplication.mainHandler.getLooper().getThread()) {
                        AppUtils.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showTimeout(activity);
                            }
                        });
                    } else {
                        showRequestTimeoutDialog(activity);
                    }
                }
            }

            return true;
        }
        return false;
    }

    /**
     * The activity is cast to BaseActivity both here and when OK is pressed, so passing any other
     * Activity throws a ClassCastException. The dialog has no title, the localized timeout text
     * and an OK button that calls back into onRequestTimeoutConfirmed.
     */
    private static void showRequestTimeoutDialog(Activity activity) {
        ((BaseActivity) activity).showConfirmDialog((String) null, LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                ((BaseActivity) activity).onRequestTimeoutConfirmed();
            }
        });

    }


    /**
     * Turns a code from mapMediaTypeToDisplay into a bracketed localized label. Only 200 looks at
     * the subtype, giving the GIF label when it is the GIF constructor, while 206 always gets the
     * GIF label. 1000 and 1200 share the link label, and 12200 returns a fixed literal instead of
     * a resource. Integer.MAX_VALUE gets unbracketed unknown-type text, and any unlisted code,
     * including plain text 100, yields an empty string.
     */
    public static String buildMediaPreview(int displayType, int subType, String postContent) {
        if (displayType == Integer.MAX_VALUE) {
            return LocaleTimeFormatter.getStringOrError("UnknownTypeMsg", R.string.UnknownTypeMsg);
        } else if (displayType == 200) {
            if (subType == ACMediaObject.GifImage.constructor) {
                return "[" + LocaleTimeFormatter.getStringOrError("GifImage", R.string.GifImage) + "]";
            }
            return "[" + LocaleTimeFormatter.getStringOrError("Photo", R.string.Photo) + "]";
        } else if (displayType == 300) {
            return "[" + LocaleTimeFormatter.getStringOrError("Audio", R.string.Audio) + "]";
        } else if (displayType == 700) {
            return "[" + LocaleTimeFormatter.getStringOrError("ContactCard", R.string.ContactCard) + "]";
        } else if (displayType == 4000) {
            return "[" + LocaleTimeFormatter.getStringOrError("ActivitySharing", R.string.ActivitySharing) + "]";
        } else if (displayType == 900) {
            return "[" + LocaleTimeFormatter.getStringOrError("GroupInvitationTitle", R.string.GroupInvitationTitle) + "]";
        } else if (displayType == 1000) {
            return "[" + LocaleTimeFormatter.getStringOrError("Link", R.string.Link) + "]";
        } else if (displayType == 400) {
            return "[" + LocaleTimeFormatter.getStringOrError("Video", R.string.Video) + "]";
        } else if (displayType == 500) {
            return "[" + LocaleTimeFormatter.getStringOrError("Location", R.string.Location) + "]";
        } else if (displayType == 1200) {
            return "[" + LocaleTimeFormatter.getStringOrError("Link", R.string.Link) + "]";
        } else if (displayType == 1300) {
            return "[" + LocaleTimeFormatter.getStringOrError("GameInvitation", R.string.AppInvitation) + "]";
        } else if (displayType == 600) {
            return "[" + LocaleTimeFormatter.getStringOrError("File", R.string.File) + "]";
        } else if (displayType == 1500) {
            return "[" + LocaleTimeFormatter.getStringOrError("VoiceChat", R.string.VoiceChat) + "]";
        } else if (displayType == 1600) {
            return "[" + LocaleTimeFormatter.getStringOrError("VideoChat", R.string.VideoChat) + "]";
        } else if (displayType == 206) {
            return "[" + LocaleTimeFormatter.getStringOrError("GifImage", R.string.GifImage) + "]";
        } else if (displayType == 1950) {
            return "[" + LocaleTimeFormatter.getStringRes(R.string.chatRecord) + "]";
        }
        else if (displayType == 12200) {
            return "[商品]";
        }
        else if (displayType == 13000) {
            return "[" + LocaleTimeFormatter.getStringOrError("Transfer", R.string.Transfer) + "]";
        } else if (displayType == 13001) {
            return "[" + LocaleTimeFormatter.getStringOrError("RedEnvelope", R.string.RedEnvelope) + "]";
        }
        else if (displayType == 3000) {
            return "[" + LocaleTimeFormatter.getStringOrError("postShareTitle", R.string.postShareTitle) + "]";
        }else {
            return "";
        }
    }

    /**
     * @DESC 解析出LMesage的展示类型
     */
    public static int resolveDisplayType(LMessage message) {
        // Store-backed notifications are decoded first; when decoding succeeds, their own display
        // type wins and is cached on the message together with the decoded object. A store
        // constructor that fails to decode falls through to the category checks below.
        if (ACXLNotificationStore.Instance().contain(message.mediaConstructor)) {
            ACXLNotificationObject wmNotification = deserializeNotification(message);
            if (wmNotification != null) {
                int displayType = wmNotification.getDisplayType();
                message.mediaObject = wmNotification;
                message.displayType = displayType;
                return displayType;
            }
        }
        // Category 1 messages map their constructor directly. Code 10000 is decoded again to take
        // the notification's own type, and if that fails Integer.MAX_VALUE is returned without
        // being stored on the message. The wallet code 8888 is kept as mapped.
        if (message.senderCategory == 1) {
            //notice ,others
            int displayType = mapMediaTypeToDisplay(message.mediaConstructor);
            if (displayType == 10000) {
                ACXLNotificationObject wmNotification = deserializeNotification(message);
                if (wmNotification == null) {
                    return Integer.MAX_VALUE;
                }
                displayType = wmNotification.getDisplayType();
                message.mediaObject = wmNotification;
            }

            message.displayType = displayType;
            return displayType;
        } else {
            //是否解密失败
            if (message.decryptFailFlag) {
                // This check comes before the media check, so a message that failed to decrypt is
                // reported as unknown whatever its media; like the other Integer.MAX_VALUE exits
                // it leaves message.displayType unchanged.
                return Integer.MAX_VALUE;
            }
            //private or group messgae,如果有媒体信息，则根据媒体信息判断，否则根据引用信息判断
            if (message.mediaFlag) {
                // Media messages take the code of their own constructor with no category offset.
                int mediaConstructor = message.mediaConstructor;
                int constructor = mapMediaTypeToDisplay(mediaConstructor);
                message.displayType = constructor;
                return constructor;
            } else {
                // Non-media messages use the referenced message's code, or 100 when there is no
                // reference, and then add an offset from msgCategory.
                ReferenceDialogMessage refMsg = message.referenceMsg;
                int viewType;
                if (refMsg != null) {
                    viewType = mapMediaTypeToDisplay(refMsg.mediaConstructor);
                } else {
                    viewType = 100;
                }
                // Unknown codes return before the offset is added, which keeps Integer.MAX_VALUE
                // from overflowing to a negative number.
                if (viewType == Integer.MAX_VALUE) {//illegal message need to display
                    return viewType;
                }
                int addToViewType = 0;
                // Categories 0, 1 and unlisted values add 0, category 3 adds 1 and category 2 adds
                // 2. For example, a message with no reference in category 2 yields 102, and a
                // message referencing an image (200) in category 3 yields 201.
                switch (message.msgCategory) {
                    case 0:
                        addToViewType = 0;
                        break;
                    case 1:
                        addToViewType = 0;
                        break;
                    case 3:
                        addToViewType = 1;
                        break;
                    case 2:
                        addToViewType = 2;
                        break;
                    default:
                }
                viewType = addToViewType + viewType;
                message.displayType = viewType;
                return viewType;

            }

        }
    }

    /******************* 消息列表的 时间通知或系统事件通知 *****************************************/

    /**
     * @DESC 根据通知的模板ID动态获取相对应的显示文本
     */
    public static String getNotificationText(LMessage lMessage) {
        // Decodes the notification and dispatches on its concrete class. Welcome, instruction and
        // muted-call notices resolve their template id with null parameters, while the add-friend,
        // unregistered-user, device-login and group-frozen notices pass their params. A payload
        // that fails to decode (null matches no instanceof) or has any other class yields an empty
        // string.
        String msgPreContent = lMessage.msgPreContent;
        int mediaConstructor = lMessage.mediaConstructor;
        ACXLNotificationObject wmNotification = ACXLNotificationStore.Instance().SGdeserialize(mediaConstructor, msgPreContent);
        if (wmNotification instanceof XLNotificationObject.WelcomeNotification) {
            //欢迎加入通知
            XLNotificationObject.WelcomeNotification type = (XLNotificationObject.WelcomeNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, null);
        } else if (wmNotification instanceof XLNotificationObject.InstructionNotification) {
            //新人群指引通知
            XLNotificationObject.InstructionNotification type = (XLNotificationObject.InstructionNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, null);
        } else if (wmNotification instanceof XLNotificationObject.AddFriendNotification) {
            //添加好友通知
            XLNotificationObject.AddFriendNotification type = (XLNotificationObject.AddFriendNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, type.params);
        } else if (wmNotification instanceof XLNotificationObject.CloseAudioCallMuteNotification) {
            //语音通话已静音
            XLNotificationObject.CloseAudioCallMuteNotification type = (XLNotificationObject.CloseAudioCallMuteNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, null);
        } else if (wmNotification instanceof XLNotificationObject.ThoseUserWithUnregisteredMobileNotification) {
            //未注册或不存在的用户{n}将不会收通知
            XLNotificationObject.ThoseUserWithUnregisteredMobileNotification type = (XLNotificationObject.ThoseUserWithUnregisteredMobileNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, type.params);
        } else if (wmNotification instanceof XLNotificationObject.ChangeDeviceLoginNotification) {
            //您在另一台设备上登录此Wallet帐户
            XLNotificationObject.ChangeDeviceLoginNotification type = (XLNotificationObject.ChangeDeviceLoginNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, type.params);
        } else if (wmNotification instanceof XLNotificationObject.GroupFrozenNotification) {
            //群冻结通知
            XLNotificationObject.GroupFrozenNotification type = (XLNotificationObject.GroupFrozenNotification) wmNotification;
            return TemplateId.getTemplateMessage(type.templateId, type.params);
        } else if (wmNotification instanceof XLNotificationObject.SystemTemplateTwoNotification) {
            //系统模板2 [带时间的系统消息]
            XLNotificationObject.SystemTemplateTwoNotification type = (XLNotificationObject.SystemTemplateTwoNotification) wmNotification;
            // The second system template skips template lookup and uses its content, adding the
            // URL on a new line when urlFlag is set.
            String mLeftText = type.content;
            if(type.urlFlag){
                mLeftText+="\n"+type.url;
            }
            return mLeftText;
        }
        else {
            return "";
        }
    }

    /**
     * @DESC 计算出等比缩放的消息网格size （针对有宽度的消息，预览图/语音/文件/联系人）
     * @params srcWidth,srcHeight,对应图片的原始宽高
     * 生成的时候，
     * ①、如果原图是宽图，宽不能超出bigWidthAlt，等比缩小，小于smallWidthAlt，则等比放大；
     * 如果缩放后的高，小于消息网格smallHeightAlt，高则取smallHeightAlt，等比放大宽，如果宽超出了bigWidthAlt，则宽bigWidthAlt，等比缩小高；
     * 如果缩放后的高，大于消息网格bigHightAlt，高则取bigHightAlt，等比缩小宽，如果小于smallWidthAlt，则取smallWidthAlt；
     * ②、如果是长图，高不能超出bigHeightRef；小于smallHeightRef，则等比放大；
     * 如果缩放后的宽，小于消息网格smallWidthRef，则取smallWidthRef，等比放大高；如果高，超出了bigHeightRef，则取bigHeightRef，等比缩小宽；
     * 如果缩放后的宽，大于消息网格bigWidthRef，则取bigWidthRef，等比缩小高；如果小于smallHeightRef，则取smallHeightRef
     */
    public static ImageSize computeScaledSize(float srcWidth, float srcHeight) {
        // Both branches first clamp the long side into its range, scaling the short side
        // proportionally, then clamp the short side and rescale the long side from the source
        // ratio. The long side is capped at its limit, which can break the aspect ratio. Square
        // images take the tall branch. On 1080x1920, a 1000x500 image narrows to 384x192; the
        // height 192 is below 216, so it becomes 216, and the width would be 432, capped to 384,
        // giving 384x216.
        ImageSize size = new ImageSize();
        if (srcWidth > srcHeight) {//宽图
            if (srcWidth > bigWidthAlt) {
                //如果是宽>大宽，则按比例缩小适合显示(缩小后高会小于控件高度，在下一步对高*比例优化)
                size.width = bigWidthAlt;
                size.height = (int) (bigWidthAlt * srcHeight / srcWidth);
            } else if (srcWidth < smallWidthAlt) {
                //如果比消息里面的控件宽度还小：
                size.width = smallWidthAlt;//高度*长宽比例
                size.height = (int) (smallWidthAlt * srcHeight / srcWidth);
            } else {
                size.width = (int) srcWidth;
                size.height = (int) srcHeight;

            }
            //如果缩放后的高，小于消息网格的高度smallHeightAlt，则高设置为smallHeightAlt，等比放大宽，如果宽超出了bigWidthAlt，则将宽度设置为bigWidthAlt，等比缩小高；
            //如果高，大于消息网格的最大值，则高设置为bigHightAlt，等比缩小宽，如果宽小于网格宽度最小值smallWidthAlt，则宽度为smallWidthAlt；

            if (size.height < smallHeightAlt) {
                // The width is recomputed from the source ratio, not the clamped one. A zero
                // source height makes the division infinite, and the int cast turns that into
                // Integer.MAX_VALUE, so the width ends at bigWidthAlt.
                size.height = smallHeightAlt;
                int widthRunning = (int) (size.height * srcWidth / srcHeight);
                if (widthRunning > bigWidthAlt) {
                    size.width = bigWidthAlt;
                    return size;
                } else {
                    size.width = widthRunning;
                    return size;
                }
            } else if (size.height > bigHeightAlt) {
                // Example on 1080x1920: a 380x300 image is in width range and stays 380x300; its
                // height exceeds 280, so it becomes 280, with width 280*380/300 = 354, above the
                // 268 floor, giving 354x280.
                size.height = bigHeightAlt;
                int widthRunning = (int) (size.height * srcWidth / srcHeight);
                if (widthRunning < smallWidthAlt) {
                    size.width = smallWidthAlt;
                    return size;
                } else {
                    size.width = widthRunning;
                    return size;
                }
            } else {
                return size;
            }
        } else {//长图
            // Tall branch, mirroring the wide one with the Ref limits. On 1080x1920, a 300x1200
            // image shrinks to 96x384; the width is raised to 216, and the height would be 864,
            // capped at 384, giving 216x384.
            if (srcHeight > bigHeightRef) {
                //如果高大于控件最大值，则按比例缩小适合显示
                size.height = bigHeightRef;
                size.width = (int) (bigHeightRef * srcWidth / srcHeight);
            } else if (srcHeight < smallHeightRef) {
                //如果比消息里面的控件宽度还小：
                size.height = smallHeightRef;//宽度*长宽比例
                size.width = (int) (smallHeightRef * srcWidth / srcHeight);
            } else {
                size.width = (int) srcWidth;
                size.height = (int) srcHeight;
            }

            //如果缩放后的宽，小于消息网格宽度最小值smallWidthRef，则宽度设置为smallWidthRef，等比放大高，如果高超出了bigHeightRef，则将高度设置为bigHeightRef，等比缩小宽；
            //如果缩放后，宽大于消息网格的最大值，则宽设置为bigWidthRef，等比缩小高，并且如果，高，小于网格高度最小值smallHeightRef，则高度为smallHeightRef；
            if (size.width < smallWidthRef) {
                // Heights are recomputed from the source ratio; results past bigHeightRef are
                // capped, so very tall images lose their proportions.
                size.width = smallWidthRef;
                int heightRunning = (int) (size.width * srcHeight / srcWidth);
                if (heightRunning > bigHeightRef) {
                    size.height = bigHeightRef;
                    return size;
                } else {
                    size.height = heightRunning;
                    return size;
                }
            } else if (size.width > bigWidthRef) {
                size.width = bigWidthRef;
                int heightRunning = (int) (size.width * srcHeight / srcWidth);
                if (heightRunning < smallHeightRef) {
                    size.height = smallHeightRef;
                    return size;
                } else {
                    size.height = heightRunning;
                    return size;
                }
            } else {
                return size;
            }
        }

    }

    /**
     * ==============================================================================================
     * 加解密
     * ==============================================================================================
     */
    public static String readDecryptedFile(String filePath, String key) {
        // Without a key the file is read as is. With a key, IsaacCipher decrypts it into a sibling
        // file named with a "_temp" suffix, which is read back as a string and then deleted.
        String content;
        if (TextUtils.isEmpty(key)) {
            content = FileUtil.readStringFromFile(filePath);
        } else {
            String tempFilePath = filePath + "_temp";
            IsaacCipher.decrypt(key, new File(filePath), new File(tempFilePath));
            content = FileUtil.readStringFromFile(tempFilePath);
            FileUtil.deleteFile(tempFilePath);
        }
        return content;
    }


    /**
     * 加载圆形头像资源.
     */
    public static void loadRoundAvatar(ImageView imageView, String idname, int defaultPicWidth, int defaultPicHeight, ACImageLoader.OnImageLoadListener listener) {

        //如果已经存在缓存中
        if (FileLoader.getInstance().isAvatarExist(idname)) {
            // Cached avatars load from their file path; otherwise the source comes from
            // CryptoImageAdapter.getDefaultCryptoImage, given the same path, an empty string and
            // the idname. Both cases go through asyncDisplayRoundImage with the requested size and
            // listener.
            ACImageLoader.getInstance().asyncDisplayRoundImage(imageView.getContext(), FileLoader.getInstance().getAvatarPath(idname), imageView, defaultPicWidth, defaultPicHeight, listener);
        } else {
            //如果没有缓存,用默认用的
            ACImageLoader.getInstance().asyncDisplayRoundImage(imageView.getContext(), CryptoImageAdapter.getDefaultCryptoImage(FileLoader.getInstance().getAvatarPath(idname), "", idname, true), imageView, defaultPicWidth, defaultPicHeight, listener);
        }
    }

    /**
     * 加载头像资源. defaultId表示缺省时的默认头像.
     */
    public static void loadAvatar(ImageView imageView, String idname, int defaultId) {
        //如果已经存在缓存中
        if (FileLoader.getInstance().isAvatarExist(idname)) {
            // Same cache split as loadRoundAvatar, but through displayImage with defaultId as the
            // fallback resource and true as the last argument, with no size or listener.
            ACImageLoader.getInstance().displayImage(imageView.getContext(), FileLoader.getInstance().getAvatarPath(idname), imageView, defaultId, true);
        } else {
            //如果没有缓存,用默认用的
            ACImageLoader.getInstance().displayImage(imageView.getContext(), CryptoImageAdapter.getDefaultCryptoImage(FileLoader.getInstance().getAvatarPath(idname), "", idname, true), imageView, defaultId, true);
        }
    }

    /**
     * 加载正常消息的头像
     */
    public static void loadAvatarWithPlaceholder(ImageView imageView, String idname, BitmapDrawable placeholderDrawable) {
        // Three sources are handled. An empty idname still goes through Glide, with a URL built
        // from the current time, and relies on the drawable set as both placeholder and error
        // image. An idname starting with "http", which includes "https", loads straight from that
        // URL. Anything else is resolved through the local avatar cache as in loadAvatar. Glide is
        // given the application context, so its requests follow the application's lifecycle rather
        // than a screen's.
        if (TextUtils.isEmpty(idname)) {
            Glide.with(MPApplication.getInstance().getApplicationContext()).load("https://" + System.currentTimeMillis()).placeholder(placeholderDrawable).error(placeholderDrawable).into(imageView);
        } else {
            if (idname.startsWith("http")) {
                Glide.with(MPApplication.getInstance().getApplicationContext()).load(idname).placeholder(placeholderDrawable).error(placeholderDrawable).into(imageView);
            } else {
                //判断本地是否存在
                if (FileLoader.getInstance().isAvatarExist(idname)) {
                    ACImageLoader.getInstance().displayImage(imageView.getContext(), FileLoader.getInstance().getAvatarPath(idname), imageView, placeholderDrawable, true);
                } else {
                    //如果没有缓存,用默认用的
                    ACImageLoader.getInstance().displayImage(imageView.getContext(), CryptoImageAdapter.getDefaultCryptoImage(FileLoader.getInstance().getAvatarPath(idname), "", idname, true), imageView, placeholderDrawable, true);
                }
            }
        }
    }

    /**
     * Chooses the fallback drawable by dialog id, checked in the same order as getAssistantName,
     * so service uins win over 9000; the avatar itself is still loaded from headPortrait through
     * loadAvatar. Unlisted ids use the default user icon.
     */
    public static void setAssistantAvatar(long dialogId, ImageView civNormalAvatar, String headPortrait) {
        if (dialogId == 10000L) {
            ChatHelper.loadAvatar(civNormalAvatar, headPortrait, R.drawable.ic_chat_msg_helper);
        } else if (dialogId == 8888L) {
            ChatHelper.loadAvatar(civNormalAvatar, headPortrait, R.drawable.ic_chat_wallet_helper);
        } else if (dialogId == 8000000003L) {
            ChatHelper.loadAvatar(civNormalAvatar, headPortrait, R.drawable.ic_chat_msg_helper);

        }else  if (ContactsManager.getInstance().isServiceUin(dialogId)) {
            ChatHelper.loadAvatar(civNormalAvatar, headPortrait, R.drawable.ic_chat_subscripe_helper);
        }
        else if (dialogId == 9000L) {
            ChatHelper.loadAvatar(civNormalAvatar, headPortrait, R.drawable.ic_chat_notif);
        } else {
            ChatHelper.loadAvatar(civNormalAvatar, headPortrait, R.drawable.default_user_icon);
        }
    }


    /**
     * Mutable result holder for computeScaledSize; both fields are pixel sizes and start at 0.
     */
    public static class ImageSize {
        public int width, height;
    }


}
