/*
 * Holds an integer code with an arbitrary data payload, both set once in the constructor and only
 * read afterwards.
 */
package error;

public class ErrorInfo {

    private int code;
    private Object data;

    public ErrorInfo(int code , Object data){
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
