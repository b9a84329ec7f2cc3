package app.user2;

import android.util.AndroidException;
import android.util.Log;

import io.reactivex.FlowableEmitter;

import java.util.List;

import org.mp.dao.contacts.bean.UploadContactsEvent;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.NetCallback;

import app.net.NetResponse;

/**
 * Turns one import response into emitter signals.
 */
class ImportContactsCallback implements NetCallback {
    ImportContactsSubscriber subscriber;
    FlowableEmitter emitter;

    ImportContactsCallback(ImportContactsSubscriber subscriber, FlowableEmitter e) {
        this.subscriber = subscriber;
        this.emitter = e;
    }

    @Override
    public void callback(NetResponse netResponse) {
        Log.d("ContactsModel", "import contact resp code: " + netResponse.code);
        if (netResponse.code == 0) {
            MPContactRpc.ImportContactsResp contactsResp = (MPContactRpc.ImportContactsResp) netResponse.body;
            if (contactsResp.getUserList() != null) {
                List<MPRpcStructure.User> users = contactsResp.getUserList();
                // Friends and matches are cleared only after a successful response with a user list, so a
                // failed request keeps the old list.
                if (subscriber.event.replace) {
                    subscriber.userState.removeFriends();
                    subscriber.userState.clearPending();
                }
                for (MPRpcStructure.User user : users) {
                    // The uid list is static and shared across all events.
                    UploadContactsEvent.serviceUserIdList.add(user.getUid());
                    subscriber.uploadModel.saveUploadedUser(user, subscriber.contactListCache, subscriber.userState);
                }
            }
            emitter.onNext(subscriber.event);
        } else {
            // Any non-zero code becomes an error carrying no server details.
            emitter.onError(new AndroidException("上传联系人错误!!!"));
        }
        // Also called after onError; the emitter ignores it once terminated.
        emitter.onComplete();
    }
}
