/*
 * Callback for recalled messages; RecallMessageTask calls the single instance held in
 * ListenerRegistry, and only with a non-empty list.
 */
package com.teldetix.aclib.trans.listener;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import java.util.List;

public interface ACRecallMessageListener {

   //收到撤回的消息 list
   void onMessageRecalled(List<LMessage> messageList);
}
