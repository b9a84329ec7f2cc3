/*
 * Edits the user's nickname: the field is prefilled from UserConfig, limited while typing to 32
 * bytes in the GBK charset, and saved through the toolbar's Save item. Saving rejects an empty
 * trimmed name with a toast; otherwise it shows a loading dialog, sends the name, and on success
 * updates UserManager and DialogCache, asks the hosting GeneralActivity to refresh personal info
 * and goes back. The clear button is shown while the field has text.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;
import app.data.UserManager;

import app.user.UserRpcRepository;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.GeneralActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;

import ui.NickUserNameBinding;

public class NicknameFragment extends BaseFragment {
    private NickUserNameBinding binding;

    private TextView hintText;
    private LinearLayout container;
    private EditText nameInput;
    private ImageView clearButton;

    /**
     * Runs after validateAndSave has shown the loading dialog, which the callback hides. On
     * success the name is stored locally, the refreshed user info is cached, and the
     * unset-nickname flag is cleared; an errorCode other than 0 only shows a failure toast.
     */
    private void saveNickname() {
        String nickName = nameInput.getText().toString().trim();
        UserRpcRepository.getInstance().updateUserNickName(nickName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer errorCode) {
                        hideLoadingProgressDialog();
                        if (errorCode == 0) {
                            UserManager.getInstance().setNickName(nickName);
                            DialogCache.getInstance().cacheUserFromContact(UserManager.getInstance().getUserInfo());
                            ((GeneralActivity) getActivity()).resumePersonalInfo();
                            UserManager.getInstance().setUnsetNickName(false);
                            onBackPressed();
                        } else {
                            ((BaseActivity) getActivity()).showToast(getString(R.string.setFail));
                        }
                    }
                });
    }

    public void clearInput() {
        nameInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Trims before checking, so a name made only of spaces counts as empty and is not sent.
     */
    private void validateAndSave() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(requireActivity(), LocaleTimeFormatter.getStringRes(R.string.UserNameEmpty), Toast.LENGTH_LONG).show();
        } else {
            showLoadingProgressDialog(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));
            saveNickname();
        }
    }

    /**
     * Called from onTextChanged with the count characters just inserted at start. It rebuilds the
     * text keeping only the first len of them and lowers len until the result fits: with 30 ASCII
     * letters and 4 pasted at the end (start 30), len 4 gives 34 bytes, 3 gives 33, 2 gives 32, so
     * the last two are dropped and the cursor goes to 32. Characters that take two GBK bytes, such
     * as Chinese ones, count double.
     */
    private void limitNameLength(CharSequence sequence, int start, int before, int count) {
        if (sequence != null && count > 0) {
            int len = count;
            try {
                // Drop inserted characters until the name fits in 32 GBK bytes
                while (true) {
                    String newValue = sequence.toString().substring(0, start + len).concat(sequence.toString().substring(start + count));
                    if (newValue.getBytes("GBK").length > 32) {
                        if (len > 0) {
                            len--;
                            continue;
                        }
                        len--;
                    }
                    // The text is reset only when something was dropped; setText fires this
                    // watcher again, and that pass finds the text fits and changes nothing.
                    if (!newValue.equals(sequence.toString())) {
                        nameInput.setText(newValue);
                        nameInput.setSelection(start + len);
                    }
                    break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs for deletions too (count 0), keeping the clear button visible only while there is
        // text.
        if (TextUtils.isEmpty(sequence)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void onClearClick(View v) {
        clearInput();
    }

    private void initMenu() {
        this.mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        this.mHeaderView.inflateMenu(R.menu.header_right_btn);
        MenuItem rightMenuItem = this.mHeaderView.getMenu().findItem(R.id.toolbar_right_icon);
        rightMenuItem.setIcon(null);
        rightMenuItem.setTitle(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));

        this.mHeaderView.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbar_right_icon) {
                    validateAndSave();
                }
                return false;
            }
        });

        this.mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        hintText = binding.tvTitle;
        container = binding.llContainer;
        nameInput = binding.etNickUserName;
        clearButton = binding.ivClear;

        // The container starts hidden and the clear button shown; the prefill in initData fires
        // the watcher, which then sets the clear button from the actual text.
        container.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitNameLength(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this::onClearClick);
    }

    @Override
    public void initData() {
        updateTitle(LocaleTimeFormatter.getStringOrError("Name", R.string.Name));
        setHeaderViewBg(R.color.theme_background);
        hintText.setText(LocaleTimeFormatter.getStringRes(R.string.enterYourNickName));
        nameInput.setHint(LocaleTimeFormatter.getStringRes(R.string.Name));
        initMenu();
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // A missing config stops here with a NullPointerException rather than failing inside
        // setText.
        Objects.requireNonNull(userConfig);
        nameInput.setText(userConfig.nickName);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = NickUserNameBinding.inflate(inflater, container, false);
        bindViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard from the field before the binding reference is dropped.
        AppUtils.hideKeyboard(nameInput);

        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment refocuses the field and opens the keyboard on it.
        nameInput.requestFocus();
        AppUtils.showKeyboard(nameInput);
    }
}
