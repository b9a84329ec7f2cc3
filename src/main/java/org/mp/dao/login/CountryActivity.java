/*
 * Lets the user pick a country from a sectioned, searchable list and hands the chosen entry back
 * to the caller as bytes under the "result" extra. onCreate inflates the binding and then runs
 * bindViews, setupEmptyView, setupListeners and setupToolbar in that order. The adapter is only
 * created inside setupToolbar, after the listeners are attached. Typing either filters the adapter
 * or, on an empty query, resets it through showSearchResults. Tapping a row resolves its section
 * and row through the adapter, saves the English name in UserPrefs and finishes with RESULT_OK,
 * while the toolbar's home action finishes with RESULT_CANCELED.
 */
package org.mp.dao.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import app.prefs.UserPrefs;
import contacts.country.CountryListAdapter;
import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.ui.Components.LetterSectionsListView;

import ui.CountryListBinding;

public class CountryActivity extends BaseActivity {


    private ImageView searchIcon;
    private EditText searchField;
    private LetterSectionsListView listView;
    private View emptyView;
    private CountryListAdapter adapter;
    private CountryListBinding binding;
    private boolean isSearching = false;
    private boolean hasSearched = false;
    private Toolbar toolbar;

    /**
     * The toolbar is looked up by id, while the other views come from the binding, so this must
     * run after onCreate has set binding.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.header_bar);

        emptyView = binding.emptyContainer;
        listView = binding.countryList;
        searchField = binding.searchInput;
        searchIcon = binding.searchIcon;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CountryListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: the later setup calls dereference the fields filled here, and
        // setupToolbar creates the adapter that the listeners use.
        bindViews();
        setupEmptyView();
        setupListeners();
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * Called only from the text watcher, and only with a non-empty query.
     */
    private void filter(String query) {
        adapter.applyFilter(query);
    }


    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.main_chats_back);

        TextView tv = (TextView) toolbar.findViewById(R.id.tv_header_title);
        tv.setText(LocaleTimeFormatter.getStringOrError("ChooseCountry", R.string.ChooseCountry));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The adapter is created here, after setupListeners has already run, which is why the text
        // watcher checks it for null.
        adapter = new CountryListAdapter(this);
        listView.setAdapter(adapter);
    }


    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideKeyboard(searchField);

                // The flat list position is split into a section index and a row within that
                // section; if either is negative, the tap is ignored and the activity stays open.
                int section = adapter.getSectionForPosition(position);
                int row = adapter.getPositionInSection(position);
                if (row < 0 || section < 0) {
                    return;
                }
                MPLoginRpc.GetCountryListResp.Country country = adapter.getItemForPosition(section, row);

                // A null country also leaves the activity open with no result set.
                if (position < 0 || country == null) {
                    return;
                }


                // The English name is stored in preferences before the result is returned, so it
                // is saved even if the caller ignores the result.
                UserPrefs.setLoginCountryName(country.getEnglishName());
                Intent intent = new Intent();
                // The caller must parse these bytes back into a GetCountryListResp.Country.
                intent.putExtra("result", country.toByteArray());
                setResult(RESULT_OK, intent);
                finish();

            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // CommonUtil.clearDrawableAnimation is applied on every scroll callback, but only
                // while fast scroll is enabled on the list.
                if (view.isFastScrollEnabled()) {
                    CommonUtil.clearDrawableAnimation(view);
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard closes as soon as the user starts dragging the list.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyboard(getCurrentFocus());
                }
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The query is read from the field itself, not from the callback's charSequence.
                String query = searchField.getText().toString();
                if (adapter == null) {
                    return;
                }
                // An empty query goes to showSearchResults(null, true) instead of applyFilter, so
                // clearing the field never calls filter with an empty string.
                if (TextUtils.isEmpty(query)) {
                    adapter.showSearchResults(null, true);
                } else {
                    filter(query);
                }
            }
        });
    }


    private void setupEmptyView() {
        // The list shows this view by itself whenever the adapter reports zero items, for example
        // when a filter matches nothing.
        this.listView.setEmptyView(this.emptyView);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's navigation icon; the activity finishes with RESULT_CANCELED
        // and no intent, so the caller gets no "result" extra.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, null);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the activity returns to the foreground; onCreate has normally
        // created the adapter by then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
