/*
 * Maps a request code to the concrete SelectionCallback that drives a selection screen. Every
 * handler gets the dialog id except SavedGroupChatPicker, which takes none. The codes handled are
 * 1, 2, 3, 4, 5, 6, 10, 11, 20, 24, 30 and 34. Any other code returns null, so callers must check
 * the result before using it.
 */
package app.select;

import app.contact.picker.AddGroupAdminPage;
import app.contact.picker.AddGroupMemberAction;
import app.contact.picker.AddGroupMemberPage;
import app.contact.picker.ContactChatPicker;
import app.contact.picker.DeleteGroupMemberAction;
import app.contact.picker.GroupChatPicker;
import app.contact.picker.GroupMemberPicker;
import app.contact.picker.GroupMemberSearchPage;
import picker.GroupSettingsPicker;
import app.contact.picker.SavedGroupChatPicker;
import app.contact.picker.SelectFriendPage;
import app.contact.picker.SelectGroupMemberPage;

/**
 * Determines the kind of user interface for selecting people from contacts and users. If different
 * interface is wanted, add more handlers to this factory.
 */
public abstract class SelectionHandlerFactory {

    public static SelectionCallback create(long dialogId, int requestCode) {
        // requestCode will determine kind of SelectionCallback to use
        SelectionCallback callback = null;
        // Each call builds a new handler instance. The codes are distinct, so the order of the
        // checks does not change the result.
        if (requestCode == 1) {
            callback = new AddGroupMemberAction(dialogId);
        }
        else if (requestCode == 2) {
            callback = new AddGroupMemberPage(dialogId);
        }
        else if (requestCode == 10) {
            callback = new DeleteGroupMemberAction(dialogId);
        }
        else if (requestCode == 3) {
            callback = new ContactChatPicker(dialogId);
        }
        else if (requestCode == 11) {
            callback = new AddGroupAdminPage(dialogId);
        }
        else if (requestCode == 20) {
            callback = new SelectFriendPage(dialogId);
        }
        else if (requestCode == 30) {
            callback = new GroupSettingsPicker(dialogId);
        }
        else if (requestCode == 24) {
            callback = new GroupMemberSearchPage(dialogId);
        }
        else if (requestCode == 34) {
            callback = new SelectGroupMemberPage(dialogId);
        }
        else if (requestCode == 4) {
            callback = new GroupChatPicker(dialogId);
        }
        else if (requestCode == 5) {
            callback = new SavedGroupChatPicker();
        }
        else if (requestCode == 6) {
            callback = new GroupMemberPicker(dialogId);
        }
        return callback;
    }
}
