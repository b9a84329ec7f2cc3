/*
 * Lets the user sign out a web session for the platform given by the int extra "type". onCreate
 * binds views, reads the type, and then fills the tip and button text with
 * ChatHelper.platformName(type), so readIntent must run before updateTexts. The logout button
 * opens a confirm dialog; confirming calls LoginApi.forceWebLogout behind a loading indicator.
 * Success finishes with result code 2 and echoes the type back, while failures show a toast and
 * keep the screen open.
 */
package org.mp.dao.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import app.chat4.ChatHelper;
import app.chat4.ChatConstants;
import app.login.LoginApi;
import org.mp.base.core.BaseActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.mpnet.ErrorCode;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.net.NetResponse;

import ui.ActivityWebLogoutBinding;

public class WebLogoutActivity extends BaseActivity {
    private TextView logoutButton;
    private TextView tipText;
    private ActivityWebLogoutBinding binding;
    /**
     * Stays 0 when the intent has no "type" extra.
     */
    private int type = 0;

    private void setupViews() {
        tipText = binding.tvLoginContent;
        logoutButton = binding.tvLogOut;
        binding.tvClose.setOnClickListener(v -> onBackClick(v));
        logoutButton.setOnClickListener(v -> onLogoutClick(v));
    }

    private void updateTexts() {
        tipText.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.web_log_out_tip), ChatHelper.platformName(type)));
        logoutButton.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.web_log_out), ChatHelper.platformName(type)));
    }

    private void onBackClick(View v) {
        close();
    }

    private void onLogoutClick(View v) {
        showLogoutConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebLogoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.background);
        setupViews();
        readIntent();
        updateTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without an intent, the default type 0 is kept.
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
    }

    private void requestLogout() {
        // The loading indicator is shown before the request, and handleLogoutResult hides it
        // first, whatever the response code.
        showLoading("");
        LoginApi.forceWebLogout()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::handleLogoutResult);
    }

    private void handleLogoutResult(NetResponse response) {
        hideLoading();
        if (ErrorCode.SUCCESS.getErrorCode() == response.code) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            // Uses the literal result code 2 rather than RESULT_OK, so callers must check for 2 to
            // see a successful logout and read "type" from the data.
            setResult(2, intent);
            finish();
        } else if (ChatConstants.sendTimeoutCode == response.code) {
            // A send timeout and every other failure show different toasts; in both cases the
            // activity stays open so the user can retry.
            Toast.makeText(this, getString(R.string.network_req_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.NetworkError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes without setting a result, so the caller receives Android's default RESULT_CANCELED.
     */
    public void close() {
        finish();
    }

    public void showLogoutConfirm() {
        // The cancel listener only dismisses the dialog; the confirm listener dismisses it and
        // then starts the logout request.
        showConfirmDialog("", String.format(LocaleTimeFormatter.getStringRes(R.string.confirm_web_log_out), ChatHelper.platformName(type)), getString(R.string.OK), getString(R.string.Cancel), new ConfirmDialog.CancelClickListener() {

            public void doCancel() {
                dismissDialog();
            }
        }, new ConfirmDialog.ConfirmClickListener() {

            public void doConfirm() {
                dismissDialog();
                requestLogout();
            }
        });
    }
}
