package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the login pages of one LoginFragment: whether the user agreed to the terms on the
 * phone page and on the e-mail page.
 */
class LoginViewModel : ViewModel() {
    private val phoneAgreement = MutableLiveData<Boolean>()
    private val emailAgreement = MutableLiveData<Boolean>()

    fun phoneAgreement(): MutableLiveData<Boolean> = phoneAgreement

    fun emailAgreement(): MutableLiveData<Boolean> = emailAgreement
}
