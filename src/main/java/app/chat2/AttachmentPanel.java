/*
 * Builds the chat attachment panel: a paged grid of action buttons whose labels and icons come
 * from parallel lists, with a row of dots marking the current page. A caller sizes the pages with
 * pageCount, adds the dots with addDots, then calls fillItems to label each page's button views
 * and attach click handlers. AttachPagerAdapter serves those page views to a ViewPager, and
 * PageChangeListener moves the selected dot and records the page. Each button's tag holds its
 * localized title, and AttachClickListener dispatches on that string to open the camera, picker,
 * wallet, call, contact or file screens for the given dialog. The static currentPage is shared by
 * every panel.
 */
package app.chat2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.call.CallManager;
import app.data.DialogCache;
import app.data.UserManager;
import app.forward.MessageFactory;
import app.forward.MessageForwarder;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.collection.CollectionActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.location.MapPickerActivity;
import org.mp.dao.dialogs.view.CameraActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.PermissionUtil;

import static app.chat4.LocaleTimeFormatter.getStringOrError;
import static app.chat4.LocaleTimeFormatter.getStringRes;

public class AttachmentPanel {
    /**
     * Written by PageChangeListener on each page selection; being static, it holds the page last
     * selected in whichever panel changed most recently, not a value per instance.
     */
    public static int currentPage = 0;
    /**
     * Drawable resource ids for one-to-one chats, index-aligned with titles; fillItems reads entry
     * i of both for the same button, so any add or remove must touch both lists together.
     */
    public List icons = new ArrayList();
    /**
     * Group-chat counterpart of icons, aligned with groupTitles; as built it leaves out transfer
     * and call, so it starts with 6 entries against 8.
     */
    public List groupIcons = new ArrayList();
    /**
     * Each label here also becomes the button's tag, which AttachClickListener.onClick compares
     * against its own strings, so a label must equal the string its branch tests.
     */
    private List titles = new ArrayList();
    private List groupTitles = new ArrayList();
    /**
     * View ids of the 8 buttons on one page layout; fillItems indexes this by position within a
     * page, so a page can hold at most 8 items.
     */
    private int[] buttonIds = {R.id.vp_btn_1, R.id.vp_btn_2, R.id.vp_btn_3, R.id.vp_btn_4, R.id.vp_btn_5, R.id.vp_btn_6,
            R.id.vp_btn_7, R.id.vp_btn_8
    };

    public AttachmentPanel() {

        initData();
    }

    /**
     * Fills the four lists in display order; labels are resolved once, here at construction, and
     * later reads in fillItems use these stored strings.
     */
    private void initData() {
        icons.add(R.drawable.icon_link_carmera);
        icons.add(R.drawable.icon_link_picture);
        icons.add(R.drawable.icon_link_transfer);
        icons.add(R.drawable.icon_link_red_pack);
        icons.add(R.drawable.icon_link_phone);
        icons.add(R.drawable.icon_link_contacts);
        icons.add(R.drawable.icon_link_collection);
        icons.add(R.drawable.chat_share_file);

        titles.add(getStringOrError("Camera", R.string.Camera));
        titles.add(getStringOrError("Photo", R.string.Photo));
        titles.add(getStringOrError("Transfer", R.string.Transfer));
        titles.add(getStringOrError("RedEnvelope", R.string.RedEnvelope));
        titles.add(getStringOrError("Call", R.string.Call));
        titles.add(getStringOrError("ContactCard", R.string.ContactCard));
        titles.add(getStringRes(R.string.collection));
        titles.add(getStringOrError( "File", R.string.File));

        groupIcons.add(R.drawable.icon_link_carmera);
        groupIcons.add(R.drawable.icon_link_picture);
        groupIcons.add(R.drawable.icon_link_red_pack);
        groupIcons.add(R.drawable.icon_link_contacts);
        groupIcons.add(R.drawable.icon_link_collection);
        groupIcons.add(R.drawable.chat_share_file);

        groupTitles.add(getStringOrError("Camera", R.string.Camera));
        groupTitles.add(getStringOrError("Photo", R.string.Photo));
        groupTitles.add(getStringOrError("RedEnvelope", R.string.RedEnvelope));
        groupTitles.add(getStringOrError("ContactCard", R.string.ContactCard));
        groupTitles.add(getStringRes(R.string.collection));
        groupTitles.add(getStringOrError("File", R.string.File));
    }

    /**
     * Returns count divided by numItemsPage rounded up, but never less than 1, so a count of 0
     * still gives one page. For count 10 at 8 per page: 10 > 8 so count becomes 2, the loop adds
     * one page and count drops to -6, giving 2. For 17 it goes 9, 1, -7 and returns 3.
     * numItemsPage must be positive.
     */
    public int pageCount(int count, int numItemsPage) {
        int pageCount = 1;
        if (count > numItemsPage) {
            count = count - numItemsPage;
            do {
                pageCount += 1;
                count = count - numItemsPage;
            } while (count > 0);

        }

        return pageCount;
    }

    /**
     * Adds one 5dp dot per page to dotLL, each 5dp from its left neighbour, with the first drawn
     * as selected; with one page no dots are added. Must run before paging so PageChangeListener
     * has dots to find.
     */
    public void addDots(int pageCount, LinearLayout dotLL, Activity activity) {
        for (int i = 0; i < pageCount; i++) {
            if (pageCount > 1) {
                ImageView dotImage = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonUtil.dip2px(activity, 5), 0, 0, 0);
                params.width = CommonUtil.dip2px(activity, 5);
                params.height = CommonUtil.dip2px(activity, 5);
                dotImage.setLayoutParams(params);
                if (i == 0) {
                    dotImage.setImageResource(R.drawable.dot_selected);
                } else {
                    dotImage.setImageResource(R.drawable.dot_normal);

                }
                // The id is the page index 0, 1, 2..., not a resource id; PageChangeListener finds
                // dots through activity.findViewById(position), which returns the first view in
                // the hierarchy with that id.
                dotImage.setId(i);
                dotLL.addView(dotImage);

            }
        }

    }

    /**
     * Hides the red envelope and transfer entries when those wallet features are off, then labels
     * the button views in pages from the chosen lists (the group lists when conversationType is
     * the group-chat code). Full pages take maxItemsPage items and the last takes the rest,
     * reading list position page * maxItemsPage + itemIndex. The counts passed in must match the
     * list sizes after this trimming, or get() runs past the end; buttons past the filled count
     * keep what the layout gave them.
     */
    public void fillItems(int pageCount, int lastPageItemCount, int maxItemsPage, ArrayList pages, Activity activity, long DialogId, int conversationType, boolean isRedWallet, boolean isTransferWallet) {
        if (!isRedWallet) {
            // The Integer cast selects remove(Object), deleting the entry equal to that resource
            // id; a bare int would be taken as an index. Removing an entry already gone does
            // nothing, so a repeat call is harmless.
            this.icons.remove((Integer) R.drawable.icon_link_red_pack);
            this.titles.remove(getStringOrError("RedEnvelope", R.string.RedEnvelope));

            this.groupIcons.remove((Integer) R.drawable.icon_link_red_pack);
            this.groupTitles.remove(getStringOrError("RedEnvelope", R.string.RedEnvelope));
        }

        // In the lists built by initData, transfer appears only in icons and titles, so the group
        // removals below find nothing to remove.
        if (!isTransferWallet){
            this.icons.remove((Integer) R.drawable.icon_link_transfer);
            this.titles.remove(getStringRes(R.string.Transfer));

            this.groupIcons.remove((Integer) R.drawable.icon_link_transfer);
            this.groupTitles.remove(getStringRes(R.string.Transfer));
        }
        // Multi-page case: every page before the last is filled completely.
        if (pageCount > 1) {
            for (int page = 0; page < pageCount - 1; page++) {
                for (int itemIndex = 0; itemIndex < maxItemsPage; itemIndex++) {
                    TextView tv = (TextView) ((View) pages.get(page)).findViewById(buttonIds[itemIndex]);
                    if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                        // Example: page 1, itemIndex 2, 8 per page reads list position 10.
                        tv.setText((CharSequence) groupTitles.get(page * maxItemsPage + itemIndex));
                        tv.setTag(groupTitles.get(page * maxItemsPage + itemIndex));
                        Drawable drawable = activity.getResources().getDrawable((Integer) groupIcons.get(page * maxItemsPage + itemIndex));
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    } else {
                        tv.setText((CharSequence) titles.get(page * maxItemsPage + itemIndex));
                        tv.setTag(titles.get(page * maxItemsPage + itemIndex));
                        Drawable drawable = activity.getResources().getDrawable((Integer) icons.get(page * maxItemsPage + itemIndex));
                        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }
                    // Every button gets a fresh listener, and each construction loads the temp
                    // dialog for DialogId from DialogCache.
                    tv.setOnClickListener(new AttachClickListener(activity, DialogId, conversationType));
                }

                // A remainder of 0 means the last page is full. With 8 per page and
                // lastPageItemCount 10, only 2 buttons are filled.
                int lastPageSize = lastPageItemCount % maxItemsPage;
                // With lastPageItemCount 16 and 8 per page the remainder is 0, so this sets 8 and
                // all buttons of the last page are filled; only a count of 0 leaves it at 0.
                if (lastPageSize == 0 && lastPageItemCount > 0) lastPageSize = maxItemsPage;
                if (lastPageSize != 0) {
                    for (int itemIndex = 0; itemIndex < lastPageSize; itemIndex++) {
                        // Last-page items start at list position (pageCount - 1) * maxItemsPage,
                        // for example 8 when a second page follows a full first page of 8.
                        TextView tv = (TextView) ((View) pages.get(pageCount - 1)).findViewById(buttonIds[itemIndex]);
                        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                            tv.setText((CharSequence) groupTitles.get((pageCount - 1) * maxItemsPage + itemIndex));
                            tv.setTag(groupTitles.get((pageCount - 1) * maxItemsPage + itemIndex));
                            Drawable drawable = activity.getResources().getDrawable((Integer) groupIcons.get((pageCount - 1) * maxItemsPage + itemIndex));
                            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        } else {
                            tv.setText((CharSequence) titles.get((pageCount - 1) * maxItemsPage + itemIndex));
                            tv.setTag(titles.get((pageCount - 1) * maxItemsPage + itemIndex));
                            Drawable drawable = activity.getResources().getDrawable((Integer) icons.get((pageCount - 1) * maxItemsPage + itemIndex));
                            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }
                        tv.setOnClickListener(new AttachClickListener(activity, DialogId, conversationType));
                    }
                }
            }
        } else {
            // Single page: lastPageItemCount is the item total, filled from list position 0 onward
            // into pages.get(0).
            for (int itemIndex = 0; itemIndex < lastPageItemCount; itemIndex++) {
                TextView tv = (TextView) ((View) pages.get(0)).findViewById(buttonIds[itemIndex]);
                if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                    tv.setText((CharSequence) groupTitles.get(itemIndex));
                    tv.setTag(groupTitles.get(itemIndex));
                    final int drawableId = (Integer) groupIcons.get(itemIndex);
                    Drawable drawable = activity.getResources().getDrawable((drawableId));

                    tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else {
                    tv.setText((CharSequence) titles.get(itemIndex));
                    tv.setTag(titles.get(itemIndex));

                    final int drawableId = (Integer) icons.get(itemIndex);
                    Drawable drawable = activity.getResources().getDrawable((drawableId));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
                tv.setOnClickListener(new AttachClickListener(activity, DialogId, conversationType));
            }
        }

    }

    /**
     * Keeps the dot row in step with the ViewPager; lastPosition starts at 0 to match addDots
     * drawing the first dot as selected.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int lastPosition = 0;
        private int dotCount;
        private Activity activity;

        public PageChangeListener(int dotCount, Activity activity) {
            this.dotCount = dotCount;
            this.activity = activity;
        }

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Records the page in the static currentPage, then marks the dot whose view id equals
         * position and clears the previous one. With dotCount 1 or less addDots made no dots, so
         * the lookups are skipped.
         */
        public void onPageSelected(int position) {
            currentPage = position;

            if (dotCount > 1) {
                ImageView choiceImage = (ImageView) activity.findViewById(position);
                choiceImage.setImageResource(R.drawable.dot_selected);
                ImageView lastImage = (ImageView) activity.findViewById(lastPosition);
                lastImage.setImageResource(R.drawable.dot_normal);
                lastPosition = position;
            }
        }
    }

    /**
     * Serves a fixed list of page views to a ViewPager; count is taken once in the constructor, so
     * a page added to the list later is not counted.
     */
    public static class AttachPagerAdapter extends PagerAdapter {
        public int count;
        private ArrayList items;

        public AttachPagerAdapter(ArrayList pages) {
            this.items = pages;
            this.count = pages == null ? 0 : pages.size();
        }

        /**
         * Removes the page view for position, wrapped by position % count, from the pager.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) items.get(position % count));
        }

        public int getCount() {
            return count;
        }

        /**
         * Adds the page view at index 0 of the container and returns that same view as the page
         * key, so isViewFromObject can compare by identity. An exception while adding is printed
         * and the view is still returned.
         */
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView((View) items.get(position % count), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return items.get(position % count);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Handles a tap on one attachment button, carrying the dialog id and conversation type that
     * each action passes on. The activity passed in must be a BaseActivity, as the constructor
     * casts it.
     */
    private static class AttachClickListener implements View.OnClickListener {
        private BaseActivity activity;
        private long dialogId;
        /**
         * The Chat code is only a default; the constructor always overwrites it.
         */
        private int conversationType = ACConversation.ACConversationType.Chat.getCode();
        LDialog dialog;

        private AttachClickListener(Activity activity, long dialogId, int conversationType) {
            this.activity = (BaseActivity) activity;
            this.dialogId = dialogId;
            this.conversationType = conversationType;
            this.dialog = DialogCache.getInstance().loadTempDialog(dialogId);
        }

        /**
         * Asks for camera and microphone together; only when both are granted does it open
         * CameraActivity for this dialog, sliding up from the bottom. On denial nothing opens; the
         * rationale strings are handed to PermissionRequest.
         */
        private void openCamera() {
            PermissionRequest.permissionsFor(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).withRationale(getStringRes(R.string.PermissionCameraAudio), getStringRes(R.string.GoSetting))
                    .request(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean allGranted, List granted, List deniedForever) {
                            if (allGranted == true) {
                                Intent intent = new Intent(MPApplication.getInstance().getApplicationContext(), CameraActivity.class);
                                intent.putExtra("DialogId", dialogId);
                                intent.putExtra("conversationType", conversationType);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
                            }
                        }
                    });
        }

        /**
         * Lets the user pick any openable file of any type. The request is started from the
         * ChatFragment with request code 809, so the result arrives in that fragment's
         * onActivityResult; outside an MPChatActivity nothing is launched.
         */
        private void openFilePicker() {
            Intent chooseFile;
            chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("*/*");
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            ChatFragment chatFragment;
            if (activity instanceof MPChatActivity) {
                chatFragment = (ChatFragment) ((MPChatActivity) activity).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                chatFragment.startActivityForResult(chooseFile, 809);
            }
        }

        @Override
        public void onClick(View view) {
            // The tag is the localized title set by fillItems, so dispatch compares it with
            // localized strings; a tag matching no branch makes the tap do nothing.
            String tag = view.getTag().toString();
            if (tag.equals(getStringOrError("Camera", R.string.Camera))) {

                // Camera is refused while the voice call service runs, with a short toast instead.
                if (VoiceCallService.isServiceRunning()) {
                    Toast.makeText(MPApplication.getInstance(), getStringRes(R.string.voice_chat_running_try_later), Toast.LENGTH_SHORT).show();
                } else {
                    openCamera();
                }
            } else if (tag.equals(getStringOrError("Photo", R.string.Photo))) {
                PermissionUtil.checkPhotoPermission(activity, new PermissionUtil.PermissionResultCallBack() {

                    @Override
                    public void result(boolean isOk) {
                        if (isOk) {
                            // The picker is a shared instance, so its mode is set before each use:
                            // several items at once, videos as well as images.
                            ImagePicker.getInstance().setMultiMode(true);
                            ImagePicker.getInstance().setOnlyImage(false);
                            ImagePicker.getInstance().openPhoto(activity, new ImagePicker.OnSelectResultCallback() {

                                @Override
                                public void onSelectSuccess(List imageItemList) {
                                    // Builds one message per picked item and sends them all in a
                                    // single sendMessages call after the loop.
                                    ArrayList<LMessage> messageArrayList = new ArrayList<LMessage>();
                                    for (int i=0;i<imageItemList.size();i++) {
                                        ImageItem item = (ImageItem) imageItemList.get(i);
                                        // type 1 is a photo, anything else is sent as a video
                                        if (1 == item.type) {
                                            LMessage tmpImageMessage = MessageFactory.createImageMessage(dialogId, item.path, false, conversationType);
                                            // isOrigin is the picker's single setting, so the
                                            // original-size flag is the same for every image in
                                            // this pick.
                                            if (ImagePicker.getInstance().isOrigin())
                                                tmpImageMessage.isOrigin = true;
                                            messageArrayList.add(tmpImageMessage);
                                        } else {
                                            String durationString = "";
                                            // A duration of 0 or less leaves the text empty;
                                            // otherwise it is formatted as mm:ss.
                                            if (item.duration > 0)
                                                durationString = CommonUtil.getTimeString(item.duration, "mm:ss");
                                            LMessage tmpVideoMessage = MessageFactory.createVideoMessage(dialogId, item.path, durationString, conversationType);
                                            messageArrayList.add(tmpVideoMessage);
                                        }
                                    }
                                    MessageForwarder.getInstance().sendMessages(messageArrayList);
                                }
                            });
                        }
                    }
                });
            } else if (tag.equals(getStringOrError("Transfer", R.string.Transfer))) {
                // Transfer works only inside MPChatActivity and with a loaded user config. Without
                // a wallet it shows a prompt whose action opens wallet creation; with one it opens
                // the transfer screen for the ChatFragment's dialog.
                if (activity instanceof MPChatActivity) {
                    final MPChatActivity _activity = (MPChatActivity) activity;
                    UserConfig curUserConfig = UserManager.getInstance().getUserConfig();
                    if (curUserConfig != null) {
                        if (!curUserConfig.hasWallet) {
                            _activity.showActionDialog(getStringRes(R.string.walletNotActivated), getStringRes(R.string.unlock_wallet_discover_services),
                                    getStringRes(R.string.openWallet), () -> {
                                        FlutterWalletModel.Companion.getInstance().goWalletCreate(_activity);
                                    });
                        } else {
                            // The fragment is looked up by the class's simple name, which must be
                            // the tag ChatFragment was added under.
                            ChatFragment fragment = (ChatFragment) _activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                            FlutterWalletModel.Companion.getInstance().goWalletTransfer(activity, fragment.getDialog());
                        }
                    }
                }
            } else if (tag.equals(getStringOrError("exchangeToken", R.string.exchangeToken))) {
                // No action for token exchange.
            } else if (tag.equals(getStringOrError("RedEnvelope", R.string.RedEnvelope))) {
                // Same wallet gate as the transfer branch, but with a wallet it opens the red
                // packet screen instead.
                if (activity instanceof MPChatActivity) {
                    MPChatActivity _activity = (MPChatActivity) activity;
                    UserConfig curUserConfig = UserManager.getInstance().getUserConfig();
                    if (curUserConfig != null) {
                        if (!curUserConfig.hasWallet) {
                            _activity.showActionDialog(getStringRes(R.string.walletNotActivated), getStringRes(R.string.unlock_wallet_discover_services),
                                    getStringRes(R.string.openWallet), () -> {
                                        FlutterWalletModel.Companion.getInstance().goWalletCreate(_activity);
                                    });
                        } else {
                            ChatFragment fragment = (ChatFragment) _activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                            FlutterWalletModel.Companion.getInstance().goWalletRedPacket(activity, fragment.getDialog());
                        }
                    }
                }
            } else if (tag.equals(getStringOrError("Call", R.string.Call))) {
                // A call is refused while the phone is calling or ringing. Otherwise microphone
                // permission comes first, the network check runs only after it is granted, and
                // then CallManager starts the call for this dialog.
                if (CommonUtil.isPhoneStateCallingAndRinging(activity)) {
                    Toast.makeText(activity, getStringRes(R.string.on_the_phone), Toast.LENGTH_SHORT).show();
                } else {
                    PermissionRequest.permissionsFor(activity, Manifest.permission.RECORD_AUDIO).withRationale(getStringRes(R.string.PermissionNoAudio), getStringRes(R.string.GoSetting))
                            .request(new PermissionResultCallback() {
                                @Override
                                public void onResult(boolean allGranted, List granted, List deniedForever) {
                                    if (allGranted == true) {
                                        if (!CommonUtil.isNetworkOnline(activity)) {
                                            Toast.makeText(activity, getStringOrError("NetworkDisableTitle", R.string.NetworkDisableTitle), Toast.LENGTH_SHORT).show();
                                        } else {
                                            CallManager.startCall(dialogId);
                                            activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                        }
                                    }
                                }
                            });
                }
            } else if (tag.equals(getStringOrError("Location", R.string.Location))) {
                // Location needs GPS on: if it is off, a confirm dialog offers to open the GPS
                // settings and no permission is asked. With GPS on, fine location must be granted
                // before MapPickerActivity opens; its extra key is "dialogId", unlike the
                // "DialogId" key sent to CameraActivity.
                if (!PermissionUtil.checkGps(activity)) {
                    activity.showConfirmDialog("", activity.getString(R.string.gps_disable),
                            activity.getString(R.string.GoSetting), activity.getString(R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void doConfirm() {
                                    activity.dismissDialog();
                                    PermissionUtil.openGPS(activity);
                                }
                            });
                } else {
                    PermissionRequest.permissionsFor(activity, Manifest.permission.ACCESS_FINE_LOCATION).withRationale(getStringRes(R.string.PermissionLocation), getStringRes(R.string.GoSetting))
                            .request(new PermissionResultCallback() {
                                @Override
                                public void onResult(boolean allGranted, List granted, List deniedForever) {
                                    if (allGranted == true) {
                                        Intent intent = new Intent(activity, MapPickerActivity.class);
                                        intent.putExtra("dialogId", dialogId);
                                        intent.putExtra("conversationType", conversationType);
                                        activity.startActivity(intent);
                                    }
                                }
                            });
                }
            } else if (tag.equals(getStringOrError("ContactCard", R.string.ContactCard))) {
                // The contact picker gets action byte 30 and is started from the ChatFragment with
                // request code 30, so the chosen card returns to that fragment; outside an
                // MPChatActivity the intent is built but never started.
                Intent pintent = new Intent(MPApplication.getInstance().getApplicationContext(), SelectContactActivity.class);
                pintent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 30);
                if (activity instanceof MPChatActivity) {
                    ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) activity).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                    chatFragment.startActivityForResult(pintent, 30);
                }

            } else if (tag.equals(getStringRes(R.string.collection))) {
                // Opens the collection screen in forward-only mode, started from the activity
                // itself rather than the fragment, so no result comes back here.
                Intent pintent = new Intent(MPApplication.getInstance().getApplicationContext(), CollectionActivity.class);
                pintent.putExtra("isOnlyForward", true);
                activity.startActivity(pintent);
            } else if (tag.equals(getStringRes(R.string.File))) {
                openFilePicker();
            }
        }
    }
}
