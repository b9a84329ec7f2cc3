/*
 * Shows a contact list with sticky section headers and a letter sidebar, fed by ContactsManager
 * and kept current by ContactEvents delivered through EventBus. initView builds the list, optional
 * header, adapter and footer; initData then sets the toolbar, registers for events, attaches item
 * listeners, loads data and asks for READ_CONTACTS, whose grant starts
 * ContactsManager.importContacts. Every reload goes through updateAdapterData, which re-reads
 * getAdapterData and refreshes the sidebar letters and footer count. Subclasses change the source,
 * toolbar, header, footer, adapter flags and item actions through the protected hooks, since
 * initView and initData are final. A denied permission or a NoMatchedUser event fills one shared
 * ViewStub with a settings or empty-state layout.
 */
package org.mp.base.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.contacts.view.SearchFriendActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;

import app.contact.ContactEvent;
import app.contact.ContactEvent.EventType;
import app.chat4.LocaleTimeFormatter;
import app.list.ContactListAdapter;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;
import app.ui.contacts.ContactListHolder;
import app.user2.ContactsManager;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 联系人匹配列表
 */

public class ContactsMatchFragment extends BaseFragment {

    /**
     * Created in initView from the host activity, which must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    protected ContactListAdapter mAdapter;
    protected ProgressBar mLoadingBar;
    /**
     * Set by the default initFooterView; handleFooterView writes to it on every reload, so an
     * override of initFooterView must set it or also override handleFooterView.
     */
    protected TextView mFooterCountsTV;
    protected View mFooterView;

    /**
     * Holds the list view and sidebar; its hasHeaderView flag decides the position offset in the
     * item listeners.
     */
    protected ContactListHolder sidebarListViewModel;
    protected View mRootLayout;

    StickyListHeadersListView mListView;
    /**
     * One stub serves both the permission prompt and the empty state; a ViewStub inflates only
     * once, so after either has been shown a second inflate call throws IllegalStateException.
     */
    ViewStub mViewStubLayout;

    /**
     * Get the view layout by this method
     */
    @Override
    public final View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        mRootLayout = inflater.inflate(R.layout.fragment_contacts, container, false);
        View headerView = initHeaderView(inflater, container);

        sidebarListViewModel = ContactListHolder.create(mRootLayout);
        mListView = sidebarListViewModel.listView;
        mViewStubLayout = mRootLayout.findViewById(R.id.view_stub);
        mLoadingBar = mRootLayout.findViewById(R.id.loading);
        // A null header from initHeaderView means no header row, so list positions equal adapter
        // positions.
        if (headerView != null) {
            sidebarListViewModel.addHeaderView(headerView);
        }
        mAdapter = new ContactListAdapter((BaseActivity) getActivity());
        // Both hook values are read only here, when the adapter is built; later changes to them do
        // not reach this adapter.
        mAdapter.setShowStatusText(setDisplaySubTxt());
        mAdapter.setSelectable(setHideAdded());
        sidebarListViewModel.setup(getActivity(), mAdapter);
        // 隐藏默认分割线
        mListView.setDivider(null);
        // The default footer always exists and carries the count text; a null from an override
        // only skips addFooterView.
        mFooterView = initFooterView(inflater, container);
        if (mFooterView != null) {
            mListView.addFooterView(mFooterView);
        }
        return mRootLayout;
    }

    @Override
    public final void initData() {
        // initMenu uses the inherited mHeaderView toolbar and runs before data is loaded.
        initMenu();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // an earlier initData already did it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sidebarListViewModel.setOnItemClickListener(new ItemClickListener());
        sidebarListViewModel.setOnItemLongClickListener(new ItemLongClickListener());
        // Data already in the source is shown before the permission request, so showLoadingBar
        // later finds a non-empty set and keeps the bar hidden.
        updateAdapterData();
        checkContactPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so no events reach a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void checkContactPermission() {
        PermissionRequest.permissionsFor(this, Manifest.permission.READ_CONTACTS)
                .withRationale(LocaleTimeFormatter.getStringRes(R.string.PermissionContacts), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .execute(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted, List denied, List neverAsked) {
                        if (granted) {
                            permissionGranted();
                        }
                    }
                });
    }

    /**
     * Overrides the inherited per-permission callback; any permission other than READ_CONTACTS is
     * ignored.
     */
    @Override
    public void onPermissionGranted(String permission) {
        if (permission.equals(Manifest.permission.READ_CONTACTS)) {
            showLoadingBar();
            ContactsManager.getInstance().importContacts();
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
        // setLayoutResource must come before inflate, which swaps the stub for the settings
        // layout; go_setting is looked up from the root because it only exists after inflation.
        mViewStubLayout.setLayoutResource(R.layout.layout_set_contacts_permission);
        mViewStubLayout.inflate();
        mRootLayout.findViewById(R.id.go_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump2PermissionSettings();
                // Finishes the host activity right after jump2PermissionSettings.
                getActivity().finish();
            }
        });
        mViewStubLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Same effect as onPermissionGranted for READ_CONTACTS; called from the request callback in
     * checkContactPermission.
     */
    public void permissionGranted() {
        showLoadingBar();
        ContactsManager.getInstance().importContacts();
    }

    /**
     * 初始化顶部 Header
     *
     * @return 空返回null; 不为空则 addHeaderView
     */
    protected View initHeaderView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * 添加 Footer
     *
     * @return 空返回null; 不可为空 和 addFooterView
     */
    protected View initFooterView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent; the count TextView is captured here for handleFooterView.
        View view = inflater.inflate(R.layout.fragment_contacts_footer, null, false);
        mFooterCountsTV = view.findViewById(R.id.counts_tv);
        return view;
    }


    /**
     * Default source is the pending set; may be null, which showLoadingBar checks.
     */
    protected Set<User> getAdapterData() {
        return ContactsManager.getInstance().getPendingUsers();
    }

    private void updateAdapterData() {
        if (mAdapter != null) {
            mAdapter.setContacts(getAdapterData());
            // The letters are rebuilt from the adapter after it holds the new set, so the sidebar
            // matches its sections.
            sidebarListViewModel.updateLetters(mAdapter);
        }
        handleFooterView(mFooterView);
    }

    protected void handleFooterView(View footerView) {
        // The footerView argument is not read; the text comes from mAdapter's count, so 12
        // contacts format R.string.ContactsCounts with 12.
        mFooterCountsTV.setText(getString(R.string.ContactsCounts, mAdapter.getCount()));
    }

    protected boolean setDisplaySubTxt() {
        return true;
    }

    /**
     * Default false; passed to the adapter's setSelectable in initView.
     */
    protected boolean setHideAdded() {
        return false;
    }

    protected void initMenu() {
        ((TextView) mHeaderView.findViewById(R.id.tv_header_title)).setText(LocaleTimeFormatter.getStringOrError("PhoneBookFit", R.string.PhoneBookFit));
        //标题 左侧属性
        mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole host activity.
                getActivity().finish();
            }
        });
        mHeaderView.inflateMenu(R.menu.header_right_btn);
        MenuItem menuItem = mHeaderView.getMenu().findItem(R.id.toolbar_right_icon);
        menuItem.setIcon(R.drawable.icon_find_white);
        menuItem.setTitle(R.string.Search);
        mHeaderView.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the search item opens SearchFriendActivity, in mode 7; returning false
                // reports the click as not handled.
                if (item.getItemId() == R.id.toolbar_right_icon) {
                    Intent intent = new Intent(requireActivity(), SearchFriendActivity.class);
                    intent.putExtra("search_mode", 7);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    protected void showLoadingBar() {
        // Shows the bar only while the source is null or empty; with one or more contacts already
        // listed the call returns early.
        if (getAdapterData() != null && getAdapterData().size() != 0) {
            return;
        }
        mLoadingBar.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingBar() {
        mLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so the list and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotification(ContactEvent event) {
        EventType eventType = event.error;
        // The two paging events and ContactsLoaded hide the bar and reload; AvatarUpdate only
        // redraws existing rows; ContactChanged and ContactAddNew reload without touching the bar;
        // NoMatchedUser shows the empty state; any other type is ignored.
        if (eventType == EventType.ContactsPageUpLoading || eventType == EventType.ContactsPageUpLoaded) {
            hideLoadingBar();
            updateAdapterData();
        } else if (eventType == EventType.ContactsLoaded) {
            hideLoadingBar();
            updateAdapterData();
        }
        else if(eventType == EventType.AvatarUpdate){
            mAdapter.notifyDataSetChanged();
        }
        else if (eventType == EventType.ContactChanged) {
            updateAdapterData();
        } else if (eventType == EventType.ContactAddNew) {
            updateAdapterData();
        }
        else if (eventType == EventType.NoMatchedUser) {
            showNoContactsView();
        }
    }

    protected void showNoContactsView() {
        // Hides the bar first so the empty layout is not shown under a spinner; the stub rule on
        // mViewStubLayout applies here too.
        hideLoadingBar();
        mViewStubLayout.setLayoutResource(R.layout.layout_set_no_contacts);
        mViewStubLayout.inflate();
        mViewStubLayout.setVisibility(View.VISIBLE);
    }

    protected void onItemClick(User info, int position) {
        // Default tap action: status 5 opens the user detail screen, any other status opens the
        // request screen.
        if (info.contactStatus == 5) {
            // 开启用户详情页
            Intent intent = new Intent(requireActivity(), UserInfoActivity.class);
            intent.putExtra("userId", info.uin);
            startActivity(intent);
        } else {
            // 开启验证界面
            Intent intent = new Intent(requireActivity(), UserRequestActivity.class);
            intent.putExtra("userId", info.uin);
            intent.putExtra("USER.KEY_NAME", info.nickName);
            intent.putExtra("USER.KEY_AVATAR", info.smallAvatarUrl);
            // from_where is put as a byte, so the request screen must read it as one.
            intent.putExtra("from_where", (byte) 7);
            startActivity(intent);
        }
    }

    /**
     * No-op by default, yet ItemLongClickListener still returns true for a contact row, so the
     * long press is consumed even when nothing happens.
     */
    protected void onItemLongClick(User info, int position) {

    }

    protected class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 is the header row when one exists, so it is skipped.
            if (position == 0 && sidebarListViewModel.hasHeaderView) {
                return;
            }
            // 有 Header 时列表位置比适配器位置多一
            int index = sidebarListViewModel.hasHeaderView ? position - 1 : position;
            // Footer taps fail this check: with a header and 10 contacts the footer sits at
            // position 11, giving index 10, which is not below the count.
            if (index < mAdapter.getCount()) {
                User customer = (User) mAdapter.getItem(index);
                // The raw list position, not the adapter index, is passed on.
                ContactsMatchFragment.this.onItemClick(customer, position);
            }
        }
    }

    protected class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0 && sidebarListViewModel.hasHeaderView) {
                return false;
            }
            int index = sidebarListViewModel.hasHeaderView ? position - 1 : position;
            if (index < mAdapter.getCount()) {
                User customer = (User) mAdapter.getItem(index);
                ContactsMatchFragment.this.onItemLongClick(customer, position);
                // true consumes the long press so no click follows it.
                return true;
            }
            // false for the header and footer leaves those long presses unconsumed.
            return false;
        }
    }

}
