/*
 * Binds a layout whose LinearLayout root holds a single button with id go_setting. Unlike the
 * other bindings here it has no inflate method, so callers must pass a view tree that is already
 * inflated.
 */
package ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class GoSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button goSettingButton;

  private GoSettingBinding(@NonNull LinearLayout root, @NonNull Button goSettingButton) {
    this.root = root;
    this.goSettingButton = goSettingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Throws NullPointerException naming go_setting if the button is absent, and ClassCastException
   * if the root is not a LinearLayout.
   */
  @NonNull
  public static GoSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.go_setting;
      Button goSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (goSettingButton == null) {
        break missingId;
      }

      return new GoSettingBinding((LinearLayout) rootView, goSettingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
