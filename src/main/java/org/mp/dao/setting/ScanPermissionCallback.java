/*
 * Opens the scanner, closing the QR screen, only when camera permission is granted; a denial takes
 * no action here.
 */
package org.mp.dao.setting;

import app.permission.PermissionResultCallback;

import java.util.List;

class ScanPermissionCallback implements PermissionResultCallback {
    final SaveShareItemClickListener listener;

    ScanPermissionCallback(SaveShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean permissionGranted, List grantedPermissions, List deniedPermissions) {
        if (permissionGranted) {
            listener.activity.goToScanCode();
        }
    }
}
