/*
 * Runs the privacy and security settings screen. The read-receipt, online-status and
 * add-me-verification switches are first filled from the cached UserConfig, then filled again when
 * each of two remote config fetches returns 0. Each toggle shows a loading dialog and sends the
 * inverted switch state through UserRpcRepository. Only a response code of 0 flips the switch and
 * writes the new value into UserManager; any other response shows a toast. Further rows open
 * activities or push BlockedContactsFragment, and the safe-password state text is refreshed on
 * every resume.
 */
package app.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

import app.chat4.ChatConstants;
import app.data.UserManager;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.ossconfig.OssConfigCenter;
import app.user.UserRpcRepository;
import app.net.NetResponse;
import com.mindmatrix.mp.R;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.AddMeWayActivity;
import org.mp.dao.setting.FriendConfirmActivity;
import org.mp.dao.setting.SafePasswordActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.ui.Components.Switch;

import ui.SecurityBinding;

public class SecuritySettingsFragment extends BaseFragment {

    private SecurityBinding binding;

    /**
     * Each switch changes only after the server accepts a change, never before the request is
     * answered.
     */
    private Switch receiptSwitch, onlineStatusSwitch, addMeVerifySwitch;
    private TextView safePasswordEntry;

    /**
     * Refreshed in onResume; the refresh methods read their own local copy instead of this field.
     */
    private UserConfig userConfig;


    @Override
    public void initData() {

        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.PrivacySettings));

        // Cached values are shown at once so the switches have a state before the network calls
        // return.
        refreshReceiptState();
        refreshOnlineStatus();
        refreshAddMeVerify();

        // bindUntilEvent ends the subscription when the fragment is destroyed, and observeOn puts
        // onNext on the main thread where the switches may be touched. Only a result of 0 makes
        // the screen re-read receipt and online state from UserManager.
        OssConfigCenter.fetchPrivacySecurityConfig()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<Integer>() {
                    @Override
                    public void onNext(Integer result) {
                        if (result.intValue() == 0 ) {
                            refreshReceiptState();
                            refreshOnlineStatus();
                        }
                    }
                });

        // A separate fetch whose result of 0 re-reads only the add-me-verification setting.
        OssConfigCenter.fetchUserSettings()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<Integer>() {
                    @Override
                    public void onNext(Integer result) {
                        if (result.intValue() == 0 ) {
                            refreshAddMeVerify();
                        }
                    }
                });


    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);

        binding = SecurityBinding.inflate(inflater, container, false);

        receiptSwitch = binding.receiptSwitch;
        onlineStatusSwitch = binding.onlineStatusSwitch;
        addMeVerifySwitch = binding.addMeByVerifySwitch;
        safePasswordEntry = binding.safePasswordStateText;

        // The first three rows all go through onClick, which chooses the target by the clicked
        // view's id.
        binding.friendVerifyContainer.setOnClickListener(this::onFirstItemClick);
        binding.privacyAddMeContainer.setOnClickListener(this::onSecondItemClick);
        binding.blackListContainer.setOnClickListener(this::onThirdItemClick);
        binding.lockPasswordContainer.setOnClickListener(this::onSafePasswordClick);
        binding.addMeByVerifyContainer.setOnClickListener(this::onAddMeVerifyClick);
        binding.receiptContainer.setOnClickListener(this::onReceiptClick);
        binding.onlineStatusContainer.setOnClickListener(this::onOnlineStatusClick);

        return binding.getRoot();
    }

    private void onFirstItemClick(View view) {
        onClick(view);
    }
    private void onSecondItemClick(View view) {
        onClick(view);
    }
    private void onThirdItemClick(View view) {
        onClick(view);
    }
    private void onSafePasswordClick(View view) {
        openSafePasswordSettings();
    }
    private void onAddMeVerifyClick(View view) {
        toggleAddMeVerify();
    }
    private void onReceiptClick(View view) {
        toggleReceipt();
    }
    private void onOnlineStatusClick(View view) {
        toggleOnlineStatus();
    }

    /**
     * Ids that match none of the three cases are ignored. The blacklist case pushes the fragment
     * into the host, which must be a BaseActivity.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_friend_verify) {
            startActivity(new Intent(getActivity(), FriendConfirmActivity.class));
        } else if (id == R.id.tv_privacy_addmeway) {
            startActivity(new Intent(getActivity(), AddMeWayActivity.class));
        } else if (id == R.id.tv_black_list) {
            ((BaseActivity)getActivity()).addFragment(new BlockedContactsFragment(), BlockedContactsFragment.class.getSimpleName());
        }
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

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on each resume so the field follows changes made on other screens.
        userConfig = UserManager.getInstance().getUserConfig();

        // Done in onResume, not initData, so the entry reflects a lock set or cleared in
        // SafePasswordActivity on return.
        refreshSafePasswordEntry();
    }

    private void refreshOnlineStatus() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // A missing config is treated as the setting being on; the other switch refresh methods
        // use the same default.
        boolean onlineStatus = userConfig != null ? userConfig.getOnlineStatusState() : true;
        onlineStatusSwitch.setChecked(onlineStatus);
    }

    private void refreshReceiptState() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        boolean receiptState = userConfig != null ? userConfig.getUserReceiptState() : true;
        receiptSwitch.setChecked(receiptState);
    }

    private void refreshSafePasswordEntry() {

        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // A null config counts as no password, so the state text is shown only when a non-empty
        // password is stored.
        String safePassword = userConfig != null ? userConfig.getSafePassword() : "";
        if (!TextUtils.isEmpty(safePassword)) {
            safePasswordEntry.setVisibility(View.VISIBLE);
        } else {
            safePasswordEntry.setVisibility(View.GONE);
        }
    }

    private void refreshAddMeVerify() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        boolean addMeVerify = userConfig != null ? userConfig.getAddMeByVerify() : true;
        addMeVerifySwitch.setChecked(addMeVerify);
    }

    public void toggleAddMeVerify() {

        showLoadingProgressDialog("");

        // The requested value is the inverse of the current switch, for example a checked switch
        // sends false.
        boolean newState = !addMeVerifySwitch.isChecked();
        UserRpcRepository.getInstance()
                .updateUserSetting("addMeByVerify", newState)
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse result) {
                        hideLoadingProgressDialog();
                        // The switch is set before the UserManager cache, and both only on code 0,
                        // so a failed request leaves them unchanged.
                        if (result != null && result.code == 0) {
                            addMeVerifySwitch.setChecked(newState);
                            UserManager.getInstance().setAddMeByVerify(newState);
                        } else {
                            // The timeout code gets its own message; every other non-zero code
                            // gets the generic request-failure message.
                            if (result.code == ChatConstants.sendTimeoutCode) { //timeout
                                Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("RequestTimeout",
                                        R.string.RequestTimeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("network_req_fail",
                                        R.string.network_req_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    public void toggleReceipt() {

        showLoadingProgressDialog("");

        // Same pattern as toggleAddMeVerify: the inverse of the switch is sent and nothing changes
        // until code 0 comes back.
        boolean newState = !receiptSwitch.isChecked();
        UserRpcRepository.getInstance()
                .updateReadReceiptConfig(newState)
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse result) {
                        hideLoadingProgressDialog();
                        // Success is saved as the user's receipt state so the refresh methods read
                        // the new value later.
                        if (result != null && result.code == 0) {
                            receiptSwitch.setChecked(newState);
                            UserManager.getInstance().setUserReceiptState(newState);
                        } else {
                            if (result.code == ChatConstants.sendTimeoutCode) { //timeout
                                Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("RequestTimeout",
                                        R.string.RequestTimeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("network_req_fail",
                                        R.string.network_req_fail), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

    }

    /**
     * 打开聊天锁设置
     */
    public void openSafePasswordSettings() {
        // The lock settings live in their own activity; onResume updates the state text when it
        // finishes.
        startActivity(new Intent(requireActivity(), SafePasswordActivity.class));
    }

    public void toggleOnlineStatus() {

        showLoadingProgressDialog("");

        // For example, an unchecked switch sends true and the switch turns on only once the server
        // returns code 0.
        boolean newState = !onlineStatusSwitch.isChecked();
        UserRpcRepository.getInstance()
                .updateOnlineStatusConfig(newState)
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse result) {
                        hideLoadingProgressDialog();
                        if (result != null && result.code == 0) {
                            // The cached online state is updated next, keeping refreshOnlineStatus
                            // consistent with the switch.
                            onlineStatusSwitch.setChecked(newState);
                            UserManager.getInstance().setOnlineStatusState(newState);
                        } else {
                            // The timeout code gets the timeout toast and any other failure the
                            // network error toast, as in the other two toggles.
                            if (result.code == ChatConstants.sendTimeoutCode) { //timeout
                                Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("RequestTimeout",
                                        R.string.RequestTimeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("network_req_fail",
                                        R.string.network_req_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

}
