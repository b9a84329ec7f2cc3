/*
 * Binds the error screen layout, exposing a header bar as its own nested binding plus the error
 * text view. inflate builds the layout detached, adds it to the parent only when asked, and passes
 * the root to bind. bind either returns a complete binding or throws, naming the first missing id.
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

public final class ErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final TextView errorText;

  private ErrorBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding headerBar,
      @NonNull TextView errorText) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here and addView below does the attaching, so a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_bar;
      // The header is found as a plain View and then passed to HeaderBarBinding.bind. Any
      // exception from that call propagates from here, before the error text lookup runs.
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.tv_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      return new ErrorBinding((LinearLayout) rootView, binding_headerBar, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
