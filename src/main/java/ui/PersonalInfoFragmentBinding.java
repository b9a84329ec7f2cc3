/*
 * Binds fragment_personal_info: under a LinearLayout root it holds an avatar view, seven row
 * containers and six text labels. inflate builds the tree detached, attaches it to the parent only
 * on request, and hands it to bind. bind checks the fourteen ids in a fixed order and is the only
 * caller of the private constructor, so a returned binding always has all fifteen fields set.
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

import org.mp.foundation.ui.widget.CircleImageView;

public final class PersonalInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CircleImageView iconView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final LinearLayout nickLayout;

  @NonNull
  public final LinearLayout phoneNumberLayout;

  /**
   * This is the only row container that has no matching text field in this binding.
   */
  @NonNull
  public final LinearLayout qrCodeLayout;

  @NonNull
  public final LinearLayout userNameLayout;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView phoneNumText;

  @NonNull
  public final TextView userNameText;

  private PersonalInfoFragmentBinding(@NonNull LinearLayout root,
      @NonNull CircleImageView iconView, @NonNull LinearLayout addressLayout,
      @NonNull LinearLayout emailLayout, @NonNull LinearLayout genderLayout,
      @NonNull LinearLayout nickLayout, @NonNull LinearLayout phoneNumberLayout,
      @NonNull LinearLayout qrCodeLayout, @NonNull LinearLayout userNameLayout,
      @NonNull TextView addressText, @NonNull TextView emailText, @NonNull TextView genderText,
      @NonNull TextView nickText, @NonNull TextView phoneNumText, @NonNull TextView userNameText) {
    this.root = root;
    this.iconView = iconView;
    this.addressLayout = addressLayout;
    this.emailLayout = emailLayout;
    this.genderLayout = genderLayout;
    this.nickLayout = nickLayout;
    this.phoneNumberLayout = phoneNumberLayout;
    this.qrCodeLayout = qrCodeLayout;
    this.userNameLayout = userNameLayout;
    this.addressText = addressText;
    this.emailText = emailText;
    this.genderText = genderText;
    this.nickText = nickText;
    this.phoneNumText = phoneNumText;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PersonalInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the method returns the layout root. A non-null
    // parent still supplies layout parameters, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfoFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup is generic, and the cast happens on assignment. So a view of another class
      // under iv_icon throws ClassCastException here rather than producing the missing-view
      // message.
      id = R.id.iv_icon;
      CircleImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Row containers are looked up before any label. A layout missing both lv_email and tv_email
      // therefore reports lv_email.
      id = R.id.lv_address;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.lv_email;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.lv_gender;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.lv_nick;
      LinearLayout nickLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickLayout == null) {
        break missingId;
      }

      id = R.id.lv_phonenumber;
      LinearLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.lv_qr_code;
      LinearLayout qrCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLayout == null) {
        break missingId;
      }

      id = R.id.lv_username;
      LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      // Each label is found directly below the root by its tv_ id. It is not reached through the
      // matching lv_ container.
      id = R.id.tv_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.tv_phone_num;
      TextView phoneNumText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is detected only after all
      // fourteen lookups succeed.
      return new PersonalInfoFragmentBinding((LinearLayout) rootView, iconView, addressLayout,
          emailLayout, genderLayout, nickLayout, phoneNumberLayout, qrCodeLayout, userNameLayout,
          addressText, emailText, genderText, nickText, phoneNumText, userNameText);
    }
    // For example, a layout lacking tv_phone_num passes the first twelve checks, breaks out at the
    // thirteenth, and ends here with a message naming that id as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
