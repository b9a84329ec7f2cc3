/*
 * Drives the in-call controls: hang up, mute and speaker. initView inflates OnCallBinding and,
 * through setListeners, caches the three buttons and wires their clicks. Each click runs
 * toggleSpeaker, toggleMute or hangUp, which first ignore rapid repeats via
 * CommonUtil.isButtonDoubleClick and then reach the VoiceCallService obtained from the hosting
 * VoiceCallActivity. The other public methods only change button state or show a toast for an
 * audio route.
 */
package app.voicecall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.chat4.LocaleTimeFormatter;

import com.mindmatrix.mp.R;

import org.mp.base.core.BaseFragment;
import org.mp.dao.videocall.VoiceCallActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.utils.CommonUtil;

import ui.OnCallBinding;

public class VoiceCallFragment extends BaseFragment {

    private OnCallBinding mBinding;

    //oncall buttons
    private RelativeLayout rl_hangup_container;
    private ImageView mMuteButton,mSpeakerButton, mHangupButton;
    private RelativeLayout bottomContainer;

    /**
     * Looked up again on every call; it returns null when the fragment has no activity, and the
     * cast fails if the host is not a VoiceCallActivity.
     */
    private VoiceCallService getCallService(){
        VoiceCallActivity activity = (VoiceCallActivity) getActivity();
        if (activity != null){
            return activity.getCallService();
        }
        return null;
    }

    @Override
    public void initData() {
        // Reads the button fields, so initView must already have run setListeners. While the call
        // is not connected, mute is dimmed and disabled, and the speaker button shows as selected
        // without any route being applied.
        if (!VoiceCallService.isConnected()) {
            mMuteButton.setEnabled(false);
            mMuteButton.setAlpha(0.6f);
            mSpeakerButton.setSelected(true);
        }
    }

    private void onSpeakerClick(View view) {
        toggleSpeaker();
    }

    private void onHangupClick(View view) {
        hangUp();
    }

    private void onMuteClick(View view) {
        toggleMute();
    }

    /**
     * These fields must be assigned before initData, enableMuteButton or any toggle touches them,
     * or those calls hit null.
     */
    private void setListeners() {
        mHangupButton = mBinding.imgShutdown;
        mMuteButton = mBinding.imgMute;
        mSpeakerButton = mBinding.imgHandsfree;
        mHangupButton.setOnClickListener(view -> onHangupClick(view));
        mBinding.imgMute.setOnClickListener(view -> onMuteClick(view));
        mBinding.imgHandsfree.setOnClickListener(view -> onSpeakerClick(view));

    }

    public void enableMuteButton() {
        mMuteButton.setEnabled(true);
        mMuteButton.setAlpha(1.0f);
    }

    /**
     * Example: type 1 enables the toggle at full opacity, while type 2 disables it and dims it to
     * 0.6.
     */
    public void updateSpeakerState(int type) {
        // Routes 5, 0 and 2 are headphone outputs; the speaker toggle is disabled for them
        if (type != 5 && type != 0 && type != 2) {
            mSpeakerButton.setEnabled(true);
            mSpeakerButton.setAlpha(1.0f);
            return;
        }
        mSpeakerButton.setEnabled(false);
        mSpeakerButton.setAlpha(0.6f);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(false);
        mBinding = OnCallBinding.inflate(inflater, container, false);
        setListeners();
        return mBinding.getRoot();
    }

    /**
     * The selected state flips before the service is looked up, so without a service the button
     * still changes but no audio route is applied.
     */
    public void toggleSpeaker() {
        if (CommonUtil.isButtonDoubleClick()) {
            return;
        }
        final boolean newSpeakerState = !mSpeakerButton.isSelected();
        mSpeakerButton.setSelected(newSpeakerState);
        if (getCallService() != null) {
            getCallService().applyAudioRoute(newSpeakerState);
        }
    }

    public void hangUp() {
        if (CommonUtil.isButtonDoubleClick()) {
            return;
        }
        // Without a service, the service is stopped and the activity finished instead of ending
        // the call through it.
        if (getCallService() == null) {
            getActivity().stopService(new Intent(getActivity(), VoiceCallService.class));
            getActivity().finish();
            return;
        }
        // Disabled before the service is told, and not re-enabled here, so a later tap cannot
        // repeat the hang-up.
        mHangupButton.setEnabled(false);
        getCallService().onPhoneCallState(false);
        ((VoiceCallActivity) getActivity()).pauseCall();
        ((VoiceCallActivity) getActivity()).showToast(LocaleTimeFormatter.getStringOrError("EndCall", R.string.EndCall));
    }

    public void toggleMute() {
        if (CommonUtil.isButtonDoubleClick() || getCallService() == null) {
            return;
        }
        // Unlike toggleSpeaker, nothing happens at all without a service; the service call takes
        // no argument, so the mute state is held only by the button's selected flag.
        final boolean isMuted = !mMuteButton.isSelected();
        mMuteButton.setSelected(isMuted);
        getCallService().onSensorStopped();
    }

    public void onAudioRouteChanged(final int route) {
        // Runs before the service check, so the speaker button tracks the route even when no toast
        // can be shown.
        updateSpeakerState(route);

        VoiceCallService callService = getCallService();
        if (callService == null) {
            return;
        }
        // Toasts use the service as their Context; route 1 shows the receiver message, and any
        // route other than 0, 1, 2 and 5 shows the loudspeaker one.
        switch (route) {
            case 5:
            case 0:
            case 2:
                Toast.makeText(callService, LocaleTimeFormatter.getStringRes(R.string.voice_call_sound_headphones), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(callService, LocaleTimeFormatter.getStringRes(R.string.voice_call_sound_receiver), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(callService, LocaleTimeFormatter.getStringRes(R.string.voice_call_sound_loudspeaker), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Changes only the visual selection and makes no service call, unlike toggleSpeaker and
     * toggleMute.
     */
    public void setSpeakerSelected(boolean isOn) {
        mSpeakerButton.setSelected(isOn);
    }

    public void setMuteSelected(boolean isMuted) {
        mMuteButton.setSelected(isMuted);
    }

}
