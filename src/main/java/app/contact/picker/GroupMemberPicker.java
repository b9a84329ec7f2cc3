/*
 * Lists the members of the group given by dialogId and, on a single selection, opens an action
 * dialog offering removal, muting and admin toggling. setupToolbar must run first, because it
 * stores the SelectContactActivity that the actions, the member-detail screen and the dialog all
 * use. Each action shows loading and sends a request. On success it patches the cached group
 * detail in DialogCache when present, re-caches it, posts a DialogEvent on EventBus, shows a toast
 * and reloads the contact list. Returning a member instead opens UserInfoActivity for that
 * member's uid.
 */
package app.contact.picker;

import android.content.Intent;
import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import app.country.GroupMemberDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;

import app.chat.text.GroupRpc;

import app.net.UniversalHttpManager;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.DialogEvent;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.ConsumerObserver;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.NetCallback;

public class GroupMemberPicker extends BaseSelectionHandler {

	/**
	 * Set only by setupToolbar, and only when the host is a SelectContactActivity; it stays null
	 * otherwise.
	 */
	private SelectContactActivity activity;
	/**
	 * Kept so the listener callbacks in showMemberActions can dismiss the dialog that invoked
	 * them.
	 */
	private GroupMemberDialog actionDialog;

	public GroupMemberPicker(long dialogId) {
		super(dialogId);
	}

	@Override
	public Observable observeItems() {
		return ContactQueries.observeSortedMembers(dialogId, false, getSelectedIds(), (byte) 3);
	}

	@Override
	public Observable search(List items, String query) {
		return ContactQueries.filterGroupMembers(items, query);
	}

	@Override
	public int getKind() {
		return 2;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public Set getSelectedIds() {
		return null;
	}

	@Override
	public String getButtonText() {
		return "";
	}

	@Override
	public int getMaxCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
		titleView.setText(R.string.GroupMember);
		// The host is captured here because onSelectionChanged receives no activity, and the
		// action methods need one for loading, toasts and dialogs.
		if (activity instanceof SelectContactActivity) {
			this.activity = (SelectContactActivity) activity;
		}
	}

	@Override
	public void returnSelected(BaseActivity activity, Object selected) {
		if (!(selected instanceof GroupMember)) {
			return;
		}

		GroupMember member = (GroupMember) selected;
		Intent intent = new Intent(this.activity, UserInfoActivity.class);
		intent.putExtra("userId", member.memberUid);
		this.activity.startActivity(intent);
	}

	@Override
	public boolean isMultiSelect() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public View decorateView(TextView itemView, Object item) {
		GroupMember member = (GroupMember) item;
		// Owners and admins have their row text replaced by the OwnerOrAdmin string; other rows
		// keep their text.
		if (member != null && (member.admin || member.owner)) {
			itemView.setText(R.string.OwnerOrAdmin);
		}
		return itemView;
	}

	@Override
	public void onSelectionChanged(Object selected) {
		if (!(selected instanceof GroupMember)) {
			return;
		}

		GroupMember member = (GroupMember) selected;
		showMemberActions(member);
	}

	@Override
	public String formatText(String name, Object item) {
		// Follows the same rule as decorateView: an owner's or admin's name is swapped for the
		// localized OwnerOrAdmin label. Any other item, including null, returns name unchanged.
		if (item instanceof GroupMember) {
			GroupMember member = (GroupMember) item;
			if (member.owner || member.admin) {
				name = LocaleTimeFormatter.getStringRes(R.string.OwnerOrAdmin);
			}
		}
		return name;
	}

	/**
	 * 设置为管理员
	 */
	private void addAdmin(GroupMember groupMember) {
		// Without a stored activity there is nowhere to show progress or results, so the request
		// is never sent.
		if (activity == null)
			return;
		activity.showLoading();

		List<Long> adminUins = new ArrayList<>();
		adminUins.add(groupMember.memberUid);
		// The request carries a one-element uid list. Observing on the main thread lets the
		// callback touch views, and binding to DESTROY disposes the subscription once the activity
		// is destroyed.
		GroupRpc.addGroupAdmins(dialogId, adminUins)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer errorCode) {
						activity.hideLoading();
						// A non-zero code shows the failure toast and returns before the cache or
						// the list is touched.
						if (errorCode != 0) {
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.AddGroupAdminFail), Toast.LENGTH_SHORT).show();
							return;
						}

						MPLocalRPC.LGroupChatDialogDetail originDialog = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
						if (originDialog != null) {
							// The uid is appended only if it is absent, so repeating the call
							// leaves a single entry in adminIdList.
							boolean isAdmin = originDialog.adminIdList.stream()
									.anyMatch(uid -> uid == groupMember.memberUid);
							if (!isAdmin) {
								originDialog.adminIdList.add(groupMember.memberUid);
							}
							groupMember.admin = true;
							// The passed member object, now flagged admin, replaces whatever entry
							// the members map held for that uid.
							originDialog.members.put(groupMember.memberUid, groupMember);
							DialogCache.getInstance().cacheDetail(originDialog);
							EventBus.getDefault().post(new DialogEvent(dialogId, 10, originDialog));
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.setSuccess), Toast.LENGTH_SHORT).show();
						}
						// The list reloads even when the detail was missing from the cache, though
						// the success toast is then skipped.
						if (activity != null) {
							activity.reloadContacts();
						}
					}
				});
	}

	/**
	 * 取消管理员
	 */
	private void removeAdmin(GroupMember groupMember) {
		if (activity == null)
			return;
		activity.showLoading();

		List<Long> adminUins = new ArrayList<>();
		adminUins.add(groupMember.memberUid);
		GroupRpc.deleteGroupAdmins(dialogId, adminUins)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer errorCode) {
						activity.hideLoading();
						if (errorCode != 0) {
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.DeleteGroupAdminFail), Toast.LENGTH_SHORT).show();
							return;
						}
						MPLocalRPC.LGroupChatDialogDetail origin = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
						if (origin != null) {
							// removeIf drops every matching uid, so duplicates in adminIdList are
							// cleared too.
							origin.adminIdList.removeIf(uid -> uid == groupMember.memberUid);
							// Unlike addAdmin, this edits the cached member object in place. If
							// the cache has no entry for the uid, only the admin list changes.
							GroupMember member = origin.members.get(groupMember.memberUid);
							if (member != null) {
								member.admin = false;
								origin.members.put(groupMember.memberUid, member);
							}

							DialogCache.getInstance().cacheDetail(origin);
							EventBus.getDefault().post(new DialogEvent(dialogId, 10, origin));
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.setSuccess), Toast.LENGTH_SHORT).show();
						}
						if (activity != null) {
							activity.reloadContacts();
						}
					}
				});
	}

	/**
	 * 禁言/解除禁言
	 */
	private void toggleBanTalk(GroupMember groupMember) {
		if (activity == null)
			return;
		activity.showLoading();

		List<Long> uins = new ArrayList<>();
		uins.add(groupMember.memberUid);
		// The request asks for the opposite of the current flag. A member with banTalk false is
		// sent true, and a muted member is sent false.
		GroupRpc.banGroupMembersTalk(dialogId, uins, !groupMember.banTalk)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer() {
					public void handleResult(Integer errorCode) {
						activity.hideLoading();
						if (errorCode != 0) {
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.DeleteGroupAdminFail), Toast.LENGTH_SHORT).show();
							return;
						}

						MPLocalRPC.LGroupChatDialogDetail origin = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
						// The local flag is flipped only after a zero code, so it now matches what
						// was requested; the cached member then copies it.
						groupMember.banTalk = !groupMember.banTalk;
						if (origin != null) {
							GroupMember member = origin.members.get(groupMember.memberUid);
							if (member != null) {
								member.banTalk = groupMember.banTalk;
							}
							DialogCache.getInstance().cacheDetail(origin);
							// Mute changes are posted with code 13, while the admin and removal
							// paths use 10.
							EventBus.getDefault().post(new DialogEvent(dialogId, 13, origin));
						}
						// Unlike the admin paths, the success toast appears whether or not the
						// cached detail was found.
						Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.setSuccess), Toast.LENGTH_SHORT).show();
						if (activity != null) {
							activity.reloadContacts();
						}
					}

					@Override
					public void accept(Object errorCode) {
						// The raw Consumer receives Object, so the value is cast back to Integer
						// before handling.
						handleResult((Integer) errorCode);
					}
				});
	}

	/**
	 * 踢人/移出群聊
	 */
	private void confirmDeleteMember(GroupMember groupMember) {
		if (groupMember == null)
			return;

		final List<Long> uins = new ArrayList<>();
		uins.add(groupMember.memberUid);

		MPLocalRPC.LGroupChatDialogDetail origin = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
		// Without a cached detail or member map no name can be shown, so no confirmation appears
		// and nothing is deleted.
		if (origin == null || origin.members == null) {
			return;
		}

		StringBuffer confirmMessage = new StringBuffer();
		// The message reads as the Delete label, two spaces, the name from resolveSenderName and a
		// question mark. With one uid in the list, the comma branch never runs.
		confirmMessage.append(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete) + "  ");
		boolean isAddSpot = false;
		for (Long l : uins) {
			if (isAddSpot) {
				confirmMessage.append(",");
			} else {
				isAddSpot = true;
			}
			GroupMember groupMember1 = origin.members.get(l);
			if (groupMember1 == null) {
				// a member missing from the cache is skipped and the separator starts over
				isAddSpot = false;
				continue;
			}
			confirmMessage.append(DialogCache.getInstance().resolveSenderName(dialogId, groupMember1.memberUid, true));
		}
		confirmMessage.append("?");

		// Deletion starts only from doConfirm, which calls activity.onConfirmed first.
		activity.showConfirmDialog("", confirmMessage.toString(), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
			@Override
			public void doConfirm() {
				activity.onConfirmed();
				deleteMember(groupMember);
			}
		});
	}

	private void deleteMember(GroupMember groupMember) {
		if (activity == null || groupMember == null) {
			return;
		}
		List<Long> uins = new ArrayList<>();
		uins.add(groupMember.memberUid);
		activity.showLoading();

		// The callback-based HTTP call is wrapped in an Observable, so its response can be mapped
		// on the io scheduler and handled on the main thread.
		Observable.create(new ObservableOnSubscribe<NetResponse>() {
			@Override
			public void subscribe(final ObservableEmitter<NetResponse> emitter) {

				MPGroupChatRpc.DeleteGroupChatUserReq.Builder build = MPGroupChatRpc.DeleteGroupChatUserReq.newBuilder();
				build.setGroupId(dialogId);
				build.addAllMemberUid(uins);

				UniversalHttpManager.getInstance().sendRequest(build.build(), MPGroupChatRpc.DeleteGroupChatUserResp.class, new NetCallback() {
					@Override
					public void callback(NetResponse response) {
						emitter.onNext(response);
					}
				});
			}
		}).subscribeOn(Schedulers.io())
				.map(new Function<NetResponse, Integer>() {

					public Integer extractResult(NetResponse response) {
						// Cache updates need both a transport code of 0 and a body whose own error
						// code is 0.
						if (response.code == 0 && response.body != null) {
							MPGroupChatRpc.DeleteGroupChatUserResp resp = (MPGroupChatRpc.DeleteGroupChatUserResp) response.body;
							if (resp.getErrorCode() == 0) {

								MPLocalRPC.LGroupChatDialogDetail origin = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogId);
								origin.dialogTitle = resp.getGroupTitle();
								// The count drops by the number of removed uids. A group of 12
								// with one member removed becomes 11, and that figure is copied
								// into the stored LDialog below.
								origin.totalMemberNumber -= uins.size();

								for (Long uin : uins) {
									origin.members.remove(uin);
								}
								origin.adminIdList.removeIf(uin -> uin == groupMember.memberUid);

								DialogCache.getInstance().cacheDetail(origin);
								// The persisted dialog row gets the same title and count, so it
								// agrees with the cached detail.
								LDialog byId = DialogCache.getInstance().loadDialog(dialogId);
								byId.dialogTitle = resp.getGroupTitle();
								byId.totalMemberNumber = origin.totalMemberNumber;
								DialogCache.getInstance().persistDialog(byId);

								EventBus.getDefault().post(new DialogEvent(dialogId, 10, origin));
							}
						}
						// Only the response's transport code is passed on, so the subscriber's
						// branch depends on it alone, not on the body's error code.
						return response.code;
					}

					@Override
					public Integer apply(NetResponse response1) {
						return extractResult(response1);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ConsumerObserver() {
					public void handleResult(Integer errorCode) {
						activity.hideLoading();
						// A zero code reloads the contact list before the success toast; any other
						// code shows only the failure toast.
						if (errorCode == 0) {
							activity.reloadContacts();
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.setSuccess), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, LocaleTimeFormatter.getStringRes(R.string.DeleteGroupMemberFail), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNext(Object errorCode) {
						handleResult((Integer) errorCode);
					}
				});

	}

	/**
	 * 显示成员操作对话框
	 */
	private void showMemberActions(GroupMember groupMember) {
		// Each listener callback dismisses the dialog before acting. The admin option chooses
		// removal or addition from the member's current admin flag.
		actionDialog = new GroupMemberDialog(activity, groupMember, new GroupMemberDialog.MemberActionListener() {
			@Override
			public void onRemoveMember() {
				actionDialog.dismiss();
				confirmDeleteMember(groupMember);
			}

			@Override
			public void onMuteMember() {
				actionDialog.dismiss();
				toggleBanTalk(groupMember);
			}

			@Override
			public void onAdminMember() {
				actionDialog.dismiss();
				if (groupMember.admin) {
					removeAdmin(groupMember);
				} else {
					addAdmin(groupMember);
				}
			}
		});
		actionDialog.show();
	}

}
