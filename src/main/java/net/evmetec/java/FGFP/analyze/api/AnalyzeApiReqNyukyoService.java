/*
 * Applies repair-dock requests to the locally held dock, ship and material records. speedchange
 * finishes a dock's repair at once and clears that dock. start acts only for a high-speed request
 * and restores the ship immediately. Both set the ship's hitpoints to its maximum, zero its bath
 * time, take one from the material record at NowMaterialEntity.repairId and fire the bath-dock
 * event.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.Map;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

@CPHttpUriPattern({"2", "api_req_nyukyo"})
public class AnalyzeApiReqNyukyoService
	extends AnalyzeApiService {

	@Override
	public boolean analyze(KancolleHttpData httpData) {
		super.analyze(httpData);
		return CPHttpData.uriMethodBalancer(httpData, this);
	}

	/**
	 * 即時回復
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "speedchange"})
	public void speedchange(KancolleHttpData httpData) {
		Map<String, String> resQueries = this.httpData.callQueries();
		Integer ndockId = Integer.valueOf( resQueries.get("api_ndock_id") );
		NowBathDockEntity nowBathDockEntity
			= KancolleDatabase.callTable(NowBathDockEntity.class).callRecord(ndockId);
		// The ship is fetched from the dock record before the dock fields are cleared below.
		NowShipEntity nowShipEntity = nowBathDockEntity.callShipEntity();

		// 入渠のクリア (!空欄:ShipId,UseFuel,UseBullet,UseSteel,UseBauxite,State,CompleteTime)
		nowBathDockEntity.shipId = 0;
		nowBathDockEntity.useFuel = 0;
		nowBathDockEntity.useBullet = 0;
		nowBathDockEntity.useSteel = 0;
		nowBathDockEntity.useBauxite = 0;
		nowBathDockEntity.state = 0;
		nowBathDockEntity.completeTime = 0L;
		nowBathDockEntity.columnComplete();

		// 回復
		nowShipEntity.hitpointNow = nowShipEntity.hitpointMax;
		nowShipEntity.bathTime = 0;
		nowShipEntity.columnComplete();

		// 応急修理消費
		NowMaterialEntity nowMaterialEntity
			= KancolleDatabase.callTable(NowMaterialEntity.class).callRecord(NowMaterialEntity.repairId);
		// CPNumericUtils.minus lowers the stored count by one, e.g. 5 becomes 4.
		nowMaterialEntity.value = CPNumericUtils.minus(nowMaterialEntity.value, 1);

		// noticeイベントコール
		AppEventHandler.eventChangeBathDock();
	}

	/**
	 * 入渠
	 * @param httpData
	 */
	@CPHttpUriPattern({"3", "start"})
	public void start(KancolleHttpData httpData) {
		Map<String, String> resQueries = this.httpData.callQueries();
		Integer shipId = Integer.valueOf( resQueries.get("api_ship_id") );
		// Integer.valueOf throws NumberFormatException when api_highspeed or api_ship_id is
		// missing or not a number.
		Integer isHighspeed = Integer.valueOf( resQueries.get("api_highspeed") );
		// Any api_highspeed value other than 1 leaves all records untouched and fires no event.
		if (isHighspeed.equals(1)) {
			NowShipEntity nowShipEntity
				= KancolleDatabase.callTable(NowShipEntity.class).callRecord(shipId);

			// 回復
			nowShipEntity.hitpointNow = nowShipEntity.hitpointMax;
			nowShipEntity.bathTime = 0;
			nowShipEntity.columnComplete();

			// 応急修理消費
			NowMaterialEntity nowMaterialEntity
				= KancolleDatabase.callTable(NowMaterialEntity.class).callRecord(NowMaterialEntity.repairId);
			nowMaterialEntity.value = CPNumericUtils.minus(nowMaterialEntity.value, 1);

			// noticeイベントコール
			AppEventHandler.eventChangeBathDock();
		}
	}
}
