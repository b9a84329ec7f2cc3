/*
 * Inflates the fragment_receive_call layout, or binds an existing tree, and keeps final references
 * to its img_answer and img_reject image views; bind builds the instance only when both are found.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ReceiveCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAnswer;

  @NonNull
  public final ImageView imgReject;

  private ReceiveCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAnswer,
      @NonNull ImageView imgReject) {
    this.rootView = rootView;
    this.imgAnswer = imgAnswer;
    this.imgReject = imgReject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate here takes a parent and a flag; pass null and false for a detached view, and
   * never true with a null parent, since addView is then called on null.
   */
  @NonNull
  public static ReceiveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_receive_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiveCallBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id, and the code after the block
    // throws with its resource name.
    missingId: {
      id = R.id.img_answer;
      ImageView imgAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgAnswer == null) {
        break missingId;
      }

      id = R.id.img_reject;
      ImageView imgReject = ViewBindings.findChildViewById(rootView, id);
      if (imgReject == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ReceiveCallBinding((LinearLayout) rootView, imgAnswer, imgReject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
