/*
 * Receives the unblock result code for a row reached through the confirm and click listeners. On
 * success, it loads a temporary dialog record for the user from DialogCache and fetches its
 * details, then accepts the request through the adapter.
 */
package org.mp.dao.contacts.view;

import androidx.annotation.NonNull;

import app.data.DialogCache;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

 class UnblockConsumer implements Consumer<Integer> {

    final BlacklistConfirmListener listener;
    UnblockConsumer(BlacklistConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(@NonNull Integer rc) throws Exception {
        // Only code 0 counts as success. Any other code shows the UnblockFail toast, and the
        // request stays pending.
        if (rc == 0) {
            LDialog dialog = DialogCache.getInstance().loadTempDialog(listener.listener.builder.getUserId());
            DialogCache.getInstance().fetchDialogDetail(dialog);
            listener.listener.adapter.addFriend(listener.listener.builder,listener.listener.position);
        } else {
            listener.listener.activity.showToast(LocaleTimeFormatter.getStringOrError("UnblockFail",R.string.UnblockFail));
        }
    }




}
