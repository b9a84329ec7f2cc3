/*
 * Binds fragment_nick_gender_user_name into five required fields under a LinearLayout root: an
 * EditText, an ImageView, two LinearLayouts and a TextView. inflate produces the tree from the
 * layout and passes it to bind. bind resolves each id in turn and builds the binding only when all
 * five are found.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class NickUserNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNickUserName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed as LinearLayout, so the view under lv_nick_user_name must be a LinearLayout or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout lvNickUserName;

  @NonNull
  public final TextView tvTitle;

  private NickUserNameBinding(@NonNull LinearLayout rootView, @NonNull EditText etNickUserName,
      @NonNull ImageView ivClear, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout lvNickUserName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etNickUserName = etNickUserName;
    this.ivClear = ivClear;
    this.llContainer = llContainer;
    this.lvNickUserName = lvNickUserName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NickUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout file is fragment_nick_gender_user_name, not a name that matches this class;
    // search by that name when changing the layout.
    View root = inflater.inflate(R.layout.fragment_nick_gender_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NickUserNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_nick_user_name;
      EditText etNickUserName = ViewBindings.findChildViewById(rootView, id);
      if (etNickUserName == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // R.id.llContainer is also used by LockDurationDialogBinding. Each lookup searches only
      // under the rootView passed in, so the two layouts do not interfere.
      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.lv_nick_user_name;
      LinearLayout lvNickUserName = ViewBindings.findChildViewById(rootView, id);
      if (lvNickUserName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast last, so a root of another type passes all five lookups and only then
      // throws ClassCastException.
      return new NickUserNameBinding((LinearLayout) rootView, etNickUserName, ivClear, llContainer,
          lvNickUserName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
