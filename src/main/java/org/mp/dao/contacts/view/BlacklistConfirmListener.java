/*
 * Confirm handler for the blocked-user dialog. It closes the dialog and asks BlockApi to unblock
 * the row's user. The result code is observed on the main thread and handed to an UnblockConsumer,
 * which adds the friend on success.
 */
package org.mp.dao.contacts.view;

import io.reactivex.android.schedulers.AndroidSchedulers;

import block.BlockApi;

import org.mp.foundation.ui.widget.ConfirmDialog;

 class BlacklistConfirmListener implements ConfirmDialog.ConfirmClickListener  {

    final ApplyClickListener listener;
    BlacklistConfirmListener(ApplyClickListener listener) {
        this.listener = listener;
    }

    // Unblocks the user first, then adds the friend
    @Override
    public void doConfirm() {
        listener.activity.dismissConfirmDialog();
        BlockApi.unblock(listener.builder.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnblockConsumer(this));
    }


}
