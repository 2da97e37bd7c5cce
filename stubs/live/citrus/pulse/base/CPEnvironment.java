// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.base;

public class CPEnvironment {
    public static String callHomePath() {
        return System.getProperty("user.home") + "/";
    }
}
