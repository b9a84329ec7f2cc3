/*
 * Reads the target, sharer and group ids from the extras and turns from_where into an add type. It
 * then sets up the toolbar and pre-fills the note with the user's nickname. Tapping send trims the
 * note and remark and passes them, with the ids and the add type, to
 * ContactsManager.loadContactPage. The result is handled on the main thread and is dropped once
 * the activity is destroyed. Success sets RESULT_OK and closes the screen; a ContactException is
 * shown by FriendRpc, and any other error appears as a network-busy toast.
 */
package org.mp.dao.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.chat4.LocaleTimeFormatter;
import app.contact.ContactException;
import app.contact2.FriendRpc;
import app.data.UserManager;
import app.user2.ContactsManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;

import ui.RequestAddFriendsBinding;

/**
 * Sends a friend request to "userId" with a note and a remark for the new friend. "from_where"
 * says where the user was found (the add type as an int, or the source code as a byte);
 * "shareId" and "groupID" name who shared the card or the group it was found in. RESULT_OK means
 * the request was sent.
 */
public class RequestAddFriends extends BaseActivity {

    private RequestAddFriendsBinding binding;
    private long userId;
    private long shareId;
    private long groupId;
    private int addType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RequestAddFriendsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // An empty Bundle replaces missing extras, so each id below then reads as 0.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        userId = extras.getLong("userId");
        shareId = extras.getLong("shareId");
        groupId = extras.getLong("groupID");
        // An Integer is used as the add type directly, while a Byte is mapped first. For example,
        // Integer 5 gives add type 5, but Byte 5 gives 2. Any other type, or no value at all,
        // leaves addType at 0.
        Object from = extras.get("from_where");
        if (from instanceof Integer) {
            addType = (Integer) from;
        } else if (from instanceof Byte) {
            addType = addTypeOf((Byte) from);
        }

        Toolbar toolbar = binding.backHeader.toolbar;
        toolbar.setNavigationIcon(R.drawable.main_chats_back);
        TextView title = toolbar.findViewById(R.id.tv_header_title);
        title.setText(LocaleTimeFormatter.getStringOrError("SendFriendVerifyButton", R.string.SendFriendVerifyButton));
        setSupportActionBar(toolbar);
        // The action bar exists at this point because setSupportActionBar was just called. Hiding
        // its own title leaves only tv_header_title visible.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        UserConfig me = UserManager.getInstance().getUserConfig();
        if (me != null && !TextUtils.isEmpty(me.nickName)) {
            binding.etRequestReasons.setText(me.nickName);
            // Puts the cursor at the end of the pre-filled nickname so the user can keep typing.
            binding.etRequestReasons.setSelection(me.nickName.length());
        }
        binding.btnSend.setOnClickListener(v -> send());
    }

    /** The add type for a source code: 2 gives 1, 5 gives 2, 6 gives 3, 3 gives 4, 7 gives 6. */
    private static int addTypeOf(byte from) {
        switch (from) {
            case 2:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 3:
                return 4;
            case 7:
                return 6;
            // Every other code, such as 1 or 4, gives 0, the same as having no from_where at all.
            default:
                return 0;
        }
    }

    private void send() {
        String reason = binding.etRequestReasons.getText().toString().trim();
        String remark = binding.etRemarks.getText().toString().trim();
        showLoading();
        // The subscription is bound to DESTROY, so a reply that arrives after the screen is gone
        // reaches neither handler.
        ContactsManager.getInstance()
                .loadContactPage(userId, addType, reason, remark, shareId, groupId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    hideLoading();
                    setResult(RESULT_OK);
                    finish();
                }, error -> {
                    hideLoading();
                    // Only a ContactException gets the specific add-friend error; every other
                    // failure falls back to the generic network-busy text.
                    if (error instanceof ContactException) {
                        FriendRpc.showAddFriendError(this, (ContactException) error);
                    } else {
                        showToast(LocaleTimeFormatter.getStringOrError("NetworkBusy", R.string.NetworkBusy));
                    }
                });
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
