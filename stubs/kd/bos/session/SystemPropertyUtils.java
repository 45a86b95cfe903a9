// Stand-in for the platform's kd.bos.session.SystemPropertyUtils (tenant properties): one tenant here, so the key is read from the system properties.
package kd.bos.session;

public class SystemPropertyUtils {
    public static String getProptyByTenant(String key, String tenantId) {
        return System.getProperty(key);
    }
}
