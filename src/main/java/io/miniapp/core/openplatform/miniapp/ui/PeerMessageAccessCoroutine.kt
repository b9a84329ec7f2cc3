package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.miniapp.IAppDelegate

/**
 * Requests peer message access from the delegate and passes the result to the web app controller.
 */
internal class PeerMessageAccessCoroutine(
    private val delegate: IAppDelegate,
    private val fragment: DefaultWebViewFragment
) {

    suspend fun run() {
        // Suspends until the delegate answers. The controller is read only afterwards, so one
        // attached in the meantime still receives the result.
        val granted = delegate.requestPeerMessageAccess(fragment)
        val controller = fragment.webAppController
        if (controller != null) {
            controller.setPeerAccessGranted(granted)
        }
    }
}
