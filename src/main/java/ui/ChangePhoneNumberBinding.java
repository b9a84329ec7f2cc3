/*
 * Binds the fragment_changephonenumber_loginpwd layout to typed references. inflate builds the
 * view tree and hands it to bind, which looks up the next Button, the InputCell and the error
 * TextView by id, in that order. A binding is returned only when all three are found; otherwise
 * bind throws with the name of the first id that failed.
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

public final class ChangePhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final InputCell icLoginPwdInput;

  @NonNull
  public final TextView tvInfoError;

  private ChangePhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull InputCell icLoginPwdInput, @NonNull TextView tvInfoError) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.icLoginPwdInput = icLoginPwdInput;
    this.tvInfoError = tvInfoError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout parameters resolve against it, while false keeps
    // the inflated root as the return value. Attaching is then done by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_changephonenumber_loginpwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePhoneNumberBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_changephonenumber_loginpwd_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ic_changephonenumber_loginpwd_input;
      InputCell icLoginPwdInput = ViewBindings.findChildViewById(rootView, id);
      if (icLoginPwdInput == null) {
        break missingId;
      }

      id = R.id.tv_changephonenumber_info_error;
      TextView tvInfoError = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoError == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout.
      return new ChangePhoneNumberBinding((LinearLayout) rootView, btnNext, icLoginPwdInput,
          tvInfoError);
    }
    // getResourceName turns the int id into a readable name, for example one ending in
    // id/btn_changephonenumber_loginpwd_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
