/*
 * Reads the response body fully and wraps the bytes in a JsonBody, as a BodyReader for that type.
 */
package app.http.body

import app.client.ClientRequest
import app.http.call.HttpResponse
import app.http.message.readBytes
import app.http.reader.BodyReader
import net.gardanex.JsonBody

class JsonBodyFetcher : BodyReader<JsonBody> {

  override suspend fun readBody(
    clientRequest: ClientRequest,
    response: HttpResponse,
  ): JsonBody {
    val netBodyBuilder = JsonBody.Builder()
    // If readBytes returns null, nothing is written before build.
    response.body.readBytes()?.let {
      netBodyBuilder.write(it)
    }

    return netBodyBuilder.build()
  }
}
