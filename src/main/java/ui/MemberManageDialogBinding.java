/*
 * Holds the required views of layout_member_manage_dialog: a plain View and three TextViews under
 * a LinearLayout root. inflate produces the tree and passes it to bind. bind fetches the four ids
 * in order and either returns the binding or throws with the resource name of the first missing
 * id.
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

public final class MemberManageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvRemoveMember;

  private MemberManageDialogBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull TextView tvManage, @NonNull TextView tvMute, @NonNull TextView tvRemoveMember) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.tvManage = tvManage;
    this.tvMute = tvMute;
    this.tvRemoveMember = tvRemoveMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberManageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still given to the inflater so that the layout params match it. Attaching is left
    // to the branch below.
    View root = inflater.inflate(R.layout.layout_member_manage_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberManageDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLine;
      // Because the target type here is View, this lookup can fail only when the id is absent,
      // never through a cast.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.tvManage;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tvMute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tvRemoveMember;
      TextView tvRemoveMember = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveMember == null) {
        break missingId;
      }

      return new MemberManageDialogBinding((LinearLayout) rootView, bottomLine, tvManage, tvMute,
          tvRemoveMember);
    }
    // id holds the value from the lookup that broke the block. This String local reuses the
    // label's name, but labels and variables live in separate namespaces, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
