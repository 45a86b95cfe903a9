// Stand-in for the platform's kd.bos.ksql.util.Base64, handing on to java.util.Base64.
package kd.bos.ksql.util;

public class Base64 {
    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
