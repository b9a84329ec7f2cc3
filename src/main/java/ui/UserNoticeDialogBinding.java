/*
 * Inflates the layout_user_notice_dialog layout, or binds an existing tree, and keeps final
 * references to its agree button, two image views, a container layout and three text views. bind
 * looks each one up once, in field order, and builds the instance only when all are found;
 * otherwise it throws, naming the first absent id. The only inflate overload here ends in bind.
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

public final class UserNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQrcodeBar;

  /**
   * Found by its llContainer id like the other views, not taken from the root, so a layout without
   * that id fails in bind.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private; bind is its only caller and passes only views whose lookup returned non-null.
   */
  private UserNoticeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnAgree,
      @NonNull ImageView ivClose, @NonNull ImageView ivQrcodeBar,
      @NonNull LinearLayout llContainer, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvTitle, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.ivClose = ivClose;
    this.ivQrcodeBar = ivQrcodeBar;
    this.llContainer = llContainer;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate here takes a parent and a flag; pass null and false for a detached view, and
   * never true with a null parent, since addView is then called on null.
   */
  @NonNull
  public static UserNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind receives the layout's root; parent only gives that root its
    // layout params.
    View root = inflater.inflate(R.layout.layout_user_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserNoticeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out to the throw below, with id still naming that view,
    // and skips all later lookups.
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivQrcodeBar;
      ImageView ivQrcodeBar = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeBar == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every id
      // was found.
      return new UserNoticeDialogBinding((LinearLayout) rootView, btnAgree, ivClose, ivQrcodeBar,
          llContainer, tvPrivacyPolicy, tvTitle, tvUserAgreement);
    }
    // getResourceName gives the failed id's full name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
