// Stand-in for the platform's kd.bos.dataentity.resource.ResManager: no resource bundles here, so the default text is returned unchanged (callers format it).
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
