/*
 * Paging query that defaults to page 1 with 20 items, and every filter null.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep

@Keep
data class PageRequest(
    val page: Int = 1,
    val pageSize: Int = 20,
    val search: String? = null,
    val status: String? = null,
    val groupId: String? = null,
    val order: List<String>? = null
)
