// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CPLoggerTimer {
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static void start(String label) {
        starts.put(label, System.nanoTime());
    }

    /**
     * Logs the time since the start with the same label.
     */
    public static void end(String label) {
        Long start = starts.remove(label);
        if (start != null) {
            CPLogger.debug(label + " : " + (System.nanoTime() - start) / 1000000 + " ms");
        }
    }
}
