/*
 * Runs a search screen whose behavior is set by the "search_mode" and "search_type" intent extras
 * read in onCreate. Each edit of the input goes to the inner adapter, which cancels any running
 * query and starts the RxJava search for its mode: local users, dialogs through searchAllDialogs,
 * or a paged remote user lookup. Results arrive on the main thread and fill a RecyclerView,
 * followed by footer rows. The scroll listener and the adapter share page, pageSize and loadState
 * to fetch more remote pages. Tapping a row opens a user, assistant, request or chat screen, and
 * EventBus contact events update the status of listed users.
 */
package org.mp.dao.contacts.view;

import android.content.Context;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.user2.ContactSearch;
import app.user2.ContactsManager;
import app.data.DialogCache;
import app.contact.ContactEvent;
import app.chat4.LocaleTimeFormatter;
import chat.search.SearchResultItem;
import app.chat.text.ChatTextUtils;
import app.chat.text.TextSizeUtils;

import org.mp.base.core.BaseActivity;
import org.mp.dao.contacts.bean.Contact;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.AssistantInfoActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.ui.Cells.MPDialogCell;
import org.lanvizo.ui.Cells.SearchContactItemCell;
import org.lanvizo.ui.Cells.chat.interfaces.MsgBaseCell;

import org.greenrobot.eventbus.Subscribe;

import ui.SearchFriendBinding;

public class SearchFriendActivity extends BaseActivity{
	private LinearLayout actionLayout;
	private LinearLayout hintLayout;
	private TextView hintView;
	private LinearLayout submitLayout;

	/**
	 * Set once in onCreate from the "search_mode" extra, default 1. The adapter keeps its own
	 * mode, which searchInMode can switch to 2 while this field keeps its value.
	 */
	private int searchMode;

	private static final int PAGE_SIZE = 15; // 15
	/***for mode-search-server**/
	// 当前第几页(页码从1开始)
	private int page = 1;
	/**
	 * searchInMode resets this to PAGE_SIZE when the adapter moves to mode 2. Each remote result
	 * size is compared with it to decide whether more pages exist.
	 */
	private int pageSize=PAGE_SIZE;
	// 加载状态

	private SearchState loadState=SearchState.NONE;

	/**
	 * Holds the one query in flight. doSearch disposes it before starting another, so a late
	 * result for an older keyword cannot replace newer results. onDestroy also disposes it.
	 */
	private Disposable searchDisposable;

	private String lastSearchText;
	/***end for mode-search-server**/

	private SearchFriendBinding binding;

	private EditText searchEdit;
	private ImageView clearButton;
	private TextView cancelButton;
	private RecyclerView resultList;
	private ProgressBar progressBar;
	private TextView emptyText;

	/**
	 * Read from the "search_type" extra, default 1. Value 2 changes the hints, drops the
	 * 8-character minimum in mode 2, and makes a tap on the server-search footer skip the
	 * input-length checks.
	 */
	private int searchType = 1;

	private LinearLayoutManager layoutManager;
	private SearchAdapter adapter;

	/**
	 * Only GONE stops the scroll loader; NONE, HASMORE and NETERR all let a scroll to the end
	 * request another page.
	 */
	private enum SearchState {
		// 初始状态
				NONE,
		// 没有更多加载了
				GONE,
		// 有更多加载
				HASMORE,
		// 网络挂了
				NETERR
	}

	/**
	 * Sets the hint and the empty-result text for the mode, then installs the watcher that
	 * searches on every edit and the search-key handler. The watcher uses adapter, which initList
	 * creates, so initList must run before the first edit.
	 */
	private void setupSearchInput(){
		String hint = "";
		// Modes 1 and 7 share the same hint rules. Any mode other than 1, 2, 6 and 7 gets an empty
		// hint and keeps the layout's empty text.
		if(searchMode == 1 || searchMode == 7){
			if (searchType == 2) {
				hint = getString(com.mindmatrix.mp.R.string.SearchSubscriptionTips);
				emptyText.setText(com.mindmatrix.mp.R.string.NoResult);
			} else {
				hint = LocaleTimeFormatter.getStringOrError("SearchContactsTips", com.mindmatrix.mp.R.string.SearchContactsTips);
				emptyText.setText(com.mindmatrix.mp.R.string.UserInexistence);
			}
		} else if(searchMode == 6){
			hint = LocaleTimeFormatter.getStringOrError("SearchTips", com.mindmatrix.mp.R.string.SearchTips);
			emptyText.setText(com.mindmatrix.mp.R.string.NoResult);
		} else if(searchMode == 2){
			hint = LocaleTimeFormatter.getStringOrError("SearchContactPhoneTips", com.mindmatrix.mp.R.string.SearchContactPhoneTips);
			emptyText.setText(com.mindmatrix.mp.R.string.UserInexistence);
			searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		searchEdit.setHint(hint);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hiding the empty text on each edit keeps an old "no result" message from showing
				// while the new query runs. setLoading shows it again if the new result is empty.
				emptyText.setVisibility(View.GONE);
				// Modes 1 and 6 go through searchInMode, which first moves the adapter back to
				// this mode if a footer tap had switched it to 2. Mode 7 calls search directly. An
				// empty trimmed text is passed as null, which doSearch treats as a request to
				// clear the list.
				String text=s.toString().trim();
				if (searchMode == 1) {
					if (!TextUtils.isEmpty(text)) {
						clearButton.setVisibility(View.VISIBLE);
						adapter.searchInMode(searchMode, text);
					} else {
						clearButton.setVisibility(View.GONE);
						adapter.searchInMode(searchMode, null);
					}
				}else if (searchMode==7) {
					if (!TextUtils.isEmpty(text)) {
						clearButton.setVisibility(View.VISIBLE);
						adapter.search(text);
					} else {
						clearButton.setVisibility(View.GONE);
						adapter.search(null);
					}
				} else if ( searchMode ==2) {
					//服务器查询
					if (!TextUtils.isEmpty(text)) {
						clearButton.setVisibility(View.VISIBLE);
						hintView.setText(text);

						// 关键字变了, page重置下
						if (!text.equals(lastSearchText)) {
							page = 1;
						}

						// Example: with searchType 1, typing "1234567" (7 characters) clears the
						// list, and the eighth digit starts the remote search. With searchType 2,
						// any non-empty text is searched.
						hintLayout.setVisibility(View.GONE);
						// 公众号直接搜索，其余至少8个字符才搜索
						if (searchType == 2 ||
								(searchType != 2 &&( text.length() >= 8 ))) {
							adapter.search(text);
						} else {
							adapter.clearItems();
						}

					} else {
						// An empty field in mode 2 hides the action row and the hint row and
						// clears the list without starting a query.
						actionLayout.setVisibility (View.GONE);
						clearButton .setVisibility(View.GONE);
						hintView.setText("");
						adapter.clearItems();
						hintLayout.setVisibility(View.GONE);
					}
				} else if ( searchMode==6) {
					if (!TextUtils.isEmpty(text)) {
						clearButton.setVisibility(View.VISIBLE);
						adapter.searchInMode(searchMode, text);
					} else {
						clearButton.setVisibility(View.GONE);
						adapter.searchInMode(searchMode, null);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 监听界面中editorText的键盘事件
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//按搜索键时校验输入长度，不足则提示
				if (searchMode==2) {
					// In mode 2 the search key only shows a toast when fewer than 8 characters are
					// typed and never starts a query itself. Returning true consumes the action in
					// every case.
					String uin = searchEdit.getText().toString().trim();
					if (uin.length() < 8) {
						showToast(getString(com.mindmatrix.mp.R.string.UserInexistence));
						return true;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Opens the keyboard on the input, gives the list a vertical layout, creates the adapter in
	 * the activity's mode and attaches the paging scroll listener. In mode 2 the action row is
	 * shown from the start.
	 */
	private void initList() {
		//打开键盘
		showKeyboard(searchEdit);

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		resultList.setLayoutManager(layoutManager);
		if(searchMode == 2){
			actionLayout.setVisibility(View.VISIBLE);
		}

		adapter=new SearchAdapter(this, searchMode);
		resultList.setAdapter(adapter);
		//用于滑动列表监听重新加载
		resultList.addOnScrollListener(new ScrollLoader());
	}

	/**
	 * Loads the next remote page when scrolling stops with the last row visible. It acts only
	 * while the adapter is in mode 2 and loadState is not GONE. getItemCount includes a footer, so
	 * the test fires once that footer row is visible. Example: 15 results make 16 rows; when
	 * position 15 is visible and the list is idle, page goes from 1 to 2 and the trimmed input is
	 * searched again.
	 */
	private class ScrollLoader extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			if (adapter == null || adapter.getMode() != 2 || loadState == SearchState.GONE) {
				return;
			}

			// android 提供有效获取首个可见条目,末尾可见条目的函数
			int position = layoutManager.findLastVisibleItemPosition();
			//滑动到底准备加载下一页
			if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= (adapter.getItemCount() - 1)) {
				//加载下一页
				page++;
				if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
					adapter.search(searchEdit.getText().toString().trim());
				}
			}
		}
	}

	/**
	 * Holds the result items and renders them as rows. Positions below getDataCount are results
	 * (view type 1). The position equal to that count is the total-count footer (type 3) when
	 * there are results. Any row beyond those is type 2, the server-search entry, which
	 * getItemCount adds only in mode 1.
	 */
	private class SearchAdapter extends RecyclerView.Adapter {
		private List<SearchResultItem> items = new ArrayList<>();
		private Context context;
		private int mode;

		/**
		 * setMode sets this to 1 for modes 1, 2 and 7 and to 2 for mode 6, and leaves it unchanged
		 * for any other mode.
		 */
		private byte viewMode = 1; // 1-用户查询，显示用户，2-聊天对话搜索，显示聊天对话

		public SearchAdapter(Context context, int mode) {
			this.context = context;
			this.mode = mode;
			setMode(mode);
		}

		private int getMode(){
			return mode;
		}
		private void setMode(int mode){
			if(mode == 2 || mode == 1 || mode == 7){
				viewMode = 1;
			}else if(mode == 6){
				viewMode = 2;
			}
		}

		/**
		 * Disposes the previous query first, so only the newest keyword reaches showResults. A
		 * null or empty keyword clears the list without a query. Mode 2 reads the shared page and
		 * pageSize, so page must already hold the wanted page number.
		 */
		private void doSearch(String keyword){
			if (searchDisposable != null) {
				searchDisposable.dispose();
			}
			if(TextUtils.isEmpty(keyword)){
				setLoading(false);
				items.clear();
				notifyDataSetChanged();
				return;
			}
			setLoading(true);
			if(mode == 1){
				searchLocal(keyword, false);
			}else if(mode == 7){
				searchLocal(keyword, true);
			}else if(mode  ==2){
				//remote search contact
				searchServer(keyword, page, pageSize ,searchType);
			}else if(mode == 6){
				//search dialogues
				searchRemote(keyword);
			}
		}

		/**
		 * Queries all dialogs for the keyword and replaces the list with the result on the main
		 * thread.
		 */
		private void searchRemote(String keyword){
			searchDisposable = ContactSearch.searchAllDialogs(keyword)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<ArrayList>() {
						@Override
						public void accept(ArrayList results) throws Exception {
							//display results
							showResults(results, false);
						}
					});
		}

		/**
		 * showServiceUser is true only when called for mode 7, false for mode 1.
		 */
		private void searchLocal(String keyword, boolean showServiceUser){
			searchDisposable = ContactSearch.searchUsersByKeyword(keyword, showServiceUser, searchType)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<ArrayList>() {
						@Override
						public void accept(ArrayList results) throws Exception {
							//display results
							showResults(results, false);
						}
					});
		}

		/**
		 * The type sent to searchUsersRemote comes from the keyword itself, not from the type
		 * parameter: "13800138000" gives 1 and "alice7" gives 2.
		 */
		private void searchServer(final String keyword, final int page, final int pageSize, final int type){
			int searchType; //纯数字为1，否则为2
			if(keyword.matches("[0-9]+")){
				searchType=1;
			}else{
				searchType=2;
			}
			searchDisposable = ContactSearch.searchUsersRemote(keyword, page, pageSize, searchType)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<ArrayList>() {
						@Override
						public void accept(ArrayList dataItems) throws Exception {
							//更新加载状态
							if (dataItems.isEmpty() || dataItems.size() < pageSize) {
								// An empty page or one shorter than pageSize sets GONE and stops
								// further loading. A page of exactly pageSize sets HASMORE. With
								// pageSize 15, a page of 15 items keeps paging on and a page of 9
								// ends it.
								loadState= SearchState.GONE;
							} else if (dataItems.size() == pageSize) {
								loadState= SearchState.HASMORE;
							}

							// Page 1 replaces the list; later pages are appended after the
							// existing results.
							if (page<=1) {
								showResults(dataItems, false);
							} else {
								showResults(dataItems, true);
							}
						}
					},new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							//出错了,简单处理，也当无数据处理
							ArrayList<SearchResultItem> dataItems=new ArrayList<SearchResultItem>();
							// NETERR is not GONE, so scrolling to the bottom again requests the
							// failed page again.
							loadState= SearchState.NETERR;
							// The page parameter shadows the field, so the field is written
							// through SearchFriendActivity.this. On failure it is set back one
							// page, so the next increment by ScrollLoader asks for the same page
							// again. Example: a failed page 3 sets the field to 2, and the next
							// idle scroll makes it 3 again.
							if (page > 1) {
								SearchFriendActivity.this.page = page - 1;
							}

							if (page<=1) {
								showResults(dataItems, false);
							} else {
								showResults(dataItems, true);
							}
						}
					});
		}

		/**
		 * Without loadmore, the list object from the query becomes items itself. With loadmore,
		 * non-empty results are inserted after the existing results and before the footers, and
		 * only that range is notified. In both cases setLoading(false) then updates the spinner
		 * and the empty text.
		 */
		private void showResults(ArrayList results, boolean loadmore){
			if (!loadmore) {
				items = results;
				notifyDataSetChanged();
			} else {
				if (results != null && !results.isEmpty()) {
					int startPosition = getDataCount();
					items.addAll(startPosition, results);
					notifyItemRangeInserted(startPosition, results.size());
				}
			}

			setLoading(false);
		}

		public void clearItems() {
			items.clear();
			notifyDataSetChanged();
		}


		public List getItems() {
			return items;
		}

		/**
		 * Returns null for footer positions, so callers must treat null as a row that is not a
		 * result.
		 */
		public SearchResultItem getItem(int position) {
			int count = items.size();
			if (position>=0 && position< count) {
				return items.get(position);
			}
			return null;
		}

		public int getDataCount() {
			if (items==null) {
				return 0;
			}
			return items.size();
		}

		/**
		 * Examples: 3 results in mode 1 give 5 rows (3 results, the count footer and the
		 * server-search row). No results in mode 1 give 1 row. No results in any other mode give 0
		 * rows, which lets setLoading show the empty text.
		 */
		@Override
		public int getItemCount() {
			int count = items == null ? 0 : items.size();
			if (count>0) {
				count++;
				//结果总数脚注
			}

			if(mode == 1){
				count++;
			}
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			int count = getDataCount();
			if (count>0) {
				if (position<count) {
					return 1;
				}

				if (position == count) {
					return 3;
				}
			}

			return 2;
		}

		public byte getViewMode(){
			return viewMode;
		}

		/**
		 * Result rows are built in code as SearchContactItemCell or MPDialogCell, depending on
		 * viewMode; the two footers are inflated from layouts. Every row gets full width and
		 * wrap-content height.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = null;
			if (1==viewType) {
				//项目条目
				if(viewMode == 1){
					v = new SearchContactItemCell(context);
				}else if(viewMode == 2){
					v = new MPDialogCell(context);
				}
			} else if (2==viewType) {
				//页脚
				v = LayoutInflater.from(parent.getContext()).inflate(com.mindmatrix.mp.R.layout.item_search_server, null);
			} else if (3==viewType) {
				//页脚
				v = LayoutInflater.from(parent.getContext()).inflate(com.mindmatrix.mp.R.layout.item_search_countresult, null);
			}
			RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			v.setLayoutParams(lp);
			return new ItemViewHolder(v);
		}

		public void search(String keyword){
			doSearch(keyword);
		}

		/**
		 * Moving the adapter to mode 2 resets page to 1 and pageSize to PAGE_SIZE, so a remote
		 * search starts from its first page. Moving to another mode only updates mode and
		 * viewMode. The search then runs under the new mode.
		 */
		public void searchInMode(int mode, String keyword) {
			if (mode!=this.mode) {
				if (mode==2) {
					//重置下页码
					page = 1;
					pageSize=PAGE_SIZE;
				}
				setMode(mode);
				this.mode=mode;
			}
			search(keyword);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			SearchResultItem item = getItem(position);

			int type = getItemViewType(position);
			if (item!=null && 1==type) {
				int count = getDataCount();

				if(viewMode == 1){
					if(item.data instanceof User){
						User user = (User)item.data;

						SearchContactItemCell view = (SearchContactItemCell)holder.itemView;

						// The row's name is the alias when one is set, otherwise the nick name.
						// hasRemark records which of the two was used.
						String des = user.alias;
						boolean hasRemark = false;

						if (!TextUtils.isEmpty(des)) {
							hasRemark = true;
						} else {
							des = user.nickName;
						}
						CharSequence showName = des;

						// item.kind picks which field is highlighted with item.label. Kind 2 with
						// an alias shows a Name line holding the highlighted item.value; without
						// an alias the highlight goes onto the name itself. Kind 3 highlights the
						// name. Kinds 4 and 7 add a phone line, and kind 8 adds a remark line
						// trimmed around the match.
						SpannableStringBuilder showText = new SpannableStringBuilder();
						if (item.kind == 2) {
							if (hasRemark) {
								showText.append(getString(com.mindmatrix.mp.R.string.Name))
										.append("：")
										.append(ChatTextUtils.highlightText(item.value, item.label));
							} else {
								showName = ChatTextUtils.highlightText(des, item.label);
							}
						} else if (item.kind == 3) {
							showName = ChatTextUtils.highlightText(des, item.label);
						} else if ((item.kind == 7)||(item.kind == 4)) {
							showText.append(getString(com.mindmatrix.mp.R.string.BankPhone))
									.append("：")
									.append(ChatTextUtils.highlightText(item.value, item.label));
						} else if (item.kind == 8) {
							showText.append(getString(com.mindmatrix.mp.R.string.Remark))
									.append("：")
									.append(ChatTextUtils.highlightText(LocaleTimeFormatter.truncateAroundMatch(item.value, item.label), item.label));
						}
						view .bind(showName, showText, user.smallAvatarUrl);

						// The divider is hidden only on the last result row.
						if (position<getDataCount() - 1) {
							view .setLineVisible(true);
						} else {
							view .setLineVisible(false);
						}
					}
				} else if(viewMode == 2 && item.data instanceof LDialog){
					LDialog dialog = (LDialog)item.data;

					MPDialogCell view = (MPDialogCell)holder.itemView;
					// The copy held in DialogCache for this dialog id is used when one exists;
					// otherwise the row falls back to the search result's own object.
					LDialog theDlg = DialogCache.getInstance().getCachedDialog(dialog.dialogId);
					if (theDlg!=null) {
						view .bindDialog(theDlg,position);
					} else {
						view .bindDialog(dialog,position);
					}

					if (position<getDataCount() - 1) {
						view .setSeparatorEnable(true);
					} else {
						view .setSeparatorEnable(false);
					}
				}
			}else if (3 == type) {
				//显示搜索结果总数
				TextView view = (TextView)holder.itemView.findViewById(com.mindmatrix.mp.R.id.tv_item_search_countresult);
				// The result count is formatted into the SearchCountResult string; 12 results pass
				// "12" as its argument.
				String labelCount = String.valueOf(getDataCount());
				String foot = String.format(LocaleTimeFormatter.getStringOrError("", com.mindmatrix.mp.R.string.SearchCountResult), labelCount);
				view .setText(foot);
			}

			// Every row gets a click listener, footers included; onItemClicked decides from the
			// position what the tap means.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClicked(position);
				}
			});
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {
			public ItemViewHolder(View itemView) {
				super(itemView);
			}
		}
	}

	private void onClearClicked(View v) {
		clearInput();
	}

	private void onCloseClicked(View v) {
		closeActivity();
	}

	private void onActionClicked(View view){
		submitSearch();
	}

	/**
	 * In activity mode 1, the last row is the server-search entry, and tapping it switches the
	 * adapter to mode 2 with the trimmed input. Unless searchType is 2, all-digit input needs at
	 * least 8 characters and other input at least 4, and empty input only shows a toast. Example:
	 * "1234" shows the phone toast, while "abcd" starts a remote search. Any other row opens a
	 * screen for the tapped user or dialog.
	 */
	private void onItemClicked(final int position) {
		SearchResultItem resultItem = adapter.getItem(position);
		//点击的是末尾的服务器搜索项
		if(position == adapter.getItemCount() - 1 && searchMode == 1){
			final String keyword = searchEdit.getText().toString().trim();

			if(searchType == 2){
				adapter.searchInMode(2, keyword);
			}else{
				if (TextUtils.isEmpty(keyword)) {
					Toast.makeText(this, LocaleTimeFormatter.getStringOrError("ServerSearchInputEmpty", com.mindmatrix.mp.R.string.ServerSearchInputEmpty), Toast.LENGTH_LONG).show();
				} else {
					if (keyword.matches("[0-9]+")) {
						if (keyword.length() < 8) {
							Toast.makeText(this, LocaleTimeFormatter.getStringOrError("ServerSearchInputPhone", com.mindmatrix.mp.R.string.ServerSearchInputPhone), Toast.LENGTH_LONG).show();
						} else {
							adapter.searchInMode(2, keyword);
						}
					} else {
						if (keyword.trim().length() < 4) {
							Toast.makeText(this, LocaleTimeFormatter.getStringOrError("ServerSearchInputUserName", com.mindmatrix.mp.R.string.ServerSearchInputUserName), Toast.LENGTH_LONG).show();
						} else {
							adapter.searchInMode(2, keyword);
						}
					}
				}
			}

		}else {
			User user = null;
			LDialog dialog = null;
			if (resultItem!=null) {
				if (resultItem.data instanceof User) {
					user = (User)resultItem.data;
				} else if(resultItem.data instanceof LDialog){
					dialog = (LDialog)resultItem.data;
				}
			}

			// For a user with a positive uin in modes 1, 2 and 7, the checks run in this order. A
			// special uin opens AssistantInfoActivity with "id". A service uin opens the same
			// screen, adding name, avatar, description and status extras only when the user is not
			// yet a contact. A friend or blocked user opens the user-info action. Anyone else
			// opens the request action with from_where 3.
			if(user != null && user.uin >0){
				if(searchMode == 1 || searchMode == 7 || searchMode == 2){
					Intent it = new Intent();
					if (ContactsManager.getInstance().isSpecialUin(user.uin)) {
						it.putExtra("id", user.uin);
						it.setClass(this, AssistantInfoActivity.class);
						startActivity(it);
					} else if (ContactsManager.getInstance().isServiceUin(user.uin)) {
						it.setClass(this, AssistantInfoActivity.class);
						it.putExtra("id", user.uin);
						if (ContactsManager.getInstance().getContactByUin(user.uin) == null) {
							it.putExtra("userId", user.uin);
							it.putExtra("USER.KEY_NAME", user.nickName);
							it.putExtra("USER.KEY_AVATAR", user.smallAvatarUrl);
							it.putExtra("KEY_SUBS_DES", user.aliasDesp);
							it.putExtra("KEY_STATUS", user.contactStatus);
						}
						startActivity(it);
					} else if (ContactsManager.getInstance().isFriendOrBlocked(user.uin)) {
						it.putExtra("userId", user.uin);
						it.setAction("org.mp.dao.user.UserInfoActivity");
						startActivity(it);
					} else {
						it.putExtra("from_where", (byte) 3);
						it.putExtra("userId", user.uin);
						it.putExtra("USER.KEY_NAME", user.nickName);
						it.putExtra("USER.KEY_AVATAR", user.smallAvatarUrl);
						it.setAction("org.mp.dao.user.UserRequestActivity");
						startActivity(it);
					}
				}
			}else if(dialog != null && dialog.dialogId >0){
				// Dialog rows open the chat only in mode 6. FLAG_ACTIVITY_CLEAR_TOP closes any
				// activities above an existing MPChatActivity in the task instead of stacking a
				// new one on top.
				if(searchMode == 6){
					//打开会话
					Intent it = new Intent(this, MPChatActivity.class);
					it.putExtra("dialogId", dialog.dialogId);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
			}
		}
	}

	private void bindClickListeners(){
		actionLayout.setOnClickListener(v -> {
			onActionClicked(v);
		});

		clearButton.setOnClickListener(v -> {
			onClearClicked(v);
		});

		cancelButton.setOnClickListener(v -> {
			onCloseClicked(v);
		});
	}

	/**
	 * Loading shows the spinner and hides the empty text. Finishing hides the spinner and shows
	 * the empty text only when the adapter has no rows at all, footers included. A call with false
	 * reads adapter, so adapter must already exist.
	 */
	private void setLoading(boolean loading){
		if(loading){
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
			if(emptyText != null){
				emptyText.setVisibility(View.GONE);
			}
		}else{
			if(emptyText != null){
				if(adapter.getItemCount() > 0){
					emptyText.setVisibility(View.GONE);
				}else{
					emptyText.setVisibility(View.VISIBLE);
				}
			}
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies the widgets from the view binding into fields and attaches the three button
	 * listeners. The fields must be set before setupSearchInput and initList use them.
	 */
	private void bindViews(){
		searchEdit = binding.etSearchFriend;
		clearButton = binding.imgSearchDel;
		cancelButton = binding.tvSearchCancel;
		resultList = binding.searchList;
		progressBar = binding.searchBar;
		emptyText = binding.searchFriendNoResult;

		actionLayout = binding.layoutSearchContactSearch;
		hintLayout = binding.layoutSearchFromPhonebook;
		submitLayout = binding.layoutSearchPhonePreview;
		hintView = binding.tvSearchContactText;

		bindClickListeners();
	}

	/**
	 * Hides the keyboard if it is showing. Before finishing, it compares the untrimmed input with
	 * two fixed keywords: one calls LogUtil.setLoggable, the other sets
	 * MsgBaseCell.alwaysShowTime. That second field is static, so the setting stays after this
	 * screen closes.
	 */
	public void closeActivity() {
		if (isKeyboardActive(searchEdit)) {
			hideKeyboard(searchEdit);
		}

		String keyword;
		keyword = searchEdit.getText().toString();
		if (!TextUtils.isEmpty(keyword)) {
			if (keyword.equals("&666&&")) {
				// 打开日志
				LogUtil.setLoggable();
			} else if (keyword.equals("&667&&")) {
				MsgBaseCell.alwaysShowTime = true;
			}
		}

		finish();
	}

	/**
	 * Setting empty text fires the watcher, which clears the results through the current mode's
	 * empty-input path.
	 */
	public void clearInput() {
		searchEdit.setText("");
	}

	/**
	 * When submitLayout is visible, this hides the action row and searches the raw text in the
	 * adapter's current mode. Otherwise it opens InviteContactActivity with request code 100, and
	 * onActivityResult writes the picked contact into the input.
	 */
	public void submitSearch(){
		if(submitLayout.getVisibility() == View.VISIBLE){
			actionLayout .setVisibility(View.GONE);
			//提交搜索
			String content = searchEdit.getText().toString();
			adapter.search(content);
		}else{
			//打开通讯录选择联系人
			Intent intent = new Intent(this, InviteContactActivity.class);
			intent.putExtra("result", (byte) 2);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Receives EventBus events while registered between onCreate and onDestroy. ContactAddNew sets
	 * contactStatus to 5 on the listed user whose uin matches the event, and DeleteFriend sets it
	 * to 1; the list is then redrawn. The break stops at the first match, and lists in viewMode 2
	 * are left alone.
	 */
	@Subscribe
	public void didReceivedNotification(ContactEvent event){
		if(event.error == ContactEvent.EventType.ContactAddNew){
			//加好友，验证通过的情况
			long userId = event.uin;
			if(adapter.getViewMode() == 1 && adapter.getItems() != null){
				for(SearchResultItem item : (List<SearchResultItem>)adapter.getItems()){
					if(item.data instanceof User && userId == ((User)item.data).uin){
						((User)item.data).contactStatus = 5;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}

		}else if(event.error == ContactEvent.EventType.DeleteFriend){
			//删除好友
			long userId = event.uin;
			if(adapter.getViewMode() == 1 && adapter.getItems() != null){
				for(SearchResultItem item : (List<SearchResultItem>)adapter.getItems()){
					if(item.data instanceof User && userId == ((User)item.data).uin){
						((User)item.data).contactStatus = 1;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * Writing the picked contact's name fires the text watcher, so the name is searched as if it
	 * had been typed; the cursor then moves to the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//通讯录选择联系人的结果
		if(resultCode == RESULT_OK && requestCode == 100){
			if(data != null){
				Contact contact = data.getParcelableExtra("result");
				if(contact != null && searchEdit != null){
					searchEdit.setText(contact.name);
					searchEdit.setSelection(searchEdit.length());
				}
			}
		}
	}

	/**
	 * Order matters here: the binding is inflated and the views bound first. The extras are read
	 * next, because setupSearchInput and initList depend on searchMode and searchType. The
	 * isRegistered check avoids registering with EventBus twice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = SearchFriendBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		TextSizeUtils.applyTextSizeTheme(this);
		bindViews();

		searchMode = getIntent().getIntExtra("search_mode", 1);
		searchType = getIntent().getIntExtra("search_type", 1);

		setupSearchInput();
		initList();

		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Disposes the pending query so its result does not reach a destroyed screen, unregisters from
	 * EventBus and drops the binding.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (searchDisposable != null) {
			searchDisposable.dispose();
		}

		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}

		binding = null;
	}
}
