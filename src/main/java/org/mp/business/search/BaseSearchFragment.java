/*
 * Base for the chat-record search fragments: subclasses answer ChatRecordSearchActivity's
 * SearchListener callbacks, and onCreate keeps the header view shown.
 */
package org.mp.business.search;

import android.os.Bundle;

import org.mp.base.core.BaseFragment;

public abstract class BaseSearchFragment extends BaseFragment implements ChatRecordSearchActivity.SearchListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideHeaderView(false);
    }
}
