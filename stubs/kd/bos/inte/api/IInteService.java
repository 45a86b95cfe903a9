// Stand-in for the platform's kd.bos.inte.api.IInteService (internationalisation: date/time formats by format id).
package kd.bos.inte.api;

import java.util.Map;

public interface IInteService {
    /** Keys: "dateFormat" (pattern) and "timeFormat" (a map whose "timeFormat" entry is the time pattern). */
    Map<String, Object> getFormat(Long formatId);
}
