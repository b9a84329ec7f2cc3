/*
 * Drives the contact picker used both to start a new group (dialog id 0) and to add people to an
 * existing one, with at most 200 picks. The picker reads getSelectedIds, observeItems and search
 * to build its list, then hands the chosen ids to returnSelected. A pick that resolves to one
 * other person opens a one-to-one chat. Anything larger goes through createGroup, which sends a
 * create request, seeds the local dialog and group detail caches on success, and lets
 * showCreateResult open the new group chat or report the failure on the main thread.
 */
package app.contact.picker;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.teldetix.ConversationManager;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.select.BaseSelectionHandler;
import app.select.ContactQueries;
import app.user2.ContactsManager;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

public class AddGroupMemberAction extends BaseSelectionHandler {
    public AddGroupMemberAction(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getMaxCount() {
        return 200;
    }

    @Override
    public String getTitle() {
        return LocaleTimeFormatter.getStringRes(R.string.GroupMemberReachCapacity);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public Set getSelectedIds() {
        // Built once and then reused: the set holds the current dialog id when it is non-zero,
        // plus the signed-in user's uin, so both are merged into every result in returnSelected.
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
            if (0 != dialogId) {
                selectedIds.add(dialogId);
            }
            selectedIds.add(UserManager.getInstance().getUin());
        }
        return selectedIds;
    }

    @Override
    public String getButtonText() {
        return LocaleTimeFormatter.getStringRes(R.string.OK);
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView title) {
        // The title depends only on the dialog id: non-zero gives the add-member title, zero gives
        // the new-group title.
        if (dialogId != 0) {
            title.setText(R.string.AddMember);
        } else {
            title.setText(R.string.NewGroup);
        }
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public Observable observeItems() {
        return ContactQueries.observeSortedUsers();
    }

    @Override
    public Observable search(List items, String query) {
        return ContactQueries.filterUsers(items, query, false);
    }

    @Override
    public void returnSelected(BaseActivity activity, Object result) {
        // The picked ids are merged with getSelectedIds, so the list contains the own uin and may
        // repeat an id the user also ticked. Example: dialog id 0 and one pick 42 gives [42, uin],
        // size 2, so uin is removed and a chat with 42 opens instead of a two-person group.
        if (result != null && result instanceof Collection) {
            Collection coll = (Collection) result;
            ArrayList ids = new ArrayList(coll);
            Set set = getSelectedIds();
            ids.addAll(set);
            // With no picks and a dialog id of 0 the list is just [uin], and that id is opened as
            // a chat.
            if (ids.size() == 1) {
                openChat(activity, (Long) ids.get(0));
                return;
            } else if (ids.size() == 2) {
                long uin = UserManager.getInstance().getUin();
                if (ids.contains(uin)) {
                    // uin is a long, so this boxes to Long and calls remove(Object), dropping the
                    // value rather than an index; whatever order the HashSet gave, the other id is
                    // left at index 0.
                    ids.remove(uin);
                    openChat(activity, (Long) ids.get(0));
                    return;
                }
            }
            // Three or more ids, or two that do not include the own uin, become a new group with
            // every id in the list as a member.
            createGroup(activity, ids);
        }
    }

    private void openChat(BaseActivity activity, long dialogId) {
        Intent intent = new Intent(activity, MPChatActivity.class);
        intent.putExtra("dialogId", dialogId);
        // CLEAR_TOP closes any activities above an existing chat activity in the task, and
        // finish() takes the picker off the stack so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
        activity.startActivity(intent);
        activity.finish();
    }
    private void createGroup(BaseActivity activity, ArrayList ids) {
        // The loading indicator stays up until showCreateResult hides it, which needs the stream
        // to emit before the activity is destroyed.
        activity.showLoading();
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                        MPGroupChatRpc.CreateGroupChatDialogReq.Builder builder = MPGroupChatRpc.CreateGroupChatDialogReq.newBuilder();
                        builder.addAllMemberUid(ids);
                        UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.CreateGroupChatDialogResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                // The response becomes the stream's single item; no onError is
                                // sent from here, so failures travel inside the NetResponse code.
                                emitter.onNext(response);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .map(new Function<NetResponse, NetResponse>() {
                    @Override
                    public NetResponse apply(NetResponse response) throws Exception {
                        // Caches are touched only when both the transport code and the server's
                        // own error code are 0.
                        if (response.code == 0 && response.body != null) {
                            MPGroupChatRpc.CreateGroupChatDialogResp resp = (MPGroupChatRpc.CreateGroupChatDialogResp) response.body;
                            if (resp.getErrorCode() == 0) {
                                MPGroupChatRpc.CreateGroupChatDialogResp createResp = (MPGroupChatRpc.CreateGroupChatDialogResp) response.body;
                                // firstly, refresh local data
                                int totalMemberNumber = ids.size();
                                long uin = UserManager.getInstance().getUin();
                                if (!ids.contains(uin)) {
                                    totalMemberNumber += 1;
                                }

                                LDialog d = new LDialog();
                                d.dialogId = createResp.getGroupId();
                                d.conversationType = ACConversation.ACConversationType.GroupChat.getCode();
                                d.dialogTitle = createResp.getGroupTitle();
                                d.topMessageSendTime = System.currentTimeMillis();
                                ConversationManager.getInstance().createDialog(d);

                                MPLocalRPC.LGroupChatDialogDetail detail = new MPLocalRPC.LGroupChatDialogDetail();
                                detail.dialogId = createResp.getGroupId();
                                detail.dialogTitle = createResp.getGroupTitle();
                                detail.totalMemberNumber = totalMemberNumber;
                                // A partial detail with id, title and count is cached first, so
                                // the group can be read before the full fetch below fills in the
                                // rest.
                                DialogCache.getInstance().cacheDetail(detail);
                                // The members, admins and the rest come with the server's detail.
                                DialogCache.getInstance().fetchDialogDetail(d);
                            }
                        }
                        // The response is returned unchanged in every case so the UI step can
                        // decide what to show; the DESTROY binding that follows drops it if the
                        // screen is gone, and observeOn moves showCreateResult onto the main
                        // thread.
                        return response;
                    }
                }).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<NetResponse>() {
                    @Override
                    public void onNext(NetResponse response) {
                        showCreateResult(activity, response, ids);
                    }
                });
    }

    private void showCreateResult(BaseActivity activity, NetResponse response, ArrayList ids) {
        activity.hideLoading();
        // This branch checks the transport code and the body; the group id comes from the
        // response, and the chat opens as a group conversation with the picker finished.
        if (response.body != null && response.code == 0) {
            Intent intent = new Intent(activity, MPChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MPGroupChatRpc.CreateGroupChatDialogResp resp = (MPGroupChatRpc.CreateGroupChatDialogResp) response.body;
            intent.putExtra("dialogId", resp.getGroupId());
            intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
            activity.startActivity(intent);
            activity.finish();
        } else if (response.code == ErrorCode.ERR_MEMBER_JOIN_GROUP_FAIL.getErrorCode()) {
            if (response.body != null) {
                MPGroupChatRpc.CreateGroupChatDialogResp resp = (MPGroupChatRpc.CreateGroupChatDialogResp) response.body;
                if (!resp.getFailMembersList().isEmpty()) {
                    List<MPGroupChatRpc.GroupMember> members = resp.getFailMembersList();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < members.size(); i++) {
                        MPGroupChatRpc.GroupMember member = members.get(i);
                        User user = ContactsManager.getInstance().getUser(member.getMemberUid());
                        // Name preference: the local contact's alias, then the member alias sent
                        // by the server, then the member name. Every name is followed by a comma,
                        // so two failures give "name1,name2," in the toast.
                        String nickName = (user == null) ? "" : user.alias;
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = TextUtils.isEmpty(member.getMemberAlias()) ? member.getMemberName() : member.getMemberAlias();
                        }
                        sb.append(nickName).append(",");
                    }
                    Toast.makeText(activity, String.format(LocaleTimeFormatter.getStringRes(R.string.AddGroupMemberFail1), sb), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any other code, including 0 with no body, gets the generic create-group failure
            // message.
            String err = LocaleTimeFormatter.getStringOrError("CreateGroupFail", R.string.CreateGroupFail);
            activity.showError(err);
        }
    }
}
