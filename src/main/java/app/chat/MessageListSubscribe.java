/*
 * Flowable source that, on subscription, loads the messages of one dialog from one SRC_UIN and
 * emits them as one list, newest _id first. It keeps only rows whose UNDISPOSED_FLAG and
 * BURN_AFTER_READING_FLAG are 0 and whose SENDER_CATEGORY is not 1.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.tencent.wcdb.Cursor;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

final public class MessageListSubscribe implements FlowableOnSubscribe {

  public final long dialogId;
  public final ChatDao repository;
  public final long uin;

  public MessageListSubscribe(ChatDao repository, long dialogId, long uin) {
    this.repository = repository;
    this.dialogId = dialogId;
    this.uin = uin;
  }

  @Override
  public void subscribe(FlowableEmitter emitter) {
    String queryTemplate = ChatDao.buildSelectQuery("LMESSAGE");
    StringBuilder sb = new StringBuilder();
    sb.append(queryTemplate);
    // The ids are longs appended as decimal text, so dialogId 42 and uin 7 give DIALOG_ID=42 and
    // SRC_UIN=7 and need no quoting.
    sb.append(" WHERE DIALOG_ID=").append(dialogId);
    sb.append(" AND UNDISPOSED_FLAG=0");
    sb.append(" AND SRC_UIN=").append(uin);
    sb.append(" AND BURN_AFTER_READING_FLAG=0");
    sb.append(" AND SENDER_CATEGORY!=1");
    sb.append(" ORDER BY _id DESC ");
    List<LMessage> result = new ArrayList<>();
    Cursor cursor = ChatDao.getDatabase().rawQuery(sb.toString(), null);
    while (cursor.moveToNext()) {
      LMessage localMessage = MessageMapper.fromCursor(cursor);
      // Rows for which MessageMapper returns null are skipped.
      if (localMessage != null)
        result.add(localMessage);
    }
    // The cursor is closed before emitting, so it is not held while subscribers handle the list.
    cursor.close();
    emitter.onNext(result);
  }
}
