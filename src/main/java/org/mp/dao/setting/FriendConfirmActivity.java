/*
 * Hosts FriendConfirmFragment in a generic fragment-container layout; onCreate sets the layout
 * first so that the container id exists when the fragment is added, tagged with its simple class
 * name.
 */
package org.mp.dao.setting;

import android.os.Bundle;

import app.friend.FriendConfirmFragment;

import org.mp.base.core.BaseActivity;

public class FriendConfirmActivity extends BaseActivity {

    private void addConfirmFragment() {

        FriendConfirmFragment fragment = new FriendConfirmFragment();
        addFragment(com.mindmatrix.mp.R.id.layout_fragment_container, fragment, FriendConfirmFragment.class.getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mindmatrix.mp.R.layout.activity_fragment_container);

        addConfirmFragment();
    }
}
