package app.http.call

import app.util.GMTDate
import kotlin.coroutines.CoroutineContext
import net.rentarex.HttpRequest

/**
 * 用来存放已完成的 http 请求/响应流的完整访问
 *
 * @property request HttpRequest
 * @property response HttpResponse
 * @property requestTime GMTDate
 * @property responseTime GMTDate
 * @property callContext CoroutineContext
 */
data class HttpCall(
  val request: HttpRequest,
  val response: HttpResponse,
  val requestTime: GMTDate,
  val responseTime: GMTDate,
  val callContext: CoroutineContext,
)
