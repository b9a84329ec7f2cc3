package net.torvodor

import s1.a_2
import s1.b_2
import s1.h_2
import s1.i_2
import s1.m_2
import v1.t_2

/**
 * Parses XML responses that contain an `<ErrorResponse>` element like this:
 * ```
 * <ErrorResponse>
 *   <Error>...</Error>
 *   <RequestId>...</RequestId>
 * </ErrorResponse>
 * ```
 */
object XmlErrorResponseParser {
    /**
     * Matches the `<Error>` element inside `<ErrorResponse>`.
     */
    private val errorMatcher =
        h_2(m_2.h_2, t_2("Error"))

    /**
     * Matches the `<RequestId>` element inside `<ErrorResponse>`.
     */
    private val requestIdMatcher =
        h_2(m_2.g, t_2("RequestId"))

    /**
     * Describes how to read the `<ErrorResponse>` XML.
     * It tells the parser to look for `<Error>` and `<RequestId>` inside `<ErrorResponse>`.
     */
    private val responseConfig =
        i_2.a_2().apply {
            e(t_2("ErrorResponse"))
            b(errorMatcher)
            b(requestIdMatcher)
        }.a()

    /**
     * Parses the XML response safely.
     *
     * @param document The XML response as a document.
     * @return The parsed error details, or `null` if parsing fails.
     */
    suspend fun parse(document: b_2): XmlErrorResponse? {
        try {
            val reader = document.i(responseConfig)
            var error: XmlError? = null
            var requestId: String? = null
            loop@while (true) {
                when (reader.k()) {
                    // Null from the reader ends the loop; the response is built from whatever was
                    // found.
                    null -> {
                        break@loop
                    }

                    // Error content is read from the same document, not from reader.
                    errorMatcher.a() -> {
                        error = XmlErrorElementParser.parse(document)
                    }

                    requestIdMatcher.a() -> {
                        requestId = reader.j()
                    }

                    else -> {
                        reader.g()
                    }
                }
            }
            // A RequestId element takes priority; otherwise the one inside Error is used. Both may
            // be null.
            return XmlErrorResponse(error, requestId = requestId ?: error?.requestId)
        } catch (_: a_2) {
            return null
        }
    }
}
