/*
 * Search screen that runs a contact/chat search and a group search side by side on every edit of
 * the input box. It shows the results in two section fragments plus a shared loading/empty area.
 * Each text change cancels the previous search, collapses both sections and, for non-empty input,
 * zips the two result lists into a two-element list of contacts then groups, handled on the main
 * thread. onCreate must bind the views and add the fragments before setupSearch, because the text
 * watcher uses both. Rx subscriptions end on the activity's DESTROY event.
 */
package org.mp.dao.common.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.user2.ContactSearch;

import chat.search.ContactSectionFragment;
import chat.search.GroupChatSectionFragment;
import chat.search.SearchSectionView;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;

import ui.SearchDialogBinding;

public class SearchDialogActivity extends BaseActivity {
    private SearchSectionView groupChatFragment;
    private SearchSectionView contactFragment;
    private TextView cancelButton;
    private ImageView clearButton;
    private EditText searchEditText;
    private View emptyView;

    private ProgressBar progressBar;
    private TextView emptyHintText;
    private FrameLayout groupChatContainer;
    private FrameLayout contactContainer;
    private SearchDialogBinding binding;
    /**
     * Holds the running zipped search. It is disposed on each new edit, so results from an older
     * query never reach the views.
     */
    private Disposable searchDisposable;

    private void bindViews() {
        searchEditText = binding.searchInput;
        clearButton = binding.clearSearchButton;
        cancelButton = binding.cancelText;
        contactContainer = binding.contactContainer;
        groupChatContainer = binding.groupChatContainer;
        emptyView = binding.searchingNoneContainer;
        progressBar = binding.loadingProgress;
        emptyHintText = binding.noResultText;

        // Both buttons go through onViewClicked, which acts only when the clicked view's id is
        // tv_search_cancel or img_search_del.
        cancelButton.setOnClickListener(this::onCancelClicked);
        binding.clearSearchButton.setOnClickListener(this::onClearClicked);
    }

    private void onCancelClicked(View view) {
        onViewClicked(view);
    }

    private void onClearClicked(View view) {
        onViewClicked(view);
    }

    private void setupFragments() {
        contactFragment = new ContactSectionFragment();
        // The fragments are cast to BaseFragment for addFragment, so each section class must
        // extend it. Each is tagged with its simple class name.
        addFragment(R.id.layout_search_dialog_contact_container, (BaseFragment) contactFragment, ContactSectionFragment.class.getSimpleName());

        groupChatFragment = new GroupChatSectionFragment();
        addFragment(R.id.layout_search_dialog_groupchat_container, (BaseFragment) groupChatFragment, GroupChatSectionFragment.class.getSimpleName());
    }

    private void setupSearch() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the input holds text.
                String key = editable.toString();
                if (TextUtils.isEmpty(key)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Every edit first resets the screen: it hides the loading/empty area, collapses
                // both sections and cancels the old search. Clearing the input therefore leaves a
                // blank screen with no search running.
                setLoadingState(false, false);
                contactFragment.collapse();
                groupChatFragment.collapse();
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }

                if (TextUtils.isEmpty(key)) {
                    return;
                }

                // This shows the spinner without the no-result hint while the new search runs.
                setLoadingState(true, false);

                // zip emits only once both searches have emitted, pairing their first results. If
                // either search fails, the error consumer runs instead. The combined list holds
                // contacts at index 0 and groups at index 1.
                searchDisposable = Observable.zip(ContactSearch.searchChatsAndContacts(key, true),
                        ContactSearch.searchGroups(key, true),
                        new BiFunction<ArrayList, ArrayList, List>() {
                            @Override
                            public List apply(ArrayList contactResults, ArrayList groupResults) throws Exception {
                                List results = new ArrayList();
                                results.add(contactResults);
                                results.add(groupResults);
                                return results;
                            }
                        })
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List>() {
                            @Override
                            public void accept(List searchResults) throws Exception {
                                if (searchResults == null || searchResults.isEmpty()) {
                                    return;
                                }

                                // 群组数据处理
                                ArrayList groupSearchVals = (ArrayList) searchResults.get(1);

                                // 联系人数据处理
                                ArrayList conversationSearchVals = (ArrayList) searchResults.get(0);
                                // When both lists are empty, the no-result hint is shown and both
                                // sections stay collapsed from the reset.
                                if (conversationSearchVals.isEmpty() && groupSearchVals.isEmpty()) {
                                    setLoadingState(false, true);
                                    return;
                                }

                                setLoadingState(false, false);

                                // refresh result views
                                contactFragment.showResults(conversationSearchVals);
                                // Sections are filled only when at least one list has entries. A
                                // section whose own list is empty still receives it.
                                groupChatFragment.showResults(groupSearchVals);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure only the loading area is hidden; no hint is shown and
                                // the sections stay collapsed.
                                setLoadingState(false, false);
                            }
                        });
            }
        });

        // 延迟自动获取输入焦点
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showKeyboard(searchEditText);
                    }
                });
    }

    /**
     * Worked states: (true,false) shows the container with the spinner; (false,true) shows the
     * container with the hint; (false,false) hides all three. The container is visible whenever
     * either flag is set.
     */
    private void setLoadingState(boolean showLoading, boolean showWarning) {
        if (showLoading || showWarning) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (showLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (showWarning) {
            emptyHintText.setVisibility(View.VISIBLE);
        } else {
            emptyHintText.setVisibility(View.GONE);
        }
    }

    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.img_search_del:
                if (searchEditText != null) {
                    // Emptying the text fires afterTextChanged with an empty key, which resets the
                    // views and cancels any running search.
                    searchEditText.setText("");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();
        setupFragments();
        setupSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked, non-canceled BACK key-up finishes the screen; every other key-up goes to
        // the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !event.isTracking() || event.isCanceled()) {
            return super.onKeyUp(keyCode, event);
        }

        finish();
        return true;
    }
}
