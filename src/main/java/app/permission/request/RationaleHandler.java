package app.permission.request;

import java.util.List;

/**
 * Shows why permissions are needed; going on requests them, cancelling ends the request.
 */
public interface RationaleHandler {
    void showRationaleDialog(List permissions, String title, String message, String cancelText);
}
