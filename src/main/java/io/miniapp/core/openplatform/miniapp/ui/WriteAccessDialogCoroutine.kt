/*
 * Asks the user in an AlertDialog whether to allow write access, and reports the answer to the
 * fragment's WebAppController.
 */
package io.miniapp.core.openplatform.miniapp.ui

import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import io.miniapp.core.openplatform.miniapp.IAppDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the "Write Access" confirmation dialog.
 */
internal class WriteAccessDialogCoroutine(
    private val fragment: DefaultWebViewFragment,
    private val delegate: IAppDelegate
) {

    fun show() {
        AlertDialog.Builder(fragment.context)
            .setTitle(fragment.resourcesProvider.getString("dialog_write_access_title"))
            .setMessage(fragment.resourcesProvider.getString("dialog_write_access_message"))
            .setPositiveButton(fragment.resourcesProvider.getString("action_allow")) { _, _ ->
                fragment.owner.lifecycleScope.launch(Dispatchers.Main + fragment.jobContext) {
                    // Allow runs PeerMessageAccessCoroutine in the owner's lifecycleScope, on the
                    // main dispatcher combined with fragment.jobContext. The value passed on is
                    // whatever the delegate returns, not the button itself.
                    PeerMessageAccessCoroutine(delegate, fragment).run()
                }
            }
            .setNegativeButton(fragment.resourcesProvider.getString("action_not_allow")) { _, _ ->
                val controller = fragment.webAppController
                // Not Allow reports false directly without asking the delegate, and only if a
                // controller exists. Closing the dialog any other way calls neither listener.
                if (controller != null) {
                    controller.setPeerAccessGranted(false)
                }
            }
            .create()
            .show()
    }
}
