/*
 * Forwards new and updated SDK messages to the EventBus as MPChatEvent, with type 1 for a received
 * batch and type 2 for a single update. Nothing is posted unless some subscriber listens for
 * MPChatEvent.
 */
package app.teldetix;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.trans.listener.ACMessageListener;

import java.util.List;

import org.mp.business.event.MPChatEvent;
import org.mp.foundation.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class DefaultMessageListener implements ACMessageListener {

    private static final String TAG = "DefaultACMessageListener";

    @Override
    public void onMessageReceived(List<LMessage> msgs) {
        if(msgs==null || msgs.isEmpty())return;
        LogUtil.i(TAG,"收到 "+msgs.size()+" 条新消息");
        if(EventBus.getDefault().hasSubscriberForEvent(MPChatEvent.class)) {
            // The whole batch carries only the dialog id of its first message.
            EventBus.getDefault().post(new MPChatEvent(msgs.get(0).getDialogId(), 1, msgs));
        }
    }

    @Override
    public void onMessageUpdate(LMessage uptMsg) {
        // An update whose dialog id is not above zero is dropped.
        if(uptMsg==null || uptMsg.dialogId<=0)return;

        if(EventBus.getDefault().hasSubscriberForEvent(MPChatEvent.class)) {
            EventBus.getDefault().post(new MPChatEvent(uptMsg.dialogId, 2, uptMsg));
        }
    }
}
