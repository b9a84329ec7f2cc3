// Stand-in for WCDB's cursor type (com.tencent.wcdb.Cursor). WCDB is an encrypted SQLite with native
// code that can't run here; its cursors are Android cursors, so this is the Android interface.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
