/*
 * A bot command entry in which every field is nullable, so any of them may be absent.
 */
package io.miniapp.core.openplatform.bot

import androidx.annotation.Keep

@Keep
data class CommandInfo(
    val command: String?,
    val type: String?,
    val description: String?,
    val options: List<Option>?,
    val scope: Scope?,
    val languageCode: String?
)
