/*
 * Parcelable page style for expression grids. It holds a list of items set through T and reports a
 * fixed 4 columns by 2 rows, and K returns their product, 8. Parcelling writes only the item list.
 * The Parcel constructor reads that list back into a new ArrayList using Expression.CREATOR, and
 * CREATOR wraps that constructor.
 */
package org.mp.dao.expression;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.db.greendao.bean.Expression;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

public class GifPageEmojiStyle<T extends Expression> implements PageEmojiStyle<T> {

    /**
     * Null after the no-argument constructor until T is called; a style rebuilt from a Parcel
     * always gets a list.
     */
    private List<T> items;

    @Override
    public void T(List<T> items) {
        this.items = items;
    }

    @Override
    public int K() {
        return getSpanCount() * getRowCount();
    }

    public int getSpanCount() {
        return 4;
    }

    public List<T> getItems() {
        return items;
    }

    public int getRowCount() {
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    public GifPageEmojiStyle() {
    }

    public GifPageEmojiStyle(Parcel in) {
        this.items = new ArrayList<>();
        // The raw cast lets the typed list of T be filled with the Expression objects read from
        // the parcel.
        in.readTypedList((List) this.items, Expression.CREATOR);
    }

    public static final Parcelable.Creator<GifPageEmojiStyle> CREATOR = new Parcelable.Creator<GifPageEmojiStyle>() {
        @Override
        public GifPageEmojiStyle createFromParcel(Parcel source) {
            return new GifPageEmojiStyle(source);
        }

        @Override
        public GifPageEmojiStyle[] newArray(int size) {
            return new GifPageEmojiStyle[size];
        }
    };
}
