/*
 * Simple message screen whose toolbar title comes from the "extra" intent extra and whose body
 * comes from the "result" extra. Each falls back to a localized string when it is missing or
 * empty. onCreate inflates the binding and sets up the toolbar before it fills in the texts, and
 * the toolbar's home button closes the screen.
 */
package org.mp.dao.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseActivity;

import ui.ErrorBinding;

public class ErrorActivity extends BaseActivity {
    private TextView tvTitle;
    private ErrorBinding binding;
    private Toolbar toolbar;

    /**
     * A null intent and an empty extra are treated the same way: both fall back to the "Tips"
     * title and the "GroupMemberFull" body text.
     */
    private void bindTexts() {
        Intent intent = getIntent();
        String extra = null, errorText = null;
        if (intent != null) {
            extra = intent.getStringExtra("extra");
            errorText = intent.getStringExtra("result");
        }
        extra = TextUtils.isEmpty(extra) ? LocaleTimeFormatter.getStringOrError("Tips", R.string.Tips) : extra;
        tvTitle.setText(extra);

        errorText = TextUtils.isEmpty(errorText) ? LocaleTimeFormatter.getStringOrError("GroupMemberFull", R.string.GroupMemberFull) : errorText;
        binding.errorText.setText(errorText);
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.main_chats_back);
        // tvTitle is looked up inside the toolbar, so initToolbar must run before bindTexts, which
        // writes to it.
        tvTitle = toolbar.findViewById(R.id.tv_header_title);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden so that only the custom header text view shows a
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        toolbar = findViewById(R.id.header_bar);
        initToolbar();
        // Runs last because it needs both tvTitle and binding to be set.
        bindTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
