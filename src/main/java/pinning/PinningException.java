package pinning;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import io.miniapp.core.openplatform.common.network.ssl.Fingerprint;

/**
 * Thrown when a server's certificate matches none of the pinned fingerprints; the message names
 * the certificate's subject and fingerprint.
 */
public class PinningException extends CertificateException {
    public PinningException(X509Certificate certificate, Fingerprint fingerprint, Throwable cause) {
        super("Certificate of " + certificate.getSubjectX500Principal() + " is not pinned: " + fingerprint, cause);
    }
}
