/*
 * Holds static flags, message-kind codes, persistence states and the SDK version string, all read
 * directly by name.
 */
package com.teldetix.aclib.constant;

public class SDKConstanst {
    public static boolean UN_STORAGE = false;//不开启数据库
    public static boolean STORAGE = true;//开启数据库

    public static final int CUSTOM_COMMAND_MESSAGE = 0;//自定义命令消息
    public static final int CUSTOM_STORAGE_MESSAGE = 1;//自定义普通消息，默认存储
    public static final int CUSTOM_NORMAL_MESSAGE = 2;//自定义普通消息，不存储
    public static final int CUSTOM_STATUS_MESSAGE = 3;//自定义状态消息

    public static final int MessagePersistent_NONE = 0x0;//没有持久状态，临时消息
    public static final int MessagePersistent_ISPERSISTED = 0x1;//持久消息
    /**
     * The counted value 0x3 includes the 0x1 bit, so a bitwise test for persistence also matches
     * counted messages, while 0x10 sits on its own bit.
     */
    public static final int MessagePersistent_ISCOUNTED = 0x3;//计数消息
    public static final int MessagePersistent_STATUS = 0x10;//状态消息


    public static final String SdkVersion = "1.0.0";//sdk版本

}
