/*
 * Lets the user choose the friend they will help recover a lost password. On the first onResume it
 * requests the applicable friends and collects their user ids into friendIds. It then sorts a copy
 * of those ids on an io thread by the pinyin sort key of each alias or nickname, and finally shows
 * them in a sticky-header list. A failed request or an empty result shows the empty layout
 * instead. friendIds is shared by the loader, the sorter and the adapter, and every write to it
 * happens in a consumer observed on the main thread. Tapping a row opens VerifyCodeFragment with
 * the chosen user id.
 */
package app.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.HanziToPinyin;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import app.chat.text.SortKeys;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.list.LetterIndexAdapter;
import app.net.UniversalHttpManager;
import app.net.NetResponse;
import app.user2.ContactsManager;

import ui.ChooseFriendConfirmBinding;
import ui.FriendConfirmChooseBinding;

public class FriendConfirmFragment extends BaseFragment {
    private ChooseFriendAdapter adapter;
    private FriendConfirmChooseBinding binding;
    private RelativeLayout emptyView;
    /**
     * Holds boxed Long user ids. The adapter reads positions straight from this list, so its order
     * is the order shown on screen.
     */
    private List friendIds = new ArrayList();
    private StickyListHeadersListView listView;
    private LinearLayout contentView;

    /**
     * Keeps onResume from requesting the list again each time the fragment comes back to the
     * foreground.
     */
    private boolean loaded = false;

    private void loadFriendList() {
        // The dialog is hidden on the failure path, on the empty path, or after the sort
        // completes, so it stays up across the sort.
        showLoadingProgressDialog("");
        // The request is sent inside subscribe on an io thread. The network callback pushes its
        // NetResponse through the emitter, and the consumer below handles it on the main thread.
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter observableEmitter) {
                MPUserRpc.GetLostPasswordFriendListReq.Builder builder = MPUserRpc.GetLostPasswordFriendListReq.newBuilder();
                UniversalHttpManager.getInstance().sendRequest(builder.build(),
                        MPUserRpc.GetLostPasswordFriendListResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                observableEmitter.onNext(response);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    public void accept(NetResponse response) {
                        // A null response or any non-zero code counts as failure and goes straight
                        // to the empty layout.
                        if (response == null || response.code != 0) {
                            FriendConfirmFragment.this.hideLoadingProgressDialog();
                            FriendConfirmFragment.this.setListVisible(true);
                            return;
                        }
                        MPUserRpc.GetLostPasswordFriendListResp friendListResp = (MPUserRpc.GetLostPasswordFriendListResp)
                                response.body;
                        // friendIds is cleared only when the server returns a non-empty list.
                        // Because loading happens once per instance, an empty reply leaves the
                        // list empty and the next check shows the empty state.
                        if (friendListResp.getApplicableFriendList() != null &&
                                !friendListResp.getApplicableFriendList().isEmpty()) {
                            FriendConfirmFragment.this.friendIds.clear();
                            for (MPUserRpc.GetLostPasswordFriendListResp.LostPasswordFriend lostPasswordFriend :
                                    friendListResp.getApplicableFriendList()) {
                                FriendConfirmFragment.this.friendIds.add(Long.valueOf(lostPasswordFriend.getUserId()));
                            }
                        }
                        if (FriendConfirmFragment.this.friendIds.isEmpty()) {
                            FriendConfirmFragment.this.hideLoadingProgressDialog();
                            FriendConfirmFragment.this.setListVisible(true);
                            return;
                        }
                        // Display is deferred to the sort, which refills friendIds and reveals the
                        // list.
                        FriendConfirmFragment.this.sortFriendList();
                    }

                    @Override
                    public void accept(Object obj) {
                        accept((NetResponse) obj);
                    }
                });
    }

    /**
     * Sorts a copy of friendIds on an io thread, then puts it back and shows the list on the main
     * thread.
     */
    private void sortFriendList() {
        // The io-thread sort works on this copy, so the list the adapter reads is never reordered
        // off the main thread.
        final List sortedIds = new ArrayList(this.friendIds);
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter observableEmitter) {
                // Order friends by the pinyin of their alias, or nickname when no alias is set
                Collections.sort(sortedIds, new Comparator<Long>() {
                    // Each id's name is its alias when non-empty, otherwise its nickname. For
                    // example, an empty alias with a set nickname compares by the nickname. A
                    // non-empty name is converted with hanziToPinyin, and the two
                    // SortKeys.sortKeyOf results are compared.
                    public int compareNames(Long firstId, Long secondId) {
                        String firstName;
                        String secondName;
                        User firstContact = ContactsManager.getInstance().getUser(firstId);
                        User secondContact = ContactsManager.getInstance().getUser(secondId);
                        if (TextUtils.isEmpty(firstContact.alias)) {
                            firstName = firstContact.nickName;
                        } else {
                            firstName = firstContact.alias;
                        }
                        if (TextUtils.isEmpty(secondContact.alias)) {
                            secondName = secondContact.nickName;
                        } else {
                            secondName = secondContact.alias;
                        }
                        // An empty name skips the pinyin conversion and is passed to sortKeyOf
                        // unchanged.
                        return SortKeys.sortKeyOf(!TextUtils.isEmpty(firstName) ? HanziToPinyin.hanziToPinyin(firstName) : firstName).compareTo(SortKeys.sortKeyOf(!TextUtils.isEmpty(secondName) ? HanziToPinyin.hanziToPinyin(secondName) : secondName));
                    }

                    @Override
                    public int compare(Long firstId, Long secondId) {
                        return compareNames(firstId, secondId);
                    }
                });
                // The emitted true only signals that sorting finished; the consumer ignores its
                // value.
                observableEmitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    public void accept(Boolean bool) {
                        // If the fragment has lost its activity or the activity is finishing, the
                        // sorted result is discarded without touching views.
                        if (FriendConfirmFragment.this.getActivity() == null || FriendConfirmFragment.this.getActivity().isFinishing()) {
                            return;
                        }
                        // The contents are replaced in place with the sorted copy; the adapter
                        // reads this field on every call.
                        FriendConfirmFragment.this.friendIds.clear();
                        FriendConfirmFragment.this.friendIds.addAll(sortedIds);
                        FriendConfirmFragment.this.hideLoadingProgressDialog();
                        // Passing false reveals the content layout and notifies the adapter of the
                        // new order.
                        FriendConfirmFragment.this.setListVisible(false);
                    }

                    @Override
                    public void accept(Object obj) {
                        accept((Boolean) obj);
                    }
                });
    }

    /**
     * Adapter over friendIds. For each position, getSortKey gives the LetterIndexAdapter base
     * class getPinyin of the same alias-or-nickname name that the sort used.
     */
    private class ChooseFriendAdapter extends LetterIndexAdapter {
        private ChooseFriendAdapter() {
        }

        @Override
        public Long getItem(int position) {
            return (Long) FriendConfirmFragment.this.friendIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the user id itself, so the id passed to click listeners equals the
            // friend's user id.
            return ((Long) FriendConfirmFragment.this.friendIds.get(position)).longValue();
        }

        @Override
        public int getCount() {
            return FriendConfirmFragment.this.friendIds.size();
        }

        @Override
        protected String getSortKey(int position) {
            String name;
            // Contacts are looked up on each call rather than cached in the adapter.
            User contact = ContactsManager.getInstance().getUser(getItemId(position));
            if (TextUtils.isEmpty(contact.alias)) {
                name = contact.nickName;
            } else {
                name = contact.alias;
            }
            return getPinyin(name);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            String name;
            ViewHolder viewHolder;
            // A new row is inflated only when none is recycled; recycled rows reuse the ViewHolder
            // stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_friendconfirm, null);
                viewHolder = new ViewHolder();
                viewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_item_choose_friendconfirm_avatar);
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_item_choose_friendconfirm_name);
                viewHolder.tipsView = (TextView) view.findViewById(R.id.tv_item_choose_friendconfirm_tips);
                viewHolder.separatorView = view.findViewById(R.id.line_item_choose_friendconfirm_seperator);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            User contact = ContactsManager.getInstance().getUser(getItem(position).longValue());
            // Falls back to the default user icon drawable while the avatar loads or when there is
            // none.
            ChatHelper.loadAvatar(viewHolder.avatarView, contact.smallAvatarUrl, R.drawable.default_user_icon);
            TextView textView = viewHolder.nameView;
            if (TextUtils.isEmpty(contact.alias)) {
                name = contact.nickName;
            } else {
                name = contact.alias;
            }
            textView.setText(name);
            // Hides the separator under the last row only. With 3 items, position 2 hides it and
            // positions 0 and 1 show it. The else branch is needed because recycled rows may carry
            // a hidden separator.
            if (position + 1 == getCount()) {
                viewHolder.separatorView.setVisibility(View.GONE);
            } else {
                viewHolder.separatorView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        private class ViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView tipsView;
            View separatorView;

            private ViewHolder() {
            }
        }
    }

    /**
     * True shows the empty state. False shows the list and refreshes the adapter if one exists
     * yet.
     */
    private void setListVisible(boolean showEmpty) {
        if (showEmpty) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        ChooseFriendAdapter chooseFriendAdapter = this.adapter;
        if (chooseFriendAdapter != null) {
            chooseFriendAdapter.notifyDataSetChanged();
        }
    }

    private void initListView() {
        this.adapter = new ChooseFriendAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                // Resolves the user id through the adapter position and passes it under "userId",
                // the key VerifyCodeFragment reads in initData.
                long userId = FriendConfirmFragment.this.adapter.getItem(position).longValue();
                Bundle bundle = new Bundle();
                bundle.putLong("userId", userId);
                VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
                verifyCodeFragment.setArguments(bundle);
                ((BaseActivity) FriendConfirmFragment.this.getActivity()).showFragment(verifyCodeFragment, VerifyCodeFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("ChooseFriendConfirmFriend",
                R.string.ChooseFriendConfirmFriend));
        // The adapter is attached here, before onResume starts the load that later notifies it.
        initListView();
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHideHeaderView(true);
        this.binding = FriendConfirmChooseBinding.inflate(layoutInflater, viewGroup, false);
        ChooseFriendConfirmBinding chooseFriendConfirmBinding = this.binding.friendconfirm;
        this.emptyView = chooseFriendConfirmBinding.emptyLayout;
        this.contentView = chooseFriendConfirmBinding.contentLayout;
        this.listView = chooseFriendConfirmBinding.friendList;
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home item runs onBackPressed and is then still passed on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the request starts, so a quick pause and resume cannot start a
        // second load.
        if (!this.loaded) {
            this.loaded = true;
            loadFriendList();
        }
    }
}
