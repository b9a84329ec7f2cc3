/*
 * Login-password check screen shown on the way to changing the phone number. The input enables the
 * next button only while it is non-empty. Submitting validates the length locally, then sends the
 * password through UserRpcRepository; code 0 opens BindActivity, while a timeout or wrong-password
 * response shows a message in errorView. The keyboard is shown on resume and hidden on destroy,
 * and the views come from the binding inflated in initView.
 */
package app.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.ChatConstants;
import app.chat.text.BackgroundResources;
import app.chat4.LocaleTimeFormatter;
import app.user.UserRpcRepository;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.login.BindActivity;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.ui.Cells.InputCell;

import app.net.NetResponse;

import ui.ChangePhoneNumberBinding;

public class LoginPasswordFragment extends BaseFragment {
    protected InputCell passwordInput;
    protected Button nextButton;
    protected TextView errorView;
    private ChangePhoneNumberBinding binding;

    private void onNextClick(View v) {
        onSubmit();
    }


    /**
     * Validation failures return before any progress dialog or network call, so the dialog is
     * shown only when a request is actually sent.
     */
    private void verifyPassword() {
        String pwd = passwordInput.getText().toString();
        if (!validatePassword(pwd)) return;

        showLoadingProgressDialog("");

        // Results are observed on the main thread because the consumer touches views and starts an
        // activity. The progress dialog is hidden for every response code, but codes other than 0,
        // the timeout code and the password-mismatch code leave errorView unchanged.
        UserRpcRepository.getInstance().updateEncryptedPassword(pwd, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override public void accept(NetResponse response) throws Exception {
                        hideLoadingProgressDialog();
                        if (response.code == 0) {
                            Intent intent = new Intent(requireActivity(), BindActivity.class);
                            intent.putExtra("bindType", 10);
                            intent.putExtra("bindFromClassType", 8);
                            startActivity(intent);
                        } else if (ChatConstants.sendTimeoutCode == response.code) {
                            BackgroundResources.setErrorText(errorView, LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout));
                        } else if (ErrorCode.ERR_PASSWORD_NOT_MATCH.getErrorCode() == response.code) {
                            BackgroundResources.setErrorText(errorView, LocaleTimeFormatter.getStringOrError("PasswordError", R.string.PasswordError));
                        }
                    }
                });

    }

    /**
     * Returns true only for 6 to 15 characters inclusive: a 5-character password shows the length
     * error, 6 or 15 characters pass, and 16 fails. An empty value sets errorView to empty text
     * and returns false.
     */
    protected boolean validatePassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            BackgroundResources.setErrorText(errorView, "");
            return false;
        }

        if (pwd.length() < 6 || pwd.length() > 15) {
            BackgroundResources.setErrorText(errorView, LocaleTimeFormatter.getStringOrError("PasswordLengthError", R.string.PasswordLengthError));
            return false;
        }

        return true;
    }

    public void onSubmit() {
        verifyPassword();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // goBack runs for the home item, and the event still goes to super, so the return value of
        // super decides whether the item counts as handled.
        if (item.getItemId() == android.R.id.home) {
            ((BaseActivity) getActivity()).goBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("EnterLoginPwd", R.string.EnterLoginPwd));

        passwordInput.getWrapEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint(LocaleTimeFormatter.getStringOrError("PleaseInputLoginPwd", R.string.PleaseInputLoginPwd));

        // Keeps nextButton enabled exactly while the field holds text. The text is read from
        // passwordInput rather than from the Editable argument.
        passwordInput.getWrapEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwdStr = passwordInput.getText().toString();
                if (TextUtils.isEmpty(pwdStr)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        // Inflated without attaching, because the returned root is attached by the fragment
        // framework. initData and the lifecycle methods use the three view fields assigned below,
        // so they depend on this step having run.
        binding = ChangePhoneNumberBinding.inflate(inflater, container, false);
        errorView = binding.tvInfoError;
        nextButton = binding.btnNext;
        passwordInput = binding.icLoginPwdInput;

        nextButton.setOnClickListener(v -> {
            onNextClick(v);
        });

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host activity must be a BaseActivity, because this cast and the one in onResume
        // would otherwise throw. The keyboard is hidden only while both the binding and the input
        // are still set.
        if (binding != null && passwordInput != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.hideKeyboard(passwordInput.getWrapEditText());
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone; the view fields stay assigned.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusing the field first lets showKeyboard target it each time the screen resumes.
        passwordInput.getWrapEditText().requestFocus();
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showKeyboard(passwordInput.getWrapEditText());
    }
}
