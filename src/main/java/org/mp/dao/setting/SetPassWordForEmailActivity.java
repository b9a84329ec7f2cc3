/*
 * Reuses the password screen with e-mail texts: after each hint refresh it shows the stored e-mail
 * address and e-mail hints, and sets verifyType to 11 for later requests.
 */
package org.mp.dao.setting;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

public class SetPassWordForEmailActivity extends SetPassWordActivity {
    @Override
    protected void refreshHints() {
        super.refreshHints();
        tipText.setText(LocaleTimeFormatter.getStringRes(R.string.havaSendMailCode));
        accountText.setText(UserManager.getInstance().getUserConfig().getEmail());
        codeInput.setHint(LocaleTimeFormatter.getStringRes(R.string.inputMailCode));
        verifyType = 11;
    }
}
