/*
 * Binds a layout rooted in a RelativeLayout that holds two OperationEditText fields in their own
 * containers, back and background images, a title, a tip and an included single-button layout.
 * bind resolves each child in field-name order, wraps the included button layout in its own
 * binding, and passes all of it to the private constructor. The rootLayout field is not looked up;
 * it is the root view itself, so rootLayout and getRoot return the same object.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;
import com.ooftf.operation.OperationEditText;

public final class SettingPwdBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, unlike the LinearLayout roots of the other bindings shown; getRoot's
   * return type follows it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OperationEditText etPwd1;

  @NonNull
  public final OperationEditText etPwd2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  /**
   * Nested binding for the included button layout, built from the view found under layoutBtn.
   */
  @NonNull
  public final SingleButtonBinding layoutBtn;

  @NonNull
  public final LinearLayout llPwdContainer1;

  @NonNull
  public final LinearLayout llPwdContainer2;

  /**
   * Same instance as rootView; no separate child with this id is searched for.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private SettingPwdBinding(@NonNull RelativeLayout rootView, @NonNull OperationEditText etPwd1,
      @NonNull OperationEditText etPwd2, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull SingleButtonBinding layoutBtn, @NonNull LinearLayout llPwdContainer1,
      @NonNull LinearLayout llPwdContainer2, @NonNull RelativeLayout rootLayout,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etPwd1 = etPwd1;
    this.etPwd2 = etPwd2;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.layoutBtn = layoutBtn;
    this.llPwdContainer1 = llPwdContainer1;
    this.llPwdContainer2 = llPwdContainer2;
    this.rootLayout = rootLayout;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind casts this layout's root to RelativeLayout without checking its type first.
    View root = inflater.inflate(R.layout.activity_settting_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.etPwd1;
      OperationEditText etPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd1 == null) {
        break missingId;
      }

      id = R.id.etPwd2;
      OperationEditText etPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd2 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      // Looked up as a plain View because the binding, not the view, is stored;
      // SingleButtonBinding.bind runs next, and anything it throws ends this method before
      // llPwdContainer1 is checked.
      View layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }
      SingleButtonBinding binding_layoutBtn = SingleButtonBinding.bind(layoutBtn);

      id = R.id.llPwdContainer1;
      LinearLayout llPwdContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (llPwdContainer1 == null) {
        break missingId;
      }

      id = R.id.llPwdContainer2;
      LinearLayout llPwdContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (llPwdContainer2 == null) {
        break missingId;
      }

      // A plain cast instead of a lookup, so rootLayout can never be the cause of the missing-view
      // exception; it does throw ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SettingPwdBinding((RelativeLayout) rootView, etPwd1, etPwd2, ivBack, ivBg,
          binding_layoutBtn, llPwdContainer1, llPwdContainer2, rootLayout, tvTip, tvTitle);
    }
    // With etPwd2 absent, for example, bind breaks after etPwd1 has succeeded, and id still holds
    // R.id.etPwd2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
