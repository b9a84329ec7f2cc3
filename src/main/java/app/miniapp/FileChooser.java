package app.miniapp;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The Android-permission launcher of the screen that hosts the mini apps' web pages, for the
 * pages' permission requests; null while no screen has registered one.
 */
public final class FileChooser {

    static volatile ActivityResultLauncher<String[]> platformPermissionLauncher;

    private FileChooser() {
    }

    public static ActivityResultLauncher<String[]> getPlatformPermissionLauncher() {
        return platformPermissionLauncher;
    }
}
