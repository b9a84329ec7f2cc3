package app.net;

/**
 * The result of one request to the server: a code (0 is success, otherwise an ErrorCode value:
 * the transport's, or the errorCode of the server's reply), the parsed response message (null
 * when there is none) and, on failure, a readable message.
 */
public class NetResponse {
    public int code;
    public Object body;
    /** The same response message as body: some callers read it under this name. */
    public Object data;
    public String message;

    public NetResponse(int code, Object body) {
        this.code = code != 0 ? code : errorCodeOf(body);
        this.body = body;
        this.data = body;
    }

    /** The errorCode that the reply carries; 0 when it has none. */
    private static int errorCodeOf(Object body) {
        try {
            return body == null ? 0 : ((Number) body.getClass().getMethod("getErrorCode").invoke(body)).intValue();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return 0;
        }
    }
}
