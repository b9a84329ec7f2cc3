/*
 * Reads and writes OptionDto, a bot command option with four optional keys: name, type and
 * description as strings, and required as a boxed Boolean. fromJson leaves any missing key null
 * and skips unknown ones. toJson writes all four keys in the same order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OptionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OptionDto>() {
    /**
     * The index of each name here is its branch number in fromJson. Every field may be absent or
     * null.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("name", "type", "required", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "name")

    /**
     * The boxed Boolean lets required be true, false or null, while a JSON string such as "true"
     * fails the read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "required")

    public override fun fromJson(reader: JsonReader): OptionDto {
        var name: String? = null
        var type: String? = null
        var required: Boolean? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                // Example: {"name":"n"} gives required null, which differs from an explicit false.
                2 -> required = booleanAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OptionDto(name, type, required, description)
    }

    public override fun toJson(writer: JsonWriter, value_: OptionDto?) {
        // A null value is refused; wrap the adapter in nullSafe() to write a nullable value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("required")
        // A null required is written as a JSON null, which the writer drops unless it serializes
        // nulls.
        booleanAdapter.toJson(writer, value_.required)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OptionDto)"
}
