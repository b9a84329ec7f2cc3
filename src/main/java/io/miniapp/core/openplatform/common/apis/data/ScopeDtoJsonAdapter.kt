/*
 * Converts a ScopeDto to and from a JSON object with the keys type, chat_id and user_id. fromJson
 * matches each key by its place in nameOptions, reads it through one nullable String adapter into
 * a local, and builds the DTO only after the object is closed. toJson writes the three keys in a
 * fixed order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ScopeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScopeDto>() {
    /**
     * The index of each name here is its branch number in fromJson. Every field may be absent or
     * null.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("type", "chat_id", "user_id")

    /**
     * One adapter serves all three fields, since each is a nullable String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "type")

    public override fun fromJson(reader: JsonReader): ScopeDto {
        var type: String? = null
        var chatId: String? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // A JSON null leaves the field null, and a key that appears twice keeps its last
                // value.
                0 -> type = stringAdapter.fromJson(reader)
                1 -> chatId = stringAdapter.fromJson(reader)
                2 -> userId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader on the next key;
                    // without skipValue the next selectName would land on a value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, so {} gives ScopeDto(null, null, null).
        return ScopeDto(type, chatId, userId)
    }

    public override fun toJson(writer: JsonWriter, value_: ScopeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("chat_id")
        stringAdapter.toJson(writer, value_.chatId)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(ScopeDto)"
}
