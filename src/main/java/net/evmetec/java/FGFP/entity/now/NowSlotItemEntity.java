/*
 * Maps one owned equipment entry and resolves its master equipment record on demand through
 * callSlotItemEntity. toString prints that master name and its type name, so it needs the master
 * record to exist.
 */
package net.evmetec.java.FGFP.entity.now;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * 現在情報(装備):
 * (/kcsapi/api_get_member/slot_item)
 * 
 */
public class NowSlotItemEntity extends CPObjectDatabaseRecord {
	
	/**
	 * api_id、ID
	 */
	@CPOD(value="api_id")
	public Integer id;
	
	/**
	 * api_slotitem_id、装備ID
	 */
	@CPOD(value="api_slotitem_id")
	public Integer slotItemId;
	
	/**
	 * api_level、改修
	 */
	@CPOD(value="api_level")
	public Integer level;
	
	/**
	 * api_locked、ロック状態
	 */
	@CPOD(value="api_locked")
	public Integer locked;
	
	/**
	 * api_alv、熟練度
	 */
	@CPOD(value="api_alv")
	public Integer proficiencyLevel;
	
	public MstSlotItemEntity callSlotItemEntity() {
		MstSlotItemEntity entity = null;
		
		// Master id 0 returns null without a lookup.
		if(!slotItemId.equals(0)) {
			entity = KancolleDatabase.callTable(MstSlotItemEntity.class).callRecord(slotItemId);
		}
		
		return entity;
	}
	
	@Override
	public void columnComplete() {
		// Only the key is set here; no derived field is filled.
		if(primaryKey == null) primaryKey = id;
	}
	
	@Override
	public String toString() {
		MstSlotItemEntity entity = callSlotItemEntity();
		
		return id + ", " + slotItemId + ":" + entity.name + " (" + entity.slotItemTypeEntity.name + ")";
	}
}
