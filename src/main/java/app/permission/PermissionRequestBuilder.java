/*
 * Fluent wrapper around a PermissionRequestHandler. The dialog methods register listeners on the
 * handler and return this for chaining, and execute or request starts the request and forwards the
 * handler's result to a PermissionResultCallback. The rationale and denied setups follow the same
 * pattern and differ only in which listener and dialog they use. rationale, withRationale,
 * withDeniedMessage and request are plain aliases.
 */
package app.permission;

import app.permission.request.PermissionDeniedHandler;
import app.permission.request.PermissionRequestHandler;
import app.permission.request.RationaleHandler;

import app.permission.listener.DeniedListener;
import app.permission.listener.PermissionResultListener;
import app.permission.listener.RationaleListener;

import java.util.List;

public class PermissionRequestBuilder {
    private PermissionRequestHandler requester;

    public PermissionRequestBuilder(PermissionRequestHandler requester) {
        this.requester = requester;
    }

    public void execute(PermissionResultCallback callback) {
        // Adapts the handler's listener to the callback. A null callback still starts the request,
        // but its result is dropped.
        requester.request(new PermissionResultListener() {
            @Override public void onResult(boolean allGranted, List grantedPermissions, List deniedPermissions) {
                if (callback != null) {
                    callback.onResult(allGranted, grantedPermissions, deniedPermissions);
                }
            }
        });
    }

    public PermissionRequestBuilder showRationale(final String title, final String message) {
        requester.setRationaleListener(new RationaleListener() {
            @Override public void onRationale(RationaleHandler handler, List permissions) {
                try {
                    // The cancel label comes from the handler's context. Any failure here, such as
                    // a null context or a missing resource, is printed and no rationale dialog is
                    // shown.
                    handler.showRationaleDialog(permissions, title, message, requester.getContext().getString(org.mp.foundation.R.string.Cancel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    public PermissionRequestBuilder showDeniedDialog(final String title, final String message) {
        requester.setDeniedListener(new DeniedListener() {
            @Override public void onDenied(PermissionDeniedHandler handler, List permissions) {
                try {
                    // Same pattern as the rationale dialog: errors are printed and swallowed, so a
                    // failure only skips the denied dialog.
                    handler.showDeniedDialog(permissions, title, message, requester.getContext().getString(org.mp.foundation.R.string.Cancel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    public void request(PermissionResultCallback callback) {
        execute(callback);
    }

    public PermissionRequestBuilder rationale(String title, String message) {
        return showRationale(title, message);
    }

    public PermissionRequestBuilder withRationale(String title, String message) {
        return showRationale(title, message);
    }

    public PermissionRequestBuilder withDeniedMessage(String title, String message) {
        return showDeniedDialog(title, message);
    }
}
