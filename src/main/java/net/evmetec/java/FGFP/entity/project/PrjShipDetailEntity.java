/*
 * Holds one daily detail row of a ship leveling project, keyed by the project id and a yyyyMMdd
 * date string. The two-argument constructor builds the id and primary key. columnComplete fills a
 * missing key, parses the date and, when both experience values are set, derives expGain and
 * progress from the head record that matches projectId. generateId gives today's id for a head
 * record.
 */
package net.evmetec.java.FGFP.entity.project;

import java.util.Date;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.variable.date.CPDateUtils;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class PrjShipDetailEntity extends CPObjectDatabaseRecord
{
	@CPOD("id") public String id;
	@CPOD("projectId") public String projectId;
	@CPOD("dateString") public String dateString;
	@CPOD("levelNow") public Integer levelNow;
	@CPOD("expGain") public Integer expGain;
	@CPOD("expStart") public Integer expStart;
	@CPOD("expEnd") public Integer expEnd;
	@CPOD("progress") public Double progress;
	
	private Date date;

	public PrjShipDetailEntity()
	{
		
	}
	
	public PrjShipDetailEntity(String projectId, String dateString)
	{
		this();

		this.projectId = projectId;
		this.dateString = dateString;

		// Project P with date string D gives id P-D, which matches what generateId builds for
		// today.
		this.id = projectId + "-" + dateString;
		this.primaryKey = this.id;
	}

	@Override
	public void columnComplete()
	{
		if(this.primaryKey == null)
		{
			this.primaryKey = this.id;
		}

		// The head record is looked up on every call, but it is only used when both experience
		// values are present.
		PrjShipHeadEntity headEntity = KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecord(this.projectId);

		try
		{
			// A string that does not parse is only logged, so date keeps its previous value, which
			// is null on a new record.
			this.date = CPDateUtils.callFormatDate("yyyyMMdd").parse(this.dateString);
		}
		catch(Exception e)
		{
			CPLogger.debug(e);
		}

		if(this.expStart != null && this.expEnd != null)
		{
			this.expGain = CPNumericUtils.minus(this.expEnd, this.expStart);

			Integer totalGapExp = CPNumericUtils.minus(headEntity.expEnd, headEntity.expStart);

			// Progress is this row's gain set against the head's whole span, for example a gain of
			// 500 against a span of 2000.
			this.progress = CPNumericUtils.percent(this.expGain, totalGapExp, 1).doubleValue();
		}
	}

	public Date getDate()
	{
		return this.date;
	}

	public static String generateId(PrjShipHeadEntity headEntity)
	{
		return headEntity.id + "-" + CPDateUtils.now("yyyyMMdd");
	}

}
