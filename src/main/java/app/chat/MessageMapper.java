/*
 * Stores LMessage rows and reads them back, with the four content columns passing through
 * DbCredentials on both sides. toContentValues encrypts those columns unless the message is
 * flagged as already encrypted, and always marks the row as encrypted. fromCursor reads the row,
 * decrypts the same columns when the row is flagged, clears the flag, and only then parses the
 * reference JSON. The two methods share no state, but they must agree on column names and on the
 * key derivation, or data written by one cannot be read by the other.
 */
package app.chat;

import android.content.ContentValues;

import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.tencent.wcdb.Cursor;

/**
 * Maps LMessage to and from the database column names. The four content fields are stored
 * encrypted, keyed by the dialog id as a decimal string.
 */
public abstract class MessageMapper {

    // LMessage转为ContentValues
    public static ContentValues toContentValues(LMessage message) {
        // A null message gives null values, so callers must check before inserting.
        if (message == null) return null;

        // 记录未加密时，内容字段加密后保存
        boolean shouldEncrypt = false;
        // The caller's object is left as it is, so each call on the same object encrypts again.
        if (!message.isRecordEncrypt) {
            shouldEncrypt = true;
        }
        // Every column name here must match the string fromCursor looks up, because the two
        // methods are the only link between the object and the table.
        ContentValues values = new ContentValues();
        values.put("_id", message.getId());
        values.put("DIALOG_ID", message.dialogId);
        values.put("DIALOG_KEY", message.dialogKey);
        values.put("ASSOCIATE_ID", message.associateId);
        values.put("READ_STATE", message.readState);
        values.put("SEND_STATE", message.sendState);
        values.put("RECEIVE_STATE", message.receiveState);
        values.put("UNDISPOSED_FLAG", message.undisposedFlag);
        values.put("DECRYPT_FAIL_FLAG", message.decryptFailFlag);
        values.put("MSG_ID", message.msgId);
        values.put("LOCAL_ID", message.localId);
        // Byte values go in as they are, and fromCursor casts the stored int back to byte.
        values.put("MSG_STATUS", message.msgStatus);
        values.put("SRC_UIN", message.srcUin);
        values.put("DEST_UIN", message.destUin);
        // Booleans are put as Boolean values, and fromCursor reads them back as integers compared
        // with 1.
        values.put("IS_OUT", message.isOut);
        values.put("SENDER_CATEGORY", message.senderCategory);
        values.put("MSG_CATEGORY", message.msgCategory);
        values.put("MEDIA_FLAG", message.mediaFlag);
        values.put("UPLOAD_FLAG", message.uploadFlag);
        values.put("MEDIA_CONSTRUCTOR", message.mediaConstructor);
        values.put("MSG_SEND_TIME", message.msgSendTime);
        values.put("BURN_AFTER_READING_FLAG", message.burnAfterReadingFlag);
        values.put("AT_FLAG", message.atFlag);
        values.put("REPLY_FLAG", message.replyFlag);
        values.put("REFERENCE_FLAG", message.referenceFlag);
        values.put("MSG_ID_REFERENCED", message.msgIdReferenced);
        // The content is encrypted above, or already was when the object has the flag, so this is true.
        values.put("IS_RECORD_ENCRYPT", true);  // 不敏感字段，无需加密
        values.put("OTHER_READ_FLAG", message.otherReadFlag);
        values.put("OTHER_RECEIVE_FLAG", message.otherReceiveFlag);
        values.put("STATUS_DETAIL_JSON", message.statusDetailJson);
        // When isRecordEncrypt is already true, the four fields must already hold ciphertext made
        // with this dialog's key, because the row is marked encrypted either way and fromCursor
        // will decrypt them.
        if (shouldEncrypt) {
            // The key is the dialog id in decimal, for example 1234 becomes "1234". fromCursor
            // must derive it the same way, or decryption will not match.
            values.put("MSG_PRE_CONTENT", DbCredentials.encrypt(message.msgPreContent, message.dialogId + ""));
            values.put("MSG_POST_CONTENT", DbCredentials.encrypt(message.msgPostContent, message.dialogId + ""));
            values.put("MEDIA_ATTRIBUTE", DbCredentials.encrypt(message.mediaAttribute, message.dialogId + ""));
            // The reference is stored as the string from getReferenceMsgJson, and fromCursor
            // rebuilds referenceMsg from that string.
            values.put("REFERENCE_MSG_JSON", DbCredentials.encrypt(message.getReferenceMsgJson(), message.dialogId + ""));
        } else {
            values.put("MSG_PRE_CONTENT", message.msgPreContent);
            values.put("MSG_POST_CONTENT", message.msgPostContent);
            values.put("MEDIA_ATTRIBUTE", message.mediaAttribute);
            values.put("REFERENCE_MSG_JSON", message.getReferenceMsgJson());
        }
        // From here on, the columns are stored in plain form whatever the flag says.
        values.put("BURN_AFTER_READING_TIME", message.burnAfterReadingTime);
        values.put("MSG_READING_TIME", message.msgReadingTime);
        values.put("CONVERSATION_TYPE", message.conversationType);
        values.put("SEQ_NO", message.seqNo);
        values.put("GUILD_ID", message.guildId);

        return values;
    }

    /**
     * The cursor must already be positioned on a row. A closed cursor gives null. Any exception,
     * such as a missing column, is only printed, and the partly filled message is returned.
     */
    public static LMessage fromCursor(Cursor cursor) {
        if (cursor.isClosed()) return null;
        // Declared outside the try so that whatever was filled in before an exception is still
        // returned.
        LMessage message = null;
        try {
            message = new LMessage();
            message.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            message.dialogId = cursor.getLong(cursor.getColumnIndex("DIALOG_ID"));
            message.dialogKey = cursor.getString(cursor.getColumnIndex("DIALOG_KEY"));
            message.associateId = cursor.getLong(cursor.getColumnIndex("ASSOCIATE_ID"));
            message.readState = cursor.getInt(cursor.getColumnIndex("READ_STATE"));
            message.sendState = cursor.getInt(cursor.getColumnIndex("SEND_STATE"));
            message.receiveState = cursor.getInt(cursor.getColumnIndex("RECEIVE_STATE"));
            // Booleans are stored as integers, and only 1 reads as true.
            message.undisposedFlag = cursor.getInt(cursor.getColumnIndex("UNDISPOSED_FLAG")) == 1;
            message.decryptFailFlag = cursor.getInt(cursor.getColumnIndex("DECRYPT_FAIL_FLAG")) == 1;
            message.msgId = cursor.getLong(cursor.getColumnIndex("MSG_ID"));
            message.localId = cursor.getLong(cursor.getColumnIndex("LOCAL_ID"));
            // The cast keeps only the low 8 bits of the stored int.
            message.msgStatus = (byte) cursor.getInt(cursor.getColumnIndex("MSG_STATUS"));
            message.srcUin = cursor.getLong(cursor.getColumnIndex("SRC_UIN"));
            message.destUin = cursor.getLong(cursor.getColumnIndex("DEST_UIN"));
            message.isOut = cursor.getInt(cursor.getColumnIndex("IS_OUT")) == 1;
            message.senderCategory = (byte) cursor.getInt(cursor.getColumnIndex("SENDER_CATEGORY"));
            message.msgCategory = (byte) cursor.getInt(cursor.getColumnIndex("MSG_CATEGORY"));
            message.msgPreContent = cursor.getString(cursor.getColumnIndex("MSG_PRE_CONTENT"));
            message.msgPostContent = cursor.getString(cursor.getColumnIndex("MSG_POST_CONTENT"));
            message.mediaFlag = cursor.getInt(cursor.getColumnIndex("MEDIA_FLAG")) == 1;
            message.uploadFlag = cursor.getInt(cursor.getColumnIndex("UPLOAD_FLAG")) == 1;
            message.mediaConstructor = cursor.getInt(cursor.getColumnIndex("MEDIA_CONSTRUCTOR"));
            message.mediaAttribute = cursor.getString(cursor.getColumnIndex("MEDIA_ATTRIBUTE"));
            message.msgSendTime = cursor.getLong(cursor.getColumnIndex("MSG_SEND_TIME"));
            message.burnAfterReadingFlag = cursor.getInt(cursor.getColumnIndex("BURN_AFTER_READING_FLAG")) == 1;
            message.atFlag = cursor.getInt(cursor.getColumnIndex("AT_FLAG")) == 1;
            message.replyFlag = cursor.getInt(cursor.getColumnIndex("REPLY_FLAG")) == 1;
            message.referenceFlag = cursor.getInt(cursor.getColumnIndex("REFERENCE_FLAG")) == 1;
            message.msgIdReferenced = cursor.getLong(cursor.getColumnIndex("MSG_ID_REFERENCED"));
            // When the row is encrypted, this is still ciphertext and is replaced in the
            // decryption block below.
            message.setReferenceMsgJson(cursor.getString(cursor.getColumnIndex("REFERENCE_MSG_JSON")));
            // Read before the decryption block because it decides whether that block runs.
            message.isRecordEncrypt = cursor.getInt(cursor.getColumnIndex("IS_RECORD_ENCRYPT")) == 1;
            message.otherReadFlag = cursor.getInt(cursor.getColumnIndex("OTHER_READ_FLAG")) == 1;
            message.otherReceiveFlag = cursor.getInt(cursor.getColumnIndex("OTHER_RECEIVE_FLAG")) == 1;
            message.statusDetailJson = cursor.getString(cursor.getColumnIndex("STATUS_DETAIL_JSON"));
            // 解密
            if (message.isRecordEncrypt) {
                // dialogId was read earlier in this method, so the key matches the one
                // toContentValues used, for example "1234" for dialog 1234.
                message.msgPreContent = DbCredentials.decrypt(message.msgPreContent, message.dialogId + "");
                message.msgPostContent = DbCredentials.decrypt(message.msgPostContent, message.dialogId + "");
                message.mediaAttribute = DbCredentials.decrypt(message.mediaAttribute, message.dialogId + "");
                message.setReferenceMsgJson(DbCredentials.decrypt(message.getReferenceMsgJson(), message.dialogId + ""));
                // Cleared so the object holds plaintext. Passing it back to toContentValues then
                // encrypts the content again instead of storing plaintext in a row marked
                // encrypted.
                message.isRecordEncrypt = false;
            }
            // Parsing comes after decryption so it reads the plaintext JSON.
            message.referenceMsg = ReferenceDialogMessage.parse(message.getReferenceMsgJson());
            // These columns are read after decryption and parsing, so if either of those throws,
            // these fields keep their defaults in the returned message.
            message.burnAfterReadingTime = cursor.getLong(cursor.getColumnIndex("BURN_AFTER_READING_TIME"));
            message.msgReadingTime = cursor.getLong(cursor.getColumnIndex("MSG_READING_TIME"));
            message.conversationType = cursor.getInt(cursor.getColumnIndex("CONVERSATION_TYPE"));
            message.seqNo = cursor.getLong(cursor.getColumnIndex("SEQ_NO"));
            message.guildId = cursor.getLong(cursor.getColumnIndex("GUILD_ID"));
        } catch (Exception e) {
            // The failure is only printed, and the caller cannot tell a partial message from a
            // full one.
            e.printStackTrace();
        }
        return message;
    }

}
