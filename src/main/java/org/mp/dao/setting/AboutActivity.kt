/*
 * Shows the app version, an optional upgrade hint and links to help, feedback, terms and privacy
 * pages. onCreate inflates the binding, sets the toolbar, underlines the two legal links, wires
 * the click listeners and fills the version label, in that order, because every later step reads
 * binding. The help, terms and privacy taps go through openWebPage, which adds locale, version,
 * user and channel query parameters and opens WebViewActivity. Feedback starts FeedBackActivity,
 * and the upgrade row runs AppVersionManager's update check. All of these except the logo tap
 * first pass a double-click guard.
 */
package org.mp.dao.setting

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import app.ossconfig.ChannelManager
import com.mindmatrix.mp.R
import app.chat4.AppUtils
import app.chat4.LocaleTimeFormatter
import io.reactivex.disposables.Disposable
import org.mp.base.core.BaseActivity
import org.mp.base.core.MPApplication
import org.mp.dao.common.WebViewActivity
import org.mp.foundation.utils.CommonUtil
import ui.AboutBinding
import app.update.AppVersionManager
import app.data.UserManager

/**
 * About page: shows the version label with an optional upgrade hint,
 * an update check and quick links (Help, Feedback, Terms & Privacy).
 */
class AboutActivity : BaseActivity() {
    private var tapCount = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Sets tapCount back to zero; onDestroy removes it from handler, so a pending reset cannot run
     * after the activity is gone.
     */
    private val resetRunnable = Runnable { tapCount = 0 }
    private var binding: AboutBinding? = null
    private var disposable: Disposable? = null

    /**
     * Runs AppVersionManager's update check with this activity as context; onLoginClick calls it
     * when the upgrade row is tapped.
     */
    private fun openLogin(){
        AppVersionManager.getInstance().checkForUpdate(this)
    }

    // Logo click currently does nothing
    private fun clearCache() {

    }

    /**
     * Each listener forwards to a handler that takes the activity explicitly; binding must already
     * be inflated, so this runs only after setContentView in onCreate.
     */
    private fun bindClickListeners() {
        binding!!.layoutGeneralUpgrade.setOnClickListener { v -> onLoginClick(this, v) }
        binding!!.tvGeneralHelp.setOnClickListener { v -> onHelpClick(this, v) }
        binding!!.tvGeneralFeedback.setOnClickListener { v -> onFeedbackClick(this, v) }
        binding!!.tvLoginRegisterSmsTerms.setOnClickListener { v -> onTermsClick(this, v) }
        binding!!.tvLoginRegisterSmsPrivacy.setOnClickListener { v -> onPrivacyClick(this, v) }
        binding!!.ivLogo.setOnClickListener { v -> onClearCacheClick(this, v) }
    }

    private fun onLoginClick(activity: AboutActivity, view: View) {
        // Taps that CommonUtil reports as a double click return early, so a quick double tap
        // starts one update check, not two.
        if (CommonUtil.isButtonDoubleClick()) return
        activity.openLogin()

    }

    private fun onHelpClick(activity: AboutActivity, view: View) {
        if (CommonUtil.isButtonDoubleClick()) return
        // The title is looked up by key through LocaleTimeFormatter, with the string resource
        // passed alongside; page is handed on unchanged as the key.page extra.
        activity.openWebPage(
            url = "https://www.app.example/qa.html",
            title = LocaleTimeFormatter.getStringOrError("help", R.string.about_help),
            page = 2
        )
    }

    private fun onFeedbackClick(activity: AboutActivity, view: View) {
        if (CommonUtil.isButtonDoubleClick()) return
        // Feedback opens a native screen rather than a web page, with 0 and an empty string as
        // FeedBackActivity's extra arguments.
        activity.startActivity(FeedBackActivity.newIntent(activity, 0, ""))
    }

    private fun onTermsClick(activity: AboutActivity, view: View) {
        if (CommonUtil.isButtonDoubleClick()) return
        // The channel picks the agreement page: one base URL for the Ali channel and another for
        // every other channel.
        val isAliChannel = ChannelManager.getInstance().isAliChannel
        val url = if (isAliChannel) "https://www.app.example/agreement-ali.html" else "https://www.app.example/agreement/"
        activity.openWebPage(
            url = url,
            title = LocaleTimeFormatter.getStringOrError("TermsBottom", R.string.TermsBottom),
            page = 4
        )
    }

    private fun onPrivacyClick(activity: AboutActivity, view: View) {
        if (CommonUtil.isButtonDoubleClick()) return
        // This uses the same channel split as the terms link, choosing between two privacy-policy
        // URLs.
        val isAliChannel = ChannelManager.getInstance().isAliChannel
        val url = if (isAliChannel) "https://www.app.example/privacy-policy-ali.html" else "https://www.app.example/policy"
        activity.openWebPage(
            url = url,
            title = LocaleTimeFormatter.getStringOrError("PrivacyPolicy", R.string.PrivacyPolicy),
            page = 2
        )
    }

    /**
     * This tap has no double-click guard and goes straight to clearCache.
     */
    private fun onClearCacheClick(activity: AboutActivity, view: View) {
        activity.clearCache()
    }

    private fun underlineLinks() {
        // OR-ing in UNDERLINE_TEXT_FLAG keeps any paint flags already set on the view and only
        // adds the underline.
        binding!!.tvLoginRegisterSmsTerms.paintFlags = binding!!.tvLoginRegisterSmsTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding!!.tvLoginRegisterSmsPrivacy.paintFlags = binding!!.tvLoginRegisterSmsPrivacy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned before anything else here, because every later call reads it with
        // !!.
        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initToolbar(LocaleTimeFormatter.getStringOrError("about", R.string.About), true)
        underlineLinks()
        bindClickListeners()
        showVersionInfo()
    }

    /**
     * Every web link goes through here. The URL is the base plus '?' and four parameters, so base
     * X, language en, version 2.1.0 and uin 1001 give
     * X?language=en&version=2.1.0&uin=1001&channel= followed by the package channel. Because '?'
     * is always added, a base URL must not already carry a query.
     */
    private fun openWebPage(url: String, title: String, page: Byte) {
        val intent = Intent(this, WebViewActivity::class.java)
        
        // 语言代码
        val language = LocaleTimeFormatter.getInstance().localeCode
        // 用户UIN
        val uin = UserManager.getInstance().getUin().toString()
        // 应用版本
        val appVersion = AppUtils.getAppVersionName()
        
        // 构建带参数的URL
        val finalUrl = "$url?language=$language&version=$appVersion&uin=$uin&channel=${MPApplication.getPackageChannel()}"
        
        intent.putExtra("title", title)
        intent.putExtra("key.page", page)
        intent.putExtra("key.url", finalUrl)
        // showMenu is false for every page opened from this screen.
        intent.putExtra("showMenu", false)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the stored subscription if there is one, then drops any pending tapCount reset
        // from the main-thread handler.
        disposable?.dispose()
        handler.removeCallbacks(resetRunnable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and only finishes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showVersionInfo() {
        val nameVersion = CommonUtil.getAppVersionName(this)
        val numericVersion = CommonUtil.getAppVersion(this)
        // The label joins name and numeric code, so name 2.1.0 and code 210 give 2.1.0(210).
        binding!!.tvNameVersion.text = "$nameVersion($numericVersion)"
        // llVersion is made visible only here, when a pending update is reported; otherwise it
        // keeps the visibility the layout gives it.
        if (AppVersionManager.getInstance().hasPendingUpdate()) {
            binding!!.tvUpgradeVersion.text = AppVersionManager.getInstance().getCachedVersionName()
            binding!!.llVersion.visibility = View.VISIBLE
        }
    }
}
