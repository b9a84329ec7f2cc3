package voice;

/**
 * Why a voice message could not be played. setMsg attaches the detail of the failure and returns
 * the same constant, so the detail is the one of the last failure of that kind.
 */
public enum VoiceError {
    NullUrl,
    MediaError;

    private String msg;

    public VoiceError setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getMsg() {
        return msg;
    }
}
