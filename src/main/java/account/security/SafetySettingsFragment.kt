/*
 * Builds the payment and security settings screen. It shows whether email, phone, Google
 * authenticator, login password and safe password are set, derives a three-step safety level from
 * the first three, and routes taps to the matching bind, change or Flutter route screen. State
 * comes from UserManager's userConfig, read on every onResume and on each EVENT_UPDATE_INFO bus
 * event, and is cached in the has* flags that onClick and updateSafetyLevel read. The SMS-login
 * restriction switch is filled from switch1 at start, read again after a remote privacy config
 * fetch, and changed through an RPC whose success writes switch1 back. initView must run first,
 * because it creates the binding and registers on the RxBus, which onDestroy undoes.
 */
package account.security

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.rxbus.Produce
import app.rxbus.RxBus
import app.ossconfig.OssConfigCenter
import app.data.UserManager
import app.chat4.ChatHelper
import app.chat4.LocaleTimeFormatter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle3.android.FragmentEvent
import app.thread.BusThread
import app.user.UserRpcRepository
import app.net.NetResponse
import org.mp.base.core.BaseActivity
import org.mp.base.core.BaseFragment
import org.mp.business.event.UserEvent
import org.mp.dao.login.BindActivity
import org.mp.dao.setting.ChangeMailActivity
import org.mp.dao.setting.ChangePhoneNumberActivity
import org.mp.dao.setting.ModifyPasswordActivity
import org.mp.dao.setting.SafePasswordActivity
import org.mp.flutter.activity.FlutterWalletActivity
import org.mp.flutter.model.FlutterWalletModel
import org.mp.foundation.db.greendao.bean.UserConfig
import org.mp.foundation.utils.ConsumerObserver
import ui.PaySafetyCenterBinding
import com.mindmatrix.mp.R

@Suppress("DEPRECATION")
class SafetySettingsFragment: BaseFragment(), View.OnClickListener {

    private var hasLoginPassword = false
    private var hasEmail = false
    private var hasPhone = false
    private var hasGoogleAuth = false
    /**
     * Last config read in onResume or handleSettingNotify; the update*State helpers dereference it
     * with !!, so they are called only after a null check.
     */
    private  var userConfig: UserConfig? = null
    private var binding: PaySafetyCenterBinding? = null

    /**
     * Confirm action of the wallet-not-activated dialog in onClick.
     */
    private fun openWalletCreate() {
        FlutterWalletModel.getInstance().goWalletCreate(requireContext())
    }


    private fun initHeaderView() {
        mHeaderView = binding!!.backHeader.toolbar
        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.payOrSafety))
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHideHeaderView(true)
        binding = PaySafetyCenterBinding.inflate(inflater, container, false)
        val contentView = binding!!.root

        initHeaderView()
        RxBus.getInstance().register(this)
        return contentView
    }

    /**
     * Reads the config directly; with no config loaded the switch defaults to checked, otherwise
     * it mirrors switch1.
     */
    private fun refreshSwitchState() {
        val userConfig = UserManager.getInstance().userConfig
        var switchState = true
        if (userConfig != null) {
            switchState = userConfig.switch1
        }
        binding!!.smsCodeSwitch.isChecked = switchState
    }

    override fun initData() {
        refreshSwitchState()
        // The stream is disposed at DESTROY; its value is read as a number, and only 0 causes
        // switch1 to be read again into the switch.
        OssConfigCenter.fetchPrivacySecurityConfig()
            .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ConsumerObserver<Any>() {
                override fun onNext(response: Any) {
                    val httpCode = (response as Number).toInt()
                    if (httpCode == 0) {
                        refreshSwitchState()
                    }
                }
            })
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding!!.smsContainer.setOnClickListener(this)
        binding!!.emailContainer.setOnClickListener(this)
        binding!!.googleContainer.setOnClickListener(this)
        binding!!.loginContainer.setOnClickListener(this)
        binding!!.paySettingContainer.setOnClickListener(this)
        binding!!.forbidSmsCodeContainer.setOnClickListener(this)
        binding!!.loginPwdContainer.setOnClickListener(this)
        binding!!.lockScreenContainer.setOnClickListener(this)
    }

    @Produce(thread = BusThread.MAIN_THREAD)
    fun handleSettingNotify(event: UserEvent) {
        // Same refresh as onResume; updateSafetyLevel must come after the three update*State calls
        // because it reads the flags they set.
        if (event.actionType == UserEvent.EVENT_UPDATE_INFO) {
            userConfig = UserManager.getInstance().userConfig
            if (userConfig != null) {
                updateEmailState()
                updatePhoneState()
                updateGoogleAuthState()
                updateSafetyLevel()
                updateLoginPasswordState(userConfig!!.loginPwd)
                val pwd = userConfig!!.safePassword
                // A null or empty safe password counts as not set, so the lock status text stays
                // visible.
                if (!TextUtils.isEmpty(pwd)) {
                    updateSafePasswordState(true)
                } else {
                    updateSafePasswordState(false)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        userConfig = UserManager.getInstance().userConfig
        // A null config leaves every flag and indicator as it was.
        if (userConfig != null){
            updateEmailState()
            updatePhoneState()
            updateGoogleAuthState()
            updateSafetyLevel()
            updateLoginPasswordState(userConfig!!.loginPwd)
            val pwd = userConfig!!.safePassword
            if (!TextUtils.isEmpty(pwd)) {
                updateSafePasswordState(true)
            } else {
                updateSafePasswordState(false)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.llSmsContainer -> {
                // A bound phone opens the change screen; otherwise BindActivity opens with
                // bindType 10, while the email branch below uses 11, both with bindFromClassType
                // 8.
                if (hasPhone) {
                    startActivity(Intent(requireActivity(), ChangePhoneNumberActivity::class.java))
                } else {
                    val intent = Intent(requireActivity(), BindActivity::class.java)
                    intent.putExtra("bindType", 10)
                    intent.putExtra("bindFromClassType", 8)
                    startActivity(intent)
                }
            }
            R.id.llEmailContainer -> {
                if (hasEmail) {
                    startActivity(Intent(requireActivity(), ChangeMailActivity::class.java))
                } else {
                    val intent = Intent(requireActivity(), BindActivity::class.java)
                    intent.putExtra("bindType", 11)
                    intent.putExtra("bindFromClassType", 8)
                    startActivity(intent)
                }
            }
            R.id.llGoogleContainer -> {
                // Once Google auth is on, the reset route opens; otherwise the authenticator apps
                // route opens.
                if (hasGoogleAuth) {
                    FlutterWalletActivity.Launcher.launch(requireActivity(), "/resetGoogleAuth/native")
                } else {
                    FlutterWalletActivity.Launcher.launch(requireActivity(), "/authApps/native")
                }
            }
            R.id.llLoginContainer -> {
                FlutterWalletActivity.Launcher.launch(requireActivity(), "/loginHistory/native")
            }
            R.id.llPaySettingContainer -> {
                // The not-activated dialog appears only when a config is loaded and hasWallet is
                // false; with no config the payment settings route opens directly.
                if ((userConfig != null && !userConfig!!.hasWallet)) {
                    showDialogOnlyConfirm(
                            LocaleTimeFormatter.getStringRes(R.string.walletNotActivated),
                            LocaleTimeFormatter.getStringRes(R.string.unlock_wallet_discover_services),
                            LocaleTimeFormatter.getStringRes(R.string.openWallet)
                    ) { openWalletCreate() }
                } else {
                    FlutterWalletActivity.Launcher.launch(requireActivity(), "/paymentSettings/native")
                }
            }
            R.id.lvForbidSmsCode -> {
                onForbidSmsClick()
            }
            R.id.llLoginPwdContainer -> {
                // Toggles the login password fragment under its class simple name tag: it is added
                // when the activity has none and removed when one is already present.
                val loginPasswordFragment = (activity as BaseActivity).findFragment(LoginPasswordFragment::class.java.simpleName)
                val fragmentTag = LoginPasswordFragment::class.java.simpleName
                if (loginPasswordFragment == null) {
                    (activity as BaseActivity).addFragment((LoginPasswordFragment()), fragmentTag)
                } else {
                    (activity as BaseActivity).removeFragment(fragmentTag)
                }
            }
            R.id.llLockScreenContainer -> {
                startActivity(Intent(requireActivity(), SafePasswordActivity::class.java))
            }
        }
    }

    private fun setSmsLoginEnabled(enable: Boolean) {
        // The loading dialog is hidden on each emitted response. On code 0 the new value is stored
        // as switch1 and the switch is set, so the UI changes only after the server accepts it;
        // any other code goes to ChatHelper.handleSendTimeout.
        showLoadingProgressDialog("")
        (UserRpcRepository.getInstance().updateRestrictionLoginByPasscodeConfig(enable) as Observable<*>).map { it as NetResponse }.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    hideLoadingProgressDialog()
                    if (it != null && it.code == 0) {
                        UserManager.getInstance().setSwitch1(enable)
                        binding!!.smsCodeSwitch.setChecked(enable)
                    } else {
                        ChatHelper.handleSendTimeout(activity, it.code)
                    }
                }
    }

    private fun openSetLoginPassword() {
        // The dialog is dismissed first, then ModifyPasswordActivity opens with changeTypeKey
        // false.
        dismissDialog()
        val intent = Intent(requireActivity(), ModifyPasswordActivity::class.java)
        intent.putExtra(ModifyPasswordActivity.changeTypeKey, false)
        startActivity(intent)
    }

    private fun onForbidSmsClick() {
        // Toggling is allowed only when loginPwd is true; a null config or false shows a dialog
        // whose confirm calls openSetLoginPassword. The requested value is the opposite of the
        // switch's checked state, so a checked switch sends false.
        if (UserManager.getInstance().userConfig?.loginPwd == true) {
            setSmsLoginEnabled(!binding?.smsCodeSwitch!!.isChecked)
        } else {
            showDialog(
                    "",
                    LocaleTimeFormatter.getStringOrError("ForbidLoginBySmsSetPwdFirst", R.string.ForbidLoginBySmsSetPwdFirst),
                    LocaleTimeFormatter.getStringOrError("GoSetting", R.string.GoSetting),
                    LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel),
                    null) { openSetLoginPassword() }
        }
    }

    /** The safety level counts the bound email, phone and Google authenticator. */
    private fun updateSafetyLevel() {
        // Example: with email and phone bound and no Google auth the count is 2, which fails
        // position > 2 but passes position > 1, giving level 2 with yellow_font and icon_level2; a
        // count of 0 or 1 falls to level 1.
        var position = 0
        if (hasEmail) {
            position++
        }
        if (hasPhone) {
            position++
        }
        if (hasGoogleAuth) {
            position++
        }
        val titleIds: Int
        val levelColorIds: Int
        val levelImgIds: Int
        when {
            position > 2 -> {
                titleIds = R.string.safetyLevel3
                levelColorIds = R.color.main_color
                levelImgIds = R.drawable.icon_level3
            }
            position > 1 -> {
                titleIds = R.string.safetyLevel2
                levelColorIds = R.color.yellow_font
                levelImgIds = R.drawable.icon_level2
            }
            else -> {
                titleIds = R.string.safetyLevel1
                levelColorIds = R.color.red_color1
                levelImgIds = R.drawable.icon_level1
            }
        }
        binding!!.levelText.text = LocaleTimeFormatter.getStringRes(titleIds)
        binding!!.levelText.setTextColor(ContextCompat.getColor(requireContext(), levelColorIds))
        binding!!.levelIcon.setBackgroundResource(levelImgIds)
    }

    private fun updateEmailState() {
        // TextUtils.isEmpty treats null and empty alike, so either leaves hasEmail false and shows
        // the info icon.
        hasEmail = !TextUtils.isEmpty(userConfig!!.email)
        if (hasEmail) {
            binding!!.let {
                it.emailInformationIcon.visibility = View.GONE
            }
        } else {
            binding!!.let {
                it.emailInformationIcon.visibility = View.VISIBLE
            }
        }
    }

    private fun updatePhoneState() {
        // Same rule as email: a null or empty phone leaves hasPhone false and shows the SMS info
        // icon.
        hasPhone = !TextUtils.isEmpty(userConfig!!.phone)
        if (hasPhone) {
            binding!!.let {
                it.smsInformationIcon.visibility = View.GONE
            }
        } else {
            binding!!.let {
                it.smsInformationIcon.visibility = View.VISIBLE
            }
        }
    }

    private fun updateGoogleAuthState() {
        // Unlike email and phone this is a boolean field, copied as is.
        hasGoogleAuth = userConfig!!.googleAuth
        if (hasGoogleAuth) {
            binding!!.let {
                it.googleInformationIcon.visibility = View.GONE
            }
        } else {
            binding!!.let {
                it.googleInformationIcon.visibility = View.VISIBLE
            }
        }
    }

    /** 安全密码是否已设置，如果已设置，不显示安全通知 */
    private fun updateSafePasswordState(isSafePsdOpen: Boolean) {
        if (isSafePsdOpen) {
            binding!!.let {
                it.lockStatusText.visibility = View.GONE
            }
        } else {
            binding!!.let {
                it.lockStatusText.visibility = View.VISIBLE
            }
        }
    }

    private fun updateLoginPasswordState(isSetPsd: Boolean) {
        // hasLoginPassword is stored here, and the notify icon shows only while no login password
        // is set.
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

}
