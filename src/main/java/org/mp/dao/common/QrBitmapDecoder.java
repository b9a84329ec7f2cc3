/*
 * Loads the picked image as a bitmap sampled toward 400×400, decodes QR text from it and emits
 * that text as one item for DecodeTextFunction.
 */
package org.mp.dao.common;

import android.graphics.Bitmap;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.ossconfig.QrCodeUtil;

import image.BitmapUtil;

import org.mp.foundation.ui.imagepicker.bean.ImageItem;

class QrBitmapDecoder implements ObservableOnSubscribe<String> {
    final ImageItem item;
    final ScanCodeActivity outer;

    QrBitmapDecoder(ScanCodeActivity scanCodeActivity, ImageItem imageItem) {
        this.outer = scanCodeActivity;
        this.item = imageItem;
    }

    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        Bitmap tmpBmp = BitmapUtil.decodeSampledBitmap(this.item.path, 400, 400);
        // A missing or recycled bitmap emits an empty string rather than an error, so the flow
        // ends in the not-recognized toast and not in the error consumer.
        if (null == tmpBmp || tmpBmp.isRecycled()) {
            emitter.onNext("");
            return;
        }

        String characterSet = QrCodeUtil.decodeQrCode(tmpBmp);
        // The bitmap is recycled as soon as its text is read, because nothing downstream uses it.
        tmpBmp.recycle();
        emitter.onNext(characterSet);
    }
}
