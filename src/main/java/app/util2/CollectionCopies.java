/*
 * Makes shallow copies into a new ArrayList, HashMap or HashSet. Elements are shared with the
 * input, the set copy drops duplicates, and a null input throws NullPointerException.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionCopies {

    public static <E> List<E> copyToList(Collection<E> input) {
        return new ArrayList<>(input);
    }

    public static <K, V> Map<K, V> copyToMap(Map<K, V> input) {
        return new HashMap<>(input);
    }

    public static <E> Set<E> copyToSet(Collection<E> input) {
        return new HashSet<>(input);
    }
}
