/*
 * Byte formatting and big-endian int assembly helpers.
 */
package com.teldetix.aclib.foundation.net.socket;

public class XLUtil {
    public static String byteToHexStringWith0xPrefix(byte b) {
        // Formatter treats a negative Byte as unsigned, so (byte) -1 gives "0xff".
        return String.format("0x%02x", b);
    }


    private static int fromBytes(byte b1, byte b2, byte b3, byte b4) {
        // Big-endian: 0x01, 0x02, 0x03, 0x04 give 0x01020304; masking the lower bytes keeps their
        // sign extension out of the high bits.
        return b1 << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | b4 & 0xFF;
    }
}
