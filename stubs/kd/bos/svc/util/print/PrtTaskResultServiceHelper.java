// Stand-in for the platform's kd.bos.svc.util.print.PrtTaskResultServiceHelper: saved print task results are kept in memory by task id, so the host can read where each file went.
package kd.bos.svc.util.print;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrtTaskResultServiceHelper {
    private static final Map<String, PrtTaskResult> RESULTS = new ConcurrentHashMap<>();
    private static volatile PrtTaskResult last;

    public static void savePrtResult(PrtTaskResult result) {
        RESULTS.put(result.getTaskId(), result);
        last = result;
    }

    /** The result last saved under this task id, or null. */
    public static PrtTaskResult get(String taskId) {
        return RESULTS.get(taskId);
    }

    /** The result saved last, or null. */
    public static PrtTaskResult last() {
        return last;
    }
}
