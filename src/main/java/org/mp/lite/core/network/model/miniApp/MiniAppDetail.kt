/*
 * Describes one app's details, nests a GroupApp record, and takes its status default from
 * ShelfStatus.OffShelves.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep
import app.product.shelf.ShelfStatus

/**
 * Unset text fields default to empty strings, uid and isFullScreen to -1, and hasAdd and hasAuth
 * to false.
 */
@Keep
data class MiniAppDetail(
    val appId: String? = "",
    val uid : Int? = -1,
    val isFullScreen : Int? = -1,
    val icon: String? = "",
    val name: String? = "",
    val secret: String? = "",
    val status: Int? = ShelfStatus.OffShelves.value,
    val type: String? = "",
    val url: String? = "",
    val description : String? = "",
    val groupId: String? = "",
    val groupApp: GroupApp? = null,
    val hasAdd : Boolean? = false,
    val hasAuth : Boolean? = false
)
