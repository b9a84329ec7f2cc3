/*
 * Maps numeric command ids to protobuf message parsers so that raw payload bytes can be turned
 * into typed messages, and maps numbers back to request enum constants. A static block fills the
 * number-to-enum map once at class load, and the constructor fills the per-instance parser table.
 * Instance() creates that instance on first use and hands out the same one afterwards.
 * deserialize, getCmdId, getCmdInfo and getCmdSampleName all read the parser table; the
 * constructor is the only place in this class that writes to it, so a new message type can only be
 * decoded once it is registered there.
 */
package com.teldetix.aclib.pro;

import android.util.SparseArray;

import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACCmd;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACUserRpc;
import com.google.protobuf.Parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds two lookup tables: a static one from number to request CmdId, and an instance one from
 * number to parser. They are built independently, so a number can appear in one and not the other.
 */
public class ACMPClassStore {

    /**
     * Stays null until the first Instance() call, which stores the newly built object here; every
     * later call returns that same object.
     */
    static ACMPClassStore store = null;

    /**
     * Keyed by the int returned by CmdId.getNumber(). SparseArray keeps its keys sorted, so
     * lookups by key are binary searches. A repeated key in the constructor would silently replace
     * the earlier parser.
     */
    private SparseArray<Parser> parserStore = new SparseArray<>();
    /**
     * Holds only constants whose names end in "ReqCmdId", so response numbers are absent and look
     * up as null.
     */
    private static Map<Integer, ACCmd.CmdId> cmdIdStore = new HashMap<>();

    static {
        // Runs once, when the class is loaded and before any instance exists, so
        // getMPCmdIdEnumValueByNumberValue works without calling Instance(). If two kept constants
        // share a number, HashMap.put lets the later one in values() order win.
        for (ACCmd.CmdId item : ACCmd.CmdId.values()) {
            // A plain suffix test on the constant name: HeartbeatReqCmdId is kept, while
            // HeartbeatRespCmdId is skipped because "RespCmdId" does not end with "ReqCmdId". The
            // name is checked before getNumber() is called on the constant.
            if (item.name().endsWith("ReqCmdId")) {
                cmdIdStore.put(item.getNumber(), item);
            }
        }
    }

    /**
     * Registers one parser per command number, usually as request/response pairs taken from the
     * generated message classes. Each parser() call returns the parser object exposed by that
     * generated class. Building the table touches every listed message class, so the first
     * Instance() call pays that class-loading cost.
     */
    public ACMPClassStore() {
        parserStore.put(ACCmd.CmdId.HeartbeatReqCmdId.getNumber(), ACBaseRpc.HeartbeatReq.parser());
        parserStore.put(ACCmd.CmdId.HeartbeatRespCmdId.getNumber(), ACBaseRpc.HeartbeatResp.parser());
        parserStore.put(ACCmd.CmdId.HandshakeReqCmdId.getNumber(), ACBaseRpc.HandshakeReq.parser());
        parserStore.put(ACCmd.CmdId.HandshakeRespCmdId.getNumber(), ACBaseRpc.HandshakeResp.parser());
        parserStore.put(ACCmd.CmdId.ConfirmHandshakeReqCmdId.getNumber(), ACBaseRpc.ConfirmHandshakeReq.parser());
        parserStore.put(ACCmd.CmdId.ConfirmHandshakeRespCmdId.getNumber(), ACBaseRpc.ConfirmHandshakeResp.parser());
        parserStore.put(ACCmd.CmdId.SessionKilledNotificationRespCmdId.getNumber(), ACBaseRpc.SessionKilledNotificationResp.parser());
        parserStore.put(ACCmd.CmdId.SystemCurrentTimeMillisReqCmdId.getNumber(), ACBaseRpc.SystemCurrentTimeMillisReq.parser());
        parserStore.put(ACCmd.CmdId.SystemCurrentTimeMillisRespCmdId.getNumber(), ACBaseRpc.SystemCurrentTimeMillisResp.parser());
        parserStore.put(ACCmd.CmdId.SignOutNotificationRespCmdId.getNumber(), ACBaseRpc.SignOutNotificationResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateUserOnlineStatusReqCmdId.getNumber(), ACBaseRpc.UpdateUserOnlineStatusReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateUserOnlineStatusRespCmdId.getNumber(), ACBaseRpc.UpdateUserOnlineStatusResp.parser());
        // The id name and the message name differ here: the token-invalid response number decodes
        // as TokenResponseResp. deserialize follows this registration, not the id's name.
        parserStore.put(ACCmd.CmdId.TokenInvalidResponseRespCmdId.getNumber(), ACBaseRpc.TokenResponseResp.parser());
        parserStore.put(ACCmd.CmdId.AuthSignIn2TokenReqCmdId.getNumber(), ACLoginRpc.AuthSignIn2TokenReq.parser());
        parserStore.put(ACCmd.CmdId.AuthSignIn2TokenRespCmdId.getNumber(), ACLoginRpc.AuthSignIn2TokenResp.parser());
        parserStore.put(ACCmd.CmdId.SendAppLogWithSignOutStatusReqCmdId.getNumber(), ACLoginRpc.SendAppLogWithSignOutStatusReq.parser());
        parserStore.put(ACCmd.CmdId.SendAppLogWithSignOutStatusRespCmdId.getNumber(), ACLoginRpc.SendAppLogWithSignOutStatusResp.parser());
        // This response and the notification/push responses that follow it are registered with no
        // matching request entry, so only the response number can be decoded.
        parserStore.put(ACCmd.CmdId.UserFrozenToLoginRespCmdId.getNumber(), ACUserRpc.UserFrozenToLoginResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateApnsTokenReqCmdId.getNumber(), ACUserRpc.UpdateApnsTokenReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateApnsTokenRespCmdId.getNumber(), ACUserRpc.UpdateApnsTokenResp.parser());
        parserStore.put(ACCmd.CmdId.GetGatewayIpListReqCmdId.getNumber(), ACUserRpc.GetGatewayIpListReq.parser());
        parserStore.put(ACCmd.CmdId.GetGatewayIpListRespCmdId.getNumber(), ACUserRpc.GetGatewayIpListResp.parser());
        // Private-chat parsers start here. They all come from ACPrivateChatRpc, and most are
        // registered as request/response pairs.
        parserStore.put(ACCmd.CmdId.NewMessageNotificationRespCmdId.getNumber(), ACPrivateChatRpc.NewMessageNotificationResp.parser());
        parserStore.put(ACCmd.CmdId.NewMessagePushRespCmdId.getNumber(), ACPrivateChatRpc.NewMessagePushResp.parser());
        parserStore.put(ACCmd.CmdId.StartTypingPrivateChatMessagePushRespCmdId.getNumber(), ACPrivateChatRpc.StartTypingPrivateChatMessagePushResp.parser());
        parserStore.put(ACCmd.CmdId.EndTypingPrivateChatMessagePushRespCmdId.getNumber(), ACPrivateChatRpc.EndTypingPrivateChatMessagePushResp.parser());
        parserStore.put(ACCmd.CmdId.SendPrivateChatMessageReqCmdId.getNumber(), ACPrivateChatRpc.SendPrivateChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.SendPrivateChatMessageRespCmdId.getNumber(), ACPrivateChatRpc.SendPrivateChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.ReplyPrivateChatMessageReqCmdId.getNumber(), ACPrivateChatRpc.ReplyPrivateChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.ReplyPrivateChatMessageRespCmdId.getNumber(), ACPrivateChatRpc.ReplyPrivateChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.ForwardMessageToPrivateChatReqCmdId.getNumber(), ACPrivateChatRpc.ForwardMessageToPrivateChatReq.parser());
        parserStore.put(ACCmd.CmdId.ForwardMessageToPrivateChatRespCmdId.getNumber(), ACPrivateChatRpc.ForwardMessageToPrivateChatResp.parser());
        parserStore.put(ACCmd.CmdId.DeletePrivateChatDialogReqCmdId.getNumber(), ACPrivateChatRpc.DeletePrivateChatDialogReq.parser());
        parserStore.put(ACCmd.CmdId.DeletePrivateChatDialogRespCmdId.getNumber(), ACPrivateChatRpc.DeletePrivateChatDialogResp.parser());
        parserStore.put(ACCmd.CmdId.GetPrivateChatDialogDetailReqCmdId.getNumber(), ACPrivateChatRpc.GetPrivateChatDialogDetailReq.parser());
        parserStore.put(ACCmd.CmdId.GetPrivateChatDialogDetailRespCmdId.getNumber(), ACPrivateChatRpc.GetPrivateChatDialogDetailResp.parser());
        parserStore.put(ACCmd.CmdId.GetDialogListReqCmdId.getNumber(), ACPrivateChatRpc.GetDialogListReq.parser());
        parserStore.put(ACCmd.CmdId.GetDialogListRespCmdId.getNumber(), ACPrivateChatRpc.GetDialogListResp.parser());
        parserStore.put(ACCmd.CmdId.EnterPrivateChatReqCmdId.getNumber(), ACPrivateChatRpc.EnterPrivateChatReq.parser());
        parserStore.put(ACCmd.CmdId.EnterPrivateChatRespCmdId.getNumber(), ACPrivateChatRpc.EnterPrivateChatResp.parser());
        parserStore.put(ACCmd.CmdId.LeavePrivateChatReqCmdId.getNumber(), ACPrivateChatRpc.LeavePrivateChatReq.parser());
        parserStore.put(ACCmd.CmdId.LeavePrivateChatRespCmdId.getNumber(), ACPrivateChatRpc.LeavePrivateChatResp.parser());
        parserStore.put(ACCmd.CmdId.GetNewMessageReqCmdId.getNumber(), ACPrivateChatRpc.GetNewMessageReq.parser());
        parserStore.put(ACCmd.CmdId.GetNewMessageRespCmdId.getNumber(), ACPrivateChatRpc.GetNewMessageResp.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogStickyConfigReqCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogStickyConfigRespCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigResp.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogMuteConfigReqCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogMuteConfigRespCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigResp.parser());
        parserStore.put(ACCmd.CmdId.DeletePrivateChatMessageReqCmdId.getNumber(), ACPrivateChatRpc.DeletePrivateChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.DeletePrivateChatMessageRespCmdId.getNumber(), ACPrivateChatRpc.DeletePrivateChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.DeletePrivateChatHistoryReqCmdId.getNumber(), ACPrivateChatRpc.DeletePrivateChatHistoryReq.parser());
        parserStore.put(ACCmd.CmdId.DeletePrivateChatHistoryRespCmdId.getNumber(), ACPrivateChatRpc.DeletePrivateChatHistoryResp.parser());
        parserStore.put(ACCmd.CmdId.GetBriefDialogListReqCmdId.getNumber(), ACPrivateChatRpc.GetBriefDialogListReq.parser());
        parserStore.put(ACCmd.CmdId.GetBriefDialogListRespCmdId.getNumber(), ACPrivateChatRpc.GetBriefDialogListResp.parser());
        parserStore.put(ACCmd.CmdId.GetDialogKeyReqCmdId.getNumber(), ACPrivateChatRpc.GetDialogKeyReq.parser());
        parserStore.put(ACCmd.CmdId.GetDialogKeyRespCmdId.getNumber(), ACPrivateChatRpc.GetDialogKeyResp.parser());
        parserStore.put(ACCmd.CmdId.TakePrivateChatScreenshotReqCmdId.getNumber(), ACPrivateChatRpc.TakePrivateChatScreenshotReq.parser());
        parserStore.put(ACCmd.CmdId.TakePrivateChatScreenshotRespCmdId.getNumber(), ACPrivateChatRpc.TakePrivateChatScreenshotResp.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogBurnAfterReadingConfigReqCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogBurnAfterReadingConfigRespCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigResp.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogTakeScreenshotConfigReqCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdatePrivateChatDialogTakeScreenshotConfigRespCmdId.getNumber(), ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigResp.parser());
        parserStore.put(ACCmd.CmdId.StartTypingPrivateChatReqCmdId.getNumber(), ACPrivateChatRpc.StartTypingPrivateChatReq.parser());
        parserStore.put(ACCmd.CmdId.StartTypingPrivateChatRespCmdId.getNumber(), ACPrivateChatRpc.StartTypingPrivateChatResp.parser());
        parserStore.put(ACCmd.CmdId.EndTypingPrivateChatReqCmdId.getNumber(), ACPrivateChatRpc.EndTypingPrivateChatReq.parser());
        parserStore.put(ACCmd.CmdId.EndTypingPrivateChatRespCmdId.getNumber(), ACPrivateChatRpc.EndTypingPrivateChatResp.parser());
        parserStore.put(ACCmd.CmdId.SendPrivateChatArrivalAckReqCmdId.getNumber(), ACPrivateChatRpc.SendPrivateChatArrivalAckReq.parser());
        parserStore.put(ACCmd.CmdId.SendPrivateChatArrivalAckRespCmdId.getNumber(), ACPrivateChatRpc.SendPrivateChatArrivalAckResp.parser());
        parserStore.put(ACCmd.CmdId.RecallPrivateChatMessageReqCmdId.getNumber(), ACPrivateChatRpc.RecallPrivateChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.RecallPrivateChatMessageRespCmdId.getNumber(), ACPrivateChatRpc.RecallPrivateChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.SendPrivateChatReadAckReqCmdId.getNumber(), ACPrivateChatRpc.SendPrivateChatReadAckReq.parser());
        parserStore.put(ACCmd.CmdId.SendPrivateChatReadAckRespCmdId.getNumber(), ACPrivateChatRpc.SendPrivateChatReadAckResp.parser());
        parserStore.put(ACCmd.CmdId.CleanHistoryMessageReqCmdId.getNumber(), ACPrivateChatRpc.CleanHistoryMessageReq.parser());
        parserStore.put(ACCmd.CmdId.CleanHistoryMessageRespCmdId.getNumber(), ACPrivateChatRpc.CleanHistoryMessageResp.parser());
        parserStore.put(ACCmd.CmdId.GetHistoryMessageReqCmdId.getNumber(), ACPrivateChatRpc.GetHistoryMessageReq.parser());
        parserStore.put(ACCmd.CmdId.GetHistoryMessageRespCmdId.getNumber(), ACPrivateChatRpc.GetHistoryMessageResp.parser());
        parserStore.put(ACCmd.CmdId.DeleteChatMessageReqCmdId.getNumber(), ACPrivateChatRpc.DeleteChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.DeleteChatMessageRespCmdId.getNumber(), ACPrivateChatRpc.DeleteChatMessageResp.parser());
        // Group-chat parsers start here and run to the end of the constructor. They come from
        // ACGroupChatRpc and mirror many of the private-chat operations above.
        parserStore.put(ACCmd.CmdId.StartTypingGroupChatMessagePushRespCmdId.getNumber(), ACGroupChatRpc.StartTypingGroupChatMessagePushResp.parser());
        parserStore.put(ACCmd.CmdId.EndTypingGroupChatMessagePushRespCmdId.getNumber(), ACGroupChatRpc.EndTypingGroupChatMessagePushResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogBurnAfterReadingConfigReqCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogBurnAfterReadingConfigRespCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigResp.parser());
        parserStore.put(ACCmd.CmdId.DeleteGroupChatDialogReqCmdId.getNumber(), ACGroupChatRpc.DeleteGroupChatDialogReq.parser());
        parserStore.put(ACCmd.CmdId.DeleteGroupChatDialogRespCmdId.getNumber(), ACGroupChatRpc.DeleteGroupChatDialogResp.parser());
        parserStore.put(ACCmd.CmdId.EnterGroupChatReqCmdId.getNumber(), ACGroupChatRpc.EnterGroupChatReq.parser());
        parserStore.put(ACCmd.CmdId.EnterGroupChatRespCmdId.getNumber(), ACGroupChatRpc.EnterGroupChatResp.parser());
        parserStore.put(ACCmd.CmdId.LeaveGroupChatReqCmdId.getNumber(), ACGroupChatRpc.LeaveGroupChatReq.parser());
        parserStore.put(ACCmd.CmdId.LeaveGroupChatRespCmdId.getNumber(), ACGroupChatRpc.LeaveGroupChatResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogStickyConfigReqCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogStickyConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogStickyConfigRespCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogStickyConfigResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogMuteConfigReqCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogMuteConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogMuteConfigRespCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogMuteConfigResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogTakeScreenshotConfigReqCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupChatDialogTakeScreenshotConfigRespCmdId.getNumber(), ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigResp.parser());
        parserStore.put(ACCmd.CmdId.SendGroupChatMessageReqCmdId.getNumber(), ACGroupChatRpc.SendGroupChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.SendGroupChatMessageRespCmdId.getNumber(), ACGroupChatRpc.SendGroupChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.GetGroupChatHistoryMessageReqCmdId.getNumber(), ACGroupChatRpc.GetGroupChatHistoryMessageReq.parser());
        parserStore.put(ACCmd.CmdId.GetGroupChatHistoryMessageRespCmdId.getNumber(), ACGroupChatRpc.GetGroupChatHistoryMessageResp.parser());
        parserStore.put(ACCmd.CmdId.DeleteGroupChatHistoryReqCmdId.getNumber(), ACGroupChatRpc.DeleteGroupChatHistoryReq.parser());
        parserStore.put(ACCmd.CmdId.DeleteGroupChatHistoryRespCmdId.getNumber(), ACGroupChatRpc.DeleteGroupChatHistoryResp.parser());
        parserStore.put(ACCmd.CmdId.GetNewSharingGroupMessageReqCmdId.getNumber(), ACGroupChatRpc.GetNewSharingGroupMessageReq.parser());
        parserStore.put(ACCmd.CmdId.GetNewSharingGroupMessageRespCmdId.getNumber(), ACGroupChatRpc.GetNewSharingGroupMessageResp.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupMessageLifetimeFlagReqCmdId.getNumber(), ACGroupChatRpc.UpdateGroupMessageLifetimeFlagReq.parser());
        parserStore.put(ACCmd.CmdId.UpdateGroupMessageLifetimeFlagRespCmdId.getNumber(), ACGroupChatRpc.UpdateGroupMessageLifetimeFlagResp.parser());
        parserStore.put(ACCmd.CmdId.DeleteGroupChatMessageReqCmdId.getNumber(), ACGroupChatRpc.DeleteGroupChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.DeleteGroupChatMessageRespCmdId.getNumber(), ACGroupChatRpc.DeleteGroupChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.RecallGroupChatMessageReqCmdId.getNumber(), ACGroupChatRpc.RecallGroupChatMessageReq.parser());
        parserStore.put(ACCmd.CmdId.RecallGroupChatMessageRespCmdId.getNumber(), ACGroupChatRpc.RecallGroupChatMessageResp.parser());
        parserStore.put(ACCmd.CmdId.StartTypingGroupChatReqCmdId.getNumber(), ACGroupChatRpc.StartTypingGroupChatReq.parser());
        parserStore.put(ACCmd.CmdId.StartTypingGroupChatRespCmdId.getNumber(), ACGroupChatRpc.StartTypingGroupChatResp.parser());
        parserStore.put(ACCmd.CmdId.EndTypingGroupChatReqCmdId.getNumber(), ACGroupChatRpc.EndTypingGroupChatReq.parser());
        parserStore.put(ACCmd.CmdId.EndTypingGroupChatRespCmdId.getNumber(), ACGroupChatRpc.EndTypingGroupChatResp.parser());
        parserStore.put(ACCmd.CmdId.SendGroupChatArrivalAckReqCmdId.getNumber(), ACGroupChatRpc.SendGroupChatArrivalAckReq.parser());
        parserStore.put(ACCmd.CmdId.SendGroupChatArrivalAckRespCmdId.getNumber(), ACGroupChatRpc.SendGroupChatArrivalAckResp.parser());
        parserStore.put(ACCmd.CmdId.SendGroupChatReadAckReqCmdId.getNumber(), ACGroupChatRpc.SendGroupChatReadAckReq.parser());
        parserStore.put(ACCmd.CmdId.SendGroupChatReadAckRespCmdId.getNumber(), ACGroupChatRpc.SendGroupChatReadAckResp.parser());

    }

    /**
     * Lazy accessor. The check and assignment happen in plain code with no locking, and the
     * constructor runs only when store is still null.
     */
    public static ACMPClassStore Instance() {
        if (store == null) {
            store = new ACMPClassStore();
        }
        return store;
    }

    /**
     * Reads the static map, so for example the number of HeartbeatReqCmdId gives that constant,
     * while a response number or an unlisted number gives null. A null argument also yields null,
     * since HashMap accepts a null key in get.
     */
    public static ACCmd.CmdId getMPCmdIdEnumValueByNumberValue(Integer numValue) {
        return cmdIdStore.get(numValue);
    }

    /**
     * Finds the parser registered for cmdId and parses the whole byte array with it. The result is
     * null when the id is unknown or parsing throws. The cast to T is unchecked because of
     * erasure, so a wrong T for the given id is only detected when the caller uses the result as
     * T.
     */
    public <T> T deserialize(byte[] bytes, int cmdId, Class<T> clz) {
        T result = null;
        Parser parser = parserStore.get(cmdId);
        // An unregistered id is reported on standard error and ends the call with null. No
        // exception reaches the caller.
        if (parser == null) {
            System.err.println("[ERROR] parser NOT found in SGClassStore: cmdId=" + cmdId);
            return result;
        }

        // parseFrom reads the entire array as one message. An empty array parses into a message
        // with every field at its default value rather than failing.
        try {
            result = (T) parser.parseFrom(bytes);
        } catch (Throwable e) {
            // Catching Throwable covers malformed protobuf data as well as errors such as a null
            // byte array. Each one is printed and turned into a null result, so callers must
            // null-check.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverse lookup from parser to command number. SparseArray.indexOfValue scans linearly and
     * compares with ==, so the argument must be the same parser object that was registered, such
     * as one returned by the same generated parser() method.
     */
    public int getCmdId(Parser parser) {
        int index = parserStore.indexOfValue(parser);
        // -1 means the parser is not registered and is passed straight back. If one parser were
        // registered under several keys, the scan would stop at the lowest index, which holds the
        // smallest key because keys stay sorted.
        if (index == -1) return index;

        return parserStore.keyAt(index);
    }

    /**
     * Builds a short multi-line description for logging, showing the id in decimal and hex: cmdId
     * 4097 is printed as "4097(0x1001)". The name line is the class name of the parser object, not
     * of the message class. An unregistered id leaves parser null, and getClass() then throws
     * NullPointerException.
     */
    public String getCmdInfo(int cmdId) {
        Parser parser = parserStore.get(cmdId);
        StringBuilder info = new StringBuilder();
        info.append("\n")
                .append("cmdId: ")
                .append(cmdId).append("(0x").append(Integer.toHexString(cmdId)).append(")")
                .append("\n")
                .append("cmdName: ")
                .append(parser.getClass().getName())
                .append("\n");
        return info.toString();
    }

    /**
     * Returns the same parser class name that getCmdInfo prints, without the formatting. It also
     * throws NullPointerException for an id with no registered parser.
     */
    public String getCmdSampleName(int cmdId) {
        Parser parser = parserStore.get(cmdId);
        return parser.getClass().getName();
    }
}
