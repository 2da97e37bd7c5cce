/*
 * Tracks one ship leveling project: start and end dates, start and target level and experience,
 * and a status code. Derived values (remaining levels, remaining experience, a progress fraction)
 * are recomputed in columnComplete, which also moves the status forward. The constructor takes a
 * snapshot of a NowShipEntity and sets a three-day window with a target three levels up. Detail
 * rows are found by a scan of every PrjShipDetailEntity. ignoreDeletedCallback rejects JSON
 * records with the deleted status.
 */
package net.evmetec.java.FGFP.entity.project;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseCallback;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.entity.def.EnmShipExp;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

import org.json.JSONObject;

public class PrjShipHeadEntity extends CPObjectDatabaseRecord
{
	/**
	 * Status moves from created to processing, then to completed or giveup, inside columnComplete;
	 * ignoreDeletedCallback rejects deleted records.
	 */
	public static Integer statusCreated = 0;
	public static Integer statusProcessing = 1;
	public static Integer statusGiveup = 7;
	public static Integer statusCompleted = 8;
	public static Integer statusDeleted = 9;

	@CPOD("id") public String id;
	@CPOD("shipId") public Integer shipId;

	@CPOD("dateStartString") public String dateStartString;
	@CPOD("dateEndString") public String dateEndString;

	@CPOD("levelStart") public Integer levelStart;
	@CPOD("levelEnd") public Integer levelEnd;

	@CPOD("expStart") public Integer expStart;
	@CPOD("expEnd") public Integer expEnd;

	@CPOD("dateCompletedString") public String dateCompletedString;
	@CPOD("levelCompleted") public Integer levelCompleted;
	
	@CPOD("status") public Integer status;

	/**
	 * These fields carry no CPOD annotation and are rebuilt from the stored columns in
	 * columnComplete.
	 */
	public LocalDate dateStart;
	public LocalDate dateEnd;

	public Integer levelLeft;

	public Integer expLeft;
	
	public Double progress;

	public NowShipEntity callShipEntity()
	{
		return KancolleDatabase.callTable(NowShipEntity.class).callRecord(this.shipId);
	}

	public List<PrjShipDetailEntity> callShipDetailEntities()
	{
		List<PrjShipDetailEntity> result = new ArrayList<PrjShipDetailEntity>(10);

		// Every detail record in the table is scanned, so the cost grows with the whole table and
		// not only with this project; 10 is just the starting capacity.
		Collection<CPObjectDatabaseRecord> records = KancolleDatabase.callTable(PrjShipDetailEntity.class).callRecords().values();

		for(CPObjectDatabaseRecord record : records)
		{
			PrjShipDetailEntity subEntity = (PrjShipDetailEntity)record;

			if(subEntity.projectId.equals(this.id))
			{
				result.add(subEntity);
			}
		}
		
		return result;
	}

	public boolean isProcessing()
	{
		// Because columnComplete runs first, calling this can change status as a side effect, for
		// example to completed.
		this.columnComplete();
		
		return this.status.equals(PrjShipHeadEntity.statusProcessing);
	}
	
	public PrjShipHeadEntity()
	{
		
	}

	public PrjShipHeadEntity(NowShipEntity shipEntity)
	{
		this();

		// The id is a timestamp to the second, so two projects created in the same second get the
		// same id.
		this.primaryKey = PrjShipHeadEntity.generateID();
		this.id = (String)this.primaryKey;

		this.shipId = shipEntity.id;

		this.dateStartString = LocalDate.now().toString();
		this.dateEndString = LocalDate.now().plusDays(3l).toString();

		this.levelStart = shipEntity.level;
		// Level 50 gives 53, while a level two below maxLevel is capped at maxLevel.
		this.levelEnd = Math.min(shipEntity.level + 3, EnmShipExp.maxLevel());

		// Element 0 of experiences is used throughout as the ship's current total experience.
		this.expStart = shipEntity.experiences.get(0);
		this.expEnd = EnmShipExp.getItem(this.levelEnd).exp;

		this.status = PrjShipHeadEntity.statusCreated;
		
		this.columnComplete();
	}

	@Override
	public void columnComplete()
	{
		if(this.primaryKey == null)
		{
			this.primaryKey = this.id;
		}

		NowShipEntity shipEntity = this.callShipEntity();

		// Both strings come from LocalDate.toString in ISO yyyy-MM-dd form, which LocalDate.parse
		// reads back.
		this.dateStart = LocalDate.parse(this.dateStartString);
		this.dateEnd = LocalDate.parse(this.dateEndString);

		// levelEnd is compared with the ship's current level, and both the level and experience
		// remainders are floored at 0.
		this.levelLeft = Math.max(this.levelEnd - shipEntity.level, 0);

		this.expEnd = EnmShipExp.getItem(this.levelEnd).exp;
		this.expLeft = Math.max(this.expEnd - shipEntity.experiences.get(0), 0);
		
		// With expStart 1000, expEnd 3000 and current 2000, progress is 1000/2000 = 0.5, and
		// overshoot is capped at 1. If expStart equals expEnd, the double division yields NaN or
		// an infinity instead of throwing.
		double gapExp = this.expEnd.doubleValue() - this.expStart.doubleValue();
		double gainedExp = shipEntity.experiences.get(0).doubleValue() - this.expStart.doubleValue();
		
		double progress = gainedExp / gapExp;
		
		if(progress > 1d)
		{
			progress = 1d;
		}
		
		this.progress = progress;

		LocalDate currentDate = LocalDate.now();

		// 開始日が当日以降なら着手
		if(this.status.equals(PrjShipHeadEntity.statusCreated) && (this.dateStart.isEqual(currentDate) || this.dateStart.isAfter(currentDate)))
		{
			this.status = PrjShipHeadEntity.statusProcessing;
		}

		// This runs after the created-to-processing step, so a project can start and finish in one
		// call. Reaching the target wins over a passed end date.
		if(this.status.equals(PrjShipHeadEntity.statusProcessing))
		{
			// 必要経験地に到達していたら完了
			if(this.expLeft.equals(0))
			{
				this.status = PrjShipHeadEntity.statusCompleted;
				// The completion date uses the same yyyy-MM-dd form as the start and end strings.
				this.dateCompletedString = CPDateUtils.now("yyyy-MM-dd");
			}
			else
			{
				// 終了日過ぎてたら断念
				if(currentDate.isAfter(this.dateEnd))
				{
					this.status = PrjShipHeadEntity.statusGiveup;
					this.dateCompletedString = CPDateUtils.now("yyyy-MM-dd");
				}
			}
		}
	}

	@Override
	public String toString()
	{
		NowShipEntity shipEntity = this.callShipEntity();

		// The owned ship resolves to its master ship entity, which supplies the name.
		return this.id + ", " + shipEntity.callShipEntity().name;
	}

	public static String generateID()
	{
		// In this pattern kk is the hour of day from 01 to 24.
		return CPDateUtils.now("yyyyMMddkkmmss");
	}

	public static CPObjectDatabaseCallback ignoreDeletedCallback = new CPObjectDatabaseCallback()
	{
		@Override
		public boolean validate(JSONObject jsonObject)
		{
			boolean result = true;
			
			// getInt throws if jsonObject has no status. Only the deleted status is rejected.
			int status = jsonObject.getInt("status");

			if(status == PrjShipHeadEntity.statusDeleted.intValue())
			{
				result = false;
			}

			return result;
		}
	};
}
