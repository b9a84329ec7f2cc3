/*
 * Binds the fragment_chat_record_search layout, whose root is a RelativeLayout, to references for
 * an empty-state RelativeLayout, a ProgressBar, a RecyclerView and a search-key TextView. inflate
 * creates the tree, and bind resolves the four ids in order. It returns a complete binding or
 * throws with the name of the first id not found.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChatRecordSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held under id empty; the field name adds View, so look for R.id.empty in the layout.
   */
  @NonNull
  public final RelativeLayout emptyView;

  /**
   * Held under id loading.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView searchKey;

  private ChatRecordSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyView, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recycler, @NonNull TextView searchKey) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingBar = loadingBar;
    this.recycler = recycler;
    this.searchKey = searchKey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRecordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; false keeps the inflated root as the return
    // value. A non-null parent is required when attachToParent is true, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_chat_record_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRecordSearchBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.empty;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search_key;
      TextView searchKey = ViewBindings.findChildViewById(rootView, id);
      if (searchKey == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a RelativeLayout; any other class
      // fails here even after all lookups have succeeded.
      return new ChatRecordSearchBinding((RelativeLayout) rootView, emptyView, loadingBar, recycler,
          searchKey);
    }
    // Reached only through a break, with id holding the failed lookup, for example R.id.search_key
    // if only the TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
