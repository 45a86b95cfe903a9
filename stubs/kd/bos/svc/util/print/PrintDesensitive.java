// Stand-in for the platform's kd.bos.svc.util.print.PrintDesensitive (platform desensitisation rules): no rules are configured here, so the value prints unchanged.
package kd.bos.svc.util.print;

public class PrintDesensitive {
    public static Object desensitize(String formId, String field, String localeId, String value) {
        return value;
    }
}
