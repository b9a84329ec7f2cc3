/*
 * Hosts SafePasswordSettingFragment in a frame layout under a light status bar. It keeps a
 * reference to the fragment so that refreshFragment can make it redraw its password views.
 */
package org.mp.dao.setting;

import android.os.Bundle;

import com.mindmatrix.mp.R;

import app.friend.SafePasswordSettingFragment;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.StatusBarUtils;

public class SafePasswordActivity extends BaseActivity {

    SafePasswordSettingFragment fragment;

    /**
     * Does nothing if called before onCreate has created the fragment.
     */
    public void refreshFragment() {
        if (fragment != null) {
            fragment.updatePasswordViews(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);
        setContentView(R.layout.activity_frame_layout);
        SafePasswordSettingFragment fragment = new SafePasswordSettingFragment();
        this.fragment = fragment;
        addFragment(R.id.layout_fragment_container, fragment, SafePasswordSettingFragment.class.getSimpleName());
    }
}
