/*
 * A selection handler that lists the user's contacts with the group's current members preselected,
 * and adds up to 200 picked users to the group. addMembers sends the request on an io thread. On
 * success, when the response's groupAuthFlag is false, it merges the returned members into the
 * cached group detail. It then copies the new title and member count into both the cached detail
 * and the stored dialog, and posts a DialogEvent so open screens refresh. When the transport code
 * reports a join failure, the names of the members who failed are collected and shown in a toast.
 * The callback emits one code per response. onAddMemberDone then handles that code on the main
 * thread.
 */
package app.contact.picker;

import android.text.TextUtils;
import org.greenrobot.eventbus.EventBus;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;

import app.net.UniversalHttpManager;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import app.user2.ContactsManager;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.DialogEvent;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.UiHandlers;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPRPC;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

/**
 * 添加群成员-选择好友页面
 */

public class AddGroupMemberPage extends BaseSelectionHandler{

    public AddGroupMemberPage(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public void returnSelected(final BaseActivity activity, Object selected) {
        // Only a Collection of Long ids is handled. Null or any other type is ignored, and no
        // request is sent.
        if (selected != null&& selected instanceof Collection){
            ArrayList<Long> members = new ArrayList<>((Collection<Long>) selected);
            addMembers(activity,members);
        }
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public int getMaxCount() {
        // Caps how many users can be picked in one pass.
        return 200;
    }

    @Override
    public Observable observeItems() {
        return ContactQueries.observeSortedUsers();
    }

    @Override
    public Observable search(List items, String query) {
        return ContactQueries.filterUsers(items,query,false);
    }

    @Override
    public String getTitle() {
        return LocaleTimeFormatter.getStringRes(R.string.GroupMemberReachCapacity);
    }

    @Override
    public Set getSelectedIds() {
        // The set is loaded from the group's member ids on the first call and kept in the
        // inherited selectedIds field. Later calls return that same set, so members who join in
        // the meantime are not reflected.
        if (selectedIds == null) {
            selectedIds = ContactQueries.getGroupMemberIds(dialogId);
        }
        return selectedIds;
    }

    @Override
    public String getButtonText() {
        return LocaleTimeFormatter.getStringRes(R.string.OK);
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
        titleView.setText(R.string.AddMember);
    }

    private void addMembers(final BaseActivity activity,  final ArrayList<Long> members){
        // Unlike the admin page, there is no empty-list guard here. The loading indicator is
        // dismissed only in onAddMemberDone, once the callback emits.
        activity.showLoading();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                MPGroupChatRpc.AddGroupChatUserNewReq.Builder  builder = MPGroupChatRpc.AddGroupChatUserNewReq.newBuilder();
                builder.setGroupId(dialogId);
                builder.addAllMemberUid(members);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.AddGroupChatUserNewResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response.code == 0 && response.body != null && ((MPGroupChatRpc.AddGroupChatUserNewResp)response.body).getErrorCode() == 0){
                            MPGroupChatRpc.AddGroupChatUserNewResp resp = (MPGroupChatRpc.AddGroupChatUserNewResp)response.body;
                            // The local cache is updated only when groupAuthFlag is false. When it
                            // is true, no local state changes, but the server error code, 0, is
                            // still emitted, so the page finishes.
                            if (!resp.getGroupAuthFlag()) {
                                final MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
                                // The cached detail object is changed in place and then stored
                                // again with cacheDetail. Readers holding the same instance see
                                // the new title before that call.
                                detail.dialogTitle = resp.getGroupTitle();
                                // The member count grows by the number of returned members not
                                // already in the group. For example, 10 members with 3 returned,
                                // 1 of them already present, gives 12.
                                for (MPGroupChatRpc.GroupMember member : resp.getGroupMemberList()) {
                                    GroupMember gm = MPRPC.convert(member);
                                    if (detail.members.put(gm.memberUid, gm) == null) {
                                        detail.totalMemberNumber++;
                                    }
                                }
                                // This stores the detail again so that its updated members, title
                                // and count are kept.
                                DialogCache.getInstance().cacheDetail(detail);

                                // The stored dialog row gets the same title and count as the
                                // detail, so the dialog list and the group info agree.
                                final LDialog singleDialog = DialogCache.getInstance().loadDialog(dialogId);
                                singleDialog.dialogTitle = detail.dialogTitle;
                                singleDialog.totalMemberNumber = detail.totalMemberNumber;
                                DialogCache.getInstance().persistDialog(singleDialog);
                                // 发送dialog消息通知，刷新群信息
                                EventBus.getDefault().post(new DialogEvent(dialogId, 10, detail));
                            }
                        }else if (response.code == ErrorCode.ERR_MEMBER_JOIN_GROUP_FAIL.getErrorCode()) {
                            if (response.body != null) {
                                MPGroupChatRpc.AddGroupChatUserNewResp resp = (MPGroupChatRpc.AddGroupChatUserNewResp) response.body;
                                if (!resp.getFailMembersList().isEmpty()) {
                                    List<MPGroupChatRpc.GroupMember> failMembers = resp.getFailMembersList();
                                    final StringBuilder stringBuilder = new StringBuilder();
                                    for (int i=0; i<failMembers.size(); i++) {
                                        MPGroupChatRpc.GroupMember member = failMembers.get(i);
                                        User u = ContactsManager.getInstance().getUser(member.getMemberUid());
                                        // The display name falls back in three steps: the
                                        // contact's local alias, then the member's alias in the
                                        // group, then the member's name. For example, a stranger
                                        // with an empty group alias is shown by member name.
                                        String displayName = u == null ? "" : u.alias;
                                        if (TextUtils.isEmpty(displayName)) {
                                            displayName = TextUtils.isEmpty(member.getMemberAlias()) ? member.getMemberName() : member.getMemberAlias();
                                        }
                                        // Every name is followed by a comma, trailing one
                                        // included. Two failures give "Ann,Bob," as the text
                                        // formatted into the message.
                                        stringBuilder.append(displayName).append(",");
                                    }
                                    // The toast is posted through UiHandlers instead of being
                                    // shown directly from the network callback.
                                    UiHandlers.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, String.format(LocaleTimeFormatter.getStringRes(R.string.AddGroupMemberFail1), stringBuilder), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                        // The same code-selection rule as the admin page applies. The body's error
                        // code is emitted when there is a body; otherwise the transport code is
                        // emitted.
                        if (response.body != null){
                            emitter.onNext(((MPGroupChatRpc.AddGroupChatUserNewResp)response.body).getErrorCode());
                        }else {
                            emitter.onNext(response.code);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<Integer>() {
                    @Override
                    public void onNext(Integer result) {
                        onAddMemberDone(activity,result);
                    }
                });
    }

    private void onAddMemberDone(BaseActivity activity, Integer result){
        activity.dismissLoading();
        if (result == 0) {
            // The page finishes without setting an activity result, unlike the admin page.
            activity.finish();
        } else if (result == ErrorCode.ERR_MEMBER_JOIN_GROUP_FAIL.getErrorCode()) {
            // the failed members are already listed in a toast
        } else {
            // Any other nonzero code, including timeouts, gets the same generic failure toast.
            activity.showToast(LocaleTimeFormatter.getStringOrError("AddGroupMemberFail", R.string.AddGroupMemberFail));
        }
    }
}
