// Stand-in for the platform's kd.bos.context.RequestContext: the current request's tenant, user, org and language; never null (a thread's own context, else the default).
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {
    private static final RequestContext DEFAULT = new RequestContext("local", "1", "local", 0L, Lang.zh_CN);
    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();
    private final String tenantId;
    private final String userId;
    private final String userName;
    private final long orgId;
    private final Lang lang;

    public RequestContext(String tenantId, String userId, String userName, long orgId, Lang lang) {
        this.tenantId = tenantId;
        this.userId = userId;
        this.userName = userName;
        this.orgId = orgId;
        this.lang = lang;
    }

    public static RequestContext get() {
        RequestContext ctx = CURRENT.get();
        return ctx == null ? DEFAULT : ctx;
    }

    /** Binds a context to the calling thread; null goes back to the default. */
    public static void set(RequestContext ctx) {
        CURRENT.set(ctx);
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getOrgId() {
        return orgId;
    }

    public Lang getLang() {
        return lang;
    }
}
