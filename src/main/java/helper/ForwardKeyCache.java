package helper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The storage keys that forwarded media were last copied to, by their source key or path, so that
 * forwarding the same media again within expireTime reuses the copy instead of uploading again.
 */
public final class ForwardKeyCache {
    /** How long a copied key is reused, in milliseconds. */
    public static final long expireTime = TimeUnit.HOURS.toMillis(24);

    public static final Map<String, Entry> keyCache = Collections.synchronizedMap(new HashMap<>());

    private ForwardKeyCache() {
    }

    /** One copied key and when it was made. */
    public static final class Entry {
        public final String objectKey;
        public final long createTime;

        public Entry(String objectKey) {
            this.objectKey = objectKey;
            this.createTime = System.currentTimeMillis();
        }
    }
}
