/*
 * Fills a RecyclerView with avatar cells for a conversation's members, followed by one or two
 * action cells. getItemCount sets shownCount, the number of member cells, and the view-type lookup
 * and both button positions read it, so RecyclerView must ask for the count before it binds.
 * Member cells resolve a display name and avatar, and on click open a profile or request screen.
 * Action cells open contact selection to add members or, in group chats, to remove them. Members
 * may be GroupMember, User or MPLocalRPC.LUser objects, told apart by type checks.
 */
package app.chat2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

import java.util.ArrayList;

import app.chat4.ChatHelper;
import app.data.DialogCache;
import app.data.UserManager;
import app.user2.ContactsManager;
import org.mp.dao.common.ErrorActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Cells.AvatarCell;

/**
 * 展示群成员信息的适配器
 */
public class AvatarAdapter extends RecyclerView.Adapter {

  private Activity activity;
  /**
   * Holds GroupMember entries in group chats, which binding casts to, and User or LUser entries
   * otherwise.
   */
  private ArrayList members;
  private int conversationType;
  private long dialogId;
  /**
   * Number of member cells; recomputed on every getItemCount call and 0 until the first one.
   */
  private int shownCount;


  public AvatarAdapter(Activity activity, int conversationType, long dialogId, ArrayList members) {
    this.activity = activity;
    this.conversationType = conversationType;
    this.dialogId = dialogId;
    this.members = members;
  }

  /**
   * Builds the uid list passed to contact selection, taking memberUid or uin by element type;
   * elements of any other type are skipped.
   */
  private ArrayList collectMemberUids() {
    ArrayList uins = new ArrayList();
    int size = members.size();
    for (int i = 0; i < size; i++) {
      Object object = members.get(i);
      if (object instanceof GroupMember) {
        uins.add(((GroupMember) object).memberUid);
      } else if (object instanceof User) {
        uins.add(((User) object).uin);
      } else if (object instanceof MPLocalRPC.LUser) {
        uins.add(((MPLocalRPC.LUser) object).uin);
      }
    }
    return uins;
  }

  public int getAddButtonPosition() {
    return this.shownCount;
  }

  /**
   * The delete cell directly follows the add cell and exists only when getItemCount counted two
   * action cells.
   */
  public int getDeleteButtonPosition() {
    return this.shownCount + 1;
  }


  /**
   * Group chats show at most 23 members plus the add cell, and also a delete cell when
   * GroupActions.containsSelfAdmin returns true. Example: 30 members with that check true gives
   * shownCount 23 and 25 items, with add at 23 and delete at 24; with it false, 24 items. Other
   * conversations show every member plus only the add cell.
   */
  @Override
  public int getItemCount() {
    int add = 2;

    if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {

      if (members != null) {
        this.shownCount = members.size();

        if (shownCount > 23) {
          shownCount = 23;
        }

        if (GroupActions.containsSelfAdmin(members)) {
          add = 2;
        } else {
          add = 1;
        }
      } else {
        // With no member list, add keeps its initial 2, so both action cells still appear.
        shownCount = 0;
      }
    } else {
      this.shownCount = members.size();
      add = 1;
    }

    return this.shownCount + add;
  }

  /**
   * Every position past the member cells is an action cell; binding tells the add and delete cells
   * apart by position.
   */
  @Override
  public int getItemViewType(int position) {
    if (position < this.shownCount) {
      return GROUP_MEMBER;
    } else {
      return ADD_MEMBER;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    if (viewType == GROUP_MEMBER) {
      long uin = 0;
      String avatar = "";
      String name = "";
      String memberAlias = "";
      GroupMember member = null;
      boolean isAdmin = false; // 群管理
      boolean isOwner = false; // 群主
      // Group chats read the member at this position; the contact's alias, when set, wins over
      // anything stored on the group member.
      if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
        member = (GroupMember) members.get(position);
        memberAlias = member.memberAlias; // 群名片
        isAdmin = member.admin;
        isOwner = member.owner;

        User contact = ContactsManager.getInstance().getUser(member.memberUid);
        if (contact == null || TextUtils.isEmpty(contact.alias)) {
          uin = member.memberUid;
          name = member.memberAlias;
          // Falls back from the group card alias to the member name, then to
          // ChatHelper.buildEncryptedSid of the uid.
          if (TextUtils.isEmpty(name)) {
            name = member.memberName;
          }

          if (TextUtils.isEmpty(name)) {
            name = ChatHelper.buildEncryptedSid(member.memberUid);
          }

          avatar = member.memberSmallAvatarUrl;
        } else {
          uin = contact.uin;
          name = contact.alias; // 显示群成员备注
          avatar = contact.smallAvatarUrl;
        }
      } else {
        // Other conversations always read the first list element, whatever the position; an
        // element of another type leaves uin 0, which makes the click do nothing.
        Object object = members.get(0);
        if (object instanceof User) {
          User mem = (User) object;
          uin = mem.uin;
          name = TextUtils.isEmpty(mem.alias) ? mem.nickName : mem.alias;
          avatar = mem.smallAvatarUrl;
        } else if (object instanceof MPLocalRPC.LUser) {
          MPLocalRPC.LUser mem = (MPLocalRPC.LUser) object;
          uin = mem.uin;
          name = TextUtils.isEmpty(mem.alias) ? mem.name : mem.alias;
          avatar = mem.smallAvatarUrl;
        }
      }

      // Copies into effectively final locals so the anonymous listener can capture them.
      long finalUin = uin;
      String finalMemberAlias = memberAlias;
      GroupMember finalMember = member;
      String finalName = name;
      String finalAvatar = avatar;
      ((AvatarCell) holder.itemView).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 跳转至联系人首页
          if (finalUin != 0) {

            // In group chats a cached dialog detail flagged forbidVisitGroupMember stops the click
            // before any screen opens.
            if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
              MPLocalRPC.LGroupChatDialogDetail groupChatDialogDetail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
              if (groupChatDialogDetail.forbidVisitGroupMember) {
                return;
              }
            }

            boolean isContact = ContactsManager.getInstance().isFriendOrBlocked(finalUin);

            Intent intent = new Intent();
            // Friends, blocked users and the current user open UserInfoActivity; group chats also
            // pass the group card alias.
            if (isContact || finalUin == UserManager.getInstance().getUin()) { // 好友
              intent.putExtra("userId", finalUin);
              if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                intent.putExtra("UserParams.GroupAlias", finalMemberAlias);
              }
              intent.setClass(activity, UserInfoActivity.class);
              activity.startActivity(intent);
            } else {  // 非好友
              // Everyone else opens UserRequestActivity: group chats send from_where 2 with the
              // raw member fields and the group id, other chats send from_where 1 with the
              // resolved name and avatar.
              if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                intent.putExtra("from_where", ((byte) 2));
                intent.putExtra("userId", finalMember.memberUid);
                intent.putExtra("USER.KEY_NAME", finalMember.memberName);
                intent.putExtra("USER.KEY_AVATAR", finalMember.memberSmallAvatarUrl);
                intent.putExtra("extra", finalMember.memberAlias);
                intent.putExtra("groupID", dialogId);
              } else {
                intent.putExtra("from_where", ((byte) 1));
                intent.putExtra("userId", finalUin);
                intent.putExtra("USER.KEY_NAME", finalName);
                intent.putExtra("USER.KEY_AVATAR", finalAvatar);
              }
              intent.setClass(activity, UserRequestActivity.class);
              activity.startActivity(intent);
            }
          }
        }
      });
      ((AvatarCell) holder.itemView).bind(name, avatar, isAdmin, isOwner);
    } else if (viewType == ADD_MEMBER) {
      AvatarCell avatarCell = (AvatarCell) holder.itemView;

      // The icon is picked by position: add at shownCount, delete at shownCount + 1.
      if (position == getAddButtonPosition()) {
        avatarCell.setTitleAndIcon("", R.drawable.chats_info_addcontacts);
      } else if (position == getDeleteButtonPosition()) {
        avatarCell.setTitleAndIcon("", R.drawable.chats_info_deletecontacts);
      }

      avatarCell.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(activity, SelectContactActivity.class);
          intent.putExtra("dialogId", dialogId);
          intent.putExtra("conversationType", conversationType);
          // Positions are checked against the button positions current at click time. Adding in a
          // group of 200 or more members opens ErrorActivity instead; otherwise action 2 for
          // groups or 1 for other chats is sent along with the existing member uids.
          if (position == getAddButtonPosition()) {
            if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
              if (members.size() >= 200) {
                activity.startActivity(new Intent(activity, ErrorActivity.class));
                return;
              }
              intent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 2);
            } else {
              intent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 1);
            }
            intent.putExtra("result", collectMemberUids());
            activity.startActivity(intent);
          } else if (position == getDeleteButtonPosition()
              && conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            // Removing is offered only in group chats, with action 10 and no uid list.
            intent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 10);
            activity.startActivity(intent);
          }
        }
      });
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Both view types use the same AvatarCell; only binding treats them differently.
    View view = null;
    if (viewType == GROUP_MEMBER) {
      view = new AvatarCell(activity);
    } else if (viewType == ADD_MEMBER) {
      view = new AvatarCell(activity);
    }
    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.WRAP_CONTENT));
    return new AvatarViewHolder(view);
  }

  /**
   * View type values returned by getItemViewType and checked in binding and creation.
   */
  private static final int GROUP_MEMBER = 1;

  private static final int ADD_MEMBER = 2;


  private class AvatarViewHolder extends RecyclerView.ViewHolder {

    public AvatarViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
