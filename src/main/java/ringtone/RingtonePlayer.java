/*
 * Plays a looping ringtone on the voice-call stream while holding transient audio focus and
 * keeping the audio manager in in-call mode, and vibrates for incoming calls. playAlarm drives a
 * session: it registers for headset events, calls requestFocus (which creates the audio manager
 * and picks speakerphone from the route code), then starts the player and sets volume and
 * vibration from the ringer mode. The audioManager field doubles as the session flag: playAlarm
 * returns early while it is set, and only abandonFocus clears it. Headset callbacks in
 * onStateChanged update the route, speakerphone and muting; stop ends sound and vibration but
 * leaves focus and audio mode to abandonFocus.
 */
package ringtone;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.mindmatrix.mp.R;

import org.mp.foundation.utils.LogUtil;

import headset.HeadsetManager;
import headset.HeadsetStateListener;

public class RingtonePlayer implements HeadsetStateListener {

    private MediaPlayer player;
    private boolean receiveCall;

    private Vibrator vibrator;
    private AudioManager audioManager;

    /**
     * Route code, -1 by default; 0, 1 and 5 count as earpiece routes with speakerphone off, and
     * any other value turns speakerphone on.
     */
    private int route = -1;
    /**
     * True while a headset was detected; setRingVolume leaves the volume alone while this is set.
     */
    private boolean plugged = false;

    /**
     * Holds the requestAudioFocus result, AUDIOFOCUS_LOSS after a loss, or -1 after abandonFocus;
     * requestFocus only re-requests when it differs from AUDIOFOCUS_REQUEST_GRANTED.
     */
    private int focusMode = -1;
    private Context context;
    private AudioFocusRequest focusRequest;

    /**
     * Both permanent and transient loss record AUDIOFOCUS_LOSS so the next requestFocus asks
     * again; a gain leaves focusMode unchanged.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange){
                case AudioManager.AUDIOFOCUS_LOSS:
                    focusMode = AudioManager.AUDIOFOCUS_LOSS;

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusMode = AudioManager.AUDIOFOCUS_LOSS;

                    break;
                case AudioManager.AUDIOFOCUS_GAIN:

                    break;
            }

            LogUtil.e("rd96" , "onAudioFocusChange = " + focusMode);
        }
    };


    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    public synchronized void playAlarm(Context context , boolean isReceiveCall) {

        LogUtil.e("rd96" , "??????????????????");


        // A non-null audioManager means a session is already running, so repeated calls do nothing
        // until abandonFocus clears it.
        if(audioManager != null){
            return;
        }

        // Must be set before requestFocus, because route selection there only assigns a headset
        // route for incoming calls.
        receiveCall = isReceiveCall;

        this.context = context ;

        LogUtil.e("rd96" , "playAlarm playAlarm" );
        HeadsetManager.getInstance().register(this);
        // Has to run before the ringer-mode read below, since requestFocus is what creates
        // audioManager.
        requestFocus(context);
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.voicechat_ringtone);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
            int ringMode = audioManager.getRingerMode();
            // Silent or vibrate mode mutes the ringtone (volume 0) and normal mode plays it at
            // full volume, unless a headset is plugged.
            setRingVolume(ringMode == AudioManager.RINGER_MODE_SILENT || ringMode == AudioManager.RINGER_MODE_VIBRATE);

            LogUtil.e("rd96" , "ringMode = " + ringMode);

            // Incoming calls vibrate in both vibrate and normal ringer modes; only silent mode
            // suppresses it.
            if (isReceiveCall && ringMode != AudioManager.RINGER_MODE_SILENT) {
                startVibration(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void requestFocus(Context context) {

        // Created once per session; abandonFocus nulls it so the next session fetches it again.
        if(audioManager == null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // When focus is already granted, this returns before route selection and mode setup as
        // well.
        if(focusMode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            return;
        }

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                .build();
        // Transient focus is requested, with focusListener receiving later changes.
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setOnAudioFocusChangeListener(focusListener)
                .setAudioAttributes(attributes)
                .build();
        focusMode = audioManager.requestAudioFocus(focusRequest);

        LogUtil.e("rd96" , "audioFocusMode = " + focusMode);
        LogUtil.e("rd96" , "audioRoute = " + route);
        LogUtil.e("rd96" , "isReceiveCall = " + receiveCall);

        // Example: an incoming call with only a wired headset skips the first branch and sets
        // route 0, so speakerphone turns off; for an outgoing call only plugged changes and route
        // keeps its previous value.
        if(HeadsetManager.getInstance().isConnected()){
            plugged = true;
            if(receiveCall) {
                route = 5;
            }
        }else if(hasWiredHeadset()){
            plugged = true;
            if(receiveCall) {
                route = 0;
            }
        }else {
            plugged = false;
        }

        audioManager.setSpeakerphoneOn(!isEarpieceRoute());
        LogUtil.e("rd96" , "isReceiverModel = " + !isEarpieceRoute());
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        // Writes the stream's current volume back with flags 0, which shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
                .getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
    }

    /**
     * With reset, hands-free maps to route 1 and anything else to -1; without reset the current
     * route is kept.
     */
    public void updateHandsFree(boolean isHandsFree, boolean reset) {
        if (reset) {
            route = isHandsFree ? 1 : -1;
        }
        // This local boolean shadows the route field; the log prints both.
        boolean route = isEarpieceRoute();
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(route);
        }
        LogUtil.e("rd96" , "updateHandFree: isHandsFree = " + isHandsFree + ", route = " + route + ", audioRoute="
                + this.route);
    }

    public void setAudioRoute(int audioRoute) {
        LogUtil.e("rd96" , "setAudioRoute = " + audioManager);
        // The route is stored even while audioManager is null, so a later requestFocus applies it
        // when it sets speakerphone.
        if (route != audioRoute) {
            route = audioRoute;
            if (audioManager != null) {

                if (isEarpieceRoute()) {
                    audioManager.setSpeakerphoneOn(false);
                }else {
                    audioManager.setSpeakerphoneOn(true);
                }

            }
        }
    }

    /**
     * Clearing audioManager ends the session and lets playAlarm run again; -1 in focusMode makes
     * the next requestFocus ask for focus anew. Audio mode and speakerphone are not restored here.
     */
    public void abandonFocus() {
        if(audioManager != null){
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusMode = -1;
            audioManager = null ;
        }
    }

    /**
     * Null checks let this run when nothing is playing or after an earlier stop.
     */
    public void stop() {
        HeadsetManager.getInstance().unregister(this);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Example: isManage true sets both channels to 0f, false to 1.0f; nothing happens when the
     * player is stopped or a headset is plugged.
     */
    public void setRingVolume(boolean isManage) {
        if (isPlaying()) {

            if(plugged){
                return;
            }

            float volume = isManage ? 0f : 1.0f;
            player.setVolume(volume, volume);
            updateVibration();
        }
    }

    private boolean isEarpieceRoute() {
        return route == 0
                || route == 1
                || route == 5;
    }

    /**
     * Silent mode cancels any vibration; otherwise an incoming call with no vibrator restarts it.
     * Does nothing once audioManager is cleared.
     */
    private void updateVibration() {
        if (audioManager != null) {
            int ringMode = audioManager.getRingerMode();
            LogUtil.e("rd96" , "ringMode = " + ringMode);
            if(ringMode == AudioManager.RINGER_MODE_SILENT){
                if (vibrator != null){
                    vibrator.cancel() ;
                    vibrator = null ;
                }
            }else if (receiveCall && vibrator == null) {
                startVibration(context);
            }
        }
    }



    private void startVibration(Context context) {

        // The field is assigned even on devices without a vibrator, so updateVibration will not
        // try again while it stays non-null.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null && vibrator.hasVibrator()) {
            // Waveform timings alternate off and on in milliseconds: wait 200, vibrate 2000, pause
            // 200, vibrate 2000.
            long[] pattern = {200, 2000, 200, 2000};
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).build();
            // Repeat index 0 loops the whole pattern until cancel is called.
            VibrationEffect effect = VibrationEffect.createWaveform(pattern, 0);
            vibrator.vibrate(effect, audioAttributes);

            LogUtil.e("rd96" , "playVibrateplayVibrateplayVibrate");
        }

    }

    /**
     * Returns false when no session is active; otherwise true as soon as any output is a wired
     * headset or wired headphones.
     */
    private boolean hasWiredHeadset(){
        if(audioManager != null){
            AudioDeviceInfo audioDeviceInfos[]=audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for(AudioDeviceInfo info : audioDeviceInfos){
                LogUtil.e("rd96" ,"deviceType : " + info.getType());
                if(info.getType()==AudioDeviceInfo.TYPE_WIRED_HEADSET || info.getType()==AudioDeviceInfo.TYPE_WIRED_HEADPHONES){
                    return true ;
                }
            }
        }
        return false;
    }

    @Override
    public void onStateChanged(boolean plugged, Object... args) {

        // The route only follows the headset during an incoming-call session: type 1 maps to 0,
        // type 2 to 5, another Integer keeps the route, and a non-Integer or null first argument
        // maps to 5; unplugging maps to -1.
        if(receiveCall && audioManager != null) {

            if (args[0] != null && args[0] instanceof Integer) {

                int type = (int) args[0];

                switch (type) {
                    case 1:
                        route = plugged ? 0 : -1;
                        break;
                    case 2:
                        route = plugged ? 5 : -1;
                        break;
                }
            } else {
                route = plugged ? 5 : -1;
            }

            audioManager.setSpeakerphoneOn(!isEarpieceRoute());
        }
        LogUtil.e("rd96" , "plugged = " + plugged);

        if(audioManager != null) {
            int ringMode = audioManager.getRingerMode();
            // Unmuting must happen before plugged is stored as true, because setRingVolume returns
            // early while plugged is set.
            if (plugged) {
                if (ringMode == AudioManager.RINGER_MODE_SILENT || ringMode == AudioManager.RINGER_MODE_VIBRATE) {
                    setRingVolume(false);
                }
            }

            // For unplugging, the flag is cleared first so the mute below can apply; e.g. in
            // vibrate mode an unplug sets the volume to 0.
            this.plugged = plugged ;

            if (!plugged) {
                if (ringMode == AudioManager.RINGER_MODE_SILENT || ringMode == AudioManager.RINGER_MODE_VIBRATE) {
                    setRingVolume(true);
                }
            }
        }

    }
}
