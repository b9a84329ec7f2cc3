/*
 * Shared base for login screens built around a phone-or-email field, an optional password field, a
 * submit button and a country picker. Subclasses set the view fields and inputType. initData then
 * loads the saved country, wires the picker click and installs text and focus listeners, and every
 * text change reruns updateSubmitState to enable or disable the button. Submission runs from
 * requestPermissionsAndSubmit through the permission callback and submitForm's field check to the
 * subclass's onSubmit. selectedCountryName is shared state: it is set from prefs or the picker
 * result, and updateCountryDisplay turns it into flag, name and calling-code text on each resume.
 */
package login2

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import org.mp.base.core.BaseFragment
import org.mp.dao.login.CountryActivity
import org.mp.foundation.language.LanguageHelper
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.PermissionUtil
import org.lanvizo.mpnet.MPLoginRpc
import org.mp.base.core.MPApplication

import app.login.CountryModel
import app.prefs.UserPrefs

/**
 * Subclasses must implement onSubmit and set the nullable view fields before initData runs,
 * because listeners are attached only to views that are non-null at that moment.
 */
@StabilityInferred(parameters = 0)
abstract class BaseLoginFragment : BaseFragment() {

    companion object

    protected var countryCodeView: TextView? = null

    protected var phoneInput: EditText? = null

    protected var passwordInput: EditText? = null

    var submitButton: Button? = null

    protected var phoneLayout: LinearLayout? = null

    protected var passwordLayout: LinearLayout? = null

    protected var countryView: TextView? = null


    // 表单类型：1、2、11 校验邮箱，3、4 校验非空；5、6 校验密码，其余校验 6 位验证码
    protected var inputType = 4

    /**
     * Key passed to CountryModel.findCountry; it starts at CountryModel.getAmericaKey() and is
     * replaced by a non-empty stored name in loadCountryCode and by the picked country's
     * englishName in onActivityResult.
     */
    private var selectedCountryName: String = CountryModel.getAmericaKey()

    protected abstract fun onSubmit()


    /**
     * 是否允许提交表单
     */
    protected fun canProceed(): Boolean {
        // Returns true unconditionally, so whether submitForm reaches onSubmit depends only on the
        // field checks before it.
        return true
    }

    private fun requestStoragePermissions() {
        // Submission continues only when the callback reports true; this code does nothing further
        // when it reports false.
        PermissionUtil.checkAndRequestStorageAndPhoneStatePermissions(
            activity,
            object : PermissionUtil.PermissionResultCallBack {
                override fun result(result: Boolean) {
                    if (result) {
                        submitForm()
                    }
                }
            })
    }

    /*
    判断邮箱是否合法
     */
    protected fun isEmailValid(): Boolean {
        // The email is read from phoneInput, the same field used for phone numbers; the trim
        // lambda drops every leading and trailing character at or below a space, control
        // characters included, and the !! throws if phoneInput is unset.
        val email = phoneInput!!.text.toString().trim { it <= ' ' }
        return CommonUtil.emailValidator(email)
    }

    protected fun requestPermissionsAndSubmit() {
        requestStoragePermissions()


    }

    /*
   判断手机号是否合法
    */
    protected fun isPhoneValid(): Boolean {
        // Only non-emptiness is checked, so a value like "12" passes; no format or length rule
        // applies.
        val phone = phoneInput!!.text.toString().trim { it <= ' ' }
        return phone.isNotEmpty()
    }

    protected fun isPasswordValid(): Boolean {
        val password = passwordInput!!.text.toString().trim { it <= ' ' }
        return CommonUtil.passwordValidator(password)
    }

    /**
     * 提交表单
     */
    protected fun submitForm() {
        // Only types 1 and 2 get the email check here, although updateSubmitState also treats 11
        // as email; every other type, 11 included, needs only a non-empty field to reach onSubmit.
        if (inputType == 2 ||
            inputType == 1 ) {
            if (!isEmailValid()) {
                return
            }
        } else if (!isPhoneValid()) {
            return
        }
        if (canProceed()) {
            onSubmit()
        }
    }



    /**
     * Open so subclasses can extend it; every text change in either field calls updateSubmitState,
     * and gaining or losing focus swaps the surrounding layout between focus_bg and unfocus_bg.
     */
    open fun addTextWatchers() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
            override fun afterTextChanged(s: Editable?) = Unit
        }

        phoneInput?.apply {
            removeTextChangedListener(watcher)
            onFocusChangeListener = null
            addTextChangedListener(watcher)
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                phoneLayout?.setBackgroundResource(
                    if (hasFocus) com.mindmatrix.mp.R.drawable.focus_bg
                    else com.mindmatrix.mp.R.drawable.unfocus_bg
                )
            }
        }

        passwordInput?.apply {
            removeTextChangedListener(watcher)
            onFocusChangeListener = null
            addTextChangedListener(watcher)
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                passwordLayout?.setBackgroundResource(
                    if (hasFocus) com.mindmatrix.mp.R.drawable.focus_bg
                    else com.mindmatrix.mp.R.drawable.unfocus_bg
                )
            }
        }
    }

    protected fun loadCountryCode() {
        // An empty or missing stored name leaves selectedCountryName as it is, so the default
        // survives when nothing was saved.
        if (!TextUtils.isEmpty(UserPrefs.getLoginCountryName())) {
            selectedCountryName = UserPrefs.getLoginCountryName()
        }
    }

    private fun updateCountryDisplay() {
        val lang = LanguageHelper.getLanguageName(MPApplication.appContext)
        // Chooses which country name is shown: "zh_CN" gives nativeName, "zh_HK" and "zh_TW" give
        // hkName, and "en" or any other language falls back to englishName.
        val langIndex = when (lang) {
            "en" -> 1
            "zh_CN" -> 2
            "zh_HK", "zh_TW" -> 3
            else -> 1
        }

        if (!TextUtils.isEmpty(selectedCountryName)) {
            val country = CountryModel.getInstance().findCountry(selectedCountryName)
            // When findCountry has no match for the key, the same default flag, name and calling
            // code as the empty-key branch are shown.
            if (country != null) {
                val countryName = when (langIndex) {
                    2 -> country.nativeName
                    3 -> country.hkName
                    else -> country.englishName
                }
                // For example, a country with langCode 44 shows "+44" in countryCodeView, while
                // countryView gets the flag built from abbreviate followed by the localized name.
                countryView?.text = "${CommonUtil.emojiFlagForISOCountryCode(country.abbreviate)} $countryName"
                countryCodeView?.text = "+${country.langCode}"

            } else {
                countryView?.text = "${CommonUtil.emojiFlagForISOCountryCode(CountryModel.getMacauCode())} ${CountryModel.getAmericaKey()}"
                countryCodeView?.text = "+${CountryModel.getDefaultCallingCode()}"

            }
        } else {
            countryView?.text = "${CommonUtil.emojiFlagForISOCountryCode(CountryModel.getMacauCode())} ${CountryModel.getAmericaKey()}"
            countryCodeView?.text = "+${CountryModel.getDefaultCallingCode()}"

        }
    }

    override fun initData() {
        // The country text itself is drawn later, in onResume, which reads the selectedCountryName
        // loaded here.
        loadCountryCode()
        bindClickListeners()

    }


    private fun bindClickListeners() {
        countryView?.setOnClickListener {
            // Request code 1 is the value onActivityResult checks to recognise the picker's reply.
            startActivityForResult(Intent(activity, CountryActivity::class.java), 1)
        }

        addTextWatchers()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen country as serialized protobuf bytes under the
            // "result" key, and parseFrom rebuilds the message from them.
            val bytes = data?.getByteArrayExtra("result")
            val country = if (bytes != null) MPLoginRpc.GetCountryListResp.Country.parseFrom(bytes) else null
            if (countryView != null) {
                // Stores the English name as the lookup key, so the longer native-plus-English
                // label written here is what updateCountryDisplay replaces on the next resume with
                // its single localized name.
                selectedCountryName = country!!.englishName
                countryView?.text = "${CommonUtil.emojiFlagForISOCountryCode(country.abbreviate)} ${country.nativeName}(${country.englishName})(+${country.langCode})"
            }
            if (countryCodeView != null) {
                countryCodeView?.text = "+${country!!.langCode}"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateCountryDisplay()
    }

    protected fun updateSubmitState() {
        val phone = phoneInput?.text?.toString()?.trim() ?: ""
        val button = submitButton ?: return

        // Types 1, 2 and 11 must pass the email check and types 3 and 4 the non-empty check, while
        // other types need only non-empty text; for example, inputType 4 with " 12345 " trims to
        // "12345" and passes.
        val hasPhone = ((inputType != 2 && inputType != 1 && inputType != 11) || isEmailValid()) &&
            ((inputType != 4 && inputType != 3) || isPhoneValid()) &&
            phone.isNotEmpty()

        // With no password field this counts as satisfied. Types 5 and 6 use passwordValidator,
        // and any other type needs exactly six characters after trimming: "123456" passes, "12345"
        // does not.
        val hasPassword = passwordInput?.let { input ->
            if (inputType != 5 &&
                inputType != 6
            ) {
                input.text.toString().trim { it <= ' ' }.let {
                    it.isNotEmpty() && it.length == 6
                }
            } else {
                isPasswordValid()
            }
        } ?: true
        button.isEnabled = hasPhone && hasPassword
    }

}
