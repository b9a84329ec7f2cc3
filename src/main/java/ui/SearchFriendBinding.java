/*
 * Binds a search layout made of an EditText with a delete icon, a cancel text, a progress bar, a
 * result RecyclerView, a no-result text and several LinearLayout sections. inflate produces the
 * tree unattached and attaches it on request. bind looks up all eleven children in field-name
 * order and hands them to the private constructor, the only place the fields are set. One id comes
 * from a different R class than the rest, so the layout must use exactly that id for its
 * ProgressBar. A missing child ends binding with a NullPointerException that names it.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class SearchFriendBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearchFriend;

  @NonNull
  public final ImageView imgSearchDel;

  @NonNull
  public final LinearLayout layoutSearchContactSearch;

  @NonNull
  public final LinearLayout layoutSearchFromPhonebook;

  @NonNull
  public final LinearLayout layoutSearchPhonePreview;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Typed ProgressBar, so the view carrying this id in the layout must be one.
   */
  @NonNull
  public final ProgressBar searchBar;

  @NonNull
  public final TextView searchFriendNoResult;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvSearchContactText;

  /**
   * Private; bind calls it only after all eleven lookups succeed.
   */
  private SearchFriendBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearchFriend,
      @NonNull ImageView imgSearchDel, @NonNull LinearLayout layoutSearchContactSearch,
      @NonNull LinearLayout layoutSearchFromPhonebook,
      @NonNull LinearLayout layoutSearchPhonePreview, @NonNull LinearLayout llSearch,
      @NonNull ProgressBar searchBar, @NonNull TextView searchFriendNoResult,
      @NonNull RecyclerView searchList, @NonNull TextView tvSearchCancel,
      @NonNull TextView tvSearchContactText) {
    this.rootView = rootView;
    this.etSearchFriend = etSearchFriend;
    this.imgSearchDel = imgSearchDel;
    this.layoutSearchContactSearch = layoutSearchContactSearch;
    this.layoutSearchFromPhonebook = layoutSearchFromPhonebook;
    this.layoutSearchPhonePreview = layoutSearchPhonePreview;
    this.llSearch = llSearch;
    this.searchBar = searchBar;
    this.searchFriendNoResult = searchFriendNoResult;
    this.searchList = searchList;
    this.tvSearchCancel = tvSearchCancel;
    this.tvSearchContactText = tvSearchContactText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_search_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFriendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Each lookup assigns its result to a typed local, so a view with the right id but the wrong
      // class fails with ClassCastException rather than the missing-view message.
      id = R.id.et_search_friend;
      EditText etSearchFriend = ViewBindings.findChildViewById(rootView, id);
      if (etSearchFriend == null) {
        break missingId;
      }

      id = R.id.img_search_del;
      ImageView imgSearchDel = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchDel == null) {
        break missingId;
      }

      id = R.id.layout_search_contact_search;
      LinearLayout layoutSearchContactSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchContactSearch == null) {
        break missingId;
      }

      id = R.id.layout_search_fromphonebook;
      LinearLayout layoutSearchFromPhonebook = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchFromPhonebook == null) {
        break missingId;
      }

      id = R.id.layout_search_phonepreview;
      LinearLayout layoutSearchPhonePreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchPhonePreview == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      // This id is read from another package's R class, unlike every other id in this method;
      // renaming or moving that resource breaks this lookup alone.
      id = com.teldetix.aclib.R.id.search_bar;
      ProgressBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_friend_no_result;
      TextView searchFriendNoResult = ViewBindings.findChildViewById(rootView, id);
      if (searchFriendNoResult == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      id = R.id.tv_search_contact_text;
      TextView tvSearchContactText = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchContactText == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; several share the
      // LinearLayout or TextView type, so a swap would still compile.
      return new SearchFriendBinding((LinearLayout) rootView, etSearchFriend, imgSearchDel,
          layoutSearchContactSearch, layoutSearchFromPhonebook, layoutSearchPhonePreview, llSearch,
          searchBar, searchFriendNoResult, searchList, tvSearchCancel, tvSearchContactText);
    }
    // If the first lookup fails, for instance, id is R.id.et_search_friend and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
