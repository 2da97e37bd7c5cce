/*
 * Updates mission records from mission requests. analyze routes each request to start, result or
 * returnInstruction by their URI annotations, and each handler reads the query map and, for start
 * and result, the JSON body held in this.httpData. start records the deck, mission and completion
 * time. result records the rewards, then credits each listed ship with experience and saves the
 * ship experience table. returnInstruction marks the deck's mission as returned. Every handler
 * ends by firing the mission event, and result and returnInstruction also fire the exp event.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.information.InfMissionEntity;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

@CPHttpUriPattern({"2", "api_req_mission"})
public class AnalyzeApiReqMissionService
	extends AnalyzeApiService {

	@Override
	public boolean analyze(KancolleHttpData httpData) {
		super.analyze(httpData);
		return CPHttpData.uriMethodBalancer(httpData, this);
	}

	/**
	 * 遠征に出す
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "start"})
	public void start(KancolleHttpData httpData) {
		String resBody = this.httpData.callBody();
		Map<String, String> resQueries = this.httpData.callQueries();
		// The body arrives with an svdata= prefix; stripping it, e.g. svdata={"api_data":{}}
		// becoming {"api_data":{}}, leaves text that JSONObject can parse.
		resBody = resBody.replaceFirst("svdata=", "");
		JSONObject svdata = new JSONObject(resBody);
		JSONObject apiData = svdata.getJSONObject("api_data");
		Integer deckId = Integer.valueOf( resQueries.get("api_deck_id") );
		Integer missionId = Integer.valueOf( resQueries.get("api_mission_id") );
		Long completeTime = (Long) apiData.get("api_complatetime");
		InfMissionEntity.missionStart(deckId, missionId, completeTime);

		// noticeイベントコール
		AppEventHandler.eventMission();
	}

	/**
	 * 遠征を完了する
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "result"})
	public void result(KancolleHttpData httpData) {
		String resBody = this.httpData.callBody();
		Map<String, String> resQueries = this.httpData.callQueries();
		resBody = resBody.replaceFirst("svdata=", "");
		JSONObject svdata = new JSONObject(resBody);
		JSONObject apiData = svdata.getJSONObject("api_data");


		// -- InfMission --

		Integer deckId = Integer.valueOf( resQueries.get("api_deck_id") );
		// shipExpBase ends as the last entry of api_get_ship_exp and stays 0 when the array is
		// empty; e.g. [100, 50, 50] gives gainingExps [100, 50, 50] and shipExpBase 50.
		Integer shipExpBase = 0;
		List gainingExps = new ArrayList(6);
		JSONArray apiGetShipExp = apiData.getJSONArray("api_get_ship_exp");
		int sizeOfApiGetShipExp = apiGetShipExp.length();
		for (int i=0; i<sizeOfApiGetShipExp; i++) {
			gainingExps.add( (Integer)apiGetShipExp.get(i) );
			shipExpBase = (Integer)apiGetShipExp.get(i);
		}
		Integer gainingAdmiralExp = (Integer) apiData.get("api_get_exp");
		Integer clearResult = (Integer) apiData.get("api_clear_result");

		List gainingMaterialCounts = new ArrayList(4);
		JSONArray apiGetMaterial = apiData.getJSONArray("api_get_material");
		// Exactly the first four material counts are copied; a shorter api_get_material array
		// makes get throw a JSONException before missionComplete runs.
		for (int i=0; i<4; i++) {
			gainingMaterialCounts.add( (Integer)apiGetMaterial.get(i) );
		}

		// 完了イベントコール
		InfMissionEntity.missionComplete(
				deckId, shipExpBase, gainingExps,
				gainingAdmiralExp, gainingMaterialCounts, clearResult
		);


		// -- InfShipExp --

		JSONArray apiShipId = apiData.getJSONArray("api_ship_id");
		// Only api_ship_id loses its first entry, so afterwards index i of the ship ids pairs with
		// index i of the untrimmed exp array: [x, 11, 12] with exps [100, 50] credits ship 11 with
		// 100 and ship 12 with 50.
		apiShipId.remove(0);

		for (int i=0; i<apiShipId.length(); i++) {
			Integer id = (Integer)apiShipId.get(i);
			Integer exp = (Integer)apiGetShipExp.get(i);
			InfShipExpEntity.gaining(id, exp, false);
		}

		// DBに保存
		KancolleDatabase.callTable(InfShipExpEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfShipExpEntity.class);


		// noticeイベントコール
		AppEventHandler.eventChangeExp();
		AppEventHandler.eventMission();
	}

	/**
	 * 遠征指示を中止する
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "return_instruction"})
	public void returnInstruction(KancolleHttpData httpData) {
		Map<String, String> resQueries = this.httpData.callQueries();
		Integer deckId = Integer.valueOf( resQueries.get("api_deck_id") );
		InfMissionEntity.missionReturn(deckId);

		// noticeイベントコール
		AppEventHandler.eventChangeExp();
		AppEventHandler.eventMission();
	}
}
