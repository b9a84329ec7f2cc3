package net.gardanex

import java.io.ByteArrayOutputStream

/**
 * A response body read as a JSON document: the bytes of the reply, gathered by [Builder].
 */
class JsonBody private constructor(val bytes: ByteArray) {

    class Builder {
        private val out = ByteArrayOutputStream()

        fun write(data: ByteArray) = apply { out.write(data) }

        fun build() = JsonBody(out.toByteArray())
    }
}
