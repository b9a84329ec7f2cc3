/*
 * Static helpers that build outgoing LMessage objects and convert payloads between types. Most
 * create methods pass their arguments straight to ACSendMsgBean. The rest start from
 * createBasicMessage or a bare LMessage and mark it as media by setting mediaFlag, a
 * mediaConstructor type id and a JSON mediaAttribute. Local notices (unread, encrypt) get fixed
 * ids instead of generated ones. The Map converters round-trip through fastjson to typed media
 * objects. The class is abstract and has only static members, so callers never instantiate it.
 */
package app.forward;

import com.teldetix.aclib.business.sendmsg.ACSendMsgBean;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.chat4.ChatHelper;

import app.data.DialogCache;
import app.data.UserManager;

import org.mp.foundation.net.http.bean.gifbean.GifImgBean;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPMediaObject;

/**
 * @des 创建各类消息
 */
public abstract class MessageFactory {

    /**
     * Wraps the GIF in a ThirdImg through toThirdImg, so it is sent as a third-party image message
     * with a ".gif" extension.
     */
    public static LMessage createGifMessage(long destUin, GifImgBean gifImgBean, int dialogType) {
        return createThirdImgMessage(destUin, toThirdImg(gifImgBean), dialogType);
    }


    public static LMessage createTransferMessage(long destUin, ACMediaObject.Transfer transfer, int dialogType) {
        return ACSendMsgBean.createTransferMsg(destUin, transfer, dialogType);
    }

    /**
     * Builds a local notice rather than a sent message. It takes no dialogType and generates no
     * id: localId and msgId are both the constant 5, so every unread notice shares the same ids.
     * The payload is the notification serialized to JSON with fastjson, and dialogId is set to
     * destUin.
     */
    public static LMessage createUnreadNotificationMessage(long destUin, MPLocalRPC.UnreadMsgNotification unreadMsgNotification) {
        LMessage message = new LMessage();
        message.senderCategory = 8;
        message.mediaFlag = true;
        message.mediaConstructor = MPLocalRPC.UnreadMsgNotification.constructor;
        message.mediaAttribute = JSON.toJSONString(unreadMsgNotification);
        message.destUin = destUin;
        message.localId = 5L;
        message.msgId = 5L;
        message.dialogId = destUin;
        return message;
    }

    public static LMessage createVideoMessage(long destUin, String filePath, String duration, int dialogType) {
        return ACSendMsgBean.createVideoMsg(destUin, filePath, duration, dialogType);
    }

    /**
     * Starts from an empty text message and turns it into a voice-chat record. msgId copies the
     * localId that createBasicMessage assigned. When isCall is true the direction is flipped, and
     * the message is marked incoming, from destUin to the current user. tips becomes the record's
     * text and mediaType its stringId.
     */
    public static LMessage createVoiceChatMessage(long destUin, boolean isCall, String tips, int mediaType, int dialogType) {
        LMessage message = createBasicMessage(destUin, "", dialogType);
        message.msgId = message.localId;
        if (isCall) {
            message.isOut = false;
            message.srcUin = destUin;
            message.destUin = UserManager.getInstance().getUin();
        }

        // The dialog is looked up by the destUin argument, not by message.destUin, which the call
        // branch may have replaced.
        LDialog dialog = DialogCache.getInstance().loadDialog(destUin);
        if (dialog != null && dialog.burnAfterReadingFlag) {
            message.burnAfterReadingTime = dialog.burnAfterReadingTime;
            // The reading time is the burn time plus the current server time. For example,
            // burnAfterReadingTime 5000 at server time 1000000 gives msgReadingTime 1005000. This
            // is skipped when the dialog is not cached or burning is off.
            message.msgReadingTime = dialog.burnAfterReadingTime + ACClient.getInstance().getCurServerTimeMillis();
        }
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.sendState = 1;
        message.receiveState = 1;
        message.mediaConstructor = ACMediaObject.VoiceChat.constructor;
        ACMediaObject.VoiceChat voiceChat = new ACMediaObject.VoiceChat();
        voiceChat.text = tips;
        voiceChat.stringId = mediaType;
        message.mediaAttribute = voiceChat.toJSONString();
        return message;
    }

    /**
     * Rebuilds a message from a chat-record item, using the item's msgId for both localId and
     * msgId and the given dialogId. mediaFlag is derived from mediaConstructor: 0 means plain
     * content and gives false, and any other value gives true.
     */
    public static LMessage createMessageFromItem(long dialogId, ACMediaObject.ChatMsgItem item) {
        LMessage message = new LMessage();
        message.localId = item.msgId;
        message.msgId = item.msgId;
        message.dialogId = dialogId;
        message.srcUin = item.srcId;
        message.destUin = item.destId;
        message.mediaConstructor = item.mediaConstructor;
        message.mediaAttribute = item.mediaAttribute;
        message.msgPreContent = item.msgPreContent;
        message.msgPostContent = item.msgPostContent;
        message.msgSendTime = item.msgSendTime;
        message.mediaFlag = item.mediaConstructor != 0;

        return message;
    }

    /**
     * Copies the fields a quoted message needs and resolves sender and receiver names from the
     * user cache. A user missing from the cache yields an empty name, not null.
     */
    public static ReferenceDialogMessage toReferenceDialogMessage(LMessage message) {
        ReferenceDialogMessage referenceDialogMessage = new ReferenceDialogMessage();
        referenceDialogMessage.msgId = message.msgId;
        referenceDialogMessage.srcUin = message.srcUin;
        MPLocalRPC.LUser srcUser = DialogCache.getInstance().getCachedUser(message.srcUin);
        referenceDialogMessage.srcName = srcUser == null ? "" : srcUser.name;
        referenceDialogMessage.destUin = message.destUin;
        MPLocalRPC.LUser destUser = DialogCache.getInstance().getCachedUser(message.destUin);
        referenceDialogMessage.destName = destUser == null ? "" : destUser.name;
        referenceDialogMessage.msgPreContent = message.msgPreContent;
        referenceDialogMessage.msgPostContent = message.msgPostContent;
        referenceDialogMessage.mediaFlag = message.mediaFlag;
        referenceDialogMessage.mediaConstructor = message.mediaConstructor;
        referenceDialogMessage.mediaAttribute = message.mediaAttribute;
        referenceDialogMessage.msgSendTime = message.msgSendTime;
        return referenceDialogMessage;
    }

    public static LMessage createAudioMessage(long destUin, ACMediaObject.Audio audio, int dialogType) {
        return ACSendMsgBean.createAudioMsg(destUin, audio, dialogType);
    }

    /**
     * Base for the hand-built media messages in this class (voice chat, contact, open card), and
     * createVoiceChatMessage reads the localId it assigns.
     */
    public static LMessage createBasicMessage(long destUin, String messageText, int dialogType) {
        return ACSendMsgBean.createBasicLMessage(destUin, messageText, dialogType);
    }

    public static LMessage createChatRecordMessage(long destUin, ACMediaObject.ChatRecord chatRecord, int dialogType) {
        return ACSendMsgBean.createChatRecordMsg(destUin, chatRecord, dialogType);
    }

    /**
     * Hand-built contact card. The basic empty-text message is marked as media, flagged for
     * upload, typed with the Contact constructor and given the contact as JSON.
     */
    public static LMessage createContactMessage(long destUin, MPMediaObject.Contact contact, int dialogType) {
        LMessage message = createBasicMessage(destUin, "", dialogType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = MPMediaObject.Contact.constructor;
        message.mediaAttribute = contact.toJSONString();
        return message;
    }

    /**
     * Like the unread notice, this is a local marker with fixed localId and msgId, here 1. Unlike
     * it, dialogId and mediaAttribute are not assigned.
     */
    public static LMessage createEncryptNotification(long destUin) {
        LMessage message = new LMessage();
        message.senderCategory = 1;
        message.mediaFlag = true;
        message.mediaConstructor = MPLocalRPC.EncryptNotification.constructor;
        message.destUin = destUin;
        message.localId = 1L;
        message.msgId = 1L;
        return message;
    }

    public static LMessage createFileMessage(long destUin, ACMediaObject.File file, int dialogType) {
        return ACSendMsgBean.createFileMsg(destUin, file, dialogType);
    }

    public static LMessage createGoodsMessage(long destUin, ACMediaObject.MPStoreGoods goods, int dialogType) {
        return ACSendMsgBean.createGroupGoodsMsg(destUin, goods, dialogType);
    }

    public static LMessage createGroupInviteMessage(long destUin, ACMediaObject.GroupInvitation groupInvitation, int dialogType) {
        return ACSendMsgBean.createGroupInviteMsg(destUin, groupInvitation, dialogType);
    }

    public static LMessage createGuildInviteMessage(long destUin, ACMediaObject.GuildInvitation guildInvitation, int dialogType) {
        return ACSendMsgBean.createGuildInviteMsg(destUin, guildInvitation, dialogType);
    }

    public static LMessage createImageMessage(long destUin, String imagePath, boolean needConfirm, int dialogType) {
        return ACSendMsgBean.createImageMsg(destUin, imagePath, needConfirm, dialogType);
    }

    public static LMessage createLinkMessage(long destUin, ACMediaObject.Link link, int dialogType) {
        return ACSendMsgBean.createLinkMsg(destUin, link, dialogType);
    }

    public static LMessage createLocationMessage(long destUin, String locationText, ACMediaObject.Location location, int dialogType) {
        return ACSendMsgBean.createLocationMsg(destUin, locationText, location, dialogType);
    }

    /**
     * Converts a loosely typed map into a RedPacket by serializing it to JSON and parsing it back,
     * so map keys are matched to fields by name. toTransfer and toOpenCardShare use the same round
     * trip.
     */
    public static ACMediaObject.RedPacket toRedPacket(Map map) {
        return JSON.parseObject(JSON.toJSONString(map), ACMediaObject.RedPacket.class);
    }

    public static ACMediaObject.Transfer toTransfer(Map map) {
        return JSON.parseObject(JSON.toJSONString(map), ACMediaObject.Transfer.class);
    }

    public static LMessage createOpenCardShareMessage(long destUin, MPMediaObject.OpenCardShare openCardShare, int dialogType) {
        LMessage message = createBasicMessage(destUin, "", dialogType);
        // The type id comes from the card's own getConstructor rather than a static constant, so
        // it follows whatever the instance reports.
        message.mediaConstructor = openCardShare.getConstructor();
        message.mediaAttribute = openCardShare.toJSONString();
        message.mediaFlag = true;
        message.uploadFlag = true;
        return message;
    }

    public static MPMediaObject.OpenCardShare toOpenCardShare(Map map) {
        return JSON.parseObject(JSON.toJSONString(map), MPMediaObject.OpenCardShare.class);
    }

    public static LMessage createPostShareMessage(long destUin, ACMediaObject.PostShare postShare, int dialogType) {
        return ACSendMsgBean.createPostShareMsg(destUin, postShare, dialogType);
    }

    public static LMessage createRedPacketMessage(long destUin, ACMediaObject.RedPacket redPacket, int dialogType) {
        return ACSendMsgBean.createRedPacketMsg(destUin, redPacket, dialogType);
    }

    public static LMessage createShareInviteMessage(long destUin, ACMediaObject.AppInvitation appInvitation, int dialogType) {
        return ACSendMsgBean.createSDKShareInviteMsg(destUin, appInvitation, dialogType);
    }

    public static LMessage createShareLinkMessage(long destUin, ACMediaObject.ShareLink shareLink, int dialogType) {
        return ACSendMsgBean.createSDKShareLinkMsg(destUin, shareLink, dialogType);
    }

    public static LMessage createShareTextMessage(long destUin, ACMediaObject.ShareText shareText, int dialogType) {
        return ACSendMsgBean.createSDKShareTextMsg(destUin, shareText, dialogType);
    }

    public static LMessage createSendFailMessage(long destUin) {
        return ACSendMsgBean.createSendFailMessage(destUin);
    }

    public static LMessage createSendFailNoFriendMessage(long destUin) {
        return ACSendMsgBean.createSendFailNoFriendMessage(destUin);
    }

    /**
     * Produces a text-only copy of a message. The notification text is computed after copy but
     * before mediaAttribute and mediaConstructor are cleared, so ChatHelper still sees the
     * source's media type and payload; clearing them first would leave it only the emptied fields.
     * mediaFlag is already false at that point.
     */
    public static LMessage createCopiedMessage(LMessage message) {
        LMessage ret = new LMessage();
        ret.copy(message);
        ret.mediaFlag = false;
        ret.msgPostContent = ChatHelper.getNotificationText(ret);
        ret.mediaAttribute = "";
        ret.mediaConstructor = 0;
        return ret;
    }

    /**
     * Converts GifImgBean to ThirdImg
     */
    public static ACMediaObject.ThirdImg toThirdImg(GifImgBean gifImgBean) {
        ACMediaObject.ThirdImg thirdImg = new ACMediaObject.ThirdImg();
        thirdImg.fixedUrl = gifImgBean.fixedUrl;
        thirdImg.url = gifImgBean.url;
        // The extension is fixed to ".gif" whatever the bean's URL is, and the remaining fields
        // are copied one to one.
        thirdImg.extension = ".gif";
        thirdImg.height = gifImgBean.height;
        thirdImg.width = gifImgBean.width;
        thirdImg.size = gifImgBean.size;
        return thirdImg;
    }

    public static LMessage createThirdImgMessage(long destUin, ACMediaObject.ThirdImg thirdImg, int dialogType) {
        return ACSendMsgBean.createThirdImgMsg(destUin, thirdImg, dialogType);
    }

}
