/*
 * Binds the views of R.layout.activity_input_pwd, whose root is a RelativeLayout, to typed fields.
 * inflate builds the tree and passes it to bind. bind resolves the required IDs in order, builds a
 * nested SingleButtonBinding for the button area, and also exposes the root itself as layoutRoot.
 * The first absent view ends the walk with a NullPointerException that names its resource.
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

public final class InputPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as OperationEditText from com.ooftf.operation. The view with this ID must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OperationEditText etPwd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  /**
   * A nested binding over the view with ID layoutBtn, giving access to that view's own children.
   */
  @NonNull
  public final SingleButtonBinding layoutBtn;

  @NonNull
  public final LinearLayout llFindPwd;

  @NonNull
  public final LinearLayout llPwdContainer;

  /**
   * The same object as rootView, so this field and getRoot both return the layout's root.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvCodeLogin;

  @NonNull
  public final TextView tvLoginWithPhone;

  @NonNull
  public final TextView tvTitle;

  private InputPwdBinding(@NonNull RelativeLayout rootView, @NonNull OperationEditText etPwd,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull SingleButtonBinding layoutBtn,
      @NonNull LinearLayout llFindPwd, @NonNull LinearLayout llPwdContainer,
      @NonNull RelativeLayout layoutRoot, @NonNull TextView tvCodeLogin,
      @NonNull TextView tvLoginWithPhone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.layoutBtn = layoutBtn;
    this.llFindPwd = llFindPwd;
    this.llPwdContainer = llPwdContainer;
    this.layoutRoot = layoutRoot;
    this.tvCodeLogin = tvCodeLogin;
    this.tvLoginWithPhone = tvLoginWithPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, not by the inflater. Passing attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.activity_input_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPwdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    missingId: {
      id = R.id.etPwd;
      OperationEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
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
      View layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }
      // SingleButtonBinding.bind may throw for its own missing children before llFindPwd and the
      // later views are checked.
      SingleButtonBinding binding_layoutBtn = SingleButtonBinding.bind(layoutBtn);

      id = R.id.llFindPwd;
      LinearLayout llFindPwd = ViewBindings.findChildViewById(rootView, id);
      if (llFindPwd == null) {
        break missingId;
      }

      id = R.id.llPwdContainer;
      LinearLayout llPwdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPwdContainer == null) {
        break missingId;
      }

      // The root needs no lookup because it is cast directly, so this step cannot break out. A
      // root that is not a RelativeLayout fails here with ClassCastException before tvCodeLogin is
      // looked up.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.tvCodeLogin;
      TextView tvCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLogin == null) {
        break missingId;
      }

      id = R.id.tvLoginWithPhone;
      TextView tvLoginWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWithPhone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new InputPwdBinding((RelativeLayout) rootView, etPwd, ivBack, ivBg,
          binding_layoutBtn, llFindPwd, llPwdContainer, layoutRoot, tvCodeLogin, tvLoginWithPhone,
          tvTitle);
    }
    // Example: if tvLoginWithPhone is absent, id was last set to R.id.tvLoginWithPhone, so that
    // name is reported. The root cast never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
