/*
 * Turns a request value into an encrypted form body. The AES key and IV received at construction
 * are joined as ak|iv, RSA-encrypted under one of five embedded public keys chosen by the clock,
 * and encoded with FileNameCodec. The value's toString() text is AES-encrypted with the same pair
 * and encoded the same way. Both results are sent as form fields together with the key index, the
 * command id and fixed OS and protocol values. The response converters built by the same factory
 * hold the same pair.
 */
package com.teldetix.aclib.foundation.net.http.converter;

import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.FileNameCodec;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class DecodeRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Five X.509-encoded RSA public keys in FileNameCodec text form. convert picks one per request
     * and sends its list position as kIndex, so the order of the entries matters.
     */
    private final List<String> PUBLICKEYS = new ArrayList<String>() {
        {
            add("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiygv" +
                            "/Frh77ebPxaZkYGjVSZDGJjg7/UaAd/5VHol/2P+EfXqTZQNaSG//Yj3cDYfz07Z" +
                            "llFq3ShmGYQWOJtdFvc27TKdNsyb+FKnCkBqtiWyxus0d2lp74HvTkOfzdgwhqQ" +
                            "+142hskh5agB6MP0n4o2ryj25rEKUTdBAidS7w7IoVqUQGeWjpaJeUuHPPhRcAI/" +
                            "V+Ao0pYGySeqNgTStfZ/Zw0nmFWobfFheUCQ7OvN9MyocAN1IcnqDS+X8TqjSG/x" +
                            "Tp+Zl+6zPzpT/M67zvxCaKGYOTlm7A5Rqji4Tgf/EOLRvIuJcoB3JiHfFhItHSup" +
                            "XsMBz3NtnegPkSvNdGQIDAQAB"
            );

            add("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxytw" +
                            "Z7rW5xFg0JEcnRG7oxCqZHTiH3Ys/L3aXKAWjfwmQ58lUVCsHiSW17GL0Dk7l6tu" +
                            "XEQDaQ89hukUzIgzs26XUuigSL0vNJdehoXZVHxU27k/UwX+KYeNhs/Gqt1qjM5Q" +
                            "ozIhxxQFVNbWSP+4pRx1kgzFs9QqRM9wOYU10z6VBOtCkcldzv9srjl2Ra+UtzJ6" +
                            "ByKsJRpYMb/ySH/q15qc5sbUI9ysFQ6jvZ2kZQK1207V9JAL6pqks7LES6/a3QDe" +
                            "+oXsjyZJJb9yYv1ulaC8ookthUwzFGg7h4ujLNfBhpM93FFXL/nNwIimLTMtwI7w" +
                            "vIb3k7so7LASEEjLswIDAQAB"
            );
            add("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiatM" +
                            "n25GMfa06sdLW3vQNLnPo9EeUbXsqXpSBFxHk6OB3tQ3i69hnTszqmmuTXAwt1H0" +
                            "4wAmV41UKJ5pZ7ETK50K6ZkIWEPsTN3fUvDceYJP4HahZFL7pieqeb804oovFvvV" +
                            "bvFB2gxX207JAwItVjOjM37PpT0J/j8MEep3lDLuu2/p6XMe2gPYvN98YhX6WXhN" +
                            "JsMXumDlttvhAQctwayyPnvigRb2TOpIRE/E+kKjA+AsKkjkk0t6nFowNXeluUV7" +
                            "ukRymAeEid45k5h0IoSH8712zbpP96vNd0mbFRscnFwDLn2lNuHSJwynVebUqarJ" +
                            "skkUM3UGEsknCM8xBwIDAQAB"
            );
            add("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnIX1yfQeVVDIafCHVUcO" +
                            "wBDIVFTsLu/PhQ/gSlgpvi2ra8PgW3+KpQQGrhC2kyo91vvSfXW9ogOGAIN70PzR" +
                            "WgovEN982W/IN7GRgaVxgAlq2+cI5cbAUzt3LhPRJEtEsFsF1M9v8h3Aep2ya+iI" +
                            "T9Esfbwxm5bFbSAzcfoALm1iONxglX6hiXcMa/+Z3Er4doxcGZDXvI3yrqUO//0O" +
                            "t1pLVQ/rRsdOqU3IPuPRR/mCsc2kMvwRU8BtS5oTtn+mJLYkm8Vh/x6CGe/fJxUm" +
                            "NhbM+JUw11iFFdEyvvw2Gt60UBMdW7XnFIRA2p4uEnmjW8Zfh7nBesifroj0wn9l" +
                            "LwIDAQAB"
            );
            add("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwScK" +
                            "2Y6m4bTxPMTCdrFnk3pzsOKUcZZW2M7WOQxnQKS3gn9H1lhK4L2o8wk9GPEu3UMc" +
                            "SKeb6otJayKHSOw3JPP2AiKw7oeS0GES8Z1/6NhtYF3xBHO6dGMS04Ex8bay6CU9" +
                            "wofdNEQgG8sMktdswbwD/kpY/BttjWHWss30sRDJA/+1nqXvcl517Tqbbf7XFXub" +
                            "4cYqwcUavgNcRL+cF4PlXe2mAxAno/DA1QHYhqFLP76h//GPwCCZq3rcklEsL0/6" +
                            "fPq+384kW5JrE7CS14u/3Hq/jStFAmd8Qu//mDOECNmPfZCBJTHGEnQMp1aS3ESZ" +
                            "KW5AEiuBvTcNpsUanwIDAQAB"
            );
        }
    };

    /**
     * Command id, sent unchanged in the cmdId form field.
     */
    private String cmdId;

    /**
     * AES key and IV from the owning factory; they are also the plaintext of kInfo.
     */
    private String ak;
    private String iv;

    public DecodeRequestBodyConverter(String ak, String iv,String method) {
        this.ak = ak;
        this.iv = iv;
        this.cmdId = method;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        try {
            // The index is the time in milliseconds modulo the key count, so it runs from 0 to 4
            // with five keys. For example, any clock reading ending in 7 gives 2, which selects
            // the third key.
            byte kIndex = (byte) (System.currentTimeMillis() % PUBLICKEYS.size());

            // The key material travels as one string: the key, then a pipe, then the IV.
            String kInfo = ak + "|" + iv;

            String publicKey = PUBLICKEYS.get(kIndex);

            RSAPublicKey publicKeyObject = null;
            try {
                // Decodes the text key to bytes and builds an RSAPublicKey from its X.509 form.
                // Each failure is rethrown as a plain Exception naming the cause, which the outer
                // catch turns into a null return.
                byte[] publicKeyByte = FileNameCodec.decode(publicKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                publicKeyObject = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyByte));
            } catch (NoSuchAlgorithmException e) {
                throw new Exception("无此算法");
            } catch (InvalidKeySpecException e) {
                throw new Exception("公钥非法");
            } catch (NullPointerException e) {
                throw new Exception("公钥数据为空");
            }

            byte[] data = kInfo.getBytes("utf-8");
            byte[] encryptedData = null;
            try {
                // PKCS#1 v1.5 padding limits the plaintext to the key's byte length minus 11, so
                // kInfo must stay within that limit.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKeyObject);
                encryptedData = cipher.doFinal(data);
            } catch (Exception e) {
                final String detailMessage = ACLogUtil.e2f("RSAUtils", "加密失败，PublicKey: " + publicKeyObject + " data: " + Arrays.toString(data), e);
               MonitorManager.getInstance().addReportMonitorLog("RSAUtils", detailMessage);
            }

            String encodeKinfo = FileNameCodec.encode(encryptedData);

            // The payload is only what the value's toString() returns, encoded as UTF-8.
            byte[] dataByte = value.toString().getBytes("utf-8");
            byte[] aesEncodeBytes = AESCryptor.encrypt(dataByte, ak, iv);

            String encodeString = FileNameCodec.encode(aesEncodeBytes);

            // These field names, together with the fixed osCode and protocolVersion values, make
            // up the wire format. The request field carries the encrypted payload and kInfo
            // carries the encrypted key pair.
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("kIndex", String.valueOf(kIndex)).add("kInfo", encodeKinfo).add("cmdId", cmdId).add("osCode","1").add("request", encodeString).add("protocolVersion","1.7.0");
            return formBody.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
