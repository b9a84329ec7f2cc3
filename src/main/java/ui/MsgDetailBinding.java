/*
 * Binds activity_msg_detail, whose LinearLayout root holds two FrameLayouts, a NestedScrollView
 * and a header view that is wrapped in its own TitleBarBinding. inflate builds the tree,
 * optionally attaches it, and then calls bind. bind checks the four ids in order, builds the
 * nested header binding as soon as that view is found, and throws on the first id it cannot
 * resolve.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class MsgDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two FrameLayout fields share a type, so swapping their ids in the layout would still bind
   * without error.
   */
  @NonNull
  public final FrameLayout containerMsgDetailCell;

  @NonNull
  public final FrameLayout containerMsgDetailStatus;

  @NonNull
  public final TitleBarBinding headerBar;

  @NonNull
  public final NestedScrollView nsvMsgDetail;

  private MsgDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerMsgDetailCell,
      @NonNull FrameLayout containerMsgDetailStatus, @NonNull TitleBarBinding headerBar,
      @NonNull NestedScrollView nsvMsgDetail) {
    this.rootView = rootView;
    this.containerMsgDetailCell = containerMsgDetailCell;
    this.containerMsgDetailStatus = containerMsgDetailStatus;
    this.headerBar = headerBar;
    this.nsvMsgDetail = nsvMsgDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_msg_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_msg_detail_cell;
      FrameLayout containerMsgDetailCell = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgDetailCell == null) {
        break missingId;
      }

      id = R.id.container_msg_detail_status;
      FrameLayout containerMsgDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgDetailStatus == null) {
        break missingId;
      }

      // header_bar is the same id name that ModifyPasswordBinding uses. Each binding resolves it
      // only within the rootView it is given.
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The wrapping happens here, between lookups, so nsv_msg_detail is checked only after the
      // header binding has been built.
      TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

      id = R.id.nsv_msg_detail;
      NestedScrollView nsvMsgDetail = ViewBindings.findChildViewById(rootView, id);
      if (nsvMsgDetail == null) {
        break missingId;
      }

      return new MsgDetailBinding((LinearLayout) rootView, containerMsgDetailCell,
          containerMsgDetailStatus, binding_headerBar, nsvMsgDetail);
    }
    // For example, if only nsv_msg_detail is absent, id is R.id.nsv_msg_detail here, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
