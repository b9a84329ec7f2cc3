/*
 * Lets a user set, reset or attach a password once an account has been verified, taking the
 * account, its type, the verification code, the token and the language code from the launching
 * intent. onCreate reads the intent before building the title and tip, because both depend on
 * those values. A shared text watcher enables the submit button only while both fields pass
 * validation, and a layout listener lifts the button above the soft keyboard. Submitting checks
 * that the two entries match and then branches on setType to a reset, bind or SMS-login request.
 * Each observed request is delivered on the main thread and dropped at DESTROY.
 */
package org.mp.dao.login

import app.data.UserManager
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View.OnFocusChangeListener
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.login.LoginApi
import com.mindmatrix.mp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import app.chat4.LocaleTimeFormatter
import app.net.NetResponse
import org.mp.base.core.BaseActivity
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.StatusBarUtils
import org.lanvizo.mpnet.ErrorCodeMessage
import ui.SettingPwdBinding
import app.user.UserRpcRepository

class SettingPasswordActivity : BaseActivity() {
    /**
     * Replaced in initIntentData by key_type, which defaults to 8 when absent; only the value 9 is
     * treated as phone login, which adds the area code to the tip.
     */
    private var type: Int = 1
    /**
     * Value 2 selects the reset flow and 3 the bind flow; any other value, including the default
     * 1, submits through SMS-code login.
     */
    private var setType: Int = 1
    private var account: String? = null // phone或者email
    /**
     * Passed unchanged to both reset requests; it can become null if the intent lacks key_token.
     */
    private var token: String? = ""
    private var code: String? = ""
    private var langCode: String? = ""
    private lateinit var binding: SettingPwdBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(this, true, true)
        binding = SettingPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before viewIds, which reads setType, type, account and langCode.
        initIntentData()
        viewIds()
        initListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Home closes the screen, but the superclass result is still returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initIntentData() {
        val intent = getIntent()
        account = intent.getStringExtra("key_text")
        type = intent.getIntExtra("key_type", 8)
        setType = intent.getIntExtra("key_set_type", 1)
        code = intent.getStringExtra("key_code")
        langCode = intent.getStringExtra("key_lang_code")
        token = intent.getStringExtra("key_token")
    }

    private fun viewIds() {
        var tipTitle = ""
        // Only values 1 and 2 change the texts; any other setType keeps the layout's own title and
        // button label.
        if (setType == 1) {
            binding.tvTitle.text = LocaleTimeFormatter.getStringRes(R.string.setPassWord)
            binding.layoutBtn.button.text = LocaleTimeFormatter.getStringRes(R.string.setPassWord)
        } else if (setType == 2) {
            binding.tvTitle.text = LocaleTimeFormatter.getStringRes(R.string.resetPassWord)
            binding.layoutBtn.button.text = LocaleTimeFormatter.getStringRes(R.string.resetPassWord)
        }

        // 手机号登录类型显示区号
        if (type == 9) {
            // For example, langCode "44" and account "7000" give "+44 7000".
            tipTitle = "+" + langCode + " " + account
        } else {
            // Non-phone types need key_text in the intent, or the non-null assertion throws.
            tipTitle = account!!
        }
        val tip = String.format(LocaleTimeFormatter.getStringRes(R.string.setPassWordTip), tipTitle)
        val spanString = SpannableString(tip)
        // indexOf takes the first occurrence, so the coloured span covers the first copy of
        // tipTitle in the formatted tip.
        val start: Int = tip.indexOf(tipTitle)
        val end = start + tipTitle.length
        spanString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.dominant_color
                )
            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvTip.text = spanString
    }

    private fun initListener() {
        binding.rootLayout.setOnClickListener {
            hideKeyboard(binding.etPwd1)
            hideKeyboard(binding.etPwd2)
        }
        val rootView = binding.root
        // Runs on every layout pass and compares the visible window frame with the root height to
        // estimate the keyboard height.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = rootView.height
            val keypadHeight = screenHeight - rect.bottom

            // 判断软键盘是否弹出
            if (keypadHeight > screenHeight * 0.15) { // 这里设置了一个阈值，可以根据需求调整
                // 键盘弹出时，将按钮向上移动键盘的高度
                binding.layoutBtn.button.translationY = -keypadHeight.toFloat()
            } else {
                // 键盘收起时，将按钮恢复到原来的位置
                binding.layoutBtn.button.translationY = 0f // 恢复按钮的初始位置
            }

        }
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Both fields share this watcher, so an edit in either one re-checks both; matching is
            // not checked here, only in submitPassword.
            override fun onTextChanged(c: CharSequence, start: Int, before: Int, count: Int) {
                // Trimming drops every leading and trailing char at or below space, including
                // control characters, not just blanks.
                val pwd = binding.etPwd1.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(pwd) || !CommonUtil.passwordValidator(pwd)) {
                    binding.layoutBtn.button.isEnabled = false
                    return
                }
                val pwd2 = binding.etPwd2.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(pwd2) || !CommonUtil.passwordValidator(pwd2)) {
                    binding.layoutBtn.button.isEnabled = false
                    return
                }
                binding.layoutBtn.button.setEnabled(true)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }
        binding.etPwd1.addTextChangedListener(textWatcher)
        binding.etPwd2.addTextChangedListener(textWatcher)
        // The container behind each field takes the focused or unfocused background as focus
        // moves.
        binding.etPwd1.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            val drawableRes = if (hasFocus) R.drawable.focus_bg else R.drawable.unfocus_bg
            binding.llPwdContainer1.setBackgroundResource(drawableRes)
        }
        binding.etPwd2.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            val drawableRes = if (hasFocus) R.drawable.focus_bg else R.drawable.unfocus_bg
            binding.llPwdContainer2.setBackgroundResource(drawableRes)
        }
        binding.layoutBtn.button.setOnClickListener {
            submitPassword()
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun submitPassword() {
        // Trims the same way as the watcher, so the text validated here is the text that enabled
        // the button.
        val pwd = binding.etPwd1.text.toString().trim { it <= ' ' }
        val pwd2 = binding.etPwd2.text.toString().trim { it <= ' ' }
        // A mismatch is reported before validity, so two different valid passwords still get the
        // mismatch message.
        if (pwd != pwd2) {
            Toast.makeText(
                this,
                LocaleTimeFormatter.getStringRes(R.string.setPassWordTip3),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Checking pwd alone is enough here, since pwd2 is already known to be equal.
        if (!CommonUtil.passwordValidator(pwd)) {
            Toast.makeText(
                this,
                LocaleTimeFormatter.getStringRes(R.string.setPassWordTip2),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        hideKeyboard(binding.etPwd1)
        hideKeyboard(binding.etPwd2)
        // Logged-in users reset through the request-based call; logged-out users reset with the
        // token and are sent back to login.
        if (setType == 2) {
            if (UserManager.isLoggedIn()) {
                resetPassword(pwd)
            } else {
                submitNewPassword(pwd)
            }
        } else if (setType == 3) {
            // The last argument is true; this call's outcome is not observed here, and the screen
            // stays open.
            UserRpcRepository.getInstance()
                .bindEmailOrMobile(this, langCode, account, code, pwd, type, true)
        } else {
            // Only a non-empty message string is shown; an empty or null one produces no toast.
            LoginApi.loginBySmsCode(
                this,
                account,
                langCode,
                code,
                pwd,
                type
            ).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe { message: String? ->
                    if (!TextUtils.isEmpty(message)) Toast.makeText(
                        this,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
        }
    }

    private fun resetPassword(password: String) {
        // The loading view is hidden first in the subscriber, so it closes on both success and
        // error codes.
        showLoading("")
        LoginApi.resetPasswordByRequest(
            langCode,
            account,
            token,
            password,
            type
        ).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe { resp: NetResponse? ->
                hideLoading()
                // A null response is reported as a network failure before errCode is read.
                if (resp == null) {
                    // The string is looked up by key with the resource as a fallback.
                    Toast.makeText(
                        this,
                        LocaleTimeFormatter.getStringOrError(
                            "network_req_fail",
                            R.string.network_req_fail
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                val rc = resp.code
                // Code 0 means success; any other code is turned into text by ErrorCodeMessage,
                // which also receives the server message.
                if (rc == 0) {
                    Toast.makeText(
                        this,
                        LocaleTimeFormatter.getStringRes(R.string.resetSuccessful),
                        Toast.LENGTH_SHORT
                    ).show()
                    // After a successful reset the current session is logged out rather than
                    // opening another screen.
                    LoginApi.logoutSimple(false, 4.toByte())
                } else {
                    Toast.makeText(
                        this,
                        ErrorCodeMessage.getErrorCodeMessage(rc, resp.message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Used for the logged-out reset; unlike resetPassword, the response parameter here is typed
     * non-null and has no null branch.
     */
    private fun submitNewPassword(password: String) {
        showLoading("")
        LoginApi.resetPassword(
            langCode,
            account,
            token,
            password,
            type
        ).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe { resp: NetResponse ->
                hideLoading()
                val rc = resp.code
                if (rc == 0) {
                    // Success shows the toast and reopens the login screen.
                    showResetSuccessAndLogin()
                } else {
                    Toast.makeText(
                        this,
                        ErrorCodeMessage.getErrorCodeMessage(rc, resp.message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    private fun showResetSuccessAndLogin() {
        Toast.makeText(
            this,
            LocaleTimeFormatter.getStringRes(R.string.resetSuccessful),
            Toast.LENGTH_SHORT
        ).show()
        val intent = Intent(this, LoginActivity::class.java)
        // If LoginActivity is already in the task, CLEAR_TOP finishes every activity above it,
        // this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
