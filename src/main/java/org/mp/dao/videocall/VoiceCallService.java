/*
 * Runs one private voice call as a foreground Android service, with a notification shown from
 * creation onward. An incoming call takes its channel details from the start intent, while an
 * outgoing one asks the server through fetchCallInfo; in both cases the call is joined through
 * VoiceCallManager. A main-thread Handler drives three repeating ticks: the ring timeout, the
 * per-second duration and the notification refresh. Progress arrives through EventBus
 * (VoiceCallEvent and VoiceChatEvent), through broadcast receivers for phone state, ringer mode
 * and headset, and through the proximity sensor. The static flags callConnected and serviceRunning
 * are shared with other classes, reportSent lets only one call record be written per instance, and
 * every ending path leads to stopSelf, after which onDestroy undoes each registration.
 */
package org.mp.dao.videocall;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.MPApplication;
import org.mp.business.event.VoiceChatEvent;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPPrivateChatRpc;

import app.call.audio.PrivateAudioCalls;
import app.data.DialogCache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.chat4.LocaleTimeFormatter;
import headset.HeadsetReceiver;
import app.dialog2.ForegroundDetector;
import app.net.NetResponse;
import ringtone.RingtonePlayer;
import tracker.CallTracker;

public class VoiceCallService extends Service implements SensorEventListener , ForegroundDetector.ForegroundListener{
    /**
     * Set from the start intent for incoming calls or from the startCall response for outgoing
     * ones; a non-empty source makes every helper operation below a no-op.
     */
    private String channelName, encryptionKey, source;
    /**
     * The same id is used for createNotificationChannel and for the builder, so both must stay
     * equal.
     */
    private String notificationChannelId = "MPChat";
    /**
     * Created only while source is empty, so callers that read it directly must allow for null.
     */
    public VoiceCallManager helper;
    /**
     * Peer id; VoiceChatEvent handling ignores events whose uin differs from it.
     */
    private long userId;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RingtonePlayer audioRouter;
    private String channelKey;
    /**
     * Static so that isServiceRunning works without an instance; the fetchCallInfo callback also
     * reads it to drop responses that arrive after onDestroy.
     */
    private static boolean serviceRunning;
    /**
     * Guard flag for reportCallEnd, so that racing end paths write at most one call message.
     */
    private volatile boolean reportSent = false;
    /**
     * Derived in onStartCommand as the negation of the isOnCallView extra.
     */
    public boolean isIncoming = false;
    /**
     * When true, the 5-second notification refresh (message 1) stops rescheduling itself.
     */
    private boolean stopping;
    private String peerName;

    /**
     * Reason attached to the call message written by DialogCache.addCallMessage; each constant
     * pairs a numeric id with a string resource.
     */
    public enum CallEndReason {
        OtherNoAnswer(0, R.string.OtherNoAnswer),
        AlreadyReject(1, R.string.AlreadyReject),
        AlreadyCancel(2, R.string.AlreadyCancel),
        ChatLength(3, R.string.ChatLength),
        OtherAlreadyReject(4, R.string.OtherAlreadyReject),
        OtherAlreadyCancel(5, R.string.OtherAlreadyCancel),
        DidNotAnswer(6, R.string.DidNotAnswer);
        public int id;
        public int stringId;

        private CallEndReason(int id, int stringId) {
            this.id = id;
            this.stringId = stringId;
        }
    }


    /**
     * Wall-clock start set in onCallConnected; getElapsedTime measures from it.
     */
    private long callStartTime;
    /**
     * Counts message-2 ticks, one per second after connection; it is posted to listeners and also
     * decides whether the notification shows a duration.
     */
    private int durationSeconds = 0;
    private CallTracker callTracker;
    /**
     * Static and reset in both onCreate and onDestroy, so a new service instance never inherits a
     * connected state.
     */
    private static boolean callConnected;
    /**
     * 0 means not yet checked, 1 means VoiceCallActivity was in front 500 ms after launch, and 2
     * means it was not, which enables the later retries.
     */
    private int showActivityType = 0;
    /**
     * 1 while an incoming call is ringing; any call event sets it to 2, which stops
     * onEnterForeground from reopening the activity.
     */
    private int callState = 0;

    /**
     * Retries the activity launch once, when the app comes to the foreground while an incoming
     * call still rings and the first launch did not show the activity; resetting showActivityType
     * prevents a second retry.
     */
    @Override
    public void onEnterForeground(Activity activity) {
        if (showActivityType == 2 && callState == 1) {
            showActivityType = 0;
            startVoiceActivity();
        }
    }

    @Override
    public void onEnterBackground(Activity activity) {

    }

    /**
     * Hands bound clients the service instance itself, so callers share its fields directly rather
     * than going through IPC.
     */
    public class LocalBinder extends Binder {
        public VoiceCallService getService() {
            return VoiceCallService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    private boolean declined = false;

    /**
     * Creates the notification channel before the builder that names it, then calls
     * startForeground (id 555, typed as media playback from Q on) with an empty notification,
     * before any other setup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("rd96", "voiceServiceNew onCreate");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel();
        notificationBuilder = new NotificationCompat.Builder(VoiceCallService.this, notificationChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(555, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(555, notificationBuilder.build());
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset on each creation; static state may still hold values from an earlier instance.
        serviceRunning = true;
        callConnected = false;
        audioRouter = new RingtonePlayer();
        // source is still null in a fresh instance, so this always builds the helper.
        ensureHelper();

        //监听手机传感器（监听接近或者远离）
        sensorManager = (SensorManager) MPApplication.appContext.getSystemService(Context.SENSOR_SERVICE);
        //获取接近传感器的实例
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) MPApplication.appContext.getSystemService(Context.POWER_SERVICE);
        // Proximity readings drive onSensorChanged, which turns the screen off near the ear.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        callTracker = new CallTracker(this);
        // Paired with removeListener in onDestroy, so the singleton does not keep calling a dead
        // service.
        ForegroundDetector.getInstance().addListener(this);
    }




    /**
     * Shows a short toast centred on screen, offset 100 pixels vertically.
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(MPApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    /**
     * Handles three self-rescheduling messages: 1 refreshes the ongoing notification every 5 s, 2
     * advances the call duration every second, and 3 counts ring seconds; each case reposts
     * itself, so removeMessages is the only way to stop a chain.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showOngoingNotification();
                    if (!stopping) {
                        handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                    break;
                case 2:
                    // Posts the tick count to the UI, while callTracker gets the wall-clock string
                    // from getElapsedTime, so the two can differ slightly.
                    durationSeconds++;
                    handler.sendEmptyMessageDelayed(2, 1000);

                    EventBus.getDefault().post(new VoiceChatEvent(userId, VoiceChatEvent.EVENT_REFRESH_CHAT_TIME, Integer.valueOf(durationSeconds)));
                    if (callTracker != null) {
                        callTracker.updateDuration(getElapsedTime());
                    }
                    break;
                case 3:
                    // At about 15 s an outgoing caller sees a hint; at 60 ticks the chain stops.
                    // For example, ringCount reaching 60 on an outgoing call ends it through
                    // handleNoAnswer, while an incoming call just stops counting.
                    ringCount++;
                    if (!isIncoming && ringCount == 15) {
                        showToast(LocaleTimeFormatter.getStringOrError("OtherNotBeArroundTryLater", R.string.OtherNotBeArroundTryLater));
                    }

                    if (ringCount >= 60) {
                        handler.removeMessages(3);
                        if (!isIncoming) {
                            handleNoAnswer();
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Outgoing timeout: tells the server the call timed out, records OtherNoAnswer with isOut
     * false, and leaves the channel.
     */
    private void handleNoAnswer() {
        handler.removeMessages(3);
        PrivateAudioCalls.timeoutCall(channelKey, channelName, userId);
        reportCallEnd(userId, false, "", CallEndReason.OtherNoAnswer, ACConversation.ACConversationType.Chat.getCode());
        stopHelper(true);
    }

    /**
     * The key_init_voiceCallService extra marks the start of a new call; later starts only pass
     * display or receiver work through.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            boolean isStartService = intent.getBooleanExtra("key_init_voiceCallService", false);
            if (isStartService) {
                userId = intent.getLongExtra("userId", 0L);
                // An absent isOnCallView extra counts as false, so a start without it is treated
                // as incoming.
                isIncoming = !intent.getBooleanExtra("isOnCallView", false);
                peerName = DialogCache.getInstance().resolveSenderName(0L, userId, false);

                if (isIncoming) {
                    channelKey = intent.getStringExtra("channelKey");
                    channelName = intent.getStringExtra("channelName");
                    encryptionKey = intent.getStringExtra("encryptionSecret");
                    source = intent.getStringExtra("source");
                    // The first tick is only queued here, so resetting ringCount on the next line
                    // still happens before that tick runs on the main thread.
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                    ringCount = 0;
                    callState = 1;
                    LogUtil.e("rd96", "接收" + source);
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // If a phone call is already off hook, the voice call ends at once (rejected when
            // incoming, cancelled when outgoing) and no receivers are registered.
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                onPhoneCallState(isIncoming);
                return super.onStartCommand(intent, flags, startId);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

            // The null checks keep repeated starts from registering a receiver twice; all three
            // receivers are unregistered in onDestroy.
            if (phoneStateReceiver == null) {
                registerReceiver(phoneStateReceiver = new PhoneStateReceiver(this, telephonyManager), filter);
            }

            IntentFilter ringerModeFilter = new IntentFilter();
            ringerModeFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

            if (ringerModeReceiver == null) {
                registerReceiver(ringerModeReceiver = new RingerModeReceiver(this), ringerModeFilter);
            }

            IntentFilter headsetFilter = new IntentFilter();
            headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            if (headsetReceiver == null) {
                registerReceiver(headsetReceiver = new HeadsetReceiver(), headsetFilter);
            }

            // After launching the call screen, checks 500 ms later which activity is in front; if
            // it is not VoiceCallActivity, the ring is played and an invitation notification is
            // posted instead.
            if (intent.getBooleanExtra("key_show_voiceCallActivity", false)) {
                startVoiceActivity();
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Activity activity = ForegroundDetector.getInstance().getCurrentActivity();
                        showActivityType = activity instanceof VoiceCallActivity ? 1 : 2;
                        LogUtil.e("rd96", "showActivityType = " + showActivityType);
                        if (showActivityType == 2) {
                            enableSpeaker();
                            showInvitationNotification();
                        }
                    }
                });
            }

            // Outgoing calls ask the server for a channel only after the receivers are in place,
            // so a phone call arriving meanwhile still ends the voice call.
            if (isStartService) {
                if (!isIncoming) {
                    fetchCallInfo();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private HeadsetReceiver headsetReceiver;

    /**
     * Ends the voice call when the phone goes off hook, passing isIncoming so that an incoming
     * call is rejected and an outgoing one is cancelled.
     */
    private static class PhoneStateReceiver extends BroadcastReceiver {
        private VoiceCallService service;
        private TelephonyManager telephonyManager;

        public PhoneStateReceiver(VoiceCallService service, TelephonyManager telephonyManager) {
            this.service = service;
            this.telephonyManager = telephonyManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED, intent.getAction())
                    && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                service.onPhoneCallState(service.isIncoming);
            }
        }
    }

    /**
     * Maps silent and vibrate to setRingerMode(true) and normal to setRingerMode(false); any other
     * mode is ignored.
     */
    private static class RingerModeReceiver extends BroadcastReceiver {
        private VoiceCallService service;

        public RingerModeReceiver(VoiceCallService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(AudioManager.RINGER_MODE_CHANGED_ACTION, intent.getAction())) {
                AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = audioManager.getRingerMode();
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        service.setRingerMode(true);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        service.setRingerMode(false);
                        break;
                }
            }
        }
    }

    private PhoneStateReceiver phoneStateReceiver;
    private RingerModeReceiver ringerModeReceiver;

    /**
     * Call-layer events; every one sets callState to 2. Joining the channel ourselves starts the
     * ring counter, and the peer joining stops the ring and marks the call connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VoiceCallEvent event) {
        LogUtil.e("rd96", "event" + event.getActionType());
        callState = 2;
        if (event.getActionType() == VoiceCallEvent.EVENT_JOIN_CHANNEL_SELF) {
            declined = true;
            startRinging();
        } else if (event.getActionType() == VoiceCallEvent.EVENT_LEAVE_CHANNEL_SELF) {
            stopAudioRouter();
        } else if (event.getActionType() == VoiceCallEvent.EVENT_JOIN_CHANNEL_OTHER) {
            stopAudioRouter();
            onCallConnected();
        } else if (event.getActionType() == VoiceCallEvent.EVENT_LEAVE_CHANNEL_OTHER) {
            onOtherEndedCall();
        } else if (event.getActionType() == VoiceCallEvent.EVENT_AUDIO_ROUTE_CHANGED) {
            if (audioRouter != null) {
                // The route event must carry an Integer, or the cast throws.
                audioRouter.setAudioRoute((Integer) event.getObj());
            }
        } else if (event.getActionType() == VoiceCallEvent.EVENT_START_CALL_ACTIVITY && showActivityType == 2) {
            startVoiceActivity();
        }
    }

    /**
     * Signalling events for the current peer only. A cancel records the duration if connected and
     * OtherAlreadyCancel otherwise; a reject also posts the stop event before stopSelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VoiceChatEvent event) {
        if (event.getUin() == userId) {
            callState = 2;
            if (VoiceChatEvent.EVENT_CANCEL == event.getActionType()) {
                if (callConnected) {
                    reportCallEnd(userId, isIncoming, getElapsedTime(), CallEndReason.ChatLength, ACConversation.ACConversationType.Chat.getCode());
                } else {
                    reportCallEnd(userId, true, "", CallEndReason.OtherAlreadyCancel, ACConversation.ACConversationType.Chat.getCode());

                }

                // The cancel toast appears only for an incoming call that was never answered.
                if (!callConnected && isIncoming) {
                    showToast(LocaleTimeFormatter.getStringOrError("OtherCancelEndCall", R.string.OtherCancelEndCall));
                }
                stopAudioRouter();
                stopHelper(false);
                releaseResources();
                stopSelf();
            } else if (event.getActionType() == VoiceChatEvent.EVENT_REJECT) {
                showToast(LocaleTimeFormatter.getStringOrError("OtherAlreadyReject", R.string.OtherAlreadyReject));
                stopAudioRouter();
                stopHelper(false);
                releaseResources();
                postEndEvent(null);
                stopSelf();
            } else if (event.getActionType() == VoiceChatEvent.EVENT_END_CALL) {
                endAudioCall();
            } else if (event.getActionType() == VoiceChatEvent.EVENT_TIMEOUT) {
                stopAudioRouter();
                releaseResources();
                finishService();
            }
        }
    }

    /**
     * Formats the wall-clock time since onCallConnected, so it is meaningful only once connected.
     */
    public String getElapsedTime() {
        return LocaleTimeFormatter.formatDuration(System.currentTimeMillis() - callStartTime);
    }

    /**
     * Uses id 667, separate from the ongoing 666 and foreground 555 notifications, and is skipped
     * when no sender name resolves; the builder is shared, so the fields set here persist into
     * later notifications built from it.
     */
    private void showInvitationNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, createCallIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String senderName = DialogCache.getInstance().resolveSenderName(0L, userId, false);
        if (!TextUtils.isEmpty(senderName)) {
            String text;
            text = senderName + " 邀请你语音聊天";
            notificationBuilder.setContentText(text).setContentTitle(LocaleTimeFormatter.getStringOrError("AppName", R.string.AppName)).setSmallIcon(R.drawable.notifa_launch).setAutoCancel(true).setOngoing(false).setContentIntent(contentIntent);
            notificationManager.notify(667, notificationBuilder.build());
        }
    }

    public void stopAudioRouter() {
        if (audioRouter != null) {
            audioRouter.stop();
        }
    }

    /**
     * Records AlreadyReject locally, but notifies the server only when both channel key and name
     * are known.
     */
    private void endCallWithReject() {
        reportCallEnd(userId, true, "", CallEndReason.AlreadyReject, ACConversation.ACConversationType.Chat.getCode());
        if (!TextUtils.isEmpty(channelKey) && !TextUtils.isEmpty(channelName)) {
            PrivateAudioCalls.rejectCall(channelKey, channelName, userId);
        }
    }

    /**
     * NEW_TASK is needed to start an activity from a service; isOnCallView is the same extra
     * onStartCommand reads, and is true once connected or when we are the caller.
     */
    private Intent createCallIntent() {
        Intent intent = new Intent(VoiceCallService.this, VoiceCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("userId", userId);
        intent.putExtra("isOnCallView", callConnected || !isIncoming);
        return intent;
    }

    /**
     * Only adjusts the ring volume before connection; afterwards the ringer mode is ignored.
     */
    public void setRingerMode(boolean isNormal) {
        if (!isConnected()) {
            if (audioRouter != null) {
                audioRouter.setRingVolume(isNormal);
            }
        }
    }

    /**
     * From S on, PendingIntent requires an explicit mutability flag. Before the first duration
     * tick, durationSeconds is 0 and the text has no time; afterwards it reads, for example, on
     * call plus the elapsed time.
     */
    private void showOngoingNotification() {
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, createCallIntent(),
                flag);
        String text;
        if (durationSeconds > 0) {
            text = LocaleTimeFormatter.getStringRes(R.string.on_call) + " " + getElapsedTime();
        } else {
            text = LocaleTimeFormatter.getStringRes(R.string.on_call);
        }
        notificationBuilder.setContentText(text).setContentTitle(peerName).setSmallIcon(R.drawable.logo).setOnlyAlertOnce(true).setContentIntent(contentIntent);
        notificationManager.notify(666, notificationBuilder.build());
    }

    /**
     * High importance with public lockscreen visibility; creating a channel with an existing id
     * does not add a second channel.
     */
    private void createNotificationChannel() {
        NotificationChannel mChannel = new NotificationChannel(notificationChannelId, "语音通话", NotificationManager.IMPORTANCE_HIGH);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(mChannel);
    }

    public void onAnswerRequested() {
        // The answer request goes out while joining, before the call connects: the caller's side
        // connects once the callee has answered.
        startHelperCall(true);
        // Also tells the server the call was answered, unless the channel is unknown or the call
        // is already connected.
        reportConnected();
    }

    private void reportConnected() {
        if (!TextUtils.isEmpty(channelKey) && !TextUtils.isEmpty(channelName) && !callConnected) {
            PrivateAudioCalls.answerCall(channelKey, channelName, userId);
        }
    }

    /**
     * Stops the ring counter before marking the call connected; the first duration tick is delayed
     * 1 s, so its value 1 matches one elapsed second.
     */
    private void onCallConnected() {
        handler.removeMessages(3);
        callConnected = true;
        callStartTime = System.currentTimeMillis();
        EventBus.getDefault().post(new VoiceChatEvent(userId, VoiceChatEvent.EVENT_OTHER_JOIN_CHANNEL));
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void postEndEvent(Object msg) {
        EventBus.getDefault().post(new VoiceChatEvent(userId, VoiceChatEvent.EVENT_STOP_CALL, msg));
    }

    /**
     * Leaves the channel and shows a toast; stopping the service is left to other paths.
     */
    private void onOtherEndedCall() {
        showToast(LocaleTimeFormatter.getStringOrError("OtherEndCall", R.string.OtherEndCall));
        stopHelper(false);
    }

    /**
     * Local hang-up: a connected call records its duration as ChatLength, otherwise DidNotAnswer
     * with isOut true, and then the service finishes.
     */
    private void endAudioCall() {
        LogUtil.d("endAudioCall", callConnected + "");
        stopAudioRouter();
        handler.removeMessages(3);
        if (callConnected) {
            reportCallEnd(userId, isIncoming, getElapsedTime(), CallEndReason.ChatLength, ACConversation.ACConversationType.Chat.getCode());
        } else {
            reportCallEnd(userId, true, "", CallEndReason.DidNotAnswer, ACConversation.ACConversationType.Chat.getCode());
        }
        finishService();
    }

    /**
     * With the argument true the call is rejected; otherwise cancelCall runs. Both paths then
     * finish the service.
     */
    public void onPhoneCallState(boolean cancelCall) {
        if (cancelCall) {
            stopAudioRouter();
            endCallWithReject();
        } else {
            cancelCall();
        }
        finishService();
    }

    /**
     * Posts the stop event before stopSelf so listeners hear it while the service still exists.
     */
    public void finishService() {
        postEndEvent(null);
        stopSelf();
        callState = 2;
    }

    /**
     * Records AlreadyCancel or the duration, then sends the server endCall when connected or
     * cancelCall when not; each report method repeats the callConnected check, so only one of them
     * sends.
     */
    private void cancelCall() {
        handler.removeMessages(3);
        if (!callConnected) {
            reportCallEnd(userId, false, "", CallEndReason.AlreadyCancel, ACConversation.ACConversationType.Chat.getCode());
        } else {
            reportCallEnd(userId, isIncoming, getElapsedTime(), CallEndReason.ChatLength, ACConversation.ACConversationType.Chat.getCode());
        }
        if (isConnected()) {
            reportCallEnded();
        } else {
            reportDeclined();
        }
        stopHelper(true);
    }

    private void reportDeclined() {
        if (!TextUtils.isEmpty(channelKey) && !TextUtils.isEmpty(channelName) && !callConnected) {
            PrivateAudioCalls.cancelCall(channelKey, channelName, userId);
        }
    }

    private void reportCallEnded() {
        if (!TextUtils.isEmpty(channelKey) && !TextUtils.isEmpty(channelName) && callConnected) {
            PrivateAudioCalls.endCall(channelKey, channelName, userId);
        }
    }

    /**
     * 创建普通会话消息
     */
    private void reportCallEnd(long uin, boolean isOut, String timeDuration, CallEndReason endReason, int userType) {
        // Only the first end path writes a record; for example, a timeout followed by a cancel
        // event produces one message.
        if (reportSent) {
            return;
        }
        reportSent = true;
        DialogCache.getInstance().addCallMessage(uin, isOut, timeDuration, endReason, userType);
    }

    /**
     * Removing pending ring ticks first keeps two chains from running at once, which would count
     * seconds twice as fast.
     */
    private void startRinging() {
        ringCount = 0;
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
        EventBus.getDefault().post(new VoiceChatEvent(userId, VoiceChatEvent.EVENT_SELF_JOIN_CHANNEL));
    }

    public static boolean isConnected() {
        return callConnected;
    }

    private int ringCount;

    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    public boolean isInviting() {
        return !isIncoming;
    }

    /**
     * Returns -1 when source is set or no helper exists.
     */
    public int getHelperState() {
        if (TextUtils.isEmpty(source)) {
            if (helper != null) {
                return helper.getCallState();
            }
        }
        return -1;
    }

    /**
     * Always false when source is non-empty; onSensorChanged uses it to leave the screen on while
     * on speaker.
     */
    public boolean isHelperSpeaking() {
        return TextUtils.isEmpty(source) ? helper.isSpeakerphoneOn() : false;
    }

    public boolean isHelperMuted() {
        return TextUtils.isEmpty(source) ? helper.isMuted() : false;
    }

    /**
     * Since fetchCallInfo sets source before startHelperCall, a non-empty source keeps any new
     * helper from being created.
     */
    private void ensureHelper() {
        if (TextUtils.isEmpty(source) && helper == null) {
            helper = new VoiceCallManager(this);
        }
    }

    /**
     * Joins with the stored channel key, name and encryption key only when source is empty.
     */
    private void startHelperCall(boolean isAnswer) {
        ensureHelper();
        if (TextUtils.isEmpty(source)) {
            helper.joinChannel(channelKey, channelName, encryptionKey, 0);
        }
    }

    private void stopHelper(boolean isEnd) {
        if (TextUtils.isEmpty(source)) {
            if (helper != null) {
                helper.leaveChannel();
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * A reading equal to the sensor's maximum range counts as away from the ear and releases the
     * lock; any other reading acquires it, and both are skipped on speaker.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        if (isServiceRunning() && !isHelperSpeaking()) {
            if (distance == proximitySensor.getMaximumRange()) {//手机离开了耳朵旁
                releaseWakeLock();
            } else {//手机贴在了耳朵边
                acquireWakeLock();
            }

        }

    }

    /**
     * 申请设备电源锁
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VoiceManager");
        }
        wakeLock.acquire();
    }

    /**
     * 释放操作
     */
    private void releaseWakeLock() {
        // Turning off reference counting first makes this single release undo all stacked
        // acquires; nulling the field makes the next near reading build a new lock.
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Undoes everything onCreate and onStartCommand set up; the static flags are cleared so other
     * classes see no running call, and all handler messages are removed so no tick runs against a
     * destroyed service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("VoiceCallService", "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ForegroundDetector.getInstance().removeListener(this);

        stopAudioRouter();
        if (sensorManager != null) {
            releaseWakeLock();
            sensorManager.unregisterListener(this);
        }
        releaseResources();
        if (audioRouter != null) {
            audioRouter.abandonFocus();
        }
        serviceRunning = false;
        callConnected = false;
        callStartTime = 0;
        handler.removeMessages(2);
        handler.removeMessages(1);
        handler.removeMessages(3);

        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        if (ringerModeReceiver != null) {
            unregisterReceiver(ringerModeReceiver);
        }
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    /**
     * Before connection, plays the ring through audioRouter, passing isIncoming; after connection
     * it does nothing.
     */
    public void enableSpeaker() {
        if (!isConnected()) {
            if (audioRouter != null) {
                audioRouter.playAlarm(this, isIncoming);
            }
        }
    }


    /**
     * Clears stopping before starting the 5 s notification loop, since a previous releaseResources
     * would otherwise stop it after one refresh.
     */
    public void onCallStarted() {
        stopping = false;
        handler.sendEmptyMessage(1);
        callTracker.start();
    }

    /**
     * Cancels the ongoing notification 666, since the opened activity now shows the call.
     */
    public void startVoiceActivity() {
        LogUtil.e("rd96", "startVoiceActivity");
        startActivity(createCallIntent());
        notificationManager.cancel(666);
    }

    /**
     * Stops the notification loop and removes notifications 666 and 667; the foreground
     * notification 555 stays until the service stops.
     */
    public void releaseResources() {
        stopping = true;
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (notificationManager != null) {
            notificationManager.cancel(666);
            notificationManager.cancel(667);
        }
        if (callTracker != null) {
            callTracker.stop();
        }
    }

    /**
     * Passes handsFree to audioRouter with the inviting flag taken from a non-empty source,
     * requests audio focus, then calls helper.toggleSpeakerphone whatever handsFree is.
     */
    public void applyAudioRoute(boolean handsFree) {
        boolean inviting = !TextUtils.isEmpty(source);
        if (audioRouter != null) {
            audioRouter.updateHandsFree(handsFree, inviting);
        }
        if (audioRouter != null) {
            audioRouter.requestFocus(this);
        }
        if (TextUtils.isEmpty(source)) {
            if (helper != null) {
                helper.toggleSpeakerphone();
            }
        }
    }

    /**
     * Calls helper.toggleMute when source is empty; with a non-empty source nothing happens.
     */
    public void onSensorStopped() {
        if (TextUtils.isEmpty(source)) {
            if (helper != null) {
                helper.toggleMute();
            }
        }
    }

    /**
     * Requests an outgoing call from the server and handles the reply on the main thread; a reply
     * arriving after onDestroy is dropped.
     */
    public void fetchCallInfo() {
        PrivateAudioCalls.startCall(userId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<>(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse netResponse) {
                        if (!serviceRunning) {
                            return;
                        }

                        // On success it stores the channel details, including source, and joins;
                        // every other code shows a toast and finishes the service.
                        if (netResponse.code == 0) {
                            MPPrivateChatRpc.StartPrivateAudioCallResp resp = (MPPrivateChatRpc.StartPrivateAudioCallResp) netResponse.data;
                            channelKey = resp.getChannelKey();
                            channelName = resp.getChannelName();
                            encryptionKey = resp.getEncryKey();
                            source = resp.getSource();
                            startHelperCall(false);
                            return;
                        } else if (netResponse.code == ErrorCode.ERR_PRIVATECHAT_NOT_OPPOSITE_FRIEND.getErrorCode()) {
                            showToast(LocaleTimeFormatter.getStringOrError("OtherNotAddYou", R.string.OtherNotAddYou));
                        } else if (netResponse.code == ErrorCode.ERR_DIALOG_BEING_BLOCKED.getErrorCode()) {
                            showToast(LocaleTimeFormatter.getStringOrError("InBlackList", R.string.InBlackList));
                        } else if (netResponse.code == ErrorCode.ERR_PRIVATECHAT_BLOCK_FRIEND.getErrorCode()) {
                            showToast(LocaleTimeFormatter.getStringOrError("OtherAlreadyReject", R.string.OtherAlreadyReject));
                        } else {
                            // An unlisted error shows the server's own message if present,
                            // otherwise a network-unavailable text.
                            MPPrivateChatRpc.StartPrivateAudioCallResp resp = (MPPrivateChatRpc.StartPrivateAudioCallResp) netResponse.data;
                            if (resp != null && !TextUtils.isEmpty(resp.getErrorMessage())) {
                                showToast(resp.getErrorMessage());
                            } else {

                                showToast(LocaleTimeFormatter.getStringOrError("NetworkNotAvailable", R.string.NetworkNotAvailable));
                            }
                        }
                        stopAudioRouter();
                        finishService();
                    }

                }));
    }
}
