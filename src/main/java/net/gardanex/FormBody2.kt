package net.gardanex

import java.io.ByteArrayOutputStream

/**
 * A response body read as a url-encoded form: the bytes of the reply, gathered by [Builder].
 */
class FormBody2 private constructor(val bytes: ByteArray) {

    class Builder {
        private val out = ByteArrayOutputStream()

        fun write(data: ByteArray) = apply { out.write(data) }

        fun build() = FormBody2(out.toByteArray())
    }
}
