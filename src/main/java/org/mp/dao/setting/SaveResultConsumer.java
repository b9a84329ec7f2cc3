/*
 * Final step of the save-photo chain, run on the main thread. True shows a short success toast;
 * false opens the activity's alert with a try-later message and a confirm button.
 */
package org.mp.dao.setting;

import android.widget.Toast;

import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

class SaveResultConsumer implements Consumer {
    final SaveShareItemClickListener listener;

    SaveResultConsumer(SaveShareItemClickListener listener) {
        this.listener = listener;
    }

    public void handleSaveResult(Boolean result) {
        if (result) {
            Toast.makeText(listener.activity, LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
        } else {
            listener.activity.showAlertDialog("", LocaleTimeFormatter.getStringOrError("SaveFailTryLater", R.string.SaveFailTryLater), LocaleTimeFormatter.getStringOrError("Confirm", R.string.Confirm), null);
        }
    }

    @Override
    public void accept(Object t) {
        // Each item is cast to Boolean, which SaveImageFunction supplies.
        handleSaveResult((Boolean) t);
    }
}
