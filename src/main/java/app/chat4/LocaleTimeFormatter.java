package app.chat4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.teldetix.aclib.client.ACClient;
import com.mindmatrix.mp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import app.data.UserManager;
import org.apache.commons.lang3.time.FastDateFormat;
import org.mp.base.core.MPApplication;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

/**
 * Locale-aware time formatter class that provides various formatting methods
 * with support for localization, RTL (Right-to-Left) layouts, and time zones.
 * 
 * This singleton class handles formatting of timestamps, dates, durations,
 * and other time-related strings according to the current locale settings.
 */
public class LocaleTimeFormatter {
    
    /**
     * Default locale captured once in the constructor; it only picks the initial language and is
     * not updated afterwards.
     */
    private Locale systemLocale;
    
    public static boolean isRtl = false;
    public static int timeFormatType = 1;
    private boolean loaded = false;
    private Locale locale;

    /**
     * Container for language information including display name, key, and ISO code
     */
    public static class LanguageItem {
        public String displayName;
        public String key;
        public String code;
    }

    /**
     * BroadcastReceiver for monitoring time zone changes and refreshing formatters
     */
    private static class TimeZoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs two seconds after the broadcast on the main handler, so the rebuilt formatters
            // pick up whatever TimeZone.getDefault() returns at that moment.
            MPApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().refreshFormatters();
                }
            }, 2000L);
        }
    }

    // Application context for accessing resources
    private static Context getAppContext() {
        return MPApplication.getInstance().getApplicationContext();
    }

    private static final String TAG = "tmessages";
    
    // 24-hour format preference
    private static boolean is24Hour;
    
    // Singleton instance
    private static volatile LocaleTimeFormatter instance = null;

    /**
     * Initializes formatters and language settings
     */
    public LocaleTimeFormatter() {
        // Initialize available languages
        languages.add(new LanguageItem() {
            {
                displayName = "English";
                key = "English";
                code = "en";
            }
        });
        // languages.get(size - 1) is the item just added. The map holds references, so the later
        // sort of the list does not change lookups by code.
        languagesByCode.put("en", languages.get(languages.size() - 1));

        languages.add(new LanguageItem() {
            {
                displayName = "简体中文";
                key = "ChineseSimplified";
                code = "zh_CN";
            }
        });
        languagesByCode.put("zh_CN", languages.get(languages.size() - 1));

        languages.add(new LanguageItem() {
            {
                displayName = "繁體中文";
                key = "ChineseTraditional";
                code = "zh_HK";
            }
        });
        languagesByCode.put("zh_HK", languages.get(languages.size() - 1));

        // Sort languages by display name
        Collections.sort(languages, new Comparator<LanguageItem>() {
            // Ordered by String.compareTo, i.e. by UTF-16 code unit: "English" comes first, then
            // "简体中文" (U+7B80) before "繁體中文" (U+7E41).
            public int compareByName(LanguageItem lhs, LanguageItem rhs) {
                return lhs.displayName.compareTo(rhs.displayName);
            }

            public int compare(LanguageItem lhs, LanguageItem rhs) {
                return compareByName(lhs, rhs);
            }
        });
        
        // Initialize system settings
        systemLocale = Locale.getDefault();
        // Read once here; refreshFormatters does not re-read it, so a later change to the system
        // 12/24-hour setting does not reach this field.
        is24Hour = DateFormat.is24HourFormat(getAppContext());
        
        // Load current language settings
        try {
            // Lookup order: saved language name, bare system language, language_country from the
            // system locale, then "en". Only "en", "zh_CN" and "zh_HK" are keys, so a zh locale
            // with country TW misses every step and ends on English.
            String language = LanguageHelper.getLanguageName(getAppContext());
            LanguageItem item = null;
            if (language != null) {
                item = languagesByCode.get(language);
            }
            
            if (item == null && systemLocale.getLanguage() != null) {
                item = languagesByCode.get(systemLocale.getLanguage());
            }
            if (item == null) {
                item = languagesByCode.get(localeToCode(systemLocale));
            }
            if (item == null) {
                item = languagesByCode.get("en");
            }
            setLanguage(item);
        } catch (Exception e) {
            // If anything above throws before setLanguage runs, locale stays null and every
            // formatter field stays null until a later refresh.
            LogUtil.e(TAG, e);
        }
        
        // Register time zone change receiver
        try {
            IntentFilter timezoneFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            getAppContext().registerReceiver(new TimeZoneReceiver(), timezoneFilter);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    // === Formatter Objects ===
    public FastDateFormat weekdayFormat;
    public FastDateFormat shortTimeFormat;
    public FastDateFormat monthDayFormat;
    public FastDateFormat yearShortFormat;
    public FastDateFormat yearMaxFormat;
    public FastDateFormat chatDateFormat;
    public FastDateFormat chatFullDateFormat;
    public FastDateFormat monthYearFormat;

    // === Utility Formatting Methods ===
    
    /**
     * Formats a timestamp for chat display with relative day information
     * @param timestamp Time in milliseconds
     * @return Formatted time string (today, yesterday, or full date)
     */
    public static String formatChatTime(long timestamp){
        //服务器时间
        long serverTime = ACClient.getInstance().getCurServerTimeMillis();
        
        // Today and yesterday are judged against the server clock, not the device clock; both
        // calendars use the default time zone, so day boundaries are local.
        Calendar serverCalendar = Calendar.getInstance();
        serverCalendar.setTimeInMillis(serverTime);
        
        Calendar msgCalendar = Calendar.getInstance();
        msgCalendar.setTimeInMillis(timestamp);
        
            if (serverCalendar.get(Calendar.YEAR) == msgCalendar.get(Calendar.YEAR) &&
                    serverCalendar.get(Calendar.DAY_OF_YEAR) == msgCalendar.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date date = new Date(timestamp);
                return format.format(date);
            }
            
            if (serverCalendar.get(Calendar.YEAR) == msgCalendar.get(Calendar.YEAR) &&
                    serverCalendar.get(Calendar.DAY_OF_YEAR) - 1 == msgCalendar.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String timeStr = timeFormat.format(new Date(timestamp));
                return LocaleTimeFormatter.getStringRes(R.string.OnlineYesterday) + " " + timeStr;
            }
        	
            // Earlier this year gives "MM-dd HH:mm"; any other year, including a later one, gives
            // "yyyy-MM-dd HH:mm".
            if (serverCalendar.get(Calendar.YEAR) == msgCalendar.get(Calendar.YEAR)) {
                SimpleDateFormat fullFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                return fullFormat.format(new Date(timestamp));
            }
            
            SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return fullFormat.format(new Date(timestamp));
    }
    
    /**
     * Generates user agent string, escaping characters outside printable ASCII
     * @return Sanitized user agent string with Unicode escape sequences for non-ASCII chars
     */
    public static String buildUserAgent() {
        // The whole string is the system user agent plus the suffix built below, so suffix values
        // such as the locale code are escaped too.
        String userAgent = CommonUtil.getSysUserAgent(MPApplication.getInstance().getApplicationContext()) + buildUserAgentSuffix();
        StringBuilder sanitizedAgent = new StringBuilder();
        int length = userAgent.length();
        
        for (int i = 0; i < length; i++) {
            char ch = userAgent.charAt(i);
            // Keeps only printable ASCII 32..126; every other UTF-16 unit becomes backslash-u plus
            // four lowercase hex digits, so 'é' becomes backslash-u00e9. Characters outside the
            // BMP give two escapes, one per surrogate.
            if (ch > 31 && ch < 127) {
                sanitizedAgent.append((char) ch);
            } else {
                sanitizedAgent.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sanitizedAgent.toString();
    }

    /**
     * Checks if the given timestamp represents today's date
     * @param timestamp Time in milliseconds
     * @return true if the timestamp is from today
     */
    public static boolean isToday(long timestamp) {
        return getDayNumber(timestamp) == getDayNumber(System.currentTimeMillis());
    }
    
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date(timestamp1);
        Date date2 = new Date(timestamp2);
        String dateStr1 = dateFormat.format(date1);
        String dateStr2 = dateFormat.format(date2);
        return dateStr1.equals(dateStr2);
    }
    
    /**
     * Creates a FastDateFormat with fallback pattern support
     * @param locale The locale to use for formatting
     * @param pattern The primary date pattern
     * @param fallbackPattern The fallback pattern if primary fails
     * @return FastDateFormat instance
     */
    private FastDateFormat createFormatter(Locale locale, String pattern, String fallbackPattern) {
        // A null or empty pattern takes the fallback. If building with the chosen pattern throws,
        // the fallback is tried once; an exception from the fallback reaches the caller.
        String finalPattern = (pattern == null || pattern.length() == 0) ? fallbackPattern : pattern;
        try {
            return FastDateFormat.getInstance(finalPattern, TimeZone.getDefault(), locale);
        } catch (Exception e) {
            return FastDateFormat.getInstance(fallbackPattern, TimeZone.getDefault(), locale);
        }
    }
    
    /**
     * Converts a datetime string to short time format (HH:mm)
     * @param timeStr DateTime string in "yyyy-MM-dd HH:mm:ss" format
     * @return Short time string (HH:mm) or empty string if parsing fails
     */
    public static String toShortTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }

        // Input must start with "yyyy-MM-dd HH:mm:ss"; parse(String) ignores trailing text.
        // Seconds are dropped, not rounded, so 09:05:59 gives "09:05". Unparseable input returns
        // "".
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = dateFormat.parse(timeStr);
            SimpleDateFormat shortFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return shortFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Formats timestamp as full datetime string (yyyy-MM-dd HH:mm:ss)
     * @param timestamp Time in milliseconds
     * @return Formatted datetime string
     */
    public static String formatFullDateTime(long timestamp) {
        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fullFormat.format(new Date(timestamp));
    }
    
    /**
     * Formats timestamp as date with minute precision (yyyy-MM-dd HH:mm)
     * @param timestamp Time in milliseconds
     * @return Formatted datetime string with minute precision
     */
    public static String formatDateMinute(long timestamp) {
        SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return minuteFormat.format(new Date(timestamp));
    }
    
    /**
     * Formats timestamp as a smart date that adapts based on time proximity
     * Shows time only for today, "Yesterday" for yesterday, weekday for 2-6 days ago, date for older
     * @param timestampSeconds Time in seconds (not milliseconds)
     * @return Smart formatted date string
     * 格式化成日期对应时间格式
     */
    public static String formatSmartDate(long timestampSeconds) {
        try {
            // Today's day and year must be read before setTimeInMillis reuses this calendar for
            // the message time.
            final Calendar newCalendar = Calendar.getInstance();
            final int currentDay = newCalendar.get(Calendar.DAY_OF_YEAR);
            final int currentYear = newCalendar.get(Calendar.YEAR);
            final long timestampMs = timestampSeconds * 1000L;
            newCalendar.setTimeInMillis(timestampMs);
            final int messageDay = newCalendar.get(Calendar.DAY_OF_YEAR);
            final int messageYear = newCalendar.get(Calendar.YEAR);
            
            // Rebuilds every formatter when the default zone's display name differs from the one
            // they were built with. If they were never built, the null access throws and the
            // LOC_ERR text is returned.
            String currentTimezone = TimeZone.getDefault().getDisplayName();
            if (!currentTimezone.equals(getInstance().weekdayFormat.getTimeZone().getDisplayName())) {
                getInstance().refreshFormatters();
            }

            if (messageDay == currentDay && currentYear == messageYear) {
                return getInstance().shortTimeFormat.format(timestampMs);
            }

            if (messageDay + 1 == currentDay && currentYear == messageYear) {
                return getStringOrError("Yesterday", R.string.Yesterday) + " " + getInstance().shortTimeFormat.format(timestampMs);
            }

            // dayDiff compares DAY_OF_YEAR within one year: a message on day 40 viewed on day 45
            // gives 5 and shows the weekday. A later day this year gives a negative diff and uses
            // yearShortFormat.
            int dayDiff = currentDay - messageDay;
            if (dayDiff >= 2 && dayDiff < 7 && currentYear == messageYear) {
                return getInstance().weekdayFormat.format(timestampMs);
            } else {
                return getInstance().yearShortFormat.format(timestampMs);
            }
        }
        catch (Exception e) {
            LogUtil.e("tmessages", e);
        }

        return "LOC_ERR: formatDate";
    }

    /**
     * Shows date in format yyyy-MM-dd
     */
    public static String formatDate(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //年月日
        return dateFormat.format(new Date(time));
    }

    /**
     * Shows date in format yyyy-MM
     */
    public static String formatYearMonth(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM"); //年月
        return dateFormat.format(new Date(time));
    }

    /**
     * Shows date in format MM-dd
     */
    public static String formatMonthDay(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("MM-dd"); //月日
        return dateFormat.format(new Date(time));
    }
    
    /**
     * Shows time in format HH:mm (24-hour)
     */
    public static String formatHourMinute(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("HH:mm"); //小时 分
        return dateFormat.format(new Date(time));
    }

    /**
     * Shows time in format HH:mm:ss (24-hour)
     */
    public static String formatTimeSeconds(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(time));
    }

    public static String formatMonthDayTimeString(long time) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return dateFormat.format(new Date(time));
    }

    /**
     * Get string with format and strict error handling
     * @param errorKey Key to use in error message if string not found
     * @param resourceId String resource ID
     * @param formatArgs Format arguments
     * @return Formatted string or error message
     */
    public static String getStringFormatted(String errorKey, int resourceId, Object... formatArgs) {
        try {
            String template = getAppContext().getString(resourceId);
            // The selected language's locale, when set, drives locale-sensitive conversions in
            // String.format. Any failure, including a missing resource or mismatched arguments,
            // yields "LOC_ERR: " plus the key, with a space unlike getStringOrError.
            return (getInstance().locale != null) 
                ? String.format(getInstance().locale, template, formatArgs) 
                : String.format(template, formatArgs);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return "LOC_ERR: " + errorKey;
    }
    
    /**
     * Formats the given time in milliseconds to the format HH:mm:ss (hours omitted when zero)
     * @param time Time in milliseconds
     * @return Formatted time string
     */
    public static String formatDuration(long time) {
        // Sub-second remainders are truncated, so 999 ms gives "00:00". Example: 3725000 ms is
        // 3725 s, one hour plus 125 s, giving "01:02:05"; 65000 ms gives "01:05" because a zero
        // hour is omitted.
        long totalSeconds = time / 1000L;
        String formattedDuration = "";
        String hours = totalSeconds / 3600L + "";
        totalSeconds %= 3600L;
        String minutes = totalSeconds / 60L + "";
        String seconds = totalSeconds % 60L + "";

        // Padding adds one zero only to single digits; 100 hours or more keep all their digits.
        if (hours.length() < 2) {
            hours = "0" + hours;
        }

        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }

        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }

        if (!"00".equals(hours)) {
            formattedDuration += hours + ":";
        }

        formattedDuration += minutes + ":" + seconds;

        return formattedDuration;
    }
    
    /**
     * Converts timestamp to day number in yyyyMMdd format
     * @param timestamp Time in milliseconds
     * @return Day number as long
     */
    public static long getDayNumber(long timestamp) {
        // Year, month and day digits run together, so within the default zone a later calendar day
        // always gives a larger number and equal numbers mean the same day. Returns 0 if the text
        // does not parse.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        String dayStr = dayFormat.format(new Date(timestamp));
        try {
            return Long.valueOf(dayStr);
        } catch (Exception e) {
            return 0L;
        }
    }
    
    public static long getYearNumber(long timestamp) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy");
        String dateStr = date.format(new Date(timestamp));
        try {
            return Long.valueOf(dateStr);
        } catch (Exception e) {
            return 0L;
        }
    }
    
    /**
     * Builds user agent suffix with app information
     * @return User agent suffix string
     */
    private static String buildUserAgentSuffix() {
        UserConfig currentUser = UserManager.getInstance().getUserConfig();
        // Fixed order: default agent, Language/ with the active locale code such as zh_CN, the
        // constant GT/1, UserId/ only when a user config exists, then AppVersion/.
        String suffix = CommonUtil.getDefaultUserAgent(getAppContext()) + " Language/" + getInstance().getLocaleCode() + " GT" + "/" + 1;
        
        if (currentUser != null) {
            suffix += " UserId/" + currentUser.getUin();
        }
        
        suffix += " AppVersion/" + CommonUtil.getAppVersion(MPApplication.getInstance().getApplicationContext());
        return suffix;
    }
    
    /**
     * Formats timestamp as slash-separated date (yyyy/M/d)
     * @param timestamp Time in milliseconds
     * @return Formatted date string
     */
    public static String formatSlashDate(long timestamp) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Formats timestamp based on last seen status (today or date)
     * @param timestamp Time in milliseconds
     * @return Formatted last seen string
     */
    public static String formatLastSeen(long timestamp) {
        String result;
        if (isToday(timestamp)) {
            result = getStringRes(R.string.OnlineToday);
        } else if (getYearNumber(timestamp) == getYearNumber(System.currentTimeMillis())) {
            result = formatMonthDay(timestamp);
        } else {
            result = formatDate(timestamp);
        }
        return result;
    }
    
    /**
     * Converts milliseconds to seconds (rounded up)
     * @param milliseconds Time in milliseconds
     * @return Seconds as string
     */
    public static String toSeconds(long milliseconds) {
        // Any partial second rounds up: 1 ms gives "1", 1000 ms gives "1", 1001 ms gives "2", 0
        // gives "0".
        double seconds = milliseconds * 1.0f / 1000.0f;
        seconds = Math.ceil(seconds);
        return String.valueOf((int) seconds);
    }
    
    /**
     * Formats day relative string (today, yesterday, or date)
     * @param timestamp Time in milliseconds
     * @return Formatted day string
     */
    public static String formatRelativeDay(long timestamp) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        target.set(Calendar.HOUR_OF_DAY, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(new Date(timestamp));

        // Both calendars come from Calendar.getInstance(), so their settings match and equals
        // reduces to comparing the two midnight instants.
        if (target.equals(today)) {
            return getStringOrError("OnlineToday", R.string.OnlineToday);
        } else if (target.equals(yesterday)) {
            return getStringOrError("OnlineYesterday", R.string.OnlineYesterday);
        }

        return dateStr;
    }
    
    /**
     * Formats online status string based on status code and timestamp
     * @param statusCode Status code indicating online state
     * @param timestamp Time in milliseconds
     * @return Formatted online status string
     */
    public static String formatOnlineStatus(int statusCode, long timestamp) {
        String result;
        if (statusCode == 1) {
            result = getStringOrError("OnlineIn2Hour", R.string.OnlineIn2Hour);
        } else if (statusCode == 2) {
            result = getStringOrError("OnlineToday", R.string.OnlineToday);
        } else if (statusCode == 3) {
            result = getStringOrError("OnlineYesterday", R.string.OnlineYesterday);
        } else if (statusCode == 4) {
            result = getStringOrError("OnlineRecent", R.string.OnlineRecent);
        } else if (statusCode == 5) {
            String dateFormat = getStringOrError("OnlineDate", R.string.OnlineDate);
            result = String.format(dateFormat, formatSlashDate(timestamp));
        } else if (statusCode == 6) {
            result = getStringOrError("Online", R.string.Online);
        } else {
            result = getStringOrError("OnlineIn2Hour", R.string.OnlineIn2Hour);
        }
        return result;
    }
    
    /**
     * Truncates string around a matched search term
     * @param text The text to process
     * @param searchTerm The term to search for
     * @param params Optional maximum characters before match
     * @return Processed string with ellipses if truncated
     */
    public static String truncateAroundMatch(String text, String searchTerm, int... params) {
        // maxCharsBefore defaults to 10 when no extra argument is given. A term that is not found
        // gives index -1, and the text is returned unchanged.
        int maxCharsBefore = (params != null && params.length > 0) ? params[0] : 10;
        String result = text;
        int index = result.toLowerCase().indexOf(searchTerm.toLowerCase());
        
        if (index > maxCharsBefore) {
            // The term's length is subtracted from the lead-in: with the default 10, a 3-character
            // term at index 20 keeps text from index 13, leaving 7 characters before it. A term
            // longer than maxCharsBefore starts the cut at the match.
            int startIndex = index - maxCharsBefore + searchTerm.length();
            int actualStart = (searchTerm.length() <= maxCharsBefore) ? startIndex : index;
            result = "..." + result.substring(actualStart);
        }
        
        return result;
    }
    
    /**
     * Gets string resource with format arguments
     * @param resourceId String resource ID
     * @param formatArgs Format arguments
     * @return Formatted string
     */
    public static String getStringArgs(int resourceId, String... formatArgs) {
        return getAppContext().getString(resourceId, formatArgs);
    }
    
    public static String getStringWithDefault(int resourceId, String defaultValue) {
        // defaultValue is passed as a format argument to the resource string; it is not returned
        // in place of a missing resource.
        return getAppContext().getString(resourceId, defaultValue);
    }
    
    public static String getStringRes(int resourceId) {
        return getAppContext().getString(resourceId);
    }

    /**
     * Get string with fallback error handling
     * @param errorKey Key to use in error message if string not found
     * @param resourceId String resource ID
     * @return String value or error message
     */
    public static String getStringOrError(String errorKey, int resourceId) {
        String result = null;
        try {
            // A lookup failure is logged and produces "LOC_ERR:" plus the key, with no space;
            // callers never receive null.
            result = getAppContext().getString(resourceId);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        
        if (result == null) {
            result = "LOC_ERR:" + errorKey;
        }
        
        return result;
    }
    
    /**
     * Gets singleton instance of LocaleTimeFormatter with double-checked locking
     * @return LocaleTimeFormatter instance
     */
    public static LocaleTimeFormatter getInstance() {
        // The volatile field is read once into a local, and the lock is taken only while no
        // instance exists. Monitors are reentrant, so code run from the constructor must not call
        // getInstance(): the field is still null then and a second instance would be built.
        LocaleTimeFormatter instance = LocaleTimeFormatter.instance;
        if (instance == null) {
            synchronized (LocaleTimeFormatter.class) {
                instance = LocaleTimeFormatter.instance;
                if (instance == null) {
                    LocaleTimeFormatter.instance = instance = new LocaleTimeFormatter();
                }
            }
        }
        return instance;
    }
    
    /**
     * Converts locale object to language code string
     * @param locale Locale object
     * @return Language code (e.g., "en", "zh_CN")
     */
    private String localeToCode(Locale locale) {
        // Underscores join the parts: ("zh", "CN") gives "zh_CN", ("en") gives "en", and a variant
        // without a country keeps an empty slot, as in "en__POSIX". Null, or no language and no
        // country, gives "en".
        if (locale == null) {
            return "en";
        }
        
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        
        if (language.length() == 0 && country.length() == 0) {
            return "en";
        }
        
        StringBuilder result = new StringBuilder(11);
        result.append(language);
        
        if (country.length() > 0 || variant.length() > 0) {
            result.append('_');
        }
        
        result.append(country);
        
        if (variant.length() > 0) {
            result.append('_');
        }
        
        result.append(variant);
        return result.toString();
    }

    // Currently selected language
    private LanguageItem currentLanguage;
    
    // Available languages collections
    public ArrayList<LanguageItem> languages = new ArrayList<>();
    public HashMap<String, LanguageItem> languagesByCode = new HashMap<>();

    /**
     * Sets the current language and refreshes all formatters
     * @param language Language item to set
     */
    public void setLanguage(LanguageItem language) {
        Locale newLocale = null;
        // Only the first two underscore-separated parts are used. A null code leaves locale,
        // currentLanguage and the formatters unchanged.
        String languageCode = language.code;

        // Parse language code (e.g., "zh_CN" -> Locale("zh", "CN"))
        if (languageCode != null) {
            String[] parts = languageCode.split("_");
            if (parts.length == 1) {
                newLocale = new Locale(language.code);
            } else {
                newLocale = new Locale(parts[0], parts[1]);
            }
        }

        // Only update if locale was successfully parsed
        if (newLocale != null) {
            locale = newLocale;
            currentLanguage = language;
            refreshFormatters();
        }
    }
    
    /**
     * Refreshes all date/time formatters for the current locale
     * Updates RTL settings and creates new formatters for all patterns
     */
    public void refreshFormatters() {
        Locale currentLocale = (locale != null) ? locale : Locale.getDefault();
        String language = currentLocale.getLanguage();
        
        // Fallback to English if language cannot be determined
        if (language == null) {
            language = "en";
        }
        
        // Set RTL layout for Arabic
        isRtl = language.toLowerCase().equals("ar");
        
        // Korean uses time format type 2
        timeFormatType = language.toLowerCase().equals("ko") ? 2 : 1;

        // Create all formatters with fallback patterns
        monthDayFormat = createFormatter(currentLocale, getStringOrError("formatterMonth", R.string.formatterMonth), "dd MMM");
        // Each of these patterns, including the month pattern above, comes from a string resource
        // and falls back to the literal on the right when empty or when no formatter can be built
        // from it.
        yearMaxFormat = createFormatter(currentLocale, getStringOrError("formatterYearMax", R.string.formatterYearMax), "dd.MM.yyyy");
        chatDateFormat = createFormatter(currentLocale, getStringOrError("chatDate", R.string.chatDate), "d MMMM");
        chatFullDateFormat = createFormatter(currentLocale, getStringOrError("chatFullDate", R.string.chatFullDate), "d MMMM yyyy");
        monthYearFormat = createFormatter(currentLocale, getStringOrError("formatterMonthYear", R.string.formatterMonthYear), "MMMM yyyy");
        weekdayFormat = createFormatter(currentLocale, getStringOrError("formatterWeek", R.string.formatterWeek24H), "EEE");
        shortTimeFormat = createFormatter(currentLocale, getStringOrError("formatterDay24H", R.string.formatterDay24H), "HH:mm");
        yearShortFormat = createFormatter(currentLocale, getStringOrError("formatterYear", R.string.formatterYear24H), "dd.MM.yy");
    }

    /**
     * Gets the locale code for the current language
     * @return Language code string (e.g., "en", "zh_CN", "ar")
     */
    public String getLocaleCode() {
        return localeToCode(this.locale);
    }
}
