/*
 * Hosts LoginFragment as the root fragment of a single container, with a transparent status bar
 * and swipe-back disabled. Before the fragment is created, it starts a country load when
 * CountryModel reports state 1. The fragment receives the Intent's "extra" bundle as arguments
 * only when the "result" flag is true. InputPasswordActivity.navigateToLogin sets that flag
 * according to whether a stored user exists.
 */
package org.mp.dao.login

import android.os.Bundle
import android.view.KeyEvent

import com.mindmatrix.mp.R

import app.login.CountryModel

import login2.LoginFragment

import org.mp.base.core.BaseActivity
import org.mp.foundation.utils.StatusBarUtils

/**
 * 登录相关 Activity
 */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(this, true, true)
        setContentView(R.layout.activity_fragment_container)

        setSwipeBackEnabled(false)

        initFragment()
    }

    private fun initFragment() {
        refreshSessionIfNeeded()

        val intent = intent
        // Without an Intent or these extras, login stays false and the fragment is created with no
        // arguments.
        var login: Boolean = false
        var bundleExtra: Bundle? = null
        if (intent != null) {
            login = intent.getBooleanExtra("result", false)
            bundleExtra = intent.getBundleExtra("extra")
        }

        val loginFragment = LoginFragment()
        if (login) {
            if (bundleExtra != null) {
                loginFragment.setArguments(bundleExtra)
            }
        }

        setRootFragment(
            R.id.layout_fragment_container, loginFragment,
            LoginFragment::class.java.getSimpleName()
        )
    }

    private fun refreshSessionIfNeeded() {
        if (CountryModel.getInstance().getState().toInt() == 1) {
            // The subscription is not stored, and an error is only printed, so a failed load
            // leaves the login screen running.
            CountryModel.getInstance().loadCountries().subscribe({ }, { (it as Throwable).printStackTrace() })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming KEYCODE_BACK keeps the hardware back key from leaving the login screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
