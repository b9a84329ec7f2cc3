/*
 * Builds the home screen: a ViewPager2 holding four fragments (chat list, contacts, wallet host,
 * me), with a bottom bar of tabs, badges on three tabs and a pull-down program tray above.
 * onCreate wires the views, fills the fragment list, installs the adapter, tab listeners and
 * badges, and then handles pending share data, launch extras and remote config checks. The tab
 * index is shared state: the page callback writes currentTab, and the back key handling and the
 * wallet invite flow read it or the pager item. EventBus setting events and public setters called
 * from the fragments drive the badges, and setBottomBarVisible animates the bar in and out.
 */
package org.mp.base;

import android.animation.ValueAnimator;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.text.GroupRpc;
import app.chat.text.TextSizeUtils;
import app.chat4.LocaleTimeFormatter;
import invite.GroupInviteDialog;
import app.country.InviteInfoDialog;
import app.data.UserManager;
import app.miniapp.ui.RecentlyScreenHost;
import app.notification.NotificationHelper;
import app.ossconfig.LockScreenHelper;
import app.ossconfig.OssConfigCenter;
import app.push.PushUtil;
import app.share.ShareData;
import app.update.AppVersionManager;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.fragment.ChatListFragment;
import org.mp.base.fragment.ContactsHomeFragment;
import org.mp.base.fragment.FlutterHostFragment;
import org.mp.base.fragment.MineFragment;
import org.mp.base.service.PushReviveService;
import org.mp.business.event.SettingEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.monitor.MonitorManager;
import org.mp.foundation.ui.widget.BadgeView;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.DpUtils;
import org.mp.foundation.utils.EventDispatcher;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.mp.foundation.utils.StatusBarUtils;
import org.mp.lite.components.widget.programPullView.MPMainPullViewGroup;
import org.mp.lite.components.widget.programPullView.MPProgram;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPRpcStructure;

import kotlin.Unit;

import app.net.NetResponse;

import ui.MainBinding;

/**
 * home page
 */
public class MainActivity extends BaseActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    private MainBinding binding;
    /**
     * Labels in tab order 0 to 3. They are resolved when the activity instance is constructed, and
     * copied into tabTitles, whose size gives the me badge its index.
     */
    private final String[] tabNames = {
        LocaleTimeFormatter.getStringOrError("Chats", R.string.Chats),
        LocaleTimeFormatter.getStringOrError("Contacts", R.string.Contacts),
        LocaleTimeFormatter.getStringRes(R.string.wallet),
        LocaleTimeFormatter.getStringOrError("Me", R.string.Me)
    };

    private ViewPager2 viewPager;
    /**
     * Raw list of fragments in tab order; its indices must match those used by TabClickListener,
     * onPageSelected and dispatchKeyEvent. The adapter holds this same list object, so refilling
     * it changes what the adapter serves.
     */
    private List fragments;
    private List tabTitles;
    private CardView bottomCard;
    private MPMainPullViewGroup pullViewGroup; // 拉伸小程序托盘
    private MPProgram programContainer;

    private BadgeView chatsBadge;
    private ImageView chatsIcon;
    private ChatListFragment chatsFragment;
    private ContactsHomeFragment contactsFragment;
    private BadgeView contactsBadge;
    private ImageView contactsIcon;
    private MineFragment meFragment;
    private FlutterHostFragment walletFragment;
    private LinearLayout chatsTab;
    private LinearLayout contactsTab;
    private LinearLayout walletTab;
    private LinearLayout meTab;
    private FrameLayout bottomBar;
    private BadgeView meBadge;
    private ImageView meIcon;
    private ImageView walletIcon;
    private boolean initialized = false;
    /**
     * Both dialogs are kept in fields so their confirm callbacks can dismiss them; each new scan
     * result overwrites the field.
     */
    GroupInviteDialog groupJoinDialog;
    InviteInfoDialog userJoinDialog;
    /**
     * Index of the page last selected, written only by PageChangeListener.onPageSelected; 0
     * matches the setCurrentItem(0) at the end of initTabs.
     */
    private int currentTab = 0;
    /**
     * Both animators are created on first use and reused, so repeated toggles restart one animator
     * instead of adding new update listeners.
     */
    ValueAnimator hideAnimator;
    ValueAnimator showAnimator;

    /**
     * Returns the existing fragment instance at each position from the shared list, and reports
     * the list size as the page count.
     */
    private static class MainPagerAdapter extends FragmentStateAdapter {
        private final List fragments;

        MainPagerAdapter(FragmentActivity activity, List fragments) {
            super(activity);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        StatusBarUtils.setStatusBarTransparent(this,true);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Swipe-back is off on this screen; the back key is handled in dispatchKeyEvent instead.
        setSwipeBackEnabled(false);
        // PushReviveService is started on every creation of this activity.
        Intent intent = new Intent(this, PushReviveService.class);
        startService(intent);
        // EventBus throws on a second register of the same subscriber, so registration is guarded;
        // handleSettingNotify depends on it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PushUtil.enablePush(this);
        // 初始化所有视图
        contactsTab = binding.contactsContainer;
        contactsIcon = binding.contactsIcon;
        chatsIcon = binding.chatIcon;
        chatsTab = binding.chatContainer;
        walletIcon = binding.discoverIcon;
        walletTab = binding.walletContainer;
        meIcon = binding.meIcon;
        meTab = binding.meContainer;
        bottomBar = binding.flContainer;
        viewPager = binding.viewPager;
        bottomCard = binding.debugCard;
        pullViewGroup = binding.pullView;
        programContainer = binding.program;
        TextSizeUtils.applyTextSizeTheme(this);

        // Order is required: initViews creates the fragment instances, populateFragments puts them
        // in the list, and setupViewPager gives that list to the adapter and attaches badges to
        // the tab views bound above.
        initViews();
        populateFragments();
        setupViewPager();
        setupInsetsListener();

        // An exception while handling share data or extras is reported to MonitorManager instead
        // of aborting onCreate.
        try {
            handleIntentActions();
        } catch (Exception e) {
            MonitorManager.getInstance().reportException("MainException",e);
        }

        // Runs at most once per day; see showStorageWarning.
        showStorageWarning();
        bottomCard.setVisibility(View.GONE);
        AppVersionManager.Companion.getInstance().checkOnHomePage(this, false);
    }

    private void setupViewPager() {
        tabTitles = new ArrayList<>();
        tabTitles.addAll(Arrays.asList(tabNames));
        // Clearing the adapter first drops the pages of any earlier adapter before the new one is
        // set.
        viewPager.setAdapter(null);
        viewPager.clearDisappearingChildren();

        // Swiping is disabled, so pages change only through tab clicks or setCurrentItem calls in
        // this class.
        viewPager.setUserInputEnabled(false);
        // A limit of 4 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MainPagerAdapter(this, fragments));
        // Listeners and badges come after the adapter is set; refreshContactBadge only has an
        // effect once initTabs has created contactsBadge.
        bindTabClicks();
        initTabs();
        refreshContactBadge();
    }

    private void initViews() {
        // Fragments are created once per activity instance; populateFragments then fills the list
        // with them.
        fragments = new ArrayList<>();
        contactsFragment = new ContactsHomeFragment();
        chatsFragment = new ChatListFragment();
        meFragment = new MineFragment();
        walletFragment = new FlutterHostFragment();

        // Clipping to the background outline makes the bar's content follow the background's
        // shape, and the 8f elevation draws a shadow along it.
        bottomBar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        bottomBar.setClipToOutline(true);
        bottomBar.setElevation(8f);
        addPullView();
    }

    private void addPullView() {
        // The tray content is built by RecentlyScreenHost and is given refreshPullView as its
        // callback, which closes the pull view back to the main page.
        View pullView = RecentlyScreenHost.Companion.createView(this, this::refreshPullView);
        programContainer.addView(pullView);
    }

    /**
     * The null check lets this run even without initViews, and clear prevents duplicates if it is
     * called again.
     */
    private void populateFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        // Insertion order defines the tab indices: 0 chats, 1 contacts, 2 wallet, 3 me, matching
        // tabNames, the TabClickListener indices and the switch in onPageSelected.
        fragments.add(chatsFragment);
        fragments.add(contactsFragment);
        fragments.add(walletFragment);
        fragments.add(meFragment);
        initialized = true;
    }

    private void bindTabClicks() {
        // Each tab gets its own listener holding a fixed index; the highlight is set later by the
        // page callback, not here.
        chatsTab.setOnClickListener(new TabClickListener(0));
        contactsTab.setOnClickListener(new TabClickListener(1));
        walletTab.setOnClickListener(new TabClickListener(2));
        meTab.setOnClickListener(new TabClickListener(3));

        viewPager.registerOnPageChangeCallback(new PageChangeListener());
    }

    private WindowInsets onApplyInsets(View v, WindowInsets insets) {
        int bottomInset;

        // On API 30 and up the navigation bar inset is read through the typed Insets API; older
        // releases use the system window bottom inset instead.
        if (Build.VERSION.SDK_INT >= 30) {
            Insets inset = insets.getInsets(WindowInsets.Type.navigationBars());
            bottomInset = inset.bottom;
        } else {
            bottomInset = insets.getSystemWindowInsetBottom();
        }

        // Only a positive inset changes the padding, so a zero inset leaves the earlier bottom
        // padding in place. With a 48 px inset the bar gets 48 px of bottom padding and keeps its
        // other paddings.
        if (bottomBar != null && bottomInset > 0) {
            bottomBar.setPadding(
                bottomBar.getPaddingLeft(),
                bottomBar.getPaddingTop(),
                bottomBar.getPaddingRight(),
                bottomInset
            );
        }

        // Insets are returned unchanged to the caller.
        return insets;
    }

    private void setupInsetsListener() {
        // Set on the decor view, where the listener takes the place of the view's own inset
        // handling.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> onApplyInsets(v, insets));
    }

    /**
     * Called before one tab is marked, so exactly one of the four tabs shows as selected.
     */
    private void clearTabSelection() {
        chatsTab.setSelected(false);
        contactsTab.setSelected(false);
        walletTab.setSelected(false);
        meTab.setSelected(false);
    }

    private void initTabs() {
        // 初始化聊天标签
        if (chatsTab != null) {
            // Each badge receives its tab's index as the gravity argument of
            // BadgeView.setTargetView.
            attachChatsBadge(chatsTab, 0);

            // 该手势检测器未绑定到任何视图
            GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (chatsFragment != null) {
                        chatsFragment.scrollToNextUnread();
                    }
                    return true;
                }
            });


        }

        // 初始化联系人标签
        if (contactsTab != null) {
            attachContactsBadge(contactsTab, 1);
        }

        // 初始化我的标签
        if (meTab != null) {
            // With four titles this is 3, the me tab's index, which is why setupViewPager fills
            // tabTitles before it calls initTabs.
            attachMeBadge(meTab, tabTitles.size() - 1);
        }

        viewPager.setCurrentItem(0);
    }

    /**
     * The chats badge shows a count through setChatsBadgeCount, so unlike the contacts and me
     * badges it is not given a fixed size.
     */
    private void attachChatsBadge(View targetView, int gravity) {
        chatsBadge = new BadgeView(this);
        chatsBadge.setBackgroundResource(R.drawable.bg_unreadnumber);
        chatsBadge.setBadgeMargin(15, 2, 0, 0);
        chatsBadge.setTargetView(targetView, gravity);
    }

    /**
     * A fixed 8 by 8 size makes this a dot rather than a counter; setContactBadgeVisible decides
     * whether it shows.
     */
    private void attachContactsBadge(View targetView, int gravity) {
        contactsBadge = new BadgeView(this);
        contactsBadge.setBackgroundResource(R.drawable.bg_unreadnumber);
        contactsBadge.setWidthHeight(8, 8);
        contactsBadge.setBadgeMargin( 14, 0, 0, 0);
        contactsBadge.setTargetView(targetView, gravity);
    }

    /**
     * Same 8 by 8 dot as contacts, with its own margins; handleSettingNotify and updateMeBadge
     * change its visibility.
     */
    private void attachMeBadge(View targetView, int gravity) {
        meBadge = new BadgeView(this);
        meBadge.setBackgroundResource(R.drawable.bg_unreadnumber);
        meBadge.setWidthHeight(8, 8);
        meBadge.setBadgeMargin(10, 4, 0, 0);
        meBadge.setTargetView(targetView, gravity);
    }

    private void handleIntentActions() {
        // ShareData holds at most one pending action per start. The branches are exclusive and
        // checked in this order, and each of the title, subtitle and link branches clears its
        // value before the request, so the same content is not handled again on a later start.
        if (ShareData.getInstance().isSupported()) {
            openForwardActivity();
        } else if (ShareData.getInstance().hasTitle()) {
            final String shareContent = ShareData.getInstance().getTitle();
            if (!TextUtils.isEmpty(shareContent)) {
                ShareData.getInstance().clearTitle();
                // Only a non-null response with the success code shows a dialog; any other
                // response does nothing.
                GroupRpc.scanQrcode(shareContent, (byte) 11).subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse netResponse) {
                        if (netResponse != null && netResponse.code == ErrorCode.SUCCESS.getErrorCode()) {
                            final MPGroupChatRpc.ScanGroupQrcodeNewResp resp = (MPGroupChatRpc.ScanGroupQrcodeNewResp) netResponse.data;
                            groupJoinDialog = new GroupInviteDialog(MainActivity.this, resp, new GroupInviteDialog.GroupConfirmListener() {
                                @Override
                                public void doConfirm() {
                                    groupJoinDialog.dismiss();
                                    // If the user is already a member, the group chat opens
                                    // directly, and CLEAR_TOP clears activities above an existing
                                    // chat screen. Otherwise the join screen receives the group
                                    // summary from the scan response.
                                    if (resp.getJoinFlag()) {
                                        Intent intent = new Intent(MainActivity.this, MPChatActivity.class);
                                        intent.putExtra("dialogId", resp.getGroupId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                                        MainActivity.this.startActivity(intent);
                                    } else {
                                        // The avatar URLs are copied into an ArrayList so they can
                                        // be passed as a serializable extra.
                                        ArrayList<String> smallAvatarUrlList = new ArrayList(resp.getGroupMemberSmallAvatarUrlList());
                                        Intent intent = new Intent(MainActivity.this, JoinGroupActivity.class);
                                        intent.putExtra("JoinGroupParams.Mode", (byte) 1);
                                        intent.putExtra("JoinGroupParams.Uin", resp.getGroupId());
                                        intent.putExtra("JoinGroupParams.Title", resp.getGroupTitle());
                                        intent.putExtra("JoinGroupParams.Member.Count", resp.getTotalMemberNumber());
                                        intent.putExtra("JoinGroupParams.Avatar.List", smallAvatarUrlList);
                                        intent.putExtra("JoinGroupParams.Invite.From.Uin", resp.getInvitedFromUid());
                                        intent.putExtra("JoinGroupParams.Invite.From.Nick.Name", resp.getInvitedFromNickName());
                                        MainActivity.this.startActivity(intent);
                                    }
                                }
                            });
                            groupJoinDialog.show();
                        }

                    }

                });
            }
        } else if (ShareData.getInstance().hasSubtitle()) {
            // The subtitle path sends the content with a different scan type, shows the returned
            // user in GroupInviteDialog, and on confirm opens that user's profile.
            final String shareContent = ShareData.getInstance().getSubtitle();
            if (!TextUtils.isEmpty(shareContent)) {
                ShareData.getInstance().clearSubtitle();
                GroupRpc.scanQrcode(shareContent, (byte) 10).subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse netResponse) {
                        if (netResponse != null && netResponse.code == ErrorCode.SUCCESS.getErrorCode()) {
                            final MPContactRpc.ScanUserQrcodeResp resp = (MPContactRpc.ScanUserQrcodeResp) netResponse.data;
                            // A success response without a user shows nothing.
                            if (resp.getUser() != null) {
                                groupJoinDialog = new GroupInviteDialog(MainActivity.this, resp.getUser(), new GroupInviteDialog.GroupConfirmListener() {
                                    @Override
                                    public void doConfirm() {
                                        groupJoinDialog.dismiss();
                                        Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                                        intent.putExtra("userId", resp.getUser().getUid());
                                        MainActivity.this.startActivity(intent);
                                    }
                                });
                                groupJoinDialog.show();
                            }
                        }
                    }
                });
            }
        } else if (ShareData.getInstance().hasLink()) {
            // The link path uses the same user scan as the subtitle path, but shows
            // InviteInfoDialog and on confirm goes to the wallet.
            final String shareContent = ShareData.getInstance().getLink();
            if (!TextUtils.isEmpty(shareContent)) {
                ShareData.getInstance().clearLink();
                GroupRpc.scanQrcode(shareContent, (byte) 10).subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse netResponse) {
                        if (netResponse != null && netResponse.code == ErrorCode.SUCCESS.getErrorCode()) {
                            final MPContactRpc.ScanUserQrcodeResp resp = (MPContactRpc.ScanUserQrcodeResp) netResponse.data;
                            if (resp.getUser() != null) {
                                MPRpcStructure.User user = resp.getUser();
                                userJoinDialog = new InviteInfoDialog(MainActivity.this, user, new InviteInfoDialog.InviteConfirmListener() {
                                    @Override
                                    public void doConfirm() {
                                        userJoinDialog.dismiss();
                                        UserConfig userConfig = UserManager.getInstance().getUserConfig();
                                        // Without a wallet the pager switches to tab 2, the wallet
                                        // page. With a wallet, the invite number goes into the
                                        // route as i: invite number 123 gives
                                        // /walletService/1?native&i=123.
                                        if (!userConfig.hasWallet) {
                                            if (viewPager != null && viewPager.getCurrentItem() != 2) {
                                                viewPager.setCurrentItem(2);
                                            }
                                        } else {
                                            String route ="/walletService/1?native&i=" + user.getInviteNum();
                                            FlutterWalletModel.Companion.getInstance().goWalletToRoute(MainActivity.this, route);
                                        }
                                    }
                                });
                                userJoinDialog.show();

                            }
                        }
                    }

                });
            }
        }

        // The launching intent may carry a serialized ACMediaObject under data, which is forwarded
        // according to its subtype; key.lockScreen can then trigger the lock.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // If data is absent or is none of the three subtypes, none of the instanceof checks
            // match and nothing is forwarded.
            ACMediaObject data = (ACMediaObject) extras.getSerializable("data");
            if (data instanceof ACMediaObject.Link) {
                ACMediaObject.Link link = (ACMediaObject.Link) data;
                forwardLink(link);
            } else if (data instanceof ACMediaObject.ShareImage) {
                ACMediaObject.ShareImage shareImage = (ACMediaObject.ShareImage) data;
                forwardShareImage(shareImage);
            } else if (data instanceof ACMediaObject.File) {
                ACMediaObject.File file = (ACMediaObject.File) data;
                forwardFile(file);
            }
            boolean lockScreen = extras.getBoolean("key.lockScreen", false);
            if(lockScreen) {
                LockScreenHelper.lockIfNeeded();
            }
        }

        // These config calls run on every onCreate, whichever branch ran above.
        OssConfigCenter.fetchAgoraConfig();

        //检查版本更新
        OssConfigCenter.checkNewVersion(this);

        //系统通知
        OssConfigCenter.showSystemNotificationTip(this);

        // Launch extras can open a chat at once; a dialogId of 0 counts as none. skipChat is
        // passed as true here, so the chat or add-friend screen is started.
        if (getIntent().hasExtra("dialogId")) {
            long dialogId = getIntent().getLongExtra("dialogId", 0);
            long guildID = getIntent().getLongExtra("guildID", 0);
            int conversationType = getIntent().getIntExtra("conversationType", 0);
            boolean requestAddFriends = getIntent().getBooleanExtra("requestAddFriends", false);
            if (dialogId != 0) {
                openChat(dialogId, guildID, conversationType, true, requestAddFriends);
            }
        }

    }

    /**
     * The forward helpers build the same bundle shape: a mode, key.lockScreen set to true, and the
     * payload under data. handleIntentActions reads this same extras layout from its own intent.
     */
    public void forwardLink(final ACMediaObject.Link link) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 2);
        bundle.putBoolean("key.lockScreen", true);
        bundle.putSerializable("data", link);
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void forwardShareImage(final ACMediaObject.ShareImage data) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 5);
        bundle.putBoolean("key.lockScreen", true);
        bundle.putSerializable("data", data);
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void forwardFile(final ACMediaObject.File data) {
        // Files over 50 * 1024 * 1024 = 52,428,800 bytes are refused with a toast and not
        // forwarded; a file of exactly that size still goes through.
        if(data.size > 50 * 1024 * 1024){
            showToast("抱歉，您分享的文件过大，建议您选择50M以内的文件");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 6);
        bundle.putBoolean("key.lockScreen", true);
        bundle.putSerializable("data", data);
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Called when ShareData reports supported content. Only mode 3 is passed, with CLEAR_TOP, and
     * no payload is put in the bundle.
     */
    private void openForwardActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 3);
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent");
        if (intent == null) {
            return;
        }
        // Unlike the launch path, conversationType defaults to 1 and guildID is always 0 here.
        // skipChat defaults to false, so without it only the chats tab is selected.
        final long dialogId = intent.getLongExtra("dialogId", 0);
        final long guildID = 0;
        final int conversationType = intent.getIntExtra("conversationType", 1);
        final boolean skipChat = intent.getBooleanExtra("skipChat", false);
        final boolean requestAddFriends = intent.getBooleanExtra("requestAddFriends", false);
        openChat(dialogId, guildID, conversationType, skipChat, requestAddFriends);
    }

    private void openChat(final long dialogId, final long guildID, int conversationType, boolean skipChat, boolean requestAddFriends) {
        // A zero dialogId, or a pager not yet set up, does nothing. Otherwise the chats tab is
        // selected without animation, and another screen starts only when skipChat is true.
        if (dialogId != 0 && viewPager != null) {
            viewPager.setCurrentItem(0, false);
            if (skipChat) {
                Intent intent = new Intent(this, MPChatActivity.class);
                // requestAddFriends replaces the chat intent with a bare AddFriendActivity intent,
                // so none of the dialog extras are added.
                if (requestAddFriends) {
                    intent = new Intent(this, AddFriendActivity.class);
                } else {
                    intent.putExtra("dialogId", dialogId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("guildID", guildID);
                    intent.putExtra("conversationType", conversationType);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, back never finishes this activity. The wallet fragment first gets
        // handleBack; if it does not consume the key, or on any other tab, the task moves to the
        // background. currentTab indexes fragments, so both must keep the same order.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Fragment fragment = (Fragment) fragments.get(currentTab);
            if (fragment instanceof FlutterHostFragment) {
                boolean handled = ((FlutterHostFragment) fragment).handleBack();
                if (handled) {
                    return true;
                }
                moveTaskToBack(true);
                return true;
            }
            moveTaskToBack(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * EVENT_MINE_SECURITY_NOTIFY rechecks account security, EVENT_MINE_COMMON_NOTIFY carries an
     * update flag as a Boolean, and EVENT_CONTACT_COMMON_NOTIFY carries the contact red point
     * visibility as a Boolean.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSettingNotify(SettingEvent event) {
        if (SettingEvent.EVENT_MINE_SECURITY_NOTIFY == event.getActionType()) {
            UserConfig userConfig = UserManager.getInstance().getUserConfig();
            // A null config leaves the me badge as it is.
            if (null != userConfig) {
                boolean hasMobile = !TextUtils.isEmpty(userConfig.getEmail());
                // The me badge is hidden only when a login password is set and the email is set.
                // Every other case shows it together with the security dot.
                if (userConfig.loginPwd && hasMobile) {
                    meBadge.setVisibility(View.GONE);
                } else {
                    meBadge.setVisibility(View.VISIBLE);
                    meFragment.setSecurityRedDot(true);
                }
            }
        } else if (SettingEvent.EVENT_MINE_COMMON_NOTIFY == event.getActionType()) {
            // A null object leaves the badge unchanged; false hides the me badge even if the
            // security check had shown it.
            if (event.getObj() != null) {
                boolean needUpdate = (Boolean) event.getObj();
                if (needUpdate) {
                    meBadge.setVisibility(View.VISIBLE);
                    meFragment.showAboutRedDot();
                } else {
                    meBadge.setVisibility(View.GONE);
                }
            }
        } else if (SettingEvent.EVENT_CONTACT_COMMON_NOTIFY == event.getActionType()) {
            // Persisting and applying the value, including the contacts fragment's own red point,
            // is done by setContactBadgeVisible.
            boolean redPointVisible = (Boolean) event.getObj();
            setContactBadgeVisible(redPointVisible);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All notifications are cleared each time the home screen becomes visible.
        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Pairs with the guarded register in onCreate, so the subscriber does not outlive the
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public void setContactBadgeVisible(boolean isVisible) {
        // Before initTabs creates the badge, nothing is saved or shown. Otherwise the flag is
        // stored under OtherConfig.KEY_CONTACT_RED_TIME so refreshContactBadge can restore it on a
        // later start.
        if (contactsBadge != null) {
            if (isVisible) {
                SharedpreferencesUtil.putBoolean(this, "OtherConfig.KEY_CONTACT_RED_TIME", true);
                contactsBadge.setVisibility(View.VISIBLE);
            } else {
                SharedpreferencesUtil.putBoolean(this, "OtherConfig.KEY_CONTACT_RED_TIME", false);
                contactsBadge.setVisibility(View.GONE);
            }
            if (contactsFragment != null) contactsFragment.setRedPointVisible(isVisible);
        }
    }

    public void refreshContactBadge() {
        // A missing key reads as false, so the dot starts hidden when nothing has been stored yet.
        boolean isOpen = SharedpreferencesUtil.getBoolean(this, "OtherConfig.KEY_CONTACT_RED_TIME", false);
        setContactBadgeVisible(isOpen);
    }

    public void setChatsBadgeCount(int count) {
        // Ignored until initTabs has created the chats badge.
        if (chatsBadge != null) {
            chatsBadge.setBadgeCount(count);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public FlutterHostFragment getWalletFragment() {
        return walletFragment;
    }

    public void updateMeBadge(ImageView chatsBadge, ImageView contactsBadge) {
        // The me badge is hidden only when both given views are GONE; if either is visible or
        // invisible it is left alone. This method never shows the badge.
        if (chatsBadge.getVisibility() != View.GONE || contactsBadge.getVisibility() != View.GONE) {
            return;
        }
        if (meBadge.getVisibility() == View.VISIBLE) {
            meBadge.setVisibility(View.GONE);
        }
    }

    private void updateHidePadding(ValueAnimator a) {
        // The animated value is the pager's bottom padding in pixels; its other paddings are reset
        // to 0.
        int p = (int) a.getAnimatedValue();
        viewPager.setPadding(0, 0, 0, p);
    }

    private void hideBottomBar() {
        // Runs as the end action of the fade-out.
        bottomBar.setVisibility(View.GONE);
    }

    private void updateShowPadding(ValueAnimator a) {
        int p = (int) a.getAnimatedValue();
        viewPager.setPadding(0, 0, 0, p);
    }

    public void setBottomBarVisible(boolean visible) {
        // Early returns make repeated calls with the same value do nothing. Padding animates
        // between 55 dp in pixels and 0 over 100 ms: at a density of 3 that is 165 px down to 0 on
        // hide and back up on show. The hide fade takes 200 ms and the show fade 100 ms.
        if (!visible) {
            if (bottomBar.getVisibility() == View.GONE) return;
            bottomBar.setVisibility(View.GONE);

            // Each animator is built once with fixed end values, so the 55 dp size is converted
            // only on first use.
            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofInt(DpUtils.dpToPx(this, 55), 0);
                hideAnimator.addUpdateListener( a -> updateHidePadding(a));
            }
            hideAnimator.setDuration(100L);
            hideAnimator.start();

            // 同步淡出
            bottomBar.animate().alpha(0f).setDuration(200L)
                .withEndAction(() -> hideBottomBar())
                .start();

        } else {
            if (bottomBar.getVisibility() == View.VISIBLE) return;
            bottomBar.setVisibility(View.VISIBLE);
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofInt(0, DpUtils.dpToPx(this, 55));
                showAnimator.addUpdateListener( a -> updateShowPadding(a));
            }
            showAnimator.setDuration(100L);
            showAnimator.start();

            bottomBar.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before fading in, since a hide fade leaves the bar at 0 or
            // partway there.
            bottomBar.setAlpha(0f);
            bottomBar.animate().alpha(1f).setDuration(100L).start();
        }
    }

    private void showStorageWarning() {
        long lastTime = SharedpreferencesUtil.getLong(this, "checkStorageCapacity", 0);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms: if less than a day has passed since the last check,
        // nothing runs. A missing timestamp reads as 0, so the first check goes ahead.
        if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000) {
            return;
        }
        EventDispatcher.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // The timestamp is written before the check, so the once-a-day limit holds
                // whatever the result is.
                SharedpreferencesUtil.putLong(MainActivity.this, "checkStorageCapacity", System.currentTimeMillis());
                int checkResult = FileUtil.checkStorageCapacity();
                if (checkResult == 1 || checkResult == 2) {
                    MainActivity.this.showConfirmDialog("", getString(R.string.storageEmpty), getString(R.string.to_set), new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            try {
                                // The settings screen is opened in a new task. Any exception from
                                // starting it is ignored, and onSettingsReturned still runs.
                                Intent intent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                            onSettingsReturned();
                        }
                    });
                }
            }
        });
    }

    public class TabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Jumps to the fixed tab without a smooth scroll; if the page changes, onPageSelected
            // updates the highlight and currentTab.
            viewPager.setCurrentItem(tabIndex, false);
        }
    }

    public class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This callback is the only place currentTab changes, so dispatchKeyEvent sees the
            // page selected last.
            currentTab = position;
            clearTabSelection();

            // A position outside 0 to 3 leaves every tab unselected.
            switch (position) {
                case 0:
                    chatsTab.setSelected(true);
                    break;
                case 1:
                    contactsTab.setSelected(true);
                    break;
                case 2:
                    walletTab.setSelected(true);
                    break;
                case 3:
                    meTab.setSelected(true);
                    break;
            }

            // 根据Tab位置控制拉伸交互
            if (pullViewGroup != null) {
                // 只有聊天Tab启用拉伸小程序
                pullViewGroup.setEnableMiniAppPull(position == 0);

                // Status bar switching stays enabled on every tab.
                pullViewGroup.setEnableStatusBarSwitch(true);

                // 离开聊天Tab时收起已展开的托盘
                if (position != 0) {
                    if (pullViewGroup.isOpen()) {
                        pullViewGroup.closeToMainPage();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private Unit refreshPullView() {
        // Callback passed to RecentlyScreenHost: it closes the tray if it exists and returns null
        // as its Unit result.
        if (pullViewGroup != null) {
            pullViewGroup.closeToMainPage();
        }
        return null;
    }

}
