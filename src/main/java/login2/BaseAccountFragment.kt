/*
 * Builds the shared flow for a single-field account screen that takes an e-mail or phone number.
 * Subclasses hand their views in through the protected setters, then initData wires listeners to
 * them. A text watcher re-checks the input on each change and enables or disables the submit
 * button. A submit click runs the click guard, then the storage and phone-state permission
 * request, then input validation, and only then the subclass's doSubmit. The agreement checkbox,
 * terms and privacy links, and the country picker share the same click handling and view fields.
 */
package login2

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.chat4.AppUtils
import app.chat4.LocaleTimeFormatter
import app.common.ClickGuard
import app.country.CountryPickerDialog
import app.data.UserManager
import com.mindmatrix.mp.R
import com.ooftf.operation.OperationEditText
import org.mp.base.core.BaseFragment
import org.mp.base.core.MPApplication
import org.mp.dao.common.WebViewActivity
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.PermissionUtil
import org.lanvizo.mpnet.MPLoginRpc

abstract class BaseAccountFragment : BaseFragment(), View.OnClickListener {
    /**
     * Each view field stays null until a subclass calls its setter, so every use below either
     * null-checks it or asserts it was set.
     */
    private var agreementCheckBox: CheckBox? = null
    private var submitLayout: LinearLayout? = null
    private var submitButton: Button? = null
    private var inputEditText: OperationEditText? = null
    private var countryCodeView: TextView? = null

    /**
     * Input type: 1, 2 and 11 expect an e-mail address, 3 and 4 a phone number.
     */
    private var type = 4
    private var countryLayout: LinearLayout? = null
    private var inputLayout: LinearLayout? = null
    private var actionView: TextView? = null
    private var tipView: TextView? = null

    /**
     * Hook run by initData after prepareData, where subclasses are expected to find their views
     * and pass them to the setters.
     */
    open fun setupViews() {}
    open fun prepareData() {

    }

    /**
     * Called after the agreement row toggles, with the box's new state.
     */
    open fun onAgreementChanged(checked: Boolean) {
    }

    /**
     * The order matters because bindListeners reads the view fields once, so a view set after this
     * call gets no listener.
     */
    override fun initData() {
        prepareData()
        setupViews()
        setupListeners()
    }

    fun openPrivacyPolicy() {
        val url: String = "https://www.chatapp.example/policy"
        val title: String = LocaleTimeFormatter.getStringOrError("PrivacyPolicy", R.string.PrivacyPolicy)
        // The byte goes through unchanged as the "key.page" extra, next to the title and the
        // decorated URL.
        openWebPage(url, title, 2.toByte())
    }

    fun openTermsPolicy() {
        val url: String = "https://www.chatapp.example/agreement/"
        val title: String = LocaleTimeFormatter.getStringOrError("TermsBottom", R.string.TermsBottom)
        openWebPage(url, title, 4.toByte())
    }

    /**
     * Appends language, app version, user uin and package channel as query parameters, so the base
     * URL must not already hold a query string. A null locale code ends up as the text "null"
     * through the string template.
     */
    private fun openWebPage(url: String, title: String, keyPage: Byte) {
        val intent = Intent(activity, WebViewActivity::class.java)
        val localeCode: String? = LocaleTimeFormatter.getInstance().localeCode
        val uin = UserManager.getInstance().uin.toString()
        val url2 = url + "?language=$localeCode&version=" + AppUtils.getAppVersionName() + "&uin=$uin&channel=" + MPApplication.getPackageChannel()
        intent.putExtra("title", title)
        intent.putExtra("key.page", keyPage)
        intent.putExtra("key.url", url2)
        intent.putExtra("rightClose", true)
        intent.putExtra("showMenu", false)
        startActivity(intent)
    }

    protected fun isEmailValid(): Boolean {
        // Trimming with `it <= ' '` strips spaces and control characters at both ends before
        // validation. Like hasInput, this throws if no input view was set.
        val email = inputEditText!!.text.toString().trim { it <= ' ' }
        return CommonUtil.emailValidator(email)
    }

    protected fun hasInput(): Boolean {
        val input = inputEditText!!.text.toString().trim { it <= ' ' }
        return !TextUtils.isEmpty(input)
    }

    private fun setupListeners() {
        bindListeners()
    }

    private fun onInputFocusChange(v: View, hasFocus: Boolean) {
        inputLayout?.setBackgroundResource(if (hasFocus) R.drawable.focus_bg else R.drawable.unfocus_bg)
    }

    private fun showCountryPicker(v: View?) {
        val activity = requireActivity()
        // Strips the plus sign so the dialog gets a bare code. For example, "+86" is passed as
        // "86".
        val currentCode = countryCodeView?.text?.trim().toString().replace("+", "")
        val listener = CountryPickerDialog.OnCountrySelectedListener { country ->
            applyCountry(country)
        }
        val dialog = CountryPickerDialog(activity, currentCode, listener)
        dialog.show()
    }

    private fun applyCountry(country: MPLoginRpc.GetCountryListResp.Country) {
        val phone = countryCodeView ?: return
        // Puts the plus sign back, so the text always reads as "+" followed by the selected
        // country's code.
        phone.text = "+" + country.getLangCode()
    }

    /**
     * Open so subclasses can add bindings. Call super to keep the text watcher, focus background
     * and click routing.
     */
    protected open fun bindListeners() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, so the submit button's enabled state always follows the
                // current text.
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        val input = inputEditText
        if (input != null) {
            input.removeTextChangedListener(textWatcher)
            input.addTextChangedListener(textWatcher)
            input.onFocusChangeListener =
                View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                    this.onInputFocusChange(v, hasFocus)
                }
        }
        // Only the country row opens the picker. The other clickable views all go through onClick.
        if (countryLayout != null) {
            countryLayout!!.setOnClickListener { this.showCountryPicker(it) }
        }
        submitLayout?.setOnClickListener(this)
        actionView?.setOnClickListener(this)
        tipView?.setOnClickListener(this)
        submitButton?.setOnClickListener(this)
    }

    protected fun submitIfValid() {
        // Types 1, 2 and 11 need a valid e-mail here. Every other type passes with any non-blank
        // input.
        val validInput = if (type == 2 || type == 1 || type == 11) {
            this.isEmailValid()
        } else {
            this.hasInput()
        }
        // Invalid input ends the submit silently, with no message shown.
        if (!validInput) {
            return
        }
        this.doSubmit()
    }

    protected abstract fun doSubmit()
    /**
     * This fragment is the click listener for the submit row, action, tip and submit views, so
     * dispatch depends on each view's id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutAgreement -> {
                // A missing checkbox counts as unchecked, so the toggle yields true.
                val checked = if (agreementCheckBox != null) agreementCheckBox!!.isChecked else false
                val next = !checked
                this.agreementCheckBox?.isChecked = next
                onAgreementChanged(next)
            }

            R.id.tv_login_register_sms_terms -> openTermsPolicy()
            R.id.tv_login_register_sms_privacy -> openPrivacyPolicy()
            // Clicks rejected by ClickGuard.isFastClick are dropped before the permission request
            // starts.
            R.id.layoutBtn -> if (!ClickGuard.isFastClick(v)) {
                onSubmit()
            }

            else -> {}
        }
    }

    open fun updateSubmitState() {
        val input: String = inputEditText?.text?.toString()?.trim() ?: ""
        if (submitButton == null) return
        var enabled = true
        if (type == 2 || type == 1 || type == 11) {
            enabled = isEmailValid()
        }
        if ((type == 4 || type == 3) && !hasInput()) {
            enabled = false
        }
        // Blank input disables the button for every type, including types that have no branch
        // above.
        if (TextUtils.isEmpty(input)) enabled = false
        submitButton!!.isEnabled = enabled
    }

    protected fun onSubmit() {
        requestStoragePermission()
    }

    /**
     * The callback continues only when `granted` is true. When it is false, the submit stops with
     * no further action.
     */
    private fun requestStoragePermission() {
        PermissionUtil.checkAndRequestStorageAndPhoneStatePermissions(
            activity, object : PermissionUtil.PermissionResultCallBack {
                override fun result(granted: Boolean) {
                    if (granted) {
                        submitIfValid()
                    }
                }
            })
    }

    /**
     * These accessors let subclasses read back or replace the views and the type. Replacing a view
     * after initData leaves it without the listeners from bindListeners.
     */
    protected fun getAgreementCheckBox(): CheckBox? {
        return this.agreementCheckBox
    }

    protected fun setAgreementCheckBox(agreementCheckBox: CheckBox?) {
        this.agreementCheckBox = agreementCheckBox
    }

    protected fun getSubmitLayout(): LinearLayout? {
        return this.submitLayout
    }

    protected fun setSubmitLayout(submitLayout: LinearLayout?) {
        this.submitLayout = submitLayout
    }

    fun getSubmitButton(): Button? {
        return this.submitButton
    }

    fun setSubmitButton(submitButton: Button?) {
        this.submitButton = submitButton
    }

    protected fun getInputEditText(): OperationEditText? {
        return this.inputEditText
    }

    protected fun setInputEditText(input: OperationEditText?) {
        this.inputEditText = input
    }

    protected fun getCountryCodeView(): TextView? {
        return this.countryCodeView
    }

    protected fun setCountryCodeView(countryCodeView: TextView?) {
        this.countryCodeView = countryCodeView
    }

    protected fun getType(): Int {
        return this.type
    }

    protected fun setType(type: Int) {
        this.type = type
    }

    protected fun setCountryLayout(countryLayout: LinearLayout?) {
        this.countryLayout = countryLayout
    }

    protected fun setInputLayout(inputLayout: LinearLayout?) {
        this.inputLayout = inputLayout
    }

    protected fun setActionView(actionView: TextView?) {
        this.actionView = actionView
    }

    protected fun setTipView(tipView: TextView?) {
        this.tipView = tipView
    }
}
