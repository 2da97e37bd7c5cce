/*
 * Maps one fleet and resolves its member ships from the owned-ship table. callShipEntities is the
 * shared path: the worst condition, the worst HP status, the level totals and toString all start
 * from it. columnComplete stores the total and average level and the air-control value, so the
 * ship records must already be in that table when it runs.
 */
package net.evmetec.java.FGFP.entity.now;

import java.util.ArrayList;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import net.evmetec.java.FGFP.entity.def.EnmShipCondition;
import net.evmetec.java.FGFP.entity.def.EnmShipHPStatus;
import net.evmetec.java.FGFP.kancolle.KancolleCalculation;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * 現在情報(艦隊):
 * (/kcsapi/api_get_member/deck)
 * 
 */
public class NowDeckPortEntity extends CPObjectDatabaseRecord {

	/**
	 * api_id、ID
	 */
	@CPOD(value="api_id")
	public Integer id;
	
	/**
	 * api_name、艦隊名
	 */
	@CPOD(value="api_name")
	public String name;
	
	/**
	 * api_ship、この艦隊に編成されている艦のID
	 */
	@CPOD(value="api_ship")
	public List<Integer> shipIds;
	
	/**
	 * Sum of member ship levels, set in columnComplete.
	 */
	public Integer totalLevel;
	
	public Integer avgLevel;
	
	public Integer controlOfAir;
	
	public List<NowShipEntity> callShipEntities() {
		List<NowShipEntity> entities = new ArrayList<>();
		
		for(Integer shipId : shipIds) {
			// Ids of 0 or below mark empty slots and are skipped.
			if(shipId <= 0) continue;
			entities.add(KancolleDatabase.callTable(NowShipEntity.class).callRecord(shipId));
		}
		
		return entities;
	}
	
	public EnmShipCondition callWorstCondition() {
		EnmShipCondition worstCond = EnmShipCondition.CONDITION3;
		List<NowShipEntity> shipEntities = callShipEntities();
		
		// Starts at the highest condition and keeps the minimum, so 49, 30 and 52 give
		// getItem(30); an empty fleet yields getItem(maxCond()).
		int minCondInt = EnmShipCondition.maxCond();
		for(NowShipEntity shipEntity : shipEntities) {
			minCondInt = Math.min(minCondInt, shipEntity.condition);
		}
		worstCond = EnmShipCondition.getItem(minCondInt);
		
		return worstCond;
	}
	
	public EnmShipHPStatus callWorstHPStatus() {
		EnmShipHPStatus worstStatus = EnmShipHPStatus.STATUS4;
		List<NowShipEntity> shipEntities = callShipEntities();
		
		// The largest weight among the ships decides the result; an empty fleet yields
		// getItemFromWeight(0).
		int maxWeight = 0;
		for(NowShipEntity shipEntity : shipEntities) {
			maxWeight = Math.max(maxWeight, EnmShipHPStatus.getItem(shipEntity).weight);
		}
		worstStatus = EnmShipHPStatus.getItemFromWeight(maxWeight);
		
		return worstStatus;
	}
	
	@Override
	public void columnComplete() {
		if(primaryKey == null) primaryKey = id;
		
		List<NowShipEntity> shipEntities = callShipEntities();
		
		int total = 0;
		for(NowShipEntity shipEntity : shipEntities) {
			total += shipEntity.level;
		}
		
		// Integer division follows, so levels 99, 50 and 30 give a total of 179 and an average of
		// 59.
		totalLevel = total;
		// an empty fleet has no average
		avgLevel   = shipEntities.isEmpty() ? 0 : total / shipEntities.size();
		
		// Computed last, after both level fields are set.
		controlOfAir = KancolleCalculation.controlOfTheAir(this);
	}
	
	@Override
	public String toString() {
		String[] shipNames = new String[6];
		
		int i = 0;
		for(NowShipEntity shipEntity : callShipEntities()) {
			shipNames[i++] = shipEntity.callShipEntity().name;
		}
		
		return id + ":" + name + " [" + String.join(", ", shipNames) + "]";
	}
}
