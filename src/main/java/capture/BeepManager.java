/*
 * Gives feedback when a code is read. updatePrefs() reads the ringer mode and creates one
 * ToneGenerator on the music stream the first time a beep is allowed. playBeepSoundAndVibrate()
 * beeps only when the last ringer mode read was normal and a generator exists, and it vibrates
 * whenever the device has a vibrator. close() releases the generator. All three lock on the
 * instance, so the generator cannot be released while a tone is being started.
 */
package capture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * The beep and short vibration when the scanner reads a code. The beep sounds only while the
 * phone's ringer is on normal, as read by updatePrefs().
 */
public final class BeepManager {
    /**
     * Vibration length in milliseconds; the tone itself is started for 150 ms.
     */
    private static final long VIBRATE_MILLIS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        playBeep = audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The generator is built only once. A later updatePrefs() with the ringer off keeps it but
        // clears playBeep, so no beep is played.
        if (playBeep && toneGenerator == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Cleared so that a later updatePrefs() builds a new generator instead of reusing the
            // released one.
            toneGenerator = null;
        }
    }
}
