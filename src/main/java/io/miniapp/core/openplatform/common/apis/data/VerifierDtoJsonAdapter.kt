/*
 * Reads and writes a VerifierDto, which has no fields: reading throws away whatever JSON value
 * comes, and writing gives an empty object.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VerifierDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifierDto>() {
    /**
     * The reply's fields are all skipped.
     */
    public override fun fromJson(reader: JsonReader): VerifierDto {
        // skipValue consumes the whole value, nested parts included, so a reply of {"ok":true}
        // still gives a VerifierDto.
        reader.skipValue()
        return VerifierDto()
    }

    public override fun toJson(writer: JsonWriter, value_: VerifierDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(VerifierDto)"
}
