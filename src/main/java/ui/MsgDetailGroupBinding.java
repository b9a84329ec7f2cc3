/*
 * Binds the group message detail layout, which shows two parallel sections, one for arrivals and
 * one for reads. Each section has an image, a frame container, a list, an empty-state text and a
 * more text. inflate creates the tree and bind looks up all ten children. The binding is
 * constructed only when every lookup succeeds.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for @layout/fragment_msg_detail_group
 */
public final class MsgDetailGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each arrive field has a matching read field of the same type, and bind pairs them by exact ID.
   */
  @NonNull
  public final ImageView ivMsgDetailGroupArriveMore;

  @NonNull
  public final ImageView ivMsgDetailGroupReadMore;

  @NonNull
  public final FrameLayout layoutMsgDetailGroupArriveMore;

  @NonNull
  public final FrameLayout layoutMsgDetailGroupReadMore;

  /**
   * This list and the matching read list are plain RecyclerViews. Adapters and layout managers are
   * left for the caller to attach.
   */
  @NonNull
  public final RecyclerView rvMsgDetailGroupArriveList;

  @NonNull
  public final RecyclerView rvMsgDetailGroupReadList;

  @NonNull
  public final TextView tvMsgDetailGroupArriveEmpty;

  @NonNull
  public final TextView tvMsgDetailGroupArriveMore;

  @NonNull
  public final TextView tvMsgDetailGroupReadEmpty;

  @NonNull
  public final TextView tvMsgDetailGroupReadMore;

  /**
   * The constructor is private and has eleven positional parameters in same-type pairs. Swapping
   * an arrive and a read argument would compile but wire the sections the wrong way round.
   */
  private MsgDetailGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMsgDetailGroupArriveMore, @NonNull ImageView ivMsgDetailGroupReadMore,
      @NonNull FrameLayout layoutMsgDetailGroupArriveMore,
      @NonNull FrameLayout layoutMsgDetailGroupReadMore,
      @NonNull RecyclerView rvMsgDetailGroupArriveList,
      @NonNull RecyclerView rvMsgDetailGroupReadList,
      @NonNull TextView tvMsgDetailGroupArriveEmpty, @NonNull TextView tvMsgDetailGroupArriveMore,
      @NonNull TextView tvMsgDetailGroupReadEmpty, @NonNull TextView tvMsgDetailGroupReadMore) {
    this.rootView = rootView;
    this.ivMsgDetailGroupArriveMore = ivMsgDetailGroupArriveMore;
    this.ivMsgDetailGroupReadMore = ivMsgDetailGroupReadMore;
    this.layoutMsgDetailGroupArriveMore = layoutMsgDetailGroupArriveMore;
    this.layoutMsgDetailGroupReadMore = layoutMsgDetailGroupReadMore;
    this.rvMsgDetailGroupArriveList = rvMsgDetailGroupArriveList;
    this.rvMsgDetailGroupReadList = rvMsgDetailGroupReadList;
    this.tvMsgDetailGroupArriveEmpty = tvMsgDetailGroupArriveEmpty;
    this.tvMsgDetailGroupArriveMore = tvMsgDetailGroupArriveMore;
    this.tvMsgDetailGroupReadEmpty = tvMsgDetailGroupReadEmpty;
    this.tvMsgDetailGroupReadMore = tvMsgDetailGroupReadMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDetailGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_msg_detail_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDetailGroupBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the first ID not found, and the lines after the block turn it into
    // the exception message.
    missingId: {
      // Lookups go by view type: both images, then both frames, then both lists, then the four
      // text views. Arrive comes before read within each type.
      id = R.id.iv_msg_detail_group_arrive_more;
      ImageView ivMsgDetailGroupArriveMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailGroupArriveMore == null) {
        break missingId;
      }

      id = R.id.iv_msg_detail_group_read_more;
      ImageView ivMsgDetailGroupReadMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgDetailGroupReadMore == null) {
        break missingId;
      }

      id = R.id.layout_msg_detail_group_arrive_more;
      FrameLayout layoutMsgDetailGroupArriveMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMsgDetailGroupArriveMore == null) {
        break missingId;
      }

      id = R.id.layout_msg_detail_group_read_more;
      FrameLayout layoutMsgDetailGroupReadMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMsgDetailGroupReadMore == null) {
        break missingId;
      }

      id = R.id.rv_msg_detail_group_arrive_list;
      RecyclerView rvMsgDetailGroupArriveList = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgDetailGroupArriveList == null) {
        break missingId;
      }

      id = R.id.rv_msg_detail_group_read_list;
      RecyclerView rvMsgDetailGroupReadList = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgDetailGroupReadList == null) {
        break missingId;
      }

      id = R.id.tv_msg_detail_group_arrive_empty;
      // Example: if both rv_msg_detail_group_read_list and tv_msg_detail_group_arrive_empty are
      // absent, the lists are checked before the texts, so the message names the read list.
      TextView tvMsgDetailGroupArriveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDetailGroupArriveEmpty == null) {
        break missingId;
      }

      id = R.id.tv_msg_detail_group_arrive_more;
      TextView tvMsgDetailGroupArriveMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDetailGroupArriveMore == null) {
        break missingId;
      }

      id = R.id.tv_msg_detail_group_read_empty;
      TextView tvMsgDetailGroupReadEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDetailGroupReadEmpty == null) {
        break missingId;
      }

      id = R.id.tv_msg_detail_group_read_more;
      TextView tvMsgDetailGroupReadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDetailGroupReadMore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException.
      return new MsgDetailGroupBinding((LinearLayout) rootView,
          ivMsgDetailGroupArriveMore, ivMsgDetailGroupReadMore, layoutMsgDetailGroupArriveMore,
          layoutMsgDetailGroupReadMore, rvMsgDetailGroupArriveList, rvMsgDetailGroupReadList,
          tvMsgDetailGroupArriveEmpty, tvMsgDetailGroupArriveMore, tvMsgDetailGroupReadEmpty,
          tvMsgDetailGroupReadMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
