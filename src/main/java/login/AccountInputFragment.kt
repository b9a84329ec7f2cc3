/*
 * A pager page that collects either a phone number with a country code (index 0) or an email (any
 * other index), fills it in from the stored user, and hands it to the parent LoginTabsFragment,
 * which starts InputCodeActivity. initView creates the binding. prepareData reads the index,
 * registers the binding's views with the base class and sets the input mode. setupViews then fills
 * in those registered views. So each step depends on the one before it, and a submit ends in
 * submitInput.
 */
package login

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import app.chat4.LocaleTimeFormatter
import app.data.UserManager
import com.mindmatrix.mp.R
import login2.BaseAccountFragment
import org.mp.base.core.BaseActivity
import org.mp.dao.login.InputCodeActivity
import org.mp.foundation.db.greendao.bean.User
import ui.FragmentLoginPageBinding

@StabilityInferred(parameters = 0)
class AccountInputFragment : BaseAccountFragment() {
    /**
     * Null until initView inflates it; every method that dereferences it runs only after that.
     */
    private var binding: FragmentLoginPageBinding? = null
    /**
     * 0 selects the phone page and any other value the email page; it is read from the "index"
     * argument in prepareData.
     */
    private var pageIndex = 0
    private var user: User? = null


    /**
     * The country code is sent without its plus sign, e.g. "+86" becomes "86". The intent goes
     * through the parent's launcher, so the parent must be a LoginTabsFragment or the cast fails.
     */
    private fun submitInput() {
        val intent = Intent(requireActivity(), InputCodeActivity::class.java)
        intent.putExtra("key_text", getInputEditText()!!.getText().trim().toString())
        intent.putExtra("key_type", getType())
        intent.putExtra(
            "key_lang_code",
            getCountryCodeView()!!.getText().trim().toString().replace("+", "")
        )
        (parentFragment as LoginTabsFragment).launchInputCode(intent)
    }

    fun dismissKeyboard() {
        // Needs the host activity to be a BaseActivity to reach hideKeyboard.
        val baseActivity: BaseActivity = activity as BaseActivity
        baseActivity.hideKeyboard(binding!!.etPhone)
        binding!!.etPhone.clearFocus()
    }

    override fun setupViews() {
        super.setupViews()
        user = UserManager.getStoredUser()
        if (pageIndex == 0) {
            // The phone is filled in only when both phone and langCode are stored; the country
            // view gets the "+" back that submitInput strips.
            if (user != null && !user!!.phone.isNullOrEmpty() && !user!!.langCode.isNullOrEmpty()) {
                getInputEditText()?.setText(user!!.phone)
                getCountryCodeView()?.setText("+" + user!!.langCode)
                // Enabled up front because the field already holds a value.
                getSubmitButton()?.setEnabled(true)
                // 已登录时禁用输入框
                if (UserManager.isLoggedIn()) {
                    getInputEditText()?.setEnabled(false)
                }
            }
        } else {
            if (user != null && !user!!.email.isNullOrEmpty()) {
                getInputEditText()?.setText(user!!.email)
                getSubmitButton()?.setEnabled(true)
                // 已登录时不允许编辑
                if (UserManager.isLoggedIn()) {
                    getInputEditText()?.setEnabled(false)
                }
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding!!.layoutAgreement.setOnClickListener { view: View? -> this.dismissKeyboard() }
    }

    override fun doSubmit() {
        submitInput()
    }

    override fun prepareData() {
        // Missing arguments fall back to the phone page.
        pageIndex = if (arguments == null) 0 else requireArguments().getInt("index")
        setInputEditText(binding!!.etPhone)
        setCountryCodeView(binding!!.tvAreaCode)
        setInputLayout(binding!!.llPhoneContainer)
        setCountryLayout(binding!!.llCountryContainer)
        setSubmitButton(binding!!.layoutBtn.button)
        setAgreementCheckBox(binding!!.layoutAgreement1.checkBox)
        setSubmitLayout(binding!!.layoutAgreement1.smsLoginAgreement)
        setTipView(binding!!.layoutAgreement1.tvLoginRegisterSmsTerms)
        setActionView(binding!!.layoutAgreement1.tvLoginRegisterSmsPrivacy)
        // The SMS agreement block is never shown on these pages.
        if (getSubmitLayout() != null) {
            getSubmitLayout()!!.visibility = View.GONE
        }
        if (pageIndex == 0) {
            binding!!.llCountryContainer.visibility = View.VISIBLE
            binding!!.etPhone.inputType = InputType.TYPE_CLASS_NUMBER
            binding!!.etPhone.hint = LocaleTimeFormatter.getStringRes(R.string.pleaseEnterYourMobileNumber)
            // This type travels to InputCodeActivity as "key_type": 9 for phone here, 8 for email
            // below.
            setType(9)
        } else {
            binding!!.llCountryContainer.visibility = View.GONE
            binding!!.etPhone.inputType = InputType.TYPE_CLASS_TEXT
            binding!!.etPhone.hint = LocaleTimeFormatter.getStringRes(R.string.pleaseEnterYourEmail)
            setType(8)
        }
        if (getSubmitButton() != null) {
            getSubmitButton()!!.text = LocaleTimeFormatter.getStringRes(R.string.Next)
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHideHeaderView(false)
        binding = FragmentLoginPageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Called by LoginTabsFragment as the keyboard opens and closes; a negative value lifts the
     * bottom container, 0 restores it.
     */
    fun translateContent(value: Float) {
        binding!!.llBottomContainer.setTranslationY(value)
    }

    companion object {
        fun newInstance(index: Int): AccountInputFragment {
            val fragment: AccountInputFragment = AccountInputFragment()
            // The position is stored under "index", which prepareData reads back.
            fragment.setArguments(bundleOf("index" to index))

            return fragment
        }
    }
}
