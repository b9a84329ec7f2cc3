package app.user2;

import io.reactivex.Flowable;

import org.mp.dao.contacts.bean.UploadContactsEvent;

import app.contact.ContactListCache;
import app.contact.ContactUserState;
import app.contact2.ContactUploader;

/**
 * Used outside the main package; uploadBatch returns null instead of a Flowable.
 */
public class EmptyUploadModel extends ContactUploader {
    @Override
    protected Flowable uploadBatch(UploadContactsEvent event, ContactListCache contactListCache, ContactUserState userState) {
        return null;
    }
}
