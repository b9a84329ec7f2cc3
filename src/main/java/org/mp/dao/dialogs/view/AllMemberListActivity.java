/*
 * Shows every member of a group chat in a five-column grid, with a search box over them. onCreate
 * binds the views, loads the dialog detail from DialogCache using the "dialogId" extra, titles the
 * toolbar with the member count, and creates two adapters. One adapter shows the sorted full list
 * and the other shows search results; the RecyclerView switches between them as the search text
 * changes. Filtering runs as an Rx stream that stops when the activity is destroyed, and EventBus
 * alias events refresh the full list. Tapping a member opens a profile screen for contacts and for
 * oneself, or a request screen for anyone else.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import app.chat2.GroupActions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import app.data.DialogCache;
import app.data.UserManager;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.user2.ContactsManager;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.business.event.UserEvent;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.SpaceItemDecoration;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Cells.AvatarCell;

import ui.AllMemberListBinding;

import app.select.ContactQueries;

public class AllMemberListActivity extends BaseActivity {



    /**
     * Null when the intent has no detail in the cache. The cast expects the cached detail to be a
     * group chat detail.
     */
    private MPLocalRPC.LGroupChatDialogDetail dialogDetail;

    private long dialogId;

    /**
     * memberAdapter holds this same list object, and search filters it, so it must keep the full
     * sorted member set.
     */
    private ArrayList<GroupMember> members = new ArrayList<>();

    private MemberAdapter memberAdapter;

    /**
     * Gets a fresh filtered list from each completed search, while memberAdapter keeps the full
     * list.
     */
    private MemberAdapter searchAdapter;

    private AllMemberListBinding binding;

    protected Toolbar toolbar;

    private EditText searchEdit;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private TextView emptyView;



    /**
     * Must run first, because every other setup step uses these fields.
     */
    private void bindViews() {
        toolbar = binding.headerBar.toolbar;

        searchEdit = binding.searchInput;
        clearButton = binding.clearButton;
        recyclerView = binding.memberList;
        emptyView = binding.noResultText;

        clearButton.setOnClickListener(this::onClearClicked);
    }

    private void onClearClicked(View view) {
        clearSearch();
    }

    /**
     * A missing extra makes dialogId 0. With no detail found, members stays empty and the title
     * shows a count of 0.
     */
    private void loadDialogDetail() {
        Intent params = getIntent();

        if (params != null) {
            dialogId = params.getLongExtra("dialogId", 0);
            dialogDetail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
        }

        if (dialogDetail != null) {
            if (members != null) members.clear();
            members.addAll(GroupActions.sortedMembers(dialogDetail));
        }
    }

    private void setupRecyclerView() {
        memberAdapter = new MemberAdapter();
        memberAdapter.setMembers(members);

        searchAdapter = new MemberAdapter();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(memberAdapter);

        recyclerView.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPx(18.0f), 0, 0));
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.main_chats_back);

        TextView titleView = toolbar.findViewById(R.id.tv_header_title);
        // With 12 members the title reads "<localized GroupMember label> (12)". It is set once, so
        // it needs loadDialogDetail to have run before it.
        titleView.setText(LocaleTimeFormatter.getStringOrError("GroupMember", R.string.GroupMember) + " (" + members.size() + ")");

        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        // setSupportActionBar has just set the bar, so it is not null here. The default title is
        // hidden because the header's own TextView shows it.
        bar.setDisplayShowTitleEnabled(false);
    }

    private void setupSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box itself and trims the text, so input of only spaces counts as empty
                // and brings back the full list.
                String keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setAdapter(memberAdapter);
                    return;
                }

                clearButton.setVisibility(View.VISIBLE);

                // Each change starts a new query. Earlier queries keep running until they finish
                // or the activity is destroyed.
                ContactQueries.filterGroupMembers(members, keyword)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerObserver() {
                        @Override
                        public void onNext(Object o) {
                            // The cast assumes the stream emits lists of GroupMember.
                            onMembersLoaded((List<GroupMember>) o);
                        }

                        void onMembersLoaded(List<GroupMember> users) {
                            // A result that arrives after the text has changed is dropped, so an
                            // older, slower query cannot replace newer results.
                            if (!keyword.equals(searchEdit.getText().toString().trim())) return;
                            if (users == null || users.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                            searchAdapter.setMembers(users);
                            recyclerView.setAdapter(searchAdapter);
                        }
                    });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * EVENT_UPDATE_ALIAS for a user in this dialog refreshes only the full-list adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UserEvent event) {
        long uin = event.getUserId();
        switch (event.getActionType()) {
            case UserEvent.EVENT_UPDATE_ALIAS:
                // Alias changes matter because binding prefers the cached user's alias for the
                // name shown. Users outside this group, and all other event types, are ignored.
                if (null == dialogDetail || null == dialogDetail.members || !dialogDetail.members.containsKey(uin)) {
                    return;
                }
                memberAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void clearSearch() {
        // Setting empty text triggers onTextChanged, which hides the clear button and the empty
        // view and brings back the full-list adapter.
        searchEdit.setText("");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        binding = AllMemberListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();
        loadDialogDetail();
        setupToolbar();
        setupRecyclerView();

        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        binding = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the toolbar's navigation icon set in setupToolbar.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * getItemCount stores the size in itemCount, and getItemViewType reads it: positions below the
     * count get type 1 (an avatar cell), and others get type 2 (a plain ImageView).
     */
    private class MemberAdapter extends RecyclerView.Adapter {
        private List<GroupMember> memberList;

        private int itemCount = 0;

        public void setMembers(List<GroupMember> members) {
            // Stores the list reference without copying it and redraws every row.
            this.memberList = members;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (this.memberList != null) {
                itemCount = memberList.size();
            } else {
                itemCount = 0;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < itemCount) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1: {
                    GroupMember member = memberList.get(position);
                    boolean isAdmin = member != null && member.admin;
                    boolean isOwner = member != null && member.owner;

                    long memberUid = 0;
                    String memberName = "";
                    String memberSmallAvatarUrl = "";

                    //用户缓存
                    User user = ContactsManager.getInstance().getUser(member.memberUid);//根据用户id查询用户

                    // Name order: a cached user's non-empty alias, together with that user's uin
                    // and avatar. Otherwise the member's group alias, then the member name, then
                    // ChatHelper.buildEncryptedSid of the uid. Example: no cached alias, an empty
                    // memberAlias and memberName "Bob" shows "Bob".
                    if (user != null && !TextUtils.isEmpty(user.alias)) {
                        memberUid = user.uin;
                        memberName = user.alias;
                        memberSmallAvatarUrl = user.smallAvatarUrl;
                    } else {
                        memberUid = member.memberUid;

                        memberName = member.memberAlias;
                        if (TextUtils.isEmpty(memberName)) memberName = member.memberName;
                        if (TextUtils.isEmpty(memberName)) memberName = ChatHelper.buildEncryptedSid(member.memberUid);

                        memberSmallAvatarUrl = member.memberSmallAvatarUrl;
                    }

                    AvatarCell cell = (AvatarCell) holder.itemView;
                    // Copied into a final local so the click listener can capture it.
                    long finalMemberUid = memberUid;
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A uid of 0 means no user could be resolved, so the tap does nothing.
                            if (finalMemberUid == 0) return;

                            boolean isContact = ContactsManager.getInstance().isFriendOrBlocked(finalMemberUid);

                            Intent intent = new Intent();
                            // Friends, blocked users and the signed-in user open UserInfoActivity,
                            // with the group alias looked up in dialogDetail.members. Anyone else
                            // opens UserRequestActivity with the bound member's raw uid, name,
                            // avatar and alias.
                            if (isContact || finalMemberUid == UserManager.getInstance().getUin()) {
                                intent.putExtra("userId", finalMemberUid);
                                //群内别名
                                GroupMember member = dialogDetail.members.get(finalMemberUid);
                                if (member != null) {
                                    intent.putExtra("UserParams.GroupAlias", member.memberAlias);
                                }

                                intent.setClass(AllMemberListActivity.this, UserInfoActivity.class);
                                startActivity(intent);

                            } else {

                                intent.putExtra("from_where", (byte) 2);
                                intent.putExtra("userId", member.memberUid);
                                intent.putExtra("USER.KEY_NAME", member.memberName);
                                intent.putExtra("USER.KEY_AVATAR", member.memberSmallAvatarUrl);
                                intent.putExtra("extra", member.memberAlias);

                                intent.setClass(AllMemberListActivity.this, UserRequestActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    cell.bind(memberName, memberSmallAvatarUrl, isAdmin, isOwner);
                    return;
                }

                case 2: {
                    return;
                }

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case 1: {
                    AvatarCell cell = new AvatarCell(AllMemberListActivity.this);
                    itemView = cell;
                    break;
                }

                case 2: {
                    ImageView iconView = new ImageView(AllMemberListActivity.this);
                    iconView.setScaleType(ImageView.ScaleType.FIT_START);
                    itemView = iconView;
                    break;
                }
            }

            // Every row fills the cell width and wraps its content height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new MemberViewHolder(itemView);
        }

        private class MemberViewHolder extends RecyclerView.ViewHolder {
            public MemberViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
