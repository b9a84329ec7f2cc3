/*
 * Binds the security and privacy fragment layout, a ScrollView root holding seven row containers,
 * three switches and a password-state text view. inflate builds the layout detached, adds it to
 * the parent only when requested, and delegates to bind. bind resolves each of the eleven children
 * in a fixed order and either returns a binding with all of them set or throws a
 * NullPointerException naming the first id not found. The root cast to ScrollView comes last.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.Switch;

public final class SecurityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout addMeByVerifyContainer;

  @NonNull
  public final LinearLayout lockPasswordContainer;

  @NonNull
  public final LinearLayout onlineStatusContainer;

  @NonNull
  public final LinearLayout receiptContainer;

  /**
   * Switch is the component library class imported above, not android.widget.Switch.
   */
  @NonNull
  public final Switch addMeByVerifySwitch;

  @NonNull
  public final Switch onlineStatusSwitch;

  @NonNull
  public final Switch receiptSwitch;

  @NonNull
  public final LinearLayout blackListContainer;

  @NonNull
  public final LinearLayout friendVerifyContainer;

  @NonNull
  public final LinearLayout privacyAddMeContainer;

  @NonNull
  public final TextView safePasswordStateText;

  /**
   * Eleven child parameters come in positional order, seven of them LinearLayout and three Switch,
   * so the call in bind must follow this exact order. Swapping two of the same type compiles but
   * wires the wrong rows.
   */
  private SecurityBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout addMeByVerifyContainer, @NonNull LinearLayout lockPasswordContainer,
      @NonNull LinearLayout onlineStatusContainer, @NonNull LinearLayout receiptContainer,
      @NonNull Switch addMeByVerifySwitch, @NonNull Switch onlineStatusSwitch,
      @NonNull Switch receiptSwitch, @NonNull LinearLayout blackListContainer,
      @NonNull LinearLayout friendVerifyContainer, @NonNull LinearLayout privacyAddMeContainer,
      @NonNull TextView safePasswordStateText) {
    this.rootView = rootView;
    this.addMeByVerifyContainer = addMeByVerifyContainer;
    this.lockPasswordContainer = lockPasswordContainer;
    this.onlineStatusContainer = onlineStatusContainer;
    this.receiptContainer = receiptContainer;
    this.addMeByVerifySwitch = addMeByVerifySwitch;
    this.onlineStatusSwitch = onlineStatusSwitch;
    this.receiptSwitch = receiptSwitch;
    this.blackListContainer = blackListContainer;
    this.friendVerifyContainer = friendVerifyContainer;
    this.privacyAddMeContainer = privacyAddMeContainer;
    this.safePasswordStateText = safePasswordStateText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the root view itself is returned and attachment
    // is controlled by the flag. A true flag needs a non-null parent, since addView is called on
    // it directly.
    View root = inflater.inflate(R.layout.fragment_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves it naming the view that was
    // missing. Lookups stop at the first null, so later missing views are not reported.
    missingId: {
      id = R.id.lvAddMeByVerifyContainer;
      LinearLayout addMeByVerifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (addMeByVerifyContainer == null) {
        break missingId;
      }

      id = R.id.lv_lock_psd;
      LinearLayout lockPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockPasswordContainer == null) {
        break missingId;
      }

      id = R.id.lv_onlinestatus;
      LinearLayout onlineStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusContainer == null) {
        break missingId;
      }

      id = R.id.lv_receipt;
      LinearLayout receiptContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptContainer == null) {
        break missingId;
      }

      // The variable's declared type decides the cast applied to the generic findChildViewById
      // result, so the view under this id must be the library Switch. Another class throws
      // ClassCastException rather than the missing-view error.
      id = R.id.switch_add_me_by_verify_msg;
      Switch addMeByVerifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (addMeByVerifySwitch == null) {
        break missingId;
      }

      id = R.id.switch_onlinestatus;
      Switch onlineStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusSwitch == null) {
        break missingId;
      }

      id = R.id.switch_receipt;
      Switch receiptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (receiptSwitch == null) {
        break missingId;
      }

      // The expected class comes from the declared type, not the id, so this id must resolve to a
      // LinearLayout in the layout.
      id = R.id.tv_black_list;
      LinearLayout blackListContainer = ViewBindings.findChildViewById(rootView, id);
      if (blackListContainer == null) {
        break missingId;
      }

      id = R.id.tv_friend_verify;
      LinearLayout friendVerifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendVerifyContainer == null) {
        break missingId;
      }

      id = R.id.tv_privacy_addmeway;
      LinearLayout privacyAddMeContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyAddMeContainer == null) {
        break missingId;
      }

      id = R.id.tv_safe_psd_state;
      TextView safePasswordStateText = ViewBindings.findChildViewById(rootView, id);
      if (safePasswordStateText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the ScrollView cast can still fail with
      // ClassCastException if the layout's root is another class.
      return new SecurityBinding((ScrollView) rootView, addMeByVerifyContainer,
          lockPasswordContainer, onlineStatusContainer, receiptContainer, addMeByVerifySwitch,
          onlineStatusSwitch, receiptSwitch, blackListContainer, friendVerifyContainer,
          privacyAddMeContainer, safePasswordStateText);
    }
    // getResourceName gives the full name of the failing id, which is appended to the message of
    // the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
