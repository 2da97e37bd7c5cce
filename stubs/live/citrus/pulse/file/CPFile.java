// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import live.citrus.pulse.log.CPLogger;

public class CPFile {
    /**
     * True only when every path exists.
     */
    public static boolean exists(String[] paths) {
        for (String path : paths) {
            if (!exist(path)) {
                return false;
            }
        }
        return true;
    }

    public static boolean exist(String path) {
        return new File(path).exists();
    }

    /**
     * Writes the text as UTF-8 to dir + filename, creating the folders and replacing the file.
     */
    public static void saveText(String dir, String filename, String text) {
        try {
            Path path = Path.of(dir, filename);
            Files.createDirectories(path.getParent());
            Files.writeString(path, text, StandardCharsets.UTF_8);
        } catch (Exception e) {
            CPLogger.debug(e);
        }
    }
}
