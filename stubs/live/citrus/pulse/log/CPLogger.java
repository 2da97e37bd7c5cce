// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.log;

import java.time.LocalDateTime;

public class CPLogger {
    /**
     * Logs the caller's location.
     */
    public static void debug() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        debug(caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }

    public static void debug(Object object) {
        if (object instanceof Throwable) {
            System.err.println(LocalDateTime.now() + " [" + Thread.currentThread().getName() + "]");
            ((Throwable) object).printStackTrace();
        } else {
            System.out.println(LocalDateTime.now() + " [" + Thread.currentThread().getName() + "] " + object);
        }
    }
}
