/*
 * Single host screen for several settings pages, chosen by an int extra stored under the key
 * "GeneralActivity". onCreate styles the status bar and header, sets the frame layout, then
 * showFragment maps the code to one fragment added to the container: 1 personal info, 2
 * notifications, 3 privacy, 4 security, 5 general, 7 nickname, 8 safety. Other codes, including 6
 * and the default 0, log an error and add nothing. The chosen fragment is kept so
 * resumePersonalInfo can run its onResume again.
 */
package org.mp.dao.setting;

import android.os.Bundle;

import app.settings.notification.NotificationSettingsFragment;

import app.friend.PrivacySettingsFragment;
import app.friend.SecuritySettingsFragment;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.fragment.personalinfo.NicknameFragment;
import org.mp.dao.setting.fragment.personalinfo.PersonalInfoFragment;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.StatusBarUtils;

import settings.GeneralSettingFragment;

import account.security.SafetySettingsFragment;

public class GeneralActivity extends BaseActivity {

    /**
     * Holds the fragment that showFragment added; it stays null when the code was not recognized.
     */
    private BaseFragment fragment;

    /**
     * Each recognized case stores the new fragment in the field and adds it to the container,
     * tagged with its class's simple name.
     */
    private void showFragment(int flags) {
        switch (flags) {
            case 1:
                fragment = new PersonalInfoFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, PersonalInfoFragment.class.getSimpleName());
                break;
            case 2:
                fragment = new NotificationSettingsFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, NotificationSettingsFragment.class.getSimpleName());
                break;
            case 3:
                fragment = new PrivacySettingsFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, PrivacySettingsFragment.class.getSimpleName());
                break;
            case 4:
                fragment = new SecuritySettingsFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, SecuritySettingsFragment.class.getSimpleName());

                break;
            case 5:
                fragment = new GeneralSettingFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, GeneralSettingFragment.class.getSimpleName());
                break;
            case 7:
                fragment = new NicknameFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, NicknameFragment.class.getSimpleName());
                break;
            case 8:
                fragment = new SafetySettingsFragment();
                addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, SafetySettingsFragment.class.getSimpleName());
                break;
            default:
                LogUtil.e("GeneralActivity", "传的值不在范围内");
                break;
        }
    }

    /**
     * 当前为个人资料界面时，重新调用其 onResume
     */
    public void resumePersonalInfo() {
        if (fragment != null && fragment instanceof PersonalInfoFragment) {
            fragment.onResume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(getWindow(), com.mindmatrix.mp.R.color.theme_background);
        setContentView(com.mindmatrix.mp.R.layout.activity_frame_layout);

        setHeaderColor(com.mindmatrix.mp.R.color.theme_background);
        // A missing extra gives 0, which falls into the default branch and shows no page.
        int flags = getIntent().getIntExtra("GeneralActivity", 0);
        showFragment(flags);

    }

}
