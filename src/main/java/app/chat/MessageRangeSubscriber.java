/*
 * Supplies an RxJava Flowable with one dialog's messages in a half-open sequence range. On
 * subscription it queries LMESSAGE through ChatDao, maps each row with MessageMapper, converts its
 * media constructor, and emits the whole list once.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.tencent.wcdb.Cursor;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public final class MessageRangeSubscriber implements FlowableOnSubscribe<List<LMessage>> {
  public final long dialogId;
  public final long seqEnd;
  public final long seqStart;
  public final ChatDao dbManager;

  /**
   * Parameter order is end before start, so callers must pass seqEnd ahead of seqStart.
   */
  public MessageRangeSubscriber(ChatDao dbManager, long dialogId, long seqEnd, long seqStart) {
    this.dbManager = dbManager;
    this.dialogId = dialogId;
    this.seqEnd = seqEnd;
    this.seqStart = seqStart;
  }

  @Override public final void subscribe(FlowableEmitter<List<LMessage>> e) {
    String sql = dbManager.buildSelectQuery("LMESSAGE");
    long localDialogId = dialogId;
    long localSeqEnd = seqEnd;
    long localSeqStart = seqStart;
    List<LMessage> messages = new ArrayList<>();
    // Selects rows with seqStart <= SEQ_NO < seqEnd that have UNDISPOSED_FLAG 0, newest first. For
    // example, start 10 and end 20 gives SEQ_NO 19 down to 10. A start at or above the end gives
    // an empty list.
    Cursor cursor = dbManager.getDatabase().rawQuery(sql
        + " WHERE "
        + "UNDISPOSED_FLAG" + "=0 AND "
        + "DIALOG_ID" + "=" + localDialogId + " AND "
        + "SEQ_NO" + "<" + localSeqEnd + " AND "
        + "SEQ_NO" + ">=" + localSeqStart
        + " ORDER BY " + "SEQ_NO" + " DESC ", null);
    while (cursor.moveToNext()) {
      LMessage message = MessageMapper.fromCursor(cursor);
      if (message != null) {
        message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
        messages.add(message);
      }
    }
    cursor.close();
    // Emits exactly one list, which may be empty, after the cursor is closed.
    e.onNext(messages);
  }
}
