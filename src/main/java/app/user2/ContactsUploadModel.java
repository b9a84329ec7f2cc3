package app.user2;

import android.text.TextUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import org.mp.dao.contacts.bean.Contact;
import org.mp.dao.contacts.bean.UploadContactsEvent;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.MPRpcStructure;

import app.contact.ContactListCache;
import app.contact.ContactUserState;
import app.contact2.ContactUploader;
import app.contact2.FriendRpc;

/**
 * Uploader for the main package; each batch is sent through ImportContactsSubscriber.
 */
public class ContactsUploadModel extends ContactUploader {

    public ContactsUploadModel() {
    }

    @Override
    protected Flowable uploadBatch(UploadContactsEvent event, ContactListCache contactListCache, ContactUserState userState) {
        // BUFFER keeps every emitted event if downstream is slow. The request starts on the io
        // scheduler at subscription.
        Flowable<UploadContactsEvent> uploadFlowable =
                Flowable.create(new ImportContactsSubscriber(
                        this, event, userState,
                        contactListCache
                ), BackpressureStrategy.BUFFER).
                        subscribeOn(Schedulers.io());
        return uploadFlowable;

    }

    /**
     * Reuses the user matched by a non-empty phone, else converts a new one. Either way it is
     * added to userState, then any system contact with that phone is copied over and the user
     * joins the phone-book matches.
     */
    protected void saveUploadedUser(MPRpcStructure.User pbUser, ContactListCache contactListCache, ContactUserState userState) {
        User user = TextUtils.isEmpty(pbUser.getPhone()) ?
                null : (User) userState.usersByPhone.get(pbUser.getPhone());
        User u;
        if (user == null) {
            u = FriendRpc.convertToUser(null, pbUser);
            userState.addUser(u);
        } else {
            u = FriendRpc.convertToUser(user, pbUser);
            userState.addUser(u);
        }
        if (contactListCache.contactsByPhone.containsKey(pbUser.getPhone())) {
            FriendRpc.copyContactInfo(u, (Contact) contactListCache.contactsByPhone.get(pbUser.getPhone()));
            userState.addPending(u);
        }
    }


}
