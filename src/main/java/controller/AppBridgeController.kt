package controller

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment

/**
 * Ties a mini app page's bridge to the screen that shows it: the host context and texts, the
 * screen, its lifecycle and the page's settings flags.
 */
class AppBridgeController(
    private val context: Context,
    private val resourcesProvider: IResourcesProvider,
    private val fragment: DefaultWebViewFragment,
    private val owner: LifecycleOwner,
    private val settingsFlags: Int
)
