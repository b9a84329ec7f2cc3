package io.miniapp.core.openplatform.common.network.ssl;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import pinning.PinningException;

public final class PinningExtendedTrustManager extends X509ExtendedTrustManager {
    public final List<Fingerprint> fingerprints;
    public final X509ExtendedTrustManager delegate;

    public PinningExtendedTrustManager(List<Fingerprint> fingerprints, X509ExtendedTrustManager x509ExtendedTrustManager) {
        this.fingerprints = fingerprints;
        this.delegate = x509ExtendedTrustManager;
    }

    // Accepts the chain only when its leaf certificate matches one of the pinned fingerprints.
    public final void checkFingerprints(X509Certificate[] x509CertificateArr) throws CertificateException {
        X509Certificate certificate = x509CertificateArr[0];
        List<Fingerprint> list = this.fingerprints;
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

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine s) throws CertificateException {
        try {
            X509ExtendedTrustManager x509ExtendedTrustManager = this.delegate;
            if (x509ExtendedTrustManager != null) {
                x509ExtendedTrustManager.checkClientTrusted(x509CertificateArr, str, s);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(x509CertificateArr[0], Fingerprint.Companion.fromCertificate(x509CertificateArr[0]), e.getCause());
            }
        }
        checkFingerprints(x509CertificateArr);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine s) throws CertificateException {
        try {
            X509ExtendedTrustManager x509ExtendedTrustManager = this.delegate;
            if (x509ExtendedTrustManager != null) {
                x509ExtendedTrustManager.checkServerTrusted(x509CertificateArr, str, s);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(x509CertificateArr[0], Fingerprint.Companion.fromCertificate(x509CertificateArr[0]), e.getCause());
            }
        }
        checkFingerprints(x509CertificateArr);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        try {
            X509ExtendedTrustManager x509ExtendedTrustManager = this.delegate;
            if (x509ExtendedTrustManager != null) {
                x509ExtendedTrustManager.checkClientTrusted(x509CertificateArr, str, socket);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(x509CertificateArr[0], Fingerprint.Companion.fromCertificate(x509CertificateArr[0]), e.getCause());
            }
        }
        checkFingerprints(x509CertificateArr);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        try {
            X509TrustManager x509TrustManager = this.delegate;
            if (x509TrustManager != null) {
                x509TrustManager.checkClientTrusted(x509CertificateArr, str);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(x509CertificateArr[0], Fingerprint.Companion.fromCertificate(x509CertificateArr[0]), e.getCause());
            }
        }
        checkFingerprints(x509CertificateArr);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        try {
            X509ExtendedTrustManager x509ExtendedTrustManager = this.delegate;
            if (x509ExtendedTrustManager != null) {
                x509ExtendedTrustManager.checkServerTrusted(x509CertificateArr, str, socket);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(x509CertificateArr[0], Fingerprint.Companion.fromCertificate(x509CertificateArr[0]), e.getCause());
            }
        }
        checkFingerprints(x509CertificateArr);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        try {
            X509TrustManager x509TrustManager = this.delegate;
            if (x509TrustManager != null) {
                x509TrustManager.checkServerTrusted(x509CertificateArr, str);
                return;
            }
        } catch (CertificateException e) {
            if (this.fingerprints.isEmpty()) {
                throw new PinningException(x509CertificateArr[0], Fingerprint.Companion.fromCertificate(x509CertificateArr[0]), e.getCause());
            }
        }
        checkFingerprints(x509CertificateArr);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers;
        X509TrustManager x509TrustManager = this.delegate;
        return (x509TrustManager == null || (acceptedIssuers = x509TrustManager.getAcceptedIssuers()) == null) ? new X509Certificate[0] : acceptedIssuers;
    }
}
