package app.user2;

import android.util.Log;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.mp.dao.contacts.bean.Contact;
import org.mp.dao.contacts.bean.UploadContactsEvent;
import org.lanvizo.mpnet.MPContactRpc;

import app.contact.ContactListCache;
import app.contact.ContactUserState;
import app.net.UniversalHttpManager;

/**
 * Runs once per subscription and sends one import request carrying every phone number in the
 * event.
 */
class ImportContactsSubscriber implements FlowableOnSubscribe {
    ContactsUploadModel uploadModel;
    UploadContactsEvent event;
    ContactUserState userState;
    ContactListCache contactListCache;

    ImportContactsSubscriber(ContactsUploadModel uploadModel, UploadContactsEvent event, ContactUserState userState, ContactListCache contactListCache) {
        this.uploadModel = uploadModel;
        this.event = event;
        this.userState = userState;
        this.contactListCache = contactListCache;
    }

    @Override
    public void subscribe(FlowableEmitter e) {
        // Phone numbers keep contactList order, including nulls and duplicates.
        List<String> phoneList = new ArrayList<>();
        for (Contact contact : event.contactList) {
            phoneList.add(contact.phoneNumber);
        }

        MPContactRpc.ImportContactsReq.Builder importContactsBuilder = MPContactRpc.ImportContactsReq.newBuilder();
        importContactsBuilder.addAllTelephone(phoneList);
        // When replace is set, the callback also clears local friends on success.
        importContactsBuilder.setReplaceFlag(event.replace);
        Log.d("ContactsModel", "start import contact: \n" + event.toString());
        // Emission and completion are signalled from ImportContactsCallback, not here.
        UniversalHttpManager.getInstance().sendRequest(importContactsBuilder.build(), MPContactRpc.ImportContactsResp.class, new ImportContactsCallback(this, e));
    }


}
