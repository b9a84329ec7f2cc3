/*
 * Defines the SDK's integer-coded enums: push notification levels, push message languages,
 * database open results and the error codes that SDK operations return. Each enum stores a number
 * for every constant. Each also has a static lookup that scans values() for a matching number and
 * returns a fixed default when nothing matches, so these lookups never return null.
 * DatabaseOpenStatus takes its numbers from ErrorCode constants, which keeps its codes equal to
 * the matching error codes. Every lookup is a linear scan over a new copy of the constants array.
 */
package com.teldetix.aclib.constant;

public class SDKStatusEnum {
    /**
     * The level numbers are not contiguous: there is no 3. NONE uses -100, a marker that differs
     * from every real level.
     */
    public enum PushNotificationLevel {
        NONE(-100),
        PUSH_NOTIFICATION_LEVEL_ALL_MESSAGE(-1),
        PUSH_NOTIFICATION_LEVEL_DEFAULT(0),
        PUSH_NOTIFICATION_LEVEL_MENTION(1),
        PUSH_NOTIFICATION_LEVEL_MENTION_USERS(2),
        PUSH_NOTIFICATION_LEVEL_MENTION_ALL(4),
        PUSH_NOTIFICATION_LEVEL_BLOCKED(5);

        private int value;

        PushNotificationLevel(int code) {
            this.value = code;
        }

        /**
         * Despite its name, this is a lookup, not a setter: it returns the constant whose code
         * equals level. For example, 2 gives PUSH_NOTIFICATION_LEVEL_MENTION_USERS, while 3
         * matches nothing and gives NONE.
         */
        public static SDKStatusEnum.PushNotificationLevel setValue(int level) {
            for (SDKStatusEnum.PushNotificationLevel val : SDKStatusEnum.PushNotificationLevel.values()) {
                if (level == val.getValue())
                    return val;
            }
            // An unmatched code and -100 both come back as NONE, so a caller cannot tell an
            // unknown level from an explicit NONE.
            return NONE;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 推送通知的推送信息多语言支持的语言对应的枚举值
     */
    public enum PushLanguage {
        /**
         * valueOf(int) matches against the numeric codes 1 to 3. getMsg returns the lowercase tag
         * stored with each constant.
         */
        EN_US(1, "en_us"),
        ZH_CN(2, "zh_cn"),
        AR_SA(3, "ar_sa");

        private int value;
        private String msg;

        PushLanguage(int code, String desc) {
            this.value = code;
            this.msg = desc;
        }

        /**
         * Adds a lookup by number alongside the compiler-generated valueOf(String). Any unknown
         * code falls back to EN_US, so 0 and 4 both give EN_US.
         */
        public static PushLanguage valueOf(int code) {
            for (PushLanguage errorCode : PushLanguage.values()) {
                if (code == errorCode.getValue()) {
                    return errorCode;
                }
            }

            // 返回默认值：EN_US
            return EN_US;
        }

        public String getMsg() {
            return msg;
        }

        public int getValue() {
            return value;
        }

        /**
         * Enum constants are process-wide singletons, so this changes the code for every user of
         * the constant. Afterwards valueOf(int) matches the new number and no longer the old one.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 数据库打开状态
     */
    public enum DatabaseOpenStatus {
        /**
         * The codes are read from ErrorCode when this enum initialises. Success is therefore 0
         * (EM_NO_ERROR) and error is 3 (DATABASE_ERROR).
         */
        DATABASE_OPEN_SUCCESS(com.teldetix.aclib.constant.SDKStatusEnum.ErrorCode.EM_NO_ERROR.code),
        DATABASE_OPEN_ERROR(com.teldetix.aclib.constant.SDKStatusEnum.ErrorCode.DATABASE_ERROR.code);

        private int code;

        DatabaseOpenStatus(int code) {
            this.code = code;
        }

        /**
         * Maps 0 to DATABASE_OPEN_SUCCESS and every other number to DATABASE_OPEN_ERROR, whether
         * that number is 3 or an unrelated value such as 7. Only the exact success code reads as
         * success.
         */
        public static com.teldetix.aclib.constant.SDKStatusEnum.DatabaseOpenStatus valueOf(int code) {
            for (com.teldetix.aclib.constant.SDKStatusEnum.DatabaseOpenStatus errorCode : com.teldetix.aclib.constant.SDKStatusEnum.DatabaseOpenStatus.values()) {
                if (code == errorCode.getValue()) {
                    return errorCode;
                }
            }

            // 返回默认值：DATABASE_OPEN_ERROR
            return DATABASE_OPEN_ERROR;
        }

        public int getValue() {
            return code;
        }
    }

    /**
     * Codes are grouped by range: 0 to 8 general, 100s token, 200s user, 300s server, 400s file,
     * 500s message, 600s group, 700s chat room, and 900 upward for user info, contacts, presence,
     * translation, moderation, reactions, threads and push. The ranges have gaps, so a code must
     * be looked up rather than computed.
     */
    public enum ErrorCode {
        // 公共错误码
        EM_NO_ERROR(0, "操作成功"),
        GENERAL_ERROR(1, "SDK 或请求相关的默认错误"),
        NETWORK_ERROR(2, "网络错误"),
        DATABASE_ERROR(3, "数据库操作失败"),
        EXCEED_SERVICE_LIMIT(4, "超过服务限制"),
        APP_ACTIVE_NUMBER_REACH_LIMITATION(8, "应用程序的日活跃用户数量达到上限"),

        // Token 相关错误码
        INVALID_APP_KEY(100, "App Key 不合法"),
        INVALID_USER_NAME(101, "用户 ID 不正确"),
        INVALID_PASSWORD(102, "用户密码不正确"),
        INVALID_URL(103, "URL 不正确"),
        INVALID_TOKEN(104, "用户 token 不正确"),
        USER_NAME_TOO_LONG(105, "用户 ID 过长"),
        TOKEN_EXPIRED(108, "用户 token 已过期"),
        TOKEN_WILL_EXPIRE(109, "用户 token 即将过期"),
        INVALID_PARAM(110, "参数无效"),

        // 用户相关错误码
        USER_ALREADY_LOGIN(200, "用户已登录"),
        USER_NOT_LOGIN(201, "用户未登录"),
        USER_AUTHENTICATION_FAILED(202, "用户鉴权失败"),
        USER_ALREADY_EXIST(203, "用户已经存在"),
        USER_NOT_FOUND(204, "用户不存在"),
        USER_ILLEGAL_ARGUMENT(205, "用户参数不正确"),
        USER_LOGIN_ANOTHER_DEVICE(206, "用户在其他设备登录"),
        USER_REMOVED(207, "用户已被注销"),
        USER_REG_FAILED(208, "用户注册失败"),
        USER_UPDATEINFO_FAILED(209, "更新推送配置错误"),
        USER_PERMISSION_DENIED(210, "用户无权限"),
        USER_BINDDEVICETOKEN_FAILED(211, "绑定设备 token 失败"),
        USER_UNBIND_DEVICETOKEN_FAILED(212, "解绑设备 token 失败"),
        USER_BIND_ANOTHER_DEVICE(213, "用户已在其他设备登录"),
        USER_LOGIN_TOO_MANY_DEVICES(214, "用户登录设备数超过限制"),
        USER_MUTED(215, "用户在群组或聊天室中被禁言"),
        USER_KICKED_BY_CHANGE_PASSWORD(216, "用户密码更新"),
        USER_KICKED_BY_OTHER_DEVICE(217, "用户被踢下线"),
        USER_ALREADY_LOGIN_ANOTHER(218, "其他用户已登录"),
        USER_MUTED_BY_ADMIN(219, "用户被禁言"),
        USER_DEVICE_CHANGED(220, "用户的登录设备与上次不一致"),
        USER_NOT_ON_ROSTER(221, "非好友禁止发消息"),

        // 服务端问题
        SERVER_NOT_REACHABLE(300, "服务器不可达"),
        SERVER_TIMEOUT(301, "请求服务超时"),
        SERVER_BUSY(302, "服务器忙碌"),
        SERVER_UNKNOWN_ERROR(303, "服务请求的通用错误码"),
        SERVER_GET_DNSLIST_FAILED(304, "获取服务器配置信息错误"),
        SERVER_SERVICE_RESTRICTED(305, "当前 app 被禁用"),

        // 文件相关错误码
        FILE_NOT_FOUND(400, "文件未找到"),
        FILE_INVALID(401, "文件异常"),
        FILE_UPLOAD_FAILED(402, "上传文件错误"),
        FILE_DOWNLOAD_FAILED(403, "下载文件错误"),
        FILE_DELETE_FAILED(404, "删除日志文件错误"),
        FILE_TOO_LARGE(405, "文件太大"),
        FILE_CONTENT_IMPROPER(406, "文件内容不合规"),
        FILE_IS_EXPIRED(407, "文件已过期"),

        // 消息相关错误码
        MESSAGE_INVALID(500, "消息异常"),
        MESSAGE_INCLUDE_ILLEGAL_CONTENT(501, "消息含有非法内容"),
        MESSAGE_RECALL_TIME_LIMIT(504, "消息撤回超时错误"),
        SERVICE_NOT_ENABLED(505, "服务未开启"),
        MESSAGE_EXPIRED(506, "消息已过期"),
        MESSAGE_ILLEGAL_WHITELIST(507, "用户未在白名单中"),
        MESSAGE_EXTERNAL_LOGIC_BLOCKED(508, "发送前回调拦截"),
        MESSAGE_CURRENT_LIMITING(509, "单个用户 ID 发送消息超出频率限制"),
        MESSAGE_SIZE_LIMIT(510, "发送消息时消息体大小超过上限"),
        MESSAGE_EDIT_FAILED(511, "消息修改失败"),

        // 群组相关错误码
        GROUP_INVALID_ID(600, "群组 ID 异常"),
        GROUP_ALREADY_JOINED(601, "已在该群组中"),
        GROUP_NOT_JOINED(602, "未加入该群组"),
        GROUP_PERMISSION_DENIED(603, "无权限的群组操作"),
        GROUP_MEMBERS_FULL(604, "群组已满"),
        GROUP_SHARED_FILE_INVALIDID(605, "群组共享文件 ID 不合法"),
        GROUP_NOT_EXIST(606, "群组不存在"),
        GROUP_DISABLED(607, "群组被禁用"),
        GROUP_NAME_VIOLATION(608, "群组名称无效"),
        GROUP_MEMBER_ATTRIBUTES_REACH_LIMIT(609, "群组成员自定义属性的总长度达到上限"),
        GROUP_MEMBER_ATTRIBUTES_UPDATE_FAILED(610, "设置群成员自定义属性失败"),
        GROUP_MEMBER_ATTRIBUTES_KEY_REACH_LIMIT(611, "设置的群成员自定义属性 key 长度超限"),
        GROUP_MEMBER_ATTRIBUTES_VALUE_REACH_LIMIT(612, "设置的群成员自定义属性 value 长度超限"),
        GROUP_USER_IN_BLOCKLIST(613, "该用户在群组黑名单中"),

        // 聊天室相关错误码
        CHATROOM_INVALID_ID(700, "聊天室 ID 无效"),
        CHATROOM_ALREADY_JOINED(701, "已在该聊天室中"),
        CHATROOM_NOT_JOINED(702, "未加入该聊天室"),
        CHATROOM_PERMISSION_DENIED(703, "无权限的聊天室操作"),
        CHATROOM_MEMBERS_FULL(704, "聊天室已满"),
        CHATROOM_NOT_EXIST(705, "聊天室不存在"),
        CHATROOM_OWNER_NOT_ALLOW_LEAVE(706, "聊天室所有者不允许离开聊天室"),
        CHATROOM_USER_IN_BLOCKLIST(707, "该用户在聊天室黑名单中"),

        // 用户相关错误码
        USERINFO_USERCOUNT_EXCEED(900, "获取用户属性的用户个数超过 100"),
        USERINFO_DATALENGTH_EXCEED(901, "设置的用户属性太长"),

        // 联系人相关错误码
        CONTACT_ADD_FAILED(1000, "添加联系人失败"),
        CONTACT_REACH_LIMIT(1001, "邀请者的联系人数量已达到上限"),
        CONTACT_REACH_LIMIT_PEER(1002, "受邀者的联系人数量已达到上限"),

        // 在线状态相关错误码
        PRESENCE_PARAM_LENGTH_EXCEED(1100, "参数长度超出限制"),
        PRESENCE_CANNOT_SUBSCRIBE_YOURSELF(1101, "不能订阅你自己的状态"),

        // 消息内容翻译错误码
        TRANSLATE_PARAM_INVALID(1110, "翻译参数错误"),
        TRANSLATE_SERVICE_NOT_ENABLE(1111, "翻译服务未启用"),
        TRANSLATE_USAGE_LIMIT(1112, "翻译用量达到上限"),
        TRANSLATE_MESSAGE_FAIL(1113, "消息翻译失败"),

        // 消息审核相关错误码
        MODERATION_FAILED(1200, "第三方内容审核服务的消息审核结果为拒绝"),
        THIRD_SERVER_FAILED(1299, "除第三方内容审核服务的其他服务的消息审核结果为拒绝"),

        // reaction 相关错误码
        REACTION_REACH_LIMIT(1300, "该消息的 Reaction 数量已达到限制"),
        REACTION_HAS_BEEN_OPERATED(1301, "用户已添加该 Reaction，不能重复添加"),
        REACTION_OPERATION_IS_ILLEGAL(1302, "用户对该 Reaction 没有操作权限"),

        // 子区相关错误码
        THREAD_NOT_EXIST(1400, "该子区不存在"),
        THREAD_ALREADY_EXIST(1401, "该子区已存在，重复添加子区"),

        PUSH_NOT_SUPPORT(1500, "第三方推送不支持"),
        PUSH_BIND_FAILED(1501, "绑定第三方推送 token 失败"),
        PUSH_UNBIND_FAILED(1502, "解绑第三方推送 token 失败"),

        /**
         * UNKNOWN holds -1 and is what valueOf(int) returns for any code not listed above.
         */
        UNKNOWN(-1, "未知错误");

        /**
         * These fields are public and non-final, so any holder of a constant can read or reassign
         * them directly. getValue and getMessage return the same fields.
         */
        public int code;
        public String msg;

        ErrorCode(int code, String desc) {
            this.code = code;
            this.msg = desc;
        }

        /**
         * Scans the constants in declaration order and returns the first one with an equal code.
         * The codes are distinct, so the order affects only speed. For example, 404 gives
         * FILE_DELETE_FAILED, 1301 gives REACTION_HAS_BEEN_OPERATED and 999 gives UNKNOWN.
         */
        public static ErrorCode valueOf(int code) {
            for (ErrorCode errorCode : ErrorCode.values()) {
                if (code == errorCode.getValue()) {
                    return errorCode;
                }
            }

            // 返回默认值：UNKNOWN
            return UNKNOWN;
        }

        public String getMessage() {
            return msg;
        }

        public int getValue() {
            return code;
        }
    }

}
