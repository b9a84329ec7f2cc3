/*
 * Binds a layout with a RecyclerView and an included search bar, the latter exposed as a nested
 * binding. inflate, offered only with an explicit parent argument, builds the tree unattached,
 * attaches it if asked, and calls bind. bind finds the list first and the search bar second, and
 * throws naming the first absent id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class SubscriptionChatListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dialogsListView;

  /**
   * Wraps the included search layout; its children are reached through this binding, not by id
   * from here.
   */
  @NonNull
  public final SearchBarBinding layoutSearch;

  private SubscriptionChatListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dialogsListView, @NonNull SearchBarBinding layoutSearch) {
    this.rootView = rootView;
    this.dialogsListView = dialogsListView;
    this.layoutSearch = layoutSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind gets the layout root and the parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_subscription_chatlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionChatListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.dialogs_list_view;
      RecyclerView dialogsListView = ViewBindings.findChildViewById(rootView, id);
      if (dialogsListView == null) {
        break missingId;
      }

      id = R.id.layout_search;
      View layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }
      // The search bar binding is created last, just before construction, so an exception from it
      // leaves no partial binding behind.
      SearchBarBinding binding_layoutSearch = SearchBarBinding.bind(layoutSearch);

      return new SubscriptionChatListBinding((LinearLayout) rootView, dialogsListView,
          binding_layoutSearch);
    }
    // id here is either R.id.dialogs_list_view or R.id.layout_search, the two ids checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
