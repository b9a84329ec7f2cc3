/*
 * Describes one page of an emoji grid that is 7 columns by 4 rows, for the PageEmojiStyle
 * interface. It holds the page's emoji list and a flag for whether a delete button takes one cell.
 * K derives the number of emoji cells from the grid size and that flag, and T replaces the list.
 * The style is parcelled as the flag byte followed by the typed list, which is restored through
 * Emoji.CREATOR.
 */
package org.mp.foundation.emoji.peopleEmoji;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

public class PeoplePageEmojiStyle<T extends Emoji> implements PageEmojiStyle<T> {
    private List emojis;
    private boolean deleteButton;

    public PeoplePageEmojiStyle() {
        this.emojis = new ArrayList();
        this.deleteButton = true;
    }

    /**
     * Stores the given list reference as is; later changes the caller makes to that list show up
     * here.
     */
    public void T(List emojis) {
        this.emojis = emojis;
    }

    public List getEmojis() {
        return this.emojis;
    }

    /**
     * With the delete button, one cell is reserved: 7 * 4 = 28 cells leaves 27 emojis. Without it,
     * all 28 cells hold emojis.
     */
    public int K() {
        return this.deleteButton ? this.getColumnCount() * this.getRowCount() - 1 : this.getColumnCount() * this.getRowCount();
    }

    public int getColumnCount() {
        return 7;
    }

    public int getRowCount() {
        return 4;
    }

    public boolean isDeleteButton() {
        return this.deleteButton;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (this.deleteButton ? 1 : 0));
        parcel.writeTypedList(this.emojis);
    }

    /**
     * Reads the flag byte before the list, mirroring writeToParcel, and rebuilds every entry as an
     * Emoji whatever T is.
     */
    public PeoplePageEmojiStyle(Parcel parcel) {
        this.emojis = new ArrayList();
        this.deleteButton = parcel.readByte() != 0;
        parcel.readTypedList(this.emojis, Emoji.CREATOR);
    }

    public static final Parcelable.Creator<PeoplePageEmojiStyle> CREATOR = new Parcelable.Creator<PeoplePageEmojiStyle>() {
        public PeoplePageEmojiStyle createFromParcel(Parcel parcel) {
            return new PeoplePageEmojiStyle(parcel);
        }

        public PeoplePageEmojiStyle[] newArray(int size) {
            return new PeoplePageEmojiStyle[size];
        }
    };
}
