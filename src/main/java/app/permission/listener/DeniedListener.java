package app.permission.listener;

import java.util.List;

import app.permission.request.PermissionDeniedHandler;

/**
 * Told about permissions refused for good, which only the system settings can grant now.
 */
public interface DeniedListener {
    void onDenied(PermissionDeniedHandler handler, List permissions);
}
