// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.base;

public abstract class CPDelegate {
    public static String appDir;

    protected static Class<?> mainClass;
    protected static String[] args;

    /**
     * Records the main class and arguments and sets appDir; it does not start JavaFX.
     */
    public static void launch(Class<?> mainClass, String[] args) {
        CPDelegate.mainClass = mainClass;
        CPDelegate.args = args;
        appDir = System.getProperty("user.dir") + "/";
    }

    public abstract void startup();
}
