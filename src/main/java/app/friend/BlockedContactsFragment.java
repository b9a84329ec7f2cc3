/*
 * Shows the blocked-user list and keeps it in step with ContactsManager. initView must run before
 * initData: it creates the ContactListHolder and the empty view, which initData needs to attach
 * the adapter and click handler before it starts the fetch. When ContactSync.fetchBlockedUsers
 * emits, the progress dialog is hidden, the empty view is attached and the adapter rebuilds its
 * list from ContactsManager. onResume repeats that rebuild.
 */
package app.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat2.ContactSync;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.chat4.LocaleTimeFormatter;

import app.chat.text.SortKeys;

import app.list.LetterIndexAdapter;

import app.ui.contacts.ContactListHolder;

import app.user2.ContactsManager;

import org.mp.base.core.BaseFragment;
import org.mp.dao.user.UserInfoActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.HanziToPinyin;
import org.lanvizo.ui.Cells.ContactUserCell;

import ui.BlackListBinding;

/**
 * @description :黑名单列表
 */
public class BlockedContactsFragment extends BaseFragment {
    /**
     * Lists the users from ContactsManager.getBlockedUsers(), sorted by pinyin of the alias, or the
     * nickname when the alias is empty. Tapping a row opens that user's info screen.
     */
    private BlackListBinding binding;
    /**
     * Null until initData runs, so a resume before then skips the refresh.
     */
    private BlockedUserAdapter adapter;

    ContactListHolder contactListHelper;
    private TextView emptyTextView;

    private void setupList() {
        adapter =new BlockedUserAdapter();
        contactListHelper.setup(getActivity(),adapter);
        contactListHelper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(requireActivity(), UserInfoActivity.class);
                // The row position goes straight to the adapter, and the user's uin travels as the
                // userId extra.
                intent.putExtra("userId", adapter.getItem(i).uin);
                startActivity(intent);
            }

        });
    }

    private void loadBlockedUsers() {
        // The empty-message dialog stays up until the fetch emits.
        showLoadingProgressDialog("");
        ContactSync.fetchBlockedUsers().subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        hideLoadingProgressDialog();
                        // The empty view is attached only after the first result and only once, so
                        // the empty message does not appear while loading.
                        if (contactListHelper.listView != null && contactListHelper.listView.getEmptyView() == null) {
                            contactListHelper.listView.setEmptyView(emptyTextView);
                        }
                        if (adapter != null) {
                            // The emitted Boolean is not checked; the adapter rereads
                            // ContactsManager whatever its value.
                            adapter.refresh();
                        }
                    }
                }
        );
    }
    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("BlockedList",R.string.BlockedList));
        setHeaderViewBg(R.color.theme_background);
        setupList();
        loadBlockedUsers();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = BlackListBinding.inflate(inflater, container, false);
        emptyTextView = binding.emptyView;
        contactListHelper = ContactListHolder.create(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves the screen, and the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the blocked list on each resume, e.g. after returning from the info screen that
        // a tap opened.
        if(adapter !=null){
            adapter.refresh(); //刷新
        }
    }

    private class BlockedUserAdapter extends LetterIndexAdapter {
        private ArrayList<User> users=new ArrayList<>();

        @Override
        public String getSortKey(int i) {
            User contact = getItem(i);
            if (contact != null) {
                // Uses the same display name as the comparator, the alias when it is non-empty and
                // otherwise the nickname, so the index letters follow the sort order. "#" is used
                // only for a null row.
                return SortKeys.firstLetterOf(TextUtils.isEmpty(contact.alias)?contact.nickName:contact.alias);
            }
            return "#";
        }
        @Override
        public int getCount() {
            if (users.isEmpty()) {
                return 0;
            }
            return users.size();
        }
        @Override
        public long getItemId(int i) {
            // Row ids are user uins.
            return users.get(i).uin;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ContactUserCell contactCell;
            if (view == null) {
                // Recycled rows are cast straight to ContactUserCell, since this adapter creates
                // only that view type.
                contactCell = new ContactUserCell(viewGroup.getContext(),false);
            } else {
                contactCell = (ContactUserCell) view;
            }
            contactCell.setData(getItem(i));
            return contactCell;
        }
        @Override
        public User getItem(int i) {
            return users.get(i);
        }

        public void refresh() {
            // Clearing in place keeps the same list object that getCount and getItem read.
            if (users!=null) {
                users.clear();
            }else {
                users =new ArrayList<User>();
            }
            users.addAll(ContactsManager.getInstance().getBlockedUsers());
            // Collections.sort is stable, so users with equal sort keys keep ContactsManager's
            // order.
            Collections.sort(users, pinyinComparator);
            notifyDataSetChanged();
            // The side bar is hidden when the list is empty and shown again once
            // users reappear.
            if(BlockedContactsFragment.this.contactListHelper!=null && contactListHelper.sideBar!=null){
                contactListHelper.sideBar.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        // 按显示名(备注优先)的拼音排序
        private Comparator pinyinComparator = new Comparator() {
            @Override
            public int compare(Object o1,Object o2) {
                User user1 = (User) o1;
                User user2 = (User) o2;
                String name1 = TextUtils.isEmpty(user1.alias) ? user1.nickName : user1.alias;
                String name2 = TextUtils.isEmpty(user2.alias) ? user2.nickName : user2.alias;
                // Names are converted to pinyin, then to SortKeys sort keys, and compared as plain
                // strings.
                return SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(name1)).compareTo(SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(name2)));
            }

        };
    }
}
