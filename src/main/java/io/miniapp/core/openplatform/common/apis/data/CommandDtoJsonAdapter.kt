/*
 * Converts CommandDto to and from a JSON object with six keys, one of them the snake_case
 * "language_code". fromJson sends each key, by its index in nameOptions, to a string,
 * OptionDto-list or ScopeDto adapter, and skips unknown keys. Since all properties are nullable,
 * missing or null keys leave null instead of failing. toJson writes the keys back in the same
 * order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CommandDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommandDto>() {
    /**
     * The indices must stay in step with the when in fromJson: "scope" is 4, so a "scope" key goes
     * to scopeAdapter.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("command", "type", "description", "options", "scope",
        "language_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "command")

    /**
     * OptionDto and ScopeDto are resolved by the Moshi instance, so their parsing rules live in
     * whatever adapters it returns.
     */
    private val optionsAdapter: JsonAdapter<List<OptionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OptionDto::class.java), emptySet(),
        "options")

    private val scopeAdapter: JsonAdapter<ScopeDto> = moshi.adapter(ScopeDto::class.java, emptySet(),
        "scope")

    public override fun fromJson(reader: JsonReader): CommandDto {
        var command: String? = null
        var type: String? = null
        var description: String? = null
        var options: List<OptionDto>? = null
        var scope: ScopeDto? = null
        var languageCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // A later duplicate of a key replaces the earlier value.
                0 -> command = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> options = optionsAdapter.fromJson(reader)
                4 -> scope = scopeAdapter.fromJson(reader)
                5 -> languageCode = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName drops the name that selectName left unread, skipValue
                    // discards the entire value, nested objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CommandDto(
            command = command,
            type = type,
            description = description,
            options = options,
            scope = scope,
            languageCode = languageCode,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CommandDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("command")
        stringAdapter.toJson(writer, value_.command)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("options")
        optionsAdapter.toJson(writer, value_.options)
        writer.name("scope")
        scopeAdapter.toJson(writer, value_.scope)
        writer.name("language_code")
        stringAdapter.toJson(writer, value_.languageCode)
        writer.endObject()
    }

    /**
     * Capacity 32 equals the length of "GeneratedJsonAdapter(CommandDto)".
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CommandDto").append(')')
    }
}
