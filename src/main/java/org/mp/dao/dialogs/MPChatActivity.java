/*
 * Hosts one ChatFragment. The activity copies the chat-related intent extras into the fragment's
 * arguments under the same keys, adds the fragment to the container layout, and passes back
 * presses to it.
 */
package org.mp.dao.dialogs;

import android.os.Bundle;

import com.mindmatrix.mp.R;

import app.conversation.ConversationType;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.StatusBarUtils;

public class MPChatActivity extends BaseActivity {

    /**
     * Kept so interceptBack can reach the fragment. It is created in onCreate, before any back
     * press can arrive.
     */
    ChatFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container_fit);
        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);
        setFitsSystemWindow(true);
        initFragment();
    }
    /**
     * Each missing extra gets a default: 0 for the ids and from_type, 1 for conversationType,
     * false for the lock-screen flag, and the DEFAULT code for chatWindowType. With no intent the
     * fragment gets no arguments at all.
     */
    private void initFragment() {
        Bundle bundle=null;
        if(getIntent()!=null) {
             bundle = new Bundle();
            long dialogId = getIntent().getLongExtra("dialogId", 0);
            long guildId = getIntent().getLongExtra("guildID", 0);
            long msgId = getIntent().getLongExtra("startMsgId", 0);
            int conversationType = getIntent().getIntExtra("conversationType", 1);
            int chatWindowType = getIntent().getIntExtra("chatWindowType", ConversationType.DEFAULT.getCode());
            boolean openLockScreen = getIntent().getBooleanExtra("key.lockScreen", false);
            int fromType = getIntent().getIntExtra("from_type", 0);
            bundle.putLong("dialogId", dialogId);
            bundle.putLong("guildID", guildId);
            bundle.putLong("startMsgId", msgId);
            bundle.putInt("conversationType", conversationType);
            bundle.putInt("chatWindowType", chatWindowType);
            bundle.putBoolean("key.lockScreen", openLockScreen);
            bundle.putInt("from_type", fromType);
        }
        fragment = new ChatFragment();
        if (bundle!=null) fragment.setArguments(bundle);
        addFragment(R.id.layout_fragment_container, fragment, ChatFragment.class.getSimpleName());
    }

    /**
     * The fragment's handleBackPress result is returned as is, so the fragment decides how a back
     * press is treated.
     */
    @Override
    protected boolean interceptBack() {
        return fragment.handleBackPress();
    }

}
