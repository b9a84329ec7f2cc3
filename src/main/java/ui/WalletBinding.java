/*
 * Binds the fragment_wallet layout, whose root is itself the only bound view. The inflate
 * overloads inflate it and delegate to bind. bind does no child lookups and just casts the root,
 * so contentFrame and getRoot return the same FrameLayout.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mindmatrix.mp.R;

public final class WalletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private WalletBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView below, and a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure checked here, and it is
    // reported with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The content frame is the root itself, not a child: both fields hold the same object, and a
    // root that is not a FrameLayout throws ClassCastException.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new WalletBinding((FrameLayout) rootView, contentFrame);
  }
}
