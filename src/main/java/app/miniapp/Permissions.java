/*
 * Groups Android runtime permission names by feature for permission requests, and noPermissions is
 * an empty list. Some groups hold identical names: camera and camera access, the two contact
 * reads, and record audio and mic. Only four groups have getters, and each returns the shared
 * array itself.
 */
package app.miniapp;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class Permissions {
    public static final List noPermissions = CollectionsKt.emptyList();
    /**
     * Audio capture together with reading audio media.
     */
    public static final String[] audioMediaPermissions = {"android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_AUDIO"};
    public static final String[] audioCameraPermissions = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    public static final String[] recordAudioPermissions = {"android.permission.RECORD_AUDIO"};
    public static final String[] cameraAccessPermissions = {"android.permission.CAMERA"};
    public static final String[] readContactsPermissions = {"android.permission.READ_CONTACTS"};
    public static final String[] cameraPermissions = {"android.permission.CAMERA"};
    /**
     * Storage writes only; no read permission is listed.
     */
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] contactsReadPermissions = {"android.permission.READ_CONTACTS"};
    /**
     * Asks for both coarse and fine location in one request.
     */
    public static final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] micPermissions = {"android.permission.RECORD_AUDIO"};

    public static final String[] getAudioMediaPermissions() {
        return Permissions.audioMediaPermissions;
    }

    public static final String[] getLocationPermissions() {
        return Permissions.locationPermissions;
    }

    public static final String[] getCameraPermissions() {
        return Permissions.cameraPermissions;
    }

    public static final String[] getAudioCameraPermissions() {
        return Permissions.audioCameraPermissions;
    }
}
