/*
 * Reads the response body fully and wraps the bytes in a TextBody, as a BodyReader for that type.
 */
package app.http.body

import app.client.ClientRequest
import app.http.call.HttpResponse
import app.http.message.readBytes
import app.http.reader.BodyReader
import net.gardanex.TextBody

class TextBodyFetcher : BodyReader<TextBody> {

  override suspend fun readBody(
    clientRequest: ClientRequest,
    response: HttpResponse,
  ): TextBody {
    val netBodyBuilder = TextBody.Builder()
    // If readBytes returns null, nothing is written before build.
    response.body.readBytes()?.let {
      netBodyBuilder.write(it)
    }

    return netBodyBuilder.build()
  }
}
