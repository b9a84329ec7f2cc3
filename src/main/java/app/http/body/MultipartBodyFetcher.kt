/*
 * Reads the response body fully and wraps the bytes in a MultipartBody2, as a BodyReader for that
 * type.
 */
package app.http.body

import app.client.ClientRequest
import app.http.call.HttpResponse
import app.http.message.readBytes
import app.http.reader.BodyReader
import net.gardanex.MultipartBody2

class MultipartBodyFetcher : BodyReader<MultipartBody2> {

  override suspend fun readBody(
    clientRequest: ClientRequest,
    response: HttpResponse,
  ): MultipartBody2 {
    val netBodyBuilder = MultipartBody2.Builder()
    // If readBytes returns null, nothing is written before build.
    response.body.readBytes()?.let {
      netBodyBuilder.write(it)
    }

    return netBodyBuilder.build()
  }
}
