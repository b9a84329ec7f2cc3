/*
 * Hosts the record search for one member of one dialog: both ids come from the launching intent,
 * and SearchMemberFragment is built from them and added to the content container.
 */
package org.mp.business.search;

import android.os.Bundle;

import org.mp.base.core.BaseActivity;

import ui.ChatMemberRecordSearchBinding;

public class ChatMemberRecordSearchActivity extends BaseActivity {

    private ChatMemberRecordSearchBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatMemberRecordSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        long dialogId = getIntent().getLongExtra("dialogId",0L);
        long memberId = getIntent().getLongExtra("userId",0L);
        // getLongExtra returns 0 for a missing extra, so an absent or zero id for either value
        // closes the screen before any fragment is added.
        if(dialogId == 0L || memberId == 0L) {
            finish();
            return;
        }

        addFragment(com.teldetix.aclib.R.id.content,
                SearchMemberFragment.newInstance(dialogId, memberId),
                SearchMemberFragment.TAG);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
