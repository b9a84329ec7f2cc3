/*
 * Lists the general settings entries and routes each tap to the screen or action behind it. Every
 * row's listener forwards to onClick, which drops rapid repeat taps and then switches on the view
 * id. Four rows push a sub-screen (language, background, cache, font) onto the hosting
 * BaseActivity. The others clear browser data, clear chat history, open account deletion or log
 * out. Chat history clearing and logout ask for confirmation through dialogs and show a progress
 * dialog while the work runs, and binding is set in initView and dropped in onDestroyView.
 */
package settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import app.login.LoginApi;
import app.storage.client.BrowserCacheCleaner;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.base.core.MPApplication;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;

import ui.GenderFragmentBinding;

public class GeneralSettingFragment  extends BaseFragment {
    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("General",R.string.General));
        setHeaderViewBg(R.color.theme_background);
    }

    private GenderFragmentBinding binding;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = GenderFragmentBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        bindClickListeners();
        return rootView;
    }

    //绑定点击事件
    private void bindClickListeners() {
        // Each wrapper only forwards to onClick, so the action is chosen solely by the clicked
        // view's id there.
        binding.bgSettingText.setOnClickListener(v -> onBgSettingClick(v));
        binding.cacheSettingText.setOnClickListener(v -> onCacheSettingClick(v));
        binding.clearBrowserText.setOnClickListener(v -> onClearBrowserClick(v));
        binding.clearHistoryText.setOnClickListener(v -> onClearHistoryClick(v));
        binding.destroyText.setOnClickListener(v -> onDestroyClick(v));
        binding.fontSettingText.setOnClickListener(v -> onFontSettingClick(v));
        binding.logoutText.setOnClickListener(v -> onLogoutClick(v));
        binding.lanSettingText.setOnClickListener(v -> onLanSettingClick(v));
    }


    /**
     * Shared dispatcher for every row. CommonUtil.isButtonDoubleClick filters taps that come too
     * close together, so a double tap does not run an action twice.
     */
    public void onClick(View v) {
        if(CommonUtil.isButtonDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_lan_setting:
                ((BaseActivity) getActivity()).addFragment(new LanguageFragment(), LanguageFragment.class.getSimpleName());
                return;
            case R.id.tv_bg_setting:
                ((BaseActivity) getActivity()).addFragment(new ChatBackgroundFragment(), ChatBackgroundFragment.class.getSimpleName());
                return;
            case R.id.tv_cache_setting:
                ((BaseActivity) getActivity()).addFragment(new CacheCleanFragment(), CacheCleanFragment.class.getSimpleName());
                return;
            case R.id.tv_font_setting:
                ((BaseActivity)getActivity()).addFragment(new TextSizeFragment(), TextSizeFragment.class.getSimpleName());
                return;
            case R.id.tv_clear_browser:
                // Clearing runs synchronously between showing and hiding the progress dialog, and
                // a confirmation toast follows.
                showLoadingProgressDialog(getString(R.string.DeletingChatHistory));
                BrowserCacheCleaner.getInstance().clearCache(MPApplication.appContext);
                hideLoadingProgressDialog();
                Toast.makeText(MPApplication.getInstance(),"已清空",Toast.LENGTH_SHORT).show();
                return;
            case R.id.tv_clear_history:
                clearChatHistory();
                return;
            case R.id.tv_destroy:
                openDestroyAccount();
                return;
            case R.id.tv_general_logout:
                logout();
                return;
            default:
                return;
        }
    }
    //清除聊天记录
    private void clearChatHistory() {
        // Nothing is deleted until the user confirms in this dialog.
        showDialog("", LocaleTimeFormatter.getStringOrError("AreYouSureLogout",R.string.will_clear_all_history), LocaleTimeFormatter.getStringOrError("OK",R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel",R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                dismissDialog();
                // loading动画

                GeneralSettingFragment.this.showLoadingProgressDialog(getString(R.string.DeletingChatHistory));

                // clearAllDialogs returns an Rx stream. Its result is observed on the main thread,
                // so hiding the progress dialog and showing the toast both happen on the UI
                // thread.
                DialogCache.getInstance().clearAllDialogs()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isClearChat) {
                                GeneralSettingFragment.this.hideLoadingProgressDialog();
                                Toast.makeText(MPApplication.getInstance(), "已清空", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
    //注销账号
    private void openDestroyAccount() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // Account deletion opens only after a login password has been set; otherwise a tip is
        // shown and no screen is pushed.
        if (!userConfig.loginPwd) {
            ((BaseActivity) requireActivity()).showTip(getString(R.string.can_after_set_pwd));
            return;
        }
        ((BaseActivity) requireActivity()).addFragment(new AccountCancelFragment(), AccountCancelFragment.class.getSimpleName());
    }
    private void onLogoutClick(View v) {
        onClick(v);
    }
    private void onClearHistoryClick(View v) {
        // 清空聊天记录按钮逻辑
        onClick(v);
    }
    private void onClearBrowserClick(View v) {
        // 清除浏览器数据按钮逻辑
        onClick(v);
    }
    private void onDestroyClick(View v) {
        // 注销按钮逻辑
        onClick(v);
    }
    private void onFontSettingClick(View v) {
        // 字体设置按钮逻辑
        onClick(v);
    }
    private void onCacheSettingClick(View v) {
        // 缓存设置按钮逻辑
        onClick(v);
    }
    private void onBgSettingClick(View v) {
        // 背景设置按钮逻辑
        onClick(v);
    }
    private void onLanSettingClick(View v) {
        // 语言设置按钮逻辑
        onClick(v);
    }
    //注销账号
    private void logout() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // An account with no password, no email and no phone gets a different warning text and a
        // confirm button locked for five seconds. Any other account, or a null config, gets the
        // plain dialog in the else branch.
        if (userConfig != null && !userConfig.getLoginPwd() && TextUtils.isEmpty(userConfig.getEmail()) && TextUtils.isEmpty(userConfig.getPhone())) {
            ((BaseActivity) getActivity()).showConfirmDialog(LocaleTimeFormatter.getStringOrError("AreYouSureLogout",R.string.AreYouSureLogoutTitle), LocaleTimeFormatter.getStringOrError("AreYouSureLogout",R.string.AreYouSureLogout1), LocaleTimeFormatter.getStringOrError("OK",R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel",R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void doConfirm() {
                    ((BaseActivity) getActivity()).dismissDialog();
                    ((BaseActivity) getActivity()).showProgressDialog(false, false, LocaleTimeFormatter.getStringOrError("exiting", R.string.exiting));
                    // The callback can arrive after the screen has gone, so the activity is
                    // checked before the dialog is touched; a false result shows a network error
                    // toast.
                    LoginApi.logout(true, new LoginApi.LogoutCallback() {
                        @Override
                        public void onLogout(final boolean isOk) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                hideLoadingProgressDialog();
                                if (!isOk) {
                                    Toast.makeText(getActivity(), R.string.NetworkError, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
            // Fetched after showConfirmDialog, so it refers to the button of the dialog just
            // shown.
            TextView confirmButton = ((BaseActivity) getActivity()).confirmDialog.getTvConfirm();
            confirmButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_font_color));
            // 5000 ms in total with 1000 ms ticks. Each tick shows the whole seconds left, e.g.
            // 4200 ms remaining is shown as 4s.
            CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    confirmButton.setText((millisUntilFinished / 1000) + "s");
                }
                @Override
                public void onFinish() {
                    // Restores the OK label and the main colour and re-enables the button, which
                    // ends the lock.
                    confirmButton.setText(LocaleTimeFormatter.getStringOrError("OK",R.string.OK));
                    confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.main_color));
                    confirmButton.setEnabled(true);
                }
            };
            countDownTimer.start();
            // The button stays disabled until onFinish, so confirm cannot be tapped during the
            // countdown.
            confirmButton.setEnabled(false);
            ((BaseActivity) getActivity()).confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });
        } else {
            ((BaseActivity) getActivity()).showConfirmDialog(LocaleTimeFormatter.getStringOrError("AreYouSureLogout",R.string.AreYouSureLogoutTitle), LocaleTimeFormatter.getStringOrError("AreYouSureLogout",R.string.AreYouSureLogout), LocaleTimeFormatter.getStringOrError("OK",R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel",R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void doConfirm() {
                    ((BaseActivity) getActivity()).dismissDialog();
                    ((BaseActivity) getActivity()).showProgressDialog(false, false, LocaleTimeFormatter.getStringOrError("exiting",R.string.exiting));
                    // Same logout flow as in the first branch, without the countdown lock.
                    LoginApi.logout(true, new LoginApi.LogoutCallback() {
                        @Override
                        public void onLogout(final boolean isOk) {

                            if(getActivity()!=null&&!getActivity().isFinishing()){
                                hideLoadingProgressDialog();
                                if (!isOk) {
                                    Toast.makeText(getActivity(), R.string.NetworkError, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    //点击返回键
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar back arrow closes this screen.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
