/*
 * Reads and writes AppSettings as a JSON object with four optional snake_case keys, two strings
 * and two booleans. fromJson matches each name against nameOptions, sends each known one to the
 * shared String or Boolean adapter and skips the rest. It then builds AppSettings from whatever
 * was found, leaving absent keys null. toJson writes the same four keys in a fixed order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AppSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppSettings>() {
    /**
     * The index of each name here is its branch number in fromJson. Every field may be absent or null.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("view_style", "navigation_style", "allow_horizontal_swipe", "allow_vertical_swipe")

    /**
     * The last argument only names the field in a failed lookup's message, and this one adapter
     * also reads navigation_style.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "viewStyle")

    /**
     * javaObjectType is the boxed Boolean, so a JSON null reads as null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowHorizontalSwipe")

    public override fun fromJson(reader: JsonReader): AppSettings {
        var viewStyle: String? = null
        var navigationStyle: String? = null
        var allowHorizontalSwipe: Boolean? = null
        var allowVerticalSwipe: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // A key that repeats overwrites the earlier value, and an explicit JSON null sets
                // the field back to null.
                0 -> viewStyle = stringAdapter.fromJson(reader)
                1 -> navigationStyle = stringAdapter.fromJson(reader)
                2 -> allowHorizontalSwipe = booleanAdapter.fromJson(reader)
                3 -> allowVerticalSwipe = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppSettings(
            viewStyle = viewStyle,
            navigationStyle = navigationStyle,
            allowHorizontalSwipe = allowHorizontalSwipe,
            allowVerticalSwipe = allowVerticalSwipe
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AppSettings?) {
        // A null value is refused here, so callers that may pass null must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("view_style")
        stringAdapter.toJson(writer, value_.viewStyle)
        writer.name("navigation_style")
        stringAdapter.toJson(writer, value_.navigationStyle)
        writer.name("allow_horizontal_swipe")
        booleanAdapter.toJson(writer, value_.allowHorizontalSwipe)
        writer.name("allow_vertical_swipe")
        booleanAdapter.toJson(writer, value_.allowVerticalSwipe)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(AppSettings)"
}
