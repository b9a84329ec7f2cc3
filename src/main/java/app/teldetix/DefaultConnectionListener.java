/*
 * Reacts to connection-state callbacks from the ACClient SDK by posting NetworkEvent or
 * LogoutEvent on the EventBus and by renewing the chat token. Disconnecting and connecting both
 * post NetworkEvent(false), and only onConnected posts true. When the token is about to expire, a
 * fresh one is fetched, stored in UserPrefs and handed to the live client. Once it has expired,
 * the connection is dropped first and reopened only after the new token is stored.
 */
package app.teldetix;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.trans.listener.ACConnectionListener;

import app.login.LoginApi;
import app.prefs.UserPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.mp.business.event.NetworkEvent;
import org.mp.foundation.event.LogoutEvent;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPUserRpc;

import app.chat2.ChatMessageHelper;
import app.net.NetResponse;
import org.greenrobot.eventbus.EventBus;

public class DefaultConnectionListener implements ACConnectionListener {

    private static final String TAG = "DefaultACConversationListener";

    @Override
    public void onDisconnected(int i) {
        EventBus.getDefault().post(new NetworkEvent(false));
        LogUtil.i(TAG,"断开连接: "+i);
    }

    @Override
    public void onLogout(int i) {
        EventBus.getDefault().post(new LogoutEvent());
        LogUtil.i(TAG,"sdk收到退出登录: "+i);
    }

    @Override
    public void onConnecting() {
        EventBus.getDefault().post(new NetworkEvent(false));
        LogUtil.i(TAG,"连接中: ");
    }

    @Override
    public void onConnected() {
        LogUtil.i(TAG,"连接成功: ");

        // Pending screenshots are sent only from here, once the connection is up.
        EventBus.getDefault().post(new NetworkEvent(true));

        ChatMessageHelper.sendPendingScreenshots();
    }

    @Override
    public void onTokenWillExpire() {
        LogUtil.i(TAG,"Token即将过期: ");
        LoginApi.getChatToken()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse response) {

                // A null response, or a body of any other type, leaves the old token in place, and
                // no retry is made here.
                if(response==null|| response.body==null || response.body instanceof MPUserRpc.GetChatTokenResp==false){
                    return;
                }
                MPUserRpc.GetChatTokenResp resp  = (MPUserRpc.GetChatTokenResp) response.body;
                if(resp==null) return;

                UserPrefs.setChatToken(resp.getChatToken());

                // Unlike onTokenExpired, the running client gets the new token directly, with no
                // disconnect.
                ACClient.getInstance().updateChatToken(resp.getChatToken());
            }
        });
    }

    @Override
    public void onTokenExpired() {
        LogUtil.i(TAG,"Token过期: ");
        // Because the disconnect comes before the fetch, a fetch that yields no usable token means
        // connect is never called and the client stays disconnected.
        NetworkAdapter.getInstance().disconnect();
        LoginApi.getChatToken()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse response) {

                if(response==null|| response.body==null || response.body instanceof MPUserRpc.GetChatTokenResp==false){
                    return;
                }
                MPUserRpc.GetChatTokenResp resp  = (MPUserRpc.GetChatTokenResp) response.body;
                if(resp==null) return;

                UserPrefs.setChatToken(resp.getChatToken());
                NetworkAdapter.getInstance().connect();
            }
        });
    }

    @Override
    public void onOfflineMessageSyncStart() {
        LogUtil.i(TAG,"开始拉取离线消息: ");
    }

    @Override
    public void onOfflineMessageSyncFinish() {
        LogUtil.i(TAG,"拉取离线消息结束: ");
    }
}
