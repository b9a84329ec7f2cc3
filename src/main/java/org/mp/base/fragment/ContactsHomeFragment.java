/*
 * Shows the friend set held by ContactsManager in the shared contact list, with a header row of
 * shortcuts to search, add a friend and start a group chat. It reuses ContactsMatchFragment's list
 * building, event handling and permission request, but changes the data source, empties the
 * loading and no-contacts views, and replaces tap and long-press actions. A long press on a
 * deletable friend opens a one-item menu, then a confirm dialog whose DeleteFriendConfirm listener
 * runs the deletion. The result comes back through notifyDeleteFriendResult into
 * onDeleteFriendResult, which clears the conversation and triggers a list reload.
 */
package org.mp.base.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;
import app.contact.ContactEvent;
import app.data.DialogCache;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;
import app.user2.ContactsManager;

import org.mp.base.MainActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.contacts.view.SearchFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.LogUtil;

/**
 * Contacts fragment
 */

public class ContactsHomeFragment extends ContactsMatchFragment {

    private RelativeLayout addFriendLayout;
    private RelativeLayout groupChatLayout;
    private LinearLayout searchLayout;
    /**
     * Stays null until onCreateView runs; setRedPointVisible checks for that.
     */
    private ImageView redPointImage;

    /**
     * Replaces the parent's toolbar setup, so the parent's back arrow handler and search menu item
     * are not added here; only the title is set and updateTitleLeftAttr handles the left side.
     */
    @Override
    protected void initMenu() {
        ((TextView) mHeaderView.findViewById(R.id.tv_header_title)).setText(LocaleTimeFormatter.getStringOrError("Contacts", R.string.Contacts));
        // 标题 左侧属性
         updateTitleLeftAttr();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click targets below are looked up under the view returned here, so each of the three
        // ids must exist in it or setting its listener throws a NullPointerException; only
        // redPointImage is null-checked later.
        View itemView = super.onCreateView(inflater, container, savedInstanceState);
        // The badge refresh only runs when the host is MainActivity; any other host skips it.
        if(requireActivity() instanceof MainActivity) {
            ((MainActivity)requireActivity()).refreshContactBadge();
        }
        addFriendLayout = itemView.findViewById(R.id.layout_add_friend);
        groupChatLayout = itemView.findViewById(R.id.layout_group_chat);
        searchLayout = itemView.findViewById(R.id.llSearch);
        redPointImage = itemView.findViewById(R.id.ivRedPoint);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        addFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddFriend();

            }
        });
        groupChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectContact();

            }
        });
        return itemView;
    }


    public void openSearch(){
        openSearchFriend();
    }

    public void openAddFriend(){
        Intent intent = new Intent(requireActivity(), AddFriendActivity.class);
        startActivity(intent);
    }

    public void openSelectContact(){
        Intent intent = new Intent(requireActivity(), SelectContactActivity.class);
        // The action is stored as a byte extra, so the receiving screen must read it as a byte;
        // reading it as an int yields the default instead.
        intent.putExtra("CONTACT_SELECT.KEY_ACTION",(byte)5);
        startActivity(intent);
    }

    /**
     * Does nothing while redPointImage is still null, so callers may invoke it before onCreateView
     * has run.
     */
    public void setRedPointVisible(boolean setVisible){
        if(null == redPointImage) {
            return;
        }
        if(setVisible){
            redPointImage.setVisibility(View.VISIBLE);
        }else{
            redPointImage.setVisibility(View.GONE);
        }
    }

    private void openSearchFriend() {
        Intent intent = new Intent(requireActivity(), SearchFriendActivity.class);
        // Passes search mode 1, while the parent's toolbar search passes 7.
        intent.putExtra("search_mode", 1);
        startActivity(intent);

    }


    /**
     * updateAdapterData calls this on the first load and on every event-driven reload, so the
     * list, its letter sidebar and the footer count all follow the friend set.
     */
    @Override
    protected Set<User> getAdapterData() {
        // This screen lists friends instead of the parent's pending set.
        return ContactsManager.getInstance().getFriendSet();
    }

    /**
     * Only a grant is acted on; the callback ignores a refusal.
     */
    @Override
    protected void checkContactPermission() {
        PermissionRequest.permissionsFor(this, Manifest.permission.READ_CONTACTS)
                .withRationale(LocaleTimeFormatter.getStringRes(R.string.PermissionContacts), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .execute(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted, List denied, List neverAsked) {
                        if (granted) {
                            permissionGranted();
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts a contacts load each time the page becomes visible, until ContactsManager reports
        // an import from the server; it touches no view, so it also works if called before the
        // view is created.
        if (isVisibleToUser && !ContactsManager.getInstance().isImportedFromServer()) {
            ContactsManager.getInstance().loadContactsObservables();
        }
    }

    /**
     * Because showLoadingBar is empty in this class, this only starts importContacts.
     */
    @Override
    public void permissionGranted() {
        showLoadingBar();
        ContactsManager.getInstance().importContacts();
    }

    /**
     * Left empty so a denied permission keeps the friend list on screen instead of inflating the
     * parent's settings layout into the view stub.
     */
    @Override
    public void onPermissionDenied(String permission) {
    }

    @Override
    protected void showLoadingBar() {
        //overide empty function, not display on contacts fragment
    }

    @Override
    protected void showNoContactsView() {
        //overide empty function, not display on contacts fragment
    }

    @Override
    protected View initHeaderView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the root layout parameters from XML are not applied; the
        // parent adds this view as the list header, which shifts item positions by one.
        return inflater.inflate(R.layout.fragment_contacts_header, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // 监听左上角的返回箭头
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed runs for the home arrow, and the item is still passed to super, whose
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean setDisplaySubTxt() {
        // Passed to the adapter's setShowStatusText when the parent builds the view.
        return true;
    }

    @Override
    protected boolean setHideAdded() {
        // Returns true where the parent returns false; the value goes to the adapter's
        // setSelectable in initView.
        return true;
    }

    /**
     * position is the raw list position from the parent's listener, header row included, and is
     * only logged.
     */
    @Override
    protected void onItemLongClick(final User info, int position) {
        LogUtil.e("contacts_dev", "ContactsFragment long click" + position);

        if (info != null ) {
            // 这些系统账号不可删除
            if (info.uin == 10000L || info.uin == 8888L || info.uin == 9000L
                    || info.uin == 8889L || info.uin == 8000000003L) {
                return;
            }

            // The delete menu appears only for contactStatus 5, a uin other than 8000000000, and a
            // uin ContactsManager does not report as a service account; any other contact gets no
            // response to a long press.
            if (info.contactStatus == 5 &&
                    info.uin != 8000000000l &&
                    !ContactsManager.getInstance().isServiceUin(info.uin)) {
                ArrayList<String> dtypes = new ArrayList<String>();
                String delete = LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete);
                dtypes.add(delete);
                MPAlertDialog sendDialog = new MPAlertDialog(getActivity(), dtypes);
                sendDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {

                    @Override
                    public void onItemClick(int dposition, String dString) {
                        // The menu holds only the delete entry, so index 0 is the only choice
                        // acted on.
                        if (dposition == 0) {
                            LogUtil.e("contacts_dev", "删除点击");
                            // Goes through requestDeleteFriend to showDeleteFriendDialog, which
                            // asks for confirmation before anything is deleted.
                            requestDeleteFriend(ContactsHomeFragment.this, info);
                        }
                    }

                });
                sendDialog.show();
            }
        }
    }

    @Override
    protected void onItemClick(User info, int position) {
        if (info != null) {
            // Replaces the parent's tap handling: statuses 0 and 5 open the chat keyed by uin,
            // status 1 opens the request screen with name and avatar, and any other status ignores
            // the tap.
            switch (info.contactStatus) {
                case 0:
                case 5:
                    Intent intentStartChat = new Intent(requireActivity(), MPChatActivity.class);
                    intentStartChat.putExtra("dialogId", info.uin);
                    startActivity(intentStartChat);
                    break;
                case 1:
                    Intent intent = new Intent(requireActivity(), UserRequestActivity.class);
                    intent.putExtra("userId", info.uin);
                    intent.putExtra("USER.KEY_NAME", info.nickName);
                    intent.putExtra("USER.KEY_AVATAR", info.smallAvatarUrl);
                    // from_where is a byte extra, matching the parent's request-screen intent.
                    intent.putExtra("from_where", (byte) 7);
                    startActivity(intent);
                    break;
            }
        }
    }

    static void requestDeleteFriend(ContactsHomeFragment fragment, User user) {
        fragment.showDeleteFriendDialog(user);
    }

    private void showDeleteFriendDialog(final User user) {
        // DeleteFriendConfirm keeps this fragment and the user, so the confirm button can start
        // the deletion and report back here.
        ConfirmDialog.ConfirmClickListener onClickListener=new DeleteFriendConfirm(this,user);
        this.showDialog(
                null,
                LocaleTimeFormatter.getStringOrError("deleteFriendHint", R.string.deleteFriendHint),
                LocaleTimeFormatter.getStringOrError("Confirm", R.string.Confirm),
                LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null,
                onClickListener
        );
    }


    /**
     * Runs on the main thread, because DeleteFriendConfirm observes the result there; it first
     * hides the progress dialog that doConfirm showed.
     */
    private void onDeleteFriendResult(Long friendId, User user) {
        hideLoadingProgressDialog();
        // Success means the emitted id equals the user being deleted: removing uin 42 and
        // receiving 42 clears the conversation and reloads, while any other id shows the
        // network-error toast and leaves the list as it was.
        if (user.uin == friendId) {
            // 删除聊天列表
            DialogCache.getInstance().deleteConversation(user.uin, 3);
            // 刷新通讯录
            ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
            Toast.makeText(getActivity(),
                    LocaleTimeFormatter.getStringOrError("select_msg_delete_success_tips", R.string.select_msg_delete_success_tips),Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),
                    LocaleTimeFormatter.getStringOrError("NetworkError", R.string.NetworkError),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for DeleteFriendResultConsumer, a separate class that cannot call the private
     * onDeleteFriendResult.
     */
    static void notifyDeleteFriendResult(ContactsHomeFragment fragment, Long friendId, User user) {
        fragment.onDeleteFriendResult(friendId, user);
    }
}
