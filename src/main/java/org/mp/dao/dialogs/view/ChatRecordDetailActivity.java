/*
 * Shows the messages packed inside a forwarded chat-record message as a scrolling list. onCreate
 * reads a dialog id and an LMessage from the intent and deserializes the ChatRecord from it.
 * loadRecord then fills chatRecord.detailMsgList from a decrypted JSON file, downloading the file
 * first when it is missing or yields no items. showRecordList creates the adapter and layout
 * manager, which refreshItem, the image-viewer helpers and getImageInfos all depend on, so none of
 * them may run earlier. Tapping an image builds a list of ImageInfo entries with on-screen bounds
 * and opens DragViewActivity at the tapped picture.
 */
package org.mp.dao.dialogs.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.download.DownLoadObserver;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mindmatrix.mp.R;

import app.chat2.ChatMessageHelper;

import java.util.ArrayList;

import app.forward.MessageFactory;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.geo.CoordinateTransform;
import app.chat.text.BackgroundResources;
import app.chat.text.ChatTextUtils;
import chat.imageviewer.ImagePageSource;
import ui.ChatRecordDetailActivityBinding;

import org.mp.base.core.BaseActivity;
import org.mp.dao.common.FileInfoActivity;
import org.mp.dao.common.PlayVideoActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.dialogs.location.GoogleMarkerActivity;
import org.mp.foundation.photoViewer.DragViewActivity;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.mpnet.MPLocalRPC;

public class ChatRecordDetailActivity extends BaseActivity {

    /**
     * View binding inflated in onCreate and cleared in onDestroy; bindViews copies its three views
     * into fields.
     */
    private ChatRecordDetailActivityBinding binding;
    /**
     * Record deserialized from the intent's message; its detailMsgList is filled by loadRecord or
     * downloadRecordDetail and is the single data source for the adapter, title and image list.
     */
    private ACMediaObject.ChatRecord chatRecord;
    /**
     * Dialog id from the intent (0 when absent), passed to every FileLoader path lookup and to
     * launched activities.
     */
    private long dialogId;
    private DetailAdapter adapter;
    private boolean burnAfterRead;
    /**
     * Lazily built by getImageInfos and then reused; each entry's localMsgId holds the adapter
     * position of its image row.
     */
    private ArrayList imageInfos;
    /**
     * Message items kept in the same order as imageInfos, filled alongside it.
     */
    private ArrayList imageItems;
    /**
     * The chat-record message from the intent; used for forwarding and its localId is written into
     * image infos for the viewer.
     */
    private LMessage message;
    private LinearLayoutManager layoutManager;

    /**
     * Created on the first tap of the toolbar icon and reused on later taps.
     */
    private MPAlertDialog forwardDialog;

    private TextView timeText;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Row time format picked by computeTimeStyle: 1 time with seconds, 2 month-day-time, anything
     * else full date; the default 0 therefore formats as a full date.
     */
    private byte timeStyle;


    /**
     * Reads the record details from the local file if present, otherwise downloads them; returns
     * at once when readIntent found no record.
     */
    private void loadRecord() {
        if (chatRecord == null)
            return;


        // Same path arguments as downloadRecordDetail, so a finished download lands where this
        // existence check looks.
        String recordPath = FileLoader.getInstance().getMediaFilePath(dialogId, 12, chatRecord.msgDataFileKey);

        if (!FileUtil.isFileExist(recordPath)) {
            downloadRecordDetail();
            return;
        }

        // The file is stored encrypted with the record's key; parse errors are only logged so that
        // the empty-list check below triggers a fresh download instead of crashing.
        String jsonString = ChatHelper.readDecryptedFile(recordPath, chatRecord.encryptKey);
        try {
            if (!TextUtils.isEmpty(jsonString))
                chatRecord.detailMsgList = JSON.parseObject(jsonString, new TypeReference<ArrayList<ACMediaObject.ChatMsgItem>>(){});
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A file that exists but decrypts to nothing or parses to an empty list is downloaded
        // again; this path runs at most once, because downloadRecordDetail shows the list whatever
        // it parses.
        if (chatRecord.detailMsgList == null || chatRecord.detailMsgList.isEmpty())
            downloadRecordDetail();
        else
            showRecordList();
    }

    /**
     * Downloads the record file to the path loadRecord checks, then decrypts and parses it;
     * showRecordList is called even if parsing fails, in which case the list shows no rows.
     */
    private void downloadRecordDetail() {
        final String recordPath = FileLoader.getInstance().getMediaFilePath(dialogId, 12, chatRecord.msgDataFileKey);
        ACAliyunManager.getInstance().asyncDownloadFile(chatRecord.msgDataFileKey, (byte) 2, recordPath, new DownLoadObserver() {
            @Override
            public void onComplete() {
                String details = ChatHelper.readDecryptedFile(recordPath, chatRecord.encryptKey);
                try {
                    if (!TextUtils.isEmpty(details))
                        chatRecord.detailMsgList = JSON.parseObject(details, new TypeReference<ArrayList<ACMediaObject.ChatMsgItem>>(){});
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                showRecordList();
            }
        });

    }

    /**
     * Hides the loading bar, then fixes timeStyle before the adapter exists so every bound row
     * uses it, and creates the adapter and layout manager that later helpers require.
     */
    private void showRecordList() {
        progressBar.setVisibility(View.GONE);
        computeTimeStyle();
        setTitleRange();

        adapter = new DetailAdapter();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Runs after setAdapter; both helpers return early on a null or empty list.
        syncSenders();
        downloadThumbnails();
    }

    /**
     * Seeds the user cache with the sender name and avatar stored in each item, only for senders
     * the cache lacks or holds without a name; a repeated srcId is found in the cache after its
     * first insert.
     */
    private void syncSenders() {
        if (chatRecord.detailMsgList == null || chatRecord.detailMsgList.isEmpty())
            return;

        int count = chatRecord.detailMsgList.size();
        for (int i = 0; i < count; ++i) {
            ACMediaObject.ChatMsgItem item = chatRecord.detailMsgList.get(i);
            MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(item.srcId);

            if (user == null || TextUtils.isEmpty(user.name)) {
                user = new MPLocalRPC.LUser();
                user.uin = item.srcId;
                user.name = item.senderNickname;
                user.smallAvatarUrl = item.senderAvatar;

                DialogCache.getInstance().putUser(user);
            }
        }
    }

    /**
     * Starts a download for each image or video item whose thumbnail file is absent and whose key
     * is non-empty, and redraws that row when it completes.
     */
    private void downloadThumbnails() {
        if (chatRecord.detailMsgList == null || chatRecord.detailMsgList.isEmpty())
            return;

        int count = chatRecord.detailMsgList.size();
        ACMediaObject mediaObject;
        for (int i = 0; i < count; ++i) {
            // Captured per iteration so each download callback refreshes its own row.
            final int position = i;
            final ACMediaObject.ChatMsgItem item = chatRecord.detailMsgList.get(i);
            // Items whose attribute does not deserialize are skipped; constructors other than
            // image and video are skipped below.
            mediaObject = ACMediaStore.Instance().MPDeserialize(item.mediaConstructor, item.mediaAttribute);
            if (mediaObject == null)
                continue;

            String objectKey = null;
            String thumbnailPath = null;
            if (item.mediaConstructor == ACMediaObject.Image.constructor) {
                ACMediaObject.Image image = (ACMediaObject.Image) mediaObject;
                objectKey = image.thumbnailObjectKey;
                thumbnailPath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, image.thumbnailObjectKey);
            }
            else if (item.mediaConstructor == ACMediaObject.Video.constructor) {
                ACMediaObject.Video video = (ACMediaObject.Video) mediaObject;
                objectKey = video.thumbnailObjectKey;
                thumbnailPath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, video.thumbnailObjectKey);
            }
            else
                continue;

            // Skips items with no thumbnail key and thumbnails already on disk, so repeated opens
            // do not download them again.
            if (TextUtils.isEmpty(objectKey) || FileUtil.isFileExist(thumbnailPath))
                continue;

            final String finalThumbnailPath = thumbnailPath;
            ACAliyunManager.getInstance().asyncDownloadFile(objectKey, (byte) 2, finalThumbnailPath, new DownLoadObserver() {
                @Override
                public void onComplete() {
                    refreshItem(position);
                }
            });
        }
    }

    /**
     * Redraws one row only if it is currently visible; rows off screen are bound fresh when
     * scrolled in. With no visible rows both positions are RecyclerView.NO_POSITION (-1), so any
     * position fails the range check.
     */
    private void refreshItem(int position) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        if (position < first || position > last)
            return;

        if (null != adapter)
            adapter.notifyItemChanged(position);
    }

    /**
     * Chooses one time style for the whole list from the first message only, compared with the
     * current time: same day gives 1, equal getYearNumber values give 2, otherwise 3.
     */
    private void computeTimeStyle() {
        if (chatRecord == null)
            return;

        if (null == chatRecord.detailMsgList || chatRecord.detailMsgList.isEmpty())
            return;

        ACMediaObject.ChatMsgItem item = chatRecord.detailMsgList.get(0);
        long nowTime = System.currentTimeMillis();
        // Example: a record whose first message was sent earlier today gets style 1, so every row,
        // even a later one from another day, shows only time with seconds.
        if (isSameDay(nowTime, item.msgSendTime))
            timeStyle = 1;
        else if (isSameWeek(nowTime, item.msgSendTime))
            timeStyle = 2;
        else
            timeStyle = 3;
    }

    private boolean isSameDay(long now, long other) {
        long nowDay = LocaleTimeFormatter.getDayNumber(now);
        long otherDay = LocaleTimeFormatter.getDayNumber(other);
        return nowDay == otherDay;
    }

    /**
     * Compares the values LocaleTimeFormatter.getYearNumber returns for both timestamps.
     */
    private boolean isSameWeek(long now, long other) {
        long nowWeek = LocaleTimeFormatter.getYearNumber(now);
        long otherWeek = LocaleTimeFormatter.getYearNumber(other);
        return nowWeek == otherWeek;
    }

    /**
     * Maps timeStyle to a formatter; any value other than 1 or 2, including the unset 0, gives the
     * full date and time.
     */
    private String formatTime(long time) {
        if (timeStyle == 1)
            return LocaleTimeFormatter.formatTimeSeconds(time);
        else if (timeStyle == 2)
            return LocaleTimeFormatter.formatMonthDayTimeString(time);
        else
            return LocaleTimeFormatter.formatFullDateTime(time);
    }

    /**
     * Fills the title date: one message shows its date; otherwise the dates of the first and last
     * list entries, joined as "first ~ last" when they differ. Example: first and last both on the
     * same day show that date once.
     */
    private void setTitleRange() {
        if (chatRecord.detailMsgList == null || chatRecord.detailMsgList.isEmpty())
            return;

        int count = chatRecord.detailMsgList.size();

        ACMediaObject.ChatMsgItem firstItem = chatRecord.detailMsgList.get(0);

        if (count == 1) {
            timeText.setText(LocaleTimeFormatter.formatDate(firstItem.msgSendTime));
            return;
        }

        ACMediaObject.ChatMsgItem lastItem = chatRecord.detailMsgList.get(count - 1);
        String firstDate = LocaleTimeFormatter.formatDate(firstItem.msgSendTime);
        String lastDate = LocaleTimeFormatter.formatDate(lastItem.msgSendTime);

        if (firstDate.equals(lastDate))
            timeText.setText(firstDate);
        else
            timeText.setText(firstDate + " ~ " + lastDate);
    }

    private void bindViews() {
        timeText = binding.timeText;
        recyclerView = binding.detailList;
        progressBar = binding.loadingBar;
    }

    /**
     * Views must be bound before loadRecord, because loadRecord can reach showRecordList
     * synchronously and touch progressBar, recyclerView and timeText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatRecordDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().
                getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);

        bindViews();

        // Sets burnAfterRead and chatRecord; if it calls finish(), onCreate still continues and
        // loadRecord returns early on the null record.
        readIntent();

        initToolbar(LocaleTimeFormatter.getStringRes(R.string.chatRecord), true);

        loadRecord();
    }

    /**
     * Burn-after-read records get no toolbar action, so they cannot be forwarded from here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!burnAfterRead) {
            getMenuInflater().inflate(R.menu.header_right_btn, menu);
            MenuItem menuItem = menu.findItem(R.id.toolbar_right_icon);
            menuItem.setIcon(R.drawable.icon_settings_spot);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * Defaults dialogId to 0 when the extra is missing; the record is rebuilt from the message's
     * constructor and attribute, and the activity closes when no record results.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            dialogId = intent.getLongExtra("dialogId", 0);
            message = intent.getParcelableExtra("extra");
            if (null != message) {
                chatRecord = (ACMediaObject.ChatRecord) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                burnAfterRead = message.burnAfterReadingFlag;
            }
        }

        if (chatRecord == null) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Checks the flag on the message again and offers a one-entry menu whose only action
            // forwards the whole record message.
            case R.id.toolbar_right_icon:
                if (null != message && !message.burnAfterReadingFlag) {
                    if (forwardDialog == null) {
                        ArrayList<String> menuList = new ArrayList<>();
                        menuList.add(LocaleTimeFormatter.getStringRes(R.string.Forward));
                        forwardDialog = new MPAlertDialog(this, menuList);
                        forwardDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                            @Override
                            public void onItemClick(int position, String text) {
                                // The chosen entry is matched by its localized text, so this must
                                // use the same string resource as the menu entry.
                                if (text.equals(LocaleTimeFormatter.getStringRes(R.string.Forward))) {
                                    ChatMessageHelper.forwardSingleMessage(ChatRecordDetailActivity.this, message);
                                }
                            }
                        });
                    }
                    forwardDialog.show();
                }

                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over chatRecord.detailMsgList; view types come from the item's media constructor and
     * select one of four content layouts inside a shared header row.
     */
    private class DetailAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // Zero rows while the record or its list is null, e.g. after a download that failed to
            // parse.
            if (chatRecord != null && chatRecord.detailMsgList != null)
                return chatRecord.detailMsgList.size();
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Codes: 0 plain post text, 1 image or shared image, 2 video, 3 audio, 4 location, 7
            // link, 6 file, 8 any other media shown as a text preview.
            ACMediaObject.ChatMsgItem item = chatRecord.detailMsgList.get(position);

            if (item.mediaConstructor == 0)
                return 0;
            if (item.mediaConstructor == ACMediaObject.Image.constructor || item.mediaConstructor == ACMediaObject.ShareImage.constructor)
                return 1;
            if (item.mediaConstructor == ACMediaObject.Video.constructor)
                return 2;
            if (item.mediaConstructor == ACMediaObject.Audio.constructor)
                return 3;
            if (item.mediaConstructor == ACMediaObject.Location.constructor)
                return 4;
            if (item.mediaConstructor == ACMediaObject.Link.constructor)
                return 7;
            if (item.mediaConstructor == ACMediaObject.File.constructor)
                return 6;

            return 8;
        }

        /**
         * Builds the header row and adds a content layout chosen by view type; the second argument
         * tells ItemViewHolder which content holder to create (1 text, 3 image, 4 common, 2
         * audio).
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatrecord_detail, null);

            View view = null;
            RecyclerView.ViewHolder holder = null;

            // Types 0 and 8 share the text layout; the binder decides whether the text is the post
            // content or a media preview.
            if (viewType == 0 || viewType == 8) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatrecord_detail_content_text, null);
                holder = new ItemViewHolder(root, 1, view);
            }
            else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatrecord_detail_content_image, null);
                holder = new ItemViewHolder(root, 3, view);
            }
            else if (viewType == 2 || viewType == 4 || viewType == 6 || viewType == 7) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatrecord_detail_content_common, null);
                holder = new ItemViewHolder(root, 4, view);
            }
            else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatrecord_detail_content_audio, null);
                holder = new ItemViewHolder(root, 2, view);
            }
            else {
                // getItemViewType only returns handled values, so this branch is not reached from
                // this adapter.
                return null;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ACMediaObject.ChatMsgItem item = chatRecord.detailMsgList.get(position);

            // Shows the avatar only on the first of consecutive messages from one sender. Example:
            // senders A, A, B show avatars on rows 0 and 2.
            boolean firstInGroup = position < 1 || chatRecord.detailMsgList.get(position - 1).srcId != item.srcId;

            ItemViewHolder realHolder = (ItemViewHolder) holder;
            realHolder.bindHeader(item.senderAvatar, item.senderNickname, item.msgSendTime, firstInGroup);

            int viewType = getItemViewType(position);

            if (viewType == 0) {
                bindPostMessage(item, realHolder);
            }
            else if (viewType == 8) {
                bindTextMessage(item, realHolder);
            }
            else if (viewType == 1) {
                bindImageItem(item, realHolder);
            }
            else if (viewType == 3) {
                // audio items only show the header
            }
            else {
                bindContentItem(item, realHolder, viewType);
            }
        }

        /**
         * Shows the post text with links coloured and, unless burn-after-read, adds a long-press
         * copy menu; the copied text is the raw msgPostContent, not the linkified display text.
         */
        private void bindPostMessage(final ACMediaObject.ChatMsgItem item, ItemViewHolder holder) {
            ItemViewHolder.TextContentHolder textHolder = (ItemViewHolder.TextContentHolder) holder.content;
            textHolder.text.setText(ChatTextUtils.linkifyWithColor(ChatRecordDetailActivity.this, item.msgPostContent, ContextCompat.getColor(ChatRecordDetailActivity.this, R.color.text_link_in), !burnAfterRead));
            // burnAfterRead is fixed for the activity, so a recycled holder never has to have a
            // listener removed here.
            if (!burnAfterRead) {
                textHolder.text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ArrayList<String> menuList = new ArrayList<>();
                        menuList.add(getString(R.string.Copy));
                        MPAlertDialog dialog = new MPAlertDialog(ChatRecordDetailActivity.this, menuList);
                        dialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                            @Override
                            public void onItemClick(int position, String text) {
                                if (text.equals(getString(R.string.Copy))) {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("label", item.msgPostContent);
                                    cmb.setPrimaryClip(clipData);

                                    Toast.makeText(ChatRecordDetailActivity.this, getString(R.string.AlreadyCopy), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.show();
                        return true;
                    }
                });
            }

        }

        /**
         * Shows a text preview for unsupported media, built from the media attribute or, when that
         * is empty, from msgPreContent; long-press copies that same preview unless
         * burn-after-read.
         */
        private void bindTextMessage(final ACMediaObject.ChatMsgItem item, ItemViewHolder holder) {
            ItemViewHolder.TextContentHolder textHolder = (ItemViewHolder.TextContentHolder) holder.content;
            String attr = item.mediaAttribute;
            if (TextUtils.isEmpty(attr))
                attr = item.msgPreContent;

            int mapType = ChatHelper.mapMediaTypeToDisplay(item.mediaConstructor);
            String preview = ChatHelper.buildMediaPreview(mapType, item.mediaConstructor, attr);
            textHolder.text.setText(preview);
            if (!burnAfterRead) {
                textHolder.text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ArrayList<String> menuList = new ArrayList<>();
                        menuList.add(getString(R.string.Copy));
                        MPAlertDialog dialog = new MPAlertDialog(ChatRecordDetailActivity.this, menuList);
                        dialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                            @Override
                            public void onItemClick(int position, String text) {
                                if (text.equals(getString(R.string.Copy))) {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("label", preview);
                                    cmb.setPrimaryClip(clipData);

                                    Toast.makeText(ChatRecordDetailActivity.this, getString(R.string.AlreadyCopy), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.show();
                        return true;
                    }
                });
            }
        }

        /**
         * Sizes the image view from the stored dimensions, loads the decrypted local thumbnail,
         * and on tap opens the full-screen viewer at this picture.
         */
        private void bindImageItem(final ACMediaObject.ChatMsgItem item, ItemViewHolder holder) {
            ItemViewHolder.ImageContentHolder imageHolder = (ItemViewHolder.ImageContentHolder) holder.content;

            // Guards the cast below; only image and shared-image items reach this binder.
            if (item.mediaConstructor != ACMediaObject.Image.constructor && item.mediaConstructor != ACMediaObject.ShareImage.constructor)
                return;

            ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(item.mediaConstructor, item.mediaAttribute);
            if (null == image)
                return;

            ChatHelper.ImageSize size = ChatHelper.computeScaledSize(image.width, image.height);

            // Layout params are rewritten on every bind because recycled holders may carry the
            // size of a different image.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageHolder.image.getLayoutParams();
            params.width = size.width;
            params.height = size.height;
            imageHolder.image.setLayoutParams(params);

            String thumbnail = FileLoader.getInstance().getMediaFilePath(dialogId, 1, image.thumbnailObjectKey);
            CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(thumbnail, image.encryptKey);
            // The original object key is handed to the loader alongside the thumbnail path.
            cryptoImage.aliyunPath = image.originalObjectKey;

            ACImageLoader.getInstance().displayImageResult(imageHolder.image.getContext(), cryptoImage, imageHolder.image, R.drawable.icon_default_image_out, size.width, size.height, new ACImageLoader.DisplayListener() {
                @Override
                public void onLoadCompleted(String path, ImageView imageView, Bitmap bitmap) {
                    imageHolder.image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String path, ImageView imageView) {

                }
            });

            imageHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // findImageIndex must run first: it fills images and reads each localMsgId as
                    // a row position for bounds, while collectImageViews reads the same positions
                    // and then replaces them with message.localId.
                    ArrayList images = new ArrayList();
                    int index = findImageIndex(images, image.thumbnailObjectKey);
                    DragViewActivity.launch(ChatRecordDetailActivity.this, index, new ImagePageSource(collectImageViews(images), images));
                }
            });
        }

        /**
         * Binds the shared icon-title-content layout for video, location, link and file items and
         * sets the tap action for each.
         */
        private void bindContentItem(final ACMediaObject.ChatMsgItem item, ItemViewHolder holder, int viewType) {
            ItemViewHolder.CommonContentHolder commonHolder = (ItemViewHolder.CommonContentHolder) holder.content;
            ACMediaObject mediaObject = ACMediaStore.Instance().MPDeserialize(item.mediaConstructor, item.mediaAttribute);

            // Resets the visibility and scale type that earlier branches change, since holders of
            // types 2, 4, 6 and 7 share this layout and are recycled among them.
            commonHolder.contentText.setVisibility(View.VISIBLE);
            commonHolder.cover.setVisibility(View.GONE);
            commonHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

            if (viewType == 2) {
                commonHolder.cover.setVisibility(View.VISIBLE);

                ACMediaObject.Video video = (ACMediaObject.Video) mediaObject;

                commonHolder.titleText.setText(R.string.Video);
                // Duration text is shown only when the video carries one; otherwise the content
                // line is hidden.
                if (!TextUtils.isEmpty(video.during)) {
                    commonHolder.contentText.setVisibility(View.VISIBLE);
                    commonHolder.contentText.setText(video.during);
                }
                else {
                    commonHolder.contentText.setVisibility(View.GONE);
                }

                String thumbPath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, video.thumbnailObjectKey);
                CryptoImage thumbImage = CryptoImageAdapter.getDefaultCryptoImage(thumbPath, video.encryptKey);
                ACImageLoader.getInstance().displayImage(commonHolder.icon.getContext(), thumbImage, commonHolder.icon, R.drawable.nophotos);

                commonHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChatRecordDetailActivity.this, PlayVideoActivity.class);
                        intent.putExtra("videoObjectKey", video.videoObjectKey);
                        // Thumbnail and video use different FileLoader type arguments (1 and 3),
                        // so they resolve to different local paths for their keys.
                        intent.putExtra("videoPath", FileLoader.getInstance().getMediaFilePath(dialogId, 3, video.videoObjectKey));
                        intent.putExtra("videoEncryptKey", video.encryptKey);
                        intent.putExtra("localId", 0);
                        intent.putExtra("dialogId", dialogId);

                        // Builds a standalone message from the item carrying the record's
                        // burn-after-read flag, so the player gets the same restriction.
                        LMessage lMessage = MessageFactory.createMessageFromItem(dialogId, item);
                        lMessage.burnAfterReadingFlag = burnAfterRead;
                        intent.putExtra("extra", lMessage);

                        startActivity(intent);
                    }
                });
            }
            else if (viewType == 4) {
                commonHolder.icon.setScaleType(ImageView.ScaleType.CENTER);

                final ACMediaObject.Location location = (ACMediaObject.Location) mediaObject;

                commonHolder.icon.setImageResource(R.drawable.icon_chatrecord_location);
                commonHolder.titleText.setText(location.title);
                commonHolder.contentText.setText(location.desc);

                commonHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("dialogId", dialogId);
                        // Locations with locationType 1 do nothing on tap; others are converted
                        // with gcj02ToBd09 and opened as latitude and longitude extras.
                        if (location.locationType == 1)
                            return;
                        Intent intent = new Intent(ChatRecordDetailActivity.this, GoogleMarkerActivity.class);
                        double[] locations = CoordinateTransform.gcj02ToBd09(location.lat, location.lon);
                        intent.putExtra("latitude", locations[0]);
                        intent.putExtra("longitude",locations[1]);
                        startActivity(intent);
                    }
                });
            }
            else if (viewType == 7) {
                final ACMediaObject.Link link = (ACMediaObject.Link) mediaObject;
                commonHolder.icon.setImageResource(R.drawable.icon_chat_link);

                boolean titleEmpty = TextUtils.isEmpty(link.title);
                boolean contentEmpty = TextUtils.isEmpty(link.content);
                commonHolder.contentText.setVisibility(View.VISIBLE);
                commonHolder.titleText.setVisibility(View.VISIBLE);
                // Example: no title and no content shows only the URL; only one of them shows it
                // in the title line with content hidden; both show title and content.
                if (titleEmpty && contentEmpty) {
                    commonHolder.titleText.setVisibility(View.GONE);
                    commonHolder.contentText.setText(link.url);
                }
                else if ((titleEmpty && !contentEmpty) || (!titleEmpty && contentEmpty)) {
                    commonHolder.contentText.setVisibility(View.GONE);
                    commonHolder.titleText.setText(titleEmpty ? link.content : link.title);
                }
                else {
                    commonHolder.titleText.setText(link.title);
                    commonHolder.contentText.setText(link.content);
                }

                commonHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChatRecordDetailActivity.this, WebViewActivity.class);
                        // The menu in the web view is allowed only when the record is not
                        // burn-after-read.
                        intent.putExtra("key.page", (byte) 3);
                        intent.putExtra("key.url", link.url);
                        intent.putExtra("showMenu", !burnAfterRead);
                        startActivity(intent);
                    }
                });
            }
            else if (viewType == 6) {
                final ACMediaObject.File file = (ACMediaObject.File) mediaObject;

                // Icon comes from the file extension; size is formatted by FileLoader.
                commonHolder.icon.setImageResource(BackgroundResources.getFileIconRes(file.extension));
                commonHolder.titleText.setText(file.title);
                commonHolder.contentText.setText(FileLoader.getInstance().formatFileSize(file.size));

                commonHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChatRecordDetailActivity.this, FileInfoActivity.class);
                        intent.putExtra("dialogId", dialogId);
                        // The deserialized file object itself is passed as the "result" extra.
                        intent.putExtra("result", file);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Row holder: header views (avatar, name, time) plus an optional content holder whose
         * class depends on the type code given by onCreateViewHolder.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView timeLabel;
            FrameLayout contentLayout;

            /**
             * TextContentHolder, ImageContentHolder or CommonContentHolder for type codes 1, 3 and
             * 4; left null for type code 2.
             */
            ContentHolder content;

            public ItemViewHolder(View itemView, int type, View view) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.iv_item_chatrecord_detail_icon);
                this.nameText = itemView.findViewById(R.id.tv_item_chatrecord_detail_name);
                this.timeLabel = itemView.findViewById(R.id.tv_item_chatrecord_detail_time);
                this.contentLayout = itemView.findViewById(R.id.layout_item_chatrecord_detail_content);


                if (type == 1) {
                    this.content = new TextContentHolder();
                    this.content.root = view;
                    this.contentLayout.addView(view);
                    ((TextContentHolder) this.content).text = view.findViewById(R.id.tv_item_chatrecord_detail_content_text);
                    ((TextContentHolder) this.content).text.setMovementMethod(LinkMovementMethod.getInstance());
                }
                else if (type == 3) {
                    this.content = new ImageContentHolder();
                    this.content.root = view;
                    this.contentLayout.addView(view);
                    ((ImageContentHolder) this.content).image = view.findViewById(R.id.iv_item_chatrecord_detail_content_image);
                }
                else if (type == 2) {
                    // Audio content is only added to the row; no content holder is kept for it.
                    this.contentLayout.addView(view);
                }
                else if (type == 4) {
                    this.content = new CommonContentHolder();
                    this.content.root = view;
                    this.contentLayout.addView(view);
                    ((CommonContentHolder) this.content).icon = view.findViewById(R.id.iv_item_chatrecord_detail_content_common_icon);
                    ((CommonContentHolder) this.content).cover = view.findViewById(R.id.iv_item_chatrecord_detail_content_common_cover);
                    ((CommonContentHolder) this.content).titleText = view.findViewById(R.id.tv_item_chatrecord_detail_content_common_title);
                    ((CommonContentHolder) this.content).contentText = view.findViewById(R.id.tv_item_chatrecord_detail_content_common_content);
                }
            }

            /**
             * Fills the header; when showIcon is false the avatar is INVISIBLE rather than GONE,
             * so it still occupies its space in the row.
             */
            public void bindHeader(String iconUrl, String nickname, long sendTime, boolean showIcon) {
                if (showIcon) {
                    icon.setVisibility(View.VISIBLE);

                    ChatHelper.loadAvatar(icon, iconUrl, R.drawable.default_user_icon);
                }
                else
                    icon.setVisibility(View.INVISIBLE);

                nameText.setText(nickname);
                // Uses the record-wide timeStyle set in showRecordList before the adapter was
                // attached.
                timeLabel.setText(formatTime(sendTime));
            }

            /**
             * Base for the content holders; root is the inflated content view, used as the tap
             * target for images and common items.
             */
            private abstract class ContentHolder {
                View root;
            }

            private class TextContentHolder extends ContentHolder {
                TextView text;
            }

            private class ImageContentHolder extends ContentHolder {
                ImageView image;
            }

            private class CommonContentHolder extends ContentHolder {
                ImageView icon;
                ImageView cover;
                TextView titleText;
                TextView contentText;
            }
        }

    }

    /**
     * Returns clone() results for every cached image info; an entry whose clone() throws is left
     * out, making the result shorter than the cache.
     */
    private ArrayList cloneImageInfos() {
        ArrayList result = new ArrayList();

        ArrayList infos = getImageInfos();
        int count = infos.size();
        for (int i = 0; i < count; ++i) {
            // Reads the imageInfos field, which getImageInfos has just filled, so index i matches
            // the size taken from that call.
            ImageInfo cloneInfo = (ImageInfo) imageInfos.get(i);
            try {
                result.add(cloneInfo.clone());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Appends the cloned infos to destInfos, sets each one's bounds from its row position, and
     * returns the index whose thumbnail key matches; the last match wins and 0 is returned when
     * none matches. Example: keys [a, b, a] with smallKey a give 2.
     */
    private int findImageIndex(ArrayList destInfos, String smallKey) {
        destInfos.addAll(cloneImageInfos());

        int result = 0;
        int count = destInfos.size();
        for (int i = 0; i < count; ++i) {
            ImageInfo info = (ImageInfo) destInfos.get(i);
            // localMsgId still holds the adapter position here; getImageBounds returns an empty
            // Rect for rows not on screen.
            info.setBounds(getImageBounds((int) info.getLocalMsgId()));

            if (smallKey.equals(info.getSmallKey()))
                result = i;
        }

        return result;
    }

    /**
     * Builds a list parallel to imageInfos holding each row's image view, or null when the
     * position is -1, off screen or has no view, then overwrites every localMsgId with the record
     * message's localId.
     */
    public ArrayList collectImageViews(ArrayList imageInfos) {
        ArrayList result = new ArrayList();

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int count = imageInfos.size();
        for (int i = 0; i < count; ++i) {
            int position = (int) ((ImageInfo) imageInfos.get(i)).getLocalMsgId();
            if (-1 == position)
                result.add(null);

            else if (position < firstPosition || position > lastPosition) {
                result.add(null);
            }
            else {
                View view = layoutManager.findViewByPosition(position);
                result.add(null != view ? view.findViewById(R.id.iv_item_chatrecord_detail_content_image) : null);
            }

            ((ImageInfo) imageInfos.get(i)).setLocalMsgId(message.localId);
        }

        return result;
    }

    /**
     * Returns the on-screen rectangle of the image view in the row at this position, or an empty
     * Rect when the position is -1, outside the visible range or has no view.
     */
    public Rect getImageBounds(int position) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        Rect rect = new Rect();
        if (-1 == position || position < firstPosition || position > lastPosition)
            return rect;

        View view = layoutManager.findViewByPosition(position);
        if (null != view) {
            ImageView imageView = view.findViewById(R.id.iv_item_chatrecord_detail_content_image);
            if (null != imageView) {
                imageView.getGlobalVisibleRect(rect);
            }
        }

        return rect;
    }

    /**
     * Builds the image list once from all image and shared-image items and caches it; needs the
     * adapter from showRecordList, since the loop bound is adapter.getItemCount().
     */
    private ArrayList getImageInfos() {
        if (imageInfos != null)
            return imageInfos;

        imageInfos = new ArrayList();
        imageItems = new ArrayList();

        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            ACMediaObject.ChatMsgItem msgItem = chatRecord.detailMsgList.get(i);
            if (msgItem.mediaConstructor == ACMediaObject.Image.constructor || msgItem.mediaConstructor == ACMediaObject.ShareImage.constructor) {
                ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(msgItem.mediaConstructor, msgItem.mediaAttribute);
                if (null == image)
                    continue;

                ImageInfo info = new ImageInfo();
                info.setDialogId(dialogId);
                // Stores the list index as localMsgId; findImageIndex and collectImageViews read
                // it as an adapter position.
                info.setLocalMsgId(i);
                info.setSmallKey(image.thumbnailObjectKey);
                info.setOriginalKey(image.originalObjectKey);
                info.setExtension(image.extension);
                info.setEncryptKey(image.encryptKey);
                info.setFileSourecPath("");
                info.setBurnAfterReadFlag(burnAfterRead);
                // Marked big when either side is at least 3000, or one side is at least four times
                // the other; the >0 checks avoid dividing by zero. Example: 1200x300 gives
                // 1200/300 = 4, so it is big.
                info.setBigImage(image.width >= 3000 || image.height >= 3000 || (image.height > 0 && image.width / image.height >= 4) || (image.width > 0 && image.height / image.width >= 4));
                info.setAffiliated(msgItem);
                imageInfos.add(info);

                imageItems.add(msgItem);
            }
        }

        return imageInfos;
    }
}
