/*
 * Binds activity_chatrecord_detail. Its header is an included layout wrapped in its own
 * TitleBarBinding, and it sits next to a progress bar, a list and a time label. inflate builds the
 * tree without attaching it, adds it to the parent only on request, and delegates to bind, which
 * fills the final fields through the private constructor.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ChatRecordDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * This is a nested binding, not a view. The header's children are reached through it, and its
   * root is the view found under header_bar.
   */
  @NonNull
  public final TitleBarBinding headerBar;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final TextView timeText;

  private ChatRecordDetailActivityBinding(@NonNull LinearLayout root,
      @NonNull TitleBarBinding headerBar, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView detailList, @NonNull TextView timeText) {
    this.root = root;
    this.headerBar = headerBar;
    this.loadingBar = loadingBar;
    this.detailList = detailList;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatRecordDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRecordDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout parameters here. Attachment happens
    // separately below, and with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_chatrecord_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRecordDetailActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.header_bar;
      // Looked up as a plain View because only its presence is checked here. Its typed children
      // come from the nested bind below.
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // This runs right after the null check and before the remaining lookups. There is no try
      // block, so any exception it throws passes straight out and never reaches the missing-view
      // handling below.
      TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

      id = R.id.pb_loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.rv_chatrecord_detail_list;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.tv_chatrecord_detail_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout is detected only after all
      // four lookups succeed.
      return new ChatRecordDetailActivityBinding((LinearLayout) rootView, binding_headerBar,
          loadingBar, detailList, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
