/*
 * Press-and-hold voice recording on a text view. A long press checks that no voice call or phone
 * call is active, acquires a record session, and starts an AudioRecorder writing an mp3 under the
 * conversation's media path. When the recorder reports its start, the handler shows the dialog and
 * starts a timer thread that ticks every 100 ms. The timer refreshes the volume, shows a 3-2-1
 * countdown and forces a release at 60 s. On release, the recording is discarded if it is under
 * one second or the finger is outside the button; otherwise it is stopped and the file is reported
 * to the finish listener.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import java.io.File;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.MPApplication;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.utils.CommonUtil;

import app.audio.AudioRecordDialog;

import session.RecordSession;

import voice.VoiceManager;

public class AudioRecordButton extends AppCompatTextView implements AudioRecorder.RecordingListener {

    // 1 idle, 2 recording, 3 cancel on release
    private int state = 1;
    /**
     * Set only when the start message is handled. It gates the timer loop, move handling and the
     * success path on release.
     */
    private volatile boolean recording = false;
    /**
     * Separates a release after a real long press from a plain tap, which only resets.
     */
    private boolean longPressTriggered;
    /**
     * Counts timer ticks, not wall time. It moves in exact steps of 100, so the equality checks at
     * 57000 to 60000 can match.
     */
    private volatile long elapsedMillis = 0;
    private volatile Thread timerThread;
    private Handler handler;
    private AudioRecordDialog recordHelper;
    private AudioRecorder audioRecorder;
    private ACMediaObject.Audio audio = null;
    private AudioFinishListener finishListener;
    private long conversationId;
    private RecordSession recordSession;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built without an explicit Looper, so it runs on the thread that creates the view. Timer
        // messages are therefore turned into dialog and touch work on that thread.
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
                        // The synthetic ACTION_UP takes the normal touch path. A 60 s recording is
                        // therefore stopped and reported as if the finger lifted, or discarded if
                        // it is in the cancel state.
                        MotionEvent fakeEvent = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                getX(), getY(), 0
                        );
                        dispatchTouchEvent(fakeEvent);
                        break;
                    case 276: // countdown
                        // countdown is reset to 3 on each long press, so the three countdown ticks
                        // show 3, 2 and 1.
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


        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both blocking checks return before longPressTriggered is set, so the following
                // release only resets and touches neither the recorder nor the session.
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
                // The session is held from here until the next UP or CANCEL after this long press, or
                // until cancelRecording.
                recordSession.acquire(getContext());
                // Any failure to vibrate is logged and ignored, so recording still starts.
                Vibrator vibrator = null;
                try {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                longPressTriggered = true;
                countdown = 3;

                // conversationId must be set before the long press, since it shapes the file path.
                // This audio object is handed to the listener on a successful release.
                audio = new ACMediaObject.Audio();
                audio.extension = ".mp3";
                audio.audioObjectKey = ACAliyunManager.getInstance().generateObjectKey();
                audio.length = 0;
                String audioPath = FileLoader.getInstance().getMediaFilePath(conversationId, 2, audio.audioObjectKey) + ".mp3";
                audioRecorder.start(audioPath);
                return false;
            }
        });
    }

    /**
     * Repeated values are ignored. Entering state 2 before recording has begun, as ACTION_DOWN
     * does, leaves the dialog unchanged.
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
     * Clearing timerThread ends the timer loop at its next check. elapsedMillis returns to 0 for
     * the next press.
     */
    private synchronized void reset() {
        recording = false;
        timerThread = null;
        setState(1);
        longPressTriggered = false;
        elapsedMillis = 0;
    }

    /**
     * Synchronized with reset and checked against the calling thread, so a timer thread that has
     * been replaced or cleared adds no more ticks.
     */
    private synchronized void advance() {
        if (recording && timerThread == Thread.currentThread()) {
            elapsedMillis += 100;
        }
    }

    /**
     * The vertical check allows 50 px of slack. With a height of 100, y = -40 or 140 counts as
     * inside, while y = -60 or 160 counts as outside.
     */
    private boolean isOutOfBounds(int x, int y) {
        return x < 0 || x > getWidth() || y < -50 || y > getHeight() + 50;
    }


    private int countdown;
    // the last three seconds before the 60 s limit show a countdown
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks at 57000, 58000 and 59000 advance and post a countdown; other ticks advance
            // and post a volume refresh. At 60000 the loop does not advance. It posts the release
            // and sleeps 2 s, by which time reset has ended the loop.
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
        // Only posts to the handler, so the dialog and the timer thread are started on the
        // handler's thread.
        handler.sendEmptyMessage(272);
    }

    @Override
    public boolean onPreDraw() {
        return false;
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
                // A release at 800 ms, or before the recorder reported its start, shows the
                // too-short hint, discards the recording and hides the hint one second later.
                if (!recording || elapsedMillis < 1000) {
                    recordHelper.showRecordTooShort();
                    audioRecorder.discard();
                    audio = null;
                    handler.sendEmptyMessageDelayed(274, 1000);
                } else if (state == 2) {
                    recordHelper.dismiss();
                    audioRecorder.stop();
                    if (finishListener != null) {
                        File audioFile = new File(audioRecorder.getFilePath());
                        if (audioFile.exists() && audioFile.length() > 0) {
                            finishListener.onRecordFinished(elapsedMillis, audioRecorder.getFilePath(), audio);
                        } else {
                            audioFile.delete();
                        }
                    }
                } else if (state == 3) {
                    audioRecorder.discard();
                    recordHelper.dismiss();
                    audio = null;
                }
                // Runs after every branch, so the next long press starts idle with a zero count.
                reset();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Acts only while recording in the normal state. It releases the session and discards the file
     * without notifying the listener.
     */
    public void cancelRecording() {
        if (state == 2 && recording) {
            recordSession.release();
            audioRecorder.discard();
            recordHelper.dismiss();
            audio = null;
            reset();
        }
    }


    public void setConversationId(long conversationId, int dialogType) {
        this.conversationId = conversationId;
    }


    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.finishListener = listener;
    }

    public interface AudioFinishListener {
        void onRecordFinished(long audioLength, String filePath, ACMediaObject.Audio audio);
    }
}
