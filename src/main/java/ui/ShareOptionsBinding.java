/*
 * Binds a share-options view of five LinearLayout containers for actions such as copying a link,
 * saving and sending. There is no inflate here, so bind must be given a view tree that already
 * exists. bind checks each required container in order and throws on the first one missing.
 */
package ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ShareOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopyLinkContainer;

  @NonNull
  public final LinearLayout llSaveContainer;

  @NonNull
  public final LinearLayout llSaveQrcode;

  @NonNull
  public final LinearLayout llSendFriend;

  @NonNull
  public final LinearLayout llShareContainer;

  /**
   * All five container arguments share one type and are matched by position, so their order must
   * match the call at the end of bind.
   */
  private ShareOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCopyLinkContainer, @NonNull LinearLayout llSaveContainer,
      @NonNull LinearLayout llSaveQrcode, @NonNull LinearLayout llSendFriend,
      @NonNull LinearLayout llShareContainer) {
    this.rootView = rootView;
    this.llCopyLinkContainer = llCopyLinkContainer;
    this.llSaveContainer = llSaveContainer;
    this.llSaveQrcode = llSaveQrcode;
    this.llSendFriend = llSendFriend;
    this.llShareContainer = llShareContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be a LinearLayout root that contains all five IDs.
   */
  @NonNull
  public static ShareOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup. A break therefore leaves id pointing at the
      // first missing container.
      id = R.id.llCopyLinkContainer;
      LinearLayout llCopyLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCopyLinkContainer == null) {
        break missingId;
      }

      id = R.id.llSaveContainer;
      LinearLayout llSaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSaveContainer == null) {
        break missingId;
      }

      id = R.id.llSaveQrcode;
      LinearLayout llSaveQrcode = ViewBindings.findChildViewById(rootView, id);
      if (llSaveQrcode == null) {
        break missingId;
      }

      id = R.id.llSendFriend;
      LinearLayout llSendFriend = ViewBindings.findChildViewById(rootView, id);
      if (llSendFriend == null) {
        break missingId;
      }

      id = R.id.llShareContainer;
      LinearLayout llShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (llShareContainer == null) {
        break missingId;
      }

      return new ShareOptionsBinding((LinearLayout) rootView, llCopyLinkContainer, llSaveContainer,
          llSaveQrcode, llSendFriend, llShareContainer);
    }
    // Example: with both llSaveQrcode and llShareContainer absent, llSaveQrcode is checked first,
    // so the message ends with a name of the form package:id/llSaveQrcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
