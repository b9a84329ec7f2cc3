/*
 * Handles system-level SDK notices. Typing-state changes go straight to the EventBus as
 * NotifyInputState. Notification-bar pushes are wrapped in a PushMessageTask and handed to
 * ReceiveMessageExecutor to run.
 */
package app.teldetix;

import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.trans.listener.ACSysReceiverListener;

import app.push2.PushMessageTask;
import app.push2.ReceiveMessageExecutor;

import org.mp.business.event.NotifyInputState;
import org.mp.foundation.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class SysMessageListener implements ACSysReceiverListener {

    private static final String TAG = "DefaultSysMessageReceiverListener";

    @Override
    public void chatInput(Long dialogId, String inputUserId, boolean isInputting) {
        LogUtil.d("输入状态","dialogId"+dialogId+"===="+isInputting);
        EventBus.getDefault().post(new NotifyInputState(dialogId, inputUserId, isInputting));
    }

    @Override
    public void newMessagePush(ACPrivateChatRpc.NewMessagePushResp newMessagePushResp) {
        LogUtil.i(TAG,"通知栏的新消息推送");
        // A null push is ignored, so no task is created for it.
        if(newMessagePushResp==null){
            return;
        }
        ReceiveMessageExecutor.getInstance().execute(new PushMessageTask(newMessagePushResp));
    }
}
