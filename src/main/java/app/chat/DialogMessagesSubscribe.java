/*
 * Flowable source that, on each subscription, loads messages for one dialog and uin through
 * ChatDao.findMessagesByMediaType, limited by pageSize, and emits the list as one item. The query
 * runs on the subscribing thread unless a scheduler is applied.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

final public class DialogMessagesSubscribe implements FlowableOnSubscribe {
  public final long dialogId;
  public final ChatDao repository;
  public final int pageSize;
  public final long uin;

  public DialogMessagesSubscribe(ChatDao repository, long dialogId, long uin, int pageSize) {
    this.repository = repository;
    this.dialogId = dialogId;
    this.uin = uin;
    this.pageSize = pageSize;
  }

  @Override
  public void subscribe(FlowableEmitter emitter) {
    List<LMessage> data = repository.findMessagesByMediaType(dialogId, uin, pageSize);
    emitter.onNext(data);
  }
}
