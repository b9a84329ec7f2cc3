/*
 * Converts HTTP bodies between OkHttp types and values through a serialization config. Responses
 * are read whole as a string and parsed against a descriptor. Request values are formatted to a
 * string and wrapped with the given media type. The sealed base builds descriptors from a
 * reflected Type using the config's descriptor set.
 */
package app.converter

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import serialization.Converter
import serialization.Descriptor
import serialization.DescriptorFactory
import serialization.DescriptorHolder
import serialization.StringConverter
import serialization.ValueType

sealed class BodyConverter {
    /**
     * Reads the descriptor set from config, so it relies on the subclass supplying it.
     */
    fun convertType(type: Type): DescriptorHolder =
        DescriptorFactory.create(this.config.descriptors, type)

    @Throws(IOException::class)
    abstract fun convertResponse(typeDef: Descriptor, body: ResponseBody): Any?

    abstract fun convertRequest(mediaType: MediaType, typeDef: ValueType, body: Any?): RequestBody

    protected abstract val config: Converter

    internal class ConfiguredBodyConverter(private val converter: StringConverter): BodyConverter() {
        /**
         * Narrows config to StringConverter, which gives the parse and format calls below.
         */
        override val config: StringConverter
            get() = converter

        @Throws(IOException::class)
        override fun convertResponse(typeDef: Descriptor, body: ResponseBody): Any? {
            // body.string() loads the entire body into memory before parsing.
            return config.parse(typeDef, body.string())
        }

        override fun convertRequest(mediaType: MediaType, typeDef: ValueType, body: Any?): RequestBody {
            return RequestBody.create(mediaType, config.format(typeDef, body))
        }
    }
}
