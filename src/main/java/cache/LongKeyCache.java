/*
 * A cache keyed by primitive long in a greenDAO LongHashMap, where each value is held through a
 * WeakReference. Reads return null once the value has been garbage-collected, even while its entry
 * remains. A ReentrantLock guards most operations. lock and unlock expose that lock, and because
 * it is reentrant the locking methods still work while a caller holds it. putWeak, peek, peekValue
 * and evict use the map without taking the lock.
 */
package cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class LongKeyCache implements Cache<Long, Object> {

    private final org.greenrobot.greendao.internal.LongHashMap map = new org.greenrobot.greendao.internal.LongHashMap();
    private final ReentrantLock lock = new ReentrantLock();

    public void removeAll(Iterable keys) {
        lock.lock();
        try {
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                // Each key is cast to Long and unboxed, so the iterable must contain only non-null
                // Longs.
                map.remove(((Long) it.next()));
            }
        } finally {
            lock.unlock();
        }
    }

    public void evict(int policy) {
        // Passes policy directly to the map's reserveRoom, without taking the lock.
        map.reserveRoom(policy);
    }

    public boolean removeIfMatch(Long key, Object expected) {
        lock.lock();
        try {
            // get takes the same lock again, which the reentrant lock allows. The match uses
            // identity (==), not equals, and a value that has already been collected reads as null
            // and is never removed here.
            Object entry = get(key);
            if (entry == expected && entry != null) {
                remove(key);
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    public void clear() {
        lock.lock();
        try {
            map.clear();
        } finally {
            lock.unlock();
        }
    }

    public void putWeak(Long key, Object value) {
        storeWeak(key, value);
    }

    public Object peek(Long key) {
        // Reads without the lock. A missing key and a collected value both give null.
        Reference ref = (Reference) map.get((long) key.longValue());
        Object orNull = null;
        if (ref != null) {
            orNull = ref.get();
        }
        return orNull;
    }

    public Object get(Long key) {
        Object obj;
        lock.lock();
        try {
            Reference ref = (Reference) map.get((long) key.longValue());
            obj = ref != null ? ref.get() : null;
        } finally {
            lock.unlock();
        }
        return obj;
    }

    /**
     * The lock is held only while the reference is fetched. The reference is dereferenced after
     * the lock is released.
     */
    public Object getLocked(long key) {
        Reference ref;
        lock.lock();
        try {
            ref = (Reference) map.get(key);
        } finally {
            lock.unlock();
        }
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    public Object peekValue(long key) {
        Reference ref = (Reference) map.get(key);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    public void lock() {
        lock.lock();
    }

    public void putLocked(long key, Object value) {
        lock.lock();
        try {
            // Each put wraps the value in a new WeakReference, replacing any earlier entry for
            // that key.
            map.put(key, new WeakReference(value));
        } finally {
            lock.unlock();
        }
    }

    public void unlock() {
        lock.unlock();
    }

    public void put(Long key, Object value) {
        // put goes to putKey, then to putLocked, so it takes the lock.
        putKey(key, value);
    }

    public void putKey(Long key, Object value) {
        putLocked(key, value);
    }

    public void putUnlocked(long key, Object value) {
        map.put(key, new WeakReference(value));
    }

    public void storeWeak(Long key, Object value) {
        // putWeak and storeWeak end in putUnlocked, which writes without the lock.
        putUnlocked(key, value);
    }

    public void removeLocked(Long key) {
        lock.lock();
        try {
            map.remove(key);
        } finally {
            lock.unlock();
        }
    }

    public void remove(Long key) {
        removeLocked(key);
    }

}
