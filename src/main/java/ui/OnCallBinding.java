/*
 * Binds the fragment_on_call layout to its three ImageViews and two RelativeLayout containers
 * under a LinearLayout root. inflate builds the tree, and bind resolves five ids in a fixed order.
 * It returns a binding only when all are found and otherwise throws with the name of the first
 * absent id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class OnCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHandsfree;

  @NonNull
  public final ImageView imgMute;

  @NonNull
  public final ImageView imgShutdown;

  /**
   * The hands-free and mute images each have a RelativeLayout held alongside them; the shutdown
   * image has none among these references.
   */
  @NonNull
  public final RelativeLayout layoutHandsfree;

  @NonNull
  public final RelativeLayout layoutMute;

  private OnCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHandsfree,
      @NonNull ImageView imgMute, @NonNull ImageView imgShutdown,
      @NonNull RelativeLayout layoutHandsfree, @NonNull RelativeLayout layoutMute) {
    this.rootView = rootView;
    this.imgHandsfree = imgHandsfree;
    this.imgMute = imgMute;
    this.imgShutdown = imgShutdown;
    this.layoutHandsfree = layoutHandsfree;
    this.layoutMute = layoutMute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_on_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnCallBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Because id is overwritten before every lookup, a break leaves the failed one, for example
    // R.id.layout_handsfree if the images exist but that container does not.
    missingId: {
      id = R.id.img_handsfree;
      ImageView imgHandsfree = ViewBindings.findChildViewById(rootView, id);
      if (imgHandsfree == null) {
        break missingId;
      }

      id = R.id.img_mute;
      ImageView imgMute = ViewBindings.findChildViewById(rootView, id);
      if (imgMute == null) {
        break missingId;
      }

      id = R.id.img_shutdown;
      ImageView imgShutdown = ViewBindings.findChildViewById(rootView, id);
      if (imgShutdown == null) {
        break missingId;
      }

      id = R.id.layout_handsfree;
      RelativeLayout layoutHandsfree = ViewBindings.findChildViewById(rootView, id);
      if (layoutHandsfree == null) {
        break missingId;
      }

      id = R.id.layout_mute;
      RelativeLayout layoutMute = ViewBindings.findChildViewById(rootView, id);
      if (layoutMute == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new OnCallBinding((LinearLayout) rootView, imgHandsfree, imgMute, imgShutdown,
          layoutHandsfree, layoutMute);
    }
    // getResourceName converts the int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
