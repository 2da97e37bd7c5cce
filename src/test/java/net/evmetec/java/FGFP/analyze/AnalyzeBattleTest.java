/*
 * Drives practice and sortie requests through the analyze services and checks the records they
 * create and update, both in memory and in the Information files. All tests in the class share one
 * started program and its static sortie state, so they measure experience as a change from a value
 * read first rather than as a fixed number. mapStart and lastDetail are the shared steps: the
 * first opens a sortie and returns its head, and the second fetches the newest detail and checks
 * that the table and the file hold it.
 */
package net.evmetec.java.FGFP.analyze;

import static net.evmetec.java.FGFP.GameTestSupport.answer;
import static net.evmetec.java.FGFP.analyze.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.evmetec.java.FGFP.AppState;
import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.entity.information.InfBattleDetailEntity;
import net.evmetec.java.FGFP.entity.information.InfBattleHeadEntity;
import net.evmetec.java.FGFP.entity.information.InfPracticeEntity;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * api_req_practice, api_req_map and api_req_sortie: practice and sortie records and the
 * experience the fleet gains.
 */
class AnalyzeBattleTest {
    @BeforeAll
    static void start() throws Exception {
        GameTestSupport.startWithGameData();
    }

    /** Ship 1's experience at the end of today so far. */
    static int expToday() {
        // The record id is the ship id, a dash and today's date without dashes. With no record yet
        // today, the ship's first current experience value is used instead, so the helper works
        // before any battle of the day.
        InfShipExpEntity exp = record(InfShipExpEntity.class, "1-" + today().replace("-", ""));
        return exp == null ? record(NowShipEntity.class, 1).experiences.get(0) : exp.expEnd;
    }

    /** Starts a sortie of fleet 1 to 2-3 and returns its head. */
    static InfBattleHeadEntity mapStart() {
        // %5F is an encoded underscore, so the form means deck 1, area 2, map 3. The answer names
        // cell 1, boss cell 9 and one gain of item 1, count 30.
        assertTrue(answer("/kcsapi/api_req_map/start", "api%5Fdeck%5Fid=1&api%5Fmaparea%5Fid=2&api%5Fmapinfo%5Fno=3",
                "{\"api_data\":{\"api_maparea_id\":2,\"api_mapinfo_no\":3,\"api_bosscell_no\":9,\"api_no\":1,"
                + "\"api_itemget\":[{\"api_id\":1,\"api_getcount\":30}]}}"));
        // Each call replaces this shared head, so later battle requests attach to the newest
        // sortie.
        return AppState.battleSortieHeadEntity;
    }

    static InfBattleDetailEntity lastDetail(InfBattleHeadEntity head) throws Exception {
        List<InfBattleDetailEntity> details = head.callDetailEntities();
        InfBattleDetailEntity detail = details.get(details.size() - 1);
        // assertSame shows that the head's list and the table share one instance, which later
        // answers update in place.
        assertSame(detail, record(InfBattleDetailEntity.class, detail.id));
        assertNotNull(find("Information/InfBattleDetail.json", "id", detail.id));
        return detail;
    }

    @Test
    void practiceBattleThenResult() throws Exception {
        int exp = expToday();
        assertTrue(answer("/kcsapi/api_req_practice/battle", "api%5Fdeck%5Fid=1&api%5Fformation%5Fid=2&api%5Fenemy%5Fid=7", "{}"));
        InfPracticeEntity practice = last(InfPracticeEntity.class);
        assertEquals(List.of(1, 2, 0), list(practice.deckPortId, practice.formationId, practice.status));
        assertNotNull(find("Information/InfPractice.json", "id", practice.id));

        // The ship experience array carries -1 at index 0. Only 100 and 200 are kept, paired with
        // ships 1 and 2 (master ids 9 and 182), so ship 1 gains 100.
        assertTrue(answer("/kcsapi/api_req_practice/battle_result", "", "{\"api_data\":{\"api_win_rank\":\"S\","
                + "\"api_get_base_exp\":50,\"api_get_ship_exp\":[-1,100,200],\"api_mvp\":2,\"api_get_exp\":30}}"));
        assertEquals(List.of("S", 50, 2, 30, 1), list(practice.resultRank, practice.shipExpBase, practice.mvpShipId,
                practice.memberExp, practice.status));
        assertEquals(List.of(List.of(100, 200), List.of(1, 2), List.of(9, 182)),
                list(practice.shipExps, practice.shipIds, practice.shipMstIds));
        assertEquals(1, find("Information/InfPractice.json", "id", practice.id).getInt("status"));
        assertEquals(exp + 100, expToday());
        assertEquals(exp + 100, find("Information/InfShipExp.json", "shipId", 1).getInt("expEnd"));
    }

    @Test
    void mapStartThenNext() throws Exception {
        InfBattleHeadEntity head = mapStart();
        assertEquals(List.of(2, 3, 9, 1), list(head.mapareaId, head.mapinfoId, head.bossCellId, head.deckPortId));
        assertNotNull(find("Information/InfBattleHead.json", "id", head.id));
        InfBattleDetailEntity first = lastDetail(head);
        assertEquals(List.of(1, 0, List.of(List.of(1, 30))), list(first.cellId, first.status, first.gainMaterials));

        // A next answer without api_itemget still adds a new detail, with an empty gain list.
        assertTrue(answer("/kcsapi/api_req_map/next", "api%5Frecovery%5Ftype=0", "{\"api_data\":{\"api_no\":4}}"));
        InfBattleDetailEntity next = lastDetail(head);
        assertNotEquals(first.id, next.id);
        assertEquals(List.of(4, 0, List.of()), list(next.cellId, next.status, next.gainMaterials));
    }

    @Test
    void sortieBattleThenResult() throws Exception {
        int exp = expToday();
        InfBattleHeadEntity head = mapStart();
        // api_formation [1,2,3] fills the party, enemy and battle formation in that order, and
        // api_disp_seiku gives the air control id.
        assertTrue(answer("/kcsapi/api_req_sortie/battle", "api%5Fformation=1&api%5Frecovery%5Ftype=0",
                "{\"api_data\":{\"api_formation\":[1,2,3],\"api_stage1\":{\"api_disp_seiku\":1}}}"));
        InfBattleDetailEntity detail = lastDetail(head);
        assertEquals(List.of(1, 2, 3, 1), list(detail.partyFormationId, detail.enemyFormationId,
                detail.battleFormationId, detail.controlOfTheAirId));
        assertEquals(3, find("Information/InfBattleDetail.json", "id", detail.id).getInt("battleFormationId"));

        // Ship 1 comes first after the -1 slot and gains 10.
        assertTrue(answer("/kcsapi/api_req_sortie/battleresult", "", "{\"api_data\":{\"api_win_rank\":\"A\","
                + "\"api_get_base_exp\":60,\"api_get_ship_exp\":[-1,10,20],\"api_get_exp\":5,"
                + "\"api_enemy_info\":{\"api_deck_name\":\"敵艦隊\"},\"api_get_ship\":null}}"));
        assertEquals(List.of("A", 60, 5, 1, List.of(10, 20)), list(detail.resultRank, detail.shipExpBase,
                detail.memberExp, detail.status, detail.shipExps));
        assertEquals("A", find("Information/InfBattleDetail.json", "id", detail.id).getString("resultRank"));
        assertEquals(exp + 10, expToday());
    }
}
