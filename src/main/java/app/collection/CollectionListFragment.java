/*
 * Shows the user's saved collection items in a RecyclerView. It starts with 20 items from
 * DataRepository and appends pages of 20 from CollectionUtils when the user scrolls down to the
 * end and the list settles. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. A CollectionResult event switches the adapter's selection mode and shows or hides a
 * lazily inflated action bar, and an ErrorInfo event with code 1 removes the matching item.
 * updateEmptyState keeps the list, the empty view and the search item in step with whether any
 * items are loaded.
 */
package app.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import app.chat3.CollectionResult;
import app.chat3.Config;
import app.collection2.CollectionUtils;
import app.data.DataRepository;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.ui.CollectionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.collection.CollectionSearchActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.ui.widget.SpaceItemDecoration;

import error.ErrorInfo;

import ui.CollectionBinding;

public class CollectionListFragment extends BaseFragment implements View.OnClickListener {
    MenuItem searchItem;
    private CollectionBinding binding;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private CollectionAdapter adapter;
    /**
     * Backing list handed to the adapter; every insert or removal here is followed by the matching
     * adapter notify call.
     */
    private ArrayList collections;
    private ViewStub moreBarStub;
    private ViewGroup moreBar;
    private LinearLayoutManager layoutManager;
    private ImageView resendButton;
    private ImageView deleteButton;
    /**
     * Stops page requests from overlapping; it is set before a request starts and cleared in
     * doFinally on the main thread.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        setupHeaderView(getString(R.string.collection));
        setupAdapter();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CollectionBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        bindViews();
        return rootView;
    }

    private void bindViews() {
        recyclerView = binding.list;
        emptyView = binding.emptyContainer;
        moreBarStub = binding.moreStub;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void setupAdapter() {
        collections = new ArrayList();
        layoutManager = new LinearLayoutManager(getContext());
        // The list is filled before the adapter is built, and updateEmptyState runs last;
        // searchItem may still be null at that point, so the menu is updated again in
        // onCreateOptionsMenu.
        collections.addAll(DataRepository.getInstance().loadRecentDialogs(20));
        adapter = new CollectionAdapter((BaseActivity)getActivity(), collections);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(16, 12, 16, 0));
        recyclerView.addOnScrollListener(new LoadMoreListener());
        updateEmptyState();
    }

    private void loadMoreCollections() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // The page cursor is the id of the last loaded item, so this needs a non-empty list; the
        // subscription is disposed when the fragment reaches DESTROY.
        CollectionUtils.loadMessages(((Collection) collections.get(collections.size() -1)).getId(), 20).compose(bindUntilEvent(FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
            @Override
            public void run() {
                loadingMore = false;
            }
        })
        .subscribe(new Consumer<List<Collection>>() {
            @Override
            public void accept(List<Collection> collections) {
                if (collections.size() > 0) {
                    // The callback parameter shadows the field, hence the qualified name; with 20
                    // items and a page of 20, positions 20 to 39 are reported as inserted.
                    int pos = CollectionListFragment.this.collections.size();
                    CollectionListFragment.this.collections.addAll(collections);
                    adapter.notifyItemRangeInserted(pos, collections.size());
                }
            }
        });
    }

    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        /**
         * Records whether the latest scroll delta was downward; reaching the end by scrolling up
         * does not trigger loading.
         */
        private boolean scrolledDown;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView's idle state; loading starts when the last visible position
            // reaches the last index, e.g. position 19 of 20 items.
            if (newState == 0) {
                if (scrolledDown) {
                    if (layoutManager.findLastVisibleItemPosition() >= collections.size() -1) {
                        loadMoreCollections();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.header_right_btn, menu);
        searchItem = menu.findItem(R.id.toolbar_right_icon);
        searchItem.setIcon(R.drawable.icon_find_white);
        searchItem.setTitle(R.string.Search);
        // Called again here because the menu item did not exist when setupAdapter first applied
        // the empty state.
        updateEmptyState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        } else if (i == R.id.toolbar_right_icon) {
            startActivity(new Intent(getActivity(), CollectionSearchActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgMoreAction(CollectionResult msg) {
        Config.value = 0;
        // The adapter takes the event's selection state; events that arrive before setupAdapter
        // are ignored entirely.
        if (adapter != null) {
            adapter.setSelection(msg);
            adapter.notifyDataSetChanged();
        } else {
            return;
        }

        // The bar stub is inflated only on the first successful result; a false result before that
        // does nothing, and later results only toggle its visibility.
        if (msg.success || moreBar != null) {
            if (null == moreBar) {
                moreBarStub.inflate();
                moreBar = (ViewGroup)rootView.findViewById(R.id.more_bar_container);
                resendButton = (ImageView)rootView.findViewById(R.id.image_more_resend);
                deleteButton = (ImageView)rootView.findViewById(R.id.image_more_delete);
                resendButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            }
            if (msg.success) {
                moreBar.setVisibility(View.VISIBLE);
            } else {
                moreBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // In selection mode, back leaves that mode by applying a false result directly and
        // consumes the press.
        if (adapter != null && adapter.isSelecting()) {
            msgMoreAction(new CollectionResult(false));
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ErrorInfo errorInfo) {
        // Only code 1 carrying a Collection is handled, and only once the list exists.
        if (errorInfo.getCode() != 1 || !(errorInfo.getData() instanceof Collection) || null == collections) {
            return;
        }
        Collection collection = (Collection)errorInfo.getData();
        // indexOf matches by equals; an item not in the list is ignored, otherwise it is removed
        // and the empty state is checked again.
        int pos = collections.indexOf(collection);
        if (-1 != pos) {
            collections.remove(pos);
            adapter.notifyItemRemoved(pos);
            updateEmptyState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateEmptyState() {
        // An empty list shows the empty view and hides the search item; a non-empty one does the
        // reverse.
        if (collections == null || collections.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (searchItem != null) {
                searchItem.setVisible(false);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (searchItem != null) {
                searchItem.setVisible(true);
            }
        }
    }


}
