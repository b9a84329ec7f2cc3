/*
 * Binds a single-input layout made of a header bar included as its own binding, an InputCell, and
 * error and tips text views, all under a LinearLayout root. inflate, with or without a parent,
 * builds the tree unattached and passes it to bind. bind resolves the children in field-name
 * order, starting with the header. The private constructor only stores what bind found, so each
 * field is non-null once a binding exists.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Cells.InputCell;

public final class SimpleEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included header, not the header's root view.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final InputCell icSimpleEdittext;

  @NonNull
  public final TextView tvSimpleEdittextError;

  @NonNull
  public final TextView tvSimpleEdittextTips;

  private SimpleEditTextBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding headerBar,
      @NonNull InputCell icSimpleEdittext, @NonNull TextView tvSimpleEdittextError,
      @NonNull TextView tvSimpleEdittextTips) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.icSimpleEdittext = icSimpleEdittext;
    this.tvSimpleEdittextError = tvSimpleEdittextError;
    this.tvSimpleEdittextTips = tvSimpleEdittextTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the value bind receives.
    View root = inflater.inflate(R.layout.activity_simple_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleEditTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // Runs before the InputCell lookup, so an exception from the header's own bind is thrown
      // before the InputCell is checked.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.ic_simple_edittext;
      InputCell icSimpleEdittext = ViewBindings.findChildViewById(rootView, id);
      if (icSimpleEdittext == null) {
        break missingId;
      }

      id = R.id.tv_simple_edittext_error;
      TextView tvSimpleEdittextError = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleEdittextError == null) {
        break missingId;
      }

      id = R.id.tv_simple_edittext_tips;
      TextView tvSimpleEdittextTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleEdittextTips == null) {
        break missingId;
      }

      return new SimpleEditTextBinding((LinearLayout) rootView, binding_headerBar, icSimpleEdittext,
          tvSimpleEdittextError, tvSimpleEdittextTips);
    }
    // If only tv_simple_edittext_tips is absent, the three earlier lookups pass and id names that
    // text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
