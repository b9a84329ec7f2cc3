/*
 * Flowable source that looks up one message by local id, passing 0 as the first key. It emits the
 * message, or an error when the lookup returns null.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class MessageByIdSubscriber implements FlowableOnSubscribe<LMessage> {

    public final ChatDao messageDb;
    public final long localId;

    public MessageByIdSubscriber(ChatDao messageDb, long localId) {
        this.messageDb = messageDb;
        this.localId = localId;
    }

    @Override
    public void subscribe(FlowableEmitter<LMessage> emitter) {
        LMessage message = messageDb.findMessage(0L, localId);
        if (message != null) {
            // Only onNext is signalled and never onComplete, so subscribers get one item without
            // completion.
            emitter.onNext(message);
        } else {
            emitter.onError(new Throwable("message is null"));
        }
    }
}
