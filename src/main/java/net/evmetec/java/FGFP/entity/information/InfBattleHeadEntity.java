/*
 * Holds one sortie's summary (map, boss node, deck and the fleet's ship ids) plus an in-memory
 * list of its battle details. battleStart creates the head, stores it in the shared
 * AppState.battleSortieHeadEntity and saves it. battleEnd reads that same field, records the ships
 * on the deck (and on deck 2 when combinedFlag is 1), marks every detail completed, writes the
 * head and details, saves both tables and clears the field. battleEnd returns without doing
 * anything when no head is being recorded, so it depends on battleStart having run first.
 */
package net.evmetec.java.FGFP.entity.information;

import java.util.ArrayList;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.AppState;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class InfBattleHeadEntity  extends CPObjectDatabaseRecord{
	@CPOD("id")
	public String id;
	@CPOD("dateTimeString")
	public String dateTimeString;
	@CPOD("mapareaId")
	public Integer mapareaId;
	@CPOD("mapinfoId")
	public Integer mapinfoId;
	@CPOD("bossCellId")
	public Integer bossCellId;
	@CPOD("deckPortId")
	public Integer deckPortId;
	@CPOD("shipIds")
	public List<Integer> shipIds;
	@CPOD("shipMstIds")
	public List<Integer> shipMstIds;
	@CPOD("shipIdsCombined")
	public List<Integer> shipIdsCombined;
	@CPOD("shipMstIdsCombined")
	public List<Integer> shipMstIdsCombined;
	/**
	 * Defaults to 0; battleEnd records the second fleet only when this equals 1.
	 */
	@CPOD("combinedFlag")
	public Integer combinedFlag = 0;
	private List<InfBattleDetailEntity> detailEntities;
	
	public InfBattleHeadEntity(){
		this.dateTimeString = CPDateUtils.now("yyyyMMddkkmmss");
		// The id is the creation time down to the second, so two heads created in the same second
		// get the same id.
		this.id = this.dateTimeString;
	}
	
	
	/**
	 * Creates the list on first use, so callers never get null; the capacity of 4 is only an
	 * initial size.
	 */
	public List<InfBattleDetailEntity> callDetailEntities(){
		if(this.detailEntities == null){
			this.detailEntities = new ArrayList<InfBattleDetailEntity>(4);
		}
		return this.detailEntities;
	}
	
	
	public void columnComplete() {
		if(this.primaryKey == null){
			this.primaryKey = this.id;
		}
	}
	
	
	/*
	 * 類メソッド
	 */
	public static InfBattleHeadEntity battleStart(Integer mapareaId, Integer mapinfoId, Integer bossCellId, Integer deckPortId){
		InfBattleHeadEntity entity = new InfBattleHeadEntity();
		entity.mapareaId = mapareaId;
		entity.mapinfoId = mapinfoId;
		entity.bossCellId = bossCellId;
		entity.deckPortId = deckPortId;
		// 記録開始
		AppState.battleSortieHeadEntity = entity;
		KancolleDatabase.callTable(InfBattleHeadEntity.class).addRecord(entity);
		KancolleDatabase.callTable(InfBattleHeadEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfBattleHeadEntity.class);
		return entity;
	}
	
	
	public static void battleEnd(){
		InfBattleHeadEntity entity = AppState.battleSortieHeadEntity;
		// No sortie is being recorded (never started, or already ended), so nothing is written.
		if(entity == null){
			return;
		}
		// ShipIDの記録
		List<NowShipEntity> deckShips = ((NowDeckPortEntity)KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(entity.deckPortId)).callShipEntities();
		List<Integer> shipIds = new ArrayList<Integer>(deckShips.size());
		List<Integer> shipMstIds = new ArrayList<Integer>(deckShips.size());
		for(NowShipEntity ship : deckShips){
			shipIds.add(ship.id);
			shipMstIds.add(ship.shipId);
		}
		entity.shipIds = shipIds;
		entity.shipMstIds = shipMstIds;
		if(entity.combinedFlag.equals(1)){
			// The second fleet is always read from deck record 2, whatever deckPortId is.
			List<NowShipEntity> deckShipsCombined = ((NowDeckPortEntity)KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(2)).callShipEntities();
			List<Integer> shipIdsCombined = new ArrayList<Integer>(deckShipsCombined.size());
			List<Integer> shipMstIdsCombined = new ArrayList<Integer>(deckShipsCombined.size());
			for(NowShipEntity ship : deckShipsCombined){
				shipIdsCombined.add(ship.id);
				shipMstIdsCombined.add(ship.shipId);
			}
			entity.shipIdsCombined = shipIdsCombined;
			entity.shipMstIdsCombined = shipMstIdsCombined;
		}
		// Detailの状態更新
		for(InfBattleDetailEntity detailEntity : entity.callDetailEntities()){
			detailEntity.status = InfBattleDetailEntity.statusCompleted;
		}
		// 記録
		KancolleDatabase.callTable(InfBattleHeadEntity.class).addRecord(entity);
		KancolleDatabase.callTable(InfBattleDetailEntity.class).addRecords(entity.callDetailEntities());
		KancolleDatabase.callTable(InfBattleHeadEntity.class).replaceToJSONSource();
		KancolleDatabase.callTable(InfBattleDetailEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfBattleHeadEntity.class);
		KancolleDatabase.saveTable(InfBattleDetailEntity.class);
		// 記録終了
		AppState.battleSortieHeadEntity = null;
	}
	
}
