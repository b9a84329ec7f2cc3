package net.torvodor

/**
 * Represents an XML error with its code and message.
 *
 * @property requestId The ID of the request that caused the error.
 * @property code The error code that identifies the specific error.
 * @property message A human-readable description of the error.
 */
data class XmlError(
    override val requestId: String?,
    override val code: String?,
    override val message: String?,
) : XmlErrorInfo
