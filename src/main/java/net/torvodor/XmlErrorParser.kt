package net.torvodor

import a0.g
import s1.a_2
import v1.h_2

/**
 * Parses both error types RestXml can return.
 */
abstract class XmlErrorParser private constructor() {
    companion object {
        /**
         * Parses an RestXml error response.
         *
         * @param payload Raw response body.
         * @return A generic [g] with code, message, and request ID.
         * @throws s1.a_2 if the payload cannot be deserialized.
         */
        @JvmStatic
        suspend fun parse(payload: ByteArray): g {
            // Tries the ErrorResponse wrapper first, then a bare Error element, each on a fresh
            // document; if both give null, a_2 is thrown.
            val errorResponse =
                XmlErrorResponseParser.parse(h_2(payload, true)) ?:
                XmlErrorElementParser.parse(h_2(payload, true))
                ?: throw a_2("Unable to deserialize RestXml error.")
            val errorCode = errorResponse.code
            val errorMessage = errorResponse.message
            return g(errorCode, errorMessage, errorResponse.requestId)
        }
    }
}
