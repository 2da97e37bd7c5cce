/*
 * Counts equipment, with one record for each combination of id, upgrade level and proficiency
 * level. columnComplete builds the key from those three values, and callSlotItemEntity fetches the
 * master data by id.
 */
package net.evmetec.java.FGFP.entity.summary;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class SumSlotItemEntity extends CPObjectDatabaseRecord
{
	@CPOD("id") public Integer id;
	/**
	 * count starts at 0, and the constructor leaves it there.
	 */
	@CPOD("count") public Integer count = 0;
	@CPOD("level") public Integer level = 0;
	@CPOD("proficiencyLevel") public Integer proficiencyLevel = 0;
	
	public SumSlotItemEntity()
	{
		
	}
	
	public SumSlotItemEntity(Integer id, Integer level, Integer proficiencyLevel)
	{
		this();
		
		this.id = id;
		this.level = level;
		this.proficiencyLevel = proficiencyLevel;
	}

	public MstSlotItemEntity callSlotItemEntity()
	{
		return KancolleDatabase.callTable(MstSlotItemEntity.class).callRecord(this.id);
	}

	@Override
	public void columnComplete()
	{
		if(this.primaryKey == null)
		{
			// Id 12 at level 3 and proficiency 0 gives key 12-3-0, so the same item at a different
			// level or proficiency gets its own record.
			this.primaryKey = this.id + "-" + this.level + "-" + this.proficiencyLevel;
		}
	}
}
