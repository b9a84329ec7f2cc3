/*
 * Wraps a contact event type and an optional uin, and posts them on the default EventBus so every
 * contact notification reaches subscribers through one class. Despite its name, the error field
 * holds whichever EventType was posted. postError leaves uin at 0.
 */
package app.contact;

import org.greenrobot.eventbus.EventBus;

public class ContactEvent {

    public EventType error;

    public long uin;

    private ContactEvent(EventType exception) {
        this.error = exception;
    }

    private ContactEvent(EventType exception, long uin) {
        this.error = exception;
        this.uin = uin;
    }

    public static void postError(EventType error) {
        EventBus.getDefault().post(new ContactEvent(error));
    }

    public static void postErrorForUin(EventType error, long uin) {
        EventBus.getDefault().post(new ContactEvent(error, uin));
    }

    public enum EventType {
        ContactsLoaded, ContactsPageUpLoading,
        ContactsPageUpLoaded, AvatarUpdate, ContactChanged,
        ContactAddNew, NoMatchedUser, DeleteFriend
    }

}
