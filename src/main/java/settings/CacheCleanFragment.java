/*
 * Lists conversations that hold locally cached data and lets the user select some or all of them
 * and delete them. loadCacheSizes asynchronously gets a size per dialog id and keeps only the
 * positive ones in sizeMap. loadDialogs then narrows DialogCache's dialogs to those with a size
 * entry, and the adapter renders rows from dialogs and sizeMap. Row clicks, select-all and delete
 * all change the shared selectedItems and selectedSize, and updateSelectionUi redraws the size
 * line, the delete colour and the select-all label from them. Deleting asks ChatMessageHelper to
 * delete the remote messages of the selected ids, then removes each conversation from DialogCache
 * and from the list.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;
import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.cache.CacheSizeCalculator;
import app.chat2.ChatMessageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;

import org.mp.base.core.BaseFragment;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.ui.Cells.CacheCell;
import org.lanvizo.ui.Components.RecyclerListView;

import ui.CacheSetBinding;

public class CacheCleanFragment extends BaseFragment {
    private CacheSetBinding binding;
    private RecyclerListView listView;
    private ProgressBar progressBar;
    private TextView reclaimSizeText;
    private TextView selectAllText;
    private TextView deleteText;
    private CacheAdapter adapter;

    /**
     * Set once sizes have arrived; initData uses it to decide whether the progress bar starts
     * visible.
     */
    private boolean dataLoaded = false;
    /**
     * Maps dialog id to cache size. After a load it holds only sizes above zero, and it is the
     * filter for dialogs.
     */
    private HashMap sizeMap;
    /**
     * Backing list of the adapter. It is null until the first loadDialogs, and getItemCount
     * reports 0 meanwhile.
     */
    private ArrayList dialogs;
    /**
     * Running total of the sizes of the selected rows. Every change to selectedItems must adjust
     * it, or the reclaim line goes stale.
     */
    private long selectedSize = 0L;
    /**
     * Maps dialog id to its LDialog for every row currently checked.
     */
    private HashMap selectedItems;

    public CacheCleanFragment() {
        this.selectedItems = new HashMap();
        this.sizeMap = new HashMap();
    }

    private void setupList() {
        listView.setVerticalScrollBarEnabled(true);
        listView.setItemAnimator((RecyclerView.ItemAnimator) null);
        listView.setInstantClick(true);
        listView.setLayoutAnimation(null);
        // Predictive animations are switched off along with the item animator and layout animation
        // above, so rows redraw without animation.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getActivity()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The scrollbar sits on the left in RTL layouts.
        listView.setVerticalScrollbarPosition(LocaleTimeFormatter.isRtl ? View.SCROLLBAR_POSITION_LEFT : View.SCROLLBAR_POSITION_RIGHT);

        adapter = new CacheAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new RecyclerListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CacheCell cell = (CacheCell) view;
                // getItemId returns the row's dialogId, which is also the key used in
                // selectedItems.
                long dialogId = adapter.getItemId(position);

                // Toggles the row. Selecting a cell of size 2048 adds 2048 to selectedSize, and
                // tapping it again subtracts the same amount.
                if (selectedItems.containsKey(dialogId)) {
                    cell.setChecked(false);
                    selectedItems.remove(dialogId);
                    selectedSize -= cell.getSize();
                } else {
                    cell.setChecked(true);
                    selectedItems.put(dialogId, adapter.getDialogAt(position));
                    selectedSize += cell.getSize();
                }

                updateSelectionUi();
            }
        });
    }

    /**
     * Fragment view click handling.
     */
    private void onSelectAllClicked(View view) {
        onClick(view);
    }

    /**
     * Fragment view click handling.
     */
    private void onDeleteClicked(View view) {
        onClick(view);
    }

    private void loadDialogs() {
        // The list object is reused and refilled on each load, so the adapter keeps pointing at
        // the same list.
        if (this.dialogs == null) {
            this.dialogs = new ArrayList();
        } else {
            this.dialogs.clear();
        }

        this.dialogs.addAll(DialogCache.getInstance().getAllDialogs());

        // Drops dialogs without a positive cache size. If dialogs are A, B and C and sizeMap is
        // {A:100, C:5}, the rows are A and C.
        for (Iterator iterator = this.dialogs.iterator(); iterator.hasNext(); ) {
            LDialog dialog = (LDialog) iterator.next();
            if (!this.sizeMap.containsKey(dialog.dialogId)) {
                iterator.remove();
            }
        }
    }

    private void updateSelectionUi() {
        // The text is updated even while hidden, so it is already correct when the line becomes
        // visible.
        this.reclaimSizeText.setText(LocaleTimeFormatter.getStringOrError("ReclaimSize", R.string.ReclaimSize) + FileLoader.getInstance().formatFileSize(this.selectedSize));

        if (this.selectedItems.isEmpty()) {
            // The delete label colour and the size line follow whether anything is selected.
            // INVISIBLE, so the line keeps its space.
            this.deleteText.setTextColor(-809820);
            this.reclaimSizeText.setVisibility(View.INVISIBLE);
        } else {
            this.deleteText.setTextColor(-1421489);
            this.reclaimSizeText.setVisibility(View.VISIBLE);
        }

        // "DeselectAll" appears only when every row is checked and at least one exists. An empty
        // list shows "SelectAll".
        if (this.selectedItems.size() == this.adapter.getItemCount() && this.selectedItems.size() != 0) {
            this.selectAllText.setText(LocaleTimeFormatter.getStringOrError("DeselectAll", R.string.DeselectAll));
        } else {
            this.selectAllText.setText(LocaleTimeFormatter.getStringOrError("SelectAll", R.string.SelectAll));
        }
    }

    private void bindViews() {
        this.listView = binding.listView;
        this.progressBar = binding.progressbar;
        this.reclaimSizeText = binding.tvDes;
        this.selectAllText = binding.tvSelectAll;
        this.deleteText = binding.tvDelete;

        selectAllText.setOnClickListener(v -> onSelectAllClicked(v));
        // binding.tvDelete is the same view stored in deleteText.
        binding.tvDelete.setOnClickListener(v -> onDeleteClicked(v));
    }

    public void loadCacheSizes() {
        // For example, a map of {1:0, 2:300} becomes {2:300}, so zero-size dialogs never get a
        // row.
        CacheSizeCalculator.getInstance().calculateDialogSizes().map(new Function<HashMap, HashMap>() {
            // Keeps only the dialogs whose cache size is above zero
            public HashMap convertMap(HashMap map) {
                HashMap sizeMap = new HashMap();
                Iterator iterator = map.keySet().iterator();

                while (iterator.hasNext()) {
                    long id = (Long) iterator.next();
                    Long size = (Long) map.get(id);
                    if (size > 0L) {
                        sizeMap.put(id, size);
                    }
                }
                return sizeMap;
            }

            @Override
            public HashMap apply(HashMap map) {
                return this.convertMap(map);
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<HashMap>() {
            public void handleSizes(HashMap sizes) {
                // A null result is ignored. Otherwise the new sizes fully replace the old ones
                // before the dialog list is rebuilt from them.
                if (null != sizes) {
                    sizeMap.clear();
                    sizeMap.putAll(sizes);
                    loadDialogs();
                    dataLoaded = true;
                    if (null != progressBar) {
                        progressBar.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void accept(HashMap o) {
                handleSizes(o);
            }
        }, new Consumer<Throwable>() {
            // On failure the progress bar is hidden and the list keeps whatever it had, which is
            // empty on a first load.
            @Override
            public void accept(Throwable throwable) {
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("ChatList", R.string.ChatList));
        setHeaderViewBg(R.color.theme_background);

        // The result is delivered on the main thread via observeOn, and handleSizes relies on the
        // adapter that setupList creates in this same call.
        loadCacheSizes();
        setupList();
        updateSelectionUi();
        // On a repeat initData after data has loaded, the bar stays hidden instead of flashing
        // again.
        if (dataLoaded) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarLightMode(getActivity().getWindow(), R.color.theme_background);

        setHideHeaderView(true);

        binding = CacheSetBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        bindViews();
        return rootView;
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_delete) {
            // Does nothing when no row is selected. The remote delete gets a copy of the selected
            // ids and a null callback, and local removal follows at once.
            if (!this.selectedItems.isEmpty()) {
                ArrayList dialogIds = new ArrayList(selectedItems.keySet());
                ChatMessageHelper.deleteRemoteMessages(dialogIds, null);
                adapter.deleteSelected();
                // deleteSelected leaves selectedSize untouched, so it is reset here together with
                // the selection.
                this.selectedSize = 0L;
                this.selectedItems.clear();
                updateSelectionUi();
            }

        } else if (i == R.id.tv_select_all) {
            int count = adapter.getItemCount();

            // Selects every row unless all are already selected, in which case it clears. With 3
            // rows and 1 selected, all 3 become selected and selectedSize becomes their sum.
            if (selectedItems.size() != count) {
                selectedItems.clear();
                selectedSize = 0L;

                for (int index = 0; index < count; ++index) {
                    LDialog dialog = (LDialog) dialogs.get(index);
                    Object sizeValue = (Long) sizeMap.get(dialog.dialogId);
                    long size;
                    // A dialog without a size entry counts as 0 toward the total.
                    if (sizeValue == null) {
                        size = 0L;
                    } else {
                        size = (long) (Long) sizeValue;
                    }

                    selectedSize += size;
                    selectedItems.put(((LDialog) dialogs.get(index)).dialogId, dialogs.get(index));
                }
            } else {
                selectedItems.clear();
                selectedSize = 0L;
            }

            updateSelectionUi();
            // A full rebind is needed because onBindViewHolder sets each cell's check mark from
            // selectedItems.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class CacheAdapter extends RecyclerView.Adapter {
        public CacheAdapter() {
        }

        public LDialog getDialogAt(int index) {
            return (LDialog) dialogs.get(index);
        }

        /**
         * Iterates over a copy of the keys because selectedItems is changed inside the loop. Each
         * conversation is removed through DialogCache with argument 2 and dropped from dialogs by
         * object identity.
         */
        public void deleteSelected() {
            progressBar.setVisibility(View.VISIBLE);

            Set keySet = new HashSet();
            keySet.addAll(selectedItems.keySet());
            Iterator iterator = keySet.iterator();

            while (iterator.hasNext()) {
                long dialogId = (Long) iterator.next();
                LDialog dialog = (LDialog) selectedItems.get(dialogId);
                DialogCache.getInstance().deleteConversation(dialog.dialogId, 2);
                selectedItems.remove(dialog.dialogId);
                dialogs.remove(dialog);
            }

            keySet.clear();
            notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return dialogs == null ? 0 : dialogs.size();
        }

        @Override
        public long getItemId(int position) {
            return ((LDialog) dialogs.get(position)).dialogId;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LDialog dialog = (LDialog) CacheCleanFragment.this.dialogs.get(position);

            CacheCell cell = (CacheCell) holder.itemView;

            // Every row except the last gets a divider: with 3 rows, positions 0 and 1 have one.
            boolean divider = position < this.getItemCount() - 1;
            LDialog d = (LDialog) dialogs.get(position);
            // Sizes are looked up in sizeMap the same way as in select-all, with a missing entry
            // shown as 0.
            Object sizeValue = (Long) sizeMap.get(d.dialogId);
            long size;
            if (sizeValue == null) {
                size = 0L;
            } else {
                size = (long) (Long) sizeValue;
            }

            cell.bind(d, size, FileLoader.getInstance().formatFileSize(size), divider);

            // The check mark is set on every bind, so a recycled cell never keeps another row's
            // state.
            if (!CacheCleanFragment.this.selectedItems.containsKey(dialog.dialogId)) {
                cell.setChecked(false);
            } else {
                cell.setChecked(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = new CacheCell(parent.getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new CacheCleanFragment.CacheAdapter.CacheViewHolder(itemView);
        }

        private class CacheViewHolder extends RecyclerView.ViewHolder {
            public CacheViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
