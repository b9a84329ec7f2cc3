/*
 * Binds the activity_user_info layout, whose root is a RelativeLayout, into twenty public final
 * view fields: buttons, image views, containers, TextItemCell rows, a CircleBorderImageView and
 * text views. Both inflate overloads inflate that layout and delegate to bind. bind checks every
 * required id in a fixed order and throws NullPointerException naming the first one it cannot
 * find. Only when all twenty are present does it call the private constructor, so every field of a
 * returned instance is non-null.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.widget.CircleBorderImageView;
import org.lanvizo.ui.Cells.TextItemCell;

public final class UserInfoBinding implements ViewBinding {
  /**
   * Private root typed as RelativeLayout. getRoot narrows its return type to match, so callers get
   * the concrete layout without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button blockUserButton;

  @NonNull
  public final FrameLayout backFrame;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView doNotDisturbImage;

  /**
   * The lookup casts on assignment, so the view with id iv_userinfo_avatar must be a
   * CircleBorderImageView or a subclass.
   */
  @NonNull
  public final CircleBorderImageView avatarImage;

  @NonNull
  public final LinearLayout blockAndMemberContainer;

  @NonNull
  public final LinearLayout notificationContainer;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final LinearLayout sendMsgContainer;

  /**
   * The three TextItemCell fields rely on the same cast on assignment: each view with these ids
   * must be a TextItemCell or a subclass.
   */
  @NonNull
  public final TextItemCell fromCell;

  @NonNull
  public final TextItemCell setRemarksCell;

  @NonNull
  public final TextItemCell sendContactCardCell;

  @NonNull
  public final TextView doNotDisturbText;

  @NonNull
  public final TextView groupAliasText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView userNameText;

  /**
   * Private, so the only path to an instance in this class is bind, after all twenty lookups have
   * succeeded.
   */
  private UserInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button addButton,
      @NonNull Button blockUserButton, @NonNull FrameLayout backFrame, @NonNull ImageView backImage,
      @NonNull ImageView backgroundImage, @NonNull ImageView doNotDisturbImage,
      @NonNull CircleBorderImageView avatarImage, @NonNull LinearLayout blockAndMemberContainer,
      @NonNull LinearLayout notificationContainer, @NonNull LinearLayout phoneContainer,
      @NonNull LinearLayout sendContainer, @NonNull LinearLayout sendMsgContainer,
      @NonNull TextItemCell fromCell, @NonNull TextItemCell setRemarksCell,
      @NonNull TextItemCell sendContactCardCell, @NonNull TextView doNotDisturbText,
      @NonNull TextView groupAliasText, @NonNull TextView nameText, @NonNull TextView nicknameText,
      @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.blockUserButton = blockUserButton;
    this.backFrame = backFrame;
    this.backImage = backImage;
    this.backgroundImage = backgroundImage;
    this.doNotDisturbImage = doNotDisturbImage;
    this.avatarImage = avatarImage;
    this.blockAndMemberContainer = blockAndMemberContainer;
    this.notificationContainer = notificationContainer;
    this.phoneContainer = phoneContainer;
    this.sendContainer = sendContainer;
    this.sendMsgContainer = sendMsgContainer;
    this.fromCell = fromCell;
    this.setRemarksCell = setRemarksCell;
    this.sendContactCardCell = sendContactCardCell;
    this.doNotDisturbText = doNotDisturbText;
    this.groupAliasText = groupAliasText;
    this.nameText = nameText;
    this.nicknameText = nicknameText;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the parent, when given, only supplies layout params.
    // Attaching is done by addView below, so bind gets the layout's own root in both cases.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. With both btnAdd and
      // tvSetDoNotDisturb missing, the error names only btnAdd.
      id = R.id.btnAdd;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btnBlockUser;
      Button blockUserButton = ViewBindings.findChildViewById(rootView, id);
      if (blockUserButton == null) {
        break missingId;
      }

      // The frame and the image inside the back area are looked up separately, and each is
      // required, so removing either from the layout makes bind throw.
      id = R.id.flBack;
      FrameLayout backFrame = ViewBindings.findChildViewById(rootView, id);
      if (backFrame == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.ivSetDoNotDisturb;
      ImageView doNotDisturbImage = ViewBindings.findChildViewById(rootView, id);
      if (doNotDisturbImage == null) {
        break missingId;
      }

      // Mixed naming styles among these ids do not matter to lookup; each must match an id
      // declared in the layout exactly as written.
      id = R.id.iv_userinfo_avatar;
      CircleBorderImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // All five LinearLayout containers are required even if a screen hides some of them. A view
      // that is present but hidden is still found, while one removed from the layout is not.
      id = R.id.llBlockAndMemberContainer;
      LinearLayout blockAndMemberContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockAndMemberContainer == null) {
        break missingId;
      }

      id = R.id.llNotificationContainer;
      LinearLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.llPhoneContainer;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.llSendContainer;
      LinearLayout sendContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.llSendMsgContainer;
      LinearLayout sendMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgContainer == null) {
        break missingId;
      }

      // Each cell is found by its own id and cast to TextItemCell on assignment.
      id = R.id.tic_from;
      TextItemCell fromCell = ViewBindings.findChildViewById(rootView, id);
      if (fromCell == null) {
        break missingId;
      }

      id = R.id.ticSetRemarks;
      TextItemCell setRemarksCell = ViewBindings.findChildViewById(rootView, id);
      if (setRemarksCell == null) {
        break missingId;
      }

      id = R.id.tic_userinfo_sendcontactcard;
      TextItemCell sendContactCardCell = ViewBindings.findChildViewById(rootView, id);
      if (sendContactCardCell == null) {
        break missingId;
      }

      // The do-not-disturb text and image are separate required views, found by different ids.
      id = R.id.tvSetDoNotDisturb;
      TextView doNotDisturbText = ViewBindings.findChildViewById(rootView, id);
      if (doNotDisturbText == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_groupalias;
      TextView groupAliasText = ViewBindings.findChildViewById(rootView, id);
      if (groupAliasText == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_nickname;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tv_userinfo_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. A LinearLayout root, as in the
      // other bindings here, would throw ClassCastException.
      return new UserInfoBinding((RelativeLayout) rootView, addButton, blockUserButton, backFrame,
          backImage, backgroundImage, doNotDisturbImage, avatarImage, blockAndMemberContainer,
          notificationContainer, phoneContainer, sendContainer, sendMsgContainer, fromCell,
          setRemarksCell, sendContactCardCell, doNotDisturbText, groupAliasText, nameText,
          nicknameText, userNameText);
    }
    // Reached only by break. id holds the failed lookup, and getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
