/*
 * Reads and writes LaunchMiniAppDto, whose only key, url, may be absent or null. fromJson keeps
 * the last url it sees and skips every other key, so an empty object yields a DTO with url null.
 * toJson writes the single url key.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LaunchMiniAppDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LaunchMiniAppDto>() {
    /**
     * The index of each name here is its branch number in fromJson. Every field may be absent or
     * null.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "url")

    public override fun fromJson(reader: JsonReader): LaunchMiniAppDto {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LaunchMiniAppDto(url)
    }

    public override fun toJson(writer: JsonWriter, value_: LaunchMiniAppDto?) {
        // A null DTO throws NullPointerException, so callers that may hold none use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        // A null url reaches the writer as a JSON null, which it drops unless it serializes nulls.
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(LaunchMiniAppDto)"
}
