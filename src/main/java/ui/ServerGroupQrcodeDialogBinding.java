/*
 * Binds layout_server_group_qrcode_dialog. Under a LinearLayout root it finds three image views,
 * three containers, three text labels, and one included block wrapped in a nested
 * ShareOptionsBinding. inflate creates the tree detached and attaches it only on request before
 * calling bind. bind checks ten ids in a fixed order and is the sole caller of the private
 * constructor, so a returned binding has every field set.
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

import org.mp.foundation.ui.widget.CircleImageView;

public final class ServerGroupQrcodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView qrCodeView;

  /**
   * Holds a nested binding built from the view under llInviteContainer, not that view itself. The
   * block's children are reached through it.
   */
  @NonNull
  public final ShareOptionsBinding inviteContainer;

  @NonNull
  public final LinearLayout qrCodeContainer;

  @NonNull
  public final RelativeLayout qrCodeRoot;

  @NonNull
  public final RelativeLayout userContainer;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView memberNumberText;

  @NonNull
  public final TextView nickNameText;

  private ServerGroupQrcodeDialogBinding(@NonNull LinearLayout root,
      @NonNull CircleImageView avatarView, @NonNull ImageView closeButton,
      @NonNull ImageView qrCodeView, @NonNull ShareOptionsBinding inviteContainer,
      @NonNull LinearLayout qrCodeContainer, @NonNull RelativeLayout qrCodeRoot,
      @NonNull RelativeLayout userContainer, @NonNull TextView descText,
      @NonNull TextView memberNumberText, @NonNull TextView nickNameText) {
    this.root = root;
    this.avatarView = avatarView;
    this.closeButton = closeButton;
    this.qrCodeView = qrCodeView;
    this.inviteContainer = inviteContainer;
    this.qrCodeContainer = qrCodeContainer;
    this.qrCodeRoot = qrCodeRoot;
    this.userContainer = userContainer;
    this.descText = descText;
    this.memberNumberText = memberNumberText;
    this.nickNameText = nickNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ServerGroupQrcodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here, and attachment happens via
    // addView below. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_server_group_qrcode_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerGroupQrcodeDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivQrcode;
      ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.llInviteContainer;
      // Taken as a plain View because only its presence is checked here. Typed access to its
      // children comes from ShareOptionsBinding.bind just below.
      View inviteContainer = ViewBindings.findChildViewById(rootView, id);
      if (inviteContainer == null) {
        break missingId;
      }
      // This runs before the later lookups and is not in a try block. Any exception from the
      // nested bind leaves this method at once, and the ids after it are never checked.
      ShareOptionsBinding binding_inviteContainer = ShareOptionsBinding.bind(inviteContainer);

      id = R.id.llQrcodeContainer;
      LinearLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      id = R.id.mQrCodeRoot;
      RelativeLayout qrCodeRoot = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeRoot == null) {
        break missingId;
      }

      id = R.id.rlUserContainer;
      RelativeLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvMemberNumber;
      TextView memberNumberText = ViewBindings.findChildViewById(rootView, id);
      if (memberNumberText == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView nickNameText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a LinearLayout throws
      // ClassCastException only after all ten lookups succeed.
      return new ServerGroupQrcodeDialogBinding((LinearLayout) rootView, avatarView, closeButton,
          qrCodeView, binding_inviteContainer, qrCodeContainer, qrCodeRoot, userContainer,
          descText, memberNumberText, nickNameText);
    }
    // For example, if only tvMemberNumber is absent, eight lookups succeed, including building the
    // nested ShareOptionsBinding. The ninth breaks out, the views already found are discarded, and
    // the message names tvMemberNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
