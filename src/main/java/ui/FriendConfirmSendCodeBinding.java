/*
 * Binds a layout holding a Button, an InputCell and two TextViews under a LinearLayout root.
 * inflate builds the tree without attaching it, optionally adds it to the given parent, and calls
 * bind. bind resolves the four children in field-name order before the private constructor stores
 * them. Any absent child stops binding with a NullPointerException naming that id, so a caller
 * never receives a partly filled binding.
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

import org.lanvizo.ui.Cells.InputCell;

public final class FriendConfirmSendCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFriendconfirmSendcodeSend;

  @NonNull
  public final InputCell icFriendconfirmSendcodeInput;

  @NonNull
  public final TextView tvFriendconfirmSendcodeError;

  @NonNull
  public final TextView tvFriendconfirmSendcodeTips;

  /**
   * Runs only after all four lookups have returned non-null views.
   */
  private FriendConfirmSendCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFriendconfirmSendcodeSend,
      @NonNull InputCell icFriendconfirmSendcodeInput,
      @NonNull TextView tvFriendconfirmSendcodeError,
      @NonNull TextView tvFriendconfirmSendcodeTips) {
    this.rootView = rootView;
    this.btnFriendconfirmSendcodeSend = btnFriendconfirmSendcodeSend;
    this.icFriendconfirmSendcodeInput = icFriendconfirmSendcodeInput;
    this.tvFriendconfirmSendcodeError = tvFriendconfirmSendcodeError;
    this.tvFriendconfirmSendcodeTips = tvFriendconfirmSendcodeTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendConfirmSendCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument form exists, so there is no shortcut without a parent argument.
    View root = inflater.inflate(R.layout.fragment_friendconfirm_sendcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendConfirmSendCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The button is checked first; if both the button and the error text are absent, the message
      // names btn_friendconfirm_sendcode_send.
      id = R.id.btn_friendconfirm_sendcode_send;
      Button btnFriendconfirmSendcodeSend = ViewBindings.findChildViewById(rootView, id);
      if (btnFriendconfirmSendcodeSend == null) {
        break missingId;
      }

      id = R.id.ic_friendconfirm_sendcode_input;
      InputCell icFriendconfirmSendcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (icFriendconfirmSendcodeInput == null) {
        break missingId;
      }

      id = R.id.tv_friendconfirm_sendcode_error;
      TextView tvFriendconfirmSendcodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendconfirmSendcodeError == null) {
        break missingId;
      }

      id = R.id.tv_friendconfirm_sendcode_tips;
      TextView tvFriendconfirmSendcodeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendconfirmSendcodeTips == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the bound root is some other view type.
      return new FriendConfirmSendCodeBinding((LinearLayout) rootView, btnFriendconfirmSendcodeSend,
          icFriendconfirmSendcodeInput, tvFriendconfirmSendcodeError,
          tvFriendconfirmSendcodeTips);
    }
    // id still holds the value assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
