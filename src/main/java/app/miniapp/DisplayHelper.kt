/*
 * Holds process-wide display state in one singleton: density, screen size in pixels, status and
 * navigation bar heights and touch slop. It also provides dp-to-pixel conversion, light status and
 * navigation bar toggling for each API level, a cached theme-mode preference and UTF-8 reading of
 * files or raw resources. setContext must run before any method that calls getContext()!!.
 * updateMetrics fills density, screenSize and touchSlop, and updateDimens fills the bar heights.
 * Until those run, conversions use density 1 and the size checks see a 0×0 screen. Fields are
 * plain vars shared across callers, apart from the AtomicReference theme cache and the per-thread
 * read buffers.
 */
package app.miniapp

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.RawRes
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import io.miniapp.core.R

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlin.text.Charsets

object DisplayHelper {
    /**
     * Weak, so the singleton does not keep a context alive. Once it is collected, getContext
     * returns null and every caller using getContext()!! throws.
     */
    private var contextRef: WeakReference<Context>? = null
    private var vibrator: Vibrator? = null
    private var touchSlop = 0f

    private var metricsReady = true
    private var statusBarHeight  = 0
    private var navigationBarHeight  = 0
    private var darkMode = false
    /**
     * Written only by getThemeMode, so preference changes made after the first read are not picked
     * up by it.
     */
    private val themeCache = AtomicReference<String?>(null)
    private val cache = HashMap<String, String>()
    private val DEFAULT_BUFFER_SIZE = 65536
    /**
     * Per-thread buffers let concurrent readText calls avoid sharing arrays. readBuffer keeps
     * whatever size it last grew to.
     */
    private val readBuffer = ThreadLocal<ByteArray?>()
    private val copyBuffer = ThreadLocal<ByteArray?>()

    /**
     * Stays 1 until updateMetrics reads the real density.
     */
    private var density  = 1.0f
    /**
     * In pixels, derived from configuration dp values. getScreenSize hands out this same mutable
     * instance.
     */
    private val screenSize   = Point()
    private val rect = RectF()
    private val processorCount = Runtime.getRuntime().availableProcessors()

    private val codes = intArrayOf(-1775228513, 802464304, 802464333, 802464302, 2067362118, 2067362060, 2067362084, 2067362241, 2067362117, 2067361998, -1853602818)

    /**
     * Throws NullPointerException if setContext was never called.
     */
    fun  getContext(): Context? = contextRef!!.get()

    fun getNavigationBarHeight(): Int = navigationBarHeight

    /** 获取状态栏高度  */
    @SuppressLint("InternalInsetResource")
    fun loadStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the resource does not exist, which gives the 0 fallback.
        val i = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (i > 0) {
            context.resources.getDimensionPixelSize(i)
        } else {
            0
        }
    }

    fun getRect(): RectF = rect

    /** 检查 Context 是否为平板  */
    fun isTablet(context: Context): Boolean =
        (context.applicationContext != null
                && context.applicationContext.resources.getBoolean(R.bool.isTablet))

    fun getStatusBarHeight(): Int = statusBarHeight

    fun getTouchSlop(): Float  = touchSlop

    fun getVibrator(): Vibrator? {
        // Fetched on first use and then cached.
        if (vibrator == null) vibrator = getContext()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        return vibrator
    }

    fun isDarkMode(): Boolean = darkMode

    /** Returns true unless the light theme applies: chosen directly, or following a system that is not in night mode  */
    fun isDarkTheme(): Boolean {
        val code = getThemeMode(getContext()!!)
        // Only "light", or "system" while night mode is off, gives false. "dark", "system" under
        // night mode and any other stored value all give true.
        return !(code ==  "light" || (code ==  "system" && !isSystemDark(getContext()!!.resources)))
    }

    /**
     * The threshold is in dp. Example: 1080×2340 px at density 2.75 gives 1080 / 2.75 ≈ 392.7,
     * which is ≤ 690, so the screen counts as small.
     */
    fun isSmallScreen(): Boolean = ((min(screenSize.x, screenSize.y)  / density) <= 690)

    /** convert number to pixel  */
    fun dpToPx(dp: Float): Int =
        when {
            // Only 0 gives 0. Otherwise the result rounds up: 1 dp at density 2.625 gives 3, and
            // 0.5 dp at density 2 gives 1.
            dp == 0f -> 0
            else -> ceil((density * dp).toDouble()).toInt()
        }

    /** convert number to pixel  */
    fun dpToPxInt(dp: Int): Int =
        when {
            // Rounds up like dpToPx: 3 dp at density 2.625 is 7.875, which gives 8.
            dp == 0 -> 0
            else -> ceil((density * dp).toDouble()).toInt()
        }

    /**
     * Bottom inset of the system bars, or 0 when the view has no root insets yet, for example when
     * it is not attached.
     */
    fun getSystemBarsInset(v: View): Int =
        if (Build.VERSION.SDK_INT >= 30) v.rootWindowInsets?.getInsets(WindowInsets.Type.systemBars())?.bottom ?: 0
        else v.rootWindowInsets?.stableInsetBottom ?:  0

    fun getPackageName(): String  = getContext()!!.packageName

    fun getThemeMode(context: Context): String {
        val value = themeCache.get()
        if (value == null) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            val code = sharedPreferences.getString("APPLICATION_THEME_KEY", "system") ?: "system"
            // A stored "status" value is rewritten to "system" in preferences, then treated as
            // "system".
            val ret = if(code == "status") {
                sharedPreferences.edit {
                    putString("APPLICATION_THEME_KEY", "system")
                }
                "system"
            } else {
                code
            }
            themeCache.set(ret)
            return ret
        }
        return value
    }

    fun readText(file: File?, @RawRes rawResId: Int): String? {
        // Reuses this thread's buffer, creating a 64 KiB one on first use.
        var buffer: ByteArray = readBuffer.get() ?: ByteArray(DEFAULT_BUFFER_SIZE).also { readBuffer.set(it) }
        var inputStream: InputStream? = null
        var offset = 0
        try {
            // A non-null file wins, and rawResId is then ignored.
            inputStream = when (file != null) {
                true -> FileInputStream(file)
                else -> getContext()!!.resources.openRawResource(rawResId)
            }
            var copy = copyBuffer.get()
            if (copy == null) {
                copy = ByteArray(4096)
                copyBuffer.set(copy)
            }
            // Reads up to 4096 bytes at a time into copy, then appends them at offset in buffer.
            while (true) {
                val len = inputStream.read(copy, 0, copy.size)
                if (len < 0)
                    break
                // One doubling is always enough, because len ≤ 4096 ≤ buffer.size. Example: size
                // 65536, offset 65000, len 4096 gives 69096 > 65536, so the buffer grows to
                // 131072.
                if (buffer.size < offset + len) {
                    val tmp = ByteArray(buffer.size * 2)
                    System.arraycopy(buffer, 0, tmp, 0, offset)
                    // Stores the grown buffer so later calls on this thread start at the larger
                    // size.
                    readBuffer.set(tmp)
                    buffer = tmp
                }
                if (len > 0) {
                    System.arraycopy(copy, 0, buffer, offset, len)
                    offset += len
                }
            }
        } catch (e: Throwable) {
            try {
                inputStream?.close()
            } catch (ignore: Throwable) {
                // close failures are ignored
            }
            // Any failure, such as a missing file or resource, closes the stream and yields null
            // instead of partial text.
            return null
        }
        try {
            inputStream?.close()
        } catch (ignore: Throwable) {
            // close failures are ignored
        }

        // Decodes only the bytes read in this call, so leftover bytes from earlier, longer reads
        // are excluded.
        return String(buffer, 0, offset, Charsets.UTF_8)
    }

    /**
     * null gives "", "hELLO" gives "Hello" and "a" gives "A". Case rules follow the default
     * locale.
     */
    fun capitalize(value: String?): String =
        when {
            value == null -> ""
            value.length <= 1 ->  value.uppercase(Locale.getDefault())
            else ->  value.substring(0, 1).uppercase(Locale.getDefault()) + value.substring(1).lowercase(Locale.getDefault())
        }

    fun updateMetrics(context: Context?, configuration: Configuration?) {
        try {
            // A null context throws here and is caught below, which leaves every metric unchanged.
            density = context!!.resources.displayMetrics.density
            metricsReady = true
            // An explicit configuration, such as one from a configuration-change callback, takes
            // priority over the context's current one.
            val dm = configuration ?:  context.resources.configuration
            // A value of 0 means undefined, so the stored size is kept.
            if (dm.screenWidthDp != 0) {
                val screen = ceil((dm.screenWidthDp * density).toDouble()).toInt()
                // Ignores changes of 3 px or less. Example: 411 dp at 2.625 is 1078.875, which
                // rounds up to 1079. A stored 1077 is kept, while a stored 1070 becomes 1079.
                if (abs((screenSize.x - screen)) > 3) {
                    screenSize.x = screen
                }
            }
            if (dm.screenHeightDp != 0) {
                val screen = ceil((dm.screenHeightDp * density).toDouble()).toInt()
                if (abs((screenSize.y - screen).toDouble()) > 3) {
                    screenSize.y = screen
                }
            }
            // The touch slop is scaled to pixels for this context's display.
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setContext(context: Context, light: Boolean) {
        // Only the reference is stored. light has no effect here.
        contextRef = WeakReference(context)
    }

    fun setLightStatusBar(v: View?, lightStatusBar: Boolean) {
        // On API 30 and above, the mask limits the change to the light-status-bar bit and leaves
        // other appearance bits alone.
        if (v != null && Build.VERSION.SDK_INT >= 30) {
            v.windowInsetsController?.let {
                if (lightStatusBar) it.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                ) else it.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }
        else if (v != null) {
            // On older APIs the flags are written only when the current light state differs from
            // the request, which avoids redundant updates.
            val i = v.systemUiVisibility
            if (((i and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0) != lightStatusBar) {
                v.systemUiVisibility = when(lightStatusBar) {
                    true -> i or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    else -> i and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    fun setLightStatusBarWindow(window: Window?, lightStatusBar: Boolean) {
        // A null window is a no-op.
        window ?: return
        setLightStatusBar(window.decorView, lightStatusBar)
    }

    /** Returns true if the device has Night Mode enabled, false otherwise  */
    fun isSystemDark(resources: Resources) = (Configuration.UI_MODE_NIGHT_YES == (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK))

    /** @return display density scale factor  */
    fun getDensity(): Float  = density

    /** Converts dp to pixels without rounding  */
    fun scaleDp(value: Float): Float =
        if (value == 0f) 0f else (density * value)

    /**
     * Tablets get 64 dp, phones 48 dp in landscape and 56 dp in portrait. Landscape is judged from
     * screenSize, so updateMetrics must have run. At density 3, 56 dp becomes 168 px.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getToolbarHeight(context: Context): Int =
        if (isTablet(context)) {
            dpToPx(64f)
        } else {
            if (screenSize.x > screenSize.y) dpToPx(48f) else dpToPx(56f)
        }

    fun getLocalizedString(id: Int): String {
        // Works on a copy so the context's own configuration is not changed. The locale comes from
        // LocaleHelper.getLocale().
        val configuration = Configuration(getContext()!!.resources.configuration)
        configuration.setLocale(LocaleHelper.getLocale())
        try {
            return getContext()!!.createConfigurationContext(configuration).getText(id).toString()
        } catch (e: Exception) {
            // If the localized lookup throws, this falls back to the string in the context's
            // current locale.
            return getContext()!!.getString(id)
        }
    }

    fun updateDimens(context: Context, force: Boolean) {
        // Skips reloading once a status bar height is known unless force is set. If the resource
        // yields 0, every call reloads.
        if (statusBarHeight > 0 && !force)
            return
        statusBarHeight = loadStatusBarHeight (context)
        navigationBarHeight = loadNavigationBarHeight(context)
    }

    fun getZeroValue(): Int = 0

    /** Hides soft keyboard requested for given View  */
    fun hideKeyboard(v: View) = try {
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).let {
            // Hides the keyboard only when the input method is active. Any exception is printed,
            // not thrown.
            if (it.isActive) {
                it.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    /**
     * A missing insets controller counts as not light.
     */
    fun isLightNavigationBar(v: View): Boolean =
        if (Build.VERSION.SDK_INT >= 30) {
            (v.windowInsetsController?.systemBarsAppearance ?: 0).and(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS) != 0
        }
        else {
            v.systemUiVisibility.and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0
        }

    fun setLightNavigationBar(v: View, lightNavigationBar: Boolean) {
        if (Build.VERSION.SDK_INT >= 30) {
            v.windowInsetsController?.let {
                when(lightNavigationBar) {
                    true -> it.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                    else -> it.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                }
            }
        }
        else {
            // Sets or clears bit 0x10 and writes the flags back only when the bit must change.
            var i = v.systemUiVisibility
            when (lightNavigationBar) {
                true ->  if ((i and 0x10) == 0) {
                        i = i or 0x10
                        v.systemUiVisibility = i
                }
                else ->  if ((i and 0x10) != 0) {
                    i = i and 0x10.inv()
                    v.systemUiVisibility = i
                }
            }
        }
    }

    /**
     * Same lookup as loadStatusBarHeight, returning 0 when the dimen is absent.
     */
    fun loadNavigationBarHeight(context: Context): Int {
        val i = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (i > 0) context.resources.getDimensionPixelSize(i) else 0
    }

    /**
     * Raw-resource path of readText, which returns null on any read failure.
     */
    fun readRawResource(@RawRes id: Int) = readText(null, id)

    fun getScreenSize(): Point = screenSize

    @Suppress("DEPRECATION")
    fun getRealScreenWidth(context: Context): Int =
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.let {
            // Both branches give the full real display size, including system bar areas, not the
            // app window size.
            if (Build.VERSION.SDK_INT >= 30) {
                DisplayMetrics().also { metrics ->
                    it.getRealMetrics(metrics)
                }.widthPixels

            }
            else {
                Point().also { size ->
                    it.getRealSize(size)
                }.x
            }
        }


    @Suppress("DEPRECATION")
    fun getRealScreenHeight(context: Context): Int =
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.let {
            // Height counterpart of getRealScreenWidth, with the same split by API level.
            if (Build.VERSION.SDK_INT >= 30) {
                DisplayMetrics().also { metrics ->
                    it.getRealMetrics(metrics)
                }.heightPixels
            }
            else {
                Point().also { size ->
                    it.getRealSize(size)
                }.y
            }
        }
}
