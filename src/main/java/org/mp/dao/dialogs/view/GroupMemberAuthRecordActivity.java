/*
 * Shows the invitations to join one group chat, a page at a time, and lets the user approve
 * pending ones. onCreate inflates the binding, reads dialogId and groupVerifyFlag from the intent,
 * then builds the list and loads page 1. Reaching the list tail fetches and appends the next page.
 * Approving swaps in an agreed copy of the invite and sets stateChanged, which finish() hands back
 * to the caller. Every request is bound to the DESTROY event, so its callback stops once the
 * activity is destroyed.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DialogCache;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import com.mindmatrix.mp.R;

import app.chat2.ChatMessageHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.ui.widget.LoadingRecyclerView;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPGroupChatRpc;

import ui.ActivityGroupmemberAuthRecordBinding;

public class GroupMemberAuthRecordActivity extends BaseActivity {
    private ActivityGroupmemberAuthRecordBinding binding;
    private long dialogId;
    /**
     * When false, every invite not yet agreed is drawn as expired and gets no click listener in
     * onBindViewHolder.
     */
    boolean groupVerifyFlag;
    /**
     * Raw list of GroupInvite objects that the adapter reads directly, so each change here must be
     * followed by a notify call.
     */
    private List inviteList = new ArrayList();
    private InviteListAdapter adapter;
    private LoadingRecyclerView recyclerView;
    /**
     * Set only after a successful approval, and returned to the caller by returnResult.
     */
    private boolean stateChanged = false;
    /**
     * One-based page number: the first load uses 1, and tail loads increment it before requesting
     * and decrement it on failure.
     */
    private int pageIndex = 1;

    /**
     * Protobuf messages are immutable, so on success a copy with agreedFlag set replaces the
     * original at the same index and only that row is redrawn. If indexOf no longer finds the
     * invite, nothing changes and stateChanged keeps its value.
     */
    private void agreeInvite(final MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite invite) {
        showLoading();
        ChatMessageHelper.agreeGroupInvitation(dialogId, invite).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) throws Exception {
                        hideLoading();
                        if (response.code == 0) {
                            int pos = inviteList.indexOf(invite);
                            if (pos != -1) {
                                MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite copy = invite.toBuilder().setAgreedFlag(true).build();
                                inviteList.remove(pos);
                                inviteList.add(pos, copy);
                                if (adapter != null) {
                                    adapter.notifyItemChanged(pos);
                                }
                                stateChanged = true;
                            }
                        } else if (!ChatHelper.handleSendTimeout(GroupMemberAuthRecordActivity.this, response.code)) {
                            MPGroupChatRpc.AgreeJoinGroupChatResp responseData = (MPGroupChatRpc.AgreeJoinGroupChatResp) response.data;
                            if (TextUtils.isEmpty(responseData.getErrorMessage())) {
                                showToast(LocaleTimeFormatter.getStringOrError("OperationFail", R.string.OperationFail));
                            } else {
                                showToast(responseData.getErrorMessage());
                            }
                        }
                    }
                });
    }

    private void bindViews() {
        recyclerView = binding.rvList;
    }

    /**
     * Replaces the whole list with page pageIndex. An empty or missing page leaves the current
     * list as it is, and a non-zero code shows NetworkBusy.
     */
    private void loadInvitations() {
        showLoading();
        ChatMessageHelper.fetchGroupInvitations(dialogId, pageIndex).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) throws Exception {
                        hideLoading();
                        if (response.code == 0) {
                            MPGroupChatRpc.GetGroupInvitationListResp
                                    data = (MPGroupChatRpc.GetGroupInvitationListResp) response.data;
                            if (data.getGroupInviteList() != null && !data.getGroupInviteList().isEmpty()) {
                                if (inviteList != null) {
                                    inviteList.clear();
                                    inviteList.addAll(data.getGroupInviteList());
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast(getString(R.string.NetworkBusy));
                        }
                    }
                });
    }

    /**
     * Missing extras leave dialogId at 0 and groupVerifyFlag false.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            dialogId = intent.getLongExtra("dialogId", 0);
            groupVerifyFlag = intent.getBooleanExtra("groupVerifyFlag", false);
        }
    }

    /**
     * Always reports RESULT_OK. Because it runs from finish(), the back key and the home button
     * both deliver stateChanged.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("stateChanged", stateChanged);
        this.setResult(RESULT_OK, intent);
    }

    /**
     * Needs bindViews first, since recyclerView must be set, and readIntentExtras first, since
     * dialogId is sent with each request.
     */
    private void setupList() {
        initToolbar(getString(R.string.GroupVerify), true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InviteListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setTailOnLoadingListener(new LoadingRecyclerView.LoadingListener() {
            @Override
            public void beganLoading() {
                // Example: after the first load pageIndex is 1, so this tail load asks for page 2.
                // If that fails, it returns to 1, and the next tail trigger asks for page 2 again.
                pageIndex++;
                ChatMessageHelper.fetchGroupInvitations(dialogId, pageIndex).compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<NetResponse>() {
                            @Override
                            public void accept(NetResponse response) throws Exception {
                                if (response.code == 0) {
                                    MPGroupChatRpc.GetGroupInvitationListResp data = (MPGroupChatRpc.GetGroupInvitationListResp) response.data;
                                    if (data.getGroupInviteList() != null && !data.getGroupInviteList().isEmpty()) {
                                        if (inviteList != null) {
                                            inviteList.addAll(data.getGroupInviteList());
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // An empty page means the end of the list: paging is
                                        // turned off and the method returns without calling
                                        // loadingFinish.
                                        hasMore(false);
                                        return;
                                    }
                                } else {
                                    pageIndex--;
                                    showToast(getString(R.string.NetworkBusy));
                                }
                                // Reached after an appended page or after a failure, so the tail
                                // loader can fire again.
                                loadingFinish();
                            }
                        });
            }
        });
        loadInvitations();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish() for the caller to receive it.
        returnResult();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupmemberAuthRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        readIntentExtras();
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view binding once the activity is destroyed.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Routing home through finish() makes sure the result is set. The super call still runs
        // afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reads the outer activity's inviteList, dialogId and groupVerifyFlag directly, so it holds no
     * copy of the data.
     */
    private class InviteListAdapter extends RecyclerView.Adapter {
        private class InviteViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the viewType passed from onCreateViewHolder, not an adapter position.
             */
            int position;
            ImageView avatarView;
            TextView nameView;
            TextView descView;
            TextView agreedView;
            Button agreeButton;

            public InviteViewHolder(@NonNull View itemView, int position) {
                super(itemView);
                this.position = position;
            }

            //1:未同意  2:已同意  3:已过期(未开启审核时)
            public void setState(byte state) {
                // Any value other than 1, 2 or 3 leaves both views as they were.
                if (1 == state) {
                    agreedView.setVisibility(View.INVISIBLE);
                    agreeButton.setVisibility(View.VISIBLE);
                } else if (2 == state) {
                    agreedView.setVisibility(View.VISIBLE);
                    agreeButton.setVisibility(View.INVISIBLE);
                    agreedView.setText(R.string.Agreed);
                } else if (3 == state) {
                    agreedView.setVisibility(View.VISIBLE);
                    agreeButton.setVisibility(View.INVISIBLE);
                    agreedView.setText(R.string.Expired);
                }
            }
        }


        @Override
        public int getItemCount() {
            return inviteList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            InviteViewHolder viewHolder = (InviteViewHolder) holder;
            final MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite invite = (MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite) inviteList.get(position);
            ChatHelper.loadAvatar(viewHolder.avatarView, invite.getMemberSmallAvatarUrl(), R.drawable.default_user_icon);
            // The locally cached sender name wins, and the invitation's nickname is used only when
            // it is empty.
            String localName = DialogCache.getInstance().resolveSenderName(dialogId, invite.getMemberUid(), false);
            final String name = TextUtils.isEmpty(localName) ? invite.getMemberNickName() : localName;
            viewHolder.nameView.setText(name);
            // Fills the inviter's nickname into the localized GroupManageInviteText pattern.
            String desc = String.format(LocaleTimeFormatter.getStringOrError("GroupManageInviteText", R.string.GroupManageInviteText), invite.getReferenceNickName());
            viewHolder.descView.setText(desc);
            // Agreed gives state 2. Otherwise, with verification on, an expired invite gives 3 and
            // an open one gives 1 with an approve button. With verification off the state is
            // always 3, for example an open, unexpired invite still shows as Expired.
            if (invite.getAgreedFlag()) {//已同意
                viewHolder.setState((byte) 2);
            } else {
                if (groupVerifyFlag) {//开启了审核
                    if (invite.getExpiredFlag()) {//已过期
                        viewHolder.setState((byte) 3);
                    } else {
                        viewHolder.setState((byte) 1);
                        // Holders are recycled, so the button can keep a listener from an earlier
                        // row. In states 2 and 3 it stays invisible.
                        viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fast repeated taps are ignored, so one tap sends one approval
                                // request.
                                if (!CommonUtil.isButtonDoubleClick()) {
                                    agreeInvite(invite);
                                }
                            }
                        });
                    }
                } else {
                    viewHolder.setState((byte) 3);
                }
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflating with a null parent drops the layout's root params, so full width and
            // wrap-content height are set explicitly.
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_groupmanage_invitelist, null);
            rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Since getItemViewType is not overridden, the value passed here is the default view
            // type.
            InviteViewHolder viewHolder = new InviteViewHolder(rootView, viewType);
            viewHolder.avatarView = rootView.findViewById(R.id.iv_groupmanage_invitelist_avatar);
            viewHolder.nameView = rootView.findViewById(R.id.tv_groupmanage_invitelist_name);
            viewHolder.descView = rootView.findViewById(R.id.tv_groupmanage_invitelist_desc);
            viewHolder.agreedView = rootView.findViewById(R.id.tv_groupmanage_invitelist_agreed);
            viewHolder.agreeButton = rootView.findViewById(R.id.btn_groupmanage_invitelist_agree);
            return viewHolder;
        }
    }

}
