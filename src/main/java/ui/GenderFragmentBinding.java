/*
 * Binds the fragment_gender layout: a LinearLayout root holding eight required TextViews, each
 * exposed as a public final field. The only inflate overload takes a parent and an attach flag,
 * inflates the layout and hands the root to bind. bind checks the eight ids in a fixed order, from
 * tv_bg_setting to tv_lan_setting, and builds the instance only when all are present. Otherwise it
 * throws NullPointerException naming the first missing id.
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

public final class GenderFragmentBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bgSettingText;

  @NonNull
  public final TextView cacheSettingText;

  @NonNull
  public final TextView clearBrowserText;

  @NonNull
  public final TextView clearHistoryText;

  @NonNull
  public final TextView destroyText;

  @NonNull
  public final TextView fontSettingText;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final TextView lanSettingText;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private GenderFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView bgSettingText,
      @NonNull TextView cacheSettingText, @NonNull TextView clearBrowserText,
      @NonNull TextView clearHistoryText, @NonNull TextView destroyText,
      @NonNull TextView fontSettingText, @NonNull TextView logoutText,
      @NonNull TextView lanSettingText) {
    this.rootView = rootView;
    this.bgSettingText = bgSettingText;
    this.cacheSettingText = cacheSettingText;
    this.clearBrowserText = clearBrowserText;
    this.clearHistoryText = clearHistoryText;
    this.destroyText = destroyText;
    this.fontSettingText = fontSettingText;
    this.logoutText = logoutText;
    this.lanSettingText = lanSettingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists here, so callers always pass a parent, which may be null,
   * and the attach flag.
   */
  @NonNull
  public static GenderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView lets the parent contribute layout
    // params without bind ever receiving the parent instead of the layout's own root.
    View root = inflater.inflate(R.layout.fragment_gender, parent, false);
    // Passing true with a null parent would fail on addView, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so a missing early view hides any
      // later missing ones from the error message.
      id = R.id.tv_bg_setting;
      TextView bgSettingText = ViewBindings.findChildViewById(rootView, id);
      if (bgSettingText == null) {
        break missingId;
      }

      id = R.id.tv_cache_setting;
      TextView cacheSettingText = ViewBindings.findChildViewById(rootView, id);
      if (cacheSettingText == null) {
        break missingId;
      }

      id = R.id.tv_clear_browser;
      TextView clearBrowserText = ViewBindings.findChildViewById(rootView, id);
      if (clearBrowserText == null) {
        break missingId;
      }

      id = R.id.tv_clear_history;
      TextView clearHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryText == null) {
        break missingId;
      }

      id = R.id.tv_destroy;
      TextView destroyText = ViewBindings.findChildViewById(rootView, id);
      if (destroyText == null) {
        break missingId;
      }

      id = R.id.tv_font_setting;
      TextView fontSettingText = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingText == null) {
        break missingId;
      }

      id = R.id.tv_general_logout;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      id = R.id.tv_lan_setting;
      TextView lanSettingText = ViewBindings.findChildViewById(rootView, id);
      if (lanSettingText == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new GenderFragmentBinding((LinearLayout) rootView, bgSettingText, cacheSettingText,
          clearBrowserText, clearHistoryText, destroyText, fontSettingText, logoutText,
          lanSettingText);
    }
    // Only reachable by break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
