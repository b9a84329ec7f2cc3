/*
 * Checks the server for a newer app build and, depending on the reply, shows an upgrade dialog, a
 * "latest version" tip or nothing. Each public check calls requestVersionCheck, which sends the
 * installed version as an integer code plus a channel number; the async callback caches the reply
 * and then chooses a force or optional dialog. The dialog's confirm action walks a fallback chain
 * of store app, server URLs and a fixed web page. One singleton holds the open dialog and the
 * updateDialogShown flag, and checkOnHomePage reads that flag to skip its check.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.net.toUri
import app.chat4.AppUtils
import app.chat4.LocaleTimeFormatter
import app.dialog.AppUpgradeDialog
import app.dialog.TipsDialog
import app.dialog.ToastMessageBuilder
import app.dialog.UpdateDialogBuilder
import app.net.UniversalHttpManager
import app.ossconfig.ChannelManager
import app.resource.ResourceHelper
import app.net.NetResponse
import com.mindmatrix.mp.R
import org.json.JSONException
import org.json.JSONObject
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.LogUtil
import org.mp.lite.core.data.datasource.UpgradeCache
import org.lanvizo.mpnet.MPLoginRpc
import org.lanvizo.mpnet.NetCallback
import java.util.Locale

/**
 * 应用版本管理器
 * 功能：
 * 1. 封装检查版本更新的所有逻辑（包含UI展示）
 * 2. 强制更新：弹窗不显示关闭按钮
 * 3. 非强制更新：用户可关闭
 */
class AppVersionManager private constructor() {

    /**
     * Shared store for the last server reply and the per-day counter of optional dialogs shown.
     */
    private val dataSource = UpgradeCache.getInstance()
    /**
     * At most one upgrade dialog is kept here; showUpdateDialog dismisses the previous one before
     * creating another, and the dialog's onDismiss callback clears it.
     */
    private var dialog: AppUpgradeDialog? = null

    companion object {
        /**
         * Volatile so the unsynchronized first read in getInstance sees a fully published instance
         * from another thread.
         */
        @Volatile
        private var instance: AppVersionManager? = null

        /** 获取单例实例 */
        fun getInstance(): AppVersionManager {
            // Double-checked locking: the fast path skips the lock once created, and the second
            // null check inside the lock stops two racing callers from each constructing a
            // manager.
            return instance ?: synchronized(this) {
                instance ?: AppVersionManager().also { instance = it }
            }
        }
    }

    /**
     * 获取渠道
     */
    fun getChannel(): Int {
        val manager = ChannelManager.getInstance()
        // Maps the channel string to the number sent in the request: "googlePlay" gives 3,
        // "samsung" gives 4, and any other value, including an unknown one, gives 2.
        return when (manager.getChannel()) {
            "googlePlay" -> 3
            "samsung" -> 4
            else -> 2
        }
    }

    /**
     * 检查版本更新
     * 完整流程：请求版本信息 -> 缓存结果 -> 展示对应类型弹窗
     *
     * @param context 上下文
     * @param showLatestToast 无新版时是否提示已是最新
     */
    fun checkForUpdate(
        context: Context,
        showLatestToast: Boolean = true
    ) {
        // A user-started check: manualCheck true lifts the daily cap on optional dialogs and shows
        // a network error toast on failure, and markDialogShown false clears any earlier flag.
        requestVersionCheck(
            context = context,
            markDialogShown = false,
            manualCheck = true,
            showLatestToast = showLatestToast
        )
    }

    /**
     * 首页触发的版本检查
     */
    fun checkOnHomePage(context: Context, fromBackground: Boolean) {
        if (fromBackground) {
            LogUtil.d("AppVersionManager", "从后台返回，不检查版本")
            return
        }

        // Set to true only by checkForUpdateWithToast, so once that ran, home page checks stop
        // until checkForUpdate runs again and resets it.
        if (updateDialogShown) {
            LogUtil.d("AppVersionManager", "登录后已弹过升级弹窗，本次首页跳过检测")
            return
        }

        // The automatic home page check stays silent when no update exists or the request fails,
        // and optional dialogs are subject to the daily limit.
        requestVersionCheck(
            context = context,
            markDialogShown = false,
            manualCheck = false,
            showLatestToast = false
        )
    }

    /**
     * 检查版本并标记升级弹窗已显示（之后首页检测将跳过）
     */
    fun checkForUpdateWithToast(context: Context, fromBackground: Boolean = false) {
        if (fromBackground) {
            LogUtil.d("AppVersionManager", "从后台返回，不检查版本")
            return
        }
        // Sets updateDialogShown before the network reply arrives, so later home page checks are
        // skipped whether or not a dialog actually appears.
        requestVersionCheck(
            context = context,
            markDialogShown = true,
            manualCheck = false,
            showLatestToast = false
        )
    }

    /**
     * 获取本地缓存的版本号
     */
    fun getCachedVersionCode(): Int {
        return dataSource.getCachedVersionCode()
    }

    /**
     * 获取本地缓存的版本名称（用于显示）
     */
    fun getCachedVersionName(): String {
        val versionCode = getCachedVersionCode()
        // Zero or a negative cached code means nothing is cached and gives an empty string, while
        // 1203 gives "1.2.3".
        return if (versionCode > 0) formatVersionName(versionCode) else ""
    }

    /**
     * 检查是否有缓存的更新信息
     */
    fun hasPendingUpdate(): Boolean {
        return dataSource.hasCachedNewVersion()
    }

    /**
     * 请求版本检查与更新（统一入口）
     * @param context 上下文
     * @param markDialogShown 是否标记弹窗已显示
     * @param manualCheck 是否手动检查（true=不限制弹窗次数）
     * @param showLatestToast 无新版时是否提示"已是最新"
     */
    private fun requestVersionCheck(
        context: Context,
        markDialogShown: Boolean = false,
        manualCheck: Boolean = false,
        showLatestToast: Boolean = false
    ) {
        // The flag is overwritten on every request rather than only set, so the caller's
        // markDialogShown value decides what checkOnHomePage sees next.
        updateDialogShown = markDialogShown

        val currentVersionName = AppUtils.getAppVersionName()
        // The server compares integer codes, so the display name such as "1.2.3" is encoded as
        // 1203 here instead of using the build's own code.
        val currentVersionCode = parseVersionCode(currentVersionName)

        LogUtil.d("AppVersionManager", "当前版本: versionName=$currentVersionName, versionCode=$currentVersionCode")

        val reqBuilder = MPLoginRpc.CheckForNewVersionV1Req.newBuilder()
            .setOperatingSystem(1)
            .setVersionCode(currentVersionCode)
            .setChannel(getChannel())
        val req = reqBuilder.build()

        // The callback runs later; context is captured and used then, so it may be a finishing
        // Activity by the time a dialog is requested, which showUpdateDialog checks for.
        UniversalHttpManager.getInstance().sendRequest(
            req,
            MPLoginRpc.CheckForNewVersionV1Resp::class.java,
            object : NetCallback<MPLoginRpc.CheckForNewVersionV1Resp> {
                override fun callback(response: NetResponse) {
                    handleCheckResult(context, response, manualCheck, showLatestToast)
                }
            }
        )
    }

    /**
     * 处理version检查结果
     */
    private fun handleCheckResult(
        context: Context,
        response: NetResponse,
        manualCheck: Boolean,
        showLatestToast: Boolean
    ) {
        // Code 0 is the only success path; only then is the body cast to the typed response.
        if (response.code == 0) {
            val resp = response.body as MPLoginRpc.CheckForNewVersionV1Resp
            // The reply is cached before any UI work, so getCachedVersionCode and hasPendingUpdate
            // reflect it even when no dialog is shown.
            cacheVersionResponse(resp)

            if (resp.hasNewVersion) {
                val updateType = resp.updateType
                val newVersionCode = resp.versionCode
                val versionUrl = resp.versionUrl
                val downloadUrl = resp.downloadUrl
                val description = resp.description
                val pushCount = resp.pushCount

                LogUtil.d("AppVersionManager", "发现新版本: versionCode=$newVersionCode, updateType=$updateType, pushCount=$pushCount")

                // Type 1 goes through the daily show limit with pushCount as the cap, type 2
                // always tries to show a dialog without a close button, and any other value is
                // only logged.
                when (updateType) {
                    1 -> showOptionalUpdate(
                        context = context,
                        newVersionCode = newVersionCode,
                        versionUrl = versionUrl,
                        downloadUrl = downloadUrl,
                        description = description,
                        maxShowCount = pushCount,
                        manualCheck = manualCheck
                    )
                    2 -> showForceUpdate(
                        context = context,
                        newVersionCode = newVersionCode,
                        versionUrl = versionUrl,
                        downloadUrl = downloadUrl,
                        description = description
                    )
                    else -> {
                        LogUtil.d("AppVersionManager", "未知的更新类型: $updateType")
                    }
                }
            } else {
                LogUtil.d("AppVersionManager", "已是最新版本")
                if (showLatestToast) {
                    val tipsData = ToastMessageBuilder()
                        .message(ResourceHelper.getString(R.string.isNewVersion))
                        .autoDismissDelay(2000L)
                        .build()
                    TipsDialog.showDialog(context, tipsData)
                }
            }
        } else {
            LogUtil.e("AppVersionManager", "版本检查失败: ${response.message}")
            // Automatic checks fail silently and only a manual check tells the user about the
            // network error.
            if (manualCheck) {
                Toast.makeText(context, LocaleTimeFormatter.getStringOrError("NetworkError", R.string.NetworkError), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 从错误的JSON字符串中提取第一个键值对的值
     */
    private fun extractJsonValue(jsonString: String): String {
        return try {
            // Captures the first quoted key and the text after its opening value quote up to the
            // next quote or the end, so a cut-off string like {"en":"Fix bugs still yields "Fix
            // bugs".
            val pattern = Regex("\"([^\"]+)\"\\s*:\\s*\"([^\"]+)")
            val matchResult = pattern.find(jsonString)

            if (matchResult != null && matchResult.groupValues.size > 2) {
                val extractedValue = matchResult.groupValues[2]
                LogUtil.d("AppVersionManager", "从错误JSON中提取到值: $extractedValue")
                extractedValue
            } else {
                // With no key-value pair found, the input comes back unchanged so the caller
                // always has something to display.
                jsonString
            }
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "提取JSON值失败", e)
            jsonString
        }
    }

    /**
     * 将版本名称转换为版本号
     */
    private fun parseVersionCode(versionName: String): Int {
        return try {
            // Only a leading lowercase v, then a leading uppercase V, is stripped after trimming
            // spaces.
            val cleanVersion = versionName.trim()
                .removePrefix("v")
                .removePrefix("V")

            val parts = cleanVersion.split(".")

            if (parts.size != 3) {
                LogUtil.e("AppVersionManager", "版本号格式错误: $versionName，期望格式为 X.Y.Z")
                return AppUtils.getAppVersionCode()
            }

            // A non-numeric part counts as 0, so "1.x.3" becomes 1003 without failing.
            val major = parts[0].toIntOrNull() ?: 0
            val minor = parts[1].toIntOrNull() ?: 0
            val patch = parts[2].toIntOrNull() ?: 0

            // Weighted sum, for example "v2.5.7" gives 2*1000 + 5*100 + 7 = 2507.
            val versionCode = major * 1000 + minor * 100 + patch
            LogUtil.d("AppVersionManager", "版本转换: $versionName → $versionCode (major=$major, minor=$minor, patch=$patch)")
            versionCode
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "转换版本名称失败: versionName=$versionName", e)
            AppUtils.getAppVersionCode()
        }
    }

    /**
     * 将版本号转换为版本名称（用于显示）
     */
    private fun formatVersionName(versionCode: Int): String {
        return try {
            // Reverses parseVersionCode: 2507 gives major 2507/1000 = 2, minor 507/100 = 5, patch
            // 2507 % 100 = 7, so "2.5.7".
            val major = versionCode / 1000
            val minor = (versionCode % 1000) / 100
            val patch = versionCode % 100
            "$major.$minor.$patch"
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "转换版本号失败: versionCode=$versionCode", e)
            AppUtils.getAppVersionName()
        }
    }

    /** 是否已在登录后或本次自动检查中显示过升级弹窗 */
    private var updateDialogShown = false

    /**
     * 显示升级弹窗 - 使用 AppUpgradeDialog
     */
    private fun showUpdateDialog(
        context: Context,
        newVersionCode: Int,
        downloadUrl: String,
        versionUrl: String,
        description: String,
        isForce: Boolean,
    ) {
        // Showing a dialog on a finishing or destroyed Activity would throw, so the request is
        // dropped; a non-Activity context skips this check.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                LogUtil.d("AppVersionManager", "Activity 已销毁，不显示升级弹窗")
                return
            }
        }

        // 关闭之前的弹窗
        dialog?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: Exception) {
                LogUtil.e("AppVersionManager", "关闭旧弹窗失败", e)
            }
            // Cleared even if dismiss threw, so a broken dialog is never reused.
            dialog = null
        }

        // 解析版本更新描述：优先按当前系统语言选服务端JSON中的key；无匹配时用英文；无效JSON则展示原始文案
        val localizedDescription = pickLocalizedDescription(description)

        // Both update types disable back-press dismissal, so the only difference between force and
        // optional is whether the close button appears.
        val dialogData = UpdateDialogBuilder()
            .versionName("v${formatVersionName(newVersionCode)}")
            .updateContent(localizedDescription)
            .showCloseButton(!isForce) // 非强制更新显示关闭按钮
            .dismissOnBackPress(false) // 不响应返回键关闭
            .build()

        try {
            // onDismiss nulls the field so the next call does not try to dismiss a dialog already
            // gone; if show throws, the field is cleared the same way.
            dialog = AppUpgradeDialog.show(
                context = context,
                data = dialogData,
                onConfirm = {
                    openAppStore(context, versionUrl, downloadUrl)
                },
                onDismiss = {
                    dialog = null
                }
            )
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "显示升级弹窗失败", e)
            dialog = null
        }
    }

    /**
     * 缓存版本检查响应（使用 UpgradeCache）
     */
    private fun cacheVersionResponse(resp: MPLoginRpc.CheckForNewVersionV1Resp) {
        try {
            dataSource.cacheVersionInfo(
                hasNewVersion = resp.hasNewVersion,
                updateType = resp.updateType,
                newCode = resp.versionCode,
                versionUrl = resp.versionUrl,
                downloadUrl = resp.downloadUrl,
                description = resp.description,
                pushCount = resp.pushCount
            )
            LogUtil.d("AppVersionManager", "版本检查响应已缓存")
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "缓存版本检查响应失败", e)
        }
    }

    /**
     * 显示强制更新弹窗
     */
    private fun showForceUpdate(
        context: Context,
        newVersionCode: Int,
        versionUrl: String,
        downloadUrl: String,
        description: String
    ) {
        showUpdateDialog(
            context = context,
            newVersionCode = newVersionCode,
            downloadUrl = downloadUrl,
            versionUrl = versionUrl,
            description = description,
            isForce = true
        )
    }

    /**
     * 显示非强制更新弹窗
     * 限制展示次数（每日最多 maxShowCount 次）
     */
    private fun showOptionalUpdate(
        context: Context,
        newVersionCode: Int,
        versionUrl: String,
        downloadUrl: String,
        description: String,
        maxShowCount: Int,
        manualCheck: Boolean
    ) {
        // 手动检查时不限制展示次数
        if (manualCheck) {
            showUpdateDialog(
                context = context,
                newVersionCode = newVersionCode,
                downloadUrl = downloadUrl,
                versionUrl = versionUrl,
                description = description,
                isForce = false
            )
            return
        }

        // The manual branch above neither checks nor increments this counter, so only automatic
        // showings use up the daily allowance.
        val todayCount = dataSource.getTodayShowCount()

        // With pushCount 3 and 3 showings already counted today, nothing is shown; a pushCount of
        // 0 or less blocks every automatic showing.
        if (todayCount >= maxShowCount) {
            LogUtil.d("AppVersionManager", "今日已达到最大显示次数: $todayCount/$maxShowCount")
            return
        }

        showUpdateDialog(
            context = context,
            newVersionCode = newVersionCode,
            downloadUrl = downloadUrl,
            versionUrl = versionUrl,
            description = description,
            isForce = false
        )
        // Incremented right after showUpdateDialog is called, whether or not that call actually
        // displayed a dialog.
        dataSource.incrementTodayShowCount()
    }

    /**
     * 打开应用商店进行更新
     */
    private fun openAppStore(context: Context, versionUrl: String, downloadUrl: String) {
        // Each store branch returns only when its launch succeeded; a failed launch, or a store
        // app that is not installed, falls through to the URL chain below.
        if (ChannelManager.getInstance().isGooglePlayChannel()) {
            // Google Play 市场跳转
            val success = CommonUtil.launchAppStoreDetail(
                context,
                context.packageName,
                "com.android.vending"
            )
            if (!success) {
                LogUtil.e("AppVersionManager", "跳转谷歌商店失败")
            } else {
                return
            }
        } else if (ChannelManager.getInstance().isSamsungChannel()) {
            // 三星商店市场跳转
            if (CommonUtil.isSamsungStoreInstalled(context)) {
                try {
                    // The store app's URI scheme with the package name opens this app's product
                    // page directly.
                    val uri = Uri.parse("samsungapps://ProductDetail/${context.packageName}")
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        // Setting the package makes the intent explicit so only the store app can
                        // receive it.
                        setPackage("com.sec.android.app.samsungapps")
                        // NEW_TASK is required when starting an Activity from a non-Activity
                        // context, and here context may be any Context.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                    return
                } catch (e: Exception) {
                    LogUtil.e("AppVersionManager", "跳转三星商店失败", e)
                }
            }
        }

        // 使用 versionUrl 或 downloadUrl作为默认下载页
        openDownloadUrl(context, versionUrl, downloadUrl)
    }

    /**
     * 打开下载链接
     */
    private fun openDownloadUrl(context: Context, apkUrl: String, defaultUrl: String) {
        try {
            // openAppStore passes versionUrl here as apkUrl and downloadUrl as defaultUrl, so
            // versionUrl is tried first; an empty or unhandled URI makes startActivity throw and
            // moves on to the next URL.
            val intent = Intent(Intent.ACTION_VIEW, apkUrl.toUri()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "打开下载链接失败apkUrl $apkUrl", e)
            // 打开默认地址
            try {
                val intent = Intent(Intent.ACTION_VIEW, defaultUrl.toUri()).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.e("AppVersionManager", "打开下载链接失败 defaultUrl $defaultUrl", e)
                // 降级处理：尝试打开默认下载页面
                openDownloadPage(context)
            }
        }
    }

    /**
     * 打开下载页面
     */
    private fun openDownloadPage(context: Context) {
        try {
            val url = "https://www.download.example/"
            val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "打开下载链接失败", e)
        }
    }

    /**
     * 按当前语言选取 description（服务端格式：{"en":"...","zh_CN":"..."}）。
     * 顺序：① 当前 locale 完整 key ② 中文 locale 取 `zh_CN` ③ `en` ④ 第一个字段 ⑤ 原始文案。
     *
     * 解析失败时返回原文；若原文形如 JSON 则尝试从中提取值。
     */
    private fun pickLocalizedDescription(raw: String): String {
        // An empty or whitespace-only description shows the localized generic "NewVersion" text
        // instead of a blank dialog.
        if (raw.isBlank()) {
            return LocaleTimeFormatter.getStringOrError("NewVersion", R.string.NewVersion)
        }
        return try {
            val json = JSONObject(raw)
            // 先精确匹配当前 locale.toString()
            val fullTag = Locale.getDefault().toString()
            if (json.has(fullTag) && json.getString(fullTag).isNotBlank()) {
                return json.getString(fullTag)
            }
            // 若当前 locale 为中文变体，走 zh_CN
            if (fullTag.startsWith("zh") && json.has("zh_CN") && json.getString("zh_CN").isNotBlank()) {
                return json.getString("zh_CN")
            }
            // 退化到 en
            if (json.has("en") && json.getString("en").isNotBlank()) {
                return json.getString("en")
            }
            // 取第一个字段
            json.keys().asSequence()
                .firstOrNull()
                ?.let { json.optString(it, "") }
                ?.takeIf { it.isNotBlank() }
                ?: raw
        } catch (e: JSONException) {
            LogUtil.e("AppVersionManager", "解析版本描述JSON失败，返回原始文本: $raw", e)
            // Text that looks like a cut-off or malformed JSON object is salvaged by
            // extractJsonValue; plain text that never was JSON is shown as it is.
            if (raw.startsWith("{") && raw.contains(":")) {
                extractJsonValue(raw)
            } else {
                raw
            }
        } catch (e: Exception) {
            LogUtil.e("AppVersionManager", "解析版本描述失败，返回原始文本", e)
            // Catches any other failure, such as a non-JSON value under a matched key, and falls
            // back to the raw text.
            raw
        }
    }
}
