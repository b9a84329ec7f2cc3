/*
 * Binds the search dialog layout. It gives typed access to the search input, its clear icon, a
 * cancel text, a loading progress bar and a no-result text, plus the containers for contact
 * results, group chat results, the empty state and the search bar. inflate builds the layout
 * detached, attaches it only on request, and passes the root to bind. bind looks up each child in
 * a fixed order and either returns a binding with every field set or throws, naming the first
 * missing id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class SearchDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final FrameLayout contactContainer;

  @NonNull
  public final FrameLayout groupChatContainer;

  @NonNull
  public final FrameLayout searchingNoneContainer;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView noResultText;

  /**
   * Parameter order differs from field order, with loadingProgress before cancelText here, and the
   * call in bind follows this parameter order. Because three FrameLayouts and two TextViews share
   * types, a mismatch would compile yet assign the wrong views.
   */
  private SearchDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput,
      @NonNull ImageView clearSearchButton, @NonNull FrameLayout contactContainer,
      @NonNull FrameLayout groupChatContainer, @NonNull FrameLayout searchingNoneContainer,
      @NonNull LinearLayout searchContainer, @NonNull ProgressBar loadingProgress,
      @NonNull TextView cancelText, @NonNull TextView noResultText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearSearchButton = clearSearchButton;
    this.contactContainer = contactContainer;
    this.groupChatContainer = groupChatContainer;
    this.searchingNoneContainer = searchingNoneContainer;
    this.searchContainer = searchContainer;
    this.cancelText = cancelText;
    this.loadingProgress = loadingProgress;
    this.noResultText = noResultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form with no parent and no attach, so the caller must place getRoot into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and addView below does the attaching, so callers passing
    // attachToParent true must supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so leaving this block by break reports exactly the view that was
    // null. For example, if only tv_search_cancel is absent, the seven earlier lookups succeed and
    // the message names tv_search_cancel.
    missingId: {
      id = R.id.et_search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.img_search_del;
      ImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.layout_search_dialog_contact_container;
      FrameLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.layout_search_dialog_groupchat_container;
      FrameLayout groupChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupChatContainer == null) {
        break missingId;
      }

      id = R.id.layout_search_dialog_searching_none;
      FrameLayout searchingNoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchingNoneContainer == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.pb_search_dialog_loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_search_dialog_no_result;
      TextView noResultText = ViewBindings.findChildViewById(rootView, id);
      if (noResultText == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all nine children were found, so a wrong
      // root class fails with ClassCastException, not with a missing-id message.
      return new SearchDialogBinding((LinearLayout) rootView, searchInput, clearSearchButton,
          contactContainer, groupChatContainer, searchingNoneContainer, searchContainer,
          loadingProgress, cancelText, noResultText);
    }
    // getResourceName converts the failing id into its resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
