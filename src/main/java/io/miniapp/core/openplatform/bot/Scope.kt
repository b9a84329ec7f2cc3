/*
 * A command scope: a type plus chat and user ids, all nullable.
 */
package io.miniapp.core.openplatform.bot

import androidx.annotation.Keep

@Keep
data class Scope(
    val type: String?,
    val chatId: String?,
    val userId: String?
)
