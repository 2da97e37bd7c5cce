/*
 * Sends expedition, repair-dock and ranking answers through the analyze services and checks the
 * records, ship and dock state, and files they leave. Before each test the material and ship
 * fixtures are answered again, which resets ship 3 to 5 of 13 HP and the bucket count to 6,
 * because the repair tests change both. Expedition records are reached through last and followed
 * from start to result or recall.
 */
package net.evmetec.java.FGFP.analyze;

import static net.evmetec.java.FGFP.GameTestSupport.answer;
import static net.evmetec.java.FGFP.GameTestSupport.fixture;
import static net.evmetec.java.FGFP.analyze.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.entity.information.InfMissionEntity;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * api_req_mission, api_req_nyukyo and api_req_ranking.
 */
class AnalyzePortTest {
    static final String MISSION_START = "/kcsapi/api_req_mission/start";

    @BeforeAll
    static void start() throws Exception {
        GameTestSupport.startWithGameData();
    }

    /** Ship 3 at 5 of 13 HP, 6 buckets. */
    @BeforeEach
    void reset() throws Exception {
        answer("/kcsapi/api_get_member/material", "", fixture("api_get_member_material"));
        answer("/kcsapi/api_get_member/ship", "", fixture("api_get_member_ship"));
    }

    static int buckets() {
        return record(NowMaterialEntity.class, NowMaterialEntity.repairId).value;
    }

    @Test
    void missionStartThenResult() throws Exception {
        // A completion time in epoch milliseconds. The expected schedule text is built with the
        // same pattern, whose kk field writes hours 1 to 24, and with the default time zone.
        long complete = 1800000000000L;
        assertTrue(answer(MISSION_START, "api%5Fdeck%5Fid=2&api%5Fmission%5Fid=5", "{\"api_data\":{\"api_complatetime\":" + complete + "}}"));
        InfMissionEntity mission = last(InfMissionEntity.class);
        // Deck 2 holds only ship 3, master id 1.
        assertEquals(List.of(2, 5, 0), list(mission.deckPortId, mission.missionId, mission.status));
        assertEquals(List.of(List.of(3), List.of(1)), list(mission.shipIds, mission.shipMstIds));
        assertEquals(new SimpleDateFormat("yyyyMMddkkmmss").format(new Date(complete)), mission.dateCompleteSchedule);
        assertNotNull(find("Information/InfMission.json", "id", mission.id));

        // api_ship_id starts with -1, so the single gain of 40 goes to ship 3. The status becomes
        // 1 and the four materials are kept as sent.
        assertTrue(answer("/kcsapi/api_req_mission/result", "api%5Fdeck%5Fid=2", "{\"api_data\":{\"api_ship_id\":[-1,3],"
                + "\"api_get_ship_exp\":[40],\"api_get_exp\":20,\"api_clear_result\":1,\"api_get_material\":[100,200,0,0]}}"));
        assertEquals(List.of(1, 1, 20), list(mission.status, mission.result, mission.memberExp));
        assertEquals(List.of(List.of(40), List.of(100, 200, 0, 0)), list(mission.shipExps, mission.materials));
        assertEquals(1, find("Information/InfMission.json", "id", mission.id).getInt("status"));
        InfShipExpEntity exp = record(InfShipExpEntity.class, "3-" + today().replace("-", ""));
        assertEquals(40, exp.expGain);
        // An expEnd of 240 means ship 3 stood at 200 before: 200 + 40 = 240.
        assertEquals(240, find("Information/InfShipExp.json", "id", exp.id).getInt("expEnd"));
    }

    @Test
    void missionResultRecordsTheLevelWhoseThresholdTheShipHasReached() throws Exception {
        // ship 2 stands at 43500, level 30's threshold; 40 more stays below level 31's 46500
        assertTrue(answer("/kcsapi/api_req_mission/result", "api%5Fdeck%5Fid=1", "{\"api_data\":{\"api_ship_id\":[-1,2],"
                + "\"api_get_ship_exp\":[40],\"api_get_exp\":20,\"api_clear_result\":1,\"api_get_material\":[0,0,0,0]}}"));
        JSONObject exp = find("Information/InfShipExp.json", "id", "2-" + today().replace("-", ""));
        // 43500 + 40 = 43540, still below 46500, so the start level is 30 and levelGain is 0.
        assertEquals(List.of(30, 0, 43540), list(exp.getInt("levelStart"), exp.getInt("levelGain"), exp.getInt("expEnd")));
    }

    @Test
    void missionReturnInstructionGivesUp() throws Exception {
        assertTrue(answer(MISSION_START, "api%5Fdeck%5Fid=3&api%5Fmission%5Fid=2", "{\"api_data\":{\"api_complatetime\":1800000000000}}"));
        InfMissionEntity mission = last(InfMissionEntity.class);
        // Recalling the fleet sets status 9 and leaves result 0, both in the record and in the
        // file.
        assertTrue(answer("/kcsapi/api_req_mission/return_instruction", "api%5Fdeck%5Fid=3", "{\"api_data\":{}}"));
        assertEquals(List.of(3, 9, 0), list(mission.deckPortId, mission.status, mission.result));
        assertEquals(9, find("Information/InfMission.json", "id", mission.id).getInt("status"));
    }

    @Test
    void nyukyoStartWithHighSpeedRepairsAtOnce() throws Exception {
        // With highspeed 1, ship 3 goes from 5 to 13 HP, its bath time drops to 0, and one bucket
        // is spent, 6 to 5.
        assertTrue(answer("/kcsapi/api_req_nyukyo/start", "api%5Fship%5Fid=3&api%5Fndock%5Fid=1&api%5Fhighspeed=1", "{\"api_result\":1}"));
        NowShipEntity ship = record(NowShipEntity.class, 3);
        assertEquals(List.of(13, 0), list(ship.hitpointNow, ship.bathTime));
        assertEquals(5, buckets());
    }

    @Test
    void nyukyoStartWithoutHighSpeedChangesNothing() throws Exception {
        // With highspeed 0, the ship keeps 5 HP and its bath time of 600000, and no bucket is
        // spent.
        assertTrue(answer("/kcsapi/api_req_nyukyo/start", "api%5Fship%5Fid=3&api%5Fndock%5Fid=1&api%5Fhighspeed=0", "{\"api_result\":1}"));
        NowShipEntity ship = record(NowShipEntity.class, 3);
        assertEquals(List.of(5, 600000), list(ship.hitpointNow, ship.bathTime));
        assertEquals(6, buckets());
    }

    @Test
    void speedchangeEmptiesTheDockAndRepairs() throws Exception {
        JSONArray docks = (JSONArray) data("api_get_member_ndock");
        // Dock 1 is first filled with ship 3 through an ndock answer, so speedchange has a ship to
        // finish.
        docks.getJSONObject(0).put("api_state", 1).put("api_ship_id", 3).put("api_complete_time", 1800000000000L);
        answer("/kcsapi/api_get_member/ndock", "", svdata(docks));
        assertTrue(answer("/kcsapi/api_req_nyukyo/speedchange", "api%5Fndock%5Fid=1", "{\"api_result\":1}"));
        NowBathDockEntity dock = record(NowBathDockEntity.class, 1);
        // The dock is cleared to ship 0, state 0 and time 0L; the long zero matches completeTime's
        // type.
        assertEquals(List.of(0, 0, 0L), list(dock.shipId, dock.state, dock.completeTime));
        assertEquals(13, record(NowShipEntity.class, 3).hitpointNow);
        assertEquals(5, buckets());
    }

    @Test
    void rankingIsSavedToItsFile() throws Exception {
        // The whole svdata, api_result included, is what the Etc file must equal. Its name is
        // ReqRanking followed by the path's last segment with its first letter raised.
        JSONObject svdata = new JSONObject("{\"api_result\":1,\"api_data\":{\"api_count\":1,\"api_list\":[{\"api_no\":1}]}}");
        assertTrue(answer("/kcsapi/api_req_ranking/mxltvkpyuklh", "api%5Fpageno=1", svdata.toString()));
        assertTrue(same(svdata, json("Etc/ReqRankingMxltvkpyuklh.json")));
    }
}
