/*
 * Collects a phone number or email address for login, chosen by the tab index in its arguments,
 * and sends the user to a password or verification-code screen through the parent LoginFragment.
 * prepareData reads the tab, hands the bound views to BaseAccountFragment and sets the input mode.
 * setupViews prefills from the stored user, and bindListeners mirrors the agreement LiveData into
 * the checkbox. doSubmit gates submission on the agreement, then submitAccount checks the phone or
 * email, and the navigate methods build the Intent. Every navigation casts parentFragment to
 * LoginFragment, so this fragment must be hosted as its child.
 */
package login2

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.mindmatrix.mp.R
import app.country.ShareSheetDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.data.UserManager
import app.chat4.LocaleTimeFormatter
import com.trello.rxlifecycle3.android.FragmentEvent
import org.mp.base.core.BaseActivity
import org.mp.dao.login.InputCodeActivity
import org.mp.dao.login.InputPasswordActivity
import org.mp.foundation.db.greendao.bean.User
import org.lanvizo.mpnet.ErrorCodeMessage
import org.lanvizo.mpnet.MPLoginRpc
import app.net.NetResponse
import app.login.LoginApi
import ui.FragmentLoginPageBinding
import viewmodel.LoginViewModel
import org.mp.foundation.utils.CommonUtil

class AccountInputFragment : BaseAccountFragment() {

    /**
     * Set in initView; prepareData, clearInputFocus and setHeaderTranslation use it, so none of
     * them may run before the view is inflated.
     */
    private lateinit var binding: FragmentLoginPageBinding
    /**
     * 0 selects the phone flow and any other value the email flow, except in bindListeners, where
     * only 1 gets an observer.
     */
    private var tabIndex = 0
    private var type2 = 0
    private var user: User? = null
    /**
     * Kept in a field so the dialog's own selection callback can dismiss it.
     */
    private var dialog: ShareSheetDialog? = null

    // Shared ViewModel scoped to the parent LoginFragment
    private val viewModel: LoginViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    companion object {
        // The keys "index" and "type" must match those read back in prepareData; type2 defaults to
        // 0.
        fun newInstance(tabIndex: Int, type2: Int = 0): AccountInputFragment {
            val fragment = AccountInputFragment()
            fragment.arguments = bundleOf("index" to tabIndex, "type" to type2)
            return fragment
        }
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHideHeaderView(false)
        binding = FragmentLoginPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews() {
        super.setupViews()
        // The stored user is read after logout and is used only to prefill the form.
        UserManager.getInstance().logout()
        user = UserManager.getStoredUser()
        if (tabIndex == 0) {
            // Phone prefill needs both phone and langCode. The code is shown with a "+" prefix,
            // e.g. "+44", which submitAccount and navigateByExistence strip back to "44".
            if (user != null && !user!!.phone.isNullOrEmpty() && !user!!.langCode.isNullOrEmpty()) {
                getInputEditText()!!.setText(user!!.phone)
                getCountryCodeView()!!.text = "+" + user!!.langCode
                getSubmitButton()!!.isEnabled = true
            }
        } else {
            if (user != null && !user!!.email.isNullOrEmpty()) {
                getInputEditText()!!.setText(user!!.email)
                getSubmitButton()!!.isEnabled = true
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.layoutAgreement.setOnClickListener {
            clearInputFocus()
        }
        // Keep the agreement checkbox in sync with the shared view model
        if (tabIndex == 0) {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed; a
            // null value unchecks the box.
            viewModel.phoneAgreement().observe(viewLifecycleOwner, Observer { value: Boolean? ->
                getAgreementCheckBox()?.setChecked(value == true)
            })
        } else if (tabIndex == 1) {
            viewModel.emailAgreement().observe(viewLifecycleOwner, Observer { value: Boolean? ->
                getAgreementCheckBox()?.setChecked(value == true)
            })
        }
    }

    override fun doSubmit() {
        // With the box unchecked, a choice dialog opens. Selection 1 shows the terms, 2 shows the
        // privacy policy, and any other value proceeds with submitAccount. The dialog is dismissed
        // after any choice, so viewing a policy does not submit.
        if (!getAgreementCheckBox()!!.isChecked) {
            dialog = ShareSheetDialog(requireActivity()) { selection: Int ->
                when (selection) {
                    1 -> openTermsPolicy()
                    2 -> openPrivacyPolicy()
                    else -> submitAccount()
                }
                dialog?.dismiss()
            }
            dialog?.show()
        } else {
            submitAccount()
        }
    }

    override fun prepareData() {
        // getInt already yields 0 for a missing key, and the elvis covers null arguments. This
        // must run before setupViews and bindListeners, which branch on tabIndex.
        tabIndex = arguments?.getInt("index") ?: 0
        type2 = arguments?.getInt("type") ?: 0
        // Registers the bound views with the base class. setupViews, doSubmit and submitAccount
        // dereference its getters with !!, so they fail if called before this.
        setInputEditText(binding.etPhone)
        setCountryCodeView(binding.tvAreaCode)
        setInputLayout(binding.llPhoneContainer)
        setCountryLayout(binding.llCountryContainer)
        //设置视图方法: 继续按钮  同意复选框
        setSubmitButton(binding.layoutBtn.button)
        setAgreementCheckBox(binding.layoutAgreement1.checkBox)
        setSubmitLayout(binding.layoutAgreement1.smsLoginAgreement)
        setTipView(binding.layoutAgreement1.tvLoginRegisterSmsTerms)
        //操作视图
        setActionView(binding.layoutAgreement1.tvLoginRegisterSmsPrivacy)

        if (tabIndex == 0) {
            binding.llCountryContainer.visibility = View.VISIBLE
            binding.etPhone.inputType = InputType.TYPE_CLASS_NUMBER
            binding.etPhone.hint =
                LocaleTimeFormatter.getStringRes(R.string.pleaseEnterYourMobileNumber)
            // The phone flow starts with type 0x04 and the email flow with 0x06; the navigate
            // methods overwrite the type with setType.
            setType(0x04)
        } else {
            binding.llCountryContainer.visibility = View.GONE
            binding.etPhone.inputType = InputType.TYPE_CLASS_TEXT
            binding.etPhone.hint =
                LocaleTimeFormatter.getStringRes(R.string.pleaseEnterYourEmailAccount)
            setType(0x06)
        }
    }

    override fun onAgreementChanged(isCheck: Boolean) {
        // Writes the other tab's flag. Tab 0 sets emailAgreement, which only a tabIndex 1 fragment
        // observes, and any other tab sets phoneAgreement.
        if (tabIndex == 0) {
            viewModel.emailAgreement().setValue(isCheck)
        } else {
            viewModel.phoneAgreement().setValue(isCheck)
        }
    }


    fun submitAccount() {
        // The country code is sent without "+" and the number is trimmed. The response is dropped
        // after the fragment's DESTROY event and is handled on the main thread.
        if (tabIndex == 0) {
            //check account exist
            (LoginApi.checkAccountExist(
                getCountryCodeView()!!.text.toString().trim().replace("+", ""),
                getInputEditText()!!.text.toString().trim()
            ) as Observable<*>)
                .map { it as NetResponse }
                .compose<NetResponse>(
                    bindUntilEvent(FragmentEvent.DESTROY)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response: NetResponse ->
                    hideLoadingProgressDialog()
                    // Code 0 marks success: the agreement is checked and data is read as
                    // CheckAccountExistResp to pick the next screen. Any other code only shows a
                    // toast built by ErrorCodeMessage.
                    if (response.code == 0) {
                        getAgreementCheckBox()?.setChecked(true)
                        onAgreementChanged(true)
                        var resp: MPLoginRpc.CheckAccountExistResp =
                            response.data as MPLoginRpc.CheckAccountExistResp
                        navigateByExistence(resp.exist)
                    } else {
                        Toast.makeText(
                            requireActivity(), ErrorCodeMessage.getErrorCodeMessage(
                                response.code,
                                response.message
                            ), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } else {
            val email = getInputEditText()!!.text.toString().trim()
            //check email exist
            if (CommonUtil.emailValidator(email)) {
                checkEmailExist(email)
            } else {
                navigateToPassword(email, 7)
            }
        }
        // These run as soon as the request is started, before any reply arrives, and in the email
        // branch as well, so the box ends up checked whatever the server answers.
        getAgreementCheckBox()?.setChecked(true)
        onAgreementChanged(true)
    }

    private fun checkEmailExist(email: String) {
        (LoginApi.checkEmailExist(email) as Observable<*>)
            .map { it as NetResponse }
            .compose<NetResponse>(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->//检查电子邮件存在
                if (response.code == 0) {
                    val resp = response.data as MPLoginRpc.CheckEmailExistResp
                    if (resp.exist) {
                        navigateToPassword(email, 7)
                    } else {
                        navigateToCode(email, 2, false)
                    }
                } else {
                    navigateToPassword(email, 7)
                }
            }
    }

    /**
     * An existing account gets type 5 and the password screen, and a new one gets type 4 and code
     * entry. getType is read after setType, so the extra carries the value just set.
     */
    private fun navigateByExistence(isExist: Boolean) {
        var intent: Intent
        if (isExist) {
            setType(5)
            intent = Intent(requireActivity(), InputPasswordActivity::class.java)
        } else {
            setType(4)
            intent = Intent(requireActivity(), InputCodeActivity::class.java)
        }
        intent.putExtra("key_text", getInputEditText()!!.text.toString().trim())
        intent.putExtra("key_type", getType())
        intent.putExtra("key_lang_code", getCountryCodeView()!!.text.toString().trim().replace("+", ""))
        (parentFragment as LoginFragment).launchIntent(intent)
    }

    private fun navigateToCode(email: String, type: Int, hasPassword: Boolean) {
        setType(type)
        val intent = Intent(requireActivity(), InputCodeActivity::class.java)
        intent.putExtra("key_text", email)
        intent.putExtra("key_type", getType())
        // Email flows pass an empty language code, because no country code applies to them.
        intent.putExtra("key_lang_code", "")
        intent.putExtra("has_password", hasPassword)
        (parentFragment as LoginFragment).launchIntent(intent)
    }

    private fun navigateToPassword(email: String, type: Int) {
        setType(type)
        val intent = Intent(requireActivity(), InputPasswordActivity::class.java)
        intent.putExtra("key_text", email)
        intent.putExtra("key_type", getType())
        intent.putExtra("key_lang_code", "")
        (parentFragment as LoginFragment).launchIntent(intent)
    }

    /**
     * The cast throws unless the host activity is a BaseActivity. Hides the keyboard and drops
     * focus, e.g. when the agreement row is tapped.
     */
    fun clearInputFocus() {
        (activity as BaseActivity).hideKeyboard(binding.etPhone)
        binding.etPhone.clearFocus()
    }

    /**
     * Moves only the bottom container, relative to its laid-out position.
     */
    fun setHeaderTranslation(height: Float) {
        binding.llBottomContainer.translationY = height
    }
}
