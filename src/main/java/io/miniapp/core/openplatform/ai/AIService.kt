/*
 * Non-suspending contract that turns a CompletionRequest into a String result.
 */
package io.miniapp.core.openplatform.ai

import androidx.annotation.Keep

@Keep
interface AIService {
    /**
     * 完成AI请求
     */
    fun complete(req: CompletionRequest): String
}
