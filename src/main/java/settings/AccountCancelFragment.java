/*
 * Lets the signed-in user delete their own account after typing their password. initView inflates
 * the binding, keeps the views it needs and wires the confirm button. initData then fills in the
 * account and contact lines and starts watching the password field. Tapping confirm opens a
 * confirmation dialog whose OK button stays disabled during a five-second countdown. Confirming
 * sends a self-delete request carrying the SHA-256 hash of the trimmed password. The reply is
 * handled on the main thread: success logs the user out, and any other result closes the loading
 * view and shows a toast.
 */
package settings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import app.login.LoginApi;
import app.net.UniversalHttpManager;
import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.cryptography.CryptUtils;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;

import ui.AccountCancellationBinding;

public class AccountCancelFragment extends BaseFragment {
    /**
     * Set in initView and cleared in onDestroyView; the four view fields below are taken from it.
     */
    private AccountCancellationBinding binding;
    private Button confirmButton;
    private EditText passwordInput;
    private TextView contactText;
    private TextView accountText;

    /**
     * Fragment view click handling.
     */
    private void onButtonClicked(View view) {
        // Delegates to onClick, which picks the action by view id.
        onClick(view);
    }

    private void showAccountInfo() {
        // Show account name
        String userName = UserManager.getInstance().getUserConfig().getUserName();
        // The accountNumber1 format string takes the user name as its single argument.
        this.accountText.setText(getActivity().getResources().getString(R.string.accountNumber1, userName));

        // Show phone number or email
        String phone = UserManager.getInstance().getUserConfig().getPhone();
        String email = UserManager.getInstance().getUserConfig().getEmail();
        // A phone number is preferred over an email. With language code 86 and phone 1234, the
        // line reads "+86 1234" inside the PhoneNumber1 format. With neither set, the contact line
        // is removed from the layout.
        if (!TextUtils.isEmpty(phone)) {
            contactText.setText(getActivity().getResources().getString(R.string.PhoneNumber1, "+" + UserManager.getInstance().getUserConfig().getLangCode() + " " + phone));
        } else if (!TextUtils.isEmpty(email)) {
            contactText.setText(getActivity().getResources().getString(R.string.mailNumber1, email));
        } else {
            contactText.setVisibility(View.GONE);
        }
    }

    private void watchPasswordInput() {
        // Only onTextChanged does work. On each edit the confirm button's enabled state is
        // recomputed, so it is enabled exactly when the field holds something other than
        // whitespace.
        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed with the same rule as the request body, so a password of only spaces can
                // never be submitted.
                String pwdText = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwdText)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The dialog gets title, message, OK label, Cancel label and a null fourth option; only the
     * confirm callback is supplied here.
     */
    private void showCancelDialog() {
        ((BaseActivity) getActivity()).showConfirmDialog(LocaleTimeFormatter.getStringOrError("AreYouSureLogout", R.string.AreYouDestoryAccountTitle), LocaleTimeFormatter.getStringOrError("AreYouSureLogout", R.string.AreYouDestoryAccountTitle2), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                ((BaseActivity) AccountCancelFragment.this.getActivity()).dismissConfirmDialog();
                ((BaseActivity) AccountCancelFragment.this.getActivity()).showLoading(false, false, LocaleTimeFormatter.getStringOrError("AccountCancellation", R.string.AccountCancellation));
                // Wraps the callback-style HTTP call in an Observable; whatever NetCallback
                // returns is passed on as a single item.
                Observable.create(new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                        MPUserRpc.UserSelfDeleteReq.Builder req = MPUserRpc.UserSelfDeleteReq.newBuilder();
                        // The server receives the SHA-256 digest of the trimmed password, never
                        // the raw text.
                        req.setPassword(CryptUtils.EncryptBySHA256(passwordInput.getText().toString().trim()));
                        UniversalHttpManager.getInstance().sendRequest(req.build(), MPUserRpc.UserSelfDeleteResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                emitter.onNext(response);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
                    // Hides the loading view only while the fragment is still attached. Code 0
                    // logs out even if the activity has gone, while other codes are dropped
                    // silently when there is no activity to show a toast on.
                    public void handleResponse(NetResponse response) {
                        BaseActivity activity = (BaseActivity) AccountCancelFragment.this.getActivity();
                        if (activity != null) {
                            activity.hideLoading();
                        }
                        if (response.code == 0) {
                            LoginApi.performLogout(null, true, false);
                        } else if (activity == null) {
                            return;
                        } else if (ErrorCode.ERR_PASSWORD_NOT_MATCH.getErrorCode() == response.code) {
                            Toast.makeText(AccountCancelFragment.this.getActivity(), LocaleTimeFormatter.getStringOrError("PasswordError", R.string.PasswordError), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AccountCancelFragment.this.getActivity(), R.string.NetworkError, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void accept(NetResponse response) {
                        handleResponse(response);
                    }
                }, new Consumer<Throwable>() {
                    // The error path only logs the throwable and removes the loading view; the
                    // user sees no toast.
                    public void handleError(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        BaseActivity activity = (BaseActivity) AccountCancelFragment.this.getActivity();
                        if (activity != null) {
                            activity.hideLoading();
                        }
                    }

                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });
            }
        });
        // Read after showConfirmDialog so that confirmDialog refers to the dialog just opened.
        final TextView tvConfirm = ((BaseActivity) getActivity()).confirmDialog.getTvConfirm();
        tvConfirm.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        // Counts down 5000 ms in 1000 ms ticks. Integer division truncates, so a tick at 4999 ms
        // shows "4s".
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                tvConfirm.setText(second + "s");
            }

            @Override
            public void onFinish() {
                tvConfirm.setText(LocaleTimeFormatter.getStringOrError("OK", R.string.OK));
                // The colour is resolved from the button's own context, so it does not depend on
                // the fragment still being attached when the timer finishes.
                tvConfirm.setTextColor(ContextCompat.getColor(tvConfirm.getContext(), R.color.white));
                tvConfirm.setEnabled(true);
            }
        }.start();
        // Disabled right after the timer starts, so OK cannot be tapped until onFinish re-enables
        // it and switches its colour from black to white.
        tvConfirm.setEnabled(false);
    }

    @Override
    public void initData() {
        // Runs after initView, so the view fields used by showAccountInfo and watchPasswordInput
        // are already set.
        setupHeaderView(LocaleTimeFormatter.getStringOrError("AccountCancellation", R.string.AccountCancellation));
        setHeaderViewBg(R.color.theme_background);
        showAccountInfo();
        watchPasswordInput();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        setHideHeaderView(true);

        binding = AccountCancellationBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        this.passwordInput = binding.etCancellationPwd;
        this.confirmButton = binding.btnCancellationConfirm;
        this.contactText = binding.tvPhone;
        this.accountText = binding.tvAccount;

        // Only the confirm button gets a listener; the password field is driven by the watcher
        // added in initData.
        confirmButton.setOnClickListener(v -> onButtonClicked(v));

        return rootView;
    }

    public void onClick(View v) {

        int l_id = v.getId();
        // The only id handled; clicks from any other view are ignored.
        if (l_id == R.id.btn_cancellation_confirm) {
            showCancelDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放资源，防止内存泄漏
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The home/up item triggers onBackPressed, and the event is still passed to the superclass
        // afterwards.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
