/*
 * Mutable holder for one voice message: VoiceManager's playing checks compare its id and duration,
 * url is the audio path, a non-empty key makes VoicePlayer decrypt the file first, and callback
 * receives playback events; type is only stored and returned.
 */
package voice;

public class VoiceMessage {

    private long id ;
    private long duration;
    private String url;
    private int type;
    private String key;
    private VoiceCallback callback ;


    public String getKey() {
        return key;
    }

    public long getId() {
        return id;
    }

    public VoiceCallback getCallback() {
        return callback;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
