/*
 * Holds typed references to the five required views of the fragment_cache_set layout, which has a
 * FrameLayout root. inflate builds the view tree without attaching it, adds it to the parent
 * itself only when asked, and then hands the root to bind. bind looks up each id in a fixed order
 * and either builds the immutable binding or throws, naming the first id it could not find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.RecyclerListView;

/**
 * Every field is final and set once by the private constructor, so instances come only from bind,
 * either directly or through inflate.
 */
public final class CacheSetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerListView listView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvSelectAll;

  private CacheSetBinding(@NonNull FrameLayout rootView, @NonNull RecyclerListView listView,
      @NonNull ProgressBar progressbar, @NonNull TextView tvDelete, @NonNull TextView tvDes,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.listView = listView;
    this.progressbar = progressbar;
    this.tvDelete = tvDelete;
    this.tvDes = tvDes;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent to the inflater still lets it build layout params that suit that parent,
    // while the false argument leaves attaching to the branch below. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_cache_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheSetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the exception names that one. For example, if listView is found but progressbar is not,
    // the message names progressbar.
    missingId: {
      id = R.id.listView;
      RecyclerListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new CacheSetBinding((FrameLayout) rootView, listView, progressbar, tvDelete, tvDes,
          tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
