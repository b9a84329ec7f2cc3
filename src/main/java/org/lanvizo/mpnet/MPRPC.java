/*
 * Converts network structures from MPGroupChatRpc and MPRpcStructure into local objects by copying
 * each getter's value into a new instance. It also defines local ReferenceDialogMessage,
 * AesKeyAndIV and Country holders. Group members become the database GroupMember bean, which
 * MPLocalRPC uses to fill a group's member map. ReferenceDialogMessage is also an MPInnerObject,
 * so it writes and reads itself on a SerialStream in a fixed field order.
 */
package org.lanvizo.mpnet;

import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupMember;

import netcore.SerialStream;

public class MPRPC {

    /**
     * Converts in input order into a new list. An empty input gives an empty list, and a null
     * input throws NullPointerException in the loop.
     */
    public static ArrayList<GroupContact> convertGroupContacts(List<MPGroupChatRpc.GroupContact> data) {
        ArrayList<GroupContact> result = new ArrayList<>();
        for (MPGroupChatRpc.GroupContact e : data) {
            result.add(convertGroupContact(e));
        }
        return result;
    }

    /**
     * The avatar URL list is stored as the getter returns it; no new list is built here.
     */
    public static GroupContact convertGroupContact(MPGroupChatRpc.GroupContact data) {
        GroupContact result = new GroupContact();
        result.groupId = data.getGroupId();
        result.totalMemberNumber = data.getTotalMemberNumber();
        result.groupTitle = data.getGroupTitle();
        result.groupMemberSmallAvatarUrlList = data.getGroupMemberSmallAvatarUrlList();
        return result;
    }

    /**
     * Copies the key and IV strings across unchanged.
     */
    public static AesKeyAndIV convert(MPRpcStructure.AesKeyAndIV data) {
        AesKeyAndIV result = new AesKeyAndIV();
        result.aesKey = data.getAesKey();
        result.aesIV = data.getAesIV();
        return result;
    }

    /**
     * Names differ on the two sides: getSrcId and getDestId fill srcUin and destUin, and every
     * other field copies under the same name.
     */
    public static ReferenceDialogMessage convert(MPRpcStructure.ReferenceDialogMessage data) {
        ReferenceDialogMessage result = new ReferenceDialogMessage();
        result.msgId = data.getMsgId();
        result.srcUin = data.getSrcId();
        result.srcName = data.getSrcName();
        result.destUin = data.getDestId();
        result.destName = data.getDestName();
        result.msgPreContent = data.getMsgPreContent();
        result.msgPostContent = data.getMsgPostContent();
        result.mediaFlag = data.getMediaFlag();
        result.mediaConstructor = data.getMediaConstructor();
        result.mediaAttribute = data.getMediaAttribute();
        result.msgSendTime = data.getMsgSendTime();
        return result;
    }

    public static class ReferenceDialogMessage extends MPInnerObject{


        /**
         * 引用消息的msgId
         */
        public long msgId;
        /**
         * 发送者Uin
         */
        public long srcUin;
        /**
         * 发送者名字
         */
        public String srcName;
        /**
         * 接收者Uin
         */
        public long destUin;
        /**
         * 接收者名字
         */
        public String destName;
        /**
         * 原消息内容-预
         */
        public String msgPreContent;
        /**
         * 原消息内容-后
         */
        public String msgPostContent;
        /**
         * 原消息是否有媒体文件
         */
        public boolean mediaFlag;
        /**
         * 原消息媒体文件constructor
         */
        public int mediaConstructor;
        /**
         * 原消息媒体文件Attribute
         */
        public String mediaAttribute;
        /**
         * 原消息发送时间
         */
        public long msgSendTime;

        /**
         * Builds a new instance field by field. Later reassignments on this object do not reach
         * the copy, but String fields refer to the same objects.
         */
        public ReferenceDialogMessage toGreenReferenceDialogMessage() {
            ReferenceDialogMessage greenReferenceDialogMessage = new ReferenceDialogMessage();
            greenReferenceDialogMessage.msgId = msgId;
            greenReferenceDialogMessage.srcUin = srcUin;
            greenReferenceDialogMessage.srcName = srcName;
            greenReferenceDialogMessage.destUin = destUin;
            greenReferenceDialogMessage.destName = destName;
            greenReferenceDialogMessage.msgPreContent = msgPreContent;
            greenReferenceDialogMessage.msgPostContent = msgPostContent;
            greenReferenceDialogMessage.mediaFlag = mediaFlag;
            greenReferenceDialogMessage.mediaConstructor = mediaConstructor;
            greenReferenceDialogMessage.mediaAttribute = mediaAttribute;
            greenReferenceDialogMessage.msgSendTime = msgSendTime;
            return greenReferenceDialogMessage;
        }

        /**
         * Writes eleven fields in a fixed order. deserializeInner must read them in exactly this
         * order and with the same types, or every later field is misread.
         */
        @Override
        protected void serializeInner(SerialStream stream) {
            stream.writeInt64(msgId);
            stream.writeInt64(srcUin);
            stream.writeString(srcName);
            stream.writeInt64(destUin);
            stream.writeString(destName);
            stream.writeString(msgPreContent);
            stream.writeString(msgPostContent);
            stream.writeBool(mediaFlag);
            stream.writeInt32(mediaConstructor);
            stream.writeString(mediaAttribute);
            stream.writeInt64(msgSendTime);
        }

        /**
         * Mirrors serializeInner step for step and hands is64bit unchanged to every read.
         */
        @Override
        protected void deserializeInner(SerialStream stream, boolean is64bit) {
            msgId = stream.readInt64(is64bit);
            srcUin = stream.readInt64(is64bit);
            srcName = stream.readString(is64bit);
            destUin = stream.readInt64(is64bit);
            destName = stream.readString(is64bit);
            msgPreContent = stream.readString(is64bit);
            msgPostContent = stream.readString(is64bit);
            mediaFlag = stream.readBool(is64bit);
            mediaConstructor = stream.readInt32(is64bit);
            mediaAttribute = stream.readString(is64bit);
            msgSendTime = stream.readInt64(is64bit);

        }

        @Override
        public String toString() {
            return "ReferenceDialogMessage{\n" +
                    "msgId=" + msgId +
                    ", srcUin=" + srcUin +
                    ", srcName='" + srcName + '\n' +
                    "destUin=" + destUin +
                    ", destName='" + destName + '\n' +
                    "msgPreContent='" + msgPreContent + '\n' +
                    "msgPostContent='" + msgPostContent + '\n' +
                    "mediaFlag=" + mediaFlag +
                    ", mediaConstructor=" + mediaConstructor + '\n' +
                    "mediaAttribute='" + mediaAttribute +
                    ", msgSendTime=" + msgSendTime +
                    '\'' +
                    '}';
        }
    }

    /**
     * Keeps the AES key and IV in the string form the network structure supplies.
     */
    public static class AesKeyAndIV{

        public String aesKey;
        public String aesIV;

        @Override
        public String toString() {
            return "AesKeyAndIV{" +
                    "aesKey='" + aesKey + '\'' +
                    ", aesIV='" + aesIV + '\'' +
                    '}';
        }
    }

    /**
     * Country record: numeric id, native and English names, and a language code.
     */
    public static class Country {

        public long countryId;
        public String nativeName;
        public String englishName;
        public String langCode;

        @Override
        public String toString() {
            return "Country{" +
                    "countryId=" + countryId +
                    ", nativeName='" + nativeName + '\'' +
                    ", englishName='" + englishName + '\'' +
                    ", langCode='" + langCode + '\'' +
                    '}';
        }
    }

    /**
     * Copies ten member fields straight across with no checks.
     * LGroupChatDialogDetail.parseMemberInfoToList keys its map by the memberUid set here.
     */
    public static GroupMember convert(MPGroupChatRpc.GroupMember data) {
        GroupMember result = new GroupMember();
        result.memberUid = data.getMemberUid();
        result.memberName = data.getMemberName();
        result.memberAlias = data.getMemberAlias();
        result.memberSmallAvatarUrl = data.getMemberSmallAvatarUrl();
        result.referenceUid = data.getReferenceUid();
        result.joinTime = data.getJoinTime();
        result.admin = data.getAdmin();
        result.userName = data.getUserName();
        result.owner = data.getOwner();
        result.banTalk = data.getBanTalk();
        return result;
    }
}
