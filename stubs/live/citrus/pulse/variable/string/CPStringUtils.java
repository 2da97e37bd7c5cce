// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.variable.string;

public class CPStringUtils {
    /**
     * Blank for 0 or null, otherwise the number.
     */
    public static String toStringZeroToBlank(Integer value) {
        return value == null || value == 0 ? "" : value.toString();
    }
}
