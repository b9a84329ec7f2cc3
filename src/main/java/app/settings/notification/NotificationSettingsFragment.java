/*
 * Runs the notification settings screen: a global notice switch with a container of further
 * options, banner, sender name, sound, vibration and voice chat switches, and a row that opens a
 * sound picker. initView inflates the binding and wires every row to onClick, which dispatches by
 * view id, and initData fills the switches from the UserManager config and shared preferences.
 * Banner and sender name change at once; notice, voice chat, sound and vibration send a request on
 * an io thread and change the stored value and switch only when the reply, handled on the main
 * thread, has code 0.
 */
package app.settings.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.ui.common.SoundResources;

import com.mindmatrix.mp.R;

import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.NotificationSoundActivity;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.ui.Components.Switch;

import app.net.NetResponse;
import ui.NotificationBinding;

public class NotificationSettingsFragment extends BaseFragment {
    /**
     * Shared-preferences key for the banner setting, which reads as on when the key is absent.
     */
    public static String bannerPrefKey = "notification_banner";
    private Switch bannerSwitch;
    private NotificationBinding binding;
    private Switch noticeSwitch;
    private Switch senderNameSwitch;
    private TextView soundNameText;
    private Switch soundSwitch;
    private Switch vibrateSwitch;
    private Switch voiceChatSwitch;
    private View dividerView;
    private LinearLayout noticeContainer;

    /**
     * Each row handler only forwards to onClick, which picks the action from the view id.
     */
    private void onNoticeRowClicked(View view) {
        onClick(view);
    }

    private void onBannerRowClicked(View view) {
        onClick(view);
    }

    private void onSoundNameRowClicked(View view) {
        onClick(view);
    }

    private void onSoundRowClicked(View view) {
        onClick(view);
    }

    private void onVibrateRowClicked(View view) {
        onClick(view);
    }

    private void onSenderNameRowClicked(View view) {
        onClick(view);
    }

    private void onVoiceChatRowClicked(View view) {
        onClick(view);
    }

    /**
     * Needs binding to be inflated first; the sound-name text view is both the label updated by
     * showSoundName and the clickable row that opens the picker.
     */
    private void bindViews() {
        noticeSwitch = binding.switchNotify;
        bannerSwitch = binding.switchNotifyBanner;
        senderNameSwitch = binding.switchSendername;
        soundNameText = binding.ticNotificationSound;
        soundSwitch = binding.switchSound;
        vibrateSwitch = binding.switchVibrate;
        dividerView = binding.layoutNotificationSoundDetail;
        voiceChatSwitch = binding.switchVoicechat;
        noticeContainer = binding.llNotificationContainer;

        binding.lvNotify.setOnClickListener(this::onNoticeRowClicked);
        binding.lvNotifyBanner.setOnClickListener(this::onBannerRowClicked);
        binding.ticNotificationSound.setOnClickListener(this::onSoundNameRowClicked);
        binding.lvSound.setOnClickListener(this::onSoundRowClicked);
        binding.lvVibrate.setOnClickListener(this::onVibrateRowClicked);
        binding.lvSendername.setOnClickListener(this::onSenderNameRowClicked);
        binding.lvVoicechat.setOnClickListener(this::onVoiceChatRowClicked);
    }

    @Override
    public void initData() {
        // Relies on the switches bound in initView; all values except the banner come from the
        // user config held by UserManager.
        setupHeaderView(LocaleTimeFormatter.getStringOrError("Notifications", R.string.Notifications));
        setHeaderViewBg(R.color.theme_background);
        this.noticeSwitch.setChecked(UserManager.getInstance().getUserConfig().noticeSwitch);
        // The container of further options is shown only while the stored notice switch is on.
        setNoticeContainerVisible(UserManager.getInstance().getUserConfig().noticeSwitch);
        this.senderNameSwitch.setChecked(UserManager.getInstance().getUserConfig().senderName);
        this.voiceChatSwitch.setChecked(UserManager.getInstance().getUserConfig().voiceChatNotice);
        // Banner state is kept locally in shared preferences, defaulting to on.
        boolean bannerOn = SharedpreferencesUtil.getBoolean(getActivity(), bannerPrefKey, true);
        this.bannerSwitch.setChecked(bannerOn);
        boolean soundOn = UserManager.getInstance().getUserConfig().noticeSound;
        this.soundSwitch.setChecked(soundOn);
        this.vibrateSwitch.setChecked(UserManager.getInstance().getUserConfig().noticeVibrate);
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHideHeaderView(true);
        this.binding = NotificationBinding.inflate(layoutInflater, viewGroup, false);
        bindViews();
        return this.binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10000 matches the request code used when opening the sound picker.
        // A missing "result" extra reads as -1 and leaves the sound name unchanged.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK && intent != null) {
            int sound = intent.getIntExtra("result", -1);
            if (sound != -1) {
                showSoundName(sound);
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_notify:
                // The current state doubles as the mute flag: a switch that is on sends mute true,
                // and a successful reply then turns it off.
                boolean isChecked = this.noticeSwitch.isChecked();
                updateGlobalMute(isChecked);
                // The container keeps the current state until a successful reply changes it.
                setNoticeContainerVisible(isChecked);
                return;
            case R.id.lv_notify_banner:
                // Banner and sender name are toggled and stored at once, without a request or
                // loading dialog.
                boolean bannerOn = !this.bannerSwitch.isChecked();
                SharedpreferencesUtil.putBoolean(getActivity(), bannerPrefKey, bannerOn);
                this.bannerSwitch.setChecked(bannerOn);
                return;
            case R.id.lv_sendername:
                boolean senderNameOn = !this.senderNameSwitch.isChecked();
                UserManager.getInstance().setSenderName(senderNameOn);
                this.senderNameSwitch.setChecked(senderNameOn);
                return;
            case R.id.lv_sound:
                // Sound and vibration send the desired new state, the inverse of the current
                // switch.
                updateSoundAlert(!this.soundSwitch.isChecked());
                return;
            case R.id.lv_vibrate:
                updateVibrationAlert(!this.vibrateSwitch.isChecked());
                return;
            case R.id.lv_voicechat:
                // The request carries a mute flag, so the current state is sent as is.
                updateVoiceChatMute(this.voiceChatSwitch.isChecked());
                return;
            case R.id.tic_notification_sound:
                // The picker's result returns through onActivityResult under the same request code
                // 10000.
                startActivityForResult(new Intent(requireActivity(), NotificationSoundActivity.class), 10000);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding when the view is destroyed; the switch fields are left as they are.
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button triggers onBackPressed, and the item is still passed on to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setNoticeContainerVisible(boolean visible) {
        if (visible) {
            this.noticeContainer.setVisibility(View.VISIBLE);
        } else {
            this.noticeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the sound number returned by the picker to a display name through SoundResources.
     */
    private void showSoundName(int sound) {
        this.soundNameText.setText(SoundResources.getSoundName(sound));
    }

    /**
     * mute is the mute flag: true mutes everything. The request is sent on an io thread, and the
     * reply is handled on the main thread. On code 0, the stored switch, UI switch and container
     * all become !mute. Any other code is passed to ChatHelper.handleSendTimeout. A null reply only
     * hides the dialog.
     */
    private void updateGlobalMute(final boolean mute) {
        showLoadingProgressDialog("");
        // The emitter forwards each response the network callback delivers; the request is built
        // and sent inside subscribe, which runs on an io thread.
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> observableEmitter) {
                MPUserRpc.UpdateGlobalMuteConfigReq.Builder builder = MPUserRpc.UpdateGlobalMuteConfigReq.newBuilder();
                builder.setGlobalMuteFlag(mute);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.UpdateGlobalMuteConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        observableEmitter.onNext(netResponse);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            // Runs on the main thread; the dialog is hidden first, whatever the reply is.
            public void accept(NetResponse netResponse) {
                NotificationSettingsFragment.this.hideLoadingProgressDialog();
                if (netResponse != null) {
                    if (netResponse.code == 0) {
                        UserManager.getInstance().setNoticeSwitch(!mute);
                        NotificationSettingsFragment.this.noticeSwitch.setChecked(!mute);
                        NotificationSettingsFragment.this.setNoticeContainerVisible(!mute);
                        return;
                    }
                    // Any non-zero code goes to ChatHelper.handleSendTimeout and leaves the stored
                    // value, switch and container unchanged.
                    ChatHelper.handleSendTimeout(NotificationSettingsFragment.this.getActivity(), netResponse.code);
                }
            }
        });
    }

    /**
     * mute is the mute flag, so a successful reply stores and shows !mute. The UI is touched only while
     * the activity exists and is not finishing, and in that case the dialog is also left for the
     * activity to dispose of.
     */
    private void updateVoiceChatMute(final boolean mute) {
        showLoadingProgressDialog("");
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> observableEmitter) {
                MPUserRpc.UpdateAudioCallMuteConfigReq.Builder builder = MPUserRpc.UpdateAudioCallMuteConfigReq.newBuilder();
                builder.setAudioCallMuteFlag(mute);
                // The response is parsed as UpdateGlobalMuteConfigResp here too, as in the other
                // three requests.
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.UpdateGlobalMuteConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        observableEmitter.onNext(netResponse);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            public void accept(NetResponse netResponse) {
                if (NotificationSettingsFragment.this.getActivity() != null && !NotificationSettingsFragment.this.getActivity().isFinishing()) {
                    NotificationSettingsFragment.this.hideLoadingProgressDialog();
                    // With the switch on, mute is true, so code 0 stores false and unchecks the
                    // switch.
                    if (netResponse.code == 0) {
                        UserManager.getInstance().setVoiceChatNotice(!mute);
                        NotificationSettingsFragment.this.voiceChatSwitch.setChecked(!mute);
                    } else {
                        ChatHelper.handleSendTimeout(NotificationSettingsFragment.this.getActivity(), netResponse.code);
                    }
                }
            }
        });
    }

    /**
     * soundOn is the desired sound state and is stored as is on code 0. The switch is updated only if it
     * is still set.
     */
    private void updateSoundAlert(final boolean soundOn) {
        showLoadingProgressDialog("");
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> observableEmitter) {
                MPUserRpc.UpdateSoundAlertConfigReq.Builder builder = MPUserRpc.UpdateSoundAlertConfigReq.newBuilder();
                // Unlike the global and voice chat requests, this flag is the desired on state,
                // not a mute flag.
                builder.setSoundAlertFlag(soundOn);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.UpdateGlobalMuteConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        observableEmitter.onNext(netResponse);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            public void accept(NetResponse netResponse) {
                NotificationSettingsFragment.this.hideLoadingProgressDialog();
                // A non-zero code leaves the stored sound setting and switch as they were.
                if (netResponse.code == 0) {
                    UserManager.getInstance().setNoticeSound(soundOn);
                    if (NotificationSettingsFragment.this.soundSwitch != null) {
                        NotificationSettingsFragment.this.soundSwitch.setChecked(soundOn);
                        return;
                    }
                    return;
                }
                ChatHelper.handleSendTimeout(NotificationSettingsFragment.this.getActivity(), netResponse.code);
            }
        });
    }

    /**
     * vibrateOn is the desired vibration state and is stored as is on code 0. The switch is updated only
     * if it is still set.
     */
    private void updateVibrationAlert(final boolean vibrateOn) {
        showLoadingProgressDialog("");
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> observableEmitter) {
                MPUserRpc.UpdateVibrationAlertConfigReq.Builder builder = MPUserRpc.UpdateVibrationAlertConfigReq.newBuilder();
                // The flag is the desired vibration state, sent as is.
                builder.setVibrationAlertFlag(vibrateOn);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.UpdateGlobalMuteConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        observableEmitter.onNext(netResponse);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            public void accept(NetResponse netResponse) {
                NotificationSettingsFragment.this.hideLoadingProgressDialog();
                // Code 0 stores vibrateOn; e.g. a switch that was off sends true, and success
                // stores and shows on.
                if (netResponse.code == 0) {
                    UserManager.getInstance().setNoticeVibrate(vibrateOn);
                    if (NotificationSettingsFragment.this.vibrateSwitch != null) {
                        NotificationSettingsFragment.this.vibrateSwitch.setChecked(vibrateOn);
                        return;
                    }
                    return;
                }
                ChatHelper.handleSendTimeout(NotificationSettingsFragment.this.getActivity(), netResponse.code);
            }
        });
    }
}
