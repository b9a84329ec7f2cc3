/*
 * Shows a bottom-sheet country picker whose list is filled from CountryModel's country stream, can
 * be narrowed by typing in a search box, and can be jumped through with a letter side bar. The
 * system's first show() runs onCreate, which builds the views, subscribes to the countries and
 * wires the listeners; show() then finds the sheet behavior and opens it. allCountries and
 * filteredCountries are shared by the dialog and its inner CountryAdapter, which always renders
 * filteredCountries, so each filter step replaces that list's contents and notifies the adapter.
 * Tapping a row stores the English name in UserPrefs, passes the country to the
 * OnCountrySelectedListener and dismisses the sheet.
 */
package app.country;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.ui.widget.SideBar;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.ui.Cells.TextSettingsCell;

import app.prefs.UserPrefs;
import app.login.CountryModel;
import app.chat4.AppUtils;
import app.list.LetterIndexAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ui.CountryDialogBinding;

/**
 * Bottom-sheet dialog that owns the views, the two country lists and the sheet behavior; the
 * behavior stays null until show() has run setupBottomSheet.
 */
public class CountryPickerDialog extends BottomSheetDialog {
    private StickyListHeadersListView listView;
    private EditText searchInput;
    private TextView closeButton;
    private CountryAdapter adapter;
    private OnCountrySelectedListener listener;
    private BottomSheetBehavior bottomSheet;
    private CountryDialogBinding binding;
    private SideBar sideBar;
    private TextView sideDialog;
    private TextView titleView;
    private LinearLayout sheetContainer;
    private TextView emptyView;
    /**
     * 1 shows English name and calling code only, 2 adds the native name and any other value adds
     * the HK name; overwritten in initViews from LanguageHelper.
     */
    private int languageType = 1;

    /**
     * Calling code of the country to scroll to and highlight once the list arrives; an empty or
     * null value skips that step.
     */
    private String langCode;

    private Context context;
    /**
     * Every country received so far; resetFilter copies it back into filteredCountries when the
     * search box is cleared.
     */
    private List allCountries;
    /**
     * The rows the adapter shows; it is filled in place and never replaced, because the adapter
     * reads this field on each call.
     */
    private List filteredCountries;
    public CountryPickerDialog(Context context,String langCode, OnCountrySelectedListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.langCode=langCode;
        this.listener = listener;
    }

    /**
     * Called from onCreate, so the content view and every view field are set before show() touches
     * sheetContainer; the lists must exist before loadCountries, whose callback writes into them.
     */
    public void initViews() {
        binding = CountryDialogBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        sheetContainer=binding.llContainer;
        searchInput = binding.etSearch;
        closeButton = binding.tvSearchCancel;
        titleView = binding.tvSelectTitle;
        emptyView = binding.tvEmpty;
        listView = binding.getRoot().findViewById(R.id.lv_contact_stickyList);
        sideBar = binding.getRoot().findViewById(R.id.sidebar);
        sideDialog = binding.getRoot().findViewById(R.id.side_dialog);
        filteredCountries = new ArrayList();
        allCountries = new ArrayList();
        languageType = LanguageHelper.getLanguageType(context);
        listView.setEmptyView(emptyView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);  //禁用快速滑动条
        sideBar.setTextView(sideDialog);
        adapter = new CountryAdapter();
        listView.setAdapter(adapter);
        loadCountries();
        bindListeners();
        updateSideBarLetters();
        // The sheet is closed only by the close button, a row tap or dragging it hidden, not by
        // touching outside.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width with wrap-content height, anchored at the bottom of the window.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
    /**
     * Each emission delivered on the main thread replaces filteredCountries and is appended to
     * allCountries; a null or empty list is ignored, leaving the current rows as they are.
     */
    private void loadCountries() {
        CountryModel.getInstance().observeCountries()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver() {
                    @Override
                    public void onNext(Object object) {
                        onCountries((List)object);
                    }
                    public void onCountries(List countryList) {
                        if (countryList != null && !countryList.isEmpty()) {
                            filteredCountries.clear();
                            filteredCountries.addAll(countryList);
                            allCountries.addAll(countryList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            updateSideBarLetters();
                            if (!TextUtils.isEmpty(langCode)) {
                                // Finds the first country whose calling code equals langCode,
                                // scrolls to it and marks it; for langCode "86" the first row with
                                // getLangCode() "86" is chosen.
                                for (int i = 0; i < filteredCountries.size(); i++) {
                                    MPLoginRpc.GetCountryListResp.Country country = (MPLoginRpc.GetCountryListResp.Country) filteredCountries.get(i);
                                    if (langCode.equals(country.getLangCode())) {
                                        listView.setSelection(i);
                                        // selectedPosition is an index into filteredCountries as
                                        // it is at this moment, when it still holds the full list.
                                        // The adapter keeps the country at that index, so the
                                        // highlight follows that country through filtering.
                                        adapter.setSelectedPosition(i);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Wires the close button, keyboard hiding, touch arbitration with the sheet, row taps,
     * side-bar jumps, scroll-driven side-bar highlight and live search.
     */
    private void bindListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(new CloseClickListener());
        // 点击面板空白区域关闭键盘
        sheetContainer.setOnClickListener(this::hideKeyboardOnClick);
        // ListView 触摸事件处理
        listView.setOnTouchListener(this::onListTouch);
        // ListView 项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads filteredCountries, so the position maps to the row shown under the
                // current filter.
                AppUtils.hideKeyboard(searchInput);
                MPLoginRpc.GetCountryListResp.Country item = (MPLoginRpc.GetCountryListResp.Country) adapter.getItem(position);
                if (item != null) {
                    UserPrefs.setLoginCountryName(item.getEnglishName());
                    LogUtil.d("item====", item.toString());
                    if (listener != null) {
                        listener.onCountrySelected(item);
                    }
                    dismiss();
                }
            }
        });
        // 侧边栏触摸改变事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (letter == null || letter.isEmpty()) {
                    return;
                }

                // 查找第一个匹配的位置并定位
                for (int position = 0; position < adapter.getCount(); position++) {
                    String sortKey = adapter.getSortKey(position);
                    if (sortKey == null) {
                        continue;
                    }

                    // 对于 "#" 特殊处理
                    if (letter.equals("#")) {
                        if (sortKey.equals("#")) {
                            listView.setSelection(position);
                            break;
                        }
                    } else {
                        // 对于字母，将排序键转换为大写进行匹配
                        String sortKeyUpper = sortKey.toUpperCase();
                        if (sortKeyUpper.equals(letter)) {
                            listView.setSelection(position); // 直接定位到匹配的项目
                            break;
                        }
                    }
                }
            }
        });

        // ListView 滚动事件监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 确保有项目可显示
                if (firstVisibleItem >= 0 && firstVisibleItem < adapter.getCount()) {
                    // 获取当前可见的第一个项目的排序键
                    String letter = adapter.getSortKey(firstVisibleItem);
                    if (letter != null && !letter.isEmpty()) {
                        sideBar.setSelectedLetter(letter);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        // 侧边栏触摸事件处理
        sideBar.setOnTouchListener((v, event) -> {
            // 阻止事件传播，防止父视图干扰
            ViewParent parent = v.getParent();
            // Walks every ancestor so no container, including the bottom sheet, steals the drag
            // while the finger moves over the letters; returning false lets the SideBar still
            // handle the event.
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
            return false;
        });
        View rightSideBarContainer = (View) sideBar.getParent();
        if (rightSideBarContainer!= null) {
            rightSideBarContainer.setOnTouchListener((v, event) ->{
                // Only ACTION_DOWN is handled here, so the sheet cannot start intercepting at the
                // moment a touch lands beside the letters.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewParent parent = v.getParent();
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        parent = parent.getParent();
                    }
                }
                return false;
            });

        }

        // 搜索文本框监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field text rather than the callback's sequence and trims it, so input
                // of only spaces counts as empty and restores the full list.
                String query = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    resetFilter();
                } else {
                    filterCountries(query);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // 搜索框焦点变化
        searchInput.setOnFocusChangeListener(this::onSearchFocusChanged);
    }

    /**
     * Shows every country again; the side-bar letters are not rebuilt here.
     */
    public void resetFilter() {
        filteredCountries.clear();
        filteredCountries.addAll(allCountries);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // With a behavior present the sheet first animates to hidden, and the dialog itself is
        // closed 300 ms later; before show() has set up the behavior it closes at once.
        if (bottomSheet != null) {
            // 先隐藏面板，动画结束后再关闭对话框
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            new Handler().postDelayed(() -> {
                dismissDirectly();
            }, 300);
        } else {
            super.dismiss();
        }
    }
    /**
     * Calls BottomSheetDialog's dismiss directly, so the hide-then-close path of the override is
     * not entered again.
     */
    private void dismissDirectly() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Override
    public void show() {
        // super.show() must come first: on the first call it runs onCreate, which assigns
        // sheetContainer and creates the sheet view that setupBottomSheet looks up.
        super.show();
        sheetContainer.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_top_corner_20_white));
        setupBottomSheet();
        // The sheet is set to collapsed and then expanded 50 ms later, so it opens as a separate
        // step after the dialog is shown.
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            new Handler().postDelayed(() -> {
                expandSheet();
            }, 50);
        }
    }


    private void hideKeyboardOnClick(View v) {
        AppUtils.hideKeyboard(searchInput);
    }

    /**
     * When the list is at its very top, its parent may intercept and drag the sheet; otherwise the
     * list keeps the gesture and scrolls. Returning false leaves normal list handling in place.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            AppUtils.hideKeyboard(searchInput);
        }
    }

    private void expandSheet() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Results come from CountryModel.searchCountries, not from allCountries, and replace the
     * visible rows; the side-bar letters stay as they were built from the full list.
     */
    private void filterCountries(String query) {
        List searchResults = CountryModel.getInstance().searchCountries(query);
        filteredCountries.clear();
        filteredCountries.addAll(searchResults);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Looks up the sheet view by its design id inside the window's decor view; if it is not found
     * the behavior stays null and dismiss falls back to closing directly.
     */
    private void setupBottomSheet() {
        View bottomSheetView = getWindow().getDecorView().findViewById(com.teldetix.aclib.R.id.design_bottom_sheet);
        if (bottomSheetView != null) {
            bottomSheet = BottomSheetBehavior.from(bottomSheetView);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.setHideable(true);
            // 设置状态监听
            bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // A sheet dragged down to hidden closes the dialog straight away, without the
                    // delayed path of dismiss().
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // 当面板隐藏时关闭对话框
                        CountryPickerDialog.super.dismiss();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        }
    }
    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only reacts to the close button it was set on.
            if (view == closeButton) {
                dismiss();
            }
        }
    }
    /**
     * Adapter over filteredCountries; positions, the sort keys that group headers and drive the
     * side bar, and row text all come from that list.
     */
    public class CountryAdapter extends LetterIndexAdapter {
        private int selectedPosition = -1;
        /**
         * The country object to highlight; getView compares it with equals, so it is matched by
         * value rather than by row index.
         */
        private Object selectedCountry;
        @Override
        protected String getSortKey(int position) {
            // Uppercase first letter of the English name, for example "Chile" gives "C"; a null or
            // empty name throws inside and yields "", which the side-bar code skips.
            String title = ((MPLoginRpc.GetCountryListResp.Country)filteredCountries.get(position)).getEnglishName();
            try {
                return title.substring(0, 1).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public int getCount() {
            return filteredCountries.size();
        }

        @Override
        public Object getItem(int position) {
            if (filteredCountries == null) {
                return null;
            }
            return filteredCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextSettingsCell(context);
                convertView.setPadding(0, 0, 0, 0);
            }
            MPLoginRpc.GetCountryListResp.Country country = (MPLoginRpc.GetCountryListResp.Country) filteredCountries.get(position);
            String languageCode = "+" + country.getLangCode();
            String englishName = country.getEnglishName();
            // For languageType 1 the row reads "France (+33)"; for type 2 it becomes "France
            // (<native name>,+33)" and for other types the HK name takes that place.
            if (languageType != 1) {
                languageCode = (languageType == 2 ? country.getNativeName() : country.getHkName()) + "," + languageCode;
            }
            String displayText = englishName + " (" + languageCode + ")";
            SpannableString spanString = new SpannableString(displayText);
            // The selected country is tinted whole in the main color; other rows keep the name
            // default and tint only the part after it, such as " (+33)".
            if (country.equals(selectedCountry)) {
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.three_level_color)), englishName.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextSettingsCell) convertView).setSpannableContent(spanString, "", false);
            return convertView;
        }

        @Override
        protected void styleHeader(TextView view) {
            super.styleHeader(view);
            // Left padding of 20 dp on the group header text.
            view.setPadding(AppUtils.dpToPx(20.0F), 0, 0, 0);
        }
        /**
         * An index outside 0..size-1, such as -1, sets selectedCountry to null and clears the
         * highlight.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            this.selectedCountry = position >= 0 && position < filteredCountries.size() ? filteredCountries.get(position) : null;
        }
    }


    /**
     * Collects the distinct non-empty sort keys of the current rows; the TreeSet orders them by
     * String order, so "#" would sort before "A".
     */
    private void updateSideBarLetters() {
        if (adapter != null) {
            // 创建一个TreeSet来自动排序和去重
            Set<String> letterSet = new TreeSet<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                String letter = adapter.getSortKey(i);
                if (letter != null && !letter.isEmpty()) {
                    letterSet.add(letter);
                }
            }
            // 将排序后的字母数组设置到SideBar
            String[] letters = letterSet.toArray(new String[0]);
            sideBar.setLetters(letters);
        }
    }

    /**
     * Receives the tapped country before the dialog dismisses.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(MPLoginRpc.GetCountryListResp.Country country);
    }
}
