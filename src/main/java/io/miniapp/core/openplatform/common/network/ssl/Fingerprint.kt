package io.miniapp.core.openplatform.common.network.ssl

import java.security.MessageDigest
import java.security.cert.X509Certificate

/**
 * A pinned certificate: the SHA-256 digest of its DER encoding.
 */
class Fingerprint(val bytes: ByteArray) {

    /** True when [certificate] hashes to this fingerprint. */
    fun matches(certificate: X509Certificate): Boolean =
        MessageDigest.isEqual(bytes, sha256(certificate))

    override fun toString(): String = bytes.joinToString(":") { "%02X".format(it) }

    companion object {
        private fun sha256(certificate: X509Certificate): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(certificate.encoded)

        @JvmStatic
        fun fromCertificate(certificate: X509Certificate): Fingerprint = Fingerprint(sha256(certificate))
    }
}
