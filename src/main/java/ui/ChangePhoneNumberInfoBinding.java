/*
 * Binds the fragment_changephonenumber_info layout, a LinearLayout root with one Button, one
 * ImageView and three TextViews, into final public fields. Callers either call inflate, which
 * creates the tree and then calls bind, or call bind on a tree they already have. Both paths go
 * through the same lookup sequence and the same failure path.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChangePhoneNumberInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeInfo;

  @NonNull
  public final ImageView ivChangeIcon;

  @NonNull
  public final TextView tvChangeMobile;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTip;

  private ChangePhoneNumberInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnChangeInfo, @NonNull ImageView ivChangeIcon,
      @NonNull TextView tvChangeMobile, @NonNull TextView tvPhone, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnChangeInfo = btnChangeInfo;
    this.ivChangeIcon = ivChangeIcon;
    this.tvChangeMobile = tvChangeMobile;
    this.tvPhone = tvPhone;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form of inflate exists here, so a caller with no parent passes null
   * and false.
   */
  @NonNull
  public static ChangePhoneNumberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. The addView below attaches it only
    // when attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_changephonenumber_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePhoneNumberInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not mirror the ids: this id is btn_changephonenumber_info_change, but the
      // field is btnChangeInfo. Search by id when matching the layout to the code.
      id = R.id.btn_changephonenumber_info_change;
      Button btnChangeInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeInfo == null) {
        break missingId;
      }

      id = R.id.ivChangeIcon;
      ImageView ivChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeIcon == null) {
        break missingId;
      }

      id = R.id.tv_changephonenumber_info_mobile;
      TextView tvChangeMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeMobile == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A layout whose root is not a LinearLayout
      // therefore fails with ClassCastException rather than with the missing-view message.
      return new ChangePhoneNumberInfoBinding((LinearLayout) rootView, btnChangeInfo, ivChangeIcon,
          tvChangeMobile, tvPhone, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
