/*
 * Holds a list of mini-app details and their count, defaulting to empty.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep

@Keep
data class MiniApps(
    val apps: List<MiniAppDetail> = emptyList(),
    val count: Int = 0
)
