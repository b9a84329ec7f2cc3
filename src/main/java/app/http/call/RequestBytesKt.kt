/*
 * Writes a response as HTTP message bytes: status line, headers and a blank line, then optionally
 * the body.
 */
package app.http.call

import app.buffer.SdkBuffer
import app.buffer.toByteArray
import app.buffer.writeString
import app.content.ByteArrayBodyContent
import app.http.message.Body2
import app.http.message.readBytes

// 把响应写成 HTTP 报文字节；readData 为 true 时连同响应体一起写出
suspend fun HttpResponse.buildRequestBytes(
  readData: Boolean,
): Pair<HttpResponse, ByteArray> {
  val output = SdkBuffer(256)
  // write status line
  output.writeString("HTTP $status\r\n")

  // All values of one header go on a single line joined by semicolons, so [a, b] becomes "key:
  // a;b".
  headers.forEach { key, values ->
    val headerValues = values.joinToString(";")
    output.writeString("$key: $headerValues\r\n")
  }
  output.writeString("\r\n")

  // Without readData only the head is returned and the body is left unread.
  if (!readData) {
    return this to output.toByteArray()
  }

  return when (body) {
    is Body2.ByteArrayRequestBody -> {
      output.write(body.bytes())
      this to output.toByteArray()
    }
    is Body2.ChannelRequestBody -> {
      val bytes = body.readBytes()
      if (bytes == null) {
        this to output.toByteArray()
      } else {
        output.write(bytes)
        // 通道已被读完，换成字节数组形式的响应体
        copy(body = ByteArrayBodyContent(bytes)) to output.toByteArray()
      }
    }
    else -> {
      this to output.toByteArray()
    }
  }
}
