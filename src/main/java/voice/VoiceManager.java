/*
 * Singleton that plays chat voice messages through one VoicePlayer and moves audio between speaker
 * and earpiece on proximity-sensor and headset events. play stores the message and chat cell,
 * starts the cell's animation and hands the message to the player. Once prepared, the player calls
 * enable, which takes the proximity wake lock and registers for headset events; releaseWakeLock
 * undoes both and the player calls it on completion or error. The public state field is shared
 * with VoicePlayer, which writes STATE_NONE when playback ends. Proximity switching only works
 * after registerSensor, and release unregisters it.
 */
package voice;

import android.annotation.SuppressLint;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

import org.mp.base.core.MPApplication;
import org.mp.business.event.MPChatEvent;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.ui.Cells.chat.ChatAudioCell;

import headset.HeadsetManager;
import headset.HeadsetStateListener;

public class VoiceManager implements SensorEventListener, HeadsetStateListener {

    /**
     * STATE_NONE means speaker in normal mode, STATE_RECEIVER and STATE_EARPEACE_TALK mean
     * earpiece in communication mode, and STATE_TALK makes onSensorChanged ignore readings.
     */
    public int state = STATE_NONE;
    private static volatile VoiceManager instance;
    private VoicePlayer player;
    private VoiceMessage currentMessage;
    private ChatAudioCell chatCell;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    public static final int STATE_NONE = 0;
    public static final int STATE_TALK = 1;
    public static final int STATE_EARPEACE_TALK = 2;
    public static final int STATE_RECEIVER = 3;


    /**
     * Double-checked locking; the volatile instance field keeps a half-built object from being
     * seen by other threads.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Speaker output is the starting route; the wake lock is created here and enable only creates
     * another when the field is null.
     */
    private VoiceManager() {
        audioManager = (AudioManager)MPApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        sensorManager = (SensorManager)MPApplication.appContext.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) MPApplication.appContext.getSystemService(Context.POWER_SERVICE);
        player = new VoicePlayer(this);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VoiceManager");
    }


    @SuppressLint("InvalidWakeLockTag")
    public void enable() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VoiceManager");
        }

        // Acquired without a timeout; it stays held until releaseWakeLock.
        wakeLock.acquire();

        HeadsetManager.getInstance().register(this);
    }


    /**
     * With a headset connected, any earpiece state is turned back to speaker and nothing else
     * happens; otherwise earpiece output is forced.
     */
    public void switchToReceiver() {

        if (HeadsetManager.getInstance().isConnected()) {
            if (state == STATE_RECEIVER || state == STATE_EARPEACE_TALK) {
                restoreSpeaker();
            }
            return;
        }

        state = STATE_RECEIVER;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
    }

    /**
     * Works like switchToReceiver but sets STATE_EARPEACE_TALK, which onSensorChanged can still
     * switch back to speaker, unlike STATE_RECEIVER.
     */
    private void switchToEarpiece() {

        if (HeadsetManager.getInstance().isConnected()) {
            if (state == STATE_RECEIVER || state == STATE_EARPEACE_TALK) {
                restoreSpeaker();
            }
            return;
        }

        state = STATE_EARPEACE_TALK ;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
    }

    public void restoreSpeaker() {
        state = STATE_NONE;
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        // Writes the current music volume back with flags 0, which shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
    }


    /**
     * Clears the current message and cell, so isMessagePlaying returns false afterwards.
     */
    public synchronized void release(){
        releaseWakeLock();
        sensorManager.unregisterListener(this);
        currentMessage = null ;
        chatCell = null ;
        player.release() ;

    }

    /**
     * The cell must not be null, and its animation starts before the player has prepared or
     * failed.
     */
    public synchronized  void play(VoiceMessage message , ChatAudioCell cell){
        currentMessage = message;
        chatCell = cell ;
        cell.startAnimation();
        player.play(message) ;
    }

    public void registerSensor() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public synchronized boolean isMessagePlaying(long messageId){
        return  currentMessage != null
                &&  messageId == currentMessage.getId()
                && player.isPlaying() ;

    }
    /**
     * Also compares duration, so a message with the same id but a different duration does not
     * match.
     */
    public synchronized boolean isSameMessagePlaying(long messageId,long duration){
        return  currentMessage != null
                &&  messageId == currentMessage.getId() && duration == currentMessage.getDuration()
                && player.isPlaying() ;

    }

    public synchronized boolean isPlaying() {
        return player.isPlaying() ;
    }


    /**
     * With reference counting turned off, one release frees the lock however many times enable
     * acquired it.
     */
    public void releaseWakeLock() {
        if(wakeLock != null ){
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }

        HeadsetManager.getInstance().unregister(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (state == STATE_TALK) {
            return;
        }

        float distance = event.values[0];
        // A reading at or above the sensor's maximum range counts as far. Example: with a maximum
        // of 5, a reading of 5 restores the speaker and posts an event for the current message,
        // while 0 switches to earpiece and restarts the message from its start.
        if (player.isPlaying() && state != STATE_RECEIVER) {
            if (distance >= proximitySensor.getMaximumRange()) {
                restoreSpeaker();
                EventBus.getDefault().post(new MPChatEvent(currentMessage.getId(), MPChatEvent.EVENT_SGCHAT_VOICE));
            } else {
                switchToEarpiece();
                player.resume(currentMessage);
            }
        }
    }

    public void setChatCell(ChatAudioCell chatCell) {
        this.chatCell = chatCell;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Only stops the cell animation; playback keeps running.
     */
    public void stopCellPlayback() {


            if (chatCell != null) {
                chatCell.stopAnimation();
            }

    }

    /**
     * stop message play.
     */
    public synchronized void stopAll() {
        player.release();
        if (chatCell != null) {
            chatCell.stopAnimation();
        }
    }

    /**
     * restores the speaker when a headset is plugged in during earpiece playback,
     * otherwise switches to receiver mode if the audio_mode preference is set
     *
     * @param plugged is headset plugged
     */
    @Override
    public void onStateChanged(boolean plugged, Object... args) {
        // Because the instance is a singleton, getInstance() below is this same object. The
        // preference is read on each event and defaults to false.
        if (plugged && (state == STATE_RECEIVER || state == STATE_EARPEACE_TALK)) {
            restoreSpeaker();
            return;
        }

        if (SharedpreferencesUtil.getBoolean(MPApplication.appContext, "audio_mode", false)) {
            if (STATE_RECEIVER==getInstance().state) {
                return;
            }
            getInstance().switchToReceiver();
        }
    }
}
