/*
 * Cancel handler for the blocked-user dialog; it only dismisses the dialog through the click
 * listener's activity, leaving the request as it was.
 */
package org.mp.dao.contacts.view;

import org.mp.foundation.ui.widget.ConfirmDialog;

 class BlacklistCancelListener implements ConfirmDialog.CancelClickListener {

    final ApplyClickListener listener;
    BlacklistCancelListener(ApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void doCancel() {
        listener.activity.dismissConfirmDialog();
    }


}
