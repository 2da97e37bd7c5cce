/*
 * Checks that api_start2 writes and loads the master tables with their type links. It also checks
 * that each api_get_member answer is saved to its Now file, logged for some kinds, and reloaded
 * into a table that is already loaded. The tests share one started program, so an unreadable
 * answer is checked against whatever the Now file held before it.
 */
package net.evmetec.java.FGFP.analyze;

import static net.evmetec.java.FGFP.GameTestSupport.answer;
import static net.evmetec.java.FGFP.GameTestSupport.fixture;
import static net.evmetec.java.FGFP.analyze.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.entity.master.MstShipEntity;
import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.entity.now.NowFurnitureEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * api_start2 and api_get_member: the master and player tables written, loaded and reloaded.
 */
class AnalyzeMasterAndMemberTest {
    @BeforeAll
    static void start() throws Exception {
        GameTestSupport.startWithGameData();
    }

    @Test
    void start2LoadsAndLinksTheMasterTables() throws Exception {
        assertTrue(Files.exists(file("Master/MstSlotItemType.json")));
        // Ship 182 and item 86 are the repair ship and repair facility ids of KancolleDefinition.
        assertEquals("駆逐艦", record(MstShipEntity.class, 9).shipTypeEntity.name);
        assertEquals("工作艦", record(MstShipEntity.class, 182).shipTypeEntity.name);
        assertEquals("艦艇修理施設", record(MstSlotItemEntity.class, 86).slotItemTypeEntity.name);
        assertEquals(1, record(MstSlotItemEntity.class, 1).slotItemTypeEntity.id);
        assertNull(record(MstShipEntity.class, 501));
        assertNull(record(MstSlotItemEntity.class, 501));
    }

    @Test
    void eachGetMemberAnswerIsSavedAsItsNowFile() throws Exception {
        String[][] kinds = { { "basic", "Basic" }, { "furniture", "Furniture" }, { "material", "Material" },
                { "slot_item", "SlotItem" }, { "ship", "Ship" }, { "deck", "DeckPort" }, { "ndock", "BathDock" } };
        for (String[] kind : kinds) {
            String now = "Now/Now" + kind[1] + ".json";
            String log = "Log/Log" + kind[1] + "-" + today() + ".json";
            // Both files are removed first, so any file found afterwards was written by this
            // answer.
            Files.delete(file(now));
            Files.deleteIfExists(file(log));
            assertTrue(answer("/kcsapi/api_get_member/" + kind[0], "", fixture("api_get_member_" + kind[0])), kind[0]);
            assertTrue(same(data("api_get_member_" + kind[0]), json(now)), now);
            // Matches the three handlers that pass saveLogData true.
            boolean logged = List.of("Material", "SlotItem", "Ship").contains(kind[1]);
            assertEquals(logged, Files.exists(file(log)) && same(json(now), json(log)), log);
        }
    }

    @Test
    void aLaterAnswerReloadsTheLoadedTable() throws Exception {
        JSONArray ships = (JSONArray) data("api_get_member_ship");
        ships.getJSONObject(0).put("api_lv", 21);
        assertTrue(answer("/kcsapi/api_get_member/ship", "", svdata(ships)));
        // The table was loaded at start, so the new level 21 shows only if the answer made it
        // reload.
        assertEquals(21, record(NowShipEntity.class, 1).level);

        // an owned piece of furniture whose own id is not its furniture's
        JSONArray furniture = (JSONArray) data("api_get_member_furniture");
        // Record 5 is found by the owned piece's own id, and toString shows that id together with
        // the furniture name.
        furniture.getJSONObject(0).put("api_id", 5);
        assertTrue(answer("/kcsapi/api_get_member/furniture", "", svdata(furniture)));
        assertEquals("5:鎮守府の床", record(NowFurnitureEntity.class, 5).toString());
    }

    @Test
    void anUnreadableAnswerIsTakenAndChangesNothing() throws Exception {
        String before = Files.readString(file("Now/NowMaterial.json"));
        // The JSON is cut off inside api_data. The answer is still taken, the Now file keeps its
        // exact text, and fuel stays at 1000.
        assertTrue(answer("/kcsapi/api_get_member/material", "", "{\"api_result\":1,\"api_data\":[{"));
        assertEquals(before, Files.readString(file("Now/NowMaterial.json")));
        assertEquals(1000, record(NowMaterialEntity.class, NowMaterialEntity.fuelId).value);
    }
}
