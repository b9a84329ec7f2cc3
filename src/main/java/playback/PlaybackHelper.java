/*
 * Pairs start and stop around one playback. The focusRequest field both marks that focus is held
 * and is the same object abandoned later.
 */
package playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Holds the audio focus while a voice message plays, so that other apps' sound pauses, and gives
 * it back when the playing stops.
 */
public class PlaybackHelper {
    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;

    public void start(Context context) {
        // A second start while focus is held does nothing, so repeated calls don't stack requests.
        if (focusRequest != null) {
            return;
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .build();
        audioManager.requestAudioFocus(focusRequest);
    }

    public void stop() {
        if (audioManager != null && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        // Cleared so that the next start builds and requests focus anew.
        focusRequest = null;
    }
}
