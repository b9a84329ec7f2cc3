/*
 * Inflates the layout_upgrade_dialog layout, or binds an existing tree, and keeps final references
 * to its update button, cancel image button, layout_force container, scroll view and update list
 * text. Every instance comes from bind, which looks each view up once in a fixed order and throws,
 * naming the first absent id, if any is missing.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ImageButton ibCancel;

  @NonNull
  public final LinearLayout layoutForce;

  /**
   * Typed ScrollView, so the element with sv_update must be a ScrollView or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView svUpdate;

  @NonNull
  public final TextView tvUpdateList;

  private UpgradeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull ImageButton ibCancel, @NonNull LinearLayout layoutForce,
      @NonNull ScrollView svUpdate, @NonNull TextView tvUpdateList) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ibCancel = ibCancel;
    this.layoutForce = layoutForce;
    this.svUpdate = svUpdate;
    this.tvUpdateList = tvUpdateList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching so bind gets the layout's root; a given parent only sets
    // that root's layout params.
    View root = inflater.inflate(R.layout.layout_upgrade_dialog, parent, false);
    // Calls addView on parent directly, so true with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDialogBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to it; the return inside runs only when
    // every view was found.
    missingId: {
      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ib_cancel;
      ImageButton ibCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibCancel == null) {
        break missingId;
      }

      id = R.id.layout_force;
      LinearLayout layoutForce = ViewBindings.findChildViewById(rootView, id);
      if (layoutForce == null) {
        break missingId;
      }

      id = R.id.sv_update;
      ScrollView svUpdate = ViewBindings.findChildViewById(rootView, id);
      if (svUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_list;
      TextView tvUpdateList = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, after all lookups have
      // succeeded.
      return new UpgradeDialogBinding((LinearLayout) rootView, btnUpdate, ibCancel, layoutForce,
          svUpdate, tvUpdateList);
    }
    // Turns the failed id into its resource name so the exception message states which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
