/*
 * Gives typed access to the views of the add-friend layout, so callers skip repeated ID lookups.
 * inflate builds the view tree and hands the root to bind. bind finds each required child by ID,
 * wraps the two included sub-layouts in their own bindings, and builds an instance only when every
 * lookup succeeds. All references are final and set once, so a binding mirrors the tree it was
 * bound to and is never refreshed.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * ViewBinding for @layout/activity_addfriend
 */
public final class AddFriendBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts whatever view it gets to LinearLayout, so a root of another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactApplicationContainer;

  /**
   * This holds the header's own binding, not the raw view. Its child views are reached through it.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final LinearLayout layoutInvite;

  @NonNull
  public final LinearLayout layoutInviteMatch;

  @NonNull
  public final LinearLayout layoutInviteWx;

  @NonNull
  public final LinearLayout layoutQrcode;

  @NonNull
  public final LinearLayout layoutScancode;

  /**
   * This field is bound from the view with ID llSearch, so the field name and the layout ID
   * differ.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final SwipeRecyclerView slideRecycleView;

  private AddFriendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactApplicationContainer, @NonNull HeaderBarBinding headerBar,
      @NonNull LinearLayout layoutInvite, @NonNull LinearLayout layoutInviteMatch,
      @NonNull LinearLayout layoutInviteWx, @NonNull LinearLayout layoutQrcode,
      @NonNull LinearLayout layoutScancode, @NonNull SearchBarBinding searchBar,
      @NonNull SwipeRecyclerView slideRecycleView) {
    this.rootView = rootView;
    this.contactApplicationContainer = contactApplicationContainer;
    this.headerBar = headerBar;
    this.layoutInvite = layoutInvite;
    this.layoutInviteMatch = layoutInviteMatch;
    this.layoutInviteWx = layoutInviteWx;
    this.layoutQrcode = layoutQrcode;
    this.layoutScancode = layoutScancode;
    this.searchBar = searchBar;
    this.slideRecycleView = slideRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so this call returns the root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_addfriend, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFriendBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id naming the
    // first view not found, and the lines after the block report it.
    missingId: {
      id = R.id.contactApplicationContainer;
      LinearLayout contactApplicationContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactApplicationContainer == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header is bound before the remaining IDs are checked. A fault inside the header
      // therefore surfaces even when later views are also missing.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.layout_invite;
      LinearLayout layoutInvite = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite == null) {
        break missingId;
      }

      id = R.id.layout_invite_match;
      LinearLayout layoutInviteMatch = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteMatch == null) {
        break missingId;
      }

      id = R.id.layout_invite_wx;
      LinearLayout layoutInviteWx = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteWx == null) {
        break missingId;
      }

      id = R.id.layout_qrcode;
      LinearLayout layoutQrcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcode == null) {
        break missingId;
      }

      id = R.id.layout_scancode;
      LinearLayout layoutScancode = ViewBindings.findChildViewById(rootView, id);
      if (layoutScancode == null) {
        break missingId;
      }

      id = R.id.llSearch;
      View llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }
      SearchBarBinding binding_llSearch = SearchBarBinding.bind(llSearch);

      id = R.id.slideRecycleView;
      SwipeRecyclerView slideRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (slideRecycleView == null) {
        break missingId;
      }

      return new AddFriendBinding((LinearLayout) rootView, contactApplicationContainer,
          binding_headerBar, layoutInvite, layoutInviteMatch, layoutInviteWx, layoutQrcode,
          layoutScancode, binding_llSearch, slideRecycleView);
    }
    // Example: if both layout_invite and layout_qrcode are absent, the lookups stop at
    // layout_invite. The message then ends with its full resource name, of the form
    // package:id/layout_invite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
