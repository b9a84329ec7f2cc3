/*
 * Mutable holder for one dialog object, either left empty or filled from an LDialog when
 * constructed.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

public final class DialogHolder {

    public Object dialog;

    public DialogHolder() {
    }

    public DialogHolder(LDialog lDialog) {
        this.dialog = lDialog;
    }

}
