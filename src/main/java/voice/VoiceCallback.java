/*
 * Abstract hooks a voice message carries; VoicePlayer reports preparation and errors and asks
 * playNext after completion.
 */
package voice;

public abstract class VoiceCallback {

    public abstract boolean playNext(VoiceMessage voiceMessage);

    public abstract void onError(VoiceMessage voiceMessage , VoiceError error );

    public abstract void onPrepared(VoiceMessage voiceMessage);
}
