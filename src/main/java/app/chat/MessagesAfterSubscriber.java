/*
 * Flowable source that loads the messages of one dialog whose row _id is at or above minId and
 * emits them as one list, oldest first. Rows are selected through ChatDao's query builder and
 * turned into beans by MessageMapper. Any row that maps to null is dropped.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.tencent.wcdb.Cursor;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public final class MessagesAfterSubscriber implements FlowableOnSubscribe<List<LMessage>> {

    public final ChatDao messageDb;
    public final long dialogId;
    public final int minId;

    public MessagesAfterSubscriber(int minId, long gid, ChatDao messageDb) {
        this.messageDb = messageDb;
        this.dialogId = gid;
        this.minId = minId;
    }

    @Override
    public void subscribe(FlowableEmitter<List<LMessage>> emitter) {
        String queryColumns = ChatDao.buildSelectQuery("LMESSAGE");
        long gid = dialogId;
        int id = minId;
        // Only rows with UNDISPOSED_FLAG 0 are included. For example, minId 50 returns _id 50, 51
        // and onward in ascending order.
        String sql = queryColumns + " WHERE UNDISPOSED_FLAG=0 AND DIALOG_ID=" + gid + " AND _id>=" + id + " ORDER BY _id ASC ";
        ArrayList<LMessage> messageArr = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                messageArr.add(message);
            }
        }
        //关闭cursor对象
        cursor.close();
        // When nothing matches, an empty list is emitted. No onComplete follows.
        emitter.onNext(messageArr);
    }
}
