/*
 * Wraps the activity_chat_member_record_search layout, a RelativeLayout root that holds one
 * required FrameLayout. The one-argument inflate forwards to the three-argument form with no
 * parent. That form inflates the tree, optionally attaches it, and then calls bind to find the
 * frame or throw.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldetix.aclib.R;

/**
 * Binds activity_chat_member_record_search. The layout comes from com.mindmatrix.mp.R, but the
 * content id comes from the imported com.teldetix.aclib.R.
 */
public final class ChatMemberRecordSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private ChatMemberRecordSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMemberRecordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMemberRecordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.mindmatrix.mp.R.layout.activity_chat_member_record_search,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMemberRecordSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is com.teldetix.aclib.R.id.content. The layout's frame must carry that exact id, or
      // bind throws.
      id = R.id.content;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new ChatMemberRecordSearchBinding((RelativeLayout) rootView, contentFrame);
    }
    // getResourceName resolves the aclib id back to its name for the message. An id with no name
    // would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
