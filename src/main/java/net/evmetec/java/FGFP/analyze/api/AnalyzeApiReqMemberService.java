/*
 * Handles member requests routed by uriMethodBalancer. get_incentive writes the whole parsed
 * response to RecMemberGetIncentive.json in the directory from AppDelegate.callEtcDir.
 * updatedeckname copies the new deck name from the query into the deck table, saves and rebinds
 * it, then fires the deck-change event.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.Map;

import live.citrus.pulse.file.CPFile;
import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONObject;

/**
 * Url: /kcsapi/api_req_member
 */
@CPHttpUriPattern({"2", "api_req_member"})
public class AnalyzeApiReqMemberService extends AnalyzeApiService {
    @Override
    public boolean analyze(KancolleHttpData httpData) {
        super.analyze(httpData);
        return CPHttpData.uriMethodBalancer(httpData, this);
    }
    
    /**
     * Url: /kcsapi/api_req_member/get_incentive
     */
    @CPHttpUriPattern({"3", "get_incentive"})
    public void getIncentive(KancolleHttpData httpData) {
        String rawData = this.httpData.callBody();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = new JSONObject(data);
        // The full response object, not just api_data, is re-serialized and written under the same
        // fixed file name on every call.
        CPFile.saveText(AppDelegate.callEtcDir(), "RecMemberGetIncentive.json", jsonData.toString());
    }

    /**
     * 덱 이름 변경
     * Url: /kcsapi/api_req_member/updatedeckname
     */
    @CPHttpUriPattern({"3", "updatedeckname"})
    public void updatedeckname(KancolleHttpData httpData) {
        Map<String, String> queries = this.httpData.callQueries();
        // 이름이 변경될 덱의 ID
        String apiDeckId = queries.get("api_deck_id");
        String apiName = queries.get("api_name");
        // Only the query is used: the deck id must be numeric or Integer.valueOf throws before the
        // update, and the name is stored as callQueries returns it.
        KancolleDatabase.callTable(NowDeckPortEntity.class).updateJSONRecord("api_id", Integer.valueOf(apiDeckId), "api_name", apiName);
        KancolleDatabase.saveJSONSource(NowDeckPortEntity.class);
        KancolleDatabase.bindJSONSource(NowDeckPortEntity.class);
        // 작전 수행 끝 이벤트
        AppEventHandler.eventChangeDeckPort();
    }
}
