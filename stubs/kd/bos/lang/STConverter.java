// Stand-in for the platform's kd.bos.lang.STConverter (Simplified/Traditional Chinese conversion): no conversion table here, so text is returned unchanged.
package kd.bos.lang;

public class STConverter {
    public static String sc2tc(String text) {
        return text;
    }

    public static String sc2tc(String text, int level) {
        return text;
    }

    public static String tc2sc(String text) {
        return text;
    }

    public static String tc2sc(String text, int level) {
        return text;
    }
}
