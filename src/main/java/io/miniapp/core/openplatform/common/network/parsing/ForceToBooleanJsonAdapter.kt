package io.miniapp.core.openplatform.common.network.parsing

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Reads a boolean that a server may send as a boolean, a number (non-zero is true) or a string
 * ("true", case ignored); anything else is false.
 */
class ForceToBooleanJsonAdapter {
    @ToJson
    fun toJson(value: Boolean): Boolean = value

    @FromJson
    fun fromJson(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonReader.Token.BOOLEAN -> reader.nextBoolean()
        JsonReader.Token.NUMBER -> reader.nextDouble() != 0.0
        JsonReader.Token.STRING -> reader.nextString().equals("true", ignoreCase = true)
        else -> {
            reader.skipValue()
            false
        }
    }
}
