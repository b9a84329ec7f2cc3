package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mindmatrix.mp.R;

import app.chat.file.GroupNoticeFragment;

import org.mp.base.core.BaseActivity;

/**
 * Shows the group notice screen by placing a GroupNoticeFragment in the container layout, with all
 * intent extras passed on as its arguments.
 */
public class GroupNoticeActivity extends BaseActivity {

    private void showNoticeFragment(){
        Intent intent = this.getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        GroupNoticeFragment noticeFragment = new GroupNoticeFragment();
        // Without extras, the fragment is added without an arguments bundle.
        if (bundle != null) {
            noticeFragment.setArguments(bundle);
        }
        addFragment(R.id.layout_fragment_container, noticeFragment, GroupNoticeFragment.class.getSimpleName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        showNoticeFragment();
    }
}
