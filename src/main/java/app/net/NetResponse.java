package app.net;

/**
 * The result of one request to the server: a code (0 is success, otherwise an ErrorCode value),
 * the parsed response message (null when there is none) and, on failure, a readable message.
 */
public class NetResponse {
    public int code;
    public Object body;
    /** The same response message as body: some callers read it under this name. */
    public Object data;
    public String message;

    public NetResponse(int code, Object body) {
        this.code = code;
        this.body = body;
        this.data = body;
    }
}
