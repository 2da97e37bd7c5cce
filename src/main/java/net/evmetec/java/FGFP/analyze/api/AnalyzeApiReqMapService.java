/*
 * Records a sortie as it moves across a map. start opens a battle head from the map area, map
 * number and boss cell in the response plus the deck id in the query. next reuses the head stored
 * in AppState.battleSortieHeadEntity instead of opening a new one. Both build the list of items
 * picked up at the cell as [api_id, api_getcount] pairs and pass it to
 * InfBattleDetailEntity.battleStart, together with the head's id and the response's api_no.
 * CPHttpData.uriMethodBalancer dispatches to the two handlers.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;

import net.evmetec.java.FGFP.AppState;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.information.InfBattleDetailEntity;
import net.evmetec.java.FGFP.entity.information.InfBattleHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Url: /kcsapi/api_req_map
 * 작전
 */
@CPHttpUriPattern({"2", "api_req_map"})
public class AnalyzeApiReqMapService extends AnalyzeApiService {

    @Override
    public boolean analyze(KancolleHttpData httpData) {
        super.analyze(httpData);
        return CPHttpData.uriMethodBalancer(httpData, this);
    }

    @CPHttpUriPattern({"3", "start"})
    public void start(KancolleHttpData httpData) {
        String rawData = this.httpData.callBody();
        Map<String, String> queries = this.httpData.callQueries();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        Integer apiMaparea = (Integer)jsonData.get("api_maparea_id");
        Integer apiMapinfo = (Integer)jsonData.get("api_mapinfo_no");
        Integer apiBossCell = (Integer)jsonData.get("api_bosscell_no");
        Integer apiDeckId = Integer.valueOf(queries.get("api_deck_id"));
        InfBattleHeadEntity infBattleHeadEntity = InfBattleHeadEntity.battleStart(apiMaparea, apiMapinfo, apiBossCell, apiDeckId);
        Integer no = (Integer)jsonData.get("api_no");
        // The capacity of 2 is only a starting size; the list grows to one pair per pickup, e.g.
        // {"api_id":1,"api_getcount":30} becomes [1, 30].
        List<List<Integer>> gainMaterials = new ArrayList<>(2);
        // isNull covers both a missing and a null api_itemget; in either case an empty list is
        // passed on.
        if(!jsonData.isNull("api_itemget")) {
            JSONArray itemgetArray = jsonData.getJSONArray("api_itemget");
            int itemgetArrayLength = itemgetArray.length();
            for(int i = 0; i < itemgetArrayLength; i++) {
                JSONObject itemget = itemgetArray.getJSONObject(i);
                Integer getId = (Integer)itemget.get("api_id");
                Integer getCount = (Integer)itemget.get("api_getcount");
                List<Integer> getRecord = new ArrayList<>(2);
                getRecord.add(getId);
                getRecord.add(getCount);
                gainMaterials.add(getRecord);
            }
        }
        InfBattleDetailEntity.battleStart(infBattleHeadEntity.id, no, gainMaterials);
    }

    @CPHttpUriPattern({"3", "next"})
    public void next(KancolleHttpData httpData) {
        String rawData = this.httpData.callBody();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        // The head comes from shared state, so it must hold the current sortie's head before a
        // next request arrives; its id links this cell's detail to that head.
        InfBattleHeadEntity infBattleHeadEntity = AppState.battleSortieHeadEntity;
        Integer no = (Integer)jsonData.get("api_no");
        List<List<Integer>> gainMaterials = new ArrayList<>(2);
        if(!jsonData.isNull("api_itemget")) {
            JSONArray itemgetArray = jsonData.getJSONArray("api_itemget");
            int itemgetArrayLength = itemgetArray.length();
            for(int i = 0; i < itemgetArrayLength; i++) {
                JSONObject itemget = itemgetArray.getJSONObject(i);
                Integer getId = (Integer)itemget.get("api_id");
                Integer getCount = (Integer)itemget.get("api_getcount");
                List<Integer> getRecord = new ArrayList<>(2);
                getRecord.add(getId);
                getRecord.add(getCount);
                gainMaterials.add(getRecord);
            }
        }
        // next records its cell through the same battleStart call that start uses.
        InfBattleDetailEntity.battleStart(infBattleHeadEntity.id, no, gainMaterials);
    }
}
