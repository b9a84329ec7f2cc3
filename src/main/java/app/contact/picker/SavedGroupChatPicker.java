/*
 * Shows saved group chats in a single-select list and opens the chosen group's chat. Asking for
 * items starts a local sorted query, and every emission of that query triggers a network fetch of
 * group contacts. A non-empty fetched page replaces the locally stored list, and a fresh local
 * query then hands the result to the host activity. setupToolbar stores that host, and
 * createFooter must run before onCountChanged can show the count.
 */
package app.contact.picker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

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

import app.data.DataRepository;

import app.net.UniversalHttpManager;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPRPC;
import org.lanvizo.mpnet.NetCallback;

public class SavedGroupChatPicker extends BaseSelectionHandler {

	/**
	 * Created by createFooter and null until then, which onCountChanged checks.
	 */
	TextView countView;

	private SelectContactActivity activity;

	@Override
	public Observable observeItems() {
		Observable query = ContactQueries.observeSortedGroupTitles();
		// This internal subscription exists only to call loadGroupContacts on each emission. The
		// schedulers apply to it alone, and the caller receives query as it was created.
		query.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer() {
					public void handleTitles(List list) {
						loadGroupContacts();
					}

					@Override
					public void accept(Object item) {
						handleTitles((List) item);
					}
				});
		return query;
	}

	private void loadGroupContacts() {
		Observable.create(new ObservableOnSubscribe<ArrayList<org.mp.foundation.db.greendao.bean.GroupContact>>() {
			@Override
			public void subscribe(ObservableEmitter emitter) {

				MPGroupChatRpc.GetGroupContactListReq.Builder builder = MPGroupChatRpc.GetGroupContactListReq.newBuilder();
				// Just one page is fetched: page 0, holding up to 100 contacts.
				builder.setPageSize(100);
				builder.setPageNo(0);

				UniversalHttpManager.getInstance()
						.sendRequest(builder.build(), MPGroupChatRpc.GetGroupContactListResp.class, new NetCallback() {
							@Override
							public void callback(NetResponse res) {
								// A non-zero code emits an empty list rather than an error, so the
								// map and subscriber steps still run.
								if (res.code == 0) {
									MPGroupChatRpc.GetGroupContactListResp response = (MPGroupChatRpc.GetGroupContactListResp) res.body;
									ArrayList<MPGroupChatRpc.GroupContact> list = new ArrayList();
									list.addAll(response.getGroupContactList());
									ArrayList<org.mp.foundation.db.greendao.bean.GroupContact> dbList = MPRPC.convertGroupContacts(list);

									emitter.onNext(dbList);
								} else {
									emitter.onNext(new ArrayList<org.mp.foundation.db.greendao.bean.GroupContact>());
								}
							}
						});
			}
		}).map(new Function<ArrayList<org.mp.foundation.db.greendao.bean.GroupContact>, ArrayList<org.mp.foundation.db.greendao.bean.GroupContact>>() {
			@Override
			public ArrayList<org.mp.foundation.db.greendao.bean.GroupContact> apply(ArrayList<org.mp.foundation.db.greendao.bean.GroupContact> list) {
				// Stored data is cleared only when the fetch returned contacts. An empty list,
				// including one from a failed request, leaves the existing store in place before
				// saveMessageList runs.
				if (!list.isEmpty()) {
					DataRepository.getInstance().clearMessages();
				}
				DataRepository.getInstance().saveMessageList(list);
				return list;
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ArrayList<org.mp.foundation.db.greendao.bean.GroupContact>>() {
					@Override
					public void accept(ArrayList<org.mp.foundation.db.greendao.bean.GroupContact> contacts) {
						// With no host there is no list to refresh; setupToolbar must have seen a
						// SelectContactActivity.
						if (activity == null) {
							return;
						}
						// A new local query is read so the host receives the freshly stored,
						// sorted list. It calls onContactsLoaded rather than loadGroupContacts, so
						// it does not start another fetch.
						ContactQueries.observeSortedGroupTitles()
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Consumer() {
									public void handleTitles(List list) {
										activity.onContactsLoaded(list);
									}

									@Override
									public void accept(Object item) {
										handleTitles((List) item);
									}
								});
					}
				});
	}

	@Override
	public Observable search(List items, String query) {
		return ContactQueries.filterGroupContacts(items, query, false);
	}

	@Override
	public int getKind() {
		return 4;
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
		return 9;
	}

	@Override
	public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
		titleView.setText(R.string.SavedGroupChat);

		if (activity instanceof SelectContactActivity) {
			this.activity = (SelectContactActivity) activity;
		}
	}

	@Override
	public boolean isMultiSelect() {
		return false;
	}

	@Override
	public void returnSelected(BaseActivity activity, Object selected) {
		if (selected == null || !(selected instanceof org.mp.foundation.db.greendao.bean.GroupContact)) {
			return;
		}

		org.mp.foundation.db.greendao.bean.GroupContact groupContact = (org.mp.foundation.db.greendao.bean.GroupContact) selected;
		openChat(activity, groupContact.getGroupId());
	}

	private void openChat(BaseActivity activity, long conversationId) {
		Intent intent = new Intent(activity, MPChatActivity.class);

		intent.putExtra("dialogId", conversationId);
		intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
		// Unlike the other pickers, no result is set: the chat is started directly and this
		// activity finishes.
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public View createFooter(BaseActivity activity) {
		// The view is inflated without a parent, and its count TextView is kept for
		// onCountChanged.
		View footer = LayoutInflater.from(activity).inflate(R.layout.fragment_contacts_footer, null, false);
		countView = footer.findViewById(R.id.counts_tv);
		return footer;
	}

	@Override
	public void onCountChanged(int count) {
		if (countView == null) {
			return;
		}
		// String.format substitutes the count into the GroupListCountResult format string, so a
		// count of 5 appears as that pattern's number.
		countView.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.GroupListCountResult), count));
	}
}
