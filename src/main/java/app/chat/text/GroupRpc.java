/*
 * Wraps group-admin, member-mute and QR-scan requests as RxJava Observables. Each subscribe builds
 * a protobuf request, sends it through UniversalHttpManager and emits from the NetCallback. The
 * three group calls refresh the cached group detail from DialogCache when the server reports
 * success, and then emit one error code. The QR scan emits the whole NetResponse on the Android
 * main thread.
 */
package app.chat.text;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.data.DialogCache;
import app.net.UniversalHttpManager;
import app.net.NetResponse;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.NetCallback;

public abstract class GroupRpc {

    /**
     * The emitted Integer is the server's errorCode when a body came back; otherwise it is the
     * transport response code. A result of 0 therefore means success only in the first case.
     */
    public static Observable addGroupAdmins(final long groupId, final List memberUids){
        return  Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPGroupChatRpc.AddGroupChatAdminReq.Builder req = MPGroupChatRpc.AddGroupChatAdminReq.newBuilder();
                req.setGroupId(groupId);
                // The raw List is passed straight to the builder's uid list, so its elements must
                // be Longs.
                req.addAllMemberUid(memberUids);
                UniversalHttpManager.getInstance().sendRequest(req.build(), MPGroupChatRpc.AddGroupChatAdminResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        // The dialog detail is refetched only when both the transport code and the
                        // server errorCode are 0, so the cached admin list follows the change.
                        if(response.code == 0 && response.body != null && ((MPGroupChatRpc.AddGroupChatAdminResp)response.body).getErrorCode() == 0){
                            LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
                            DialogCache.getInstance().fetchDialogDetail(dialog);
                        }
                        // A body with a non-zero errorCode is still emitted as that code, so
                        // subscribers need to check the value.
                        if (response.body != null) {
                            emitter.onNext(((MPGroupChatRpc.AddGroupChatAdminResp) response.body).getErrorCode());
                        } else {
                            emitter.onNext(response.code);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Same flow as addGroupAdmins, but it sends a DeleteGroupChatAdminReq and reads its errorCode.
     */
    public static Observable deleteGroupAdmins(final long groupId, final List memberUids){
        return  Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPGroupChatRpc.DeleteGroupChatAdminReq.Builder req = MPGroupChatRpc.DeleteGroupChatAdminReq.newBuilder();
                req.setGroupId(groupId);
                req.addAllMemberUid(memberUids);
                UniversalHttpManager.getInstance().sendRequest(req.build(), MPGroupChatRpc.DeleteGroupChatAdminResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if(response.code == 0 && response.body != null && ((MPGroupChatRpc.DeleteGroupChatAdminResp)response.body).getErrorCode() == 0){
                            LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
                            DialogCache.getInstance().fetchDialogDetail(dialog);
                        }
                        if (response.body != null) {
                            emitter.onNext(((MPGroupChatRpc.DeleteGroupChatAdminResp) response.body).getErrorCode());
                        } else {
                            emitter.onNext(response.code);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as the admin calls. One request applies the ban flag to all listed members.
     */
    public static Observable banGroupMembersTalk(final long groupId, final List memberUids, final boolean ban){
        return  Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPGroupChatRpc.GroupMemberBanTalkReq.Builder req = MPGroupChatRpc.GroupMemberBanTalkReq.newBuilder();
                req.setGroupId(groupId);
                req.addAllMemberId(memberUids);
                // The flag is passed unchanged; after success, the refreshed dialog detail
                // reflects the new mute state.
                req.setBan(ban);
                UniversalHttpManager.getInstance().sendRequest(req.build(), MPGroupChatRpc.GroupMemberBanTalkResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if(response.code == 0 && response.body != null && ((MPGroupChatRpc.GroupMemberBanTalkResp)response.body).getErrorCode() == 0){
                            LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
                            DialogCache.getInstance().fetchDialogDetail(dialog);
                        }
                        if (response.body != null) {
                            emitter.onNext(((MPGroupChatRpc.GroupMemberBanTalkResp) response.body).getErrorCode());
                        } else {
                            emitter.onNext(response.code);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    // Type 10 scans a user QR code, any other type a group QR code
    public static Observable<NetResponse> scanQrcode(final String qrcode, final byte type){
        // Unlike the group calls, this does not interpret the response or refresh any cache.
        // observeOn moves the emission to the main thread, while the other methods emit on
        // whatever thread runs the callback.
        return  Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                // Raw builder and class types let one send path serve both request kinds; the
                // casts below only set the QR text.
                GeneratedMessageLite.Builder req;
                Class classN;
                if(10 == type){
                    req = MPContactRpc.ScanUserQrcodeReq.newBuilder();
                    ((MPContactRpc.ScanUserQrcodeReq.Builder)req).setQrcodeString(qrcode);
                    classN = MPContactRpc.ScanUserQrcodeResp.class;
                }else{
                    req = MPGroupChatRpc.ScanGroupQrcodeNewReq.newBuilder();
                    ((MPGroupChatRpc.ScanGroupQrcodeNewReq.Builder)req).setQrcodeString(qrcode);
                    classN = MPGroupChatRpc.ScanGroupQrcodeNewResp.class;
                }
                // classN tells the manager which response message type to parse the reply as.
                UniversalHttpManager.getInstance().sendRequest(req.build(), classN, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
