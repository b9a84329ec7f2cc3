/*
 * One command option; all its fields, including required, are nullable.
 */
package io.miniapp.core.openplatform.bot

import androidx.annotation.Keep

@Keep
data class Option(
    val name: String?,
    val type: String?,
    val required: Boolean?,
    val description: String?
)
