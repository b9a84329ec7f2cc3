/*
 * Binds fragment_notification, a LinearLayout root with sixteen required views: eight
 * LinearLayouts, six Switch components from org.lanvizo.ui.Components and two TextViews. inflate
 * builds the tree, attaches it only when asked, and passes it to bind. bind resolves the ids in a
 * fixed order: the layouts first, then the switches, then the text views. It returns the binding
 * only when every view is found; the first miss ends the search, and its name goes into the
 * exception.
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

import org.lanvizo.ui.Components.Switch;

/**
 * Six settings each appear twice, as a LinearLayout field and a Switch field with the same suffix
 * (lvSound and switchSound, for example). The binding stores them independently, with no link
 * between the two.
 */
public final class NotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * layoutNotificationSoundDetail and llNotificationContainer have no Switch partner, unlike the
   * six lv fields.
   */
  @NonNull
  public final LinearLayout layoutNotificationSoundDetail;

  @NonNull
  public final LinearLayout llNotificationContainer;

  @NonNull
  public final LinearLayout lvNotify;

  @NonNull
  public final LinearLayout lvNotifyBanner;

  @NonNull
  public final LinearLayout lvSendername;

  @NonNull
  public final LinearLayout lvSound;

  @NonNull
  public final LinearLayout lvVibrate;

  @NonNull
  public final LinearLayout lvVoicechat;

  /**
   * These are org.lanvizo.ui.Components.Switch, not android.widget.Switch. A layout view of the
   * platform type would throw ClassCastException in bind.
   */
  @NonNull
  public final Switch switchNotify;

  @NonNull
  public final Switch switchNotifyBanner;

  @NonNull
  public final Switch switchSendername;

  @NonNull
  public final Switch switchSound;

  @NonNull
  public final Switch switchVibrate;

  @NonNull
  public final Switch switchVoicechat;

  /**
   * The two TextViews are checked last in bind, so they are named in the exception only when all
   * fourteen other views exist.
   */
  @NonNull
  public final TextView ticNotificationSound;

  @NonNull
  public final TextView tvSmsTip;

  /**
   * The seventeen parameters come in a fixed order, and several neighbours share a type. A swapped
   * argument in the call from bind would therefore compile and bind the wrong view.
   */
  private NotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNotificationSoundDetail,
      @NonNull LinearLayout llNotificationContainer, @NonNull LinearLayout lvNotify,
      @NonNull LinearLayout lvNotifyBanner, @NonNull LinearLayout lvSendername,
      @NonNull LinearLayout lvSound, @NonNull LinearLayout lvVibrate,
      @NonNull LinearLayout lvVoicechat, @NonNull Switch switchNotify,
      @NonNull Switch switchNotifyBanner, @NonNull Switch switchSendername,
      @NonNull Switch switchSound, @NonNull Switch switchVibrate, @NonNull Switch switchVoicechat,
      @NonNull TextView ticNotificationSound, @NonNull TextView tvSmsTip) {
    this.rootView = rootView;
    this.layoutNotificationSoundDetail = layoutNotificationSoundDetail;
    this.llNotificationContainer = llNotificationContainer;
    this.lvNotify = lvNotify;
    this.lvNotifyBanner = lvNotifyBanner;
    this.lvSendername = lvSendername;
    this.lvSound = lvSound;
    this.lvVibrate = lvVibrate;
    this.lvVoicechat = lvVoicechat;
    this.switchNotify = switchNotify;
    this.switchNotifyBanner = switchNotifyBanner;
    this.switchSendername = switchSendername;
    this.switchSound = switchSound;
    this.switchVibrate = switchVibrate;
    this.switchVoicechat = switchVoicechat;
    this.ticNotificationSound = ticNotificationSound;
    this.tvSmsTip = tvSmsTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException. With
    // false, the root stays detached for the caller to add.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    int id;
    // Trace: if lv_sound exists but lv_vibrate does not, the block breaks with id equal to
    // R.id.lv_vibrate, and no switch lookup runs at all.
    missingId: {
      id = R.id.layout_notification_sound_detail;
      LinearLayout layoutNotificationSoundDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationSoundDetail == null) {
        break missingId;
      }

      id = R.id.llNotificationContainer;
      LinearLayout llNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationContainer == null) {
        break missingId;
      }

      id = R.id.lv_notify;
      LinearLayout lvNotify = ViewBindings.findChildViewById(rootView, id);
      if (lvNotify == null) {
        break missingId;
      }

      id = R.id.lv_notify_banner;
      LinearLayout lvNotifyBanner = ViewBindings.findChildViewById(rootView, id);
      if (lvNotifyBanner == null) {
        break missingId;
      }

      id = R.id.lv_sendername;
      LinearLayout lvSendername = ViewBindings.findChildViewById(rootView, id);
      if (lvSendername == null) {
        break missingId;
      }

      id = R.id.lv_sound;
      LinearLayout lvSound = ViewBindings.findChildViewById(rootView, id);
      if (lvSound == null) {
        break missingId;
      }

      id = R.id.lv_vibrate;
      LinearLayout lvVibrate = ViewBindings.findChildViewById(rootView, id);
      if (lvVibrate == null) {
        break missingId;
      }

      id = R.id.lv_voicechat;
      LinearLayout lvVoicechat = ViewBindings.findChildViewById(rootView, id);
      if (lvVoicechat == null) {
        break missingId;
      }

      id = R.id.switch_notify;
      // From here on, the six switch lookups follow the same suffix order as the six lv layouts
      // above.
      Switch switchNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchNotify == null) {
        break missingId;
      }

      id = R.id.switch_notify_banner;
      Switch switchNotifyBanner = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifyBanner == null) {
        break missingId;
      }

      id = R.id.switch_sendername;
      Switch switchSendername = ViewBindings.findChildViewById(rootView, id);
      if (switchSendername == null) {
        break missingId;
      }

      id = R.id.switch_sound;
      Switch switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.switch_vibrate;
      Switch switchVibrate = ViewBindings.findChildViewById(rootView, id);
      if (switchVibrate == null) {
        break missingId;
      }

      id = R.id.switch_voicechat;
      Switch switchVoicechat = ViewBindings.findChildViewById(rootView, id);
      if (switchVoicechat == null) {
        break missingId;
      }

      id = R.id.tic_notification_sound;
      TextView ticNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (ticNotificationSound == null) {
        break missingId;
      }

      id = R.id.tv_sms_tip;
      TextView tvSmsTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsTip == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Adding a view
      // means adding a field, a parameter, an assignment, a lookup and an argument here.
      return new NotificationBinding((LinearLayout) rootView, layoutNotificationSoundDetail,
          llNotificationContainer, lvNotify, lvNotifyBanner, lvSendername, lvSound, lvVibrate,
          lvVoicechat, switchNotify, switchNotifyBanner, switchSendername, switchSound,
          switchVibrate, switchVoicechat, ticNotificationSound, tvSmsTip);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message shows a
    // readable name rather than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
