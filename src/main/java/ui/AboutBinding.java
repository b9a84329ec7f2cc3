/*
 * Binds the views of the R.layout.activity_about layout to typed public fields, so callers reach
 * them without repeated lookups. Control runs from inflate to bind: the layout is inflated,
 * optionally added to a parent, and bind walks the required IDs in a fixed order, building a
 * nested TitleBarBinding for the header bar. The result is either a complete instance with every
 * field set, or a NullPointerException that names the first absent view. Instances hold only final
 * references and expose the root through getRoot.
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

public final class AboutBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain view, so the header's own children are reachable through
   * it.
   */
  @NonNull
  public final TitleBarBinding headerBar;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNotify;

  @NonNull
  public final RelativeLayout layoutGeneralUpgrade;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final TextView tvGeneralFeedback;

  @NonNull
  public final TextView tvGeneralHelp;

  @NonNull
  public final TextView tvLoginRegisterSmsPrivacy;

  @NonNull
  public final TextView tvLoginRegisterSmsTerms;

  @NonNull
  public final TextView tvNameVersion;

  @NonNull
  public final TextView tvUpgradeVersion;

  private AboutBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding headerBar,
      @NonNull ImageView ivLogo, @NonNull ImageView ivNotify,
      @NonNull RelativeLayout layoutGeneralUpgrade, @NonNull LinearLayout llVersion,
      @NonNull TextView tvGeneralFeedback, @NonNull TextView tvGeneralHelp,
      @NonNull TextView tvLoginRegisterSmsPrivacy, @NonNull TextView tvLoginRegisterSmsTerms,
      @NonNull TextView tvNameVersion, @NonNull TextView tvUpgradeVersion) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.ivLogo = ivLogo;
    this.ivNotify = ivNotify;
    this.layoutGeneralUpgrade = layoutGeneralUpgrade;
    this.llVersion = llVersion;
    this.tvGeneralFeedback = tvGeneralFeedback;
    this.tvGeneralHelp = tvGeneralHelp;
    this.tvLoginRegisterSmsPrivacy = tvLoginRegisterSmsPrivacy;
    this.tvLoginRegisterSmsTerms = tvLoginRegisterSmsTerms;
    this.tvNameVersion = tvNameVersion;
    this.tvUpgradeVersion = tvUpgradeVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and attachToParent
    // false keeps parent.addView from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; parent only resolves the root's layout params,
    // and attaching happens below. Passing attachToParent true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // Labelled block: a break skips the return and lands on the throw below, with id still holding
    // the ID that was just looked up.
    missingId: {
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // TitleBarBinding.bind can throw for its own missing children before any later ID here is
      // checked.
      TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_notify;
      ImageView ivNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.layout_general_upgrade;
      RelativeLayout layoutGeneralUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeneralUpgrade == null) {
        break missingId;
      }

      id = R.id.llVersion;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.tv_general_feedback;
      TextView tvGeneralFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralFeedback == null) {
        break missingId;
      }

      id = R.id.tv_general_help;
      TextView tvGeneralHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneralHelp == null) {
        break missingId;
      }

      id = R.id.tv_login_register_sms_privacy;
      TextView tvLoginRegisterSmsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRegisterSmsPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_login_register_sms_terms;
      TextView tvLoginRegisterSmsTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRegisterSmsTerms == null) {
        break missingId;
      }

      id = R.id.tv_name_version;
      TextView tvNameVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNameVersion == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_version;
      TextView tvUpgradeVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeVersion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException.
      return new AboutBinding((LinearLayout) rootView, binding_headerBar, ivLogo, ivNotify,
          layoutGeneralUpgrade, llVersion, tvGeneralFeedback, tvGeneralHelp,
          tvLoginRegisterSmsPrivacy, tvLoginRegisterSmsTerms, tvNameVersion, tvUpgradeVersion);
    }
    // Example: if ivLogo and tv_general_help are both absent, the break at ivLogo leaves id as
    // R.id.ivLogo, so only that name is reported. getResourceName gives it in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
