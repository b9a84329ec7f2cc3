/*
 * Converts CompletionParams to and from JSON with the keys "prompt_id" and "args". fromJson
 * gathers both into nullable locals and skips unknown keys. It throws if either value is null in
 * the JSON or never appears. toJson writes both keys in that order.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompletionParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompletionParams>() {
  private val nameOptions: JsonReader.Options = JsonReader.Options.of("prompt_id", "args")

  /**
   * javaPrimitiveType gives the int class, so a plain JSON number such as 7 is read as promptId 7.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "promptId")

  private val argsAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "args")

  public override fun fromJson(reader: JsonReader): CompletionParams {
    // The nullable locals track presence: a null after the loop means the key never arrived, which
    // missingProperty reports.
    var promptId: Int? = null
    var args: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(nameOptions)) {
        0 -> promptId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promptId",
            "prompt_id", reader)
        1 -> args = argsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("args", "args",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CompletionParams(
        promptId = promptId ?: throw Util.missingProperty("promptId", "prompt_id", reader),
        args = args ?: throw Util.missingProperty("args", "args", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CompletionParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Output uses the JSON names, so promptId 7 is written as "prompt_id":7.
    writer.name("prompt_id")
    intAdapter.toJson(writer, value_.promptId)
    writer.name("args")
    argsAdapter.toJson(writer, value_.args)
    writer.endObject()
  }

  /**
   * Capacity 38 is the exact length of "GeneratedJsonAdapter(CompletionParams)".
   */
  public override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("CompletionParams").append(')')
  }
}
