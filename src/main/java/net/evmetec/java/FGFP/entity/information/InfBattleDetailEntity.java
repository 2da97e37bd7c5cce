/*
 * Records one battle node of a sortie as a saved row that points to its head record through
 * headId. battleStart creates the row in processing status, appends it to the head's in-memory
 * detail list and saves the detail table. battleProcess and battleEnd look up the head and change
 * the last entry of that list, so each must follow a battleStart for the same head. Every write
 * ends with replaceToJSONSource and then saveTable on the detail table.
 */
package net.evmetec.java.FGFP.entity.information;

import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class InfBattleDetailEntity extends CPObjectDatabaseRecord{
	@CPOD("id")
	public String id;
	@CPOD("headId")
	public String headId;
	@CPOD("dateTimeString")
	public String dateTimeString;
	@CPOD("cellId")
	public Integer cellId;
	@CPOD("gainShipId")
	public Integer gainShipId;
	@CPOD("gainMaterials")
	public List<List<Integer>> gainMaterials;
	@CPOD("enemyDeckPortName")
	public String enemyDeckPortName;
	@CPOD("partyFormationId")
	public Integer partyFormationId;
	@CPOD("enemyFormationId")
	public Integer enemyFormationId;
	@CPOD("battleFormationId")
	public Integer battleFormationId;
	@CPOD("controlOfTheAirId")
	public Integer controlOfTheAirId;
	@CPOD("resultRank")
	public String resultRank;
	@CPOD("shipExpBase")
	public Integer shipExpBase;
	@CPOD("shipExps")
	public List<Integer> shipExps;
	@CPOD("shipExpsCombined")
	public List<Integer> shipExpsCombined;
	@CPOD("memberExp")
	public Integer memberExp;
	@CPOD("status")
	public Integer status;
	/**
	 * Status values stored in status: a detail starts at 0 in battleStart and becomes 1 in
	 * battleEnd here or in InfBattleHeadEntity.battleEnd.
	 */
	public static Integer statusProcessing = 0;
	public static Integer statusCompleted = 1;
	
	
	public InfBattleDetailEntity(){
	}
	
	
	/**
	 * The id needs the head's detail list, so the head must be reachable through callHeadEntity
	 * before this constructor runs.
	 */
	public InfBattleDetailEntity(String headId){
		this();
		this.headId = headId;
		this.dateTimeString = CPDateUtils.now("yyyyMMddkkmmss");
		// The timestamp only goes down to seconds, so the suffix separates details made in the
		// same second: with two details already attached, the id ends in "-2".
		this.id = this.dateTimeString+"-"+String.valueOf(this.callHeadEntity().callDetailEntities().size());
	}
	
	
	/**
	 * Looks the head up in the table on every call, so callers see the same shared head object and
	 * its detail list.
	 */
	public InfBattleHeadEntity callHeadEntity(){
		return KancolleDatabase.callTable(InfBattleHeadEntity.class).callRecord(this.headId);
	}
	
	/**
	 * Uses id as the primary key only when none is set yet, so a key that is already there is
	 * kept.
	 */
	public void columnComplete() {
		if(this.primaryKey == null){
			this.primaryKey = this.id;
		}
	}
	
	
	/*
	 * 類メソッド
	 */
	public static InfBattleDetailEntity battleStart(String headId, Integer cellId, List<List<Integer>> gainMaterials){
		// The id is built before this entity joins the list, so the first detail of a head gets
		// suffix 0.
		InfBattleDetailEntity entity = new InfBattleDetailEntity(headId);
		entity.cellId = cellId;
		entity.gainMaterials = gainMaterials;
		entity.status = InfBattleDetailEntity.statusProcessing;
		// Appending here makes this entity the last element, which is what battleProcess and
		// battleEnd later select.
		entity.callHeadEntity().callDetailEntities().add(entity);
		KancolleDatabase.callTable(InfBattleDetailEntity.class).addRecord(entity);
		KancolleDatabase.callTable(InfBattleDetailEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfBattleDetailEntity.class);
		return entity;
	}
	
	
	public static void battleProcess(String headId, Integer partyFormationId, Integer enemyFormationId, Integer battleFormationId, Integer controlOfTheAirId){
		List<InfBattleDetailEntity> detailEntities = ((InfBattleHeadEntity)KancolleDatabase.callTable(InfBattleHeadEntity.class).callRecord(headId)).callDetailEntities();
		// Takes the newest detail; if no battleStart ran for this head, the list is empty and
		// get(-1) throws IndexOutOfBoundsException.
		InfBattleDetailEntity entity = detailEntities.get(detailEntities.size()-1);
		entity.partyFormationId = partyFormationId;
		entity.enemyFormationId = enemyFormationId;
		entity.battleFormationId = battleFormationId;
		entity.controlOfTheAirId = controlOfTheAirId;
		KancolleDatabase.callTable(InfBattleDetailEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfBattleDetailEntity.class);
	}
	
	
	/**
	 * enemyDeckPortName and gainShipId are accepted but not stored.
	 */
	public static void battleEnd(String headId, String resultRank, Integer shipExpBase, List<Integer> shipExps, List<Integer> shipExpsCombined, Integer memberExp, String enemyDeckPortName, Integer gainShipId){
		List<InfBattleDetailEntity> detailEntities = ((InfBattleHeadEntity)KancolleDatabase.callTable(InfBattleHeadEntity.class).callRecord(headId)).callDetailEntities();
		// Same last-element lookup as battleProcess, with the same empty-list failure.
		InfBattleDetailEntity entity = detailEntities.get(detailEntities.size()-1);
		entity.resultRank = resultRank;
		entity.shipExpBase = shipExpBase;
		entity.shipExps = shipExps;
		entity.shipExpsCombined = shipExpsCombined;
		entity.memberExp = memberExp;
		// Marks the detail finished; the arguments are stored as given, with no checks on list
		// sizes or nulls.
		entity.status = InfBattleDetailEntity.statusCompleted;
		KancolleDatabase.callTable(InfBattleDetailEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfBattleDetailEntity.class);
	}
	
}
