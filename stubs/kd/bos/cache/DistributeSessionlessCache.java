// Stand-in for the platform's kd.bos.cache.DistributeSessionlessCache (shared cache): an in-memory map whose entries expire after their time to live.
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {
    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public Object get(String key) {
        Object[] e = entries.get(key);
        if (e == null || (long) e[1] < System.currentTimeMillis()) {
            return null;
        }
        return e[0];
    }

    public void put(String key, String value, int ttlSeconds) {
        entries.put(key, new Object[] { value, System.currentTimeMillis() + ttlSeconds * 1000L });
    }
}
