package com.teldetix.aclib.business.sendmsg;

import com.teldetix.aclib.pro.ACMediaObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * fastjson 解析 ChatMsgItem 列表用的类型引用
 */
public final class ChatMsgItemListType extends TypeReference<ArrayList<ACMediaObject.ChatMsgItem>> {
}
