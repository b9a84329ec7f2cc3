/*
 * RxJava consumer that, for any Boolean it receives, reports the given messages of a dialog to SDK
 * listeners, passing false as the read flag.
 */
package app.chat;

import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class MessageUnreadConsumer implements Consumer<Boolean> {
    public final long dialogId;
    public final List messageIds;

    public MessageUnreadConsumer(long gid, List list) {
        this.dialogId = gid;
        this.messageIds = list;
    }

    @Override
    public void accept(Boolean aBoolean) {
        SDKListenerEventSub.getInstance().dealMessageRead(dialogId, messageIds, false);
    }
}
