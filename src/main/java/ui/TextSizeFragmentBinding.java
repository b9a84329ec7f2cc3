/*
 * Binds the fragment_text_size layout: a LinearLayout root with an image, a ScaleSeekBar and two
 * text views. inflate, which needs a parent argument and an attach flag, inflates the layout and
 * passes the root to bind. bind looks up the four ids in order and either returns a new binding or
 * throws NullPointerException naming the first id it could not find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.ScaleSeekBar;

public final class TextSizeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * The lookup result is cast on assignment, so the view with id tSize_seekBar must be a
   * ScaleSeekBar or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final ScaleSeekBar seekBar;

  @NonNull
  public final TextView inText;

  @NonNull
  public final TextView outText;

  private TextSizeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ScaleSeekBar seekBar, @NonNull TextView inText, @NonNull TextView outText) {
    this.rootView = rootView;
    this.icon = icon;
    this.seekBar = seekBar;
    this.inText = inText;
    this.outText = outText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextSizeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, so the returned root
    // is always the layout's own root view.
    View root = inflater.inflate(R.layout.fragment_text_size, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSizeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tSize_seekBar;
      ScaleSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_in;
      TextView inText = ViewBindings.findChildViewById(rootView, id);
      if (inText == null) {
        break missingId;
      }

      id = R.id.tv_out;
      TextView outText = ViewBindings.findChildViewById(rootView, id);
      if (outText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to hold.
      return new TextSizeFragmentBinding((LinearLayout) rootView, icon, seekBar, inText, outText);
    }
    // Only reached by break. id names the first of the four views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
