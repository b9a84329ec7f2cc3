package com.teldetix.aclib.constant;

/**
 * ACErrorCode 错误码枚举。
 *
 * <oc-restr-table class="atThis">
 *     <tr><th>{@code GENERAL_ERROR}          <td>SDK 通用错误。
 *     <tr><th>{@code EM_NO_ERROR}            <td>SDK 操作成功。
 *     <tr><th>{@code NETWORK_ERROR}          <td>网络错误。
 *     <tr><th>{@code DATABASE_ERROR}         <td>数据库操作失败。
 *     <tr><th>{@code EXCEED_SERVICE_LIMIT}   <td>超过服务限制。
 *     <tr><th>{@code SERVICE_ARREARAGES}     <td>服务欠费。
 *     <tr><th>{@code INVALID_APP_KEY}        <td>App Key 不合法。
 *     <tr><th>{@code INVALID_USER_NAME}      <td>用户 ID 不正确。
 *     <tr><th>{@code INVALID_PASSWORD}       <td>用户密码不正确。
 *     <tr><th>{@code INVALID_URL}            <td>URL 不正确。
 *     <tr><th>{@code INVALID_TOKEN}          <td>用户 token 不正确。
 *     <tr><th>{@code USER_NAME_TOO_LONG}     <td>用户 ID 过长。
 *     <tr><th>{@code CHANNEL_SYNC_NOT_OPEN}  <td>频道同步未开启。
 *     <tr><th>{@code INVALID_CONVERSATION}   <td>无效的会话。
 *     <tr><th>{@code TOKEN_EXPIRED}          <td>用户 token 已过期。
 *     <tr><th>{@code TOKEN_WILL_EXPIRE}      <td>用户 token 即将过期。
 *     <tr><th>{@code INVALID_PARAM}          <td>参数无效。
 *     <tr><th>{@code OPERATION_UNSUPPORTED}  <td>操作不支持。
 *     <tr><th>{@code QUERY_PARAM_REACHES_LIMIT} <td>查询参数达到限制。
 *     <tr><th>{@code USER_ALREADY_LOGIN}     <td>用户已登录。
 *     <tr><th>{@code USER_NOT_LOGIN}         <td>用户未登录。
 *     <tr><th>{@code USER_AUTHENTICATION_FAILED} <td>用户鉴权失败。
 *     <tr><th>{@code USER_ALREADY_EXIST}     <td>用户已经存在。
 *     <tr><th>{@code USER_NOT_FOUND}         <td>用户不存在。
 *     <tr><th>{@code USER_ILLEGAL_ARGUMENT}  <td>用户参数不正确。
 *     <tr><th>{@code USER_LOGIN_ANOTHER_DEVICE} <td>用户在其他设备登录。
 *     <tr><th>{@code USER_REMOVED}           <td>用户已被注销。
 *     <tr><th>{@code USER_REG_FAILED}        <td>用户注册失败。
 *     <tr><th>{@code USER_UPDATEINFO_FAILED}  <td>更新推送配置错误。
 *     <tr><th>{@code USER_PERMISSION_DENIED}  <td>用户无权限。
 *     <tr><th>{@code USER_BINDDEVICETOKEN_FAILED} <td>绑定设备 token 失败。
 *     <tr><th>{@code USER_UNBIND_DEVICETOKEN_FAILED} <td>解绑设备 token 失败。
 *     <tr><th>{@code USER_BIND_ANOTHER_DEVICE} <td>用户已在其他设备登录。
 *     <tr><th>{@code USER_LOGIN_TOO_MANY_DEVICES} <td>用户登录设备数超过限制。
 *     <tr><th>{@code USER_MUTED}             <td>用户被禁言。
 *     <tr><th>{@code USER_KICKED_BY_CHANGE_PASSWORD} <td>用户密码更新。
 *     <tr><th>{@code USER_KICKED_BY_OTHER_DEVICE} <td>用户被踢下线。
 *     <tr><th>{@code USER_ALREADY_LOGIN_ANOTHER} <td>其他用户已登录。
 *     <tr><th>{@code USER_MUTED_BY_ADMIN}     <td>用户被全局禁言。
 *     <tr><th>{@code USER_DEVICE_CHANGED}     <td>用户登录设备已变更。
 *     <tr><th>{@code USER_NOT_ON_ROSTER}      <td>非好友禁止发消息。
 *     <tr><th>{@code SERVER_NOT_REACHABLE}    <td>服务器不可达。
 *     <tr><th>{@code SERVER_TIMEOUT}          <td>请求服务超时。
 *     <tr><th>{@code SERVER_BUSY}             <td>服务器忙碌。
 *     <tr><th>{@code SERVER_UNKNOWN_ERROR}    <td>服务器未知错误。
 *     <tr><th>{@code SERVER_GET_DNSLIST_FAILED} <td>获取服务器配置信息错误。
 *     <tr><th>{@code SERVER_SERVICE_RESTRICTED} <td>当前 app 被禁用。
 *     <tr><th>{@code SERVER_DECRYPTION_FAILED} <td>服务器解密失败。
 *     <tr><th>{@code SERVER_RESPONSE_ILLEGAL} <td>服务器响应非法。
 *     <tr><th>{@code FILE_NOT_FOUND}          <td>文件未找到。
 *     <tr><th>{@code FILE_INVALID}            <td>文件异常。
 *     <tr><th>{@code FILE_UPLOAD_FAILED}      <td>上传文件错误。
 *     <tr><th>{@code FILE_DOWNLOAD_FAILED}    <td>下载文件错误。
 *     <tr><th>{@code FILE_DELETE_FAILED}      <td>删除日志文件错误。
 *     <tr><th>{@code FILE_TOO_LARGE}          <td>文件太大。
 *     <tr><th>{@code FILE_CONTENT_IMPROPER}   <td>文件内容不合规。
 *     <tr><th>{@code FILE_IS_EXPIRED}         <td>文件已过期。
 *     <tr><th>{@code MESSAGE_INVALID}         <td>消息异常。
 *     <tr><th>{@code MESSAGE_INCLUDE_ILLEGAL_CONTENT} <td>消息含有非法内容。
 *     <tr><th>{@code MESSAGE_SEND_TRAFFIC_LIMIT} <td>消息发送流量限制。
 *     <tr><th>{@code MESSAGE_ENCRYPTION_ERROR} <td>消息加密错误。
 *     <tr><th>{@code MESSAGE_RECALL_TIME_LIMIT} <td>消息撤回超时错误。
 *     <tr><th>{@code MESSAGE_EXPIRED}          <td>消息已过期。
 *     <tr><th>{@code MESSAGE_ILLEGAL_WHITELIST} <td>用户未在白名单中。
 *     <tr><th>{@code MESSAGE_EXTERNAL_LOGIC_BLOCKED} <td>发送前回调拦截。
 *     <tr><th>{@code MESSAGE_CURRENT_LIMITING} <td>消息发送频率限制。
 *     <tr><th>{@code MESSAGE_SIZE_LIMIT}       <td>消息体大小超过上限。
 *     <tr><th>{@code MESSAGE_EDIT_FAILED}      <td>消息修改失败。
 *     <tr><th>{@code GROUP_INVALID_ID}        <td>群组 ID 异常。
 *     <tr><th>{@code GROUP_ALREADY_JOINED}    <td>已在该群组中。
 *     <tr><th>{@code GROUP_NOT_JOINED}        <td>未加入该群组。
 *     <tr><th>{@code GROUP_PERMISSION_DENIED} <td>无权限的群组操作。
 *     <tr><th>{@code GROUP_MEMBERS_FULL}      <td>群组已满。
 *     <tr><th>{@code GROUP_SHARED_FILE_INVALIDID} <td>群组共享文件 ID 不合法。
 *     <tr><th>{@code GROUP_NOT_EXIST}         <td>群组不存在。
 *     <tr><th>{@code GROUP_DISABLED}          <td>群组被禁用。
 *     <tr><th>{@code GROUP_NAME_VIOLATION}    <td>群组名称无效。
 *     <tr><th>{@code GROUP_MEMBER_ATTRIBUTES_REACH_LIMIT} <td>群组成员自定义属性达到上限。
 *     <tr><th>{@code GROUP_MEMBER_ATTRIBUTES_UPDATE_FAILED} <td>设置群成员自定义属性失败。
 *     <tr><th>{@code GROUP_MEMBER_ATTRIBUTES_KEY_REACH_LIMIT} <td>群成员自定义属性 key 长度超限。
 *     <tr><th>{@code GROUP_MEMBER_ATTRIBUTES_VALUE_REACH_LIMIT} <td>群成员自定义属性 value 长度超限。
 *     <tr><th>{@code GROUP_USER_IN_BLOCKLIST} <td>用户在群组黑名单中。
 *     <tr><th>{@code CHATROOM_INVALID_ID}     <td>聊天室 ID 无效。
 *     <tr><th>{@code CHATROOM_ALREADY_JOINED} <td>已在该聊天室中。
 *     <tr><th>{@code CHATROOM_NOT_JOINED}     <td>未加入该聊天室。
 *     <tr><th>{@code CHATROOM_PERMISSION_DENIED} <td>无权限的聊天室操作。
 *     <tr><th>{@code CHATROOM_MEMBERS_FULL}   <td>聊天室已满。
 *     <tr><th>{@code CHATROOM_NOT_EXIST}      <td>聊天室不存在。
 *     <tr><th>{@code CHATROOM_OWNER_NOT_ALLOW_LEAVE} <td>聊天室所有者不允许离开。
 *     <tr><th>{@code CHATROOM_USER_IN_BLOCKLIST} <td>用户在聊天室黑名单中。
 *     <tr><th>{@code USERINFO_USERCOUNT_EXCEED} <td>获取用户属性个数超限。
 *     <tr><th>{@code USERINFO_DATALENGTH_EXCEED} <td>用户属性数据长度超限。
 *     <tr><th>{@code CONTACT_ADD_FAILED}      <td>添加联系人失败。
 *     <tr><th>{@code CONTACT_REACH_LIMIT}       <td>邀请者联系人数量达到上限。
 *     <tr><th>{@code CONTACT_REACH_LIMIT_PEER}  <td>受邀者联系人数量达到上限。
 *     <tr><th>{@code PRESENCE_PARAM_LENGTH_EXCEED}  <td>Presence 参数长度超出限制。
 *     <tr><th>{@code PRESENCE_CANNOT_SUBSCRIBE_YOURSELF} <td>不能订阅自己的状态。
 *     <tr><th>{@code TRANSLATE_PARAM_INVALID}   <td>翻译参数错误。
 *     <tr><th>{@code TRANSLATE_SERVICE_NOT_ENABLE} <td>翻译服务未启用。
 *     <tr><th>{@code TRANSLATE_USAGE_LIMIT}       <td>翻译用量达到上限。
 *     <tr><th>{@code TRANSLATE_MESSAGE_FAIL}      <td>消息翻译失败。
 *     <tr><th>{@code MODERATION_FAILED}        <td>内容审核失败。
 *     <tr><th>{@code THIRD_SERVER_FAILED}    <td>第三方服务失败。
 *     <tr><th>{@code THREAD_NOT_EXIST}         <td>子区不存在。
 *     <tr><th>{@code THREAD_ALREADY_EXIST}     <td>子区已存在。
 *     <tr><th>{@code THREAD_CREATE_MESSAGE_ILLEGAL} <td>子区创建消息非法。
 *     <tr><th>{@code PUSH_NOT_SUPPORT}         <td>第三方推送不支持。
 *     <tr><th>{@code PUSH_BIND_FAILED}         <td>绑定第三方推送 token 失败。
 *     <tr><th>{@code PUSH_UNBIND_FAILED}       <td>解绑第三方推送 token 失败。
 * </oc-restr-table>
 *
 */
public enum ACErrorCode {
    /**
     * SDK 操作成功
     */
    EM_NO_ERROR(0, "操作成功"),

    /**
     * 通用SDK 错误
     */
    GENERAL_ERROR(1, "通用SDK错误"),

    /**
     * 网络连接失败
     */
    NETWORK_ERROR(2, "网络错误"),

    /**
     * 操作数据库失败
     */
    DATABASE_ERROR(3, "数据库操作失败"),


    /**
     * 超过服务限制
     */
    EXCEED_SERVICE_LIMIT(4, "超过服务限制"),

    /**
     * 服务欠费
     */
    SERVICE_ARREARAGES(5, "服务欠费"),

    /**
     * 推送上报动作失败
     */
    PUSH_REPORT_ACTION_FAILED(6, "推送上报动作失败"),

	/**
     * 部分成功
     */
    PARTIAL_SUCCESS(7, "部分成功"),

    /**
     * 应用活跃用户数达到上限
     */
    APP_ACTIVE_NUMBER_REACH_LIMITATION(8, "应用活跃用户数达到上限"),

    /**
     * App Key 不合法
     */
    INVALID_APP_KEY(100, "App Key 不合法"),

    /**
     * 用户ID不正确
     */
    INVALID_USER_NAME(101, "用户 ID 不正确"),
    /**
     * 用户密码不正确
     */
    INVALID_PASSWORD(102, "用户密码不正确"),

    /**
     * URL不正确
     */
    INVALID_URL(103, "URL 不正确"),

    /**
     * 用户token不正确
     */
    INVALID_TOKEN(104, "用户 token 不正确"),

    /**
     * 用户ID过长
     */
    USER_NAME_TOO_LONG(105, "用户 ID 过长"),

    /**
     * 频道同步未开启
     */
    CHANNEL_SYNC_NOT_OPEN(106, "频道同步未开启"),

    /**
     * 无效的会话
     */
    INVALID_CONVERSATION(107, "无效的会话"),

    /**
     * 用户token已过期
     */
    TOKEN_EXPIRED(108, "用户 token 已过期"),

    /**
     * 用户token即将过期
     */
    TOKEN_WILL_EXPIRE(109, "用户 token 即将过期"),

    /**
     * 参数无效
     */
    INVALID_PARAM(110, "参数无效"),

    /**
     * 当前操作不支持
     */
    OPERATION_UNSUPPORTED(111, "操作不支持"),

    /**
     * 查询参数达到限制
     */
    QUERY_PARAM_REACHES_LIMIT(112, "查询参数达到限制"),

    /**
     * 用户已登录
     */
    USER_ALREADY_LOGIN(200, "用户已登录"),

    /**
     * 用户未登录
     */
    USER_NOT_LOGIN(201, "用户未登录"),

    /**
     * 用户鉴权失败
     */
    USER_AUTHENTICATION_FAILED(202, "用户鉴权失败"),

    /**
     * 用户已经存在
     */
    USER_ALREADY_EXIST(203, "用户已经存在"),

    /**
     * 用户不存在
     */
    USER_NOT_FOUND(204, "用户不存在"),

    /**
     * 用户参数不正确
     */
    USER_ILLEGAL_ARGUMENT(205, "用户参数不正确"),

    /**
     * 用户在其他设备登录
     */
    USER_LOGIN_ANOTHER_DEVICE(206, "用户在其他设备登录"),

    /**
     * 用户被注销
     */
    USER_REMOVED(207, "用户已被注销"),

    /**
     * 用户注册失败
     */
    USER_REG_FAILED(208,"用户注册失败"),

    /**
     * 更新推送配置错误
     */
    USER_UPDATEINFO_FAILED(209, "更新推送配置错误"),

    /**
     * 用户无权限
     */
    USER_PERMISSION_DENIED(210, "用户无权限"),

    /**
     * 绑定设备 token 失败
     */
    USER_BINDDEVICETOKEN_FAILED(211, "绑定设备 token 失败"),

    /**
     * 解绑设备 token 失败
     */
    USER_UNBIND_DEVICETOKEN_FAILED(212, "解绑设备 token 失败"),

    /**
     * 用户已在其他设备登录
     */
    USER_BIND_ANOTHER_DEVICE(213, "用户已在其他设备登录"),

    /**
     * 用户登录设备数超过限制
     */
    USER_LOGIN_TOO_MANY_DEVICES(214, "用户登录设备数超过限制"),

    /**
     * 用户被禁言
     */
    USER_MUTED(215, "用户被禁言"),

    /**
     * 用户密码更新
     */
    USER_KICKED_BY_CHANGE_PASSWORD(216, "用户密码更新"),

    /**
     * 用户被踢下线
     */
    USER_KICKED_BY_OTHER_DEVICE(217, "用户被踢下线"),
    /**
     * 其他用户已登录
     */
    USER_ALREADY_LOGIN_ANOTHER(218, "其他用户已登录"),
    /**
     * 用户被全局禁言
     */
    USER_MUTED_BY_ADMIN(219, "用户被全局禁言"),
    /**
     * 用户登录设备已变更
     */
    USER_DEVICE_CHANGED(220, "用户登录设备已变更"),

    /**
     * 非好友禁止发消息
     */
    USER_NOT_ON_ROSTER(221, "非好友禁止发消息"),

    /**
     * 服务器无法访问
     */
    SERVER_NOT_REACHABLE(300, "服务器不可达"),

    /**
     * 请求服务超时
     */
    SERVER_TIMEOUT(301, "请求服务超时"),

    /**
     * 服务器繁忙
     */
    SERVER_BUSY(302, "服务器忙碌"),

    /**
     * 未知的服务器错误
     */
    SERVER_UNKNOWN_ERROR(303, "服务器未知错误"),

    /**
     * 获取服务器配置信息错误
     */
    SERVER_GET_DNSLIST_FAILED(304, "获取服务器配置信息错误"),

    /**
     * 当前app被禁用
     */
    SERVER_SERVICE_RESTRICTED(305, "当前 app 被禁用"),

    /**
     * 服务器解密失败
     */
    SERVER_DECRYPTION_FAILED(306, "服务器解密失败"),

    /**
     * 服务器响应非法
     */
    SERVER_RESPONSE_ILLEGAL(309, "服务器响应非法"),

    /**
     * 文件未找到
     */
    FILE_NOT_FOUND(400, "文件未找到"),

    /**
     * 文件异常
     */
    FILE_INVALID(401, "文件异常"),

    /**
     * 上传文件错误
     */
    FILE_UPLOAD_FAILED(402, "上传文件错误"),

    /**
     * 下载文件错误
     */
    FILE_DOWNLOAD_FAILED(403, "下载文件错误"),

    /**
     * 删除日志文件错误
     */
    FILE_DELETE_FAILED(404, "删除日志文件错误"),

    /**
     * 文件过大
     */
    FILE_TOO_LARGE(405, "文件太大"),

    /**
     * 文件不合规
     */
    FILE_CONTENT_IMPROPER(406, "文件内容不合规"),

    /**
     * 文件已过期
     */
    FILE_IS_EXPIRED(407,"文件已过期"),

	/**
     * 消息异常
     */
    MESSAGE_INVALID(500, "消息异常"),

    /**
     * 消息包含非法内容
     */
    MESSAGE_INCLUDE_ILLEGAL_CONTENT(501, "消息含有非法内容"),

    /**
     * 消息发送流量限制
     */
    MESSAGE_SEND_TRAFFIC_LIMIT(502, "消息发送流量限制"),

    /**
     * 消息加密错误
     */
    MESSAGE_ENCRYPTION_ERROR(503, "消息加密错误"),
    /**
     * 消息撤回超时错误
     */
    MESSAGE_RECALL_TIME_LIMIT(504, "消息撤回超时错误"),

    /**
     * 服务未开启
     */
    SERVICE_NOT_ENABLED(505, "服务未开启"),

    /**
     * 消息已过期
     */
    MESSAGE_EXPIRED(506, "消息已过期"),
    
    /**
     * 用户不在白名单中
     */
    MESSAGE_ILLEGAL_WHITELIST(507, "用户未在白名单中"),
    /**
     * 发送前回调拦截
     */
    MESSAGE_EXTERNAL_LOGIC_BLOCKED(508, "发送前回调拦截"),

    /**
     * 消息发送频率限制
     */
    MESSAGE_CURRENT_LIMITING(509, "消息发送频率限制"),

    /**
     * 消息体大小超过上限
     */
    MESSAGE_SIZE_LIMIT(510, "消息体大小超过上限"),
    /**
     * 消息修改失败
     */
    MESSAGE_EDIT_FAILED(511,"消息修改失败"),
    /**
     * 群组Id异常
     */
    GROUP_INVALID_ID(600, "群组 ID 异常"),
    /**
     * 已在该群组中
     */
    GROUP_ALREADY_JOINED(601, "已在该群组中"),

    /**
     * 未加入该群组
     */
    GROUP_NOT_JOINED(602, "未加入该群组"),
    /**
     * 无权限的群组操作
     */
    GROUP_PERMISSION_DENIED(603, "无权限的群组操作"),

    /**
     * 群组已满
     */
    GROUP_MEMBERS_FULL(604, "群组已满"),

    /**
     * 群组共享文件 ID 不合法
     */
    GROUP_SHARED_FILE_INVALIDID(605, "群组共享文件 ID 不合法"),

    /**
     * 群组不存在
     */
    GROUP_NOT_EXIST(606, "群组不存在"),

    /**
     * 群组被禁用
     */
    GROUP_DISABLED(607, "群组被禁用"),

    /**
     * 群组名称无效
     */
    GROUP_NAME_VIOLATION(608, "群组名称无效"),
    /**
     * 群组成员自定义属性达到上限
     */
    GROUP_MEMBER_ATTRIBUTES_REACH_LIMIT(609, "群组成员自定义属性达到上限"),
    /**
     * 设置群成员自定义属性失败
     */
    GROUP_MEMBER_ATTRIBUTES_UPDATE_FAILED(610, "设置群成员自定义属性失败"),
    /**
     * 群成员自定义属性 key 长度超限
     */
    GROUP_MEMBER_ATTRIBUTES_KEY_REACH_LIMIT(611, "群成员自定义属性 key 长度超限"),
    /**
     * 群成员自定义属性 value 长度超限
     */
    GROUP_MEMBER_ATTRIBUTES_VALUE_REACH_LIMIT(612, "群成员自定义属性 value 长度超限"),
    /**
     * 用户在群组黑名单中
     */
    GROUP_USER_IN_BLOCKLIST(613,"用户在群组黑名单中"),

    /**
     * 聊天室 ID 无效
     */
    CHATROOM_INVALID_ID(700, "聊天室 ID 无效"),

    /**
     * 已在该聊天室中
     */
    CHATROOM_ALREADY_JOINED(701, "已在该聊天室中"),

    /**
     * 未加入该聊天室
     */
    CHATROOM_NOT_JOINED(702, "未加入该聊天室"),

    /**
     * 无权限的聊天室操作
     */
    CHATROOM_PERMISSION_DENIED(703, "无权限的聊天室操作"),

    /**
     * 聊天室已满
     */
    CHATROOM_MEMBERS_FULL(704, "聊天室已满"),

    /**
     * 聊天室不存在
     */
    CHATROOM_NOT_EXIST(705, "聊天室不存在"),

    /**
     * 聊天室所有者不允许离开
     */
    CHATROOM_OWNER_NOT_ALLOW_LEAVE(706, "聊天室所有者不允许离开"),
    /**
     * 用户在聊天室黑名单中
     */
    CHATROOM_USER_IN_BLOCKLIST(707,"用户在聊天室黑名单中"),
	/**
     *  获取用户属性个数超限
     */
    USERINFO_USERCOUNT_EXCEED(900,"获取用户属性个数超限"),
    /**
     *  用户属性数据长度超限
     */
    USERINFO_DATALENGTH_EXCEED(901,"用户属性数据长度超限"),
    /**
     *  添加联系人失败
     */
    CONTACT_ADD_FAILED(1000, "添加联系人失败"),
    /**
     * 邀请者联系人数量达到上限
     */
    CONTACT_REACH_LIMIT(1001, "邀请者联系人数量达到上限"),
    /**
     * 受邀者联系人数量达到上限
     */
    CONTACT_REACH_LIMIT_PEER(1002, "受邀者联系人数量达到上限"),
    /**
     * Presence 参数长度超出限制
     */
    PRESENCE_PARAM_LENGTH_EXCEED(1100, "Presence 参数长度超出限制"),
    /**
     * 不能订阅自己的状态
     */
    PRESENCE_CANNOT_SUBSCRIBE_YOURSELF(1101, "不能订阅自己的状态"),
    /**
     * 翻译参数错误
     */
    TRANSLATE_PARAM_INVALID(1110, "翻译参数错误"),
    /**
     * 翻译服务未启用
     */
    TRANSLATE_SERVICE_NOT_ENABLE(1111, "翻译服务未启用"),
    /**
     * 翻译用量达到上限
     */
    TRANSLATE_USAGE_LIMIT(1112, "翻译用量达到上限"),

    /**
     * 消息翻译失败
     */
    TRANSLATE_MESSAGE_FAIL(1113, "消息翻译失败"),
    /**
     * 内容审核失败
     */
    MODERATION_FAILED(1200, "内容审核失败"),
    /**
     * 第三方服务失败
     */
    THIRD_SERVER_FAILED(1299, "第三方服务失败"),
    /**
     * Reaction 数量达到限制
     */
    REACTION_REACH_LIMIT(1300, "Reaction 数量达到限制"),
    /**
     * Reaction 已操作过
     */
    REACTION_HAS_BEEN_OPERATED(1301, "Reaction 已操作过"),
    /**
     * Reaction 操作非法
     */
    REACTION_OPERATION_IS_ILLEGAL(1302,"Reaction 操作非法"),
    /**
     * 子区不存在
     */
    THREAD_NOT_EXIST(1400,"子区不存在"),
    /**
     * 子区已存在
     */
    THREAD_ALREADY_EXIST(1401,"子区已存在"),
    /**
     * 子区创建消息非法
     */
    THREAD_CREATE_MESSAGE_ILLEGAL(1402 ,"子区创建消息非法"),
    /**
     * 第三方推送不支持
     */
    PUSH_NOT_SUPPORT(1500,"第三方推送不支持"),
    /**
     * 绑定第三方推送 token 失败
     */
    PUSH_BIND_FAILED(1501,"绑定第三方推送 token 失败"),
    /**
     * 解绑第三方推送 token 失败
     */
    PUSH_UNBIND_FAILED(1502, "解绑第三方推送 token 失败")
    ;

    /**
     * The number held here is independent of declaration order: ordinal() matches the code only
     * for the first nine constants, and INVALID_APP_KEY has ordinal 9 but code 100. Store, send or
     * compare getErrorCode(), never ordinal(), or inserting a constant would shift the values.
     * Codes are grouped in blocks of a hundred by area: 0 to 8 general, 100s app key, token and
     * parameter checks, 200s user and login state, 300s server, 400s files, 500s messages, 600s
     * groups, 700s chat rooms, 900s user attributes, 1000s contacts, 1100s presence, translation
     * from 1110, 1200s moderation and third-party services at 1299, 1300s reactions, 1400s threads
     * and 1500s push. Numbers within a block are not always contiguous. For example, 307 and 308
     * sit unused between SERVER_DECRYPTION_FAILED (306) and SERVER_RESPONSE_ILLEGAL (309), and no
     * block starts at 800. Nothing in the enum checks that codes are unique, so a new constant
     * must take a number not already used in its block.
     */
    private int errorCode;
    /**
     * This is display text in Chinese, not a key. Branch on the constant or its code, never on
     * this string.
     */
    private String errorMessage;

    /**
     * This runs once per constant when the enum is initialised. Neither argument is validated or
     * checked for null. Both fields are private and assigned only here, so each constant's code
     * and text stay fixed for the life of the process.
     */
    ACErrorCode(int errorCode, String errorMessage){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Only EM_NO_ERROR has code 0. A test of getErrorCode() == 0 therefore treats PARTIAL_SUCCESS
     * (code 7) as a failure, so callers that accept partial results must check for 7 as well. For
     * example, SERVER_TIMEOUT returns 301 and PUSH_UNBIND_FAILED returns 1502.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * This returns the text passed to the constructor. Every declared constant passes a string
     * literal, so the result is never null.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
