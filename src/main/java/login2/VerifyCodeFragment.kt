/*
 * Runs a phone-login screen with an SMS code. It inflates a view binding, maps its views onto
 * fields inherited from the parent login fragment, and routes clicks to the agreement toggle, the
 * policy pages, the forgot-password page and submit. Entering a sixth character in the code field
 * submits on its own. A resend countdown is rebuilt in onResume from the time left in
 * SmsCountdownCache for the current input type, and it is stopped in onDestroy.
 */
package login2

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat4.AppUtils
import app.chat4.LocaleTimeFormatter
import app.common.SmsCountdownCache
import app.data.UserManager
import app.login.ResendCountdown
import com.mindmatrix.mp.R
import org.mp.base.core.BaseActivity
import org.mp.base.core.MPApplication
import org.mp.dao.common.WebViewActivity
import org.mp.dao.login.ForgetPasswordActivity
import org.mp.foundation.utils.CommonUtil
import ui.LoginRegistMobileBinding

open class VerifyCodeFragment : BaseLoginFragment(), View.OnClickListener {
    private var resendView: TextView? = null
    private var countdownView: TextView? = null
    private var countdownTimer: ResendCountdown? = null
    /**
     * Seconds handed to the next ResendCountdown, set from the cache in restartCountdown or
     * through setCountdown.
     */
    private var countdown: Int = 0
    protected lateinit var binding: LoginRegistMobileBinding
    private var isActive = false

    protected fun getCountdownView(): TextView? {
        return this.countdownView
    }

    protected fun setCountdownView(countdownView: TextView?) {
        this.countdownView = countdownView
    }

    fun getCountdown(): Int {
        return this.countdown
    }

    fun setCountdown(countdown: Int) {
        this.countdown = countdown
    }

    protected open fun bindViews(rootView: View?) {
        // binding must already be inflated, so this only works when called from initView after
        // inflate.
        val activityBinding = binding!!
        // Type 3 is passed as the "type" extra to the forgot-password page and is the key for the
        // SMS countdown cache.
        inputType = 3
        countryView = activityBinding.tvCountry
        phoneInput = activityBinding.etSmsPhone
        countryCodeView = activityBinding.tvAreaCode
        submitButton = activityBinding.layoutBtn.button
        phoneLayout = activityBinding.llPhoneContainer
        setCountdownView(activityBinding.tvGetCode)
        resendView = activityBinding.tvRegetCode
        this.mHeaderView = activityBinding.backHeader.toolbar

        // The cancel slot in the header becomes a visible forgot-password link, which onClick
        // routes by the tvCancel id.
        activityBinding.backHeader.tvCancel!!.text =
            LocaleTimeFormatter.getStringRes(R.string.findPwd)
        activityBinding.backHeader.tvCancel!!.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_find_pwd
            )
        )
        activityBinding.backHeader.tvCancel!!.visibility = TextView.VISIBLE
        hideChatsBack()
    }

    override fun addTextWatchers() {
        super.addTextWatchers()
        val vcPasswordEditText = this.passwordInput
        vcPasswordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Fires only when the text is exactly six characters long, whether typed or
                // pasted. Six characters submits, while five or seven does not.
                if (s != null && s.length == 6) {
                    this@VerifyCodeFragment.requestPermissionsAndSubmit()
                }
            }
        })
    }

    protected open fun setupListeners() {
        bindFormClickListeners()
    }

    protected open fun restartCountdown() {
        // The old timer is stopped first so two countdowns never write to the same views.
        if (countdownTimer != null) {
            countdownTimer!!.stop()
        }

        val period = SmsCountdownCache.getRemaining(inputType)
        // A zero or negative remaining time leaves the views as they are, with no timer started.
        if (period > 0) {
            this.countdown = period.toInt()
            this.startCountdown()
        }
    }

    /**
     * Left empty. The submit button in this class calls requestPermissionsAndSubmit directly.
     */
    protected override fun onSubmit() {
    }

    protected open fun onSubmitClick() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so time spent on other screens is taken off through
        // the cache.
        restartCountdown()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHideHeaderView(false)
        // Inflation must come before bindViews and setupListeners, because both read the lateinit
        // binding.
        binding = LoginRegistMobileBinding.inflate(inflater, container, false)
        val contentView = binding!!.root
        val rootContainer = binding!!.rootContainer
        // Tapping empty space in the root hides the keyboard and clears focus from both inputs.
        rootContainer.setOnClickListener { v: View? -> this.hideKeyboardOnClick(v) }
        bindViews(contentView)
        setupListeners()

        return contentView
    }

    /**
     * Stopping the timer here keeps it from updating views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        if (countdownTimer != null) {
            countdownTimer!!.stop()
        }
    }

    fun startCountdown() {
        // A new timer is built each time from the current countdown and the two views.
        countdownTimer =
            ResendCountdown(this.countdownView, this.resendView, this.countdown)
        countdownTimer!!.start()
        if (this.resendView != null) {
            // Shows the resend label with the remaining time. A countdown of 60 becomes 60000 ms,
            // which is passed to toSeconds and formatted into the label.
            resendView!!.text = String.format(
                LocaleTimeFormatter.getStringOrError("ReGetSmsCode", R.string.ReGetSmsCode),
                LocaleTimeFormatter.toSeconds((this.countdown * 1000).toLong())
            )
        }
        // The resend view is shown and the get-code view hidden while the timer runs.
        resendView?.visibility = View.VISIBLE
        countdownView?.visibility = View.INVISIBLE
    }

    /**
     * Every view that reaches onClick is registered here. A new clickable view needs both a line
     * here and a branch in onClick.
     */
    protected open fun bindFormClickListeners() {
        binding?.llOtherTypeLogin?.setOnClickListener(this)
        binding?.layoutAgreement?.smsLoginAgreement?.setOnClickListener(this)
        binding?.layoutAgreement?.tvLoginRegisterSmsTerms?.setOnClickListener(this)
        binding?.layoutAgreement?.tvLoginRegisterSmsPrivacy?.setOnClickListener(this)
        binding?.backHeader?.tvCancel?.setOnClickListener(this)
        binding?.layoutBtn?.button?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Repeated taps are filtered by CommonUtil.isButtonDoubleClick before onSubmitClick
            // runs. The default onSubmitClick does nothing.
            R.id.llOtherTypeLogin -> if (!CommonUtil.isButtonDoubleClick()) {
                this.onSubmitClick()
            }

            R.id.tvCancel -> openForgetPasswordPage()
            R.id.layoutAgreement -> {
                run {
                    val agreementCheckBox = binding?.layoutAgreement?.checkBox
                    // A missing checkbox counts as unchecked. Unlike the base fragment, no
                    // callback is made after the toggle.
                    val next = !(agreementCheckBox?.isChecked ?: false)
                    agreementCheckBox?.apply {
                        isChecked = next
                    }
                }
            }

            R.id.tv_login_register_sms_terms -> openTermsPolicy()
            R.id.tv_login_register_sms_privacy -> openPrivacyPolicy()
            R.id.layoutBtn -> {
                this.requestPermissionsAndSubmit()
            }

            else -> {}
        }
    }

    private fun openPrivacyPolicy() {
        val url: String = "https://www.chatapp.example/policy"
        val title: String = LocaleTimeFormatter.getStringOrError("PrivacyPolicy", R.string.PrivacyPolicy)
        openWebPage(url, title, 2.toByte())
    }

    private fun openTermsPolicy() {
        val url: String = "https://www.chatapp.example/agreement/"
        val title: String = LocaleTimeFormatter.getStringOrError("TermsBottom", R.string.TermsBottom)
        openWebPage(url, title, 4.toByte())
    }

    private fun openForgetPasswordPage() {
        val activity = requireActivity()
        val intent = Intent(activity, ForgetPasswordActivity::class.java)
        // Passes the current inputType, which is 3 after bindViews, so the forgot-password page
        // opens in phone mode.
        intent.putExtra("type", this.inputType)
        startActivity(intent)
    }

    private fun hideKeyboardOnClick(view: View?) {
        // Each input is handled on its own, so a missing field does not stop the other from losing
        // focus. The cast assumes the host activity is a BaseActivity.
        if (phoneInput != null) {
            (this.activity as BaseActivity).hideKeyboard(phoneInput)
            phoneInput?.clearFocus()
        }
        if (this.passwordInput != null) {
            (this.activity as BaseActivity).hideKeyboard(this.passwordInput)
            passwordInput?.clearFocus()
        }
    }

    private fun openWebPage(url: String, title: String?, keyPage: Byte) {
        val intent = Intent(this.activity, WebViewActivity::class.java)
        val localeCode: String? = LocaleTimeFormatter.getInstance().localeCode
        val uin = UserManager.getInstance().uin.toString()
        // Builds the same query string as the base account fragment: language, app version, uin
        // and channel, joined after a "?".
        val url2 =
            "" + url + "?language=" + localeCode + "&version=" + AppUtils.getAppVersionName() + "&uin=" + uin + "&channel=" + MPApplication.getPackageChannel()
        intent.putExtra("title", title)
        intent.putExtra("key.page", keyPage)
        intent.putExtra("key.url", url2)
        intent.putExtra("rightClose", true)
        intent.putExtra("showMenu", false)
        startActivity(intent)
    }
}
