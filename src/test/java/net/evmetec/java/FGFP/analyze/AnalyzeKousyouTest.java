/*
 * Sends arsenal and powerup answers through the analyze services and checks how ships, equipment
 * and materials change in the tables and in the Now and Log files. Before each test, reset
 * rebuilds a known starting point by answering the material, slot_item and ship requests again. It
 * also adds spare items 104 to 107 and an extra ship 4 that holds item 104. Some answers add to
 * the stored materials and others overwrite them, and the expected numbers show which.
 */
package net.evmetec.java.FGFP.analyze;

import static net.evmetec.java.FGFP.GameTestSupport.answer;
import static net.evmetec.java.FGFP.GameTestSupport.fixture;
import static net.evmetec.java.FGFP.analyze.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.entity.information.InfCreateShipEntity;
import net.evmetec.java.FGFP.entity.information.InfCreateSlotItemEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * api_req_kousyou and api_req_kaisou/powerup: ships, equipment and materials changed in the
 * tables and their Now files.
 */
class AnalyzeKousyouTest {
    /**
     * Decoded, the form is api_verno=1 and api_item1 to api_item4 of 10, 20, 30 and 40, which the
     * record keeps as fuel, bullet, steel and bauxite.
     */
    static final String CREATEITEM = "api%5Fverno=1&api%5Fitem1=10&api%5Fitem2=20&api%5Fitem3=30&api%5Fitem4=40";

    @BeforeAll
    static void start() throws Exception {
        GameTestSupport.startWithGameData();
    }

    /** The fixture world again, with spare items 104-107 and ship 4 (in no fleet) holding 104. */
    @BeforeEach
    void reset() throws Exception {
        answer("/kcsapi/api_get_member/material", "", fixture("api_get_member_material"));
        JSONArray items = (JSONArray) data("api_get_member_slot_item");
        for (int id = 104; id <= 107; id++) {
            // The spare items share master id 1, level 0 and no lock, so tests can remove them
            // without touching the fixture items.
            items.put(new JSONObject().put("api_id", id).put("api_slotitem_id", 1).put("api_locked", 0).put("api_level", 0));
        }
        answer("/kcsapi/api_get_member/slot_item", "", svdata(items));
        answer("/kcsapi/api_get_member/ship", "", svdata(((JSONArray) data("api_get_member_ship")).put(ship(4, 104))));
    }

    static JSONObject ship(int id, int item) throws Exception {
        // Copies the third fixture ship under a new id, with the given item in its first slot and
        // -1 in the other four.
        JSONObject ship = ((JSONArray) data("api_get_member_ship")).getJSONObject(2);
        return ship.put("api_id", id).put("api_slot", new JSONArray(List.of(item, -1, -1, -1, -1)));
    }

    /** Materials 1.. in the table, the Now file and today's Log file. */
    static void assertMaterials(int... values) throws Exception {
        // Each value is checked in three places (table, Now file and today's Log file) against
        // material ids starting at 1.
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], record(NowMaterialEntity.class, i + 1).value);
            assertEquals(values[i], find("Now/NowMaterial.json", "api_id", i + 1).getInt("api_value"));
            assertEquals(values[i], find("Log/LogMaterial-" + today() + ".json", "api_id", i + 1).getInt("api_value"));
        }
    }

    static void assertItem(int id, boolean held) throws Exception {
        assertEquals(held, record(NowSlotItemEntity.class, id) != null);
        // An item counts as held only if the table and the Now file agree.
        assertEquals(held, find("Now/NowSlotItem.json", "api_id", id) != null);
    }

    @Test
    void createitemAddsTheItemAndSavesMaterials() throws Exception {
        assertTrue(answer("/kcsapi/api_req_kousyou/createitem", CREATEITEM, "{\"api_data\":{\"api_create_flag\":1,"
                + "\"api_slot_item\":{\"api_id\":201,\"api_slotitem_id\":86},\"api_material\":[990,1980,2970,3960,5,6,6,8]}}"));
        assertItem(201, true);
        assertEquals(86, record(NowSlotItemEntity.class, 201).slotItemId);
        assertMaterials(990, 1980, 2970, 3960, 5, 6, 6, 8);
        InfCreateSlotItemEntity created = last(InfCreateSlotItemEntity.class);
        // Fuel to bauxite come from the form, not the answer; flagship 9 and level 10 come from
        // the state loaded at start.
        assertEquals(List.of(86, 10, 20, 30, 40, 1, 9, 10), list(created.slotItemId, created.fuel, created.bullet,
                created.steel, created.bauxite, created.result, created.flagshipId, created.memberLevel));
        assertNotNull(find("Information/InfCreateSlotItem.json", "id", created.id));
    }

    @Test
    void aFailedCreateitemSavesTheMaterialsAndAddsNoItem() throws Exception {
        int items = size(NowSlotItemEntity.class);
        int created = size(InfCreateSlotItemEntity.class);
        // With api_create_flag 0 the answer has no slot item, yet its materials are still stored
        // while the item and record counts stay put.
        assertTrue(answer("/kcsapi/api_req_kousyou/createitem", CREATEITEM,
                "{\"api_data\":{\"api_create_flag\":0,\"api_material\":[990,1980,2970,3960,5,6,6,8]}}"));
        assertMaterials(990, 1980, 2970, 3960, 5, 6, 6, 8);
        assertEquals(items, size(NowSlotItemEntity.class));
        assertEquals(created, size(InfCreateSlotItemEntity.class));
    }

    @Test
    void createshipRecordsTheBuild() throws Exception {
        // The answer holds only api_result, so the whole record comes from the form plus flagship
        // 9: dock 2, flags 0 and 1, and materials 30 to 33. Its status stays 0.
        assertTrue(answer("/kcsapi/api_req_kousyou/createship", "api%5Fkdock%5Fid=2&api%5Fitem1=30&api%5Fitem2=31"
                + "&api%5Fitem3=32&api%5Fitem4=33&api%5Flarge%5Fflag=0&api%5Fhighspeed=1", "{\"api_result\":1}"));
        InfCreateShipEntity build = last(InfCreateShipEntity.class);
        assertEquals(List.of(2, 0, 1, 30, 31, 32, 33, 9, 0), list(build.dockId, build.largeFlag, build.highspeed,
                build.fuel, build.bullet, build.steel, build.bauxite, build.flagshipId, build.status));
        assertNotNull(find("Information/InfCreateShip.json", "id", build.id));
    }

    @Test
    void destroyitem2RemovesTheItemsAndAddsTheMaterials() throws Exception {
        // %2C is an encoded comma, so items 105 and 106 go. Their materials are added to the
        // stored ones, so 1000 + 1 = 1001, and likewise for the first four values.
        assertTrue(answer("/kcsapi/api_req_kousyou/destroyitem2", "api%5Fslotitem%5Fids=105%2C106",
                "{\"api_data\":{\"api_get_material\":[1,2,3,4]}}"));
        assertItem(105, false);
        assertItem(106, false);
        assertItem(107, true);
        assertMaterials(1001, 2002, 3003, 4004);
    }

    @Test
    void destroyshipRemovesTheShipAndItsItems() throws Exception {
        // Unlike destroyitem2, api_material here replaces the first four values. The ship takes
        // its item 104 with it, while item 103 stays.
        assertTrue(answer("/kcsapi/api_req_kousyou/destroyship", "api%5Fship%5Fid=4",
                "{\"api_data\":{\"api_material\":[1100,2100,3100,4100]}}"));
        assertNull(record(NowShipEntity.class, 4));
        assertNull(find("Now/NowShip.json", "api_id", 4));
        assertItem(104, false);
        assertItem(103, true);
        assertMaterials(1100, 2100, 3100, 4100);
    }

    @Test
    void getshipAddsTheShipAndItsItems() throws Exception {
        // The new ship 5 is built from ship(5, 201). Its item comes in api_slotitem without
        // api_level and is stored as level 0; shipId 1 is copied from the fixture ship.
        JSONArray items = new JSONArray().put(new JSONObject().put("api_id", 201).put("api_slotitem_id", 1));
        assertTrue(answer("/kcsapi/api_req_kousyou/getship", "api%5Fkdock%5Fid=1",
                svdata(new JSONObject().put("api_ship", ship(5, 201)).put("api_slotitem", items))));
        assertEquals(1, record(NowShipEntity.class, 5).shipId);
        assertNotNull(find("Now/NowShip.json", "api_id", 5));
        assertItem(201, true);
        assertEquals(0, record(NowSlotItemEntity.class, 201).level);
    }

    @Test
    void remodelSlotRaisesTheLevelAndUsesUpTheItems() throws Exception {
        // api_after_slot replaces the remodelled item 103 at level 3, item 107 named in
        // api_use_slot_id is removed, and api_after_material replaces all eight values.
        assertTrue(answer("/kcsapi/api_req_kousyou/remodel_slot", "api%5Fslot%5Fid=103", "{\"api_data\":{\"api_remodel_flag\":1,"
                + "\"api_after_slot\":{\"api_id\":103,\"api_slotitem_id\":1,\"api_level\":3},\"api_use_slot_id\":[107],"
                + "\"api_after_material\":[900,1900,2900,3900,5,6,5,7]}}"));
        assertEquals(3, record(NowSlotItemEntity.class, 103).level);
        assertEquals(3, find("Now/NowSlotItem.json", "api_id", 103).getInt("api_level"));
        assertItem(107, false);
        assertMaterials(900, 1900, 2900, 3900, 5, 6, 5, 7);
    }

    @Test
    void powerupReplacesTheShipAndRemovesTheOnesUsedUp() throws Exception {
        JSONObject ship = ((JSONArray) data("api_get_member_ship")).getJSONObject(0).put("api_karyoku", new JSONArray(List.of(9, 29)));
        // With api_id=1 and api_id_items=4, ship 1 is replaced by the answer's copy, whose
        // api_karyoku [9, 29] becomes fires. Ship 4, added by reset, is removed.
        assertTrue(answer("/kcsapi/api_req_kaisou/powerup", "api%5Fid=1&api%5Fid%5Fitems=4",
                svdata(new JSONObject().put("api_powerup_flag", 1).put("api_ship", ship))));
        assertEquals(List.of(9, 29), record(NowShipEntity.class, 1).fires);
        assertEquals(9, find("Now/NowShip.json", "api_id", 1).getJSONArray("api_karyoku").getInt(0));
        assertNull(record(NowShipEntity.class, 4));
        assertNull(find("Now/NowShip.json", "api_id", 4));
    }
}
