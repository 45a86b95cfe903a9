// Stand-in for the platform's kd.bos.dataentity.utils.StringUtils; isBlank/isNotBlank take any object by its text.
package kd.bos.dataentity.utils;

public class StringUtils {
    public static boolean isBlank(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object o) {
        return !isBlank(o);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String substringBefore(String s, String separator) {
        int i = s == null || separator == null ? -1 : s.indexOf(separator);
        return i < 0 ? s : s.substring(0, i);
    }
}
