// Stand-in for coil's AsyncImage composable (coil.compose.AsyncImage); see ImageRequest. It loads
// the request's data (an http(s) URL through okhttp, a file path or File, or bytes) off the main
// thread, decodes it with Skia and shows it; the placeholder shows while loading and the error
// painter when loading fails.
package coil.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import coil.request.ImageRequest
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

private val httpClient by lazy { OkHttpClient() }

private fun readBytes(data: Any?): ByteArray = when (data) {
    is ByteArray -> data
    is File -> data.readBytes()
    is String -> if (data.startsWith("http://") || data.startsWith("https://")) {
        httpClient.newCall(Request.Builder().url(data).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $data")
            response.body!!.bytes()
        }
    } else {
        File(data.removePrefix("file://")).readBytes()
    }
    else -> throw IllegalArgumentException("unsupported image data: $data")
}

private fun decode(bytes: ByteArray): ImageBitmap =
    org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap()

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // Only the request's data is used, and its crossfade flag and size are ignored. Coil fades the
    // image in when crossfade is on and decodes it to the requested size.
    val data = if (model is ImageRequest) model.data else model
    var result by remember(data) { mutableStateOf<Result<ImageBitmap>?>(null) }
    LaunchedEffect(data) {
        // Nothing is cached here, so each new data value, or each return into composition, reads
        // and decodes again. Coil keeps a memory cache and a disk cache.
        result = withContext(Dispatchers.IO) { runCatching { decode(readBytes(data)) } }
    }
    val loaded = result
    val painter: Painter? = when {
        loaded == null -> placeholder
        loaded.isSuccess -> BitmapPainter(loaded.getOrThrow())
        else -> error ?: placeholder
    }
    if (painter != null) {
        Image(painter = painter, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
    } else {
        Box(modifier)
    }
}
