/*
 * Receives the flag from DecodeTextFunction on the main thread. Only 0, meaning no text was
 * decoded, clears the loading indicator and shows the not-recognized toast; 1 leaves the indicator
 * for the routed handler to hide.
 */
package org.mp.dao.common;

import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

class NoQrCodeConsumer implements Consumer<Integer> {
    final ScanCodeActivity outer;

    NoQrCodeConsumer(ScanCodeActivity scanCodeActivity) {
        this.outer = scanCodeActivity;
    }

    public void accept(Integer result) throws Exception {
        if (0 == result.intValue()) {
            this.outer.hideLoading();
            this.outer.showToast(LocaleTimeFormatter.getStringOrError("QrCodeCanNotRecognized", R.string.QrCodeCanNotRecognized));
        }
    }
}
