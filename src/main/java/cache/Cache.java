/*
 * A key-value cache contract with explicit lock and unlock, so callers can run several operations
 * as one locked step.
 */
package cache;

/**
 * Cache interface
 */

@SuppressWarnings("unchecked")
public interface Cache<K, V> {

    void removeAll(Iterable<K> keys);

    void evict(int policy);

    boolean removeIfMatch(K key, V expected);

    void clear();

    void putWeak(K key, V value);

    V peek(K key);

    V get(K key);

    void lock();

    void put(K key, V value);

    void remove(K key);

    void unlock();
}
