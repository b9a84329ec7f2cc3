package app.user2;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's address book; when it changes, the contacts are imported again so that
 * friends found by phone number stay up to date.
 */
public class ContactObserver extends ContentObserver {

    public ContactObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        ContactsManager.getInstance().importContacts();
    }
}
