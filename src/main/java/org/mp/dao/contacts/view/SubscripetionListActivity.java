/*
 * Hosts a SubscriptionFragment in the rootLayout container of the activity_subscribetion_list
 * layout, tagged with the fragment's canonical class name.
 */
package org.mp.dao.contacts.view;

import android.os.Bundle;

import com.mindmatrix.mp.R;

import app.contacts.SubscriptionFragment;

import org.mp.base.core.BaseActivity;

public class SubscripetionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribetion_list);
        addFragment(R.id.rootLayout, new SubscriptionFragment(), SubscriptionFragment.class.getCanonicalName());
    }
}
