// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.file;

public class CPFileSize {
    /**
     * A readable size: in units of 1000 (kB, MB, ...) when si is true, else of 1024 (KiB, MiB, ...).
     */
    public static String formatSizeString(long size, boolean si) {
        int unit = si ? 1000 : 1024;
        if (size < unit) {
            return size + " B";
        }
        int exp = (int) (Math.log(size) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), prefix);
    }
}
