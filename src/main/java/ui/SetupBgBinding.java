/*
 * Binds a layout with a RecyclerView and a RelativeLayout under a LinearLayout root. Only the
 * three-argument inflate is offered; it inflates unattached, adds the root to the parent on
 * request, and calls bind. bind requires both children and otherwise throws, naming the first one
 * missing.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class SetupBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bgList;

  @NonNull
  public final RelativeLayout rlSelectSdcard;

  /**
   * Reached only from bind, once both views are found.
   */
  private SetupBgBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView bgList,
      @NonNull RelativeLayout rlSelectSdcard) {
    this.rootView = rootView;
    this.bgList = bgList;
    this.rlSelectSdcard = rlSelectSdcard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here as long as attachToParent is false; with true, the addView below
    // needs it.
    View root = inflater.inflate(R.layout.fragment_setup_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupBgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.bg_list;
      RecyclerView bgList = ViewBindings.findChildViewById(rootView, id);
      if (bgList == null) {
        break missingId;
      }

      // Checked after bg_list, so this id is reported only when the list was found.
      id = R.id.rl_select_sdcard;
      RelativeLayout rlSelectSdcard = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectSdcard == null) {
        break missingId;
      }

      return new SetupBgBinding((LinearLayout) rootView, bgList, rlSelectSdcard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
