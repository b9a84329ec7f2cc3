package com.teldetix.aclib.trans.callback;

public interface ACValueCallBack<T> {

    /**
     * This is an optional hook, so callers that ignore progress need no override.
     */
    default void onProgress(int progress, String status) {

    }

    void onSuccess(T value);

    /**
     * @param code    错误码
     * @param message 错误消息
     */
    void onError(int code, String message);
}
