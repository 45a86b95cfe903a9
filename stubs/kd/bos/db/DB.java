// Stand-in for the platform's kd.bos.db.DB: ids come from a counter seeded with the clock; there is no database here, so queries are refused.
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    public static long genLongId(String table) {
        return NEXT_ID.incrementAndGet();
    }

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        throw new UnsupportedOperationException("no database in the local host: " + route + ": " + sql);
    }
}
