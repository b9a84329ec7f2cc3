// Stand-in for the messenger's HTTP side: the universal protobuf endpoint that
// app.net.UniversalHttpManager posts to (org.mp.foundation.net.http.api.ApiService,
// "im/api/forward/handler": JSON {commandId, byteArr} in, the raw bytes of the matching ...Resp out;
// the user comes from the "Authorization: Bearer <authToken>" header of BaseInterceptor), the gateway
// list and app-log paths of com.teldetix.aclib.foundation.net.http.api.NormalCryptApi, and object
// storage for the OSS client (stubs/com/alibaba/sdk/android/oss/OSSClient: PUT/GET/HEAD/DELETE of
// /{bucket}/{key}, a PUT with x-oss-copy-source copies). Command ids as app.net.ProtobufCommandMapper
// gives them.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPPrivateChatRpc;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.MPUserRpc;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

/**
 * Serves every HTTP request that reaches the server. install puts this handler after Netty's codec
 * and aggregator, and channelRead0 passes each full request through route and writes the chosen
 * Answer back. A POST to the forward path carries a protobuf command inside JSON: the bearer token
 * picks the Store account, signedOut handles commands anyone may send, and signedIn handles the
 * rest. Other fixed paths give the gateway list, take log uploads, count call-channel users and
 * pass mini-app calls on, and every other request is an object-store PUT, GET, HEAD or DELETE. All
 * handlers read and change the shared Store directly, locking groups, applies and web log-ins
 * where their lists change.
 */
final class HttpApi extends SimpleChannelInboundHandler<FullHttpRequest> {

    /**
     * Paths are compared exactly with the decoded request path, which has its query string
     * removed. The two bucket names are also what the OSS parameters and the log-in reply hand the
     * client, so files the client uploads land in these buckets of the object store below.
     */
    static final String FORWARD_PATH = "/im/api/forward/handler";
    static final String GATEWAY_PATH = "/api/gateway/list";
    static final String APP_LOG_PATH = "/applog/uploadApplog";
    static final String RTC_CHANNEL_PATH = "/rtc/channel";
    static final String BASE_BUCKET = "basefile";
    static final String CHAT_BUCKET = "chatfile";

    /**
     * These numeric codes are for replies built with status() and a message of their own, where a
     * custom text replaces the ErrorCode's text; ERR_DENY is also the code every Refused reply
     * carries.
     */
    private static final int ERR_ARGUMENTS = ErrorCode.ERR_ARGUMENTS_INVALID.getErrorCode();
    private static final int ERR_DENY = ErrorCode.ERR_PERMISSION_DENY.getErrorCode();

    /**
     * The order matters. HttpServerCodec turns bytes into HTTP parts, HttpObjectAggregator joins
     * them into one FullHttpRequest of at most 256 MiB (268,435,456 bytes), and only then can this
     * handler, which accepts only FullHttpRequest, see the request. A body over that limit is
     * dealt with by the aggregator and never reaches route.
     */
    static void install(ChannelPipeline p, StandInServer server) {
        p.addLast(new HttpServerCodec(), new HttpObjectAggregator(256 * 1024 * 1024), new HttpApi(server));
    }

    /**
     * The server is kept for logging, its port, base URL and settings; store is read from it once,
     * so every request on this pipeline works on the same Store as the rest of the server.
     */
    private final StandInServer server;
    private final Store store;

    private HttpApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** An answer: HTTP status, content type and body. */
    private static final class Answer {
        final HttpResponseStatus status;
        final String contentType;
        final byte[] body;
        /**
         * Extra response headers, such as ETag, are set after Content-Type and Content-Length, so
         * an entry with either of those names would replace them; null means there are none.
         */
        final Map<String, String> headers;

        Answer(HttpResponseStatus status, String contentType, byte[] body, Map<String, String> headers) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.headers = headers;
        }
    }

    /**
     * Any exception from route, such as a protobuf parse failure, a missing countries file or a
     * bad number in the version settings, is logged and answered with 500 and the exception text,
     * so the client always gets a response.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
        Answer a;
        try {
            a = route(req);
        } catch (Exception e) {
            server.log("http error on " + req.method() + " " + req.uri() + ": " + e);
            a = text(HttpResponseStatus.INTERNAL_SERVER_ERROR, String.valueOf(e));
        }
        // A HEAD request gets an empty body, while Content-Length below still gives the length of
        // a.body, the length a GET would return, as HEAD answers do.
        FullHttpResponse resp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, a.status,
                Unpooled.wrappedBuffer(req.method() == HttpMethod.HEAD ? new byte[0] : a.body));
        resp.headers().set(HttpHeaderNames.CONTENT_TYPE, a.contentType);
        resp.headers().set(HttpHeaderNames.CONTENT_LENGTH, a.body.length);
        if (a.headers != null) {
            for (Map.Entry<String, String> h : a.headers.entrySet()) {
                resp.headers().set(h.getKey(), h.getValue());
            }
        }
        // A keep-alive connection stays open for the next request; otherwise the CLOSE listener
        // closes the channel once the response has been written.
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        if (keepAlive) {
            resp.headers().set(HttpHeaderNames.CONNECTION, "keep-alive");
            ctx.writeAndFlush(resp);
        } else {
            ctx.writeAndFlush(resp).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private Answer route(FullHttpRequest req) throws Exception {
        // Only the path is used for routing; the RTC channel case decodes the URI again to read
        // its name parameter.
        String path = new QueryStringDecoder(req.uri()).path();
        if (req.method() == HttpMethod.POST && path.equals(FORWARD_PATH)) {
            return forward(req);
        }
        if (req.method() == HttpMethod.GET && path.equals(GATEWAY_PATH)) {
            JSONObject data = new JSONObject();
            List<String> ips = new ArrayList<>();
            ips.add("127.0.0.1:" + server.port());
            data.put("normalIpGroup", ips);
            JSONObject body = new JSONObject();
            body.put("errorCode", 0);
            body.put("errorMessage", "");
            body.put("data", data);
            return json(body);
        }
        // An uploaded app log is only written to the server log as UTF-8 text and then
        // acknowledged with errorCode 0.
        if (req.method() == HttpMethod.POST && path.equals(APP_LOG_PATH)) {
            server.log("app log: " + req.content().toString(StandardCharsets.UTF_8));
            JSONObject body = new JSONObject();
            body.put("errorCode", 0);
            body.put("errorMessage", "");
            return json(body);
        }
        // The answer is the count as plain text, for example "2" for a call that was answered; a
        // request without a name parameter, or naming an unknown call, gives "0".
        if (req.method() == HttpMethod.GET && path.equals(RTC_CHANNEL_PATH)) {
            return text(HttpResponseStatus.OK, String.valueOf(channelUsers(new QueryStringDecoder(req.uri()).parameters().get("name"))));
        }
        // Mini-app paths go to server.miniApps with the part of the path after the prefix, the raw
        // Authorization header (empty when absent) and the body as text. A null reply means the
        // call was not handled there, and the request then falls through to storage, where a POST
        // gets 405.
        if (req.method() == HttpMethod.POST && path.startsWith(MiniAppRoutes.PATH)) {
            JSONObject reply = server.miniApps.answer(path.substring(MiniAppRoutes.PATH.length()),
                    req.headers().get(HttpHeaderNames.AUTHORIZATION, ""), req.content().toString(StandardCharsets.UTF_8));
            if (reply != null) {
                return json(reply);
            }
        }
        // Every request not matched above, including a GET of an unknown API path, is treated as
        // an object-store request.
        return storage(req, path);
    }

    /**
     * The voice-call SDK's channel service (stubs/io/agora/rtc2/RtcEngine asks it): how many users
     * are in a call's channel: the caller from the start, the callee once it answered, none once
     * either side ended the call.
     */
    private int channelUsers(List<String> name) {
        // Only the first name value counts, so ?name=a&name=b looks up a.
        Store.Call call = name == null ? null : store.calls.get(name.get(0));
        // over is tested before answered, so a call that was answered and then ended reports 0,
        // and an answer that comes after a reject or cancel still reports 0.
        return call == null || call.over ? 0 : call.answered ? 2 : 1;
    }

    // ---- object storage ----

    private Answer storage(FullHttpRequest req, String path) {
        // The key is the whole decoded path with the bucket included, such as /chatfile/a/b.jpg,
        // and objects are stored under that text. URLDecoder also turns + into a space, so a key
        // holding a literal + must arrive as %2B.
        String key = URLDecoder.decode(path, StandardCharsets.UTF_8);
        // Splitting after the leading slash into at most two parts gives bucket and object name:
        // chatfile/a/b.jpg becomes chatfile and a/b.jpg. A path of a bucket alone, /chatfile or
        // /chatfile/, has no object name and gets NoSuchKey. The bucket name itself is not checked
        // against the two known buckets.
        String[] parts = key.substring(1).split("/", 2);
        if (parts.length < 2 || parts[1].isEmpty()) {
            return error(HttpResponseStatus.NOT_FOUND, "NoSuchKey", "no such path: " + path);
        }
        HttpMethod m = req.method();
        if (m == HttpMethod.PUT) {
            // A copy is a PUT that carries the OSS copy header, or the S3-style header when the
            // OSS one is absent. Its value names the source as bucket and key, with or without a
            // leading slash, and is decoded the same way as the key.
            String copy = req.headers().get("x-oss-copy-source", req.headers().get("x-amz-copy-source"));
            Store.StoredObject obj;
            if (copy != null) {
                String from = URLDecoder.decode(copy.startsWith("/") ? copy : "/" + copy, StandardCharsets.UTF_8);
                // A copy puts the source's StoredObject itself under the new key, so both keys
                // then refer to the same object and the request body is not used.
                obj = store.objects.get(from);
                if (obj == null) {
                    return error(HttpResponseStatus.NOT_FOUND, "NoSuchKey", "no such object: " + from);
                }
            } else {
                // Without a Content-Type header the object is stored as application/octet-stream
                // and later served back with that type.
                String type = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "application/octet-stream");
                obj = new Store.StoredObject(ByteBufUtil.getBytes(req.content()), type);
            }
            // A PUT replaces any object already under the key. The ETag sent back is computed from
            // the stored bytes, the same value that GET and HEAD return for that object.
            store.objects.put(key, obj);
            return new Answer(HttpResponseStatus.OK, "application/xml", new byte[0], Store.mapOf("ETag", etag(obj.data)));
        }
        if (m == HttpMethod.GET || m == HttpMethod.HEAD) {
            Store.StoredObject obj = store.objects.get(key);
            if (obj == null) {
                return error(HttpResponseStatus.NOT_FOUND, "NoSuchKey", "no such object: " + key);
            }
            // HEAD finds the object the same way as GET and gets the same status, type, length and
            // ETag; channelRead0 drops only the body.
            return new Answer(HttpResponseStatus.OK, obj.contentType, obj.data, Store.mapOf("ETag", etag(obj.data)));
        }
        if (m == HttpMethod.DELETE) {
            // DELETE answers 204 whether or not an object was stored under the key.
            store.objects.remove(key);
            return new Answer(HttpResponseStatus.NO_CONTENT, "application/xml", new byte[0], null);
        }
        // Any other method, such as a POST to a storage path, gets 405 MethodNotAllowed.
        return error(HttpResponseStatus.METHOD_NOT_ALLOWED, "MethodNotAllowed", m + " " + path);
    }

    /**
     * The ETag is the MD5 digest of the data as upper-case hex inside double quotes; if
     * MessageDigest can't supply MD5, the tag is two quote marks with nothing between them.
     */
    private static String etag(byte[] data) {
        try {
            return "\"" + ServerKeys.hex(MessageDigest.getInstance("MD5").digest(data)).toUpperCase() + "\"";
        } catch (Exception e) {
            return "\"\"";
        }
    }

    private static Answer error(HttpResponseStatus status, String code, String message) {
        // The body is the XML error document of OSS and S3, with Code, Message, a random
        // 16-character RequestId and HostId. Only & and < in the message are escaped, the two
        // characters that may not appear raw in element text; code is inserted as given.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message><RequestId>"
                + ServerKeys.randomText(16) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return new Answer(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Answer text(HttpResponseStatus status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * Every JSON answer has status 200; a failure in these bodies would be carried by their
     * errorCode field.
     */
    private static Answer json(JSONObject body) {
        return new Answer(HttpResponseStatus.OK, "application/json; charset=utf-8",
                body.toJSONString().getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- the universal protobuf endpoint ----

    private Answer forward(FullHttpRequest req) throws Exception {
        // getLongValue gives 0 when commandId is missing, and 0 matches no case, so such a request
        // ends as an unknown command. fastjson's getBytes decodes a Base64 string, so the protobuf
        // request arrives Base64-encoded inside the JSON.
        JSONObject in = JSON.parseObject(req.content().toString(StandardCharsets.UTF_8));
        long commandId = in.getLongValue("commandId");
        byte[] bytes = in.getBytes("byteArr");
        // A missing byteArr becomes an empty array, which protobuf parses as a request with every
        // field at its default.
        if (bytes == null) {
            bytes = new byte[0];
        }
        String auth = req.headers().get(HttpHeaderNames.AUTHORIZATION, "");
        // The token is the text after "Bearer " when that prefix is present, otherwise the whole
        // header, trimmed. When no account comes back, only the commands of signedOut can succeed.
        Store.Account me = store.byAuthToken(auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim());
        // signedOut is asked first for every caller, so a signed-in client may also send log-in
        // and code commands. A null result means the id is not one of its cases.
        byte[] out = signedOut(me, commandId, bytes);
        if (out == null) {
            // A command that signedOut doesn't know, sent without a matching account, gets 401
            // rather than 404, because signedIn needs an account.
            if (me == null) {
                return text(HttpResponseStatus.UNAUTHORIZED, "sign in first");
            }
            // A Refused thrown by memberOf or managed inside signedIn becomes its
            // permission-denied protobuf reply, still sent with HTTP 200 like any other reply.
            try {
                out = signedIn(me, commandId, bytes);
            } catch (Refused r) {
                out = r.reply;
            }
        }
        // null here means neither switch knows the id; the reply is 404 with the id in the text
        // and a line in the server log.
        if (out == null) {
            server.log("no service for HTTP command " + commandId);
            return text(HttpResponseStatus.NOT_FOUND, "unknown command " + commandId);
        }
        return new Answer(HttpResponseStatus.OK, "application/octet-stream", out, null);
    }

    /**
     * The bytes of a reply. A reply of only errorCode 0 would be empty on the wire, and the client
     * takes an empty body for a failure, so a success always carries errorMessage "ok" (field 2 of
     * every ...Resp).
     */
    private static byte[] bytes(MessageLite resp) {
        byte[] b = resp.toByteArray();
        // For example, a CheckAccountExistResp with exist false and errorCode 0 encodes to no
        // bytes at all and is replaced by the bytes of status(0, "ok"), which still parse as that
        // same response type.
        return b.length == 0 ? status(0, "ok") : b;
    }

    /** A reply of only errorCode (field 1) and errorMessage (field 2), the fields every ...Resp starts with. */
    private static byte[] status(int code, String message) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            // Protobuf leaves fields that hold their default off the wire, so code 0 is expressed
            // by leaving field 1 out; it is written only for a failure.
            if (code != 0) {
                out.writeInt32(1, code);
            }
            // An empty or null message is filled in, "ok" for code 0 or "error 17" for code 17, so
            // the encoded reply is never empty.
            out.writeString(2, message == null || message.isEmpty() ? (code == 0 ? "ok" : "error " + code) : message);
            out.flush();
            return bos.toByteArray();
        } catch (java.io.IOException e) {
            // Writing to a ByteArrayOutputStream does not throw IOException, so the checked
            // exception is only rethrown unchecked to satisfy the compiler.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] ok() {
        return status(0, "ok");
    }

    private static byte[] fail(ErrorCode code) {
        // The reply uses the ErrorCode's own number and its own message text.
        return status(code.getErrorCode(), code.getErrorMessage());
    }

    /** The requests that need no log-in (me may be null); null for any other command. */
    private byte[] signedOut(Store.Account me, long commandId, byte[] in) throws Exception {
        // Only the low 32 bits of the id choose the case. Ids above Integer.MAX_VALUE, such as
        // 2415919113, become the same negative int (-1879048183) on both sides of the comparison,
        // so they still match.
        switch ((int) commandId) {
            case (int) 2415919113L: {
                // Each case parses its request even when it reads no field, so bytes that aren't a
                // valid message throw InvalidProtocolBufferException and the request ends with
                // 500.
                MPLoginRpc.CheckForNewVersionReq.parseFrom(in);
                MPLoginRpc.CheckForNewVersionResp.Builder resp = MPLoginRpc.CheckForNewVersionResp.newBuilder().setUpdateType(0);
                // A signed-in caller also gets its own profile and whether a password is set; a
                // caller without a token gets only updateType 0.
                if (me != null) {
                    resp.setPasswdSetFlag(!me.passwordHash.isEmpty()).setUser(user(me, me));
                }
                return bytes(resp.build());
            }
            case (int) 2415919120L:
                MPLoginRpc.GetCountryListReq.parseFrom(in);
                return bytes(countries());
            case (int) 2415919170L: {
                MPLoginRpc.CheckForNewVersionV1Req req = MPLoginRpc.CheckForNewVersionV1Req.parseFrom(in);
                java.util.Properties latest = server.latestVersion;
                // The latest release comes from server.latestVersion. A newer version exists when
                // its code property is greater than the client's versionCode, for example 42
                // against 41. A missing code counts as 0, so then nothing is ever newer; a code or
                // pushCount that isn't a number throws.
                int code = Integer.parseInt(latest.getProperty("code", "0"));
                MPLoginRpc.CheckForNewVersionV1Resp.Builder resp = MPLoginRpc.CheckForNewVersionV1Resp.newBuilder()
                        .setHasNewVersion(code > req.getVersionCode());
                if (resp.getHasNewVersion()) {
                    // Type "forced" gives updateType 2 and any other type, or none, gives 1; the
                    // one url property fills both the version link and the download link.
                    resp.setVersionCode(code).setUpdateType("forced".equals(latest.getProperty("type")) ? 2 : 1)
                            .setVersionUrl(latest.getProperty("url", "")).setDownloadUrl(latest.getProperty("url", ""))
                            .setDescription(latest.getProperty("notes", ""))
                            .setPushCount(Integer.parseInt(latest.getProperty("pushCount", "0")));
                }
                return bytes(resp.build());
            }
            case (int) 2415919121L: {
                MPLoginRpc.CheckAccountExistReq req = MPLoginRpc.CheckAccountExistReq.parseFrom(in);
                // exist is true when some account already has this calling code and number; the
                // email check below asks byEmail the same way.
                return bytes(MPLoginRpc.CheckAccountExistResp.newBuilder()
                        .setExist(store.byPhone(req.getLangCode(), req.getPhoneNum()) != null).build());
            }
            case (int) 2415919168L: {
                MPLoginRpc.CheckEmailExistReq req = MPLoginRpc.CheckEmailExistReq.parseFrom(in);
                return bytes(MPLoginRpc.CheckEmailExistResp.newBuilder().setExist(store.byEmail(req.getEmail()) != null).build());
            }
            case (int) 2415919122L: {
                MPLoginRpc.SendCodeWithSignOutStatusReq req = MPLoginRpc.SendCodeWithSignOutStatusReq.parseFrom(in);
                // Only an empty number is refused. The code goes to the address built by
                // Store.phoneAddress from calling code and number, together with the smsCode field
                // of the request, and the reply carries timeout 60.
                if (req.getPhoneNum().isEmpty()) {
                    return fail(ErrorCode.ERR_INVALID_PHONE_NUMBER);
                }
                store.sendCode(Store.phoneAddress(req.getLangCode(), req.getPhoneNum()), req.getSmsCode());
                return bytes(MPLoginRpc.SendCodeResp.newBuilder().setTimeout(60).build());
            }
            case (int) 2415919123L: {
                MPLoginRpc.SendCodeByEmailReq req = MPLoginRpc.SendCodeByEmailReq.parseFrom(in);
                // An address without @ is refused. Email addresses are lower-cased as code
                // addresses, so every later check of an emailed code must lower-case the address
                // the same way, as the email log-in and the passcode checks below do.
                if (!req.getEmail().contains("@")) {
                    return fail(ErrorCode.ERR_ARGUMENTS_INVALID);
                }
                store.sendCode(req.getEmail().toLowerCase(), req.getSmsCode());
                return bytes(MPLoginRpc.SendCodeResp.newBuilder().setTimeout(60).build());
            }
            case (int) 2415919124L: {
                MPLoginRpc.LoginBySmsCodeReq req = MPLoginRpc.LoginBySmsCodeReq.parseFrom(in);
                // The code is checked first, so a wrong code stops before any account is made. An
                // unknown number registers a new account with the password from the request; a
                // known account has its password replaced only when the request carries one.
                if (!store.takeCode(Store.phoneAddress(req.getLangCode(), req.getPhoneNum()), req.getPasscode())) {
                    return fail(ErrorCode.ERR_PASSCODE_NOT_MATCH);
                }
                Store.Account a = store.byPhone(req.getLangCode(), req.getPhoneNum());
                if (a == null) {
                    a = store.register(req.getLangCode(), req.getPhoneNum(), null, req.getPassword());
                } else if (!req.getPassword().isEmpty()) {
                    a.passwordHash = req.getPassword();
                }
                return login(a);
            }
            case (int) 2415919138L: {
                MPLoginRpc.LoginByPhonePasswordReq req = MPLoginRpc.LoginByPhonePasswordReq.parseFrom(in);
                Store.Account a = store.byPhone(req.getLangCode(), req.getPhoneNum());
                // Password log-in needs a stored password: an account made by code without one has
                // an empty passwordHash and can't use this route. The stored value and the one
                // sent are compared without regard to case.
                if (a == null || a.passwordHash.isEmpty() || !a.passwordHash.equalsIgnoreCase(req.getPassword())) {
                    return fail(ErrorCode.ERR_LOGIN_ERROR);
                }
                return login(a);
            }
            case (int) 2415919125L: {
                MPLoginRpc.LoginByEmailAccountReq req = MPLoginRpc.LoginByEmailAccountReq.parseFrom(in);
                Store.Account a = store.byEmail(req.getAccount());
                // The account field may be an email address or a user name. When no email matches,
                // every account is scanned, and the last one whose non-empty userName equals the
                // field, ignoring case, is used.
                if (a == null) {
                    for (Store.Account o : store.all()) {
                        if (!o.userName.isEmpty() && o.userName.equalsIgnoreCase(req.getAccount())) {
                            a = o;
                        }
                    }
                }
                if (a == null || a.passwordHash.isEmpty() || !a.passwordHash.equalsIgnoreCase(req.getPassword())) {
                    return fail(ErrorCode.ERR_LOGIN_ERROR);
                }
                return login(a);
            }
            case (int) 2415919169L: {
                MPLoginRpc.LoginByEmailCodeReq req = MPLoginRpc.LoginByEmailCodeReq.parseFrom(in);
                // The same flow as the phone-code log-in: the email is lower-cased for the code
                // check, while byEmail and register get it as the client sent it.
                if (!store.takeCode(req.getEmail().toLowerCase(), req.getPasscode())) {
                    return fail(ErrorCode.ERR_PASSCODE_NOT_MATCH);
                }
                Store.Account a = store.byEmail(req.getEmail());
                if (a == null) {
                    a = store.register(null, null, req.getEmail(), req.getPassword());
                } else if (!req.getPassword().isEmpty()) {
                    a.passwordHash = req.getPassword();
                }
                return login(a);
            }
            case (int) 805376007L: {
                MPLoginRpc.ValidatePasscodeWithSignOutStatusReq req = MPLoginRpc.ValidatePasscodeWithSignOutStatusReq.parseFrom(in);
                // The address is the lower-cased email when one is given, otherwise the phone
                // address. A matching code is exchanged for a passcode token tied to that same
                // address, which the password reset below must present.
                String address = !req.getEmail().isEmpty() ? req.getEmail().toLowerCase()
                        : Store.phoneAddress(req.getLangCode(), req.getPhoneNum());
                if (!store.takeCode(address, req.getPasscode())) {
                    return fail(ErrorCode.ERR_PASSCODE_NOT_MATCH);
                }
                return bytes(MPLoginRpc.ValidatePasscodeWithSignOutStatusResp.newBuilder()
                        .setToken(store.passcodeToken(address)).build());
            }
            case (int) 2415919137L: {
                MPUserRpc.ResetPasswordReq req = MPUserRpc.ResetPasswordReq.parseFrom(in);
                boolean byMail = !req.getEmail().isEmpty();
                String address = byMail ? req.getEmail().toLowerCase() : Store.phoneAddress(req.getLangCode(), req.getPhoneNum());
                // The reset looks up the account before it checks the token, so an unknown address
                // fails with ERR_USER_NOT_EXIST whatever token is sent.
                Store.Account a = byMail ? store.byEmail(req.getEmail()) : store.byPhone(req.getLangCode(), req.getPhoneNum());
                if (a == null) {
                    return fail(ErrorCode.ERR_USER_NOT_EXIST);
                }
                if (!store.takePasscodeToken(address, req.getToken())) {
                    return fail(ErrorCode.ERR_PASSCODE_INVALID);
                }
                // The new password is stored as the client sent it, and the same value is what
                // later password log-ins compare against.
                a.passwordHash = req.getTargetPasswd();
                return ok();
            }
            case (int) 2415919136L: {
                MPLoginRpc.OssParamReq.parseFrom(in);
                // The client gets the storage credentials from the server, this server over plain
                // HTTP as its storage endpoint, and the two bucket names. Expiration is now plus
                // 24 hours in epoch milliseconds, written as text; at 1,000 ms past the epoch it
                // would be "86401000".
                return bytes(MPLoginRpc.OssParamResp.newBuilder().addOssObjects(MPLoginRpc.OssConfigObject.newBuilder()
                        .setAccessKeyId(server.storageKeyId()).setAccessKeySecret(server.storageSecret())
                        .setSecurityToken(server.storageToken()).setEndpoint("http://127.0.0.1:" + server.port())
                        .setBaseFile(BASE_BUCKET).setChatFile(CHAT_BUCKET).setAvatarEncrypt(false).setMain(true)
                        .setOssSource("aliyun").setExpiration(String.valueOf(System.currentTimeMillis() + 24L * 3600_000L)))
                        .build());
            }
            default:
                // null, not a failure reply, tells forward to try the signed-in commands next.
                return null;
        }
    }

    /**
     * The country list, from the file that the app ships (the start setting standin.countries may
     * name another), in its line format: id;calling code;English;native;HK name;en;cn;hk sort.
     */
    private static MPLoginRpc.GetCountryListResp countries() throws java.io.IOException {
        MPLoginRpc.GetCountryListResp.Builder resp = MPLoginRpc.GetCountryListResp.newBuilder();
        // A relative path is resolved against the working directory; a file that can't be read
        // throws, and the request ends with 500.
        java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("standin.countries", "src/main/assets/countries.txt"));
        for (String line : java.nio.file.Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.split(";");
            // Lines with fewer than eight fields, such as blank lines, are skipped; a line whose
            // id or sort fields aren't numbers throws and fails the whole request.
            if (f.length >= 8) {
                resp.addCountryList(MPLoginRpc.GetCountryListResp.Country.newBuilder().setCountryId(Long.parseLong(f[0]))
                        .setLangCode(f[1]).setEnglishName(f[2]).setNativeName(f[3]).setHkName(f[4])
                        .setEnSort(Integer.parseInt(f[5])).setCnSort(Integer.parseInt(f[6])).setHkSort(Integer.parseInt(f[7])));
            }
        }
        return resp.build();
    }

    private byte[] login(Store.Account a) {
        String[] tokens = store.newTokens(a);
        return bytes(MPLoginRpc.LoginResp.newBuilder().setUser(user(a, a)).setAuthToken(tokens[0]).setChatToken(tokens[1])
                .setUserFileDomain("http://127.0.0.1:" + server.port() + "/" + BASE_BUCKET + "/")
                .setDialogFileDomain("http://127.0.0.1:" + server.port() + "/" + CHAT_BUCKET + "/").build());
    }

    /** The profile of a as viewer sees it. */
    private MPRpcStructure.User user(Store.Account viewer, Store.Account a) {
        // These fields are shown to every viewer; the QR string is the server's base URL followed
        // by "p/" and the account's qrcode.
        MPRpcStructure.User.Builder b = MPRpcStructure.User.newBuilder().setUid(a.uid).setNickName(a.nickName)
                .setSmallAvatarUrl(a.smallAvatarUrl).setOriginalAvatarUrl(a.originalAvatarUrl).setGender(a.gender)
                .setUserName(a.userName).setQrcodeString(server.baseUrl() + "p/" + a.qrcode);
        // Users see their own profile with their phone, email, calling code, chat URL and
        // contactStatus 100.
        if (viewer.uid == a.uid) {
            return b.setLangCode(a.langCode).setPhone(a.phone).setEmail(a.email).setContactStatus(100)
                    .setChatUrl(server.baseUrl()).build();
        }
        // Any other viewer gets contactStatus 5 for a friend and 1 otherwise. The phone is shown
        // to friends, and to anyone else unless the account set findMeByPhoneNumber to false; a
        // flag that was never set counts as true.
        boolean friend = viewer.friends.contains(a.uid);
        b.setContactStatus(friend ? 5 : 1);
        if (friend || !Boolean.FALSE.equals(a.flags.get("findMeByPhoneNumber"))) {
            b.setLangCode(a.langCode).setPhone(a.phone);
        }
        // Aliases are kept per viewer as alias, description and then any phone numbers, so entries
        // from index 2 on become alias mobiles. An alias made by addFriend has exactly two entries
        // and adds no mobile.
        String[] alias = viewer.aliases.get(a.uid);
        if (alias != null) {
            b.setAlias(alias[0]).setAliasDesp(alias[1]);
            for (int i = 2; i < alias.length; i++) {
                b.addAliasMobile(alias[i]);
            }
        }
        return b.build();
    }

    private static boolean flag(Store.Account a, String name, boolean dflt) {
        // A flag that was never set takes the default the caller passes, so each reader of a flag
        // states what an unset setting means.
        Boolean v = a.flags.get(name);
        return v == null ? dflt : v;
    }

    private byte[] signedIn(Store.Account me, long commandId, byte[] in) throws Exception {
        // Every case here needs a signed-in account. A Refused from memberOf or managed leaves
        // this method for forward to answer, and null means the id is unknown.
        switch ((int) commandId) {
            // ---- user ----
            case (int) 2415919126L:
                MPUserRpc.GetUserInfoReq.parseFrom(in);
                return bytes(MPUserRpc.GetUserInfoResp.newBuilder().setUser(user(me, me)).build());
            case (int) 2415919127L: {
                MPUserRpc.GetUserOnlineTimeReq req = MPUserRpc.GetUserOnlineTimeReq.parseFrom(in);
                // Only checks that the user exists: ok for a known destId and ERR_USER_NOT_EXIST
                // otherwise; no online time is returned.
                return store.users.containsKey(req.getDestId()) ? ok() : fail(ErrorCode.ERR_USER_NOT_EXIST);
            }
            case (int) 2415919129L: {
                MPUserRpc.GetUserSettingReq.parseFrom(in);
                MPUserRpc.GetUserSettingResp.Builder resp = MPUserRpc.GetUserSettingResp.newBuilder();
                for (Map.Entry<String, String> e : me.settings.entrySet()) {
                    resp.addConfig(MPUserRpc.Config.newBuilder().setCode(e.getKey()).setValue(e.getValue()));
                }
                return bytes(resp.build());
            }
            case (int) 2415919130L: {
                MPUserRpc.UserSettingReq req = MPUserRpc.UserSettingReq.parseFrom(in);
                // Settings are free-form code and value pairs; sending a code again replaces its
                // value, and the settings query returns them all.
                me.settings.put(req.getCode(), req.getValue());
                return ok();
            }
            case (int) 2415919131L: {
                MPUserRpc.UpdateEmailOrMobileReq req = MPUserRpc.UpdateEmailOrMobileReq.parseFrom(in);
                // The email is changed when the request carries one, otherwise the phone. The new
                // address must not belong to any account, the caller's own included, and its code
                // must match before setEmail or setPhone runs.
                if (!req.getEmail().isEmpty()) {
                    if (store.byEmail(req.getEmail()) != null) {
                        return fail(ErrorCode.ERR_USER_ALREADY_EXIST);
                    }
                    if (!store.takeCode(req.getEmail().toLowerCase(), req.getPasscode())) {
                        return fail(ErrorCode.ERR_PASSCODE_NOT_MATCH);
                    }
                    store.setEmail(me, req.getEmail());
                } else {
                    if (store.byPhone(req.getLangCode(), req.getMobile()) != null) {
                        return fail(ErrorCode.ERR_PHONENUM_EXIST);
                    }
                    if (!store.takeCode(Store.phoneAddress(req.getLangCode(), req.getMobile()), req.getPasscode())) {
                        return fail(ErrorCode.ERR_PASSCODE_NOT_MATCH);
                    }
                    store.setPhone(me, req.getLangCode(), req.getMobile());
                }
                // A password in the same request is stored only after the change of address has
                // passed every check.
                if (!req.getPassword().isEmpty()) {
                    me.passwordHash = req.getPassword();
                }
                return ok();
            }
            case (int) 2415919132L: {
                MPUserRpc.ValidatePasscodeWithSignInStatusReq req = MPUserRpc.ValidatePasscodeWithSignInStatusReq.parseFrom(in);
                // The phone address falls back to the caller's own calling code and number
                // wherever the request leaves them empty; the token comes back with timeout 300.
                String address = !req.getEmail().isEmpty() ? req.getEmail().toLowerCase()
                        : Store.phoneAddress(req.getLangCode().isEmpty() ? me.langCode : req.getLangCode(),
                        req.getPhoneNum().isEmpty() ? me.phone : req.getPhoneNum());
                if (!store.takeCode(address, req.getPasscode())) {
                    return fail(ErrorCode.ERR_PASSCODE_NOT_MATCH);
                }
                return bytes(MPUserRpc.ValidatePasscodeWithSignInStatusResp.newBuilder()
                        .setToken(store.passcodeToken(address)).setTimeout(300).build());
            }
            case (int) 2415919134L: {
                MPUserRpc.UpdateUserPasswordReq req = MPUserRpc.UpdateUserPasswordReq.parseFrom(in);
                // A user who has no password yet may set one without giving a current one;
                // otherwise the current one must match, ignoring case.
                if (!me.passwordHash.isEmpty() && !me.passwordHash.equalsIgnoreCase(req.getCurrentPassword())) {
                    return fail(ErrorCode.ERR_PASSWORD_NOT_MATCH);
                }
                me.passwordHash = req.getTargetPassword();
                return ok();
            }
            case (int) 2415919135L: {
                MPUserRpc.FeedbackReq req = MPUserRpc.FeedbackReq.parseFrom(in);
                server.log("feedback from " + me.uid + ": " + req.getContent());
                return ok();
            }
            case (int) 2415919139L: {
                MPUserRpc.GetUserProfilesByUidsReq req = MPUserRpc.GetUserProfilesByUidsReq.parseFrom(in);
                MPUserRpc.GetUserProfilesByUidsResp.Builder resp = MPUserRpc.GetUserProfilesByUidsResp.newBuilder();
                // Unknown uids are skipped, so the reply can hold fewer users than were asked for.
                // Each user found gets an AddFriendType entry at the same index, always with both
                // flags true.
                for (long uid : req.getUidList()) {
                    Store.Account a = store.users.get(uid);
                    if (a != null) {
                        resp.addUser(user(me, a));
                        resp.addAddType(MPUserRpc.AddFriendType.newBuilder().setAllowStrangerMsg(true)
                                .setAddMeByVerify(true));
                    }
                }
                return bytes(resp.build());
            }
            case (int) 2415919141L:
                MPUserRpc.AuthLogOutReq.parseFrom(in);
                store.logout(me);
                return ok();
            case (int) 2415919142L:
                MPUserRpc.GetPrivacyAndSecurityPageConfigReq.parseFrom(in);
                // The defaults for unset flags are true for findMeByPhoneNumber, readReceipt,
                // onlineStatus, soundAlert, vibrationAlert, preview and the three addMeBy flags,
                // and false for restrictionLoginByPasscode, globalMute and audioCallMute.
                return bytes(MPUserRpc.GetPrivacyAndSecurityPageConfigResp.newBuilder()
                        .setFindMeByPhoneNumberFlag(flag(me, "findMeByPhoneNumber", true)).setPasswdSetFlag(!me.passwordHash.isEmpty())
                        .setReadReceiptFlag(flag(me, "readReceipt", true)).setOnlineStatusFlag(flag(me, "onlineStatus", true))
                        .setRestrictionLoginByPasscodeFlag(flag(me, "restrictionLoginByPasscode", false)).build());
            case (int) 2415919143L:
                MPUserRpc.GetAlertConfigReq.parseFrom(in);
                return bytes(MPUserRpc.GetAlertConfigResp.newBuilder().setGlobalMuteFlag(flag(me, "globalMute", false))
                        .setSoundAlertFlag(flag(me, "soundAlert", true)).setVibrationAlertFlag(flag(me, "vibrationAlert", true))
                        .setAudioCallMuteFlag(flag(me, "audioCallMute", false)).setPreviewFlag(flag(me, "preview", true)).build());
            case (int) 2415919144L:
                MPUserRpc.GetFindMeByPhoneNumberConfigReq.parseFrom(in);
                return bytes(MPUserRpc.GetFindMeByPhoneNumberConfigResp.newBuilder()
                        .setFindMeByPhoneNumberFlag(flag(me, "findMeByPhoneNumber", true)).setAddMeByGroupFlag(flag(me, "addMeByGroup", true))
                        .setAddMeByQrcodeFlag(flag(me, "addMeByQrcode", true)).setAddMeByContactCardFlag(flag(me, "addMeByContactCard", true)).build());
            case (int) 2415919145L: {
                // Nicknames are trimmed, and a blank one is refused.
                String name = MPUserRpc.UpdateUserNickNameReq.parseFrom(in).getUserNickName().trim();
                if (name.isEmpty()) {
                    return fail(ErrorCode.ERR_ARGUMENTS_INVALID);
                }
                me.nickName = name;
                return ok();
            }
            case (int) 2415919146L: {
                String name = MPUserRpc.UpdateUserNameReq.parseFrom(in).getUserName().trim();
                // The trimmed name must differ, ignoring case, from every other account's
                // userName; for example "Ann" is refused when another account is named "ann".
                for (Store.Account o : store.all()) {
                    if (o.uid != me.uid && o.userName.equalsIgnoreCase(name)) {
                        return fail(ErrorCode.ERR_USER_ALREADY_EXIST);
                    }
                }
                me.userName = name;
                return ok();
            }
            case (int) 2415919147L: {
                MPUserRpc.UpdateUserAvatarReq req = MPUserRpc.UpdateUserAvatarReq.parseFrom(in);
                // Avatar URLs are stored as the client sent them and appear in every profile built
                // by user().
                me.smallAvatarUrl = req.getSmallAvatarUrl();
                me.originalAvatarUrl = req.getOrginAvatarUrl();
                return ok();
            }
            case (int) 2415919148L:
                // Each of these cases writes one boolean under a fixed name; the names must match
                // the ones that flag(), user(), search and the contact commands read, or a setting
                // would have no effect.
                me.flags.put("restrictionLoginByPasscode", MPUserRpc.UpdateRestrictionLoginByPasscodeConfigReq.parseFrom(in).getRestrictionLoginByPasscodeFlag());
                return ok();
            case (int) 2415919149L:
                me.flags.put("onlineStatus", MPUserRpc.UpdateOnlineStatusConfigReq.parseFrom(in).getOnlineStatusFlag());
                return ok();
            case (int) 2415919150L:
                me.flags.put("globalMute", MPUserRpc.UpdateGlobalMuteConfigReq.parseFrom(in).getGlobalMuteFlag());
                return ok();
            case (int) 2415919151L:
                me.flags.put("audioCallMute", MPUserRpc.UpdateAudioCallMuteConfigReq.parseFrom(in).getAudioCallMuteFlag());
                return ok();
            case (int) 2415919152L:
                me.flags.put("soundAlert", MPUserRpc.UpdateSoundAlertConfigReq.parseFrom(in).getSoundAlertFlag());
                return ok();
            case (int) 2415919153L:
                me.flags.put("vibrationAlert", MPUserRpc.UpdateVibrationAlertConfigReq.parseFrom(in).getVibrationAlertFlag());
                return ok();
            case (int) 2415919154L:
                me.flags.put("findMeByPhoneNumber", MPUserRpc.UpdateFindMeByPhoneNumberConfigReq.parseFrom(in).getFindMeByPhoneNumberFlag());
                return ok();
            case (int) 2415919155L:
                me.flags.put("addMeByGroup", MPUserRpc.UpdateAddMeByGroupFlagReq.parseFrom(in).getAddMeByGroupFlag());
                return ok();
            case (int) 2415919156L:
                me.flags.put("addMeByQrcode", MPUserRpc.UpdateAddMeByQrcodeFlagReq.parseFrom(in).getAddMeByQrcodeFlag());
                return ok();
            case (int) 2415919157L:
                me.flags.put("addMeByContactCard", MPUserRpc.UpdateAddMeByContactCardFlagReq.parseFrom(in).getAddMeByContactCardFlag());
                return ok();
            case (int) 2415919158L:
                me.gender = MPUserRpc.UpdateUserGenderReq.parseFrom(in).getGender();
                return ok();
            case (int) 2415919159L:
                return search(me, MPUserRpc.SearchUserReq.parseFrom(in));
            case (int) 2415919160L:
                me.flags.put("readReceipt", MPUserRpc.UpdateReadReceiptConfigReq.parseFrom(in).getReadReceiptFlag());
                return ok();
            case (int) 150995001L: {
                MPUserRpc.UserSelfDeleteReq req = MPUserRpc.UserSelfDeleteReq.parseFrom(in);
                // As with a password change, an account without a password can be deleted without
                // giving one.
                if (!me.passwordHash.isEmpty() && !me.passwordHash.equalsIgnoreCase(req.getPassword())) {
                    return fail(ErrorCode.ERR_PASSWORD_NOT_MATCH);
                }
                store.delete(me);
                return ok();
            }
            case (int) 150995002L:
                MPUserRpc.GetChatTokenReq.parseFrom(in);
                return bytes(MPUserRpc.GetChatTokenResp.newBuilder().setChatToken(store.newChatToken(me)).build());
            case (int) 2415919163L: {
                MPUserRpc.GetLostPasswordFriendListReq.parseFrom(in);
                MPUserRpc.GetLostPasswordFriendListResp.Builder resp = MPUserRpc.GetLostPasswordFriendListResp.newBuilder();
                // Every friend uid is listed, with no other field set.
                for (long uid : me.friends) {
                    resp.addApplicableFriend(MPUserRpc.GetLostPasswordFriendListResp.LostPasswordFriend.newBuilder().setUserId(uid));
                }
                return bytes(resp.build());
            }
            // ---- web log-in ----
            case (int) 2415919133L: {
                Store.WebLogin w = store.webLogin(MPUserRpc.ScanWebQrcodeReq.parseFrom(in).getQrcodeTokenString());
                // The state is tested and changed under the webLogins lock, so of two scans of one
                // waiting code only the first moves it to scanned; the second gets
                // ERR_QRCODE_TOKEN_EXPIRED.
                synchronized (store.webLogins) {
                    if (w == null || !w.state.equals("waiting")) {
                        return fail(ErrorCode.ERR_QRCODE_TOKEN_EXPIRED);
                    }
                    w.uid = me.uid;
                    w.state = "scanned";
                }
                // The expiration is the whole seconds left, so 90,500 ms before expiry gives 90.
                return bytes(MPUserRpc.ScanWebQrcodeResp.newBuilder().setWebTokenString(w.key).setDeviceBrand(w.deviceBrand)
                        .setExpirationtime((w.expires - System.currentTimeMillis()) / 1000).build());
            }
            case (int) 2415919140L: {
                Store.WebLogin w = store.webLogin(MPUserRpc.ClickOKReq.parseFrom(in).getWebTokenString());
                synchronized (store.webLogins) {
                    // Only the user who scanned the code may confirm it, and only while its state
                    // is scanned; the state then becomes logged in.
                    if (w == null || w.uid != me.uid || !w.state.equals("scanned")) {
                        return fail(ErrorCode.ERR_QRCODE_TOKEN_EXPIRED);
                    }
                    w.state = "logged in";
                }
                return ok();
            }
            case (int) 2415919161L:
                // the request carries no key: what this user scanned is cancelled
                MPUserRpc.CancelScanReq.parseFrom(in);
                store.moveWebLogins(me.uid, "scanned", "cancelled");
                return ok();
            case (int) 2415919162L:
                MPUserRpc.AppForceWebLogoutReq.parseFrom(in);
                // A forced log-out moves the web logins this user confirmed from logged in to
                // logged out.
                store.moveWebLogins(me.uid, "logged in", "logged out");
                return ok();
            // ---- contacts ----
            case (int) 2432696320L:
                return importContacts(me, MPContactRpc.ImportContactsReq.parseFrom(in));
            case (int) 2432696321L:
                return addFriend(me, MPContactRpc.AddFriendReq.parseFrom(in));
            case (int) 2432696322L: {
                MPContactRpc.GetConcatApplyReq req = MPContactRpc.GetConcatApplyReq.parseFrom(in);
                MPContactRpc.GetConcatApplyResp.Builder resp = MPContactRpc.GetConcatApplyResp.newBuilder();
                // Applies are read from the end of the list, where addFriend appends new ones.
                // rows defaults to 20, and a positive lastId returns only applies with a smaller
                // id. hasMore is set when a further matching apply exists after the page is full:
                // with ids 1 to 30 and rows 20, the first page gives 30 down to 11, and lastId 11
                // then gives 10 down to 1.
                int rows = req.getRows() > 0 ? req.getRows() : 20;
                synchronized (me.applies) {
                    for (int i = me.applies.size() - 1; i >= 0; i--) {
                        Store.Apply ap = me.applies.get(i);
                        if (req.getLastId() > 0 && ap.id >= req.getLastId()) {
                            continue;
                        }
                        if (resp.getConcatApplyListCount() == rows) {
                            resp.setHasMore(true);
                            break;
                        }
                        Store.Account from = store.users.get(ap.fromUid);
                        Store.Group g = ap.groupId == 0 ? null : store.groups.get(ap.groupId);
                        resp.addConcatApplyList(MPContactRpc.ConcatApply.newBuilder().setId(ap.id).setUserId(ap.fromUid).setType(1)
                                .setStatus(ap.status).setAddMeType(ap.addMeType).setApplyContent(ap.applyContent)
                                .setFriendNick(from == null ? "" : from.nickName).setFromUserName(from == null ? "" : from.userName)
                                .setSmallAvatarUrl(from == null ? "" : from.smallAvatarUrl).setGroupName(g == null ? "" : store.title(g)));
                    }
                }
                return bytes(resp.build());
            }
            case (int) 2432696323L: {
                MPContactRpc.OptConcatApplyReq req = MPContactRpc.OptConcatApplyReq.parseFrom(in);
                Store.Account from = store.users.get(req.getFriendId());
                if (from == null) {
                    return fail(ErrorCode.ERR_USER_NOT_EXIST);
                }
                boolean found = false;
                synchronized (me.applies) {
                    for (Store.Apply ap : me.applies) {
                        // Every pending apply from that user takes the status sent; when none is
                        // pending the command fails. Status 1 then makes the two users friends on
                        // both sides and notifies the one who asked.
                        if (ap.fromUid == from.uid && ap.status == 0) {
                            ap.status = req.getStatus();
                            found = true;
                        }
                    }
                }
                if (!found) {
                    return fail(ErrorCode.ERR_ARGUMENTS_INVALID);
                }
                if (req.getStatus() == 1) {
                    me.friends.add(from.uid);
                    from.friends.add(me.uid);
                    friendAccepted(from, me);
                }
                return bytes(MPContactRpc.OptConcatApplyResp.newBuilder().setUser(user(me, from)).build());
            }
            case (int) 2432696324L: {
                long friendId = MPContactRpc.DelConcatApplyReq.parseFrom(in).getFriendId();
                synchronized (me.applies) {
                    // Every apply from that user is removed, whatever its status.
                    me.applies.removeIf(ap -> ap.fromUid == friendId);
                }
                return ok();
            }
            case (int) 2432696325L:
                // Friendship is removed on both sides.
                for (long uid : MPContactRpc.DelContactsReq.parseFrom(in).getUidList()) {
                    me.friends.remove(uid);
                    Store.Account o = store.users.get(uid);
                    if (o != null) {
                        o.friends.remove(me.uid);
                    }
                }
                return ok();
            case (int) 2432696327L: {
                String code = MPContactRpc.ScanUserQrcodeReq.parseFrom(in).getQrcodeString();
                // Scanning one's own code always succeeds; another user who set addMeByQrcode to
                // false is refused with ERR_CONTACT_ADD_BY_QRCODE.
                for (Store.Account a : store.all()) {
                    if (a.qrcode.equals(code)) {
                        if (a.uid != me.uid && Boolean.FALSE.equals(a.flags.get("addMeByQrcode"))) {
                            return fail(ErrorCode.ERR_CONTACT_ADD_BY_QRCODE);
                        }
                        return bytes(MPContactRpc.ScanUserQrcodeResp.newBuilder().setUser(user(me, a)).build());
                    }
                }
                return fail(ErrorCode.ERR_QRCODE_NOT_EXIST);
            }
            case (int) 2432696326L: {
                MPContactRpc.BlockContactsReq req = MPContactRpc.BlockContactsReq.parseFrom(in);
                // Blocking only changes the caller's own blocks set; the voice-call start checks
                // the callee's set for the caller.
                if (req.getBlock()) {
                    me.blocks.addAll(req.getUidList());
                } else {
                    me.blocks.removeAll(req.getUidList());
                }
                return ok();
            }
            case (int) 2432696328L: {
                MPContactRpc.GetBlocksReq.parseFrom(in);
                MPContactRpc.GetBlocksResp.Builder resp = MPContactRpc.GetBlocksResp.newBuilder();
                for (long uid : me.blocks) {
                    Store.Account a = store.users.get(uid);
                    if (a != null) {
                        resp.addUser(user(me, a));
                    }
                }
                return bytes(resp.build());
            }
            case (int) 2432696329L: {
                MPContactRpc.UpdateContactAliasReq req = MPContactRpc.UpdateContactAliasReq.parseFrom(in);
                // The whole alias entry is replaced: alias, description, then the phone numbers,
                // the layout that user() reads.
                List<String> alias = new ArrayList<>();
                alias.add(req.getDestAlias());
                alias.add(req.getAliasDesp());
                alias.addAll(req.getAliasMobileList());
                me.aliases.put(req.getDestId(), alias.toArray(new String[0]));
                return ok();
            }
            // ---- groups ----
            case (int) 2449473536L:
                return createGroup(me, MPGroupChatRpc.CreateGroupChatDialogReq.parseFrom(in));
            case (int) 2449473537L:
                return addMembers(me, MPGroupChatRpc.AddGroupChatUserNewReq.parseFrom(in));
            case (int) 2449473538L: {
                MPGroupChatRpc.EditGroupTitleReq req = MPGroupChatRpc.EditGroupTitleReq.parseFrom(in);
                // Any member may rename the group, and the logo change below has the same rule,
                // while the notice, approval, bans, removals and the other group settings need the
                // owner or an admin.
                Store.Group g = memberOf(me, req.getGroupId());
                g.title = req.getTitle();
                return ok();
            }
            case (int) 2449473539L: {
                MPGroupChatRpc.EditGroupNoticeReq req = MPGroupChatRpc.EditGroupNoticeReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                g.notice = req.getNotice();
                g.noticePostUin = me.uid;
                g.noticePostTime = System.currentTimeMillis();
                return bytes(MPGroupChatRpc.EditGroupNoticeResp.newBuilder().setAnnouncementPostTime(g.noticePostTime).build());
            }
            case (int) 2449473540L:
            case (int) 2449473541L: {
                // One case serves both adding and removing admins, told apart by command id; the
                // request is parsed once for each field.
                boolean add = commandId == 2449473540L;
                long groupId = add ? MPGroupChatRpc.AddGroupChatAdminReq.parseFrom(in).getGroupId()
                        : MPGroupChatRpc.DeleteGroupChatAdminReq.parseFrom(in).getGroupId();
                List<Long> uids = add ? MPGroupChatRpc.AddGroupChatAdminReq.parseFrom(in).getMemberUidList()
                        : MPGroupChatRpc.DeleteGroupChatAdminReq.parseFrom(in).getMemberUidList();
                Store.Group g = store.groups.get(groupId);
                // Only the owner may change admins; the reply carries the same code as a Refused,
                // with its own message.
                if (g == null || g.ownerId != me.uid) {
                    return status(ERR_DENY, "only the owner");
                }
                synchronized (g) {
                    for (long uid : uids) {
                        // Only current members become admins, while removal accepts any uid.
                        if (add && g.members.containsKey(uid)) {
                            g.admins.add(uid);
                        } else if (!add) {
                            g.admins.remove(uid);
                        }
                    }
                }
                return ok();
            }
            case (int) 2449473544L:
            case (int) 2449473545L: {
                // Joining works by QR code or by invitation link, and the inviter must still be a
                // member.
                boolean qr = commandId == 2449473544L;
                long groupId = qr ? MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewReq.parseFrom(in).getGroupId()
                        : MPGroupChatRpc.JoinGroupChatByInvitationLinkNewReq.parseFrom(in).getGroupId();
                long from = qr ? MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewReq.parseFrom(in).getInvitedFromUid()
                        : MPGroupChatRpc.JoinGroupChatByInvitationLinkNewReq.parseFrom(in).getInvitedFromUid();
                Store.Group g = store.groups.get(groupId);
                if (g == null) {
                    return status(ERR_ARGUMENTS, "no such group");
                }
                if (!store.memberIds(g).contains(from)) {
                    return fail(ErrorCode.ERR_INVITER_HAS_QUIT_GROUP);
                }
                boolean waits = join(g, me.uid, from);
                // With approval on and an inviter who is neither owner nor admin, join queues an
                // invite instead of adding. The QR route then fails with ERR_GROUPCHAT_AUTH_OPEN,
                // while the link route answers with groupAuthFlag true to show that the join
                // waits.
                if (qr && waits) {
                    return fail(ErrorCode.ERR_GROUPCHAT_AUTH_OPEN);
                }
                int total = store.memberIds(g).size();
                return qr ? bytes(MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewResp.newBuilder().setGroupId(g.groupId)
                        .setGroupTitle(store.title(g)).setSmallAvatarUrl(g.smallAvatarUrl).setTotalMemberNumber(total)
                        .setGroupAuthFlag(g.authFlag).build())
                        : bytes(MPGroupChatRpc.JoinGroupChatByInvitationLinkNewResp.newBuilder().setGroupId(g.groupId)
                        .setGroupTitle(store.title(g)).setTotalMemberNumber(total).setGroupAuthFlag(waits).build());
            }
            case (int) 2449473546L: {
                MPGroupChatRpc.UpdateGroupAuthFlagReq req = MPGroupChatRpc.UpdateGroupAuthFlagReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                g.authFlag = req.getGroupAuthFlag();
                return ok();
            }
            case (int) 2449473547L: {
                MPGroupChatRpc.GetGroupInvitationListReq req = MPGroupChatRpc.GetGroupInvitationListReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                MPGroupChatRpc.GetGroupInvitationListResp.Builder resp = MPGroupChatRpc.GetGroupInvitationListResp.newBuilder();
                synchronized (g) {
                    for (Store.Invite inv : g.invites) {
                        Store.Account a = store.users.get(inv.uid);
                        Store.Account ref = store.users.get(inv.referenceUid);
                        resp.addGroupInvite(MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite.newBuilder()
                                .setInvitationId(inv.id).setMemberUid(inv.uid).setAgreedFlag(inv.agreed)
                                .setMemberNickName(a == null ? "" : a.nickName).setMemberSmallAvatarUrl(a == null ? "" : a.smallAvatarUrl)
                                .setReferenceNickName(ref == null ? "" : ref.nickName));
                    }
                }
                return bytes(resp.build());
            }
            case (int) 2449473548L: {
                MPGroupChatRpc.AgreeJoinGroupChatReq req = MPGroupChatRpc.AgreeJoinGroupChatReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                Store.Invite found = null;
                synchronized (g) {
                    for (Store.Invite inv : g.invites) {
                        // An invitation can be agreed once, since agreed ones are skipped; the
                        // member is added after the group lock is released, with the inviter as
                        // reference.
                        if (inv.id == req.getInvitationId() && !inv.agreed) {
                            inv.agreed = true;
                            found = inv;
                        }
                    }
                }
                if (found == null) {
                    return status(ERR_ARGUMENTS, "no such invitation");
                }
                // addMember records the inviter as the new member's reference, the same call that
                // join makes when no approval is needed.
                store.addMember(g, found.uid, found.referenceUid);
                return ok();
            }
            case (int) 2449473550L: {
                MPGroupChatRpc.VerifyGroupChatInvitationLinkNewReq req = MPGroupChatRpc.VerifyGroupChatInvitationLinkNewReq.parseFrom(in);
                Store.Group g = store.groups.get(req.getGroupId());
                if (g == null) {
                    return status(ERR_ARGUMENTS, "no such group");
                }
                List<Long> members = store.memberIds(g);
                if (!members.contains(req.getAuthorId())) {
                    return fail(ErrorCode.ERR_INVITER_HAS_QUIT_GROUP);
                }
                // authorFlag is true when the caller made the link, joinFlag when the caller is
                // already a member, and paramString is sent back as it came.
                return bytes(MPGroupChatRpc.VerifyGroupChatInvitationLinkNewResp.newBuilder()
                        .setAuthorFlag(req.getAuthorId() == me.uid).setGroupAuthFlag(g.authFlag)
                        .setJoinFlag(members.contains(me.uid)).setParamString(req.getParamString()).build());
            }
            case (int) 2449473551L: {
                String code = MPGroupChatRpc.ScanGroupQrcodeNewReq.parseFrom(in).getQrcodeString();
                // Each group keeps one QR code for each member who opened its detail, so the
                // scanned code names both the group and the member who shared it. The first group
                // holding the code answers.
                for (Store.Group g : store.groups.values()) {
                    Long from = null;
                    synchronized (g) {
                        for (Map.Entry<Long, String> e : g.qrcodes.entrySet()) {
                            if (e.getValue().equals(code)) {
                                from = e.getKey();
                            }
                        }
                    }
                    if (from == null) {
                        continue;
                    }
                    List<Long> members = store.memberIds(g);
                    if (!members.contains(from)) {
                        return fail(ErrorCode.ERR_INVITER_HAS_QUIT_GROUP);
                    }
                    Store.Account inviter = store.users.get(from);
                    MPGroupChatRpc.ScanGroupQrcodeNewResp.Builder resp = MPGroupChatRpc.ScanGroupQrcodeNewResp.newBuilder()
                            .setGroupId(g.groupId).setGroupTitle(store.title(g)).setTotalMemberNumber(members.size())
                            .setInvitedFromUid(from).setInvitedFromNickName(inviter == null ? "" : inviter.nickName)
                            .setJoinFlag(members.contains(me.uid));
                    // At most nine member avatars are returned, in memberIds order; members
                    // without an account are skipped.
                    for (long uid : members) {
                        Store.Account a = store.users.get(uid);
                        if (a != null && resp.getGroupMemberSmallAvatarUrlCount() < 9) {
                            resp.addGroupMemberSmallAvatarUrl(a.smallAvatarUrl);
                        }
                    }
                    return bytes(resp.build());
                }
                return fail(ErrorCode.ERR_QRCODE_NOT_EXIST);
            }
            case (int) 2449473552L:
                return groupDetail(me, MPGroupChatRpc.GetGroupChatDialogDetailNewReq.parseFrom(in).getGroupId());
            case (int) 2449473556L: {
                MPGroupChatRpc.ForbidReadGroupMemberDetailReq req = MPGroupChatRpc.ForbidReadGroupMemberDetailReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                g.forbidVisitMember = req.getFlag();
                return ok();
            }
            case (int) 2449473557L: {
                MPGroupChatRpc.UpdateGroupLogoReq req = MPGroupChatRpc.UpdateGroupLogoReq.parseFrom(in);
                Store.Group g = memberOf(me, req.getGroupId());
                g.smallAvatarUrl = req.getSmallGroupLogo();
                g.originalAvatarUrl = req.getBigGroupLogo();
                return ok();
            }
            case (int) 2449473560L: {
                MPGroupChatRpc.GroupMemberBanTalkReq req = MPGroupChatRpc.GroupMemberBanTalkReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                synchronized (g) {
                    if (req.getBan()) {
                        g.banned.addAll(req.getMemberIdList());
                    } else {
                        g.banned.removeAll(req.getMemberIdList());
                    }
                }
                return ok();
            }
            case (int) 2449473562L: {
                MPGroupChatRpc.DeleteGroupChatUserReq req = MPGroupChatRpc.DeleteGroupChatUserReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                synchronized (g) {
                    for (long uid : req.getMemberUidList()) {
                        // The owner is never removed. The owner may remove admins, while an admin
                        // removes only members who aren't admins, and anyone removed also loses
                        // admin rights.
                        if (uid != g.ownerId && (g.ownerId == me.uid || !g.admins.contains(uid))) {
                            g.members.remove(uid);
                            g.admins.remove(uid);
                        }
                    }
                }
                return bytes(MPGroupChatRpc.DeleteGroupChatUserResp.newBuilder().setGroupTitle(store.title(g)).build());
            }
            case (int) 2449473563L:
            case (int) 2449473564L: {
                boolean save = commandId == 2449473563L;
                long groupId = save ? MPGroupChatRpc.SaveGroupChatToContactReq.parseFrom(in).getGroupId()
                        : MPGroupChatRpc.DeleteGroupContactReq.parseFrom(in).getGroupId();
                // Saving a group needs membership, checked by memberOf; removing a group from the
                // saved list doesn't.
                if (save) {
                    memberOf(me, groupId);
                    me.savedGroups.add(groupId);
                } else {
                    me.savedGroups.remove(groupId);
                }
                return ok();
            }
            case (int) 2449473565L: {
                long groupId = MPGroupChatRpc.DeleteAndLeaveGroupChatDialogReq.parseFrom(in).getGroupId();
                Store.Group g = memberOf(me, groupId);
                synchronized (g) {
                    g.members.remove(me.uid);
                    g.admins.remove(me.uid);
                    // When the owner leaves and members remain, ownership passes to the first
                    // admin, or to the first member in the map's order when there are no admins; a
                    // group left empty keeps its old ownerId.
                    if (g.ownerId == me.uid && !g.members.isEmpty()) {
                        g.ownerId = g.admins.isEmpty() ? g.members.keySet().iterator().next() : g.admins.iterator().next();
                    }
                }
                me.savedGroups.remove(groupId);
                me.dialogs.remove(groupId);
                return ok();
            }
            case (int) 2449473566L: {
                MPGroupChatRpc.GetGroupContactListReq req = MPGroupChatRpc.GetGroupContactListReq.parseFrom(in);
                MPGroupChatRpc.GetGroupContactListResp.Builder resp = MPGroupChatRpc.GetGroupContactListResp.newBuilder();
                // pageNo counts from 1, and pageSize 0 means no paging. The skip counts only saved
                // groups that still exist and still have the caller as a member; pageSize 10 with
                // pageNo 3 skips the first 20 such groups.
                int size = req.getPageSize() > 0 ? req.getPageSize() : Integer.MAX_VALUE;
                int skip = req.getPageNo() > 1 && size != Integer.MAX_VALUE ? (req.getPageNo() - 1) * size : 0;
                for (long groupId : me.savedGroups) {
                    Store.Group g = store.groups.get(groupId);
                    if (g == null || !store.memberIds(g).contains(me.uid) || skip-- > 0) {
                        continue;
                    }
                    // The size is tested before the next group is added, so a page never holds
                    // more than pageSize groups.
                    if (resp.getGroupContactCount() == size) {
                        break;
                    }
                    List<Long> members = store.memberIds(g);
                    MPGroupChatRpc.GroupContact.Builder c = MPGroupChatRpc.GroupContact.newBuilder().setGroupId(groupId)
                            .setGroupTitle(store.title(g)).setTotalMemberNumber(members.size());
                    for (long uid : members) {
                        Store.Account a = store.users.get(uid);
                        if (a != null && c.getGroupMemberSmallAvatarUrlCount() < 9) {
                            c.addGroupMemberSmallAvatarUrl(a.smallAvatarUrl);
                        }
                    }
                    resp.addGroupContact(c);
                }
                return bytes(resp.build());
            }
            case (int) 2449473568L: {
                MPGroupChatRpc.UpdateGroupAppShowReq req = MPGroupChatRpc.UpdateGroupAppShowReq.parseFrom(in);
                Store.Group g = managed(me, req.getGroupId());
                g.appShow = req.getShow();
                return ok();
            }
            // ---- voice calls: the channel that both ends join in the call SDK ----
            case (int) 2483027968L: {
                MPPrivateChatRpc.StartPrivateAudioCallReq req = MPPrivateChatRpc.StartPrivateAudioCallReq.parseFrom(in);
                Store.Account dest = store.users.get(req.getDestId());
                if (dest == null) {
                    return fail(ErrorCode.ERR_USER_NOT_EXIST);
                }
                // A callee who has blocked the caller refuses the call with
                // ERR_PRIVATECHAT_VOICE_PREVENT.
                if (dest.blocks.contains(me.uid)) {
                    return fail(ErrorCode.ERR_PRIVATECHAT_VOICE_PREVENT);
                }
                // The channel name joins the two uids in ascending order and the current time, so
                // a call between 5 and 9 is named call-5-9- followed by the milliseconds, whoever
                // calls. The channel key and the encryption key are random 32-character texts.
                MPPrivateChatRpc.StartPrivateAudioCallResp resp = MPPrivateChatRpc.StartPrivateAudioCallResp.newBuilder()
                        .setChannelName("call-" + Math.min(me.uid, dest.uid) + "-" + Math.max(me.uid, dest.uid) + "-" + System.currentTimeMillis())
                        .setChannelKey(ServerKeys.randomText(32)).setEncryKey(ServerKeys.randomText(32)).build();
                Store.Call call = new Store.Call();
                call.callerId = me.uid;
                call.calleeId = dest.uid;
                // The call is recorded under its channel name, where channelUsers and callNotice
                // find it.
                store.calls.put(resp.getChannelName(), call);
                // the callee's StartPrivateAudioCallNotification (org.lanvizo.xlnet.XLNotificationObject)
                String json = JSON.toJSONString(Store.map("destId", me.uid, "srcId", me.uid, "audioStatus", 1,
                        "channelKey", resp.getChannelKey(), "channelName", resp.getChannelName(), "encryKey", resp.getEncryKey(),
                        "destName", me.nickName, "smallAvatarUrl", me.smallAvatarUrl, "originalAvatarUrl", me.originalAvatarUrl,
                        "startPrivateAudioCallTime", System.currentTimeMillis()));
                // The callee's notice is delivered before the caller receives its reply; both
                // destId and srcId in it carry the caller's uid.
                store.deliver(dest.uid, me.uid, store.notification(me.uid, dest.uid, 0x60010004, json));
                return bytes(resp);
            }
            case (int) 2483027969L: {
                MPPrivateChatRpc.AnswerPrivateAudioCallReq req = MPPrivateChatRpc.AnswerPrivateAudioCallReq.parseFrom(in);
                return callNotice(me, req.getChannelKey(), req.getChannelName(), 0x60010005);
            }
            case (int) 2483027970L: {
                MPPrivateChatRpc.RejectPrivateAudioCallReq req = MPPrivateChatRpc.RejectPrivateAudioCallReq.parseFrom(in);
                return callNotice(me, req.getChannelKey(), req.getChannelName(), 0x60010006);
            }
            case (int) 2483027971L: {
                MPPrivateChatRpc.CancelPrivateAudioCallReq req = MPPrivateChatRpc.CancelPrivateAudioCallReq.parseFrom(in);
                return callNotice(me, req.getChannelKey(), req.getChannelName(), 0x60010007);
            }
            case (int) 2483027972L: {
                MPPrivateChatRpc.EndPrivateAudioCallReq req = MPPrivateChatRpc.EndPrivateAudioCallReq.parseFrom(in);
                return callNotice(me, req.getChannelKey(), req.getChannelName(), 0x60010008);
            }
            case (int) 2483027974L: {
                MPPrivateChatRpc.TimeOutPrivateAudioCallReq req = MPPrivateChatRpc.TimeOutPrivateAudioCallReq.parseFrom(in);
                return callNotice(me, req.getChannelKey(), req.getChannelName(), 0x60010009);
            }
            default:
                return null;
        }
    }

    /**
     * What one side of a call did (the constructor of its notice: 0x60010005 answer, 6 reject, 7 cancel,
     * 8 end, 9 time-out), delivered to the other side; an answer puts the callee in the channel, the
     * others end the call.
     */
    private byte[] callNotice(Store.Account me, String channelKey, String channelName, int constructor) {
        Store.Call call = store.calls.get(channelName);
        // Only the two parties of a recorded call may act on it. The channel key isn't checked,
        // only passed on to the other side.
        if (call == null || (me.uid != call.callerId && me.uid != call.calleeId)) {
            return fail(ErrorCode.ERR_ARGUMENTS_INVALID);
        }
        // Every notice except an answer sets over, and nothing clears it, so an answer after a
        // reject still leaves channelUsers at 0.
        if (constructor == 0x60010005) {
            call.answered = true;
        } else {
            call.over = true;
        }
        long other = me.uid == call.callerId ? call.calleeId : call.callerId;
        String json = JSON.toJSONString(Store.map("destId", me.uid, "channelKey", channelKey, "channelName", channelName));
        store.deliver(other, me.uid, store.notification(me.uid, other, constructor, json));
        return ok();
    }

    private byte[] search(Store.Account me, MPUserRpc.SearchUserReq req) {
        // The query is trimmed and lower-cased, and an empty query returns no users.
        String q = req.getQuery().trim().toLowerCase();
        MPUserRpc.SearchUserResp.Builder resp = MPUserRpc.SearchUserResp.newBuilder();
        if (q.isEmpty()) {
            return bytes(resp.build());
        }
        // The page size defaults to 20 and pageNo counts from 1; the skip is decremented only for
        // matching accounts, so pageNo 2 skips the first 20 matches.
        int size = req.getPageSize() > 0 ? req.getPageSize() : 20;
        int skip = req.getPageNo() > 1 ? (req.getPageNo() - 1) * size : 0;
        for (Store.Account a : store.all()) {
            // A phone match takes the bare number, or calling code and number with + removed on
            // both sides: query 15550100 matches langCode +1 with phone 5550100. Other users are
            // found by phone only if they haven't set findMeByPhoneNumber to false.
            boolean byPhone = !a.phone.isEmpty() && (a.phone.equals(q) || (a.langCode + a.phone).replace("+", "").equals(q.replace("+", "")))
                    && (a.uid == me.uid || !Boolean.FALSE.equals(a.flags.get("findMeByPhoneNumber")));
            // A name match is a substring of the nickname, or an exact user name, uid or email.
            boolean byName = a.nickName.toLowerCase().contains(q) || a.userName.toLowerCase().equals(q)
                    || String.valueOf(a.uid).equals(q) || a.email.equalsIgnoreCase(q);
            if ((byPhone || byName) && skip-- <= 0) {
                resp.addUsers(user(me, a));
                if (resp.getUsersCount() == size) {
                    break;
                }
            }
        }
        return bytes(resp.build());
    }

    private byte[] importContacts(Store.Account me, MPContactRpc.ImportContactsReq req) {
        MPContactRpc.ImportContactsResp.Builder resp = MPContactRpc.ImportContactsResp.newBuilder();
        List<Long> seen = new ArrayList<>();
        // All current friends come first, without a phone-book number.
        for (long uid : me.friends) {
            Store.Account a = store.users.get(uid);
            if (a != null) {
                resp.addUser(user(me, a));
                seen.add(uid);
            }
        }
        for (String tel : req.getTelephoneList()) {
            // Each phone-book entry is reduced to its digits, so "+1 (555) 0100" becomes 15550100,
            // and is matched against the bare number or the calling code and number. An account
            // already listed, as a friend or an earlier match, is not added again, and users who
            // set findMeByPhoneNumber to false are skipped.
            String digits = tel.replaceAll("[^0-9]", "");
            for (Store.Account a : store.all()) {
                if (a.uid == me.uid || seen.contains(a.uid) || a.phone.isEmpty()
                        || Boolean.FALSE.equals(a.flags.get("findMeByPhoneNumber"))) {
                    continue;
                }
                if (digits.equals(a.phone) || digits.equals(a.langCode.replace("+", "") + a.phone)) {
                    resp.addUser(user(me, a).toBuilder().setNumberInPhoneBook(tel));
                    seen.add(a.uid);
                }
            }
        }
        return bytes(resp.build());
    }

    private byte[] addFriend(Store.Account me, MPContactRpc.AddFriendReq req) {
        Store.Account dest = store.users.get(req.getUid());
        // Adding oneself and adding an unknown uid fail with the same code.
        if (dest == null || dest.uid == me.uid) {
            return fail(ErrorCode.ERR_USER_NOT_EXIST);
        }
        // A request that comes through a group or a shared contact card is refused when the user
        // turned that route off; a flag never set allows it.
        if (req.getGroupId() != 0 && Boolean.FALSE.equals(dest.flags.get("addMeByGroup"))) {
            return fail(ErrorCode.ERR_CONTACT_ADD_BY_GROUP);
        }
        if (req.getShareUid() != 0 && Boolean.FALSE.equals(dest.flags.get("addMeByContactCard"))) {
            return fail(ErrorCode.ERR_CONTACT_ADD_BY_CONTACT_CARD);
        }
        // A remark becomes the caller's alias for the user and replaces any alias and phone
        // numbers stored before.
        if (!req.getRemark().isEmpty()) {
            me.aliases.put(dest.uid, new String[]{req.getRemark(), ""});
        }
        boolean theyAsked = false;
        // If the user already asked the caller, that pending apply is accepted and both become
        // friends at once, with the acceptance notice sent to the user. If the user still has the
        // caller as a friend, the friendship is made two-sided again without a notice.
        synchronized (me.applies) {
            for (Store.Apply ap : me.applies) {
                if (ap.fromUid == dest.uid && ap.status == 0) {
                    ap.status = 1;
                    theyAsked = true;
                }
            }
        }
        if (theyAsked || dest.friends.contains(me.uid)) {
            me.friends.add(dest.uid);
            dest.friends.add(me.uid);
            if (theyAsked) {
                friendAccepted(dest, me);
            }
        } else {
            Store.Apply ap = new Store.Apply();
            ap.id = store.newApplyId();
            ap.fromUid = me.uid;
            ap.addMeType = req.getAddMeType();
            ap.applyContent = req.getApplyContent();
            ap.groupId = req.getGroupId();
            synchronized (dest.applies) {
                // Otherwise the new apply replaces any pending one from the caller, so repeated
                // requests leave a single pending apply, at the end of the list where the apply
                // listing starts.
                dest.applies.removeIf(old -> old.fromUid == me.uid && old.status == 0);
                dest.applies.add(ap);
            }
        }
        return bytes(MPContactRpc.AddFriendResp.newBuilder().setUser(user(me, dest)).build());
    }

    /**
     * Tells the user who asked that the friend took the request (AddFriendV2Notification, template
     * 70010009, which the app turns into a new contact), with the friend's profile as the asker sees it.
     */
    private void friendAccepted(Store.Account asker, Store.Account friend) {
        // The profile is built as the asker sees it, so alias, phone and contactStatus follow the
        // asker's view; userInfo is JSON text nested as a string inside the JSON payload.
        MPRpcStructure.User u = user(asker, friend);
        String userInfo = JSON.toJSONString(Store.map("uid", u.getUid(), "nickName", u.getNickName(), "phone", u.getPhone(),
                "langCode", u.getLangCode(), "smallAvatarUrl", u.getSmallAvatarUrl(), "originalAvatarUrl", u.getOriginalAvatarUrl(),
                "userName", u.getUserName(), "qrcodeString", u.getQrcodeString(), "gender", u.getGender(),
                "alias", u.getAlias(), "contactStatus", u.getContactStatus()));
        store.deliver(asker.uid, friend.uid, store.notification(friend.uid, asker.uid, 0x70020012,
                JSON.toJSONString(Store.map("userId", friend.uid, "templateId", 70010009, "userInfo", userInfo))));
    }

    /** A command turned down with a permission-denied reply: the caller is not what the group asks. */
    private static final class Refused extends Exception {
        final byte[] reply;

        Refused(String message) {
            // Suppression and the stack trace are turned off: the exception only carries a reply,
            // so filling in a stack trace would be wasted work.
            super(message, null, false, false);
            // The reply bytes are built when the exception is made: ERR_DENY with this message.
            this.reply = status(ERR_DENY, message);
        }
    }

    /** The group when me is one of its members; else the command is refused. */
    private Store.Group memberOf(Store.Account me, long groupId) throws Refused {
        Store.Group g = store.groups.get(groupId);
        if (g != null && store.memberIds(g).contains(me.uid)) {
            return g;
        }
        throw new Refused("not a member");
    }

    /** The group when me owns or administers it; else the command is refused. */
    private Store.Group managed(Store.Account me, long groupId) throws Refused {
        Store.Group g = store.groups.get(groupId);
        if (g != null && (g.ownerId == me.uid || g.admins.contains(me.uid))) {
            return g;
        }
        throw new Refused("only the owner or an admin");
    }

    /** Joins at once, or waits for an admin when the group asks for approval; true when it waits. */
    private boolean join(Store.Group g, long uid, long referenceUid) {
        // Approval is needed only when authFlag is set and the inviter is neither owner nor admin,
        // so an admin's invitation adds the member at once. Invite ids come from the same counter
        // as friend applies.
        if (g.authFlag && referenceUid != g.ownerId && !g.admins.contains(referenceUid)) {
            Store.Invite inv = new Store.Invite();
            inv.id = store.newApplyId();
            inv.uid = uid;
            inv.referenceUid = referenceUid;
            synchronized (g) {
                g.invites.add(inv);
            }
            return true;
        }
        store.addMember(g, uid, referenceUid);
        return false;
    }

    private byte[] createGroup(Store.Account me, MPGroupChatRpc.CreateGroupChatDialogReq req) {
        // The group is created first, so it exists even when every requested member fails. Unknown
        // users, and users who turned addMeByGroup off and don't have the creator as a friend, go
        // into failMembers instead of being added, with the creator as reference for the rest.
        Store.Group g = store.newGroup(me);
        MPGroupChatRpc.CreateGroupChatDialogResp.Builder resp = MPGroupChatRpc.CreateGroupChatDialogResp.newBuilder();
        for (long uid : req.getMemberUidList()) {
            Store.Account a = store.users.get(uid);
            if (a == null || (Boolean.FALSE.equals(a.flags.get("addMeByGroup")) && !a.friends.contains(me.uid))) {
                resp.addFailMembers(MPGroupChatRpc.GroupMember.newBuilder().setMemberUid(uid)
                        .setMemberName(a == null ? "" : a.nickName));
                continue;
            }
            store.addMember(g, uid, me.uid);
        }
        return bytes(resp.setGroupId(g.groupId).setGroupTitle(store.title(g)).build());
    }

    private byte[] addMembers(Store.Account me, MPGroupChatRpc.AddGroupChatUserNewReq req) throws Refused {
        Store.Group g = memberOf(me, req.getGroupId());
        MPGroupChatRpc.AddGroupChatUserNewResp.Builder resp = MPGroupChatRpc.AddGroupChatUserNewResp.newBuilder();
        for (long uid : req.getMemberUidList()) {
            Store.Account a = store.users.get(uid);
            if (a == null || (Boolean.FALSE.equals(a.flags.get("addMeByGroup")) && !a.friends.contains(me.uid))) {
                resp.addFailMembers(MPGroupChatRpc.GroupMember.newBuilder().setMemberUid(uid)
                        .setMemberName(a == null ? "" : a.nickName));
                continue;
            }
            // join may queue the user for approval instead of adding them; only users who are
            // members afterwards are listed, so a queued user appears in neither list.
            join(g, uid, me.uid);
            if (store.memberIds(g).contains(uid)) {
                resp.addGroupMember(member(g, g.members.get(uid)));
            }
        }
        return bytes(resp.setGroupTitle(store.title(g)).setGroupAuthFlag(g.authFlag).build());
    }

    private MPGroupChatRpc.GroupMember member(Store.Group g, Store.Member m) {
        // Admin, owner and ban flags are read from the group at call time; an unknown account
        // gives an empty name, avatar and user name.
        Store.Account a = store.users.get(m.uid);
        return MPGroupChatRpc.GroupMember.newBuilder().setMemberUid(m.uid).setMemberName(a == null ? "" : a.nickName)
                .setMemberAlias(m.alias).setMemberSmallAvatarUrl(a == null ? "" : a.smallAvatarUrl)
                .setReferenceUid(m.referenceUid).setJoinTime(m.joinTime).setAdmin(g.admins.contains(m.uid))
                .setUserName(a == null ? "" : a.userName).setOwner(g.ownerId == m.uid).setBanTalk(g.banned.contains(m.uid)).build();
    }

    private byte[] groupDetail(Store.Account me, long groupId) {
        Store.Group g = store.groups.get(groupId);
        if (g == null) {
            return status(ERR_ARGUMENTS, "no such group");
        }
        MPGroupChatRpc.GetGroupChatDialogDetailNewResp.Builder resp = MPGroupChatRpc.GetGroupChatDialogDetailNewResp.newBuilder()
                .setGroupTitle(store.title(g)).setSmallAvatarUrl(g.smallAvatarUrl).setOriginalAvatarUrl(g.originalAvatarUrl)
                .setNotice(g.notice).setNoticePostUin(g.noticePostUin).setNoticePostTime(g.noticePostTime)
                .setOwnerId(g.ownerId).setGroupAuthFlag(g.authFlag).setGroupContactFlag(me.savedGroups.contains(groupId))
                .setForbidVisitGroupMember(g.forbidVisitMember);
        // Admins, members and the QR code are read under the group lock, the lock the member and
        // admin changes in signedIn take.
        synchronized (g) {
            resp.addAllAdminIdList(g.admins).setTotalMemberNumber(g.members.size());
            for (Store.Member m : g.members.values()) {
                resp.addMembers(member(g, m));
            }
            if (g.members.containsKey(me.uid)) {
                // A member's own QR code for the group is made on the first request as "$g" and 12
                // random characters and then kept, so later calls, and scans of the code, see the
                // same value.
                resp.setQrcodeString(server.baseUrl() + "g/" + g.qrcodes.computeIfAbsent(me.uid, uid -> "$g" + ServerKeys.randomText(12)));
            }
        }
        return bytes(resp.build());
    }
}
