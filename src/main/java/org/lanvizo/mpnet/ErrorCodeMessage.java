/*
 * Turns a numeric error code into text for the user, falling back to the caller's own message. The
 * single static method first puts the NetworkBusy string in place when the given message is null
 * or empty. It then tests the code against a long chain of ErrorCode constants in a fixed order.
 * The first constant whose getErrorCode() equals the input decides the result, and its string
 * lookup replaces whatever message held. A code that matches no branch leaves message as it stood
 * after the empty check, so callers get back either a looked-up string or their own text.
 */
package org.lanvizo.mpnet;

import android.text.TextUtils;

import app.chat4.LocaleTimeFormatter;
import com.mindmatrix.mp.R;

/**
 * Has no fields, so the static method below depends only on its two arguments and on the string
 * lookups it calls.
 */
public class ErrorCodeMessage {
    /**
     * Result rules: a recognised code returns the lookup text for that code and discards the
     * incoming message, while an unrecognised code returns message, or the NetworkBusy text when
     * message was null or empty. Example: a code equal to ERR_USER_FROZEN's value with message
     * "blocked" returns the ERR_USER_FROZEN string. An unmatched code with "blocked" returns
     * "blocked". An unmatched code with "" returns the NetworkBusy string.
     */
    public static String getErrorCodeMessage(int errorCode, String message) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null message is replaced before
        // any branch runs. This default only shows in the result when no branch below matches,
        // since every matching branch assigns message again.
        if (TextUtils.isEmpty(message)) {
            // Uses the same key and resource as the SEND_TIMEOUT_ERR branch below, so a timeout
            // and an empty message for an unknown code show the same text.
            message = LocaleTimeFormatter.getStringOrError("NetworkBusy", R.string.NetworkBusy);
        }
        // The branches are tested top to bottom, and the first equal value wins. If two ErrorCode
        // constants returned the same int, only the earlier branch could ever be reached, so a new
        // code's value must not clash with any constant above it. Each comparison calls
        // getErrorCode() again, and an unmatched code is compared against every branch before it
        // falls through to the return.
        if (errorCode == ErrorCode.SEND_TIMEOUT_ERR.getErrorCode()) {
            // Worked case: errorCode equal to SEND_TIMEOUT_ERR's value with message "" gets the
            // NetworkBusy text from the empty check, then gets it again here, so the result is the
            // same either way.
            message = LocaleTimeFormatter.getStringOrError("NetworkBusy", R.string.NetworkBusy);
        } else if (errorCode == ErrorCode.SEND_ERR.getErrorCode()) {
            // SEND_ERR gets the NetworkError string, which is separate from the NetworkBusy text
            // used for timeouts and for empty messages.
            message = LocaleTimeFormatter.getStringOrError("NetworkError", R.string.NetworkError);
        } else if (errorCode == ErrorCode.ERR_UNKNOWN_ERROR.getErrorCode()) {
            // In most branches from here on, the key string passed to getStringOrError is spelled
            // the same as both the ErrorCode constant and the R.string field. Keeping those three
            // names in line is what lets a reader match a code to its text at a glance.
            message = LocaleTimeFormatter.getStringOrError("ERR_UNKNOWN_ERROR", R.string.ERR_UNKNOWN_ERROR);
        } else if (errorCode == ErrorCode.ERR_CMDID_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CMDID_INVALID", R.string.ERR_CMDID_INVALID);
        } else if (errorCode == ErrorCode.ERR_ARGUMENTS_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_ARGUMENTS_INVALID", R.string.ERR_ARGUMENTS_INVALID);
        } else if (errorCode == ErrorCode.ERR_BODY_DATAGRAM_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_BODY_DATAGRAM_INVALID", R.string.ERR_BODY_DATAGRAM_INVALID);
        } else if (errorCode == ErrorCode.ERR_ILLEGAL_DATA.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_ILLEGAL_DATA", R.string.ERR_ILLEGAL_DATA);
        } else if (errorCode == ErrorCode.ERR_PERMISSION_DENY.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PERMISSION_DENY", R.string.ERR_PERMISSION_DENY);
        } else if (errorCode == ErrorCode.ERR_UIN_INVALID.getErrorCode()) {
            // Identity checks such as UIN, session, device and IDL header each have their own
            // resource, so the user sees which value was rejected rather than one shared
            // invalid-input text.
            message = LocaleTimeFormatter.getStringOrError("ERR_UIN_INVALID", R.string.ERR_UIN_INVALID);
        } else if (errorCode == ErrorCode.ERR_SESSIONID_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_SESSIONID_INVALID", R.string.ERR_SESSIONID_INVALID);
        } else if (errorCode == ErrorCode.ERR_DEVICEID_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DEVICEID_INVALID", R.string.ERR_DEVICEID_INVALID);
        } else if (errorCode == ErrorCode.ERR_IDLHEADER_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_IDLHEADER_INVALID", R.string.ERR_IDLHEADER_INVALID);
        } else if (errorCode == ErrorCode.ERR_MESSAGE_REPEAT.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MESSAGE_REPEAT", R.string.ERR_MESSAGE_REPEAT);
        } else if (errorCode == ErrorCode.ERR_DB_CONNECTION_FAILURE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DB_CONNECTION_FAILURE", R.string.ERR_DB_CONNECTION_FAILURE);
        } else if (errorCode == ErrorCode.ERR_DB_WRITE_FAILURE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DB_WRITE_FAILURE", R.string.ERR_DB_WRITE_FAILURE);
        } else if (errorCode == ErrorCode.ERR_METHOD_INVOKE_EXCEPTION.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_METHOD_INVOKE_EXCEPTION", R.string.ERR_METHOD_INVOKE_EXCEPTION);
        } else if (errorCode == ErrorCode.ERR_IDL_CONNECTION_TEXCEPTION.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_IDL_CONNECTION_TEXCEPTION", R.string.ERR_IDL_CONNECTION_TEXCEPTION);
        } else if (errorCode == ErrorCode.ERR_IDL_INVOKE_TEXCEPTION.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_IDL_INVOKE_TEXCEPTION", R.string.ERR_IDL_INVOKE_TEXCEPTION);
        } else if (errorCode == ErrorCode.ERR_USER_ALREADY_EXIST.getErrorCode()) {
            // The account and credential codes that follow each map one code to one resource. None
            // of them keeps any part of the caller's message, so detail sent along with these
            // codes is not shown.
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_ALREADY_EXIST", R.string.ERR_USER_ALREADY_EXIST);
        } else if (errorCode == ErrorCode.ERR_PASSCODE_NOT_MATCH.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PASSCODE_NOT_MATCH", R.string.ERR_PASSCODE_NOT_MATCH);
        } else if (errorCode == ErrorCode.ERR_LOGIN_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_LOGIN_ERROR", R.string.ERR_LOGIN_ERROR);
        } else if (errorCode == ErrorCode.ERR_USER_NOT_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_NOT_EXIST", R.string.ERR_USER_NOT_EXIST);
        } else if (errorCode == ErrorCode.ERR_NICKNAME_DUPLICATE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_NICKNAME_DUPLICATE", R.string.ERR_NICKNAME_DUPLICATE);
        } else if (errorCode == ErrorCode.ERR_EXTERNAL_QRCODE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_EXTERNAL_QRCODE", R.string.ERR_EXTERNAL_QRCODE);
        } else if (errorCode == ErrorCode.ERR_QRCODE_NOT_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_QRCODE_NOT_EXIST", R.string.ERR_QRCODE_NOT_EXIST);
        } else if (errorCode == ErrorCode.ERR_PASSWORD_NOT_MATCH.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PASSWORD_NOT_MATCH", R.string.ERR_PASSWORD_NOT_MATCH);
        } else if (errorCode == ErrorCode.ERR_VERIFY_CODE_ALREADY_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_VERIFY_CODE_ALREADY_EXIST", R.string.ERR_VERIFY_CODE_ALREADY_EXIST);
        } else if (errorCode == ErrorCode.ERR_USER_CREATION_FAILED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_CREATION_FAILED", R.string.ERR_USER_CREATION_FAILED);
        } else if (errorCode == ErrorCode.ERR_PASSCODE_EXPIRED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PASSCODE_EXPIRED", R.string.ERR_PASSCODE_EXPIRED);
        } else if (errorCode == ErrorCode.ERR_VERIFY_CODE_EXPIRED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_VERIFY_CODE_EXPIRED", R.string.ERR_VERIFY_CODE_EXPIRED);
        } else if (errorCode == ErrorCode.ERR_VERIFY_CODE_WRONG.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_VERIFY_CODE_WRONG", R.string.ERR_VERIFY_CODE_WRONG);
        } else if (errorCode == ErrorCode.ERR_VERIFY_USER_NUM_NOT_ENOUGH.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_VERIFY_USER_NUM_NOT_ENOUGH", R.string.ERR_VERIFY_USER_NUM_NOT_ENOUGH);
        } else if (errorCode == ErrorCode.ERR_USER_ALREADY_HELP.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_ALREADY_HELP", R.string.ERR_USER_ALREADY_HELP);
        } else if (errorCode == ErrorCode.ERR_USER_HELP_TIMES_USED_UP.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_HELP_TIMES_USED_UP", R.string.ERR_USER_HELP_TIMES_USED_UP);
        } else if (errorCode == ErrorCode.ERR_USER_CONTACT_TIME_NOT_ENOUGH.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_CONTACT_TIME_NOT_ENOUGH", R.string.ERR_USER_CONTACT_TIME_NOT_ENOUGH);
        } else if (errorCode == ErrorCode.ERR_USER_VALID_STR_NOT_MATCH.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_VALID_STR_NOT_MATCH", R.string.ERR_USER_VALID_STR_NOT_MATCH);
        } else if (errorCode == ErrorCode.ERR_QRCODE_TOKEN_EXPIRED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_QRCODE_TOKEN_EXPIRED", R.string.ERR_QRCODE_TOKEN_EXPIRED);
        } else if (errorCode == ErrorCode.ERR_USER_MOBILE_LANGCODE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_MOBILE_LANGCODE", R.string.ERR_USER_MOBILE_LANGCODE);
        } else if (errorCode == ErrorCode.ERR_INVALID_PHONE_NUMBER.getErrorCode()) {
            // Unlike its neighbours, this branch passes the key and resource ERR_USER_PHONE_ERROR
            // instead of names matching the constant. Renaming either the constant or the resource
            // must keep this pairing, or the branch would look up different text.
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_PHONE_ERROR", R.string.ERR_USER_PHONE_ERROR);
        } else if (errorCode == ErrorCode.ERR_USER_FROZEN.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USER_FROZEN", R.string.ERR_USER_FROZEN);
        } else if (errorCode == ErrorCode.ERR_PHONENUM_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PHONENUM_EXIST", R.string.ERR_PHONENUM_EXIST);
        } else if (errorCode == ErrorCode.ERR_PASSCODE_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PASSCODE_INVALID", R.string.ERR_PASSCODE_INVALID);
        } else if (errorCode == ErrorCode.ERR_RESTRICTION_LOGIN_BY_PASSCODE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_RESTRICTION_LOGIN_BY_PASSCODE", R.string.ERR_RESTRICTION_LOGIN_BY_PASSCODE);
        } else if (errorCode == ErrorCode.ERR_OPERATION_FREQUENT.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_OPERATION_FREQUENT", R.string.ERR_OPERATION_FREQUENT);
        } else if (errorCode == ErrorCode.ERR_DIFFERENT_DEVICE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DIFFERENT_DEVICE", R.string.ERR_DIFFERENT_DEVICE);
        } else if (errorCode == ErrorCode.ERR_PACKET_PAYPASSWD_ALREADY_SET.getErrorCode()) {
            // The packet codes are split: these two sit here, and the rest come after the
            // group-chat block. Apart from duplicate values, a branch's position in the chain does
            // not change the result, so grouping is free.
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_PAYPASSWD_ALREADY_SET", R.string.ERR_PACKET_PAYPASSWD_ALREADY_SET);
        } else if (errorCode == ErrorCode.ERR_PACKET_BANK_VALIDATE_EXPIRED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_BANK_VALIDATE_EXPIRED", R.string.ERR_PACKET_BANK_VALIDATE_EXPIRED);
        } else if (errorCode == ErrorCode.ERR_CONTACT_ADD_BY_GROUP.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CONTACT_ADD_BY_GROUP", R.string.ERR_CONTACT_ADD_BY_GROUP);
        } else if (errorCode == ErrorCode.ERR_CONTACT_ADD_BY_QRCODE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CONTACT_ADD_BY_QRCODE", R.string.ERR_CONTACT_ADD_BY_QRCODE);
        } else if (errorCode == ErrorCode.ERR_CONTACT_ADD_BY_CONTACT_CARD.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CONTACT_ADD_BY_CONTACT_CARD", R.string.ERR_CONTACT_ADD_BY_CONTACT_CARD);
        } else if (errorCode == ErrorCode.ERR_DIALOG_NOT_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DIALOG_NOT_EXIST", R.string.ERR_DIALOG_NOT_EXIST);
        } else if (errorCode == ErrorCode.ERR_DIALOG_ALREADY_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DIALOG_ALREADY_EXIST", R.string.ERR_DIALOG_ALREADY_EXIST);
        } else if (errorCode == ErrorCode.ERR_DIALOG_MESSAGE_TOO_LONG.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DIALOG_MESSAGE_TOO_LONG", R.string.ERR_DIALOG_MESSAGE_TOO_LONG);
        } else if (errorCode == ErrorCode.ERR_DIALOG_BEING_BLOCKED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_DIALOG_BEING_BLOCKED", R.string.ERR_DIALOG_BEING_BLOCKED);
        } else if (errorCode == ErrorCode.ERR_CHANNELKEY_NOT_AVAILABLE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CHANNELKEY_NOT_AVAILABLE", R.string.ERR_CHANNELKEY_NOT_AVAILABLE);
        } else if (errorCode == ErrorCode.ERR_PRIVATECHAT_NOT_OPPOSITE_FRIEND.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PRIVATECHAT_NOT_OPPOSITE_FRIEND", R.string.ERR_PRIVATECHAT_NOT_OPPOSITE_FRIEND);
        } else if (errorCode == ErrorCode.ERR_PRIVATECHAT_NOT_YOUR_FRIEND.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PRIVATECHAT_NOT_YOUR_FRIEND", R.string.ERR_PRIVATECHAT_NOT_YOUR_FRIEND);
        } else if (errorCode == ErrorCode.ERR_PRIVATECHAT_BLOCK_FRIEND.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PRIVATECHAT_BLOCK_FRIEND", R.string.ERR_PRIVATECHAT_BLOCK_FRIEND);
        } else if (errorCode == ErrorCode.ERR_PRIVATECHAT_VOICE_PREVENT.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PRIVATECHAT_VOICE_PREVENT", R.string.ERR_PRIVATECHAT_VOICE_PREVENT);
        } else if (errorCode == ErrorCode.ERR_PRIVATECHAT_RECALL_EXPIRED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PRIVATECHAT_RECALL_EXPIRED", R.string.ERR_PRIVATECHAT_RECALL_EXPIRED);
        } else if (errorCode == ErrorCode.ERR_PRIVATECHAT_NOT_FRIEND.getErrorCode()) {
            // From ERR_PRIVATECHAT_NOT_FRIEND through ERR_EMAIL_EXITS_CODE, the lookup uses
            // getStringRes with a resource id alone and no key string. These texts are therefore
            // resolved differently from the key-plus-id getStringOrError calls used by most other
            // branches. Moving a case between the two styles means changing which
            // LocaleTimeFormatter method supplies its text.
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_PRIVATECHAT_NOT_FRIEND);
        } else if (errorCode == ErrorCode.ERR_MEMBER_JOIN_GROUP_FAIL.getErrorCode()) {
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_MEMBER_JOIN_GROUP_FAIL);
        } else if (errorCode == ErrorCode.ERR_CONTACT_BLOCKED.getErrorCode()) {
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_CONTACT_BLOCKED);
        }else if (errorCode == ErrorCode.ERR_ME_BLOCKED_CONTACT.getErrorCode()) {
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_ME_BLOCKED_CONTACT);
        } else if (errorCode == ErrorCode.ERR_INVITE_EXPIRE_CODE.getErrorCode()) {
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_INVITE_EXPIRE_CODE);
        } else if (errorCode == ErrorCode.ERR_EMAIL_EXITS_CODE.getErrorCode()) {
            // The constant and the resource share the name ERR_EMAIL_EXITS_CODE exactly, so the
            // pairing holds even though the name is spelled as it is.
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_EMAIL_EXITS_CODE);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
            // The group-chat cases go back to getStringOrError with matching key and resource
            // names. The closing braces and else keywords on separate lines do not break the
            // chain: it is still one if/else-if sequence, so at most one branch assigns message.
            message = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_NOT_EXIST", R.string.ERR_GROUPCHAT_NOT_EXIST);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_MEMBER_NOT_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_MEMBER_NOT_EXIST", R.string.ERR_GROUPCHAT_MEMBER_NOT_EXIST);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_INVITATION_LINK_EXPIRED.getErrorCode()) {
            // The doubled space before the equals sign here and in the next few branches is only
            // layout, and the assignment behaves like every other branch.
            message  = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_INVITATION_LINK_EXPIRED", R.string.ERR_GROUPCHAT_INVITATION_LINK_EXPIRED);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
            message  = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_MEMBER_FULL", R.string.ERR_GROUPCHAT_MEMBER_FULL);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
            message  = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_AUTH_OPEN", R.string.ERR_GROUPCHAT_AUTH_OPEN);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_MEMBER_EXIST.getErrorCode()) {
            message  = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_MEMBER_EXIST", R.string.ERR_GROUPCHAT_MEMBER_EXIST);
        }
        else if (errorCode == ErrorCode.ERR_GROUPCHAT_RECALL_EXPIRED.getErrorCode()) {
            message  = LocaleTimeFormatter.getStringOrError("ERR_GROUPCHAT_RECALL_EXPIRED", R.string.ERR_GROUPCHAT_RECALL_EXPIRED);
        }
        else if (errorCode == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
            message  = LocaleTimeFormatter.getStringOrError("ERR_INVITER_HAS_QUIT_GROUP", R.string.ERR_INVITER_HAS_QUIT_GROUP);
        } else if (errorCode == ErrorCode.ERR_PACKET_PAYPASSWORD_NOT_SET.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_PAYPASSWORD_NOT_SET", R.string.ERR_PACKET_PAYPASSWORD_NOT_SET);
        } else if (errorCode == ErrorCode.ERR_PACKET_PASSWD_RESET_LOCK.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_PASSWD_RESET_LOCK", R.string.ERR_PACKET_PASSWD_RESET_LOCK);
        } else if (errorCode == ErrorCode.ERR_PACKET_PASSWD_WRONG_LOCK.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_PASSWD_WRONG_LOCK", R.string.ERR_PACKET_PASSWD_WRONG_LOCK);
        } else if (errorCode == ErrorCode.ERR_PACKET_PAYPASSWD_WRONG.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_PAYPASSWD_WRONG", R.string.ERR_PACKET_PAYPASSWD_WRONG);
        } else if (errorCode == ErrorCode.ERR_PACKET_ACCOUNT_NOT_ENOUGH.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_PACKET_ACCOUNT_NOT_ENOUGH", R.string.ERR_PACKET_ACCOUNT_NOT_ENOUGH);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_NO_EXIST.getErrorCode()) {
            // The merchant-order codes each have their own text, covering a missing merchant, a
            // duplicate or missing order, a bad signature or amount, and format problems in the
            // order fields. Every one is still a plain int comparison with no checks on the
            // message.
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_NO_EXIST", R.string.ERR_MERCHANT_NO_EXIST);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_ORDER_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_ORDER_EXIST", R.string.ERR_MERCHANT_ORDER_EXIST);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_SIGN_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_SIGN_INVALID", R.string.ERR_MERCHANT_SIGN_INVALID);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_AMOUNT_INVALID.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_AMOUNT_INVALID", R.string.ERR_MERCHANT_AMOUNT_INVALID);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_ORDER_NOT_EXIST.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_ORDER_NOT_EXIST", R.string.ERR_MERCHANT_ORDER_NOT_EXIST);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_ORDER_TITLE_TOO_LONG.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_ORDER_TITLE_TOO_LONG", R.string.ERR_MERCHANT_ORDER_TITLE_TOO_LONG);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_ORDER_NOTIFYURL_FORMAT_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_ORDER_NOTIFYURL_FORMAT_ERROR", R.string.ERR_MERCHANT_ORDER_NOTIFYURL_FORMAT_ERROR);
        } else if (errorCode == ErrorCode.ERR_MERCHANT_ORDER_EXTRAPARAM_FORMAT_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MERCHANT_ORDER_EXTRAPARAM_FORMAT_ERROR", R.string.ERR_MERCHANT_ORDER_EXTRAPARAM_FORMAT_ERROR);
        } else if (errorCode == ErrorCode.ERR_ALREADY_REQUESTED_ERROR.getErrorCode()) {
            // The request, invitation and joined-state codes come late in the chain. They are
            // reached only after every earlier comparison has failed for the given value.
            message = LocaleTimeFormatter.getStringOrError("ERR_ALREADY_REQUESTED_ERROR", R.string.ERR_ALREADY_REQUESTED_ERROR);
        } else if (errorCode == ErrorCode.ERR_LAPSE_OF_INVITATION_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_LAPSE_OF_INVITATION_ERROR", R.string.ERR_LAPSE_OF_INVITATION_ERROR);
        } else if (errorCode == ErrorCode.ERR_ALREADY_JOINED_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_ALREADY_JOINED_ERROR", R.string.ERR_ALREADY_JOINED_ERROR);
        } else if (errorCode == ErrorCode.ERR_SERVER_DOES_NOT_EXIST_ERROR.getErrorCode()) {
            // The server, channel, message and group lookups that follow are compared the same
            // way. A code from this range that is not one of these constants falls through and
            // keeps the caller's text.
            message = LocaleTimeFormatter.getStringOrError("ERR_SERVER_DOES_NOT_EXIST_ERROR", R.string.ERR_SERVER_DOES_NOT_EXIST_ERROR);
        } else if (errorCode == ErrorCode.ERR_SERVER_IS_FULL_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_SERVER_IS_FULL_ERROR", R.string.ERR_SERVER_IS_FULL_ERROR);
        } else if (errorCode == ErrorCode.ERR_SERVER_REQUEST_HAS_BEEN_PROCESSED_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_SERVER_REQUEST_HAS_BEEN_PROCESSED_ERROR", R.string.ERR_SERVER_REQUEST_HAS_BEEN_PROCESSED_ERROR);
        } else if (errorCode == ErrorCode.ERR_CHANNEL_DOES_NOT_EXIST_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CHANNEL_DOES_NOT_EXIST_ERROR", R.string.ERR_CHANNEL_DOES_NOT_EXIST_ERROR);
        } else if (errorCode == ErrorCode.ERR_CHANNEL_SHUT_DOWN_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_CHANNEL_SHUT_DOWN_ERROR", R.string.ERR_CHANNEL_SHUT_DOWN_ERROR);
        } else if (errorCode == ErrorCode.ERR_MESSAGE_DOES_NOT_EXIST_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_MESSAGE_DOES_NOT_EXIST_ERROR", R.string.ERR_MESSAGE_DOES_NOT_EXIST_ERROR);
        } else if (errorCode == ErrorCode.ERR_GROUP_DOES_NOT_EXIST_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_GROUP_DOES_NOT_EXIST_ERROR", R.string.ERR_GROUP_DOES_NOT_EXIST_ERROR);
        } else if (errorCode == ErrorCode.ERR_THE_USER_HAS_NOT_JOINED_A_TRIBE_ERROR.getErrorCode()) {
            // Long constant names are passed as the key unchanged. The key string must match the
            // constant and resource spelling character for character to stay in line with the
            // other branches.
            message = LocaleTimeFormatter.getStringOrError("ERR_THE_USER_HAS_NOT_JOINED_A_TRIBE_ERROR", R.string.ERR_THE_USER_HAS_NOT_JOINED_A_TRIBE_ERROR);
        } else if (errorCode == ErrorCode.ERR_THE_SERVER_MASTER_CANNOT_LEAVE_THE_SERVER_DIRECTLY_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_THE_SERVER_MASTER_CANNOT_LEAVE_THE_SERVER_DIRECTLY_ERROR", R.string.ERR_THE_SERVER_MASTER_CANNOT_LEAVE_THE_SERVER_DIRECTLY_ERROR);
        } else if (errorCode == ErrorCode.ERR_USERS_ARE_RESTRICTED_FROM_BECOMING_SERVER_OWNERS_ERROR.getErrorCode()) {
            message = LocaleTimeFormatter.getStringOrError("ERR_USERS_ARE_RESTRICTED_FROM_BECOMING_SERVER_OWNERS_ERROR", R.string.ERR_USERS_ARE_RESTRICTED_FROM_BECOMING_SERVER_OWNERS_ERROR);
        } else if (errorCode == ErrorCode.ERR_GROUP_APP_NOT_EXIST.getErrorCode()) {
            // The last branch again uses getStringRes with the id alone. There is no final else,
            // which is what lets an unmatched code keep the caller's message or the NetworkBusy
            // default.
            message = LocaleTimeFormatter.getStringRes(R.string.ERR_GROUP_APP_NOT_EXIST);
        }
        // Returns whatever was assigned last: the matching branch's lookup result, or the value
        // left by the empty check when nothing matched. Example: an unmatched code with message
        // null returns the NetworkBusy text, because the null was replaced before the chain ran.
        return message;
    }
}
