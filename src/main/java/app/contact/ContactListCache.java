/*
 * Holds one process-wide contact cache: a set of contacts, lookup maps by uin and by phone, a set
 * of uins, and a load state. The fields are public and use raw types, so callers fill and read
 * them directly. reset empties all four collections and sets the state back to UNDO.
 */
package app.contact;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ContactListCache {
    private final static ContactListCache instance = new ContactListCache();

    public volatile Set contacts;
    public volatile Map contactsByUin;
    public volatile Map contactsByPhone;
    public volatile Set uins;
    public volatile LoadState state;

    private ContactListCache() {
        contacts = new CopyOnWriteArraySet<>();
        contactsByUin = new ConcurrentHashMap<>();
        contactsByPhone = new ConcurrentHashMap<>();
        uins = new HashSet<>();
        state = LoadState.UNDO;
    }

    public static ContactListCache getInstance() {
        return instance;
    }

    public void reset() {
        contacts.clear();
        contactsByUin.clear();
        contactsByPhone.clear();
        uins.clear();
        state = LoadState.UNDO;
    }

    public enum LoadState {
        UNDO, LOADING, FINISH, UPDATE
    }
}
