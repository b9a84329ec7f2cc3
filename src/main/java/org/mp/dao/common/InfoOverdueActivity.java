package org.mp.dao.common;

import android.os.Bundle;
import android.view.MenuItem;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseActivity;

import ui.ActivityInfoOverdueBinding;

/** Tells the user that the group invitation link they opened has expired. */
public class InfoOverdueActivity extends BaseActivity {

    private ActivityInfoOverdueBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInfoOverdueBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar(LocaleTimeFormatter.getStringOrError("Tips", R.string.Tips), true);
        binding.tvInfoOverdueTips.setText(LocaleTimeFormatter.getStringOrError("JoinGroupInvitationOverdue", R.string.JoinGroupInvitationOverdue));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
