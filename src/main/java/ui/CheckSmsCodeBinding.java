/*
 * Inflates the fragment_check_sms_code layout, or wraps a view tree already inflated, and keeps
 * final references to its buttons, text fields, labels and a nested HeaderBarBinding for the
 * header view. Both inflate overloads end in bind, and bind is the only caller of the constructor,
 * so an instance exists only after every lookup has succeeded. Each view is found once, at bind
 * time, so callers read the fields with no further searching for as long as the tree lives.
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

public final class CheckSmsCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPaypasswordSmsConfirm;

  @NonNull
  public final Button btnPaypasswordSmsGet;

  @NonNull
  public final Button btnToggle;

  @NonNull
  public final EditText editPsd;

  @NonNull
  public final EditText editPsdAgain;

  @NonNull
  public final EditText etPaypasswordSmsCode;

  /**
   * Holds a binding around the included header view rather than the view itself, so the header's
   * children are reached through that binding.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final TextView tvModifyPasswordError;

  @NonNull
  public final TextView tvPaypasswordSmsRegetTime;

  @NonNull
  public final TextView tvSetPwdTip;

  @NonNull
  public final TextView tvUserPhone;

  /**
   * Private so that instances come only from bind, which passes a constructor argument only after
   * its lookup returned non-null.
   */
  private CheckSmsCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPaypasswordSmsConfirm, @NonNull Button btnPaypasswordSmsGet,
      @NonNull Button btnToggle, @NonNull EditText editPsd, @NonNull EditText editPsdAgain,
      @NonNull EditText etPaypasswordSmsCode, @NonNull HeaderBarBinding headerBar,
      @NonNull TextView tvModifyPasswordError, @NonNull TextView tvPaypasswordSmsRegetTime,
      @NonNull TextView tvSetPwdTip, @NonNull TextView tvUserPhone) {
    this.rootView = rootView;
    this.btnPaypasswordSmsConfirm = btnPaypasswordSmsConfirm;
    this.btnPaypasswordSmsGet = btnPaypasswordSmsGet;
    this.btnToggle = btnToggle;
    this.editPsd = editPsd;
    this.editPsdAgain = editPsdAgain;
    this.etPaypasswordSmsCode = etPaypasswordSmsCode;
    this.headerBar = headerBar;
    this.tvModifyPasswordError = tvModifyPasswordError;
    this.tvPaypasswordSmsRegetTime = tvPaypasswordSmsRegetTime;
    this.tvSetPwdTip = tvSetPwdTip;
    this.tvUserPhone = tvUserPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckSmsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout params from a
    // container; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, so the inflater returns the
    // layout's own root for bind; passing parent still lets the inflater give that root layout
    // params that suit the parent.
    View root = inflater.inflate(R.layout.fragment_check_sms_code, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it directly; the view
    // is added before bind runs, so if a lookup later fails the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckSmsCodeBinding bind(@NonNull View rootView) {
    // Set to each view's id just before its lookup, so when a break leaves the block it still
    // holds the id that was not found.
    int id;
    // Any lookup that returns null breaks out of this labeled block to the throw below; reaching
    // the return means all were found. Lookups run in field order, so when several views are
    // absent only the first is reported.
    missingId: {
      id = R.id.btn_paypassword_sms_confirm;
      Button btnPaypasswordSmsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnPaypasswordSmsConfirm == null) {
        break missingId;
      }

      id = R.id.btn_paypassword_sms_get;
      Button btnPaypasswordSmsGet = ViewBindings.findChildViewById(rootView, id);
      if (btnPaypasswordSmsGet == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      Button btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.edit_psd;
      EditText editPsd = ViewBindings.findChildViewById(rootView, id);
      if (editPsd == null) {
        break missingId;
      }

      id = R.id.edit_psd_again;
      EditText editPsdAgain = ViewBindings.findChildViewById(rootView, id);
      if (editPsdAgain == null) {
        break missingId;
      }

      id = R.id.et_paypassword_sms_code;
      EditText etPaypasswordSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etPaypasswordSmsCode == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // Wraps the found header view in its own binding; whatever checks HeaderBarBinding.bind
      // makes run before the remaining lookups here.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.tv_modify_password_error;
      TextView tvModifyPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPasswordError == null) {
        break missingId;
      }

      id = R.id.tv_paypassword_sms_reget_time;
      TextView tvPaypasswordSmsRegetTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPaypasswordSmsRegetTime == null) {
        break missingId;
      }

      id = R.id.tvSetPwdTip;
      TextView tvSetPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPwdTip == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though every id
      // was found.
      return new CheckSmsCodeBinding((LinearLayout) rootView, btnPaypasswordSmsConfirm,
          btnPaypasswordSmsGet, btnToggle, editPsd, editPsdAgain, etPaypasswordSmsCode,
          binding_headerBar, tvModifyPasswordError, tvPaypasswordSmsRegetTime, tvSetPwdTip,
          tvUserPhone);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
