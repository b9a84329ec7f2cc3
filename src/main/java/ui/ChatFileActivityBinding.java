/*
 * Wraps the activity_chatfile layout. inflate builds the view tree without attaching it, adds it
 * to a parent only on request, and hands the root to bind. bind looks up each required child by id
 * and passes the results to the private constructor. Every path ends in that constructor, so each
 * public field is set once and never reassigned. A root that is not a LinearLayout, or a layout
 * missing any listed id, fails inside bind rather than later when a field is used.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChatFileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout chatFileContainer;

  @NonNull
  public final View fileLine;

  @NonNull
  public final View imgVideoLine;

  @NonNull
  public final FrameLayout fileTab;

  @NonNull
  public final FrameLayout imgVideoTab;

  @NonNull
  public final ProgressBar titleLoadingBar;

  @NonNull
  public final TextView headerTitle;

  /**
   * Holds the stub itself. When a ViewStub is inflated, Android removes it from the hierarchy, so
   * this field never points at the inflated title content.
   */
  @NonNull
  public final ViewStub chatTitleStub;

  private ChatFileActivityBinding(@NonNull LinearLayout root, @NonNull Toolbar toolbar,
      @NonNull FrameLayout chatFileContainer, @NonNull View fileLine, @NonNull View imgVideoLine,
      @NonNull FrameLayout fileTab, @NonNull FrameLayout imgVideoTab,
      @NonNull ProgressBar titleLoadingBar, @NonNull TextView headerTitle,
      @NonNull ViewStub chatTitleStub) {
    this.root = root;
    this.toolbar = toolbar;
    this.chatFileContainer = chatFileContainer;
    this.fileLine = fileLine;
    this.imgVideoLine = imgVideoLine;
    this.fileTab = fileTab;
    this.imgVideoTab = imgVideoTab;
    this.titleLoadingBar = titleLoadingBar;
    this.headerTitle = headerTitle;
    this.chatTitleStub = chatTitleStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Uses no parent, so the root element's layout_ attributes are not turned into layout parameters
   * and the returned tree stays detached.
   */
  @NonNull
  public static ChatFileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout root rather than the parent. A
    // non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_chatfile, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFileActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.header_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.layout_chatfile_container;
      FrameLayout chatFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatFileContainer == null) {
        break missingId;
      }

      id = R.id.line_chatfile_file;
      View fileLine = ViewBindings.findChildViewById(rootView, id);
      if (fileLine == null) {
        break missingId;
      }

      id = R.id.line_chatfile_imgvideo;
      View imgVideoLine = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoLine == null) {
        break missingId;
      }

      id = R.id.tab_chatfile_file;
      FrameLayout fileTab = ViewBindings.findChildViewById(rootView, id);
      if (fileTab == null) {
        break missingId;
      }

      id = R.id.tab_chatfile_imgvideo;
      FrameLayout imgVideoTab = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoTab == null) {
        break missingId;
      }

      id = R.id.title_loading_bar;
      ProgressBar titleLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (titleLoadingBar == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.viewStub_chat_title;
      ViewStub chatTitleStub = ViewBindings.findChildViewById(rootView, id);
      if (chatTitleStub == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new ChatFileActivityBinding((LinearLayout) rootView, toolbar, chatFileContainer,
          fileLine, imgVideoLine, fileTab, imgVideoTab, titleLoadingBar, headerTitle,
          chatTitleStub);
    }
    // Control reaches this line only through a break, so id holds the resource whose lookup
    // returned null. For example, if tv_header_title is absent, the first seven lookups succeed,
    // the eighth breaks out, and the message names tv_header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
