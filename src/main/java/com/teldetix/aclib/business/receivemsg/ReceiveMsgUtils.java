package com.teldetix.aclib.business.receivemsg;

import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

/**
 * Decrypts a received message with its dialog's key: the texts and the media attribute, of the
 * message and of the message it quotes, were sent as AESCryptor.encryptMsgText.
 */
final class ReceiveMsgUtils {

    private ReceiveMsgUtils() {
    }

    /**
     * Decrypts in place and returns the same message. A field that does not decrypt is kept as it
     * came and the message is flagged with decryptFailFlag.
     */
    static LMessage decryptMessage(LMessage message, String aesKey, String aesIV) {
        boolean failed = false;
        String text = AESCryptor.decryptMsgText(message.msgPreContent, aesKey, aesIV);
        if (text != null) message.msgPreContent = text; else failed = true;
        text = AESCryptor.decryptMsgText(message.msgPostContent, aesKey, aesIV);
        if (text != null) message.msgPostContent = text; else failed = true;
        text = AESCryptor.decryptMsgText(message.mediaAttribute, aesKey, aesIV);
        if (text != null) message.mediaAttribute = text; else failed = true;

        ReferenceDialogMessage reference = message.referenceMsg;
        if (reference != null) {
            text = AESCryptor.decryptMsgText(reference.msgPreContent, aesKey, aesIV);
            if (text != null) reference.msgPreContent = text; else failed = true;
            text = AESCryptor.decryptMsgText(reference.msgPostContent, aesKey, aesIV);
            if (text != null) reference.msgPostContent = text; else failed = true;
            text = AESCryptor.decryptMsgText(reference.mediaAttribute, aesKey, aesIV);
            if (text != null) reference.mediaAttribute = text; else failed = true;
        }
        message.decryptFailFlag = failed;
        message.undisposedFlag = false;
        return message;
    }
}
