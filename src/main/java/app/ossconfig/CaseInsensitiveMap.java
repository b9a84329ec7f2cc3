/*
 * Linked map whose get falls back to case-insensitive matching for String keys; put, containsKey
 * and remove stay case-sensitive.
 */
package app.ossconfig;

import java.util.LinkedHashMap;

public class CaseInsensitiveMap extends LinkedHashMap {
    @Override
    public Object get(Object key) {
        if (key != null && !containsKey(key) && key instanceof String) {
            String k = (String) key;
            String lowerK = k.toLowerCase();

            if (containsKey(lowerK)) {
                return get(lowerK);
            }

            // Linear scan over all keys; each key is cast to String here, so the map must hold
            // only String keys.
            for (Object ks : keySet()) {
                if (((String) ks).equalsIgnoreCase(k)) {
                    return super.get(ks);
                }
            }
        }
        return super.get(key);
    }
}
