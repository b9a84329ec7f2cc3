/*
 * Reads and writes DAppDto, a ten-field JSON object in which only id must be present. fromJson
 * matches each name against nameOptions and stores the value in a nullable local, skipping unknown
 * keys. After endObject it throws if id never arrived, then builds the DTO. toJson writes all ten
 * keys in the order of nameOptions. Three adapters from the given Moshi instance do the value
 * work: one for strings, one for boxed Long timestamps and one for boxed Boolean.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DAppDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DAppDto>() {
    /**
     * The index of each name here is its branch number in fromJson. Only id is required; every
     * other field may be absent or null.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("id", "title", "url", "description", "short_description", "icon_url", "banner_url", "create_at", "update_at", "is_share_enabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "id")

    /**
     * The boxed Long lets create_at and update_at be null, while a number that is not a whole long
     * fails the read.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "createAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isShareEnabled")

    public override fun fromJson(reader: JsonReader): DAppDto {
        var id: String? = null
        var title: String? = null
        var url: String? = null
        var description: String? = null
        var shortDescription: String? = null
        var iconUrl: String? = null
        var bannerUrl: String? = null
        var createAt: Long? = null
        var updateAt: Long? = null
        var isShareEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // An explicit "id": null fails at once with the JSON path, whereas a missing id is
                // caught only after the object ends, when the constructor is called.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> shortDescription = stringAdapter.fromJson(reader)
                5 -> iconUrl = stringAdapter.fromJson(reader)
                6 -> bannerUrl = stringAdapter.fromJson(reader)
                7 -> createAt = longAdapter.fromJson(reader)
                8 -> updateAt = longAdapter.fromJson(reader)
                9 -> isShareEnabled = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also skips a nested object or array whole, so unknown keys of any
                    // shape are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"x"} parses title, then throws missingProperty at id since it was
        // never seen; an object holding only unknown keys fails the same way.
        return DAppDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            url = url,
            description = description,
            shortDescription = shortDescription,
            iconUrl = iconUrl,
            bannerUrl = bannerUrl,
            createAt = createAt,
            updateAt = updateAt,
            isShareEnabled = isShareEnabled
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DAppDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; a null reaches the writer as a JSON
        // null, which the writer drops unless it serializes nulls.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("short_description")
        stringAdapter.toJson(writer, value_.shortDescription)
        writer.name("icon_url")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("banner_url")
        stringAdapter.toJson(writer, value_.bannerUrl)
        writer.name("create_at")
        longAdapter.toJson(writer, value_.createAt)
        writer.name("update_at")
        longAdapter.toJson(writer, value_.updateAt)
        writer.name("is_share_enabled")
        booleanAdapter.toJson(writer, value_.isShareEnabled)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(DAppDto)"
}
