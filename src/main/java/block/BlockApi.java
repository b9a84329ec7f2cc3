/*
 * Wraps each blacklist or profile call to the server in an Observable. Nothing is sent until
 * subscription, each subscription sends a new request on the io scheduler, and the callback emits
 * one value and completes. block and unblock pass on the response code and, only when it is 0,
 * bring the local contact lists and stored users into line with the server.
 */
package block;

import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;
import org.mp.foundation.db.greendao.bean.User;

import app.data.DataRepository;
import app.net.NetResponse;
import app.net.UniversalHttpManager;
import app.user2.ContactsManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * The blacklist on the server: blocking and unblocking a user (each emits the response code, 0
 * on success, after the local contact lists follow it), and a user's profile as the server has it.
 */
public class BlockApi {

    /**
     * With no user given, the local copy is looked up by uid once the server agrees.
     */
    public static Observable<Integer> block(long uid) {
        return block(uid, null);
    }

    /** Blocks uid; user, when given, is the local copy that moves to the blocked list. */
    public static Observable<Integer> block(final long uid, final User user) {
        // A non-zero code is passed on unchanged and leaves local data untouched.
        return send(uid, true).map(code -> {
            if (code == 0) {
                // The copy used is the given user, else the stored one, else a new User with only
                // uin set; for example, blocking uid 42 with nothing stored saves a new User with
                // uin 42 and isBlock true.
                User blocked = user != null ? user : DataRepository.getInstance().getUser(uid);
                if (blocked == null) {
                    blocked = new User();
                    blocked.uin = uid;
                }
                blocked.isBlock = true;
                ContactsManager.getInstance().blockUser(blocked);
                DataRepository.getInstance().updateUser(blocked);
            }
            return code;
        });
    }

    public static Observable<Integer> unblock(final long uid) {
        // When no user is stored, only the contact manager's lists change.
        return send(uid, false).map(code -> {
            if (code == 0) {
                ContactsManager.getInstance().unblockUser(uid);
                User user = DataRepository.getInstance().getUser(uid);
                if (user != null) {
                    user.isBlock = false;
                    DataRepository.getInstance().updateUser(user);
                }
            }
            return code;
        });
    }

    /** The server's profile of uid: a GetUserProfilesByUidsResp in the response's body. */
    public static Observable<NetResponse> getUserProfiles(final long uid) {
        // A failed request still arrives through onNext as a NetResponse with a non-zero code, not
        // through onError.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.GetUserProfilesByUidsReq request =
                        MPUserRpc.GetUserProfilesByUidsReq.newBuilder().addUid(uid).build();
                UniversalHttpManager.getInstance().sendRequest(request,
                        MPUserRpc.GetUserProfilesByUidsResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends a BlockContactsReq for the single uid, with block choosing between blocking and
     * unblocking, and emits the response's code, which is the transport's code or else the reply's
     * errorCode.
     */
    private static Observable<Integer> send(final long uid, final boolean block) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                MPContactRpc.BlockContactsReq request = MPContactRpc.BlockContactsReq.newBuilder()
                        .addUid(uid).setBlock(block).build();
                UniversalHttpManager.getInstance().sendRequest(request,
                        MPContactRpc.BlockContactsResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                emitter.onNext(response.code);
                                emitter.onComplete();
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }
}
