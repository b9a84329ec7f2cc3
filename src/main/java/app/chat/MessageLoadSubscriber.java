/*
 * Emits, as one list, the messages of a dialog that carry a given message id, searching only the
 * 2000 rows with UNDISPOSED_FLAG 0 that have the highest sequence numbers. Each row is mapped
 * through MessageMapper, and its media constructor is converted with
 * ACMediaObject.mediaConstructorTransfer before it is added.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

public final class MessageLoadSubscriber implements FlowableOnSubscribe {

    public final ChatDao dao;
    public final long dialogId;
    public final long msgId;

    public MessageLoadSubscriber(ChatDao chatDao, long dialogId, long msgId) {
        this.dao = chatDao;
        this.dialogId = dialogId;
        this.msgId = msgId;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        String selectQuery = dao.buildSelectQuery("LMESSAGE");
        long dialogId = this.dialogId;
        long msgId = this.msgId;
        ArrayList messages = new ArrayList();
        SQLiteDatabase database = dao.getDatabase();
        // 在对话最近的2000条消息中按消息id查找
        Cursor cursor = database.rawQuery("SELECT t.* FROM (" + selectQuery +
                " WHERE UNDISPOSED_FLAG=0 AND DIALOG_ID=" + dialogId +
                " ORDER BY SEQ_NO DESC LIMIT 2000)t WHERE MSG_ID=" + msgId, null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                // The stored constructor value is overwritten with its converted form, so
                // subscribers see only the converted value.
                message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
                messages.add(message);
            }
        }
        cursor.close();
        // Exactly one list is signalled, possibly empty; this method calls neither onComplete nor
        // onError.
        emitter.onNext(messages);
    }
}
