/*
 * The same weak-value cache as LongKeyCache, but over a plain HashMap keyed by any object through
 * equals and hashCode. Each value is held by a WeakReference, so it reads as null once it has been
 * collected. Most operations take a ReentrantLock that lock and unlock expose. putWeak and peek
 * skip the lock, and evict does nothing.
 */
package cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCache implements Cache<Object, Object>{

    private final HashMap map = new HashMap();
    private final ReentrantLock lock = new ReentrantLock();

    public void removeAll(Iterable iterable) {
        lock.lock();
        try{
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                map.remove(it.next());
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Does nothing here; the policy is ignored.
     */
    public void evict(int policy) {
    }

    public boolean removeIfMatch(Object key, Object expected) {
        lock.lock();
        try {
            // get takes the reentrant lock again. The match is by identity, and an entry whose
            // value has been collected reads as null, so it never matches.
            Object entry = get(key);
            if (entry == expected && entry != null) {
                remove(key);
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            map.clear();
        } finally {
            lock.unlock();
        }
    }

    public void putWeak(Object key, Object value) {
        // Unlike put, this writes without taking the lock.
        map.put(key, new WeakReference(value));
    }

    public Object peek(Object key) {
        Object orNull = null;
        // HashMap accepts a null key, so peek(null) finds any entry stored under null.
        Reference ref = (Reference) map.get(key);
        if (ref != null) {
            orNull = ref.get();
        }
        return orNull;
    }

    public Object get(Object key) {
        Object obj;
        lock.lock();
        try {
            Reference ref = (Reference) map.get(key);
            obj = ref != null ? ref.get() : null;
        } finally {
            lock.unlock();
        }
        return obj;
    }

    public void lock() {
        lock.lock();
    }

    public void put(Object key, Object value) {
        lock.lock();
        try {
            map.put(key, new WeakReference(value));
        } finally {
            lock.unlock();
        }
    }

    public void remove(Object key) {
        lock.lock();
        try {
            map.remove(key);
        } finally {
            lock.unlock();
        }
    }

    public void unlock() {
        lock.unlock();
    }

}
