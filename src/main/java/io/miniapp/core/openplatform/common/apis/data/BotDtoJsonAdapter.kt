/*
 * Converts BotDto to and from a JSON object with twelve keys. fromJson walks the object once and
 * sends each recognized key, by its index in nameOptions, to one of three delegate adapters: plain
 * strings, a string-to-string metadata map, or a list of CommandDto. It skips all other keys.
 * Every property is nullable, so absent or null keys leave null and nothing is rejected. toJson
 * writes the keys back in the same order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BotDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BotDto>() {
    /**
     * The when in fromJson relies on this order. For example, {"user_id":"u1"} makes selectName
     * return 3, which assigns userId. Inserting a name in the middle would shift every later
     * branch.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("id", "name", "token", "user_id", "provider",
        "identifier", "bio", "avatar_url", "metadata", "commands", "created_at", "updated_at")

    /**
     * One string adapter, looked up once with the name "id", is shared by all ten string
     * properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val metadataAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "metadata")

    /**
     * The CommandDto element type is resolved by the Moshi instance, so nested command objects are
     * parsed by whatever adapter it supplies.
     */
    private val commandsAdapter: JsonAdapter<List<CommandDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        CommandDto::class.java), emptySet(), "commands")

    public override fun fromJson(reader: JsonReader): BotDto {
        var id: String? = null
        var name: String? = null
        var token: String? = null
        var userId: String? = null
        var provider: String? = null
        var identifier: String? = null
        var bio: String? = null
        var avatarUrl: String? = null
        var metadata: Map<String, String>? = null
        var commands: List<CommandDto>? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        // Each pass consumes exactly one name/value pair, and a repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> token = stringAdapter.fromJson(reader)
                3 -> userId = stringAdapter.fromJson(reader)
                4 -> provider = stringAdapter.fromJson(reader)
                5 -> identifier = stringAdapter.fromJson(reader)
                6 -> bio = stringAdapter.fromJson(reader)
                7 -> avatarUrl = stringAdapter.fromJson(reader)
                8 -> metadata = metadataAdapter.fromJson(reader)
                9 -> commands = commandsAdapter.fromJson(reader)
                10 -> createdAt = stringAdapter.fromJson(reader)
                11 -> updatedAt = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array, are
                    // skipped, because selectName returned -1 without consuming the name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence checks are needed here: a key that never appeared leaves its local null,
        // which every BotDto parameter accepts.
        return BotDto(
            id = id,
            name = name,
            token = token,
            userId = userId,
            provider = provider,
            identifier = identifier,
            bio = bio,
            avatarUrl = avatarUrl,
            metadata = metadata,
            commands = commands,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }

    /**
     * Keys go out in the same order and spelling as nameOptions, and nullable values are handed to
     * the delegate adapters unchanged.
     */
    public override fun toJson(writer: JsonWriter, value_: BotDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("bio")
        stringAdapter.toJson(writer, value_.bio)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.name("commands")
        commandsAdapter.toJson(writer, value_.commands)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    /**
     * Capacity 28 is the exact length of "GeneratedJsonAdapter(BotDto)".
     */
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("BotDto").append(')')
    }
}
