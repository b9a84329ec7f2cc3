/*
 * Searches saved collection records as the user types and shows the matches in a list. Text
 * changes from the input are debounced, the keyword is stored on the main thread, the repository
 * query runs on an IO thread, and the matches replace the contents of the shared results list that
 * the adapter draws. The selected filter button sets searchType, which decides whether the query
 * uses the typed keyword or a type value. Choosing a filter clears the input, which emits a text
 * change and so runs the query again. An EventBus subscription lets other screens close this one
 * or remove a record from the list.
 */
package org.mp.dao.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.ui.widget.SpaceItemDecoration;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.StatusBarUtils;

import app.ui.CollectionAdapter;
import app.data.DataRepository;
import error.ErrorInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.trello.rxlifecycle3.android.ActivityEvent;
import app.chat.text.ChatTextUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import ui.CollectionSearchBinding;

public class CollectionSearchActivity extends BaseActivity {

  private CollectionSearchBinding binding;

  // 100 searches by keyword, other values filter by media type
  private int searchType = 100;

  /**
   * Written on the main thread from each debounced text change, and an empty input stores an empty
   * string. updateEmptyView reads it to pick which empty message to show.
   */
  private String keyword;

  /**
   * Shared with the adapter by reference and assigned only in initRecyclerView, so it is cleared
   * and refilled in place for notifyDataSetChanged to see the new rows.
   */
  private ArrayList<Collection> results;
  private CollectionAdapter adapter;

  private void closeSelf() {
    finish();
  }

  private void initSearchObservable() {
    // RxTextView.textChanges also emits the current text on subscription, so one query runs at
    // start. The debounce waits 300 ms after the last change, so typing "abc" quickly gives one
    // query for "abc" instead of three.
    RxTextView
        .textChanges(binding.etSearchInput)
        .debounce(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map(
            new Function<CharSequence, CharSequence>() {
              @Override
              public CharSequence apply(CharSequence charSequence) throws Exception {
                // The keyword is recorded here, before the switch to the IO thread, so
                // updateEmptyView later sees the text that produced the result.
                if (charSequence.length() > 0) {
                  CollectionSearchActivity.this.keyword =
                      String.valueOf(charSequence);
                } else {
                  CollectionSearchActivity.this.keyword = "";
                }
                return charSequence;
              }
            })
        .observeOn(Schedulers.io())
        .map(
            new Function<CharSequence, List>() {
              @Override
              public List apply(CharSequence charSequence) throws Exception {
                // Only type 100 uses the typed text. Any other searchType ignores the text and
                // loads by that type value, so typing while a filter is active does not narrow the
                // list.
                if (CollectionSearchActivity.this.searchType == 100) {
                  return queryRecordsByKeyword(charSequence);
                } else {
                  return queryRecordsByCount(CollectionSearchActivity.this.searchType);
                }
              }
            })
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(
            new ConsumerObserver<>(
                new Consumer<List>() {
                  @Override
                  public void accept(List objects) throws Exception {
                    // The list is cleared for every result so that an empty result leaves no stale
                    // rows, and the adapter is notified once after either branch.
                    results.clear();
                    if (objects != null && objects.size() > 0) {
                      binding.searchNav.setVisibility(View.GONE);
                      binding.tvEmpty.setVisibility(View.GONE);
                      results.addAll(objects);
                    } else {
                      updateEmptyView();
                    }
                    adapter.notifyDataSetChanged();
                  }
                }));

    binding.etSearchInput.setOnKeyListener(
        new View.OnKeyListener() {
          @Override
          public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
              if (binding.tvTitleKey.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(binding.etSearchInput.getText())) {
                  return false;
                } else {
                  return false;
                }
              }
            }
            return false;
          }
        });
  }

  /**
   * A type of zero or less returns an empty list without calling the repository.
   */
  private List queryRecordsByCount(int type) {
    return type <= 0 ? new ArrayList<>() : DataRepository.getInstance().loadMessagesByCount(type);
  }

  /**
   * A null or empty keyword returns an empty list, so clearing the input in keyword mode empties
   * the list instead of listing every record.
   */
  private List queryRecordsByKeyword(CharSequence keyword) {
    return TextUtils.isEmpty(keyword)
        ? new ArrayList<>()
        : DataRepository.getInstance().searchByKeyword(keyword.toString());
  }

  /**
   * Picks one of three states. A non-empty keyword shows a no-match message that contains the
   * keyword. An empty keyword while a filter label is shown shows the generic no-record text.
   * Otherwise the filter navigation is shown again.
   */
  private void updateEmptyView() {
    if (!TextUtils.isEmpty(this.keyword)) {
      binding.searchNav.setVisibility(View.GONE);
      binding.tvEmpty.setVisibility(View.VISIBLE);
      CharSequence t =
          String.format(
              getString(R.string.find_record_none),
              keyword);
      // The keyword inside the formatted message is linkified with no click callback.
      binding.tvEmpty.setText(ChatTextUtils.linkifyWithCallback(t.toString(), keyword, null));
    } else {
      if (binding.tvTitleKey.getVisibility() == View.VISIBLE) {
        binding.searchNav.setVisibility(View.GONE);
        binding.tvEmpty.setText(R.string.find_record_none2);
        binding.tvEmpty.setVisibility(View.VISIBLE);
      } else {
        binding.searchNav.setVisibility(View.VISIBLE);
        binding.tvEmpty.setVisibility(View.GONE);
      }
    }
  }

  private void initRecyclerView() {
    results = new ArrayList<>();
    adapter = new CollectionAdapter(this, results);
    binding.listView.setAdapter(adapter);
    binding.listView.setLayoutManager(new LinearLayoutManager(this));
    binding.listView.addItemDecoration(
        new SpaceItemDecoration(
            16, 12, 16, 0));
  }

  /**
   * The four filter buttons share one handler that branches on the view id.
   */
  private void bindClickListeners() {
    binding.tvSearchCancel.setOnClickListener(this::onBackClick);
    binding.searchImage.setOnClickListener(this::onSearchTypeClick);
    binding.searchVideo.setOnClickListener(this::onSearchTypeClick);
    binding.searchFile.setOnClickListener(this::onSearchTypeClick);
    binding.searchLink.setOnClickListener(this::onSearchTypeClick);
  }

  /**
   * Each case sets searchType and either shows the label with the filter name or hides it for
   * keyword mode. An id with no case changes nothing here, but the input is still cleared.
   */
  private void onSearchTypeClick(View view) {
    switch (view.getId()) {
      case R.id.img_search_del:
        {
          searchType = 100;
          binding.tvTitleKey.setVisibility(View.GONE);
        }
        break;
      case R.id.search_file:
        {
          searchType = 600;
          binding.tvTitleKey.setVisibility(View.VISIBLE);
          binding.tvTitleKey.setText(getString(R.string.File));
        }
        break;
      case R.id.search_image:
        {
          searchType = 200;
          binding.tvTitleKey.setVisibility(View.VISIBLE);
          binding.tvTitleKey.setText(getString(R.string.Photo));
        }
        break;
      case R.id.search_link:
        {
          searchType =
              1000;
          binding.tvTitleKey.setVisibility(View.VISIBLE);
          binding.tvTitleKey.setText(getString(R.string.Link));
        }
        break;
      case R.id.search_video:
        {
          searchType = 400;
          binding.tvTitleKey.setVisibility(View.VISIBLE);
          binding.tvTitleKey.setText(getString(R.string.Video));
        }
        break;
    }
    // Clearing the text is what triggers a new query with the new searchType, after the 300 ms
    // debounce.
    binding.etSearchInput.setText("");
  }

  private void onBackClick(View view) {
    closeSelf();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void closeActivity(ErrorInfo error) {
    // Code 2 closes the screen. Code 1 carrying a Collection removes the equal record, found
    // through indexOf, and the results null check covers events that arrive before the list
    // exists.
    if (error.getCode() == 2) {
      finish();
    } else if (error.getCode() == 1 && error.getData() instanceof Collection && results != null) {
      Collection collection = (Collection) error.getData();
      int index = results.indexOf(collection);
      if (-1 != index) {
        results.remove(index);
        // Only the removed row is notified. updateEmptyView runs only when this removal left the
        // list empty.
        adapter.notifyItemRemoved(index);
        if (results.isEmpty()) {
          updateEmptyView();
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = CollectionSearchBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    bindClickListeners();
    StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);
    // The isRegistered check is there because EventBus throws if the same subscriber registers
    // twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // The list and adapter must exist before initSearchObservable, because its subscriber writes
    // to both.
    initRecyclerView();
    initSearchObservable();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    binding = null;
    // Unregistering here stops later events from reaching closeActivity once binding has been
    // cleared.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
