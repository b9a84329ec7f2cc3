/*
 * Pinning trust manager for the plain X509TrustManager interface. The delegate, if present,
 * decides first; if it rejects the chain, acceptance falls back to matching chain[0] against the
 * pins, and an empty pin list makes the rejection final. Without a delegate, acceptance depends on
 * the pins alone.
 */
package io.miniapp.core.openplatform.common.network.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import pinning.PinningException;

public final class PinningTrustManager implements X509TrustManager {
    public final List<Fingerprint> fingerprints;
    public final X509TrustManager delegate;

    public PinningTrustManager(List<Fingerprint> fingerprints, X509TrustManager x509TrustManager) {
        this.fingerprints = fingerprints;
        this.delegate = x509TrustManager;
    }

    // Accepts the chain only when its leaf certificate matches one of the pinned fingerprints.
    public final void checkFingerprints(X509Certificate[] chain) throws CertificateException {
        // chain[0] is the leaf; an empty chain throws an index error before any pin is examined.
        X509Certificate certificate = chain[0];
        List<Fingerprint> list = this.fingerprints;
        // With no pins, no match is possible, so this throws at once, passing the leaf's
        // fingerprint and no cause.
        if (list instanceof Collection && list.isEmpty()) {
            throw new PinningException(certificate, Fingerprint.Companion.fromCertificate(certificate), null);
        }
        for (Fingerprint fingerprint : list) {
            if (fingerprint.matches(certificate)) {
                return;
            }
        }
        throw new PinningException(certificate, Fingerprint.Companion.fromCertificate(certificate), null);
    }

    /**
     * For example, with a null delegate and pins [A], a leaf matching A is accepted and any other
     * leaf gets a PinningException.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            X509TrustManager x509TrustManager = this.delegate;
            if (x509TrustManager != null) {
                x509TrustManager.checkClientTrusted(chain, authType);
                return;
            }
        } catch (CertificateException e) {
            // The wrapped cause is e.getCause(), not e itself, so it may be null.
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(chain[0], Fingerprint.Companion.fromCertificate(chain[0]), e.getCause());
            }
        }
        checkFingerprints(chain);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            X509TrustManager x509TrustManager = this.delegate;
            if (x509TrustManager != null) {
                x509TrustManager.checkServerTrusted(chain, authType);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(chain[0], Fingerprint.Companion.fromCertificate(chain[0]), e.getCause());
            }
        }
        checkFingerprints(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers;
        X509TrustManager x509TrustManager = this.delegate;
        // A missing delegate, or a null result from it, yields an empty array instead of null.
        return (x509TrustManager == null || (acceptedIssuers = x509TrustManager.getAcceptedIssuers()) == null) ? new X509Certificate[0] : acceptedIssuers;
    }
}
