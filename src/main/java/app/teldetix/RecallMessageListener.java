/*
 * Posts each recalled message to the EventBus as its own MPChatEvent of type 2, the same type
 * DefaultMessageListener uses for message updates.
 */
package app.teldetix;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.trans.listener.ACRecallMessageListener;

import java.util.List;

import org.mp.business.event.MPChatEvent;
import org.mp.foundation.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class RecallMessageListener implements ACRecallMessageListener {

    private static final String TAG = "DefaultACRecallMessageListener";

    @Override
    public void onMessageRecalled(List<LMessage> revokeMsg) {
        LogUtil.d(TAG, "收到撤回通知消息");
        if(revokeMsg==null||revokeMsg.isEmpty() )
            return;
        // If no MPChatEvent subscriber is registered, recalls are dropped rather than kept for
        // later.
        if(EventBus.getDefault().hasSubscriberForEvent(MPChatEvent.class)) {
            for(int i=0;i<revokeMsg.size();i++){
                EventBus.getDefault().post(new MPChatEvent(revokeMsg.get(i).getDialogId(), 2, revokeMsg.get(i)));
            }
        }
    }




}
