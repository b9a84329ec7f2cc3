/*
 * Reads and writes CustomMethodsResp as a JSON object with one optional result string. Unknown
 * keys are skipped while reading, and a missing or null result stays null. Writing a null
 * CustomMethodsResp throws instead of emitting JSON null.
 */
package io.miniapp.core.openplatform.common.apis.data

/**
 * ```
 * data class CustomMethodsResp(
 *   val result: String?
 * )
 * ```
 */
class CustomMethodsRespJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<CustomMethodsResp>() {
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("result")
  private val resultAdapter: com.squareup.moshi.JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "result")
  public override fun fromJson(reader: com.squareup.moshi.JsonReader): CustomMethodsResp {
    var result: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = resultAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomMethodsResp(
      result=result,
    )
  }

  public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: CustomMethodsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }

  /**
   * Capacity 39 is 21 for the prefix, 17 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CustomMethodsResp").append(')') }
}
