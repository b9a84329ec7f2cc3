package app.http.call

import app.http.message.Body2
import app.http.message.Headers2
import app.http.message.StatusLine
import app.protocol.ProtocolResponse

/**
 * 得到响应的数据
 *
 * @property status StatusLine
 * @property headers Headers2
 * @property body Body2
 */
data class HttpResponse(
  val status: StatusLine,
  val headers: Headers2,
  val body: Body2,
) : ProtocolResponse
