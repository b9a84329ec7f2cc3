/*
 * Screen that only hosts a ContactsMatchFragment in the root container of activity_contact_match,
 * added under the fragment class's canonical name as its tag.
 */
package org.mp.dao.common;

import android.os.Bundle;

import com.mindmatrix.mp.R;

import org.mp.base.core.BaseActivity;
import org.mp.base.fragment.ContactsMatchFragment;

public class ContactMatchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle notHandlePush) {
        super.onCreate(notHandlePush);
        setContentView(R.layout.activity_contact_match);
        addFragment(R.id.root, new ContactsMatchFragment(), ContactsMatchFragment.class.getCanonicalName());
    }
}
