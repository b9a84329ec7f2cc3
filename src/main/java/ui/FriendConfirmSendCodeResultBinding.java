/*
 * Binds a small layout of one Button and one TextView under a LinearLayout root. inflate creates
 * the tree unattached, optionally adds it to a parent, and passes it to bind. bind looks up the
 * button first and the text view second, and builds the binding only when both exist.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class FriendConfirmSendCodeResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFriendconfirmSendcodeResultOk;

  @NonNull
  public final TextView tvFriendconfirmSendcodeResultTips;

  /**
   * Private, so every instance carries both views non-null.
   */
  private FriendConfirmSendCodeResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFriendconfirmSendcodeResultOk,
      @NonNull TextView tvFriendconfirmSendcodeResultTips) {
    this.rootView = rootView;
    this.btnFriendconfirmSendcodeResultOk = btnFriendconfirmSendcodeResultOk;
    this.tvFriendconfirmSendcodeResultTips = tvFriendconfirmSendcodeResultTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendConfirmSendCodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from that parent
    // without adding it; the explicit addView below is the only attachment.
    View root = inflater.inflate(R.layout.fragment_friendconfirm_sendcoderesult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendConfirmSendCodeResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_friendconfirm_sendcode_result_ok;
      Button btnFriendconfirmSendcodeResultOk = ViewBindings.findChildViewById(rootView, id);
      if (btnFriendconfirmSendcodeResultOk == null) {
        break missingId;
      }

      // Reached only when the button was found, so a failure from here names the tips text view.
      id = R.id.tv_friendconfirm_sendcode_result_tips;
      TextView tvFriendconfirmSendcodeResultTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendconfirmSendcodeResultTips == null) {
        break missingId;
      }

      return new FriendConfirmSendCodeResultBinding((LinearLayout) rootView,
          btnFriendconfirmSendcodeResultOk, tvFriendconfirmSendcodeResultTips);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
