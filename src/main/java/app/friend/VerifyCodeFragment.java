/*
 * Collects a verification code from the user to help the friend given as "userId" recover a
 * password. initData reads the friend id, shows a tip naming the friend, and sets the input to
 * numeric entry. submitCode trims and checks the code, then sends a recovery request carrying the
 * friend id and the code. On success it opens CodeSentFragment with the friend's name and the
 * code. Known error codes map to messages in the error view, and the hasError flag lets the text
 * watcher hide that message on the next edit. Pending requests are held in disposables and cleared
 * when the view is destroyed.
 */
package app.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.net.UniversalHttpManager;
import app.net.NetResponse;
import app.user2.ContactsManager;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.ui.Cells.InputCell;

import ui.FriendConfirmSendCodeBinding;

public class VerifyCodeFragment extends BaseFragment {
    private FriendConfirmSendCodeBinding binding;
    private InputCell codeInput;
    private Button submitButton;
    private TextView tipsView;
    private TextView errorView;
    /**
     * Tracks whether errorView currently shows a message, so edits clear it only when one is
     * visible.
     */
    private boolean hasError = false;
    /**
     * Stays 0 until initData finds an arguments bundle.
     */
    private long friendUserId;
    /**
     * Holds the request subscription so onDestroyView can drop it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private void onSubmitClick(View view) {
        submitCode();
    }

    /**
     * A non-empty message is shown and sets hasError. An empty or null message hides the view with
     * INVISIBLE, which keeps its layout space, and clears the flag. Nothing happens if errorView
     * is not yet assigned.
     */
    private void showError(String message) {
        TextView textView = this.errorView;
        if (textView != null) {
            if (!TextUtils.isEmpty(message)) {
                this.errorView.setText(message);
                this.errorView.setVisibility(View.VISIBLE);
                this.hasError = true;
                return;
            }
            textView.setVisibility(View.INVISIBLE);
            this.hasError = false;
        }
    }

    private boolean isCodeValid(String code) {
        if (TextUtils.isEmpty(code)) {
            showError(LocaleTimeFormatter.getStringOrError("PassCodeEmpty",
                    R.string.PassCodeEmpty));
            return false;
        }
        return true;
    }

    /**
     * Picks the alias, then the nickname, then ChatHelper.buildEncryptedSid of the contact's uin
     * when both are empty. An unknown contact yields an empty string.
     */
    private String resolveFriendName() {
        User contact = ContactsManager.getInstance().getUser(this.friendUserId);
        if (contact != null) {
            String name = contact.alias;
            if (TextUtils.isEmpty(name)) {
                name = contact.nickName;
                if (TextUtils.isEmpty(name)) {
                    return ChatHelper.buildEncryptedSid(contact.uin);
                }
            }
            return name;
        }
        return "";
    }

    public void submitCode() {
        ((BaseActivity) getActivity()).hideKeyboard(this.codeInput.getWrapEditText());
        // Trimming turns a whitespace-only entry into an empty string, which isCodeValid rejects.
        final String code = this.codeInput.getText().toString().trim();
        // Only emptiness is checked here. The numeric input type and the length cap come from the
        // setup in initData.
        if (!isCodeValid(code)) {
            return;
        }
        showLoadingProgressDialog("");
        // Adding the subscription to disposables lets onDestroyView cancel the result handling
        // once the view is gone.
        this.disposables.add(Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter observableEmitter) {
                MPUserRpc.HelpFriendRecoverPasswordReq.Builder builder = MPUserRpc.HelpFriendRecoverPasswordReq.newBuilder();
                builder.setFriendUserId(VerifyCodeFragment.this.friendUserId);
                builder.setVerificationCode(code);
                UniversalHttpManager.getInstance().sendRequest(builder.build(),
                        MPUserRpc.HelpFriendRecoverPasswordResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                observableEmitter.onNext(response);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    public void accept(NetResponse response) {
                        VerifyCodeFragment.this.hideLoadingProgressDialog();
                        // On success the friend's display name and the submitted code travel as
                        // "name" and "result", which CodeSentFragment formats into its message.
                        if (response.code == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", VerifyCodeFragment.this.resolveFriendName());
                            bundle.putString("result", code);
                            CodeSentFragment codeSentFragment = new CodeSentFragment();
                            codeSentFragment.setArguments(bundle);
                            ((BaseActivity) VerifyCodeFragment.this.getActivity()).showFragment(codeSentFragment, CodeSentFragment.class.getSimpleName());
                            return;
                        } else if (ChatHelper.handleSendTimeout(VerifyCodeFragment.this.getActivity(),
                                response.code)) {
                        } else {
                            // Each recognised error code shows its own message. A code matching
                            // none of them leaves the error view as it was.
                            if (response.code == ErrorCode.ERR_USER_NOT_EXIST.getErrorCode()) {
                                VerifyCodeFragment.this.showError(LocaleTimeFormatter.getStringOrError("AccountInexist",
                                        R.string.AccountInexist));
                            } else if (response.code == ErrorCode.ERR_USER_CONTACT_TIME_NOT_ENOUGH.getErrorCode()) {
                                VerifyCodeFragment.this.showError(LocaleTimeFormatter.getStringOrError("FriendConfirmOver7Day",
                                        R.string.FriendConfirmOver7Day));
                            } else if (response.code == ErrorCode.ERR_USER_ALREADY_HELP.getErrorCode()) {
                                VerifyCodeFragment.this.showError(LocaleTimeFormatter.getStringOrError("FriendConfirmHelped",
                                        R.string.FriendConfirmHelped));
                            } else if (response.code == ErrorCode.ERR_USER_HELP_TIMES_USED_UP.getErrorCode()) {
                                VerifyCodeFragment.this.showError(LocaleTimeFormatter.getStringOrError("FriendConfirmHelpOutOfLimit",
                                        R.string.FriendConfirmHelpOutOfLimit));
                            } else if (response.code == ErrorCode.ERR_PASSCODE_INVALID.getErrorCode()) {
                                VerifyCodeFragment.this.showError(LocaleTimeFormatter.getStringOrError("PassCodeInvalid",
                                        R.string.PassCodeInvalid));
                            } else if (response.code == ErrorCode.ERR_VERIFY_CODE_WRONG.getErrorCode()) {
                                VerifyCodeFragment.this.showError(LocaleTimeFormatter.getStringOrError("PassCodeError",
                                        R.string.PassCodeError));
                            }
                        }
                    }

                    @Override
                    public void accept(Object obj) {
                        accept((NetResponse) obj);
                    }
                }));
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("SendCode", R.string.SendCode));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getLong returns 0 if the "userId" key is absent.
            this.friendUserId = arguments.getLong("userId");
        }
        this.tipsView.setText(String.format(LocaleTimeFormatter.getStringOrError("FriendConfirmSendCodeTips",
                R.string.FriendConfirmSendCodeTips), resolveFriendName()));
        // The length filter allows at most 6 characters.
        this.codeInput.getWrapEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        this.codeInput.getWrapEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.codeInput.getWrapEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard submits like the button. Returning false leaves the event
                // unconsumed in both branches.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    VerifyCodeFragment.this.submitCode();
                    return false;
                }
                return false;
            }
        });
        this.codeInput.getWrapEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit after an error hides it, so a stale message never sits beside a
                // corrected code.
                if (VerifyCodeFragment.this.hasError) {
                    VerifyCodeFragment.this.showError("");
                }
            }
        });
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHideHeaderView(true);
        this.binding = FriendConfirmSendCodeBinding.inflate(layoutInflater, viewGroup, false);
        this.tipsView = this.binding.tvFriendconfirmSendcodeTips;
        this.codeInput = this.binding.icFriendconfirmSendcodeInput;
        this.errorView = this.binding.tvFriendconfirmSendcodeError;
        this.submitButton = this.binding.btnFriendconfirmSendcodeSend;
        this.submitButton.setOnClickListener(view -> VerifyCodeFragment.this.onSubmitClick(view));
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending request but keeps the container usable, so submitting again
        // after the view is recreated still works.
        this.disposables.clear();
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item runs onBackPressed and is then still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
