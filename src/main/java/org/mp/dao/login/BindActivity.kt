/*
 * Hosts a binding screen in a single fragment container. onCreate reads the intent, picks the
 * phone or email bind fragment as root, then registers on the default EventBus so bindSuccess runs
 * on the main thread when a BindEvent is posted. The fromClassType read from the intent is passed
 * to the fragment and also kept here, so that on success it decides whether to just finish or to
 * open GeneralActivity. Registration in onCreate is paired with unregistration in onDestroy.
 */
package org.mp.dao.login

import android.content.Intent
import android.os.Bundle
import com.mindmatrix.mp.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.mp.base.core.BaseActivity
import org.mp.business.event.BindEvent
import org.mp.dao.setting.GeneralActivity
import app.account.bind.BindEmailFragment
import app.account.bind.PhoneBindFragment
import org.greenrobot.eventbus.EventBus

class BindActivity : BaseActivity() {
    private var fromClassType = 0

    private fun addFragment() {
        val intent = intent
        if (intent != null) {
            // A missing bindType defaults to 10, so it selects the phone fragment like an explicit
            // 10; any other value selects the email fragment.
            val bindType = intent.getIntExtra("bindType", 10)
            fromClassType = intent.getIntExtra("bindFromClassType", 0)
            val bundle = Bundle()
            bundle.putInt("bindFromClassType", fromClassType)
            if (bindType == 10) {
                val phoneBindFragment = PhoneBindFragment()
                phoneBindFragment.arguments = bundle
                setRootFragment(
                    R.id.layout_fragment_container,
                    phoneBindFragment,
                    PhoneBindFragment::class.java.simpleName
                )
            } else {
                val bindEmailFragment = BindEmailFragment()
                bindEmailFragment.arguments = bundle
                setRootFragment(
                    R.id.layout_fragment_container,
                    bindEmailFragment,
                    BindEmailFragment::class.java.simpleName
                )
            }
        } else {
            // Without an intent the email fragment gets no arguments, and fromClassType stays 0.
            setRootFragment(
                R.id.layout_fragment_container,
                BindEmailFragment(),
                BindEmailFragment::class.java.simpleName
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bindSuccess(bindEvent: BindEvent) {
        // A zero fromClassType only closes this screen. Any other value opens GeneralActivity with
        // that value as its extra, and CLEAR_TOP drops activities above an existing instance of
        // it.
        if (bindEvent.isResult) {
            if (fromClassType == 0) {
                finish()
            } else {
                val intent = Intent(this@BindActivity, GeneralActivity::class.java)
                intent.putExtra("GeneralActivity", fromClassType)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this@BindActivity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // The fragment is set up before registering, so fromClassType is already read when an
        // event arrives.
        addFragment()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
