/*
 * Shows a dialog's images and videos as a three-column grid, split into sections by each file's
 * year and month, and lets the user open, forward or delete them. loadFiles reads the file list on
 * an io thread and rebuildItems flattens it into header and file rows. Once those rows exist,
 * GridAdapter binds them on the main thread. The list of files, the row list and the selection map
 * are shared state: select mode, deletion and the event handler change them and then rebuild the
 * rows. Tapping an image builds a window of neighbouring ImageInfo entries and matching thumbnail
 * views for the drag viewer.
 */
package app.chat.file;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.chat2.ChatMessageHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import chat.imageviewer.ImagePageSource;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.business.event.CommonEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.PlayVideoActivity;
import org.mp.dao.common.browsepic.ImageGifActivity;
import org.mp.dao.dialogs.view.ChatFileActivity;
import org.mp.foundation.photoViewer.DragViewActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;

import ui.ChatFileImgVideoBinding;

public class ChatMediaFragment extends BaseFragment {

    /**
     * Upper bound on how many files may be checked at once in select mode; it counts videos and
     * images alike.
     */
    private static final int IMAGE_MAX_NUMBER = 9;

    private RecyclerView recyclerView;
    private FrameLayout container;
    private long dialogId;
    private GridAdapter adapter;
    /**
     * LFile entries from the repository in the order they are shown; GridItem.fileIndex indexes
     * into this list, so it must be rebuilt into items after every change.
     */
    private List files;
    /**
     * Flattened adapter rows, one header GridItem before each year-month group followed by one
     * GridItem per file.
     */
    private ArrayList items;
    /**
     * ImageInfo window filled by collectThumbnails and read straight afterwards by the tap handler
     * to find the starting page.
     */
    private ArrayList imageInfos;
    private boolean selectMode = false;
    private View selectBar;
    private View emptyView;
    /**
     * Checked files keyed by message local id; the LinkedHashMap keeps keys in the order they were
     * checked, so the id lists built from keySet follow that order.
     */
    private LinkedHashMap selectedFiles = new LinkedHashMap<Long, LFile>();

    private ChatFileImgVideoBinding binding;

    /**
     * Leaves select mode on both the host activity and this fragment, but only while the activity
     * is alive; a finishing activity is left untouched.
     */
    private void exitSelectMode() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ChatFileActivity) getActivity()).setChooseMode(false);
            setSelectMode(false);
        }
    }

    /**
     * Turns an adapter row into an ImageInfo for the viewer, returning null for header rows and
     * for category 4 files, which the tap handler treats as video, so callers can skip those rows.
     */
    private ImageInfo getImageInfo(int index) {
        GridItem item = (GridItem) items.get(index);
        if (!item.isHeader) {
            LFile file = (LFile) ((GridItem) items.get(index)).payload;
            if (file.category == 4) {
                return null;
            }
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setDialogId(file.dialogId);
            imageInfo.setLocalMsgId(file.msgLocalId);
            imageInfo.setSmallKey(file.smallKey);
            imageInfo.setOriginalKey(file.originalKey);
            imageInfo.setExtension(file.extension);
            imageInfo.setEncryptKey(file.encryptKey);
            imageInfo.setBurnAfterReadFlag(file.burnAfterReadingFlag);

            // imageType is filled in asynchronously after the thumbnail first binds, so a row that
            // has not been measured yet (-1) is reported as not big.
            imageInfo.setBigImage(item.imageType == 1 ? true : false);
            return imageInfo;
        }
        return null;
    }

    /**
     * Deletes the stored messages for every checked file, then removes the same LFile objects from
     * files. It rebuilds the rows before exitSelectMode so the notifyDataSetChanged there redraws
     * the reduced list. The selection is cleared before that rebuild.
     */
    private void deleteSelected() {
        showLoadingProgressDialog("");
        ArrayList ids = new ArrayList();
        ids.addAll(selectedFiles.keySet());
        List messages = DataRepository.getInstance().getMessageListByLocalId(ids);
        ChatMessageHelper.deleteMessages((ArrayList) messages);

        // Copied into a list first so the loop works on a fixed snapshot of the selection.
        ArrayList filesToDelete = new ArrayList(selectedFiles.values());
        int size = filesToDelete.size();
        for (int i = 0; i < size; i++) {
            files.remove(filesToDelete.get(i));
        }
        selectedFiles.clear();

        rebuildItems();
        hideLoadingProgressDialog();
        exitSelectMode();
        updateEmptyState();
        Toast.makeText(getActivity(), R.string.select_msg_delete_success_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens ForwardActivity with mode 1 and the messages as a parcelable list under "data"; the
     * messages are copied into a fresh ArrayList before being put in the bundle.
     */
    private void forwardMessages(ArrayList messages) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        ArrayList list = new ArrayList();
        list.addAll(messages);
        bundle.putParcelableArrayList("data", list);
        Intent intent = new Intent(requireActivity(), ForwardActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Takes the views out of the inflated binding; the forward and delete buttons only route to
     * forwardSelected and confirmDelete, which do their own empty-selection checks.
     */
    private void bindViews() {
        recyclerView = binding.chatFilesList;
        
        emptyView = binding.emptyLayout;
        container = binding.rootFrame;
        selectBar = binding.optionLayout;

        binding.forwardImage.setOnClickListener(this::onForwardClick);

        binding.deleteImage.setOnClickListener(this::onDeleteClick);
    }

    private void onForwardClick(View v) {
        forwardSelected();
    }

    private void onDeleteClick(View v) {
        confirmDelete();
    }

    /**
     * Loads the dialog's media and sets up the grid. The subscribe body reads the repository on
     * the io scheduler and emits true when there are files and false when the list is empty. A
     * loading dialog is shown first and hidden in the final consumer.
     */
    private void loadFiles() {
        showLoadingProgressDialog("");
        imageInfos = new ArrayList();
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // Assigns the shared files field from the background thread; nothing else touches
                // it until the main-thread consumer runs.
                files = DataRepository.getInstance().getImageAndVideoFile(dialogId);
                if (files.isEmpty()) {
                    emitter.onNext(false);
                } else {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .map((Function<Object, Object>) param -> {
                    // The map step runs on the io thread too, so items is fully built before the
                    // adapter is created on the main thread.
                    if ((boolean) param) {
                        rebuildItems();
                    }
                    return param;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) o -> {
                    // On the main thread: a non-empty result installs the sectioned LayoutManager
                    // and a new GridAdapter, an empty one switches to the empty view.
                    if ((boolean) o) {
                        recyclerView.setLayoutManager(new LayoutManager(getContext()));
                        adapter = new GridAdapter();
                        recyclerView.setAdapter(adapter);
                    } else {
                        updateEmptyState();
                    }

                    if (getActivity() != null) {
                        // The activity's choose menu item is shown only when tab 1 is current and
                        // there are files to choose from.
                        if (((ChatFileActivity) getActivity()).getCurrentTab() == 1) {
                            MenuItem item = ((ChatFileActivity) getActivity()).getChooseMenuItem();
                            if (item != null) item.setVisible((boolean) o);
                        }
                    }

                    hideLoadingProgressDialog();
                });
    }

    /**
     * Builds the viewer's page list around the tapped adapter position, fills imageInfos with up
     * to 16 entries at and before index and up to 16 after it, and returns a parallel list of
     * thumbnail views. Each visible entry gets its on-screen ImageView and an off-screen entry
     * gets null.
     */
    private ArrayList collectThumbnails(int index) {
        LayoutManager visItemsManager = (LayoutManager) recyclerView.getLayoutManager();
        int firstVisPosition = visItemsManager.findFirstVisibleItemPosition();
        int lastVisPosition = visItemsManager.findLastVisibleItemPosition();

        ArrayList thumbnails = new ArrayList();
        if (imageInfos == null) {
            imageInfos = new ArrayList(20);
        } else {
            imageInfos.clear();
        }

        int step = 0;
        // Walks backwards from the tapped row itself, prepending so the order stays top to bottom;
        // headers and videos give null and are skipped without counting, and the check runs after
        // the increment, so the loop stops once 16 entries are added.
        for (int j = index; j >= 0; j--) {
            ImageInfo imageInfo = getImageInfo(j);
            if (imageInfo != null) {
                imageInfos.add(0, imageInfo);
                step++;
                if (step > 15) break;
            }
        }

        step = 0;
        // Same walk forwards from the row after the tap, appending up to 16 more entries.
        for (int j = index + 1; j < items.size(); j++) {
            ImageInfo imageInfo = getImageInfo(j);
            if (imageInfo != null) {
                imageInfos.add(imageInfo);
                step++;
                if (step > 15) break;
            }
        }

        // For each collected entry, scans every row for the file row whose LFile has the same
        // message local id, to recover its adapter position.
        for (int ii = 0; ii < imageInfos.size(); ii++) {
            int listIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                int imageIndex = ((GridItem) items.get(i)).fileIndex;
                if (imageIndex >= 0 && ((ImageInfo) imageInfos.get(ii)).getLocalMsgId() == ((LFile) files.get(imageIndex)).msgLocalId) {
                    listIndex = i;
                    break;
                }
            }

            Rect bounds = new Rect();
            // A position is only resolved to a view if it lies between the first and last visible
            // positions of the LayoutManager; otherwise null keeps the list parallel to
            // imageInfos.
            if (-1 == listIndex) {
                thumbnails.add(null);
            } else if (listIndex >= firstVisPosition && listIndex <= lastVisPosition) {
                View smallImageView = visItemsManager.findViewByPosition(listIndex);
                if (smallImageView != null) {
                    ImageView thumbnail = smallImageView.findViewById(R.id.iv_item_chatfile_imgvideo_image);
                    thumbnails.add(thumbnail);
                }
            } else {
                thumbnails.add(null);
            }
        }

        return thumbnails;
    }

    /**
     * Row count including headers, and 0 before the first load has built items.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only ever switches to the empty view when there are no rows; it does not switch the list
     * back on.
     */
    private void updateEmptyState() {
        if (items == null || items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds items from files, inserting a header row whenever the year-month label changes
     * between neighbouring files. It reuses the same list object so the adapter keeps reading it.
     */
    private void rebuildItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }

        int size = files.size();
        int startIndex = 0;
        int mainListIndex = 0;

        String lastDesc = "";
        for (int i = 0; i < size; i++) {
            LFile file = (LFile) files.get(i);
            String desc = LocaleTimeFormatter.formatYearMonth(file.createTime);
            // A header row starts a new section whenever the date label changes
            if (!TextUtils.equals(lastDesc, desc)) {
                // mainListIndex becomes the adapter position of the new header, since each earlier
                // header shifts rows by one: files 0 to 2 in one month and file 3 in the next give
                // a header at 0 (startIndex then 1), files at 1 to 3, and the next header at 1 + 3
                // = 4.
                mainListIndex = startIndex++ + i;
                lastDesc = desc;
                items.add(new GridItem(mainListIndex, true, lastDesc, -1));
            }

            // Every file row carries its header's position as spanIndex and its own index into
            // files.
            items.add(new GridItem(mainListIndex, false, file, i));
        }
    }

    @Override
    public void initData() {
        loadFiles();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        setHideHeaderView(false);
        // The binding has to be inflated before bindViews, which reads its child views.
        binding = ChatFileImgVideoBinding.inflate(inflater, container, false);

        bindViews();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, or without the key, dialogId stays 0 and loadFiles queries dialog
            // 0.
            dialogId = arguments.getLong("dialogId", 0 );
        }

        // Guarded because initView can run again for the same fragment instance; the registration
        // lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the whole host activity and returns true so nothing else handles the press.
        getActivity().finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the binding reference once the view is torn down.
        binding = null;
    }

    /**
     * Asks for confirmation before deleting; with nothing checked it shows a hint and returns.
     * Only the confirm button leads to deleteSelected.
     */
    public void confirmDelete() {
        if (selectedFiles.isEmpty()) {
            ((BaseActivity) getActivity()).showMessage(getString(R.string.SelectChatFileFirst));
            return;
        }

        showDialog("",
                LocaleTimeFormatter.getStringOrError("DeleteChatFileConfirm", R.string.DeleteChatFileConfirm),
                LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
                LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel),
                null,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        dismissDialog();
                        deleteSelected();
                    }
                }
        );
    }

    /**
     * Forwards the checked files' messages, leaving out category 4 files. With nothing checked it
     * shows a hint, and if the repository returns no messages it does nothing. When a video was
     * among them a dialog explains this first, and forwarding only happens from its confirm
     * button.
     */
    public void forwardSelected() {
        if (selectedFiles.isEmpty()) {
            ((BaseActivity) getActivity()).showMessage(getString(R.string.SelectChatFileFirst));
            return;
        }

        ArrayList ids = new ArrayList();
        ids.addAll(selectedFiles.keySet());
        List messages = DataRepository.getInstance().getMessageListByLocalId(ids);
        if (messages == null || messages.isEmpty()) {
            return;
        }

        ArrayList filteredMessages = new ArrayList();
        boolean hasVideo = false;
        for (Iterator i = messages.iterator(); i.hasNext();) {
            LMessage m = (LMessage) i.next();
            // Looks the message's file up in the selection by local id, so the category check uses
            // the LFile chosen in the grid.
            LFile f = (LFile) selectedFiles.get(m.localId);
            if (f.category == 4) {
                hasVideo = true;
            } else {
                filteredMessages.add(m);
            }
        }

        if (hasVideo) {
            showDialog("",
                    LocaleTimeFormatter.getStringOrError("VideoCanNotBatchForward", R.string.VideoCanNotBatchForward),
                    LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
                    LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel),
                    null,
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            dismissDialog();
                            // When every checked file was a video there is nothing left to
                            // forward, so confirming just leaves select mode.
                            if (filteredMessages.isEmpty()) {
                                exitSelectMode();
                            } else {
                                forwardMessages(filteredMessages);
                            }
                        }
                    }
            );
        } else {
            forwardMessages(filteredMessages);
        }
    }

    /**
     * Switches between browsing and checking and always clears the selection, so a fresh select
     * mode starts empty. It calls notifyDataSetChanged on the adapter, so it expects loadFiles to
     * have created one.
     */
    public void setSelectMode(boolean selectMode) {
        if (selectBar != null) {
            if (selectMode) {
                selectBar.setVisibility(View.VISIBLE);
            } else {
                selectBar.setVisibility(View.GONE);
            }
        }
        this.selectMode = selectMode;
        this.selectedFiles.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reacts on the main thread to events for this dialog only. Action type 1 carries a removed
     * LMessage: the first file with its local id is dropped from files and from the selection, and
     * the grid is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleEvent(CommonEvent ace) {
        if (dialogId != ace.getDialogId()) return;
        int type = ace.getActionType();
        if (1 == type) {
            LMessage message = (LMessage) ace.getObj();
            // size is taken once, but the loop breaks right after the removal, so the shifted list
            // is never indexed again.
            int size = files.size();
            for (int i = 0; i < size; i++) {
                long localId =  ((LFile)files.get(i)).msgLocalId;
                if (localId == message.localId) {
                    selectedFiles.remove(localId);
                    files.remove(i);
                    rebuildItems();
                    updateEmptyState();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * One grid row: either a header whose payload is its year-month label and whose fileIndex is
     * -1, or a file row whose payload is its LFile and whose fileIndex points into files.
     */
    private class GridItem {

        /**
         * Adapter position of the header that starts this row's section; GridSLM uses it as the
         * section's first position.
         */
        public int spanIndex;
        public boolean isHeader;
        public int fileIndex;
        public Object payload;
        /**
         * -1 until the thumbnail bitmap has been measured, then 1 for a big image and 0 otherwise;
         * getImageInfo reads it.
         */
        public int imageType = -1;

        public GridItem(int spanIndex, boolean isHeader, Object payload, int fileIndex) {
            this.spanIndex = spanIndex;
            this.isHeader = isHeader;
            this.payload = payload;
            this.fileIndex = fileIndex;
        }
    }

    /**
     * Serves items to the sectioned grid: view type 0 is a header and view type 1 is a square
     * media cell, and both use ItemHolder with only the matching fields filled.
     */
    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows map to view type 0 and file rows to 1; onCreateViewHolder and
            // onBindViewHolder branch on these values.
            return ((GridItem) items.get(position)).isHeader ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_view, parent, false);

                ItemHolder holder = new ItemHolder(headerView);
                holder.titleText = holder.itemView.findViewById(R.id.tv_item_header_view);

                return holder;
            } else {
                View photoView = LayoutInflater.from(getContext()).inflate(R.layout.item_chatfile_imgvideo, parent, false);
                ItemHolder holder = new ItemHolder(photoView);

                // Cells are square at a third of the screen width, e.g. 360 by 360 on a
                // 1080-pixel-wide screen, which matches the three columns set in onBindViewHolder.
                int itemWidth = CommonUtil.getScreenWidth(getContext()) / 3;
                photoView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));

                holder.thumbnail = holder.itemView.findViewById(R.id.iv_item_chatfile_imgvideo_image);
                holder.typeIcon = holder.itemView.findViewById(R.id.iv_item_chatfile_imgvideo_icon);
                holder.checkBox = holder.itemView.findViewById(R.id.cb_item_chatfile_imgvideo_check);

                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            // Each row must carry GridSLM layout params naming its section's first position, or
            // the superslim LayoutManager cannot group it under its header.
            GridSLM.LayoutParams layoutParams = GridSLM.LayoutParams.from(view.getLayoutParams());
            layoutParams.setSlm(GridSLM.ID);
            layoutParams.setNumColumns(3);
            layoutParams.setFirstPosition(((GridItem) items.get(position)).spanIndex);
            view.setLayoutParams(layoutParams);

            ItemHolder itemHolder = (ItemHolder) holder;
            if (getItemViewType(position) == 0) {
                itemHolder.titleText.setText((String) ((GridItem) items.get(position)).payload);
            } else {
                LFile file = (LFile) ((GridItem) items.get(position)).payload;

                final String imagePath;
                final String requestUrl;
                // Both branches pick the thumbnail the same way: videos and images with a smallKey
                // use smallKey with type 1, and images without one fall back to originalKey with
                // type 0. Only the click handling and checkbox differ.
                if (selectMode) {
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    // The check state is taken from selectedFiles on each bind, because recycled
                    // views would otherwise keep another row's check.
                    itemHolder.checkBox.setChecked(selectedFiles.containsKey(file.msgLocalId));
                    if (file.category == 4) {
                        itemHolder.typeIcon.setVisibility(View.VISIBLE);
                        imagePath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, file.smallKey);
                        requestUrl = ACAliyunManager.getInstance().getFileUrl(false, file.smallKey);
                    } else {
                        itemHolder.typeIcon.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(file.smallKey)) {
                            imagePath = FileLoader.getInstance().getMediaFilePath(dialogId, 0, file.originalKey);
                            requestUrl = ACAliyunManager.getInstance().getFileUrl(false, file.originalKey);
                        } else {
                            imagePath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, file.smallKey);
                            requestUrl = ACAliyunManager.getInstance().getFileUrl(false, file.smallKey);
                        }
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The checkbox's current state decides the toggle; unchecking always
                            // succeeds, while checking is refused with a toast once
                            // IMAGE_MAX_NUMBER files are already chosen.
                            if (itemHolder.checkBox.isChecked()) {
                                itemHolder.checkBox.setChecked(false);
                                selectedFiles.remove(file.msgLocalId);
                            } else {
                                if (selectedFiles.size() >= IMAGE_MAX_NUMBER) {
                                    Toast.makeText(getActivity(), String.format(LocaleTimeFormatter.getStringOrError("YouCanOnlyChooseMaxPhoto", R.string.YouCanOnlyChooseMaxPhoto),
                                            IMAGE_MAX_NUMBER), Toast.LENGTH_SHORT).show();
                                } else {
                                    itemHolder.checkBox.setChecked(true);
                                    selectedFiles.put(file.msgLocalId, file);
                                }
                            }
                        }
                    });
                } else {
                    if (file.category == 4) {
                        itemHolder.typeIcon.setVisibility(View.VISIBLE);
                        imagePath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, file.smallKey);
                        requestUrl = ACAliyunManager.getInstance().getFileUrl(false, file.smallKey);
                    } else {
                        itemHolder.typeIcon.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(file.smallKey)) {
                            imagePath = FileLoader.getInstance().getMediaFilePath(dialogId, 0, file.originalKey);
                            requestUrl = ACAliyunManager.getInstance().getFileUrl(false, file.originalKey);
                        } else {
                            imagePath = FileLoader.getInstance().getMediaFilePath(dialogId, 1, file.smallKey);
                            requestUrl = ACAliyunManager.getInstance().getFileUrl(false, file.smallKey);
                        }
                    }

                    itemHolder.checkBox.setVisibility(View.GONE);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Category 4 opens the video player with the originalKey path resolved
                            // as type 3 and the encryption key.
                            if ( file.category == 4) {
                                String videoPath = FileLoader.getInstance().getMediaFilePath(file.dialogId, 3, file.originalKey);
                                Intent intent = new Intent(requireActivity(), PlayVideoActivity.class);
                                intent.putExtra("videoObjectKey", file.originalKey);
                                intent.putExtra("videoPath", videoPath);
                                intent.putExtra("videoEncryptKey", file.encryptKey);
                                intent.putExtra("localId", file.msgLocalId);
                                intent.putExtra("dialogId", file.dialogId);
                                startActivity(intent);
                            } else if (ACBitmapUtils.getImageFileType(imagePath, file.encryptKey).equals("gif")) {
                                Intent intent = new Intent(getActivity(), ImageGifActivity.class);
                                intent.putExtra("path", imagePath);
                                intent.putExtra("encryptKey", file.encryptKey);
                                intent.putExtra("localId", file.msgLocalId);
                                intent.putExtra("dialogId", file.dialogId);
                                intent.putExtra("burnAfterReadingFlag", file.burnAfterReadingFlag);
                                startActivity(intent);
                            } else {
                                // Still images go to the drag viewer with the neighbouring window
                                // built from this row's position.
                                ArrayList thumbnails = collectThumbnails(position);

                                int index = 0;
                                // Finds the tapped file's page in the window; the last match wins
                                // and 0 is used if none matches.
                                for (int i = 0; i < imageInfos.size(); i++) {
                                    if (file.msgLocalId == ((ImageInfo) imageInfos.get(i)).getLocalMsgId()) {
                                        index = i;
                                    }
                                }

                                DragViewActivity.start(getActivity(), index, new ImagePageSource(thumbnails, imageInfos));
                            }
                        }
                    });
                }

                GridItem gridItem = (GridItem) items.get(position);
                // The same CryptoImage is used for display and, on the first bind, for measuring
                // the full bitmap.
                CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imagePath, file.encryptKey,
                        requestUrl, false);
                ACImageLoader.getInstance().displayImageAsBitmap(
                        cryptoImage, itemHolder.thumbnail, R.drawable.icon_default, new ACImageLoader.DisplayListener() {
                            @Override
                            public void onLoadCompleted(String imageUri, ImageView view, @Nullable Bitmap loadedBitmap) {
                            }

                            @Override
                            public void onLoadFailed(String imageUri, ImageView view) {
                            }
                        }
                );

                // Measures each row only once: later binds skip the io load once imageType has
                // been set.
                if (gridItem.imageType == -1) {
                    Observable.just(cryptoImage)
                            .map(new Function<CryptoImage, Bitmap>() {
                                @Override
                                public Bitmap apply(CryptoImage param) throws Exception {
                                    Bitmap result = ACImageLoader.getInstance().loadImageSync(getContext(), cryptoImage);
                                    return result;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    // With integer division, 3200 by 900 is big by width, 1200 by
                                    // 250 is big because 1200 / 250 = 4, and 1200 by 400 gives 3
                                    // and counts as normal.
                                    if (gridItem != null) {
                                        // Very large images or extreme aspect ratios count as big images
                                        gridItem.imageType = (bitmap.getWidth() >= 3000 || bitmap.getHeight() >= 3000)
                                                || (bitmap.getWidth() / bitmap.getHeight()) >= 4
                                                || (bitmap.getHeight() / bitmap.getWidth()) >= 4 ? 1 : 0;
                                    }
                                }
                            }, throwable -> {
                            });
                }
            }
        }

        /**
         * Holds either the header title view or the cell's thumbnail, type icon and checkbox,
         * depending on the view type it was created for.
         */
        private class ItemHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            ImageView typeIcon;
            CheckBox checkBox;
            TextView titleText;

            public ItemHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
