/*
 * Converts CustomMethodsParams to and from a JSON object keyed method, params and app_id. fromJson
 * matches each key against a fixed option list into local variables and builds the value only
 * after the whole object is read. toJson writes all three keys in that same order. Only method is
 * required.
 */
package io.miniapp.core.openplatform.common.apis.data

/**
 * ```
 * data class CustomMethodsParams(
 *   val method: String,
 *   val params: String?,
 *   val appId: String?
 * )
 * ```
 */
class CustomMethodsParamsJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<CustomMethodsParams>() {
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("method", "params", "app_id", )
  private val methodAdapter: com.squareup.moshi.JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "method")
  private val paramsAdapter: com.squareup.moshi.JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "params")
  public override fun fromJson(reader: com.squareup.moshi.JsonReader): CustomMethodsParams {
    var method: String? = null
    var params: String? = null
    var appId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options (0 method, 1 params, 2 app_id) or -1 for any
      // other key, which is skipped; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> method = methodAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("method",
                "method", reader)

        1 -> params = paramsAdapter.fromJson(reader)
        2 -> appId = paramsAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null for method already threw above, so a null here means the key was never present.
    return CustomMethodsParams(
        method=method ?: throw
        com.squareup.moshi.internal.Util.missingProperty("method", "method", reader),
        params=params,
        appId = appId
    )
  }

  public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: CustomMethodsParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("method")
    methodAdapter.toJson(writer, value_.method)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.name("app_id")
    paramsAdapter.toJson(writer, value_.appId)
    writer.endObject()
  }

  /**
   * Capacity 41 is 21 for the prefix, 19 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("CustomMethodsParams").append(')') }
}
