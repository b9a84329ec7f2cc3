/*
 * Shows the device's contacts in a letter-indexed sticky-header list, where the user either ticks
 * up to ten of them to invite by SMS or picks one to hand back to the caller. The mode comes from
 * the "result" byte extra before the toolbar and rows are built. Contacts load on an io thread,
 * are sorted by pinyin sort key and copied into the shared contacts list that the adapter shows. A
 * ContactEvent or a granted READ_CONTACTS permission leads to a reload. Search filters a snapshot
 * in the background and swaps the adapter to filteredContacts until the query is cleared or search
 * is closed.
 */
package org.mp.dao.contacts.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.mindmatrix.mp.R;

import app.chat.text.SortKeys;
import app.chat4.LocaleTimeFormatter;
import app.contact.ContactEvent;
import app.list.LetterIndexAdapter;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;
import app.user2.ContactsManager;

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
import java.util.Set;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.core.BaseActivity;
import org.mp.dao.contacts.bean.Contact;
import org.mp.foundation.ui.widget.SideBar;
import org.lanvizo.ui.Cells.ContactUserCell;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.InviteContactsBinding;

public class InviteContactActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView emptyView;
    private SearchView searchView;
    private boolean searchMode = false;
    private StickyListHeadersListView listView;
    private SideBar sideBar;
    private TextView sideBarHint;
    private View rootView;
    private ContactAdapter adapter;
    /**
     * Live, sorted contact list; loadContacts replaces its contents in place, so the adapter
     * holding this same reference only needs notifyDataSetChanged.
     */
    private ArrayList contacts = new ArrayList();
    /**
     * Holds the latest non-empty search result; the adapter points here while a filter is active.
     */
    private ArrayList filteredContacts = new ArrayList();

    /**
     * Contacts ticked in invite mode, capped at 10 by the item click handler and read by
     * sendInviteSms.
     */
    private ArrayList selectedContacts = new ArrayList();

    /**
     * 1 means multi-select invite and 2 means pick one contact and return it; any other value
     * behaves like 1 for row layout, but item clicks then do nothing.
     */
    private byte inviteMode = 1;

    private InviteContactsBinding binding;
    private LinearLayout selectedBar;
    private TextView selectedCountText;

    private void onBackClicked(View e) {
        finishActivity();
    }

    private void onInviteClicked(View e) {
        sendInviteSms();
    }

    private void filterContacts(final String filter) {
        // Copied on the calling thread so the background filter never iterates contacts while
        // loadContacts clears and refills it.
        final ArrayList<Contact> snapshot = new ArrayList<Contact>(contacts);
        Observable.create(new ObservableOnSubscribe<ArrayList<Contact>>() {

            @Override
            public void subscribe(ObservableEmitter<ArrayList<Contact>> emitter) throws Exception {
                ArrayList<Contact> filterContacts = new ArrayList<>();
                // An empty query emits the whole snapshot unchanged.
                if (TextUtils.isEmpty(filter)) {
                    filterContacts.addAll(snapshot);
                    emitter.onNext(filterContacts);
                    return;
                }
                // The match is a case-insensitive substring test against displayName first, then
                // name; for example "an" keeps a contact whose name is "Anna".
                String lowerCase = filter.toLowerCase();
                int contactSize = snapshot.size();
                for (int i = 0; i < contactSize; ++i) {
                    Contact data = snapshot.get(i);
                    if (data.displayName.toLowerCase().contains(lowerCase)) {
                        filterContacts.add(data);
                    } else if (data.name.toLowerCase().contains(lowerCase)) {
                        filterContacts.add(data);
                    }
                }
                emitter.onNext(filterContacts);
            }
        }).compose(this.<ArrayList<Contact>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Contact>>() {

                    @Override
                    public void accept(ArrayList<Contact> arrayList) throws Exception {

                        // An empty query shows the live list again, so later reloads stay shown.
                        if (TextUtils.isEmpty(filter)) {
                            adapter.setContacts(contacts);
                        } else if (filteredContacts != null) {
                            filteredContacts.clear();
                            filteredContacts.addAll(arrayList);
                            adapter.setContacts(filteredContacts);
                        }
                    }
                });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.layout_invite_header);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        // The title depends on inviteMode, so readIntentMode must run before this.
        if (this.inviteMode == 1) {
            tvTitle.setText(LocaleTimeFormatter.getStringOrError("InviteFriends", R.string.InviteFriends));
        } else {
            tvTitle.setText(LocaleTimeFormatter.getStringOrError("SelectContacts", R.string.SelectContacts));
        }
        toolbar.setNavigationIcon(R.drawable.main_chats_back);
        this.setSupportActionBar(toolbar);
        // The toolbar's own title is hidden because tv_header_title carries the text.
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void updateSelectedCount() {
        int count = selectedContacts.size();
        // The bottom bar, which is also the invite button, only shows while at least one contact
        // is selected.
        if (count == 0) {
            this.selectedBar.setVisibility(View.GONE);
        } else {
            this.selectedBar.setVisibility(View.VISIBLE);
            this.selectedCountText.setText(String.valueOf(count));
        }
    }

    private void readIntentMode() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra leaves the mode at 1, as does a missing intent.
            byte mode = intent.getByteExtra("result", (byte) 1);
            this.inviteMode = mode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = InviteContactsBinding.inflate(getLayoutInflater());
        this.setContentView(binding.getRoot());
        // Views are bound first because every later setup step dereferences them.
        bindViews();
        readIntentMode();
        setupToolbar();
        // The guard avoids a double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupSideBar();
        setupList();

    }

    private void bindViews() {
        this.rootView = binding.container;
        this.listView = binding.inviteContactList;
        this.progressBar = binding.inviteBar;
        this.selectedBar = binding.bottomLayout;
        this.selectedCountText = binding.inviteNumsText;
        this.sideBar = binding.sidebar;
        this.sideBarHint = binding.sideDialog;
        this.emptyView = binding.noResultText;
        binding.permissionContacts.goSettingButton.setOnClickListener(this::onBackClicked);
        binding.bottomLayout.setOnClickListener(this::onInviteClicked);
    }

    /**
     * Shows the side bar only when the root view reaches close to the screen bottom.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // With a 2000 px screen the threshold is 1700, so a root bottom of 1600 hides the side
            // bar and 1800 shows it.
            if (rootView.getBottom() < screenHeight - 300) {
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
            }
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener();

    private void requestContactsPermission() {
        // On a grant the contacts are imported; a denial changes nothing on screen.
        PermissionRequest.permissionsFor(this, Manifest.permission.READ_CONTACTS)
                .showRationale(LocaleTimeFormatter.getStringRes(R.string.PermissionContacts),
                        LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .execute(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, List<String> grantedPermissions, List<String> deniedPermissions) {
                        if (isSuccess) {
                            syncContacts();
                        }
                    }
                });
    }

    private void loadContacts() {
        this.progressBar.setVisibility(View.VISIBLE);
        Observable.create(new ObservableOnSubscribe<ArrayList<Contact>>() {

            @Override
            public void subscribe(ObservableEmitter<ArrayList<Contact>> emitter) throws Exception {
                // Runs on the io scheduler; a null set yields an empty list instead of an error.
                Set<Contact> systemData = ContactsManager.getInstance().getSystemContacts();
                ArrayList<Contact> data = new ArrayList<>();
                if (systemData != null) {
                    data.addAll(systemData);
                    Collections.sort(data, new Comparator<Contact>() {

                        @Override
                        public int compare(Contact arg0, Contact arg1) {
                            String py0 = arg0.getPinyin();
                            String py1 = arg1.getPinyin();
                            if (TextUtils.isEmpty(py0)) return TextUtils.isEmpty(py1) ? 0 : 1;
                            String key0 = SortKeys.sortKeyOf(py0);
                            if (TextUtils.isEmpty(py1)) return -1;
                            String key1 = SortKeys.sortKeyOf(py1);
                            return key0.compareTo(key1);
                        }
                    });
                }
                emitter.onNext(data);
            }
        }).compose(this.<ArrayList<Contact>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<Contact>>() {

                    @Override
                    public void accept(ArrayList<Contact> arrayList) throws Exception {
                        if (!isFinishing()) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // An empty result while the manager has not finished loading means
                            // contacts are not available yet, so permission is asked for instead
                            // of showing an empty list.
                            if ((arrayList == null || arrayList.isEmpty())
                                    && !ContactsManager.getInstance().isLoadFinished()) {
                                requestContactsPermission();
                                return;
                            }
                            // Filled in place rather than reassigned, to keep the adapter's
                            // reference valid.
                            contacts.clear();
                            contacts.addAll(arrayList);
                            // This redraw only shows the new data when no search filter has
                            // swapped the adapter to filteredContacts.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    private void setupList() {
        this.adapter = new ContactAdapter(this);
        this.adapter.setContacts(this.contacts);
        this.listView.setAdapter(this.adapter);
        // Clicks follow inviteMode: mode 1 toggles selection and mode 2 returns the clicked
        // contact and closes.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The item comes from the adapter, so it is taken from whichever list is shown,
                // filtered or full.
                Contact data = (Contact) adapter.getItem(position);
                if (inviteMode == 1) {
                    boolean checked = false;
                    if (selectedContacts.contains(data)) {
                        selectedContacts.remove(data);
                    } else {
                        checked = true;
                        // With 10 already selected, an eleventh tick only shows a toast and leaves
                        // the row and count unchanged.
                        if (selectedContacts.size() >= 10) {
                            Toast.makeText(InviteContactActivity.this, LocaleTimeFormatter.getStringOrError("InviteOutOfLimit", R.string.InviteOutOfLimit), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            selectedContacts.add(data);
                        }
                    }
                    ((ContactUserCell) view).setChecked(checked);
                    updateSelectedCount();
                } else if (inviteMode == 2) {
                    Intent intent = new Intent();
                    // The Contact is put directly into the result intent under the same "result"
                    // key that carries the mode on the way in.
                    intent.putExtra("result", data);
                    InviteContactActivity.this.setResult(Activity.RESULT_OK, intent);
                    InviteContactActivity.this.finish();
                }

            }

        });

        // Loads now if the manager is ready, asks for permission in the undo state, and otherwise
        // waits for a ContactEvent to trigger loadContacts.
        if (ContactsManager.getInstance().isLoadFinished()) {
            loadContacts();
        } else if (ContactsManager.getInstance().isUndoState()) {
            this.requestContactsPermission();
        }
    }

    private void setupSideBar() {
        this.sideBar.setTextView(this.sideBarHint);
        // The progress bar shows from creation until a load finishes.
        progressBar.setVisibility(View.VISIBLE);
        this.listView.setDrawingListUnderStickyHeader(true);
        this.listView.setAreHeadersSticky(true);

        this.listView.setDividerHeight(1);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.list_divider);
        this.listView.setDivider(divider);

        this.listView.setFastScrollEnabled(true);


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                // The adapter is created later in setupList, but this only runs on touch, after
                // onCreate has finished; -1 means no row starts with that letter.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        // Removed again in onDestroy so the observer does not keep calling into a destroyed
        // activity.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    /**
     * Only starts the import; the list reloads when didReceivedNotification later receives a
     * loaded event.
     */
    public void syncContacts() {
        this.progressBar.setVisibility(View.VISIBLE);
        ContactsManager.getInstance().importContacts();
    }

    @Subscribe
    public void didReceivedNotification(ContactEvent event) {
        ContactEvent.EventType type = event.error;
        if (type != ContactEvent.EventType.ContactsLoaded && type != ContactEvent.EventType.ContactsPageUpLoaded) {
            return;
        }
        loadContacts();
    }

    /**
     * Adapter over whichever list setContacts was last given, with the letter sections taken from
     * each contact's pinyin.
     */
    private class ContactAdapter extends LetterIndexAdapter {

        private Context context;
        private ArrayList items;

        public ContactAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected String getSortKey(int position) {
            Contact data = (Contact) getItem(position);
            String pinyin = data.getPinyin();
            // Passed through the base adapter's getPinyin, so section letters match those that
            // getPositionForSection looks up for the side bar.
            return getPinyin(pinyin);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list can be attached before any data
            // arrives.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            Contact data = (Contact) items.get(position);
            // The contact's own id is used as the row id.
            return data.id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ContactUserCell cell;
            if (convertView == null) {
                // The last constructor flag is false only in pick mode 2; a recycled cell keeps
                // the flags it was created with.
                if (inviteMode == 1) {
                    cell = new ContactUserCell(this.context, false, true, true);
                } else if (inviteMode == 2) {
                    cell = new ContactUserCell(this.context, false, true, false);
                } else {
                    cell = new ContactUserCell(this.context, false, true, true);
                }
                view = cell;
            } else {
                view = convertView;
                cell = (ContactUserCell) view;
            }
            Contact user = (Contact) getItem(position);
            cell.setData(user);
            // A recycled cell keeps the previous row's check state, so it is reset from
            // selectedContacts on every bind.
            if (inviteMode == 1 && selectedContacts != null) {
                if (selectedContacts.contains(user)) {
                    cell.setChecked(true);
                } else {
                    cell.setChecked(false);
                }
            }
            return view;
        }

        /**
         * Keeps the list by reference; later in-place changes show after notifyDataSetChanged.
         */
        public void setContacts(ArrayList data) {
            this.items = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_search_menu, menu);
        MenuItem actionItem = menu.findItem(R.id.menu_item_search);
        searchView = (SearchView) MenuItemCompat.getActionView(actionItem);
        // Configure the search info and add any event listeners
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(true);
        AppCompatAutoCompleteTextView editText = (AppCompatAutoCompleteTextView) searchView.findViewById(com.teldetix.aclib.R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.dominant_color));
        editText.setHintTextColor(getResources().getColor(R.color.three_level_color));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        ImageView searchMagIcon = (ImageView) searchView.findViewById(com.teldetix.aclib.R.id.search_mag_icon);
        searchMagIcon.setImageResource(R.drawable.icon_find_white);
        ImageView searchGoBtn = (ImageView) searchView.findViewById(com.teldetix.aclib.R.id.search_go_btn);
        searchGoBtn.setImageResource(R.drawable.bt_search_confirm);
        ImageView searchCloseBtn = (ImageView) searchView.findViewById(com.teldetix.aclib.R.id.search_close_btn);
        searchCloseBtn.setImageResource(R.drawable.ic_search_delete);
        searchView.setQueryHint(LocaleTimeFormatter.getStringOrError("input_name_or_phone", R.string.input_name_or_phone));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed and does nothing, because filtering already runs on every
                // text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke starts a new background filter.
                filterContacts(query);
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(actionItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Closing search clears the empty-state view and points the adapter back at the
                // live list, dropping any filter.
                searchMode = false;
                listView.setEmptyView(null);
                emptyView.setVisibility(View.GONE);
                if (contacts != null) {
                    adapter.setContacts(contacts);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                searchMode = true;
                // The "no result" view only appears while search is open.
                listView.setEmptyView(emptyView);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, which ends the bindUntilEvent(DESTROY) subscriptions before
        // the listener and EventBus are detached.
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Home/Up button acts like Back; super still runs afterwards.
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendInviteSms() {
        // Does nothing when no contact is selected.
        if (this.selectedContacts != null && this.selectedContacts.size() > 0) {
            StringBuffer numberBuffer = new StringBuffer();
            for (Object contact : this.selectedContacts) {
                Contact data = (Contact) contact;
                // Each selected contact's name field is joined with a trailing comma; for example
                // two contacts give "a,b," as the sms: URI part.
                numberBuffer.append(data.name + ",");
            }
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numberBuffer.toString(), null));
                sendIntent.putExtra("sms_body", LocaleTimeFormatter.getStringOrError("InviteText", R.string.InviteText));
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void finishActivity() {
        // The keyboard is hidden before finishing; this is also what the permission panel's
        // settings button calls.
        hideCurrentKeyboard();
        finish();
    }

}
