/*
 * One page of mini-app details, with count, page number and page size.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep

@Keep
data class PagedMiniApps(
    val list: List<MiniAppDetail> = emptyList(),
    val count: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20
)
