package org.mp.dao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServerRule.findText;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPUserRpc;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.net.http.HttpFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.chat4.LocaleTimeFormatter;
import app.ossconfig.QrCodeUtil;
import server.TestServerRule;

/**
 * Web log-in, as far as it runs on the phone: a scanned web log-in code is routed to web log-in
 * with its token; the confirm screen (WebLoginActivity) asks to confirm the web device, turns into
 * "expired, scan again" when the code's time runs out, and scanning again goes back to the
 * scanner; without the scan's data the screen closes at once, and a code without a token is not
 * confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    /**
     * From the scanner: the web page's code, seen by the camera, opens the confirm screen for the
     * page's device; confirming logs the page in at the server, and the force log-out ends it. A
     * page cancelled on the phone stays out, and its code scanned again is refused as expired.
     */
    @Test
    public void aScannedCodeLogsTheWebPageInAndTheForceLogOutEndsIt() throws Exception {
        // each test has an application of its own, but the app's HTTP client (one a process) reads
        // the token of the application it was made with: a test before this one would leave it
        ReflectionHelpers.setStaticField(HttpFactory.class, "mHttpFactory", null);
        rule.logIn("13800000031");
        String key = rule.server.newWebLogin(4);
        WebLoginActivity confirm = scan("https://web.example/login?type=w&key=" + key);
        assertEquals("scanned", rule.server.webLoginState(key));
        assertTrue(((TextView) confirm.findViewById(R.id.tvLoginContent)).getText().toString().contains("Mac"));
        confirm.findViewById(R.id.tv_login).performClick();
        TestServerRule.await("the confirmation", confirm::isFinishing);
        assertEquals("logged in", rule.server.webLoginState(key));

        String other = rule.server.newWebLogin(1);
        WebLoginActivity cancel = scan("https://web.example/login?type=w&key=" + other);
        cancel.findViewById(R.id.tv_cancel_login).performClick();
        TestServerRule.await("the cancellation", cancel::isFinishing);
        assertEquals("cancelled", rule.server.webLoginState(other));
        // the server refuses it: the scanner says so and opens no confirm screen
        ScanCodeActivity again = showToScanner("https://web.example/login?type=w&key=" + other);
        String expired = LocaleTimeFormatter.getStringOrError("error_code_time_out", R.string.error_code_time_out);
        TestServerRule.await("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), expired) != null);
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals("logged in", rule.server.webLoginState(key));

        WebLogoutActivity logout = Robolectric.buildActivity(WebLogoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebLogoutActivity.class).putExtra("type", 4)).setup().get();
        logout.findViewById(R.id.tv_log_out).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        findText(sure.getWindow().getDecorView(), LocaleTimeFormatter.getStringOrError("OK", R.string.OK)).performClick();
        TestServerRule.await("the log-out", logout::isFinishing);
        assertEquals(2, shadowOf(logout).getResultCode());
        assertEquals("logged out", rule.server.webLoginState(key));
    }

    /**
     * Opens the scanner as the app does, shows its camera a preview frame with the QR code of the
     * link in the scanning square, and opens the screen that the scanner then starts.
     */
    private static WebLoginActivity scan(String link) throws Exception {
        ScanCodeActivity scanner = showToScanner(link);
        TestServerRule.await("the confirm screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebLoginActivity.class, next).setup().get();
    }

    private static ScanCodeActivity showToScanner(String link) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        SurfaceView surface = scanner.findViewById(R.id.qrcode_preview);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
        Point size = ReflectionHelpers.getField(scanner.getCameraManager(), "previewSize");
        Rect square = scanner.getCameraManager().getPreviewFrameRect();
        int side = Math.min(square.width(), square.height());
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, side, side);
        // the camera's frame (NV21) is landscape: its (x, y) shows the upright picture's (height - 1 - y, x)
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                int col = size.y - 1 - y - square.left;
                int row = x - square.top;
                boolean dark = col >= 0 && row >= 0 && col < side && row < side && code.get(col, row);
                frame[x + y * size.x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        return scanner;
    }

    @Test
    public void theConfirmScreenExpiresAndScansAgain() {
        User me = new User();
        me.uin = 1221L;
        me.nickName = "Wen";
        me.smallAvatarUrl = "";
        me.qrcodeString = "https://mp.example/p/$u1221";
        TestServerRule.signInWithoutServer(me);

        String scanned = "https://web.example/login?type=w&key=wt-5e1f";
        assertEquals(12, QrCodeUtil.getLinkType(scanned));
        assertEquals("wt-5e1f", QrCodeUtil.extractQrValue(scanned));

        MPUserRpc.ScanWebQrcodeResp resp = MPUserRpc.ScanWebQrcodeResp.newBuilder()
                .setWebTokenString("wt-5e1f").setExpirationtime(120).setDeviceBrand(1).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class)
                .putExtra("data", resp.toByteArray());
        WebLoginActivity screen = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        assertTrue(screen.findViewById(R.id.tv_restart_scan).getVisibility() != View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_login_time_out).getVisibility());

        screen.findViewById(R.id.tv_restart_scan).performClick();
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        WebLoginActivity empty = Robolectric.buildActivity(WebLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aCodeWithoutATokenIsNotConfirmed() {
        User me = new User();
        me.uin = 1222L;
        me.nickName = "Wu";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);

        MPUserRpc.ScanWebQrcodeResp resp = MPUserRpc.ScanWebQrcodeResp.newBuilder().setExpirationtime(120).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class)
                .putExtra("data", resp.toByteArray());
        WebLoginActivity screen = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != null && notice.isShowing()); // "no web token", nothing is sent
        assertTrue(!screen.isFinishing());
    }
}
