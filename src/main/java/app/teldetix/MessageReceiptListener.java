/*
 * Relays read and delivery receipts for a dialog to the EventBus as NotifyFeedback, passing the
 * raw key-value list through with 1 for read and 0 for received.
 */
package app.teldetix;

import com.teldetix.aclib.trans.listener.ACMessageReadOrReceiverListener;

import java.util.List;

import org.mp.business.event.NotifyFeedback;

import org.greenrobot.eventbus.EventBus;

public  class MessageReceiptListener implements ACMessageReadOrReceiverListener {

    @Override
    public void messageRead(Long dialogId, List keyValues) {
        EventBus.getDefault().post(new NotifyFeedback(dialogId, keyValues, 1));
    }

    @Override
    public void messageReceive(Long dialogId, List keyValues) {
        EventBus.getDefault().post(new NotifyFeedback(dialogId, keyValues, 0));

    }
}
