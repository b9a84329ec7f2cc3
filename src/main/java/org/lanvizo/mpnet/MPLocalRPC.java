/*
 * Holds plain data records used locally: tag-only notification types, user and audio records,
 * chat-dialog settings and a group bill participant. Only the group dialog detail has behaviour.
 * parseMemberInfoToList fills its members map by converting network group members through
 * MPRPC.convert. The two parse...ToDBJson methods turn the admin id list and that map into
 * fastjson text. All three catch any exception and log it under TAG, so callers get an empty
 * string or a partly filled map instead of a throw.
 */
package org.lanvizo.mpnet;

import android.util.Log;

import com.teldetix.aclib.pro.ACMediaObject;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.mp.foundation.db.greendao.bean.GroupMember;

/**
 * 本地一些定义为静态类的数据对象
 */
public class MPLocalRPC {
    private static final String TAG = "MPLocalRPC";

    public static class SendFailTipsNoFriendNotification {
        /**
         * Public, static and not final: every instance shares this one tag, it can be reassigned
         * at run time, and getConstructor returns whatever it currently holds; the sibling
         * notification classes below follow the same pattern with their own values.
         */
        public static int constructor = 0x10010007;

        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "SendFailTipsNoFriendNotification{" +
                    '}';
        }
    }

    /**
     * The only notification type here that carries a value besides its tag, the count field.
     */
    public static class UnreadMsgNotification {
        public static int constructor = 0x10010006;

        public int getConstructor() {
            return constructor;
        }

        public int count;

        @Override
        public String toString() {
            return "EncryptNotification{" +
                    '}';
        }
    }

    public static class NewFriendTips {
        public static int constructor = 0x10010005;

        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "NewFriendTips{" +
                    '}';
        }
    }

    public static class SendFailTipsNotification {
        public static int constructor = 0x10010004;

        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "SendFailTipsNotification{" +
                    '}';
        }
    }

    public static class StrangerTipsNotification {

        public static int constructor = 0x10010003;

        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "BurnAfterReadingToggleNotification{" +
                    '}';
        }
    }

    public static class BurnAfterReadingToggleNotification {

        public static int constructor = 0x10010002;

        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "BurnAfterReadingToggleNotification{" +
                    '}';
        }
    }



    public static class EncryptNotification {

        public static int constructor = 0x10010001;

        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "EncryptNotification{" +
                    '}';
        }
    }




    /**
     * Serializable, so every field must stay a serializable type; here they are a long and
     * Strings.
     */
    public static class LUser implements Serializable {

        /**
         * 用户UIN
         */
        public long uin;
        /**
         * 小头像URL
         */
        public String smallAvatarUrl;
        /**
         * 用户名
         */
        public String name;
        public String alias;

        public LUser() {
        }
    }


    /**
     * Ties an audio media object to the dialog id and local message id it belongs to, plus a float
     * progress value.
     */
    public static class LAudio {

        public LAudio() {
        }

        public ACMediaObject.Audio audio;
        public long dialogId;
        public float progress;
        public long msgLocalId;
    }



    /**
     * Dialog settings shared by the private and group variants; flags start false and numbers 0
     * until assigned.
     */
    public static class LBaseChatDialogDetail {
        public long dialogId;
        public String dialogTitle;
        public String originalAvatarUrl;
        public String smallAvatarUrl;
        public String qrcodeString;
        /**
         * 本会话是否免打扰
         */
        public boolean muteFlag;
        /**
         * 本会话是否置顶
         */
        public boolean stickFlag;
        /**
         * 是否黑名单
         */
        public boolean blockFlag;

        /**
         * 阅后即焚设置开关
         */
        public boolean burnAfterReadingFlag;

        /**
         * 阅后即焚消失时间
         */
        public long burnAfterReadingTime;

        /**
         * 开启截屏提示设置开
         */
        public boolean takeScreenshotFlag;
    }

    /**
     * Adds no fields, so a private dialog carries only the base settings.
     */
    public static class LPrivateChatDialogDetail extends LBaseChatDialogDetail{
    }

    /**
     * Collections start empty rather than null, so the JSON methods give "[]" or "{}" when nothing
     * was loaded; memberFlag starts true and showApp starts at 1.
     */
    public static class LGroupChatDialogDetail extends LBaseChatDialogDetail{

        public String notice;
        public long ownerId;
        public List<Long> adminIdList = new ArrayList<Long>();
        public boolean isUntitled;
        public int totalMemberNumber;
        /**
         * Keyed by memberUid in insertion order; putting a uid again replaces its value but keeps
         * its first position.
         */
        public LinkedHashMap<Long, GroupMember> members = new LinkedHashMap<>();
        public boolean msgLifetimeFlag = false;
        public long msgLifetime = 0;
        public long lastClearTime = 0;
        public boolean memberFlag = true ;
        public int showApp = 1;
        /**
         * 是否内容认证群
         */
        public boolean groupAuthFlag;
        /**
         * 是否允许保存通信录
         */
        public boolean groupContactFlag;
        /**
         * 是否禁止游客查看群成员
         */
        public boolean forbidVisitGroupMember;
        /**
         * 群公告最新编辑uin
         */
        public long noticePostUin;
        /**
         * 群公告最新编辑时间
         */
        public long noticePostTime;
        /**
         * 群公告阅读时间
         */
        public long noticeReadTime;
        /**
         * 群公告最新编辑头像url
         */
        public String noticePostUserAvatar;
        /**
         * 群组应用集合
         */
        public List<MPRpcStructure.GroupApp> groupApps = new ArrayList<MPRpcStructure.GroupApp>();

        /**
         * Example: admin ids 5 and 9 give "[5,9]". On any exception it returns an empty string,
         * not "[]", so readers of the stored text must treat empty as no data.
         */
        public String parseAdminIdListToDBJson() {
            try {
                return JSON.toJSONString(adminIdList);
            } catch (Exception e) {
                Log.e(TAG, "LGroupChatDialogDetail - parseAdminIdListToDBJson error=", e);
                return "";
            }
        }

        /**
         * Adds to members without clearing it first. A null input or a failing conversion is
         * logged and ends the loop, and the members added before the failure stay in the map.
         */
        public void parseMemberInfoToList(List<MPGroupChatRpc.GroupMember> input) {
            try {
                int size = input.size();
                for (int i = 0; i < size; i++) {
                    GroupMember groupMember = MPRPC.convert(input.get(i));
                    members.put(groupMember.memberUid,groupMember);
                }
            } catch (Exception e) {
                Log.e(TAG, "LGroupChatDialogDetail - parseMemberInfoToList error=", e);
            }
        }

        /**
         * Same JSON pattern as the admin list; failure yields an empty string.
         */
        public String parseMemberInfoToDBJson() {
            try {
                return JSON.toJSONString(members);
            } catch (Exception e) {
                Log.e(TAG, "LGroupChatDialogDetail - parseMemberInfoToDBJson error=", e);
                return "";
            }
        }
    }


    /**
     * The amount is kept as text and starts as an empty string rather than null.
     */
    public static class LGroupbillParticipator implements Serializable {
        public long userId;
        public byte participateType;
        public String amount = "";
    }
}
