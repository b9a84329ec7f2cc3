/*
 * Defines the message media payloads as plain public-field data classes nested in one abstract
 * base. Each payload reports its integer type code through getConstructor(), read from a mutable
 * static field on its own subclass. The static mediaConstructorTransfer rewrites older type codes
 * to current ones, and toJSONString serializes any payload with fastjson. ACMediaStore reads these
 * static codes once, when it is built, to map codes back to classes for parsing, so the static
 * values and that registry must agree. Helper types for text attributes, link previews and
 * chat-record items travel inside the payloads, and ChatMsgItem can also be passed as an Android
 * Parcelable.
 */
package com.teldetix.aclib.pro;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetix.aclib.foundation.bean.MPAtInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so payloads can also go through Java serialization. Subclasses add only public
 * fields, getters and toString, so fastjson parsing fills them directly by field name.
 */
public abstract class ACMediaObject implements Serializable {
    /**
     * Bit OR-ed into older codes to lift them into the current code range; 0x20000000 is
     * 536870912.
     */
    public static final int transferConstructor = 0x20000000;

    // Maps older constructor values onto their current form.
    public static int mediaConstructorTransfer(int constructor) {
        // First step: for the listed codes, setting the mask bit gives a current subclass code.
        // Example: 268439552 is 0x10001000; OR 0x20000000 gives 0x30001000, which is 805310464,
        // Image.constructor. Likewise 268439563 becomes 805310475 (GifImage) and 268439577 becomes
        // 805310489 (ChatRecord).
        switch (constructor) {
            case 268439552:
            case 268439555:
            case 268439557:
            case 268439558:
            case 268439562:
            case 268439563:
            case 268439568:
            case 268439577:
                constructor = constructor | transferConstructor;
                break;
            default:
                break;
        }

        // Second step runs on the possibly rewritten value: 268439553 and 805310465 both end up as
        // 805310481, Audio.constructor, and 805310474 becomes 805310490, File.constructor. So
        // 268439562 takes both steps: the OR gives 805310474, then this check gives 805310490. Any
        // other value, including codes that are already current such as Link's 268439556, passes
        // through unchanged.
        if (constructor != 268439553 && constructor != 805310465) {
            if (constructor != 805310474) {
                return constructor;
            }
            return 805310490;
        }
        return 805310481;
    }

    /**
     * Each concrete payload returns its own class's static code here. That code is the key
     * ACMediaStore uses to pick a class when parsing.
     */
    public abstract int getConstructor();

    /**
     * Serializes the runtime subclass, so the JSON carries that subclass's public fields. Pair it
     * with getConstructor() to rebuild the same type through ACMediaStore.MPDeserialize.
     */
    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    public static class CommonText extends ACMediaObject {
        /**
         * Has no initializer here, so it starts at 0. ACMediaStore registers CommonText under
         * whatever value this field holds when the store is constructed, and a later change does
         * not move that registry entry.
         */
        public static int constructor;


        /**
         * Ranges within the message text, each given by location, length and type.
         */
        public List<ACMediaObject.ChatTextInputStateTextAttribute> attributes;
        public List<MPAtInfo> atInfo;
        /**
         * Stays null when the parsed JSON has no such key.
         */
        public GTMessageTextLinkPreviewInfo linkPreviewInfo;

        public List<ACMediaObject.ChatTextInputStateTextAttribute> getAttributes() {
            return attributes;
        }

        public List<MPAtInfo> getAtInfo() {
            return atInfo;
        }

        public GTMessageTextLinkPreviewInfo getLinkPreviewInfo() {
            return linkPreviewInfo;
        }

        @Override
        public int getConstructor() {
            // Reads the static field at call time, so every CommonText instance reports the same
            // value. That value can differ from the key the store registered if the field changed
            // after the store was built.
            return CommonText.constructor;
        }
    }

    public static class Image extends ACMediaObject {
        /**
         * Non-final, like every subclass code field here, so it can be reassigned. GifImage and
         * ShareImage extend Image but hide this with their own code field.
         */
        public static int constructor = 805310464;

        public String originalObjectKey;
        public String thumbnailObjectKey;
        public String extension;
        public int width;
        public int height;
        public String encryptKey;

        @Override
        public int getConstructor() {
            return Image.constructor;
        }

        /**
         * Builds a debug string from every field of this class and prints encryptKey under the
         * label dialogKey.
         */
        @Override
        public String toString() {
            return "Image{" +
                    ", originalObjectKey=" + originalObjectKey +
                    ", thumbnailObjectKey=" + thumbnailObjectKey +
                    ", extension=" + extension +
                    ", width=" + width +
                    ", height=" + height +
                    ", dialogKey=" + encryptKey +
                    '}';
        }
    }

    public static class Audio extends ACMediaObject {
        /**
         * Same value that mediaConstructorTransfer returns for 268439553 and 805310465, so those
         * older codes parse as Audio once converted.
         */
        public static int constructor = 805310481;

        public String audioObjectKey;
        public long length;
        public String extension;
        public String encryptKey;

        @Override
        public int getConstructor() {
            return Audio.constructor;
        }

        @Override
        public String toString() {
            return "Audio{" +
                    ", audioObjectKey=" + audioObjectKey +
                    ", extension=" + extension +
                    ", length=" + length +
                    ", dialogKey=" + encryptKey +
                    '}';
        }
    }

    public static class GroupInvitation extends ACMediaObject {
        /**
         * Equals 268439555 with the transfer bit set, so that older code reaches this class after
         * mediaConstructorTransfer.
         */
        public static int constructor = 805310467;

        public long groupUin;      //群号
        public String groupTitle;       //群名字
        public String groupAvatarKey;

        public long inviteFromUin;
        public String inviteFromNickName;
        public int totalMemberCount;

        public long createTime;

        @Override
        public int getConstructor() {
            return GroupInvitation.constructor;
        }

        @Override
        public String toString() {
            return "GroupInvitation{" +
                    "groupUin=" + groupUin +
                    ", groupTitle=" + groupTitle +
                    ", groupAvatarKey=" + groupAvatarKey +
                    ", inviteFromUin=" + inviteFromUin +
                    ", inviteFromNickName=" + inviteFromNickName +
                    ", totalMemberCount=" + totalMemberCount +
                    ", createTime=" + createTime +
                    '}';
        }
    }

    public static class GuildInvitation extends ACMediaObject {
        /**
         * 1073741825 is 0x40000001. mediaConstructorTransfer maps no older code to it, so only
         * this exact value parses as GuildInvitation.
         */
        public static int constructor = 1073741825;

        public long guildId;
        public String guildName;
        public String guildThumbLogo;
        public String guildIntroduction;
        public long inviteFromUin;
        public String inviteFromNickName;
        public String invitationCode;

        @Override
        public int getConstructor() {
            return GuildInvitation.constructor;
        }

        @Override
        public String toString() {
            return "GuildInvitation{" +
                    "guildId=" + guildId +
                    ", guildName='" + guildName + '\'' +
                    ", guildIntroduction='" + guildIntroduction + '\'' +
                    ", guildThumbLogo='" + guildThumbLogo + '\'' +
                    ", inviteFromUin=" + inviteFromUin +
                    ", inviteFromNickName='" + inviteFromNickName + '\'' +
                    ", invitationCode='" + invitationCode + '\'' +
                    '}';
        }
    }

    public static class Location extends ACMediaObject {
        /**
         * Equals 268439557 with the transfer bit set.
         */
        public static int constructor = 805310469;

        public String thumbnailObjectKey;
        public String title;
        public String desc;
        public int locationType;
        public double lat;
        public double lon;
        public String encryptKey;

        @Override
        public int getConstructor() {
            return Location.constructor;
        }

        /**
         * Leaves encryptKey out of the debug string.
         */
        @Override
        public String toString() {
            return "Location{" +
                    "thumbnailObjectKey=" + thumbnailObjectKey +
                    ", title=" + title +
                    ", desc=" + desc +
                    ", locationType=" + locationType +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    '}';
        }
    }

    public static class Video extends ACMediaObject {

        /**
         * Equals 268439558 with the transfer bit set.
         */
        public static int constructor = 805310470;

        public String during;

        public String videoObjectKey;
        public String thumbnailObjectKey;
        public String extension;
        public String encryptKey;
        public int width;
        public int height;

        @Override
        public int getConstructor() {
            return Video.constructor;
        }

        @Override
        public String toString() {
            return "Video{" +
                    "during='" + during + '\'' +
                    ", videoObjectKey='" + videoObjectKey + '\'' +
                    ", thumbnailObjectKey='" + thumbnailObjectKey + '\'' +
                    ", extension='" + extension + '\'' +
                    ", encryptKey='" + encryptKey + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    public static class Link extends ACMediaObject {
        /**
         * Not among the codes that mediaConstructorTransfer rewrites, so 268439556 is stored and
         * looked up unchanged.
         */
        public static int constructor = 268439556;

        public String url, title, content, imageKey;

        @Override
        public int getConstructor() {
            return Link.constructor;
        }

        @Override
        public String toString() {
            return "Link{" +
                    "url=" + url +
                    ", title=" + title +
                    ", content=" + content +
                    ", imageKey=" + imageKey +
                    '}';
        }
    }

    public static class ShareLink extends ACMediaObject {
        /**
         * Also left unchanged by mediaConstructorTransfer.
         */
        public static int constructor = 268439560;

        public String title;
        public String linkDescription;
        public String iconUrl;
        public String imageUrl;
        public String originalImageKey;
        public String appId;
        public long gameId;
        public String gameName;
        public String url;
        public String encryptKey;

        @Override
        public int getConstructor() {
            return ShareLink.constructor;
        }

        /**
         * Prints a subset of the fields and shows linkDescription under the label content.
         */
        @Override
        public String toString() {
            return "ShareLink{" +
                    "title='" + title + '\'' +
                    ", content='" + linkDescription + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", originalImageKey='" + originalImageKey + '\'' +
                    ", url='" + url + '\'' +
                    ", appid='" + appId + '\'' +
                    '}';
        }
    }

    /**
     * Reuses every Image field but reports its own code, so the store parses this payload into
     * GifImage rather than Image.
     */
    public static class GifImage extends ACMediaObject.Image {
        public static int constructor = 805310475;

        /**
         * Sets the thumbnail key to an empty string instead of null. fastjson builds instances
         * through this no-argument constructor, so a parsed GIF keeps the empty value when its
         * JSON has no thumbnail key.
         */
        public GifImage() {
            this.thumbnailObjectKey = "";
        }

        @Override
        public int getConstructor() {
            return GifImage.constructor;
        }

        /**
         * Omits thumbnailObjectKey, which the constructor sets to empty by default.
         */
        @Override
        public String toString() {
            return "Image{" +
                    ", originalObjectKey=" + originalObjectKey +
                    ", extension=" + extension +
                    ", width=" + width +
                    ", height=" + height +
                    ", dialogKey=" + encryptKey +
                    '}';
        }
    }

    public static class VoiceChat extends ACMediaObject {
        /**
         * VoiceChat, VideoChat and ShareText codes are not in the mediaConstructorTransfer list
         * and pass through it unchanged.
         */
        public static int constructor = 268439565;

        /**
         * Starts as an empty string rather than null, unlike VideoChat.text.
         */
        public String text = "";
        public int stringId;

        @Override
        public int getConstructor() {
            return VoiceChat.constructor;
        }

        @Override
        public String toString() {
            return "VoiceChat{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }

    public static class VideoChat extends ACMediaObject {
        public static int constructor = 268439566;
        public String text;

        @Override
        public int getConstructor() {
            return VideoChat.constructor;
        }

        @Override
        public String toString() {
            return "VideoChat{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }

    public static class ShareText extends ACMediaObject {
        public static int constructor = 268439567;
        public String title;
        public String text;

        @Override
        public int getConstructor() {
            return ShareText.constructor;
        }

        @Override
        public String toString() {
            return "ShareText{" +
                    "title='" + title + '\'' +
                    "text='" + text + '\'' +
                    '}';
        }
    }

    /**
     * Adds a title, text and image URL on top of the Image fields. Its code equals 268439568 with
     * the transfer bit set.
     */
    public static class ShareImage extends Image {
        public static int constructor = 805310480;
        public String text;
        public String title;
        public String imageUrl;

        @Override
        public int getConstructor() {
            return ShareImage.constructor;
        }

        @Override
        public String toString() {
            return "Image{" +
                    ", imageUrl=" + imageUrl +
                    ", originalObjectKey=" + originalObjectKey +
                    ", thumbnailObjectKey=" + thumbnailObjectKey +
                    ", extension=" + extension +
                    ", width=" + width +
                    ", height=" + height +
                    ", dialogKey=" + encryptKey +
                    ", title=" + title +
                    ", text=" + text +
                    '}';
        }
    }

    /**
     * Not a payload: it has no code and is not registered in the store. CommonText.attributes uses
     * it.
     */
    public static class ChatTextInputStateTextAttribute {
        /**
         * length, location and type are plain ints with no range checks in this class.
         */
        public int length;

        public int location;
        public int type;

        public int getLength() {
            return length;
        }

        public int getLocation() {
            return location;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Also not a payload; CommonText holds one of these in linkPreviewInfo.
     */
    public static class GTMessageTextLinkPreviewInfo {

        public int height;
        public int width;
        public String url;
        public String title;
        public String previewDescription;
        public String domain;
        public String originalObjectKey;
        public String encryptKey;
    }

    public static class AppInvitation extends ACMediaObject {
        /**
         * Not rewritten by mediaConstructorTransfer.
         */
        public static int constructor = 268439561;

        public long gameId;
        public String gameName;
        public String iconUrl;
        public String originalImageKey;
        public String androidGamePackageName;
        public String iOSGamePackageName;
        public String androidSchemaUrl;
        public String iOSSchemaUrl;
        public String androidWebDownloadUrl;
        public String iOSWebDownloadUrl;
        public String androidApkDownloadUrl;
        public int androidApkDownloadMode;
        public String appId;
        public String openId;
        public String roomId;
        public String roomToken;
        public String gameDescription;
        public long inviterUin;
        public String inviterName;
        public String inviteTitle;
        public String inviteDesc;
        public String inviteIconUrl;
        public String encryptKey;
        public String disclaimer;
        /**
         * 当前游戏版本的最后一次升级时间
         */
        public String lastUpdateTime;
        /**
         * 厂商名称
         */
        public String developerInformation;
        /**
         * Still written out by toString.
         */
        @Deprecated
        public String inviteUserList;

        /**
         * Prints most fields but leaves out appId, inviteTitle, inviteDesc and inviteIconUrl.
         */
        @Override
        public String toString() {
            return "AppInvitation{" +
                    "gameId=" + gameId +
                    ", gameName='" + gameName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", originalImageKey='" + originalImageKey + '\'' +
                    ", androidGamePackageName='" + androidGamePackageName + '\'' +
                    ", iOSGamePackageName='" + iOSGamePackageName + '\'' +
                    ", androidSchemaUrl='" + androidSchemaUrl + '\'' +
                    ", iOSSchemaUrl='" + iOSSchemaUrl + '\'' +
                    ", androidWebDownloadUrl='" + androidWebDownloadUrl + '\'' +
                    ", iOSWebDownloadUrl='" + iOSWebDownloadUrl + '\'' +
                    ", androidApkDownloadUrl='" + androidApkDownloadUrl + '\'' +
                    ", androidApkDownloadMode=" + androidApkDownloadMode +
                    ", openId='" + openId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomToken='" + roomToken + '\'' +
                    ", gameDescription='" + gameDescription + '\'' +
                    ", inviterUin=" + inviterUin +
                    ", inviterName='" + inviterName + '\'' +
                    ", encryptKey='" + encryptKey + '\'' +
                    ", inviteUserList='" + inviteUserList + '\'' +
                    ", disclaimer='" + disclaimer + '\'' +
                    ", lastUpdateTime='" + lastUpdateTime + '\'' +
                    ", developerInformation='" + developerInformation + '\'' +
                    '}';
        }

        @Override
        public int getConstructor() {
            // The unqualified name resolves to AppInvitation's own static field.
            return constructor;
        }
    }

    public static class ThirdImg extends ACMediaObject {
        /**
         * Not rewritten by mediaConstructorTransfer.
         */
        public static int constructor = 268439570;

        public String url;
        public String extension;
        public String fixedUrl;
        public int width;
        public int height;
        public int size;

        @Override
        public int getConstructor() {
            return ThirdImg.constructor;
        }

        @Override
        public String toString() {
            return "Transfer{" +
                    "url=" + url +
                    ", fixedUrl=" + fixedUrl +
                    ", extension=" + extension +
                    ", width=" + width +
                    ", height=" + height +
                    ", size=" + size +
                    '}';
        }
    }

    public static class File extends ACMediaObject {
        /**
         * Reached both directly and from the older code 268439562 through the two steps of
         * mediaConstructorTransfer.
         */
        public static int constructor = 805310490;

        public String title;
        public long size;
        public String extension;
        public String fileKey;
        /**
         * true: 外部app发送文件到MP  ,
         * false: MP内发送的文件
         */
        public boolean fromOtherApp;
        public String encryptKey;

        @Override
        public int getConstructor() {
            return File.constructor;
        }

        @Override
        public String toString() {
            return "File{" +
                    "title='" + title + '\'' +
                    ", size=" + size +
                    ", extension='" + extension + '\'' +
                    ", fileKey='" + fileKey + '\'' +
                    ", fromOtherApp=" + fromOtherApp +
                    ", encryptKey='" + encryptKey + '\'' +
                    '}';
        }
    }

    public static class ChatRecord extends ACMediaObject {

        /**
         * Equals 268439577 with the transfer bit set.
         */
        public static int constructor = 805310489;

        public final static int MAX_BRIEFCHAT_MSGITEM = 5;

        public String msgDataFileKey; //消息所在文件
        public String encryptKey; //文件解密key
        public String chatTitle;

        /**
         * Short preview list that is serialized with the record; each entry is a BriefChatMsgItem.
         */
        public ArrayList<BriefChatMsgItem> msgList;

        /**
         * Excluded from fastjson output, so toJSONString never writes the full item list.
         */
        @JSONField(serialize = false)
        public ArrayList<ChatMsgItem> detailMsgList;

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    /**
     * Full form of one message in a chat record. Implementing Parcelable lets it go into Android
     * Bundles and Intents, alongside Java serialization.
     */
    public static class ChatMsgItem implements Serializable, Parcelable {
        public long msgId;
        public long srcId;
        public long destId;
        public String senderAvatar;
        public String senderNickname;
        public long msgSendTime;

        public String msgPreContent;
        public String msgPostContent;

        public int mediaConstructor;
        public String mediaAttribute;

        /**
         * CREATOR uses this to start an empty item before filling it from the Parcel.
         */
        public ChatMsgItem() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: three longs, two strings, a
         * long, two strings, an int and a string. Adding, removing or reordering a field on one
         * side without the other shifts every later read.
         */
        public static final Creator<ChatMsgItem> CREATOR = new Creator<ChatMsgItem>() {
            @Override
            public ChatMsgItem createFromParcel(Parcel in) {
                ChatMsgItem item = new ChatMsgItem();
                item.msgId = in.readLong();
                item.srcId = in.readLong();
                item.destId = in.readLong();
                item.senderAvatar = in.readString();
                item.senderNickname = in.readString();
                item.msgSendTime = in.readLong();
                item.msgPreContent = in.readString();
                item.msgPostContent = in.readString();
                item.mediaConstructor = in.readInt();
                item.mediaAttribute = in.readString();
                return item;
            }

            @Override
            public ChatMsgItem[] newArray(int size) {
                return new ChatMsgItem[size];
            }
        };

        @Override
        public int describeContents() {
            // No field holds a file descriptor, so this returns 0.
            return 0;
        }

        /**
         * flags is ignored. Null strings are allowed, because Parcel.writeString accepts null and
         * readString returns it as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(msgId);
            dest.writeLong(srcId);
            dest.writeLong(destId);
            dest.writeString(senderAvatar);
            dest.writeString(senderNickname);
            dest.writeLong(msgSendTime);
            dest.writeString(msgPreContent);
            dest.writeString(msgPostContent);
            dest.writeInt(mediaConstructor);
            dest.writeString(mediaAttribute);
        }
    }

    /**
     * Trimmed item kept in ChatRecord.msgList: only the type code, sender id, nickname and post
     * content, with no Parcelable support.
     */
    public static class BriefChatMsgItem implements Serializable {
        public int mediaConstructor;
        public long srcId;
        public String senderNickname;

        public String msgPostContent;
    }

    public static class MPStoreGoods extends ACMediaObject {
        /**
         * Not rewritten by mediaConstructorTransfer.
         */
        public static int constructor = 268439584;

        public String goodsNo;//string 商品唯一ID String
        public String goodsBigPhotoUrl;//string 大图
        public String goodsSmallPhotoUrl;//string 小图
        public long price;
        public String goodsName;//string 名称
        public String goodsDescription;
        public String h5Url;//string H5url
        public String goodsDetailToken;
        public List<String> descPhotoUrlList;//描述内容
        public boolean expressFlag;//订单是否需要发货
        public boolean virtualFlag;//是否为虚拟商品
        public byte displayType;
        public int soldNumber;//已售数量
        public long supportUid;
        public String supportH5Url;

        /**
         * Defaults to false until parsed or set.
         */
        public boolean validFlag;

        public MPStoreGoods() {

        }

        @Override
        public int getConstructor() {
            return constructor;
        }
    }

    public static class Transfer extends ACMediaObject {
        /**
         * Not rewritten by mediaConstructorTransfer.
         */
        public static int constructor = 268439600;

        public int id;
        public String createTime;
        public String updateTime;
        public String uid;  //转账方或者红包发送者
        public String orderId;
        public String src;

        public String symbol;
        public int currencyType;

        public int type;
        public String toUid;  //转账接收方 uid
        public int nativeType;
        public double money;

        public String refName;

        public String transNo;

        public int status;

        public String currency;

        public String currencyLogo;

        public String remarkStr;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "Transfer{" +
                    "id=" + id +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", uid='" + uid + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", src='" + src + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", currencyType=" + currencyType +
                    ", type=" + type +
                    ", toUid='" + toUid + '\'' +
                    ", nativeType=" + nativeType +
                    ", money=" + money +
                    ", refName='" + refName + '\'' +
                    ", transNo='" + transNo + '\'' +
                    ", status=" + status +
                    ", currency='" + currency + '\'' +
                    ", currencyLogo='" + currencyLogo + '\'' +
                    ", remarkStr='" + remarkStr + '\'' +
                    '}';
        }
    }

    public static class RedPacket extends ACMediaObject {

        /**
         * Not rewritten by mediaConstructorTransfer.
         */
        public static int constructor = 268439616;

        public int id;
        public String createTime;
        public String updateTime;
        public String uid;
        public String title;

        public String symbol;
        /**
         * amount, count and the money fields here are strings, unlike Transfer.money, which is a
         * double.
         */
        public String amount;
        public String count;
        public int currencyType;
        public int type;

        public String sendSign;
        /**
         * Both status fields are set to 0 explicitly, which is the same as the int default.
         */
        public int status = 0;
        public int receiveStatus = 0;
        /**
         * A boxed Long, so it is null when unset, and toString then prints null.
         */
        public Long expireTime;
        public int nativeType;
        public String nativeNumber;

        public String receiveMoney;
        public String refundAmount;
        public String currency;
        public String currencyLogo;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "RedPacket{" +
                    "id=" + id +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", uid='" + uid + '\'' +
                    ", title='" + title + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", amount='" + amount + '\'' +
                    ", count='" + count + '\'' +
                    ", currencyType=" + currencyType +
                    ", type=" + type +
                    ", sendSign='" + sendSign + '\'' +
                    ", status=" + status +
                    ", receiveStatus=" + receiveStatus +
                    ", expireTime=" + expireTime +
                    ", nativeType=" + nativeType +
                    ", nativeNumber='" + nativeNumber + '\'' +
                    ", receiveMoney='" + receiveMoney + '\'' +
                    ", refundAmount='" + refundAmount + '\'' +
                    ", currency='" + currency + '\'' +
                    ", currencyLogo='" + currencyLogo + '\'' +
                    '}';
        }
    }

    public static class PostShare extends ACMediaObject {

        /**
         * Not rewritten by mediaConstructorTransfer.
         */
        public static int constructor = 268439680;

        public long momentId;   //帖子id
        public long authorId;   //作者id
        public String authorName; //string 作者名称
        public String content;    //string 帖子主体内容
        public String imageUrl;   //string 帖子首张图片url
        public String shareInitiatorName; //string 分享发起者名称

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "PostChat{" +
                    "momentId=" + momentId +
                    ", authorId=" + authorId +
                    ", authorName='" + authorName + '\'' +
                    ", content='" + content + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", shareInitiatorName='" + shareInitiatorName + '\'' +
                    '}';
        }
    }
}
