/*
 * Holds typed references to the views of the activity_fileinfo layout, so callers reach them as
 * fields instead of repeating id lookups. Either inflate overload inflates that layout and passes
 * the new tree to bind. bind finds each required child by id in a fixed order, wraps the header
 * bar in its own HeaderBarBinding, and builds the instance around a LinearLayout root. A lookup
 * that returns null stops the search and raises NullPointerException naming that id. Every field
 * is final and set once, so an instance keeps pointing at the tree it was bound to.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class FileInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final Button openButton;

  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout downloadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView downloadingText;

  @NonNull
  public final TextView expiredText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView openFileNotifyText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FileInfoBinding(@NonNull LinearLayout rootView, @NonNull Button downloadButton,
      @NonNull Button openButton, @NonNull HeaderBarBinding headerBar, @NonNull ImageView dotImage,
      @NonNull ImageView cancelImage, @NonNull ImageView iconImage,
      @NonNull LinearLayout downloadingLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView downloadingText, @NonNull TextView expiredText,
      @NonNull TextView titleText, @NonNull TextView openFileNotifyText) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.openButton = openButton;
    this.headerBar = headerBar;
    this.dotImage = dotImage;
    this.cancelImage = cancelImage;
    this.iconImage = iconImage;
    this.downloadingLayout = downloadingLayout;
    this.progressBar = progressBar;
    this.downloadingText = downloadingText;
    this.expiredText = expiredText;
    this.titleText = titleText;
    this.openFileNotifyText = openFileNotifyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here, so a non-null parent only supplies layout params
    // for the root. Attaching, when asked, is done by addView below, and bind then receives the
    // same root in both cases.
    View root = inflater.inflate(R.layout.activity_fileinfo, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_fileinfo_download;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.btn_fileinfo_open;
      Button openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header view is wrapped as soon as it is found, before the later lookups run.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.iv_dot;
      ImageView dotImage = ViewBindings.findChildViewById(rootView, id);
      if (dotImage == null) {
        break missingId;
      }

      id = R.id.iv_fileinfo_cancel;
      ImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.iv_fileinfo_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.layout_fileinfo_downloading;
      LinearLayout downloadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadingLayout == null) {
        break missingId;
      }

      id = R.id.pb_fileinfo_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_fileinfo_downloadingtext;
      TextView downloadingText = ViewBindings.findChildViewById(rootView, id);
      if (downloadingText == null) {
        break missingId;
      }

      id = R.id.tv_fileinfo_expired;
      TextView expiredText = ViewBindings.findChildViewById(rootView, id);
      if (expiredText == null) {
        break missingId;
      }

      id = R.id.tv_fileinfo_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_open_file_notify;
      TextView openFileNotifyText = ViewBindings.findChildViewById(rootView, id);
      if (openFileNotifyText == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout. Any other root type fails here
      // with ClassCastException, even though every child lookup succeeded.
      return new FileInfoBinding((LinearLayout) rootView, downloadButton, openButton,
          binding_headerBar, dotImage, cancelImage, iconImage, downloadingLayout, progressBar,
          downloadingText, expiredText, titleText, openFileNotifyText);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // tv_fileinfo_expired is absent, id is R.id.tv_fileinfo_expired and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
