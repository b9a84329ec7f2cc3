/*
 * Receives the id emitted by deleteFriend and forwards it, with the fragment and user held by its
 * DeleteFriendConfirm, to ContactsHomeFragment.notifyDeleteFriendResult.
 */
package org.mp.base.fragment;

import io.reactivex.functions.Consumer;

class DeleteFriendResultConsumer implements Consumer<Long> {
    final DeleteFriendConfirm confirm;

    DeleteFriendResultConsumer(DeleteFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void accept(Long result) throws Exception {
        onDeleteFriendSuccess(result);
    }


    public void onDeleteFriendSuccess(Long friendId) {
        ContactsHomeFragment.notifyDeleteFriendResult(confirm.fragment, friendId, confirm.user);
    }
}
