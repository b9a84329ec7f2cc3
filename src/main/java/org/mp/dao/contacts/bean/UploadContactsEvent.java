/*
 * Event object for a contact upload. It carries the contacts to send, a flag for whether they
 * replace what exists, and the network response. toString prints the flag, the count, each contact
 * on its own line and the response.
 */
package org.mp.dao.contacts.bean;

import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.net.NetResponse;

public class UploadContactsEvent {
    /**
     * This set is static, so it is shared by every instance, and the constructor never clears it.
     * ArraySet stores each id only once.
     */
    public static Set<Long> serviceUserIdList = new ArraySet<>();

    public List<Contact> contactList;
    public boolean replace;//是否覆盖
    public NetResponse resp;

    public UploadContactsEvent() {
        contactList = new ArrayList<>();
        replace = false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Contact contact : contactList) {
            sb.append(contact.toString() + "\n");
        }
        return "upload replace :" + replace + " size: " + contactList.size() + "\nupload contacts:\n" + sb.toString() + "\nresponse: " + resp;
    }
}
