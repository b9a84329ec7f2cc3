/*
 * Binds the activity_chatdetail layout to typed references for its header, group icon, containers,
 * avatar RecyclerView and many TextCheckCell and TextItemCell rows. Either inflate overload builds
 * the tree and passes it to bind. bind resolves one id after another and, for the header, wraps
 * the found view in a nested HeaderBarBinding. The lookups run in a fixed order and stop at the
 * first absent id, whose name becomes the exception message, so a returned binding always carries
 * every one of its references.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Cells.TextCheckCell;
import org.lanvizo.ui.Cells.TextItemCell;

public final class ChatDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding over the header_bar view, not the view itself; the header's own
   * children are reached through it.
   */
  @NonNull
  public final HeaderBarBinding headerBar;

  /**
   * Holds the view with id ivGroupIcon; the field name differs from the id, so search by the id
   * when tracing it in the layout.
   */
  @NonNull
  public final ImageView groupIconView;

  /**
   * Holds the container found under layout_chatdetail_group_operation. Its type comes from the
   * assignment in bind, so the layout must declare a LinearLayout there.
   */
  @NonNull
  public final LinearLayout layoutChatDetailGroupOperation;

  @NonNull
  public final LinearLayout llGroupIconContainer;

  @NonNull
  public final LinearLayout privateContainer;

  @NonNull
  public final TextCheckCell tccBlockUser;

  /**
   * Typed TextItemCell although it sits among the TextCheckCell fields. bind reads id
   * tcc_chatdetail_burnafterread with this type, so changing either one means changing the other.
   */
  @NonNull
  public final TextItemCell tccBurnAfterRead;

  @NonNull
  public final TextCheckCell tccMsgLifetime;

  @NonNull
  public final TextCheckCell tccMute;

  @NonNull
  public final TextCheckCell tccPrivateChatSwitch;

  @NonNull
  public final TextCheckCell tccSaveToContact;

  @NonNull
  public final TextCheckCell tccScreenshot;

  @NonNull
  public final TextCheckCell tccStickyTop;

  @NonNull
  public final TextItemCell ticBackground;

  @NonNull
  public final TextItemCell ticClearHistory;

  @NonNull
  public final TextItemCell ticGroupAlias;

  @NonNull
  public final TextItemCell ticGroupManage;

  @NonNull
  public final TextItemCell ticGroupName;

  @NonNull
  public final TextItemCell ticGroupNotice;

  @NonNull
  public final TextItemCell ticGroupQrCode;

  @NonNull
  public final TextItemCell ticRecord;

  @NonNull
  public final TextItemCell ticReport;

  @NonNull
  public final TextItemCell ticGroupBackground;

  @NonNull
  public final TextItemCell ticRecommendContact;

  @NonNull
  public final TextItemCell ticSetRemarks;

  @NonNull
  public final TextItemCell tvAllMember;

  /**
   * Holds the view under id tv_chatdetail_avatar, read as a RecyclerView; the field type, not the
   * id prefix, decides the cast.
   */
  @NonNull
  public final RecyclerView avatarList;

  @NonNull
  public final TextItemCell tvDeleteExit;

  @NonNull
  public final TextItemCell tvDelContactPerson;

  /**
   * Private, so instances come only from bind, after every lookup has produced a non-null view. It
   * just stores the references in fields that never change afterwards.
   */
  private ChatDetailBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding headerBar,
      @NonNull ImageView groupIconView, @NonNull LinearLayout layoutChatDetailGroupOperation,
      @NonNull LinearLayout llGroupIconContainer, @NonNull LinearLayout privateContainer,
      @NonNull TextCheckCell tccBlockUser, @NonNull TextItemCell tccBurnAfterRead,
      @NonNull TextCheckCell tccMsgLifetime, @NonNull TextCheckCell tccMute,
      @NonNull TextCheckCell tccPrivateChatSwitch, @NonNull TextCheckCell tccSaveToContact,
      @NonNull TextCheckCell tccScreenshot, @NonNull TextCheckCell tccStickyTop,
      @NonNull TextItemCell ticBackground, @NonNull TextItemCell ticClearHistory,
      @NonNull TextItemCell ticGroupAlias, @NonNull TextItemCell ticGroupManage,
      @NonNull TextItemCell ticGroupName, @NonNull TextItemCell ticGroupNotice,
      @NonNull TextItemCell ticGroupQrCode, @NonNull TextItemCell ticRecord,
      @NonNull TextItemCell ticReport, @NonNull TextItemCell ticGroupBackground,
      @NonNull TextItemCell ticRecommendContact, @NonNull TextItemCell ticSetRemarks,
      @NonNull TextItemCell tvAllMember, @NonNull RecyclerView avatarList,
      @NonNull TextItemCell tvDeleteExit, @NonNull TextItemCell tvDelContactPerson) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.groupIconView = groupIconView;
    this.layoutChatDetailGroupOperation = layoutChatDetailGroupOperation;
    this.llGroupIconContainer = llGroupIconContainer;
    this.privateContainer = privateContainer;
    this.tccBlockUser = tccBlockUser;
    this.tccBurnAfterRead = tccBurnAfterRead;
    this.tccMsgLifetime = tccMsgLifetime;
    this.tccMute = tccMute;
    this.tccPrivateChatSwitch = tccPrivateChatSwitch;
    this.tccSaveToContact = tccSaveToContact;
    this.tccScreenshot = tccScreenshot;
    this.tccStickyTop = tccStickyTop;
    this.ticBackground = ticBackground;
    this.ticClearHistory = ticClearHistory;
    this.ticGroupAlias = ticGroupAlias;
    this.ticGroupManage = ticGroupManage;
    this.ticGroupName = ticGroupName;
    this.ticGroupNotice = ticGroupNotice;
    this.ticGroupQrCode = ticGroupQrCode;
    this.ticRecord = ticRecord;
    this.ticReport = ticReport;
    this.ticGroupBackground = ticGroupBackground;
    this.ticRecommendContact = ticRecommendContact;
    this.ticSetRemarks = ticSetRemarks;
    this.tvAllMember = tvAllMember;
    this.avatarList = avatarList;
    this.tvDeleteExit = tvDeleteExit;
    this.tvDelContactPerson = tvDelContactPerson;
  }

  /**
   * Returns the view bind was given, as a LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets layout parameters resolve against it, while
    // the inflater still returns the inflated root instead of the parent. Attachment is then done
    // by hand.
    View root = inflater.inflate(R.layout.activity_chatdetail, parent, false);
    // With attachToParent true, the caller must supply a parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDetailBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id still holds the
    // one that failed. For example, if ticGroupName is absent, id equals
    // R.id.tic_chatdetail_groupname and the views after it are never searched.
    missingId: {
      id = R.id.header_bar;
      // Found as a plain View because only its children are needed, through the nested binding
      // built below.
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception raised from it
      // surfaces ahead of the checks on the ids that follow.
      HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

      id = R.id.ivGroupIcon;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view of another class under this id would fail with ClassCastException rather than with
      // the missing-view message.
      ImageView groupIconView = ViewBindings.findChildViewById(rootView, id);
      if (groupIconView == null) {
        break missingId;
      }

      id = R.id.layout_chatdetail_group_operation;
      LinearLayout layoutChatDetailGroupOperation = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatDetailGroupOperation == null) {
        break missingId;
      }

      id = R.id.llGroupIconContainer;
      LinearLayout llGroupIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (llGroupIconContainer == null) {
        break missingId;
      }

      id = R.id.privateContainer;
      LinearLayout privateContainer = ViewBindings.findChildViewById(rootView, id);
      if (privateContainer == null) {
        break missingId;
      }

      // From here the toggle and item rows are checked one at a time in a fixed order; if several
      // are absent, only the first in this order is reported.
      id = R.id.tccBlockUser;
      TextCheckCell tccBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (tccBlockUser == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_burnafterread;
      TextItemCell tccBurnAfterRead = ViewBindings.findChildViewById(rootView, id);
      if (tccBurnAfterRead == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_msg_lifetime;
      TextCheckCell tccMsgLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tccMsgLifetime == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_mute;
      TextCheckCell tccMute = ViewBindings.findChildViewById(rootView, id);
      if (tccMute == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_private_chat_switch;
      TextCheckCell tccPrivateChatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tccPrivateChatSwitch == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_savetocontact;
      TextCheckCell tccSaveToContact = ViewBindings.findChildViewById(rootView, id);
      if (tccSaveToContact == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_screenshot;
      TextCheckCell tccScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tccScreenshot == null) {
        break missingId;
      }

      id = R.id.tcc_chatdetail_stickytop;
      TextCheckCell tccStickyTop = ViewBindings.findChildViewById(rootView, id);
      if (tccStickyTop == null) {
        break missingId;
      }

      // The ids of the TextItemCell rows mix camelCase and underscore styles, so each must match
      // the layout exactly as written.
      id = R.id.ticBackground;
      TextItemCell ticBackground = ViewBindings.findChildViewById(rootView, id);
      if (ticBackground == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_clearhistory;
      TextItemCell ticClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ticClearHistory == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_groupalias;
      TextItemCell ticGroupAlias = ViewBindings.findChildViewById(rootView, id);
      if (ticGroupAlias == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_groupmanage;
      TextItemCell ticGroupManage = ViewBindings.findChildViewById(rootView, id);
      if (ticGroupManage == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_groupname;
      TextItemCell ticGroupName = ViewBindings.findChildViewById(rootView, id);
      if (ticGroupName == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_groupnotice;
      TextItemCell ticGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (ticGroupNotice == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_groupqrcode;
      TextItemCell ticGroupQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ticGroupQrCode == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_record;
      TextItemCell ticRecord = ViewBindings.findChildViewById(rootView, id);
      if (ticRecord == null) {
        break missingId;
      }

      id = R.id.tic_chatdetail_report;
      TextItemCell ticReport = ViewBindings.findChildViewById(rootView, id);
      if (ticReport == null) {
        break missingId;
      }

      // ticGroupBackground is looked up separately from ticBackground; the two are distinct ids,
      // and both must exist in the layout.
      id = R.id.ticGroupBackground;
      TextItemCell ticGroupBackground = ViewBindings.findChildViewById(rootView, id);
      if (ticGroupBackground == null) {
        break missingId;
      }

      id = R.id.ticRecommendContact;
      TextItemCell ticRecommendContact = ViewBindings.findChildViewById(rootView, id);
      if (ticRecommendContact == null) {
        break missingId;
      }

      id = R.id.ticSetRemarks;
      TextItemCell ticSetRemarks = ViewBindings.findChildViewById(rootView, id);
      if (ticSetRemarks == null) {
        break missingId;
      }

      id = R.id.tv_chatdetail_allmember;
      TextItemCell tvAllMember = ViewBindings.findChildViewById(rootView, id);
      if (tvAllMember == null) {
        break missingId;
      }

      // Unlike the rows, this id resolves to a RecyclerView. It is still required, so a layout
      // without the avatar list cannot be bound.
      id = R.id.tv_chatdetail_avatar;
      RecyclerView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.tv_chatdetail_deleteexit;
      TextItemCell tvDeleteExit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteExit == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every id, including this one, was
      // found.
      id = R.id.tvDelContactPerson;
      TextItemCell tvDelContactPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvDelContactPerson == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Since many share the type
      // TextItemCell or TextCheckCell, swapping two would still type-check, so keep them aligned
      // with the parameter list.
      return new ChatDetailBinding((LinearLayout) rootView, binding_headerBar, groupIconView,
          layoutChatDetailGroupOperation, llGroupIconContainer, privateContainer, tccBlockUser,
          tccBurnAfterRead, tccMsgLifetime, tccMute, tccPrivateChatSwitch, tccSaveToContact,
          tccScreenshot, tccStickyTop, ticBackground, ticClearHistory, ticGroupAlias,
          ticGroupManage, ticGroupName, ticGroupNotice, ticGroupQrCode, ticRecord, ticReport,
          ticGroupBackground, ticRecommendContact, ticSetRemarks, tvAllMember, avatarList,
          tvDeleteExit, tvDelContactPerson);
    }
    // Reached only through a break. getResourceName gives the full name, such as one ending in
    // id/tvDelContactPerson, so the message points at the layout entry rather than at a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
