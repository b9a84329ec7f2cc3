/*
 * RxJava consumer that, for any Boolean it receives, tells SDK listeners that the given messages
 * of a dialog were read, passing true.
 */
package app.chat;

import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class MessageReadConsumer implements Consumer<Boolean> {
    public final long dialogId;
    public final List messageIds;

    public MessageReadConsumer(long gid, List list) {
        this.dialogId = gid;
        this.messageIds = list;
    }

    @Override
    public void accept(Boolean aBoolean) {
        SDKListenerEventSub.getInstance().dealMessageRead(dialogId, messageIds, true);
    }
}
