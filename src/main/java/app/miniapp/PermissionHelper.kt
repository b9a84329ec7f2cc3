package app.miniapp

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.miniapp.core.R

/** Helper for managing permission requests. */
object PermissionHelper {
    private var permissionDenied = false
    var resultCallback: ((success: Boolean, shouldRequestAgain: Boolean) -> Unit)? = null
        private set

    /**
     * Handles the result of a permission request and reports to [callback] whether all
     * permissions were granted.
     */
    fun checkResults(
        grantResults: Map<String, Boolean>,
        callback: ((success: Boolean, shouldRequestAgain: Boolean) -> Unit)?
    ) {
        // An empty map counts as all granted. Every branch clears permissionDenied, so it only
        // affects the first result after requestPermissions.
        if (grantResults.keys.all { grantResults[it] == true }) {
            callback?.invoke(true, false)
            permissionDenied = false
        } else if (permissionDenied) {
            callback?.invoke(false, false)
            permissionDenied = false
        } else {
            callback?.invoke(false, true)
            permissionDenied = false
        }
    }

    fun shouldShowRationale(permissions: List<String>, activity: Activity): Boolean {
        // Exclude already granted; we only care about denied ones
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity.applicationContext, it) ==
                    PackageManager.PERMISSION_DENIED
        }
        if (denied.isEmpty()) return false
        // True as soon as one denied permission has no system rationale to show
        return denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    /**
     * Requests [permissions], showing a rationale dialog first if [rationale] is given and
     * shouldShowRationale is true.
     * Returns true if all permissions are already granted.
     */
    fun requestPermissions(
        permissions: Array<String>,
        activity: Activity,
        requestLauncher: ActivityResultLauncher<Array<String>>,
        title: String?,
        rationale: String?,
        callback: ((success: Boolean, shouldRequestAgain: Boolean) -> Unit)?
    ): Boolean {
        // Stored before the early return, so resultCallback is replaced even when nothing needs
        // requesting.
        resultCallback = callback

        val needed = permissions.filter {
            ContextCompat.checkSelfPermission(activity.applicationContext, it) ==
                    PackageManager.PERMISSION_DENIED
        }

        if (needed.isEmpty()) {
            callback?.invoke(true, false)
            return true
        }

        // Only the still-denied permissions are checked and later launched.
        val showRationale = shouldShowRationale(needed, activity)
        // Set only when every needed permission would show a system rationale; checkResults then
        // reports a denial as final.
        permissionDenied = !showRationale

        if (rationale != null && showRationale) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.action_allow) { _, _ ->
                    requestLauncher.launch(needed.toTypedArray())
                }
                .setNegativeButton(R.string.action_not_now) { _, _ ->
                    callback?.invoke(false, false)
                }
                .show()
        } else {
            requestLauncher.launch(needed.toTypedArray())
        }
        // Also false when the dialog's negative button is pressed; that button invokes the
        // callback directly.
        return false
    }
}
