/*
 * Shows ChatBackgroundFragment in the shared fragment container and forwards the launching
 * intent's dialogId to it as a fragment argument.
 */
package org.mp.dao.setting

import android.os.Bundle
import com.mindmatrix.mp.R
import org.mp.base.core.BaseActivity
import settings.ChatBackgroundFragment

class SetBackGroupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        showBackgroundFragment()
    }


    private fun showBackgroundFragment() {
        // A missing dialogId extra or a null intent gives 0L, and that value is still passed to
        // the fragment.
        val dialogId = intent?.getLongExtra("dialogId", 0L) ?: 0L
        val fragment = ChatBackgroundFragment().apply {
            arguments = Bundle().apply {
                putLong("dialogId", dialogId)
            }
        }

        // 使用当前Activity的addFragment方法
        addFragment(
            R.id.layout_fragment_container,  // 容器ID
            fragment,
            ChatBackgroundFragment::class.java.simpleName
        )
    }
}
