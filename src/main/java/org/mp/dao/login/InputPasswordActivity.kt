/*
 * Password-entry step of a login flow. It reads the account text, login type and language code
 * from the launching Intent and adapts the alternate-login links to that type. It keeps the Next
 * button enabled only while the trimmed password passes CommonUtil.passwordValidator, and
 * submitting sends it through LoginApi.loginByPhonePassword. The companion-object helpers take the
 * activity as a parameter and work on its binding, so onCreate must set binding and call
 * readIntentExtras before updateViewsForType and setupListeners. The other links forward to
 * InputCodeActivity, hand a result back to the caller, open ForgetPasswordActivity, or restart
 * LoginActivity with a flag saying whether a stored user exists.
 */
package org.mp.dao.login

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.Toast

import com.mindmatrix.mp.R

import io.reactivex.android.schedulers.AndroidSchedulers

import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import app.login.LoginApi

import com.trello.rxlifecycle3.android.ActivityEvent

import org.mp.base.core.BaseActivity
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.StatusBarUtils

import ui.InputPwdBinding


class InputPasswordActivity : BaseActivity() {
    /**
     * Defaults to 5, the same fallback readIntentExtras uses when "key_type" is absent; 5, 6 and 7
     * are the only values updateViewsForType and openInputCode branch on.
     */
    private var loginType: Int = 5
    private var inputText: String? = null
    /**
     * Starts empty, but getStringExtra returns null when "key_lang_code" is missing, so it can
     * become null and be passed on that way.
     */
    private var langCode: String? = ""
    /**
     * Stays null until onCreate inflates it, and every other method dereferences it with !!, so
     * none of them may run earlier.
     */
    private var binding: InputPwdBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(this, true, true)

        binding = InputPwdBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())


        // 读取 Intent 传递的内容
        readIntentExtras()
        // Must follow readIntentExtras, because the visibility choices depend on loginType and
        // inputText.
        updateViewsForType()
        setupListeners()

    }

    private fun updateViewsForType() {
        // Types 5 and 7 label the link as code login, and 6 as phone login. Type 7 also shows the
        // phone link and hides the code link when inputText fails CommonUtil.emailValidator. Any
        // other type hides the code link.
        if (this.loginType == 5) {
            binding!!.tvCodeLogin.text = LocaleTimeFormatter.getStringRes(R.string.loginWithCode)
            binding!!.tvCodeLogin.visibility = View.VISIBLE
        } else if (this.loginType == 6) {
            binding!!.tvCodeLogin.text = LocaleTimeFormatter.getStringRes(R.string.loginWithPhone)
            binding!!.tvCodeLogin.visibility = View.VISIBLE
        } else if (this.loginType == 7) {
            binding!!.tvCodeLogin.text = LocaleTimeFormatter.getStringRes(R.string.loginWithCode)
            binding!!.tvLoginWithPhone.visibility = View.VISIBLE
            binding!!.tvCodeLogin.visibility =
                if (!CommonUtil.emailValidator(inputText)) View.GONE else View.VISIBLE
        } else {
            binding!!.tvCodeLogin.visibility = View.GONE
        }
        binding!!.layoutBtn.button.text = LocaleTimeFormatter.getStringRes(R.string.Next)
    }

    private fun readIntentExtras() {
        val intent = getIntent()
        inputText = intent.getStringExtra("key_text")
        loginType = intent.getIntExtra("key_type", 5)
        langCode = intent.getStringExtra("key_lang_code")
    }

    private fun setupListeners() {
        val activity = this
        // Posting defers focus and the keyboard request until the root view has been attached and
        // its queue runs, after onCreate returns.
        binding!!.getRoot().post(Runnable { focusPasswordAndShowKeyboard(activity) })
        // Runs on every layout pass, so the button is moved again each time the visible window
        // frame changes as the keyboard opens or closes.
        binding!!.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(OnGlobalLayoutListener {
            adjustForKeyboard(
                activity
            )
        })
        binding!!.layoutRoot.setOnClickListener(View.OnClickListener { view ->
            hideKeyboardOnClick(
                activity,
                view
            )
        })
        val afterTextChanged = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                // Reads etPwd directly instead of the callback's sequence; both hold the same text
                // here.
                val pwd: String = binding!!.etPwd.getText().toString()
                var startFound = false
                var i = 0
                // Hand-written trim of characters <= ' ' from both ends: i walks past leading
                // blanks, then length walks back past trailing ones. "  ab " ends with i=2,
                // length=3, giving "ab". An all-blank "   " pushes i to 3, past length 2, giving
                // substring(3,3) = "". An empty field starts with length -1, so the loop is
                // skipped and res is "".
                var length = pwd.length - 1
                while (i <= length) {
                    val isBlankChar = pwd[if (!startFound) i else length] <= ' '
                    if (!startFound) {
                        if (!isBlankChar) {
                            startFound = true
                        } else {
                            i++
                        }
                    } else if (!isBlankChar) {
                        break
                    } else {
                        length--
                    }
                }
                val res = pwd.substring(i, length + 1)


                // Blank or whitespace-only input yields an empty res, which keeps the button
                // disabled whatever the validator would say.
                if (!TextUtils.isEmpty(res) &&
                    CommonUtil.passwordValidator(res)
                ) {
                    binding!!.layoutBtn.button.setEnabled(true)
                } else {
                    binding!!.layoutBtn.button.setEnabled(false)
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }
        binding!!.etPwd.addTextChangedListener(afterTextChanged)

        binding!!.etPwd.setOnFocusChangeListener { view: View?, focused: Boolean ->
            updateFocusBackground(
                activity, view, focused
            )
        }
        binding!!.layoutBtn.button.setOnClickListener({ view -> onSubmitClick(activity, view) })
        binding!!.ivBack.setOnClickListener({ view -> onCloseClick(activity, view) })
        binding!!.tvCodeLogin.setOnClickListener(
            { view ->
                openInputCode(
                    activity,
                    view
                )
            })
        binding!!.llFindPwd.setOnClickListener(
            { view ->
                openForgetPassword(
                    activity, view
                )
            })
        binding!!.tvLoginWithPhone.setOnClickListener(
            { view ->
                handleBackClick(
                    activity,
                    view
                )
            })
    }

    /**
     * 提交密码登录
     */
    private fun submitPassword() {
        // The subscription is disposed on ActivityEvent.DESTROY, and results are moved to the main
        // thread so the Toast is shown from the UI thread.
        LoginApi.loginByPhonePassword(
            this@InputPasswordActivity,
            inputText,
            langCode,
            binding!!.etPwd.getText().trim().toString(),
            loginType
        ).compose(
            bindUntilEvent(
                ActivityEvent.DESTROY
            )
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { s: String? ->
            if (!TextUtils.isEmpty(s)) {
                // Only a non-empty string from the login call is shown; an empty or null emission
                // produces no feedback.
                Toast.makeText(this@InputPasswordActivity, s, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        private fun focusPasswordAndShowKeyboard(activity: InputPasswordActivity) {
            activity.binding!!.etPwd.requestFocus()
            activity.showKeyboard(activity.binding!!.etPwd)
        }

        private fun adjustForKeyboard(activity: InputPasswordActivity) {
            val r: Rect = Rect()
            activity.binding!!.getRoot()
                .getWindowVisibleDisplayFrame(r)
            val screenHeight: Int =
                activity.binding!!.getRoot().getHeight()
            // Root height minus the bottom of the visible frame is the height hidden by the
            // keyboard. With a 2000 px root and a visible bottom of 1200, the difference is 800,
            // above 2000 × 0.15 = 300, so the button is lifted 800 px. A 100 px gap stays under
            // the threshold and resets the translation to 0.
            val heightDifference: Int = screenHeight - r.bottom

            if (heightDifference > screenHeight * 0.15) {
                activity.binding!!.layoutBtn.button.setTranslationY(
                    -heightDifference.toFloat()
                )
            } else {
                activity.binding!!.layoutBtn.button.setTranslationY(0f)
            }
        }

        private fun hideKeyboardOnClick(activity: InputPasswordActivity, view: View?) {
            activity.hideKeyboard(activity.binding!!.etPwd)
        }

        private fun updateFocusBackground(
            activity: InputPasswordActivity,
            view: View?, hasFocus: Boolean
        ) {
            activity.binding!!.llPwdContainer.setBackgroundResource(
                if (hasFocus) R.drawable.focus_bg else R.drawable.unfocus_bg
            )
        }

        private fun handleBackClick(activity: InputPasswordActivity, view: View?) {
            activity.navigateToLogin()
        }

        private fun onSubmitClick(activity: InputPasswordActivity, view: View?) {
            activity.submitPassword()
        }

        private fun onCloseClick(activity: InputPasswordActivity, view: View?) {
            activity.finish()
        }

        private fun openInputCode(activity: InputPasswordActivity, view: View?) {
            val intent = Intent(activity, InputCodeActivity::class.java)
            // Type 5 reopens code entry as type 4, carrying the same account text and language
            // code, and this screen closes.
            if (activity.loginType == 5) {
                intent.putExtra("key_text", activity.inputText)
                intent.putExtra("key_type", 4)
                intent.putExtra("key_lang_code", activity.langCode)
                activity.startActivity(intent)
                activity.finish()
            } else if (activity.loginType == 6) {
                // Type 6 launches nothing; it hands back RESULT_OK with "key_type" 4 to whichever
                // activity started this one for a result.
                val loginIntent = Intent(
                    activity,
                    LoginActivity::class.java
                )
                loginIntent.putExtra("key_type", 4)
                activity.setResult(RESULT_OK, loginIntent)
                activity.finish()
            } else if (activity.loginType == 7) {
                // Type 7 moves to code entry as type 2, marks that a password exists and sends an
                // empty language code. Any other type does nothing on click.
                intent.putExtra("key_text", activity.inputText)
                intent.putExtra("key_type", 2)
                intent.putExtra("has_password", true)
                intent.putExtra("key_lang_code", "")
                activity.startActivity(intent)
                activity.finish()
            }
        }

        private fun openForgetPassword(activity: InputPasswordActivity, view: View?) {
            // This activity is not finished, so going back from ForgetPasswordActivity returns
            // here.
            activity.startActivity(Intent(activity, ForgetPasswordActivity::class.java))
        }
    }

    /**
     * 返回登录页，并告知是否已有保存的用户
     */
    private fun navigateToLogin() {
        val intent = Intent(
            this,
            LoginActivity::class.java
        )
        // With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
        // activities above it are removed.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The "result" flag is what LoginActivity reads to decide whether to give LoginFragment
        // the "extra" bundle.
        if (UserManager.getStoredUser() == null) {
            intent.putExtra("result", false)
        } else {
            intent.putExtra("result", true)
        }


        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
