/*
 * Maps one resource entry as an id and an amount, and names it through the static materialNames
 * table keyed by ids 1 to 8.
 */
package net.evmetec.java.FGFP.entity.now;

import java.util.HashMap;
import java.util.Map;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

/**
 * 現在情報(資材):
 * (/kcsapi/api_get_member/material)
 * 
 */
public class NowMaterialEntity extends CPObjectDatabaseRecord {
	
	/**
	 * Ids that match the keys of materialNames below.
	 */
	public static Integer fuelId     = 1;
	public static Integer bulletId   = 2;
	public static Integer steelId    = 3;
	public static Integer bauxiteId  = 4;
	public static Integer buildId    = 5;
	public static Integer repairId   = 6;
	public static Integer developId  = 7;
	public static Integer akashiId   = 8;
	
	/**
	 * api_id、ID
	 */
	@CPOD(value="api_id")
	public Integer id;
	
	/**
	 * api_value、保有量
	 */
	@CPOD(value="api_value")
	public Integer value;
	
	public String name;
	
	@Override
	public void columnComplete() {
		if(primaryKey == null) primaryKey = id;
		
		// An id outside 1 to 8 leaves name null, because HashMap.get returns null for a missing
		// key.
		name = materialNames.get(id);
	}
	
	@Override
	public String toString() {
		return id + ", " + name + ", " + value;
	}
	
	/**
	 * Shared by all instances and filled once, when the class is initialised.
	 */
	public static Map<Integer, String> materialNames = new HashMap<Integer, String>() {{
		this.put(     1, "燃料"             );
		this.put(     2, "弾薬"             );
		this.put(     3, "鋼材"             );
		this.put(     4, "ボーキサイト"     );
		this.put(     5, "高速建造材"       );
		this.put(     6, "高速修復材"       );
		this.put(     7, "開発資材"         );
		this.put(     8, "改修資材"         );
	}};
}
