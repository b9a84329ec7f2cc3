/*
 * RxJava Consumer that writes the ContentValues captured at construction into the LDIALOG table on
 * each accept call, ignoring accept's argument.
 */
package app.chat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.functions.Consumer;

final public class DialogInsertConsumer implements Consumer {
  public final ChatDao repository;
  public final ContentValues values;
  public DialogInsertConsumer(ChatDao repository, ContentValues values) {
    this.repository = repository;
    this.values = values;
  }

  @Override
  public void accept(Object contentValues) {
    // CONFLICT_REPLACE replaces a row that clashes on a unique key.
    repository.getDatabase().insertWithOnConflict("LDIALOG", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
