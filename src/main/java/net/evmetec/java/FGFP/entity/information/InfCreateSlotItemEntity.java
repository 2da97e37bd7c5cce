/*
 * Logs one equipment development attempt in a single step. generateEntity captures the time,
 * player level, the flagship of deck 1, the resources spent, the item id and the result, then adds
 * the record and saves the table. columnComplete sets the primary key and rebuilds the Date field
 * from the stored date and time strings.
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

public class InfCreateSlotItemEntity  extends CPObjectDatabaseRecord{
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
	@CPOD("slotItemId")
	public Integer slotItemId;
	@CPOD("fuel")
	public Integer fuel;
	@CPOD("bullet")
	public Integer bullet;
	@CPOD("steel")
	public Integer steel;
	@CPOD("bauxite")
	public Integer bauxite;
	@CPOD("result")
	public Integer result;
	public Date date;
	
	
	public void columnComplete() {
		if(this.primaryKey == null){
			this.primaryKey = this.id;
		}
		// The space-joined string matches the two patterns used in generateEntity, so the parse
		// pattern must change if those do.
		this.date = CPDateUtils.parse("yyyy-MM-dd kk:mm:ss", this.dateString + " " + this.timeString);
	}
	
	
	/*
	 * 類メソッド
	 */
	public static InfCreateSlotItemEntity generateEntity(Integer slotItemId, Integer fuel, Integer bullet, Integer steel, Integer bauxite, Integer result){
		InfCreateSlotItemEntity entity = new InfCreateSlotItemEntity();
		// Second-resolution id, so two developments in the same second share an id.
		entity.id = InfCreateSlotItemEntity.generateId();
		Date date = new Date();
		entity.dateString = CPDateUtils.format("yyyy-MM-dd", date);
		entity.timeString = CPDateUtils.format("kk:mm:ss", date);
		entity.memberLevel = ((NowBasicEntity) KancolleDatabase.callTable(NowBasicEntity.class).callRecord(AppDelegate.memberId)).level;
		// Takes the first ship of deck 1; an empty deck makes get(0) throw
		// IndexOutOfBoundsException.
		MstShipEntity flagship = ((NowDeckPortEntity) KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(1)).callShipEntities().get(0).callShipEntity();
		entity.flagshipId = flagship.id;
		entity.flagshipType = flagship.shipType;
		entity.slotItemId = slotItemId;
		entity.fuel = fuel;
		entity.bullet = bullet;
		entity.steel = steel;
		entity.bauxite = bauxite;
		entity.result = result;
		// 記録
		KancolleDatabase.callTable(InfCreateSlotItemEntity.class).addRecord(entity);
		KancolleDatabase.callTable(InfCreateSlotItemEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfCreateSlotItemEntity.class);
		return entity;
	}
	
	
	/*
	 * 個別メソッド
	 */
	public static String generateId(){
		return CPDateUtils.now("yyyyMMddkkmmss");
	}
	
}
