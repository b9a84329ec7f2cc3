/*
 * Reads and writes MiniAppDto, eleven keys of which only id is required. The nine string keys
 * share one array indexed by their position in nameOptions. fromJson stores a matched name
 * straight into strings[index], and toJson takes each key's name from nameOptions by the same
 * index. The two Long timestamps are handled apart, so reordering nameOptions, the array slots or
 * the constructor arguments would swap fields.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MiniAppDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MiniAppDto>() {
    /**
     * The index of each name here is its branch number in fromJson and its order in toJson.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("id", "identifier", "title",
        "description", "short_description", "icon_url", "banner_url", "bot_id", "bot_name", "create_at",
        "update_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "createAt")

    public override fun fromJson(reader: JsonReader): MiniAppDto {
        // Slots 0 to 8 mirror nameOptions 0 to 8: id, identifier, title, description,
        // short_description, icon_url, banner_url, bot_id, bot_name.
        val strings = arrayOfNulls<String>(9)
        var createAt: Long? = null
        var updateAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: "bot_name" is option 8, so its value lands in strings[8] and becomes
            // botName below; id at option 0 is kept out of the 1..8 range so that its null check
            // applies.
            when (val index = reader.selectName(nameOptions)) {
                0 -> strings[0] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                in 1..8 -> strings[index] = stringAdapter.fromJson(reader)
                // Options 9 and 10 are the timestamps, read as boxed Long so that null is allowed.
                9 -> createAt = longAdapter.fromJson(reader)
                10 -> updateAt = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MiniAppDto(
            id = strings[0] ?: throw Util.missingProperty("id", "id", reader),
            identifier = strings[1],
            title = strings[2],
            description = strings[3],
            shortDescription = strings[4],
            iconUrl = strings[5],
            bannerUrl = strings[6],
            botId = strings[7],
            botName = strings[8],
            createAt = createAt,
            updateAt = updateAt
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MiniAppDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // This list must keep the order of nameOptions, since name i is written for element i; the
        // timestamps follow separately.
        val strings = listOf(value_.id, value_.identifier, value_.title, value_.description,
            value_.shortDescription, value_.iconUrl, value_.bannerUrl, value_.botId, value_.botName)
        writer.beginObject()
        strings.forEachIndexed { i, s ->
            writer.name(nameOptions.strings()[i])
            stringAdapter.toJson(writer, s)
        }
        writer.name("create_at")
        longAdapter.toJson(writer, value_.createAt)
        writer.name("update_at")
        longAdapter.toJson(writer, value_.updateAt)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(MiniAppDto)"
}
