/*
 * Inflates the activity_contact_select layout, or binds an existing tree, and keeps final
 * references to its search input and icon, selection container, list, empty label, title and a
 * nested HeaderBarBinding for the header. bind resolves each view once in a fixed order and
 * constructs the instance only when all are present; otherwise it throws, naming the first absent
 * id. Both inflate overloads end in bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ContactSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContactSelectInput;

  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final ImageView ivContactSelectSearchIcon;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llSelectContainer;

  @NonNull
  public final RecyclerView rvContactSelectSelectlist;

  @NonNull
  public final TextView tvContactSelectEmpty;

  @NonNull
  public final TextView tvSelectTitle;

  /**
   * Private; only bind constructs instances, after each lookup has returned non-null.
   */
  private ContactSelectBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContactSelectInput, @NonNull HeaderBarBinding headerBar,
      @NonNull ImageView ivContactSelectSearchIcon, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llSelectContainer, @NonNull RecyclerView rvContactSelectSelectlist,
      @NonNull TextView tvContactSelectEmpty, @NonNull TextView tvSelectTitle) {
    this.rootView = rootView;
    this.etContactSelectInput = etContactSelectInput;
    this.headerBar = headerBar;
    this.ivContactSelectSearchIcon = ivContactSelectSearchIcon;
    this.llContainer = llContainer;
    this.llSelectContainer = llSelectContainer;
    this.rvContactSelectSelectlist = rvContactSelectSelectlist;
    this.tvContactSelectEmpty = tvContactSelectEmpty;
    this.tvSelectTitle = tvSelectTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent; the caller is responsible for adding getRoot() to the
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching so bind gets the layout's root; parent, if given, only
    // shapes that root's layout params here.
    View root = inflater.inflate(R.layout.activity_contact_select, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSelectBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    // The first failed lookup breaks out to the throw below; lookups after it never run.
    missingId: {
      id = R.id.et_contact_select_input;
      EditText etContactSelectInput = ViewBindings.findChildViewById(rootView, id);
      if (etContactSelectInput == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header view is wrapped in its own binding here, before the lookups that follow.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.iv_contact_select_search_icon;
      ImageView ivContactSelectSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivContactSelectSearchIcon == null) {
        break missingId;
      }

      // Taken from the root itself, with no lookup or null check, so this field is always present;
      // if the root is not a LinearLayout this cast throws ClassCastException before the remaining
      // lookups run.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.llSelectContainer;
      LinearLayout llSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSelectContainer == null) {
        break missingId;
      }

      id = R.id.rv_contact_select_selectlist;
      RecyclerView rvContactSelectSelectlist = ViewBindings.findChildViewById(rootView, id);
      if (rvContactSelectSelectlist == null) {
        break missingId;
      }

      id = R.id.tv_contact_select_empty;
      TextView tvContactSelectEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvContactSelectEmpty == null) {
        break missingId;
      }

      id = R.id.tvSelectTitle;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      return new ContactSelectBinding((LinearLayout) rootView, etContactSelectInput,
          binding_headerBar, ivContactSelectSearchIcon, llContainer, llSelectContainer,
          rvContactSelectSelectlist, tvContactSelectEmpty, tvSelectTitle);
    }
    // Builds the message from the resource name of the id whose lookup failed and throws, so no
    // partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
