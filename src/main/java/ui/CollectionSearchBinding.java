/*
 * Inflates the activity_collection_search layout, or binds to a tree already inflated, and keeps
 * final references to the search input, search icon, result list, search bar, navigation row, its
 * text entries and several labels. Each inflate overload ends in bind, which looks every view up
 * once in a fixed order. bind builds the instance only after all lookups succeed; otherwise it
 * throws, naming the first view that was not found. All ids but one come from the app's own
 * resource class.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.ClearableEditText;

public final class CollectionSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the library's ClearableEditText, so the element with et_search_input must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ClearableEditText etSearchInput;

  @NonNull
  public final ImageView imgSearchIcon;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final TextView searchFile;

  @NonNull
  public final TextView searchImage;

  @NonNull
  public final TextView searchLink;

  @NonNull
  public final LinearLayout searchNav;

  @NonNull
  public final TextView searchVideo;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvTitleKey;

  /**
   * Private; bind is the only caller and passes only views whose lookup returned non-null.
   */
  private CollectionSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText etSearchInput, @NonNull ImageView imgSearchIcon,
      @NonNull RecyclerView listView, @NonNull RelativeLayout searchBar,
      @NonNull TextView searchFile, @NonNull TextView searchImage, @NonNull TextView searchLink,
      @NonNull LinearLayout searchNav, @NonNull TextView searchVideo, @NonNull TextView tvEmpty,
      @NonNull TextView tvSearchCancel, @NonNull TextView tvTitleKey) {
    this.rootView = rootView;
    this.etSearchInput = etSearchInput;
    this.imgSearchIcon = imgSearchIcon;
    this.listView = listView;
    this.searchBar = searchBar;
    this.searchFile = searchFile;
    this.searchImage = searchImage;
    this.searchLink = searchLink;
    this.searchNav = searchNav;
    this.searchVideo = searchVideo;
    this.tvEmpty = tvEmpty;
    this.tvSearchCancel = tvSearchCancel;
    this.tvTitleKey = tvTitleKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent, nothing attached, and the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the layout's root rather than the parent;
    // parent is still passed so the root gets layout params that match it.
    View root = inflater.inflate(R.layout.activity_collection_search, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly; the view is
    // added before bind can fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionSearchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can report which view
    // was absent.
    int id;
    // Lookups run top to bottom and the first null breaks out of this block; the return inside it
    // runs only if none was null.
    missingId: {
      id = R.id.et_search_input;
      ClearableEditText etSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.img_search_icon;
      ImageView imgSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchIcon == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // This id comes from the com.teldetix.aclib resource class, not the app's own. The layout's
      // search bar must carry that library's id or this lookup returns null.
      id = com.teldetix.aclib.R.id.search_bar;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_file;
      TextView searchFile = ViewBindings.findChildViewById(rootView, id);
      if (searchFile == null) {
        break missingId;
      }

      id = R.id.search_image;
      TextView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.search_link;
      TextView searchLink = ViewBindings.findChildViewById(rootView, id);
      if (searchLink == null) {
        break missingId;
      }

      id = R.id.search_nav;
      LinearLayout searchNav = ViewBindings.findChildViewById(rootView, id);
      if (searchNav == null) {
        break missingId;
      }

      id = R.id.search_video;
      TextView searchVideo = ViewBindings.findChildViewById(rootView, id);
      if (searchVideo == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      id = R.id.tv_title_key;
      TextView tvTitleKey = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleKey == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after every lookup has
      // succeeded.
      return new CollectionSearchBinding((LinearLayout) rootView, etSearchInput, imgSearchIcon,
          listView, searchBar, searchFile, searchImage, searchLink, searchNav, searchVideo, tvEmpty,
          tvSearchCancel, tvTitleKey);
    }
    // id still holds the id of the failed lookup, and getResourceName gives it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of a null field, so no binding
    // is ever built with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
