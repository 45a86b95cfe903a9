// Stand-in for the platform's kd.bos.svc.acl.AclAdapter: the cache service (in-memory caches by region) and the basedata version service (versioning off).
package kd.bos.svc.acl;

import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.entity.MainEntityType;

public class AclAdapter {
    public static class CacheService {
        private final Map<String, DistributeSessionlessCache> regions = new ConcurrentHashMap<>();

        public DistributeSessionlessCache getDistributeSessionlessCache(String region) {
            return regions.computeIfAbsent(region, r -> new DistributeSessionlessCache());
        }
    }

    /** Basedata history versions are not kept here: versioning is off and no version is found. */
    public static class BasedataVersionService {
        public boolean isEnableBaseVersion() {
            return false;
        }

        public String getVersionControl(MainEntityType type) {
            return null;
        }

        public Optional<Object> getNameByDate(String entityName, Object pk, Date date) {
            return Optional.empty();
        }
    }

    private static final CacheService CACHE = new CacheService();
    private static final BasedataVersionService VERSIONS = new BasedataVersionService();

    public static CacheService getCacheService() {
        return CACHE;
    }

    public static BasedataVersionService getBasedataVersionService() {
        return VERSIONS;
    }
}
