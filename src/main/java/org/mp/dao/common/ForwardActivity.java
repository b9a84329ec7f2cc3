package org.mp.dao.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;


import com.mindmatrix.mp.R;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;

import org.lanvizo.ui.Cells.SimpleDialogCell;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.ForwardEvent;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;

import ui.ForwardBinding;

/**
 * Picks the chat to forward to. The extras say what is forwarded ("mode" and "data", see
 * ForwardManager); the pick is confirmed and handed to MPApplication.dispatchForward. A new chat
 * or one of the saved groups can be picked through SelectContactActivity (actions 3 and 4).
 */
public class ForwardActivity extends BaseActivity {

    private static final int REQUEST_CONTACT_CHAT = 3;
    private static final int REQUEST_GROUP_CHAT = 4;

    private ForwardBinding binding;
    private Bundle forwardBundle;
    private final List<LDialog> allDialogs = new ArrayList<>();
    private final List<LDialog> shownDialogs = new ArrayList<>();
    private DialogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ForwardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        forwardBundle = getIntent().getExtras();
        if (forwardBundle == null) {
            finish();
            return;
        }
        initToolbar(LocaleTimeFormatter.getStringOrError("SelectChat", R.string.SelectChat), true);

        for (LDialog dialog : DialogCache.getInstance().getAllDialogs()) {
            if (dialog.isShow) {
                allDialogs.add(dialog);
            }
        }
        shownDialogs.addAll(allDialogs);
        adapter = new DialogAdapter();
        binding.forwardList.setAdapter(adapter);
        binding.forwardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmForward(shownDialogs.get(position));
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        binding.newChatText.setOnClickListener(v -> pickChat((byte) REQUEST_CONTACT_CHAT));
        binding.myGroupChatText.setOnClickListener(v -> pickChat((byte) REQUEST_GROUP_CHAT));
    }

    private void filter(String key) {
        shownDialogs.clear();
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (LDialog dialog : allDialogs) {
            if (k.isEmpty() || (dialog.dialogTitle != null && dialog.dialogTitle.toLowerCase(Locale.ROOT).contains(k))) {
                shownDialogs.add(dialog);
            }
        }
        binding.lastedLayout.setVisibility(k.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void pickChat(byte action) {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("CONTACT_SELECT.KEY_ACTION", action);
        startActivityForResult(intent, action);
    }

    private void confirmForward(final LDialog dialog) {
        String name = TextUtils.isEmpty(dialog.dialogTitle) ? "" : dialog.dialogTitle;
        showConfirmDialog("", LocaleTimeFormatter.getStringOrError("Send", R.string.Send) + " " + name + "?",
                LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
                LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        forwardTo(dialog.dialogId, dialog.conversationType);
                        finish();
                    }
                });
    }

    private void forwardTo(long dialogId, int conversationType) {
        MPApplication.getInstance().dispatchForward(new ForwardEvent(forwardBundle, conversationType, dialogId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        int conversationType = data.getIntExtra("conversationType", 0);
        ArrayList<Long> ids = (ArrayList<Long>) data.getSerializableExtra("dialogIdList");
        if (ids != null && !ids.isEmpty()) {
            for (Long id : ids) {
                forwardTo(id, conversationType);
            }
        } else {
            long dialogId = data.getLongExtra("dialogId", 0);
            if (dialogId == 0) {
                return;
            }
            forwardTo(dialogId, conversationType);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class DialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownDialogs.size();
        }

        @Override
        public Object getItem(int position) {
            return shownDialogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return shownDialogs.get(position).dialogId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleDialogCell cell = convertView instanceof SimpleDialogCell
                    ? (SimpleDialogCell) convertView : new SimpleDialogCell(ForwardActivity.this);
            cell.bindDialog(shownDialogs.get(position), position < shownDialogs.size() - 1);
            return cell;
        }
    }
}
