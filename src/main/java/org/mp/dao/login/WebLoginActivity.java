/*
 * Confirms or cancels a web login started by scanning a QR code. The scan response arrives as
 * bytes in the "data" extra; if it is missing or fails to parse, the activity finishes and
 * onCreate stops early. Otherwise a runnable is posted that switches the screen to its expired
 * state once the response's expiration time has passed, and onDestroy removes it. Confirm sends
 * the web token through LoginApi.clickOk, close and cancel both send LoginApi.cancelScan, and
 * rescan opens ScanCodeActivity. The network calls are bound to the DESTROY event, so their
 * callbacks do not run after the activity is destroyed.
 */
package org.mp.dao.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.chat4.ChatConstants;
import app.login.LoginApi;
import org.mp.base.core.BaseActivity;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPUserRpc;

import com.trello.rxlifecycle3.android.ActivityEvent;

import ui.WebLoginBinding;

public class WebLoginActivity extends BaseActivity {
    /**
     * Stays null until parseIntentData succeeds; methods reached after onCreate rely on it being
     * set.
     */
    MPUserRpc.ScanWebQrcodeResp scanResp;
    private TextView tipText;
    private TextView cancelButton;
    private TextView expiredHint;
    private TextView confirmButton;
    private TextView rescanButton;
    private WebLoginBinding binding;

    private void setupViews() {
        confirmButton = binding.tvLogin;
        rescanButton = binding.tvRestartScan;
        expiredHint = binding.tvLoginTimeOut;
        cancelButton = binding.tvCancelLogin;
        tipText = binding.tvLoginContent;
        // The close icon and the cancel button both end in cancelLogin, so both notify the server
        // before the activity finishes.
        binding.tvClose.setOnClickListener(v -> onCancelClick(v));
        cancelButton.setOnClickListener(v -> onCloseClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        rescanButton.setOnClickListener(v -> onRescanClick(v));
    }

    private void parseIntentData() {
        try {
            Intent intent = getIntent();
            byte[] data = intent.getByteArrayExtra("data");
            // A missing extra leaves scanResp null, and a parse exception is only printed, which
            // also leaves it null, so both cases end in finish().
            if (data != null) {
                scanResp = MPUserRpc.ScanWebQrcodeResp.parseFrom(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scanResp == null) {
            finish();
        }
    }

    /**
     * Returns an empty string when there is no scan response, so cancelLogin can still build its
     * request.
     */
    private String getWebToken() {
        if (scanResp == null) {
            return "";
        }
        return scanResp.getWebTokenString();
    }

    private void onCancelClick(View v) {
        cancelLogin();
    }

    private void onCloseClick(View v) {
        cancelLogin();
    }

    private void onConfirmClick(View v) {
        confirmLogin();
    }

    private void onRescanClick(View v) {
        startScan();
    }

    /**
     * Swaps confirm and cancel for rescan and the expiry hint; the close icon stays usable.
     */
    private void showExpired() {
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        rescanButton.setVisibility(View.VISIBLE);
        expiredHint.setVisibility(View.VISIBLE);
    }

    /**
     * Kept in a field so that the same instance can be posted in onCreate and cancelled in
     * onDestroy and after an expired-token response.
     */
    Runnable expireRunnable = new Runnable() {
        @Override
        public void run() {
            onTokenExpired();
        }
    };

    private void onTokenExpired() {
        showExpired();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.background);
        setupViews();
        parseIntentData();
        // Without scan data the activity is already finishing
        if (scanResp == null) {
            return;
        }
        // The expiration time is treated as seconds; for example, 60 becomes a delay of 60000 ms
        // before the expired state is shown.
        AppUtils.postOnMainThreadDelayed(expireRunnable, scanResp.getExpirationtime() * 1000);
        tipText.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.web_confirm_login), ChatHelper.platformName(scanResp.getDeviceBrand())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps showExpired from touching views after the activity
        // is gone.
        AppUtils.cancelRunnable(expireRunnable);
        binding = null;
    }

    public void cancelLogin() {
        // The activity finishes when cancelScan emits a response, whatever its code.
        LoginApi.cancelScan(getWebToken())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(res -> {
                    finish();
                });
    }

    public void confirmLogin() {
        // Reads scanResp directly; this is reachable only after onCreate found a scan response.
        // With an empty token, the dialog offers one choice that finishes and one that restarts
        // scanning.
        if (TextUtils.isEmpty(scanResp.getWebTokenString())) {
            showConfirmDialog("", getString(R.string.not_web_token), getString(R.string.OK), getString(R.string.Cancel), () -> finish(), () -> {
                startScan();
            });
        } else {
            LoginApi.clickOk(scanResp.getWebTokenString())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(res -> {
                        // Success finishes the activity. A send timeout shows a message and keeps
                        // the screen. An expired token switches to the expired state at once and
                        // cancels the timer, which is no longer needed. Any other code shows a
                        // busy message.
                        if (ErrorCode.SUCCESS.getErrorCode() == res.code) {
                            finish();
                        } else if (ChatConstants.sendTimeoutCode == res.code) {
                            showMessage(getString(R.string.RequestTimeout));
                        } else if (ErrorCode.ERR_QRCODE_TOKEN_EXPIRED.getErrorCode() == res.code) {
                            onTokenExpired();
                            AppUtils.cancelRunnable(expireRunnable);
                        } else {
                            showMessage(getString(R.string.NetworkBusy));
                        }
                    });
        }
    }

    /**
     * Finishes after launching the scanner, so this screen does not remain behind it.
     */
    public void startScan() {
        Intent intent = new Intent(this, ScanCodeActivity.class);
        startActivity(intent);
        finish();
    }
}
