/*
 * Hosts the subscription chat list: it inflates its layout and adds a SubscriptionChatListFragment
 * into rootLayout, tagged with that fragment class's canonical name.
 */
package org.mp.dao.dialogs.subscription;

import android.os.Bundle;

import com.mindmatrix.mp.R;

import subscription.SubscriptionChatListFragment;

import org.mp.base.core.BaseActivity;

public class SubscripetionChatListActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribetion_list);

        addFragment(R.id.rootLayout, new SubscriptionChatListFragment(), SubscriptionChatListFragment.class.getCanonicalName());
    }
}
