/*
 * Lets the user pick a TEST, DEV, UAT or PROD backend and restarts the app on the new one.
 * setupViews shows the current environment and marks its button as selected. A button tap goes to
 * requestEnvironmentSwitch. If the target is already active, it only shows a toast. Otherwise it
 * disables the buttons, logs out and then calls switchEnvironment. That method switches
 * EnvironmentSwitcher and, one second later, relaunches the launcher activity in a new task and
 * exits the process. If the switch throws, the buttons are enabled again.
 */
package org.mp.dao.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.net.EnvironmentSwitcher
import app.login.LoginApi
import org.mp.base.core.BaseActivity
import org.mp.foundation.utils.LogUtil
import ui.EnvironmentSwitchBinding

class EnvironmentSwitchActivity : BaseActivity() {

    companion object {
        private const val TAG = "EnvironmentSwitchActivity"
    }
    /**
     * Assigned in onCreate before any other method runs; every access dereferences it with !!.
     */
    private var binding: EnvironmentSwitchBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EnvironmentSwitchBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupViews()
        bindClickListeners()
    }




    private fun setupViews() {
        title = "环境切换"

        // 显示当前环境
        val currentEnv = EnvironmentSwitcher.instance.environment
        binding!!.currentEnvironmentText.text = "当前环境: ${getEnvironmentName(currentEnv)}"

        // 更新按钮选中状态
        updateSelection(currentEnv)
    }
    /**
     * Back only finishes the screen; each of the four environment buttons passes its own enum
     * value to requestEnvironmentSwitch.
     */
    private fun bindClickListeners() {
        binding!!.backButton.setOnClickListener { v -> onBackClick(this, v) }
        binding!!.testButton.setOnClickListener { v -> onTestClick(this, v) }
        binding!!.devButton.setOnClickListener { v -> onDevClick(this, v) }
        binding!!.uatButton.setOnClickListener { v -> onUatClick(this, v) }
        binding!!.prodButton.setOnClickListener { v -> onProdClick(this, v) }
    }

    private fun onBackClick(activity: EnvironmentSwitchActivity, view: View) {
        activity.finish()
    }

    private fun onTestClick(activity: EnvironmentSwitchActivity, view: View) {
        activity.requestEnvironmentSwitch(EnvironmentSwitcher.Environment.TEST)
    }

    private fun onDevClick(activity: EnvironmentSwitchActivity, view: View) {
        activity.requestEnvironmentSwitch(EnvironmentSwitcher.Environment.DEV)
    }

    private fun onUatClick(activity: EnvironmentSwitchActivity, view: View) {
        activity.requestEnvironmentSwitch(EnvironmentSwitcher.Environment.UAT)
    }

    private fun onProdClick(activity: EnvironmentSwitchActivity, view: View) {
        activity.requestEnvironmentSwitch(EnvironmentSwitcher.Environment.PROD)
    }

    /**
     * All four buttons are cleared first, so exactly one is selected after the call, whatever was
     * selected before.
     */
    private fun updateSelection(currentEnv: EnvironmentSwitcher.Environment) {
        // 先将所有按钮设置为未选中
        binding!!.testButton.isSelected = false
        binding!!.devButton.isSelected = false
        binding!!.uatButton.isSelected = false
        binding!!.prodButton.isSelected = false

        // 根据当前环境选中对应的按钮
        when (currentEnv) {
            EnvironmentSwitcher.Environment.TEST -> binding!!.testButton.isSelected = true
            EnvironmentSwitcher.Environment.DEV -> binding!!.devButton.isSelected = true
            EnvironmentSwitcher.Environment.UAT -> binding!!.uatButton.isSelected = true
            EnvironmentSwitcher.Environment.PROD -> binding!!.prodButton.isSelected = true
        }
    }

    /**
     * 请求环境切换，先退出登录
     */
    private fun requestEnvironmentSwitch(targetEnvironment: EnvironmentSwitcher.Environment) {
        val currentEnv = EnvironmentSwitcher.instance.environment
        // Choosing the active environment only shows a toast, with no logout, no progress bar and
        // no restart.
        if (currentEnv == targetEnvironment) {
            Toast.makeText(this, "当前已经是${getEnvironmentName(targetEnvironment)}", Toast.LENGTH_SHORT).show()
            return
        }

        LogUtil.d(TAG, "Switching to environment: $targetEnvironment")

        // 显示进度条
        showLoading()

        // 先执行登出
        LoginApi.logout(false, object : LoginApi.LogoutCallback {
            override fun onLogout(success: Boolean) {
                LogUtil.d(TAG, "Logout result: $success")
                // 无论登出是否成功，都切换环境
                switchEnvironment(targetEnvironment)
            }
        })
    }

    /**
     * 执行环境切换
     */
    private fun switchEnvironment(environment: EnvironmentSwitcher.Environment) {
        // Any exception from the switcher is caught below. It hides the progress bar and enables
        // the buttons again, so another environment can be tried.
        try {
            when (environment) {
                EnvironmentSwitcher.Environment.TEST -> EnvironmentSwitcher.instance.switchToTest()
                EnvironmentSwitcher.Environment.DEV -> EnvironmentSwitcher.instance.switchToDev()
                EnvironmentSwitcher.Environment.UAT -> EnvironmentSwitcher.instance.switchToUat()
                EnvironmentSwitcher.Environment.PROD -> EnvironmentSwitcher.instance.switchToProd()
            }

            LogUtil.d(TAG, "Environment switched to: $environment")
            Toast.makeText(this, "环境切换成功，应用将重启", Toast.LENGTH_SHORT).show()

            // 延迟重启应用
            binding!!.root.postDelayed({
                // Runs 1000 ms after the success toast. It is posted on the root view, so it runs
                // on the main thread.
                onRestartDelayed(this)
            }, 1000)

        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to switch environment", e)
            hideLoading()
            Toast.makeText(this, "环境切换失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 重启应用
     */
    private fun restartApplication() {
        // 重启Activity
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // When the package has no launch intent, the method returns without restarting and the
        // progress bar stays visible.
        if (intent != null) {
            val componentName = intent.component
            // makeRestartActivityTask builds an intent that clears the task and starts the
            // launcher component as its new root.
            val mainIntent = Intent.makeRestartActivityTask(componentName)
            startActivity(mainIntent)
            // Exits right after the restart is queued, so the relaunched activity comes up in a
            // new process.
            Runtime.getRuntime().exit(0)
        }
    }

    /**
     * 显示加载进度
     */
    override fun showLoading() {
        // Only the four environment buttons are disabled; the back button stays usable while the
        // switch is pending.
        binding!!.progressBar.visibility = View.VISIBLE
        setButtonsEnabled(false)
    }

    /**
     * 隐藏加载进度
     */
    override fun hideLoading() {
        binding!!.progressBar.visibility = View.GONE
        setButtonsEnabled(true)
    }

    /**
     * 设置按钮启用状态
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        binding!!.testButton.isEnabled = enabled
        binding!!.devButton.isEnabled = enabled
        binding!!.uatButton.isEnabled = enabled
        binding!!.prodButton.isEnabled = enabled
    }

    /**
     * A thin forwarder called by the delayed callback in switchEnvironment.
     */
    private fun onRestartDelayed(activity: EnvironmentSwitchActivity) {
        activity.restartApplication()
    }

    /**
     * 获取环境名称
     */
    private fun getEnvironmentName(environment: EnvironmentSwitcher.Environment): String {
        // As an expression this when must be exhaustive, so a new Environment value won't compile
        // until it is named here.
        return when (environment) {
            EnvironmentSwitcher.Environment.TEST -> "测试环境"
            EnvironmentSwitcher.Environment.DEV -> "开发环境"
            EnvironmentSwitcher.Environment.UAT -> "预发布环境"
            EnvironmentSwitcher.Environment.PROD -> "生产环境"
        }
    }
}
