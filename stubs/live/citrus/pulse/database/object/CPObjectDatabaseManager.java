// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.database.object;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import live.citrus.pulse.file.CPFile;
import live.citrus.pulse.log.CPLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tables kept in JSON files: an entity class XxxNameEntity lives in
 * base + folder of "Xxx" + "/XxxName" + suffix + ".json".
 */
public class CPObjectDatabaseManager {
    private final String baseDir;
    private final Map<String, String> prefixDirs;
    private final Map<Class<?>, CPObjectDatabaseTable> tables = new ConcurrentHashMap<>();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public CPObjectDatabaseManager(String baseDir, Map<String, String> prefixDirs) {
        this.baseDir = baseDir;
        this.prefixDirs = prefixDirs;
    }

    public String callJSONFilepath(String simpleName) {
        return callJSONFilepath(simpleName, "");
    }

    public String callJSONFilepath(Class<?> type) {
        return callJSONFilepath(type.getSimpleName(), "");
    }

    private String callJSONFilepath(String simpleName, String suffix) {
        String name = simpleName.replaceFirst("Entity$", "");
        return baseDir + prefixDirs.get(name.substring(0, 3)) + "/" + name + suffix + ".json";
    }

    /**
     * Loads the table from its file; a missing file gives an empty table, and a top-level object
     * is one record.
     */
    public void loadJSONFile(Class<?> type) {
        JSONArray array = new JSONArray();
        Path path = Path.of(callJSONFilepath(type));
        try {
            if (Files.exists(path)) {
                String text = Files.readString(path, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    array.put(new JSONObject(text));
                } else if (!text.isEmpty()) {
                    array = new JSONArray(text);
                }
            }
        } catch (Exception e) {
            CPLogger.debug(e);
        }
        callTable(type).load(array);
        loaded.add(type.getSimpleName());
    }

    /**
     * The table of the type, created empty on first call.
     */
    public CPObjectDatabaseTable callTable(Class<?> type) {
        return tables.computeIfAbsent(type, CPObjectDatabaseTable::new);
    }

    /**
     * True once every named table has been loaded.
     */
    public boolean availableTable(String[] simpleNames) {
        for (String name : simpleNames) {
            if (!loaded.contains(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the current records.
     */
    public void saveJSONFile(Class<?> type) {
        saveJSONFile(type, "");
    }

    public void saveJSONFile(Class<?> type, String suffix) {
        callTable(type).replaceToJSONSource();
        saveJSONSource(type, suffix);
    }

    /**
     * Writes the JSON source as it stands.
     */
    public void saveJSONSource(Class<?> type, String suffix) {
        backupJSONSource(type, type, suffix);
    }

    /**
     * Writes the source of one table to the file of another.
     */
    public void backupJSONSource(Class<?> sourceType, Class<?> backupType, String suffix) {
        Path path = Path.of(callJSONFilepath(backupType.getSimpleName(), suffix));
        CPFile.saveText(path.getParent().toString() + "/", path.getFileName().toString(), callTable(sourceType).sourceText());
    }

    /**
     * Builds the records again from the JSON source.
     */
    public void bindJSONString(Class<?> type) {
        callTable(type).bind();
    }
}
