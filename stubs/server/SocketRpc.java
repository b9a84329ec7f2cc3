// Stand-in for the messenger's socket services: the protobuf RPCs that com.teldetix.aclib sends over
// the secure socket, by command id (src/main/proto/teldetix/ac_cmd.proto: a request 0xMMMM1nnn is
// answered by 0xMMMM8nnn with the request's seq), and the pushes to the other party (new-message
// notice 0x60018000, typing 0x6001/0x6002_8ffe and 8ffd). Answers come from Store.
package server;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.proto.ACNetworkMessage;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.proto.ACUserRpc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocketRpc {

    private static final int INVALID_TOKEN = 104;
    private static final int ERR_PERMISSION_DENY = 0x0006;
    private static final int ERR_ARGUMENTS_INVALID = 0x0003;
    private static final int ERR_SESSIONID_INVALID = 0x0008;

    private final StandInServer server;
    private final Store store;
    private final SocketSession session;

    SocketRpc(StandInServer server, SocketSession session) {
        this.server = server;
        this.store = server.store;
        this.session = session;
    }

    void handle(int cmdId, ACNetworkMessage.SGNetworkRequest env) throws InvalidProtocolBufferException {
        ByteString body = env.getBody();
        long seq = env.getMessageSeq();
        int respId = cmdId + 0x7000;
        switch (cmdId) {
            case 0x10001001: {
                ACBaseRpc.HeartbeatReq req = ACBaseRpc.HeartbeatReq.parseFrom(body);
                session.reply(respId, seq, ACBaseRpc.HeartbeatResp.newBuilder().setPingId(req.getPingId()).build());
                return;
            }
            case 0x10001002:
                session.reply(respId, seq, ACBaseRpc.SystemCurrentTimeMillisResp.newBuilder()
                        .setCurrentTimeMillis(System.currentTimeMillis()).build());
                return;
            case 0x30011011:
                session.reply(respId, seq, signIn(ACLoginRpc.AuthSignIn2TokenReq.parseFrom(body)));
                return;
            case 0x30011012: {
                ACLoginRpc.SendAppLogWithSignOutStatusReq req = ACLoginRpc.SendAppLogWithSignOutStatusReq.parseFrom(body);
                server.log("app log (" + req.getLogType() + "): " + req.getMessage());
                session.reply(respId, seq, ACLoginRpc.SendAppLogWithSignOutStatusResp.newBuilder().build());
                return;
            }
            default:
                break;
        }
        if (session.uid == 0 && !env.getToken().isEmpty()) {
            // A client that signed in on an earlier connection goes on without AuthSignIn2Token
            // (AuthModel.loginByToken); every request carries its chat token.
            Store.Account a = store.byChatToken(env.getToken());
            if (a != null && (env.getUid() == 0 || env.getUid() == a.uid)) {
                session.uid = a.uid;
                session.deviceId = env.getDeviceId();
                session.sessionId = env.getSessionId();
                store.online(a.uid, session);
            }
        }
        Store.Account me = session.uid == 0 ? null : store.users.get(session.uid);
        if (me == null) {
            session.refuse(respId, seq, ERR_SESSIONID_INVALID);
            return;
        }
        MessageLite resp = signedIn(me, cmdId, body);
        if (resp != null) {
            session.reply(respId, seq, resp);
        } else {
            server.log("no service for socket command 0x" + Integer.toHexString(cmdId));
        }
    }

    private ACLoginRpc.AuthSignIn2TokenResp signIn(ACLoginRpc.AuthSignIn2TokenReq req) {
        Store.Account a = store.byChatToken(req.getToken());
        if (a == null) {
            return ACLoginRpc.AuthSignIn2TokenResp.newBuilder().setErrorCode(INVALID_TOKEN)
                    .setErrorMessage("invalid token").build();
        }
        if (session.uid != 0 && session.uid != a.uid) {
            store.offline(session.uid, session);
        }
        session.uid = a.uid;
        session.deviceId = a.uid * 10 + req.getDeviceType();
        session.sessionId = ServerKeys.RANDOM.nextLong() & Long.MAX_VALUE;
        store.online(a.uid, session);
        return ACLoginRpc.AuthSignIn2TokenResp.newBuilder().setDeviceId(session.deviceId)
                .setSessionId(session.sessionId).setUser(ACRpcStructure.User.newBuilder().setUid(a.uid)).build();
    }

    private MessageLite signedIn(Store.Account me, int cmdId, ByteString body) throws InvalidProtocolBufferException {
        switch (cmdId) {
            case 0x10001006: {
                ACBaseRpc.UpdateUserOnlineStatusReq req = ACBaseRpc.UpdateUserOnlineStatusReq.parseFrom(body);
                me.flags.put("online", req.getUserOnlineStatusFlag());
                return ACBaseRpc.UpdateUserOnlineStatusResp.newBuilder().build();
            }
            case 0x40021001: {
                ACUserRpc.UpdateApnsTokenReq req = ACUserRpc.UpdateApnsTokenReq.parseFrom(body);
                me.settings.put("push.token", req.getPushToken());
                return ACUserRpc.UpdateApnsTokenResp.newBuilder().build();
            }
            case 0x40021003:
                return ACUserRpc.GetGatewayIpListResp.newBuilder().addIpList("127.0.0.1:" + server.port()).build();
            // ---- private chat ----
            case 0x60011001: {
                ACPrivateChatRpc.SendPrivateChatMessageReq req = ACPrivateChatRpc.SendPrivateChatMessageReq.parseFrom(body);
                long[] sent = sendPrivate(me, req.getDestId(), req.getLocalId(), message(req.getMsgPreContent(),
                        req.getMsgPostContent(), req.getMediaFlag(), req.getMediaConstructor(), req.getMediaAttribute()));
                return sent == null ? ACPrivateChatRpc.SendPrivateChatMessageResp.newBuilder().setErrorCode(0x60010004)
                        .setErrorMessage("blocked").build()
                        : ACPrivateChatRpc.SendPrivateChatMessageResp.newBuilder().setMsgId(sent[0]).setMsgSendTime(sent[1]).build();
            }
            case 0x60011002: {
                ACPrivateChatRpc.ReplyPrivateChatMessageReq req = ACPrivateChatRpc.ReplyPrivateChatMessageReq.parseFrom(body);
                ACRpcStructure.DialogMessage.Builder m = message(req.getMsgPreContent(), req.getMsgPostContent(),
                        req.getMediaFlag(), req.getMediaConstructor(), req.getMediaAttribute())
                        .setReplyFlag(true).setReferenceFlag(true).setMsgIdReferenced(req.getMsgIdReferenced());
                long[] sent = sendPrivate(me, req.getDestId(), req.getLocalId(), m);
                return sent == null ? ACPrivateChatRpc.ReplyPrivateChatMessageResp.newBuilder().setErrorCode(0x60010004)
                        .setErrorMessage("blocked").build()
                        : ACPrivateChatRpc.ReplyPrivateChatMessageResp.newBuilder().setMsgId(sent[0]).setMsgSendTime(sent[1]).build();
            }
            case 0x60011004: {
                ACPrivateChatRpc.DeletePrivateChatDialogReq req = ACPrivateChatRpc.DeletePrivateChatDialogReq.parseFrom(body);
                me.dialogs.remove(req.getDestId());
                return ACPrivateChatRpc.DeletePrivateChatDialogResp.newBuilder().build();
            }
            case 0x60011007:
                store.dialog(me, ACPrivateChatRpc.EnterPrivateChatReq.parseFrom(body).getDestId()).put("inside", true);
                return ACPrivateChatRpc.EnterPrivateChatResp.newBuilder().build();
            case 0x60011008:
                store.dialog(me, ACPrivateChatRpc.LeavePrivateChatReq.parseFrom(body).getDestId()).put("inside", false);
                return ACPrivateChatRpc.LeavePrivateChatResp.newBuilder().build();
            case 0x60011009: {
                ACPrivateChatRpc.GetNewMessageReq req = ACPrivateChatRpc.GetNewMessageReq.parseFrom(body);
                return store.newMessages(me, req.getOffset(), req.getRows());
            }
            case 0x6001100a: {
                ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigReq req = ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId() != 0 ? req.getGroupId() : req.getDestId()).put("sticky", req.getStickyFlag());
                return ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigResp.newBuilder().build();
            }
            case 0x6001100b: {
                ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigReq req = ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId() != 0 ? req.getGroupId() : req.getDestId()).put("mute", req.getMuteFlag());
                return ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigResp.newBuilder().build();
            }
            case 0x6001100d:
                store.dialog(me, ACPrivateChatRpc.DeletePrivateChatHistoryReq.parseFrom(body).getDestId())
                        .put("clearedAt", System.currentTimeMillis());
                return ACPrivateChatRpc.DeletePrivateChatHistoryResp.newBuilder().build();
            case 0x6001100e: {
                ACPrivateChatRpc.GetBriefDialogListReq req = ACPrivateChatRpc.GetBriefDialogListReq.parseFrom(body);
                ACPrivateChatRpc.GetBriefDialogListResp.Builder resp = ACPrivateChatRpc.GetBriefDialogListResp.newBuilder();
                for (long destId : req.getDestIdList()) {
                    ACRpcStructure.BriefDialog brief = brief(me, destId);
                    if (brief != null) {
                        resp.putBriefDialog(String.valueOf(destId), brief);
                    }
                }
                return resp.build();
            }
            case 0x6001100f: {
                ACPrivateChatRpc.GetDialogKeyReq req = ACPrivateChatRpc.GetDialogKeyReq.parseFrom(body);
                ACPrivateChatRpc.GetDialogKeyResp.Builder resp = ACPrivateChatRpc.GetDialogKeyResp.newBuilder().setDialogKeyVersion(1);
                for (long destId : req.getDestIdList()) {
                    if (!mayTalk(me, destId)) {
                        continue;
                    }
                    String[] key = store.dialogKey(me.uid, destId);
                    resp.putEntry(String.valueOf(destId), ACRpcStructure.AesKeyAndIV.newBuilder().setAesKey(key[0]).setAesIV(key[1]).build());
                    ACRpcStructure.BriefDialog brief = brief(me, destId);
                    if (brief != null) {
                        resp.putBriefDialog(String.valueOf(destId), brief);
                    }
                }
                return resp.build();
            }
            case 0x60011010:
                ACPrivateChatRpc.TakePrivateChatScreenshotReq.parseFrom(body);
                return ACPrivateChatRpc.TakePrivateChatScreenshotResp.newBuilder().build();
            case 0x60011011: {
                ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigReq req =
                        ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigReq.parseFrom(body);
                long destId = req.getGroupId() != 0 ? req.getGroupId() : req.getDestId();
                store.dialog(me, destId).put("burn", req.getBurnAfterReadingFlag());
                store.dialog(me, destId).put("burnTime", req.getBurnAfterReadingTime());
                return ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigResp.newBuilder().build();
            }
            case 0x60011012: {
                ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigReq req =
                        ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId() != 0 ? req.getGroupId() : req.getDestId()).put("screenshot", req.getTakeScreenshotFlag());
                return ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigResp.newBuilder().build();
            }
            case 0x60011013:
            case 0x60011014: {
                boolean start = cmdId == 0x60011013;
                String dest = start ? ACPrivateChatRpc.StartTypingPrivateChatReq.parseFrom(body).getDestId()
                        : ACPrivateChatRpc.EndTypingPrivateChatReq.parseFrom(body).getDestId();
                long destId = parseLong(dest);
                if (start) {
                    store.push(destId, 0x60018ffe, ACPrivateChatRpc.StartTypingPrivateChatMessagePushResp.newBuilder().setDestId(me.uid).build());
                    return ACPrivateChatRpc.StartTypingPrivateChatResp.newBuilder().build();
                }
                store.push(destId, 0x60018ffd, ACPrivateChatRpc.EndTypingPrivateChatMessagePushResp.newBuilder().setDestId(me.uid).build());
                return ACPrivateChatRpc.EndTypingPrivateChatResp.newBuilder().build();
            }
            case 0x60011015:
            case 0x60011017: {
                boolean read = cmdId == 0x60011017;
                List<ACPrivateChatRpc.ChatMessage> list = read ? ACPrivateChatRpc.SendPrivateChatReadAckReq.parseFrom(body).getChatMessageList()
                        : ACPrivateChatRpc.SendPrivateChatArrivalAckReq.parseFrom(body).getChatMessageList();
                for (ACPrivateChatRpc.ChatMessage c : list) {
                    if (read && Boolean.FALSE.equals(me.flags.get("readReceipt"))) {
                        continue;
                    }
                    String json = JSON.toJSONString(Store.map("destId", me.uid, "msgIdList", c.getMsgIdList()));
                    store.deliver(c.getDestId(), me.uid, store.notification(me.uid, c.getDestId(),
                            read ? Store.PRIVATE_READ_ACK : Store.PRIVATE_ARRIVAL_ACK, json));
                }
                return read ? ACPrivateChatRpc.SendPrivateChatReadAckResp.newBuilder().build()
                        : ACPrivateChatRpc.SendPrivateChatArrivalAckResp.newBuilder().build();
            }
            case 0x60011016: {
                ACPrivateChatRpc.RecallPrivateChatMessageReq req = ACPrivateChatRpc.RecallPrivateChatMessageReq.parseFrom(body);
                Store.Stored s = store.message(req.getMsgId());
                if (s == null || s.srcId != me.uid || s.destId != req.getDestId()) {
                    return ACPrivateChatRpc.RecallPrivateChatMessageResp.newBuilder().setErrorCode(ERR_PERMISSION_DENY)
                            .setErrorMessage("not your message").build();
                }
                // the other user reads "<name> recalled a message" (template 60010035), the sender, whose
                // SDK waits for the notice too, "you recalled a message" (60010034)
                String json = JSON.toJSONString(Store.map("destUin", me.uid, "msgId", s.msgId, "templateId", 60010035, "params", List.of(me.nickName)));
                store.deliver(req.getDestId(), me.uid, store.notification(me.uid, req.getDestId(), Store.PRIVATE_RECALL, json));
                store.deliver(me.uid, req.getDestId(), store.notification(me.uid, req.getDestId(), Store.PRIVATE_RECALL,
                        JSON.toJSONString(Store.map("destUin", me.uid, "msgId", s.msgId, "templateId", 60010034))));
                return ACPrivateChatRpc.RecallPrivateChatMessageResp.newBuilder().build();
            }
            case 0x6001101a:
                ACPrivateChatRpc.DeleteChatMessageReq.parseFrom(body);
                return ACPrivateChatRpc.DeleteChatMessageResp.newBuilder().build();
            // ---- group chat ----
            case 0x60021001: {
                ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigReq req =
                        ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId()).put("burn", req.getBurnAfterReadingFlag());
                store.dialog(me, req.getGroupId()).put("burnTime", req.getBurnAfterReadingTime());
                return ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigResp.newBuilder().build();
            }
            case 0x60021002:
                me.dialogs.remove(ACGroupChatRpc.DeleteGroupChatDialogReq.parseFrom(body).getGroupId());
                return ACGroupChatRpc.DeleteGroupChatDialogResp.newBuilder().build();
            case 0x60021003: {
                Store.Group g = store.groups.get(ACGroupChatRpc.EnterGroupChatReq.parseFrom(body).getGroupId());
                return ACGroupChatRpc.EnterGroupChatResp.newBuilder()
                        .setMemberFlag(g != null && store.memberIds(g).contains(me.uid))
                        .setGroupMessageLifetimeFlag(g != null && g.lifetimeFlag).build();
            }
            case 0x60021004:
                ACGroupChatRpc.LeaveGroupChatReq.parseFrom(body);
                return ACGroupChatRpc.LeaveGroupChatResp.newBuilder().build();
            case 0x60021005: {
                ACGroupChatRpc.UpdateGroupChatDialogStickyConfigReq req = ACGroupChatRpc.UpdateGroupChatDialogStickyConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId()).put("sticky", req.getStickyFlag());
                return ACGroupChatRpc.UpdateGroupChatDialogStickyConfigResp.newBuilder().build();
            }
            case 0x60021006: {
                ACGroupChatRpc.UpdateGroupChatDialogMuteConfigReq req = ACGroupChatRpc.UpdateGroupChatDialogMuteConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId()).put("mute", req.getMuteFlag());
                return ACGroupChatRpc.UpdateGroupChatDialogMuteConfigResp.newBuilder().build();
            }
            case 0x60021007: {
                ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigReq req =
                        ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigReq.parseFrom(body);
                store.dialog(me, req.getGroupId()).put("screenshot", req.getTakeScreenshotFlag());
                return ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigResp.newBuilder().build();
            }
            case 0x60021008: {
                ACGroupChatRpc.SendGroupChatMessageReq req = ACGroupChatRpc.SendGroupChatMessageReq.parseFrom(body);
                ACRpcStructure.DialogMessage.Builder m = message(req.getMsgPreContent(), req.getMsgPostContent(),
                        req.getMediaFlag(), req.getMediaConstructor(), req.getMediaAttribute());
                if (req.getAtCount() > 0) {
                    m.setAtFlag(true).setExtra(JSON.toJSONString(Store.map("at", req.getAtList())));
                }
                long[] sent = sendGroup(me, req.getGroupId(), req.getLocalId(), m);
                if (sent == null) {
                    return ACGroupChatRpc.SendGroupChatMessageResp.newBuilder().setErrorCode(ERR_PERMISSION_DENY)
                            .setErrorMessage("not a member or banned").build();
                }
                return ACGroupChatRpc.SendGroupChatMessageResp.newBuilder().setMsgId(sent[0]).setMsgSendTime(sent[1]).build();
            }
            case 0x6002100a:
                store.dialog(me, ACGroupChatRpc.DeleteGroupChatHistoryReq.parseFrom(body).getGroupId())
                        .put("clearedAt", System.currentTimeMillis());
                return ACGroupChatRpc.DeleteGroupChatHistoryResp.newBuilder().build();
            case 0x6002100b: {
                ACGroupChatRpc.GetNewSharingGroupMessageReq req = ACGroupChatRpc.GetNewSharingGroupMessageReq.parseFrom(body);
                Store.Group g = store.groups.get(req.getGroupId());
                ACGroupChatRpc.GetNewSharingGroupMessageResp.Builder resp = ACGroupChatRpc.GetNewSharingGroupMessageResp.newBuilder();
                if (g == null || !store.memberIds(g).contains(me.uid)) {
                    return resp.setErrorCode(ERR_PERMISSION_DENY).setErrorMessage("not a member").build();
                }
                long end = req.getOffset();
                synchronized (g) {
                    int limit = req.getRows() > 0 ? req.getRows() : 100;
                    for (ACRpcStructure.DialogMessage m : g.log) {
                        if (m.getSeqno() > req.getOffset() && limit-- > 0) {
                            resp.addDialogMessage(m);
                            end = m.getSeqno();
                        }
                    }
                    resp.setSeqno(g.log.isEmpty() ? 0 : g.log.get(g.log.size() - 1).getSeqno());
                }
                return resp.setEndOffset(end).build();
            }
            case 0x6002100c: {
                ACGroupChatRpc.UpdateGroupMessageLifetimeFlagReq req = ACGroupChatRpc.UpdateGroupMessageLifetimeFlagReq.parseFrom(body);
                Store.Group g = store.groups.get(req.getGroupId());
                if (g == null || (g.ownerId != me.uid && !g.admins.contains(me.uid))) {
                    return ACGroupChatRpc.UpdateGroupMessageLifetimeFlagResp.newBuilder().setErrorCode(ERR_PERMISSION_DENY).build();
                }
                g.lifetimeFlag = req.getGroupMessageLifetimeFlag();
                return ACGroupChatRpc.UpdateGroupMessageLifetimeFlagResp.newBuilder().build();
            }
            case 0x6002100e: {
                ACGroupChatRpc.RecallGroupChatMessageReq req = ACGroupChatRpc.RecallGroupChatMessageReq.parseFrom(body);
                Store.Stored s = store.message(req.getMsgId());
                Store.Group g = store.groups.get(req.getGroupId());
                boolean manager = g != null && (g.ownerId == me.uid || g.admins.contains(me.uid));
                if (s == null || g == null || s.groupId != g.groupId || (s.srcId != me.uid && !manager)) {
                    return ACGroupChatRpc.RecallGroupChatMessageResp.newBuilder().setErrorCode(ERR_PERMISSION_DENY)
                            .setErrorMessage("cannot recall").build();
                }
                for (long uid : store.memberIds(g)) {
                    // templates as for a private recall: the one who recalled and the other members
                    String json = JSON.toJSONString(uid == me.uid ? Store.map("groupId", g.groupId, "msgId", s.msgId, "templateId", 60010034)
                            : Store.map("groupId", g.groupId, "msgId", s.msgId, "templateId", 60010035, "params", List.of(me.nickName)));
                    store.deliver(uid, g.groupId, store.notification(me.uid, g.groupId, Store.GROUP_RECALL, json));
                }
                return ACGroupChatRpc.RecallGroupChatMessageResp.newBuilder().build();
            }
            case 0x6002100f:
            case 0x60021010: {
                boolean start = cmdId == 0x6002100f;
                long groupId = start ? ACGroupChatRpc.StartTypingGroupChatReq.parseFrom(body).getGroupId()
                        : ACGroupChatRpc.EndTypingGroupChatReq.parseFrom(body).getGroupId();
                Store.Group g = store.groups.get(groupId);
                if (g != null) {
                    for (long uid : store.memberIds(g)) {
                        if (uid == me.uid) {
                            continue;
                        }
                        if (start) {
                            store.push(uid, 0x60028ffe, ACGroupChatRpc.StartTypingGroupChatMessagePushResp.newBuilder()
                                    .setGroupId(groupId).setDestId(me.uid).setNickName(me.nickName).build());
                        } else {
                            store.push(uid, 0x60028ffd, ACGroupChatRpc.EndTypingGroupChatMessagePushResp.newBuilder()
                                    .setGroupId(groupId).setDestId(me.uid).build());
                        }
                    }
                }
                return start ? ACGroupChatRpc.StartTypingGroupChatResp.newBuilder().build()
                        : ACGroupChatRpc.EndTypingGroupChatResp.newBuilder().build();
            }
            case 0x60021011:
            case 0x60021012: {
                boolean read = cmdId == 0x60021012;
                List<ACGroupChatRpc.GroupChatMessage> list = read ? ACGroupChatRpc.SendGroupChatReadAckReq.parseFrom(body).getGroupChatMessageList()
                        : ACGroupChatRpc.SendGroupChatArrivalAckReq.parseFrom(body).getGroupChatMessageList();
                for (ACGroupChatRpc.GroupChatMessage c : list) {
                    String json = JSON.toJSONString(Store.map("groupId", c.getGroupId(), "userId", me.uid, "msgIdList", c.getMsgIdList()));
                    store.deliver(c.getUserId(), c.getGroupId(), store.notification(me.uid, c.getGroupId(),
                            read ? Store.GROUP_READ_ACK : Store.GROUP_ARRIVAL_ACK, json));
                }
                return read ? ACGroupChatRpc.SendGroupChatReadAckResp.newBuilder().build()
                        : ACGroupChatRpc.SendGroupChatArrivalAckResp.newBuilder().build();
            }
            default:
                return null;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ACRpcStructure.DialogMessage.Builder message(String pre, String post, boolean mediaFlag,
                                                                int mediaConstructor, String mediaAttribute) {
        return ACRpcStructure.DialogMessage.newBuilder().setMsgPreContent(pre).setMsgPostContent(post)
                .setMediaFlag(mediaFlag).setMediaConstructor(mediaConstructor).setMediaAttribute(mediaAttribute);
    }

    /** A user may message a user who has not blocked them, and a group they belong to. */
    private boolean mayTalk(Store.Account me, long destId) {
        if (destId > 10_000_000_000L) {
            Store.Group g = store.groups.get(destId);
            return g != null && store.memberIds(g).contains(me.uid);
        }
        Store.Account dest = store.users.get(destId);
        return dest != null;
    }

    /** Stores the message, drops it into the receiver's box; {msgId, sendTime}, or null when blocked. */
    private long[] sendPrivate(Store.Account me, long destId, long localId, ACRpcStructure.DialogMessage.Builder m) {
        Store.Account dest = store.users.get(destId);
        if (dest == null || dest.blocks.contains(me.uid)) {
            return null;
        }
        long msgId = store.newMsgId();
        long now = System.currentTimeMillis();
        Map<String, Object> settings = store.dialog(me, destId);
        m.setMsgId(msgId).setLocalId(localId).setSrcId(me.uid).setDestId(destId).setMsgSendTime(now)
                .setBurnAfterReadingFlag(Store.flag(settings, "burn"));
        if (settings.get("burnTime") instanceof Long) {
            m.setBurnAfterReadingTime((Long) settings.get("burnTime"));
        }
        Store.Stored s = new Store.Stored();
        s.msgId = msgId;
        s.srcId = me.uid;
        s.destId = destId;
        s.message = m.build();
        store.keep(s);
        // 9: a user's message to the receiver (MsgTokenRunnable acks these and counts them unread)
        store.deliver(destId, me.uid, m.clone().setIsOut(false).setSenderCategory(9));
        return new long[]{msgId, now};
    }

    private long[] sendGroup(Store.Account me, long groupId, long localId, ACRpcStructure.DialogMessage.Builder m) {
        Store.Group g = store.groups.get(groupId);
        if (g == null) {
            return null;
        }
        List<Long> members = store.memberIds(g);
        if (!members.contains(me.uid) || g.banned.contains(me.uid)) {
            return null;
        }
        long msgId = store.newMsgId();
        long now = System.currentTimeMillis();
        m.setMsgId(msgId).setLocalId(localId).setSrcId(me.uid).setDestId(groupId).setMsgSendTime(now);
        Store.Stored s = new Store.Stored();
        s.msgId = msgId;
        s.srcId = me.uid;
        s.destId = groupId;
        s.groupId = groupId;
        synchronized (g) {
            s.message = m.setSeqno(g.log.size() + 1).build();
            g.log.add(s.message);
        }
        store.keep(s);
        for (long uid : members) {
            if (uid != me.uid) {
                store.deliver(uid, groupId, m.clone().setIsOut(false).setSenderCategory(9));
            }
        }
        return new long[]{msgId, now};
    }

    /** The brief of a dialog as seen by me: the other user or the group. */
    private ACRpcStructure.BriefDialog brief(Store.Account me, long destId) {
        Map<String, Object> settings = store.dialog(me, destId);
        ACRpcStructure.BriefDialog.Builder b = ACRpcStructure.BriefDialog.newBuilder()
                .setMuteFlag(Store.flag(settings, "mute")).setStickyFlag(Store.flag(settings, "sticky"))
                .setBurnAfterReadingFlag(Store.flag(settings, "burn")).setTakeScreenshotFlag(Store.flag(settings, "screenshot"));
        if (destId > 10_000_000_000L) {
            Store.Group g = store.groups.get(destId);
            if (g == null) {
                return null;
            }
            List<String> avatars = new ArrayList<>();
            List<Long> members = store.memberIds(g);
            for (long uid : members) {
                Store.Account a = store.users.get(uid);
                if (a != null && avatars.size() < 9) {
                    avatars.add(a.smallAvatarUrl);
                }
            }
            return b.setGroupFlag(true).setDialogTitle(store.title(g)).setSmallAvatarUrl(g.smallAvatarUrl)
                    .setTotalMemberNumber(members.size()).addAllGroupMemberSmallAvatarUrl(avatars).build();
        }
        Store.Account a = store.users.get(destId);
        if (a == null) {
            return null;
        }
        String[] alias = me.aliases.get(destId);
        String title = alias != null && !alias[0].isEmpty() ? alias[0] : a.nickName;
        return b.setDialogTitle(title).setSmallAvatarUrl(a.smallAvatarUrl).setBlockFlag(me.blocks.contains(destId)).build();
    }
}
