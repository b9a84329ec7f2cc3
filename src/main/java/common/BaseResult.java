package common;

/**
 * The value a call of the messaging SDK delivers to its callback.
 */
public class BaseResult<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
