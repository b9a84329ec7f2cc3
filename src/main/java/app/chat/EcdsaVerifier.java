/*
 * Checks a SHA1withECDSA signature over some content. The public key is given as an encoded point
 * on the prime256v1 curve and is built with the SpongyCastle provider. Any failure while decoding
 * the key or verifying the signature is logged with all three byte arrays, reported to the
 * monitor, and returned as false.
 */
package app.chat;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;

import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.spec.ECParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;

public abstract class EcdsaVerifier {
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    public static boolean verifySignature(byte[] dataPub, byte[] content, byte[] sign) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("ECDH", "SC");
            ECParameterSpec ecParameterSpec = ECNamedCurveTable.getParameterSpec("prime256v1");
            // decodePoint expects a raw encoded curve point, so dataPub must be that point and not
            // a DER-wrapped key.
            PublicKey keyUserPub = keyFactory.generatePublic(new ECPublicKeySpec(ecParameterSpec.getCurve().decodePoint(dataPub), ecParameterSpec));
            Signature signature = Signature.getInstance("SHA1withECDSA");
            signature.initVerify(keyUserPub);
            signature.update(content);
            // A well-formed signature that does not match returns false here without reaching the
            // catch.
            return signature.verify(sign);
        } catch (Exception e) {
            String error = ACLogUtil.e2f("ECDH_BC", "checkECDSA error，dataPub: " + Arrays.toString(dataPub) + " content: " + Arrays.toString(content) + " sign: " + Arrays.toString(sign), e);
            MonitorManager.getInstance().addReportMonitorLog("ECDH_BC", error);
            return false;
        }
    }
}
