package app.permission.request;

import java.util.List;

/**
 * Shows that permissions were refused for good; going on opens the app's system settings.
 */
public interface PermissionDeniedHandler {
    void showDeniedDialog(List permissions, String title, String message, String cancelText);
}
