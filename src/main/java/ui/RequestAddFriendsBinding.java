/*
 * Inflates the activity_request_add_friends layout, or binds an existing tree, and keeps final
 * references to a send button, two ClearableEditText fields, two plain View fields and a
 * HeaderBarBinding for the header. bind looks each view up once in a fixed order and builds the
 * instance only if none is absent, otherwise it throws naming the first missing id. Both inflate
 * overloads end in bind.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.ClearableEditText;

public final class RequestAddFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding around the view found under the backHeader id, through which that header's children
   * are reached.
   */
  @NonNull
  public final HeaderBarBinding backHeader;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ClearableEditText etRemarks;

  @NonNull
  public final ClearableEditText etRequestReasons;

  /**
   * The same object as rootView: bind assigns it from the root rather than by lookup, so this
   * field and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Declared as plain View, so an element of any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View vLineReasons;

  @NonNull
  public final View vLineRemarks;

  private RequestAddFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderBarBinding backHeader, @NonNull Button btnSend,
      @NonNull ClearableEditText etRemarks, @NonNull ClearableEditText etRequestReasons,
      @NonNull LinearLayout root, @NonNull View vLineReasons, @NonNull View vLineRemarks) {
    this.rootView = rootView;
    this.backHeader = backHeader;
    this.btnSend = btnSend;
    this.etRemarks = etRemarks;
    this.etRequestReasons = etRequestReasons;
    this.root = root;
    this.vLineReasons = vLineReasons;
    this.vLineRemarks = vLineRemarks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestAddFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and no attaching; the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestAddFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout's root; parent only supplies layout params
    // for it.
    View root = inflater.inflate(R.layout.activity_request_add_friends, parent, false);
    // Needs a non-null parent when true; the view is attached before bind can throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestAddFriendsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out to the throw below, with id naming that view; later lookups are
    // skipped.
    missingId: {
      id = R.id.backHeader;
      View backHeader = ViewBindings.findChildViewById(rootView, id);
      if (backHeader == null) {
        break missingId;
      }
      // Wraps the header view in its own binding before the remaining lookups run.
      HeaderBarBinding binding_backHeader = HeaderBarBinding.bind(backHeader);

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etRemarks;
      ClearableEditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.etRequestReasons;
      ClearableEditText etRequestReasons = ViewBindings.findChildViewById(rootView, id);
      if (etRequestReasons == null) {
        break missingId;
      }

      // No lookup or null check: the root itself is used, and the cast throws ClassCastException
      // if it is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.vLineReasons;
      View vLineReasons = ViewBindings.findChildViewById(rootView, id);
      if (vLineReasons == null) {
        break missingId;
      }

      id = R.id.vLineRemarks;
      View vLineRemarks = ViewBindings.findChildViewById(rootView, id);
      if (vLineRemarks == null) {
        break missingId;
      }

      return new RequestAddFriendsBinding((LinearLayout) rootView, binding_backHeader, btnSend,
          etRemarks, etRequestReasons, root, vLineReasons, vLineRemarks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
