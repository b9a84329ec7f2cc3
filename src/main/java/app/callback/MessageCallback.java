package app.callback;

import com.teldetix.aclib.trans.callback.ACCallBack;

/**
 * Marker type that adds nothing to ACCallBack.
 */
public interface MessageCallback extends ACCallBack {
}
