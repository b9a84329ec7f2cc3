/*
 * Receives the save observable's flag on the main thread. When the temporary JPEG exists, it opens
 * the forward screen in mode 5 with a ShareImage pointing at that file; otherwise it shows a
 * create-failed alert.
 */
package org.mp.dao.setting;

import android.content.Intent;
import android.os.Bundle;

import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

import org.mp.dao.common.ForwardActivity;

class ShareImageConsumer implements Consumer {
    final SaveShareItemClickListener listener;

    ShareImageConsumer(SaveShareItemClickListener listener) {
        this.listener = listener;
    }

    public void shareImage(Boolean result) {
        if (result) {
            Bundle bundle = new Bundle();
            bundle.putInt("mode", 5);
            ACMediaObject.ShareImage content = new ACMediaObject.ShareImage();
            // A null saved path becomes an empty string rather than a null imageUrl.
            content.imageUrl = listener.activity.getSavedImagePath() != null ? listener.activity.getSavedImagePath() : "";
            bundle.putSerializable("data", content);
            Intent intent = new Intent(listener.activity, ForwardActivity.class);
            intent.putExtras(bundle);
            listener.activity.startActivity(intent);
        } else {
            listener.activity.showAlertDialog("", LocaleTimeFormatter.getStringOrError("CreateQrCodeFail", R.string.CreateQrCodeFail), LocaleTimeFormatter.getStringOrError("Confirm", R.string.Confirm), null);
        }
    }

    @Override
    public void accept(Object t) {
        shareImage((Boolean) t);
    }
}
