/*
 * Binds the views of the layout_collection_base layout to typed fields, so callers reach the icon,
 * nickname, time, selection stub and container without repeated lookups. inflate builds the layout
 * and hands its root to bind. bind looks up each child by id and builds the binding only if all
 * five are found; otherwise it throws, naming the first missing id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.WidthLimitFrameLayout;

public final class CollectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidthLimitFrameLayout collectionContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nick;

  /**
   * This is an unexpanded stub, so callers must inflate it themselves to reach the selection view.
   * Once inflated, a ViewStub removes itself from the hierarchy, so this reference no longer sits
   * in the layout.
   */
  @NonNull
  public final ViewStub selectedStub;

  @NonNull
  public final TextView time;

  private CollectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull WidthLimitFrameLayout collectionContainer, @NonNull ImageView icon,
      @NonNull TextView nick, @NonNull ViewStub selectedStub, @NonNull TextView time) {
    this.rootView = rootView;
    this.collectionContainer = collectionContainer;
    this.icon = icon;
    this.nick = nick;
    this.selectedStub = selectedStub;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, and the result
    // stays the layout's own root, which bind needs. Attaching by hand afterwards requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_collection_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view
    // and the message below names that view.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_collection_container;
      WidthLimitFrameLayout collectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (collectionContainer == null) {
        break missingId;
      }

      id = R.id.stub_selected;
      ViewStub selectedStub = ViewBindings.findChildViewById(rootView, id);
      if (selectedStub == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new CollectionItemBinding((LinearLayout) rootView, collectionContainer, icon, nick, selectedStub, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
