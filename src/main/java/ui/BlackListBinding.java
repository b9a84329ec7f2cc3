/*
 * Binds the black-list layout, whose only required child is an empty-state text view under a
 * RelativeLayout root. inflate creates the tree and bind finds that child, throwing if it is
 * absent.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for @layout/fragment_black_list
 */
public final class BlackListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is bound from the ID tv_empty, so the field name differs from the layout ID.
   */
  @NonNull
  public final TextView emptyView;

  private BlackListBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. Attachment is done manually below when
    // requested.
    View root = inflater.inflate(R.layout.fragment_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_empty;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new BlackListBinding((RelativeLayout) rootView, emptyView);
    }
    // The only lookup is tv_empty, so whenever this line runs, the message ends with a name of the
    // form package:id/tv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
