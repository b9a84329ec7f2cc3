package net.gardanex

import java.io.ByteArrayOutputStream

/**
 * A response body read as a multipart message: the bytes of the reply, gathered by [Builder].
 */
class MultipartBody2 private constructor(val bytes: ByteArray) {

    class Builder {
        private val out = ByteArrayOutputStream()

        fun write(data: ByteArray) = apply { out.write(data) }

        fun build() = MultipartBody2(out.toByteArray())
    }
}
