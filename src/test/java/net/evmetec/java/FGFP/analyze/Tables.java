package net.evmetec.java.FGFP.analyze;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the tables and files the analyze services change.
 */
class Tables {
    static Path file(String name) throws Exception {
        return GameTestSupport.home().resolve("FGFP/" + name);
    }

    /** The parsed file under ~/FGFP: a JSONArray or a JSONObject. */
    static Object json(String name) throws Exception {
        String text = Files.readString(file(name), StandardCharsets.UTF_8).trim();
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
    }

    /** The object of the array file whose key holds the value, or null. */
    static JSONObject find(String name, String key, Object value) throws Exception {
        for (Object o : (JSONArray) json(name)) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(value))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static <T extends CPObjectDatabaseRecord> T record(Class<T> type, Object key) {
        return KancolleDatabase.callTable(type).callRecord(key);
    }

    /** The record added last to the table. */
    static <T extends CPObjectDatabaseRecord> T last(Class<T> type) {
        T last = null;
        for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(type).callRecords().values()) {
            last = type.cast(record);
        }
        return last;
    }

    static int size(Class<?> type) {
        return KancolleDatabase.callTable(type).callRecords().size();
    }

    /** A list that may hold nulls, for comparing fields. */
    static List<Object> list(Object... values) {
        return Arrays.asList(values);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The api_data of a fixture answer. */
    static Object data(String fixture) throws Exception {
        return new JSONObject(GameTestSupport.fixture(fixture)).get("api_data");
    }

    /** True when both JSON values hold the same content. */
    static boolean same(Object a, Object b) {
        return new JSONArray().put(a).similar(new JSONArray().put(b));
    }

    static String svdata(Object apiData) {
        return new JSONObject().put("api_result", 1).put("api_data", apiData).toString();
    }
}
