package io.miniapp.core.openplatform.miniapp.ui

import miniapp.PageRefresher

/**
 * Refreshes the fragment through PageRefresher with its default arguments.
 */
internal class FragmentStateCoroutine(
    private val fragment: DefaultWebViewFragment
) {

    /**
     * This is not a suspend function, so it runs on the caller's thread.
     */
    fun run() {
        PageRefresher.refresh(fragment)
    }
}
