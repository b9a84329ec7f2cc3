/*
 * Shows a dialog's file messages as a list grouped under year-month headers, with forward and
 * delete actions. initData starts loadMessages, which fetches the messages on an io thread. Back
 * on the main thread it flattens them through rebuildItems into items and attaches
 * ChatFileAdapter, or shows the empty view. The messages list and the flattened items are shared
 * state: every deletion, whether from the long-press menu or from an EventBus CommonEvent, edits
 * messages and then calls rebuildItems so that items stays in step. The adapter lays rows out with
 * the superslim LayoutManager, using each entry's header position as its section start.
 */
package app.chat.file;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseFragment;
import org.mp.business.event.CommonEvent;
import org.mp.dao.common.FileInfoActivity;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.dialogs.view.ChatFileActivity;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;

import app.chat.text.BackgroundResources;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.data.DialogCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.ChatFileFileFragmentBinding;

public class ChatFileFragment extends BaseFragment {

    private View emptyView;
    private RecyclerView messageList;
    private long dialogId;
    /**
     * Raw list of LMessage objects for this dialog; items is built from it and must be rebuilt
     * after any change to it.
     */
    private List messages;
    private ChatFileFileFragmentBinding binding;
    private ChatFileAdapter adapter;
    /**
     * Flattened adapter rows: one header MessageEntry per month group, followed by one entry per
     * message in that group.
     */
    private ArrayList items;
    /**
     * Held so the load can be disposed in onDestroy.
     */
    private Disposable loadDisposable;

    /**
     * One adapter row. position is the adapter position of the header that opens this row's
     * section, which for a header is its own position. index is the row's place in messages, or -1
     * for headers. content is the month text for headers and the LMessage otherwise.
     */
    private class MessageEntry {
        public int position;
        public int index;
        public boolean isHeader;
        public Object content;
        public MessageEntry(int position, boolean isHeader, Object content , int index) {
            this.position = position;
            this.isHeader = isHeader;
            this.content = content;
            this.index = index;
        }
    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        // The progress dialog is hidden in the final subscriber whether or not any messages were
        // found.
        showLoadingProgressDialog("");
        messages = new ArrayList();
        loadDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Replaces the empty list set above; it runs on the io scheduler because of
                // subscribeOn.
                messages = DataRepository.getInstance().getAllFileMessage(dialogId);
                // Emits only whether any file message exists; the list itself reaches the main
                // thread through the messages field.
                if (messages.isEmpty()) emitter.onNext(false);
                else emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Runs on the main thread before any adapter exists, so rebuildItems
                            // skips notifyDataSetChanged here.
                            rebuildItems();
                        }
                        return aBoolean;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The layout manager and adapter are created once, and only when
                            // messages exist, so a dialog with no file messages never gets an
                            // adapter.
                            messageList.setLayoutManager(new LayoutManager(getContext()));
                            adapter = new ChatFileAdapter();
                            messageList.setAdapter(adapter);
                        } else {
                            showEmptyState();
                        }
                        // When the host activity's current tab is 2, its choose menu item is
                        // hidden; the cast assumes the fragment is hosted by ChatFileActivity.
                        if (getActivity() != null) {
                            if (((ChatFileActivity)getActivity()).getCurrentTab() == 2) {
                                MenuItem item = ((ChatFileActivity)getActivity()).getChooseMenuItem();
                                if (item != null) item.setVisible(false);
                            }
                        }
                        hideLoadingProgressDialog();
                    }
                });
    }

    /**
     * 如果无消息,显示空视图,隐藏message视图
     */
    private void showEmptyState() {
        // Acts only when messages is empty; otherwise visibility is left unchanged.
        if (messages.isEmpty()) {
            messageList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 状态变化,重新构建消息列表
     */
    private void rebuildItems() {
        // Reuses the same list object because the adapter reads items directly.
        if (items != null) items.clear();
        else items = new ArrayList();

        String lastTime = "";
        String time;
        int count = messages.size();
        int viewTypeIndex = 0;
        int headerIndex = 0;
        // Grouping follows consecutive runs: a header is added whenever a message's formatted
        // year-month differs from the previous message's, so a month appearing in two separate
        // runs gets two headers.
        for (int i = 0; i < count; i++) {
            LMessage msg = (LMessage)messages.get(i);
            time = LocaleTimeFormatter.formatYearMonth(msg.msgSendTime);
            if (!TextUtils.equals(lastTime, time)) {
                lastTime = time;
                // headerIndex is the header's adapter position: i messages and viewTypeIndex
                // headers precede it. Example: two March messages, then one April message, give
                // rows H(0), m0, m1, H(3), m2, because at i=2 one header already exists and 2+1=3.
                headerIndex = i + viewTypeIndex;
                items.add(new MessageEntry(headerIndex, true, time, -1));
                viewTypeIndex += 1;
            }
            items.add(new MessageEntry(headerIndex, false, msg, i));

        }
        // Skipped during the first load, before the adapter exists; afterwards every rebuild
        // refreshes the whole list.
        if (adapter != null) {
            if (items.isEmpty()) {
                showEmptyState();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void bindViews() {
        messageList =  binding.chatFilesList;
        emptyView = binding.emptyView;
    }

    /**
     * Delivered on the main thread, so messages is changed here on the same thread as the menu
     * deletions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleEvent(CommonEvent event) {
        // 收发的消息所属会话非本会话，丢弃
        if(dialogId != event.getDialogId())
            return;
        // Only action type 1 is handled; any other type is ignored.
        if (1 == event.getActionType()) {
            // 删除消息
            LMessage message = (LMessage) event.getObj();
            // Removal is by equality, so nothing changes unless the event's LMessage equals a
            // stored message.
            if (messages.contains(message)) {
                messages.remove(message);
                rebuildItems();
            }
        }
    }

    @Override
    public void initData() {
        loadMessages();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(false);
        binding = ChatFileFileFragmentBinding.inflate(inflater, container, false);
        bindViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without this argument, dialogId stays 0 and the load queries dialog 0.
            dialogId = bundle.getLong("dialogId", 0);
        }
        // Guarded so that a recreated view does not register twice; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Back finishes the host activity instead of popping the fragment.
        getActivity().finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // 解除注册事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    private class ChatFileAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a month header and 1 is a file row; onCreateViewHolder and
            // onBindViewHolder branch on these values.
            if (((MessageEntry)items.get(position)).isHeader) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // Every row, header or file, is placed in a LinearSLM section whose first position is
            // its header's position, which is how superslim finds section boundaries.
            LayoutManager.LayoutParams params = LayoutManager.LayoutParams.from(itemView.getLayoutParams());
            params.setSlm(LinearSLM.ID);
            params.setFirstPosition(((MessageEntry)items.get(position)).position);
            itemView.setLayoutParams(params);

            FileViewHolder viewHolder = ((FileViewHolder) holder);

            if (getItemViewType(position) == 0) {
                viewHolder.headerText.setText((String) ((MessageEntry) items.get(position)).content);
            } else {
                final LMessage message = (LMessage) ((MessageEntry) items.get(position)).content;
                // Title, extension and size come from deserializing the message's media
                // constructor and attribute; the cast assumes a file object.
                final ACMediaObject.File file = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                viewHolder.icon.setImageResource(BackgroundResources.getFileIconResource(file.extension));
                viewHolder.title.setText(file.title);
                viewHolder.fileSize.setText(FileLoader.getInstance().formatFileSize(file.size));
                // The divider shows only when the next row is another file in the same section; it
                // is hidden before a header and on the last row.
                if ((position + 1 < getItemCount())) {
                    if (!((MessageEntry)items.get(position + 1)).isHeader) {
                        viewHolder.separator.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.separator.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.separator.setVisibility(View.GONE);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens the file details screen with the message's dialog id and the
                        // deserialized file object.
                        Intent intent = new Intent(requireActivity(), FileInfoActivity.class);
                        intent.putExtra("dialogId", message.dialogId);
                        intent.putExtra("result", file);
                        getActivity().startActivity(intent);
                    }
                });

                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Uses the position captured when the row was bound.
                        showItemMenu(position);
                        return true;
                    }
                });
            }

        }

        private void showItemMenu(final int position) {
            ArrayList<String> strings = new ArrayList<>();
            // Menu order is Forward, then Delete; the choice is matched by title text, not by pos.
            strings.add(LocaleTimeFormatter.getStringOrError("Forward",R.string.Forward));
            strings.add(LocaleTimeFormatter.getStringOrError("Delete",R.string.Delete));

            MPAlertDialog mpAlertDialog = new MPAlertDialog(getActivity(), strings);
            mpAlertDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                @Override
                public void onItemClick(int pos, String title) {
                    // 显示不同的行为
                    final LMessage message = (LMessage) ((MessageEntry) items.get(position)).content;
                    // The long-press menu is opened only from file rows, so content here is an
                    // LMessage.
                    if (message == null) return;
                    if (title.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
                        Bundle bundle = new Bundle();
                        // Forwards in mode 1 with a one-element list; this local messages shadows
                        // the field, which the Delete branch below uses.
                        bundle.putInt("mode", 1);
                        ArrayList<LMessage> messages = new ArrayList<>();
                        messages.add(message);
                        bundle.putParcelableArrayList("data", messages);
                        Intent intent = new Intent(requireActivity(), ForwardActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (title.equals(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete))){
                        // The message is deleted from the cache first, then removed from messages
                        // by its stored index rather than by equality, after which items is
                        // rebuilt and the empty view checked.
                        DialogCache.getInstance().deleteMessage(message);
                        int index = ((MessageEntry)items.get(position)).index;
                        messages.remove(index);
                        rebuildItems();
                        showEmptyState();
                    }
                }
            });
            if (!strings.isEmpty()) mpAlertDialog.show();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_header_view, parent, false);
                FileViewHolder holder = new FileViewHolder(view);
                // Header holders set only headerText; the file fields stay null.
                holder.headerText = (TextView) holder.itemView.findViewById(R.id.tv_item_header_view);
                return holder;
            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chatfile_file, parent, false);
                FileViewHolder holder = new FileViewHolder(view);
                // -1 is MATCH_PARENT width; file rows get a fixed 65dp height.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, CommonUtil.dip2px(getContext(), 65.0F)));
                holder.icon = (ImageView) holder.itemView.findViewById(R.id.iv_item_chatfile_file_icon);
                holder.title =(TextView) holder.itemView.findViewById(R.id.tv_item_chatfile_file_title);
                holder.fileSize = (TextView) holder.itemView.findViewById(R.id.tv_item_chatfile_file_filesize);
                holder.separator = holder.itemView.findViewById(R.id.seperator_item_chatfile_file);
                return holder;
            }
        }
        /**
         * One holder class serves both row types; only the fields for its own type are set.
         */
        private class FileViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            TextView fileSize;
            TextView headerText;
            View separator;

            public FileViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
