/*
 * Runs as an RxJava Consumer that rewrites one LDIALOG row, picked by DIALOG_ID, with a new delete
 * flag and chat flag. When the delete flag is 1 it also blanks the dialog's key material,
 * top-message fields, unread count and reference flag. The incoming value is cast to String and
 * not otherwise used.
 */
package app.chat;

import android.content.ContentValues;

import io.reactivex.functions.Consumer;

public final class DialogResetUpdater implements Consumer {

   public final ChatDao owner;

   public final int deleteFlag;

   public final int chatFlag;

   public final long dialogId;

   public DialogResetUpdater(ChatDao owner, int deleteFlag, int chatFlag, long dialogId) {
      this.owner = owner;
      this.deleteFlag = deleteFlag;
      this.chatFlag = chatFlag;
      this.dialogId = dialogId;
   }

   @Override
   public final void accept(Object value) {
      String text = (String)value;
      ContentValues values = new ContentValues();
      values.put("DELETE_FLAG", this.deleteFlag);
      // Stored as a boolean, true only when chatFlag is exactly 1; 2 or -1 both become false.
      values.put("CHAT_FLAG", this.chatFlag == 1);
      // Only deleteFlag 1 resets the extra columns. Any other value, such as 0, leaves them as
      // they are and changes just the two flags.
      if(this.deleteFlag == 1) {
         values.put("AES_KEY", "");
         values.put("AES_IV", "");
         values.put("TOP_MSG_LOCAL_ID", 0);
         values.put("TOP_MSG_STATUS", 1);
         values.put("TOP_MESSAGE_SRC_UIN", 0);
         values.put("TOP_MESSAGE_SRC_NAME", "");
         values.put("TOP_MESSAGE_POST_CONTENT", "");
         values.put("TOP_MESSAGE_PRE_CONTENT", "");
         values.put("TOP_MESSAGE_MEDIA_FLAG", Boolean.valueOf(false));
         values.put("TOP_MESSAGE_MEDIA_CONSTRUCTOR", 0);
         values.put("TOP_MESSAGE_IS_OUT", Boolean.valueOf(false));
         values.put("UNREAD_COUNT", 0);
         values.put("REFERENCE_FLAG", 0);
      }

      String[] args = new String[]{String.valueOf(this.dialogId)};
      // Fails with NullPointerException before the update if owner is null.
      this.owner.getClass();
      ChatDao.getDatabase().update("LDIALOG", values, "DIALOG_ID=?", args);
   }
}
