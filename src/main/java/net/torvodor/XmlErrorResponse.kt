package net.torvodor

/**
 * Represents an XML error response.
 * It includes details about an error and a request ID.
 *
 * @property error An optional [XmlError] object that contains detailed error information.
 * @property code The error code from the [error] object, or null if [error] is not available.
 * @property message The error message from the [error] object, or null if [error] is not available.
 * @property requestId An ID for the request that caused the error, or null if not available.
 */
class XmlErrorResponse(private val error: XmlError?, override val requestId: String?) :
    XmlErrorInfo {
    /**
     * Computed once from error at construction; equals and hashCode compare only error and
     * requestId, which fully determine these.
     */
    override val code: String? = error?.code
    override val message: String? = error?.message

    /**
     * Checks if this object is equal to another.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XmlErrorResponse) return false

        if (this.error != other.error) return false
        if (this.requestId != other.requestId) return false

        return true
    }

    /**
     * Returns a hash code for this object.
     */
    override fun hashCode(): Int {
        // Null fields hash as 0, so two instances with null error and null requestId both hash to
        // 0, matching equals.
        var result = this.error?.hashCode() ?: 0
        result = 31 * result + (this.requestId?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns a string that describes this object.
     */
    override fun toString(): String {
        return "XmlErrorResponse(error=${this.error}, requestId=${this.requestId})"
    }
}
