/*
 * Handles taps in the QR options dialog. The tapped text is compared with the localized strings
 * for save, scan and share, and a tap matching none of them does nothing.
 */
package org.mp.dao.setting;

import android.Manifest;
import android.content.Context;

import com.mindmatrix.mp.R;

import app.permission.PermissionRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat4.LocaleTimeFormatter;

import org.mp.foundation.ui.widget.MPAlertDialog;

class SaveShareItemClickListener implements MPAlertDialog.DiaLogItemClick {
    final QrCodeShowActivity activity;
    final Context context;

    SaveShareItemClickListener(QrCodeShowActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemClick(int position, String text) {
        // Save writes or reuses the temporary JPEG on the io thread, copies it to public storage
        // in SaveImageFunction on that same thread, and reports the result on the main thread.
        if (activity.getString(R.string.SavePhoto).equals(text)) {
            activity.getSaveImageObservable().map(new SaveImageFunction(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveResultConsumer(this));
        } else if (activity.getString(R.string.ScanQrCodeTips).equals(text)) {
            // The scanner needs the camera; on denial the request shows the permission message
            // with a link to settings.
            PermissionRequest.permissionsFor(activity, Manifest.permission.CAMERA)
                    .withDeniedMessage(LocaleTimeFormatter.getStringRes(R.string.PermissionCamera), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                    .request(new ScanPermissionCallback(this));
        } else if (activity.getString(R.string.Share).equals(text)) {
            // Share skips the public copy and forwards the temporary file path itself.
            activity.getSaveImageObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShareImageConsumer(this));
        }
    }
}
