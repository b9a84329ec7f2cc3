/*
 * Activity screen for managing one group dialog: it switches the group's join-verification flag,
 * shows how many admins the group has, and lists join invitations that can be agreed to. onCreate
 * inflates the binding, then calls bindViews, setupToolbar and setupList in that order, because
 * each later step uses view fields set by bindViews. setupList reads dialogId from the intent,
 * seeds the switch from the cached dialog detail and starts loadInvitations. The invites list, the
 * adapter and dialogId are shared by the network callbacks and InviteAdapter. The cached detail's
 * groupAuthFlag is read when toggling and written back only after the server accepts a change.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.ChatMessageHelper;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Cells.TextCheckCell;
import org.lanvizo.ui.Cells.TextItemCell;

import app.net.NetResponse;

import ui.GroupManageBinding;

public class GroupManageActivity extends BaseActivity {
	private Toolbar toolbar;
	private TextItemCell adminCell;
	private TextCheckCell verifyCell;
	private TextView tips;
	private RecyclerView list;
	private InviteAdapter adapter;
	private View separator;
	/**
	 * Holds GroupInvite objects. It is never reassigned, only cleared and refilled or edited in
	 * place, so the adapter always reads the same list the callbacks change.
	 */
	private List invites = new ArrayList();
	/**
	 * Taken from the "dialogId" intent extra, defaulting to 0. It is the key for every DialogCache
	 * lookup and server call, and it is passed on to the child screens.
	 */
	private long dialogId;
	private GroupManageBinding binding;
	
	private void bindViews() {
		toolbar = binding.headerBar.toolbar;
		adminCell = binding.layoutGroupmanageAdmin;
		verifyCell = binding.layoutGroupmanageGroupverify;
		tips = binding.tvGroupmanageTips;
		list = binding.rvGroupmanageList;
		separator = binding.lineGroupmanageSeperator;
		verifyCell.setOnClickListener(this::onAuthClick);
		adminCell.setOnClickListener(this::onAdminClick);
	}

	private void onAuthClick(View view) {
		toggleGroupAuth();
	}

	private void onAdminClick(View view) {
		openAdminPage();
	}
	
	/**
	 * Shows the loading indicator and hides it on the response. Only a code-0 response with a
	 * non-empty list replaces the invites; an empty or failed response leaves the previous rows
	 * and the tips visibility untouched.
	 */
	private void loadInvitations() {
		showLoading();
		ChatMessageHelper.fetchGroupInvitations(dialogId, 1).subscribe(new Consumer() {
			// This is not an override; accept casts the raw event to NetResponse and delegates
			// here.
			public void handleResponse(NetResponse response) {
				hideLoading();
				if (response.code == 0) {
					MPGroupChatRpc.GetGroupInvitationListResp resp = (MPGroupChatRpc.GetGroupInvitationListResp) response.data;
					if (resp.getGroupInviteList() != null && !resp.getGroupInviteList().isEmpty()) {
						if (invites != null) {
							invites.clear();
							invites.addAll(resp.getGroupInviteList());
							updateVisibility();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void accept(Object o) {
				handleResponse((NetResponse) o);
			}
		});
	}
	
	private void setupList() {
		LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
		layoutmanager.setOrientation(RecyclerView.VERTICAL);
		list.setLayoutManager(layoutmanager);
		adapter = new InviteAdapter();
		list.setAdapter(adapter);
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, dialogId keeps the value 0.
			dialogId = intent.getLongExtra("dialogId", 0);
		}
		// Without a cached detail, the switch keeps its layout default, and toggleGroupAuth falls
		// back to that state.
		MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
		if (detail != null) {
			verifyCell.setChecked(detail.groupAuthFlag);
		}
		// This must run after dialogId is read, since the request is keyed by it.
		loadInvitations();
	}
	
	private void setupToolbar() {
		toolbar.setNavigationIcon(R.drawable.main_chats_back);
		TextView title = (TextView) toolbar.findViewById(R.id.tv_header_title);
		title.setText(LocaleTimeFormatter.getStringOrError("GroupManage", R.string.GroupManage));
		setSupportActionBar(toolbar);
		// The built-in title is hidden because the custom tv_header_title view already shows the
		// text.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}
	
	/**
	 * Results are delivered on the main thread before the views are touched. The switch and the
	 * cached detail change only on success. A failure hides the loader and shows an open- or
	 * close-specific toast, unless handleSendTimeout reports that it dealt with the code.
	 */
	private void setGroupAuthFlag(boolean enabled) {
		showLoading();
		ChatMessageHelper.updateGroupAuthFlag(dialogId, enabled).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
			public void handleResponse(NetResponse response) {
				if (response.code == 0) {
					verifyCell.setChecked(enabled);
					MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
					if (detail != null) {
						detail.groupAuthFlag = enabled;
						DialogCache.getInstance().cacheDetail(detail);
					}
					// The loader stays up here; loadInvitations shows it again and hides it when
					// its own response arrives.
					if (enabled) {
						loadInvitations();
					} else {
						hideLoading();
						if (adapter != null) {
							// Rebinding matters because, with verification off, onBindViewHolder
							// shows pending invites as state 3 with no agree button.
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					hideLoading();
					if (!ChatHelper.handleSendTimeout(GroupManageActivity.this, response.code )) {
						if (enabled) {
							showToast(LocaleTimeFormatter.getStringOrError("OpenGroupAuthFlagFail", R.string.OpenGroupAuthFlagFail ));
						} else {
							showToast(LocaleTimeFormatter.getStringOrError("CloseGroupAuthFlagFail", R.string.CloseGroupAuthFlagFail ));
						}
					}
				}
			}

			@Override
			public void accept(Object o) {
				handleResponse((NetResponse) o);
			}
		});
	}
	
	/**
	 * The tips text and the list with its separator are mutually exclusive.
	 */
	private void updateVisibility() {
		if (invites.isEmpty()) {
			separator.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The cached flag is preferred over the switch, so the request sends the opposite of the last
	 * value the server confirmed. For example, a cached true sends false. The switch itself is
	 * updated only after success.
	 */
	public void toggleGroupAuth() {

		MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
		boolean checked = verifyCell.isChecked();
		boolean groupAuthFlag = detail != null ? detail.groupAuthFlag : checked;
		setGroupAuthFlag(!(groupAuthFlag));
	}
	
	@Override
	protected void
	onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding must exist before bindViews reads its child views.
		binding = GroupManageBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		bindViews();
		setupToolbar();
		setupList();
	}

	@Override
	public boolean 
	onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * On success, the invite is swapped for a builder copy with agreedFlag set, and only that row
	 * is notified, so it redraws as state 2. indexOf relies on the invite's equals; if the list
	 * was reloaded and holds no equal item, nothing changes. On failure, the server's error
	 * message is shown, or a generic one if it is empty.
	 */
	private void agreeInvite(MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite invite) {
		showLoading();
		ChatMessageHelper.agreeGroupInvitation(dialogId, invite).subscribe(new Consumer() {
			public void handleResponse(NetResponse response) {
				hideLoading();
				int errCode = response.code;
				if (errCode == 0) {
					int index = invites.indexOf(invite);
					if (index != -1) {
						MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite newInvite = invite.toBuilder().setAgreedFlag(true).build();
						invites.remove(index);
						invites.add(index, newInvite);
						if (adapter != null) {
							adapter.notifyItemChanged(index);
						}
					}
				} else {
					if (!ChatHelper.handleSendTimeout(GroupManageActivity.this, errCode )) {
						MPGroupChatRpc.AgreeJoinGroupChatResp resp = (MPGroupChatRpc.AgreeJoinGroupChatResp) response.data;
						if (TextUtils.isEmpty(resp.getErrorMessage())) {
							showToast(LocaleTimeFormatter.getStringOrError("OperationFail", R.string.OperationFail));
						} else {
							showToast(resp.getErrorMessage());
						}
					}
				}
			}

			@Override
			public void accept(Object o) {
				handleResponse((NetResponse) o);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MPLocalRPC.LGroupChatDialogDetail dialogDetail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
		if (dialogDetail != null) {
			// If adminIdList is null, a count of 1 is shown. This runs on every resume, so the
			// count refreshes when the user returns from GroupAdminActivity.
			int adminSize = dialogDetail.adminIdList != null ? dialogDetail.adminIdList.size() : 1;
			adminCell.setTextValueText(String.format(LocaleTimeFormatter.getStringOrError("JoinGroupMemberCount", R.string.JoinGroupMemberCount), String.valueOf(adminSize)));
		}
	}

	public void openAdminPage() {
		Intent intent = new Intent(this, GroupAdminActivity.class);
		intent.putExtra("dialogId", dialogId);
		startActivity(intent);
	}
	private class InviteAdapter extends RecyclerView.Adapter {
		// At most three invitations are shown, followed by a "more" item.
		@Override
		public int getItemCount() {
			// For example, 5 invites give 4 items: three invite rows plus the "more" row. Exactly
			// 3 invites give 3 rows and no "more" row.
			return invites == null ? 0 : (invites.size() <= 3 ? invites.size() : 4);
		}

		@Override
		public int getItemViewType(int position) {
			// Position 3 exists only when there are more than three invites, so type 1 is always
			// the "more" row.
			if (position < 3 ) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final InviteHolder inviteHolder = (InviteHolder) holder;
			// The "more" row opens the record screen with request code 6, passing the switch's
			// current state and the dialogId.
			if (inviteHolder.viewType == 1) {
				inviteHolder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(GroupManageActivity.this, GroupMemberAuthRecordActivity.class);
						intent.putExtra("groupVerifyFlag", verifyCell.isChecked());
						intent.putExtra("dialogId", dialogId);
						startActivityForResult(intent, 6);
					}
				});
			} else {
				// This branch only runs for positions 0–2, and getItemCount guarantees that the
				// list holds those indices.
				final MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite invite = (MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite) invites.get(position);
				ChatHelper.loadAvatar(inviteHolder.avatarView, invite.getMemberSmallAvatarUrl(), R.drawable.default_user_icon);
				// The name resolved from the dialog cache wins, and the invite's nickname is used
				// only when that name is empty.
				String name = DialogCache.getInstance().resolveSenderName(dialogId, invite.getMemberUid(), false);
				if (TextUtils.isEmpty(name)) {
					name = invite.getMemberNickName();
				}
				inviteHolder.nameView.setText(name);

				inviteHolder.descView.setText(String.format(LocaleTimeFormatter.getStringOrError("GroupManageInviteText", R.string.GroupManageInviteText), invite.getReferenceNickName()));
				// Agreed always wins and gives state 2. With verification on, an expired invite
				// gives 3 and any other gives 1. With verification off, every non-agreed invite
				// gives 3.
				if (invite.getAgreedFlag()) {
					inviteHolder.setState((byte) 2);
				} else if (verifyCell.isChecked()) {
					if (invite.getExpiredFlag()) {
						inviteHolder.setState((byte) 3);
					} else {
						inviteHolder.setState((byte) 1);

						// Holders are recycled, so the listener is set again on each bind to
						// capture the current invite. The double-click guard stops a quick second
						// tap from sending a duplicate agree request.
						inviteHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (CommonUtil.isButtonDoubleClick()) {
									return;
								}
								agreeInvite(invite);
							}
						});
					}
				} else {
					inviteHolder.setState((byte) 3);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmanage_invitelist, null);
				// The view is inflated without a parent, so it needs explicit params: -1 is
				// match_parent width and -2 is wrap_content height.
				view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
				InviteHolder inviteHolder = new InviteHolder(view, viewType);
				inviteHolder.avatarView = (ImageView) view.findViewById(R.id.iv_groupmanage_invitelist_avatar);
				inviteHolder.nameView = (TextView) view.findViewById(R.id.tv_groupmanage_invitelist_name);
				inviteHolder.descView = (TextView) view.findViewById(R.id.tv_groupmanage_invitelist_desc);
				inviteHolder.agreedView = (TextView) view.findViewById(R.id.tv_groupmanage_invitelist_agreed);
				inviteHolder.agreeButton = (Button) view.findViewById(R.id.btn_groupmanage_invitelist_agree);
				return inviteHolder;
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, null);
				// The "more" row has a fixed height of 70dp, converted to pixels.
				view.setLayoutParams(new RecyclerView.LayoutParams(-1, CommonUtil.dip2px(GroupManageActivity.this, 70.0F)));
				return new GroupManageActivity.InviteAdapter.InviteHolder(view, viewType);
			}
		}

		private class InviteHolder extends RecyclerView.ViewHolder {

			ImageView avatarView;
			TextView nameView;
			TextView descView;
			TextView agreedView;
			Button agreeButton;
			/**
			 * Storing the type lets onBindViewHolder tell the two row kinds apart without checking
			 * the position.
			 */
			int viewType;

			public InviteHolder(View view, int viewType) {
				super(view);
				this.viewType = viewType;
			}

			// 1: pending (agree button shown), 2: agreed, 3: expired
			public void setState(byte state) {
				// INVISIBLE rather than GONE keeps the row's layout space steady across states.
				// Any value other than 1, 2 or 3 leaves the views unchanged.
				if (1 == state) {

					this.agreedView.setVisibility(View.INVISIBLE);
					this.agreeButton.setVisibility(View.VISIBLE);
				} else if (2 == state) {
					this.agreedView.setVisibility(View.VISIBLE);
					this.agreeButton.setVisibility(View.INVISIBLE);
					this.agreedView.setText(R.string.Agreed);
				} else if (3 == state) {
					this.agreedView.setVisibility(View.VISIBLE);
					this.agreeButton.setVisibility(View.INVISIBLE);
					this.agreedView.setText(R.string.Expired);
				}
			}
		}


	}

}
