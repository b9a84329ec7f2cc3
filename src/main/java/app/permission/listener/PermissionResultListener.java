package app.permission.listener;

import java.util.List;

/**
 * Told once how a permission request ended.
 */
public interface PermissionResultListener {
    void onResult(boolean allGranted, List grantedPermissions, List deniedPermissions);
}
