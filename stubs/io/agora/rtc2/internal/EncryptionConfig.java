// Stand-in for the voice-call SDK's encryption settings (io.agora.rtc2.internal.EncryptionConfig).
package io.agora.rtc2.internal;

public class EncryptionConfig {
    public enum EncryptionMode {
        AES_128_XTS, AES_128_ECB, AES_256_XTS, AES_128_GCM, AES_256_GCM
    }

    public EncryptionMode encryptionMode = EncryptionMode.AES_128_GCM;
    public String encryptionKey;
}
