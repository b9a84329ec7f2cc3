/*
 * Binds the views of R.layout.fragment_mine to twenty-nine typed fields: seven ImageViews,
 * seventeen LinearLayouts, one RelativeLayout and four TextViews. inflate builds the tree and
 * hands it to bind, which looks up every ID in a fixed order, with no nested bindings and no
 * optional views. The walk stops at the first absent view and throws a NullPointerException naming
 * it. Otherwise a single constructor call stores all the references, and getRoot returns the
 * inflated root.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * Final, and built only through bind, so every public field is non-null once an instance exists.
 * Fields are final and never reassigned.
 */
public final class MineBinding implements ViewBinding {
  /**
   * The root cast to LinearLayout in bind; getRoot returns this object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final: callers may change a view's state but cannot replace the reference.
   */
  @NonNull
  public final ImageView ivAboutNotify;

  @NonNull
  public final ImageView ivGeneralNotify;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivInviteNotify;

  @NonNull
  public final ImageView ivPayNotify;

  @NonNull
  public final ImageView ivSecurityNotify;

  @NonNull
  public final ImageView ivTopArrow;

  @NonNull
  public final LinearLayout llHelpCenter;

  @NonNull
  public final LinearLayout llKycContainer;

  @NonNull
  public final LinearLayout llPayOrSafety;

  @NonNull
  public final LinearLayout llQrcodeContainer;

  @NonNull
  public final LinearLayout llTitleToolsContainer;

  @NonNull
  public final LinearLayout llVersionContainer;

  @NonNull
  public final LinearLayout lvAbout;

  @NonNull
  public final LinearLayout lvCollection;

  @NonNull
  public final LinearLayout lvCommon;

  @NonNull
  public final LinearLayout lvInviteFriendContainer;

  @NonNull
  public final LinearLayout lvMyCord;

  @NonNull
  public final LinearLayout lvMyEdit;

  @NonNull
  public final LinearLayout lvMyWallet;

  @NonNull
  public final LinearLayout lvNotify;

  @NonNull
  public final LinearLayout lvPersonalInfo;

  @NonNull
  public final LinearLayout lvSecurity;

  @NonNull
  public final LinearLayout lvShare;

  @NonNull
  public final RelativeLayout rlMineTipContainer;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvUnverified;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameter order must match the argument order at the call in bind. Neighbouring parameters of
   * the same type, such as the seventeen LinearLayouts, would swap silently if reordered, because
   * their types cannot tell them apart.
   */
  private MineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAboutNotify,
      @NonNull ImageView ivGeneralNotify, @NonNull ImageView ivIcon,
      @NonNull ImageView ivInviteNotify, @NonNull ImageView ivPayNotify,
      @NonNull ImageView ivSecurityNotify, @NonNull ImageView ivTopArrow,
      @NonNull LinearLayout llHelpCenter, @NonNull LinearLayout llKycContainer,
      @NonNull LinearLayout llPayOrSafety, @NonNull LinearLayout llQrcodeContainer,
      @NonNull LinearLayout llTitleToolsContainer, @NonNull LinearLayout llVersionContainer,
      @NonNull LinearLayout lvAbout, @NonNull LinearLayout lvCollection,
      @NonNull LinearLayout lvCommon, @NonNull LinearLayout lvInviteFriendContainer,
      @NonNull LinearLayout lvMyCord, @NonNull LinearLayout lvMyEdit,
      @NonNull LinearLayout lvMyWallet, @NonNull LinearLayout lvNotify,
      @NonNull LinearLayout lvPersonalInfo, @NonNull LinearLayout lvSecurity,
      @NonNull LinearLayout lvShare, @NonNull RelativeLayout rlMineTipContainer,
      @NonNull TextView tvNick, @NonNull TextView tvUnverified, @NonNull TextView tvUserName,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivAboutNotify = ivAboutNotify;
    this.ivGeneralNotify = ivGeneralNotify;
    this.ivIcon = ivIcon;
    this.ivInviteNotify = ivInviteNotify;
    this.ivPayNotify = ivPayNotify;
    this.ivSecurityNotify = ivSecurityNotify;
    this.ivTopArrow = ivTopArrow;
    this.llHelpCenter = llHelpCenter;
    this.llKycContainer = llKycContainer;
    this.llPayOrSafety = llPayOrSafety;
    this.llQrcodeContainer = llQrcodeContainer;
    this.llTitleToolsContainer = llTitleToolsContainer;
    this.llVersionContainer = llVersionContainer;
    this.lvAbout = lvAbout;
    this.lvCollection = lvCollection;
    this.lvCommon = lvCommon;
    this.lvInviteFriendContainer = lvInviteFriendContainer;
    this.lvMyCord = lvMyCord;
    this.lvMyEdit = lvMyEdit;
    this.lvMyWallet = lvMyWallet;
    this.lvNotify = lvNotify;
    this.lvPersonalInfo = lvPersonalInfo;
    this.lvSecurity = lvSecurity;
    this.lvShare = lvShare;
    this.rlMineTipContainer = rlMineTipContainer;
    this.tvNick = tvNick;
    this.tvUnverified = tvUnverified;
    this.tvUserName = tvUserName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declared as LinearLayout rather than View, so callers need no cast. It is the same object
    // that inflate produced or bind received.
    return rootView;
  }

  /**
   * Only this three-argument form exists. parent supplies layout params to the inflated root, and
   * attachToParent decides whether the root is added to it.
   */
  @NonNull
  public static MineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always asked not to attach, so the root is added at most once, by addView
    // below. Passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // Breaking from this labelled block skips the constructor and jumps to the throw, with id
    // still naming the failed lookup.
    missingId: {
      // Lookups follow the field order, not the view tree, and that order decides which ID the
      // message names when several views are missing.
      id = R.id.iv_about_notify;
      ImageView ivAboutNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutNotify == null) {
        break missingId;
      }

      id = R.id.iv_general_notify;
      ImageView ivGeneralNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivGeneralNotify == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivInviteNotify;
      ImageView ivInviteNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteNotify == null) {
        break missingId;
      }

      id = R.id.iv_pay_notify;
      ImageView ivPayNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivPayNotify == null) {
        break missingId;
      }

      id = R.id.iv_security_notify;
      ImageView ivSecurityNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivSecurityNotify == null) {
        break missingId;
      }

      id = R.id.ivTopArrow;
      ImageView ivTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTopArrow == null) {
        break missingId;
      }

      id = R.id.llHelpCenter;
      LinearLayout llHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (llHelpCenter == null) {
        break missingId;
      }

      id = R.id.llKycContainer;
      LinearLayout llKycContainer = ViewBindings.findChildViewById(rootView, id);
      if (llKycContainer == null) {
        break missingId;
      }

      id = R.id.llPayOrSafety;
      LinearLayout llPayOrSafety = ViewBindings.findChildViewById(rootView, id);
      if (llPayOrSafety == null) {
        break missingId;
      }

      id = R.id.llQrcodeContainer;
      LinearLayout llQrcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llQrcodeContainer == null) {
        break missingId;
      }

      id = R.id.llTitleToolsContainer;
      LinearLayout llTitleToolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleToolsContainer == null) {
        break missingId;
      }

      id = R.id.llVersionContainer;
      LinearLayout llVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVersionContainer == null) {
        break missingId;
      }

      id = R.id.lv_about;
      LinearLayout lvAbout = ViewBindings.findChildViewById(rootView, id);
      if (lvAbout == null) {
        break missingId;
      }

      id = R.id.lv_collection;
      LinearLayout lvCollection = ViewBindings.findChildViewById(rootView, id);
      if (lvCollection == null) {
        break missingId;
      }

      id = R.id.lv_common;
      LinearLayout lvCommon = ViewBindings.findChildViewById(rootView, id);
      if (lvCommon == null) {
        break missingId;
      }

      id = R.id.lvInviteFriendContainer;
      LinearLayout lvInviteFriendContainer = ViewBindings.findChildViewById(rootView, id);
      if (lvInviteFriendContainer == null) {
        break missingId;
      }

      id = R.id.lv_my_cord;
      LinearLayout lvMyCord = ViewBindings.findChildViewById(rootView, id);
      if (lvMyCord == null) {
        break missingId;
      }

      // Every step has the same shape: set id, look up, break on null. Adding a view means adding
      // a step here, a field, and a constructor parameter with its argument in the same position.
      id = R.id.lv_my_edit;
      LinearLayout lvMyEdit = ViewBindings.findChildViewById(rootView, id);
      if (lvMyEdit == null) {
        break missingId;
      }

      id = R.id.lv_my_wallet;
      LinearLayout lvMyWallet = ViewBindings.findChildViewById(rootView, id);
      if (lvMyWallet == null) {
        break missingId;
      }

      id = R.id.lv_notify;
      LinearLayout lvNotify = ViewBindings.findChildViewById(rootView, id);
      if (lvNotify == null) {
        break missingId;
      }

      id = R.id.lv_personal_info;
      LinearLayout lvPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvPersonalInfo == null) {
        break missingId;
      }

      id = R.id.lv_security;
      LinearLayout lvSecurity = ViewBindings.findChildViewById(rootView, id);
      if (lvSecurity == null) {
        break missingId;
      }

      id = R.id.lv_share;
      LinearLayout lvShare = ViewBindings.findChildViewById(rootView, id);
      if (lvShare == null) {
        break missingId;
      }

      // The only RelativeLayout lookup. The result of findChildViewById is cast to the declared
      // type on assignment, so a view of another class under this ID throws ClassCastException
      // instead of breaking out.
      id = R.id.rlMineTipContainer;
      RelativeLayout rlMineTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMineTipContainer == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.tvUnverified;
      TextView tvUnverified = ViewBindings.findChildViewById(rootView, id);
      if (tvUnverified == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The last of the twenty-nine lookups; the instance is built only when this one succeeds.
      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast needs fragment_mine's root to be a LinearLayout, and the arguments must line up
      // with the constructor's parameter order.
      return new MineBinding((LinearLayout) rootView, ivAboutNotify, ivGeneralNotify, ivIcon,
          ivInviteNotify, ivPayNotify, ivSecurityNotify, ivTopArrow, llHelpCenter, llKycContainer,
          llPayOrSafety, llQrcodeContainer, llTitleToolsContainer, llVersionContainer, lvAbout,
          lvCollection, lvCommon, lvInviteFriendContainer, lvMyCord, lvMyEdit, lvMyWallet, lvNotify,
          lvPersonalInfo, lvSecurity, lvShare, rlMineTipContainer, tvNick, tvUnverified, tvUserName,
          tvVersion);
    }
    // Example: if iv_icon and tv_nick are both missing, the walk stops at iv_icon, the third
    // lookup. The message names only that ID, and the remaining twenty-six are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
