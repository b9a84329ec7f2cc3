/*
 * Shows the voice call screen for one peer, named by the "userId" extra, and mirrors a running
 * VoiceCallService that it binds to. If that service is not running, onCreate finishes at once;
 * otherwise it binds, registers on EventBus and syncs the mute, speaker and state buttons when the
 * connection arrives. VoiceChatEvents for this peer drive the screen: cancel, timeout and stop
 * events stop audio routing, unbind and close the screen after one second, while the other side
 * joining shows the call timer. Two fragments share one container, and setOnCallView chooses which
 * is visible. onDestroy undoes the registrations, stops audio routing, calls onCallStarted on the
 * service, unbinds and releases the end-call player.
 */
package org.mp.dao.videocall;

import android.Manifest;
import org.greenrobot.eventbus.EventBus;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.DialogCache;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import app.user2.ContactsManager;

import app.voicecall.VoiceCallFragment;
import app.voicecall.VoiceCallReadyFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.base.core.MPApplication;
import org.mp.business.event.VoiceChatEvent;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.StatusBarUtils;

import overlay.OverlayPermissionHelper;

import org.greenrobot.eventbus.Subscribe;

import ui.VoiceCallBinding;

public class VoiceCallActivity extends BaseActivity {
    private TextView statusView;
    private ImageView avatarView;
    private TextView titleView;
    private TextView timeView;
    private VoiceCallReadyFragment receiveFragment;
    /**
     * True while the on-call fragment is shown and false for the ready fragment; read from
     * "isOnCallView" (default true) and changed through setOnCallView.
     */
    private boolean onCallView;
    private VoiceCallFragment onCallFragment;
    /**
     * Peer uin used to filter VoiceChatEvents; 0 when the extra is absent.
     */
    private long userId;
    private VoiceCallService callService;
    /**
     * Holds the result of bindService so that unbindService runs only after a successful bind, and
     * only once.
     */
    private boolean serviceBound;
    private int audioRouteType = 0;

    private final String versionTag = "pre61";

    /**
     * The binder is cast to VoiceCallService.LocalBinder, so this works only for a service in the
     * same process.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            callService = ((VoiceCallService.LocalBinder) service).getService();
            callService.releaseResources();

            // onCallFragment is non-null here because setupFragments runs before bindService in
            // onCreate.
            onCallFragment.setMuteSelected(callService.isHelperMuted());
            onCallFragment.setSpeakerSelected(callService.isHelperSpeaking());

            // startCallAudio needs callService, which is set just above, so this call must come
            // after the assignment.
            if (!VoiceCallService.isConnected()) {
                startCallAudio();
            }

            // -1 means there is no speaker state to show; any other value goes to the fragment.
            if (callService.getHelperState() != -1) {
                onCallFragment.updateSpeakerState(callService.getHelperState());
            }

            if (callService.isInviting()) {
                statusView.setText(LocaleTimeFormatter.getStringOrError("CallWaitingForOther", R.string.CallWaitingForOther));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the null checks in startCallAudio, pauseCall and the
            // timer update skip the service.
            callService = null;
        }
    };
    private MediaPlayer endCallPlayer;
    /**
     * Closes the screen only when the close-system-dialogs broadcast carries reason "homekey";
     * other reasons such as the recents key are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    finish();
                }
            }
        }
    };

    private VoiceCallBinding viewBinding;

    private void bindViews() {
        statusView = viewBinding.tvOncallState;
        avatarView = viewBinding.imgOncallIcon;
        titleView = viewBinding.tvOncallName;
        timeView = viewBinding.tvChattime;
        // The hide button goes through hangUp, so it closes the screen only when overlay
        // permission is granted.
        viewBinding.ivHide.setOnClickListener(this::onHangupClick);
    }

    private void cancelNotification() {
        // 取消通知
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(667);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            onCallView = intent.getBooleanExtra("isOnCallView", true);
        }
    }

    private void setupFragments() {
        // After the activity is recreated, the fragment manager restores the fragments by tag, and
        // reusing them avoids adding duplicates to the container.
        receiveFragment = (VoiceCallReadyFragment) getSupportFragmentManager().findFragmentByTag("receiveCallFragment");
        onCallFragment = (VoiceCallFragment) getSupportFragmentManager().findFragmentByTag("onCallFragment");

        // If either fragment is missing, both are created and added, so the pair always comes from
        // one transaction.
        if (receiveFragment == null || onCallFragment == null) {
            receiveFragment = new VoiceCallReadyFragment();
            onCallFragment = new VoiceCallFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(com.teldetix.aclib.R.id.container, receiveFragment, "receiveCallFragment")
                    .add(com.teldetix.aclib.R.id.container, onCallFragment, "onCallFragment")
                    .commit();
        }

        // This must run after the fragments exist, because switchFragment shows one and hides the
        // other.
        setOnCallView(onCallView);
        updateCallInfo();
        cancelNotification();
    }

    private void onHangupClick(View view) {
        hangUp();
    }

    private void showPermissionDialog() {
        showConfirmDialog("", getString(R.string.PermissionAlertWindow), getString(R.string.OK), getString(R.string.Cancel), new ConfirmDialog.CancelClickListener() {
            @Override
            public void doCancel() {
                dismissConfirmDialog();
            }
        }, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                dismissConfirmDialog();
                OverlayPermissionHelper.requestOverlayPermission(VoiceCallActivity.this);
            }
        });

    }

    private void updateCallInfo() {
        String username = DialogCache.getInstance().resolveSenderName(0L, userId, false);
        titleView.setText(username);
        // The avatar comes from the contact if there is one, otherwise from the cached dialog;
        // with neither, the view keeps its layout image.
        User user = ContactsManager.getInstance().getUserWithoutFallback(userId);
        if (null != user) {
            String avatarUrl = FileLoader.getInstance().getAvatarPath(user.smallAvatarUrl);
            ACImageLoader.getInstance().displayImage(this, avatarUrl, avatarView, R.drawable.default_user_icon, true);
        } else {
            LDialog dialog = DialogCache.getInstance().loadDialog(userId);
            if (null != dialog) {
                String avatarUrl = FileLoader.getInstance().getAvatarPath(dialog.smallAvatarUrl);
                ACImageLoader.getInstance().displayImage(this, avatarUrl, avatarView, R.drawable.default_user_icon, true);
            }
        }
    }

    private void switchFragment(BaseFragment toShowFragment, BaseFragment toHideFragment) {
        getSupportFragmentManager().beginTransaction()
                .show(toShowFragment)
                .hide(toHideFragment)
                .commit();
    }

    /**
     * A single shared instance, so scheduleFinish and onDestroy can cancel a pending post of it.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            VoiceCallActivity.this.finish();
            overridePendingTransition(0, R.anim.slide_bottom_out);
        }
    };

    /**
     * 接受消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VoiceChatEvent event) {
        LogUtil.e("mainActivity", "current uin = " + userId + " / event uin = " + event.getUin());
        // Events for any other peer are dropped, so a second call's events cannot close this
        // screen.
        if (event.getUin() != userId) {
            return;
        }

        if (VoiceChatEvent.EVENT_CANCEL == event.getActionType()
                || VoiceChatEvent.EVENT_TIMEOUT == event.getActionType()) {
            // Cancel and timeout close the screen silently; only a stopped call plays the end
            // sound.
            pauseCall();
            unbindCallService();
            scheduleFinish();
        } else if (VoiceChatEvent.EVENT_STOP_CALL == event.getActionType()) {
            pauseCall();
            unbindCallService();
            // The sound's completion listener also finishes the activity, so finish can come from
            // the sound ending or from the one-second delay, whichever happens first.
            playEndCallSound();
            scheduleFinish();
        } else if (VoiceChatEvent.EVENT_SELF_JOIN_CHANNEL == event.getActionType()) {
            // The speaker is switched on here only if the on-call view is showing; the ready view
            // gets it from the timer in onCreate.
            if (onCallView) {
                startCallAudio();
            }
            statusView.setText(LocaleTimeFormatter.getStringOrError("CallWaitingForOther", R.string.CallWaitingForOther));
        } else if (VoiceChatEvent.EVENT_OTHER_JOIN_CHANNEL == event.getActionType()) {
            pauseCall();
            // Once both sides are in the call, the volume keys control the voice-call stream
            // instead of music.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            timeView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            if (null != onCallFragment) {
                onCallFragment.enableMuteButton();
            }
        } else if (VoiceChatEvent.EVENT_REFRESH_CHAT_TIME == event.getActionType()) {
            // The payload must be an Integer; unboxing a null or a different type throws.
            audioRouteType = (int) event.getObj();
            if (null != callService) {
                timeView.setText(callService.getElapsedTime());
            }
        }
    }

    private void scheduleFinish() {
        Runnable runnable = finishRunnable;
        // Cancelling before posting restarts the delay: stop events at 0 s and 0.5 s close the
        // screen at 1.5 s, not at 1 s.
        AppUtils.cancelRunnable(runnable);
        AppUtils.postOnMainThreadDelayed(runnable, 1000L);
    }

    public void setOnCallView(boolean onCallView) {
        this.onCallView = onCallView;
        if (onCallView) {
            switchFragment(onCallFragment, receiveFragment);
        } else {
            switchFragment(receiveFragment, onCallFragment);
        }
    }

    public void hangUp() {
        // Without overlay permission the screen stays open and the user is asked to grant it;
        // confirming opens the permission request and does not close the screen.
        boolean hasPermission = OverlayPermissionHelper.hasOverlayPermission(this);
        if (hasPermission) {
            finish();
        } else {
            showPermissionDialog();
        }
    }

    public VoiceCallService getCallService() {
        return callService;
    }

    /**
     * The override is empty and skips super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.camera_bg);
        viewBinding = VoiceCallBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        bindViews();

        // The exported flag lets the system's close-dialogs broadcast reach this receiver on newer
        // platform versions.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);

        readIntentExtras();

        setupFragments();

        // The guard prevents double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A screen with no running call closes immediately and nothing is bound.
        if (VoiceCallService.isServiceRunning()) {
            Intent intent = new Intent(this, VoiceCallService.class);
            serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);

            if (!VoiceCallService.isConnected()) {
                // 处理语音权限。
                PermissionRequest.permissionsFor(this, Manifest.permission.RECORD_AUDIO)
                        .rationale(LocaleTimeFormatter.getStringRes(R.string.PermissionNoAudio), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                        .request(new PermissionResultCallback() {
                            @Override
                            public void onResult(boolean isAllGranted, List permissions, List denyPermissions) {
                            }
                        });

                // Waits 200 ms on an io scheduler thread and then turns on the speaker if the
                // ready view is showing.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                if (!onCallView) {
                                    startCallAudio();
                                }
                            }
                        });
            } else {
                // When the call is already connected, the status text is hidden right away.
                statusView.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("rd96", "语音电话界面 onDestroy");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The order is: stop audio routing, notify the service while callService is still set,
        // then unbind, which clears callService.
        pauseCall();
        if (null != callService) {
            callService.onCallStarted();
        }
        unbindCallService();

        unregisterReceiver(homeKeyReceiver);
        // Cancels a pending delayed finish so it cannot run after destruction.
        AppUtils.cancelRunnable(finishRunnable);

        if (null != endCallPlayer) {
            endCallPlayer.release();
            endCallPlayer = null;
        }

        viewBinding = null;
    }

    public void showToast(String text) {
        // Uses the application context, and the toast is centered 100 px below the middle.
        Toast toast = Toast.makeText(MPApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    /**
     * Does nothing until the service is connected; while the speaker is on, the volume keys
     * control the music stream.
     */
    public void startCallAudio() {
        if (null != callService) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            callService.enableSpeaker();
        }
    }

    /**
     * Plays the end-call sound once on the ring stream and closes the screen with a slide-out
     * animation when it ends. Any exception is only printed, so on failure the screen is closed by
     * the delayed finish instead.
     */
    public void playEndCallSound() {
        setVolumeControlStream(AudioManager.STREAM_RING);
        endCallPlayer = new MediaPlayer();
        try {
            endCallPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.voicechat_endcall);
            endCallPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Closing the asset descriptor after setDataSource is allowed because the player keeps
            // its own reference.
            afd.close();
            endCallPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    VoiceCallActivity.this.finish();
                    overridePendingTransition(0, R.anim.slide_bottom_out);
                }
            });
            endCallPlayer.setLooping(false);
            endCallPlayer.prepare();
            endCallPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseCall() {
        if (callService != null) {
            // Skipped when no service is connected, such as after unbindCallService.
            callService.stopAudioRouter();
        }
    }

    public void unbindCallService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // Cleared even when no bind succeeded, so later calls always see no service.
        callService = null;
    }

    /**
     * 接受消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VoiceCallEvent event) {
        // Only audio-route changes are handled, and their payload must be an Integer route type
        // passed on to the on-call fragment.
        if (event.getActionType() == VoiceCallEvent.EVENT_AUDIO_ROUTE_CHANGED) {
            int audioRouteType = (int) event.getObj();
            if (null != onCallFragment) {
                this.onCallFragment.onAudioRouteChanged(audioRouteType);
            }
        }
    }

}
