/*
 * Lets the user set a new password, with or without first entering the current one, and sends it
 * through UserRpcRepository. onCreate inflates the binding, wires the fields and the submit
 * button, then reads the intent's changeType flag into verifyOldPassword; when that flag is false
 * the old-password row is hidden and skipped by every check. Focus loss and submit both run fields
 * through validateField in the order old, new, confirm, stop at the first failure and write its
 * message to the shared error label, while any text edit clears that label. A success response
 * shows a success dialog and finishes the activity 1.5 seconds later unless it is destroyed first.
 */
package org.mp.dao.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.ui.common.ImageTipDialog;

import app.data.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.ErrorCode;

import ui.ModifyPasswordBinding;

import app.user.UserRpcRepository;

import app.chat4.AppUtils;
import app.chat4.ChatConstants;
import app.chat4.LocaleTimeFormatter;

public class ModifyPasswordActivity extends BaseActivity {

    private ModifyPasswordBinding binding;
    private TextView oldPwdLabel;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView errorText;
    private Button submitButton;
    private ImageTipDialog progressDialog;

    /**
     * Intent extra key read in onCreate; a missing extra defaults to true, so the old password is
     * required unless the caller passes false.
     */
    public static String changeTypeKey = "changeType";
    /**
     * Decides which fields are validated, which field gets the keyboard first and which value goes
     * in the old-password slot of the request.
     */
    private boolean verifyOldPassword = true;

    /**
     * Fields must be assigned before setupTextWatchers runs, because it attaches listeners to
     * these same EditText references.
     */
    private void bindViews() {
        oldPwdLabel = binding.tvOldPwd;
        oldPwdEdit = binding.etOldPwd;
        newPwdEdit = binding.etNewPwd;
        confirmPwdEdit = binding.etNewPwd2;
        errorText = binding.tvError;
        submitButton = binding.btnConfirm;
        setupTextWatchers();
    }

    /**
     * Kept as a field so onDestroy can cancel this same instance; otherwise the 1500 ms delayed
     * post could still call finish after the activity is destroyed.
     */
    private Runnable dismissAndFinish = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        }
    };

    /**
     * The dialog is built once and reused on later successes; cancelling it dismisses and finishes
     * at once, without waiting for the delayed runnable.
     */
    private void showSuccessDialog() {
        if (progressDialog == null) {
            progressDialog = new ImageTipDialog(this, R.string.setSuccess, R.drawable.set_success);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog.dismiss();
                    finish();
                }
            });
        }
        progressDialog.show();
    }

    /**
     * Runs only when a field loses focus. It re-checks the fields above the one that lost focus so
     * the label shows the first invalid field in form order. Example: leaving the confirm field
     * with old "secret1" and new "abc" passes the old check, fails the new one on length, shows
     * PasswordLengthError and returns before the label is cleared.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            String oldPassword = oldPwdEdit.getText().toString().trim();
            String newPassword = newPwdEdit.getText().toString().trim();
            String confirmPassword = confirmPwdEdit.getText().toString().trim();
            if (verifyOldPassword && v.getId() == R.id.et_modify_password_oldpwd &&
                    !validateField(oldPassword, LocaleTimeFormatter.getStringOrError("OriginalPasswordEmpty", R.string.OriginalPasswordEmpty))) {
                return;
            }
            // For the new-password field, the old password is checked first only when
            // verifyOldPassword is true; a failure in either check returns.
            if (v.getId() == R.id.et_modify_password_newpwd &&
                    !((!verifyOldPassword || validateField(oldPassword, LocaleTimeFormatter.getStringOrError("OriginalPasswordEmpty", R.string.OriginalPasswordEmpty))) && validateField(newPassword, LocaleTimeFormatter.getStringOrError("input_new_psd", R.string.input_new_psd)))) {
                return;
            }
            if (v.getId() == R.id.et_modify_password_newpwd2) {
                if (verifyOldPassword && !validateField(oldPassword, LocaleTimeFormatter.getStringOrError("OriginalPasswordEmpty", R.string.OriginalPasswordEmpty))) return;
                if (!(validateField(newPassword, LocaleTimeFormatter.getStringOrError("input_new_psd", R.string.input_new_psd)) && validateField(confirmPassword, LocaleTimeFormatter.getStringOrError("input_new_psd_again", R.string.input_new_psd_again)))) {
                    return;
                }
            }
            // Reached when every checked field passes or the view matches none of the three ids;
            // the label becomes visible but blank.
            showError("");
        }
    }

    /**
     * The checks run in a fixed order and each returns on failure, so only the first problem is
     * shown. The equality test runs last. Example: new "abc123" and confirm "abc124" both pass
     * validateField, equals fails, and two_new_psd_diff is shown.
     */
    private void submit() {
        String oldPassword = oldPwdEdit.getText().toString().trim();
        String newPassword = newPwdEdit.getText().toString().trim();
        String confirmPassword = confirmPwdEdit.getText().toString().trim();
        if (verifyOldPassword && !validateField(oldPassword, LocaleTimeFormatter.getStringOrError("OriginalPasswordEmpty", R.string.OriginalPasswordEmpty))) return;
        if (!validateField(newPassword, LocaleTimeFormatter.getStringOrError("input_new_psd", R.string.input_new_psd))) return;
        if (!validateField(confirmPassword, LocaleTimeFormatter.getStringOrError("input_new_psd_again", R.string.input_new_psd_again))) return;
        if (!newPassword.equals(confirmPassword)) {
            showError(LocaleTimeFormatter.getStringOrError("two_new_psd_diff", R.string.two_new_psd_diff));
            return;
        }
        showLoadingDialog(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));
        // When the old password is not required, the new password is passed in both arguments.
        // Results are delivered on the main thread so the views can be touched, and
        // bindUntilEvent(DESTROY) stops delivery once the activity is destroyed.
        UserRpcRepository.getInstance()
            .updateEncryptedPassword(verifyOldPassword ? oldPassword : newPassword, newPassword)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new Consumer<NetResponse>() {
                @Override
                public void accept(NetResponse result) {
                    hideLoading();
                    // Code 0 is success: the dialog is shown, the user manager's login-password
                    // flag is set to true, and finish is scheduled. The timeout and
                    // password-mismatch codes get their own messages, and every other code gets
                    // the generic failure text.
                    if (result.code == 0) {
                        showSuccessDialog();
                        UserManager.getInstance().setLoginPwd(true);
                        AppUtils.postOnMainThreadDelayed(dismissAndFinish, 1500);
                    } else if (ChatConstants.sendTimeoutCode == result.code) {
                        showError(LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout));
                    } else if (ErrorCode.ERR_PASSWORD_NOT_MATCH.getErrorCode() == result.code) {
                        showError(LocaleTimeFormatter.getStringOrError("PasswordError", R.string.PasswordError));
                    } else {//修改失败
                        showError(LocaleTimeFormatter.getStringOrError("UpdateFail", R.string.UpdateFail));
                    }
                }
            });
    }

    /**
     * Cancels the pending finish so it cannot run after destroy, and drops the binding so its
     * views are no longer referenced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.cancelRunnable(dismissAndFinish);
        binding = null;
    }

    /**
     * The v == submitButton test always holds here, because the listener is attached only to
     * submitButton.
     */
    private void setupSubmitListener() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submitButton) {
                    submit();
                }
            }
        };
        submitButton.setOnClickListener(l);
    }

    /**
     * One watcher and one focus listener are shared by all three fields, so typing in any field
     * clears the error and each field's focus loss goes through the same checks.
     */
    private void setupTextWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showError("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        oldPwdEdit.addTextChangedListener(watcher);
        newPwdEdit.addTextChangedListener(watcher);
        confirmPwdEdit.addTextChangedListener(watcher);

        View.OnFocusChangeListener listener = (v, hasFocus) -> onPasswordFocusChanged(v, hasFocus);
        oldPwdEdit.setOnFocusChangeListener(listener);
        newPwdEdit.setOnFocusChangeListener(listener);
        confirmPwdEdit.setOnFocusChangeListener(listener);
    }

    /**
     * The null check covers calls made before bindViews has assigned the label. An empty message
     * still leaves the label visible, only blank.
     */
    public void showError(String message) {
        if (errorText != null) {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes already-trimmed text. Empty input shows the caller's tip; otherwise the length must be
     * 6 to 15 inclusive, and then CommonUtil.passwordValidator must accept it. Example: "abc12"
     * has length 5 and shows PasswordLengthError; "abc1234" passes the length check and depends on
     * the validator. Each failure writes its message and returns false.
     */
    protected boolean validateField(String password, String emptyPasswordTip) {
        if ((!TextUtils.isEmpty(password))) {
            if (password.length() >= 6 && password.length() <= 15) {
                if (CommonUtil.passwordValidator(password)) {
                    return true;
                } else {
                    showError(LocaleTimeFormatter.getStringRes(R.string.setPassWordTip2));
                    return false;
                }
            } else {
                showError(LocaleTimeFormatter.getStringOrError("PasswordLengthError", R.string.PasswordLengthError));
                return false;
            }
        } else {
            showError(emptyPasswordTip);
            return false;
        }
    }

    /**
     * The binding must be inflated before bindViews. The intent flag is read before the keyboard
     * task is posted, and the 50 ms delay gives the layout time before focus goes to the first
     * visible field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ModifyPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        initToolbar(LocaleTimeFormatter.getStringOrError("set_psd", R.string.set_psd), true);
        setupSubmitListener();
        verifyOldPassword = getIntent().getBooleanExtra(changeTypeKey, true);
        if(!verifyOldPassword){
            oldPwdLabel.setVisibility(View.GONE);
            oldPwdEdit.setVisibility(View.GONE);
        }
        AppUtils.postOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(verifyOldPassword ? oldPwdEdit: newPwdEdit);
            }
        }, 50);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is routed through onBackPressed; the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
