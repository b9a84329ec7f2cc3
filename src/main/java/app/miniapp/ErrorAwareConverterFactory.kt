/*
 * Wraps another Retrofit converter factory so that a failed response-body conversion is rethrown
 * as the error MiniAppErrors.parseError finds in the raw body, when it finds one. Only response
 * conversion changes. Request and string converters, equality, hash and string form all come from
 * the delegate.
 */
package app.miniapp

import java.lang.reflect.Type
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

internal class ErrorAwareConverterFactory(
    private val delegate: Converter.Factory,
) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        val delegateConverter =
            delegate.responseBodyConverter(type, annotations, retrofit)
                ?: return null
        return Converter<ResponseBody, Any?> { body ->
            val buffer = Buffer().apply { writeAll(body.source()) }
            val rawBody = buffer.readUtf8()

            try {
                val copy = rawBody.toResponseBody(body.contentType())
                delegateConverter.convert(copy)
            } catch (t: Exception) {
                // If parseError returns null, the original exception is rethrown unchanged.
                throw MiniAppErrors.parseError(rawBody) ?: t
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit,
    ) = delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ) = delegate.stringConverter(type, annotations, retrofit)

    override fun equals(other: Any?) = delegate == other

    override fun hashCode() = delegate.hashCode()

    override fun toString() = delegate.toString()
}
