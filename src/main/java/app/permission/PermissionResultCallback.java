/*
 * Receives a request's outcome: an all-granted flag plus the granted and denied names.
 */
package app.permission;

import java.util.List;

public interface PermissionResultCallback {
    void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions);
}
