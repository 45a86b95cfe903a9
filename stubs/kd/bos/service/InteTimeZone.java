// Stand-in for the platform's kd.bos.service.InteTimeZone: a time zone that formats dates; no org time zone settings here, so every org uses the system zone.
package kd.bos.service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class InteTimeZone {
    /** How a date field converts its time zone; a field names it by text. */
    public enum TransType {
        OrgTimeZone;

        public static TransType get(String name) {
            for (TransType t : values()) {
                if (t.name().equals(name)) {
                    return t;
                }
            }
            return null;
        }
    }

    private final TimeZone timeZone;

    private InteTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public static InteTimeZone getSysTimeZone() {
        return new InteTimeZone(KDDateUtils.getSysTimeZone());
    }

    public static InteTimeZone getOrgTimeZone(Long orgId) {
        return getSysTimeZone();
    }

    public String format(Date date) {
        return format(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public String format(Date date, SimpleDateFormat sdf) {
        sdf.setTimeZone(timeZone);
        return sdf.format(date);
    }
}
