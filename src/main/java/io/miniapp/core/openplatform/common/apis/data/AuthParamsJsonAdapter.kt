/*
 * Converts AuthParams to and from a JSON object with the keys "verifier" and "options". fromJson
 * reads the object key by key, matches each name against nameOptions and keeps the value in a
 * local. It builds AuthParams only after endObject, and fails if either key was absent or null.
 * toJson writes both keys in a fixed order through the same delegate adapters.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AuthParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthParams>() {
    /**
     * The index order here is the contract with the when branches in fromJson: "verifier" is 0 and
     * "options" is 1.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("verifier", "options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "verifier")

    private val mapAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "options")

    public override fun fromJson(reader: JsonReader): AuthParams {
        var verifier: String? = null
        var options_: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key is repeated, it is read again and the later value wins, because the local
            // is simply reassigned.
            when (reader.selectName(nameOptions)) {
                0 -> {
                    // A JSON null becomes an exception here rather than being stored, because
                    // verifier is non-null.
                    verifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifier",
                            "verifier", reader)
                }
                1 -> options_ = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                        "options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthParams(
            verifier = verifier ?: throw Util.missingProperty("verifier", "verifier", reader),
            options = options_ ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AuthParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verifier")
        stringAdapter.toJson(writer, value_.verifier)
        writer.name("options")
        mapAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of "GeneratedJsonAdapter(AuthParams)".
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AuthParams").append(')')
    }
}
