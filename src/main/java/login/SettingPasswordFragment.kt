/*
 * Reuses VerifyCodeFragment, hides its SMS agreement block once the base class has bound the
 * views, and passes the verified input, code and token on to SettingPasswordActivity.
 */
package login

import android.content.Intent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import login2.VerifyCodeFragment
import org.mp.dao.login.SettingPasswordActivity

@StabilityInferred(parameters = 0)
open class SettingPasswordFragment : VerifyCodeFragment() {
    protected override fun bindViews(rootView: View?) {
        super.bindViews(rootView)
        binding.layoutAgreement.smsLoginAgreement.visibility = View.GONE
    }

    /**
     * Mode is sent as "key_type" and codeType as "key_set_type"; the other arguments map to
     * same-named extras.
     */
    fun startSettingPassword(
        inputText: String?,
        countryCode: String?,
        code: String,
        mode: Int,
        codeType: Int,
        accessToken: String
    ) {
        val intent = Intent(requireActivity(), SettingPasswordActivity::class.java)
        intent.putExtra("key_type", mode)
        intent.putExtra("key_set_type", codeType)
        intent.putExtra("key_text", inputText)
        intent.putExtra("key_code", code)
        intent.putExtra("key_lang_code", countryCode)
        intent.putExtra("key_token", accessToken)
        this.startActivity(intent)
    }
}
