/*
 * Drives the picker for removing people from an existing group, with no cap on how many can be
 * ticked. The id set passed to the member query and the names in the confirmation come from the
 * group detail cached in DialogCache; without it getSelectedIds returns null and confirmDelete
 * does nothing. After picking, returnSelected goes through a confirmation naming each chosen
 * member. Then deleteMembers sends the delete request, trims the cached detail and stored dialog
 * on success and posts a DialogEvent, and handleDeleteResult closes the screen or shows an error
 * on the main thread.
 */
package app.contact.picker;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.DialogEvent;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

public class DeleteGroupMemberAction extends BaseSelectionHandler {
    public DeleteGroupMemberAction(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public Set getSelectedIds() {
        if (selectedIds == null) {
            // Returns null without storing anything when the group detail is not cached, so a
            // later call tries again.
            MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
            if (detail == null) return null;
            long uin = UserManager.getInstance().getUin();
            // The shallow clone lets the own uin be dropped without changing the cached members
            // map, so the own id is not put in the set.
            HashMap clone = (HashMap) detail.members.clone();
            clone.remove(uin);
            selectedIds = new HashSet<>();
            // admins get an empty set
            if (detail.adminIdList != null && detail.adminIdList.contains(uin)) {
            } else if (detail.adminIdList == null || !detail.adminIdList.contains(uin)) { // other members: collect admins and members not referenced by the current user
                Set<Long> cloneKeySet = new HashSet<>();
                cloneKeySet.addAll(clone.keySet());
                // For a non-admin user every admin goes in the set, and so does each other member
                // whose referenceUid differs from the own uin; only members referenced by the own
                // uin stay out. Example: admins {9}, members {9, 4 referenced by own uin, 6
                // referenced by 9} gives {9, 6}.
                for (Long memberId : cloneKeySet) {
                    if (detail.adminIdList != null && detail.adminIdList.contains(memberId)) {
                        selectedIds.add(memberId);
                    } else if (((GroupMember) clone.get(memberId)).referenceUid != uin) {
                        selectedIds.add(memberId);
                    }
                }
            }
        }
        return selectedIds;
    }

    @Override
    public String getButtonText() {
        return LocaleTimeFormatter.getStringRes(R.string.Delete);
    }

    @Override
    public String formatText(String text, Object item) {
        // Owners and admins get their row text replaced by the owner-or-admin label; any other
        // item keeps the text it was given.
        if (item instanceof GroupMember) {
            GroupMember member = (GroupMember) item;
            if (member.owner || member.admin) {
                text = LocaleTimeFormatter.getStringRes(R.string.OwnerOrAdmin);
            }
        }
        return text;
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView title) {
        title.setText(R.string.DeleteMember);
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public Observable observeItems() {
        // The lazily built id set goes into the member query and is null when the group detail is
        // not cached.
        return ContactQueries.observeSortedMembers(dialogId,true,getSelectedIds(), (byte) 3);
    }

    @Override
    public Observable search(List items, String query) {
        return ContactQueries.filterGroupMembers(items,query);
    }

    @Override
    public View decorateView(TextView view, Object item) {
        GroupMember m = (GroupMember) item;
        // Applies the same label rule as formatText, but to the view itself; a null item leaves
        // the view untouched.
        if (m != null && (m.admin || m.owner)) {
            view.setText(R.string.OwnerOrAdmin);
        }
        return view;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void returnSelected(BaseActivity activity, Object result) {
        if(result != null && result instanceof Collection) {
            Collection<Long> coll = (Collection) result;
            ArrayList ids = new ArrayList<>(coll);
            confirmDelete(activity, ids);
        }
    }

    public void confirmDelete(final BaseActivity activity, final ArrayList members) {
        // Nothing happens for an empty pick, or when the group detail or its members map is not
        // cached.
        if(members.size() == 0) return;
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail)DialogCache.getInstance().getDetail(dialogId);
        if(detail == null || detail.members == null) return;
        StringBuffer buf = new StringBuffer();
        String strDel = LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete);
        buf.append( strDel + "  ");
        // A comma is written before every id after the first, and when an id has no cached member
        // the flag is reset so the next name reuses that comma. Example: [a, b, c] with b unknown
        // writes a, then the comma, skips b, then c with no extra comma, giving "a,c".
        boolean first = false;
        for (Iterator iterator = members.iterator(); iterator.hasNext();) {
            if(first) buf.append(",");
            else first = true;
            Long uin = (Long)iterator.next();
            GroupMember member = detail.members.get(uin);
            if(member == null) {
                first = false;
                continue;
            }
            buf.append(DialogCache.getInstance().resolveSenderName(dialogId, member.memberUid, true));
        }
        // Nothing is deleted until the user confirms; doConfirm dismisses the dialog and then
        // starts the request with the same id list.
        activity.showConfirmDialog("", buf.append("?").toString(), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                activity.dismissDialog();
                deleteMembers(activity, members);
            }
        });
    }

    private void deleteMembers(final BaseActivity activity, final ArrayList members) {
        if(members == null || members.isEmpty()) return ;
        activity.showLoading();
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                        MPGroupChatRpc.DeleteGroupChatUserReq.Builder builder = MPGroupChatRpc.DeleteGroupChatUserReq.newBuilder();
                        builder.setGroupId(dialogId);
                        builder.addAllMemberUid(members);
                        UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.DeleteGroupChatUserResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                // The response becomes the stream's single item; failures arrive
                                // as a non-zero code rather than through onError.
                                emitter.onNext(response);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .map(new Function<NetResponse, Integer>() {
                    @Override
                    public Integer apply(NetResponse response) throws Exception {
                        if (response.code == 0 && response.body != null) {
                            MPGroupChatRpc.DeleteGroupChatUserResp resp = (MPGroupChatRpc.DeleteGroupChatUserResp) response.body;
                            // Local state changes only when both the transport code and the server
                            // error code are 0.
                            if(resp.getErrorCode() == 0) {
                                // delete local member info
                                MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
                                detail.dialogTitle = resp.getGroupTitle();
                                // The count drops by the number of ids sent, e.g. 10 members minus
                                // 3 picked gives 7, whether or not each id was present in the
                                // members map.
                                detail.totalMemberNumber -= members.size();
                                for (Object memberId : members) {
                                    detail.members.remove(memberId);
                                }
                                DialogCache.getInstance().cacheDetail(detail);

                                LDialog dialog = DialogCache.getInstance().loadDialog(dialogId);
                                dialog.dialogTitle = resp.getGroupTitle();
                                dialog.totalMemberNumber = detail.totalMemberNumber;
                                // The stored dialog gets the same title and count as the cached
                                // detail, and the event bus then carries the updated detail to
                                // listeners.
                                DialogCache.getInstance().persistDialog(dialog);
                                EventBus.getDefault().post(new DialogEvent(dialogId, 10, detail));
                            }
                        }
                        // Only the transport code is passed on, so handleDeleteResult sees 0
                        // whenever the request itself went through.
                        return response.code;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        handleDeleteResult(activity, integer);
                    }
                });
    }

    private void handleDeleteResult(BaseActivity activity, Integer errorCode) {
        activity.hideLoading();
        if (errorCode == 0) {
            activity.finish();
        } else {
            // handleSendTimeout gets the first chance at a non-zero code; the generic
            // delete-failure message is shown only when it returns false.
            if (!ChatHelper.handleSendTimeout(activity, errorCode)) {
                String err = LocaleTimeFormatter.getStringOrError("DeleteGroupMemberFail", R.string.DeleteGroupMemberFail);
                activity.showError(err);
            }
        }
    }
}
