/*
 * Static helpers convert server user records into local User objects, persist them through
 * DataRepository, and wrap the contact RPCs as Observables that send one request on an IO thread
 * and emit from the network callback. Add and apply-handling calls turn a zero response code into
 * a converted User and any other code into a ContactException, which showAddFriendError maps to a
 * tip dialog or a toast. loadLocalContacts fills a ContactUserState from the local store once, and
 * subclasses supply fetchContacts.
 */
package app.contact2;

import com.alibaba.fastjson.JSON;

import android.text.TextUtils;
import android.util.AndroidException;
import android.widget.Toast;

import app.chat4.LocaleTimeFormatter;
import app.contact.ContactException;
import app.contact.ContactUserState;
import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;
import app.net.UniversalHttpManager;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.dao.contacts.bean.Contact;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.monitor.MonitorManager;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

public abstract class FriendRpc {

    private static final String TAG = "b";

    /**
     * Gives the log calls inside the anonymous subscribers the class tag "b".
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Copies only the display name and contact.names into user.phones; other fields of user are
     * left untouched.
     */
    public static void copyContactInfo(User user, Contact contact) {
        user.displayName = contact.displayName;
        user.phones = contact.names;
    }

    /**
     * Fills a new User when user is null, otherwise overwrites the given one in place and returns
     * it; each listed field is replaced from rpcUser, and fields not listed keep their values.
     */
    public static User convertToUser(User user, MPRpcStructure.User rpcUser) {
        if (user == null)
            user = new User();
        user.uin = rpcUser.getUid();
        user.nickName = rpcUser.getNickName();
        user.langCode = rpcUser.getLangCode();
        user.phone = rpcUser.getPhone();
        user.smallAvatarUrl = rpcUser.getSmallAvatarUrl();
        user.originalAvatarUrl = rpcUser.getOriginalAvatarUrl();
        user.email = rpcUser.getEmail();
        user.qrcodeString = rpcUser.getQrcodeString();
        // Narrowing casts keep the low 8 bits, so a value of 200 would be stored as -56.
        user.gender = (byte) rpcUser.getGender();
        user.contactStatus = (byte) rpcUser.getContactStatus();
        user.alias = rpcUser.getAlias();
        user.numberInPhoneBook = rpcUser.getNumberInPhoneBook();
        user.aliasDesp = rpcUser.getAliasDesp();
        // The alias mobile list is stored as a JSON array string: two numbers become ["123","456"]
        // and an empty list becomes [].
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(rpcUser.getAliasMobileList());
        user.aliasMobile = JSON.toJSONString(strings);
        user.userName = rpcUser.getUserName();
        user.ucd = rpcUser.getUcd();
        user.googleAuth = rpcUser.getGoogleAuth();
        user.hasWallet = rpcUser.getHasWallet();
        return user;
    }

    public static void updateLocalUser(User user) {
        // Delegates to updateUserInfo, a different repository call from the updateUser used by
        // saveLocalUser.
        DataRepository.getInstance().updateUserInfo(user);
    }

    public static void removeLocalUser(User user) {
        // Deletes by uin only, so the other fields of user are not read.
        DataRepository.getInstance().deleteUser(user.uin);
    }

    public static void saveLocalUser(User user) {
        DataRepository.getInstance().updateUser(user);
    }

    /**
     * Returns null, not an empty Observable, when state already holds users or no user is logged
     * in (uin 0 or less), so callers must check for null before subscribing. Otherwise it loads
     * stored users on an IO thread, adds each to state and to DialogCache, and emits state once.
     */
    public static Observable loadLocalContacts(final ContactUserState state) {
        Observable<ContactUserState> result = null;
        if (state.users.isEmpty() && UserManager.getInstance().getUin() > 0) {
            result = Observable.create(new ObservableOnSubscribe<ContactUserState>() {
                @Override
                public void subscribe(ObservableEmitter<ContactUserState> emitter) {
                    try {
                        List<User> list = DataRepository.getInstance().getAllGroups();
                        if (list != null && list.size() > 0) {
                            for (User user : list) {
                                state.addUser(user);
                                DialogCache.getInstance().cacheUserFromContact(user);
                            }
                        }
                    } catch (Exception exp) {
                        MonitorManager.getInstance().addMonitorLog(TAG, exp.toString());
                    }
                    emitter.onNext(state);
                }
            }).subscribeOn(Schedulers.io());
        }
        return result;
    }

    /**
     * Implemented by subclasses to supply the remote contact list for the given state.
     */
    public abstract Observable fetchContacts(ContactUserState state);

    /**
     * Clears the stored users first, then deletes the state's friends.
     */
    public static void syncContactCache(ContactUserState state) {
        DataRepository.getInstance().clearUsers();
        DataRepository.getInstance().deleteUsers(state.getFriends());
    }

    /**
     * Emits no item and completes on an IO thread; uin and init are not read.
     */
    public static Observable syncFriends(long uin, boolean init) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                emitter.onComplete();
            }
        });
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * A negative uid fails at once with the code of ERR_ARGUMENTS_INVALID as the message, while 0
     * passes through. Optional fields are set only when given: an empty remark or applyContent and
     * a zero shareUid or groupId leave them off the request. On response code 0 the returned user
     * is converted and emitted; any other code becomes a ContactException carrying the server's
     * message; a null response or body emits no user before completing.
     */
    public static Observable addFriend(final long uid, final int addMeType, final String applyContent, final String remark,final long shareUid,final long groupId) {
        Observable result = Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(final ObservableEmitter<User> emitter) {
                if (uid < 0) {
                    LogUtil.e(getTag(), "addFriend  userId is empty!");
                    if (!emitter.isDisposed()) {
                        emitter.onError(new AndroidException("" + ErrorCode.ERR_ARGUMENTS_INVALID.getErrorCode()));
                    }
                    return;
                }
                MPContactRpc.AddFriendReq.Builder request = MPContactRpc.AddFriendReq.newBuilder();
                request.setUid(uid);
                request.setAddMeType(addMeType);
                if (!TextUtils.isEmpty(remark)) {
                    request.setRemark(remark);
                }
                if (!TextUtils.isEmpty(applyContent)){
                    request.setApplyContent(applyContent);
                }
                if (shareUid != 0){
                    request.setShareUid(shareUid);
                }
                if(groupId != 0){
                    request.setGroupId(groupId);
                }
                // subscribeOn(io) moves only the subscribe call that sends the request; the
                // callback runs on whatever thread the HTTP manager uses.
                UniversalHttpManager.getInstance().sendRequest(request.build(), MPContactRpc.AddFriendResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response != null && response.body != null) {
                            MPContactRpc.AddFriendResp addFriendResp = (MPContactRpc.AddFriendResp) response.body;
                            if (response.code == 0) {
                                MPRpcStructure.User rpcuser = addFriendResp.getUser();
                                User newUser = convertToUser(null, rpcuser);
                                emitter.onNext(newUser);
                            } else if (!emitter.isDisposed()) {
                                ContactException exception = new ContactException(response.code, addFriendResp.getErrorMessage());
                                emitter.onError(exception);
                            }
                        }
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Emits the raw NetResponse whatever its code and then completes, so callers must check code
     * and body themselves; lastId and rows are passed through unchanged for paging.
     */
    public static Observable getFriendApplies(final long lastId, final int rows) {
        Observable result = Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                MPContactRpc.GetConcatApplyReq.Builder request = MPContactRpc.GetConcatApplyReq.newBuilder();
                request.setLastId(lastId);
                request.setRows(rows);
                UniversalHttpManager.getInstance().sendRequest(request.build(), MPContactRpc.GetConcatApplyResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Follows the same flow as addFriend: a friendId below 0 is rejected locally, code 0 emits the
     * converted user from the response, any other code errors with a ContactException, and status
     * is sent unchanged.
     */
    public static Observable optFriendApply(final long friendId, final int status) {
        Observable result = Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(final ObservableEmitter<User> emitter) {
                if (friendId < 0) {
                    LogUtil.e(getTag(), "addFriend  userId is empty!");
                    if (!emitter.isDisposed()) {
                        emitter.onError(new AndroidException("" + ErrorCode.ERR_ARGUMENTS_INVALID.getErrorCode()));
                    }
                    return;
                }
                MPContactRpc.OptConcatApplyReq.Builder request = MPContactRpc.OptConcatApplyReq.newBuilder();
                request.setFriendId(friendId);
                request.setStatus(status);
                UniversalHttpManager.getInstance().sendRequest(request.build(), MPContactRpc.OptConcatApplyResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response != null && response.body != null) {
                            MPContactRpc.OptConcatApplyResp optResp = (MPContactRpc.OptConcatApplyResp) response.body;
                            if (response.code == 0) {
                                MPRpcStructure.User rpcuser = optResp.getUser();
                                User user = convertToUser(null, rpcuser);
                                emitter.onNext(user);
                            } else if (!emitter.isDisposed()) {
                                ContactException exception = new ContactException(response.code, optResp.getErrorMessage());
                                emitter.onError(exception);
                            }
                        }
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Emits one integer: the body's own error code when a body is present, otherwise the response
     * code.
     */
    public static Observable deleteFriendApply(final long friendId) {
        Observable result = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                MPContactRpc.DelConcatApplyReq.Builder request = MPContactRpc.DelConcatApplyReq.newBuilder();
                request.setFriendId(friendId);
                UniversalHttpManager.getInstance().sendRequest(request.build(), MPContactRpc.DelConcatApplyResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response.code == 0 && response.body != null) {
                            int errorCode = ((MPContactRpc.DelConcatApplyResp) response.body).getErrorCode();
                        }
                        if (response.body != null) {
                            emitter.onNext(((MPContactRpc.DelConcatApplyResp) response.body).getErrorCode());
                        } else {
                            emitter.onNext(response.code);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Sends a one-element uid list and emits the uid on success, or -1L for any non-zero response
     * code.
     */
    public static Observable deleteContact(final long uid) {
        Observable result = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(final ObservableEmitter<Long> emitter) {
                MPContactRpc.DelContactsReq.Builder request = MPContactRpc.DelContactsReq.newBuilder();
                request.addUid(uid);
                UniversalHttpManager.getInstance().sendRequest(request.build(), MPContactRpc.DelContactsResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response.code == 0) {
                            emitter.onNext(uid);
                        } else {
                            emitter.onNext(-1L);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Does nothing for a null activity; otherwise it hides the loading indicator, then shows a tip
     * dialog for the blocked, add-by-group, add-by-QR-code and add-by-contact-card codes, and a
     * short NetworkBusy toast for any other code.
     */
    public static void showAddFriendError(BaseActivity activity, ContactException exp) {
        if (activity == null) {
            return;
        }
        activity.hideLoading();
        int code = exp.getCode();
        if (code == ErrorCode.ERR_CONTACT_BLOCKED.getErrorCode()) {
            showTipDialog(activity, LocaleTimeFormatter.getStringRes(R.string.add_friend_error));

        } else if (code == ErrorCode.ERR_CONTACT_ADD_BY_GROUP.getErrorCode()) {
            showTipDialog(activity, LocaleTimeFormatter.getStringRes(R.string.add_friend_by_group_error));
        } else if (code == ErrorCode.ERR_CONTACT_ADD_BY_QRCODE.getErrorCode()) {
            showTipDialog(activity, LocaleTimeFormatter.getStringRes(R.string.add_friend_by_qrcode_error));
        } else if (code == ErrorCode.ERR_CONTACT_ADD_BY_CONTACT_CARD.getErrorCode()) {
            showTipDialog(activity, LocaleTimeFormatter.getStringRes(R.string.add_friend_by_contact_error));
        } else {
            Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.NetworkBusy), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The confirm button only dismisses the dialog.
     */
    private static void showTipDialog(final BaseActivity activity, String tip) {
        activity.showConfirmDialog(LocaleTimeFormatter.getStringRes(R.string.Tips), tip, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), null, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                activity.dismissDialog();
            }
        });
    }
}
