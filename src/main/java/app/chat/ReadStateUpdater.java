package app.chat;

import android.content.ContentValues;

import io.reactivex.functions.Consumer;

public final class ReadStateUpdater implements Consumer<String> {

    public final ChatDao messageDb;
    public final int readState;
    public final long localId;

    public ReadStateUpdater(int readState, long localId, ChatDao messageDb) {
        this.messageDb = messageDb;
        this.readState = readState;
        this.localId = localId;
    }

    @Override
    public void accept(String s) {
        // Only READ_STATE changes on the row with this LOCAL_ID; the string passed to accept is
        // ignored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("READ_STATE", readState);
        String[] whereArgs = {String.valueOf(localId)};
        ChatDao.getDatabase().update("LMESSAGE", contentValues, "LOCAL_ID=?", whereArgs);
    }
}
