/*
 * Holds socket timing constants, frame marker bytes and the server public key lists. The key lists
 * are decrypted lazily on first request and cached for later calls. The getters use double-checked
 * locking on the class, so only the first call takes the lock.
 */
package com.teldetix.aclib.foundation.net.socket;

import java.util.ArrayList;
import java.util.List;

public class XLConstant {
    /**
     * The long and int timeouts here are milliseconds; DC_UPDATE_TIME is 10 minutes, i.e. 600000
     * ms.
     */
    public static final long NET_INTERVAL_TIMEOUT = 2000;
    public static final long WORK_INTERVAL_TIMEOUT = 1500;
    public static final long CONNECT_INTERVAL_TIMEOUT = 3000;
    public static final int NET_CONNECTION_TIMEOUT = 10 * 1000;
    public static final long NET_AUTH_TIMEOUT = 6000;
    public static final long NET_SEND_TIMEOUT = 10 * 1000;
    public static final long DC_UPDATE_TIME = 10 * 60 * 1000;

    public static final int PING_OUT_TIME = 60;

    /**
     * Frame marker bytes; STX_PADDING is 0xff stored as the signed byte -1.
     */
    public static final byte APP_STX = 0X43;//client
    public static final byte SERVER_STX = 0X53; // server
    public static final byte ETX = 0x00;
    public static final byte STX_PADDING = (byte) 0xff;
    public static final int SECURE_MESSAGE_HEAD_SIZE = 11;

    /**
     * Must stay declared above PUBLICKEYS and EC_PUBLICKEYS, because static fields initialize in
     * textual order and those fields call the getters, which iterate these lists, during class
     * initialization.
     */
    private static List<String> ENCRYPTED_PUBLICKEYS = KeyEncryption.getEncryptedRsaKeys();
    private static List<String> ENCRYPTED_EC_PUBLICKEYS = KeyEncryption.getEncryptedEcKeys();

    private static volatile List<String> cachedPublicKeys = null;
    private static volatile List<String> cachedEcPublicKeys = null;


    /**
     * Each stored key is decrypted once, in list order, under the class lock; every later call
     * returns the same cached list.
     */
    public static List<String> getEcPublicKeys() {
        if (cachedEcPublicKeys == null) {
            synchronized (XLConstant.class) {
                if (cachedEcPublicKeys == null) {
                    cachedEcPublicKeys = new ArrayList<String>();
                    for (String key : ENCRYPTED_EC_PUBLICKEYS) {
                        cachedEcPublicKeys.add(KeyEncryption.decryptEcKey(key));
                    }
                }
            }
        }

        return cachedEcPublicKeys;
    }

    public static List<String> getPublicKeys() {
        if (cachedPublicKeys == null) {
            synchronized (XLConstant.class) {
                if (cachedPublicKeys == null) {
                    cachedPublicKeys = new ArrayList<String>();
                    for (String key : ENCRYPTED_PUBLICKEYS) {
                        cachedPublicKeys.add(KeyEncryption.decryptRsaKey(key));
                    }
                }
            }
        }

        return cachedPublicKeys;
    }

    /**
     * @deprecated  use getPublicKeys instead.
     */
    @Deprecated
    public static List<String> PUBLICKEYS = getPublicKeys();
    /**
     * @deprecated  use getEcPublicKeys instead.
     */
    @Deprecated
    public static List<String> EC_PUBLICKEYS = getEcPublicKeys();
}
