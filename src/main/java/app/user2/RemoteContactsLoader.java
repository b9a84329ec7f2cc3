package app.user2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.NetCallback;

import app.contact.ContactUserState;
import app.contact2.FriendRpc;
import app.data.DialogCache;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.net.NetResponse;

/**
 * Fetches the server friend list; ContactsManager uses it only in the main package.
 */
public class RemoteContactsLoader extends FriendRpc {

    @Override
    public Observable fetchContacts(final ContactUserState userState) {
        Observable<ContactUserState> fetchObservable = null;
        UserManager.getInstance();
        // When not logged in this returns null and loadContactsObservables subscribes to nothing.
        if (UserManager.isLoggedIn()) {
            fetchObservable = Observable.create(new ObservableOnSubscribe<ContactUserState>() {
                @Override
                public void subscribe(final ObservableEmitter<ContactUserState> emitter) {
                    MPContactRpc.ImportContactsReq.Builder importContactsBuilder = MPContactRpc.ImportContactsReq.newBuilder();
                    // The request carries no phone list, only this flag.
                    importContactsBuilder.setExceptMatchedFlag(true);
                    UniversalHttpManager.getInstance().sendRequest(
                            importContactsBuilder.build(),
                            MPContactRpc.ImportContactsResp.class,
                            new NetCallback() {
                                @Override
                                public void callback(NetResponse netResponse) {
                                    // A non-zero code or null user list emits nothing and just
                                    // completes.
                                    if (netResponse.code == 0) {
                                        MPContactRpc.ImportContactsResp contactsResp = (MPContactRpc.ImportContactsResp) netResponse.body;
                                        if (contactsResp.getUserList() != null) {
                                            List<MPRpcStructure.User> users = contactsResp.getUserList();
                                            // Local friends are replaced only once a user list has
                                            // arrived.
                                            userState.removeFriends();
                                            for (MPRpcStructure.User user : users) {
                                                // Null users and uids of 0 or less are kept out of
                                                // userState, but the dialog cache below still
                                                // receives every entry.
                                                if (user != null && user.getUid() > 0L) {
                                                    userState.addUser(convertToUser(null, user));
                                                }
                                                // Calls convertToUser again rather than reusing the
                                                // user added above.
                                                DialogCache.getInstance().cacheUserFromContact(convertToUser(null, user));
                                            }
                                            syncContactCache(userState);
                                            emitter.onNext(userState);
                                            emitter.onComplete();
                                        }
                                    }
                                    emitter.onComplete();
                                }
                            }
                    );
                }
            });
            // The request is issued on the io scheduler when subscribed.
            return fetchObservable.subscribeOn(Schedulers.io());
        } else {
            return null;
        }

    }
}
