package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

/**
 * An opened mini app, as the host sees it.
 */
@Keep
interface IMiniApp {
    /** What sharing this mini app shares, or null when it can't be shared. */
    suspend fun getShareInfo(): ShareDto?
}
