/*
 * Holds one record that links an app to a group and a user.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep

/**
 * Keep preserves this class and its member names through code shrinking.
 */
@Keep
data class GroupApp(
    val id: Int? = -1,
    val appId: String? = "",
    val groupId: String? = "",
    val userId: String? = "",
    val sn: Int? = 0,
    val status: Int? = -1,
    val deleteFlag: String? = "",
    val createdTime: String? = "",
    val updateTime: String? = ""
)
