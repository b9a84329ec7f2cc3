/*
 * Static helpers that load conversations and the block list into local caches and send
 * typing-state flags to the server. The two fetch methods return cold Observables: nothing runs
 * until a subscriber attaches, and then the work runs on the io scheduler. The block-list result
 * is delivered on the Android main thread. The four notify methods differ only in conversation
 * type (chat or group chat) and the start/stop flag passed to notifyServerInputState.
 */
package app.chat2;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.NetCallback;

import app.teldetix.ConversationManager;
import app.contact2.FriendRpc;
import app.data.DataRepository;
import app.data.DialogCache;
import app.net.UniversalHttpManager;
import app.net.NetResponse;
import app.user2.ContactsManager;

public abstract class ContactSync {

    /**
     * 获取全部会话并写入本地缓存
     */
    public static Observable fetchAllDialogs() {
        // Each subscription repeats the whole sequence: it clears the directory, reads the
        // conversations, fills the cache and emits one list followed by completion.
        return Observable.create(new ObservableOnSubscribe<List<LDialog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LDialog>> emitter) throws Exception {
                // The temporary directory returned for index 10 is deleted before any conversation
                // is read, even when the list later turns out empty.
                FileLoader.getInstance().deleteDir(new File(FileLoader.getInstance().getTemporaryDir(10)));
                List<LDialog> dialogList = ConversationManager.getInstance().getConversations();
                LogUtil.d("获取全量数据", "大小: " + dialogList.size());
                if (!dialogList.isEmpty()) {
                    for (LDialog dialog : dialogList) {
                        // The user and the detail of each dialog go into DialogCache before the
                        // list is emitted, so a subscriber reading the cache in onNext already
                        // sees them.
                        DialogCache.getInstance().cacheUserFromDialog(dialog);
                        DialogCache.getInstance().cacheDialogDetail(dialog);
                    }
                    // The syncing flag is set only in the non-empty branch; an empty fetch leaves
                    // it unchanged.
                    DialogCache.getInstance().setSyncing(true);
                    emitter.onNext(dialogList);
                    emitter.onComplete();
                } else {
                    // An empty fetch emits a new empty list rather than the fetched one, so
                    // subscribers always get exactly one list.
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取黑名单
     */
    public static Observable fetchBlockedUsers() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                MPContactRpc.GetBlocksReq.Builder reqBuilder = MPContactRpc.GetBlocksReq.newBuilder();
                UniversalHttpManager.getInstance().sendRequest(reqBuilder.build(), MPContactRpc.GetBlocksResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        // Users are processed only when the code is 0. Any other code skips them,
                        // yet true is still emitted below, so the emitted value means the request
                        // finished, not that it succeeded.
                        if (response.code == 0) {
                            MPContactRpc.GetBlocksResp resp = (MPContactRpc.GetBlocksResp) response.body;
                            for (MPRpcStructure.User user : resp.getUserList()) {
                                // Each server user is converted with no existing local user,
                                // marked blocked, and then written to both ContactsManager and
                                // DataRepository.
                                User contact = FriendRpc.convertToUser(null, user);
                                contact.isBlock = true;
                                ContactsManager.getInstance().blockUser(contact);
                                DataRepository.getInstance().updateUser(contact);
                            }
                        }
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Group typing start: the group uin is sent with the GroupChat type code and true.
     */
    public static void notifyGroupInputStart(long uin) {
        ACClient.getInstance().chatManager().notifyServerInputState(uin, ACConversation.ACConversationType.GroupChat.getCode(), true);
    }

    /**
     * Group typing stop: the same call as above with false.
     */
    public static void notifyGroupInputStop(long uin) {
        ACClient.getInstance().chatManager().notifyServerInputState(uin, ACConversation.ACConversationType.GroupChat.getCode(), false);
    }

    /**
     * One-to-one typing start: the uin is sent with the Chat type code and true.
     */
    public static void notifyChatInputStart(long uin) {
        ACClient.getInstance().chatManager().notifyServerInputState(uin, ACConversation.ACConversationType.Chat.getCode(), true);
    }

    /**
     * One-to-one typing stop: the same call as above with false.
     */
    public static void notifyChatInputStop(long uin) {
        ACClient.getInstance().chatManager().notifyServerInputState(uin, ACConversation.ACConversationType.Chat.getCode(), false);
    }

}
