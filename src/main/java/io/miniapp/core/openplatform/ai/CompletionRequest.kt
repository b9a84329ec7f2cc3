/*
 * Completion input: a numeric prompt id plus named string arguments.
 */
package io.miniapp.core.openplatform.ai

import androidx.annotation.Keep

@Keep
data class CompletionRequest(
    val promptId: Int,
    val args: Map<String, String>
)
