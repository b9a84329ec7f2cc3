/*
 * Binds the attachment panel layout, which holds a page container and a row of dot indicators.
 * inflate creates the tree with a caller-chosen parent, and bind checks both required children
 * before constructing the binding.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for @layout/fragment_attach_panel
 */
public final class AttachPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container for dot indicators. Its children are not bound here and are managed by the
   * caller.
   */
  @NonNull
  public final LinearLayout llDots;

  @NonNull
  public final ViewPager panelViewpager;

  private AttachPanelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDots,
      @NonNull ViewPager panelViewpager) {
    this.rootView = rootView;
    this.llDots = llDots;
    this.panelViewpager = panelViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed when attachToParent is false, which gives a detached root.
    View root = inflater.inflate(R.layout.fragment_attach_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The dots are checked before the pager. If both are missing, the exception names ll_dots.
      id = R.id.ll_dots;
      LinearLayout llDots = ViewBindings.findChildViewById(rootView, id);
      if (llDots == null) {
        break missingId;
      }

      id = R.id.panel_viewpager;
      ViewPager panelViewpager = ViewBindings.findChildViewById(rootView, id);
      if (panelViewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a different root type throws ClassCastException.
      return new AttachPanelBinding((LinearLayout) rootView, llDots, panelViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
