/*
 * Holds typed references to the views of the activity_input_code layout: a verification-code
 * widget, back and background images, a phone container and several text views. Either inflate
 * overload builds the layout and passes its root to bind. bind resolves the children by id in a
 * fixed order and returns a binding only when all are present. A missing view stops the lookup and
 * raises a NullPointerException carrying that view's resource name.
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

import org.mp.foundation.ui.widget.VerificationCodeView;

public final class InputCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView codePwd;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final VerificationCodeView verificationCode;

  @NonNull
  public final TextView loginWithPhone;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final TextView resendCode;

  /**
   * This is the same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView title;

  /**
   * Parameter order differs from field order, with verificationCode second, so the call in bind
   * must follow this signature rather than the field list.
   */
  private InputCodeBinding(@NonNull RelativeLayout rootView, @NonNull VerificationCodeView verificationCode,
      @NonNull ImageView back, @NonNull ImageView background, @NonNull LinearLayout phoneContainer,
      @NonNull RelativeLayout rootContainer, @NonNull TextView codePwd, @NonNull TextView desc,
      @NonNull TextView getCode, @NonNull TextView loginWithPhone, @NonNull TextView resendCode,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.background = background;
    this.codePwd = codePwd;
    this.desc = desc;
    this.getCode = getCode;
    this.verificationCode = verificationCode;
    this.loginWithPhone = loginWithPhone;
    this.phoneContainer = phoneContainer;
    this.resendCode = resendCode;
    this.rootContainer = rootContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root carries no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root, not parent. The manual
    // addView then attaches it, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputCodeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a break it holds the id that failed, and getResourceName
    // turns it into the readable name shown in the message.
    missingId: {
      id = R.id.icv;
      VerificationCodeView verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.llPhoneContainer;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root container is taken by cast
      // instead. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.tvCodePwd;
      TextView codePwd = ViewBindings.findChildViewById(rootView, id);
      if (codePwd == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.tvLoginWithPhone;
      TextView loginWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginWithPhone == null) {
        break missingId;
      }

      id = R.id.tvResendCode;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new InputCodeBinding((RelativeLayout) rootView, verificationCode, back, background,
          phoneContainer, rootContainer, codePwd, desc, getCode, loginWithPhone, resendCode, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
