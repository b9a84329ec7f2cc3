/*
 * Shows a login screen whose two tabs each hold an AccountInputFragment page, one for phone number
 * and one for email or account. setupViews loads the stored user first, then reads a numeric
 * "type" argument to show a one-off message or dialog, registers an activity-result launcher, and
 * starts an update check. A global layout listener measures the visible window frame on each
 * layout pass and shifts the current page's header up while the keyboard is open. launchIntent
 * only works after setupViews has registered the launcher, and a result carrying key_type 4
 * switches the pager back to the first tab.
 */
package login2

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import app.ossconfig.AccountDialogs
import app.ossconfig.LockScreenHelper
import app.update.AppVersionManager
import com.mindmatrix.mp.R
import org.mp.base.core.BaseActivity
import org.mp.foundation.db.greendao.bean.User
import org.mp.foundation.utils.DpUtils
import org.mp.foundation.utils.LogUtil
import ui.FragmentLoginBinding

class LoginFragment : BaseAccountFragment(), View.OnClickListener {

    lateinit var binding: FragmentLoginBinding

    /**
     * Reads "type" as a byte, so a missing key gives 0 and matches no branch. Missing arguments or
     * an unmatched type show nothing.
     */
    private fun handleArguments() {
        val argument = arguments ?: return
        val type = argument.getByte("type").toInt()

        if (type == 5) {
            (activity as BaseActivity).showMessage(LocaleTimeFormatter.getStringRes(R.string.safe_psd_tip1))
            return
        }
        if (type == 6) {
            LockScreenHelper.clearChatHistory(activity as BaseActivity)
            return
        }
        // Only users with a stored account see this prompt. Without one, the case is logged and
        // skipped.
        if (type == 2) {
            if (UserManager.getStoredUser() != null) {
                val brand = argument.getString("key.NEW_LOGIN_PHONE_BRAND")
                val model = argument.getString("key.NEW_LOGIN_PHONE_MODEL")
                var name = ""
                // If neither brand nor model was passed, only the user name goes into
                // SessionKilledTips1.
                if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(model)) {
                    val currentUser = user
                    if (currentUser != null) {
                        // Uses the phone number when it is present and userName otherwise. Name
                        // stays "" when there is no user.
                        name = when {
                            !TextUtils.isEmpty(currentUser.phone) -> currentUser.phone
                            !TextUtils.isEmpty(currentUser.email) -> currentUser.userName
                            else -> currentUser.userName
                        }
                    }
                    val msg = LocaleTimeFormatter.getStringWithDefault(R.string.SessionKilledTips1, name)
                    (activity as BaseActivity).showMessage(msg)
                    return
                }

                val currentUser = user
                if (currentUser != null) {
                    name = when {
                        !TextUtils.isEmpty(currentUser.phone) -> currentUser.phone
                        !TextUtils.isEmpty(currentUser.email) -> currentUser.userName
                        else -> currentUser.userName
                    }
                }
                // Null parts become "". For example, brand "A" with a null model gives "A".
                val device = (brand ?: "") + (model ?: "")
                val msg = LocaleTimeFormatter.getStringArgs(R.string.SessionKilledTips, name, device)
                (activity as BaseActivity).showMessage(msg)
                return
            }

            LogUtil.d("LoginFragment", "用户从未登录过，忽略LOGOUT_BY_OTHER_DEVICE提示")
            return
        }

        if (type == 4) {
            (activity as BaseActivity).showMessage(LocaleTimeFormatter.getStringRes(R.string.relogin_tip))
            return
        }
        if (type == 1) {
            // getInt returns 0 when the key is absent, so AccountDialogs receives 0 in that case.
            val frozenType = argument.getInt("key.KEY_FROZEN_TYPE")
            AccountDialogs.showAccountLocked(activity as BaseActivity, frozenType)
            return
        }
        if (type == 3) {
            (activity as BaseActivity).showMessage(LocaleTimeFormatter.getStringRes(R.string.account_security))
        }
    }

    /**
     * 键盘弹出时调整当前页位置
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustForKeyboard(this)
    }

    private lateinit var launcher: ActivityResultLauncher<Intent>

    /**
     * Example: root height 2000 and visible bottom 1400 give a keyboard height of 600. That is
     * above the 300 threshold, so the header moves by -600 plus 10dp in pixels. A smaller gap
     * resets it to 0.
     */
    private fun adjustForKeyboard(listener: LoginFragment) {
        // 键盘弹出时，计算需要移动的高度
        val rect = Rect()
        listener.binding.root.getWindowVisibleDisplayFrame(rect)
        val screenHeight = listener.binding.root.height
        val keyboardHeight = screenHeight - rect.bottom

        val fragments = listener.childFragmentManager.fragments
        val position = listener.binding.viewPager.currentItem
        // Assumes the order of childFragmentManager.fragments matches the pager positions. An
        // index past the end of the list throws.
        val item = fragments[position]
        val fragment = item as? AccountInputFragment
        if (keyboardHeight > screenHeight * 0.15) { // 键盘高度大于屏幕高度的15%, 认为键盘弹出
            fragment?.setHeaderTranslation(-keyboardHeight.toFloat() + DpUtils.dpToPx(listener.requireActivity(), 10f))
        } else {
            fragment?.setHeaderTranslation(0f)
        }
    }

    /**
     * Results that are not OK, or that carry no data, are ignored. key_type defaults to 4, so a
     * result without that extra also returns the pager to tab 0.
     */
    private fun handleActivityResult(listener: LoginFragment, result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val data = result.data ?: return
        val type = data.getIntExtra("key_type", 4)
        if (type == 4) {
            listener.binding.viewPager.currentItem = 0
        }
    }

    /**
     * user must be set before handleArguments runs, because the type-2 branch reads it.
     */
    override fun setupViews() {
        // 初始化用户信息
        user = UserManager.getStoredUser()

        // 设置登录页面类型
        setType(4)
        // 处理页面参数
        handleArguments()
        // 注册Activity结果回调
        this.launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(this, result)
        }
        // 检查版本更新
        AppVersionManager.getInstance().checkForUpdate(requireContext())
    }

    override fun doSubmit() {
    }

    override fun initData() {
        super.initData()
        // Pages are created in the child fragment manager, which is the same manager
        // adjustForKeyboard and onSubmitClick look them up in.
        val adapter = LoginPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Posting delays the margin change until the tab views have been created by
        // setupWithViewPager.
        binding.tabLayout.post {
            adjustTabMargins(this)
        }
        // 绑定监听
        bindClickListeners()
    }

    /**
     * Tab views are children of the TabLayout's first child. The first tab gets only an end
     * margin; every later tab gets dp16 on both sides.
     */
    private fun adjustTabMargins(listener: LoginFragment) {
        val tabCount = listener.binding.tabLayout.tabCount
        for (index in 0 until tabCount) {
            val tab = (listener.binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(index)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            if (index == 0) {
                layoutParams.marginEnd = listener.resources.getDimensionPixelSize(R.dimen.dp16)
            } else {
                layoutParams.marginStart = listener.resources.getDimensionPixelSize(R.dimen.dp16)
                layoutParams.marginEnd = listener.resources.getDimensionPixelSize(R.dimen.dp16)
            }
            tab.layoutParams = layoutParams
        }
    }

    /**
     * binding is assigned here, before initData and onViewCreated dereference it.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHideHeaderView(false)
        binding = ui.FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Calling this before setupViews throws, because launcher is lateinit.
     */
    fun launchIntent(intent: Intent) {
        val currentActivityLauncher = this.launcher
        currentActivityLauncher.launch(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除监听器
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Detaches the keyboard listener so it does not keep running against a destroyed view
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Starts keyboard tracking once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun bindClickListeners() {
        // 设置点击监听
        binding.rlContent.setOnClickListener { v -> onSubmitClick(this, v) }

        // 设置ViewPager滚动监听
        binding.viewPager.addOnPageChangeListener(PageChangeListener())
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Tapping the content area removes input focus on the visible page. The cast to
     * AccountInputFragment leaves other fragment types untouched.
     */
    private fun onSubmitClick(listener: LoginFragment, v: View) {
        val fragments = listener.childFragmentManager.fragments
        val position = listener.binding.viewPager.currentItem
        val item = fragments[position]
        val fragment = item as? AccountInputFragment
        fragment?.clearInputFocus()
    }

    /**
     * Tab页适配器
     */
    private class LoginPagerAdapter(fragmentManager: androidx.fragment.app.FragmentManager) :
            androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {

        /**
         * Two titles make two pages. The title count drives getCount, and each position maps
         * directly to AccountInputFragment.newInstance(position).
         */
        private val titles = arrayOf(
                LocaleTimeFormatter.getStringRes(R.string.mobileNumber),
                LocaleTimeFormatter.getStringRes(R.string.emailOrAccount)
        )

        override fun getCount(): Int = titles.size

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return AccountInputFragment.newInstance(position)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    /**
     * ViewPager页面切换监听
     */
    private class PageChangeListener : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
    }

    /**
     * Holds the stored user, or null if none exists. It is read when handleArguments builds the
     * session message name.
     */
    private var user: User? = null
}
