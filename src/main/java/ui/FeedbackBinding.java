/*
 * Maps a layout with text inputs, a list, a flex layout and an included header onto typed,
 * non-null view references, so callers never look views up by id. Both inflate overloads build the
 * view tree without attaching it, optionally add it to a parent, then pass it to bind. bind finds
 * each required child, wraps the included header bar in its own binding, and hands everything to
 * the private constructor. An instance only ever comes from bind, so all ten public fields are set
 * once and are never null, and the root is reached only through getRoot.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.ClearableEditText;
import org.lanvizo.ui.Components.CustomEditText;
import org.lanvizo.ui.Components.FlexBoxLayout;

public final class FeedbackBinding implements ViewBinding {
  /**
   * Kept private and exposed as a LinearLayout through getRoot; bind casts the view it receives,
   * so a top view of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditText feedBackContent;

  @NonNull
  public final ClearableEditText feedBackEmailEt;

  @NonNull
  public final TextView feedBackEmailTv;

  @NonNull
  public final LinearLayout feedBackLl;

  @NonNull
  public final RecyclerView feedBackRecycleView;

  @NonNull
  public final TextView feedBackSubmit;

  @NonNull
  public final FlexBoxLayout flexBoxLayout;

  /**
   * Holds a nested binding for the included header layout rather than a raw view, so the header's
   * children are reached through it.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final TextView tvComplaintReason;

  @NonNull
  public final TextView tvFeedbackMessage;

  /**
   * Private so that bind is the only way in; bind calls it only after every lookup has succeeded,
   * which is what makes the non-null annotations hold.
   */
  private FeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText feedBackContent, @NonNull ClearableEditText feedBackEmailEt,
      @NonNull TextView feedBackEmailTv, @NonNull LinearLayout feedBackLl,
      @NonNull RecyclerView feedBackRecycleView, @NonNull TextView feedBackSubmit,
      @NonNull FlexBoxLayout flexBoxLayout, @NonNull HeaderBarBinding headerBar,
      @NonNull TextView tvComplaintReason, @NonNull TextView tvFeedbackMessage) {
    this.rootView = rootView;
    this.feedBackContent = feedBackContent;
    this.feedBackEmailEt = feedBackEmailEt;
    this.feedBackEmailTv = feedBackEmailTv;
    this.feedBackLl = feedBackLl;
    this.feedBackRecycleView = feedBackRecycleView;
    this.feedBackSubmit = feedBackSubmit;
    this.flexBoxLayout = flexBoxLayout;
    this.headerBar = headerBar;
    this.tvComplaintReason = tvComplaintReason;
    this.tvFeedbackMessage = tvFeedbackMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than the parent; a given parent still supplies layout params, and attaching
    // is done by hand next.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Checks run in field-name order; if both feedBackSubmit and tvComplaintReason were absent,
    // only feedBackSubmit would be reported, because the first break skips the rest.
    missingId: {
      id = R.id.feedBackContent;
      CustomEditText feedBackContent = ViewBindings.findChildViewById(rootView, id);
      if (feedBackContent == null) {
        break missingId;
      }

      id = R.id.feedBackEmailEt;
      ClearableEditText feedBackEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (feedBackEmailEt == null) {
        break missingId;
      }

      id = R.id.feedBackEmailTv;
      TextView feedBackEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (feedBackEmailTv == null) {
        break missingId;
      }

      id = R.id.feedBackLl;
      LinearLayout feedBackLl = ViewBindings.findChildViewById(rootView, id);
      if (feedBackLl == null) {
        break missingId;
      }

      id = R.id.feedBackRecycleView;
      RecyclerView feedBackRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (feedBackRecycleView == null) {
        break missingId;
      }

      id = R.id.feedBackSubmit;
      TextView feedBackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (feedBackSubmit == null) {
        break missingId;
      }

      id = R.id.flexBoxLayout;
      FlexBoxLayout flexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexBoxLayout == null) {
        break missingId;
      }

      id = R.id.header_bar;
      // The header is looked up as a plain View and then wrapped; an exception from
      // HeaderBarBinding.bind propagates at once, before tvComplaintReason and tvFeedbackMessage
      // are checked.
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.tvComplaintReason;
      TextView tvComplaintReason = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaintReason == null) {
        break missingId;
      }

      id = R.id.tvFeedbackMessage;
      TextView tvFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackMessage == null) {
        break missingId;
      }

      return new FeedbackBinding((LinearLayout) rootView, feedBackContent, feedBackEmailEt,
          feedBackEmailTv, feedBackLl, feedBackRecycleView, feedBackSubmit, flexBoxLayout,
          binding_headerBar, tvComplaintReason, tvFeedbackMessage);
    }
    // Reached only through a break, with id holding the last id assigned; the message ends with
    // the full resource name, for example one ending in id/feedBackEmailTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
