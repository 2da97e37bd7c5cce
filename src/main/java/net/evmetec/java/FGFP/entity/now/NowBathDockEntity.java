/*
 * Maps one repair-dock entry and links it to the owned ship being repaired. isBathing treats ship
 * id 0 as an empty dock, and callShipEntity and toString build on that test. toString reaches
 * through the owned ship to its master record to get the name.
 */
package net.evmetec.java.FGFP.entity.now;

import java.util.Date;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * 現在情報(入渠ドック):
 * (/kcsapi/api_get_member/ndock)
 * 
 */
public class NowBathDockEntity extends CPObjectDatabaseRecord {
	
	/**
	 * api_id、入渠ドックID
	 */
	@CPOD(value="api_id")
	public Integer id;
	
	/**
	 * api_state、ドック状態
	 */
	@CPOD(value="api_state")
	public Integer state;
	
	/**
	 * api_ship_id、対象艦ID
	 */
	@CPOD(value="api_ship_id")
	public Integer shipId;
	
	/**
	 * api_complete_time、終了時間
	 */
	@CPOD(value="api_complete_time")
	public Long completeTime;
	
	/**
	 * api_item1、燃料の消費量
	 */
	@CPOD(value="api_item1")
	public Integer useFuel;
	
	/**
	 * api_item2、弾薬の消費量
	 */
	@CPOD(value="api_item2")
	public Integer useBullet;
	
	/**
	 * api_item3、鋼材の消費量
	 */
	@CPOD(value="api_item3")
	public Integer useSteel;
	
	/**
	 * api_item4、ボーキの消費量
	 */
	@CPOD(value="api_item4")
	public Integer useBauxite;
	
	/**
	 * Completion time as a Date, made in columnComplete by reading completeTime as epoch
	 * milliseconds.
	 */
	public Date completeDate;
	
	public NowShipEntity callShipEntity() {
		NowShipEntity entity = null;
		
		// An empty dock returns null instead of looking up ship 0 in the owned-ship table.
		if(isBathing()) {
			entity = KancolleDatabase.callTable(NowShipEntity.class).callRecord(shipId);
		}
		
		return entity;
	}
	
	public boolean isBathing() {
		return !shipId.equals(0);
	}
	
	@Override
	public void columnComplete() {
		if(primaryKey == null) primaryKey = id;
		
		completeDate = new Date(completeTime);
	}
	
	@Override
	public String toString() {
		// Stays as the placeholder when callShipEntity returns null for an empty dock.
		String shipName = "(入渠なし)";
		NowShipEntity shipEntity = callShipEntity();
		
		if(shipEntity != null) {
			shipName = shipEntity.callShipEntity().name;
		}
		
		return id + " => " + shipName + " end:" + CPDateUtils.format("yyyy/MM/dd kk:mm:ss", completeDate);
	}
}
