/*
 * Binds activity_playvideo: under a FrameLayout root it holds a close layout, a media controller,
 * a text label, a video container, a progress bar and a video view. inflate builds the tree
 * without attaching it, adds it to the parent on request, and passes it to bind. bind finds the
 * six children by id in a fixed order and then creates the binding through the private
 * constructor.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import videoPlayer.LocalMediaController;
import videoPlayer.LocalVideoView;

public final class PlayVideoActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout videoCloseLayout;

  @NonNull
  public final LocalMediaController mediaController;

  @NonNull
  public final TextView prorateText;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final LocalVideoView videoView;

  private PlayVideoActivityBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout videoCloseLayout, @NonNull LocalMediaController mediaController,
      @NonNull TextView prorateText, @NonNull FrameLayout videoLayout,
      @NonNull ProgressBar videoProgressBar, @NonNull LocalVideoView videoView) {
    this.root = root;
    this.videoCloseLayout = videoCloseLayout;
    this.mediaController = mediaController;
    this.prorateText = prorateText;
    this.videoLayout = videoLayout;
    this.videoProgressBar = videoProgressBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Uses a null parent, so the root's layout_ attributes are not turned into layout parameters and
   * the tree stays detached.
   */
  @NonNull
  public static PlayVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by addView below, so the returned view is always the layout root. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_playvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayVideoActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_video_close;
      LinearLayout videoCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoCloseLayout == null) {
        break missingId;
      }

      id = R.id.media_controller;
      // LocalMediaController and LocalVideoView are app classes. The generic lookup casts on
      // assignment, so a view of another class under media_controller or videoView throws
      // ClassCastException here instead of reaching the missing-view message.
      LocalMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.tv_prorate;
      TextView prorateText = ViewBindings.findChildViewById(rootView, id);
      if (prorateText == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_probar;
      ProgressBar videoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressBar == null) {
        break missingId;
      }

      id = R.id.videoView;
      LocalVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout. This cast is the final check and throws
      // ClassCastException for any other root type.
      return new PlayVideoActivityBinding((FrameLayout) rootView, videoCloseLayout, mediaController,
          prorateText, videoLayout, videoProgressBar, videoView);
    }
    // For example, if every id is present except video_probar, the first four lookups succeed, the
    // fifth breaks out, and the message names video_probar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
