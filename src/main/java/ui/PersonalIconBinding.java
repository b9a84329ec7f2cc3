/*
 * Binds the activity_personal_icon layout to a nested HeaderBarBinding and a PhotoView from the
 * uk.co.senab.photoview library. Either inflate overload builds the tree and calls bind. bind
 * wraps the header view, then finds the PhotoView, throwing with the name of the first absent id.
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

import uk.co.senab.photoview.PhotoView;

public final class PersonalIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBarBinding headerBar;

  /**
   * Held under id touch_img; the lookup accepts only a PhotoView or a subclass, and any other view
   * class fails with ClassCastException.
   */
  @NonNull
  public final PhotoView touchImg;

  private PersonalIconBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding headerBar,
      @NonNull PhotoView touchImg) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.touchImg = touchImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.activity_personal_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalIconBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The nested bind is built before touch_img is checked, so its failures come first.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.touch_img;
      PhotoView touchImg = ViewBindings.findChildViewById(rootView, id);
      if (touchImg == null) {
        break missingId;
      }

      return new PersonalIconBinding((LinearLayout) rootView, binding_headerBar, touchImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
