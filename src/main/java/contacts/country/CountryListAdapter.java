/*
 * Shows the countries from CountryModel in letter sections. Each country goes under the uppercase
 * first letter of the pinyin of its name in the app language. Sections sort by letter, and
 * countries within a section sort by a per-language sort number, then by pinyin. Every section
 * except the last ends with a divider row. The first full grouping is kept in allCountriesByLetter
 * and allSectionLetters. applyFilter regroups only the filtered countries, and showSearchResults
 * either restores that snapshot or replaces the section list with the given letters.
 */
package contacts.country;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.chat4.AppUtils;

import app.chat4.LocaleTimeFormatter;

import app.list.SectionedAdapter;

import app.login.CountryModel;

import app.ossconfig.CaseInsensitiveMap;

import org.mp.base.core.MPApplication;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.PinyinUtils;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.ui.Cells.DividerCell;
import org.lanvizo.ui.Cells.LetterSectionCell;
import org.lanvizo.ui.Cells.TextSettingsCell;

public class CountryListAdapter extends SectionedAdapter {

    // 这里的List里面存放的就是我们Country
    private HashMap<String, ArrayList<MPLoginRpc.GetCountryListResp.Country>> countriesByLetter = new HashMap<>();
    /**
     * Ordered section keys; each must be a key of countriesByLetter, since the section methods
     * look up its list and call size() on it.
     */
    private ArrayList<String> sectionLetters = new ArrayList<>();
    private Context context;
    /**
     * 用于搜索后的
     */
    private ArrayList<String> allSectionLetters = new ArrayList<>();
    /**
     * Holds the same ArrayList objects as the first build of countriesByLetter; applyFilter makes
     * new lists rather than editing these, so this map keeps the unfiltered grouping.
     */
    private HashMap<String, ArrayList<MPLoginRpc.GetCountryListResp.Country>> allCountriesByLetter = new HashMap<>();

    // 1 = English names, 2 = simplified Chinese names, 3 = traditional Chinese names
    int sortMode = 1;

    /**
     * Grouping starts at construction, either at once or when the country load finishes.
     */
    public CountryListAdapter(Context context) {
        this.context = context;
        this.initData();
    }

    private void rebuildSections() {
        CountryModel model = CountryModel.getInstance();
        // Only zh_CN, zh_HK and zh_TW change sortMode; any other language keeps its current value,
        // which starts at 1.
        switch (LanguageHelper.getLanguageName(MPApplication.appContext)) {
            case "en":
                break;
            case "zh_CN":
                sortMode = 2;
                break;
            case "zh_HK":
            case "zh_TW":
                sortMode = 3;
                break;
        }
        // Copying the keys into a HashSet gives no particular order, so sections and rows are
        // sorted after grouping.
        Set<String> letters = new HashSet<>();
        letters.addAll(model.countries.keySet());
        for (String fullKey : letters) {
            MPLoginRpc.GetCountryListResp.Country country = (MPLoginRpc.GetCountryListResp.Country) model.countries.get(fullKey);
            /**
             * 1.取出拼完的拼音
             *  2.根据拼音截取前面首字母大写
             */
            String letter = PinyinUtils.getPinyin(sortMode == 2 ? country.getNativeName() : (sortMode == 3 ? country.getHkName() : country.getEnglishName()));
            try {
                // An empty or null pinyin result throws here, so that country is logged and left
                // out of every section.
                letter = letter.substring(0, 1).toUpperCase();
            } catch (Exception e) {
                LogUtil.d("异常结果为:", letter
                        + "===" + country.getHkName() + "===" +
                        country.getNativeName());
                continue;
            }

            // countriesByLetter 到这里存储的就是分类 sectionLetter [字母数组]
            ArrayList<MPLoginRpc.GetCountryListResp.Country> arr = countriesByLetter.get(letter);
            // The first country for a letter creates its list and records the letter once, so
            // sectionLetters never holds duplicates.
            if (arr == null) {
                arr = new ArrayList<>();
                countriesByLetter.put(letter, arr);
                sectionLetters.add(letter);
            }
            arr.add(country);
        }
        // 根据Sort进行排序
        Collections.sort(sectionLetters, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // String.compareTo orders by UTF-16 char values, e.g. "B" before "C".
                return lhs.compareTo(rhs);
            }
        });
        // Snapshot of the unfiltered section order, used when showSearchResults resets.
        allSectionLetters.addAll(sectionLetters);
        // 对于每个字母分类下面的Country对进行排序了
        for (ArrayList<MPLoginRpc.GetCountryListResp.Country> arr : countriesByLetter.values()) {
            Collections.sort(arr, new Comparator<MPLoginRpc.GetCountryListResp.Country>() {
                @Override
                public int compare(MPLoginRpc.GetCountryListResp.Country lhs, MPLoginRpc.GetCountryListResp.Country rhs) {
                    int sortL;
                    int sortR;
                    if (sortMode == 2) {
                        sortL = lhs.getCnSort();
                    } else {
                        if (sortMode == 3) {
                            sortL = lhs.getHkSort();
                        } else {
                            sortL = lhs.getEnSort();
                        }
                    }
                    if (sortMode == 2) {
                        sortR = rhs.getCnSort();
                    } else {
                        if (sortMode == 3) {
                            sortR = rhs.getHkSort();
                        } else {
                            sortR = rhs.getEnSort();
                        }
                    }

                    // Sort numbers decide first: a sortL of 3 against a sortR of 5 returns a
                    // negative value, placing lhs first; only equal numbers fall through to the
                    // pinyin comparison.
                    if (sortL != sortR) {
                        return Integer.compare(sortL, sortR);
                    }

                    String lhsL = PinyinUtils.getPinyin(sortMode == 2 ? lhs.getNativeName() : (sortMode == 3 ? lhs.getHkName() : lhs.getEnglishName()));
                    String rhsL = PinyinUtils.getPinyin(sortMode == 2 ? rhs.getNativeName() : (sortMode == 3 ? rhs.getHkName() : rhs.getEnglishName()));

                    return lhsL.compareTo(rhsL);
                }
            });
        }
        // putAll copies references, so both maps point to the same lists.
        allCountriesByLetter.putAll(countriesByLetter);
        // Makes the list view re-query counts and views.
        this.notifyDataSetChanged();
    }

    private void initData() {
        CountryModel model = CountryModel.getInstance();
        // When getState() returns 3 the sections are built at once; otherwise loadCountries runs
        // and each emitted value triggers a rebuild.
        if (model.getState() == 3) {
            rebuildSections();
        } else {
            // Results are observed on the Android main thread, so rebuildSections and
            // notifyDataSetChanged run on the UI thread.
            model.loadCountries()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Byte>() {
                        @Override
                        public void accept(Byte data) {
                            rebuildSections();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A load failure is only logged, and the adapter keeps its empty
                            // sections.
                            LogUtil.d("loadCountries", String.valueOf(throwable));
                        }
                    });
        }
    }

    @Override
    public int getSectionItemCount(int section) {
        // Count is the section's countries plus one divider row, except in the last section; with
        // sections A of 3 and B of 2, A reports 4 and B reports 2.
        int count = countriesByLetter.get(sectionLetters.get(section)).size();
        if (section != sectionLetters.size() - 1) {
            count += 1;
        }
        return count;
    }

    @Override
    public int computeSectionCount() {
        return sectionLetters.size();
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a country row and type 1 the trailing divider.
        return 2;
    }

    @Override
    public int getItemViewTypeFor(int section, int position) {
        ArrayList<MPLoginRpc.GetCountryListResp.Country> countries = countriesByLetter.get(sectionLetters.get(section));
        // Positions past the last country are the divider, e.g. position 3 in a section of 3
        // countries.
        return position < countries.size() ? 0 : 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new header gets its 48dp height only when created; reused views keep theirs, while the
        // letter is set every time.
        if (convertView == null) {
            view = new LetterSectionCell(this.context);
            ((LetterSectionCell) view).setCellHeight(AppUtils.dpToPx(48.0F));
        }

        ((LetterSectionCell) view).setLetter((sectionLetters.get(section)).toUpperCase());
        return view;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        int view = this.getItemViewTypeFor(section, position);
        if (view == 1) {
            if (convertView == null) {
                itemView = new DividerCell(this.context);
                // Start and end padding swap for right-to-left layouts; padding is set only on new
                // views, so a reused view keeps the padding it already had.
                itemView.setPadding(AppUtils.dpToPx(LocaleTimeFormatter.isRtl ? 24.0F : 72.0F), 0, AppUtils.dpToPx(LocaleTimeFormatter.isRtl ? 72.0F : 24.0F), 0);
            }
        } else if (view == 0) {
            if (convertView == null) {
                itemView = new TextSettingsCell(this.context);
                itemView.setPadding(AppUtils.dpToPx(LocaleTimeFormatter.isRtl ? 16.0F : 54.0F), 0, AppUtils.dpToPx(LocaleTimeFormatter.isRtl ? 54.0F : 16.0F), 0);
            }

            MPLoginRpc.GetCountryListResp.Country country = countriesByLetter.get(sectionLetters.get(section)).get(position);
            // Row text is the flag emoji for the country's abbreviation plus its name in the
            // sortMode language, with "+" and langCode shown as the value.
            String fullCountryName = CommonUtil.emojiFlagForISOCountryCode(country.getAbbreviate()) + " " + ((sortMode == 2 ? country.getNativeName() : (sortMode == 3 ? country.getHkName() : country.getEnglishName())));
            ((TextSettingsCell) itemView).setContent(fullCountryName, "+" + country.getLangCode(), false);
        }
        return itemView;
    }

    @Override
    public boolean isItemEnabled(int section, int position) {
        ArrayList<MPLoginRpc.GetCountryListResp.Country> countries = countriesByLetter.get(sectionLetters.get(section));
        // Divider rows are disabled so they cannot be selected.
        return position < countries.size();
    }


    @Override
    public MPLoginRpc.GetCountryListResp.Country getItemForPosition(int section, int position) {
        // 处理越界问题
        if (section < 0 || section >= sectionLetters.size()) {
            // Returns null for an out-of-range section or for the divider position, which equals
            // countries.size(), so callers must check before using the country.
            return null;
        }
        ArrayList<MPLoginRpc.GetCountryListResp.Country> countries = countriesByLetter.get(sectionLetters.get(section));
        if (position < 0 || position >= countries.size()) {
            return null;
        }
        return countries.get(position);
    }

    /**
     * 搜索过滤
     */
    public void applyFilter(String filter) {

        // Uses the same language rule as rebuildSections but regroups only the countries returned
        // by filterCountries, leaving both snapshot fields untouched.
        CountryModel model = CountryModel.getInstance();
        switch (LanguageHelper.getLanguageName(MPApplication.appContext)) {
            case "zh_CN":
                sortMode = 2;
                break;
            case "zh_TW":
            case "zh_HK":
                sortMode = 3;
                break;
            case "en":
            default:
                break;
        }
        /**
         * 1.清空原来map及部分索引
         * 2.过滤掉map 并 过滤到部分索引
         */
        countriesByLetter.clear();
        // clear() drops map entries only; the lists still held by allCountriesByLetter are not
        // modified, because new lists are created below.
        sectionLetters.clear();
        Set<String> letters = new HashSet<>();
        CaseInsensitiveMap filtered = model.filterCountries(filter);
        letters.addAll(filtered.keySet());
        for (String fullKey : letters) {
            MPLoginRpc.GetCountryListResp.Country country = (MPLoginRpc.GetCountryListResp.Country) filtered.get(fullKey);
            /**
             * 1.取出拼完的拼音
             *  2.根据拼音截取前面首字母大写
             */
            String letter = PinyinUtils.getPinyin(sortMode == 2 ? country.getNativeName() : (sortMode == 3 ? country.getHkName() : country.getEnglishName()));
            // As in rebuildSections, a country whose pinyin is empty is skipped from the filtered
            // result.
            try {
                letter = letter.substring(0, 1).toUpperCase();
            } catch (Exception e) {
                LogUtil.d("异常结果为:", letter
                        + "===" + country.getHkName() + "===" +
                        country.getNativeName());
                continue;
            }

            // countriesByLetter 到这里存储的就是分类 sectionLetter [字母数组]
            ArrayList<MPLoginRpc.GetCountryListResp.Country> arr = countriesByLetter.get(letter);
            if (arr == null) {
                arr = new ArrayList<>();
                countriesByLetter.put(letter, arr);
                sectionLetters.add(letter);
            }
            arr.add(country);
        }
        // 根据Sort进行排序
        Collections.sort(sectionLetters, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        // 对于每个字母分类下面的Country对进行排序了
        for (ArrayList<MPLoginRpc.GetCountryListResp.Country> arr : countriesByLetter.values()) {
            Collections.sort(arr, new Comparator<MPLoginRpc.GetCountryListResp.Country>() {
                @Override
                public int compare(MPLoginRpc.GetCountryListResp.Country lhs, MPLoginRpc.GetCountryListResp.Country rhs) {
                    int sortL;
                    int sortR;
                    if (sortMode == 2) {
                        sortL = lhs.getCnSort();
                    } else {
                        if (sortMode == 3) {
                            sortL = lhs.getHkSort();
                        } else {
                            sortL = lhs.getEnSort();
                        }
                    }
                    if (sortMode == 2) {
                        sortR = rhs.getCnSort();
                    } else {
                        if (sortMode == 3) {
                            sortR = rhs.getHkSort();
                        } else {
                            sortR = rhs.getEnSort();
                        }
                    }

                    if (sortL != sortR) {
                        return Integer.compare(sortL, sortR);
                    }

                    String lhsL = PinyinUtils.getPinyin(sortMode == 2 ? lhs.getNativeName() : (sortMode == 3 ? lhs.getHkName() : lhs.getEnglishName()));
                    String rhsL = PinyinUtils.getPinyin(sortMode == 2 ? rhs.getNativeName() : (sortMode == 3 ? rhs.getHkName() : rhs.getEnglishName()));

                    return lhsL.compareTo(rhsL);
                }
            });
        }
        // allSectionLetters is not updated here, so a later reset still restores the unfiltered
        // order.
        this.notifyDataSetChanged();
    }

    /**
     * 设置是否显示切换搜索
     */
    public void showSearchResults(ArrayList<String> searchResult, boolean reset) {
        sectionLetters.clear();
        // With reset true, searchResult is ignored and both the lists and the section order come
        // back from the snapshot, overwriting filtered lists under the same keys.
        if (reset) {
            // 还原分类放回原来Countries
            countriesByLetter.putAll(allCountriesByLetter);
            sectionLetters.addAll(allSectionLetters);
        } else {
            // With reset false, each given letter must already be a key of countriesByLetter, or
            // getSectionItemCount fails on a missing list.
            sectionLetters.addAll(searchResult);
        }
        this.notifyDataSetChanged();
    }

}
