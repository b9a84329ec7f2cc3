/*
 * Converts a conversation bean to and from a row of the LDIALOG table. toContentValues flattens an
 * LDialog into column-keyed values for an insert or update. fromCursor rebuilds an LDialog from
 * the cursor's current row. The two methods use the same column names as the LDIALOG schema in
 * AccountDbHelper.onCreate, and they must stay in step with it and with each other.
 */
package app.chat;

import android.content.ContentValues;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.tencent.wcdb.Cursor;

/**
 * All members are static, and being abstract the class cannot be instantiated directly.
 */
public abstract class DialogMapper {

  /**
   * 转换为 ContentValues
   *
   * @param l 会话
   * @return 会话为空时返回 null
   */
  public static ContentValues toContentValues(LDialog l) {
    // A null conversation gives null rather than throwing, so callers must check the result before
    // handing it to an insert or update.
    if (null != l) {
      ContentValues cv = new ContentValues();
      // Every key put here must name an LDIALOG column, because SQLite fails an insert or update
      // that names a column the table lacks.
      cv.put("_id", l.getId());
      cv.put("DIALOG_ID", l.dialogId);
      cv.put("DIALOG_KEY", l.dialogKey);
      cv.put("DIALOG_TITLE", l.dialogTitle);
      cv.put("SMALL_AVATAR_URL", l.smallAvatarUrl);
      cv.put("BACKGROUND_IMAGE", l.backgroundImage);
      // Boolean fields such as this one are stored as SQLite integers 1 or 0. fromCursor turns
      // them back by comparing with 1.
      cv.put("STICKY_FLAG", l.stickyFlag);
      cv.put("MUTE_FLAG", l.muteFlag);
      cv.put("BLOCK_FLAG", l.blockFlag);
      cv.put("BURN_AFTER_READING_FLAG", l.burnAfterReadingFlag);
      cv.put("TAKE_SCREENSHOT_FLAG", l.takeScreenshotFlag);
      cv.put("CONVERSATION_TYPE", l.conversationType);
      cv.put("GUILD_ID", l.guildId);
      cv.put("TOTAL_MEMBER_NUMBER", l.totalMemberNumber);
      cv.put("UNREAD_COUNT", l.unreadCount);
      cv.put("TOP_MESSAGE_SRC_UIN", l.topMessageSrcUin);
      cv.put("TOP_MESSAGE_SRC_NAME", l.topMessageSrcName);
      cv.put("TOP_MESSAGE_IS_OUT", l.topMessageIsOut);
      cv.put("TOP_MESSAGE_PRE_CONTENT", l.topMessagePreContent);
      cv.put("TOP_MESSAGE_POST_CONTENT", l.topMessagePostContent);
      cv.put("TOP_MESSAGE_MEDIA_FLAG", l.topMessageMediaFlag);
      cv.put("TOP_MESSAGE_MEDIA_CONSTRUCTOR", l.topMessageMediaConstructor);
      cv.put("TOP_MESSAGE_SEND_TIME", l.topMessageSendTime);
      cv.put("REFERENCE_FLAG", l.referenceFlag);
      cv.put("DRAFT_TEXT", l.draftText);
      cv.put("TOP_MSG_LOCAL_ID", l.topMsgLocalId);
      cv.put("TOP_MSG_STATUS", l.topMsgStatus);
      cv.put("CHAT_FLAG", l.chatFlag);
      cv.put("KICK_FLAG", l.kickFlag);
      cv.put("DIALOG_KEY_VERSION", l.dialogKeyVersion);
      cv.put("AES_KEY", l.aesKey);
      cv.put("AES_IV", l.aesIV);
      cv.put("DELETE_FLAG", l.deleteFlag);
      cv.put("QR_CODE_URL", l.qrCodeUrl);
      cv.put("ORIGINAL_AVATAR_URL", l.originalAvatarUrl);
      cv.put("IS_RECORD_ENCRYPT", l.isRecordEncrypt);
      cv.put("BURN_AFTER_READING_TIME", l.burnAfterReadingTime);
      cv.put("LAST_READ_OFFSET", l.lastReadOffset);
      cv.put("SHARING_GROUP_FLAG", l.sharingGroupFlag);
      // These four columns go through accessors while the rest read fields directly. Only the
      // column names matter to the stored row.
      cv.put("GROUP_MSG_SEQ_OFFSET", l.getGroupMsgSeqOffset());
      cv.put("GETTING_GROUP_MSG_SEQ_OFFSET", l.getGettingGroupMsgSeqOffset());
      cv.put("IS_SHOW", l.getIsShow());
      cv.put("MESSAGE_LIFETIME", l.getMessageLifetime());
      return cv;
    } else {
      return null;
    }
  }

  /**
   * 数据转换
   *
   * @param cursor 游标
   * @return 会话，游标已关闭时返回 null
   */
  public static LDialog fromCursor(Cursor cursor) {
    LDialog obj = null;
    // Only a closed cursor is rejected. The method reads whatever row the cursor already points at
    // and does not move it, so the caller must position it first.
    boolean cc = cursor.isClosed();
    if (!cc) {
      try {
        // The bean exists before any read. If a read throws, the catch below swallows the error
        // and the partly filled bean is returned, not null.
        obj = new LDialog();
        // Each column is looked up by name, so the column order in the SELECT does not matter.
        obj.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        obj.dialogId = cursor.getLong(cursor.getColumnIndex("DIALOG_ID"));
        obj.dialogKey = cursor.getString(cursor.getColumnIndex("DIALOG_KEY"));
        obj.dialogTitle = cursor.getString(cursor.getColumnIndex("DIALOG_TITLE"));
        obj.smallAvatarUrl = cursor.getString(cursor.getColumnIndex("SMALL_AVATAR_URL"));
        obj.backgroundImage = cursor.getString(cursor.getColumnIndex("BACKGROUND_IMAGE"));
        // A stored flag counts as true only when it equals 1. Any other number, such as 2, reads
        // back as false.
        obj.stickyFlag = cursor.getInt(cursor.getColumnIndex("STICKY_FLAG")) == 1;
        obj.muteFlag = cursor.getInt(cursor.getColumnIndex("MUTE_FLAG")) == 1;
        obj.blockFlag = cursor.getInt(cursor.getColumnIndex("BLOCK_FLAG")) == 1;
        obj.burnAfterReadingFlag =
            cursor.getInt(cursor.getColumnIndex("BURN_AFTER_READING_FLAG")) == 1;
        obj.takeScreenshotFlag = cursor.getInt(cursor.getColumnIndex("TAKE_SCREENSHOT_FLAG")) == 1;
        obj.totalMemberNumber = cursor.getInt(cursor.getColumnIndex("TOTAL_MEMBER_NUMBER"));
        obj.conversationType = cursor.getInt(cursor.getColumnIndex("CONVERSATION_TYPE"));
        obj.guildId = cursor.getLong(cursor.getColumnIndex("GUILD_ID"));
        obj.unreadCount = cursor.getInt(cursor.getColumnIndex("UNREAD_COUNT"));
        obj.topMessageSrcUin = cursor.getLong(cursor.getColumnIndex("TOP_MESSAGE_SRC_UIN"));
        obj.topMessageSrcName = cursor.getString(cursor.getColumnIndex("TOP_MESSAGE_SRC_NAME"));
        obj.topMessageIsOut = cursor.getInt(cursor.getColumnIndex("TOP_MESSAGE_IS_OUT")) == 1;
        obj.topMessagePreContent =
            cursor.getString(cursor.getColumnIndex("TOP_MESSAGE_PRE_CONTENT"));
        obj.topMessagePostContent =
            cursor.getString(cursor.getColumnIndex("TOP_MESSAGE_POST_CONTENT"));
        obj.topMessageMediaFlag =
            cursor.getInt(cursor.getColumnIndex("TOP_MESSAGE_MEDIA_FLAG")) == 1;
        obj.topMessageMediaConstructor =
            cursor.getInt(cursor.getColumnIndex("TOP_MESSAGE_MEDIA_CONSTRUCTOR"));
        obj.topMessageSendTime = cursor.getLong(cursor.getColumnIndex("TOP_MESSAGE_SEND_TIME"));
        // REFERENCE_FLAG is narrowed to a byte, so a stored 200 would wrap to -56.
        obj.referenceFlag = (byte) cursor.getInt(cursor.getColumnIndex("REFERENCE_FLAG"));
        obj.draftText = cursor.getString(cursor.getColumnIndex("DRAFT_TEXT"));
        obj.topMsgLocalId = cursor.getLong(cursor.getColumnIndex("TOP_MSG_LOCAL_ID"));
        obj.topMsgStatus = cursor.getInt(cursor.getColumnIndex("TOP_MSG_STATUS"));
        obj.chatFlag = cursor.getInt(cursor.getColumnIndex("CHAT_FLAG")) == 1;
        obj.kickFlag = cursor.getInt(cursor.getColumnIndex("KICK_FLAG")) == 1;
        obj.dialogKeyVersion = cursor.getLong(cursor.getColumnIndex("DIALOG_KEY_VERSION"));
        obj.aesKey = cursor.getString(cursor.getColumnIndex("AES_KEY"));
        obj.aesIV = cursor.getString(cursor.getColumnIndex("AES_IV"));
        obj.deleteFlag = cursor.getInt(cursor.getColumnIndex("DELETE_FLAG"));
        obj.qrCodeUrl = cursor.getString(cursor.getColumnIndex("QR_CODE_URL"));
        obj.originalAvatarUrl = cursor.getString(cursor.getColumnIndex("ORIGINAL_AVATAR_URL"));
        obj.isRecordEncrypt = cursor.getInt(cursor.getColumnIndex("IS_RECORD_ENCRYPT")) == 1;
        obj.burnAfterReadingTime =
            cursor.getLong(cursor.getColumnIndex("BURN_AFTER_READING_TIME"));
        obj.lastReadOffset = cursor.getLong(cursor.getColumnIndex("LAST_READ_OFFSET"));
        obj.sharingGroupFlag = cursor.getInt(cursor.getColumnIndex("SHARING_GROUP_FLAG")) == 1;
        // Read through the setter, matching the getter used in toContentValues.
        obj.setGroupMsgSeqOffset(cursor.getLong(cursor.getColumnIndex("GROUP_MSG_SEQ_OFFSET")));
        obj.setGettingGroupMsgSeqOffset(
            cursor.getLong(cursor.getColumnIndex("GETTING_GROUP_MSG_SEQ_OFFSET")));
        obj.isShow = cursor.getInt(cursor.getColumnIndex("IS_SHOW")) == 1;
        obj.messageLifetime = cursor.getLong(cursor.getColumnIndex("MESSAGE_LIFETIME"));
      } catch (Exception e) {
        // data error
        e.printStackTrace();
      }
    }
    // Returns null only when the cursor was closed.
    return obj;
  }
}
