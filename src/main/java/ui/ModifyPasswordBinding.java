/*
 * Binds activity_modify_password, a LinearLayout root with three EditTexts, a Button, two
 * TextViews and a header view. Callers use either inflate overload, or call bind on an existing
 * tree. bind resolves seven ids in order. For the header, it wraps the found view in a
 * TitleBarBinding, so the header's own contents are reached through headerBar rather than through
 * fields of this class.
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

public final class ModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etNewPwd2;

  @NonNull
  public final EditText etOldPwd;

  /**
   * Holds a nested binding built from the header view, not the view itself.
   */
  @NonNull
  public final TitleBarBinding headerBar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvOldPwd;

  private ModifyPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etNewPwd, @NonNull EditText etNewPwd2, @NonNull EditText etOldPwd,
      @NonNull TitleBarBinding headerBar, @NonNull TextView tvError, @NonNull TextView tvOldPwd) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etNewPwd = etNewPwd;
    this.etNewPwd2 = etNewPwd2;
    this.etOldPwd = etOldPwd;
    this.headerBar = headerBar;
    this.tvError = tvError;
    this.tvOldPwd = tvOldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_modify_password_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // etNewPwd and etNewPwd2 come from ids ending in newpwd and newpwd2. Both are EditText, so
      // swapping them in the layout would not fail here; keep the pairing straight when editing.
      id = R.id.et_modify_password_newpwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_modify_password_newpwd2;
      EditText etNewPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd2 == null) {
        break missingId;
      }

      id = R.id.et_modify_password_oldpwd;
      EditText etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.header_bar;
      // Looked up as a plain View, so bind imposes no class on the header; only the non-null check
      // applies at this step.
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // This call runs before the remaining lookups. Any exception from TitleBarBinding.bind
      // therefore surfaces ahead of a missing tv_modify_password_error or tvOldPwd.
      TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

      id = R.id.tv_modify_password_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvOldPwd;
      TextView tvOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPwd == null) {
        break missingId;
      }

      // The constructor receives binding_headerBar, not the raw headerBar view, matching the
      // field's TitleBarBinding type.
      return new ModifyPasswordBinding((LinearLayout) rootView, btnConfirm, etNewPwd, etNewPwd2,
          etOldPwd, binding_headerBar, tvError, tvOldPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
