/*
 * Checks the database layer on the fixture world loaded once for the class. answer() sends a
 * request URI and form to the dispatch, and the tests read the results back two ways: through the
 * KancolleDatabase tables, and straight from the JSON files under the home's FGFP folder via
 * fileRecord. Tests edit these tables and files in place, so all of them share one state.
 */
package net.evmetec.java.FGFP.kancolle;

import static net.evmetec.java.FGFP.GameTestSupport.answer;
import static net.evmetec.java.FGFP.GameTestSupport.home;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.entity.config.CfgSearchSlotItemEntity;
import net.evmetec.java.FGFP.entity.log.LogMaterialEntity;
import net.evmetec.java.FGFP.entity.master.MstShipEntity;
import net.evmetec.java.FGFP.entity.master.MstShipTypeEntity;
import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;

/**
 * The URI dispatch and the rules of the JSON-backed tables, on the fixture world.
 */
public class KancolleDatabaseTest {
    /**
     * Runs once for the whole class, so whatever one test edits is not restored for the next.
     */
    @BeforeAll
    static void start() throws Exception {
        GameTestSupport.startWithGameData();
    }

    private static JSONObject fileRecord(String name, String key, Object value) throws Exception {
        // Reads the file from disk on every call, so it sees what was last written there rather
        // than the in-memory tables. A missing file throws, and an object without the key makes
        // get throw.
        for (Object object : new JSONArray(Files.readString(home().resolve("FGFP").resolve(name)))) {
            // Both sides are compared as strings, so 1 matches a stored 1 or "1"; the first match
            // wins.
            if (String.valueOf(((JSONObject) object).get(key)).equals(String.valueOf(value))) {
                return (JSONObject) object;
            }
        }
        return null;
    }

    @Test
    void theClassPatternAndTheMethodPatternMustBothMatch() {
        // Both calls are refused. The first has a known class part but an unknown method; the
        // second puts get_incentive, a method handled under api_req_member, under another class.
        assertFalse(answer("/kcsapi/api_req_member/unknown", "", "{\"api_result\":1}"));
        assertFalse(answer("/kcsapi/api_req_nyukyo/get_incentive", "", "{\"api_result\":1}"));
    }

    @Test
    void updatedecknameRenamesTheDeckFromTheEncodedForm() throws Exception {
        String name = "第一水雷戦隊";
        // The form keys carry underscores encoded as %5F and the name is UTF-8 URL-encoded, so the
        // dispatch must decode both to find deck 1 and its new name.
        assertTrue(answer("/kcsapi/api_req_member/updatedeckname",
                "api%5Fverno=1&api%5Fdeck%5Fid=1&api%5Fname=" + URLEncoder.encode(name, StandardCharsets.UTF_8), "{\"api_result\":1}"));
        assertEquals(name, ((NowDeckPortEntity) KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(1)).name);
        JSONObject deck = fileRecord("Now/NowDeckPort.json", "api_id", 1);
        assertEquals(name, deck.getString("api_name"));
        // keys no field maps stay in the file
        assertEquals(List.of(0, 0, 0, 0), deck.getJSONArray("api_mission").toList());
        // Deck 2 keeps its name, so only the record whose api_id matches is rewritten.
        assertEquals("第2艦隊", fileRecord("Now/NowDeckPort.json", "api_id", 2).getString("api_name"));
    }

    @Test
    void loadKeepsWhatTheCallbacksAcceptAndConvertsToTheFieldTypes() throws Exception {
        // The key lists are compared in order, so the records must keep the order of the fixture
        // files.
        assertEquals(List.of(1, 9, 182), List.copyOf(KancolleDatabase.callTable(MstShipEntity.class).callRecords().keySet()));
        assertEquals(List.of(1, 86), List.copyOf(KancolleDatabase.callTable(MstSlotItemEntity.class).callRecords().keySet()));
        // The two objects differ only in id and status, so a status of 9 is what the entity's
        // callback rejects at load.
        Files.writeString(home().resolve("FGFP/Project/PrjShipHead.json"), "["
                + "{\"id\":\"kept\",\"shipId\":1,\"dateStartString\":\"2017-02-25\",\"dateEndString\":\"2099-01-01\",\"levelStart\":20,\"levelEnd\":25,\"expStart\":3800,\"status\":1},"
                + "{\"id\":\"deleted\",\"shipId\":1,\"dateStartString\":\"2017-02-25\",\"dateEndString\":\"2099-01-01\",\"levelStart\":20,\"levelEnd\":25,\"expStart\":3800,\"status\":9}]");
        KancolleDatabase.loadTable(PrjShipHeadEntity.class);
        assertEquals(List.of("kept"), List.copyOf(KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().keySet()));

        // api_starttime is epoch millis, too large for the Integer field
        assertNotNull(KancolleDatabase.callTable(NowBasicEntity.class).callRecord("12345678"));
        assertEquals(0L, ((NowBathDockEntity) KancolleDatabase.callTable(NowBathDockEntity.class).callRecord(1)).completeTime);
        MstShipTypeEntity repairShip = KancolleDatabase.callTable(MstShipTypeEntity.class).callRecord(19);
        // JSON object keys are strings, so get(31) finds an entry only because convert turns each
        // key into the map's key type.
        assertEquals(1, repairShip.equipTypes.get(31));
        MstSlotItemEntity facility = KancolleDatabase.callTable(MstSlotItemEntity.class).callRecord(86);
        assertEquals(31, facility.slotItemTypes.get(2));
    }

    @Test
    void jsonSourceEditsReachTheRecordsAndFilesTheyAreSavedTo() throws Exception {
        // This edits only the JSON source. The records still hold 103 until the bind below
        // rebuilds them from it.
        KancolleDatabase.callTable(NowSlotItemEntity.class).removeJSONRecord("api_id", 103);
        // Writes the source as it stands, without rebuilding it from the records, so the removal
        // reaches the file.
        KancolleDatabase.saveJSONSource(NowSlotItemEntity.class);
        KancolleDatabase.bindJSONSource(NowSlotItemEntity.class);
        assertEquals(List.of(101, 102), List.copyOf(KancolleDatabase.callTable(NowSlotItemEntity.class).callRecords().keySet()));
        assertNull(fileRecord("Now/NowSlotItem.json", "api_id", 103));
        assertNotNull(fileRecord("Now/NowSlotItem.json", "api_id", 101));

        // the backup holds the source as it stands, under the Log name of today
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", 1, "api_value", 1234);
        // Writes NowMaterial's edited source to the LogMaterial file without saving NowMaterial
        // itself.
        KancolleDatabase.backupJSONSource(NowMaterialEntity.class, LogMaterialEntity.class);
        String log = "Log/LogMaterial-" + LocalDate.now() + ".json";
        assertEquals(1234, fileRecord(log, "api_id", 1).getInt("api_value"));
        // The Now file keeps the fixture's 1000, because its edited source was never saved there.
        assertEquals(1000, fileRecord("Now/NowMaterial.json", "api_id", 1).getInt("api_value"));
    }

    @Test
    void saveTableWritesTheRecordsAddedWithoutAKey() throws Exception {
        // A new record with no primary key. addRecord completes it, and the lookup below shows
        // that the key it gets is its id.
        CfgSearchSlotItemEntity search = new CfgSearchSlotItemEntity();
        search.id = "saved";
        search.slotItemType01 = 0;
        KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).addRecord(search);
        // Rebuilds the JSON source from the records before writing it, so the added record reaches
        // the file.
        KancolleDatabase.saveTable(CfgSearchSlotItemEntity.class);
        // The table holds the very object that was added, not one bound again from the file.
        assertSame(search, KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).callRecord("saved"));
        assertEquals(0, fileRecord("Config/CfgSearchSlotItem.json", "id", "saved").getInt("slotItemType01"));
    }
}
