/*
 * Shows the group-chat part of a search dialog: a titled result list that starts capped at three
 * rows, with a toggle that reveals the rest or hides it again. initView must run first; it
 * inflates the binding and caches its views through bindViews. initData then builds the
 * SearchResultAdapter and configures the list. showResults and setListener skip the adapter while
 * it is still null, but collapse and the toggle use it directly, so they rely on initData having
 * run. The expanded flag is handed straight to the adapter's setCollapsed.
 */
package chat.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import java.util.ArrayList;

import app.ui.common.DividerItemDecoration;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.ui.widget.FullyLinearLayoutManager;

import ui.SearchDialogResultBinding;

public class GroupChatSectionFragment extends BaseFragment implements SearchSectionView {
    private SearchResultAdapter adapter;
    protected SearchDialogResultBinding binding;
    protected View contentView;
    /**
     * Starts true to match the adapter's initial three-row cap; while it is true, the short list,
     * the MoreGroupContact text and the down arrow are shown.
     */
    private boolean expanded = true;
    protected View moreButton;
    protected ImageView moreIcon;
    protected TextView moreText;
    protected RecyclerView recyclerView;
    protected TextView titleText;

    private void onMoreClicked(View view) {
        toggleExpanded();
    }

    /**
     * Puts the toggle back to its starting state and hides the whole section, including the more
     * button, until showResults makes it visible again.
     */
    private void resetToCollapsed() {
        this.expanded = true;
        updateMoreState(true);
        this.contentView.setVisibility(View.GONE);
        this.adapter.setCollapsed(true);
        this.moreButton.setVisibility(View.GONE);
    }

    private void bindViews() {
        this.contentView = this.binding.container;
        this.titleText = this.binding.titleText;
        this.recyclerView = this.binding.resultList;
        this.moreButton = this.binding.moreContainer;
        this.moreText = this.binding.moreText;
        this.moreIcon = this.binding.moreIcon;
        this.moreButton.setOnClickListener(view -> GroupChatSectionFragment.this.onMoreClicked(view));
    }

    protected void toggleExpanded() {
        // For example, from the start state (true, three rows, down arrow), one click gives false:
        // the Hide text, the up arrow and every group row.
        boolean collapsed = !this.expanded;
        this.expanded = collapsed;
        updateMoreState(collapsed);
        this.adapter.setCollapsed(this.expanded);
    }

    protected void updateMoreState(boolean collapsed) {
        if (collapsed) {
            this.moreText.setText(R.string.MoreGroupContact);
            this.moreIcon.setImageResource(R.drawable.ic_search_arrow_down);
            return;
        }
        this.moreText.setText(R.string.Hide);
        this.moreIcon.setImageResource(R.drawable.ic_search_arrow_up);
    }

    @Override
    public void initData() {
        this.titleText.setText(R.string.GroupChat);
        this.moreText.setText(R.string.MoreGroupContact);
        this.adapter = new SearchResultAdapter(getActivity());
        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_divider_dp15));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(false);
        this.binding = SearchDialogResultBinding.inflate(inflater, container, false);
        bindViews();
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped once the view is gone; initView inflates a new one when the view
        // is recreated.
        this.binding = null;
    }

    @Override
    public void collapse() {
        resetToCollapsed();
    }

    @Override
    public void showResults(ArrayList results) {
        // Null or empty results change nothing, so an earlier list stays on screen until collapse
        // is called.
        if (results != null && !results.isEmpty()) {
            this.contentView.setVisibility(View.VISIBLE);
            // The more button appears only when the results exceed the adapter's three-row cap:
            // four results show it, three do not.
            if (results.size() > 3) {
                this.moreButton.setVisibility(View.VISIBLE);
            }
            if (this.adapter != null) {
                this.adapter.setItems(results);
            }
        }
    }

    @Override
    public void setListener(SectionItemListener listener) {
        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(listener);
        }
    }
}
