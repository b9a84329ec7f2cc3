/*
 * Collects a six-digit verification code for the account passed in the intent, where the key_type
 * value selects both the screen text and the request path. On create it reads the extras, sets the
 * title and the masked account hint, wires the listeners and requests a code, unless
 * SmsCountdownCache still holds a running countdown for this type. A successful send stores the
 * server timeout in the cache and starts ResendCountdown, and onResume rebuilds that countdown
 * from the cache. A complete code logs in by SMS for types 2 and 4; otherwise it is validated
 * through the signed-in or signed-out API, and the returned token opens SettingPasswordActivity.
 */
package org.mp.dao.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.mindmatrix.mp.R
import app.user.UserRpcRepository
import app.common.SmsCountdownCache
import io.reactivex.android.schedulers.AndroidSchedulers
import app.chat4.ChatHelper
import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import com.trello.rxlifecycle3.android.ActivityEvent
import org.mp.base.core.BaseActivity
import org.mp.foundation.ui.widget.VerificationCodeView
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.StatusBarUtils
import org.lanvizo.mpnet.ErrorCode
import org.lanvizo.mpnet.ErrorCodeMessage
import org.lanvizo.mpnet.MPLoginRpc
import org.lanvizo.mpnet.MPUserRpc
import app.net.NetResponse
import app.login.LoginApi
import app.login.ResendCountdown
import ui.InputCodeBinding

open class InputCodeActivity : BaseActivity() {
    private lateinit var viewBinding: InputCodeBinding
    /**
     * Defaults to 4 both here and in readIntentExtras when key_type is missing.
     */
    private var inputType = 4
    private var inputText: String? = null
    private var langCode: String? = ""
    /**
     * Only type 2 uses this, to decide whether the password-login link is shown.
     */
    private var hasPassword = false
    /**
     * Holds the seconds for the next ResendCountdown, set from a send response's timeout or from
     * the cached remaining time.
     */
    private var countdownSeconds = 0 // 倒计时秒数
    /**
     * Kept so resumeCountdown can stop the previous timer before it builds a new one on the same
     * views.
     */
    private var countdownTimer: ResendCountdown? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏透明
        StatusBarUtils.setStatusBarTransparent(this, true, true)
        viewBinding = InputCodeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // 获取传递的参数
        readIntentExtras()

        // 设置标题和提示文本
        setupTitleAndHint()

        // 设置监听器
        setupListeners()

        // 自动发送验证码
        autoSendCodeIfNeeded()
    }

    private fun readIntentExtras() {
        val intent = getIntent()
        inputText = intent.getStringExtra("key_text")
        inputType = intent.getIntExtra("key_type", 4)
        langCode = intent.getStringExtra("key_lang_code")
        hasPassword = intent.getBooleanExtra("has_password", false) // 是否有登录密码
    }

    private fun setupListeners() {
        // Deferred with post so the input field is in place before it takes focus and the keyboard
        // opens.
        viewBinding.root.post { focusInputField() }
        viewBinding.rootContainer.setOnClickListener { this.hideKeyboardOnClick() }
        viewBinding.verificationCode.setInputCompleteListener(object :
            VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                val content = viewBinding.verificationCode.getInputContent()
                // Only an entry of exactly six characters is submitted; a five-character entry
                // does nothing.
                if (content.length == 6) {
                    submitCodeByType(content)
                }
            }

            override fun deleteContent() {
            } // 无需处理删除事件
        })
        viewBinding.back.setOnClickListener { this.finishOnClick() }
        viewBinding.codePwd.setOnClickListener { this.openPasswordOnClick() }
        viewBinding.loginWithPhone.setOnClickListener { this.openLoginOnClick() }
        viewBinding.getCode.setOnClickListener { this.resendOnClick() }
    }

    private fun focusInputField() {
        viewBinding.verificationCode.getEt().requestFocus()
        showKeyboard(viewBinding.verificationCode.getEt())
    }

    private fun hideKeyboardOnClick() {
        hideKeyboard(viewBinding.verificationCode)
    }

    private fun finishOnClick() {
        finish()
    }

    private fun openPasswordOnClick() {
        openPasswordInput()
    }

    private fun openLoginOnClick() {
        openLogin()
    }

    private fun resendOnClick() {
        requestCode(inputText, langCode)
    }

    /**
     * Types 4 and 2 go straight to SMS code login. Every other type is validated, and
     * UserManager.isLoggedIn picks the signed-in or signed-out API; a null text or lang code is
     * passed as an empty string.
     */
    private fun submitCodeByType(content: String) {
        hideKeyboard(viewBinding.verificationCode)
        if (inputType == 4 || inputType == 2) {
            submitSmsCode(content)
        } else if (UserManager.isLoggedIn()) {
            validatePasscodeWithSignIn(inputText.orEmpty(), langCode.orEmpty(), content, inputType)
        } else {
            validatePasscodeWithSignOut(inputText.orEmpty(), langCode.orEmpty(), content, inputType)
        }
    }

    private fun submitSmsCode(code: String) {
        hideKeyboard(viewBinding.verificationCode)
        // The plus sign is stripped from the lang code, so "+44" is sent as "44". The subscriber
        // gets an error string and shows it only when it is non-empty, and bindUntilEvent ends the
        // stream on DESTROY.
        LoginApi.loginBySmsCode(this, inputText, langCode.orEmpty().replace("+", ""), code, "", inputType)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { errorMessage: String? ->
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(
                        this@InputCodeActivity,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Type 2 is forwarded as type 7 with an empty lang code, and type 4 as type 5 with the lang
     * code. Any other type opens InputPasswordActivity with no extras, and this screen finishes in
     * every case.
     */
    private fun openPasswordInput() {
        val intent = Intent(this, InputPasswordActivity::class.java)
        if (inputType == 2) {
            intent.putExtra("key_text", inputText)
            intent.putExtra("key_type", 7)
            intent.putExtra("key_lang_code", "")
        } else if (inputType == 4) {
            intent.putExtra("key_text", inputText)
            intent.putExtra("key_type", 5)
            intent.putExtra("key_lang_code", langCode)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Gives the resend button and the countdown label to ResendCountdown, then sets the label text
     * at once from countdownSeconds. For example, 60 seconds is passed to toSeconds as 60000 ms.
     */
    private fun startCountdown() {
        countdownTimer = ResendCountdown(viewBinding.getCode, viewBinding.resendCode, countdownSeconds)
        countdownTimer!!.start()
        viewBinding.resendCode
            .setText(
                String.format(
                    LocaleTimeFormatter.getStringRes(R.string.resendCodeCountdown),
                    LocaleTimeFormatter.toSeconds(countdownSeconds * 1000L)
                )
            )
        // While counting, the label takes the place of the resend button; INVISIBLE keeps the
        // button's layout space.
        viewBinding.resendCode.setVisibility(View.VISIBLE)
        viewBinding.getCode.setVisibility(View.INVISIBLE)
    }

    /**
     * Stops any earlier timer, then restarts from the cached remaining time. When no time is left,
     * it shows the resend button instead of the label.
     */
    private fun resumeCountdown() {
        if (countdownTimer != null) {
            countdownTimer!!.stop()
        }
        val remainingTime = loadRemainingCountdown()
        if (remainingTime > 0) {
            countdownSeconds = remainingTime.toInt()
            startCountdown()
        } else {
            viewBinding.resendCode.setVisibility(View.INVISIBLE)
            viewBinding.getCode.setVisibility(View.VISIBLE)
        }
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The result extra tells LoginActivity whether a stored user exists. CLEAR_TOP returns to
        // an existing LoginActivity in the task and drops the screens above it.
        if (UserManager.getStoredUser() == null) {
            intent.putExtra("result", false)
        } else {
            intent.putExtra("result", true)
        }
        startActivity(intent)
        finish()
    }

    private fun autoSendCodeIfNeeded() {
        // A nonzero remaining time for this type means no new code is requested on create.
        if (loadRemainingCountdown() != 0L) {
            return
        }
        requestCode(inputText, langCode)
    }

    // Remaining seconds of a running resend countdown for the current type, kept in countdownSeconds when positive
    private fun loadRemainingCountdown(): Long {
        // A zero or negative value leaves countdownSeconds unchanged.
        val remainingTime = SmsCountdownCache.getRemaining(inputType)
        if (remainingTime > 0) {
            countdownSeconds = remainingTime.toInt()
        }
        return remainingTime
    }

    /**
     * Handles a send the same way as the callbacks in requestCode. Code 0 casts the data to
     * SendCodeResp, saves its timeout under inputType and starts the countdown; any other code is
     * turned into a message by ErrorCodeMessage.
     */
    private fun handleSendLoginCodeResult(result: NetResponse) {
        dismissLoading()
        val errCode = result.code
        if (errCode == 0) {
            val response = result.data as MPLoginRpc.SendCodeResp
            Toast.makeText(this, R.string.sms_code_sended, Toast.LENGTH_SHORT).show()
            countdownSeconds = response.timeout
            SmsCountdownCache.saveCountdown(inputType, countdownSeconds)
            startCountdown()
        } else {
            Toast.makeText(this, ErrorCodeMessage.getErrorCodeMessage(errCode, result.message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Types 9 and 4 prefix the account with "+" and the lang code, so lang code 44 and number 7000
     * give "+44 7000" before masking; other types use the text as it is. Types 8 and 9 hide the
     * password link, and a type outside these four keeps the layout's default texts.
     */
    private fun setupTitleAndHint() {
        var account = inputText
        when (inputType) {
            8 -> {
                viewBinding.title.setText(LocaleTimeFormatter.getStringRes(R.string.inputEmailAndCode))
                viewBinding.codePwd.setVisibility(View.GONE)
            }

            9 -> {
                viewBinding.title.setText(LocaleTimeFormatter.getStringRes(R.string.inputPhoneAndCode))
                account = "+" + langCode + " " + inputText
                viewBinding.codePwd.setVisibility(View.GONE)
            }

            2 -> {
                viewBinding.title.setText(LocaleTimeFormatter.getStringRes(R.string.inputEmailAndCode))
                viewBinding.codePwd.setText(LocaleTimeFormatter.getStringRes(R.string.loginWithPassword))
                viewBinding.codePwd.setVisibility(if (hasPassword) View.VISIBLE else View.GONE)
                viewBinding.loginWithPhone.setVisibility(View.VISIBLE)
            }

            4 -> {
                viewBinding.title.setText(LocaleTimeFormatter.getStringRes(R.string.inputPhoneAndCode))
                account = "+" + langCode + " " + inputText
                viewBinding.codePwd.setText(LocaleTimeFormatter.getStringRes(R.string.loginWithPassword))
                viewBinding.codePwd.setVisibility(View.VISIBLE)
            }
        }
        val maskedAccount = CommonUtil.maskSensitiveInfo(account)
        val desc = String.format(LocaleTimeFormatter.getStringRes(R.string.enterCodeSentTo), maskedAccount)
        val descSpannable = SpannableString(desc)
        // The span colors the first place where the masked account appears inside the formatted
        // sentence.
        val start = desc.indexOf(maskedAccount)
        val end = start + maskedAccount.length
        descSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.dominant_color)),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.desc.setText(descSpannable)
    }

    /**
     * Missing data shows a network failure. Otherwise both the transport code and the response's
     * own errorCode must be 0 before the token is passed on with set type 2. Any error goes to
     * handleValidateError with only the transport code and message.
     */
    private fun handleValidateSignOutResult(content: String, langCode: String, code: String, type: Int, result: NetResponse?) {
        dismissLoading()
        if (result?.data == null) {
            Toast.makeText(this, LocaleTimeFormatter.getStringOrError("network_req_fail", R.string.network_req_fail), Toast.LENGTH_SHORT)
                .show()
            return
        }
        val response = result.data as MPLoginRpc.ValidatePasscodeWithSignOutStatusResp
        if (result.code == 0 && response.errorCode == 0) {
            openSetPassword(content, langCode, code, type, 2, response.token)
        } else {
            handleValidateError(result.code, result.message)
        }
    }

    /**
     * Checks, in order, a timeout handled by ChatHelper, an invalid passcode, a restriction on
     * passcode login (shown as a dialog rather than a toast) and a passcode mismatch; the first
     * match returns. An unmatched code shows the server message, or the generic passcode error
     * when that message is empty.
     */
    private fun handleValidateError(errCode: Int, errorMsg: String?) {
        if (ChatHelper.handleSendTimeout(this, errCode)) {
            Toast.makeText(this, LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout), Toast.LENGTH_SHORT).show()
            return
        }
        if (ErrorCode.ERR_PASSCODE_INVALID.errorCode == errCode) {
            Toast.makeText(this, LocaleTimeFormatter.getStringOrError("PassCodeInvalid", R.string.PassCodeInvalid), Toast.LENGTH_SHORT).show()
            return
        }
        if (ErrorCode.ERR_RESTRICTION_LOGIN_BY_PASSCODE.errorCode == errCode) {
            showAlertDialog("", LocaleTimeFormatter.getStringOrError("AlreadyForbidLoginBySmsLoginByPwd",
                R.string.AlreadyForbidLoginBySmsLoginByPwd), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), null)
            return
        }
        if (ErrorCode.ERR_PASSCODE_NOT_MATCH.errorCode == errCode) {
            Toast.makeText(this, LocaleTimeFormatter.getStringOrError("PassCodeError", R.string.PassCodeError), Toast.LENGTH_SHORT).show()
            return
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, LocaleTimeFormatter.getStringOrError("PassCodeError", R.string.PassCodeError), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rebuilds the countdown from the cache on every resume, including the first one right after
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
        resumeCountdown()
    }

    /**
     * A signed-in user always goes through sendLoginCode, whatever the type. Otherwise types 1, 2
     * and 8 request an email code without a lang code, and every other type requests an SMS code.
     * On success both branches save the timeout and restart the countdown, so a resend overwrites
     * the cached value.
     */
    protected open fun requestCode(content: String?, langCode: String?) {
        if (UserManager.isLoggedIn()) {
            sendLoginCode(content, langCode)
            return
        }
        if (inputType == 1
            || inputType == 2
            || inputType == 8
        ) {
            showLoading("")
            LoginApi.sendEmailCode(content, inputType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result: NetResponse ->
                    dismissLoading()
                    val errCode = result.code
                    if (errCode == 0) {
                        val response = result.data as MPLoginRpc.SendCodeResp
                        Toast.makeText(this@InputCodeActivity, R.string.sms_code_sended, Toast.LENGTH_SHORT).show()
                        countdownSeconds = response.timeout
                        SmsCountdownCache.saveCountdown(inputType, countdownSeconds)
                        startCountdown()
                    } else {
                        Toast.makeText(
                            this@InputCodeActivity,
                            ErrorCodeMessage.getErrorCodeMessage(errCode, result.message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } else {
            showLoading("")
            LoginApi.sendSmsCode(content, langCode, inputType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result: NetResponse ->
                    dismissLoading()
                    val errCode = result.code
                    if (errCode == 0) {
                        val response = result.data as MPLoginRpc.SendCodeResp
                        Toast.makeText(this@InputCodeActivity, R.string.sms_code_sended, Toast.LENGTH_SHORT).show()
                        countdownSeconds = response.timeout
                        SmsCountdownCache.saveCountdown(inputType, countdownSeconds)
                        startCountdown()
                    } else {
                        Toast.makeText(
                            this@InputCodeActivity,
                            ErrorCodeMessage.getErrorCodeMessage(errCode, result.message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    fun sendLoginCode(content: String?, langCode: String?) {
        showLoading("")
        // The result goes to handleSendLoginCodeResult on the main thread, and the subscription
        // ends when the activity is destroyed.
        UserRpcRepository.getInstance().sendVerificationCodeByType(langCode, content, inputType, 1)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: NetResponse -> handleSendLoginCodeResult(result) }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Used when no user is logged in. The result, even a null one, goes to
     * handleValidateSignOutResult together with the original arguments so they can be forwarded.
     */
    protected fun validatePasscodeWithSignOut(
        content: String,
        langCode: String,
        code: String,
        type: Int
    ) {
        showLoading("")
        LoginApi.validatePasscode(content, langCode, code, type)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: NetResponse? -> handleValidateSignOutResult(content, langCode, code, type, result) }
    }

    /**
     * The signed-in counterpart. Its inline handler mirrors handleValidateSignOutResult but casts
     * the data to the MPUserRpc response type.
     */
    protected fun validatePasscodeWithSignIn(
        content: String,
        langCode: String,
        code: String,
        type: Int
    ) {
        showLoading("")
        UserRpcRepository.getInstance().validatePasscodeWithSignInStatus(content, langCode, code, type)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: NetResponse? ->
                dismissLoading()
                if (result?.data == null) {
                    Toast.makeText(
                        this@InputCodeActivity,
                        LocaleTimeFormatter.getStringOrError(
                            "network_req_fail",
                            R.string.network_req_fail
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val response = result.data as MPUserRpc.ValidatePasscodeWithSignInStatusResp
                    if (result.code == 0 && response.errorCode == 0) {
                        openSetPassword(content, langCode, code, type, 2, response.token)
                    } else {
                        handleValidateError(result.code, result.message)
                    }
                }
            }
    }

    /**
     * Changing countdownSeconds affects only the next startCountdown, not a timer that is already
     * running.
     */
    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    fun setCountdownSeconds(countdownSeconds: Int) {
        this.countdownSeconds = countdownSeconds
    }

    /**
     * The inputType parameter shadows the field and becomes key_set_type; both validation paths
     * pass 2. Unlike the other navigations here, this one leaves the screen open.
     */
    private fun openSetPassword(
        text: String?,
        langCode: String?,
        code: String?,
        type: Int,
        inputType: Int,
        token: String?
    ) {
        val intent = Intent(this, SettingPasswordActivity::class.java)
        intent.putExtra("key_type", type)
        intent.putExtra("key_set_type", inputType)
        intent.putExtra("key_text", text)
        intent.putExtra("key_code", code)
        intent.putExtra("key_lang_code", langCode)
        intent.putExtra("key_token", token)
        startActivity(intent)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }
}
