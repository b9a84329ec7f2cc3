/*
 * RxJava consumer that ignores the string it receives and marks messages of one dialog as read
 * state 1 in the LMESSAGE table.
 */
package app.chat;

import com.teldetix.aclib.pro.ACMediaObject;

import io.reactivex.functions.Consumer;

public final class DialogReadMarker implements Consumer<String> {
    public final ChatDao messageDb;
    public final long dialogId;

    public DialogReadMarker(ChatDao messageDb, long dialogId) {
        this.messageDb = messageDb;
        this.dialogId = dialogId;
    }

    @Override
    public void accept(String s) {
        // Rows already at state 1 or 3 are skipped. Audio messages are skipped too, unless their
        // burn-after-reading flag is 1.
        String sql = "update LMESSAGE set READ_STATE = 1 where READ_STATE != 1 and READ_STATE != 3 and DIALOG_ID = " + dialogId
                + " and  ( MEDIA_CONSTRUCTOR != " + ACMediaObject.Audio.constructor + " or BURN_AFTER_READING_FLAG = 1)";
        ChatDao.getDatabase().execSQL(sql);
    }
}
