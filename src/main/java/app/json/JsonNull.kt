package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Json non-null representation of the `null` value.
 */
@Serializable(with = JsonWriter::class)
public object JsonNull : JsonPrimitive() {
    private const val nullText: String = "null"
    private val serializerLazy = lazy(LazyThreadSafetyMode.PUBLICATION) { JsonWriter }

    private fun lazySerializer(): KSerializer<JsonNull> = serializerLazy.value
    /**
     * Returns [JsonWriter], the serializer of this object.
     */
    public fun serializer(): KSerializer<JsonNull> = lazySerializer()

    override val isString: Boolean get() = false
    /**
     * content is the literal null text and isString is false, so this value is written as an
     * unquoted JSON null.
     */
    override val content: String get() = nullText
}
