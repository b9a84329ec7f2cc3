/*
 * Binds the activity_notification_sound layout to a nested HeaderBarBinding and a RecyclerView.
 * Either inflate overload builds the tree and calls bind. bind finds the header view, wraps it
 * with HeaderBarBinding.bind, then finds the list, throwing with the name of the first absent id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class NotificationSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the header_bar view; its children are reached through this nested binding.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final RecyclerView rvNotificationSound;

  private NotificationSoundBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderBarBinding headerBar, @NonNull RecyclerView rvNotificationSound) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.rvNotificationSound = rvNotificationSound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. With attachToParent true, the given
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_notification_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSoundBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // Runs before the list lookup, so an exception from the nested bind surfaces before
      // rv_notification_sound is checked.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.rv_notification_sound;
      RecyclerView rvNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationSound == null) {
        break missingId;
      }

      return new NotificationSoundBinding((LinearLayout) rootView, binding_headerBar,
          rvNotificationSound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
