/*
 * RxJava consumer that ignores its string and sets the receive, send and read state columns to one
 * value on the LMESSAGE rows with a matching LOCAL_ID.
 */
package app.chat;

import android.content.ContentValues;

import io.reactivex.functions.Consumer;

public final class MessageStateUpdater implements Consumer<String> {

    public final ChatDao messageDb;
    public final long localId;
    public final int state;

    public MessageStateUpdater(int state, long localId, ChatDao messageDb) {
        this.messageDb = messageDb;
        this.localId = localId;
        this.state = state;
    }

    @Override
    public void accept(String s) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("RECEIVE_STATE", state);
        contentValues.put("SEND_STATE", state);
        contentValues.put("READ_STATE", state);
        // The local id is passed as a bound argument. If no row matches, the update changes
        // nothing.
        String[] whereArgs = {String.valueOf(localId)};
        ChatDao.getDatabase().update("LMESSAGE", contentValues, "LOCAL_ID=?", whereArgs);
    }
}
