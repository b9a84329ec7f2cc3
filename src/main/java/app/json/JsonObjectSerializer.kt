/*
 * Serializes and deserializes JsonObject by handing the work to a kotlinx map serializer with
 * String keys and JsonElementSerializer values. Both directions first pass the encoder or decoder
 * to a verify helper and then run the same kind of map serializer. On the way in, the decoded map
 * is wrapped in a JsonObject. The private descriptor forwards every member to the map descriptor
 * except the serial name.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/* Delegates JSON object serialization to the default map serializer */
object JsonObjectSerializer : KSerializer<JsonObject> {

    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        verifyJsonDecoder(decoder)
        // A new map serializer is built on each call, and the decoded Map<String, JsonElement> is
        // passed to the JsonObject constructor.
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        verifyJsonEncoder(encoder)
        // The JsonObject value goes straight to the map serializer, so it must be usable as a
        // Map<String, JsonElement>.
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }

    private object JsonObjectDescriptor : SerialDescriptor {
        private val delegate: SerialDescriptor = MapSerializer(String.serializer(), JsonElementSerializer).descriptor

        override val isNullable: Boolean get() = delegate.isNullable
        override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)
        override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)
        override val elementsCount: Int get() = delegate.elementsCount
        override fun getElementName(index: Int): String = delegate.getElementName(index)
        override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)
        override val annotations: List<Annotation> get() = delegate.annotations
        override val kind: SerialKind get() = delegate.kind
        /**
         * This is the only member that is not forwarded. The descriptor keeps the map's kind,
         * elements and annotations but carries a fixed JSON object name.
         */
        override val serialName: String get() = "kotlinx.serialization.json.JsonObject"
        override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)
        override val isInline: Boolean get() = delegate.isInline
    }
}
