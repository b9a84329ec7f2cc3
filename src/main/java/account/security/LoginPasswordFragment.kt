/*
 * Shows the login password screen: a header, a reset entry, a change entry and a notice icon that
 * is visible while the account has no login password. The hasLoginPassword flag is refreshed from
 * UserManager's userConfig on every onResume and on each EVENT_UPDATE_INFO user event from the
 * RxBus. onClick reads that flag to choose which screen to open and which extra to send. initView
 * must run before any other method, since each later step uses binding with !!; it also registers
 * the fragment on the bus, and onDestroy undoes that.
 */
package account.security

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.rxbus.Produce
import app.rxbus.RxBus
import app.data.UserManager
import app.chat4.LocaleTimeFormatter
import app.thread.BusThread
import org.mp.base.core.BaseActivity
import org.mp.base.core.BaseFragment
import org.mp.business.event.UserEvent
import org.mp.dao.login.ForgetPasswordActivity
import org.mp.dao.setting.ModifyPasswordActivity
import org.mp.foundation.db.greendao.bean.UserConfig
import ui.LoginPasswordBinding
import com.mindmatrix.mp.R

class LoginPasswordFragment: BaseFragment(), View.OnClickListener {

    /**
     * Cached copy of userConfig.loginPwd; it stays false until a non-null config has been read, so
     * until then reset is refused and change opens with changeTypeKey false.
     */
    private var hasLoginPassword = false
    private var userConfig: UserConfig? = null
    private var binding: LoginPasswordBinding? = null

    private fun initHeaderView() {
        mHeaderView = binding!!.header.toolbar
        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.loginPwd))
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHideHeaderView(true)
        binding = LoginPasswordBinding.inflate(inflater, container, false)
        val contentView = binding!!.root

        initHeaderView()
        // Registered here and unregistered in onDestroy, so handleSettingNotify only receives
        // events between those two points.
        RxBus.getInstance().register(this)
        return contentView
    }

    override fun initData() {
        binding!!.resetPasswordText.setOnClickListener(this)
        binding!!.changePasswordText.setOnClickListener(this)
    }

    private fun updateLoginPasswordState(isSetPsd: Boolean) {
        hasLoginPassword = isSetPsd
        if (isSetPsd) {
            binding!!.let {
                it.notifyIcon.visibility = View.GONE
            }
        }else{
            binding!!.let {
                it.notifyIcon.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvResetLoginPassword -> {
                // Resetting needs an existing password; without one a toast says it must be set
                // first and no screen opens.
                if (!hasLoginPassword){
                    (activity as BaseActivity).showToast(getString(R.string.can_after_set_pwd))
                    return
                }
                startActivity(Intent(requireActivity(), ForgetPasswordActivity::class.java).apply {
                    putExtra("KEY_USER_LOGIN",true)
                })
            }
            R.id.tvChangeLoginPassword -> {
                val intent = Intent(activity, ModifyPasswordActivity::class.java)
                // The extra is true when a password exists and false otherwise, the same false
                // that SafetySettingsFragment.openSetLoginPassword sends.
                if (hasLoginPassword) {
                    intent.putExtra(ModifyPasswordActivity.changeTypeKey, true)
                } else {
                    intent.putExtra(ModifyPasswordActivity.changeTypeKey, false)
                }
                startActivity(intent)
            }
        }
    }

    @Produce(thread = BusThread.MAIN_THREAD)
    fun handleSettingNotify(event: UserEvent) {
        // Only EVENT_UPDATE_INFO refreshes this screen. Other user events are ignored.
        if (event.actionType == UserEvent.EVENT_UPDATE_INFO) {
            // The config is read again from UserManager instead of taken from the event; a null
            // config leaves the flag and icon unchanged.
            userConfig = UserManager.getInstance().userConfig
            if (userConfig != null) {
                updateLoginPasswordState(userConfig!!.loginPwd)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // After onBackPressed the item still goes to super, and super's result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // A refresh on each resume shows the current state after returning from
        // ModifyPasswordActivity or ForgetPasswordActivity, even if no bus event arrived.
        userConfig = UserManager.getInstance().userConfig
        if (userConfig != null) {
            updateLoginPasswordState(userConfig!!.loginPwd)
        }
    }

}
