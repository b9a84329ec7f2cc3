/*
 * Shows a join-group screen and sends the join request for one of two entry modes. onCreate
 * inflates the layout, caches the views, sets up the toolbar, reads the intent extras into fields,
 * then renders those fields. The order matters because bindContent reads both the views and the
 * extras. Tapping the join button sends an RPC through an RxJava Observable and handles the result
 * on the main thread. Success stores a local group dialog record and opens the chat screen; each
 * failure code leads to a waiting-for-approval state, an error screen or a toast.
 */
package org.mp.dao.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;
import app.data.UserManager;

import org.mp.base.core.BaseActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

import ui.JoinGroupBinding;

import app.net.UniversalHttpManager;

public class JoinGroupActivity extends BaseActivity {
    private JoinGroupBinding binding;
    /**
     * Set only in mode 2 from the invitation extra; when true, bindContent reveals the auth tip
     * view.
     */
    private boolean authFlag = false;
    /**
     * Set only in mode 2, so it stays 0 in mode 1; this is why the button check in bindContent
     * tests mode before status.
     */
    private byte invitationStatus;
    /**
     * Deserialized from the JSON extra in mode 2 and null otherwise; only mode-2 paths dereference
     * it.
     */
    private ACMediaObject.GroupInvitation invitation;
    private String groupTitle;
    private int memberCount;
    /**
     * Set from the cached dialog in bindContent or rebuilt in joinByQrcode; joinByQrcode uses it
     * as the fallback avatar when the server returns none.
     */
    private String groupAvatarUrl;
    /**
     * Stays 0 when getIntent() is null; then neither content branch runs and the status view is
     * shown without text.
     */
    private byte mode;
    private long groupUin;
    private long inviteFromUin;
    private String inviteFromNickName;
    /**
     * Avatar URL strings from the mode-1 extra; joinByQrcode appends the current user's avatar to
     * it.
     */
    private ArrayList avatarList;

    protected Toolbar toolbar;
    private ImageView avatarView; //群头像
    private TextView titleView;  //群标题 title
    private TextView memberCountView; //群成员数
    private TextView tipsView;  //群通知
    private TextView statusView; //请求状态
    private TextView authTipView; //认证群提示
    private Button joinButton;


    /**
     * Copies binding references into fields; must run before setupToolbar and bindContent, which
     * dereference them.
     */
    private void bindViews() {
        toolbar = binding.headerBar.toolbar;
        avatarView = binding.ivJoinGroupAvatar;
        titleView = binding.tvJoinGroupTitle;
        memberCountView = binding.tvJoinGroupMembercount;
        tipsView = binding.tvJoinGroupTips;
        statusView = binding.tvJoinGroupStatus;
        authTipView = binding.tvJoinGroupGroupauthflag;
        joinButton = binding.btnJoinGroupConfirm;
    }
    /**
     * Fills only the fields of the selected mode; absent extras fall back to the defaults passed
     * here (0, null, false, status 1).
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if(null != intent) {

            // mode 1: join via QR code, mode 2: join via invitation
            byte mode = intent.getByteExtra("JoinGroupParams.Mode", (byte) 1);
            // The local variable shadows the field, so it is copied here for the other methods to
            // see.
            this.mode = mode;
            if(1 == mode) {
                this.groupUin = intent.getLongExtra("JoinGroupParams.Uin", 0);
                this.groupTitle = intent.getStringExtra("JoinGroupParams.Title");
                this.memberCount = intent.getIntExtra("JoinGroupParams.Member.Count", 0);
                this.avatarList = intent.getStringArrayListExtra("JoinGroupParams.Avatar.List");
                this.inviteFromUin = intent.getLongExtra("JoinGroupParams.Invite.From.Uin", 0);
                this.inviteFromNickName = intent.getStringExtra("JoinGroupParams.Invite.From.Nick.Name");
            } else if(2 == mode) {
                // Defaults to status 1, so a missing extra still leaves the join button visible.
                this.invitationStatus = intent.getByteExtra("JoinGroupParams.GroupInvitation.Status", (byte) 1);
                this.authFlag = intent.getBooleanExtra("JoinGroupParams.GroupInvitation.AuthFlag", false);
                String json = intent.getStringExtra("JoinGroupParams.Json.Data");
                // The JSON string is turned back into a GroupInvitation via the media store, using
                // that type's constructor, then cast.
                this.invitation = (ACMediaObject.GroupInvitation)ACMediaStore.Instance().MPDeserialize(ACMediaObject.GroupInvitation.constructor, json);
            }
        }
    }
    /**
     * Sends the invitation join request with the group id, inviter uid and creation time taken
     * from the invitation; the loading indicator stays up until a response arrives.
     */
    private void joinByInvitation() {
        showLoading();
        // Wraps the callback-based sendRequest in an Observable; only onNext is ever emitted,
        // never onComplete, so the stream ends when bindUntilEvent disposes it.
        Observable<NetResponse> requestObservable = Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) throws Exception {
                MPGroupChatRpc.JoinGroupChatByInvitationLinkNewReq.Builder builder = MPGroupChatRpc.JoinGroupChatByInvitationLinkNewReq.newBuilder();
                builder.setGroupId(invitation.groupUin);
                builder.setInvitedFromUid(invitation.inviteFromUin);
                builder.setCreateTime(invitation.createTime);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.JoinGroupChatByInvitationLinkNewResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        emitter.onNext(netResponse);
                    }

                });
            }

        });
        // subscribeOn runs sendRequest on the IO scheduler; observeOn moves result handling to the
        // main thread for UI work; bindUntilEvent(DESTROY) drops the subscription once the
        // activity is destroyed.
        requestObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse response) throws Exception {
                hideLoading();
                if(null != response) {
                    // Success needs both the transport code and the body error code to be 0; the
                    // body cast relies on the response class passed to sendRequest.
                    if(0 == response.code && 0 == ((MPGroupChatRpc.JoinGroupChatByInvitationLinkNewResp) response.body).getErrorCode()) {
                        MPGroupChatRpc.JoinGroupChatByInvitationLinkNewResp resp = (MPGroupChatRpc.JoinGroupChatByInvitationLinkNewResp) response.body;
                        // A set group auth flag means an admin must approve, so the screen
                        // switches to the waiting state instead of opening the chat.
                        if(resp.getGroupAuthFlag()) {
                            showWaitingForConfirm();
                        } else {
                            // Stores a local dialog record for the group before the chat screen
                            // opens, with the current time as its top message time.
                            LDialog dialDetail = new LDialog();
                            dialDetail.dialogId = resp.getGroupId();
                            dialDetail.conversationType = ACConversation.ACConversationType.GroupChat.getCode();
                            dialDetail.dialogTitle = resp.getGroupTitle();
                            dialDetail.totalMemberNumber = resp.getTotalMemberNumber();
                            dialDetail.topMessageSendTime = System.currentTimeMillis();
                            DialogCache.getInstance().persistDialog(dialDetail);
                            Intent intent = new Intent(JoinGroupActivity.this, MPChatActivity.class);
                            intent.putExtra("dialogId", resp.getGroupId());
                            intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                            // CLEAR_TOP together with finish() keeps this screen off the back
                            // stack after joining.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // handleSendTimeout returns true when it has handled the code itself;
                        // otherwise the code is matched below. For example,
                        // ERR_GROUPCHAT_AUTH_OPEN leads to the waiting state, and unknown codes
                        // lead to the generic failure toast.
                        if(!ChatHelper.handleSendTimeout(JoinGroupActivity.this, response.code)) {
                            if(response.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
                                showWaitingForConfirm();
                            } else if(response.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                                // ErrorActivity receives its message in the "result" extra; the
                                // member-full case below launches it with no message.
                                Intent intent = new Intent(JoinGroupActivity.this, ErrorActivity.class);
                                intent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit",com.mindmatrix.mp.R.string.InviterHasQuit));
                                startActivity(intent);
                            } else if(response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                                startActivity(new Intent(JoinGroupActivity.this, ErrorActivity.class));
                            } else if(response.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                                showToast(LocaleTimeFormatter.getStringOrError("GroupNotAlive",com.mindmatrix.mp.R.string.GroupNotAlive));
                            } else{
                                showToast(LocaleTimeFormatter.getStringOrError("JoinGroupFail",com.mindmatrix.mp.R.string.JoinGroupFail));
                            }
                        }
                    }
                }
            }

        });
    }
    /**
     * Sends the QR-code join request using the group id and inviter uid from the extras; on
     * success it also builds a fallback group avatar before saving the dialog.
     */
    private void joinByQrcode() {
        showLoading();
        Observable<NetResponse> requestObservable = Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) throws Exception {
                MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewReq.Builder builder = MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewReq.newBuilder();
                builder.setGroupId(groupUin);
                builder.setInvitedFromUid(inviteFromUin);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        emitter.onNext(netResponse);
                    }

                });
            }

        });
        // map runs before observeOn, so it executes on the thread that delivers the response
        // rather than the main thread.
        requestObservable.subscribeOn(Schedulers.io()).map(new Function<NetResponse, NetResponse>() {
            @Override
            public NetResponse apply(NetResponse response) throws Exception {
                // Only the transport code is checked here, not the body error code.
                if(null != response && 0 == response.code ) {
                    // add the current user's avatar to the group avatar (at most 9 members)
                    if(JoinGroupActivity.this.avatarList.size() < 9)  {
                        JoinGroupActivity.this.avatarList.add(UserManager.getInstance().getUserConfig().smallAvatarUrl);
                        // buildMemberSubtitle receives the group id and the updated list; its
                        // result becomes the fallback avatar URL.
                        groupAvatarUrl = DialogCache.getInstance().buildMemberSubtitle(groupUin, JoinGroupActivity.this.avatarList);
                    }
                }
                return response;
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse response) throws Exception {
                hideLoading();
                if(null != response) {
                    if(0 == response.code && 0 == ((MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewResp) response.body).getErrorCode()) {
                        MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewResp resp = (MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewResp) response.body;
                        LDialog dialDetail = new LDialog();
                        dialDetail.dialogId = resp.getGroupId();
                        dialDetail.conversationType = ACConversation.ACConversationType.GroupChat.getCode();
                        dialDetail.dialogTitle = resp.getGroupTitle();
                        dialDetail.totalMemberNumber = resp.getTotalMemberNumber();
                        dialDetail.topMessageSendTime = System.currentTimeMillis();
                        // The server-provided avatar wins; otherwise the locally built or cached
                        // groupAvatarUrl is used, which can still be null if neither was set.
                        if(!TextUtils.isEmpty(resp.getSmallAvatarUrl())) {
                            dialDetail.smallAvatarUrl = resp.getSmallAvatarUrl();
                        } else {
                            dialDetail.smallAvatarUrl = groupAvatarUrl;
                        }
                        DialogCache.getInstance().persistDialog(dialDetail);
                        Intent intent = new Intent(JoinGroupActivity.this, MPChatActivity.class);
                        intent.putExtra("dialogId", resp.getGroupId());
                        intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        if(!ChatHelper.handleSendTimeout(JoinGroupActivity.this, response.code)) {
                            if(response.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                                Intent intent = new Intent(JoinGroupActivity.this, ErrorActivity.class);
                                intent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit",com.mindmatrix.mp.R.string.InviterHasQuit));
                                startActivity(intent);
                            } else if(response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                                startActivity(new Intent(JoinGroupActivity.this, ErrorActivity.class));
                            } else if(response.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
                                // In this path the auth-open code both shows the waiting state and
                                // opens an error screen carrying the admin-approval tip.
                                showWaitingForConfirm();
                                Intent intent = new Intent(JoinGroupActivity.this, ErrorActivity.class);
                                intent.putExtra("result", LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips", com.mindmatrix.mp.R.string.AdminOpenGroupAuthFlagTips));
                                startActivity(intent);
                            }else if(response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_EXIST.getErrorCode()) {
                                // The already-a-member code is handled only in the QR path; the
                                // invitation path reports it through the generic failure toast.
                                showToast(LocaleTimeFormatter.getStringOrError("UserAlreadyJoinGroupTips", com.mindmatrix.mp.R.string.UserAlreadyJoinGroupTips));
                            } else if(response.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                                showToast(LocaleTimeFormatter.getStringOrError("GroupNotAlive",com.mindmatrix.mp.R.string.GroupNotAlive));
                            } else{
                                showToast(LocaleTimeFormatter.getStringOrError("JoinGroupFail",com.mindmatrix.mp.R.string.JoinGroupFail));
                            }
                        }
                    }

                }
            }

        });
    }
    /**
     * Resolves the avatar key to a path through FileLoader and loads it with the default group
     * icon as placeholder; any exception, including one caused by a null key, falls back to that
     * icon.
     */
    private void loadGroupAvatar(String groupAvatar) {
        if(avatarView != null) {
            try {
                ACImageLoader.getInstance().displayImage(avatarView.getContext(), FileLoader.getInstance().getAvatarPath(groupAvatar), avatarView, com.mindmatrix.mp.R.drawable.default_group_icon, false);
            } catch (Exception ex) {
                avatarView.setImageResource(com.mindmatrix.mp.R.drawable.default_group_icon);
            }
        }
    }

    /**
     * Fills title, member count and tips for the current mode, then shows either the join button
     * or a status message.
     */
    private void bindContent() {
        if(1 == this.mode) {
            titleView.setText(this.groupTitle);
            // The member count is formatted into the JoinGroupMemberCount pattern.
            memberCountView.setText(String.format(LocaleTimeFormatter.getStringOrError("", com.mindmatrix.mp.R.string.JoinGroupMemberCount), this.memberCount));
            tipsView.setText(LocaleTimeFormatter.getStringOrError("JoinGroupTips", com.mindmatrix.mp.R.string.JoinGroupTips));
            // Looks up the cached dialog on the IO scheduler so a group the app already knows can
            // show its avatar.
            Observable<String> requestObservable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    LDialog groupTemp = DialogCache.getInstance().getCachedDialog(groupUin);
                    if (groupTemp != null) {
                        String smallAvatarUrl = (TextUtils.isEmpty(groupTemp.smallAvatarUrl) ? "" : groupTemp.smallAvatarUrl);
                        emitter.onNext(smallAvatarUrl);
                    } else {
                        // RxJava does not accept null values
                        emitter.onNext("");
                    }
                }
            });
            requestObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String avatarUrl) throws Exception {
                    // A non-empty URL is also stored in groupAvatarUrl so joinByQrcode can fall
                    // back to it; an empty one shows the default icon.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        groupAvatarUrl = avatarUrl;
                        loadGroupAvatar(avatarUrl);
                    } else {
                        loadGroupAvatar(null);
                    }
                }


            });
        } else if(2 == this.mode) {
            titleView.setText(this.invitation.groupTitle);
            memberCountView.setText(String.format(LocaleTimeFormatter.getStringOrError("", com.mindmatrix.mp.R.string.JoinGroupMemberCount), this.invitation.totalMemberCount));
            // The inviter's nickname is formatted into the invitation tips text.
            tipsView.setText(String.format(LocaleTimeFormatter.getStringOrError("JoinGroupInvitationTips",com.mindmatrix.mp.R.string.JoinGroupInvitationTips), this.invitation.inviteFromNickName));
            if(authFlag) {
                authTipView.setVisibility(View.VISIBLE);
            }
            // The invitation carries an avatar key, not a URL; loadGroupAvatar resolves it to a
            // path.
            loadGroupAvatar(this.invitation.groupAvatarKey);
        }

        // invitation status 1: not used yet, 2: joined, 3: sent
        if(1 == this.mode
                || 1 == this.invitationStatus) {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read again at click time to pick the request type.
                    if( 1 == JoinGroupActivity.this.mode) {
                        joinByQrcode();
                    } else if(2 == JoinGroupActivity.this.mode) {
                        joinByInvitation();
                    }
                }
            });
        } else {
            statusView.setVisibility(View.VISIBLE);
            // Status values other than 2 or 3 leave the status view visible but empty.
            if(2 == this.invitationStatus) {
                statusView.setText(LocaleTimeFormatter.getStringOrError("JoinGroupInvitationJoined",com.mindmatrix.mp.R.string.JoinGroupInvitationJoined));
            } else if(3 == this.invitationStatus) {
                statusView.setText(LocaleTimeFormatter.getStringOrError("JoinGroupInvitationSent",com.mindmatrix.mp.R.string.JoinGroupInvitationSent));
            }
        }
    }
    /**
     * Puts the screen title into the header's own text view and hides the default action bar title
     * so it isn't shown twice; the navigation icon click arrives as android.R.id.home.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(com.mindmatrix.mp.R.drawable.main_chats_back);
        ((TextView) toolbar.findViewById(com.mindmatrix.mp.R.id.tv_header_title)).setText(com.mindmatrix.mp.R.string.JoinGroupTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    /**
     * Hides the join button so the request can't be sent again while approval is pending.
     */
    private void showWaitingForConfirm() {
        joinButton.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(com.mindmatrix.mp.R.string.JoinGroupWaitForConfirmVerify);
    }
    /**
     * Runs the setup steps in dependency order: views, toolbar, extras, then content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = JoinGroupBinding.inflate(getLayoutInflater());
        View contentView = binding.getRoot();
        setContentView(contentView);

        bindViews();
        setupToolbar();
        readIntentExtras();
        bindContent();
    }


    /**
     * The toolbar back arrow simply closes this screen; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
