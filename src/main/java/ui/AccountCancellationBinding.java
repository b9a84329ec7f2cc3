/*
 * Binds the views of R.layout.fragment_account_cancellation to typed fields. The single inflate
 * method inflates without attaching, optionally adds the root to parent, and hands it to bind.
 * bind checks four required IDs in order and either builds the binding or throws a
 * NullPointerException naming the first one that is missing.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class AccountCancellationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancellationConfirm;

  @NonNull
  public final EditText etCancellationPwd;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvPhone;

  private AccountCancellationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancellationConfirm, @NonNull EditText etCancellationPwd,
      @NonNull TextView tvAccount, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnCancellationConfirm = btnCancellationConfirm;
    this.etCancellationPwd = etCancellationPwd;
    this.tvAccount = tvAccount;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument inflate exists here, so callers always supply parent and
    // attachToParent. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_account_cancellation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCancellationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the throw.
    missingId: {
      id = R.id.btn_cancellation_confirm;
      Button btnCancellationConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCancellationConfirm == null) {
        break missingId;
      }

      id = R.id.et_cancellation_pwd;
      EditText etCancellationPwd = ViewBindings.findChildViewById(rootView, id);
      if (etCancellationPwd == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout, or the cast throws ClassCastException.
      return new AccountCancellationBinding((LinearLayout) rootView, btnCancellationConfirm,
          etCancellationPwd, tvAccount, tvPhone);
    }
    // Example: with btn_cancellation_confirm present and et_cancellation_pwd absent, id is
    // R.id.et_cancellation_pwd when the break happens, and that name goes into the message.
    // tvAccount and tvPhone are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
