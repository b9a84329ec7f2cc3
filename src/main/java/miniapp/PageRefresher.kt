package miniapp

import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment

/**
 * Marks a mini app's page loaded or not, and reloads it.
 */
object PageRefresher {
    /** A loaded page hides the loading view; an unloaded one shows it again. */
    fun setLoaded(fragment: DefaultWebViewFragment, loaded: Boolean) {
        fragment.setLoading(!loaded)
    }

    /** Loads the page again from its start URL. */
    fun refresh(fragment: DefaultWebViewFragment) {
        setLoaded(fragment, false)
        fragment.reload()
    }
}
