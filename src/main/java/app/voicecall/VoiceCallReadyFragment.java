/*
 * Shows the incoming-call buttons from ReceiveCallBinding and sends each one, behind a guard
 * against rapid repeats, to the VoiceCallService of the hosting VoiceCallActivity. imgReject runs
 * answerCall, and imgAnswer runs requestAudioPermission, which reaches the service only once
 * RECORD_AUDIO is granted. If the service cannot be reached, either path stops VoiceCallService
 * and finishes the activity.
 */
package app.voicecall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat4.LocaleTimeFormatter;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import com.mindmatrix.mp.R;

import java.util.List;

import org.mp.base.core.BaseFragment;
import org.mp.dao.videocall.VoiceCallActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.utils.CommonUtil;

import ui.ReceiveCallBinding;

/**
 * Incoming-call screen: reject goes straight to the service, while answer asks for the microphone
 * first.
 */
public class VoiceCallReadyFragment extends BaseFragment {

    private ReceiveCallBinding binding;

    @Override
    public void initData() {

    }

    private void setListeners() {
        // Note the pairing: imgReject goes to onAnswerClick and so to answerCall, while imgAnswer
        // goes to the permission request.
        binding.imgReject.setOnClickListener(v -> onAnswerClick(v));
        binding.imgAnswer.setOnClickListener(v -> onPermissionClick(v));
    }

    /**
     * Same lookup as in VoiceCallFragment: null once the fragment has no activity.
     */
    private VoiceCallService getCallService() {
        VoiceCallActivity activity = (VoiceCallActivity) getActivity();
        if (activity != null) {
            return activity.getCallService();
        }
        return null;
    }

    private void onAnswerClick(View view) {
        answerCall();
    }

    private void onPermissionClick(View view) {
        requestAudioPermission();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(false);
        binding = ReceiveCallBinding.inflate(inflater, container, false);
        setListeners();
        return binding.getRoot();
    }

    /**
     * With no service, the service is stopped and the screen closed. Otherwise the service is told
     * to reject the call and the activity then unbinds from it.
     */
    public void answerCall() {
        if (CommonUtil.isButtonDoubleClick()) {
            return;
        }
        if (getCallService() == null) {
            getActivity().stopService(new Intent(getActivity(), VoiceCallService.class));
            getActivity().finish();
            return;
        }
        // Passes true here, whereas the in-call hangUp passes false to the same method; the
        // activity unbinds only after this call.
        getCallService().onPhoneCallState(true);
        ((VoiceCallActivity) getActivity()).unbindCallService();
    }

    public void requestAudioPermission() {
        // A denied request shows a dialog built from the two strings; the callback acts only when
        // granted is true and does not read the denied or rejected lists.
        PermissionRequest.permissionsFor(this, Manifest.permission.RECORD_AUDIO)
                .showDeniedDialog(LocaleTimeFormatter.getStringRes(R.string.PermissionNoAudio), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted, List denied, List rejected) {
                        if (granted) {
                            // The repeat-click guard is checked when the permission result
                            // arrives, not at the moment of the tap.
                            if (CommonUtil.isButtonDoubleClick()) {
                                return;
                            }
                            if (getCallService() == null) {
                                getActivity().stopService(new Intent(getActivity(), VoiceCallService.class));
                                getActivity().finish();
                                return;
                            }
                            ((VoiceCallActivity) getActivity()).setOnCallView(true);
                            // Runs only after setOnCallView(true) has switched the activity to the
                            // in-call view.
                            getCallService().onAnswerRequested();
                        }
                    }
                });
    }
}
