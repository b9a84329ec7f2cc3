package net.gardanex

import java.io.ByteArrayOutputStream

/**
 * A response body read as plain text: the bytes of the reply, gathered by [Builder].
 */
class TextBody private constructor(val bytes: ByteArray) {

    class Builder {
        private val out = ByteArrayOutputStream()

        fun write(data: ByteArray) = apply { out.write(data) }

        fun build() = TextBody(out.toByteArray())
    }
}
