// Stand-in for coil's image request (coil.request.ImageRequest). Coil 2 ships only as an Android
// AAR built on Android's Compose, which can't run with the desktop Compose used here; this keeps
// what a request says: the data to load, the crossfade flag and the wanted size.
package coil.request

import android.content.Context

class ImageRequest private constructor(
    val context: Context,
    val data: Any?,
    val crossfade: Boolean,
    val size: Int?,
) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        private var crossfade = false
        private var size: Int? = null

        fun data(data: Any?): Builder = apply { this.data = data }

        fun crossfade(enable: Boolean): Builder = apply { this.crossfade = enable }

        fun size(size: Int): Builder = apply { this.size = size }

        fun build(): ImageRequest = ImageRequest(context, data, crossfade, size)
    }
}
