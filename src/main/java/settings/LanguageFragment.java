/*
 * Lets the user choose English, simplified Chinese or traditional Chinese and applies the choice
 * by restarting the app. initView binds three radio buttons. initData fills languageList from
 * LocaleTimeFormatter and ticks the button for the current language, recording its index as both
 * saved and selected. Each radio tap updates selectedLanguageIndex and enables the Save menu item
 * only while it differs from the saved index. Save switches the locale through LanguageHelper,
 * stores the item in LocaleTimeFormatter and relaunches MainActivity in a fresh task.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import app.chat4.LocaleTimeFormatter;

import com.mindmatrix.mp.R;

import java.util.ArrayList;

import org.mp.base.MainActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.language.LanguageType;

import ui.FragmentLanguageSetBinding;

public class LanguageFragment extends BaseFragment {

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("Language",R.string.Language));
        loadCurrentLanguage();
    }

    private FragmentLanguageSetBinding binding;
    private ArrayList languageList;
    /**
     * Index of the language active when the screen opened: 0 is English, 1 simplified Chinese, 2
     * traditional Chinese.
     */
    private int savedLanguageIndex;
    /**
     * Index of the radio button now picked, with the same numbering; it is also used directly as a
     * position in languageList.
     */
    private int selectedLanguageIndex;
    private MenuItem saveMenuItem;
    private RadioButton englishRadio;
    private RadioButton simplifiedChineseRadio;
    private RadioButton traditionalChineseRadio;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = FragmentLanguageSetBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        bindRadioButtons();
        return rootView;
    }

    private void bindRadioButtons() {
        englishRadio = binding.selectEnglish;
        simplifiedChineseRadio = binding.selectRcn;
        traditionalChineseRadio = binding.selectRhk;

        binding.selectEnglish.setOnClickListener(v -> onEnglishClick(v));
        binding.selectRcn.setOnClickListener(v -> onSimplifiedChineseClick(v));
        binding.selectRhk.setOnClickListener(v -> onTraditionalChineseClick(v));
    }
    private void onEnglishClick(View v) {
        selectLanguage(englishRadio);
    }

    private void onSimplifiedChineseClick(View v) {
        selectLanguage(simplifiedChineseRadio);
    }

    private void onTraditionalChineseClick(View v) {
        selectLanguage(traditionalChineseRadio);
    }
    /**
     * Dereferences the radio buttons, so initView must have run first.
     */
    private void loadCurrentLanguage() {
        languageList = new ArrayList();
        languageList.addAll(LocaleTimeFormatter.getInstance().languages);

        String languageName = LanguageHelper.getLanguageName(getContext());
        switch (languageName) {
            // Both the Hong Kong and the Taiwan locale map to the traditional Chinese button.
            case "zh_HK":
            case "zh_TW":
                traditionalChineseRadio.setChecked(true);
                selectedLanguageIndex = 2;
                savedLanguageIndex = 2;
                return;
            case "zh_CN":
                simplifiedChineseRadio.setChecked(true);
                selectedLanguageIndex = 1;
                savedLanguageIndex = 1;
                return;
            default:
                englishRadio.setChecked(true);
                selectedLanguageIndex = 0;
                savedLanguageIndex = 0;
                return;
        }
    }

    public void saveLanguage() {
        // The picked language is the one already active, so there is nothing to apply.
        if (selectedLanguageIndex == savedLanguageIndex) {
            return;
        }
        LocaleTimeFormatter.getStringArgs(R.string.SessionKilledTips, "mCurrentUser.phone", "qqw");
        LocaleTimeFormatter.LanguageItem languageItem = (LocaleTimeFormatter.LanguageItem) languageList.get(selectedLanguageIndex);
        // Only these three codes switch the locale; any other code skips the switch but is still
        // stored below.
        switch (languageItem.code) {
            case "zh_CN":
                LanguageHelper.switchLanguage(getContext(), LanguageType.CHINESE_SIMPLIFIED);
                break;
            case "zh_HK":
                LanguageHelper.switchLanguage(getContext(), LanguageType.CHINESE_TRADITIONAL);
                break;
            case "en":
                LanguageHelper.switchLanguage(getContext(), LanguageType.ENGLISH);
                break;
        }

        LocaleTimeFormatter.getInstance().setLanguage(languageItem);

        Intent intent = new Intent(requireActivity(), MainActivity.class);
        // Clearing the task rebuilds every screen, so the new language takes effect throughout.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.header_right_btn, menu);
        saveMenuItem = menu.findItem(R.id.toolbar_right_icon);
        saveMenuItem.setIcon(null); // 清除图标
        saveMenuItem.setTitle(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));
        // Stays disabled until a different language is picked in selectLanguage.
        saveMenuItem.setEnabled(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_right_icon:
                // 处理右上角按钮点击事件
                saveLanguage();
                break;
            case android.R.id.home:
                // 处理返回按钮点击事件
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void selectLanguage(RadioButton radioButton) {
        // Any id other than the two Chinese buttons counts as English.
        int newSelectedIndex = 0;
        switch (radioButton.getId()) {
            case R.id.select_rhk:
                newSelectedIndex = 2;
                break;
            case R.id.select_rcn:
                newSelectedIndex = 1;
                break;
            default:
                newSelectedIndex = 0;
                break;
        }

        // An index beyond the end of a shorter language list leaves the previous selection
        // unchanged.
        if (newSelectedIndex < languageList.size()) {
            selectedLanguageIndex = newSelectedIndex;
        }

        // Needs saveMenuItem, which is set in onCreateOptionsMenu. Example: saved is 1 and the
        // user taps English, so the index becomes 0 and Save is enabled; tapping simplified
        // Chinese again disables it.
        if (selectedLanguageIndex == savedLanguageIndex) {
            saveMenuItem.setEnabled(false);
        } else {
            saveMenuItem.setEnabled(true);
        }
    }
}
