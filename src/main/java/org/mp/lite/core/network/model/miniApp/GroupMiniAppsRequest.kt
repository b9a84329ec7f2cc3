/*
 * Holds optional request values for grouped apps; each field defaults to null when not set.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep

@Keep
data class GroupMiniAppsRequest(
    val appId: String? = null,
    val groupId: String? = null,
    val sn: Int? = null,
    val status: String? = null,
    val userId: String? = null,
    val show: Boolean? = null,
    val version: String? = null
)
