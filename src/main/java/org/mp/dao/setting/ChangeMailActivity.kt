/*
 * Hosts an EmailAuthFragment in the shared fragment-container layout, added under the fragment's
 * simple class name as its tag.
 */
package org.mp.dao.setting

import android.os.Bundle
import app.account.EmailAuthFragment
import com.mindmatrix.mp.R
import org.mp.base.core.BaseActivity

class ChangeMailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        // Swipe-back is switched off for this screen before the fragment is added.
        setSwipeBackEnabled(false)
        showMailFragment()
    }

    private fun showMailFragment() {
        val fragment = EmailAuthFragment()
        
        addFragment(
            R.id.layout_fragment_container,
            fragment,
            EmailAuthFragment::class.java.simpleName
        )
    }
}
