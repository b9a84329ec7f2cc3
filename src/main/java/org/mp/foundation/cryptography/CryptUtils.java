package org.mp.foundation.cryptography;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Password hashing for the account requests. */
public class CryptUtils {

    /** SHA-256 of the text as lowercase hex; null for null. */
    public static String EncryptBySHA256(String src) {
        return digest(src, "SHA-256");
    }

   /**
    * Returns the digest as lowercase hex, two characters per byte, or null for a null src or an
    * unknown algorithm name. That failure is logged and reported to the monitor.
    */
   public static String digest(String src, String type) {
      if(src != null) {
         // getBytes() uses the platform default charset, so non-ASCII input digests depend on it.
         byte[] in = src.getBytes();

         try {
            MessageDigest md = MessageDigest.getInstance(type);
            md.update(in);
            byte[] digestBytes = md.digest();
            StringBuilder hex = new StringBuilder("");
            if(digestBytes != null && digestBytes.length > 0) {
               for(int i = 0; i < digestBytes.length; ++i) {
                  // The & 255 mask turns a signed byte like -1 into 255 ("ff"), and the zero
                  // padding turns 0x0A into "0a", not "a".
                  String hexPart = Integer.toHexString(digestBytes[i] & 255);
                  if(hexPart.length() < 2) {
                     hex.append(0);
                  }

                  hex.append(hexPart);
               }

               return hex.toString();
            }
         } catch (NoSuchAlgorithmException e) {
            String info = ACLogUtil.e2f("CryptUtils", "加密失败，type: " + type + " src: " + src, e);
            MonitorManager.getInstance().addReportMonitorLog("CryptUtils", info);
         }
      }

      return null;
   }
}
