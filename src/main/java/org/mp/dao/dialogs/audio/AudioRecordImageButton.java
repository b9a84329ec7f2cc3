/*
 * Press-and-hold voice recording on an image button, using the same flow as the text-view
 * recorder. A guarded long press acquires a record session and starts an mp3 recording. The start
 * callback shows the dialog and runs a 100 ms timer thread with a countdown and a forced release
 * at 60 s. Finger movement switches between the recording and cancel-on-release states. A release
 * under one second or in the cancel state discards the recording; a normal release stops the
 * recorder and leaves the file at the path built during the long press.
 */
package org.mp.dao.dialogs.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.MPApplication;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.utils.CommonUtil;

import app.audio.AudioRecordDialog;

import session.RecordSession;

import voice.VoiceManager;

public class AudioRecordImageButton extends AppCompatImageButton implements AudioRecorder.RecordingListener {

    // 1 idle, 2 recording, 3 cancel on release
    private int state = 1;
    /**
     * Becomes true only once the start message is handled. Until then, moves are ignored and a
     * release counts as too short.
     */
    private volatile boolean recording = false;
    private boolean longPressTriggered;
    /**
     * Advanced in steps of 100 by the timer, so it lands exactly on the 57000 to 60000 checks.
     */
    private volatile long elapsedMillis = 0;
    /**
     * The timer loop keeps running only while this field still refers to its own thread.
     */
    private volatile Thread timerThread;
    private Handler handler;
    private AudioRecordDialog recordHelper;
    private AudioRecorder audioRecorder;
    private ACMediaObject.Audio audio = null;
    private long conversationId;
    private RecordSession recordSession;

    public AudioRecordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bound to the creating thread's looper, so timer ticks update the dialog and dispatch the
        // forced release there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 272: // recorder started
                        recordHelper.show();
                        recording = true;
                        timerThread = new Thread(timerRunnable);
                        timerThread.start();
                        break;
                    case 273: // volume refresh
                        recordHelper.setVolumeLevel(audioRecorder.getVolume(7));
                        break;
                    case 274: // hide the dialog
                        recordHelper.dismiss();
                        break;
                    case 275: // time limit reached: release the button
                        // The forced ACTION_UP is processed like a real one: a 60 s recording
                        // stops in the normal state and is discarded in the cancel state.
                        MotionEvent fakeEvent = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                getX(), getY(), 0
                        );
                        dispatchTouchEvent(fakeEvent);
                        break;
                    case 276: // countdown
                        // Shows the current value before decrementing it, so starting from 3 the
                        // screen shows 3, 2 and 1.
                        recordHelper.updateVolumeText(countdown);
                        countdown--;
                        break;
                }
            }
        };
        recordHelper = new AudioRecordDialog(context);
        recordSession = new RecordSession();
        audioRecorder = new AudioRecorder();
        audioRecorder.setListener(this);
        setImageResource(R.drawable.chatting_voice);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning before longPressTriggered is set means the release that follows only
                // resets.
                if (VoiceCallService.isServiceRunning()) {
                    Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringRes(R.string.voice_chat_running_try_later), Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (CommonUtil.isPhoneStateCallingAndRinging(getContext())) {
                    Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringRes(R.string.on_the_phone), Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (VoiceManager.getInstance().isPlaying()) {
                    VoiceManager.getInstance().stopAll();
                    VoiceManager.getInstance().releaseWakeLock();
                }
                VoiceManager.getInstance().restoreSpeaker();
                // The session stays held until the next UP or CANCEL after this long press.
                recordSession.acquire(getContext());
                Vibrator vibrator = null;
                try {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                longPressTriggered = true;
                countdown = 3;

                audio = new ACMediaObject.Audio();
                audio.extension = ".mp3";
                audio.audioObjectKey = ACAliyunManager.getInstance().generateObjectKey();
                audio.length = 0;
                // The path is the conversation's media path plus the object key and the audio's
                // extension, so conversationId must already be set.
                String audioPath = FileLoader.getInstance().getMediaFilePath(conversationId, 2, audio.audioObjectKey) + audio.extension;
                audioRecorder.start(audioPath);
                return false;
            }
        });
    }

    /**
     * A repeated state is ignored. State 2 shows the recording view only once recording has begun.
     */
    private void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        switch (state) {
            case 2:
                if (recording) {
                    recordHelper.showRecordingState();
                }
                break;
            case 3:
                recordHelper.showLoosenCancelState();
                break;
        }
    }

    /**
     * Clearing timerThread stops the timer loop at its next check. The counter restarts at 0.
     */
    private synchronized void reset() {
        recording = false;
        timerThread = null;
        setState(1);
        longPressTriggered = false;
        elapsedMillis = 0;
    }

    /**
     * Locking against reset and checking the current thread keep a stale timer thread from adding
     * a tick after a reset.
     */
    private synchronized void advance() {
        if (recording && timerThread == Thread.currentThread()) {
            elapsedMillis += 100;
        }
    }

    /**
     * The x check uses the view's width exactly, while the y check allows 50 px beyond the top and
     * bottom edges.
     */
    private boolean isOutOfBounds(int x, int y) {
        return x < 0 || x > getWidth() || y < -50 || y > getHeight() + 50;
    }


    private int countdown;
    // the last three seconds before the 60 s limit show a countdown
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // At 60000 the loop sends the release message without advancing, then sleeps 2 s. The
            // reset done by that release ends the loop.
            while (recording && timerThread == Thread.currentThread()) {
                try {
                    if (elapsedMillis == 60000) {
                        handler.sendEmptyMessage(275);
                        Thread.sleep(2000);
                    } else if (elapsedMillis == 57000 || elapsedMillis == 58000 || elapsedMillis == 59000) {
                        advance();
                        handler.sendEmptyMessage(276);
                        Thread.sleep(100);
                    } else {
                        advance();
                        handler.sendEmptyMessage(273);
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onStarted() {
        // Posting moves the dialog display and the timer-thread start onto the handler's thread.
        handler.sendEmptyMessage(272);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setState(2);
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    if (isOutOfBounds(x, y)) {
                        setState(3);
                    } else {
                        setState(2);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!longPressTriggered) {
                    reset();
                    break;
                }
                recordSession.release();
                // Releasing before 1000 ms, or before the recorder started, discards the recording
                // and shows the too-short hint. The hint is hidden after one second.
                if (!recording || elapsedMillis < 1000) {
                    recordHelper.showRecordTooShort();
                    audioRecorder.discard();
                    audio = null;
                    handler.sendEmptyMessageDelayed(274, 1000);
                } else if (state == 2) {
                    recordHelper.dismiss();
                    audioRecorder.stop();
                } else if (state == 3) {
                    audioRecorder.discard();
                    recordHelper.dismiss();
                    audio = null;
                }
                // Runs after every branch, so the next press starts idle with a zero count.
                reset();
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setAudioFinishRecorderListener(ImageButtonFinishListener imageButtonFinishListener) {
    }

    public interface ImageButtonFinishListener {
    }

}
