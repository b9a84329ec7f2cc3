/*
 * Binds the activity_forward layout into typed fields: a search field, a list, two text views, a
 * container, a view stub and a nested header-bar binding. The inflate overloads produce the tree
 * and delegate to bind. bind checks each required id in order, stops at the first null with a
 * NullPointerException naming it, and otherwise wraps the LinearLayout root and the found views in
 * a new instance.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class ForwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final HeaderBarBinding headerBar;

  @NonNull
  public final LinearLayout lastedLayout;

  @NonNull
  public final TextView myGroupChatText;

  @NonNull
  public final TextView newChatText;

  @NonNull
  public final ListView forwardList;

  /**
   * A ViewStub is a placeholder. Once inflated it leaves the tree, and this field still refers to
   * the detached stub rather than to the inflated content.
   */
  @NonNull
  public final ViewStub searchStub;

  private ForwardBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEdit,
      @NonNull HeaderBarBinding headerBar, @NonNull LinearLayout lastedLayout,
      @NonNull TextView myGroupChatText, @NonNull TextView newChatText,
      @NonNull ListView forwardList, @NonNull ViewStub searchStub) {
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.headerBar = headerBar;
    this.lastedLayout = lastedLayout;
    this.myGroupChatText = myGroupChatText;
    this.newChatText = newChatText;
    this.forwardList = forwardList;
    this.searchStub = searchStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done separately by
    // addView, so bind sees the root the same way whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_forward, parent, false);
    // True requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_forward_search;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The found header view is wrapped in its own binding before the remaining lookups run.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.layout_forward_lasted;
      LinearLayout lastedLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastedLayout == null) {
        break missingId;
      }

      id = R.id.layout_myGroupChat;
      // The lookup casts to whatever type is assigned, so the view with this id must be a TextView
      // or a subclass, or a ClassCastException follows.
      TextView myGroupChatText = ViewBindings.findChildViewById(rootView, id);
      if (myGroupChatText == null) {
        break missingId;
      }

      id = R.id.layout_newchat;
      TextView newChatText = ViewBindings.findChildViewById(rootView, id);
      if (newChatText == null) {
        break missingId;
      }

      id = R.id.lv_forward;
      ListView forwardList = ViewBindings.findChildViewById(rootView, id);
      if (forwardList == null) {
        break missingId;
      }

      id = R.id.viewstub_forward_search;
      ViewStub searchStub = ViewBindings.findChildViewById(rootView, id);
      if (searchStub == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ForwardBinding((LinearLayout) rootView, searchEdit, binding_headerBar,
          lastedLayout, myGroupChatText, newChatText, forwardList, searchStub);
    }
    // id still holds the first lookup that returned null, so the message names exactly one missing
    // view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
