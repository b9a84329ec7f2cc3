/*
 * Stateless static helpers for Android screens: unit and screen sizes, package and device facts,
 * network and call state, clipboard access, regex checks for passwords, emails, URLs and invite
 * uids, time and percentage formatting, and user-agent strings. Most helpers return a neutral
 * value ("", 0, false, null or "NONE") instead of throwing when a system service or lookup fails.
 * The only shared mutable state is the last accepted click time used by isButtonDoubleClick.
 * getAppVersion and getAppVersionName both read the package info through packageInfo, and
 * getDefaultUserAgent combines the two.
 */
package org.mp.foundation.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: sizes, app and device facts, clipboard, text checks.
 */
public class CommonUtil {

    /**
     * Window in milliseconds within which a second click counts as a double click.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted click; it starts at 0, so the first call is never reported as a
     * double click.
     */
    private static long lastClickTime;

    /**
     * The lookaheads require at least one letter and one digit; the class 0x21-0x7E allows
     * printable ASCII but no space. So "abc123" passes, while "abcdef" and "abc 123" fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern POSSIBLE_URL = Pattern.compile("^(www\\.)?[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}(:\\d+)?(/\\S*)?$");
    /**
     * Matches "?uid=" or "&uid=", or "mpuid" followed by ":" or "=" and optional spaces, in any
     * letter case; group 1 captures the id made of letters, digits, "_" and "-".
     */
    private static final Pattern MP_UID = Pattern.compile("(?:[?&]uid=|mpuid[:=]\\s*)([A-Za-z0-9_-]+)", Pattern.CASE_INSENSITIVE);

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // Reads the system dimen by name; if the platform does not define it, the id is 0 and the
        // height returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when called again within 500 ms of the previous call. */
    public static synchronized boolean isButtonDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is measured from the last accepted click, not the last call, because rejected
        // calls leave lastClickTime unchanged.
        boolean tooSoon = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        if (!tooSoon) {
            lastClickTime = now;
        }
        return tooSoon;
    }

    /**
     * Any lookup failure becomes null, which the version getters turn into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // AppUpdateHelper compares this code with the one it stored earlier.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Letters and digits together, 6 to 15 printable ASCII characters. */
    public static boolean passwordValidator(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean emailValidator(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // ANDROID_ID is tried first; a failing read is ignored and handled like an empty id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = SharedpreferencesUtil.getString(context, "CommonUtil.deviceId", "");
            if (TextUtils.isEmpty(id)) {
                // Fallback: a random UUID without dashes (32 hex characters) is stored in
                // preferences, so later calls return the same value.
                id = java.util.UUID.randomUUID().toString().replace("-", "");
                SharedpreferencesUtil.putString(context, "CommonUtil.deviceId", id);
            }
        }
        return id;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return (lower.startsWith("http://") || lower.startsWith("https://")) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /** A text without scheme that still reads as a web address, such as "www.example.com/a". */
    public static boolean isPossibleUrl(String text) {
        return !TextUtils.isEmpty(text) && POSSIBLE_URL.matcher(text.trim()).matches();
    }

    public static String getCompleteUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        String u = url.trim();
        if (u.startsWith("http://") || u.startsWith("https://")) return u;
        if (!isPossibleUrl(u)) return null;
        return "http://" + u;
    }

    public static String getMobileVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getMobileManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** The Unicode regional-indicator flag for a two-letter ISO country code. */
    public static String emojiFlagForISOCountryCode(String countryCode) {
        if (countryCode == null || countryCode.length() != 2) return "";
        String code = countryCode.toUpperCase(Locale.ROOT);
        char a = code.charAt(0), b = code.charAt(1);
        if (a < 'A' || a > 'Z' || b < 'A' || b > 'Z') return "";
        // 0x1F1E6 is the regional indicator for A, so each letter is shifted by its offset from
        // 'A'. For "us", U (20) and S (18) give the pair that renders as the US flag.
        int first = 0x1F1E6 + (a - 'A');
        int second = 0x1F1E6 + (b - 'A');
        return new String(Character.toChars(first)) + new String(Character.toChars(second));
    }

    /** True while a process of this app is running in the foreground or visible. */
    public static boolean isRun(Context context) {
        if (context == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (context.getPackageName().equals(p.processName)
                    && p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** True while a phone call rings or is going on. */
    public static boolean isPhoneStateCallingAndRinging(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                int mode = am.getMode();
                // The audio mode is checked first; if it shows no call or ringing, the answer
                // comes from the telephony call state.
                if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE) {
                    return true;
                }
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            // Any exception from either service is read as no call.
            return false;
        }
    }

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return "NONE";
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns "NONE" when there is no service, no active network or the network is not
        // connected.
        if (info == null || !info.isConnected()) return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String sub = info.getSubtypeName();
            // For mobile data the subtype name (such as "LTE") is returned, or "MOBILE" when it is
            // empty; other types return their type name.
            return TextUtils.isEmpty(sub) ? "MOBILE" : sub;
        }
        return info.getTypeName();
    }

    public static String timeParse(long duration) {
        long totalSeconds = Math.max(0, duration) / 1000;
        // Negative input counts as 0, and minutes are not wrapped into hours: 3,725,000 ms gives
        // "62:05".
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public static String getTimeString(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Formatting in UTC makes millis read as an elapsed span: 3,725,000 with "HH:mm:ss" gives
        // "01:02:05", with no time-zone shift.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String getCurrentTime() {
        // Uses the device's local time zone with millisecond precision; Locale.US keeps the digits
        // ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static String getPercentNumber(long progress, long total) {
        if (total <= 0) return "0%";
        // Integer division truncates: 1 of 3 gives "33%". Progress above total is not capped, so
        // 150 of 100 gives "150%".
        return (int) (progress * 100 / total) + "%";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Replaces whatever the clipboard held with a plain-text clip labelled "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) return "";
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return "";
        // Only the first item is read; coerceToText turns a uri or intent item into text as well.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Replaces the primary clip with an empty plain-text clip.
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /** The inviter's uid carried by a shared invite text ("...uid=XXXX"), or null. */
    public static String extractMpUid(String text) {
        if (TextUtils.isEmpty(text)) return null;
        Matcher m = MP_UID.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Shows the first and last characters only, e.g. "13812345678" gives "138****5678". */
    public static String maskSensitiveInfo(String info) {
        if (TextUtils.isEmpty(info)) return "";
        int at = info.indexOf('@');
        if (at > 0) {
            String name = info.substring(0, at);
            int keep = Math.min(3, Math.max(1, name.length() / 2));
            return name.substring(0, keep) + "****" + info.substring(at);
        }
        // Texts of four characters or fewer are hidden completely.
        if (info.length() <= 4) return "****";
        int keep = Math.min(3, info.length() / 3);
        // The number of leading characters kept is length/3, at most 3; the number of trailing
        // characters is half of what remains, at most 4. For 11 characters this keeps 3 and 4.
        return info.substring(0, keep) + "****" + info.substring(info.length() - Math.min(4, (info.length() - keep) / 2));
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Each factory has its own counter, so its threads are named "name-1", "name-2"
                // and so on.
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(daemon);
                return t;
            }
        };
    }

    public static String getSysUserAgent(Context context) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // Any failure from the WebView lookup falls back to the JVM's http.agent property.
            ua = System.getProperty("http.agent");
        }
        if (ua == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ua.length(); i++) {
            char c = ua.charAt(i);
            // Control characters and any character from 0x7F upward become '_', so the result
            // contains only printable ASCII.
            sb.append(c <= '\u001f' || c >= '\u007f' ? '_' : c);
        }
        return sb.toString();
    }

    public static String getDefaultUserAgent(Context context) {
        // Builds " <package>/<versionName>(<versionCode>) Android/<release>". The leading space
        // lets it be appended to another user agent.
        return " " + context.getPackageName() + "/" + getAppVersionName(context) + "(" + getAppVersion(context) + ")"
                + " Android/" + Build.VERSION.RELEASE;
    }

    /** Tells the media scanner about a saved picture so that it shows in the gallery. */
    public static void updateSystemAlbum(Context context, String path) {
        // Text starting with "content:" or "file:" is parsed as a uri; anything else is treated as
        // a file path.
        Uri uri = path.startsWith("content:") || path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static boolean isSamsungStoreInstalled(Context context) {
        try {
            // A missing package throws NameNotFoundException, which is read as not installed.
            context.getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's page in the given store; false when that store cannot be opened. */
    public static boolean launchAppStoreDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return false;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                // With a store package set, only that store may handle the intent; without one,
                // any app that handles market: links may.
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app resolves the intent, false is returned instead of letting startActivity
            // throw.
            if (intent.resolveActivity(context.getPackageManager()) == null) return false;
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setTextCursorDrawable(TextView textView, int drawableRes) {
        // The setter exists from API 29; on older versions this call does nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            textView.setTextCursorDrawable(drawableRes);
        }
    }

    /** Stops a frame animation the view shows, as image or background. */
    public static void clearDrawableAnimation(View view) {
        if (view == null) return;
        Drawable d = view.getBackground();
        if (d instanceof AnimationDrawable) ((AnimationDrawable) d).stop();
        if (view instanceof ImageView) {
            Drawable img = ((ImageView) view).getDrawable();
            if (img instanceof AnimationDrawable) ((AnimationDrawable) img).stop();
        }
        // After frame animations in the background and image are stopped, clearAnimation also
        // cancels any view Animation.
        view.clearAnimation();
    }
}
