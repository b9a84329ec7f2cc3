/*
 * Runs token sign-in and handles its result through a single process-wide instance. loginByToken
 * either restores a saved login locally or sends an encrypted AuthSignIn2Token request.
 * authCallback handles a server response: it stores session data and promotes the pending token,
 * or it reports token expiry and disconnects. Both success paths set the connection flag, publish
 * CONNECTED and submit background fetch tasks. Other connection-status events are published only
 * while that flag is set.
 */
package com.teldetix.aclib.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.interfaces.AbstractLayer;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.trans.TransExecutor;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.conversation.ConversationHandler;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.teldetix.aclib.trans.message.MessageHandler;

import app.chat.DbErrorCallbackHolder;
import app.chat.JsonWriterKt;
import app.chat.NativeLibChecker;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class AuthModel extends AbstractLayer {
    private static final String TAG = "AuthModel";

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialized, which getInstance
     * triggers. The private constructor keeps other classes from creating more instances.
     */
    public static class Holder{

        static final AuthModel INSTANCE  = new AuthModel();

    }

    private AuthModel(){

    }

    public static AuthModel getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Success requires a non-null response with error code 0. Exceptions from the
     * user-configuration and distribution updates are only logged. The token swap, connection
     * flag, CONNECTED event and both fetch tasks still run after such a failure.
     */
    public void authCallback(ACLoginRpc.AuthSignIn2TokenResp resp) {
        if (resp != null && resp.getErrorCode() == 0) {
            ACNettyEndpoint.getInstance().setDeviceId(resp.getDeviceId());
            ACNettyEndpoint.getInstance().setSessionId(resp.getSessionId());

            ACRpcStructure.User user = resp.getUser();
            try {
                ACUserConfigurationCenter.getInstance().loginSuccessful(user);
                ACDistributionCenter.getInstance().cleanUp();
            } catch (Exception e) {
                ACLogUtil.e2f(TAG, e.getMessage());
            }
            // Promotes the pending token to the current one. loginByToken later compares these two
            // tokens to decide whether a local restore is possible.
            ACNettyEndpoint.getInstance().setToken(ACNettyEndpoint.getInstance().getNewToken());


            ACNettyEndpoint.getInstance().setConnectionExist(true);

            user.getUid();
            ACCallBack callBack = DbErrorCallbackHolder.Holder.INSTANCE.callback;
            if (null != callBack) {
                callBack.onSuccess();
            }
            SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);

            TransExecutor transExecutor = TransExecutor.Holder.INSTANCE;
            HashMap map = new HashMap<>();
            map.put("method", "getNewSettingDialogList");
            // Both fetches run on the shared executor, so this method returns without waiting for
            // them.
            transExecutor.executor.submit(ConversationHandler.getInstance().task(map));
            HashMap messageMap = new HashMap<>();
            messageMap.put("method", "firstToGetNewMessage");
            transExecutor.executor.submit(MessageHandler.getInstance().task(messageMap));
        } else {
            // Any other outcome, including a null response, defaults to CONNECTING. Only an
            // invalid or expired token switches it to TOKEN_EXPIRED and forces a disconnect. The
            // error callback with 108 fires only while the connection flag is unset, for example
            // on a first sign-in with a stale token.
            SDKListener.ConnectionStatusListener.ConnectionStatus connectionStatus = SDKListener.ConnectionStatusListener.ConnectionStatus.CONNECTING;
            if (resp!=null&&(resp.getErrorCode() == ACErrorCode.INVALID_TOKEN.getErrorCode() || resp.getErrorCode() == ACErrorCode.TOKEN_EXPIRED.getErrorCode())) {
                connectionStatus = SDKListener.ConnectionStatusListener.ConnectionStatus.TOKEN_EXPIRED;
                if(!ACNettyEndpoint.getInstance().isConnectionExist()) {
                    ACCallBack callBack = DbErrorCallbackHolder.Holder.INSTANCE.callback;
                    if (null != callBack) {
                        callBack.onError(108, "Token expired");
                    }
                }
                ACClient.getInstance().disconnect(false);
            }
            // Listeners hear about a failed sign-in only if the connection flag is set when this
            // check runs.
            if(ACNettyEndpoint.getInstance().isConnectionExist()) {
                SDKListenerEventSub.getInstance().dealConnectionStatus(connectionStatus);
            }
        }
    }

    /**
     * Maps TOKEN_WILL_EXPIRE to its own status and every other code to TOKEN_EXPIRED. Nothing is
     * published while the connection flag is unset.
     */
    public void callBackTokenStatus(int errCode) {
        SDKListener.ConnectionStatusListener.ConnectionStatus connectionStatus = SDKListener.ConnectionStatusListener.ConnectionStatus.TOKEN_EXPIRED;
        if (errCode == ACErrorCode.TOKEN_WILL_EXPIRE.getErrorCode()) {
            connectionStatus = SDKListener.ConnectionStatusListener.ConnectionStatus.TOKEN_WILL_EXPIRE;
        }
        if (ACNettyEndpoint.getInstance().isConnectionExist()) {
            SDKListenerEventSub.getInstance().dealConnectionStatus(connectionStatus);
        }
    }

    /**
     * Builds the same encrypted sign-in request as loginByToken's network path, with the pending
     * token, sequence 0 and uin 0. It omits the SDK version and IMEI fields and returns the
     * message unsent.
     */
    public NetMessage genMessage() {

        ACLoginRpc.AuthSignIn2TokenReq.Builder req = ACLoginRpc.AuthSignIn2TokenReq.newBuilder();
        req.setDeviceType(1);
        SimpleDateFormat dateFormat = JsonWriterKt.DATE_FORMAT;
        req.setBrand(android.os.Build.BRAND);
        req.setModel(Build.MODEL);
        req.setToken(ACNettyEndpoint.getInstance().getNewToken());

        NetMessage netMessage = new NetMessage(MsgHelper.wrap(req.build()));
        netMessage.cmdId = 805376017;
        netMessage.setMessageSeq(0L);
        netMessage.isReqEncrypt = true;
        netMessage.uin = 0L;

        return netMessage;
    }

    @Override
    public int getLayer() {
        return 0;
    }

    public void loginByToken() {
        String newToken = ACNettyEndpoint.getInstance().getNewToken();
        // A local restore needs all of these: a non-empty pending token equal to the current
        // token, the saved isLogin flag, a positive stored user.uin.new and a non-zero client uin.
        // Failing any of these checks falls through to the server sign-in.
        if (!TextUtils.isEmpty(newToken) && newToken.equals(
                ACNettyEndpoint.getInstance().getToken())) {
            boolean isLogin = NativeLibChecker.InstanceHolder.INSTANCE
                    .context.getSharedPreferences("Params", Context.MODE_PRIVATE)
                    .getBoolean("isLogin", false);
            if (isLogin && NativeLibChecker.InstanceHolder.INSTANCE
                    .context.getSharedPreferences(
                            "Params", Context.MODE_PRIVATE).getLong("user." + "uin" + ".new", 0L) > 0L) {
                long userUin = ACUserConfigurationCenter.getInstance().getClientUserUin();
                if (userUin != 0) {
                    // Opens the database for that uin before posting the login change and
                    // publishing CONNECTED.
                    ACDBOperationCenter.getInstance().init(NativeLibChecker.InstanceHolder.INSTANCE.context, userUin);
                    DispatcherCommand.postDispatcherLoginChange(true);
                    ACCallBack callBack = DbErrorCallbackHolder.Holder.INSTANCE.callback;
                    if (null != callBack) {
                        callBack.onSuccess();
                    }
                    ACNettyEndpoint.getInstance().setConnectionExist(true);
                    SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    TransExecutor transExecutor = TransExecutor.Holder.INSTANCE;
                    HashMap map = new HashMap<>();
                    map.put("method", "getNewSettingDialogList");
                    // Unlike authCallback, this path submits only the dialog-list task, not the
                    // new-message fetch. It returns without contacting the server.
                    transExecutor.executor.submit(ConversationHandler.getInstance().task(map));
                    return;
                }

            }
        }
        // Reaching this point means no local restore was possible, so the cached user is cleared
        // before a server sign-in is sent.
        ACUserConfigurationCenter.getInstance().clearCurUser();
        final long authStartTime = System.currentTimeMillis();
        final ACLoginRpc.AuthSignIn2TokenReq.Builder req = ACLoginRpc.AuthSignIn2TokenReq.newBuilder();
        req.setDeviceType(1);
        SimpleDateFormat dateFormat = JsonWriterKt.DATE_FORMAT;
        req.setBrand(android.os.Build.BRAND);
        req.setModel(Build.MODEL);
        req.setToken(newToken);
        req.setSdkVersion("1.0.0");
        req.setImei(JsonWriterKt.getImei(NativeLibChecker.InstanceHolder.INSTANCE.context));
        NetMessage message = new NetMessage(MsgHelper.wrap(req.build()));
        message.cmdId = 805376017;
        message.setMessageSeq(0L);
        message.isReqEncrypt = true;
        message.uin = 0L;
        try {
            // The success callback only logs timing and changes no session state.
            XLMessageHelper.sendNetMessage(message, new XLMessageHelper.Callback() {
                @Override
                public void onSuccess() {
                    final long authEndTime = System.currentTimeMillis();
                    // Logs a clone with the token cleared, so the token stays out of the log while
                    // req itself keeps it.
                    ACLogUtil.d(TAG, "[authSignIn2Token] send ok \n authStartTime:" + authStartTime
                            + "\n authEndTime:" + authEndTime + "\n req=" + req.clone().clearToken().toString());
                }

                @Override
                public void onFail(final Throwable e) {
                    final long authEndTime = System.currentTimeMillis();
                    ACLogUtil.e(TAG, "[authSignIn2Token] snd fail authStartTime:" + authStartTime
                            + " authEndTime:" + authEndTime + " req=" + req.clone().clearToken().toString(), e);
                    // A send failure goes upward through the inherited two-argument callback, with
                    // 2 and the exception.
                    AuthModel.this.callback(2, e);
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
