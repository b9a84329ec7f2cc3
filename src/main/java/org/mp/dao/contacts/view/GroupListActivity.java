/*
 * Shows the user's saved group chats as a paged list of 15-item pages fetched from the server, and
 * falls back to the local database when the server returns nothing and the list is still empty.
 * Each fetch runs on an RxJava io thread, and its result is merged on the main thread into the
 * shared contacts list. The adapter renders that list plus one footer row. The loadState and
 * pageNo fields are shared by the fetch paths, the scroll listener and the adapter: a fetch sets
 * loadState to 3, and mergeContacts sets it to 1 or 2 and advances pageNo. Tapping a group opens
 * its chat and closes this screen.
 */
package org.mp.dao.contacts.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.chat4.LocaleTimeFormatter;

import app.data.DataRepository;
import app.data.DialogCache;

import org.mp.base.core.BaseActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPRPC;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.ui.Cells.GroupContactCell;

import ui.GroupListBinding;

import app.net.UniversalHttpManager;

import app.net.NetResponse;

public class GroupListActivity extends BaseActivity {
    private GroupListBinding binding;

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ContactAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Only mergeContacts changes this list, on the main thread, and each change is followed by
     * adapter notifications; the adapter reads it directly by position.
     */
    private ArrayList contacts = new ArrayList();
    /**
     * The page index sent with the next request. It advances only when a full page of 15 arrives,
     * so a short page is not requested again.
     */
    private int pageNo = 0;

    /**
     * Once true, every later page load reads the local database instead of the server. It is set
     * only when the server returns nothing while the list is still empty.
     */
    private boolean useLocalCache = false;

    /**
     * Starting at 3 makes the footer show the load-more row and makes the scroll listener ignore
     * scrolls until the first page arrives.
     */
    private int loadState = 3; // 1: no more pages, 2: more pages available, 3: loading

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GroupListBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar(LocaleTimeFormatter.getStringOrError("SavedGroupChat", R.string.SavedGroupChat), true);
        bindViews();
        setupRecyclerView();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view binding; the Rx chains below use bindUntilEvent(DESTROY), so their
        // results are not merged after this point.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        emptyView = binding.groupListTips;
        recyclerView = binding.groupList;
    }

    /**
     * Pagination state is decided from the raw page size before duplicates are removed. For
     * example, 15 items set loadState 2 and move pageNo from 0 to 1, while 9 items set loadState 1
     * and stop further loads. Items already present by equals are skipped, so fewer rows than the
     * page size may be inserted.
     */
    private void mergeContacts(List newContacts) {
        int total = newContacts.size();
        int pageSize = 15;
        if (total < pageSize) {
            loadState = 1;
        } else {
            pageNo += 1;
            loadState = 2;
        }

        final int prevCount = this.contacts.size();
        if (!newContacts.isEmpty()) {
            for (int i = 0; i < total; i++) {
                GroupContact contact = (GroupContact) newContacts.get(i);
                if (!contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
        }
        // Notifies only the appended rows; with 3 existing rows and 15 new ones, positions 3
        // through 17 are inserted.
        adapter.notifyItemRangeInserted(prevCount, contacts.size() - prevCount);
        // Position contacts.size() is the footer; rebinding it lets it switch between the
        // load-more row and the count row for the new loadState.
        adapter.notifyItemChanged(contacts.size());
        updateEmptyView();
        // With nothing loaded, the list is hidden so only the empty tip shows.
        if (contacts.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setVerticalScrollBarEnabled(true);
        // Animations are off, so appended rows and the rebound footer appear without transitions.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolls are ignored while a load is running (3) or after the last page (1),
                // which keeps the same page from being requested twice.
                if (loadState != 3 && loadState != 1) {
                    // findLastVisibleItemPosition counts partly visible rows, so any visible part
                    // of the footer triggers the next page once scrolling stops.
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastCompletelyVisibleItemPosition >= adapter.getItemCount() - 1) {
                        loadFirstPage();
                    }
                }
            }
        });
    }

    /**
     * Loads whichever page pageNo points to, not only the first, from the cache or the server
     * depending on useLocalCache. Setting loadState to 3 first stops the scroll listener from
     * starting a second load.
     */
    private void loadFirstPage() {
        loadState = 3;

        if (useLocalCache) {
            queryLocalContacts();
        } else {
            loadRemoteContacts();
        }
    }

    private void queryLocalContacts() {
        int count = 15;
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // pageNo is read on the io thread when the subscription starts; loadState 3 keeps
                // another load from changing it before mergeContacts runs.
                List<GroupContact> ret = DataRepository.getInstance().loadMessagesPage(pageNo, count);
                emitter.onNext(ret);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<GroupContact> contacts_ = (List<GroupContact>) o;
                        mergeContacts(contacts_);
                    }
                });

    }

    private void loadRemoteContacts() {
        // Captured so that the request and the cache-clearing check both use the page number as it
        // was when this load began.
        int pageNo_ = pageNo;
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) throws Exception {
                MPGroupChatRpc.GetGroupContactListReq.Builder builder = MPGroupChatRpc.GetGroupContactListReq.newBuilder();
                builder.setPageSize(15);
                builder.setPageNo(pageNo_);
                MPGroupChatRpc.GetGroupContactListReq request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request,
                        MPGroupChatRpc.GetGroupContactListResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                // A nonzero code becomes an empty list, so a failed request is
                                // handled the same way as an empty page.
                                if (result.code == 0) {
                                    MPGroupChatRpc.GetGroupContactListResp resp = (MPGroupChatRpc.GetGroupContactListResp) result.data;
                                    ArrayList<MPGroupChatRpc.GroupContact> groupContactList = new ArrayList<>();
                                    groupContactList.addAll(resp.getGroupContactList());
                                    // Turns the response messages into the database GroupContact
                                    // beans that mergeContacts and the adapter expect.
                                    ArrayList<GroupContact> contactList = MPRPC.convertGroupContacts(groupContactList);
                                    emitter.onNext(contactList);
                                } else {
                                    emitter.onNext(new ArrayList());
                                }
                            }
                        });
            }
        }).map(new Function<ArrayList, ArrayList>() {//请求完毕后自动存储到本地数据库
            @Override
            public ArrayList apply(ArrayList contacts) throws Exception {
                // Only a non-empty first page clears the cache before saving; later pages and
                // empty results are saved without clearing.
                if (pageNo_ == 0 && !contacts.isEmpty()) {
                    DataRepository.getInstance().clearMessages();
                }
                DataRepository.getInstance().saveMessageList(contacts);
                return contacts;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    public void accept(ArrayList contacts) throws Exception {
                        // An empty result with nothing shown switches to the local cache and
                        // repeats the same page from there. If rows already exist, merging the
                        // empty list sets loadState 1 and ends paging.
                        if (contacts.isEmpty()) {
                                if (GroupListActivity.this.contacts.isEmpty()) {
                                    // load local contacts from db when only if network is empty
                                    useLocalCache = true;
                                    queryLocalContacts();
                                } else {
                                    mergeContacts(contacts);
                                }
                        } else {
                            mergeContacts(contacts);
                        }
                    }
                });


    }

    private void updateEmptyView() {
        if (contacts != null && contacts.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists one row per contact plus a trailing footer row, so an empty list still has one row.
     */
    private class ContactAdapter extends RecyclerView.Adapter {
        private class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemCount() {
            if (contacts == null) return 0;
            return contacts.size() + 1;
        }

        /**
         * Type 2 is a contact row. Type 1 is the load-more footer, shown while more pages exist or
         * a load is running. Type 3 is the footer that reports the total count once paging has
         * ended.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < contacts.size()) {
                return 2;
            } else {//Footer view
                if (loadState == 2 || loadState == 3) {
                    return 1;
                }

                return 3;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 2) {
                GroupContactCell cell = (GroupContactCell) holder.itemView;
                cell.bindContact((GroupContact) contacts.get(position), true);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time selects the contact; rows are only
                        // ever appended, so earlier positions keep pointing at the same contact.
                        GroupContact contact = (GroupContact) contacts.get(position);
                        long dialogId = contact.groupId;
                        Intent intent = new Intent(GroupListActivity.this, MPChatActivity.class);
                        intent.putExtra("dialogId", dialogId);
                        intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                        // If a chat activity already exists in the task, the activities above it
                        // are cleared and that instance receives the intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LDialog dialog = DialogCache.getInstance().loadDialog(dialogId);
                        // When the cached dialog has no title yet, it is filled from the contact's
                        // title, member count and avatar and saved locally before the chat opens.
                        if (TextUtils.isEmpty(dialog.dialogTitle)) {
                            dialog.dialogTitle = contact.groupTitle;
                            dialog.totalMemberNumber = contact.totalMemberNumber;
                            dialog.smallAvatarUrl = contact.smallAvatarUrl;
                            DialogCache.getInstance().updateDialogLocal(dialog);
                        }
                        startActivity(intent);
                        // The list closes after launching the chat, so going back from the chat
                        // does not return here.
                        finish();
                    }
                });
            } else if (holder.getItemViewType() == 1) {
                // A view holder can be rebound after loadState changes, so the row's visibility is
                // set again on every bind.
                if (loadState == 2 || loadState == 3) {
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            } else if (holder.getItemViewType() == 3) {
                View itemView = holder.itemView;
                TextView tv_countresult = itemView.findViewById(R.id.tv_item_grouplist_countresult);
                int count = contacts == null ? 0 : contacts.size();
                // The format string receives the number of loaded groups; for example, with 27
                // rows it is formatted with 27.
                String result = String.format(LocaleTimeFormatter.getStringOrError("GroupListCountResult", R.string.GroupListCountResult), count);
                tv_countresult.setText(result);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only produces types 1, 2 and 3, each of which is handled below.
            View view = null;
            if (viewType == 2) {
                view = new GroupContactCell(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            } else if (viewType == 1) {
                view = getLayoutInflater().inflate(R.layout.item_load_more, parent, false);
            } else if (viewType == 3) {
                view = getLayoutInflater().inflate(R.layout.item_grouplist_countresult, parent, false);
            }
            return new ItemHolder(view);
        }

    }

}
