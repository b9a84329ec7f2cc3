package miniapp

import android.content.Context
import io.miniapp.core.openplatform.miniapp.IMiniApp
import io.miniapp.core.openplatform.miniapp.IResourcesProvider

/**
 * What a mini app page's requests to the host are answered with: the host context, its texts and
 * the mini app that asks.
 */
class DefaultAppDelegate(
    val context: Context,
    val resourcesProvider: IResourcesProvider,
    val miniApp: IMiniApp
)
