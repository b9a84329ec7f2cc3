/*
 * Shows and edits the settings of one conversation, either a group chat or a one-to-one chat,
 * chosen by the dialogId and conversationType intent extras. onCreate binds the layout cells,
 * reads the cached dialog and detail from DialogCache, shapes the screen for the conversation
 * type, fills the member avatar grid, then registers on EventBus and asks DialogCache to fetch a
 * fresh detail. The DialogEvent and UserEvent handlers later reload from the cache and redraw. The
 * chatDetail, dialog, contact and members fields are the shared state that the refresh methods
 * read. Most cells either open another screen, some with a request code read back in
 * onActivityResult, or send a change through ACClient, GroupActions, BlockApi, ContactsManager or
 * DialogCache and redraw when the result arrives.
 */
package org.mp.dao.dialogs;

import com.trello.rxlifecycle3.android.ActivityEvent;
import android.content.Intent;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.trans.callback.ACCallBack;

import block.BlockApi;
import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.ossconfig.ChannelManager;
import app.user2.ContactsManager;
import app.data.DialogCache;
import app.data.UserManager;
import app.contact.ContactEvent;
import app.chat2.AvatarAdapter;
import app.chat2.GroupActions;
import app.country.GroupQrDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.MainActivity;
import org.mp.base.core.BaseActivity;
import org.mp.business.event.DialogEvent;
import org.mp.business.event.MPChatEvent;
import org.mp.business.event.UserEvent;
import org.mp.business.search.ChatRecordSearchActivity;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.dialogs.view.GroupAliasActivity;
import org.mp.dao.dialogs.view.GroupManageActivity;
import org.mp.dao.dialogs.view.GroupNameActivity;
import org.mp.dao.dialogs.view.GroupNoticeActivity;
import org.mp.dao.setting.FeedBackActivity;
import org.mp.dao.setting.PersonalIconActivity;
import org.mp.dao.setting.SetBackGroupActivity;
import org.mp.dao.user.UserRemarkActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.lanvizo.ui.Components.FullyGridLayoutManager;
import org.mp.foundation.ui.widget.SpaceItemDecoration;
import org.mp.foundation.ui.widget.WheelViewDialog;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPMediaObject;
import org.lanvizo.ui.Cells.TextCheckCell;
import org.lanvizo.ui.Cells.TextItemCell;

import ui.ChatDetailBinding;

/**
 * Group-only code paths cast chatDetail to LGroupChatDialogDetail without a type check, so they
 * rely on conversationType having picked the group branch, or on their cell being shown only for
 * groups.
 */
public class ChatDetailActivity extends BaseActivity {
    private ui.ChatDetailBinding binding;
    private Toolbar toolbar;
    private RecyclerView membersView;
    private AvatarAdapter adapter;
    /**
     * Kept in a field so the share callback created in showMemberDialog can dismiss the same
     * dialog it belongs to.
     */
    public GroupQrDialog memberDialog;
    /**
     * Server-side detail loaded from DialogCache. It is null until the cache holds one, and many
     * refresh and toggle methods then fall back to dialog or return early. For group chats it is
     * cast to LGroupChatDialogDetail to read members, admins and owner.
     */
    private MPLocalRPC.LBaseChatDialogDetail chatDetail;
    private LinearLayout groupInfoLayout;
    private TextItemCell nameCell;
    private TextItemCell nicknameCell;
    private TextItemCell descriptionCell;
    private ImageView avatarView;
    private TextItemCell noticeCell;
    private LinearLayout privateChatLayout;
    private LinearLayout settingsLayout;
    private TextItemCell aliasCell;
    private TextItemCell recommendContactCell;
    private TextItemCell backgroundCell;
    private TextItemCell spareCell;
    private TextCheckCell stickyCheckCell;
    private TextCheckCell muteCheckCell;
    private TextCheckCell contactCheckCell;
    private TextCheckCell lifetimeCheckCell;
    /**
     * A TextItemCell, not a check cell: it shows the chosen burn-after-reading duration as value
     * text, and tapping it opens the picker.
     */
    private TextItemCell burnTimeCell;
    private TextCheckCell screenshotCheckCell;
    private TextItemCell rowCell;
    /**
     * Bound to the group private-chat switch (tccPrivateChatSwitch). toggleForbidVisit and
     * refreshForbidVisit drive it, and updateViewsByType hides it for one-to-one chats.
     */
    private TextCheckCell blockCheckCell;
    private TextItemCell recordCell;
    private TextItemCell reportCell;
    private TextItemCell clearHistoryCell;
    private TextItemCell deleteContactCell;
    private TextItemCell deleteExitCell;
    private TextItemCell adminEntryCell;

    /**
     * Either a group id or, in a one-to-one chat, the peer's uin. It is compared with
     * UserManager's uin to detect a chat with oneself, and it is passed on as userId and as the
     * feedback object id.
     */
    private long dialogId;
    /**
     * Read from the intent, where 0 means the extra was missing. It is compared with GroupChat's
     * code throughout to choose group or one-to-one behavior.
     */
    private int conversationType;
    /**
     * Set only for one-to-one chats, by updateViewsByType. It stays null for groups, which makes
     * shareContact, openRemark and confirmDeleteFriend return without doing anything.
     */
    private User contact;
    /**
     * Set when dialogId equals the logged-in uin. It keeps the block, delete-contact and
     * private-chat sections hidden.
     */
    private boolean isSelfChat = false;
    /**
     * Backing list handed to AvatarAdapter by reference, so refreshMembers must clear and refill
     * it in place rather than replace it. It holds GroupMember entries for groups and a single
     * User or LUser for one-to-one chats.
     */
    private ArrayList<Object> members = new ArrayList<>();
    /**
     * Local LDialog from loadTempDialog. Toggles write flags straight into it and refreshes read
     * them back. It is reloaded from the cache after detail events and after a lifetime update.
     */
    private LDialog dialog;

    /**
     * Header title found inside the toolbar layout. refreshTitle writes the Details label into it,
     * with an optional member count.
     */
    TextView titleView;

    /**
     * Wires each cell to its handler. Several handlers re-check permissions themselves, so a
     * clickable cell does not mean its action will run.
     */
    private void bindClickListeners() {
        binding.ticGroupName.setOnClickListener(view -> onGroupNameClick(view));
        binding.ticGroupAlias.setOnClickListener(view -> onAliasClick(view));
        binding.ticGroupQrCode.setOnClickListener(view -> onMembersClick(view));
        binding.ticGroupNotice.setOnClickListener(view -> onGroupNoticeClick(view));
        binding.ticGroupManage.setOnClickListener(view -> onGroupManageClick(view));
        binding.ticSetRemarks.setOnClickListener(view -> onRemarkClick(view));
        binding.ticRecommendContact.setOnClickListener(view -> onShareContactClick(view));
        binding.ticBackground.setOnClickListener(view -> onBackgroundClick(view));
        // The group background cell and the one-to-one background cell both open the same
        // background screen.
        binding.ticGroupBackground.setOnClickListener(view -> onBackgroundItemClick(view));
        binding.tccStickyTop.setOnClickListener(view -> onStickyClick(view));
        binding.tccMute.setOnClickListener(view -> onMuteClick(view));
        binding.tccSaveToContact.setOnClickListener(view -> onContactClick(view));
        binding.tccMsgLifetime.setOnClickListener(view -> onLifetimeClick(view));
        binding.tccBurnAfterRead.setOnClickListener(view -> onBurnClick(view));
        binding.tccScreenshot.setOnClickListener(view -> onScreenshotClick(view));
        // The all-members row opens contact selection, not a member list.
        binding.tvAllMember.setOnClickListener(view -> onSelectContactClick(view));
        binding.tccPrivateChatSwitch.setOnClickListener(view -> onForbidVisitClick(view));
        binding.ticRecord.setOnClickListener(view -> onSearchClick(view));
        binding.ticReport.setOnClickListener(view -> onFeedbackClick(view));
        binding.ticClearHistory.setOnClickListener(view -> onClearHistoryClick(view));
        binding.tvDelContactPerson.setOnClickListener(view -> onDeleteFriendClick(view));
        binding.tvDeleteExit.setOnClickListener(view -> onDeleteAndExitClick(view));
        binding.tccBlockUser.setOnClickListener(view -> onBlockClick(view));
        binding.llGroupIconContainer.setOnClickListener(view -> onShowPersonalIconClick(view));
    }

    /**
     * Copies binding children into fields, then wires clicks. It must run before readIntentExtras
     * and the refresh methods, which null-check these fields and would otherwise skip every cell.
     * Some field names differ from their binding ids: descriptionCell holds the group QR code cell
     * and settingsLayout the group icon container.
     */
    private void bindViews() {
        toolbar = binding.headerBar.toolbar;
        membersView = binding.avatarList;
        groupInfoLayout = binding.layoutChatDetailGroupOperation;
        nameCell = binding.ticGroupName;
        avatarView = binding.groupIconView;
        settingsLayout = binding.llGroupIconContainer;
        nicknameCell = binding.ticGroupAlias;
        descriptionCell = binding.ticGroupQrCode;
        noticeCell = binding.ticGroupNotice;
        adminEntryCell = binding.ticGroupManage;
        privateChatLayout = binding.privateContainer;
        aliasCell = binding.ticSetRemarks;
        recommendContactCell = binding.ticRecommendContact;
        backgroundCell = binding.ticBackground;
        // forbidVisitCheckCell holds the block-user switch. refreshBlockCheck and toggleBlock keep
        // it in line with ContactsManager.isBlocked.
        forbidVisitCheckCell = binding.tccBlockUser;
        spareCell = binding.ticGroupBackground;
        stickyCheckCell = binding.tccStickyTop;
        muteCheckCell = binding.tccMute;
        contactCheckCell = binding.tccSaveToContact;
        lifetimeCheckCell = binding.tccMsgLifetime;
        burnTimeCell = binding.tccBurnAfterRead;
        screenshotCheckCell = binding.tccScreenshot;
        rowCell = binding.tvAllMember;
        blockCheckCell = binding.tccPrivateChatSwitch;
        recordCell = binding.ticRecord;
        reportCell = binding.ticReport;
        clearHistoryCell = binding.ticClearHistory;
        deleteContactCell = binding.tvDelContactPerson;
        deleteExitCell = binding.tvDeleteExit;

        bindClickListeners();
    }

    /**
     * Hides the action bar's own title so only the custom titleView shows text. The refreshTitle
     * call at the end needs readIntentExtras to have run, since it reads conversationType,
     * chatDetail and dialog.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(com.mindmatrix.mp.R.drawable.main_chats_back);
        titleView = toolbar.findViewById(com.mindmatrix.mp.R.id.tv_header_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        refreshTitle();
    }

    /**
     * Creates the adapter over the shared members list and lays out the avatars in a grid of five
     * columns.
     */
    private void setupMembersView() {
        adapter = new AvatarAdapter(this, conversationType, dialogId, members);
        membersView.setAdapter(adapter);
        // 19dp is converted to pixels for this screen's density and passed as the fourth
        // SpaceItemDecoration argument.
        int gap = CommonUtil.dip2px(this, 19.0f);
        membersView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, gap));
        membersView.setLayoutManager(new FullyGridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        // Without a cached detail, the grid and cells stay empty here. They fill in when a
        // DialogEvent for this dialog arrives after the fetch started in onCreate.
        if (chatDetail != null) {
            refreshMembers();
            refreshViews();
        }
    }

    /**
     * Shows or hides cells by conversation type and, for one-to-one chats, resolves contact. It
     * runs once in onCreate, after readIntentExtras has set dialogId and conversationType.
     */
    private void updateViewsByType() {
        // On this distribution channel the burn-after-reading cell is hidden, and the screenshot
        // cell gets a 4dp top margin instead.
        if (ChannelManager.getInstance().isXiaomiChannel()) {
            burnTimeCell.setVisibility(View.GONE);
            screenshotCheckCell.setMarginTop(CommonUtil.dip2px(this, 4f));
        }
        boolean isGroup = conversationType == ACConversation.ACConversationType.GroupChat.getCode();
        if (isGroup) {
            rowCell.applyRowStyle();
            rowCell.setVisibility(View.VISIBLE);
            groupInfoLayout.setVisibility(View.VISIBLE);
            deleteExitCell.setVisibility(View.VISIBLE);
            contactCheckCell.setVisibility(View.VISIBLE);
            // Only admins listed in adminIdList see the group's current burn time. Everyone else
            // sees formatDuration(-1), the same text as the off state. The owner counts only if
            // listed.
            if (chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList != null &&
                    ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList.contains(UserManager.getInstance().getUin())) {
                burnTimeCell.setTextValueText(ChatHelper.formatDuration(this, chatDetail.burnAfterReadingTime));
            } else {
                burnTimeCell.setTextValueText(ChatHelper.formatDuration(this, -1));
            }
            if (chatDetail != null) {
                org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail d = (org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail;
                long uin = UserManager.getInstance().getUin();
                if (d.adminIdList != null && d.adminIdList.contains(uin)) {
                    adminEntryCell.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A one-to-one chat whose dialogId equals the logged-in uin is a chat with oneself.
            // contact is then the user's own profile.
            if (UserManager.getInstance().getUin() == dialogId) {
                isSelfChat = true;
                contact = UserManager.getInstance().getUserInfo();
            } else {
                contact = ContactsManager.getInstance().getUser(dialogId);
            }
            if (!isSelfChat) {
                forbidVisitCheckCell.setVisibility(View.VISIBLE);
                deleteContactCell.setVisibility(View.VISIBLE);
                privateChatLayout.setVisibility(View.VISIBLE);
            }
            // The group private-chat switch and the message lifetime cell do not apply to
            // one-to-one chats.
            blockCheckCell.setVisibility(View.GONE);
            lifetimeCheckCell.setVisibility(View.GONE);
            burnTimeCell.setMarginTop(CommonUtil.dip2px(this, 4f));
        }
    }

    /**
     * Leaves dialogId at 0 and the caches unread when there is no intent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        dialogId = intent.getLongExtra("dialogId", 0);
        conversationType = intent.getIntExtra("conversationType", 0);
        // A missing type extra gives 0, which makes the code take the type from the cached dialog.
        // With no cached dialog the value stays 0.
        if (conversationType == 0) {
            LDialog cached = DialogCache.getInstance().getCachedDialog(dialogId);
            if (cached != null) {
                conversationType = cached.getConversationType();
            }
        }
        // The code elsewhere treats either of these cache results as possibly null.
        chatDetail = DialogCache.getInstance().getDetail(dialogId);
        dialog = DialogCache.getInstance().loadTempDialog(dialogId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        readIntentExtras();
        setupToolbar();
        updateViewsByType();
        setupMembersView();

        // Registering before fetchDialogDetail means any DialogEvent posted once the fetch starts
        // reaches handleEvent. The isRegistered check avoids registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DialogCache.getInstance().fetchDialogDetail(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UserEvent event) {
        // EVENT_UPDATE_ALIAS only redraws avatars when the changed user is shown here, meaning a
        // group member or the one-to-one peer.
        if (event.getActionType() == UserEvent.EVENT_UPDATE_ALIAS) {
            long userId = event.getUserId();
            // For groups the check uses the detail's full members map, so a change to a member
            // outside the eight shown avatars still triggers a redraw.
            if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                if (chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).members != null &&
                        ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).members.containsKey(userId)) {
                    adapter.notifyDataSetChanged();
                }
            } else if (userId == dialogId) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DialogEvent event) {
        // Events for other dialogs are ignored.
        if (event.getDialogId() == dialogId) {
            int action = event.getActionType();
            // EVENT_DIALOG_DETAIL and EVENT_DIALOG_DETAIL_MEMBER_UPDATE both reload detail and
            // dialog from the cache, then redraw members, cells and title, in that order.
            if (action == DialogEvent.EVENT_DIALOG_DETAIL || action == DialogEvent.EVENT_DIALOG_DETAIL_MEMBER_UPDATE) {
                chatDetail = DialogCache.getInstance().getDetail(dialogId);
                dialog = DialogCache.getInstance().loadTempDialog(dialogId);
                refreshMembers();
                refreshViews();
                refreshTitle();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (1 == requestCode) {
                // The returned name is shown directly, skipping the arrow update that
                // refreshTitleText does when called without arguments.
                refreshTitleText(data.getStringExtra("result"));
            } else if (2 == requestCode) {
                // The new alias updates both the alias cell and the matching avatar entry, so the
                // grid label changes without waiting for a detail event.
                String alias = data.getStringExtra("result");
                refreshNickname(alias);
                updateMemberAlias(alias);
            } else if (3 == requestCode) {
                // refreshNotice rereads the detail from DialogCache rather than using any returned
                // data.
                refreshNotice();
            } else if (5 == requestCode && data != null) {
                User contactResult = data.getParcelableExtra("result");
                if (contactResult != null) {
                    refreshAliasText(contactResult.alias);
                }
            }
        }
    }

    /**
     * Redraws every settings cell from the current chatDetail, dialog and contact. Group-only and
     * one-to-one-only cells are refreshed only for their own type. Sticky, mute, burn time and
     * screenshot apply to both.
     */
    private void refreshViews() {
        boolean isGroup = conversationType == ACConversation.ACConversationType.GroupChat.getCode();
        if (isGroup) {
            refreshTitleText();
            refreshAvatar();
            refreshNickname();
            refreshContactCheck();
            refreshNotice();
            refreshLifetimeSwitch();
            refreshForbidVisit();
        } else {
            refreshAliasText();
            refreshBlockCheck();
        }
        refreshStickyCheck();
        refreshMuteCheck();
        refreshBurnTimeCell();
        refreshScreenshotCheck();
    }

    /**
     * Rebuilds the avatar list in place, then notifies the adapter once.
     */
    private void refreshMembers() {
        if (chatDetail instanceof org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) {
            org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail detail = (org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail;
            members.clear();
            ArrayList<GroupMember> list = GroupActions.sortedMembers(detail);
            // At most eight sorted members are shown. For a group of 12, the first 8 from
            // sortedMembers fill the grid and the rest are left out. subList is a view, but addAll
            // copies its elements into members.
            members.addAll(list.size() > 8 ? list.subList(0, 8) : list);
        } else {
            members.clear();
            // A one-to-one chat shows the peer from contacts, falling back to the cached LUser.
            // With neither, the grid is empty.
            User u = ContactsManager.getInstance().getUser(dialogId);
            if (u != null) {
                members.add(u);
            } else {
                org.lanvizo.mpnet.MPLocalRPC.LUser tu = DialogCache.getInstance().getCachedUser(dialogId);
                if (tu != null) {
                    members.add(tu);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * For groups the label gets a member count from the detail, else from the cached dialog. For
     * example, 12 members gives Details(12). A count of 0, including when both sources are null,
     * leaves the plain label.
     */
    private void refreshTitle() {
        String title = LocaleTimeFormatter.getStringOrError("Details", com.mindmatrix.mp.R.string.Details);
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            int memberCount = 0;
            if (chatDetail != null) {
                memberCount = ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).totalMemberNumber;
            } else if (dialog != null) {
                memberCount = dialog.totalMemberNumber;
            }
            if (memberCount != 0) {
                title = title + "(" + memberCount + ")";
            }
        }
        titleView.setText(title);
    }

    /**
     * Builds a group invitation stamped with the server's current time and opens ForwardActivity
     * in mode 2 to send it. The time is requested first, so the invitation carries server time
     * rather than the device clock.
     */
    private void createGroupInvitation() {
        showProgress(LocaleTimeFormatter.getStringOrError("GroupInvitationCreating", com.mindmatrix.mp.R.string.GroupInvitationCreating));
        ACClient.getInstance().requestCurrentServerTime(new ACCallBack() {
            @Override
            public void onError(int errorStatus, String errorInfo) {
                hideProgress();
                // Any failure to get the time is reported as a send timeout, whatever errorStatus
                // says.
                ChatHelper.handleSendTimeout(ChatDetailActivity.this, ErrorCode.SEND_TIMEOUT_ERR.getErrorCode());
            }

            @Override
            public void onSuccess() {
                hideProgress();
                long serverTime = ACClient.getInstance().getCurrentServerTime();
                // The Intent is built and started on the main thread, whatever thread delivers
                // onSuccess.
                AppUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ChatDetailActivity.this, ForwardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("mode", 2);
                        bundle.putSerializable("data", GroupActions.buildInvitation(dialogId, serverTime));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * True for the group owner or any uin in adminIdList, and false while no detail is loaded. It
     * gates renaming the group and changing its icon, and decides whether the name cell shows an
     * arrow.
     */
    private boolean canManageGroup() {
        if (chatDetail == null) {
            return false;
        }
        if (((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).ownerId == UserManager.getInstance().getUin()) {
            return true;
        }
        if (chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList != null &&
                ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList.contains(UserManager.getInstance().getUin())) {
            return true;
        }
        return false;
    }

    /**
     * These click handlers only forward to the action methods below, which hold the checks.
     */
    private void onGroupNameClick(View view) {
        openGroupName();
    }

    private void onAliasClick(View view) {
        openGroupAlias();
    }

    private void onMembersClick(View view) {
        showMemberDialog();
    }

    private void onGroupNoticeClick(View view) {
        openGroupNotice();
    }

    private void onGroupManageClick(View view) {
        openGroupManage();
    }

    private void onRemarkClick(View view) {
        openRemark();
    }

    private void onShareContactClick(View view) {
        shareContact();
    }

    private void onBackgroundClick(View view) {
        openSetBackground();
    }

    private void onBackgroundItemClick(View view) {
        openSetBackground();
    }

    private void onStickyClick(View view) {
        toggleSticky();
    }

    private void onMuteClick(View view) {
        toggleMute();
    }

    private void onContactClick(View view) {
        toggleContact();
    }

    private void onLifetimeClick(View view) {
        toggleMsgLifetime();
    }

    private void onBurnClick(View view) {
        showBurnAfterReadingPicker();
    }

    private void onScreenshotClick(View view) {
        toggleScreenshot();
    }

    private void onSelectContactClick(View view) {
        openSelectContact();
    }

    private void onForbidVisitClick(View view) {
        toggleForbidVisit();
    }

    private void onSearchClick(View view) {
        openChatSearch();
    }

    private void onFeedbackClick(View view) {
        openFeedback();
    }

    private void onClearHistoryClick(View view) {
        confirmClearHistory();
    }

    private void onDeleteFriendClick(View view) {
        confirmDeleteFriend();
    }

    private void onDeleteAndExitClick(View view) {
        confirmDeleteAndExit();
    }

    private void onBlockClick(View view) {
        toggleBlock();
    }

    private void onShowPersonalIconClick(View view) {
        openPersonalIcon();
    }

    /**
     * Opens the own-alias editor prefilled with the current display name, chosen in order: member
     * alias, then member name. The account nickname is used when there is no detail or the user is
     * not in members. Request code 2 returns the new alias to onActivityResult.
     */
    public void openGroupAlias() {
        Intent intent = new Intent(this, GroupAliasActivity.class);
        String alias = null;
        if (chatDetail == null) {
            alias = UserManager.getInstance().getUserConfig().nickName;
        } else {
            GroupMember member = ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail)
                    .members.get(UserManager.getInstance().getUin());
            if (member == null) {
                alias = UserManager.getInstance().getUserConfig().nickName;
            } else {
                alias = member.memberAlias;
                if (TextUtils.isEmpty(alias)) {
                    alias = member.memberName;
                }
            }
        }
        intent.putExtra("result", alias);
        intent.putExtra("dialogId", dialogId);
        startActivityForResult(intent, 2);
    }

    /**
     * Only owners and admins get the editor; for everyone else the tap has no effect. An untitled
     * group opens with an empty field instead of its placeholder title.
     */
    public void openGroupName() {
        if (!canManageGroup()) {
            return;
        }
        Intent intent = new Intent(this, GroupNameActivity.class);
        String title = "";
        if (chatDetail != null) {
            if (!((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).isUntitled) {
                title = chatDetail.dialogTitle;
            }
        } else if (dialog != null) {
            title = dialog.dialogTitle;
        }
        intent.putExtra("result", title);
        intent.putExtra("dialogId", dialogId);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens contact selection with action byte 6 and this dialog id, and expects no result back.
     */
    public void openSelectContact() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 6);
        intent.putExtra("dialogId", dialogId);
        startActivity(intent);
    }

    /**
     * Shared by both background cells. It passes only the dialog id.
     */
    protected void openSetBackground() {
        Intent intent = new Intent(this, SetBackGroupActivity.class);
        intent.putExtra("dialogId", dialogId);
        startActivity(intent);
    }

    /**
     * Limited to owners and admins through canManageGroup. It opens the icon screen in key_mode 3
     * with request code 4.
     */
    public void openPersonalIcon() {
        if (!canManageGroup()) {
            return;
        }
        Intent intent = new Intent(this, PersonalIconActivity.class);
        intent.putExtra("key_mode", 3);
        intent.putExtra("dialogId", dialogId);
        startActivityForResult(intent, 4);
    }

    /**
     * There is no permission check here. The entry cell is made visible only for admins in
     * updateViewsByType.
     */
    public void openGroupManage() {
        Intent intent = new Intent(this, GroupManageActivity.class);
        intent.putExtra("dialogId", dialogId);
        startActivity(intent);
    }

    public void openChatSearch() {
        Intent intent = new Intent(this, ChatRecordSearchActivity.class);
        intent.putExtra("dialogId", dialogId);
        startActivity(intent);
    }

    /**
     * Returns when no detail is loaded. The notice editor gets an isAdmin flag that is true only
     * for uins in adminIdList, plus the current notice and who posted it and when. It reports back
     * with request code 3.
     */
    public void openGroupNotice() {
        org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail detail = (org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail;
        if (detail == null) {
            return;
        }
        Intent intent = new Intent(this, GroupNoticeActivity.class);
        intent.putExtra("isAdmin", detail.adminIdList != null && detail.adminIdList.contains(UserManager.getInstance().getUin()));
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("notice", detail.notice);
        intent.putExtra("notice.postTime", detail.noticePostTime);
        intent.putExtra("notice.postUin", detail.noticePostUin);
        intent.putExtra("notice.postAvatar", detail.noticePostUserAvatar);
        startActivityForResult(intent, 3);
    }

    /**
     * Shows the group QR dialog only when the detail's members map contains the current user, and
     * ignores a second tap in quick succession.
     */
    public void showMemberDialog() {
        if (chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).members != null) {
            if (!((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).members.containsKey(UserManager.getInstance().getUin())) {
                return;
            }
            if (!CommonUtil.isButtonDoubleClick()) {
                memberDialog = new GroupQrDialog(this, (org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail,
                        2, true, new GroupQrDialog.QrDialogListener() {
                            @Override
                            public void onShare() {
                                memberDialog.dismiss();
                                createGroupInvitation();
                            }
                        });
                memberDialog.show();
                // setUseCallback is called after show, on the already visible dialog.
                memberDialog.setUseCallback(true);
            }
        }
    }

    /**
     * In a group, only uins in adminIdList may change burn-after-reading; everyone else gets a
     * message. One-to-one chats skip the check.
     */
    public void showBurnAfterReadingPicker() {
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (chatDetail == null) {
                return;
            }
            if (((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList == null ||
                    !((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList.contains(UserManager.getInstance().getUin())) {
                showMessage(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.OnlyGroupAdminCanSwitchBAR));
                return;
            }
        }
        // The 16 entries line up by index with the switch in doConfirm: index 0 is
        // formatDuration(-1), the off state, index 1 is 0, and index 15 is 2592000000. That last
        // value exceeds Integer.MAX_VALUE (2147483647), so it needs the L suffix.
        List<String> durations = new ArrayList<>();
        durations.add(ChatHelper.formatDuration(this, -1));
        durations.add(ChatHelper.formatDuration(this, 0));
        durations.add(ChatHelper.formatDuration(this, 10000));
        durations.add(ChatHelper.formatDuration(this, 300000));
        durations.add(ChatHelper.formatDuration(this, 3600000));
        durations.add(ChatHelper.formatDuration(this, 43200000));
        durations.add(ChatHelper.formatDuration(this, 86400000));
        durations.add(ChatHelper.formatDuration(this, 172800000));
        durations.add(ChatHelper.formatDuration(this, 259200000));
        durations.add(ChatHelper.formatDuration(this, 345600000));
        durations.add(ChatHelper.formatDuration(this, 432000000));
        durations.add(ChatHelper.formatDuration(this, 518400000));
        durations.add(ChatHelper.formatDuration(this, 604800000));
        durations.add(ChatHelper.formatDuration(this, 1209600000));
        durations.add(ChatHelper.formatDuration(this, 1814400000));
        durations.add(ChatHelper.formatDuration(this, 2592000000L));

        // When burning is on, the wheel starts on the entry whose text equals the current time's
        // text; otherwise it starts on index 0. indexOf returns -1 if no entry's text matches.
        final int currentPos = dialog != null && dialog.burnAfterReadingFlag
                ? durations.indexOf(ChatHelper.formatDuration(this, dialog.burnAfterReadingTime)) : 0;
        new WheelViewDialog(this, durations, currentPos, null, new WheelViewDialog.ConfirmClickListener() {
            @Override
            public void doConfirm(WheelViewDialog wheelViewDialog, int which, String s) {
                wheelViewDialog.dismiss();
                // Index 0 keeps burnTimeValue at -1 with flag false, turning the feature off.
                // Every other index sets flag true and takes the value from the table; for
                // example, index 3 sends 300000.
                long burnTimeValue = -1;
                boolean flag = which != 0;
                switch (which) {
                    case 1:
                        burnTimeValue = 0;
                        break;
                    case 2:
                        burnTimeValue = 10000;
                        break;
                    case 3:
                        burnTimeValue = 300000;
                        break;
                    case 4:
                        burnTimeValue = 3600000;
                        break;
                    case 5:
                        burnTimeValue = 43200000;
                        break;
                    case 6:
                        burnTimeValue = 86400000;
                        break;
                    case 7:
                        burnTimeValue = 172800000;
                        break;
                    case 8:
                        burnTimeValue = 259200000;
                        break;
                    case 9:
                        burnTimeValue = 345600000;
                        break;
                    case 10:
                        burnTimeValue = 432000000;
                        break;
                    case 11:
                        burnTimeValue = 518400000;
                        break;
                    case 12:
                        burnTimeValue = 604800000;
                        break;
                    case 13:
                        burnTimeValue = 1209600000;
                        break;
                    case 14:
                        burnTimeValue = 1814400000;
                        break;
                    case 15:
                        burnTimeValue = 2592000000L;
                        break;
                }
                // Picking the entry the wheel started on sends nothing.
                if (which == currentPos) {
                    return;
                }
                // The cell shows the picked text before the server answers. onError calls
                // refreshBurnTimeCell, which restores the value from the unchanged dialog.
                burnTimeCell.setTextValueText(s);
                String tip = which == 0 ? LocaleTimeFormatter.getStringOrError("ClosingBurnAfterReadingTips",
                        com.mindmatrix.mp.R.string.ClosingBurnAfterReadingTips) :
                        LocaleTimeFormatter.getStringOrError("OpeningBurnAfterReadingTips",
                                com.mindmatrix.mp.R.string.OpeningBurnAfterReadingTips);
                showProgress(tip);
                final long finalBurnTimeValue = burnTimeValue;
                ACClient.getInstance().updateChatDialogBurnAfterReadingConfig(dialogId, conversationType, flag, burnTimeValue, new ACCallBack() {
                    @Override
                    public void onError(int errorStatus, String errorInfo) {
                        hideProgress();
                        refreshBurnTimeCell();
                        if (isActive()) {
                            ChatHelper.handleSendTimeout(ChatDetailActivity.this, ErrorCode.SEND_TIMEOUT_ERR.getErrorCode());
                        }
                    }

                    @Override
                    public void onSuccess() {
                        hideProgress();
                        // On success the local dialog takes the new flag and time. Turning burning
                        // on also sets takeScreenshotFlag, and refreshScreenshotCheck then shows
                        // the switch checked and disabled while burning stays on.
                        dialog.burnAfterReadingFlag = flag;
                        dialog.burnAfterReadingTime = finalBurnTimeValue;
                        refreshBurnTimeCell();
                        if (dialog.burnAfterReadingFlag) {
                            dialog.takeScreenshotFlag = true;
                        }
                        refreshScreenshotCheck();
                    }
                });
            }
        }).show();
    }

    /**
     * Acts only in group chats, and only for uins in adminIdList. A checked switch is turned off
     * at once. An unchecked one first asks for confirmation, showing the lifetime in hours.
     */
    public void toggleMsgLifetime() {
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (chatDetail == null) {
                return;
            }
            if (((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList == null ||
                    !((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList.contains(UserManager.getInstance().getUin())) {
                showMessage(LocaleTimeFormatter.getStringOrError("OnlyGroupAdminCanSwitchMsgLifetime",
                        com.mindmatrix.mp.R.string.OnlyGroupAdminCanSwitchMsgLifetime));
                return;
            }
            if (lifetimeCheckCell.isChecked()) {
                String tip = LocaleTimeFormatter.getStringOrError("ClosingBurnAfterMsgLifetime",
                        com.mindmatrix.mp.R.string.ClosingBurnAfterMsgLifetime);
                updateMsgLifetimeConfig(tip, false);
                return;
            }
            // The hours shown are dialog's lifetime divided by 3600000, or 36 when none is set; a
            // stored 7200000 shows 2.
            int hours = dialog.getMessageLifetime() == 0 ? 36 : (int) (dialog.getMessageLifetime() / 3600000);
            String message = String.format(LocaleTimeFormatter.getStringOrError("OpeningMsgLifetimeTextTips",
                    com.mindmatrix.mp.R.string.OpeningMsgLifetimeTextTips), hours);
            showConfirmDialog("", message, getString(com.mindmatrix.mp.R.string.OK), getString(com.mindmatrix.mp.R.string.text_cancel),
                    null, new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            dismissConfirmDialog();
                            String tip = LocaleTimeFormatter.getStringOrError("OpeningMsgLifetimeTips",
                                    com.mindmatrix.mp.R.string.OpeningMsgLifetimeTips);
                            showProgress(tip);
                            updateMsgLifetimeConfig(tip, true);
                        }
                    });
        }
    }

    /**
     * Sends the lifetime switch for this dialog, always with the GroupChat type code, and routes
     * both outcomes to onMsgLifetimeUpdated.
     */
    private void updateMsgLifetimeConfig(String tip, boolean enable) {
        showProgress(tip);
        ACClient.getInstance().updateChatDialogMsgLifetimeConfig(dialogId, ACConversation.ACConversationType.GroupChat.getCode(), enable, new ACCallBack() {
            @Override
            public void onError(int errorStatus, String errorInfo) {
                onMsgLifetimeUpdated(false, enable);
            }

            @Override
            public void onSuccess() {
                onMsgLifetimeUpdated(true, enable);
            }
        });
    }

    /**
     * isActive is read before hideProgress runs. On success, dialog is reloaded from the cache and
     * the switch redrawn from it rather than flipped locally. On failure, a timeout is reported
     * only if the activity was active.
     */
    private void onMsgLifetimeUpdated(Boolean success, boolean enable) {
        boolean active = isActive();
        hideProgress();
        if (success) {
            dialog = DialogCache.getInstance().loadTempDialog(dialogId);
            refreshLifetimeSwitch();
        } else if (active) {
            ChatHelper.handleSendTimeout(ChatDetailActivity.this, ErrorCode.SEND_TIMEOUT_ERR.getErrorCode());
        }
    }

    /**
     * Flips mute on the local dialog, updates the switch at once and passes the new flag to
     * GroupActions.setDialogFlag with the dialog's own type. Nothing here waits for a result or
     * reverts the switch.
     */
    public void toggleMute() {
        dialog.muteFlag = !dialog.muteFlag;
        muteCheckCell.setChecked(dialog.muteFlag);
        GroupActions.setDialogFlag(dialogId, dialog.getConversationType(), dialog.muteFlag);
    }

    /**
     * Reads the group private-chat switch, asks GroupActions for the opposite value, and flips the
     * switch only when the result is true. In a group, only admins may do this.
     */
    public void toggleForbidVisit() {
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (chatDetail == null) {
                return;
            }
            if (((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList == null ||
                    !((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList.contains(UserManager.getInstance().getUin())) {
                showMessage(LocaleTimeFormatter.getStringOrError("OnlyGroupAdminCanSwitchPrivateChat",
                        com.mindmatrix.mp.R.string.OnlyGroupAdminCanSwitchPrivateChat));
                return;
            }
        }
        final boolean isForbid = blockCheckCell.isChecked();
        showProgress();
        // bindUntilEvent(DESTROY) drops the result if the activity is destroyed first. observeOn
        // moves the callback to the main thread, where the views are touched.
        GroupActions.setForbidVisitMember(dialogId, conversationType == ACConversation.ACConversationType.GroupChat.getCode(),
                !isForbid)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        hideProgress();
                        if (success) {
                            blockCheckCell.setChecked(!isForbid);
                        } else {
                            ChatHelper.handleSendTimeout(ChatDetailActivity.this, ErrorCode.SEND_TIMEOUT_ERR.getErrorCode());
                        }
                    }
                });
    }

    /**
     * Adds or removes the group from contacts based on the switch's current state. It flips the
     * switch right away, with no result to confirm it.
     */
    public void toggleContact() {
        boolean savedToContact = contactCheckCell.isChecked();
        if (savedToContact) {
            GroupActions.removeGroupContact(dialogId);
        } else {
            GroupActions.addGroupContact(dialogId);
        }
        contactCheckCell.setChecked(!savedToContact);
    }

    /**
     * Uses the same group admin check as burn-after-reading. While burning is on,
     * refreshScreenshotCheck disables the switch and this method also returns early.
     */
    public void toggleScreenshot() {
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (chatDetail == null) {
                return;
            }
            if (((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList == null ||
                    !((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).adminIdList.contains(UserManager.getInstance().getUin())) {
                showMessage(LocaleTimeFormatter.getStringOrError("OnlyGroupAdminCanSwitchScreenshot",
                        com.mindmatrix.mp.R.string.OnlyGroupAdminCanSwitchScreenshot));
                return;
            }
        }
        if (dialog.burnAfterReadingFlag) {
            return;
        }
        // flag is the current state. The request sends its opposite, and success writes that
        // opposite into dialog before redrawing.
        final boolean flag = screenshotCheckCell.isChecked();
        String tip = flag ? LocaleTimeFormatter.getStringOrError("ClosingScreenshotNotificationTips",
                com.mindmatrix.mp.R.string.ClosingScreenshotNotificationTips) :
                LocaleTimeFormatter.getStringOrError("OpeningScreenshotNotificationTips",
                        com.mindmatrix.mp.R.string.OpeningScreenshotNotificationTips);
        showProgress(tip);
        ACClient.getInstance().updateChatDialogScreenshotConfig(dialogId, conversationType, !flag, new ACCallBack() {
            @Override
            public void onError(int errorStatus, String errorInfo) {
                hideProgress();
                if (isActive()) {
                    ChatHelper.handleSendTimeout(ChatDetailActivity.this, ErrorCode.SEND_TIMEOUT_ERR.getErrorCode());
                }
            }

            @Override
            public void onSuccess() {
                hideProgress();
                dialog.takeScreenshotFlag = !flag;
                refreshScreenshotCheck();
            }
        });
    }

    /**
     * The same local flip as toggleMute, persisted through DialogCache.setDialogPinned.
     */
    public void toggleSticky() {
        dialog.stickyFlag = !dialog.stickyFlag;
        stickyCheckCell.setChecked(dialog.stickyFlag);
        DialogCache.getInstance().setDialogPinned(dialog, dialog.stickyFlag);
    }

    /**
     * Shows progress before either request. Each branch hides it when its result arrives on the
     * main thread.
     */
    protected void toggleBlock() {
        showProgress();
        // ContactsManager.isBlocked decides the direction. A uin that is not blocked gets blocked,
        // and a blocked uin gets unblocked. refreshBlockCheck reads the same test to set
        // the switch.
        if (!ContactsManager.getInstance().isBlocked(dialogId)) {
            BlockApi.block(dialogId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer resultCode) {
                    hideProgress();
                    // A result code of 0 is success. Any other code shows the failure toast.
                    if (resultCode == 0) {
                        refreshBlockCheck();
                    } else {
                        Toast.makeText(ChatDetailActivity.this, LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.BlockFail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            BlockApi.unblock(dialogId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer resultCode) {
                    hideProgress();
                    if (resultCode == 0) {
                        // A successful unblock clears the switch at once, reloads the dialog and
                        // fetches its detail again, then rereads the blocked state.
                        forbidVisitCheckCell.setChecked(false);
                        LDialog d = DialogCache.getInstance().loadDialog(dialogId);
                        DialogCache.getInstance().fetchDialogDetail(d);
                        refreshBlockCheck();
                    } else {
                        Toast.makeText(ChatDetailActivity.this, LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.UnblockFail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Returns in group chats, where contact is null. Otherwise it copies the peer's uin, language
     * code, phone, avatar, nickname and gender (the user's own in a chat with oneself) into an
     * MPMediaObject.Contact. It forwards that in mode 2, the same mode createGroupInvitation uses.
     */
    protected void shareContact() {
        if (contact == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 2);
        MPMediaObject.Contact c = new MPMediaObject.Contact();
        c.uid = contact.uin;
        c.langcode = contact.langCode;
        c.phoneNumber = contact.phone;
        c.smallAvatarUrl = contact.smallAvatarUrl;
        c.nickname = contact.nickName;
        c.gender = contact.gender;
        bundle.putSerializable("data", c);
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the contact with request code 5. onActivityResult reads a User back and shows its
     * alias.
     */
    protected void openRemark() {
        if (contact == null) {
            return;
        }
        Intent intent = new Intent(this, UserRemarkActivity.class);
        intent.putExtra("userId", dialogId);
        intent.putExtra("result", contact);
        startActivityForResult(intent, 5);
    }

    /**
     * Opens the feedback screen with type 3 and passes the dialog id as feed_back_obj_id.
     */
    public void openFeedback() {
        ACConversation.ACConversationType.GroupChat.getCode();
        String langCode = LocaleTimeFormatter.getInstance().getLocaleCode();
        String uin = String.valueOf(UserManager.getInstance().getUin());
        Intent intent = FeedBackActivity.newIntent(this, 3,
                "");
        intent.putExtra("feed_back_obj_id", dialogId);
        startActivity(intent);
    }

    /**
     * With a non-empty first argument, it only shows that text and returns. Without one, it shows
     * the Untitled label when the detail marks the group untitled, else dialog's title, and
     * enables the arrow only for owners and admins.
     */
    private void refreshTitleText(String... args) {
        if (nameCell == null) {
            return;
        }
        String title = null;
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            title = args[0];
            nameCell.setTextValueText(title);
            return;
        }
        if (chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).isUntitled) {
            title = LocaleTimeFormatter.getStringOrError("Untitled", com.mindmatrix.mp.R.string.Untitled);
        } else {
            title = dialog.dialogTitle;
        }
        nameCell.setTextValueText(title);
        if (canManageGroup()) {
            nameCell.setArrowEnable(true);
        } else {
            nameCell.setArrowEnable(false);
        }
    }

    /**
     * Prefers the detail's avatar URL and falls back to the cached dialog's, with the default
     * group icon as placeholder.
     */
    private void refreshAvatar() {
        if (avatarView == null) {
            return;
        }
        if (chatDetail != null && !TextUtils.isEmpty(chatDetail.smallAvatarUrl)) {
            org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail detail = (org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail;
            ChatHelper.loadAvatar(avatarView, chatDetail.smallAvatarUrl, com.mindmatrix.mp.R.drawable.default_group_icon);
        } else {
            ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, com.mindmatrix.mp.R.drawable.default_group_icon);
        }
    }

    /**
     * Shows the given alias if there is one, else the contact's alias, else the Untitled label.
     */
    private void refreshAliasText(String... args) {
        if (aliasCell == null) {
            return;
        }
        String alias = null;
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            alias = args[0];
            aliasCell.setTextValueText(alias);
            return;
        }
        if (contact != null && !TextUtils.isEmpty(contact.alias)) {
            alias = contact.alias;
        } else {
            alias = LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.Untitled);
        }
        aliasCell.setTextValueText(alias);
    }

    /**
     * Uses the same order as openGroupAlias: a given text, then the member alias, then the member
     * name, and the account nickname when there is no member entry.
     */
    private void refreshNickname(String... args) {
        if (nicknameCell == null) {
            return;
        }
        String alias = null;
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            alias = args[0];
            nicknameCell.setTextValueText(alias);
            return;
        }
        if (chatDetail == null) {
            alias = UserManager.getInstance().getUserConfig().nickName;
        } else {
            GroupMember member = ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail)
                    .members.get(UserManager.getInstance().getUin());
            if (member == null) {
                alias = UserManager.getInstance().getUserConfig().nickName;
            } else {
                alias = member.memberAlias;
                if (TextUtils.isEmpty(alias)) {
                    alias = member.memberName;
                }
            }
        }
        nicknameCell.setTextValueText(alias);
    }

    /**
     * Reads the detail from DialogCache rather than the chatDetail field, so after request code 3
     * it shows whatever the cache holds at that moment. With no detail, the cell is left
     * unchanged.
     */
    private void refreshNotice() {
        org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail detail = (org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail)
                DialogCache.getInstance().getDetail(dialogId);
        if (detail != null) {
            // An empty notice shows the Unset value with no subtitle. Otherwise the trimmed notice
            // becomes the subtitle and the value text is hidden.
            if (TextUtils.isEmpty(detail.notice)) {
                noticeCell.hideSubTitle();
                noticeCell.setTextValueText(LocaleTimeFormatter.getStringOrError("Unset", com.mindmatrix.mp.R.string.Unset));
            } else {
                noticeCell.hideValueText();
                noticeCell.setSubTitleText(detail.notice.trim());
            }
        }
    }

    /**
     * The sticky and mute switches read the local dialog flags and show unchecked when no dialog
     * is loaded.
     */
    private void refreshStickyCheck() {
        if (stickyCheckCell == null) {
            return;
        }
        stickyCheckCell.setChecked(dialog != null && dialog.stickyFlag);
    }

    private void refreshMuteCheck() {
        if (muteCheckCell == null) {
            return;
        }
        muteCheckCell.setChecked(dialog != null && dialog.muteFlag);
    }

    /**
     * Shows whether the group is saved to contacts, per groupContactFlag; the switch is unchecked
     * without a detail.
     */
    private void refreshContactCheck() {
        if (contactCheckCell == null) {
            return;
        }
        contactCheckCell.setChecked(chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).groupContactFlag);
    }

    /**
     * Does nothing without a dialog. The switch is on for any lifetime above 0. A lifetime of
     * 129600000 gives 36 hours, the same number an unset one shows.
     */
    private void refreshLifetimeSwitch() {
        if (dialog == null) {
            return;
        }
        lifetimeCheckCell.setChecked(dialog.getMessageLifetime() > 0);
        String tips = LocaleTimeFormatter.getStringOrError("MsgLiftTimeSwitchTips",
                com.mindmatrix.mp.R.string.MsgLiftTimeSwitchTips);
        // lifetime is shown in hours, 36 when none is set
        int hours = dialog.getMessageLifetime() == 0 ? 36 : (int) (dialog.getMessageLifetime() / (60 * 1000 * 60));
        lifetimeCheckCell.setSubTitle(String.format(tips, hours));
    }

    /**
     * Shows the stored time only while the flag is on, else the off text. When burning is off it
     * also redraws the screenshot switch so the switch is enabled again.
     */
    private void refreshBurnTimeCell() {
        TextItemCell cell = burnTimeCell;
        if (cell == null) {
            return;
        }
        boolean isOpen = (dialog != null && dialog.burnAfterReadingFlag);
        if (isOpen) {
            cell.setTextValueText(ChatHelper.formatDuration(this, dialog.burnAfterReadingTime));
        } else {
            cell.setTextValueText(ChatHelper.formatDuration(this, -1));
        }
        if (!isOpen) {
            refreshScreenshotCheck();
        }
    }

    /**
     * Lets the subtitle wrap, picks the group or one-to-one tips, disables the checkbox while
     * burning is on, and checks it from takeScreenshotFlag. Without a dialog the switch is enabled
     * and unchecked.
     */
    private void refreshScreenshotCheck() {
        if (screenshotCheckCell == null) {
            return;
        }
        screenshotCheckCell.getSubTitleView().setSingleLine(false);
        String tips;
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            tips = LocaleTimeFormatter.getStringOrError("ScreenshotNotificationGroupChatTips",
                    com.mindmatrix.mp.R.string.ScreenshotNotificationGroupChatTips);
        } else {
            tips = LocaleTimeFormatter.getStringOrError("ScreenshotNotificationPrivateChatTips",
                    com.mindmatrix.mp.R.string.ScreenshotNotificationPrivateChatTips);
        }
        screenshotCheckCell.setSubTitle(tips);
        boolean burnOpen = dialog != null && dialog.burnAfterReadingFlag;
        screenshotCheckCell.setCheckBoxEnable(!burnOpen);
        boolean screenshotOpen = dialog != null && dialog.takeScreenshotFlag;
        screenshotCheckCell.setChecked(screenshotOpen);
    }

    /**
     * Finds the current user's entry among the shown members, sets its alias and redraws that one
     * item. Each entry is cast to GroupMember; refreshMembers fills members with GroupMember only
     * for groups, and request code 2 comes from the group alias cell. If the user is not among the
     * eight shown, nothing changes.
     */
    private void updateMemberAlias(String result) {
        GroupMember member;
        int size = members.size();
        for (int i = 0; i < size; i++) {
            member = (GroupMember) members.get(i);
            if (member.memberUid != UserManager.getInstance().getUin()) {
                continue;
            }
            member.memberAlias = result;
            adapter.notifyItemChanged(i);
            break;
        }
    }

    /**
     * The checked state comes from ContactsManager.isBlocked, so after a block or unblock the
     * switch follows the stored state rather than the tap.
     */
    private void refreshBlockCheck() {
        if (forbidVisitCheckCell == null) {
            return;
        }
        boolean blocked = ContactsManager.getInstance().isBlocked(dialogId);
        forbidVisitCheckCell.setChecked(blocked);
    }

    /**
     * The group private-chat switch follows forbidVisitGroupMember in the detail, and shows
     * unchecked without one.
     */
    private void refreshForbidVisit() {
        if (blockCheckCell == null) {
            return;
        }
        blockCheckCell.setChecked(chatDetail != null && ((org.lanvizo.mpnet.MPLocalRPC.LGroupChatDialogDetail) chatDetail).forbidVisitGroupMember);
    }

    /**
     * After confirmation, deletes this conversation's history through DialogCache with mode 2. It
     * then posts an MPChatEvent clear for this dialog id so other EventBus subscribers can react.
     * The screen stays open.
     */
    public void confirmClearHistory() {
        showConfirmDialog(null, LocaleTimeFormatter.getStringOrError("AreYouSureClearHistory",
                com.mindmatrix.mp.R.string.AreYouSureClearHistory),
                LocaleTimeFormatter.getStringOrError("OK", com.mindmatrix.mp.R.string.OK),
                LocaleTimeFormatter.getStringOrError("Cancel", com.mindmatrix.mp.R.string.Cancel),
                null, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        dismissConfirmDialog();
                        DialogCache.getInstance().deleteConversation(dialogId, 2);
                        EventBus.getDefault().post(new MPChatEvent(dialogId, MPChatEvent.EVENT_SGCHAT_CLEAR));
                    }
                });
    }

    /**
     * Acts only for one-to-one chats with a resolved contact. After confirmation,
     * ContactsManager.deleteFriend emits a uin. A match with contact's uin counts as success; any
     * other value shows a network error toast.
     */
    protected void confirmDeleteFriend() {
        if (contact == null) {
            return;
        }
        showConfirmDialog(null, LocaleTimeFormatter.getStringOrError("deleteFriendHint",
                com.mindmatrix.mp.R.string.deleteFriendHint),
                LocaleTimeFormatter.getStringOrError("Confirm", com.mindmatrix.mp.R.string.Confirm),
                LocaleTimeFormatter.getStringOrError("Cancel", com.mindmatrix.mp.R.string.Cancel),
                null, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        dismissConfirmDialog();
                        showProgress();
                        ContactsManager.getInstance().deleteFriend(contact)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long resultUin) {
                                        hideProgress();
                                        // On success the conversation is deleted with mode 3 and
                                        // ContactsLoaded is posted. MainActivity is then started
                                        // with CLEAR_TOP and SINGLE_TOP; if it is already in the
                                        // task, the activities above it are finished, this one
                                        // included.
                                        if (contact.uin == resultUin) {
                                            DialogCache.getInstance().deleteConversation(contact.uin, 3);
                                            ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
                                            Intent intent = new Intent(ChatDetailActivity.this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        } else {
                                            // The literal 0 duration equals Toast.LENGTH_SHORT.
                                            Toast.makeText(ChatDetailActivity.this,
                                                    LocaleTimeFormatter.getStringOrError("NetworkError", com.mindmatrix.mp.R.string.NetworkError), 0).show();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * After confirmation, leaves and deletes the group through GroupActions. The subscription is
     * bound to DESTROY and skips all work if the activity is already finishing.
     */
    public void confirmDeleteAndExit() {
        showConfirmDialog(null, LocaleTimeFormatter.getStringOrError("AreYouSureDeleteAndExit",
                com.mindmatrix.mp.R.string.AreYouSureDeleteAndExit),
                LocaleTimeFormatter.getStringOrError("OK", com.mindmatrix.mp.R.string.OK),
                LocaleTimeFormatter.getStringOrError("Cancel", com.mindmatrix.mp.R.string.Cancel),
                null, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        dismissConfirmDialog();
                        showProgress();
                        GroupActions.deleteAndLeave(dialogId).compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer resultCode) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        hideProgress();
                                        // Result codes 0 and 6 both count as done and return to
                                        // MainActivity. Otherwise handleSendTimeout gets the code
                                        // first, and the generic busy toast is shown only when it
                                        // returns false.
                                        if (resultCode == 0 || resultCode == 6) {
                                            Intent intent = new Intent(ChatDetailActivity.this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        } else if (!ChatHelper.handleSendTimeout(ChatDetailActivity.this, resultCode)) {
                                            Toast.makeText(ChatDetailActivity.this, com.mindmatrix.mp.R.string.NetworkBusy, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Declared after the methods but used like the other cell fields. It is the block-user switch
     * bound from tccBlockUser, shown only in one-to-one chats with someone else.
     */
    private TextCheckCell forbidVisitCheckCell;
}
