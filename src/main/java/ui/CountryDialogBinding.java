/*
 * Binds the views of R.layout.layout_country_dialog to eight typed fields plus the root. inflate
 * produces the view tree and passes it to bind, which resolves each required ID in a fixed order
 * and returns only when all eight are found. A missing view stops the walk and is reported by
 * resource name in a NullPointerException, so a partly filled binding is never returned.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class CountryDialogBinding implements ViewBinding {
  /**
   * The same object that inflate produced, cast to LinearLayout in bind and exposed through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgSearchDel;

  @NonNull
  public final ImageView ivQrcodeBar;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvSelectTitle;

  private CountryDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView imgSearchDel, @NonNull ImageView ivQrcodeBar,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llSearch, @NonNull TextView tvEmpty,
      @NonNull TextView tvSearchCancel, @NonNull TextView tvSelectTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imgSearchDel = imgSearchDel;
    this.ivQrcodeBar = ivQrcodeBar;
    this.llContainer = llContainer;
    this.llSearch = llSearch;
    this.tvEmpty = tvEmpty;
    this.tvSearchCancel = tvSearchCancel;
    this.tvSelectTitle = tvSelectTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; here parent only supplies layout params.
    // Adding happens explicitly on the next lines, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_country_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // The block label and the String local below share the name missingId without conflict,
    // because labels and variables live in separate namespaces. A break leaves the block with id
    // pointing at the absent view.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.img_search_del;
      ImageView imgSearchDel = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchDel == null) {
        break missingId;
      }

      id = R.id.ivQrcodeBar;
      ImageView ivQrcodeBar = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeBar == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvSearchCancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      id = R.id.tvSelectTitle;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CountryDialogBinding((LinearLayout) rootView, etSearch, imgSearchDel, ivQrcodeBar,
          llContainer, llSearch, tvEmpty, tvSearchCancel, tvSelectTitle);
    }
    // Example: if only tvEmpty is missing, the five earlier lookups pass, id becomes R.id.tvEmpty,
    // and tvSearchCancel and tvSelectTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
