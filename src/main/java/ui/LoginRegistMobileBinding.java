/*
 * Maps the views of the fragment_login_regist_mobile layout to typed fields: a login and
 * registration form with account, password, SMS phone and code inputs, plus country and area-code
 * text. inflate builds the layout and hands its root to bind. bind resolves every child by id in
 * turn and wraps the included sub-layouts in their own binding classes. The first missing id ends
 * the search and is reported by resource name in a NullPointerException; the binding is
 * constructed only when all lookups succeed.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class LoginRegistMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding wrapping the included title bar's root rather than a plain view, so its inner
   * views are reached through this field.
   */
  @NonNull
  public final TitleBarBinding backHeader;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSmsPhone;

  @NonNull
  public final SmsLoginAgreementBinding layoutAgreement;

  @NonNull
  public final SingleButtonBinding layoutBtn;

  @NonNull
  public final LinearLayout llAccountLoginContainer;

  @NonNull
  public final LinearLayout llAccountPwdContainer;

  @NonNull
  public final LinearLayout llCodeContainer;

  @NonNull
  public final LinearLayout llCountryContainer;

  @NonNull
  public final LinearLayout llOtherTypeLogin;

  @NonNull
  public final LinearLayout llPhoneContainer;

  /**
   * This is the same object as rootView, obtained by cast in bind.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvOtherType;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvRegetCode;

  @NonNull
  public final TextView tvRegistTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order is not the lookup order in bind, so the constructor call must match this list
   * position by position. Many neighbouring parameters share a type, so a swap would still compile
   * but bind the wrong view.
   */
  private LoginRegistMobileBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding backHeader,
      @NonNull EditText etAccount, @NonNull EditText etCode, @NonNull EditText etPassword,
      @NonNull EditText etSmsPhone, @NonNull SmsLoginAgreementBinding layoutAgreement,
      @NonNull SingleButtonBinding layoutBtn, @NonNull LinearLayout llAccountLoginContainer,
      @NonNull LinearLayout llAccountPwdContainer, @NonNull LinearLayout llCodeContainer,
      @NonNull LinearLayout llCountryContainer, @NonNull LinearLayout llOtherTypeLogin,
      @NonNull LinearLayout llPhoneContainer, @NonNull LinearLayout rootContainer,
      @NonNull TextView tvAreaCode, @NonNull TextView tvCountry, @NonNull TextView tvGetCode,
      @NonNull TextView tvOtherType, @NonNull TextView tvPhoneTitle, @NonNull TextView tvRegetCode,
      @NonNull TextView tvRegistTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backHeader = backHeader;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etSmsPhone = etSmsPhone;
    this.layoutAgreement = layoutAgreement;
    this.layoutBtn = layoutBtn;
    this.llAccountLoginContainer = llAccountLoginContainer;
    this.llAccountPwdContainer = llAccountPwdContainer;
    this.llCodeContainer = llCodeContainer;
    this.llCountryContainer = llCountryContainer;
    this.llOtherTypeLogin = llOtherTypeLogin;
    this.llPhoneContainer = llPhoneContainer;
    this.rootContainer = rootContainer;
    this.tvAreaCode = tvAreaCode;
    this.tvCountry = tvCountry;
    this.tvGetCode = tvGetCode;
    this.tvOtherType = tvOtherType;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvRegetCode = tvRegetCode;
    this.tvRegistTip = tvRegistTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRegistMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than parent. addView
    // then attaches it and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_regist_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRegistMobileBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching, so a break leaves the id of the first missing child
    // for the message below. Nothing is constructed until every lookup succeeds.
    missingId: {
      id = R.id.backHeader;
      // Found as a plain View because it is an included layout. It is wrapped by
      // TitleBarBinding.bind only after the null check, so a missing include is reported under
      // backHeader.
      View backHeader = ViewBindings.findChildViewById(rootView, id);
      if (backHeader == null) {
        break missingId;
      }
      TitleBarBinding binding_backHeader = TitleBarBinding.bind(backHeader);

      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      // Several fields take names unlike their ids, here etSmsPhone from
      // et_login_register_sms_phone, so search by id when tracing a view from the layout.
      id = R.id.et_login_register_sms_phone;
      EditText etSmsPhone = ViewBindings.findChildViewById(rootView, id);
      if (etSmsPhone == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.layoutAgreement;
      View layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }
      SmsLoginAgreementBinding binding_layoutAgreement = SmsLoginAgreementBinding.bind(layoutAgreement);

      // layoutBtn follows the same include pattern as backHeader, so its inner views come through
      // SingleButtonBinding.
      id = R.id.layoutBtn;
      View layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }
      SingleButtonBinding binding_layoutBtn = SingleButtonBinding.bind(layoutBtn);

      id = R.id.llAccountLoginContainer;
      LinearLayout llAccountLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAccountLoginContainer == null) {
        break missingId;
      }

      id = R.id.llAccountPwdContainer;
      LinearLayout llAccountPwdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAccountPwdContainer == null) {
        break missingId;
      }

      id = R.id.llCodeContainer;
      LinearLayout llCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCodeContainer == null) {
        break missingId;
      }

      id = R.id.llCountryContainer;
      LinearLayout llCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCountryContainer == null) {
        break missingId;
      }

      id = R.id.llOtherTypeLogin;
      LinearLayout llOtherTypeLogin = ViewBindings.findChildViewById(rootView, id);
      if (llOtherTypeLogin == null) {
        break missingId;
      }

      id = R.id.llPhoneContainer;
      LinearLayout llPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneContainer == null) {
        break missingId;
      }

      // findChildViewById looks only among descendants, so the root's own container comes from
      // casting. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tvAreaCode;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      // tvGetCode and tvRegetCode read ids with the login_confirm_code prefix, and tvCountry below
      // uses a register_sms id, so their field names and ids differ.
      id = R.id.tv_login_confirm_code_getcode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_login_confirm_code_regetcode;
      TextView tvRegetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRegetCode == null) {
        break missingId;
      }

      id = R.id.tv_login_register_sms_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvOtherType;
      TextView tvOtherType = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherType == null) {
        break missingId;
      }

      id = R.id.tvPhoneTitle;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvRegistTip;
      TextView tvRegistTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This casts the same root again, which rootContainer already holds, so rootView and
      // rootContainer are one object.
      return new LoginRegistMobileBinding((LinearLayout) rootView, binding_backHeader, etAccount,
          etCode, etPassword, etSmsPhone, binding_layoutAgreement, binding_layoutBtn,
          llAccountLoginContainer, llAccountPwdContainer, llCodeContainer, llCountryContainer,
          llOtherTypeLogin, llPhoneContainer, rootContainer, tvAreaCode, tvCountry, tvGetCode,
          tvOtherType, tvPhoneTitle, tvRegetCode, tvRegistTip, tvTitle);
    }
    // getResourceName turns the recorded id into its package-qualified name in package:id/name
    // form. For example, it ends in id/tvTitle when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
