/*
 * Builds LMessage records for a chat dialog, both outgoing messages and local notices.
 * createBasicLMessage fills the fields every outgoing message shares and takes a sequence number
 * from the static counter ACProtocolBlockRegulator.lastSerialNumber. The media factories call it
 * first, then set mediaConstructor, a JSON mediaAttribute and, for content with a local source,
 * filePath. The local notice builders skip that counter and use fixed ids, server time or 1 as
 * seqNo. The last helpers convert between LMessage, ReferenceDialogMessage, ChatMsgItem and
 * GifImgBean data.
 */
package com.teldetix.aclib.business.sendmsg;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.bean.gifbean.GifImgBean;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.alibaba.fastjson.JSON;

import chat.ACProtocolBlockRegulator;
import chat.UnreadInfo;

import java.util.Map;

public class ACSendMsgBean {

    /**
     * Fills the fields shared by every outgoing message and gives it the next sequence number.
     * getOrCreateDialog may create the dialog for destId. Only when that dialog has
     * burnAfterReadingFlag set does the message inherit the flag; a null dialog gives false.
     */
    public static LMessage createBasicLMessage(long destId, String postContent, int conversationType){
        LMessage message = new LMessage();
        message.sendState = 3;
        message.readState = 0;
        message.msgSendTime = System.currentTimeMillis();
        message.srcUin = ACUserConfigurationCenter.getInstance().getClientUserUin();
        message.destUin = destId;
        message.msgPostContent = postContent;
        message.isOut = true;
        message.senderCategory = 8;
        message.msgCategory = 1;
        LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(destId);
        message.burnAfterReadingFlag = dialog != null && dialog.burnAfterReadingFlag;
        message.initDialogIdAndLocalId();
        message.conversationType = conversationType;
        // 序列号递增，且不小于服务器当前时间
        long serialNumber;
        // The lock makes the read, increment and clamp of the shared static counter one step for
        // all threads that lock on this class. Example: last 1000 and server time 5000 give 5000;
        // last 6000 and server time 5000 give 6001. Each caller therefore gets a value above the
        // previous one.
        synchronized (ACProtocolBlockRegulator.class) {
            ACProtocolBlockRegulator.lastSerialNumber += 1L;
            long curServerTimeMillis = ACNettyEndpoint.getInstance().getCurServerTimeMillis();
            if (ACProtocolBlockRegulator.lastSerialNumber < curServerTimeMillis) {
                ACProtocolBlockRegulator.lastSerialNumber = curServerTimeMillis;
            }
            serialNumber = ACProtocolBlockRegulator.lastSerialNumber;
        }
        message.seqNo = serialNumber;
        return message;
    }

    /**
     * Chooses the image subtype and its object keys. A share image always gets a thumbnail key. A
     * non-share GIF gets an empty thumbnail key, and its extension is forced to ".gif" whatever
     * the path says. Any other image gets a thumbnail key and keeps the extension taken from the
     * path.
     */
    private static ACMediaObject.Image createMPMediaImage(String filePath,boolean isShareImg){
        String originalObjectKey = ACAliyunManager.getInstance().generateObjectKey();
        String extension = FileLoader.getInstance().getExtensionFromPath(filePath);
        int width,height;
        String thumbObjectKey;
        ACMediaObject.Image image;
        if(isShareImg){
            thumbObjectKey = ACAliyunManager.getInstance().generateObjectKey();
            image = new ACMediaObject.ShareImage();
        }else {
            // The type string is compared to "gif" exactly, so only that value sends the image
            // down the GifImage branch.
            if(!ACBitmapUtils.getImageFileType(filePath,null).equals("gif")){
                thumbObjectKey = ACAliyunManager.getInstance().generateObjectKey();
                image = new ACMediaObject.Image();
            }else {
                thumbObjectKey = "";
                image = new ACMediaObject.GifImage();
                extension = ".gif";
            }
        }
        image.thumbnailObjectKey = thumbObjectKey;
        image.originalObjectKey = originalObjectKey;
        image.extension = extension;
        // With inJustDecodeBounds only the header is read and no bitmap is allocated. If the file
        // cannot be decoded, outWidth and outHeight come back as -1, and those values are stored
        // as the size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        width = options.outWidth;
        height = options.outHeight;
        image.width = width;
        image.height = height;
        image.encryptKey = IsaacCipher.KeyBuilder.getKey();
        return image;
    }

    /**
     * Converts the response map to JSON text and parses it into the typed class, so map keys fill
     * fields of the same name.
     */
    public static ACMediaObject.RedPacket createMPMediaRedPacket(Map<String,Object> response){
        String json = JSON.toJSONString(response);
        return JSON.parseObject(json, ACMediaObject.RedPacket.class);
    }

    /**
     * Uses the same map to JSON to object round trip as createMPMediaRedPacket, with Transfer as
     * the target type.
     */
    public static ACMediaObject.Transfer createMPMediaTransfer(Map<String,Object> response){
        String json = JSON.toJSONString(response);
        return JSON.parseObject(json, ACMediaObject.Transfer.class);
    }

    /**
     * createMPMediaImage runs first, so the object keys and the dimensions are fixed before the
     * attribute JSON is written. filePath keeps the local path so the file can be found for
     * upload.
     */
    public static LMessage createImageMsg(long destUin,String path,boolean isShareImg, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        ACMediaObject.Image image;
        image = createMPMediaImage(path, isShareImg);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = image.getConstructor();
        message.mediaAttribute = image.toJSONString();
        message.filePath = path;
        return message;
    }

    /**
     * The video object key gets ".mp4" appended, but the thumbnail key stays bare. The duration is
     * stored as the caller's string, unparsed.
     */
    public static LMessage createVideoMsg(long destUin, String path, String during, int conversationType) {
        String videoObjectKey = ACAliyunManager.getInstance().generateObjectKey();
        String thumbObjectKey = ACAliyunManager.getInstance().generateObjectKey();
        ACMediaObject.Video video = new ACMediaObject.Video();
        video.videoObjectKey = videoObjectKey + ".mp4";
        video.thumbnailObjectKey = thumbObjectKey;
        video.during = during;
        video.extension = ".mp4";
        video.encryptKey = IsaacCipher.KeyBuilder.getKey();
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.Video.constructor;
        message.mediaAttribute = video.toJSONString();
        message.filePath = path;
        return message;
    }

    /**
     * Used by the link, post share, invitation, goods and share-link builders below: a basic
     * message with empty content, the type's static constructor, and the given object serialized
     * as mediaAttribute. None of them sets filePath.
     */
    public static LMessage createLinkMsg(long destUin, ACMediaObject.Link link, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.Link.constructor;
        message.mediaAttribute = link.toJSONString();
        return message;
    }

    public static LMessage createPostShareMsg(long destUin, ACMediaObject.PostShare postShare, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.PostShare.constructor;
        message.mediaAttribute = postShare.toJSONString();
        return message;
    }

    public static LMessage createGroupInviteMsg(long destUin, ACMediaObject.GroupInvitation invitation, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.GroupInvitation.constructor;
        message.mediaAttribute = invitation.toJSONString();
        return message;
    }

    public static LMessage createGuildInviteMsg(long destUin, ACMediaObject.GuildInvitation invitation, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.GuildInvitation.constructor;
        message.mediaAttribute = invitation.toJSONString();
        return message;
    }

    public static LMessage createGroupGoodsMsg(long destUin, ACMediaObject.MPStoreGoods goods, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.MPStoreGoods.constructor;
        message.mediaAttribute = goods.toJSONString();
        return message;
    }

    public static LMessage createSDKShareInviteMsg(long destUin, ACMediaObject.AppInvitation invitation, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.AppInvitation.constructor;
        message.mediaAttribute = invitation.toJSONString();
        return message;
    }

    /**
     * Unlike the other share builders, this one uses the shared text as msgPostContent and takes
     * the constructor from the instance.
     */
    public static LMessage createSDKShareTextMsg(long destUin, ACMediaObject.ShareText text, int conversationType){
        LMessage message = createBasicLMessage(destUin,text.text, conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = text.getConstructor();
        message.mediaAttribute = text.toJSONString();
        return  message;
    }

    public static LMessage createSDKShareLinkMsg(long destUin,ACMediaObject.ShareLink shareLink, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.ShareLink.constructor;
        message.mediaAttribute = shareLink.toJSONString();
        return  message;
    }

    /**
     * Changes the caller's File object. Its incoming fileKey moves into filePath, then is replaced
     * by a fresh object key before serialization.
     */
    public static LMessage createFileMsg(long destUin, ACMediaObject.File file, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.File.constructor;
        //使用filePath来传递fileKey
        message.filePath = file.fileKey;
        // Keeps only the text after the last dot, lowercased. For example ".PDF" becomes "pdf" and
        // "a.tar.GZ" becomes "gz". An empty extension, or one without a dot, is left as it is,
        // case included.
        if(!TextUtils.isEmpty(file.extension)
                &&file.extension.contains(".")){
            file.extension = file.extension.substring(file.extension.lastIndexOf(".")+1).toLowerCase();
        }
        // This must run after filePath has taken the old fileKey; swapping the two steps would
        // lose the caller's key.
        file.fileKey = ACAliyunManager.getInstance().generateObjectKey();
        message.mediaAttribute = file.toJSONString();
        return  message;
    }

    /**
     * The constructor comes from the instance rather than a static field, and the attribute is
     * whatever the given Transfer object serializes to.
     */
    public static LMessage createTransferMsg(long destUin, ACMediaObject.Transfer transfer, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaConstructor = transfer.getConstructor();
        message.mediaAttribute = transfer.toJSONString();
        message.mediaFlag = true;
        message.uploadFlag = true;
        return message;
    }

    /**
     * Built the same way as createTransferMsg, from the RedPacket instance's own constructor and
     * JSON.
     */
    public static LMessage createRedPacketMsg(long destUin, ACMediaObject.RedPacket redPacket, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaConstructor = redPacket.getConstructor();
        message.mediaAttribute = redPacket.toJSONString();
        message.mediaFlag = true;
        message.uploadFlag = true;
        return message;
    }

    /**
     * filePath holds the caller's image path next to the location JSON.
     */
    public static LMessage createLocationMsg(long destUin, String imgPath, ACMediaObject.Location location, int conversationType){
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.Location.constructor;
        message.mediaAttribute = location.toJSONString();
        message.filePath = imgPath;
        return  message;
    }

    /**
     * The encryption key is set on the caller's Audio object before toJSONString, so the key is
     * part of mediaAttribute. filePath is built from getMediaFilePath with audioObjectKey, then
     * the audio extension is appended.
     */
    public static LMessage createAudioMsg(long destUin, ACMediaObject.Audio audio, int conversationType){
        audio.encryptKey = IsaacCipher.KeyBuilder.getKey();
        LMessage message = createBasicLMessage(destUin,"", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.Audio.constructor;
        message.mediaAttribute = audio.toJSONString();
        message.filePath = FileLoader.getInstance().getMediaFilePath(destUin,2, audio.audioObjectKey)+audio.extension;
        return message;
    }

    /**
     * 阅后即焚开关的本地消息
     */
    public static LMessage createBurnAfterReadToggleMessage(long destUin){
        // Local notice built without createBasicLMessage, so it uses no sequence number and no
        // dialog lookup. localId and msgId are fixed at 2, and dialogId is set straight to
        // destUin.
        LMessage message = new LMessage();
        message.senderCategory =  1;
        message.mediaFlag = true;
        message.mediaConstructor = 268500994;
        message.destUin = destUin;
        message.localId = 2;
        message.msgId = 2;
        message.msgSendTime = System.currentTimeMillis();
        message.dialogId = destUin;
        return message;
    }

    /**
     * 加密开关的本地消息
     */
    public static LMessage createEncryptMessage(long destUin){
        // Same pattern with fixed id 1, but no send time or dialogId is set here.
        LMessage message = new LMessage();
        message.senderCategory =  1;
        message.mediaFlag = true;
        message.mediaConstructor = 268500993;
        message.destUin = destUin;
        message.localId = 1;
        message.msgId = 1;
        return message;
    }

    /**
     * 发送失败的本地消息结构体
     */
    public static LMessage createSendFailMessage(long destUin){
        // initDialogIdAndLocalId supplies localId, which msgId then copies. dialogId is then
        // overwritten with destUin. seqNo is the current server time, read directly, so the shared
        // counter is not advanced.
        LMessage message = new LMessage();
        message.senderCategory =  1;
        message.mediaFlag = true;
        message.mediaConstructor = 268500996;
        message.destUin = destUin;
        message.msgSendTime = System.currentTimeMillis();
        message.initDialogIdAndLocalId();
        message.msgId = message.localId;
        message.dialogId = destUin;
        message.seqNo = ACNettyEndpoint.getInstance().getCurServerTimeMillis();
        return message;
    }

    /**
     * 发送失败的本地消息结构体,非好友
     */
    public static LMessage createSendFailNoFriendMessage(long destUin){
        // Built the same way as createSendFailMessage, differing only in mediaConstructor.
        LMessage message = new LMessage();
        message.senderCategory =  1;
        message.mediaFlag = true;
        message.mediaConstructor = 268500999;
        message.destUin = destUin;
        message.msgSendTime = System.currentTimeMillis();
        message.initDialogIdAndLocalId();
        message.msgId = message.localId;
        message.dialogId = destUin;
        message.seqNo = ACNettyEndpoint.getInstance().getCurServerTimeMillis();
        return message;
    }

    /**
     * 成为好友的本地消息
     */
    public static LMessage createBecomeFriendMessage(long destUin){
        // Same steps as the send-fail notices, except seqNo is fixed at 1 instead of server time.
        LMessage message = new LMessage();
        message.senderCategory =  1;
        message.mediaFlag = true;
        message.mediaConstructor = 268500997;
        message.destUin = destUin;
        message.msgSendTime = System.currentTimeMillis();
        message.initDialogIdAndLocalId();
        message.msgId = message.localId;
        message.dialogId = destUin;
        message.seqNo = 1L;
        return message;
    }

    /**
     * Besides the JSON attribute, the ChatRecord object itself is kept in mediaObject, so the
     * message holds a reference to the caller's object.
     */
    public static LMessage createChatRecordMsg(long destUin, ACMediaObject.ChatRecord chatRecord, int conversationType){
        LMessage message = createBasicLMessage(destUin, "", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = ACMediaObject.ChatRecord.constructor;
        message.mediaAttribute = chatRecord.toJSONString();
        message.mediaObject = chatRecord;
        return message;
    }

    /**
     * Copies the id, endpoint, content, media and send time fields into a ReferenceDialogMessage.
     * srcName and destName are set to empty strings. Dialog, sequence and state fields are not
     * copied.
     */
    public static ReferenceDialogMessage transformMessage(LMessage eachMessage) {
        ReferenceDialogMessage message = new ReferenceDialogMessage();
        message.msgId = eachMessage.msgId;
        message.srcUin = eachMessage.srcUin;
        ACDistributionCenter.getInstance().getUser(message.srcUin);
        message.srcName = "";
        message.destUin = eachMessage.destUin;
        ACDistributionCenter.getInstance().getUser(message.destUin);
        message.destName = "";
        message.msgPreContent = eachMessage.msgPreContent;
        message.msgPostContent = eachMessage.msgPostContent;
        message.mediaFlag = eachMessage.mediaFlag;
        message.mediaConstructor = eachMessage.mediaConstructor;
        message.mediaAttribute = eachMessage.mediaAttribute;
        message.msgSendTime = eachMessage.msgSendTime;
        return message;
    }

    /**
     * Both localId and msgId take the item's msgId. mediaFlag is derived from the constructor: 0
     * gives false and any other value gives true.
     */
    public static LMessage transformFromChatMsgItem(long dialogId, ACMediaObject.ChatMsgItem eachMsg){
        LMessage message = new LMessage();
        message.localId = eachMsg.msgId;
        message.msgId = eachMsg.msgId;
        message.dialogId = dialogId;
        message.srcUin = eachMsg.srcId;
        message.destUin = eachMsg.destId;
        message.mediaConstructor = eachMsg.mediaConstructor;
        message.mediaAttribute = eachMsg.mediaAttribute;
        message.msgPreContent = eachMsg.msgPreContent;
        message.msgPostContent = eachMsg.msgPostContent;
        message.msgSendTime = eachMsg.msgSendTime;
        message.mediaFlag = message.mediaConstructor == 0 ? false : true;
        return message;
    }

    /**
     * Local notice with fixed localId and msgId 5. The unread info is serialized with fastjson
     * into mediaAttribute. No send time or seqNo is set.
     */
    public static LMessage createUnreadMessage(long destUin, UnreadInfo unreadInfo){
        LMessage message = new LMessage();
        message.senderCategory =  8;
        message.mediaFlag = true;
        message.mediaConstructor = 268500998;
        message.mediaAttribute = JSON.toJSONString(unreadInfo);
        message.destUin = destUin;
        message.localId = 5;
        message.msgId = 5;
        message.dialogId = destUin;
        return message;
    }

    /**
     * Converts the GifImgBean with createThirdImg, then uses the ThirdImg overload.
     */
    public static LMessage createThirdImgMsg(long destUid, GifImgBean thirdImg, int conversationType){
        return createThirdImgMsg(destUid, createThirdImg(thirdImg), conversationType);
    }

    /**
     * filePath holds the image's fixedUrl, not a local file path.
     */
    public static LMessage createThirdImgMsg(long destUid, ACMediaObject.ThirdImg thirdImg, int conversationType){
        LMessage message = createBasicLMessage(destUid, "", conversationType);
        message.mediaFlag = true;
        message.uploadFlag = true;
        message.mediaConstructor = thirdImg.getConstructor();
        message.mediaAttribute = thirdImg.toJSONString();
        message.filePath = thirdImg.fixedUrl;
        return  message;
    }

    /**
     * Copies the URLs, size and dimensions field by field. The extension is always ".gif",
     * whatever the source URL says.
     */
    public static ACMediaObject.ThirdImg createThirdImg(GifImgBean thirdImg) {
        ACMediaObject.ThirdImg img = new ACMediaObject.ThirdImg();
        img.fixedUrl = thirdImg.fixedUrl;
        img.url = thirdImg.url;
        img.extension = ".gif";
        img.height = thirdImg.height;
        img.width = thirdImg.width;
        img.size = thirdImg.size;
        return img;
    }

    /**
     * Starts from a basic outgoing message, so a sequence number is used, and sets msgId to the
     * generated localId.
     */
    public static LMessage createVoiceChatMessage(long replyUid, boolean isMatch, String text, int stringId, int conversationType){
        LMessage lMessage = ACSendMsgBean.createBasicLMessage(replyUid,"", conversationType);
        lMessage.msgId = lMessage.localId;

        //对方接收此消息
        if (isMatch) {
            // When isMatch is true the direction flips: the reply user becomes the sender and the
            // current client user the receiver.
            lMessage.isOut = false;
            lMessage.srcUin = replyUid;
            lMessage.destUin = ACUserConfigurationCenter.getInstance().getClientUserUin();
        }

        // The dialog is fetched again here because createBasicLMessage copies only the burn flag,
        // not the time.
        LDialog lDialog = ACDistributionCenter.getInstance().getOrCreateDialog(replyUid);
        //阅后即焚效果
        if(null != lDialog && lDialog.burnAfterReadingFlag) {
            // The read deadline is the current server time plus the dialog's burn time. For
            // example 1000000 plus 10000 gives 1010000.
            lMessage.burnAfterReadingTime = lDialog.burnAfterReadingTime;
            lMessage.msgReadingTime = ACNettyEndpoint.getInstance().getCurServerTimeMillis() + lMessage.burnAfterReadingTime;
        }

        lMessage.mediaFlag = true;
        lMessage.uploadFlag = true;
        // These states replace the values createBasicLMessage set.
        lMessage.sendState = 1;
        lMessage.receiveState = 1;
        lMessage.mediaConstructor = ACMediaObject.VoiceChat.constructor;
        ACMediaObject.VoiceChat voiceChat = new ACMediaObject.VoiceChat();
        //文本内容
        voiceChat.text = text;
        voiceChat.stringId = stringId;
        lMessage.mediaAttribute = voiceChat.toJSONString();
        return lMessage;
    }

}
