package app.callback;

import app.wrap.BaseCallback;

/**
 * Marker type that adds nothing to BaseCallback.
 */
public interface MessageCallback extends BaseCallback {
}
