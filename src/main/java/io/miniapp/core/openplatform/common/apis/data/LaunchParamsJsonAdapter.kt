/*
 * Reads and writes LaunchParams, where app_id is required and the other four keys may be absent or
 * null. fromJson sends each name through nameOptions to a string, map or PeerParams adapter and
 * skips unknown keys. It checks app_id only after the object closes. toJson writes all five keys
 * in nameOptions order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LaunchParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LaunchParams>() {
    /**
     * The index of each name here is its branch number in fromJson. Only app_id is required.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("app_id", "start_params",
        "theme_params", "language_code", "peer")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "appId")

    /**
     * Moshi reads the map's values as plain JSON types, so a number such as 12 in theme_params
     * comes back as 12.0, a Double.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "themeParams")

    private val peerAdapter: JsonAdapter<PeerParams> = moshi.adapter(PeerParams::class.java, emptySet(),
        "peer")

    public override fun fromJson(reader: JsonReader): LaunchParams {
        var appId: String? = null
        var startParams: String? = null
        var themeParams: Map<String, Any?>? = null
        var languageCode: String? = null
        var peer: PeerParams? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // An explicit "app_id": null throws here, while an absent app_id is only found
                // missing at construction below.
                0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "app_id", reader)
                1 -> startParams = stringAdapter.fromJson(reader)
                2 -> themeParams = mapAdapter.fromJson(reader)
                3 -> languageCode = stringAdapter.fromJson(reader)
                4 -> peer = peerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values, nested or not, are dropped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LaunchParams(
            appId = appId ?: throw Util.missingProperty("appId", "app_id", reader),
            startParams = startParams,
            themeParams = themeParams,
            languageCode = languageCode,
            peer = peer
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LaunchParams?) {
        if (value_ == null) {
            // A null value is refused; wrap the adapter in nullSafe() to write a nullable value.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_id")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("start_params")
        stringAdapter.toJson(writer, value_.startParams)
        writer.name("theme_params")
        // A null themeParams or peer is written as JSON null, which the writer drops unless it
        // serializes nulls.
        mapAdapter.toJson(writer, value_.themeParams)
        writer.name("language_code")
        stringAdapter.toJson(writer, value_.languageCode)
        writer.name("peer")
        peerAdapter.toJson(writer, value_.peer)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(LaunchParams)"
}
