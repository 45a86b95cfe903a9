// Stand-in for the platform's kd.bos.dataentity.utils.ArrayUtils.
package kd.bos.dataentity.utils;

public class ArrayUtils {
    public static boolean contains(char[] array, char c) {
        if (array != null) {
            for (char a : array) {
                if (a == c) {
                    return true;
                }
            }
        }
        return false;
    }
}
