/*
 * Saves the chosen app language as a short code in the "language" SharedPreferences file under
 * LANGUAGE, and maps that code to a Locale. It pushes the Locale into the process defaults and the
 * resource configurations. applyLocal returns a context built on the stored or system locale.
 * setApplicationLanguage rewrites the application Resources, and switchLanguage applies a
 * LanguageType and then saves its short name. getLanguageName and getLanguageType read the same
 * preference but reduce it to one of SUPPORTED_LANGUAGES or to a numeric code. An empty preference
 * means the system locale is followed.
 */
package org.mp.foundation.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * <pre>
 *
 *     desc   : 目前只存储 {@link LanguageType} 的简称 , 如果需要存储语言+国家 , 请使用 {@link #SUPPORTED_LANGUAGES}
 *              如果有更多语言类型 , 请在 {@link #SUPPORTED_LANGUAGES} 保持正确定义 , 以及{@link LanguageType#getShortName()}保持一致
 *
 * </pre>
 */
public class LanguageHelper {

    public static final String LANGUAGE = "local_language";

    /**
     * Mirrors the LanguageType short names, and getLanguageName returns "en" for any code not
     * listed here.
     */
    public static final String[] SUPPORTED_LANGUAGES = new String[]{"en", "zh_CN", "zh_HK"};

    /**
     * 使用本地文字
     */
    public static Context applyLocal(Context context) {
        return updateResources(context, getLanguageLocale(context));
    }

    /**
     * 恢复 , 与维护的历史语言一致
     */
    private static Locale getLanguage(LanguageType languageType) {
        if (languageType == LanguageType.CHINESE_SIMPLIFIED) {
            return Locale.CHINA;
        } else if (languageType == LanguageType.CHINESE_TRADITIONAL) {
            // Traditional Chinese maps to Locale.TAIWAN, even though its stored short name is
            // zh_HK.
            return Locale.TAIWAN;
        } else if (languageType == LanguageType.ENGLISH) {
            return Locale.ENGLISH;
        } else {
            return Locale.ENGLISH;
        }
    }

    /**
     * 获取当前语言
     */
    private static Locale getLanguageLocale(Context context) {
        // Only an exact short name matches here; an empty or unknown stored value falls through to
        // the system locale.
        String local = getSharedString(context, LANGUAGE);
        if (TextUtils.equals(local, LanguageType.CHINESE_SIMPLIFIED.getShortName())) {
            return Locale.CHINA;
        } else if (TextUtils.equals(local, LanguageType.CHINESE_TRADITIONAL.getShortName())) {
            return Locale.TAIWAN;
        } else if (TextUtils.equals(local, LanguageType.ENGLISH.getShortName())) {
            return Locale.ENGLISH;
        }
        return getSystemLocal(context);
    }

    /**
     * 获取当前系统语言
     */
    private static Locale getSystemLocal(Context context) {
        // Takes the first locale of this context's current resource configuration.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * 系统语言发生改变时 , 重新适配语言
     */
    public static void onConfigurationChanged(Context mContext) {
        // The context that applyLocal returns is not kept here. Its call still sets the default
        // Locale and LocaleList, and then setApplicationLanguage rewrites the application
        // Resources with the stored or system locale.
        applyLocal(mContext);
        setApplicationLanguage(mContext);

    }

    /**
     * 默认规则
     */
    public static int getLanguageType(Context context) {
        // Returns 2 for simplified Chinese, 3 for traditional Chinese, and 1 for English and
        // everything else. getLanguageName has already turned zh_TW into zh_HK.
        String language = getLanguageName(context);
        switch (language) {
            case "zh_CN"://中文简体
                return 2;
            case "zh_TW":
            case "zh_HK"://中文繁体
                return 3;
            case "en":
            default://英文
                return 1;
        }
    }

    /**
     * 获取当前设置语言 [返回的语言格式 参考{@link #SUPPORTED_LANGUAGES}] ,
     * 如果没有设置 , 则跟随系统语言规则
     */
    public static String getLanguageName(Context context) {
        String language = getSharedString(context, LANGUAGE);
        // When nothing is saved, builds language_country from the system locale. For example, zh
        // and CN give "zh_CN", and en and US give "en_US".
        if (TextUtils.isEmpty(language)) {//Follow the system language
            Locale systemLocal = getSystemLocal(context);
            language = systemLocal.getLanguage();
            String country = systemLocal.getCountry();
            language = language.concat("_").concat(country);
        }
        //其他语言规则 , 这里可以补充状态
        if (TextUtils.equals(language, "zh_TW")) {
            // Taiwan is merged into the traditional Chinese code so that it passes the supported
            // check below.
            language = "zh_HK";
        }
        //语言不在预置范围内 , 则使用英文
        for (String supported : SUPPORTED_LANGUAGES) {
            if (TextUtils.equals(supported, language)) {
                return language;
            }
        }
        return "en";
    }

    /**
     * 获取语言
     */
    public static String getSharedString(Context context, String key) {
        // Any failure to read the preferences yields an empty string, which callers treat as no
        // saved language.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置语言
     */
    public static void putSharedString(Context context, String key, String value) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
            // commit writes synchronously, so the value is stored before this method returns.
            sharedPreferences.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复语言格式
     */
    public static void setApplicationLanguage(Context context, LanguageType languageType) {
        // Sets the locale in three places: the legacy config.locale field, the default LocaleList
        // and Locale.setDefault. updateConfiguration then makes the application resources resolve
        // to that locale.
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = getLanguage(languageType);
        config.locale = locale;
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        context.getApplicationContext().createConfigurationContext(config);
        Locale.setDefault(locale);
        resources.updateConfiguration(config, dm);
    }

    /**
     * 恢复语言格式
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Follows the same steps as the overload above, but takes the locale from the stored
        // preference or the system, and edits a new Configuration built from the current one.
        Configuration config = new Configuration(resources.getConfiguration());
        Locale locale = getLanguageLocale(context);
        config.locale = locale;
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        context.getApplicationContext().createConfigurationContext(config);
        Locale.setDefault(locale);
        resources.updateConfiguration(config, dm);

    }


    /**
     * Sets the default locale, then returns a context created from a copied configuration with the
     * locale set, so resources fetched through that context use it.
     */
    private static Context updateResources(Context context, Locale locale) {

        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        //创建新的上下文
        configuration.setLocale(locale);
        Context ctx = context.createConfigurationContext(configuration);
        if (ctx.getApplicationContext() != null && ctx != ctx.getApplicationContext()) {
            ctx.getApplicationContext().createConfigurationContext(configuration);
        }
        // Also makes a one-locale list the process default LocaleList.
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        return ctx;
    }

    /**
     * 设置app语言, 建议放在Application 的 onCreate中
     */
    public static void switchLanguage(Context context, LanguageType languageType) {
        /*设置应用语言类型*/
        setApplicationLanguage(context, languageType);
        /*保存设置语言的类型*/
        putSharedString(context, LANGUAGE, languageType.getShortName());
    }

}
