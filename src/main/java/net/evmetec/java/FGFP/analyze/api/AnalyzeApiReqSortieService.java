/*
 * Records sortie battles against the battle head held in AppState.battleSortieHeadEntity, which
 * both handlers read. battle stores the friendly and enemy formation, the engagement value and the
 * air-control value as one battle step. battleresult stores the outcome, credits each ship of the
 * head's deck with its experience, saves the ship experience source and fires the exp event.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.ArrayList;
import java.util.List;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.AppState;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.information.InfBattleDetailEntity;
import net.evmetec.java.FGFP.entity.information.InfBattleHeadEntity;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

@CPHttpUriPattern({"2", "api_req_sortie"})
public class AnalyzeApiReqSortieService
	extends AnalyzeApiService {

	@Override
	public boolean analyze(KancolleHttpData httpData) {
		super.analyze(httpData);
		return CPHttpData.uriMethodBalancer(httpData, this);
	}

	/**
	 * battle処理
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "battle"})
	public void battle(KancolleHttpData httpData) {
		String resBody = this.httpData.callBody();
		resBody = resBody.replaceFirst("svdata=", "");
		JSONObject svdata = new JSONObject(resBody);
		JSONObject apiData = svdata.getJSONObject("api_data");

		// The head entity is shared state, not part of this response; its id ties this step to the
		// current sortie.
		InfBattleHeadEntity battleHeadEntity = AppState.battleSortieHeadEntity;

		// 陣形取得
		JSONArray formation = apiData.getJSONArray("api_formation");
		// api_formation is read by position: 0 is the friendly formation, 1 the enemy's and 2 the
		// engagement value passed as combat.
		Integer formFriend = (Integer) formation.get(0);
		Integer formEnemy = (Integer) formation.get(1);
		Integer combat = (Integer) formation.get(2);

		// 制空権取得
		Integer airWin = 0;
		if ( ! apiData.isNull("api_stage1") ) {
			JSONObject stage1 = apiData.getJSONObject("api_stage1");
			if ( ! stage1.isNull("api_disp_seiku") ) {
				airWin = (Integer) stage1.get("api_disp_seiku");
			}
		}

		InfBattleDetailEntity.battleProcess(
				battleHeadEntity.id,
				formFriend, formEnemy, combat, airWin
		);
	}

	/**
	 * battleresult処理
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "battleresult"})
	public void battleresult(KancolleHttpData httpData) {
		String resBody = this.httpData.callBody();
		resBody = resBody.replaceFirst("svdata=", "");
		JSONObject svdata = new JSONObject(resBody);
		JSONObject apiData = svdata.getJSONObject("api_data");

		InfBattleHeadEntity battleHeadEntity = AppState.battleSortieHeadEntity;

		// 完了データ設定
		String rank = (String) apiData.get("api_win_rank");
		Integer gainingAdmiralExp = (Integer) apiData.get("api_get_base_exp");

		JSONArray jsonArrayExps = apiData.getJSONArray("api_get_ship_exp");
		int sizeOfJsonArrayExps = jsonArrayExps.length();
		List gainingExps = new ArrayList(6);
		// Starting at 1 skips the first exp entry, so [x, 300, 250] gives gainingExps [300, 250];
		// the same list later feeds the per-ship credits.
		for (int i=1; i<sizeOfJsonArrayExps; i++) {
			gainingExps.add( (Integer)jsonArrayExps.get(i) );
		}

		Integer gainingKancollePoint = (Integer) apiData.get("api_get_exp");

		JSONObject enemyInfo = apiData.getJSONObject("api_enemy_info");
		String enemyName = (String) enemyInfo.get("api_deck_name");

		// gainingShipId stays null unless the response carries a non-null api_get_ship.
		Integer gainingShipId = null;
		if ( ! apiData.isNull("api_get_ship") ) {
			JSONObject getShip = apiData.getJSONObject("api_get_ship");
			gainingShipId = (Integer) getShip.get("api_ship_id");
		}

		// 完了イベントコール
		InfBattleDetailEntity.battleEnd(
				battleHeadEntity.id, rank, gainingAdmiralExp, gainingExps, null /*gainingResources null*/,
				gainingKancollePoint, enemyName, gainingShipId
		);


		// -- InfShipExp --

		Integer deckPortId = battleHeadEntity.deckPortId;
		List<NowShipEntity> nowShipEntities
			= ( (NowDeckPortEntity) KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(deckPortId) ).callShipEntities();

		// Ship i of the deck gets gainingExps entry i; a deck with more ships than exp entries
		// makes get throw IndexOutOfBoundsException after battleEnd has already been recorded.
		for (int i=0; i<nowShipEntities.size(); i++) {
			Integer id = nowShipEntities.get(i).id;
			Integer exp = (Integer) gainingExps.get(i);
			InfShipExpEntity.gaining(id, exp, false);
		}

		// DBに保存
		KancolleDatabase.callTable(InfShipExpEntity.class).replaceToJSONSource();
		KancolleDatabase.saveJSONSource(InfShipExpEntity.class);

		// noticeイベントコール
		AppEventHandler.eventChangeExp();
	}
}
