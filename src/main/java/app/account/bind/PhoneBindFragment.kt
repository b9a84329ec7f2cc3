/*
 * Lets a user bind a phone number by reusing the VerifyCodeFragment form. After the base view
 * binding, configureViews turns the code container into the password field and hides widgets this
 * screen does not use. Tapping the countdown view asks the user to confirm the number in a dialog,
 * then requests a code. On success it saves the server's timeout through SmsCountdownCache, keyed
 * by inputType, and starts the countdown. onSubmit binds when the code has six characters and
 * otherwise passes the number to BindPhoneFragment; binding first opens SettingPasswordActivity
 * when no login password is set and bindFromClassType is non-zero.
 */
package app.account.bind

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import app.user.UserRpcRepository
import app.net.NetResponse
import com.mindmatrix.mp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import login2.VerifyCodeFragment
import com.trello.rxlifecycle3.android.FragmentEvent
import org.mp.base.core.BaseActivity
import org.mp.dao.login.SettingPasswordActivity
import org.lanvizo.mpnet.ErrorCodeMessage
import org.lanvizo.mpnet.MPLoginRpc
import app.common.SmsCountdownCache

/**
 * Handles binding a phone number: shows the phone-input layout,
 * sends the verification code and submits the bind request.
 */
open class PhoneBindFragment : VerifyCodeFragment() {

    override fun bindViews(rootView: View?) {
        super.bindViews(rootView)
        // Runs after super.bindViews, so the field assignments in configureViews are the last ones
        // applied.
        configureViews()
    }

    private fun configureViews() {
        // The same value is reused later as the SmsCountdownCache key and as the type sent when
        // binding or opening SettingPasswordActivity; onSubmit writes the same literal 10 into its
        // bundle.
        inputType = 10
        binding.llCodeContainer.visibility = View.VISIBLE
        // Because the code field becomes passwordInput, onSubmit reads the verification code from
        // passwordInput.
        passwordLayout = binding.llCodeContainer
        passwordInput = binding.etCode
        // This view is the one that bindFormClickListeners later wires to confirmPhoneNumber.
        setCountdownView(binding.tvGetCode)

        binding.backHeader.tvCancel.visibility = View.INVISIBLE
        submitButton?.text = LocaleTimeFormatter.getStringRes(R.string.Confirm)
        binding.tvRegistTip.visibility = View.INVISIBLE
        binding.llOtherTypeLogin.visibility = View.INVISIBLE

        binding.layoutAgreement.smsLoginAgreement.visibility = View.GONE

        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.mobileBinding))
        binding.tvTitle.visibility = View.GONE
    }

    override fun bindFormClickListeners() {
        super.bindFormClickListeners()
        // Set after the super call, so it replaces any click listener the base class put on the
        // countdown view.
        getCountdownView()?.setOnClickListener {
            confirmPhoneNumber()
        }
    }

    // ── Phone-specific logic ───────────────────────────────────────────────────

    private fun confirmPhoneNumber() {
        // A "+" is stripped from both values, so "+44" and "12345" become "44" and "12345", and
        // the dialog shows "+44 12345".
        val phoneNumber = phoneInput?.text?.toString()
            ?.replace("+", "") ?: ""
        val countryCode = countryCodeView?.text?.toString()
            ?.replace("+", "") ?: ""
        // If either value is empty, no dialog is shown and no code is requested.
        if (phoneNumber.isEmpty() || countryCode.isEmpty()) return

        val message = String.format(
            LocaleTimeFormatter.getStringRes(R.string.confirmPhoneTip),
            "+$countryCode $phoneNumber"
        )
        showDialog(
            LocaleTimeFormatter.getStringRes(R.string.confirmPhone),
            message,
            LocaleTimeFormatter.getStringRes(R.string.Confirm),
            LocaleTimeFormatter.getStringRes(R.string.Cancel),
            null,
            {
                dismissDialog()
                // Sends the same stripped values that the dialog showed.
                sendVerifyCode(phoneNumber, countryCode)
            }
        )
    }

    /**
     * Binds the phone number with the given verification code, or first opens
     * [SettingPasswordActivity] when no login password is set and the screen
     * was opened with a non-zero "bindFromClassType".
     */
    private fun submitBinding(
        phoneNumber: String,
        countryCode: String,
        code: String
    ) {
        // Missing arguments or a missing key give 0, which skips the password step.
        val classType = arguments?.getInt("bindFromClassType", 0) ?: 0
        // A null config or a null loginPwd also counts as no password, because the check is "!=
        // true".
        if (UserManager.getInstance().userConfig?.loginPwd != true
            && classType != 0
        ) {
            openSettingPassword(
                phoneNumber, countryCode, code,
                inputType, 3, ""
            )
            return
        }
        // The host activity must be a BaseActivity, or the cast throws.
        UserRpcRepository.getInstance().bindEmailOrMobile(
            requireActivity() as BaseActivity,
            countryCode, phoneNumber, code, "",
            inputType, true
        )
    }

    /**
     * Opens [SettingPasswordActivity] with the phone number and verification code.
     */
    private fun openSettingPassword(
        phoneNumber: String,
        countryCode: String,
        code: String,
        type: Int,
        setType: Int,
        token: String
    ) {
        val intent = Intent(
            requireActivity(),
            SettingPasswordActivity::class.java
        )
        intent.putExtra("key_type", type)
        intent.putExtra("key_set_type", setType)
        intent.putExtra("key_text", phoneNumber)
        intent.putExtra("key_code", code)
        intent.putExtra("key_lang_code", countryCode)
        intent.putExtra("key_token", token)
        startActivity(intent)
    }

    /**
     * Shows the [BindPhoneFragment], adding it if it is not there yet.
     */
    open fun showPasswordFragment(bundle: Bundle) {
        // The simple class name is the tag for both lookup and add, so repeated calls reuse one
        // instance, and an existing instance keeps its earlier arguments.
        val simpleName = BindPhoneFragment::class.java.simpleName
        val fragment =
            (activity as BaseActivity).findFragment(simpleName)
        if (fragment != null) {
            (activity as BaseActivity).showFragment(simpleName)
            return
        }
        val bindPhoneFragment = BindPhoneFragment()
        bindPhoneFragment.arguments = bundle
        (activity as BaseActivity).addFragment(
            bindPhoneFragment, simpleName
        )
    }

    protected open fun sendVerifyCode(text: String, langCode: String) {
        // The loading dialog is hidden on both the success path and the error path.
        showLoadingProgressDialog("")
        // bindUntilEvent with DESTROY disposes the call when the fragment is destroyed, so the
        // callbacks never run against a fragment whose requireActivity would throw.
        UserRpcRepository.getInstance()
            .sendVerificationCodeByType(langCode, text, 10, 3)
            .map { it as NetResponse }
            .compose(bindUntilEvent<NetResponse>(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ netResponse ->
                hideLoadingProgressDialog()
                // Code 0 is success, and only then is the body cast to SendCodeResp; any other
                // code shows the server's error message.
                if (netResponse.code == 0) {
                    val data = netResponse.body as MPLoginRpc.SendCodeResp
                    Toast.makeText(
                        requireActivity(),
                        R.string.sms_code_sended,
                        Toast.LENGTH_SHORT
                    ).show()
                    // The countdown is set before it is saved, so getCountdown hands the new
                    // timeout to SmsCountdownCache.
                    setCountdown(data.timeout)
                    SmsCountdownCache.saveCountdown(
                        inputType,
                        getCountdown()
                    )
                    startCountdown()
                } else Toast.makeText(
                    requireContext(),
                    ErrorCodeMessage.getErrorCodeMessage(netResponse.code, netResponse.message),
                    Toast.LENGTH_SHORT
                ).show()
            }) { _ ->
                hideLoadingProgressDialog()
                // Any stream error shows a fixed message.
                Toast.makeText(
                    requireContext(),
                    "网络错误",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    override fun onSubmit() {
        val phoneNumber = phoneInput?.text?.toString()?.replace("+", "") ?: ""
        val countryCode = countryCodeView?.text?.toString()?.replace("+", "") ?: ""
        val code = passwordInput?.text?.toString() ?: ""

        // Only a code of exactly six characters binds; for example, "12345" falls through to the
        // else branch.
        if (code.isNotEmpty() && code.length == 6) {
            submitBinding(phoneNumber, countryCode, code)
        } else {
            // The else branch needs both phone and country code; it forwards them with key_type 10
            // and the caller's bindFromClassType.
            if ((phoneNumber.isNotEmpty()) && (countryCode.isNotEmpty())) {
                val bundle = Bundle()
                bundle.putInt("key_type", 10)
                bundle.putString("key_text", phoneNumber)
                bundle.putString("key_lang_code", countryCode)
                val classType = arguments?.getInt("bindFromClassType", 0) ?: 0
                bundle.putInt("bindFromClassType", classType)
                showPasswordFragment(bundle)
            }
        }
    }
}
