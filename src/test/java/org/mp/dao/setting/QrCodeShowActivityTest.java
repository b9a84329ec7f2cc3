package org.mp.dao.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.UserManager;
import app.ossconfig.QrCodeUtil;

/**
 * My QR code: the screen draws the logged-in user's QR string as a QR image, and the scanner's
 * decoder (QrCodeUtil.decodeQrCode, as QrBitmapDecoder uses it on a picked picture) reads the same
 * text back from that image, which the scanner then routes as a user link.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeShowActivityTest {

    @Test
    public void myQrCodeIsDrawnAndScansBackToMyLink() {
        String qrString = "https://mp.example/p/$u8Jk2Lm";
        User me = new User();
        me.uin = 424242L;
        me.nickName = "Mei";
        me.qrcodeString = qrString;
        me.smallAvatarUrl = ""; // no avatar yet, as the server gives it
        UserManager.getInstance().saveCredentials("auth-token", "chat-token");
        UserManager.getInstance().login(me);

        Bundle extras = new Bundle();
        extras.putByte("QRCodeInfoParams.Page", (byte) 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeShowActivity.class).putExtras(extras);
        ActivityController<QrCodeShowActivity> controller = Robolectric.buildActivity(QrCodeShowActivity.class, intent).setup();
        ImageView qrImage = controller.get().findViewById(com.mindmatrix.mp.R.id.iv_qrcode_info_qrcode);

        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        assertEquals(600, bitmap.getWidth());
        String scanned = QrCodeUtil.decodeQrCode(bitmap);
        assertEquals(qrString, scanned);
        assertEquals(10, QrCodeUtil.getLinkType(scanned)); // a user link: opens the user's page
    }
}
