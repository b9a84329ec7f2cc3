/*
 * Binds the pay or safety center fragment layout. Its ScrollView root holds a header bar bound as
 * a nested HeaderBarBinding, five information and status icons, eight row containers, an SMS-code
 * switch and three text views. inflate builds the layout without attaching, optionally adds it to
 * the given parent, and delegates to bind. bind resolves the header first and then each remaining
 * child in a fixed order, returning a complete binding or throwing a NullPointerException that
 * names the first id not found. No field changes after construction.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.Switch;

public final class PaySafetyCenterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the result of HeaderBarBinding.bind applied to the view found under backHeader, not that
   * view itself.
   */
  @NonNull
  public final HeaderBarBinding backHeader;

  @NonNull
  public final ImageView emailInformationIcon;

  @NonNull
  public final ImageView googleInformationIcon;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ImageView notifyIcon;

  @NonNull
  public final ImageView smsInformationIcon;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final LinearLayout googleContainer;

  @NonNull
  public final LinearLayout lockScreenContainer;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final LinearLayout loginPwdContainer;

  @NonNull
  public final LinearLayout paySettingContainer;

  @NonNull
  public final LinearLayout smsContainer;

  @NonNull
  public final LinearLayout forbidSmsCodeContainer;

  /**
   * This Switch is the component library's class imported above, not android.widget.Switch, and
   * bind expects exactly that type under switch_sms_code.
   */
  @NonNull
  public final Switch smsCodeSwitch;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView lockStatusText;

  @NonNull
  public final TextView smsTipText;

  /**
   * All nineteen parameters are positional and many share a type, five ImageViews and eight
   * LinearLayouts. The call in bind must keep this exact order, because a swap would compile and
   * silently wire the wrong view.
   */
  private PaySafetyCenterBinding(@NonNull ScrollView rootView, @NonNull HeaderBarBinding backHeader,
      @NonNull ImageView emailInformationIcon, @NonNull ImageView googleInformationIcon,
      @NonNull ImageView levelIcon, @NonNull ImageView notifyIcon,
      @NonNull ImageView smsInformationIcon, @NonNull LinearLayout emailContainer,
      @NonNull LinearLayout googleContainer, @NonNull LinearLayout lockScreenContainer,
      @NonNull LinearLayout loginContainer, @NonNull LinearLayout loginPwdContainer,
      @NonNull LinearLayout paySettingContainer, @NonNull LinearLayout smsContainer,
      @NonNull LinearLayout forbidSmsCodeContainer, @NonNull Switch smsCodeSwitch,
      @NonNull TextView levelText, @NonNull TextView lockStatusText,
      @NonNull TextView smsTipText) {
    this.rootView = rootView;
    this.backHeader = backHeader;
    this.emailInformationIcon = emailInformationIcon;
    this.googleInformationIcon = googleInformationIcon;
    this.levelIcon = levelIcon;
    this.notifyIcon = notifyIcon;
    this.smsInformationIcon = smsInformationIcon;
    this.emailContainer = emailContainer;
    this.googleContainer = googleContainer;
    this.lockScreenContainer = lockScreenContainer;
    this.loginContainer = loginContainer;
    this.loginPwdContainer = loginPwdContainer;
    this.paySettingContainer = paySettingContainer;
    this.smsContainer = smsContainer;
    this.forbidSmsCodeContainer = forbidSmsCodeContainer;
    this.smsCodeSwitch = smsCodeSwitch;
    this.levelText = levelText;
    this.lockStatusText = lockStatusText;
    this.smsTipText = smsTipText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySafetyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that the root view itself is returned. When
    // attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.pay_or_safety_center_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySafetyCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backHeader;
      // The header lookup goes first, so a missing header is reported before any other id, and
      // HeaderBarBinding.bind runs before the remaining children are checked. An exception raised
      // inside that call propagates unchanged.
      View backHeader = ViewBindings.findChildViewById(rootView, id);
      if (backHeader == null) {
        break missingId;
      }
      HeaderBarBinding binding_backHeader = HeaderBarBinding.bind(backHeader);

      id = R.id.ivEmailInformation;
      ImageView emailInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailInformationIcon == null) {
        break missingId;
      }

      id = R.id.ivGoogleInformation;
      ImageView googleInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleInformationIcon == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.iv_notify;
      ImageView notifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (notifyIcon == null) {
        break missingId;
      }

      id = R.id.ivSmsInformation;
      ImageView smsInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (smsInformationIcon == null) {
        break missingId;
      }

      id = R.id.llEmailContainer;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.llGoogleContainer;
      LinearLayout googleContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleContainer == null) {
        break missingId;
      }

      id = R.id.llLockScreenContainer;
      LinearLayout lockScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenContainer == null) {
        break missingId;
      }

      id = R.id.llLoginContainer;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.llLoginPwdContainer;
      LinearLayout loginPwdContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdContainer == null) {
        break missingId;
      }

      id = R.id.llPaySettingContainer;
      LinearLayout paySettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (paySettingContainer == null) {
        break missingId;
      }

      id = R.id.llSmsContainer;
      LinearLayout smsContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsContainer == null) {
        break missingId;
      }

      id = R.id.lvForbidSmsCode;
      LinearLayout forbidSmsCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (forbidSmsCodeContainer == null) {
        break missingId;
      }

      id = R.id.switch_sms_code;
      // findChildViewById is generic, so the returned view is cast to the declared Switch type at
      // this assignment. A different view class under this id throws ClassCastException instead of
      // reaching the missing-view path.
      Switch smsCodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsCodeSwitch == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.tvLockStatus;
      TextView lockStatusText = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusText == null) {
        break missingId;
      }

      id = R.id.tv_sms_tip;
      TextView smsTipText = ViewBindings.findChildViewById(rootView, id);
      if (smsTipText == null) {
        break missingId;
      }

      // The ScrollView cast happens only after every child was found, so a root of the wrong class
      // fails here with ClassCastException rather than with a missing-id message.
      return new PaySafetyCenterBinding((ScrollView) rootView, binding_backHeader,
          emailInformationIcon, googleInformationIcon, levelIcon, notifyIcon, smsInformationIcon,
          emailContainer, googleContainer, lockScreenContainer, loginContainer, loginPwdContainer,
          paySettingContainer, smsContainer, forbidSmsCodeContainer, smsCodeSwitch, levelText,
          lockStatusText, smsTipText);
    }
    // id still holds the last value assigned before the break, which is the lookup that failed;
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
