package org.mp.dao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mindmatrix.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPUserRpc;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
