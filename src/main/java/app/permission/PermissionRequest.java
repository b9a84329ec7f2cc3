/*
 * Builds a PermissionRequestBuilder for a fragment or an activity after filtering the requested
 * permission names. On Android 13 (API 33) and above, both storage permissions are stripped before
 * the list reaches PermissionHelper. The two overloads differ only in how the helper is created.
 */
package app.permission;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.permission.helper.PermissionHelper;

public abstract class PermissionRequest {
    public static PermissionRequestBuilder permissionsFor(Fragment fragment, String... permissions) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList throws on
        // remove.
        List permissionList = new ArrayList(Arrays.asList(permissions));
        // Storage permissions are not requested on Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // remove(Object) drops only the first match, so a name passed twice keeps one copy.
            // For example, on API 33 (CAMERA, READ_EXTERNAL_STORAGE) becomes [CAMERA], and a
            // storage-only request leaves an empty list.
            if (permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionList.remove("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (permissionList.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                permissionList.remove("android.permission.READ_EXTERNAL_STORAGE");
            }
        }
        return new PermissionRequestBuilder(PermissionHelper.fromFragment(fragment).forPermissions(permissionList));
    }

    public static PermissionRequestBuilder permissionsFor(FragmentActivity activity, String... permissions) {
        List permissionList = new ArrayList(Arrays.asList(permissions));
        // Storage permissions are not requested on Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionList.remove("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (permissionList.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                permissionList.remove("android.permission.READ_EXTERNAL_STORAGE");
            }
        }
        return new PermissionRequestBuilder(PermissionHelper.fromActivity(activity).forPermissions(permissionList));
    }
}
