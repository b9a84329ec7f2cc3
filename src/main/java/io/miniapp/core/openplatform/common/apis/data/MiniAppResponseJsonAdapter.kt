/*
 * Reads and writes MiniAppResponse, an object whose one key, items, holds a list of MiniAppDto.
 * fromJson keeps items null when the key is absent or null and skips every other key. toJson
 * writes items through the same list adapter.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MiniAppResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MiniAppResponse>() {
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Each list element is read by the MiniAppDto adapter, so one item without an id fails the
     * whole response.
     */
    private val listAdapter: JsonAdapter<List<MiniAppDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MiniAppDto::class.java), emptySet(),
        "items")

    public override fun fromJson(reader: JsonReader): MiniAppResponse {
        var items: List<MiniAppDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> items = listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MiniAppResponse(items = items)
    }

    public override fun toJson(writer: JsonWriter, value_: MiniAppResponse?) {
        // A null value is refused; wrap the adapter in nullSafe() to write a nullable value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(MiniAppResponse)"
}
