/*
 * Turns the inherited verify-code form into a screen for binding an email address. bindViews
 * rebuilds the views for email, and if a logged-in user already has an address it fills that in,
 * locks the field and keeps the user's config. Tapping the countdown view opens a confirmation
 * dialog, and its confirm action requests a code. A successful reply starts the countdown and
 * saves it to SmsCountdownCache. onSubmit then either opens password setup or binds the address,
 * depending on the stored loginPwd and the bindFromClassType argument.
 */
package app.account.bind

import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import app.user.UserRpcRepository
import app.net.NetResponse
import com.mindmatrix.mp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.trello.rxlifecycle3.android.FragmentEvent
import login2.VerifyCodeFragment
import org.mp.base.core.BaseActivity
import org.mp.foundation.db.greendao.bean.UserConfig
import org.lanvizo.mpnet.ErrorCodeMessage
import org.lanvizo.mpnet.MPLoginRpc
import app.common.SmsCountdownCache

@StabilityInferred(parameters = 0)
open class BindEmailFragment : VerifyCodeFragment() {
    /**
     * This is set only in bindViews, for a logged-in user with a config. onSubmit treats null here
     * the same as having no login password.
     */
    private var userConfig: UserConfig? = null
    /**
     * Collects the code-request subscriptions so that onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Confirm action of the dialog from showEmailConfirmDialog. It closes the dialog first, then
     * requests a code for the current input text with an empty language code.
     */
    private fun onEmailConfirmed(fragment: BindEmailFragment) {
        fragment.dismissDialog()
        fragment.requestEmailCode(fragment.phoneInput?.text.toString(), "")
    }
    /**
     * Returns inputType, which setupEmailViews sets to 11. requestEmailCode uses it as the
     * SmsCountdownCache key.
     */
    fun getBindType(fragment: BindEmailFragment): Int {
        return fragment.inputType
    }
    /**
     * Starts SettingPasswordActivity with the bind data as extras. key_text carries the trimmed
     * address, key_code the entered code, and key_lang_code is always empty. onSubmit passes
     * inputType, setType 3 and an empty token.
     */
    private fun openSettingPassword(type: Int, setType: Int, token: String) {
        val intent = android.content.Intent(requireActivity(), org.mp.dao.login.SettingPasswordActivity::class.java)
        intent.putExtra("key_type", type)
        intent.putExtra("key_set_type", setType)
        intent.putExtra("key_text", phoneInput?.text.toString().trim())
        intent.putExtra("key_code", passwordInput?.text.toString())
        intent.putExtra("key_lang_code", "")
        intent.putExtra("key_token", token)
        startActivity(intent)
    }
    /**
     * Switches the shared layout into email mode. It hides the country, phone and other-login rows
     * and shows the account and code rows. It then points phoneInput and passwordInput at
     * etAccount and etCode, so inherited logic reads the email and code. bindViews calls it right
     * after super.bindViews.
     */
    private fun setupEmailViews() {
        // The same 11 is sent with the code request and recorded by SmsCountdownCache.
        this.inputType = 11
        binding.tvRegistTip.visibility = View.INVISIBLE
        binding.llCountryContainer.visibility = View.GONE
        binding.llPhoneContainer.visibility = View.GONE
        binding.llOtherTypeLogin.visibility = View.GONE
        binding.llAccountLoginContainer.visibility = View.VISIBLE
        binding.llCodeContainer.visibility = View.VISIBLE
        binding.layoutAgreement.smsLoginAgreement.visibility = View.INVISIBLE
        binding.backHeader.tvCancel.visibility = View.GONE
        this.setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.bindMail))
        this.phoneLayout = binding.llAccountLoginContainer
        this.passwordLayout = binding.llCodeContainer
        this.phoneInput = binding.etAccount
        this.passwordInput = binding.etCode
        binding.tvTitle.visibility = View.GONE
        binding.tvPhoneTitle.text = LocaleTimeFormatter.getStringRes(R.string.email)
        binding.etAccount.hint = LocaleTimeFormatter.getStringRes(R.string.pleaseEnterYourEmailAddress)
        binding.layoutBtn.button.text = LocaleTimeFormatter.getStringRes(R.string.Confirm)
    }
    /**
     * Builds the confirmation text from the entered address. If phoneInput is null it returns and
     * shows no dialog. The cancel action is null, so cancelling sends nothing.
     */
    private fun showEmailConfirmDialog(fragment: BindEmailFragment, view: View) {
        val editText = fragment.phoneInput ?: return
        val message = String.format(
            LocaleTimeFormatter.getStringRes(R.string.havaSendMailCode),
            if (fragment.inputType.toString().contains("PHONE")) "+${editText.text}" else "${editText.text}"
        )
        fragment.showDialog(
            LocaleTimeFormatter.getStringRes(R.string.confirmMail),
            message,
            LocaleTimeFormatter.getStringRes(R.string.Confirm),
            LocaleTimeFormatter.getStringRes(R.string.Cancel),
            null,
            { onEmailConfirmed(fragment) }
        )
    }

    /**
     * Shows loading, then sends the trimmed address with 11 and 3. The result is observed on the
     * main thread and ends on FragmentEvent.DESTROY, and the subscription is also added to
     * disposables.
     */
    protected open fun requestEmailCode(text: String?, langCode: String?) {
        (activity as BaseActivity).showLoading()

        val userRpcRepo = UserRpcRepository.getInstance()
        // The address is trimmed here, and onSubmit binds the same trimmed address.
        userRpcRepo.sendVerificationCodeByType("", phoneInput?.text.toString().trim(), 11, 3)
            .map { it as NetResponse }
            .compose(bindUntilEvent<NetResponse>(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                val baseActivity = getActivity() as? BaseActivity
                // Exits when there is no BaseActivity or it is finishing, so no hideLoading or
                // toast touches a closing screen.
                if (baseActivity == null || baseActivity.isFinishing()) return@subscribe

                baseActivity.hideLoading()

                // Code 0 means success. Its body is cast to SendCodeResp, and any other code shows
                // a toast built by ErrorCodeMessage from the code and message.
                if (response.code == 0) {
                    val data = response.body as MPLoginRpc.SendCodeResp

                    Toast.makeText(requireContext(), R.string.sms_code_sended, Toast.LENGTH_SHORT).show()
                    setCountdown(data.timeout)
                    // Saves the value read back after setCountdown, so the cache stores the
                    // timeout that was just applied.
                    SmsCountdownCache.saveCountdown(getBindType(this), getCountdown())
                    startCountdown()
                } else {
                    Toast.makeText(requireContext(), ErrorCodeMessage.getErrorCodeMessage(response.code, response.message), Toast.LENGTH_SHORT).show()
                }
            }.also { disposable ->
                if (disposable != null) {
                    disposables.add(disposable)
                }
            }
    }

    /**
     * Takes one of two paths. Example: no config, or loginPwd false, with bindFromClassType 2
     * opens password setup with setType 3. If loginPwd is true, or the argument is missing or 0,
     * it binds directly with the trimmed address, the entered code and inputType.
     */
    override fun onSubmit() {
        hideKeyboard(passwordInput)

        val userConfig: UserConfig? = this.userConfig
        val loginPwd = userConfig?.loginPwd ?: false
        val intExtra = arguments?.getInt("bindFromClassType", 0) ?: 0

        if (!loginPwd && intExtra != 0) { //未设置密码
            openSettingPassword(inputType, 3, "")
        } else {
            val repo = UserRpcRepository.getInstance()
            repo.bindEmailOrMobile(requireActivity() as BaseActivity, "", phoneInput?.text.toString().trim(), passwordInput?.text.toString(), "", inputType, true)
        }
    }

    override fun bindFormClickListeners() {
        super.bindFormClickListeners()
        // The countdown view works as the send-code button. A tap first asks for confirmation
        // instead of requesting at once.
        getCountdownView()?.setOnClickListener { view ->
            showEmailConfirmDialog(this, view)
        }
    }

    override fun onDestroy() {
        // CompositeDisposable.clear disposes every held subscription, so no pending callback
        // reaches the fragment after it is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    override fun bindViews(rootView: View?) {
        super.bindViews(rootView)
        setupEmailViews()
        // Only fills in an address that is non-empty, and disables the field so it can't be
        // edited. With no logged-in user or no config, userConfig stays null.
        if (UserManager.isLoggedIn()) {
            val config = UserManager.getInstance().userConfig
            if (config != null) {
                this.userConfig = config
                val email = config.email
                if (email != null && email.length > 0) {
                    phoneInput?.setText(this.userConfig?.email)
                    phoneInput?.isEnabled = false
                }
            }
        }
    }
}
