/*
 * Pairs a success flag with the collection an operation produced; the one-argument constructor
 * leaves collection null.
 */
package app.chat3;

import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionResult {
    public boolean success;
    public Collection collection;

    public CollectionResult(boolean success) {
        this.success = success;
    }

    public CollectionResult(boolean success, Collection collection) {
        this.success = success;
        this.collection = collection;
    }
}
