/*
 * Binds the activity_user_remark layout: a nested header-bar binding, four InputCell rows, a plain
 * separator view and an error text view under a LinearLayout root. The inflate overloads inflate
 * the layout and delegate to bind. bind looks up each required id in order, wraps the header view
 * in a HeaderBarBinding as soon as it is found, and throws NullPointerException naming the first
 * missing id. Otherwise it builds an instance whose fields are all non-null.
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

public final class UserRemarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: callers reach header widgets through this object's own
   * fields.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final InputCell aliasCell;

  @NonNull
  public final InputCell descCell;

  @NonNull
  public final InputCell phone1Cell;

  @NonNull
  public final InputCell phone2Cell;

  /**
   * Typed as plain View, so any view class in the layout under this id satisfies the lookup.
   */
  @NonNull
  public final View phone2Separator;

  @NonNull
  public final TextView errorText;

  private UserRemarkBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding headerBar,
      @NonNull InputCell aliasCell, @NonNull InputCell descCell, @NonNull InputCell phone1Cell,
      @NonNull InputCell phone2Cell, @NonNull View phone2Separator, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.aliasCell = aliasCell;
    this.descCell = descCell;
    this.phone1Cell = phone1Cell;
    this.phone2Cell = phone2Cell;
    this.phone2Separator = phone2Separator;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout params are dropped and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView below, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_user_remark, parent, false);
    // True requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRemarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header is bound before the cell lookups, since it is checked first.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.ic_user_remark_alias;
      // The lookup casts on assignment, so each of the four ids must belong to an InputCell or a
      // subclass.
      InputCell aliasCell = ViewBindings.findChildViewById(rootView, id);
      if (aliasCell == null) {
        break missingId;
      }

      id = R.id.ic_user_remark_desc;
      InputCell descCell = ViewBindings.findChildViewById(rootView, id);
      if (descCell == null) {
        break missingId;
      }

      id = R.id.ic_user_remark_phone1;
      InputCell phone1Cell = ViewBindings.findChildViewById(rootView, id);
      if (phone1Cell == null) {
        break missingId;
      }

      id = R.id.ic_user_remark_phone2;
      InputCell phone2Cell = ViewBindings.findChildViewById(rootView, id);
      if (phone2Cell == null) {
        break missingId;
      }

      id = R.id.line_user_remark_phone2_seperator;
      View phone2Separator = ViewBindings.findChildViewById(rootView, id);
      if (phone2Separator == null) {
        break missingId;
      }

      id = R.id.tv_user_remark_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to hold.
      return new UserRemarkBinding((LinearLayout) rootView, binding_headerBar, aliasCell, descCell,
          phone1Cell, phone2Cell, phone2Separator, errorText);
    }
    // id names the first lookup that returned null. For example, a missing ic_user_remark_phone2
    // gives a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
