/*
 * Runs as an RxJava Consumer that sets DELETE_FLAG on the LDIALOG row whose DIALOG_ID matches the
 * captured dialog id. The value it receives is cast to String and otherwise unused. The flag and
 * id are fixed at construction.
 */
package app.chat;

import android.content.ContentValues;

import io.reactivex.functions.Consumer;

public final class DeleteFlagUpdater implements Consumer {

   public final ChatDao owner;

   public final int deleteFlag;

   public final long dialogId;

   public DeleteFlagUpdater(int deleteFlag, long dialogId, ChatDao owner) {
      this.owner = owner;
      this.deleteFlag = deleteFlag;
      this.dialogId = dialogId;
   }

   @Override
   public final void accept(Object value) {
      String text = (String)value;
      ContentValues values = new ContentValues();
      values.put("DELETE_FLAG", this.deleteFlag);
      String[] args = new String[]{String.valueOf(this.dialogId)};
      // Fails with NullPointerException before any write if owner is null.
      this.owner.getClass();
      // The id is bound as a string argument to the ? placeholder and is not concatenated into the
      // SQL.
      ChatDao.getDatabase().update("LDIALOG", values, "DIALOG_ID=?", args);
   }
}
