/*
 * Builds and sends outgoing chat messages for forwarding, replies, mentions and single media
 * items, all through ACIMNetworkManager, either one at a time with sendMessage or as a list with
 * sendMessages. Most public methods let MessageFactory create the LMessage and send it at once.
 * buildForwardMessages instead re-creates a list of stored messages one by one according to their
 * display media type. deleteMessage removes a stored message on an io thread and then hands it to
 * replaceMessage, which drops it from the chat manager, announces the removal on EventBus and
 * sends a rebuilt copy. One shared instance is reached through getInstance.
 */
package app.forward;

import android.os.Handler;
import org.greenrobot.eventbus.EventBus;
import android.os.Looper;
import android.text.TextUtils;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.teldetix.ACIMNetworkManager;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.collection2.CollectionUtils;
import app.data.DataRepository;
import app.data.DialogCache;

import org.mp.business.event.MPChatEvent;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.db.greendao.bean.Expression;
import org.mp.foundation.net.http.bean.gifbean.GifImgBean;
import org.lanvizo.mpnet.MPMediaObject;

public class MessageForwarder {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and once, with the JVM's class initialisation doing the locking.
     */
    private static class InstanceHolder {
        static final MessageForwarder instance = new MessageForwarder();
    }
    public static MessageForwarder getInstance() {
        return MessageForwarder.InstanceHolder.instance;
    }

    private MessageForwarder() {
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map pendingMessages = new HashMap<>();


    /**
     * Deletes oldMessage through the chat manager and posts a chat event for its dialog before
     * sending, so listeners drop the old entry first. The replacement starts as a basic message
     * built from newMessage's destination, text and conversation type. Most of its fields,
     * including localId, dialogId and seqNo, are then overwritten from oldMessage, so the resent
     * message keeps the old message's identity and content.
     */
    private void replaceMessage(final LMessage oldMessage, final LMessage newMessage) {
        ACClient.getInstance().chatManager().deleteMessageInternal(oldMessage);
        EventBus.getDefault().post(new MPChatEvent(oldMessage.dialogId, 4, oldMessage));
        LMessage rtn = MessageFactory.createBasicMessage(newMessage.destUin, newMessage.msgPostContent, newMessage.conversationType);
        rtn.dialogId = oldMessage.dialogId;
        rtn.localId = oldMessage.localId;
        rtn.associateId = oldMessage.associateId;
        rtn.srcUin = oldMessage.srcUin;
        rtn.destUin = oldMessage.destUin;
        rtn.isOut = oldMessage.isOut;
        rtn.senderCategory = oldMessage.senderCategory;
        rtn.msgCategory = oldMessage.msgCategory;
        rtn.msgPreContent = oldMessage.msgPreContent;
        rtn.msgPostContent = oldMessage.msgPostContent;
        rtn.mediaFlag = oldMessage.mediaFlag;
        rtn.uploadFlag = oldMessage.uploadFlag;
        rtn.mediaConstructor = oldMessage.mediaConstructor;
        rtn.mediaAttribute = oldMessage.mediaAttribute;
        rtn.atFlag = oldMessage.atFlag;
        rtn.replyFlag = oldMessage.replyFlag;
        rtn.referenceFlag = oldMessage.referenceFlag;
        rtn.msgIdReferenced = oldMessage.msgIdReferenced;
        rtn.atList = oldMessage.atList;
        rtn.filePath = oldMessage.filePath;
        rtn.isForward = oldMessage.isForward;
        rtn.associateDialogId = oldMessage.associateDialogId;
        rtn.referenceMsg = oldMessage.referenceMsg;
        rtn.conversationType = oldMessage.conversationType;
        rtn.guildId = oldMessage.guildId;
        rtn.seqNo = oldMessage.seqNo;

        // Wrapped in a one-element list because the batch send path takes a list.
        ArrayList l = new ArrayList<>();
        l.add(rtn);
        // The media attribute is deserialised up to twice. RedPacket and Transfer objects go
        // through sendMessage individually; everything else goes through the batch sendMessages
        // path.
        if (ACMediaStore.Instance().MPDeserialize(rtn.mediaConstructor, rtn.mediaAttribute) instanceof ACMediaObject.RedPacket) {
            ACIMNetworkManager.getInstance().sendMessage(rtn);
        } else if (ACMediaStore.Instance().MPDeserialize(rtn.mediaConstructor, rtn.mediaAttribute) instanceof ACMediaObject.Transfer) {
            ACIMNetworkManager.getInstance().sendMessage(rtn);
        } else {
            ACIMNetworkManager.getInstance().sendMessages(l);
        }
    }

    /**
     * Re-creates each input message for destUin according to the display type that ChatHelper maps
     * its mediaConstructor to. A type with no branch adds nothing: three inputs, one of them of an
     * unhandled type, give a two-element list, and an empty input gives an empty list. Each media
     * branch casts the deserialised attribute to the class it expects, so an attribute of another
     * class makes the cast throw.
     */
    public ArrayList buildForwardMessages(long destUin, ArrayList<LMessage> msgs, int tempFlag) {
        ArrayList l = new ArrayList<>();
        for (int i = 0; i < msgs.size(); ++i) {
            int mediaType = ChatHelper.mapMediaTypeToDisplay(msgs.get(i).mediaConstructor);
            if (100 == mediaType) {
                // Text is resent as text only; none of the original's media fields are carried
                // over.
                l.add(MessageFactory.createBasicMessage(destUin, msgs.get(i).msgPostContent, tempFlag));
            } else if (200 == mediaType) {
                ACMediaObject.Image image = (ACMediaObject.Image)ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                // Branches built on a basic message set mediaFlag and uploadFlag, mark the copy as
                // forwarded and point associateDialogId at the source message's dialog.
                LMessage msg = MessageFactory.createBasicMessage(destUin, "", tempFlag);
                msg.mediaFlag = true;
                msg.uploadFlag = true;
                msg.mediaConstructor = image.getConstructor();
                msg.mediaAttribute = image.toJSONString();
                msg.isForward = true;
                msg.associateDialogId = msgs.get(i).dialogId;
                msg.isFromCollection = msgs.get(i).isFromCollection;
                l.add(msg);
            } else if (500 == mediaType) {
                ACMediaObject.Location location = (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createBasicMessage(destUin, "", tempFlag);
                msg.mediaFlag = true;
                msg.uploadFlag = true;
                msg.mediaConstructor = location.getConstructor();
                msg.mediaAttribute = location.toJSONString();
                msg.isForward = true;
                msg.associateDialogId = msgs.get(i).dialogId;
                l.add(msg);
            } else if (400 == mediaType) {
                ACMediaObject.Video video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createBasicMessage(destUin, "", tempFlag);
                msg.mediaFlag = true;
                msg.uploadFlag = true;
                msg.mediaConstructor = ACMediaObject.Video.constructor;
                msg.mediaAttribute = video.toJSONString();
                msg.isForward = true;
                msg.associateDialogId = msgs.get(i).dialogId;
                msg.isFromCollection = msgs.get(i).isFromCollection;
                l.add(msg);
            } else if (1000 == mediaType) {
                ACMediaObject.Link link = (ACMediaObject.Link) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createLinkMessage(destUin, link, tempFlag);
                l.add(msg);
            } else if (700 == mediaType) {
                MPMediaObject.Contact contact = (MPMediaObject.Contact) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createContactMessage(destUin, contact, tempFlag);
                l.add(msg);
            } else if (4000 == mediaType) {
                MPMediaObject.OpenCardShare shareInfo = (MPMediaObject.OpenCardShare) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createOpenCardShareMessage(destUin, shareInfo, tempFlag);
                l.add(msg);
            } else if (103 == mediaType) {
                ACMediaObject.ShareText share = (ACMediaObject.ShareText) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createShareTextMessage(destUin, share, tempFlag);
                l.add(msg);
            } else if (1300 == mediaType) {
                ACMediaObject.AppInvitation appinvite = (ACMediaObject.AppInvitation) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createShareInviteMessage(destUin, appinvite, tempFlag);
                // For these shared types the collection marker is kept only when the source also
                // has sendState 0. The image, video and file branches copy it unconditionally, and
                // the other branches do not set it here.
                msg.isFromCollection = msgs.get(i).isFromCollection && msgs.get(i).sendState == 0;
                l.add(msg);
            } else if (1200 == mediaType) {
                ACMediaObject.ShareLink sharelink = (ACMediaObject.ShareLink) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createShareLinkMessage(destUin, sharelink, tempFlag);
                msg.isFromCollection = msgs.get(i).isFromCollection && msgs.get(i).sendState == 0;
                l.add(msg);
            } else if (600 == mediaType) {
                ACMediaObject.File file = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createBasicMessage(destUin, "", tempFlag);
                // The flag is set on the deserialised object before it is serialised again, so it
                // ends up in the forwarded attribute.
                file.fromOtherApp = true;
                msg.mediaFlag = true;
                msg.uploadFlag = true;
                msg.mediaConstructor = ACMediaObject.File.constructor;
                msg.mediaAttribute = file.toJSONString();
                msg.isForward = true;
                msg.associateDialogId = msgs.get(i).dialogId;
                msg.isFromCollection = msgs.get(i).isFromCollection;
                l.add(msg);
            } else if (206 == mediaType) {
                ACMediaObject.ThirdImg thirdimg = (ACMediaObject.ThirdImg) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createThirdImgMessage(destUin, thirdimg, tempFlag);
                l.add(msg);
            } else if (1950 == mediaType) {
                ACMediaObject.ChatRecord chatRecord = (ACMediaObject.ChatRecord) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                LMessage msg = MessageFactory.createBasicMessage(destUin, "", tempFlag);
                msg.mediaFlag = true;
                msg.uploadFlag = true;
                msg.mediaConstructor = ACMediaObject.ChatRecord.constructor;
                msg.mediaAttribute = chatRecord.toJSONString();
                msg.isForward = true;
                msg.associateDialogId = msgs.get(i).dialogId;
                l.add(msg);
            } else if (12200 == mediaType) {
                ACMediaObject.MPStoreGoods storeGoods = (ACMediaObject.MPStoreGoods) ACMediaStore.Instance().MPDeserialize(msgs.get(i).mediaConstructor, msgs.get(i).mediaAttribute);
                l.add(MessageFactory.createGoodsMessage(destUin, storeGoods, tempFlag));
            } else if (13000 == mediaType) {
                // Types 13000 and 13001 are not forwarded as media. The new message is plain text:
                // the localised R.string.Transfer or R.string.RedEnvelope text wrapped in square
                // brackets.
                l.add(MessageFactory.createBasicMessage(destUin, "[" + LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.Transfer) + "]", tempFlag));
            } else if (13001 == mediaType) {
                l.add(MessageFactory.createBasicMessage(destUin, "[" + LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.RedEnvelope) + "]", tempFlag));
            }
        }
        return l;
    }

    public void deleteMessage(LMessage message) {
        // The database row, any stored file of a media message and the dialog cache entry are
        // cleared on an io thread, and the resend step then runs on an io scheduler as well. The
        // same message object reaches replaceMessage as both the old and the new message, so the
        // resent copy takes every field from it.
        Observable.just(message)
                .subscribeOn(Schedulers.io())
                .map(new Function<LMessage, LMessage>() {
                    @Override
                    public LMessage apply(LMessage lMessage) {
                        DataRepository.getInstance().deleteMessageFromDB(lMessage.localId);
                        if (lMessage.mediaFlag) {
                            DataRepository.getInstance().deleteFileByLocalId(lMessage.localId);
                        }
                        DialogCache.getInstance().refreshDialog(lMessage.dialogId);
                        return lMessage;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<LMessage>() {
                    @Override
                    public void accept(LMessage lMessage) {
                        replaceMessage(lMessage, message);
                    }
                });
    }

    public void forwardAudio(long destUin, ACMediaObject.Audio audio, int tempFlag) {
        LMessage msg = MessageFactory.createAudioMessage(destUin, audio, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void forwardMessages(long destUin, ArrayList<LMessage> msgs, int tempFlag) {
        ArrayList<LMessage> l = buildForwardMessages(destUin, msgs, tempFlag);
        // An empty list sends nothing. This happens, for example, when no input type had a branch
        // in buildForwardMessages.
        if(l.size() > 0) ACIMNetworkManager.getInstance().sendMessages(l);
    }

    public void forwardCollection(long destUin, Collection collection, int tempFlag) {
        ArrayList<LMessage> msgs = new ArrayList<>();
        // The collection is first turned into a message so that it goes through the same per-type
        // rebuild as forwarded chat messages. A type with no branch there sends nothing.
        msgs.add(CollectionUtils.toMessage(collection, tempFlag));
        forwardMessages(destUin, msgs, tempFlag);
    }

    public void forwardContact(long destUin, MPMediaObject.Contact contact, int tempFlag) {
        LMessage msg = MessageFactory.createContactMessage(destUin, contact, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void forwardExpression(long destUin, Expression expression, int tempFlag) {
        String filePath;
        // An encrypted expression is decrypted into a sibling file with the suffix "_dt", after
        // any earlier one is deleted, and that plaintext copy is what gets sent. This method does
        // not remove the decrypted file afterwards.
        if (!TextUtils.isEmpty(expression.encryptKey)) {
            File in = new File(expression.localPath);
            File out = new File(expression.localPath + "_dt");
            if (out.exists()) {
                out.delete();
            }
            IsaacCipher.decrypt(expression.encryptKey, in, out);
            filePath = out.getPath();
        } else {
            filePath = expression.localPath;
        }
        forwardFilePath(destUin, filePath, tempFlag);
    }

    public void forwardFile(long destUin, ACMediaObject.File file, int tempFlag) {
        LMessage msg = MessageFactory.createFileMessage(destUin, file, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void forwardFilePath(long destUin, String filePath, int tempFlag) {
        // Any path given here is sent as an image message, with false as the factory's third
        // argument.
        LMessage msg = MessageFactory.createImageMessage(destUin, filePath, false, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void sendMessage(LMessage msg) {
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void sendMessages(List<LMessage> msgs) {
        ACIMNetworkManager.getInstance().sendMessages(msgs);
    }

    public void forwardOpenCardShare(long destUin, MPMediaObject.OpenCardShare shareInfo, int tempFlag) {
        LMessage msg = MessageFactory.createOpenCardShareMessage(destUin, shareInfo, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    /**
     * replyInfo must not be null, because its msgId is read. A non-empty at list fills atList and
     * is also written into a CommonText media attribute. An empty list adds nothing and leaves the
     * attribute alone, and null skips both.
     */
    public void sendReplyMessage(long destUin, String text, ReferenceDialogMessage replyInfo, ArrayList at, int tempFlag) {
        LMessage msg = MessageFactory.createBasicMessage(destUin, text, tempFlag);
        if (at != null && at.size() > 0) {
            msg.atList.addAll(at);
            com.teldetix.aclib.pro.ACMediaObject.CommonText commonText = new com.teldetix.aclib.pro.ACMediaObject.CommonText();
            commonText.atInfo = at;
            msg.setMediaAttribute(commonText.toJSONString());
        } else if (at != null) {
            msg.atList.addAll(at);
        }
        msg.msgCategory = 2;
        msg.msgIdReferenced = replyInfo.msgId;
        msg.referenceMsg = replyInfo;
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    /**
     * Handles mentions the same way as sendReplyMessage but without the reference fields. A null
     * or empty at list sends plain text.
     */
    public void sendAtMessage(long destUin, String text, ArrayList at, int tempFlag) {
        LMessage msg = MessageFactory.createBasicMessage(destUin, text, tempFlag);
        if (at != null && at.size() > 0) {
            msg.atList.addAll(at);
            com.teldetix.aclib.pro.ACMediaObject.CommonText commonText = new com.teldetix.aclib.pro.ACMediaObject.CommonText();
            commonText.atInfo = at;
            msg.setMediaAttribute(commonText.toJSONString());
        }
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void forwardGif(long destUin, GifImgBean gifImgBean, int tempFlag) {
        LMessage msg = MessageFactory.createGifMessage(destUin, gifImgBean, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    public void sendStructured(long destUin, String picPath, String videoPath, int tempFlag) {
        LMessage msg = MessageFactory.createVideoMessage(destUin, picPath, videoPath, tempFlag);
        ACIMNetworkManager.getInstance().sendMessage(msg);
    }

    /**
     * Only the media attribute is written back through DataRepository. The chat event is posted
     * only when isNotify is true, so a silent update changes storage without telling listeners.
     */
    public void updateMessage(LMessage msg, boolean isNotify) {
        DataRepository.getInstance().updateMediaAttribute(msg);
        if (isNotify) {
            MPChatEvent event = new MPChatEvent(msg.dialogId, 2, msg);
            EventBus.getDefault().post(event);
        }
    }
}
