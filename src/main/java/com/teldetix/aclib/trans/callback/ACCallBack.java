/*
 * Operation result callback: onSuccess and onError must be implemented, while the progress and
 * attached-message hooks do nothing by default.
 */
package com.teldetix.aclib.trans.callback;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

public interface ACCallBack {

    default void onProgress(int progress, int max) {

    }

    void onSuccess();

    /**
     * @param code    错误码
     * @param message 错误消息
     */
    void onError(int code, String message);

    default void onAttached(LMessage newMsg){

    }
}
