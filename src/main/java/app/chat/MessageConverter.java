/*
 * Copies protobuf RPC structures field by field into local beans. A referenced dialog message
 * becomes a ReferenceDialogMessage. A dialog message plus its owning dialog becomes an LMessage,
 * where conversation type and guild id come from the dialog.
 */
package app.chat;

import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACRpcStructure;

public abstract class MessageConverter {

    public static ReferenceDialogMessage toReferenceMessage(ACRpcStructure.ReferenceDialogMessage referenceDialogMessage) {
        ReferenceDialogMessage referenceMessage = new ReferenceDialogMessage();
        referenceMessage.msgId = referenceDialogMessage.getMsgId();
        // The RPC source and destination ids are stored in the bean's Uin fields.
        referenceMessage.srcUin = referenceDialogMessage.getSrcId();
        referenceMessage.srcName = referenceDialogMessage.getSrcName();
        referenceMessage.destUin = referenceDialogMessage.getDestId();
        referenceMessage.destName = referenceDialogMessage.getDestName();
        referenceMessage.msgPreContent = referenceDialogMessage.getMsgPreContent();
        referenceMessage.msgPostContent = referenceDialogMessage.getMsgPostContent();
        referenceMessage.mediaFlag = referenceDialogMessage.getMediaFlag();
        referenceMessage.mediaConstructor = referenceDialogMessage.getMediaConstructor();
        referenceMessage.mediaAttribute = referenceDialogMessage.getMediaAttribute();
        referenceMessage.msgSendTime = referenceDialogMessage.getMsgSendTime();
        return referenceMessage;
    }


    /**
     * dialog must not be null, since it is dereferenced for conversation type and guild id.
     */
    public static LMessage toLocalMessage(ACRpcStructure.DialogMessage message, LDialog dialog) {
        LMessage localMessage = new LMessage();
        localMessage.msgId = message.getMsgId();
        localMessage.localId = message.getLocalId();
        // Status, sender category and message category are narrowed to byte, so values outside
        // -128..127 wrap.
        localMessage.msgStatus = (byte) message.getMsgStatus();//消息状态
        localMessage.srcUin = message.getSrcId();//消息来源标识
        localMessage.destUin = message.getDestId();//消息目标标识
        localMessage.isOut = message.getIsOut();
        localMessage.senderCategory = (byte) message.getSenderCategory();
        localMessage.msgCategory = (byte) message.getMsgCategory();
        localMessage.msgPreContent = message.getMsgPreContent();//消息前置内容
        localMessage.msgPostContent = message.getMsgPostContent();//消息后置内容
        localMessage.mediaFlag = message.getMediaFlag();//媒体标识
        localMessage.mediaConstructor = message.getMediaConstructor();
        localMessage.mediaAttribute = message.getMediaAttribute();//媒体附件属性
        localMessage.msgSendTime = message.getMsgSendTime();
        localMessage.burnAfterReadingFlag = message.getBurnAfterReadingFlag();//阅后即焚标识
        localMessage.atFlag = message.getAtFlag();
        localMessage.replyFlag = message.getReplyFlag();
        localMessage.referenceFlag = message.getReferenceFlag();
        localMessage.msgIdReferenced = message.getMsgIdReferenced();//被引消息msgId
        localMessage.burnAfterReadingTime = message.getBurnAfterReadingTime(); // 阅后即焚时长
        // The reading deadline is the current server-synchronized time plus the burn duration, in
        // the server clock's unit. For example, 1,000,000 plus 10,000 gives 1,010,000. It is
        // computed for every message, whatever the burn flag is.
        localMessage.msgReadingTime = ACNettyEndpoint.getInstance().getCurServerTimeMillis() + localMessage.burnAfterReadingTime;
        localMessage.conversationType = dialog.getConversationType();
        localMessage.guildId = dialog.getGuildId();
        localMessage.seqNo = message.getSeqno(); //设置seqNo
        localMessage.extra = message.getExtra(); // 设置扩展信息
        return localMessage;

    }
}
