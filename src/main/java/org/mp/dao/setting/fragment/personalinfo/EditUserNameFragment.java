/*
 * Lets the user change their user name: the current name is shown in an input, and the toolbar's
 * Save item validates the trimmed text, shows a progress dialog and sends it to the server. On a
 * zero result code, the local user record, the dialog cache and the parent activity's profile
 * screen are updated, a fresh user-info fetch is started and the screen closes. On any other code
 * a failure message is shown. A text watcher shows or hides a clear button as the input fills or
 * empties, and the keyboard is shown on resume and hidden when the view is destroyed.
 */
package org.mp.dao.setting.fragment.personalinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.contact2.FriendRpc;
import app.data.DialogCache;
import app.data.UserManager;
import app.user.UserRpcRepository;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.GeneralActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPUserRpc;

import app.net.NetResponse;

import ui.NickUserNameBinding;

public class EditUserNameFragment extends BaseFragment {


    private EditText usernameInput;
    private ImageView clearButton;

    /**
     * Reads the trimmed input once into newName, so the value stored locally after success is
     * exactly the value that was sent, even if the field changes while the request is in flight.
     */
    private void updateUserName() {
        final String newName = usernameInput.getText().toString().trim();

        UserRpcRepository.getInstance()
                .updateUserName(newName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) {
                        // Closes the "Saving" dialog opened by submitUserName, on both the success
                        // path and the failure path.
                        hideLoadingProgressDialog();
                        if (code == 0) {
                            // The local name is set before the cache and the parent screen are
                            // refreshed, so both of them read the new name.
                            UserManager.getInstance().setUserName(newName);

                            DialogCache.getInstance().cacheUserFromContact(UserManager.getInstance().getUserInfo());

                            ((GeneralActivity) requireActivity()).resumePersonalInfo();

                            refreshUserInfo();
                            // The fetch started above is asynchronous, so the screen is closed
                            // straight away and the user does not wait for the server's copy of
                            // the profile.
                            onBackPressed();
                        } else {
                            ((BaseActivity) getActivity()).showMessage(getString(R.string.setFail));
                        }
                    }
                });
    }

    private void submitUserName() {
        // Invalid names stop here with a toast, and no dialog or request is started. The same trim
        // as in updateUserName is applied, so the value that is checked is the value that is sent.
        if (!ChatHelper.isValidUsername(usernameInput.getText().toString().trim())) {
            Toast.makeText(requireActivity(), LocaleTimeFormatter.getStringRes(R.string.edit_username_tip3), Toast.LENGTH_LONG).show();
            return;
        }

        showLoadingProgressDialog(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));
        updateUserName();
    }

    /**
     * Fetches the full profile after a successful rename and merges it into the current local user
     * through FriendRpc.convertToUser. The response is used only when its code is SUCCESS and its
     * data is non-null; in every other case the local state is left unchanged.
     */
    private void refreshUserInfo() {
        UserRpcRepository.getInstance()
                .getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) {
                        hideLoadingProgressDialog();
                        if (response.code == ErrorCode.SUCCESS.getErrorCode()) {
                            MPUserRpc.GetUserInfoResp resp = (MPUserRpc.GetUserInfoResp) response.data;
                            if (resp != null) {
                                User userInfo = UserManager.getInstance().getUserInfo();
                                User user = FriendRpc.convertToUser(userInfo, resp.getUser());

                                UserManager.getInstance().initUserConfig(user);
                                DialogCache.getInstance().cacheUserFromContact(UserManager.getInstance().getUserInfo());
                            }
                        }
                    }
                });
    }

    private void onClearClick(View view) {
        clearInput();
    }

    /**
     * 清空用户名
     */
    public void clearInput() {
        // Setting empty text also triggers the text watcher, which hides the button; hiding it
        // here as well keeps the result independent of that callback.
        usernameInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    private void initMenu() {
        // The header view is hidden in initView, so this toolbar styling takes effect only if the
        // base class shows the header again.
        mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        mHeaderView.inflateMenu(R.menu.header_right_btn);
        final MenuItem saveItem = mHeaderView.getMenu().findItem(R.id.toolbar_right_icon);
        // Clears the icon so that the item appears as the localized text "Save" rather than as an
        // image.
        saveItem.setIcon(null);
        saveItem.setTitle(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));

        mHeaderView.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbar_right_icon) {
                    submitUserName();
                }
                // Returning false reports the click as not consumed to the toolbar, even after a
                // save has started.
                return false;
            }
        });

        mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    @Override
    public void initData() {
        updateTitle(LocaleTimeFormatter.getStringRes(R.string.UserName));
        setHeaderViewBg(R.color.theme_background);
        initMenu();

        // Prefills the input with the stored name; it needs bindViews to have set usernameInput
        // first.
        usernameInput.setText(UserManager.getInstance().getUserInfo().userName);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the base header; the layout bound from NickUserNameBinding replaces it on this
        // screen.
        setHideHeaderView(true);
        // Inflate the layout for this fragment
        binding = NickUserNameBinding.inflate(inflater, container, false);

        bindViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden after super, through the input field, which is still referenced
        // even though the binding is released on the next line.
        AppUtils.hideKeyboard(usernameInput);
        binding = null;
    }

    private void bindViews() {
        usernameInput = binding.etNickUserName;
        clearButton = binding.ivClear;
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the programmatic setText in initData and
                // clearInput, so the clear button appears only while the field holds at least one
                // character.
                if (TextUtils.isEmpty(s)) {
                    // hide button
                    clearButton.setVisibility(View.GONE);
                } else {
                    // show button
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(this::onClearClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested before the keyboard is shown, so the keyboard opens for this input
        // each time the screen resumes.
        usernameInput.requestFocus();
        AppUtils.showKeyboard(usernameInput);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private NickUserNameBinding binding;

}
