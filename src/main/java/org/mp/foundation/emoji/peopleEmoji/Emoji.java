/*
 * A parcelable emoji value that pairs a text with an int resource id. Equality and hashing depend
 * only on the text. The parcel holds the text and then resId, and the Parcel constructor reads
 * them back in that same order.
 */
package org.mp.foundation.emoji.peopleEmoji;

import android.os.Parcel;
import android.os.Parcelable;

public class Emoji implements Parcelable {

    public String text;

    public int resId;

    public Emoji() {
    }

    public String getText() {
        return this.text;
    }

    public Emoji(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        // Only the text is compared, so two emojis that differ only in resId are equal, which
        // agrees with hashCode.
        return other instanceof Emoji ? ((Emoji)other).text.equals(this.text) : false;
    }

    public int hashCode() {
        return this.text == null ? 0 : this.text.hashCode();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.text);
        parcel.writeInt(this.resId);
    }

    public static final Parcelable.Creator<Emoji> CREATOR = new Parcelable.Creator<Emoji>() {
        public Emoji createFromParcel(Parcel parcel) {
            return new Emoji(parcel);
        }

        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };

    /**
     * Must read the fields in the exact order writeToParcel writes them.
     */
    public Emoji(Parcel parcel) {
        this.text = parcel.readString();
        this.resId = parcel.readInt();
    }
}
