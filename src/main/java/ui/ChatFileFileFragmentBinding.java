/*
 * Binds fragment_chatfile_file. Its FrameLayout root also serves as the container field, and two
 * children, a list and an empty-state layout, are found by id. inflate builds the tree detached,
 * attaches it only on request, and routes it through bind, which is the only path to the private
 * constructor.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChatFileFileFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView chatFilesList;

  @NonNull
  public final LinearLayout emptyView;

  private ChatFileFileFragmentBinding(@NonNull FrameLayout root, @NonNull FrameLayout container,
      @NonNull RecyclerView chatFilesList, @NonNull LinearLayout emptyView) {
    this.root = root;
    this.container = container;
    this.chatFilesList = chatFilesList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatFileFileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below. With attachToParent true, a null parent makes that call
    // fail.
    View root = inflater.inflate(R.layout.fragment_chatfile_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFileFileFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root itself is the container, so container and getRoot() return the same object. This
      // cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException instead of the missing-view message.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.rv_chat_files;
      RecyclerView chatFilesList = ViewBindings.findChildViewById(rootView, id);
      if (chatFilesList == null) {
        break missingId;
      }

      id = R.id.tv_chat_files_empty;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new ChatFileFileFragmentBinding((FrameLayout) rootView, container, chatFilesList,
          emptyView);
    }
    // For example, if rv_chat_files is present but tv_chat_files_empty is absent, the second check
    // breaks out and the message names tv_chat_files_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
