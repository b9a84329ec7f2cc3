/*
 * Hosts the SMS verification fragment used to change the phone number, placed in a plain fragment
 * container.
 */
package org.mp.dao.setting;

import android.os.Bundle;

import com.mindmatrix.mp.R;

import app.security.SmsAuthFragment;

import org.mp.base.core.BaseActivity;

public class ChangePhoneNumberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Swipe-back is turned off, so the screen can only be left through explicit navigation.
        setSwipeBackEnabled(false);
        showSmsAuthFragment();
    }

    private void showSmsAuthFragment() {
        addFragment(R.id.layout_fragment_container, new SmsAuthFragment(), SmsAuthFragment.class.getSimpleName());
    }

}
