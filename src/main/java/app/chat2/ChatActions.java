/*
 * Holds one shared set of chat navigation actions: opening a user's page chosen by who the user
 * is, and checking a group invitation link on the server before opening the join screen. The join
 * flow shows a loading state, sends the verify request on an IO thread, and hands the response
 * back to the main thread. On the main thread it hides the loading state and then opens a screen
 * or shows a toast chosen by the response code. Callers reach the instance through getInstance.
 */
package app.chat2;

import android.content.Intent;
import android.widget.Toast;

import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.net.NetResponse;
import app.user2.ContactsManager;
import org.mp.base.core.BaseActivity;
import org.mp.dao.common.ErrorActivity;
import org.mp.dao.common.InfoOverdueActivity;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.user.AssistantInfoActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPMediaObject;
import org.lanvizo.mpnet.NetCallback;

public class ChatActions {

    /**
     * The holder class is only initialised when getInstance first reads INSTANCE, so the JVM's
     * class-initialisation rules create exactly one instance lazily without locking.
     */
    public static ChatActions getInstance(){
        return ChatActions.InstanceHolder.INSTANCE;
    }
    private ChatActions(){
    }

    /**
     * Making the holder abstract stops it from being instantiated; it only exists to carry the
     * static field.
     */
    static abstract class InstanceHolder {
        static final ChatActions INSTANCE = new ChatActions();
    }


    //打开用户主页
    public void openUserProfile(BaseActivity activity, MPMediaObject.Contact contact, Long shareId) {
        // Also true for uids the contacts manager reports through isFriendOrBlocked, so those
        // users open the profile page rather than the request page.
        boolean isMyself = contact.uid == UserManager.getInstance().getUin() || ContactsManager.getInstance().isFriendOrBlocked(contact.uid);
        // One Intent serves all three branches; each branch sets its own extras and target class
        // before starting it.
        Intent intent = new Intent();
        // The special-uin check comes before the isMyself branch, so a special uid always opens
        // the assistant page, even when it is the current user or a friend.
        if (ContactsManager.getInstance().isSpecialUin(contact.uid)) {//助手账号打开助手资料页
            intent.putExtra("id", contact.uid);
            intent.setClass(activity, AssistantInfoActivity.class);
            activity.startActivity(intent);
        } else {
            if (isMyself) {
                intent.putExtra("userId", contact.uid);
                intent.putExtra("shareId", shareId);
                intent.setClass(activity, UserInfoActivity.class);
                activity.startActivity(intent);
            } else {
                // The request page gets the nickname and avatar URL here because, unlike the
                // profile branch, it receives them from the caller's contact object.
                intent.putExtra("from_where", (byte) 6);
                intent.putExtra("userId", contact.uid);
                intent.putExtra("shareId", shareId);
                intent.putExtra("USER.KEY_NAME", contact.nickname);
                intent.putExtra("USER.KEY_AVATAR", contact.smallAvatarUrl);
                intent.setClass(activity, UserRequestActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    //加入群聊的接口
    public void joinGroupInvitation(BaseActivity activity, ACMediaObject.GroupInvitation groupInvitation,long userId){
        //调用http请求访问后台
        activity.showLoading();
        // The verify request is built and sent inside subscribe, and subscribeOn moves that work
        // to an IO thread; the network callback forwards its NetResponse through the emitter as
        // the stream's item.
        io.reactivex.Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(final ObservableEmitter emitter) throws Exception {
                        // All four request fields come from the invitation; the full invitation
                        // JSON is sent as the param string, and the server's param string is later
                        // passed on to the join screen.
                        MPGroupChatRpc.VerifyGroupChatInvitationLinkNewReq.Builder verifyReq = MPGroupChatRpc.VerifyGroupChatInvitationLinkNewReq.newBuilder();
                        verifyReq.setGroupId(groupInvitation.groupUin);
                        verifyReq.setAuthorId(groupInvitation.inviteFromUin);
                        verifyReq.setCreateTime(groupInvitation.createTime);
                        verifyReq.setParamString(groupInvitation.toJSONString());
                        UniversalHttpManager.getInstance().sendRequest(verifyReq.build(), MPGroupChatRpc.VerifyGroupChatInvitationLinkNewResp.class, new NetCallback() {
                            @Override
                            public void callback(final NetResponse response) {
                                emitter.onNext(response);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // Runs on the main thread because of observeOn, so hiding the loading state
                    // and starting activities is allowed here. Loading is hidden before any
                    // branch, so even an unmatched error code clears it and shows nothing else.
                    public void handleResponse(NetResponse response) {
                        activity.hideLoading();
                        if (response.code == 0) {
                            MPGroupChatRpc.VerifyGroupChatInvitationLinkNewResp verifyResp = (MPGroupChatRpc.VerifyGroupChatInvitationLinkNewResp) response.body;
                            // Author wins over member: a response with both authorFlag and
                            // joinFlag true gives status 3, joinFlag alone gives 2, and neither
                            // gives 1.
                            int status;
                            if (verifyResp.getAuthorFlag()) {
                                status = 3;
                            } else if (verifyResp.getJoinFlag()) {
                                status = 2;
                            } else {
                                status = 1;
                            }
                            Intent intent = new Intent(activity, JoinGroupActivity.class);
                            intent.putExtra("JoinGroupParams.Mode", (byte) 2);
                            intent.putExtra("JoinGroupParams.GroupInvitation.Status", (byte) status);
                            intent.putExtra("JoinGroupParams.GroupInvitation.AuthFlag", verifyResp.getGroupAuthFlag());
                            intent.putExtra("JoinGroupParams.Json.Data", verifyResp.getParamString());
                            activity.startActivity(intent);
                        } else if (ErrorCode.ERR_GROUPCHAT_INVITATION_LINK_EXPIRED.getErrorCode() == response.code) {
                            Intent intent = new Intent(activity, InfoOverdueActivity.class);
                            activity.startActivity(intent);
                        } else if (!ChatHelper.handleSendTimeout(activity, response.code)) {
                            if (response.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                                Intent intent = new Intent(activity, ErrorActivity.class);
                                intent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit", R.string.InviterHasQuit));
                                activity.startActivity(intent);
                            } else if (response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                                // The member-full case starts the error screen with no "result"
                                // extra, unlike the other two error branches.
                                Intent intent = new Intent(activity, ErrorActivity.class);
                                activity.startActivity(intent);
                            } else if (response.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                                Intent intent = new Intent(activity, ErrorActivity.class);
                                intent.putExtra("result", LocaleTimeFormatter.getStringOrError("GroupNotAlive", R.string.GroupNotAlive));
                                activity.startActivity(intent);
                            } else if (response.code == 6) {
                                Toast.makeText(activity, LocaleTimeFormatter.getStringOrError("UnableSendRedPacketGroup", R.string.GroupNotAlive), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void accept(final Object o) {
                        handleResponse((NetResponse) o);
                    }
                });
    }
}
