/*
 * Handles the ship powerup request once it matches the powerup URI. It parses the response body
 * and removes every ship listed as material from the ship table's JSON source. It then replaces
 * the powered-up ship's record with the ship object from the response, saves and rebinds that
 * table, and fires the powerup event. Returns true only when the request was handled, and false
 * otherwise.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.Map;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONObject;

/**
 * Url: /kcsapi/api_req_kaisou/powerup
 * 강화 결과
 */
public class AnalyzeApiReqKaisouPowerupService extends AnalyzeApiService {
    @Override
    public boolean analyze(KancolleHttpData httpData) {
        super.analyze(httpData);
        this.uriKeyword = "/kcsapi/api_req_kaisou/powerup";
        boolean result = false;

        if(this.isAnalyzeTarget()) {
            String rawData = this.httpData.callBody();
            Map<String, String> queries = this.httpData.callQueries();
            // Drops the first "svdata=" so the remaining text parses as a JSON object.
            String data = rawData.replaceFirst("svdata=", "");
            JSONObject jsonData = new JSONObject(data);
            JSONObject jsonApiData = jsonData.getJSONObject("api_data");
            String apiIdItemsString = queries.get("api_id_items"); // 재료가 된 아이템들의 collection
            // The material ids arrive as one comma-separated query value, e.g. "101,102" gives two
            // removals; a non-numeric piece makes Integer.valueOf throw before anything is saved.
            String[] apiIdItems = apiIdItemsString.split(",");
            for(String apiIdItem: apiIdItems) {
                Integer apiId = Integer.valueOf(apiIdItem);
                KancolleDatabase.callTable(NowShipEntity.class).removeJSONRecord("api_id", apiId);
            }
            // 강화된 함선의 개체 ID
            Integer targetApiId = Integer.valueOf(queries.get("api_id"));
            JSONObject targetJsonData = jsonApiData.getJSONObject("api_ship");
            // update
            KancolleDatabase.callTable(NowShipEntity.class).replaceJSONRecord("api_id", targetApiId, targetJsonData);
            KancolleDatabase.saveJSONSource(NowShipEntity.class);
            KancolleDatabase.bindJSONSource(NowShipEntity.class);
            // 작전 수행 끝 이벤트
            AppEventHandler.eventPowerup();
            result = true;
        }

        return result;
    }
}
