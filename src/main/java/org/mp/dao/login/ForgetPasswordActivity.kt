/*
 * Shows LoginTabsFragment as the root of a single fragment container. The status bar is made
 * transparent before the content view is set.
 */
package org.mp.dao.login

import android.os.Bundle
import com.mindmatrix.mp.R
import org.mp.base.core.BaseActivity
import org.mp.foundation.utils.StatusBarUtils
import login.LoginTabsFragment

class ForgetPasswordActivity : BaseActivity() {
    private fun addFragment() {
        setRootFragment(
            R.id.layout_fragment_container,
            LoginTabsFragment(),
            LoginTabsFragment::class.java.simpleName
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(this@ForgetPasswordActivity, true, true)
        setContentView(R.layout.activity_fragment_container)
        addFragment()
    }
}
