/*
 * Sends the remaining pieces of a split long text, one on each tick of the 100 ms interval started
 * in MessageHandler.sendMessage. Piece 0 already went out as the original message, so counting
 * starts at 1. Each tick builds a new basic message with the same dialog and conversation type.
 * Example: with 3 pieces, the first two ticks send pieces 1 and 2, and the third tick disposes the
 * interval.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.business.sendmsg.ACSendMsgBean;
import com.teldetix.aclib.business.sendmsg.ACSendMsgFactory;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import org.mp.foundation.utils.ConsumerObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public final class SplitSendSubscriber extends ConsumerObserver {
    public int nextChunk = 1;
    public final LMessage message;
    public final ArrayList parts;
    public final int partCount;
    public Disposable subscription;

    public SplitSendSubscriber(int partCount, LMessage message, ArrayList parts) {
        this.partCount = partCount;
        this.message = message;
        this.parts = parts;
    }

    @Override
    public final void onNext(Object obj) {
        if (nextChunk < partCount) {
            LMessage extraMsg = ACSendMsgBean.createBasicLMessage(message.getDialogId(), (String) parts.get(nextChunk), message.getConversationType());
            ACSendMsgFactory.getInstance().sendMessage(extraMsg);
            nextChunk++;
            return;
        }
        // Disposing stops the interval, which otherwise keeps ticking without end.
        subscription.dispose();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.subscription = disposable;
    }
}
