/*
 * Binds the environment-switch screen layout to typed view fields, so callers reach its back icon,
 * four environment buttons, status text and progress bar without repeated lookups. Callers get an
 * instance through inflate, which builds the layout detached and then hands its root to bind; bind
 * can also be called directly on a root that is already inflated. bind resolves every required
 * child in a fixed order and either returns a fully populated binding or throws, naming the first
 * id it could not find. Every field is final and set once in the constructor.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class EnvironmentSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button devButton;

  @NonNull
  public final Button prodButton;

  @NonNull
  public final Button testButton;

  @NonNull
  public final Button uatButton;

  @NonNull
  public final TextView currentEnvironmentText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments are positional and four of them are Button, so swapping two in the call from bind
   * would compile yet wire the wrong button to a field. The parameter order here also differs from
   * the field order above, with progressBar before currentEnvironmentText.
   */
  private EnvironmentSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull Button devButton, @NonNull Button prodButton, @NonNull Button testButton,
      @NonNull Button uatButton, @NonNull ProgressBar progressBar,
      @NonNull TextView currentEnvironmentText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.devButton = devButton;
    this.prodButton = prodButton;
    this.testButton = testButton;
    this.uatButton = uatButton;
    this.progressBar = progressBar;
    this.currentEnvironmentText = currentEnvironmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must place getRoot into a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach, so the inflated root itself comes back rather than
    // the parent. Attaching is done separately below, so a non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_environment_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so breaking out of this labeled block leaves
    // id pointing at the view that was missing. Lookups stop at the first null, so only that one
    // view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_dev;
      Button devButton = ViewBindings.findChildViewById(rootView, id);
      if (devButton == null) {
        break missingId;
      }

      id = R.id.btn_prod;
      Button prodButton = ViewBindings.findChildViewById(rootView, id);
      if (prodButton == null) {
        break missingId;
      }

      id = R.id.btn_test;
      Button testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.btn_uat;
      Button uatButton = ViewBindings.findChildViewById(rootView, id);
      if (uatButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_current_environment;
      TextView currentEnvironmentText = ViewBindings.findChildViewById(rootView, id);
      if (currentEnvironmentText == null) {
        break missingId;
      }

      return new EnvironmentSwitchBinding((LinearLayout) rootView, backButton, devButton, prodButton,
          testButton, uatButton, progressBar, currentEnvironmentText);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, a missing back button is reported by the name of btn_back rather than by an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
