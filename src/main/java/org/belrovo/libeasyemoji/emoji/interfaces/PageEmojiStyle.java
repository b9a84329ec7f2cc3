package org.belrovo.libeasyemoji.emoji.interfaces;

import android.os.Parcelable;

import java.util.List;

/**
 * One page of an emoji panel: the items it shows and how many fit on it. A page is handed to its
 * fragment in a Parcel, so every style is Parcelable.
 */
public interface PageEmojiStyle<T> extends Parcelable {

    /**
     * Sets the items that this page shows.
     */
    void T(List<T> items);

    /**
     * The number of items that one page holds.
     */
    int K();
}
