// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.database.object;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import live.citrus.pulse.log.CPLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A table in two views: the records by key, in insertion order, and the JSON source, which keeps
 * every key of the file. Each method touches only the view it names.
 */
public class CPObjectDatabaseTable {
    private final Class<?> type;
    private final Map<Object, CPObjectDatabaseRecord> records = Collections.synchronizedMap(new LinkedHashMap<>());
    private JSONArray source = new JSONArray();

    CPObjectDatabaseTable(Class<?> type) {
        this.type = type;
    }

    /**
     * The live map of the records.
     */
    @SuppressWarnings("unchecked")
    public <K> Map<K, CPObjectDatabaseRecord> callRecords() {
        return (Map<K, CPObjectDatabaseRecord>) (Map<?, CPObjectDatabaseRecord>) records;
    }

    @SuppressWarnings("unchecked")
    public <T extends CPObjectDatabaseRecord> T callRecord(Object key) {
        return (T) records.get(key);
    }

    /**
     * Puts the record at its key, replacing any record there; a record with no key is completed
     * first.
     */
    public void addRecord(CPObjectDatabaseRecord record) {
        if (record.primaryKey == null) {
            record.columnComplete();
        }
        records.put(record.primaryKey, record);
    }

    public void addRecords(Collection<? extends CPObjectDatabaseRecord> records) {
        for (CPObjectDatabaseRecord record : records) {
            addRecord(record);
        }
    }

    public void removeRecord(Object key) {
        records.remove(key);
    }

    /**
     * The first record whose field of that name equals the value, or null.
     */
    public CPObjectDatabaseRecord searchRecord(String fieldName, Object value) {
        List<CPObjectDatabaseRecord> found = searchRecords(fieldName, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<CPObjectDatabaseRecord> searchRecords(String fieldName, Object value) {
        List<CPObjectDatabaseRecord> found = new ArrayList<>();
        try {
            Field field = type.getField(fieldName);
            synchronized (records) {
                for (CPObjectDatabaseRecord record : records.values()) {
                    if (Objects.equals(field.get(record), value)) {
                        found.add(record);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            CPLogger.debug(e);
        }
        return found;
    }

    /**
     * Rebuilds the JSON source from the records.
     */
    public synchronized void replaceToJSONSource() {
        JSONArray array = new JSONArray();
        synchronized (records) {
            for (CPObjectDatabaseRecord record : records.values()) {
                array.put(record.toJSON());
            }
        }
        source = array;
    }

    public synchronized void updateJSONRecord(String keyName, Object keyValue, String fieldName, Object value) {
        for (JSONObject object : matches(keyName, keyValue)) {
            object.put(fieldName, value);
        }
    }

    public synchronized void appendJSONRecord(JSONObject record) {
        source.put(record);
    }

    public synchronized void removeJSONRecord(String keyName, Object keyValue) {
        for (int i = source.length() - 1; i >= 0; i--) {
            if (matches(source.getJSONObject(i), keyName, keyValue)) {
                source.remove(i);
            }
        }
    }

    public synchronized void replaceJSONRecord(String keyName, Object keyValue, JSONObject record) {
        for (int i = 0; i < source.length(); i++) {
            if (matches(source.getJSONObject(i), keyName, keyValue)) {
                source.put(i, record);
            }
        }
    }

    private List<JSONObject> matches(String keyName, Object keyValue) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < source.length(); i++) {
            if (matches(source.getJSONObject(i), keyName, keyValue)) {
                found.add(source.getJSONObject(i));
            }
        }
        return found;
    }

    private static boolean matches(JSONObject object, String keyName, Object keyValue) {
        return object.has(keyName) && String.valueOf(object.get(keyName)).equals(String.valueOf(keyValue));
    }

    synchronized String sourceText() {
        return source.toString();
    }

    /**
     * Keeps the objects that every callback of the entity class accepts as the source, then
     * builds the records from them.
     */
    synchronized void load(JSONArray array) {
        JSONArray accepted = new JSONArray();
        for (Object object : array) {
            if (object instanceof JSONObject && accepts((JSONObject) object)) {
                accepted.put(object);
            }
        }
        source = accepted;
        bind();
    }

    /**
     * Clears the records and builds them again from the JSON source. A record that fails is
     * logged and left out.
     */
    synchronized void bind() {
        Map<Object, CPObjectDatabaseRecord> built = new LinkedHashMap<>();
        for (Object object : source) {
            if (!accepts((JSONObject) object)) {
                continue;
            }
            try {
                CPObjectDatabaseRecord record = (CPObjectDatabaseRecord) type.getConstructor().newInstance();
                record.bindFromJSON((JSONObject) object);
                record.columnComplete();
                built.put(record.primaryKey, record);
            } catch (Exception e) {
                CPLogger.debug(e);
            }
        }
        synchronized (records) {
            records.clear();
            records.putAll(built);
        }
    }

    private boolean accepts(JSONObject object) {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == CPObjectDatabaseCallback.class) {
                try {
                    field.setAccessible(true);
                    if (!((CPObjectDatabaseCallback) field.get(null)).validate(object)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }
}
