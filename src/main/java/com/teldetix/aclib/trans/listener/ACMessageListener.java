/*
 * Callbacks for batches of new messages and for single-message updates; MessageUpdateTask calls
 * onMessageUpdate on each non-null listener.
 */
package com.teldetix.aclib.trans.listener;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import java.util.List;

public interface ACMessageListener {

   //接收到新的消息 list
   void onMessageReceived(List<LMessage> messageList);

   //消息更新
   void onMessageUpdate(LMessage ACMessage);

}
