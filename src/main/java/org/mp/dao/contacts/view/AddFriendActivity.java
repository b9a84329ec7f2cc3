/*
 * Builds the add-friend screen: six entry rows (search, invite, WeChat share, scan, contact match,
 * QR dialog) and a paged, swipe-to-delete list of friend requests. The list is backed by the
 * applies field, which holds mutable request builders. loadConcatApplies fills it 50 at a time
 * from FriendRpc, the adapter reads it directly, and deletes and accepts change it in place before
 * notifying the adapter. Accepting a request goes through ApplyClickListener, which may route
 * through the blocked-user dialog listeners before reaching the adapter's addFriend.
 */
package org.mp.dao.contacts.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.contact2.ContactUploader;
import app.contact2.FriendRpc;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.contact.ContactEvent;
import app.contact.ContactException;

import app.data.UserManager;

import app.country.QrCodeDialog;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import app.user2.ContactsManager;

import org.greenrobot.eventbus.EventBus;

import app.net.NetResponse;

import com.trello.rxlifecycle3.android.ActivityEvent;

import ui.AddFriendBinding;

import com.mindmatrix.mp.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.SettingEvent;
import org.mp.dao.common.ContactMatchActivity;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.dao.shareauth.model.ShareMsg;
import org.mp.dao.shareauth.model.WeChatShare;
import org.mp.dao.user.UserInfoActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;

/**
 * Screen state is the applies list plus the view fields taken from the binding; every Rx result
 * here is observed on AndroidSchedulers.mainThread before it touches that state.
 */
public class AddFriendActivity extends BaseActivity {


    private AddFriendBinding binding;
    private LinearLayout inviteLayout, shareLayout, scanLayout, matchLayout, emptyLayout;
    private SwipeRecyclerView recyclerView;

    QrCodeDialog addFriendDialog;
    ContactApplyAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Rows in display order, indexed directly by adapter position. Builders are kept instead of
     * built messages so setAccepted can change a row's status in place.
     */
    List<MPContactRpc.ConcatApply.Builder> applies = new ArrayList<>();
    SwipeRecyclerView.LoadMoreListener loadMoreListener=
            new SwipeRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The last loaded request's id is the paging cursor. For example, if the last
                    // row has id 870, the next request passes 870 as lastId; with an empty list
                    // the cursor is 0, which loadConcatApplies treats as a full reload.
                    long last = applies.isEmpty() ? 0 : applies.get(applies.size() - 1).getId();
                    loadConcatApplies(last);
                }
            };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)  {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for READ_CONTACTS with a rationale that points to settings. The invite screen (code
     * 101) opens only when every requested permission is granted; a denial leaves the user here.
     */
    public void openInviteContacts() {

        PermissionRequest.permissionsFor(this, Manifest.permission.READ_CONTACTS)
                .rationale(LocaleTimeFormatter.getStringRes(R.string.PermissionContacts),
                        LocaleTimeFormatter.getStringRes(R.string.GoSetting))

                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
                        if (allGranted) {
                            openTargetActivity(101);
                        }
                    }
                });


    }


    /**
     * Same permission flow as openInviteContacts, but a full grant opens the contact-match screen
     * through code 10101.
     */
    public void openMatchContacts() {

        PermissionRequest.permissionsFor(this, Manifest.permission.READ_CONTACTS)
                .rationale(LocaleTimeFormatter.getStringRes(R.string.PermissionContacts),
                        LocaleTimeFormatter.getStringRes(R.string.GoSetting))

                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
                        if (allGranted) {

                            openTargetActivity(10101);

                        }
                    }
                });


    }


    /**
     * Rapid repeat taps are dropped by CommonUtil's double-click check; otherwise a fresh
     * QrCodeDialog is built each time and replaces the reference in addFriendDialog.
     */
    public void showAddFriendDialog() {
        if (CommonUtil.isButtonDoubleClick())
            return;

        addFriendDialog = new QrCodeDialog(this, null, true);

        addFriendDialog.show();



    }

    public void openSearchFriend() {
        Intent intent = new Intent(this, SearchFriendActivity.class);
        intent.putExtra("search_mode", 2);
        startActivity(intent);
    }

    /**
     * Shows a short toast and stops when WeChat is not installed; otherwise fills a ShareMsg with
     * the localized title, description and link and hands it to WeChatShare.shareAsync.
     */
    public void shareToWechat() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(AddFriendActivity.this, LocaleTimeFormatter.getStringOrError("YouHaveNoInstallWechat",R.string.YouHaveNoInstallWechat) , Toast.LENGTH_SHORT).show();
            return;
        }

        ShareMsg shareMsg = new ShareMsg();
        shareMsg.setDescription(getString(R.string.ShareWxContent));
        shareMsg.setLinkUrl(LocaleTimeFormatter.getStringOrError("ShareWxLink",R.string.ShareWxLink));
        shareMsg.setTitle(getString(R.string.ShareWxTitle));
        WeChatShare.shareAsync(this,shareMsg,false);
    }


    // status: 1 added, -2 expired; type 1 means the request was sent to me
    private String buildStatusText(int status,int type) {
        // Status is checked before type, so an added or expired request reads the same whichever
        // side sent it. Example: status 0 with type 1 gives the add-action label, and status 0
        // with type 0 gives pending verification.
        if (status == 1) {
            return LocaleTimeFormatter.getStringRes(R.string.FriendAdded);
        } else if (status == -2) {
            return LocaleTimeFormatter.getStringRes(R.string.FriendRequestExpired);
        } else {
            if (type == 1)
                return LocaleTimeFormatter.getStringRes(R.string.FriendAddAction);
            else  return LocaleTimeFormatter.getStringRes(R.string.FriendPendingVerification);
        }
    }


    // lastId 0 reloads the list from the start
    private void loadConcatApplies(long lastId) {
        // Requests up to 50 applications after lastId. The result is observed on the main thread,
        // and the subscription is disposed at the DESTROY lifecycle event.
        FriendRpc.getFriendApplies( lastId, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NetResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) throws Exception {
                        // A failed code or missing payload leaves applies unchanged. For a page
                        // load (lastId not 0), the footer is finished with dataEmpty true and
                        // hasMore true; the empty state is rechecked in both cases.
                        if (response.code != ErrorCode.SUCCESS.getErrorCode() || response.data == null) {
                            if (lastId != 0) {
                                getRecyclerView(AddFriendActivity.this).loadMoreFinish(true, true);
                            }
                            updateEmptyView();
                            return;
                        }

                        // The payload is cast unchecked, so a successful response must carry a
                        // GetConcatApplyResp.
                        MPContactRpc.GetConcatApplyResp data = (MPContactRpc.GetConcatApplyResp) response.data;
                        List<MPContactRpc.ConcatApply> datas = data.getConcatApplyListList();
                        // Cursor 0 means a fresh load, so old rows are dropped before the new page
                        // is appended; a later page is appended after the existing rows.
                        if (lastId == 0) {
                            applies.clear();
                        }
                        for (MPContactRpc.ConcatApply builder : datas) {

                            applies.add(builder.toBuilder());
                        }

                        updateEmptyView();
                        // The footer is told whether this page was empty and whether the server
                        // reports more. The whole list is then rebound, because rows may have been
                        // cleared as well as added.
                        getRecyclerView(AddFriendActivity.this).loadMoreFinish(datas.isEmpty(), data.getHasMore());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sets up the request list: linear layout, no item animations, 20dp gaps, the row and
     * swipe-menu handlers, the library's default load-more footer and a new ContactApplyAdapter.
     * It also posts a contact-notify SettingEvent with false.
     */
    private void setupRecyclerView() {
        EventBus.getDefault().post(new SettingEvent(SettingEvent.EVENT_CONTACT_COMMON_NOTIFY, false));

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cast on the line above needs the default animator to still be installed. Setting the
        // animator to null only after that cast turns off all item animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                float density = getResources().getDisplayMetrics().density;
                // The gap is 20dp in pixels; at density 2.0 it is 40px. Every row gets it below,
                // and only position 0 also gets it above, so adjacent rows are separated by a
                // single gap.
                int space = (int) (20 * density);

                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            }
        });
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);

        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);

        adapter = new ContactApplyAdapter();
        recyclerView.setAdapter(adapter);
    }

    private static SwipeRecyclerView getRecyclerView(AddFriendActivity ui) {
        return ui.recyclerView;
    }




    /**
     * Gives each row one right-side Delete item whose width comes from the dp70 dimension. Its
     * height of -1 is the MATCH_PARENT value, so the item fills the row's height.
     */
    private final SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            int width = getResources().getDimensionPixelSize(R.dimen.dp70);

            SwipeMenuItem bg = new SwipeMenuItem(AddFriendActivity.this)
                    .setBackground(R.color.red_color1)
                    .setText(LocaleTimeFormatter.getStringRes(R.string.Delete))
                    .setTextColor(ContextCompat.getColor(AddFriendActivity.this, R.color.white))
                    .setWidth(width).setHeight(-1);
            rightMenu.addMenuItem(bg);
        }
    };




    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Intent intent=new Intent(AddFriendActivity.this,UserInfoActivity.class);
            intent.putExtra("userId",applies.get(position).getUserId());
            startActivity(intent);
        }
    };


    /**
     * The menu is closed first so it does not stay open while the request runs.
     */
    private final OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {

            menuBridge.closeMenu();

            final int direction = menuBridge.getDirection();
            final int menuPosition = menuBridge.getPosition();

            // -1: right-side menu (delete), 1: left-side menu
            if (direction == -1) {
                // The progress indicator is hidden in the result consumer whatever code comes
                // back.
                showProgress("");

                // The server delete is keyed by the row's user id.
                FriendRpc.deleteFriendApply(applies.get(position).getUserId())
                        .compose(AddFriendActivity.this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(@NonNull Integer rc) throws Exception {
                                hideProgress();
                                // Only a success code removes the row locally at the swiped
                                // position and rechecks the empty state. Any other code keeps the
                                // row and shows OperationFail.
                                if (rc == ErrorCode.SUCCESS.getErrorCode()) {
                                    applies.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    updateEmptyView();
                                }else{
                                    Toast.makeText(AddFriendActivity.this, LocaleTimeFormatter.getStringRes(R.string.OperationFail) , Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            } else if (direction == 1) {
                Toast.makeText(AddFriendActivity.this, "list第" + position + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }


        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // bindViews must run first, because it assigns recyclerView and the other view fields that
        // setupRecyclerView and updateEmptyView use.
        bindViews();

        initToolbar(LocaleTimeFormatter.getStringOrError("AddFriends",R.string.AddFriends), true);
        setupRecyclerView();
        setupExtras();
        // The first load starts only after setupRecyclerView, because its callback calls
        // adapter.notifyDataSetChanged and the adapter must exist by then.
        loadConcatApplies(0);
    }

    /**
     * Copies views from the binding into fields, then wires the six entry rows to their actions.
     */
    private void bindViews() {
        inviteLayout = binding.layoutInvite;
        shareLayout = binding.layoutInviteWx;
        scanLayout = binding.layoutScancode;
        matchLayout = binding.layoutInviteMatch;
        recyclerView = binding.slideRecycleView;
        emptyLayout = binding.contactApplicationContainer;
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.searchBar.searchLayout.setOnClickListener(v -> onSearchClick(v));
        inviteLayout.setOnClickListener(v -> onInviteClick(v));
        shareLayout.setOnClickListener(v -> onShareClick(v));
        scanLayout.setOnClickListener(v -> onScanClick(v));
        matchLayout.setOnClickListener(v -> onMatchContactsClick(v));
        binding.layoutQrcode.setOnClickListener(v -> onAddFriendClick(v));
    }

    private void setupExtras() {
    }

    private void onSearchClick(View view) {
        openSearchFriend();
    }

    private void onInviteClick(View view) {
        openInviteContacts();
    }

    private void onShareClick(View view) {
        shareToWechat();
    }

    private void onScanClick(View view) {
        openScanCode();
    }

    private void onMatchContactsClick(View view) {
        openMatchContacts();
    }

    private void onAddFriendClick(View view) {
        showAddFriendDialog();
    }

    /**
     * Same permission pattern as the contacts flows, but for CAMERA; a full grant opens the
     * scanner through code 100.
     */
    public void openScanCode() {

        PermissionRequest.permissionsFor(this, Manifest.permission.CAMERA)
                .rationale(LocaleTimeFormatter.getStringRes(R.string.PermissionCamera),
                        LocaleTimeFormatter.getStringRes(R.string.GoSetting))

                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
                        if (allGranted) {
                            openTargetActivity(100);
                        }
                    }
                });


    }

    /**
     * The list and emptyLayout change together: both are GONE when applies is empty and both are
     * VISIBLE otherwise. This runs after each load, failed load and successful delete.
     */
    private void updateEmptyView() {
        if (applies.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a request code to a screen: 100 opens the scanner, 101 opens invite contacts and 10101
     * opens contact match. Any other code matches no case, and nothing opens.
     */
    public void openTargetActivity(int rc) {
        Intent intent;
        switch (rc) {
            case 100:
                intent = new Intent(this, ScanCodeActivity.class);
                startActivity(intent);
                break;
            case 101:
                intent = new Intent(this, InviteContactActivity.class);
                startActivity(intent);
                break;
            case 10101:
                intent = new Intent(this, ContactMatchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * A new intent for the running screen posts the same contact-notify event as setupRecyclerView
     * and reloads from cursor 0, which replaces all rows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        EventBus.getDefault().post(new SettingEvent(SettingEvent.EVENT_CONTACT_COMMON_NOTIFY, false));
        loadConcatApplies(0);
    }




    /**
     * Inner adapter that reads the activity's applies list directly. The row count is
     * applies.size(), so any change to applies must be followed by a notify call.
     */
    class ContactApplyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(AddFriendActivity.this);
            View view = inflater.inflate(R.layout.contact_application_item_layout, viewGroup, false);
            return new ApplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            final MPContactRpc.ConcatApply.Builder builder = applies.get(position);

            ApplyViewHolder holder = (ApplyViewHolder) viewHolder;
            ChatHelper.loadAvatar(holder.avatarView,builder.getSmallAvatarUrl(), R.drawable.default_user_icon);

            holder.nickView.setText(builder.getFriendNick());
            String remarks = builder.getApplyContent();

            // Views are recycled, so each bind resets the status button to the plain white style.
            // Only the pending received branch below switches it to green; without the reset, the
            // green style would stay on a recycled row.
            holder.statusView.setBackground(ContextCompat.getDrawable(AddFriendActivity.this, R.color.white));
            holder.statusView.setTextColor(ContextCompat.getColor(AddFriendActivity.this, R.color.three_level_color));

            // type 0: request sent by me
            if (builder.getType() == 0) {
                // An empty apply message gets a default. For my own request, that is the Me label,
                // a colon, and FriendRequestMessage formatted with my nickname from UserManager.
                if (TextUtils.isEmpty(remarks)) {
                    remarks = LocaleTimeFormatter.getStringRes(R.string.Me) +":" + String.format(LocaleTimeFormatter.getStringRes(R.string.FriendRequestMessage), UserManager.getInstance().getUserInfo().getNickName());
                }
                holder.sourceView.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(remarks)) {
                    remarks = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendRequestMessage), builder.getFriendNick());
                }
                String source = ContactUploader.getRejectedMessage(builder.getAddMeType(), builder.getGroupName(), builder.getFromUserName());
                if (TextUtils.isEmpty(source)) {
                    holder.sourceView.setVisibility(View.GONE);
                } else {
                    holder.sourceView.setVisibility(View.VISIBLE);
                    holder.sourceView.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.source), source));
                }

                // Status 0 on a received request means it is still waiting, so the button turns
                // green with white text.
                if (builder.getStatus() == 0) {
                    holder.statusView.setBackground(ContextCompat.getDrawable(AddFriendActivity.this, R.drawable.shape_btn_green));
                    holder.statusView.setTextColor(ContextCompat.getColor(AddFriendActivity.this, R.color.white));
                }
            }

            holder.remarksView.setText(remarks);
            holder.statusView.setText(buildStatusText(builder.getStatus(), builder.getType()));
            // A new ApplyClickListener is made on each bind, holding this row's builder and its
            // position at bind time; the listener decides whether a tap does anything.
            holder.statusView.setOnClickListener(new ApplyClickListener(AddFriendActivity.this,this,builder,position));
        }

        @Override
        public int getItemCount() {
            return applies.size();
        }

        /**
         * Shows progress and calls ContactsManager.loadContactsPage with the requester's user id
         * and 1. An emitted User marks the row accepted and shows FriendAdded. The error consumer
         * casts to ContactException, so the stream must fail only with that type.
         */
        void addFriend(MPContactRpc.ConcatApply.Builder builder, int position) {

            showProgress();

            ContactsManager.getInstance().loadContactsPage(builder.getUserId(), 1)
                    .compose(AddFriendActivity.this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<User>() {
                        @Override
                        public void accept(User user) throws Exception {
                            setAccepted(builder, position);
                            Toast.makeText(AddFriendActivity.this, LocaleTimeFormatter.getStringRes(R.string.FriendAdded), Toast.LENGTH_SHORT).show();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            FriendRpc.showAddFriendError(AddFriendActivity.this, (ContactException) e);
                        }
                    });
        }

        /**
         * Hides the progress shown by addFriend and sets the builder's status to 1, so
         * buildStatusText now yields FriendAdded. It then posts a ContactsLoaded contact event and
         * rebinds just this row. The builder is the object held in applies, so the list itself
         * needs no change.
         */
        private void setAccepted(MPContactRpc.ConcatApply.Builder builder, int position) {
            hideProgress();
            builder.setStatus(1);
            ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
            if (adapter != null) adapter.notifyItemChanged(position);
        }

        /**
         * Holds the five views of contact_application_item_layout, looked up once per created row.
         */
        private class ApplyViewHolder extends RecyclerView.ViewHolder {

            CircleImageView avatarView;
            TextView nickView;
            TextView sourceView;
            TextView remarksView;
            TextView statusView;

            public ApplyViewHolder(@NonNull View itemView) {
                super(itemView);
                this.avatarView = itemView.findViewById(R.id.ivProfile);
                this.nickView = itemView.findViewById(R.id.tvNickName);
                this.sourceView = itemView.findViewById(R.id.tvSource);
                this.remarksView = itemView.findViewById(R.id.tvRemarks);
                this.statusView = itemView.findViewById(R.id.tvStatus);
            }
        }

    }




}
