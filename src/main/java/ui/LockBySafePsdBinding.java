/*
 * Binds the lock screen that unlocks with a numeric code. The screen holds a code entry view, an
 * on-screen number keyboard, an avatar and three text views under a RelativeLayout root. inflate
 * creates the tree and bind checks each required child before constructing the binding. The views
 * come from several packages, so the layout must declare those exact classes under each ID.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.dao.setting.util.NumKeyBoardView;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.ui.widget.VerificationCodeView;

/**
 * ViewBinding for @layout/activity_lock_by_safe_psd
 */
public final class LockBySafePsdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is bound from the ID edit_safe_psd, and the view there must be a VerificationCodeView.
   * Any other class fails the cast in bind with ClassCastException.
   */
  @NonNull
  public final VerificationCodeView editSafePsd;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * This is the project's own NumKeyBoardView. The layout must declare that class under
   * keyboard_view.
   */
  @NonNull
  public final NumKeyBoardView keyboardView;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvLockForgotPwd;

  @NonNull
  public final TextView tvName;

  private LockBySafePsdBinding(@NonNull RelativeLayout rootView,
      @NonNull VerificationCodeView editSafePsd, @NonNull CircleImageView ivAvatar,
      @NonNull NumKeyBoardView keyboardView, @NonNull TextView tvDes,
      @NonNull TextView tvLockForgotPwd, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.editSafePsd = editSafePsd;
    this.ivAvatar = ivAvatar;
    this.keyboardView = keyboardView;
    this.tvDes = tvDes;
    this.tvLockForgotPwd = tvLockForgotPwd;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockBySafePsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockBySafePsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when requested. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_lock_by_safe_psd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockBySafePsdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_safe_psd;
      // The generic lookup is cast to the declared type on assignment, so a class mismatch fails
      // here rather than at the null check.
      VerificationCodeView editSafePsd = ViewBindings.findChildViewById(rootView, id);
      if (editSafePsd == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      NumKeyBoardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvLockForgotPwd;
      TextView tvLockForgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLockForgotPwd == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here. A layout with a different root type throws
      // ClassCastException.
      return new LockBySafePsdBinding((RelativeLayout) rootView, editSafePsd, ivAvatar, keyboardView,
          tvDes, tvLockForgotPwd, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
