/*
 * Handles a tap on a request row's status button and acts only for a received request that is
 * still pending. For a user whom ContactsManager reports as blocked, it opens a confirm dialog and
 * passes itself to the cancel and confirm listeners; otherwise it calls the adapter's addFriend at
 * once.
 */
package org.mp.dao.contacts.view;

import android.view.View;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import app.user2.ContactsManager;

import org.lanvizo.mpnet.MPContactRpc;

class ApplyClickListener implements View.OnClickListener {

    /**
     * These fields are package-visible so the dialog listeners and UnblockConsumer can reach the
     * activity, adapter, row builder and bound position through this listener.
     */
    final MPContactRpc.ConcatApply.Builder builder;
    final int position;
    final AddFriendActivity activity;
    final AddFriendActivity.ContactApplyAdapter adapter;
    ApplyClickListener(AddFriendActivity activity, AddFriendActivity.ContactApplyAdapter adapter, MPContactRpc.ConcatApply.Builder builder, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.builder = builder;
        this.position = position;
    }

    // Only a received request that is still waiting can be accepted
    @Override
    public void onClick(View view) {
        if (builder.getType() == 1
                && builder.getStatus() == 0) {
            // When ContactsManager has this user blocked, a confirm dialog comes first.
            // Confirming unblocks and then adds; cancelling does nothing.
            if (ContactsManager.getInstance().isBlocked(builder.getUserId())) {
                activity.showConfirmDialog(LocaleTimeFormatter.getStringRes(R.string.Tips),
                        LocaleTimeFormatter.getStringRes(R.string.FriendBlacklistedConfirmAdd),
                        LocaleTimeFormatter.getStringRes(R.string.Confirm),
                        LocaleTimeFormatter.getStringRes(R.string.Cancel),
                        new BlacklistCancelListener(this),
                        new BlacklistConfirmListener(this));
            } else {
                adapter.addFriend(builder,position);
            }
        }
    }



}
