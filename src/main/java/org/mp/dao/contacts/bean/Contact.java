/*
 * Parcelable contact record holding an id, a name, a list of names, a display name and a phone
 * number. getPinyin turns the display name into pinyin through HanziToPinyin. writeToParcel and
 * the Parcel constructor move id, name, names and displayName in the same fixed order.
 */
package org.mp.dao.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.mp.foundation.utils.HanziToPinyin;

public class Contact implements Parcelable {
    public int id;
    public String name = "";
    public ArrayList<String> names = new ArrayList<>();
    public String displayName = "";
    public String phoneNumber;

    public Contact(int id, String name, String displayName) {
        this.id = id;
        if (TextUtils.isEmpty(this.name)) {
            this.name = name;
        }
        // The names list starts with the constructor's name as its only entry.
        names.add(name);
        this.displayName = displayName;
    }

    public String getPinyin() {
        // An empty or null display name gives "", so trim never runs on null.
        String name = TextUtils.isEmpty(displayName) ? "" : HanziToPinyin.hanziToPinyin(displayName);
        return name.trim();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "id:" + this.id + " displayName:" + this.displayName + " numberInPhoneBook: " + this.phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write order must be mirrored in the Parcel constructor's read order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeStringList(this.names);
        dest.writeString(this.displayName);
    }

    protected Contact(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.names = in.createStringArrayList();
        this.displayName = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
