/*
 * Pairs each named failure with a numeric code and a Chinese message that callers can show, or
 * compare with codes returned by the server. The constructor fixes each constant's code and
 * message, and two getters expose them. Entries are grouped by comments and by shared high-order
 * hex digits. Declaration order does not follow numeric order, so ordinal() and values() order
 * must not be used as code order.
 */
package org.lanvizo.mpnet;

/**
 * 错误码
 */
public enum ErrorCode {

    // 前端定义的错误码
    SUCCESS(0, "成功"),
    /**
     * The three send errors sit at 0xFFF1 to 0xFFF3 (65521 to 65523), so their values do not
     * overlap the small shared codes below.
     */
    SEND_TIMEOUT_ERR(0xFFF1, "发送超时"),
    SEND_ERR(0xFFF2, "发送失败"),
    SEND_TOO_OFTEN_ERR(0xFFF3, "此消息发送太频繁"),


    // 前端和后台已定义的错误码
    ERR_UNKNOWN_ERROR(1, "系统异常"),
    /**
     * Shared codes run from 1 to 0x000B here and resume at 0x1001 and 0x1101, so no constant uses
     * 0x000C through 0x1000.
     */
    ERR_CMDID_INVALID(0x0002, "指令不合法"),
    ERR_ARGUMENTS_INVALID(0x0003, "参数不合法"),
    ERR_BODY_DATAGRAM_INVALID(0x0004, "数据报文错误"),
    ERR_ILLEGAL_DATA(0x0005, "异常数据导致功能异常"),
    ERR_PERMISSION_DENY(0x0006, "没有操作权限"),
    ERR_UIN_INVALID(0x0007, "UID错误"),
    ERR_SESSIONID_INVALID(0x0008, "sessionId错误"),
    ERR_DEVICEID_INVALID(0x0009, "deviceId错误"),
    ERR_IDLHEADER_INVALID(0x000A, "IdlHeader错误"),
    ERR_MESSAGE_REPEAT(0x000B, "消息重复"),
    ERR_DB_CONNECTION_FAILURE(0x1001, "数据报文错误"),
    ERR_DB_WRITE_FAILURE(0x1002, "数据库insert异常"),
    ERR_DB_UPDATE_FAILURE(0x1003, "数据库update异常"),
    ERR_METHOD_INVOKE_EXCEPTION(0x1101, "方法调用异常"),
    ERR_IDL_CONNECTION_TEXCEPTION(0x1102, "连接远程服务失败"),
    ERR_IDL_INVOKE_TEXCEPTION(0x1103, "IDL调用异常"),

    // 逻辑退码
    ERR_USER_ALREADY_EXIST(0x3001_0001, "帐号已存在"),
    ERR_PASSCODE_NOT_MATCH(0x3001_0002, "验证码不匹配"),
    ERR_LOGIN_ERROR(0x3001_0003, "帐号不存在或密码错误"),
    ERR_USER_NOT_EXIST(0x3001_0004, "用户不存在"),
    ERR_NICKNAME_DUPLICATE(0x3001_0005, "昵称重复"),
    ERR_EXTERNAL_QRCODE(0x3001_0006, "不是内部的QRCODE"),
    ERR_QRCODE_NOT_EXIST(0x3001_0007, "QRCODE对应的内部用户不存在"),
    ERR_PASSWORD_NOT_MATCH(0x3001_0008, "密码不匹配"),
    ERR_VERIFY_CODE_ALREADY_EXIST(0x3001_0009, "一段时间内不能重复获取验证码"),
    ERR_USER_CREATION_FAILED(0x3001_000a, "用户创建失败"),
    ERR_PASSCODE_EXPIRED(0x3001_000b, "验证码过期，请重新申请！"),

    /**
     * Numbering jumps from 0x3001_000b to 0x3001_0010, and later entries also skip values such as
     * 0x3001_0021, so gaps here are not free slots to assume.
     */
    ERR_VERIFY_CODE_EXPIRED(0x3001_0010, "验证码已过期"),
    ERR_VERIFY_CODE_WRONG(0x3001_0011, "验证码不正确"),
    ERR_VERIFY_USER_NUM_NOT_ENOUGH(0x3001_0012, "辅助验证成功的好友个数不够"),
    ERR_USER_ALREADY_HELP(0x3001_0013, "您已帮助此好友,不能重复帮助"),
    ERR_USER_HELP_TIMES_USED_UP(0x3001_0014, "每人每天只能帮好友成功验证5次"),
    ERR_USER_CONTACT_TIME_NOT_ENOUGH(0x3001_0015, "只有互为好友关系超过7个自然日的好友发送验证才可成功"),

    ERR_USER_VALID_STR_NOT_MATCH(0x3001_0016, "短信码校验串不正确"),
    ERR_QRCODE_TOKEN_EXPIRED(0x3001_0017, "二维码已过期"),
    ERR_USER_MOBILE_LANGCODE(0x3001_0018, "手机号码选择的地区不正确"),
    ERR_INVALID_PHONE_NUMBER(0x3001_0019, "无效的手机号码"),
    ERR_USER_FROZEN(0x3001_0020, "您被封号,请联系客服"),
    ERR_PHONENUM_EXIST(0x3001_0023, "该手机号已被注册"),
    ERR_PASSCODE_INVALID(0x3001_0024, "验证码已失效，请重新获取"),
    ERR_RESTRICTION_LOGIN_BY_PASSCODE(0x3001_0025, "此账号限制验证码登录"),
    ERR_OPERATION_FREQUENT(0x3001_0027, "操作过于频繁"),
    ERR_DIFFERENT_DEVICE(0x3001_002C, "设备不一致"),

    /**
     * These use the 0x3002 prefix, while the other payment-password codes further down use
     * 0x7101_40xx, so code that handles payment-password errors needs to check both ranges.
     */
    ERR_PACKET_PAYPASSWD_ALREADY_SET(0x3002_0005, "用户已经设置过支付密码"),
    ERR_PACKET_BANK_VALIDATE_EXPIRED(0x3002_0027, "支付密码校验过期"),

    ERR_CONTACT_ADD_BY_GROUP(0x4001_0001, "由于对方的隐私设置，你无法通过群聊添加对方"),
    ERR_CONTACT_ADD_BY_QRCODE(0x4001_0002, "由于对方的隐私设置，你无法通过扫描二维码添加对方"),
    ERR_CONTACT_ADD_BY_CONTACT_CARD(0x4001_0003, "由于对方的隐私设置，你无法通过名片添加对方"),

    ERR_DIALOG_NOT_EXIST(0x6001_0001, "会话不存在"),
    ERR_DIALOG_ALREADY_EXIST(0x6001_0002, "会话已存在"),
    ERR_DIALOG_MESSAGE_TOO_LONG(0x6001_0003, "消息超过长度限制"),
    ERR_DIALOG_BEING_BLOCKED(0x6001_0004, "已被对方拉黑"),
    ERR_CHANNELKEY_NOT_AVAILABLE(0x6001_0005, "channelkey 生成失败"),
    ERR_PRIVATECHAT_VOICE_PREVENT(0x6001_0006, "陌生人和黑名单用户，不能拨打对方电话"),

    ERR_PRIVATECHAT_NOT_OPPOSITE_FRIEND(0x6001_0007, "你还不是对方的好友，请让对方添加你为好友"),
    ERR_PRIVATECHAT_NOT_YOUR_FRIEND(0x6001_0008, "对方还不是你的好友，请添加对方为好友"),
    ERR_PRIVATECHAT_BLOCK_FRIEND(0x6001_0009, "对方已拒绝"),
    ERR_PRIVATECHAT_RECALL_EXPIRED(0x6001_000A, "消息发出后1分钟内可以撤回,超出后无法撤回"),
    ERR_PRIVATECHAT_NOT_FRIEND(0x6001_000E, "对方不接收陌生人消息，请先让对方加您为联系人"),

    ERR_MEMBER_JOIN_GROUP_FAIL(0x6002_000A, "用户拒绝加入群聊"),

    /**
     * These belong numerically with the 0x4001 contact codes above, so numeric neighbours can be
     * far apart in the source. Search the whole enum before adding a value, because a duplicate
     * code would make code-based lookups ambiguous.
     */
    ERR_CONTACT_BLOCKED(0x4001_0004, "对方拒绝接收你的消息"),
    ERR_ME_BLOCKED_CONTACT(0x4001_0006, "你已拉黑了对方"),

    ERR_INVITE_EXPIRE_CODE(0x3001_0050, "申请已失效"),
    ERR_EMAIL_EXITS_CODE(0x3001_0051, "电子邮箱已存在"),

    ERR_GROUPCHAT_NOT_EXIST(0x6002_0001, "群不存在"),
    ERR_GROUPCHAT_MEMBER_NOT_EXIST(0x6002_0002, "群成员不存在"),
    ERR_GROUPCHAT_INVITATION_LINK_EXPIRED(0x6002_0003, "群连接已失效"),
    ERR_GROUPCHAT_MEMBER_FULL(0x6002_0004, "群人数已满"),
    ERR_GROUPCHAT_AUTH_OPEN(0x6002_0005, "管理员已开启进群验证，只可通过邀请进群"),
    ERR_GROUPCHAT_MEMBER_EXIST(0x6002_0006, "此用户已加入此群"),
    ERR_GROUPCHAT_RECALL_EXPIRED(0x6002_0007, "消息发出后1分钟内可以撤回,超出后无法撤回"),

    ERR_INVITER_HAS_QUIT_GROUP(0x6002_0009, "该消息分享者已离开群聊，无法加入"),

    /**
     * These are declared out of numeric order (4008, 4005, 4006, 4004, 4003); the value, not the
     * position, identifies each case.
     */
    ERR_PACKET_PAYPASSWORD_NOT_SET(0x7101_4008, "没有设置过支付密码，不允许支付"),
    ERR_PACKET_PASSWD_RESET_LOCK(0x7101_4005, "重置支付密码，一段时间内账户被锁定"),
    ERR_PACKET_PASSWD_WRONG_LOCK(0x7101_4006, "由于密码三次输入错误，钱包账户被锁定"),
    ERR_PACKET_PAYPASSWD_WRONG(0x7101_4004, "支付密码错误"),
    ERR_PACKET_ACCOUNT_NOT_ENOUGH(0x7101_4003, "账户余额不足"),

    // 商户
    ERR_MERCHANT_NO_EXIST(0x7108_4001, "商户不存在"),
    ERR_MERCHANT_ORDER_EXIST(0x7108_4002, "订单号已存在"),
    ERR_MERCHANT_SIGN_INVALID(0x7108_4003, "签名不通过"),
    ERR_MERCHANT_AMOUNT_INVALID(0x7108_4004, "金额格式不正确"),
    ERR_MERCHANT_ORDER_NOT_EXIST(0x7108_4005, "订单不存在"),
    ERR_MERCHANT_ORDER_TITLE_TOO_LONG(0x7108_4006, "订单标题太长"),
    ERR_MERCHANT_ORDER_NOTIFYURL_FORMAT_ERROR(0x7108_4007, "订单回调地址格式不正确"),
    ERR_MERCHANT_ORDER_EXTRAPARAM_FORMAT_ERROR(0x7108_4008, "订单业务扩展参数格式不正确"),


    //服务器
    ERR_ALREADY_REQUESTED_ERROR(0x7900_1001, "已经发起过申请"),
    ERR_LAPSE_OF_INVITATION_ERROR(0x7900_1002,"邀请已失效"),
    ERR_ALREADY_JOINED_ERROR(0x7900_1003,"已经加入服务器"),
    ERR_SERVER_DOES_NOT_EXIST_ERROR(0x7900_1004,"服务器不存在"),
    ERR_SERVER_IS_FULL_ERROR(0x7900_1005,"服务器人数已满"),
    ERR_SERVER_REQUEST_HAS_BEEN_PROCESSED_ERROR(0x7900_1006,"服务器申请已处理"),

    //频道
    ERR_CHANNEL_DOES_NOT_EXIST_ERROR(0x7900_1007,"频道不存在"),
    ERR_CHANNEL_SHUT_DOWN_ERROR(0x7900_1008,"频道禁止发言"),
    ERR_MESSAGE_DOES_NOT_EXIST_ERROR(0x7900_1009,"消息不存在"),

    //部落
    ERR_GROUP_DOES_NOT_EXIST_ERROR(0x7900_100A,"分组不存在"),
    ERR_THE_USER_HAS_NOT_JOINED_A_TRIBE_ERROR(0x7900_100B,"用户没有加入部落"),
    ERR_THE_SERVER_MASTER_CANNOT_LEAVE_THE_SERVER_DIRECTLY_ERROR(0x7900_100C,"服务器主不能直接离开服务器"),
    ERR_USERS_ARE_RESTRICTED_FROM_BECOMING_SERVER_OWNERS_ERROR(0x7900_100D,"用户被限制不能成为服务器拥有人"),

    //钱包
    ERR_WalletServiceAbnormal(0x4C4_B400, "网络异常,未知错误"),
    ERR_WalletHasBeenBound(0x4C4_B401, "钱包已存在绑定记录"),
    ERR_WalletChainUnsupported(0x4C4_B402, "链路不支持"),
    ERR_WalletContractRequestError(0x4C4_B403, "合约请求异常"),
    ERR_WalletBalanceIllegal(0x4C4_B404, "金额不合法"),
    ERR_WalletChainPayForOtherUnsupported(0x4C4_B405, "当前链路不支持代付"),

    ERR_GROUP_APP_NOT_EXIST(0x6002_000D, "群应用不存在");

    /**
     * This field is assigned only in the constructor and has no setter, so each constant keeps the
     * code it was declared with.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * Every declared code is between 0 and 0x7900_100D, so all of them fit a signed int as
     * positive values. A literal at or above 0x8000_0000 would still compile, but it would read
     * back as negative.
     */
    private ErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }


    /**
     * Returns the raw value, for example 0x3001_0004 (805371908) for ERR_USER_NOT_EXIST.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Messages are not unique: the two recall-expired codes share one text, so a message cannot
     * identify its constant.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

}
