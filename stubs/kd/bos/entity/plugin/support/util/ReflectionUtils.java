// Stand-in for the platform's kd.bos.entity.plugin.support.util.ReflectionUtils.
package kd.bos.entity.plugin.support.util;

import java.lang.reflect.Method;

public class ReflectionUtils {
    public static void makeAccessible(Method method) {
        method.setAccessible(true);
    }
}
