/*
 * A selection handler for a group dialog that lists the group's members, leaving out those who are
 * already admins, and lets the user pick any number of them to make admins. returnSelected copies
 * the chosen ids and passes them to addAdmins. addAdmins shows a loading indicator and sends the
 * request on an io thread. The network callback emits one integer code, and onAddAdminDone handles
 * that code on the main thread. On success, the chosen ids go back to the caller; on failure, a
 * message is shown. The stream is tied to the activity's DESTROY event, so a result that arrives
 * after the activity is destroyed is not delivered.
 */
package app.contact.picker;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;

import app.net.UniversalHttpManager;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import org.mp.base.core.BaseActivity;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

/**
 * 添加群管理员页面
 */

public class AddGroupAdminPage extends BaseSelectionHandler{

    public AddGroupAdminPage(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void returnSelected(final BaseActivity activity, Object selected) {
        // Only a Collection is handled, and its elements are taken to be Long ids. Any other
        // selection, including null, is ignored without feedback, so the loading indicator never
        // appears.
        if (selected != null&& selected instanceof Collection){
            ArrayList<Long> memberIds = new ArrayList<>((Collection<Long>) selected);
            addAdmins(activity,memberIds);
        }
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Set getSelectedIds() {
        return null;
    }

    @Override
    public Observable observeItems() {
        // Current admins are excluded so they cannot be picked again. If no detail is cached, or
        // the detail has no admin list, the set stays empty and every member is listed.
        final Set<Long> exclude = new HashSet<>();
        final MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
        if (detail != null && detail.adminIdList != null) {
            exclude.addAll(detail.adminIdList);
        }
        return ContactQueries.observeSortedMembers(dialogId, true, exclude, (byte) 1) ;
    }

    @Override
    public Observable search(List items, String query) {
        return ContactQueries.filterGroupMembers(items,query);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getButtonText() {
        return LocaleTimeFormatter.getStringRes(R.string.Add);
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
        titleView.setText(R.string.SetGroupAdmin);
    }

    private void addAdmins(final BaseActivity activity,  final ArrayList<Long> memberIds){
        if (memberIds == null|| memberIds.isEmpty()){
            return;
        }
        // The loading indicator is dismissed only in onAddAdminDone. Each callback invocation
        // therefore has to emit exactly one value, which both branches below do.
        activity.showLoading();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                MPGroupChatRpc.AddGroupChatAdminReq.Builder  builder = MPGroupChatRpc.AddGroupChatAdminReq.newBuilder();
                builder.setGroupId(dialogId);
                builder.addAllMemberUid(memberIds);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.AddGroupChatAdminResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        // Success requires three things: a transport code of 0, a body, and a
                        // server error code of 0. Only then is the dialog detail fetched again, so
                        // that the cached admin list includes the new admins.
                        if (response.code == 0 && response.body != null && ((MPGroupChatRpc.AddGroupChatAdminResp)response.body).getErrorCode() == 0){
                            final LDialog singleDialog = DialogCache.getInstance().loadDialog(dialogId);
                            DialogCache.getInstance().fetchDialogDetail(singleDialog);
                        }
                        // The server's error code takes priority over the transport code. For
                        // example, transport 0 with server code 5 emits 5, and a call that returns
                        // no body emits its own transport code.
                        if (response.body != null){
                            emitter.onNext(((MPGroupChatRpc.AddGroupChatAdminResp)response.body).getErrorCode());
                        }else {
                            emitter.onNext(response.code);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        // Runs on the main thread because of observeOn. Activity UI calls are
                        // therefore allowed here.
                        onAddAdminDone(activity,memberIds,result);
                    }
                });
    }

    private void onAddAdminDone(BaseActivity activity, ArrayList<Long> memberIds, Integer result){
        activity.dismissLoading();
        // The Integer is unboxed for the comparison. The emitter above never sends null, so this
        // cannot throw.
        if (result == 0) {
            Intent intent = new Intent();  // 新建一个内容为空的Intent
            // The extra carries the same ids that were sent, not ids read back from the server.
            intent.putExtra("result",memberIds);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // handleSendTimeout gets the first chance to handle the code. The generic failure
            // toast appears only when it returns false.
            if (!ChatHelper.handleSendTimeout(activity,result)) {
                activity.showToast(LocaleTimeFormatter.getStringOrError("AddGroupAdminFail", R.string.AddGroupAdminFail));
            }
        }
    }
}
