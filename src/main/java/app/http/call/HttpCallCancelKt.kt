/*
 * Cancels a channel-backed response body, then completes the call's job and waits for it to
 * finish.
 */
package app.http.call

import app.http.message.Body2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * 取消 Call 的处理
 *
 * 1. 取消输入流
 * 2. 完成 job 并等待其结束
 */
suspend fun HttpCall.cancelCall() {
  // A call whose context holds no CompletableJob is left untouched.
  val job = callContext[Job] as? CompletableJob ?: return

  @Suppress("TooGenericExceptionCaught")
  try {
    val responseBody = response.body
    if (responseBody is Body2.ChannelRequestBody) {
      responseBody.channel()?.cancel(null)
    }
  } catch (e: Throwable) {
  }

  job.complete()
  job.join()
}
