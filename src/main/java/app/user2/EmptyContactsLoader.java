package app.user2;

import io.reactivex.Observable;

import app.contact.ContactUserState;
import app.contact2.FriendRpc;

/**
 * Used outside the main package; loadContactsObservables skips the null result.
 */
public class EmptyContactsLoader extends FriendRpc {
    @Override
    public Observable fetchContacts(ContactUserState userState) {
        return null;
    }
}
