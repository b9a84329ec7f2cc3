/*
 * Hosts a two-tab pager of AccountInputFragment pages (mobile number, then email). When the user
 * is logged in, it also shows shortcuts that open InputCodeActivity directly with the stored phone
 * or email. Pages submit through launchInputCode, which uses the result launcher registered in
 * setupViews. A global layout listener compares the window's visible frame with the root height
 * and shifts the current page's bottom content above the keyboard. initView must run before
 * initData, which wires the adapter, tabs and listeners onto the binding.
 */
package login

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import com.mindmatrix.mp.R
import login2.BaseAccountFragment
import org.mp.dao.login.InputCodeActivity
import org.mp.foundation.utils.DpUtils
import ui.ForgetPwdBinding
import utils.CollectionUtils

@StabilityInferred(parameters = 0)
class LoginTabsFragment : BaseAccountFragment() {
    private var binding: ForgetPwdBinding? = null

    /**
     * Registered in setupViews; launchInputCode dereferences it, so it must be registered before a
     * page submits.
     */
    private var inputCodeLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Held in a field so the same instance that is added in bindClickListeners can be passed to a
     * remove call.
     */
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener { this.adjustForKeyboard() }

    private fun handleResult(result: ActivityResult) {
    }

    /**
     * Keyboard height is estimated as root height minus the visible frame's bottom. Example: root
     * 2000 px and visible bottom 1400 gives 600, above 300 (15%), so the page moves by -600 plus
     * 20 dp, i.e. -540 at density 3.
     */
    private fun adjustForKeyboard() {
        val visibleFrame = Rect()
        binding!!.root.getWindowVisibleDisplayFrame(visibleFrame)
        val heightDiff = binding!!.root.getHeight() - visibleFrame.bottom

        // Layout passes can come before the pager has created any pages.
        if (CollectionUtils.size(childFragmentManager.getFragments())== 0) {
            return
        }
        // Assumes the child fragment list order matches the pager positions.
        val fragment: Fragment? = childFragmentManager.getFragments()!!.get(binding!!.viewPager.getCurrentItem())
        var inputFragment: AccountInputFragment? = null
        if (fragment is AccountInputFragment) {
            inputFragment = fragment
        }
        // A shrink of more than 15% of the root height means the keyboard is showing
        if (heightDiff > binding!!.root.getHeight() * 0.15) {
            if (inputFragment != null) {
                inputFragment.translateContent(
                    -heightDiff.toFloat() + DpUtils.dpToPx(
                        requireActivity(),
                        20f
                    ).toFloat()
                )
            }
        } else {
            if (inputFragment != null) {
                inputFragment.translateContent(0f)
            }
        }
    }

    /**
     * The tab views sit in the TabLayout's first child. The first tab gets only an end margin and
     * later tabs both, so two dp16 margins meet between neighbours.
     */
    private fun adjustTabMargins() {
        val tabCount: Int = binding!!.tabLayout.getTabCount()
        for (i in 0..<tabCount) {
            val tab = (binding!!.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            if (i == 0) {
                layoutParams.marginEnd = this.getResources().getDimensionPixelSize(R.dimen.dp16)
            } else {
                layoutParams.marginStart = this.getResources().getDimensionPixelSize(R.dimen.dp16)
                layoutParams.marginEnd = this.getResources().getDimensionPixelSize(R.dimen.dp16)
            }
            tab.layoutParams = layoutParams
        }
    }

    /**
     * A tap on the content area hides the keyboard of the page in view.
     */
    private fun onFragmentActionClick(view: View) {
        val fragment: Fragment = childFragmentManager.getFragments()!!.get(binding!!.viewPager.getCurrentItem())
        var inputFragment: AccountInputFragment? = null
        if (fragment is AccountInputFragment) {
            inputFragment = fragment
        }
        if (inputFragment != null) {
            inputFragment.dismissKeyboard()
        }
    }

    private fun onEmailClick(view: View) {
        openEmailVerification()
    }

    private fun onPhoneClick(view: View) {
        openPhoneVerification()
    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    /**
     * Uses the stored email with type 8 and an empty country code; started plainly, so no result
     * returns here.
     */
    private fun openEmailVerification() {
        val intent = Intent(requireActivity(), InputCodeActivity::class.java)
        intent.putExtra("key_text", UserManager.getInstance().getUserInfo().email)
        intent.putExtra("key_type", 8)
        intent.putExtra("key_lang_code", "")
        this.startActivity(intent)
    }

    /**
     * Same as the email shortcut but with the stored phone, type 9 and the stored langCode.
     */
    private fun openPhoneVerification() {
        val intent = Intent(requireActivity(), InputCodeActivity::class.java)
        intent.putExtra("key_text", UserManager.getInstance().getUserInfo().phone)
        intent.putExtra("key_type", 9)
        intent.putExtra(
            "key_lang_code",
            UserManager.getInstance().getUserInfo().langCode
        )
        this.startActivity(intent)
    }

    override fun setupViews() {
        setType(4)
        this.inputCodeLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult -> handleResult(result) })
    }

    override fun doSubmit() {
    }

    override fun initData() {
        super.initData()

        // Logged-in users see the shortcut container instead; the mail shortcut hides when the
        // user config has no email.
        val isLogin: Boolean = UserManager.isLoggedIn()
        if (isLogin) {
            binding!!.findPwdContainer1.visibility = View.GONE
            binding!!.findPwdContainer2.visibility = View.VISIBLE
            val config = UserManager.getInstance().getUserConfig()
            if (TextUtils.isEmpty(config?.email)) {
                binding!!.mailItem.visibility = View.GONE
            }
        } else {
            binding!!.findPwdContainer1.visibility = View.VISIBLE
            binding!!.findPwdContainer2.visibility = View.GONE
        }

        // The child fragment manager makes the pages children of this fragment, which is how they
        // reach it as parentFragment and how adjustForKeyboard finds them.
        val adapter = TabsPagerAdapter(childFragmentManager)
        binding!!.viewPager.setAdapter(adapter)
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        // Posted so the tab views exist before their margins are changed.
        binding!!.tabLayout.post(Runnable { this.adjustTabMargins() })
        this.bindClickListeners()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHideHeaderView(false)
        binding = ForgetPwdBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Entry point for AccountInputFragment.submitInput.
     */
    fun launchInputCode(intent: Intent) {
        inputCodeLauncher!!.launch(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
    }


    fun bindClickListeners() {
        binding!!.contentContainer.setOnClickListener(View.OnClickListener { view: View? ->
            this.onFragmentActionClick(
                view!!
            )
        })

        binding!!.mailItem.setOnClickListener(View.OnClickListener { view: View? ->
            this.onEmailClick(
                view!!
            )
        })

        binding!!.phoneItem.setOnClickListener(View.OnClickListener { view: View? ->
            this.onPhoneClick(
                view!!
            )
        })

        binding!!.backIcon.setOnClickListener(View.OnClickListener { view: View? ->
            this.onBackClick(
                view!!
            )
        })

        // Fires on every layout pass, including when the keyboard opens or closes.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    /**
     * Each position gets a new AccountInputFragment with that position as its index, so position 0
     * is the phone page and 1 the email page, matching the title order.
     */
    private class TabsPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {
        private val titles = arrayOf<String?>(
            LocaleTimeFormatter.getStringRes(R.string.mobileNumber), LocaleTimeFormatter.getStringRes(R.string.email)
        )

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            return AccountInputFragment.newInstance(position)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }
}
