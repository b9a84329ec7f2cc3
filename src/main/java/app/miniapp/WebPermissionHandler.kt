/*
 * Bridges a WebView PermissionRequest to Android runtime permissions and answers the request with
 * the result. onPermissionRequest stores the request as pending, maps webkit resource names to
 * Android permission names, and asks PermissionHelper for them. The answer can come through the
 * helper's callback, which grants every requested resource or denies them all. It can also come
 * through onPermissionsResult, which grants only the resources whose permission was granted. One
 * request is tracked at a time, and each answer clears it.
 */
package app.miniapp

import android.Manifest
import android.app.Activity
import android.webkit.PermissionRequest

/**
 * Handles Web Permission Requests from WebChromeClient
 */
object WebPermissionHandler {
    /**
     * Shared by all callers of this object; a new request replaces the previous pending one.
     */
    private var pendingRequest: PermissionRequest? = null

    private var pendingResources: Array<String> = arrayOf()

    /**
     * Handle permission request from WebView
     */
    fun onPermissionRequest(
        resourcesPermissionsRationaleTitle: String,
        resourcesPermissionsRationaleMessage: String,
        request: PermissionRequest,
        activity: Activity,
        permissionLauncher: androidx.activity.result.ActivityResultLauncher<Array<String>>,
    ) {
        requestAndroidPermissions(
            request.resources,
            request,
            activity,
            permissionLauncher,
            resourcesPermissionsRationaleTitle,
            resourcesPermissionsRationaleMessage,
        )
    }

    /**
     * Request Android runtime permissions based on WebChromeClient permission types
     */
    private fun requestAndroidPermissions(
        resources: Array<String>,
        request: PermissionRequest,
        activity: Activity,
        permissionLauncher: androidx.activity.result.ActivityResultLauncher<Array<String>>,
        resourcesPermissionsRationaleTitle: String,
        resourcesPermissionsRationaleMessage: String,
    ) {
        pendingRequest = request
        pendingResources = resources

        val androidPermissions =
            buildList {
                // Resources with no Android equivalent are left out of the permission request, but
                // pendingResources still holds them.
                resources.forEach { webkitPermission ->
                    mapToAndroidPermission(webkitPermission)?.let {
                        add(it)
                    }
                }
            }

        PermissionHelper.requestPermissions(
            permissions = androidPermissions.toSet().toTypedArray(),
            activity = activity,
            requestLauncher = permissionLauncher,
            title = resourcesPermissionsRationaleTitle,
            rationale = resourcesPermissionsRationaleMessage,
            callback = { isGranted, shouldShowRationale ->
                handleResult(request, isGranted, shouldShowRationale)
            },
        )
    }

    /**
     * Handle permission results
     */
    fun onPermissionsResult(permissionsMap: Map<String, Boolean>): Boolean {
        // With no pending WebView request, the result goes to PermissionHelper's own result
        // callback. Returning false tells the caller it was not handled here.
        if (pendingRequest == null) {
            PermissionHelper.checkResults(permissionsMap, PermissionHelper.resultCallback)
            return false
        }

        val grantedResources = filterGrantedResources(pendingResources, permissionsMap)
        val request = pendingRequest

        // If the filtered list is empty, the whole request is denied rather than granted with
        // nothing.
        if (grantedResources.isNotEmpty()) {
            request?.grant(grantedResources.toTypedArray())
        } else {
            request?.deny()
        }

        clearPending()
        return true
    }

    /**
     * Filter resources based on granted permissions; resources without a known
     * Android permission or result are kept
     */
    private fun filterGrantedResources(
        originalResources: Array<String>,
        permissionsMap: Map<String, Boolean>,
    ): List<String> {
        // Keeps a resource when its permission was granted, when it has no Android mapping, or
        // when the map has no entry for it. Example: audio and video resources with RECORD_AUDIO
        // true and CAMERA false keep only audio.
        return originalResources.filter { resource ->
            mapToAndroidPermission(resource)?.let { permissionsMap[it] } ?: true
        }
    }

    private fun handleResult(
        request: PermissionRequest,
        isGranted: Boolean,
        shouldShowRationale: Boolean,
    ) {
        // The callback path is all or nothing: on success the request's full resources array is
        // granted.
        if (isGranted) {
            request.grant(request.resources)
        } else {
            request.deny()
        }
        clearPending()
    }

    /**
     * Map WebChromeClient permissions to Android permissions
     */
    private fun mapToAndroidPermission(webkitPermission: String): String? =
        when (webkitPermission) {
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
            else -> webkitPermission.takeIf { it.startsWith("android.permission.") }
        }

    /**
     * Drops the pending request and resources without answering the request; both answer paths
     * call it.
     */
    fun clearPending() {
        pendingRequest = null
        pendingResources = arrayOf()
    }
}
