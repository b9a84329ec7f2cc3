/*
 * Turns the inherited password-setting form into a screen for binding a phone number.
 * setupListeners reads the number and language code from the arguments and shows them as "+code
 * number" in a disabled field. Tapping the countdown view opens a confirmation dialog. Confirming
 * sends an SMS code request, and handleSendCodeResult starts and caches the countdown. onSubmit
 * either opens password setup or binds directly, based on the user's loginPwd and the
 * bindFromClassType argument.
 */
package app.account.bind

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.chat4.LocaleTimeFormatter
import app.common.SmsCountdownCache
import app.data.UserManager
import app.user.UserRpcRepository
import com.mindmatrix.mp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle3.android.FragmentEvent
import login.SettingPasswordFragment
import app.net.NetResponse
import org.mp.base.core.BaseActivity
import org.mp.foundation.db.greendao.bean.UserConfig
import org.lanvizo.mpnet.ErrorCodeMessage
import org.lanvizo.mpnet.MPLoginRpc

@StabilityInferred(parameters = 0)
open class BindPhoneFragment : SettingPasswordFragment() {
    /**
     * Read from the key_text argument. While it is null, onNextClicked shows no dialog.
     */
    private var phoneNumber: String? = null
    /**
     * Read from key_lang_code. requestSmsCode strips any "+" before sending it, and the display
     * text adds one in front.
     */
    private var langCode: String? = null

    /**
     * Hides the progress dialog in both cases. On code 0 it casts the body, shows a toast, sets
     * the countdown from timeout, caches it under inputType and starts it, then returns. Otherwise
     * it shows an error toast from ErrorCodeMessage.
     */
    private fun handleSendCodeResult(fragment: BindPhoneFragment, response: NetResponse) {
        fragment.hideLoadingProgressDialog()
        if (response.code == 0) {
            val data = response.body as MPLoginRpc.SendCodeResp
            Toast.makeText(fragment.requireActivity(), R.string.sms_code_sended, Toast.LENGTH_SHORT).show()
            fragment.setCountdown(data.timeout)
            // Saved under inputType so that a resumed screen continues it.
            SmsCountdownCache.saveCountdown(fragment.inputType, data.timeout)
            fragment.startCountdown()
            return
        }
        Toast.makeText(fragment.requireContext(), ErrorCodeMessage.getErrorCodeMessage(response.code, response.message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Sets inputType to 10, the same type sent in the code request and used as the cache key. It
     * then points phoneInput and passwordInput at etAccount and etCode.
     */
    private fun setupPhoneViews() {
        this.inputType = 10
        binding.llCountryContainer.visibility = View.GONE
        binding.llPhoneContainer.visibility = View.GONE
        binding.llAccountLoginContainer.visibility = View.VISIBLE
        binding.llCodeContainer.visibility = View.VISIBLE
        binding.llAccountPwdContainer.visibility = View.GONE
        this.passwordLayout = binding.llCodeContainer
        binding.tvPhoneTitle.text = LocaleTimeFormatter.getStringRes(R.string.mobile)
        this.phoneInput = binding.etAccount
        this.passwordInput = binding.etCode
        binding.layoutAgreement.smsLoginAgreement.visibility = View.INVISIBLE
        binding.llOtherTypeLogin.visibility = View.INVISIBLE
    }

    /**
     * Builds the text as "+", langCode, a space, then the number, and the confirm action captures
     * the non-null number.
     */
    private fun onNextClicked(fragment: BindPhoneFragment, view: View) {
        val number = fragment.phoneNumber ?: return
        val format = String.format(LocaleTimeFormatter.getStringRes(R.string.confirmPhoneTip), StringBuilder().apply {
            append("+")
            append(fragment.langCode)
            append(" ")
            append(fragment.phoneNumber)
        }.toString())
        fragment.showDialog(
            LocaleTimeFormatter.getStringRes(R.string.confirmPhone),
            format,
            LocaleTimeFormatter.getStringRes(R.string.Confirm),
            LocaleTimeFormatter.getStringRes(R.string.Cancel),
            null,
            {
                onPhoneConfirmed(fragment, number)
            }
        )
    }

    /**
     * Closes the dialog before requesting the SMS code for the confirmed number.
     */
    private fun onPhoneConfirmed(fragment: BindPhoneFragment, text: String) {
        fragment.dismissDialog()
        fragment.requestSmsCode(
            text, 
            fragment.langCode
        )
    }

    /**
     * Builds the request from the phoneNumber and langCode fields with types 10 and 3. The result
     * is observed on the main thread and ends when the fragment is destroyed.
     */
    protected open fun requestSmsCode(text: String?, langCode: String?) {
        showLoadingProgressDialog("");

        val userRpcRepo = UserRpcRepository.getInstance()
        var langCodeWithoutPlus = this.langCode?.replace("+", "")
        userRpcRepo.sendVerificationCodeByType(langCodeWithoutPlus, phoneNumber, 10, 3)
            .map { it as NetResponse }
            .compose(bindUntilEvent<NetResponse>(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                handleSendCodeResult(this, response)
            }
    }

    /**
     * Reads the config from UserManager on each submit. Without a config or a login password, and
     * with a non-zero bindFromClassType, it moves to password setup with setType 3 and an empty
     * token. Otherwise it binds langCode, phoneNumber and the entered code.
     */
    override fun onSubmit() {
        val userConfig: UserConfig? = UserManager.getInstance().getUserConfig()
        val loginPwd = userConfig?.loginPwd ?: false
        val intExtra = arguments?.getInt("bindFromClassType", 0) ?: 0

        if (!loginPwd && intExtra != 0) { //未设置密码
            startSettingPassword(this.phoneNumber, this.langCode, passwordInput?.text.toString(), this.inputType, 3, "")
        } else {
            val repo = UserRpcRepository.getInstance()
            repo.bindEmailOrMobile(requireActivity() as BaseActivity, langCode, phoneNumber, passwordInput?.text.toString(), "", inputType, true)
        }
    }

    /**
     * Reads the arguments after super.setupListeners. The field is filled and locked only when
     * both the number and the code are non-empty.
     */
    override fun setupListeners() {
        super.setupListeners()
        val arguments = arguments
        if (arguments != null) {
            this.phoneNumber = arguments.getString("key_text")
            langCode = arguments.getString("key_lang_code")
        }

        if (!TextUtils.isEmpty(this.phoneNumber) && !TextUtils.isEmpty(this.langCode)) {
            this.phoneInput?.setText("+" + this.langCode + " " + this.phoneNumber)
            this.phoneInput?.isEnabled = false
        }
    }

    override fun bindFormClickListeners() {
        super.bindFormClickListeners()
        // Replaces the countdown view's click so that it opens the confirmation dialog.
        getCountdownView()?.setOnClickListener { view ->
            onNextClicked(this, view)
        }
    }

    /**
     * Locks etAccount and greys its text, sets the title, and clears the header text. It then
     * applies setupPhoneViews and labels the submit button Next.
     */
    override fun bindViews(rootView: View?) {
        super.bindViews(rootView)

        binding.etAccount.setEnabled(false)
        binding.etAccount.setTextColor(ContextCompat.getColor(requireContext(), R.color.four_level_color))

        binding.tvTitle.text = LocaleTimeFormatter.getStringRes(R.string.mobileBinding)
        binding.tvRegistTip.visibility = View.INVISIBLE
        this.setupHeaderView("")
        this.setupPhoneViews()
        submitButton?.text  = LocaleTimeFormatter.getStringRes(R.string.Next)
    }
}
