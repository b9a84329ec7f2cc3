/*
 * Plays one voice message at a time with a MediaPlayer on the music stream, prepared
 * asynchronously. play reuses or creates the player, deletes the previous decrypted copy, decrypts
 * keyed files to a sibling file and prepares; the prepared listener sets playing, calls
 * manager.enable and the helper, then starts. The completion and error listeners clear playing,
 * free the manager's wake lock and reset its state. isPlaying reports this class's flag, not
 * MediaPlayer's own state, and release tears everything down so the next play builds a fresh
 * player.
 */
package voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;

import java.io.File;

import org.mp.base.core.MPApplication;

import playback.PlaybackHelper;

public class VoicePlayer {

    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    private VoiceManager manager;
    private PlaybackHelper helper ;
    private boolean playing = false ;
    private File tempFile;

    public VoicePlayer(VoiceManager manager){
        this.manager = manager;
        helper = new PlaybackHelper();
    }

    public boolean isPlaying() {
        return playing;
    }

    public synchronized void play(final VoiceMessage message){
        final VoiceCallback callback =  message.getCallback();
        try {
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            if(mediaPlayer != null){
                // Reset clears the previous data source so setDataSource can be called again on a
                // reused player.
                mediaPlayer.reset();
            }
            if (tempFile != null && tempFile.exists()){
                tempFile.delete();
            }
            String audioUrl = message.getUrl();
            // A null url reports NullUrl and returns, leaving the player reset and idle.
            if(audioUrl == null){
                if(callback != null) {
                    callback.onError(message, VoiceError.NullUrl);
                }
                return;
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    mp.reset();
                    if (tempFile != null && tempFile.exists()){
                        tempFile.delete();
                    }
                    manager.releaseWakeLock();
                    if(callback != null) {
                        // A true result from playNext keeps the helper running and state unchanged
                        // so another message can follow.
                        if(!callback.playNext(message)) {
                            helper.stop();
                            manager.state = VoiceManager.STATE_NONE;
                        }
                    }else{
                        manager.state = VoiceManager.STATE_NONE;
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playing = false;
                    mp.reset() ;
                    manager.releaseWakeLock();
                    manager.state = VoiceManager.STATE_NONE;
                    if(callback != null){
                        callback.onError( message, VoiceError.MediaError.setMsg("media player error: " + what + " , extra: " + extra));
                    }
                    helper.stop();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });


            if (!TextUtils.isEmpty(message.getKey())){

                // encrypted voice files are decrypted to a temporary copy before playing
                tempFile = new File(audioUrl + "dt");
                IsaacCipher.decrypt(message.getKey(), new File(audioUrl), tempFile);
                mediaPlayer.setDataSource(tempFile.getPath());

            }else {

                mediaPlayer.setDataSource(audioUrl);

            }
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    playing = true;
                    manager.enable();
                    helper.start(MPApplication.appContext);
                    if(callback != null){
                        callback.onPrepared(message);
                    }
                    mp.start();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            release();
            playing = false;
            if(callback != null) {
                callback.onError(message, VoiceError.MediaError.setMsg("播放语音异常"));
            }
        }
    }

    /**
     * Also called from play's error path, after which the next play creates a new MediaPlayer.
     */
    public void release(){
        playing = false;
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(helper != null){
            helper.stop();
        }
        if(soundPool != null) {
            soundPool.release();
            soundPool = null ;
        }

        if (tempFile != null && tempFile.exists()){

            tempFile.delete();
        }

    }

    /**
     * Not a resume from a paused point: it pauses, seeks to the beginning when the duration is
     * known (greater than 0) and starts again. A null message or a released player makes it a
     * no-op.
     */
    public void resume(VoiceMessage message) {
        if (message == null) {
            return;
        }

        if(mediaPlayer == null){
            return ;
        }

        final VoiceCallback callback =  message.getCallback();
        try {
            mediaPlayer.pause();
            if (mediaPlayer.getDuration() > 0) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
            release();
            if(callback != null) {
                callback.onError(message, VoiceError.MediaError.setMsg("播放语音异常"));
            }
        }
    }
}
