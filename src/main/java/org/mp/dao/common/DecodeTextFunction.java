/*
 * Maps text decoded from a picked photo to a status flag and, as a side effect, routes it by
 * QrCodeUtil link type to the matching ScanCodeActivity handler. Null or empty text returns 0,
 * which NoQrCodeConsumer turns into a not-recognized toast. Any other text returns 1, even when
 * the link type matches no handler.
 */
package org.mp.dao.common;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import app.ossconfig.QrCodeUtil;

import org.mp.foundation.utils.LogUtil;

class DecodeTextFunction implements Function<String, Integer> {
    final ScanCodeActivity outer;

    DecodeTextFunction(ScanCodeActivity scanCodeActivity) {
        this.outer = scanCodeActivity;
    }

    public Integer apply(String qrCodeText) throws Exception {
        LogUtil.e("mainActivity", "qrCodeText : " + qrCodeText);
        if (TextUtils.isEmpty(qrCodeText)) {
            return 0;
        }

        Integer successFlag = 1;

        byte linkType = QrCodeUtil.getLinkType(qrCodeText);
        String binaryCode = QrCodeUtil.extractQrValue(qrCodeText);
        if (0 == linkType) {
            ScanCodeActivity.openResultPage(this.outer, qrCodeText);
        } else if (13 == linkType) {
            ScanCodeActivity.openWalletResult(this.outer, qrCodeText);
        } else {
            // Types 0 and 13 keep the raw text; for the others the extracted value replaces it
            // when non-empty, otherwise the full text is sent.
            if (!TextUtils.isEmpty(binaryCode)) {
                qrCodeText = binaryCode;
            }

            if (10 == linkType) {
               ScanCodeActivity.openUserResult(this.outer, qrCodeText);
            } else if (11 == linkType) {
               ScanCodeActivity.openGroupResult(this.outer, qrCodeText);
            } else if (12 == linkType) {
               ScanCodeActivity.openWebLoginResult(this.outer, qrCodeText);
            }
        }

        return successFlag;
    }
}
