/*
 * Maps each resource a WebView PermissionRequest asks for to Android runtime permission lists from
 * Permissions, and reports whether every one of them is already granted.
 */
package app.miniapp

import android.app.Activity
import android.content.pm.PackageManager
import android.webkit.PermissionRequest
import androidx.core.content.ContextCompat

/** Checks Android permissions needed for WebView permission requests. */
object WebPermissionChecker {
    /** Checks whether Android has granted all permissions that are required for the WebView request. */
    fun canGrantWebPermission(activity: Activity, request: PermissionRequest): Boolean {
        for (webviewPermission in request.resources) {
            val granted =
                when (webviewPermission) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE ->
                        Permissions.audioMediaPermissions.all {
                            ContextCompat.checkSelfPermission(activity.applicationContext, it) ==
                                    PackageManager.PERMISSION_GRANTED
                        }
                    PermissionRequest.RESOURCE_VIDEO_CAPTURE ->
                        Permissions.audioCameraPermissions.all {
                            ContextCompat.checkSelfPermission(activity.applicationContext, it) ==
                                    PackageManager.PERMISSION_GRANTED
                        }
                    else -> false
                }
            // Stops at the first resource that is not covered.
            if (!granted) {
                return false
            }
        }
        // Reached when every resource passed, which includes a request with no resources.
        return true
    }
}
