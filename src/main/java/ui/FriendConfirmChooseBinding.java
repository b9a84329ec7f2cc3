/*
 * Binds a layout whose one required child is an included section, exposed as its own nested
 * binding. Only the three-argument inflate exists here, so callers must state the parent and
 * whether to attach. bind does a single lookup and either returns the binding or throws.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class FriendConfirmChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChooseFriendConfirmBinding friendconfirm;

  private FriendConfirmChooseBinding(@NonNull LinearLayout rootView,
      @NonNull ChooseFriendConfirmBinding friendconfirm) {
    this.rootView = rootView;
    this.friendconfirm = friendconfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendConfirmChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_friendconfirm_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendConfirmChooseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.friendconfirm;
      View friendconfirm = ViewBindings.findChildViewById(rootView, id);
      if (friendconfirm == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged.
      ChooseFriendConfirmBinding binding_friendconfirm = ChooseFriendConfirmBinding.bind(friendconfirm);

      return new FriendConfirmChooseBinding((LinearLayout) rootView, binding_friendconfirm);
    }
    // Here id can only be R.id.friendconfirm, the single id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
