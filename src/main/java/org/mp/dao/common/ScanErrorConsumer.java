/*
 * Error path of the photo-decoding pipeline: any throwable from loading, decoding or routing hides
 * the loading indicator and shows the same not-recognized toast as an empty result.
 */
package org.mp.dao.common;

import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

class ScanErrorConsumer implements Consumer<Throwable> {
    final ScanCodeActivity outer;

    ScanErrorConsumer(ScanCodeActivity scanCodeActivity) {
        this.outer = scanCodeActivity;
    }

    public void accept(Throwable throwable) throws Exception {
        this.outer.hideLoading();
        this.outer.showToast(LocaleTimeFormatter.getStringOrError("QrCodeCanNotRecognized", R.string.QrCodeCanNotRecognized));
    }
}
