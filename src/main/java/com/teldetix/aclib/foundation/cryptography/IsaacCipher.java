package com.teldetix.aclib.foundation.cryptography;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Media file encryption: the file's bytes are XORed with the ISAAC keystream (Bob Jenkins'
 * generator) seeded with the key string, so the same call encrypts and decrypts. Each media
 * object carries its own key (KeyBuilder).
 */
public final class IsaacCipher {

    private IsaacCipher() {
    }

    public static final class KeyBuilder {
        private KeyBuilder() {
        }

        /**
         * A fresh random key: 32 hex characters.
         */
        public static String getKey() {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void encrypt(String key, File src, File dst) {
        crypt(key, src, dst, null);
    }

    public static void decrypt(String key, File src, File dst) {
        crypt(key, src, dst, null);
    }

    /**
     * Encrypts src into dst and appends the given bytes after the encrypted content.
     */
    public static void encryptAndAppendKey(String key, File src, File dst, byte[] tail) {
        crypt(key, src, dst, tail);
    }

    /**
     * The decrypted content, read into memory, so the caller may overwrite the source file.
     */
    public static InputStream decryptToInputStream(String key, File src) throws FileNotFoundException {
        try (InputStream in = new FileInputStream(src)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, src.length()));
            xorStream(new Isaac(key), in, out);
            return new ByteArrayInputStream(out.toByteArray());
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void crypt(String key, File src, File dst, byte[] tail) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            xorStream(new Isaac(key), in, out);
            if (tail != null) {
                out.write(tail);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void xorStream(Isaac isaac, InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            for (int i = 0; i < n; i++) {
                buf[i] ^= isaac.nextByte();
            }
            out.write(buf, 0, n);
        }
    }

    /**
     * ISAAC: 256 words of state, refilled 256 result words at a time.
     */
    private static final class Isaac {
        private final int[] mem = new int[256];
        private final int[] rsl = new int[256];
        private int aa, bb, cc;
        private int count;
        private int word;
        private int bytesLeft;

        Isaac(String key) {
            byte[] seed = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < seed.length && i < 1024; i++) {
                rsl[i >> 2] |= (seed[i] & 0xff) << ((i & 3) << 3);
            }
            init();
        }

        byte nextByte() {
            if (bytesLeft == 0) {
                if (count == 0) {
                    isaac();
                    count = 256;
                }
                word = rsl[--count];
                bytesLeft = 4;
            }
            byte b = (byte) word;
            word >>>= 8;
            bytesLeft--;
            return b;
        }

        private void isaac() {
            bb += ++cc;
            for (int i = 0; i < 256; i++) {
                int x = mem[i];
                switch (i & 3) {
                    case 0: aa ^= aa << 13; break;
                    case 1: aa ^= aa >>> 6; break;
                    case 2: aa ^= aa << 2; break;
                    default: aa ^= aa >>> 16; break;
                }
                aa += mem[(i + 128) & 0xff];
                int y = mem[(x >>> 2) & 0xff] + aa + bb;
                mem[i] = y;
                bb = mem[(y >>> 10) & 0xff] + x;
                rsl[i] = bb;
            }
        }

        private void init() {
            int[] s = new int[8];
            java.util.Arrays.fill(s, 0x9e3779b9);
            for (int i = 0; i < 4; i++) {
                mix(s);
            }
            for (int pass = 0; pass < 2; pass++) {
                int[] src = pass == 0 ? rsl : mem;
                for (int i = 0; i < 256; i += 8) {
                    for (int j = 0; j < 8; j++) {
                        s[j] += src[i + j];
                    }
                    mix(s);
                    System.arraycopy(s, 0, mem, i, 8);
                }
            }
            isaac();
            count = 256;
        }

        private static void mix(int[] s) {
            s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
            s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
            s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
            s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
            s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
            s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
            s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
            s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
        }
    }
}
