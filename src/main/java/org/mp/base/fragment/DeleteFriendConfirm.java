/*
 * Runs a confirmed friend deletion: closes the dialog, shows a progress dialog and subscribes to
 * ContactsManager.deleteFriend, bound to the fragment until DESTROY and observed on the main
 * thread. An emitted id goes to DeleteFriendResultConsumer; an error only hides the progress
 * dialog.
 */
package org.mp.base.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.user2.ContactsManager;
import com.trello.rxlifecycle3.android.FragmentEvent;

import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.ConfirmDialog;

class DeleteFriendConfirm implements ConfirmDialog.ConfirmClickListener {
    final ContactsHomeFragment fragment;
    final User user;

    DeleteFriendConfirm(ContactsHomeFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void doConfirm() {
        fragment.dismissDialog();
        fragment.showLoadingProgressDialog("");
        ContactsManager.getInstance().deleteFriend(user)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteFriendResultConsumer(this), throwable -> fragment.hideLoadingProgressDialog());
    }
}
