/*
 * Tracks practice battles in two steps. battle opens a practice record with the deck and formation
 * from the request queries. battleResult relies on that record through callPracticingEntity: it
 * credits experience to that deck's ships, saves the ship experience source, completes the
 * practice record with rank, admiral exp, per-ship exps, MVP and points, and then fires the
 * practice event.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.information.InfPracticeEntity;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

@CPHttpUriPattern({"2", "api_req_practice"})
public class AnalyzeApiReqPracticeService
	extends AnalyzeApiService {

	@Override
	public boolean analyze(KancolleHttpData httpData) {
		super.analyze(httpData);
		return CPHttpData.uriMethodBalancer(httpData, this);
	}

	/**
	 * 演習開始
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "battle"})
	public void battle(KancolleHttpData httpData) {
		// リクエストよりデータを取得
		Map<String, String> resQueries = this.httpData.callQueries();
		Integer deckId = Integer.valueOf( resQueries.get("api_deck_id") );
		Integer formationId = Integer.valueOf( resQueries.get("api_formation_id") );

		InfPracticeEntity.practiceStart(deckId, formationId);
	}

	/**
	 * 演習結果
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "battle_result"})
	public void battleResult(KancolleHttpData httpData) {
		String resBody = this.httpData.callBody();
		resBody = resBody.replaceFirst("svdata=", "");
		JSONObject svdata = new JSONObject(resBody);
		JSONObject apiData = svdata.getJSONObject("api_data");


		// -- InfTraining --

		// 演習中データを取得
		InfPracticeEntity trainingEntity = InfPracticeEntity.callPracticingEntity();
		// The deck comes from the record opened by battle, not from this response.
		Integer deckPortId = trainingEntity.deckPortId;

		// 獲得経験値のリストを作成する (!空欄:シリアル,GainingExp*)
		JSONArray jsonArrayExps = apiData.getJSONArray("api_get_ship_exp");
		// The first exp entry is removed in place, so ship i of the deck gets entry i+1 of the
		// original array: [x, 120, 80] credits the first ship 120 and the second 80.
		jsonArrayExps.remove(0);

		List<NowShipEntity> nowShipEntities
			= ( (NowDeckPortEntity)KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(deckPortId) ).callShipEntities();
		// The loop runs over the deck's ships, so a deck with more ships than remaining exp
		// entries makes get throw a JSONException.
		for (int sizeOfNowShipEntities=nowShipEntities.size(), i=0; i<sizeOfNowShipEntities; i++) {
			Integer id = nowShipEntities.get(i).id;
			Integer exp = (Integer) jsonArrayExps.get(i);
			InfShipExpEntity.gaining(id, exp, false);
		}

		// DBに保存
		KancolleDatabase.callTable(InfShipExpEntity.class).replaceToJSONSource();
		KancolleDatabase.saveJSONSource(InfShipExpEntity.class);

		// 演習完了データを設定 (!空欄:Rank,GainingAdmiralExp,GainingExp*)
		String rank = apiData.getString("api_win_rank");
		Integer gainingAdmiralExp = (Integer) apiData.get("api_get_base_exp");
		// gainingExps copies the already trimmed array, so it also lacks the removed first entry;
		// each element must be an Integer or the loop's cast fails.
		List gainingExps = new ArrayList(jsonArrayExps.length());
		for (Integer exp : (List<Integer>) (List) jsonArrayExps.toList()) {
			gainingExps.add(exp);
		}
		Integer mvpShipId = (Integer) apiData.get("api_mvp");					// シリアルにねじ込み
		Integer gainingKancollePoint = (Integer) apiData.get("api_get_exp");	// シリアルにねじ込み

		InfPracticeEntity.practiceCompleted(rank, gainingAdmiralExp, gainingExps, mvpShipId, gainingKancollePoint);

		// noticeイベントコール
		AppEventHandler.eventPractice();
	}
}
