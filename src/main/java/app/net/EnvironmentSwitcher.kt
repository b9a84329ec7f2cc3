/*
 * Keeps the app's selected backend environment in one process-wide object and persists it under a
 * single preferences key as the environment's mode string. All reads go through
 * restoreEnvironment, which loads the saved mode on first use and caches it in currentEnvironment.
 * Later reads return that cached value. Switching goes through switchEnvironment, which updates
 * the cache and storage first, then shows a toast and logs the change.
 */
package app.net

import android.widget.Toast
import org.mp.base.core.MPApplication
import org.mp.foundation.utils.LogUtil
import org.mp.foundation.utils.SharedpreferencesUtil

object EnvironmentSwitcher {

    // 环境配置类
    enum class Environment(val mode: String, val baseUrl: String, val displayName: String) {
        TEST("test", "http://test.api.example/", "测试环境"),
        DEV("dev", "http://dev.api.example/", "DEV环境"),
        UAT("uat", "https://api.example/", "UAT环境"),
        PROD("prod", "https://api.example/", "生产环境");

        companion object {
            // 未匹配到时回退到生产环境
            fun findByMode(mode: String?): Environment {
                // The match is exact and case-sensitive on mode, so a null, unknown or differently
                // cased value such as "DEV" yields PROD.
                return values().find { it.mode == mode } ?: PROD
            }
        }
    }

    /** The callers reach the switcher as EnvironmentSwitcher.instance (Kotlin and Java). */
    @JvmField
    val instance: EnvironmentSwitcher = this

    private const val TAG = "EnvironmentSwitcher"
    private const val KEY_CURRENT_ENVIRONMENT = "current_environment_mode"

    // 当前环境 - 首次访问时从持久化存储恢复
    private var currentEnvironment: Environment? = null
    // Getter方法
    val environment: Environment
        get() = restoreEnvironment()

    /**
     * 获取当前环境的mode
     */
    fun getMode(): String {
        return restoreEnvironment().mode
    }

    /**
     * 获取当前环境的BaseUrl
     */
    fun getBaseUrl(): String {
        return restoreEnvironment().baseUrl
    }

    /**
     * 从持久化存储恢复环境
     */
    private fun restoreEnvironment(): Environment {
        // Preferences are read only while the cache is empty. After the first read or any switch,
        // the cached value is returned without touching storage.
        if (currentEnvironment == null) {
            val savedMode = SharedpreferencesUtil.getString(
                MPApplication.getInstance().applicationContext,
                KEY_CURRENT_ENVIRONMENT,
                Environment.PROD.mode
            )
            currentEnvironment = Environment.findByMode(savedMode)
            LogUtil.d(TAG, "从持久化存储恢复环境: ${currentEnvironment?.displayName} (${currentEnvironment?.mode})")
        }
        return currentEnvironment!!
    }

    /**
     * 保存环境到持久化存储
     */
    private fun persistEnvironment(environment: Environment) {
        // The cache is set before the write, so later reads in this process see the new
        // environment without reading preferences again.
        currentEnvironment = environment
        SharedpreferencesUtil.putString(
            MPApplication.getInstance().applicationContext,
            KEY_CURRENT_ENVIRONMENT,
            environment.mode
        )
        LogUtil.d(TAG, "持久化保存环境: ${environment.displayName} (${environment.mode})")
    }

    /**
     * 显示切换成功的Toast提示
     */
    private fun showSwitchToast(environment: Environment) {
        val context = MPApplication.getInstance().applicationContext
        Toast.makeText(context, "已切换到${environment.displayName}", Toast.LENGTH_SHORT).show()
    }

    fun switchToProd() {
        switchEnvironment(Environment.PROD)
    }

    fun switchEnvironment(environment: Environment) {
        // This reads the field directly rather than calling restoreEnvironment. If nothing has
        // been read or switched yet, the log shows "unknown" and no storage read is triggered.
        val oldMode = currentEnvironment?.mode ?: "unknown"
        persistEnvironment(environment)
        showSwitchToast(environment)
        LogUtil.i(TAG, "环境切换: $oldMode -> ${environment.mode} (${environment.baseUrl})")
    }

    fun switchToDev() {
        switchEnvironment(Environment.DEV)
    }

    fun switchToTest() {
        switchEnvironment(Environment.TEST)
    }

    fun switchToUat() {
        switchEnvironment(Environment.UAT)
    }
}
