/*
 * Runs the lock-screen protection settings screen, driven by the user config held in the
 * UserManager singleton. When a non-empty safe password is stored, the lock switch is on and a
 * container shows the lock duration and destroy-password rows. Turning the lock off clears both
 * passwords locally. Turning it on, enabling the destroy password or changing the password pushes
 * a LockPasswordFragment with a type byte of 0, 1 or 2. The view fields are assigned in initView
 * and read by updatePasswordViews and the toggles, so initView must run before any of them.
 */
package app.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.country.LockTimeDialog;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;
import com.mindmatrix.mp.R;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.lanvizo.ui.Components.Switch;

import ui.SafePasswordBinding;

/**
 * 聊天锁（锁屏保护）
 */

public class SafePasswordSettingFragment extends BaseFragment {

    /**
     * Set in initView and nulled in onDestroyView, so it is only valid while the view exists.
     */
    private SafePasswordBinding binding;

    /**
     * Kept as a field so the dialog's own listener can dismiss it after a choice is made.
     */
    private LockTimeDialog timeDialog;

    /**
     * Holds the rows that only make sense while the lock is on; updatePasswordViews shows or hides
     * it.
     */
    private LinearLayout passwordContainer;
    private Switch destroyPasswordSwitch;
    private Switch passwordSwitch;
    private TextView timeText, timeSummaryText;

    @Override
    public void initData() {
        setupHeaderView(getString(R.string.lockScreenProtection));
        setHeaderViewBg(R.color.theme_background);

        // Views are only switched on here; with a null config or an empty password nothing is
        // updated and the layout's initial state stays.
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig != null && !TextUtils.isEmpty(userConfig.getSafePassword())) {
            updatePasswordViews(true);
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false because the fragment machinery attaches the returned root
        // itself.
        binding = SafePasswordBinding.inflate(inflater, container, false);

        passwordContainer = binding.protectContainer;
        passwordSwitch = binding.safePasswordSwitch;
        timeSummaryText = binding.unlockDesc;
        timeText = binding.lockDurationDesc;
        destroyPasswordSwitch = binding.destroyPasswordSwitch;

        // Clicks land on the whole row, and each handler decides from the current switch state
        // what to do.
        binding.safePasswordContainer.setOnClickListener(view -> onPasswordSwitchClick(view));
        binding.destroyPasswordContainer.setOnClickListener(view -> onDestroyPasswordClick(view));
        binding.lockDurationContainer.setOnClickListener(view -> onTimeClick(view));
        binding.lockScreenContainer.setOnClickListener(view -> onChangePasswordClick(view));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void onPasswordSwitchClick(View view) {
        togglePasswordSwitch();
    }
    private void onDestroyPasswordClick(View view) {
        toggleDestroyPassword();
    }
    private void onChangePasswordClick(View view) {
        showPasswordUpdatedDialog();
    }
    private void onTimeClick(View view) {
        showTimeDialog();
    }


    public void showTimeDialog() {

        // The chosen minutes are stored first, then updatePasswordViews(true) re-reads them; a
        // time of 0 renders the "every time" texts.
        timeDialog = new LockTimeDialog(requireActivity(), new LockTimeDialog.LockTimeListener() {
            @Override
            public void onItemClick(int time) {
                UserManager.getInstance().setSafePasswordTime(time);
                updatePasswordViews(true);

                timeDialog.dismiss();
            }
        });
        timeDialog.show();
    }


    public void showPasswordUpdatedDialog() {

        showDialog("", getString(R.string.lockPasswordUpdated),
                getString(R.string.modify), getString(R.string.Cancel),
                new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void doCancel() {
                        dismissDialog();
                    }
                },
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        dismissDialog();
                        Bundle bundle = new Bundle();
                        // Type 2 is the value used for changing the password, beside 0 for
                        // enabling the lock and 1 for the destroy password.
                        bundle.putByte("type", (byte) 2);
                        LockPasswordFragment lockPasswordFragment = new LockPasswordFragment();
                        lockPasswordFragment.setArguments(bundle);
                        ((BaseActivity)getActivity()).addFragment(lockPasswordFragment, LockPasswordFragment.class.getSimpleName());
                    }
                });
    }

    public void togglePasswordSwitch() {

        // Turning the lock off also clears the destroy password, so that one cannot remain set
        // without the lock.
        if (passwordSwitch.isChecked()) {
            // 关闭
            UserManager.getInstance().setSafePassword("");
            UserManager.getInstance().setDestroyPassword("");
            updatePasswordViews(false);
        } else {
            // 打开
            Bundle bundle = new Bundle();
            bundle.putByte("type", (byte) 0);
            LockPasswordFragment lockPasswordFragment = new LockPasswordFragment();
            lockPasswordFragment.setArguments(bundle);
            ((BaseActivity)getActivity()).addFragment(lockPasswordFragment, LockPasswordFragment.class.getSimpleName());
        }
    }

    /**
     * With isOpen false only the switch and container change, leaving the time texts and the
     * destroy switch as they were. With isOpen true the config is read without a null check, so a
     * user config must exist. For example, a stored time of 5 formats both the lockMinutes and
     * unlockAfterMinutes strings with 5.
     */
    public void updatePasswordViews(boolean isOpen) {
        passwordSwitch.setChecked(isOpen);
        passwordContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen) {
            int time = UserManager.getInstance().getUserConfig().getSafePasswordTime();
            if (time  == 0) {
                timeSummaryText.setText(LocaleTimeFormatter.getStringRes(R.string.everyTimeOption));
                timeText.setText(LocaleTimeFormatter.getStringRes(R.string.unlockEveryTime));
            } else {
                timeSummaryText.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.lockMinutes),
                        time));
                timeText.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.unlockAfterMinutes), time));
            }

            // The destroy switch mirrors whether a non-empty destroy password is stored.
            String destroyPassword = UserManager.getInstance().getUserConfig().getDestroyPassword();

            if (TextUtils.isEmpty(destroyPassword)) {
                destroyPasswordSwitch.setChecked(false);
            } else {
                destroyPasswordSwitch.setChecked(true);
            }
        }
    }

    public void toggleDestroyPassword() {

        // 已经开启毁灭密码
        boolean opened = destroyPasswordSwitch.isChecked();
        // Turning it off clears the stored value and unchecks at once; turning it on pushes the
        // password screen and leaves the switch unchecked.
        if (opened) {
            UserManager.getInstance().setDestroyPassword("");
            destroyPasswordSwitch.setChecked(!opened);
        } else {
            Bundle bundle = new Bundle();
            bundle.putByte("type", (byte) 1);
            LockPasswordFragment lockPasswordFragment = new LockPasswordFragment();
            lockPasswordFragment.setArguments(bundle);
            ((BaseActivity)getActivity()).addFragment(lockPasswordFragment, LockPasswordFragment.class.getSimpleName());
        }

    }
}
