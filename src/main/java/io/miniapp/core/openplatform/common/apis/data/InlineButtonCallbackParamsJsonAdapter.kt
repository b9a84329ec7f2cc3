/*
 * Maps InlineButtonCallbackParams to and from a JSON object with chat_id, bot_id, message_id and
 * callback_data. One String adapter serves all four fields. fromJson fills four nullable locals
 * while scanning the object and only then builds the value, so every key is required: a JSON null
 * fails at that key, and an absent key fails after endObject. toJson writes the keys in the same
 * fixed order.
 */
package io.miniapp.core.openplatform.common.apis.data

/**
 * ```
 * data class InlineButtonCallbackParams(
 *   val chatId: String,
 *   val botId: String,
 *   val messageId: String,
 *   val callbackData: String
 * )
 * ```
 */
class InlineButtonCallbackParamsJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<InlineButtonCallbackParams>() {
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("chat_id", "bot_id", "message_id", "callback_data")
  /**
   * Shared by all four fields; its results are still null-checked on every read in fromJson.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "chatId")
  override fun fromJson(reader: com.squareup.moshi.JsonReader): InlineButtonCallbackParams {
    var chatId: String? = null
    var botId: String? = null
    var messageId: String? = null
    var callbackData: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index follows the options order: 0 chat_id, 1 bot_id, 2 message_id, 3 callback_data, and
      // -1 for any other key, whose name and value are skipped.
      when (reader.selectName(options)) {
        0 -> chatId = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("chatId", "chat_id", reader)
        1 -> botId = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("botId", "bot_id", reader)
        2 -> messageId = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("messageId", "message_id", reader)
        3 -> callbackData = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("callbackData", "callback_data", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each key seen with a string value is non-null here; for example, an object lacking
    // message_id throws missingProperty naming messageId and message_id.
    return InlineButtonCallbackParams(
      chatId = chatId ?: throw com.squareup.moshi.internal.Util.missingProperty("chatId", "chat_id",
          reader),
      botId = botId ?: throw com.squareup.moshi.internal.Util.missingProperty("botId", "bot_id",
          reader),
      messageId = messageId ?: throw com.squareup.moshi.internal.Util.missingProperty("messageId",
          "message_id", reader),
      callbackData = callbackData ?: throw com.squareup.moshi.internal.Util.missingProperty("callbackData", "callback_data", reader),
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: InlineButtonCallbackParams?) {
    // A null value throws; callers that need JSON null must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chat_id")
    stringAdapter.toJson(writer, value_.chatId)
    writer.name("bot_id")
    stringAdapter.toJson(writer, value_.botId)
    writer.name("message_id")
    stringAdapter.toJson(writer, value_.messageId)
    writer.name("callback_data")
    stringAdapter.toJson(writer, value_.callbackData)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("InlineButtonCallbackParams").append(')') }
}
