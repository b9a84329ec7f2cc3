/*
 * Reads and writes LaunchDAppDto, a two-field JSON object in which both redirect_url and is_risk
 * are required. fromJson loops over the object's names and fails at once on an explicit null.
 * After the loop it fails on any required key that never appeared. toJson writes both keys.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LaunchDAppDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LaunchDAppDto>() {
    /**
     * The index of each name here is its branch number in fromJson. Both fields are required.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("redirect_url", "is_risk")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "redirectUrl")

    /**
     * The boxed Boolean lets a JSON null come back as null, so fromJson can report it with the
     * field's name.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRisk")

    public override fun fromJson(reader: JsonReader): LaunchDAppDto {
        var redirectUrl: String? = null
        var isRisk: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> redirectUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redirectUrl", "redirect_url", reader)
                // Example: {"redirect_url":"u"} leaves isRisk null, so construction below throws
                // missingProperty for is_risk; {"is_risk":null} throws here instead.
                1 -> isRisk = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRisk", "is_risk", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LaunchDAppDto(
            redirectUrl = redirectUrl ?: throw Util.missingProperty("redirectUrl", "redirect_url", reader),
            isRisk = isRisk ?: throw Util.missingProperty("isRisk", "is_risk", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LaunchDAppDto?) {
        // A null value is refused; wrap the adapter with nullSafe() to write a nullable value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redirect_url")
        stringAdapter.toJson(writer, value_.redirectUrl)
        writer.name("is_risk")
        booleanAdapter.toJson(writer, value_.isRisk)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(LaunchDAppDto)"
}
