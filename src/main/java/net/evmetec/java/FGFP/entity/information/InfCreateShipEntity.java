/*
 * Logs one ship construction in two stages. generateEntity records the request (resources, dock,
 * flags, player level and the flagship of deck 1), saves it with status 0 and returns it. fixShip
 * later fills in the resulting ship, a rounded build time and the empty-dock count, sets status 1
 * and saves again. columnComplete sets the primary key and rebuilds the private Date from the
 * stored date and time strings.
 */
package net.evmetec.java.FGFP.entity.information;

import java.util.Date;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.entity.master.MstShipEntity;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class InfCreateShipEntity extends CPObjectDatabaseRecord{
	@CPOD("id")
	public String id;
	@CPOD("dateString")
	public String dateString;
	@CPOD("timeString")
	public String timeString;
	@CPOD("memberLevel")
	public Integer memberLevel;
	@CPOD("flagshipId")
	public Integer flagshipId;
	@CPOD("flagshipType")
	public Integer flagshipType;
	@CPOD("shipId")
	public Integer shipId;
	@CPOD("fuel")
	public Integer fuel;
	@CPOD("bullet")
	public Integer bullet;
	@CPOD("steel")
	public Integer steel;
	@CPOD("bauxite")
	public Integer bauxite;
	@CPOD("dockId")
	public Integer dockId;
	@CPOD("largeFlag")
	public Integer largeFlag;
	@CPOD("highspeed")
	public Integer highspeed;
	@CPOD("buildMillisecond")
	public Integer buildMillisecond;
	@CPOD("emptyDocks")
	public Integer emptyDocks;
	@CPOD("status")
	public Integer status;
	/**
	 * isFixed compares status against statusFixAfter; generateEntity sets statusFixBefore and
	 * fixShip sets statusFixAfter.
	 */
	public static Integer statusFixBefore = 0;
	public static Integer statusFixAfter = 1;
	private Date date;
	
	public void columnComplete() {
		if(this.primaryKey == null){
			this.primaryKey = this.id;
		}
		// Joining the two strings with a space matches the "yyyy-MM-dd" and "kk:mm:ss" patterns
		// used in generateEntity; kk is the 1–24 hour field.
		this.date = CPDateUtils.parse("yyyy-MM-dd kk:mm:ss", this.dateString + " " + this.timeString);
	}
	
	/*
	 * 類メソッド
	 */
	public static InfCreateShipEntity generateEntity(Integer dockId, Integer largeFlag, Integer highspeed,
						Integer fuel, Integer bullet, Integer steel, Integer bauxite){
		InfCreateShipEntity entity = new InfCreateShipEntity();
		// The id has one-second resolution, so two constructions logged in the same second share
		// an id.
		entity.id = InfCreateShipEntity.generateId();
		Date date = new Date();
		entity.dateString = CPDateUtils.format("yyyy-MM-dd", date);
		entity.timeString = CPDateUtils.format("kk:mm:ss", date);
		// Needs the NowBasicEntity record for AppDelegate.memberId to be loaded already.
		entity.memberLevel = ((NowBasicEntity) KancolleDatabase.callTable(NowBasicEntity.class).callRecord(AppDelegate.memberId)).level;
		// The flagship is the first ship of deck 1; if that deck has no ships, get(0) throws
		// IndexOutOfBoundsException.
		MstShipEntity flagship = ((NowDeckPortEntity) KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(1)).callShipEntities().get(0).callShipEntity();
		entity.flagshipId = flagship.id;
		entity.flagshipType = flagship.shipType;
		entity.fuel = fuel;
		entity.bullet = bullet;
		entity.steel = steel;
		entity.bauxite = bauxite;
		entity.dockId = dockId;
		entity.largeFlag = largeFlag;
		entity.highspeed = highspeed;
		entity.status = InfCreateShipEntity.statusFixBefore;
		// 記録
		KancolleDatabase.callTable(InfCreateShipEntity.class).addRecord(entity);
		KancolleDatabase.callTable(InfCreateShipEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfCreateShipEntity.class);
		return entity;
	}
	
	
	/*
	 * インスタンスメソッド
	 */
	public boolean isFixed(){
		// status is set in generateEntity, so entities made there always have a value to compare.
		return this.status.equals(InfCreateShipEntity.statusFixAfter);
	}
	
	
	public void fixShip(Integer shipId, Long buildFinished, Integer emptyDocks){
		this.shipId = shipId;
		// Remaining milliseconds are cut to whole minutes, one is added, and the result goes back
		// to milliseconds: 150000 ms left gives 2 min, then 3 min, so 180000; an exact 120000 also
		// becomes 180000.
		this.buildMillisecond = (int) ((((buildFinished - (new Date().getTime())) /1000 /60 +1) *60 *1000));
		this.emptyDocks = emptyDocks;
		this.status = InfCreateShipEntity.statusFixAfter;
		// 記録
		KancolleDatabase.callTable(InfCreateShipEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfCreateShipEntity.class);
	}
	
	
	/*
	 * 個別メソッド
	 */
	public static String generateId(){
		// Time down to the second, formatted as yyyyMMddkkmmss.
		return CPDateUtils.now("yyyyMMddkkmmss");
	}
}
