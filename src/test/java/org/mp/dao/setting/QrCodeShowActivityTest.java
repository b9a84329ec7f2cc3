/*
 * Checks that QrCodeShowActivity draws a QR image that QrCodeUtil.decodeQrCode reads back to the
 * same string. For the user's own code (page 1) the string comes from the logged-in user. For a
 * group (page 2) the string arrives as an extra, and a group whose stored detail counts 200
 * members gets its invite button disabled. The last two tests check link classification: a
 * server-issued user QR string is type 10, and a "tel:" link resolves to itself.
 */
package org.mp.dao.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPLocalRPC;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.DataRepository;
import app.data.UserManager;
import app.ossconfig.QrCodeUtil;
import server.TestServerRule;

/**
 * My QR code: the screen draws the logged-in user's QR string as a QR image, and the scanner's
 * decoder (QrCodeUtil.decodeQrCode, as QrBitmapDecoder uses it on a picked picture) reads the same
 * text back from that image, which the scanner then routes as a user link. A group's code shows
 * too, but a full group's cannot be shared.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeShowActivityTest {

    /**
     * Only the server-backed test uses this rule's logIn; the others log in locally through
     * UserManager.
     */
    @Rule
    public TestServerRule serverRule = new TestServerRule();

    @Test
    public void myQrCodeIsDrawnAndScansBackToMyLink() {
        String qrString = "https://mp.example/p/$u8Jk2Lm";
        User me = new User();
        me.uin = 424242L;
        me.nickName = "Mei";
        me.qrcodeString = qrString;
        me.smallAvatarUrl = ""; // no avatar yet, as the server gives it
        // Stores tokens and the user locally, with no server round trip, so the screen can read
        // qrcodeString from the logged-in user.
        UserManager.getInstance().saveCredentials("auth-token", "chat-token");
        UserManager.getInstance().login(me);

        Bundle extras = new Bundle();
        // Page 1 passes no QR string, so the only source for the drawn code is the user logged in
        // above.
        extras.putByte("QRCodeInfoParams.Page", (byte) 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeShowActivity.class).putExtras(extras);
        ActivityController<QrCodeShowActivity> controller = Robolectric.buildActivity(QrCodeShowActivity.class, intent).setup();
        ImageView qrImage = controller.get().findViewById(com.mindmatrix.mp.R.id.iv_qrcode_info_qrcode);

        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        // The drawn image is 600 pixels wide.
        assertEquals(600, bitmap.getWidth());
        String scanned = QrCodeUtil.decodeQrCode(bitmap);
        assertEquals(qrString, scanned);
        assertEquals(10, QrCodeUtil.getLinkType(scanned)); // a user link: opens the user's page
    }

    @Test
    public void aFullGroupsCodeShowsButCannotBeShared() {
        User me = new User();
        me.uin = 424243L;
        me.nickName = "Mo";
        me.smallAvatarUrl = "";
        UserManager.getInstance().saveCredentials("auth-token", "chat-token");
        UserManager.getInstance().login(me);
        // Saved under dialogId so the screen can look up the member count through the dialogId
        // extra.
        MPLocalRPC.LGroupChatDialogDetail group = new MPLocalRPC.LGroupChatDialogDetail();
        group.dialogId = 10000000077L;
        group.totalMemberNumber = 200;
        DataRepository.getInstance().saveGroupDetail(group);

        String qrString = "https://mp.example/g/$g77";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeShowActivity.class)
                .putExtra("QRCodeInfoParams.Page", (byte) 2)
                .putExtra("dialogId", group.dialogId)
                .putExtra("QRCodeInfoParams.Name", "Climbers")
                .putExtra("QRCodeInfoParams.Avatar.Url", "")
                .putExtra("QRCodeInfoParams.Qrcode.Str", qrString);
        QrCodeShowActivity screen = Robolectric.buildActivity(QrCodeShowActivity.class, intent).setup().get();
        ImageView qrImage = screen.findViewById(com.mindmatrix.mp.R.id.iv_qrcode_info_qrcode);
        assertEquals(qrString, QrCodeUtil.decodeQrCode(((BitmapDrawable) qrImage.getDrawable()).getBitmap()));
        // With 200 members the invite button is disabled and the tip shows the GroupMemberFull
        // text.
        assertFalse(screen.findViewById(com.mindmatrix.mp.R.id.btn_qrcode_info_invite).isEnabled());
        assertEquals(screen.getString(com.mindmatrix.mp.R.string.GroupMemberFull),
                ((TextView) screen.findViewById(com.mindmatrix.mp.R.id.tv_qrcode_info_disabletips)).getText().toString());
    }

    @Test
    public void theServersQrCodeOfAUserIsScannedAsAUserLink() {
        serverRule.logIn("13800138301");
        // Uses the QR string the server returned at log-in, not one written by the test.
        String qrString = UserManager.getInstance().getUserInfo().qrcodeString;
        assertEquals(10, QrCodeUtil.getLinkType(qrString));
    }

    @Test
    public void aScannedPhoneNumberResolvesToItself() {
        // A "tel:" link is returned unchanged.
        assertEquals("tel:10086", QrCodeUtil.resolveLinkUrl("tel:10086"));
    }
}
