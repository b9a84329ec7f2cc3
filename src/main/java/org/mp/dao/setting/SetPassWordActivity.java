/*
 * Lets the user set a new login password after proving control of their phone or e-mail with a
 * one-time code. onCreate binds the views, picks the channel from the stored UserConfig (e-mail
 * only when a config exists but its phone is empty), and fills the hints, which also write the
 * address into accountText. The send button requests a code and starts a resend countdown, while
 * the three text fields keep the submit button enabled only while they look valid. Submit checks
 * the inputs again and sends code, address and new password through UserRpcRepository; verifyType
 * decides which address and request variant are used throughout.
 */
package org.mp.dao.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import app.user.UserRpcRepository;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPLoginRpc;

import app.net.NetResponse;

import ui.CheckSmsCodeBinding;

public class SetPassWordActivity extends BaseActivity {
    CheckSmsCodeBinding binding;

    TextView tipText;
    TextView accountText;
    EditText codeInput;
    EditText passwordInput;
    EditText confirmInput;
    Button submitButton;
    Button sendCodeButton;
    TextView countdownText;
    TextView errorText;
    Button switchButton;

    /**
     * Created lazily by startCountdown and kept for the activity's life; onDestroy cancels it.
     */
    private CountDownTimer countdownTimer;

    // 0: verify by SMS code; otherwise by e-mail code
    protected int verifyType = 0;

    private void bindViews() {
        tipText = binding.tvSetPwdTip;
        accountText = binding.tvUserPhone;
        codeInput = binding.etPaypasswordSmsCode;
        passwordInput = binding.editPsd;
        confirmInput = binding.editPsdAgain;
        submitButton = binding.btnPaypasswordSmsConfirm;
        sendCodeButton = binding.btnPaypasswordSmsGet;
        countdownText = binding.tvPaypasswordSmsRegetTime;
        errorText = binding.tvModifyPasswordError;
        switchButton = binding.btnToggle;

        // One watcher is shared by the code field and both password fields, so an edit in any of
        // them re-runs updateSubmitEnabled over all three.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        codeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
        binding.btnPaypasswordSmsGet.setOnClickListener(this::onSendCodeClick);
        binding.btnToggle.setOnClickListener(this::onSwitchClick);
        binding.btnPaypasswordSmsConfirm.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Switches to e-mail only when a config exists and its phone is empty; a missing config leaves
     * the default 0, and refreshHints then returns early.
     */
    private void initVerifyType() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (null != userConfig && TextUtils.isEmpty(userConfig.getPhone())) {
            verifyType = 1;
        }
    }

    private void onSendCodeClick(View v) {
        requestSendCode();
    }

    private void onSwitchClick(View v) {
        toggleVerifyType();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Both branches hide the loading dialog. On errorCode 0 they show the SmsSendCode text and
     * start the resend countdown from the server's timeout. Both branches are bound to the
     * DESTROY event, so their results are dropped once the activity is gone.
     */
    private void sendVerificationCode() {
        // The dialog is hidden only inside the response callbacks, so it stays up until a response
        // arrives.
        showLoadingProgressDialog("");
        // The phone branch passes verifyType, which is 0 here, and no address; the e-mail branch
        // sends the address currently shown in accountText, so refreshHints must have run in
        // e-mail mode first.
        if (verifyType == 0) {
            UserRpcRepository.getInstance().sendVerificationCode(verifyType).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
                @Override
                public void accept(NetResponse netResponse) {
                    hideLoadingProgressDialog();
                    if (netResponse.code == 0) {
                        MPLoginRpc.SendCodeResp authSent = ((MPLoginRpc.SendCodeResp) netResponse.data);
                        startCountdown(authSent.getTimeout());
                        Toast.makeText(SetPassWordActivity.this, R.string.SmsSendCode, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SetPassWordActivity.this, R.string.network_req_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            UserRpcRepository.getInstance().sendVerificationCodeByType("", accountText.getText().toString(), 8, 2).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
                        @Override
                        public void accept(NetResponse netResponse) {
                            hideLoadingProgressDialog();
                            if (netResponse.code == 0) {
                                MPLoginRpc.SendCodeResp authSent = ((MPLoginRpc.SendCodeResp) netResponse.data);
                                startCountdown(authSent.getTimeout());
                                Toast.makeText(SetPassWordActivity.this, R.string.SmsSendCode, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SetPassWordActivity.this, R.string.network_req_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * Sends the change request and maps the server's code to feedback: success marks the user as
     * having a login password and leaves the screen, the known error codes show a message in
     * errorText or a toast, and any other code shows a network error toast.
     */
    private void submitPasswordChange(String code, String newPassword) {
        showLoadingProgressDialog("");
        // In phone mode the number and its country code come from UserConfig; in e-mail mode the
        // country code is empty and the address is the one refreshHints wrote into accountText.
        String langCode = verifyType == 0 ? UserManager.getInstance().getUserConfig().langCode : "";
        String phone = verifyType == 0 ? UserManager.getInstance().getUserConfig().getPhone() : accountText.getText().toString();
        UserRpcRepository.getInstance().updatePassword(langCode, phone, code, newPassword, verifyType).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse netResponse) {
                hideLoadingProgressDialog();
                if (netResponse.code == 0) {
                    // Recorded locally before the screen closes, so other screens see that a login
                    // password now exists.
                    UserManager.getInstance().setLoginPwd(true);
                    Toast.makeText(SetPassWordActivity.this, LocaleTimeFormatter.getStringOrError("setPasswordSuccess", R.string.setPasswordSuccess), Toast.LENGTH_SHORT).show();
                    SetPassWordActivity.this.onBackPressed();
                } else if (ErrorCode.ERR_USER_NOT_EXIST.getErrorCode() == netResponse.code) {
                    showError(LocaleTimeFormatter.getStringOrError("UserInexist", R.string.UserInexist));
                    Toast.makeText(SetPassWordActivity.this, LocaleTimeFormatter.getStringOrError("NetworkError", R.string.NetworkError), Toast.LENGTH_SHORT).show();
                } else if (ErrorCode.ERR_USER_VALID_STR_NOT_MATCH.getErrorCode() == netResponse.code) {
                    showError(LocaleTimeFormatter.getStringOrError("PassCodeError", R.string.PassCodeError));
                } else if (ErrorCode.ERR_VERIFY_CODE_WRONG.getErrorCode() == netResponse.code ||
                        ErrorCode.ERR_PASSCODE_NOT_MATCH.getErrorCode() == netResponse.code) {
                    Toast.makeText(SetPassWordActivity.this, LocaleTimeFormatter.getStringOrError("PassCodeError", R.string.PassCodeError), Toast.LENGTH_SHORT).show();
                } else if (ErrorCode.ERR_PASSCODE_INVALID.getErrorCode() == netResponse.code) {
                    showError(LocaleTimeFormatter.getStringOrError("PassCodeInvalid", R.string.PassCodeInvalid));
                } else {
                    Toast.makeText(SetPassWordActivity.this, LocaleTimeFormatter.getStringOrError("NetworkError", R.string.NetworkError), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The timer is built only on the first call and keeps that call's length; later calls restart
     * the same timer. For a timeout of 60 it runs 60000 ms with a tick every 1000 ms, and each
     * tick shows the seconds left truncated, so 59999 ms shows 59.
     */
    private void startCountdown(int timeoutSeconds) {
        if (countdownTimer == null) {
            countdownTimer = new CountDownTimer(timeoutSeconds * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The first tick swaps the send button for the countdown label; onFinish swaps
                    // them back so a new code can be requested.
                    if (sendCodeButton.getVisibility() == View.VISIBLE) {
                        sendCodeButton.setVisibility(View.GONE);
                        countdownText.setVisibility(View.VISIBLE);
                    }
                    countdownText.setText(getString(R.string.ReGetSmsCode, "" + (int) (millisUntilFinished / 1000L)));
                }

                @Override
                public void onFinish() {
                    sendCodeButton.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                }
            };
        }
        countdownTimer.start();
    }

    /**
     * Runs on every edit: the button is enabled only when the trimmed code is non-empty and both
     * trimmed passwords pass CommonUtil.passwordValidator. Whether the two passwords match is left
     * to submit.
     */
    private void updateSubmitEnabled() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            submitButton.setEnabled(false);
            return;
        }
        String newPassword = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword) || !CommonUtil.passwordValidator(newPassword)) {
            submitButton.setEnabled(false);
            return;
        }
        String confirmPassword = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword) || !CommonUtil.passwordValidator(confirmPassword)) {
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setEnabled(true);
    }

    /**
     * An empty or null message hides the error line with INVISIBLE, so it keeps its space in the
     * layout.
     */
    public void showError(String msg) {
        if (null != errorText) {
            if (!TextUtils.isEmpty(msg)) {
                errorText.setText(msg);
                errorText.setVisibility(View.VISIBLE);
            } else {
                errorText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Length is counted in chars of the already trimmed text: "abc" (3) fails, 6 through 15 chars
     * pass, and 16 fails. Each failure shows its message through showError and makes the caller
     * stop.
     */
    protected boolean validatePassword(String newPassword) {
        if (TextUtils.isEmpty(newPassword)) {
            showError(LocaleTimeFormatter.getStringOrError("PasswordEmpty", R.string.PasswordEmpty));
            return false;
        }
        if (newPassword.length() < 6 || newPassword.length() > 15) {
            showError(LocaleTimeFormatter.getStringOrError("PasswordLengthError", R.string.PasswordLengthError));
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time: code present, new password valid, confirmation valid, the two equal; only then is the
     * request sent.
     */
    public void submit() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showError(LocaleTimeFormatter.getStringOrError("InputSmsCode", R.string.InputSmsCode));
            return;
        }
        String newPassword = passwordInput.getText().toString().trim();
        String confirmPassword = confirmInput.getText().toString().trim();
        if (!validatePassword(newPassword)) {
            return;
        }
        if (!validatePassword(confirmPassword)) {
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            showError(LocaleTimeFormatter.getStringOrError("PasswordDifferent", R.string.PasswordDifferent));
            return;
        }
        submitPasswordChange(code, newPassword);
    }

    public void requestSendCode() {
        sendVerificationCode();
    }

    /**
     * Any non-zero type goes back to 0 (phone) and 0 goes to 1 (e-mail); refreshing the hints
     * rewrites accountText, the address that later sends and submits use.
     */
    public void toggleVerifyType() {
        if (verifyType == 0) {
            verifyType = 1;
        } else {
            verifyType = 0;
        }
        refreshHints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CheckSmsCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        // Must run before refreshHints so the first hints and the account text match the chosen
        // channel.
        initVerifyType();

        initToolbar(LocaleTimeFormatter.getStringOrError("set_psd", R.string.set_psd), true);
        refreshHints();
    }

    /**
     * Shows the phone as country code, a space and the number in phone mode, or the e-mail address
     * in e-mail mode, with a matching tip and code hint. The switch button appears only when the
     * other channel has an address stored, labelled with that channel.
     */
    protected void refreshHints() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // Without a config nothing is updated, so the layout's own texts stay.
        if (null == userConfig) {
            return;
        }
        String accountInfo = String.format(LocaleTimeFormatter.getStringOrError("PhoneNumShow", R.string.PhoneNumShow), UserManager.getInstance().getUserConfig().langCode + " " + UserManager.getInstance().getUserConfig().phone);
        String tip = LocaleTimeFormatter.getStringRes(R.string.have_send_code);
        String codeInputHint = LocaleTimeFormatter.getStringRes(R.string.InputSmsCode);
        if (verifyType == 0) {
            if (TextUtils.isEmpty(userConfig.getEmail())) {
                switchButton.setVisibility(View.GONE);
            } else {
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setText(LocaleTimeFormatter.getStringRes(R.string.mailVerification));
            }
        } else {
            accountInfo = UserManager.getInstance().getUserConfig().getEmail();
            tip = LocaleTimeFormatter.getStringRes(R.string.havaSendMailCode);
            codeInputHint = LocaleTimeFormatter.getStringRes(R.string.inputMailCode);
            if (TextUtils.isEmpty(userConfig.getPhone())) {
                switchButton.setVisibility(View.GONE);
            } else {
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setText(LocaleTimeFormatter.getStringRes(R.string.mobileVerification));
            }
        }
        accountText.setText(accountInfo);
        tipText.setText(tip);
        codeInput.setHint(codeInputHint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the views after the activity is destroyed.
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
