/*
 * Shelf states with int codes (OnShelves is 1, OffShelves is 2), read through getValue; getEntries
 * returns the Kotlin entries built from values().
 */
package app.product.shelf;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShelfStatus {

    OnShelves(1),
    OffShelves(2);

    private static final EnumEntries<ShelfStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    ShelfStatus(final int newValue) {
        value = newValue;
    }

    public static EnumEntries<ShelfStatus> getEntries() { return $ENTRIES; }

    public final int getValue() { return value; }
}
