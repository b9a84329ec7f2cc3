/*
 * Gives typed access to the add-me-way settings layout: one header, five row containers and five
 * toggle switches. inflate creates the tree and passes it to bind. bind checks every required ID
 * in a fixed order and constructs the binding only after all are found, so callers never see a
 * partly filled instance.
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

import org.lanvizo.ui.Components.Switch;

/**
 * ViewBinding for @layout/activity_add_me_way
 */
public final class AddMeWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the included header's binding, built by HeaderBarBinding.bind from the view with ID
   * header_bar.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  /**
   * The five row containers are looked up before any switch. If a row and a switch are both
   * missing, the row's ID is the one reported.
   */
  @NonNull
  public final LinearLayout lvAddmewayContactcard;

  @NonNull
  public final LinearLayout lvAddmewayGroupchat;

  @NonNull
  public final LinearLayout lvAddmewayPhone;

  @NonNull
  public final LinearLayout lvAddmewayQrcode;

  @NonNull
  public final LinearLayout lvAddmewayUsername;

  /**
   * This is org.lanvizo.ui.Components.Switch, not android.widget.Switch. If the layout declares a
   * different class under this ID, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchAddmewayContactcard;

  /**
   * This uses the same Switch class as the field above, and the same cast rule applies to every
   * switch field.
   */
  @NonNull
  public final Switch switchAddmewayGroupchat;

  @NonNull
  public final Switch switchAddmewayPhone;

  @NonNull
  public final Switch switchAddmewayQrcode;

  @NonNull
  public final Switch switchAddmewayUsername;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument. Arguments are positional and many share a type. Swapping two LinearLayout or two
   * Switch arguments would still compile but bind the wrong views.
   */
  private AddMeWayBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding headerBar,
      @NonNull LinearLayout lvAddmewayContactcard, @NonNull LinearLayout lvAddmewayGroupchat,
      @NonNull LinearLayout lvAddmewayPhone, @NonNull LinearLayout lvAddmewayQrcode,
      @NonNull LinearLayout lvAddmewayUsername, @NonNull Switch switchAddmewayContactcard,
      @NonNull Switch switchAddmewayGroupchat, @NonNull Switch switchAddmewayPhone,
      @NonNull Switch switchAddmewayQrcode, @NonNull Switch switchAddmewayUsername) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.lvAddmewayContactcard = lvAddmewayContactcard;
    this.lvAddmewayGroupchat = lvAddmewayGroupchat;
    this.lvAddmewayPhone = lvAddmewayPhone;
    this.lvAddmewayQrcode = lvAddmewayQrcode;
    this.lvAddmewayUsername = lvAddmewayUsername;
    this.switchAddmewayContactcard = switchAddmewayContactcard;
    this.switchAddmewayGroupchat = switchAddmewayGroupchat;
    this.switchAddmewayPhone = switchAddmewayPhone;
    this.switchAddmewayQrcode = switchAddmewayQrcode;
    this.switchAddmewayUsername = switchAddmewayUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMeWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMeWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment happens on the next lines, so a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_add_me_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMeWayBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips construction. The ID of the failed lookup is then left
    // in id for the error below.
    missingId: {
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header is validated by its own bind before the rows and switches are searched, so its
      // failures come first.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.lv_addmeway_contactcard;
      LinearLayout lvAddmewayContactcard = ViewBindings.findChildViewById(rootView, id);
      if (lvAddmewayContactcard == null) {
        break missingId;
      }

      id = R.id.lv_addmeway_groupchat;
      LinearLayout lvAddmewayGroupchat = ViewBindings.findChildViewById(rootView, id);
      if (lvAddmewayGroupchat == null) {
        break missingId;
      }

      id = R.id.lv_addmeway_phone;
      LinearLayout lvAddmewayPhone = ViewBindings.findChildViewById(rootView, id);
      if (lvAddmewayPhone == null) {
        break missingId;
      }

      id = R.id.lv_addmeway_qrcode;
      LinearLayout lvAddmewayQrcode = ViewBindings.findChildViewById(rootView, id);
      if (lvAddmewayQrcode == null) {
        break missingId;
      }

      id = R.id.lv_addmeway_username;
      LinearLayout lvAddmewayUsername = ViewBindings.findChildViewById(rootView, id);
      if (lvAddmewayUsername == null) {
        break missingId;
      }

      id = R.id.switch_addmeway_contactcard;
      // The generic lookup result is cast to the declared type on assignment. A view of a
      // different class under this ID throws ClassCastException here, not NullPointerException.
      Switch switchAddmewayContactcard = ViewBindings.findChildViewById(rootView, id);
      if (switchAddmewayContactcard == null) {
        break missingId;
      }

      id = R.id.switch_addmeway_groupchat;
      Switch switchAddmewayGroupchat = ViewBindings.findChildViewById(rootView, id);
      if (switchAddmewayGroupchat == null) {
        break missingId;
      }

      id = R.id.switch_addmeway_phone;
      Switch switchAddmewayPhone = ViewBindings.findChildViewById(rootView, id);
      if (switchAddmewayPhone == null) {
        break missingId;
      }

      id = R.id.switch_addmeway_qrcode;
      Switch switchAddmewayQrcode = ViewBindings.findChildViewById(rootView, id);
      if (switchAddmewayQrcode == null) {
        break missingId;
      }

      id = R.id.switch_addmeway_username;
      Switch switchAddmewayUsername = ViewBindings.findChildViewById(rootView, id);
      if (switchAddmewayUsername == null) {
        break missingId;
      }

      return new AddMeWayBinding((LinearLayout) rootView, binding_headerBar,
          lvAddmewayContactcard, lvAddmewayGroupchat, lvAddmewayPhone, lvAddmewayQrcode,
          lvAddmewayUsername, switchAddmewayContactcard, switchAddmewayGroupchat, switchAddmewayPhone,
          switchAddmewayQrcode, switchAddmewayUsername);
    }
    // Example: with both lv_addmeway_qrcode and switch_addmeway_phone absent, the rows are checked
    // first, so the message names lv_addmeway_qrcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
