/*
 * Models the notifications the chat client receives as static nested classes. Each one extends a
 * base kind in ACXLNotificationObject (visible, invisible, template-id or clickable) and reports a
 * type value through getConstructor, which reads a static, replaceable constructor field. Display
 * text is built on demand in getText, mostly by passing templateId and params to
 * TemplateId.getTemplateMessage, and otherwise from localized strings or from JSON keyed by the
 * current language name. Classes that implement HandleNotify do their side effect in
 * handleNotification, usually by delegating to NotificationHandler with the messageId or the
 * notification itself. All fields are public, so getText and handleNotification read whatever
 * values were assigned before they are called.
 */
package org.lanvizo.xlnet;

import android.text.SpannableString;
import org.greenrobot.eventbus.EventBus;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.chat4.ChatConstants;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;

import org.mp.base.core.MPApplication;
import org.mp.business.event.DialogEvent;
import org.mp.business.event.FrozenGroupEvent;
import org.mp.foundation.language.LanguageHelper;
import org.lanvizo.mpnet.TemplateId;
import org.lanvizo.response.WalletNotificationResponse;

/**
 * Abstract holder with no members of its own; every nested class is static, so each can be created
 * without an instance of this outer type.
 */
public abstract class XLNotificationObject extends ACXLNotificationObject {

    /*8888*/
    public static class WalletNotification extends ACXLNotificationObject.VisibleNotify {
        public static final String CARD_REWARD = "CARD_REWARD";
        public static final String CARD_USAGE = "CARD_USAGE";
        public static final String CASH = "CASH";
        public static final String BNB_PAY = "BNB_PAY";
        public static final String PAY = "PAY";
        public static final String RED_PACKET_REFUND = "RED_PACKET_REFUND";
        /**
         * Static and not final, so setConstructor replaces the value for every WalletNotification
         * at once, including instances already created.
         */
        public static int constructor = 0x50030007;

        /**
         * Raw JSON payload, parsed again on every getText call; nothing parsed is cached, so
         * changing data through setData changes the next text returned.
         */
        public String data;
        public long fromId;
        public String fromName;
        public String fromUserPic;
        public long groupId;
        public String groupName;
        public String groupPic;
        /**
         * getText does not read this field; the displayed title is taken from refName inside data.
         */
        public String title;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public static void setConstructor(int constructor) {
            WalletNotification.constructor = constructor;
        }

        @Override
        public String getText() {
            // Starts empty so that any exception during parsing, including a null response when
            // data holds nothing, is caught and makes getText return "" rather than "-".
            String result = "";
            try {
                WalletNotificationResponse response = JSON.parseObject(data, WalletNotificationResponse.class);
                // getTitle swallows its own exceptions, so a failure here can only come from
                // parseObject or from calling getRefName on a null response.
                result = getTitle(response.getRefName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public int getDisplayType() {
            // The same value is written in the marker comment above the class declaration.
            return 8888;
        }

        /**
         * Parses title as a JSON object and returns the entry whose key equals the current
         * language name. For example, with language name L and title {"L":"Reward"} the result is
         * Reward. A title that parses but has no entry for L yields null, not "-".
         */
        public static String getTitle(String title) {
            try {
                // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the
                // parser.
                if (!TextUtils.isEmpty(title)) {
                    JSONObject jsonObject = JSON.parseObject(title);
                    return jsonObject.getString(LanguageHelper.getLanguageName(MPApplication.appContext));

                } else {
                    // "-" is the fallback for an empty title; the same value is returned below
                    // when parsing throws.
                    return "-";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, because each branch inside the try returns.
            return "-";
        }
    }

    /**
     * Red packet event whose fields (operatorUserId, type, operatorNickName, sendSign) come from
     * the base class. The localized red-envelope word is shown in colour and made clickable inside
     * the text.
     */
    public static class RedPacketNotifation extends ACXLNotificationObject.ACRedPacketNotifation {
        @Override
        public String getText() {
            // The same key and resource are used in getClickableText, so the word located there is
            // the same one written into the text here.
            String name = LocaleTimeFormatter.getStringOrError("RedEnvelope", R.string.RedEnvelope);
            // When the current user is the operator, this template is used whatever the type, and
            // only the envelope word is inserted, with no nickname.
            if (operatorUserId == UserManager.getInstance().getUin()) {
                return String.format(LocaleTimeFormatter.getStringOrError("redPacketTipsTwo", R.string.redPacketTipsTwo), name);
            }

            // type 0 and type 1 pick different templates, each filled with the operator nickname
            // and the envelope word; any other type gives an empty string.
            if (type == 0) {
                return String.format(LocaleTimeFormatter.getStringOrError("redPacketTipsOne", R.string.redPacketTipsOne), operatorNickName, name);
            } else if (type == 1) {
                return String.format(LocaleTimeFormatter.getStringOrError("redPacketTips", R.string.redPacketTips), operatorNickName, name);
            } else {
                return "";
            }
        }

        @Override
        public SpannableString getClickableText(ClickableCallback callback) {
            // The lookup must match the one in getText exactly; a different string would make
            // indexOf miss, and the text would come back without any span.
            String name = LocaleTimeFormatter.getStringOrError("RedEnvelope", R.string.RedEnvelope);
            // getText is called again here rather than received as an argument, so the spans
            // always match the text currently derived from the fields.
            String text = getText();
            SpannableString spannableString = new SpannableString(text);

            // indexOf returns the first occurrence, so if the nickname before it contains the same
            // word, the span lands there instead.
            int indexStart = text.indexOf(name);
            // A negative index means the word is absent, for example when the type gave an empty
            // text; the plain string is returned without spans.
            if (indexStart < 0) {
                return spannableString;
            }
            // For example, a word of length 12 found at index 5 gives the range 5 to 17, with the
            // end excluded.
            int indexEnd = indexStart + name.length();

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge of the range
            // unstyled. The colour comes from the application context, so no view is needed.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MPApplication.getInstance().getApplicationContext(), R.color.red_color3)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The callback is captured from the method argument; a null callback leaves the word
            // coloured but makes the click do nothing.
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        ClickableCallback currentCallback = callback;
                        // Hands back the operator id and the base class's sendSign, so the
                        // receiver can tell which packet was tapped.
                        currentCallback.clickItemText(operatorUserId, sendSign);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the underline that ClickableSpan draws by default, so only the colour
                    // marks the word.
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(span, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
    }

    //1700
    public static class GroupFrozenNotification extends ACXLNotificationObject.VisibleTemplateIdNotify {
        /**
         * A different value from DeleteDialogWhenGroupFrozenNotification, so the two group-frozen
         * types are told apart by getConstructor.
         */
        public static int constructor = 0x7002000C;
        public long groupId;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }


        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            // Also returned by ChangeDeviceLogin, ThoseUserWithUnregisteredMobile,
            // CloseAudioCallMute, Instruction and Welcome notifications.
            return 1700;
        }

        @Override
        public String toString() {
            return "GroupFrozenNotification{" +
                    "groupId=" + groupId +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            // Delegates to the shared template formatter with this object's templateId and params;
            // any param count checks happen there.
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    /**
     * Chooses its text from two fixed template ids instead of the template formatter; every other
     * id yields an empty string.
     */
    public static class TurnOffGroupMessageLifetimeNotification extends ACXLNotificationObject.ACTurnOffGroupMessageLifetimeNotification {

        @Override
        public String getText() {
            if (templateId == 60010045) {
                // The first id needs no params and returns the localized text directly.
                return LocaleTimeFormatter.getStringOrError("GroupMsgLifetimeOne", R.string.GroupMsgLifetimeOffOne);
            } else if (templateId == 60010046) {
                // The first param is wrapped in double quotes before formatting, so params
                // ["Team"] inserts "Team" with its quotes. At least one param is needed, or get(0)
                // throws.
                return String.format(LocaleTimeFormatter.getStringOrError("GroupMsgLifetimeOne", R.string.GroupMsgLifetimeOffTwo), "\"" + params.get(0) + "\"");
            } else {
                return "";
            }
        }

        /**
         * Only forwards to the base handler; the override adds no behaviour of its own.
         */
        @Override
        public void handleNotification(long inboxId) {
            super.handleNotification(inboxId);
        }
    }

    /**
     * Counterpart of the turn-off class with its own two template ids; params are handled in the
     * same way, and any other id gives an empty string.
     */
    public static class TurnOnGroupMessageLifetimeNotification extends ACXLNotificationObject.ACTurnOnGroupMessageLifetimeNotification {
        @Override
        public String getText() {
            if (templateId == 60010043) {
                return LocaleTimeFormatter.getStringOrError("GroupMsgLifetimeOne", R.string.GroupMsgLifetimeOnOne);
            } else if (templateId == 60010044) {
                // As in the turn-off class, params.get(0) is quoted and needs at least one
                // element.
                return String.format(LocaleTimeFormatter.getStringOrError("GroupMsgLifetimeOne", R.string.GroupMsgLifetimeOnTwo), "\"" + params.get(0) + "\"");
            } else {
                return "";
            }
        }

        @Override
        public void handleNotification(long inboxId) {
            super.handleNotification(inboxId);
        }
    }

    /**
     * Invisible notification with no text. When handled, it removes the frozen group's
     * conversation and stored dialog and then announces the removal.
     */
    public static class DeleteDialogWhenGroupFrozenNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {
        public static int constructor = 0x60020026;
        public long groupId;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void handleNotification(long inboxId) {
            // The cache entry is removed first with the literal 3 as the second argument; the
            // repository deletion follows, so both in-memory and stored copies are gone.
            DialogCache.getInstance().deleteConversation(getGroupId(), 3);
            DataRepository.getInstance().deleteDialog(getGroupId());
            FrozenGroupEvent event = new FrozenGroupEvent(getGroupId());
            // Posted last, so subscribers receiving FrozenGroupEvent find the conversation already
            // deleted from both DialogCache and DataRepository.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * System message shown with display type 1702. Its text is content exactly as received, and
     * time, urlFlag and url are carried for other code to read.
     */
    public static class SystemTemplateTwoNotification extends ACXLNotificationObject.VisibleNotify {
        public static int constructor = 0x70020009;
        public long time;
        public String content;
        public boolean urlFlag; // false无跳转，true有跳转
        public String url;

        @Override
        public String getText() {
            // Returns content unchanged, so a null content gives a null text.
            return content;
        }

        @Override
        public int getDisplayType() {
            return 1702;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isUrlFlag() {
            return urlFlag;
        }

        public void setUrlFlag(boolean urlFlag) {
            this.urlFlag = urlFlag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static void setConstructor(int constructor) {
            SystemTemplateTwoNotification.constructor = constructor;
        }

        @Override
        public String toString() {
            return "SystemTemplateTwoNotification [time=" + time + ", content=" + content + ", urlFlag=" + urlFlag + ", url="
                    + url + "]";
        }

    }

    /**
     * Same shape as SystemTemplateTwoNotification plus a title, with display type 1701. getText
     * still returns only content; title is exposed through its getter.
     */
    public static class SystemTemplateOneNotification extends ACXLNotificationObject.VisibleNotify {
        public static int constructor = 0x70020008;
        public String title;
        public long time;
        public String content;
        public boolean urlFlag; // false无跳转，true有跳转
        public String url;

        @Override
        public String getText() {
            // The title field is not part of the returned text.
            return content;
        }

        @Override
        public int getDisplayType() {
            return 1701;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isUrlFlag() {
            return urlFlag;
        }

        public void setUrlFlag(boolean urlFlag) {
            this.urlFlag = urlFlag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static void setConstructor(int constructor) {
            SystemTemplateOneNotification.constructor = constructor;
        }

        @Override
        public String toString() {
            return "SystemTemplateOneNotification [title=" + title + ", time=" + time + ", content=" + content + ", urlFlag="
                    + urlFlag + ", url=" + url + "]";
        }

    }

    /**
     * Device-change event with display type 1700. It does not override getText, so its text is
     * whatever the inherited implementation builds from templateId and params.
     */
    public static class ChangeDeviceLoginNotification extends ACXLNotificationObject.VisibleTemplateIdNotify {
        public static int constructor = 0x7002000D;
        public long userId;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 1700;
        }

        public static void setConstructor(int constructor) {
            ChangeDeviceLoginNotification.constructor = constructor;
        }

        @Override
        public String toString() {
            return "ChangeDeviceLoginNotification [userId=" + userId + ", templateId=" + templateId + ", params=" + params
                    + "]";
        }
    }

    /**
     * Carries userId alongside the template fields; its text likewise comes from the inherited
     * getText, and it shares display type 1700.
     */
    public static class ThoseUserWithUnregisteredMobileNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify {
        public static int constructor = 0x70020006;
        public long userId;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 1700;
        }

        public static void setConstructor(int constructor) {
            ThoseUserWithUnregisteredMobileNotification.constructor = constructor;
        }

    }

    /**
     * Same structure as the class above, but without a params setter or getter of its own; it too
     * shares display type 1700.
     */
    public static class CloseAudioCallMuteNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify {
        public static int constructor = 0x70020005;
        public long userId;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 1700;
        }

        public static void setConstructor(int constructor) {
            CloseAudioCallMuteNotification.constructor = constructor;
        }
    }

    //1703
    public static class SystemTemplateThreeNotification extends ACXLNotificationObject.VisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x7002000A;
        public String title;
        public long time;
        public String content;
        public boolean urlFlag; // false无跳转，true有跳转
        public String url;
        public int type; //0 普通文本（不加粗显示） 1 链接
        public String urlTitle; //如果url不为空，urlTitle为必填字段；url为空，忽略urlTitle

        @Override
        public String getText() {
            // A non-empty title is parsed first. If title is not valid JSON the exception skips
            // content entirely and "-" is returned.
            try {
                if (!TextUtils.isEmpty(title)) {
                    JSONObject jsonObject = JSON.parseObject(title);
                    // The entry for the current language name is returned; a parsed title with no
                    // such entry gives null, not "-".
                    return jsonObject.getString(LanguageHelper.getLanguageName(MPApplication.appContext));

                } else {
                    // With an empty title, content is parsed the same way, and "-" comes back only
                    // when content is empty too. For example, title "" and content {"L":"Hi"} with
                    // language name L gives Hi.
                    return !TextUtils.isEmpty(content) ? JSON.parseObject(content).getString(LanguageHelper.getLanguageName(MPApplication.appContext)) : "-";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when parsing throws.
            return "-";
        }

        @Override
        public int getDisplayType() {
            return 1703;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "SystemTemplateThreeNotification{" +
                    "title='" + title + '\'' +
                    ", time=" + time +
                    ", content='" + content + '\'' +
                    ", urlFlag=" + urlFlag +
                    ", url='" + url + '\'' +
                    ", type=" + type +
                    ", urlTitle='" + urlTitle + '\'' +
                    '}';
        }

        @Override
        public void handleNotification(long messageId) {

        }
    }

    /**
     * Friend-added tip whose text depends on type and nickName. Handling passes userId and type to
     * NotificationHandler.
     */
    public static class AddFriendTipNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {
        public static int constructor = 0x70020013;
        public long userId;
        public int type;
        public String nickName;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String getText() {
            // Starts from the tip for the other side adding you, which applies to every type
            // except 0; these lookups use getStringRes rather than getStringOrError.
            String defaultString = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendAddedYouTip), nickName);
            // Only type 0 switches to the tip for you having added the friend; both templates take
            // nickName as their single argument.
            if (type == 0) {
                defaultString = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendAddedByYouTip), nickName);
            }
            return defaultString;
        }

        @Override
        public void handleNotification(long messageId) {
            // Uses the two-argument handleAddFriends, unlike AddFriendV2Notification, which passes
            // messageId, templateId and userInfo.
            NotificationHandler.handleAddFriends(userId, type);
        }
    }

    //10402
    public static class AddFriendNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify {
        public static int constructor = 0x70020004;
        public long userId;
        public String smallAvatarUrl;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 10402;
        }

        public static void setConstructor(int constructor) {
            AddFriendNotification.constructor = constructor;
        }

        @Override
        public String toString() {
            // Prints only templateId; userId and the avatar url are left out of the log text.
            return "AddFriendNotification [templateId=" + templateId + "]";
        }
    }

    /**
     * Invisible friend-added event that declares its own templateId and params. Its text comes
     * from the template formatter, and handling forwards the raw userInfo string.
     */
    public static class AddFriendV2Notification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {
        public static int constructor = 0x70020012;
        public long userId;
        public String userInfo;
        public int templateId;
        /**
         * Starts as an empty list, so getText passes an empty list rather than null unless
         * something later assigns null.
         */
        public List<String> params = new ArrayList<>();

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            // Passes messageId, not userId, as the first argument, together with templateId and
            // the unparsed userInfo.
            NotificationHandler.handleAddFriends(messageId, templateId, userInfo);
        }

        @Override
        public String toString() {
            // userInfo is printed as the raw string it was received as.
            return "AddFriendV2Notification{" +
                    "userId=" + userId +
                    ", userInfo='" + userInfo + '\'' +
                    '}';
        }
    }

    /**
     * Instruction event with display type 1700; its text is the template message for templateId
     * and the inherited params.
     */
    public static class InstructionNotification extends ACXLNotificationObject.VisibleTemplateIdNotify {
        public static int constructor = 0x70020003;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 1700;
        }

        @Override
        public String toString() {
            return "InstructionNotification [templateId=" + templateId + "]";
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    /**
     * Welcome event built the same way as InstructionNotification: display type 1700 and template
     * text.
     */
    public static class WelcomeNotification extends ACXLNotificationObject.VisibleTemplateIdNotify {
        public static int constructor = 0x70020002;

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 1700;
        }

        @Override
        public String toString() {
            return "welcomeNotification [templateId=" + templateId + "]";
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

    }

    /**
     * Group message recall. The base handler runs first, then the dialog for messageId is fetched
     * or created and an update event is posted.
     */
    public static class RecallGroupChatMessageNotification extends ACXLNotificationObject.ACRecallGroupChatMessageNotification {

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            // super runs first, so subscribers to the event posted below run only after the base
            // recall handling has returned.
            super.handleNotification(messageId);
            // messageId is used directly as the dialog key; getOrCreateDialog returns a dialog
            // even when none existed before.
            LDialog dialog = ACClient.getInstance().getOrCreateDialog(messageId);
            DialogEvent event = new DialogEvent(messageId, DialogEvent.EVENT_DIALOG_UPDATE, dialog);
            // EVENT_DIALOG_UPDATE carries the dialog object, so listeners can refresh without
            // fetching it again.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Mute or unmute of group members. The ban flag selects the verb in the text, userIdList
     * supplies the clickable ids, and only one template triggers a handler call.
     */
    public static class GroupChatMemberBanTalkNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x6002002F;

        public long groupId;
        /**
         * Starts empty, so getClickableIdList works on an empty list rather than null when no ids
         * were received.
         */
        public List<Long> userIdList = new ArrayList<>();
        public long operatorUserId;
        public boolean ban;

        public static void setConstructor(int constructor) {
            GroupChatMemberBanTalkNotification.constructor = constructor;
        }

        @Override
        public List<Long> getClickableIdList() {
            // The id list is converted through the inherited helper, so the clickable ids follow
            // userIdList in order.
            return getIdListFromParam(userIdList);
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        /**
         * getGroupUin and setGroupUin read and write the same groupId field as getGroupId and
         * setGroupId, so either name can be used.
         */
        public long getGroupUin() {
            return groupId;
        }

        public void setGroupUin(long groupId) {
            this.groupId = groupId;
        }

        public List<Long> getUserIdList() {
            return userIdList;
        }

        public void setUserIdList(List<Long> userIdList) {
            this.userIdList = userIdList;
        }

        public boolean isBan() {
            return ban;
        }

        public void setBan(boolean ban) {
            this.ban = ban;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        public void setOperatorUserId(long operatorUserId) {
            this.operatorUserId = operatorUserId;
        }

        @Override
        public String toString() {
            return "InviterNotification [groupUin=" + groupId + ", templateId=" + templateId + "]";
        }

        @Override
        public String getText() {
            String operation = LocaleTimeFormatter.getStringRes(ban ? R.string.PermanentlyMute : R.string.Unmute);
            String result = "";
            // GROUP_BAN_TALK_TIPS_ONE and _TWO need at least one param and _THREE at least two,
            // because get throws IndexOutOfBoundsException otherwise. Any other templateId leaves
            // the result empty. operation is chosen from ban before the template is picked.
            if (templateId == TemplateId.GROUP_BAN_TALK_TIPS_ONE) {
                result = String.format(LocaleTimeFormatter.getStringRes(R.string.GroupBanTalkTipsOne), params.get(0), operation);
            } else if (templateId == TemplateId.GROUP_BAN_TALK_TIPS_TWO) {
                result = String.format(LocaleTimeFormatter.getStringRes(R.string.GroupBanTalkTipsTwo), params.get(0), operation);
            } else if (templateId == TemplateId.GROUP_BAN_TALK_TIPS_THREE) {
                result = String.format(LocaleTimeFormatter.getStringRes(R.string.GroupBanTalkTipsThree), params.get(0), params.get(1), operation);
            }
            return result;
        }

        @Override
        public void handleNotification(long messageId) {
            // Only GROUP_BAN_TALK_TIPS_TWO passes the ban state on. The other templates only affect
            // the displayed text.
            if (templateId == TemplateId.GROUP_BAN_TALK_TIPS_TWO) {
                NotificationHandler.updateGroupMemberBanTalk(messageId, ban);
            }
        }
    }

    /**
     * Group invitation event whose text comes from the template formatter; groupUin is carried but
     * not used in the text.
     */
    public static class InviterNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify {

        public static int constructor = 0x60020020;

        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public static void setConstructor(int constructor) {
            InviterNotification.constructor = constructor;
        }

        @Override
        public String toString() {
            return "InviterNotification [groupUin=" + groupUin + ", templateId=" + templateId + "]";
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

    }

    /**
     * Group notice shown to a joining user; the text is notice exactly as received, so a null
     * notice gives null text.
     */
    public static class AddGroupChatUserNoticeNotification extends ACXLNotificationObject.VisibleNormalNotify {

        public static int constructor = 0x60020019;

        public long groupUin;

        public String notice;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        @Override
        public String getText() {
            return this.notice;
        }

        @Override
        public String toString() {
            return "AddGroupChatUserNoticeNotification [notice=" + notice + ", groupUin=" + groupUin + "]";
        }
    }

    /**
     * Admin-removed event. It exposes groupUin as the GroupNotify group id and refreshes the admin
     * list when handled.
     */
    public static class DeleteGroupChatAdminNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.GroupNotify, ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020018;

        public long groupUin;

        public long operatorUserId;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public String toString() {
            return "DeleteGroupChatAdminNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        /**
         * Satisfies GroupNotify by returning groupUin, so code holding only the interface gets the
         * group through getGroupId.
         */
        @Override
        public long getGroupId() {
            return this.groupUin;
        }

        @Override
        public void handleNotification(long messageId) {
            // Only messageId is passed; groupUin and params are not forwarded to the handler.
            NotificationHandler.updateGroupAdminList(messageId);
        }
    }

    /**
     * Admin-added counterpart. Unlike the removal class it also carries userIdList for clickable
     * ids, while handling is the same admin-list refresh.
     */
    public static class AddGroupChatAdminNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.GroupNotify, ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020017;

        public List<Long> userIdList = new ArrayList<>();

        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public String toString() {
            return "AddGroupChatAdminNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public long getGroupId() {
            return this.groupUin;
        }

        @Override
        public List<Long> getClickableIdList() {
            // Same conversion as the other clickable classes; an empty list is passed through when
            // no ids arrived.
            return getIdListFromParam(this.userIdList);
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.updateGroupAdminList(messageId);
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    /**
     * Group authentication turned off. Handling passes false to updateGroupAuthFlag, which is its
     * only difference from TurnOnGroupAuthNotification.
     */
    public static class TurnOffGroupAuthNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify implements ACXLNotificationObject.GroupNotify, ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020015;

        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public String toString() {
            return "TurnOffGroupAuthNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public long getGroupId() {
            return this.groupUin;
        }

        @Override
        public void handleNotification(long messageId) {
            // The false literal is the only value that distinguishes this handler from the turn-on
            // one.
            NotificationHandler.updateGroupAuthFlag(messageId, false);
        }
    }

    /**
     * Group authentication turned on; the same fields and text as the turn-off class, with true
     * passed to the handler.
     */
    public static class TurnOnGroupAuthNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify implements ACXLNotificationObject.GroupNotify, ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020014;

        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public String toString() {
            return "TurnOnGroupAuthNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public long getGroupId() {
            return this.groupUin;
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.updateGroupAuthFlag(messageId, true);
        }
    }

    /**
     * Both screenshot-setting classes take their text straight from the template formatter; the
     * rest of their behaviour is inherited.
     */
    public static class TurnOffGroupChatTakeScreenshotNotification extends ACXLNotificationObject.ACTurnOffGroupChatTakeScreenshotNotification {
        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    public static class TurnOnGroupChatTakeScreenshotNotification extends ACXLNotificationObject.ACTurnOnGroupChatTakeScreenshotNotification {
        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    /**
     * Join request for a group. Only the applicant name from params.get(0) is clickable, and one
     * extra localized suffix is also clickable.
     */
    public static class NewUserApplyAddGroupNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.GroupNotify {
        public static int constructor = 0x60020011;

        public long groupUin;

        public long operatorUserId;


        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getGroupId() {
            return this.groupUin;
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public String toString() {
            return "NewUserApplyAddGroupNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public long getOperatorUserId() {
            return this.operatorUserId;
        }

        @Override
        public List<String> getClickableNameList() {
            // With a non-null, non-empty list only the first element is kept, so params
            // ["Ann","Group"] gives the clickable list ["Ann"].
            List<String> inputList = getParams();
            if (inputList != null && !inputList.isEmpty()) {
                List<String> nameList = new ArrayList<>();
                nameList.add(inputList.get(0));
                return getNameListFromParam(nameList);
            }
            // A null or empty params list passes null to the helper, leaving it to decide the
            // result.
            return getNameListFromParam(null);
        }

        @Override
        public List<String> getExtraClickableText() {
            // A new one-element list is built on each call, holding only the localized
            // apply-to-join suffix.
            List<String> clickableTextList = new ArrayList<>();
            clickableTextList.add(LocaleTimeFormatter.getStringRes(R.string.ApplyJoinGroupSuffixTips));
            return clickableTextList;
        }

        @Override
        public List<Long> getExtraClickableTextId() {
            // Also exactly one element, ChatConstants.DefaultValues.defaultPage, positioned like
            // the single extra text.
            List<Long> ids = new ArrayList<>();
            ids.add(ChatConstants.DefaultValues.defaultPage);
            return ids;
        }
    }

    /**
     * Group announcement update. The poster's uin doubles as the operator, and handling forwards
     * every announcement field to NotificationHandler.
     */
    public static class UpdateGroupNoticeNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020010;

        public long groupUin;
        public String announcementContent;
        public long announcementPostTime;
        public long announcementPostUin;
        public String announcementPostUserSmallAvatarUrl;

        public static void setConstructor(int constructor) {
            UpdateGroupNoticeNotification.constructor = constructor;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public void setAnnouncementContent(String announcementContent) {
            this.announcementContent = announcementContent;
        }

        public long getAnnouncementPostTime() {
            return announcementPostTime;
        }

        public void setAnnouncementPostTime(long announcementPostTime) {
            this.announcementPostTime = announcementPostTime;
        }

        public long getAnnouncementPostUin() {
            return announcementPostUin;
        }

        public void setAnnouncementPostUin(long announcementPostUin) {
            this.announcementPostUin = announcementPostUin;
        }

        public String getAnnouncementPostUserSmallAvatarUrl() {
            return announcementPostUserSmallAvatarUrl;
        }

        public void setAnnouncementPostUserSmallAvatarUrl(String announcementPostUserSmallAvatarUrl) {
            this.announcementPostUserSmallAvatarUrl = announcementPostUserSmallAvatarUrl;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public long getOperatorUserId() {
            // Returns announcementPostUin; this class has no separate operator field, so the
            // clickable operator is the announcement poster.
            return announcementPostUin;
        }

        @Override
        public String toString() {
            return "UpdateGroupNoticeNotification{" +
                    "groupUin=" + groupUin +
                    ", announcementContent='" + announcementContent + '\'' +
                    ", announcementPostTime=" + announcementPostTime +
                    ", announcementPostUin=" + announcementPostUin +
                    ", announcementPostUserSmallAvatarUrl='" + announcementPostUserSmallAvatarUrl + '\'' +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            String result = "";
            // For UPDATE_GROUP_NOTICE_TIPS_TWO the poster's name is resolved locally and
            // params.get(1) fills the second slot, so at least two params are needed. When no name
            // resolves, the template text built from the params is used unchanged.
            if (templateId == TemplateId.UPDATE_GROUP_NOTICE_TIPS_TWO) {
                // Resolves the poster's display name within groupUin from the local DialogCache,
                // passing false as the third argument.
                String myName = DialogCache.getInstance().resolveSenderName(groupUin, announcementPostUin, false);
                if (!TextUtils.isEmpty(myName)) {
                    //“”主动更新了群公告“”"
                    result = String.format(LocaleTimeFormatter.getStringRes(R.string.UpdateGroupNoticeTipsTwo), myName, params.get(1));
                    return result;
                }
            }
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            // Passes the content, poster uin, avatar url and post time in that order; groupUin and
            // params are not forwarded.
            NotificationHandler.updateGroupNotice(messageId, announcementContent, announcementPostUin, announcementPostUserSmallAvatarUrl, announcementPostTime);
        }
    }

    /**
     * Invisible logo change. Handling passes only the two avatar urls with messageId; the operator
     * fields and params are carried but not used here.
     */
    public static class UpdateGroupLogoNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60030032;

        public long groupId;
        public long operatorUserId;
        public String operatorNickeName;
        public String smallAvatarUrl;
        public String originalAvatarUrl;
        public List<String> params = new ArrayList<>();

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.updateGroupLogo(messageId, smallAvatarUrl, originalAvatarUrl);
        }
    }

    /**
     * Text comes straight from the template formatter with no duration argument, unlike the
     * turn-on class below.
     */
    public static class TurnOffGroupChatBurnAfterReadingNotification extends ACXLNotificationObject.ACTurnOffGroupChatBurnAfterReadingNotification {
        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    public static class TurnOnGroupChatBurnAfterReadingNotification extends ACXLNotificationObject.ACTurnOnGroupChatBurnAfterReadingNotification {

        @Override
        public String getText() {
            String humanReadableDuration = "";
            // A time of zero or less leaves the duration empty, so the template receives "" as its
            // extra argument instead of a formatted length.
            if (burnAfterReadingTime > 0) {
                humanReadableDuration = ChatHelper.formatDuration(MPApplication.appContext, burnAfterReadingTime);
            }

            // The formatted duration is passed as an extra argument after params, and is used only
            // if the template has a slot for it.
            return TemplateId.getTemplateMessage(templateId, params, humanReadableDuration);
        }

    }

    /**
     * Group screenshot event. It is clickable on the operator and its text comes from the template
     * formatter; it does not implement HandleNotify.
     */
    public static class TakeGroupChatScreenshotNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify {

        public static int constructor = 0x60020007;
        public long groupUin;
        public long operatorUserId;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "TakeGroupChatScreenshotNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    /**
     * Member deleted and left the group. Although it extends a visible base, isVisibleNotify
     * reports false, while handling still refreshes the member list.
     */
    public static class DeleteAndLeaveGroupChatNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {
        public static int constructor = 0x60020006;
        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "DeleteAndLeaveGroupChatNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public boolean isVisibleNotify() {
            //hide
            return false;
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            // Only messageId reaches the handler. Five classes here make this same
            // groupUpdateMember call: the four deletion kinds and AddGroupChatUserNotification.
            NotificationHandler.groupUpdateMember(messageId);
        }
    }

    /**
     * Member removal as seen by other members; hidden through isVisibleNotify like the class
     * above, and handled by the same member refresh.
     */
    public static class DeleteGroupChatUserAsOtherObserverNotification extends ACXLNotificationObject.VisibleTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {
        public static int constructor = 0x60020005;
        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "DeleteGroupChatUserAsOtherObserverNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public boolean isVisibleNotify() {
            //hide
            return false;
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.groupUpdateMember(messageId);
        }
    }

    /**
     * Member removal as seen by the removed member. It stays visible, is clickable on
     * operatorUserId, and refreshes members when handled.
     */
    public static class DeleteGroupChatUserAsTargetMemberNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {
        public static int constructor = 0x60020004;
        public long groupUin;
        public long operatorUserId;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "DeleteGroupChatUserAsTargetMemberNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.groupUpdateMember(messageId);
        }
    }

    /**
     * Member removal as seen by the operator. The operator is taken from the current session,
     * while userIdList supplies the clickable removed users.
     */
    public static class DeleteGroupChatUserAsOperatorNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020003;
        public long groupUin;
        public List<Long> userIdList = new ArrayList<>();

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public long getOperatorUserId() {
            // Returns the logged-in user's uin from UserManager rather than a stored field,
            // because the recipient of this variant is the operator.
            return UserManager.getInstance().getUin();
        }

        @Override
        public List<Long> getClickableIdList() {
            return this.getIdListFromParam(userIdList);
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "DeleteGroupChatUserAsOperatorNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.groupUpdateMember(messageId);
        }
    }

    /**
     * Members added to a group. The added ids are clickable alongside the operator, and handling
     * refreshes the member list.
     */
    public static class AddGroupChatUserNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020002;
        public List<Long> userIdList = new ArrayList<>();
        public long groupUin;
        public long operatorUserId;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        @Override
        public List<Long> getClickableIdList() {
            return this.getIdListFromParam(userIdList);
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "AddGroupChatUserNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.groupUpdateMember(messageId);
        }

    }

    /**
     * Group title change. Only the operator name in the first param is clickable, and handling
     * passes newTitle rather than any param.
     */
    public static class UpdateGroupChatTitleNotification extends ACXLNotificationObject.ACVisibleClickableTemplateIdNormalNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60020001;
        public long operatorUserId;
        public String newTitle;
        public long groupUin;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupUin() {
            return groupUin;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        public String getNewTitle() {
            return newTitle;
        }

        public void setNewTitle(String newTitle) {
            this.newTitle = newTitle;
        }

        @Override
        public List<String> getClickableNameList() {
            List<String> inputList = getParams();
            // At least two params are required, so a single-element list is treated like an empty
            // one and null goes to the helper.
            if (inputList == null || inputList.isEmpty() || inputList.size() == 1) {
                return getNameListFromParam(null);
            }
            List<String> useridList = new ArrayList<>();
            // Only the first element is kept. For example, params ["Bob","New Name"] gives the
            // clickable list ["Bob"], leaving the title unclickable.
            String input1 = inputList.get(0);
            useridList.add(input1);

            return getNameListFromParam(useridList);
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "UpdateGroupChatTitleNotification{" +
                    "groupUin=" + groupUin +
                    ", newTitle='" + newTitle + '\'' +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }


        @Override
        public String getText() {
            String result = "";
            // For UPDATE_GROUP_TITLE_TIPS_TWO the operator's name is resolved locally and
            // params.get(1) fills the second slot, so at least two params are needed. When no name
            // resolves, the template text built from the params is used.
            if (templateId == TemplateId.UPDATE_GROUP_TITLE_TIPS_TWO) {
                // Resolves the operator's name inside groupUin from the local cache, in the same
                // way as UpdateGroupNoticeNotification resolves the poster.
                String myName = DialogCache.getInstance().resolveSenderName(groupUin, operatorUserId, false);
                if (!TextUtils.isEmpty(myName)) {
                    //“”主动更新了群名称“”"
                    result = String.format(LocaleTimeFormatter.getStringRes(R.string.UpdateGroupTitleTipsTwo), myName, params.get(1));
                    return result;

                }

            }


            return TemplateId.getTemplateMessage(templateId, params);
        }

        @Override
        public void handleNotification(long messageId) {
            // Uses the newTitle field, so the stored title can differ from the text shown if
            // params.get(1) differs from it.
            NotificationHandler.updateGroupTitle(messageId, newTitle);
        }
    }

    //Recall private chat message
    public static class RecallPrivateChatMessageNotification extends ACXLNotificationObject.ACRecallPrivateChatMessageNotification {

        @Override
        public String getText() {
            // 0L is passed as the group id for a private chat, and destUin names the other
            // participant; the result is added as an extra template argument.
            String userName = DialogCache.getInstance().resolveSenderName(0L, destUin, false);
            return TemplateId.getTemplateMessage(templateId, params, userName);
        }

        @Override
        public void handleNotification(long messageId) {
            // Base handling runs before the dialog lookup, so the posted update follows the base
            // recall work, as in the group version.
            super.handleNotification(messageId);
            LDialog dialog = ACClient.getInstance().getOrCreateDialog(messageId);
            DialogEvent event = new DialogEvent(messageId, DialogEvent.EVENT_DIALOG_UPDATE, dialog);
            EventBus.getDefault().post(event);
        }
    }

    //Turn off private chat take screenshot
    public static class TurnOffPrivateChatTakeScreenshotNotification extends ACXLNotificationObject.ACTurnOffPrivateChatTakeScreenshotNotification {
        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    public static class TurnOnPrivateChatTakeScreenshotNotification extends ACXLNotificationObject.ACTurnOnPrivateChatTakeScreenshotNotification {
        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    //Timeout audio call info
    public static class TimeOutPrivateAudioCallNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60010009;

        public String encryKey;
        public String channelName;
        public String channelKey;
        public long destId;


        public String getChannelName() {
            return channelName;
        }

        public long getDestId() {
            return destId;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "TimeOutPrivateAudioCallNotification{" +
                    "destId=" + destId +
                    ", channelKey='" + channelKey + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", encryKey='" + encryKey + '\'' +
                    '}';
        }

        @Override
        public boolean isVisibleNotify() {
            // Overrides the invisible base so that this event is reported as visible; End and
            // Cancel do the same.
            return true;
        }

        @Override
        public boolean isCustomMessage() {
            // Flagged as a custom message, so it is presented differently from template text; no
            // getText override is given.
            return true;
        }

        @Override
        public void handleNotification(long messageId) {
            // Passes the notification itself, so the handler reads destId, channelName, channelKey
            // and encryKey directly from it.
            NotificationHandler.timeoutAudioCall(this);
        }
    }

    /**
     * Call ended. It has the same fields and the same visible and custom flags as the timeout
     * class; only the handler method differs.
     */
    public static class EndPrivateAudioCallNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60010008;

        public String encryKey;
        public String channelName;
        public String channelKey;
        public long destId;


        public String getChannelName() {
            return channelName;
        }

        public long getDestId() {
            return destId;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "EndPrivateAudioCallNotification{" +
                    "destId=" + destId +
                    ", channelKey='" + channelKey + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", encryKey='" + encryKey + '\'' +
                    '}';
        }

        @Override
        public boolean isVisibleNotify() {
            return true;
        }

        @Override
        public boolean isCustomMessage() {
            return true;
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.endAudioCall(this);
        }

    }

    /**
     * Call cancelled. Its shape matches End and TimeOut, and it is handled by cancelAudioCall with
     * the whole object.
     */
    public static class CancelPrivateAudioCallNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60010007;

        public String encryKey;
        public String channelName;
        public String channelKey;
        public long destId;


        public String getChannelName() {
            return channelName;
        }

        public long getDestId() {
            return destId;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "CancelPrivateAudioCallNotification{" +
                    "destId=" + destId +
                    ", channelKey='" + channelKey + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", encryKey='" + encryKey + '\'' +
                    '}';
        }

        @Override
        public boolean isVisibleNotify() {
            return true;
        }

        @Override
        public boolean isCustomMessage() {
            return true;
        }


        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.cancelAudioCall(this);
        }
    }

    /**
     * Call rejected. Unlike the three classes above it keeps the inherited visibility and
     * custom-message flags and only forwards itself to onRejectAudioCall.
     */
    public static class RejectPrivateAudioCallNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60010006;

        public String encryKey;
        public String channelName;
        public String channelKey;
        public long destId;


        public String getChannelName() {
            return channelName;
        }

        public long getDestId() {
            return destId;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "RejectPrivateAudioCallNotification{" +
                    "destId=" + destId +
                    ", channelKey='" + channelKey + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", encryKey='" + encryKey + '\'' +
                    '}';
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.onRejectAudioCall(this);
        }

    }

    //Answer audio call
    public static class AnswerPrivateAudioCallNotification extends ACXLNotificationObject.InvisibleNotify {

        public static int constructor = 0x60010005;

        public String encryKey;
        public String channelName;
        public String channelKey;
        public long destId;


        public String getChannelName() {
            return channelName;
        }

        public long getDestId() {
            return destId;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "AnswerPrivateAudioCallNotification{" +
                    "destId=" + destId +
                    ", channelKey='" + channelKey + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", encryKey='" + encryKey + '\'' +
                    '}';
        }
    }

    //Start private audio call
    public static class StartPrivateAudioCallNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x60010004;

        public String encryKey;
        public String channelName;
        public String channelKey;
        public long destId;
        public int audioStatus;
        public String destName;
        public String smallAvatarUrl;
        public String originalAvatarUrl;
        public long startPrivateAudioCallTime;
        public long srcId;
        public String source;

        public int getAudioStatus() {
            return audioStatus;
        }

        public void setAudioStatus(int audioStatus) {
            this.audioStatus = audioStatus;
        }

        public String getChannelName() {
            return channelName;
        }

        public long getDestId() {
            return destId;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }


        @Override
        public int getConstructor() {
            return constructor;
        }


        @Override
        public String toString() {
            return "StartPrivateAudioCallNotification{" +
                    "destId=" + destId +
                    ", channelKey='" + channelKey + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", encryKey='" + encryKey + '\'' +
                    ", audioStatus=" + audioStatus +
                    ", destName='" + destName + '\'' +
                    ", smallAvatarUrl='" + smallAvatarUrl + '\'' +
                    ", originalAvatarUrl='" + originalAvatarUrl + '\'' +
                    ", startPrivateAudioCallTime=" + startPrivateAudioCallTime +
                    ", srcId=" + srcId +
                    ", source='" + source + '\'' +
                    '}';
        }


        @Override
        public void handleNotification(long messageId) {
            // Passing the object gives the handler every call field: channel data, audioStatus,
            // names, avatars, start time, srcId and source.
            NotificationHandler.onCallVideoChat(this);
        }

    }

    //Turn off private chat burn after reading
    public static class TurnOffPrivateChatBurnAfterReadingNotification extends ACXLNotificationObject.ACTurnOffPrivateChatBurnAfterReadingNotification {
        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    //Turn on private chat burn after reading
    public static class TurnOnPrivateChatBurnAfterReadingNotification extends ACXLNotificationObject.ACTurnOnPrivateChatBurnAfterReadingNotification {
        @Override
        public String getText() {
            String humanReadableDuration = "";
            if (burnAfterReadingTime > 0) {
                humanReadableDuration = ChatHelper.formatDuration(MPApplication.appContext, burnAfterReadingTime);
            }

            return TemplateId.getTemplateMessage(templateId, params, humanReadableDuration);
        }
    }

    //Take private chat screenshot
    public static class TakePrivateChatScreenshotNotification extends ACXLNotificationObject.VisibleTemplateIdNotify {
        public static int constructor = 0x60010001;
        public long destUin;
        public long operatorUserId;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getDestUin() {
            return destUin;
        }

        public void setDestUin(long destUin) {
            this.destUin = destUin;
        }

        @Override
        public int getDisplayType() {
            return 10001;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            return "TakePrivateChatScreenshotNotification{" +
                    "destUin=" + destUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }

        @Override
        public String getText() {
            return TemplateId.getTemplateMessage(templateId, params);
        }
    }

    //ContactChangeNotification
    public static class ContactChangedNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x40010001;

        public long contactDataVersion;
        public int newNotCertifiedNum;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getContactDataVersion() {
            return contactDataVersion;
        }

        public void setContactDataVersion(long contactDataVersion) {
            this.contactDataVersion = contactDataVersion;
        }

        public int getNewNotCertifiedNum() {
            return newNotCertifiedNum;
        }

        public void setNewNotCertifiedNum(int newNotCertifiedNum) {
            this.newNotCertifiedNum = newNotCertifiedNum;
        }

        @Override
        public String toString() {
            return "ContactChangeNotification{" +
                    "contactDataVersion=" + contactDataVersion +
                    "newNotCertifiedNum=" + newNotCertifiedNum +
                    '}';
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.onContactChange(this);
        }


    }

    /**
     * Nickname change of a user. Handling forwards messageId and newNickName; the uin field is not
     * passed.
     */
    public static class UserUpdateNickNameNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x30010002;

        public long uin;
        public String newNickName;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getUin() {
            return uin;
        }

        public void setUin(long uin) {
            this.uin = uin;
        }

        public String getNewNickName() {
            return newNickName;
        }

        public void setNewNickName(String newNickName) {
            this.newNickName = newNickName;
        }

        @Override
        public String toString() {
            return "UserUpdateNickNameNotification{" +
                    "uin=" + uin +
                    ", newNickName='" + newNickName + '\'' +
                    '}';
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.userUpdateNickName(messageId, newNickName);
        }
    }

    /**
     * Avatar change of a user. The whole object goes to the handler, so both the small and the
     * original avatar urls are available to it.
     */
    public static class UserUpdateAvatarNotification extends ACXLNotificationObject.InvisibleNotify implements ACXLNotificationObject.HandleNotify {

        public static int constructor = 0x30010001;

        public long uin;
        public String newSmallAvatarUrl;
        public String newOriginalAvatarUrl;

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getUin() {
            return uin;
        }

        public void setUin(long uin) {
            this.uin = uin;
        }

        @Override
        public String toString() {
            return "UserUpdateAvatarNotification{" +
                    "uin=" + uin +
                    ", newSmallAvatarUrl='" + newSmallAvatarUrl + '\'' +
                    ", newOriginalAvatarUrl='" + newOriginalAvatarUrl + '\'' +
                    '}';
        }

        @Override
        public void handleNotification(long messageId) {
            NotificationHandler.userUpdateAvatar(messageId, this);
        }
    }


}
