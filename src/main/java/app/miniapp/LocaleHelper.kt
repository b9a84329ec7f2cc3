package app.miniapp

import android.content.res.Configuration
import org.mp.base.core.MPApplication
import org.mp.foundation.language.LanguageHelper
import java.util.Locale

/**
 * The app's language and theme as mini apps are told them.
 */
object LocaleHelper {

    /** The locale of the language chosen in the app (or the system's, when none is chosen). */
    @JvmStatic
    fun getLocale(): Locale = when (LanguageHelper.getLanguageName(MPApplication.appContext)) {
        "zh_CN" -> Locale.SIMPLIFIED_CHINESE
        "zh_HK" -> Locale.TRADITIONAL_CHINESE
        else -> Locale.ENGLISH
    }

    /** The language as an IETF tag, such as "en" or "zh-CN". */
    @JvmStatic
    fun currentLanguage(): String = getLocale().toLanguageTag()

    @JvmStatic
    fun getLanguage(): String = currentLanguage()

    /** Whether the app is drawn in the dark theme. */
    @JvmStatic
    fun isDark(): Boolean =
        (MPApplication.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
