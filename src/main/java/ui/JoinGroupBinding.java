/*
 * Gives typed access to the join-group screen: a header, a confirm button, a group avatar and five
 * text fields. inflate creates the tree and passes the root to bind. bind looks up each child by
 * ID in a fixed order and wraps the header in its own binding. If any required child is missing,
 * bind throws rather than returning, so a returned binding has every field set.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for @layout/activity_join_group
 */
public final class JoinGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnJoinGroupConfirm;

  /**
   * This holds the header's own binding rather than the header view.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final ImageView ivJoinGroupAvatar;

  @NonNull
  public final TextView tvJoinGroupGroupauthflag;

  @NonNull
  public final TextView tvJoinGroupMembercount;

  @NonNull
  public final TextView tvJoinGroupStatus;

  @NonNull
  public final TextView tvJoinGroupTips;

  @NonNull
  public final TextView tvJoinGroupTitle;

  /**
   * The constructor is private and reached only through bind. Its five TextView parameters share
   * one type, so their order must match the lookup variables passed at the end of bind.
   */
  private JoinGroupBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnJoinGroupConfirm, @NonNull HeaderBarBinding headerBar,
      @NonNull ImageView ivJoinGroupAvatar, @NonNull TextView tvJoinGroupGroupauthflag,
      @NonNull TextView tvJoinGroupMembercount, @NonNull TextView tvJoinGroupStatus,
      @NonNull TextView tvJoinGroupTips, @NonNull TextView tvJoinGroupTitle) {
    this.rootView = rootView;
    this.btnJoinGroupConfirm = btnJoinGroupConfirm;
    this.headerBar = headerBar;
    this.ivJoinGroupAvatar = ivJoinGroupAvatar;
    this.tvJoinGroupGroupauthflag = tvJoinGroupGroupauthflag;
    this.tvJoinGroupMembercount = tvJoinGroupMembercount;
    this.tvJoinGroupStatus = tvJoinGroupStatus;
    this.tvJoinGroupTips = tvJoinGroupTips;
    this.tvJoinGroupTitle = tvJoinGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. With attachToParent true it must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_join_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id. Breaking out of this block leaves id on the first
    // missing view for the error report below.
    missingId: {
      id = R.id.btn_join_group_confirm;
      // The button is checked first. A layout lacking both the button and the header reports
      // btn_join_group_confirm.
      Button btnJoinGroupConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinGroupConfirm == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header's own bind runs before the remaining lookups, so errors inside the header
      // appear ahead of any missing avatar or text view.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.iv_join_group_avatar;
      ImageView ivJoinGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinGroupAvatar == null) {
        break missingId;
      }

      id = R.id.tv_join_group_groupauthflag;
      TextView tvJoinGroupGroupauthflag = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupGroupauthflag == null) {
        break missingId;
      }

      id = R.id.tv_join_group_membercount;
      TextView tvJoinGroupMembercount = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupMembercount == null) {
        break missingId;
      }

      id = R.id.tv_join_group_status;
      TextView tvJoinGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupStatus == null) {
        break missingId;
      }

      id = R.id.tv_join_group_tips;
      TextView tvJoinGroupTips = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupTips == null) {
        break missingId;
      }

      id = R.id.tv_join_group_title;
      TextView tvJoinGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroupTitle == null) {
        break missingId;
      }

      return new JoinGroupBinding((LinearLayout) rootView, btnJoinGroupConfirm, binding_headerBar,
          ivJoinGroupAvatar, tvJoinGroupGroupauthflag, tvJoinGroupMembercount, tvJoinGroupStatus,
          tvJoinGroupTips, tvJoinGroupTitle);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
