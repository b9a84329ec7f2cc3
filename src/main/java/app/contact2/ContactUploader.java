/*
 * Reads the device phone book into a shared ContactListCache in pages of up to 1000 phone rows,
 * normalizing each number and emitting one UploadContactsEvent per page on an IO thread.
 * importContacts passes those pages to the subclass's uploadBatch one at a time through concatMap,
 * and its subscriber pulls one item at a time on the main thread while posting ContactEvent
 * progress events. The static UploadContactsEvent.serviceUserIdList is cleared around each import,
 * and its size at completion decides whether NoMatchedUser is posted.
 */
package app.contact2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AndroidException;

import app.contact.ContactEvent;
import app.contact.ContactListCache;
import app.contact.ContactUserState;
import app.chat4.LocaleTimeFormatter;

import com.mindmatrix.mp.R;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mp.dao.contacts.bean.Contact;
import org.mp.dao.contacts.bean.UploadContactsEvent;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.monitor.MonitorManager;
import org.mp.foundation.utils.LogUtil;

public abstract class ContactUploader {

    private static final String TAG = "a";
    /**
     * Column order fixes the cursor indices used in loadPhoneContacts: 0 name, 1 number, 3 contact
     * id.
     */
    private static final String[] PHONE_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,  // 0
            ContactsContract.CommonDataKinds.Phone.NUMBER,  // 1
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 2
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID //3
    };
    /**
     * Set in onSubscribe of importContacts and used by onNext to pull the next batch; a second
     * import on the same instance replaces it.
     */
    private Subscription subscription;
    /**
     * Concatenated raw-contact versions from the last non-empty read, shared by all callers; empty
     * until then.
     */
    private static String lastVersion = "";

    /**
     * Returns true only when both the stored and the new strings are non-empty and differ, so the
     * first call returns false while recording the baseline. Example: versions 3 and 5 give "35";
     * after an edit makes them 3 and 6, the next call sees "36" and returns true. Query failures
     * are printed and yield false.
     */
    public static boolean hasVersionChanged(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        boolean isChanged = false;
        try {
            cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts.VERSION}, null, null, null);
            if (cursor != null) {
                StringBuilder sb = new StringBuilder();
                while (cursor.moveToNext()) {
                    sb.append(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION)));
                }
                String version = sb.toString();
                // With no raw contacts the previous baseline is kept instead of being reset to "".
                if (!TextUtils.isEmpty(version)) {
                    if (!TextUtils.isEmpty(lastVersion) && !lastVersion.equals(version)) {//之前版本不为空同时与、
                        isChanged = true;//现在版本号不同样
                    }
                    lastVersion = version;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isChanged;
    }

    // sourceType tells how the friend was added
    public static String getSourceLabel(int sourceType) {
        // Codes 1 to 5 and 7 map to localized labels; 6 and any other value give an empty string.
        switch (sourceType) {
            case 7:
                return LocaleTimeFormatter.getStringRes(R.string.fromAddressBook);
            case 5:
                return LocaleTimeFormatter.getStringRes(R.string.fromLink);
            case 2:
                return LocaleTimeFormatter.getStringRes(R.string.fromQrcode);
            case 1:
                return LocaleTimeFormatter.getStringRes(R.string.formGroup);
            case 3:
                return LocaleTimeFormatter.getStringRes(R.string.fromCard);
            case 4:
                return LocaleTimeFormatter.getStringRes(R.string.fromSearch);
            default:
                return "";
        }
    }

    /**
     * Like getSourceLabel, except that QR-code (2) and group (1) switch to a formatted rejection
     * message when nickName or groupName is non-empty, and card (3) yields an empty string.
     * Example: source 1 with group "Team" formats GroupNameCardRejected with "Team"; with an empty
     * name it falls back to the plain group label.
     */
    public static String getRejectedMessage(int sourceType, String groupName, String nickName) {
        switch (sourceType) {
            case 7:
                return LocaleTimeFormatter.getStringRes(R.string.fromAddressBook);
            case 5:
                return LocaleTimeFormatter.getStringRes(R.string.fromLink);
            case 2:
                String message = LocaleTimeFormatter.getStringRes(R.string.fromQrcode);
                if (!TextUtils.isEmpty(nickName)) {
                    message = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendCardShareSingleRejected), nickName);
                }
                return message;
            case 1:
                String groupMessage = LocaleTimeFormatter.getStringRes(R.string.formGroup);
                if (!TextUtils.isEmpty(groupName)) {
                    groupMessage = String.format(LocaleTimeFormatter.getStringRes(R.string.GroupNameCardRejected), groupName);
                }
                return groupMessage;
            case 3:
                String cardMessage = LocaleTimeFormatter.getStringRes(R.string.fromCard);
                return "";
            case 4:
                return LocaleTimeFormatter.getStringRes(R.string.fromSearch);
            default:
                return "";
        }
    }

    /**
     * Each subscription resets and refills the cache. Pages come from appending LIMIT and OFFSET
     * to the contact_id sort clause: with 2350 phone rows the offsets are 0, 1000 and 2000, and
     * the 350-row page stops the loop. With exactly 2000 rows a third query returns nothing and
     * breaks on the empty check.
     */
    public static Flowable loadPhoneContacts(Context context, ContactListCache cache) {
        return Flowable.create(new FlowableOnSubscribe<UploadContactsEvent>() {
            @Override
            public void subscribe(FlowableEmitter<UploadContactsEvent> emitter) {
                Cursor phoneCursor = null;
                try {
                    cache.reset();
                    cache.state = ContactListCache.LoadState.LOADING;
                    ContentResolver resolver = context.getContentResolver();
                    int pageEnd = 0;
                    while (true) {
                        String sortOrder = "contact_id asc " + " LIMIT " + 1000 + " OFFSET " + (pageEnd) * 1000;
                        phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null, sortOrder);
                        // A null or empty cursor ends paging without emitting, so an empty phone
                        // book completes with no events.
                        if (phoneCursor == null || phoneCursor.getCount() <= 0) {
                            if (phoneCursor != null) {
                                phoneCursor.close();
                            }
                            break;
                        }
                        UploadContactsEvent event = new UploadContactsEvent();
                        int count = phoneCursor.getCount();
                        while (phoneCursor.moveToNext()) {
                            String number = phoneCursor.getString(1);
                            // Empty numbers and numbers under 7 digits after normalization are
                            // dropped before any cache write.
                            String uin = normalizePhone(number);
                            if (TextUtils.isEmpty(uin))
                                continue;
                            if (uin.length() < 7){
                                continue;
                            }
                            String displayName = phoneCursor.getString(0);
                            Integer contactId = phoneCursor.getInt(3);
                            // Deduplication is by normalized number across all pages, so the first
                            // row with a number wins. contactsByUin is keyed by contact id, so a
                            // contact with two distinct numbers maps to the Contact for its last
                            // kept number.
                            if (!cache.contactsByPhone.containsKey(uin)) {
                                Contact contact = new Contact(contactId, uin, displayName);
                                contact.phoneNumber = number;
                                cache.contacts.add(contact);
                                cache.contactsByUin.put(contactId, contact);
                                cache.contactsByPhone.put(uin, contact);
                                cache.uins.add(uin);
                                event.contactList.add(contact);
                            }
                        }
                        phoneCursor.close();
                        pageEnd++;
                        if (pageEnd == 1) {//初始化联系人列表
                            event.replace = true;
                        }
                        // A page whose rows were all filtered or duplicated is still emitted, with
                        // an empty contactList.
                        emitter.onNext(event);
                        if (count != 1000) {//已取完
                            break;
                        }
                    }
                    // FINISH is set only on success; after an exception the state stays LOADING
                    // with the pages already added.
                    cache.state = ContactListCache.LoadState.FINISH;
                    emitter.onComplete();
                } catch (Exception exp) {
                    if (phoneCursor != null && !phoneCursor.isClosed()) {
                        phoneCursor.close();
                    }
                    // Any exception is reported downstream as this one AndroidException, after the
                    // open cursor is closed.
                    emitter.onError(new AndroidException("无联系人读取权限"));
                    exp.printStackTrace();
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
    }

    /**
     * Strips every non-digit, then removes at most one leading prefix, since the pattern is
     * anchored with ^ and alternatives are tried left to right. Example: "+86 138-0000-0000"
     * becomes "8613800000000", then "13800000000"; "0086..." fails 86 and 086, then matches 0086.
     */
    public static String normalizePhone(String phone) {
        String replace = phone.replaceAll("\\D", "");
        Matcher matcher = Pattern.compile("^(86|086|0086|852|853|00852|00853|001|886|00886|65|065|0065|60|060|0060|66|066|0066)").matcher(replace);
        return matcher.replaceAll("");
    }

    /**
     * concatMap starts each uploadBatch only after the previous one finishes, so batches upload in
     * page order. The subscriber requests one item in onSubscribe and one more per onNext.
     */
    public void importContacts(Context context, ContactListCache cache, ContactUserState state) {
        loadPhoneContacts(context, cache).concatMap(new Function<UploadContactsEvent, Publisher>() {
            @Override
            public Publisher apply(UploadContactsEvent event) {
                return uploadBatch(event, cache, state);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UploadContactsEvent>() {
            @Override
            public void onSubscribe(Subscription s) {
                MonitorManager.getInstance().addMonitorLog(TAG, LogUtil.i(TAG, " start import contact!!!!"));
                subscription = s;
                // Cleared before any batch runs so the check in onComplete reflects only this
                // import.
                UploadContactsEvent.serviceUserIdList.clear();
                s.request(1);
            }

            @Override
            public void onNext(UploadContactsEvent event) {
                MonitorManager.getInstance().addMonitorLog(TAG, LogUtil.i(TAG, " import next contacts!!!"));
                // Without this request the stream stalls after the first item.
                subscription.request(1);
                ContactEvent.postError(ContactEvent.EventType.ContactsPageUpLoading);
            }

            @Override
            public void onError(Throwable t) {
                MonitorManager.getInstance().addMonitorLog(TAG, LogUtil.i(TAG, " import contacts error!!!"));
                UploadContactsEvent.serviceUserIdList.clear();
                // Friends whose phone equals a normalized key in contactsByPhone get the cached
                // name and numbers; keys are digit-only and prefix-stripped, so a phone stored
                // with a country prefix does not match.
                final Set<User> friends = state.friends;
                for (User item : friends) {
                    if (cache.contactsByPhone.containsKey(item.phone)) {
                        FriendRpc.copyContactInfo(item, (Contact) cache.contactsByPhone.get(item.phone));
                    }
                }
                ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
            }

            @Override
            public void onComplete() {
                MonitorManager.getInstance().addMonitorLog(TAG, LogUtil.i(TAG, " import contacts complete!!!"));
                ContactEvent.postError(ContactEvent.EventType.ContactsPageUpLoaded);
                // An empty list at completion posts NoMatchedUser after ContactsPageUpLoaded.
                if(UploadContactsEvent.serviceUserIdList.size() == 0){
                    ContactEvent.postError(ContactEvent.EventType.NoMatchedUser);
                }
                UploadContactsEvent.serviceUserIdList.clear();
            }
        });
    }

    /**
     * Called once per loaded page; each item the returned Flowable emits reaches onNext and
     * triggers the next request.
     */
    protected abstract Flowable uploadBatch(UploadContactsEvent event, ContactListCache cache, ContactUserState state);
}
