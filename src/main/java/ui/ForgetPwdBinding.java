/*
 * Binds the forgot-password fragment layout: a RelativeLayout root holding back and background
 * images, two find-password containers, a tab layout with a view pager, mail and phone item cells,
 * and three text views. Only the three-argument inflate exists, so callers must always say which
 * parent, if any, and whether to attach. inflate then hands the detached root to bind, which
 * checks each required child in order and either returns the full binding or throws, naming the
 * first missing id. contentContainer is not a separate view but the root itself, so it and getRoot
 * return the same object.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mindmatrix.mp.R;

import org.lanvizo.ui.Cells.TextItemCell;

public final class ForgetPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView backgroundIcon;

  @NonNull
  public final LinearLayout findPwdContainer1;

  @NonNull
  public final LinearLayout findPwdContainer2;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextItemCell mailItem;

  @NonNull
  public final TextItemCell phoneItem;

  @NonNull
  public final TextView loginDescText;

  @NonNull
  public final TextView loginTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  private ForgetPwdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView backgroundIcon, @NonNull LinearLayout findPwdContainer1,
      @NonNull LinearLayout findPwdContainer2, @NonNull RelativeLayout contentContainer,
      @NonNull TabLayout tabLayout, @NonNull TextItemCell mailItem, @NonNull TextItemCell phoneItem,
      @NonNull TextView loginDescText, @NonNull TextView loginTitleText,
      @NonNull TextView titleText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.backgroundIcon = backgroundIcon;
    this.findPwdContainer1 = findPwdContainer1;
    this.findPwdContainer2 = findPwdContainer2;
    this.contentContainer = contentContainer;
    this.tabLayout = tabLayout;
    this.mailItem = mailItem;
    this.phoneItem = phoneItem;
    this.loginDescText = loginDescText;
    this.loginTitleText = loginTitleText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so that the root's layout parameters are generated for it, but
    // attaching is left to the explicit addView below. When attachToParent is true, the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView backgroundIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIcon == null) {
        break missingId;
      }

      id = R.id.llFindPwdContainer1;
      LinearLayout findPwdContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (findPwdContainer1 == null) {
        break missingId;
      }

      id = R.id.llFindPwdContainer2;
      LinearLayout findPwdContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (findPwdContainer2 == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is taken by cast here
      // instead. The cast also runs before the remaining lookups, so a root that is not a
      // RelativeLayout throws ClassCastException before any later id is checked.
      RelativeLayout contentContainer = (RelativeLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.ticMail;
      // The declared TextItemCell type fixes the cast applied to the generic lookup result. A view
      // of another class under ticMail therefore fails with ClassCastException instead of the
      // missing-view exception.
      TextItemCell mailItem = ViewBindings.findChildViewById(rootView, id);
      if (mailItem == null) {
        break missingId;
      }

      id = R.id.ticPhone;
      TextItemCell phoneItem = ViewBindings.findChildViewById(rootView, id);
      if (phoneItem == null) {
        break missingId;
      }

      id = R.id.tvLoginDesc;
      TextView loginDescText = ViewBindings.findChildViewById(rootView, id);
      if (loginDescText == null) {
        break missingId;
      }

      id = R.id.tvLoginTitle;
      TextView loginTitleText = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments are positional and several share a type: two ImageViews, two LinearLayouts, two
      // TextItemCells and three TextViews. Their order must match the constructor, or fields
      // receive the wrong views without a compile error.
      return new ForgetPwdBinding((RelativeLayout) rootView, backIcon, backgroundIcon,
          findPwdContainer1, findPwdContainer2, contentContainer, tabLayout, mailItem, phoneItem,
          loginDescText, loginTitleText, titleText, viewPager);
    }
    // Reached only through a break, with id holding the first lookup that returned null; the
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
