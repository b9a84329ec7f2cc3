/*
 * Shows the privacy settings screen, with switches for read receipts and online status and rows
 * that open the block list and the add-me-way screen. Both switches take their state from the
 * cached UserConfig and default to on when none is stored. They are redrawn after a server privacy
 * config fetch reports 0. Tapping a switch row sends the inverted value to the server. Only on
 * success does it update both the switch and the state cached in UserManager, so a failed request
 * leaves both unchanged and shows a toast.
 */
package app.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.ChatConstants;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.ossconfig.OssConfigCenter;
import app.net.NetResponse;
import app.user.UserRpcRepository;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.AddMeWayActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.ui.Components.Switch;

import ui.PrivacyBinding;

public class PrivacySettingsFragment extends BaseFragment {
    private PrivacyBinding binding;
    private Switch onlineSwitch;
    private Switch receiptSwitch;

    /**
     * The add-me-way, block-list and blocked-users rows all route through onClick, which
     * dispatches on the clicked view's id.
     */
    private void onAddMeWayRowClick(View view) {
        onClick(view);
    }

    private void onBlackListRowClick(View view) {
        onClick(view);
    }

    private void onBlockedUsersRowClick(View view) {
        onClick(view);
    }

    private void onReceiptRowClick(View view) {
        toggleReceiptState();
    }

    private void onOnlineRowClick(View view) {
        toggleOnlineState();
    }

    private void refreshOnlineSwitch() {
        // With no stored UserConfig the switch shows on.
        boolean online = true;
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig != null) {
            online = userConfig.getOnlineStatusState();
        }
        this.onlineSwitch.setChecked(online);
    }

    private void refreshReceiptSwitch() {
        boolean receiptOn = true;
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig != null) {
            receiptOn = userConfig.getUserReceiptState();
        }
        this.receiptSwitch.setChecked(receiptOn);
    }

    public void toggleReceiptState() {
        showLoadingProgressDialog("");
        // The requested value is the inverse of what the switch shows now. The switch itself is
        // not flipped until the server replies.
        final boolean receiptOn = !this.receiptSwitch.isChecked();
        UserRpcRepository.getInstance().updateReadReceiptConfig(receiptOn).subscribe(new Consumer() {
            public void accept(NetResponse response) {
                PrivacySettingsFragment.this.hideLoadingProgressDialog();
                // On success the switch and the cached receipt state are updated together, so the
                // next refresh from UserConfig agrees with the screen.
                if (response != null && response.code == 0) {
                    PrivacySettingsFragment.this.receiptSwitch.setChecked(receiptOn);
                    UserManager.getInstance().setUserReceiptState(receiptOn);
                    return;
                }
                // A timeout code gets its own toast; every other failure gets the generic
                // network-failure message.
                if (response.code == ChatConstants.sendTimeoutCode) {
                    Toast.makeText(PrivacySettingsFragment.this.getActivity(), LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PrivacySettingsFragment.this.getActivity(), LocaleTimeFormatter.getStringOrError("network_req_fail", R.string.network_req_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void accept(Object obj) {
                accept((NetResponse) obj);
            }
        });
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.PrivacySettings));
        // The switches are drawn from the local cache first, so they show a value before the
        // server fetch returns.
        refreshReceiptSwitch();
        refreshOnlineSwitch();
        // Refresh both switches once the server-side privacy config has been fetched
        OssConfigCenter.fetchPrivacySecurityConfig().compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerObserver() {
            public void onNext(Integer result) {
                // Only a result of 0 triggers a redraw; any other result keeps the cached values
                // on screen.
                if (result.intValue() == 0) {
                    PrivacySettingsFragment.this.refreshReceiptSwitch();
                    PrivacySettingsFragment.this.refreshOnlineSwitch();
                }
            }

            @Override
            public void onNext(Object obj) {
                onNext((Integer) obj);
            }
        });
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHideHeaderView(true);
        this.binding = PrivacyBinding.inflate(layoutInflater, viewGroup, false);
        this.receiptSwitch = this.binding.receiptSwitch;
        this.onlineSwitch = this.binding.onlineStatusSwitch;
        // Each row's click lands on the whole row layout rather than only on the switch.
        this.binding.addMeWayLayout.setOnClickListener(view -> PrivacySettingsFragment.this.onAddMeWayRowClick(view));
        this.binding.blackListLayout.setOnClickListener(view -> PrivacySettingsFragment.this.onBlackListRowClick(view));
        this.binding.blockedUsersContainer.setOnClickListener(view -> PrivacySettingsFragment.this.onBlockedUsersRowClick(view));
        this.binding.receiptLayout.setOnClickListener(view -> PrivacySettingsFragment.this.onReceiptRowClick(view));
        this.binding.onlineStatusLayout.setOnClickListener(view -> PrivacySettingsFragment.this.onOnlineRowClick(view));
        return this.binding.getRoot();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only these two ids do anything; a click from a view with any other id is ignored.
        if (id == R.id.tv_black_list) {
            ((BaseActivity) getActivity()).showFragment(
                    new BlockedContactsFragment(), BlockedContactsFragment.class.getSimpleName());
        } else if (id == R.id.tv_privacy_addmeway) {
            startActivity(new Intent(requireActivity(), AddMeWayActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the receipt switch is re-read on resume; the online switch is refreshed in
        // initData.
        refreshReceiptSwitch();
    }

    public void toggleOnlineState() {
        showLoadingProgressDialog("");
        // Same flow as the receipt toggle: send the inverse, then commit it to the switch and to
        // UserManager only when the response code is 0.
        final boolean online = !this.onlineSwitch.isChecked();
        UserRpcRepository.getInstance().updateOnlineStatusConfig(online).subscribe(new Consumer() {
            public void accept(NetResponse response) {
                PrivacySettingsFragment.this.hideLoadingProgressDialog();
                if (response != null && response.code == 0) {
                    PrivacySettingsFragment.this.onlineSwitch.setChecked(online);
                    UserManager.getInstance().setOnlineStatusState(online);
                    return;
                }
                if (response.code == ChatConstants.sendTimeoutCode) {
                    Toast.makeText(PrivacySettingsFragment.this.getActivity(), LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PrivacySettingsFragment.this.getActivity(), LocaleTimeFormatter.getStringOrError("network_req_fail", R.string.network_req_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void accept(Object obj) {
                accept((NetResponse) obj);
            }
        });
    }
}
