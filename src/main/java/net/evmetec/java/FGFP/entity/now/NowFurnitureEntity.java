/*
 * Maps one owned furniture entry and, in columnComplete, attaches the master furniture record
 * looked up by furnitureId. toString reads that master name, so it depends on the lookup having
 * run.
 */
package net.evmetec.java.FGFP.entity.now;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import net.evmetec.java.FGFP.entity.master.MstFurnitureEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * 現在情報(保有家具):
 * (/kcsapi/api_get_member/furniture)
 * 
 */
public class NowFurnitureEntity extends CPObjectDatabaseRecord {
	
	/**
	 * api_id、保有家具ID
	 */
	@CPOD(value="api_id")
	public Integer id;
	
	/**
	 * api_furniture_id、家具ID
	 */
	@CPOD(value="api_furniture_id")
	public Integer furnitureId;
	
	/**
	 * Master record set in columnComplete; null until then.
	 */
	public MstFurnitureEntity furnitureEntity;
	
	@Override
	public void columnComplete() {
		if(primaryKey == null) primaryKey = id;
		
		// The master row is looked up by this record's furniture id.
		furnitureEntity = KancolleDatabase.callTable(MstFurnitureEntity.class).callRecord(furnitureId);
	}
	
	@Override
	public String toString() {
		return id + ":" + furnitureEntity.name;
	}
}
