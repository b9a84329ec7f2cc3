package app.permission.request;

import android.content.Context;

import app.permission.listener.DeniedListener;
import app.permission.listener.PermissionResultListener;
import app.permission.listener.RationaleListener;

/**
 * One request for a set of permissions from an activity or fragment.
 */
public interface PermissionRequestHandler {
    Context getContext();

    void setRationaleListener(RationaleListener listener);

    void setDeniedListener(DeniedListener listener);

    /** Requests the permissions that are not granted yet and reports the outcome once. */
    void request(PermissionResultListener listener);
}
