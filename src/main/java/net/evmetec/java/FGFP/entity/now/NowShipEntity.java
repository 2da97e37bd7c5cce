/*
 * Maps one owned ship and resolves its links to other tables: the master ship data, the owned
 * equipment, the fleet it sits in and any open project header. Each of these lookups runs against
 * KancolleDatabase at the time of the call, so its result follows the current table contents.
 * columnComplete only sets the key and the HP percentage.
 */
package net.evmetec.java.FGFP.entity.now;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.database.object.CPObjectDatabaseTable;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.entity.master.MstShipEntity;
import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleDefinition;

/**
 * 現在情報(艦船):
 * (/kcsapi/api_get_member/ship)
 * 
 */
public class NowShipEntity extends CPObjectDatabaseRecord {
	
	/**
	 * api_id、ID
	 */
	@CPOD(value="api_id")
	public Integer id;
	
	/**
	 * api_ship_id、艦ID
	 */
	@CPOD(value="api_ship_id")
	public Integer shipId;
	
	/**
	 * api_lv、Lv
	 */
	@CPOD(value="api_lv")
	public Integer level;
	
	/**
	 * api_exp、経験値
	 */
	@CPOD(value="api_exp")
	public List<Integer> experiences;
	
	/**
	 * api_cond、疲労度
	 */
	@CPOD(value="api_cond")
	public Integer condition;
	
	/**
	 * api_slotnum、装備スロット数
	 */
	@CPOD(value="api_slotnum")
	public Integer slotItemCount;
	
	/**
	 * api_slot、スロット装備ID
	 */
	@CPOD(value="api_slot")
	public List<Integer> slotItems;
	
	/**
	 * api_onslot、搭載機数
	 */
	@CPOD(value="api_onslot")
	public List<Integer> aircraftMounts;
	
	/**
	 * api_ndock_time、入渠完了までの時間
	 */
	@CPOD(value="api_ndock_time")
	public Integer bathTime;
	
	/**
	 * api_ndock_item、入渠時の必要素材：
	 * [0]燃料, [1]鋼材
	 */
	@CPOD(value="api_ndock_item")
	public List<Integer> bathItems;
	
	/**
	 * api_kyouka、近代化改修
	 */
	@CPOD(value="api_kyouka")
	public List<Integer> powerUppers;
	
	/**
	 * api_fuel、燃料
	 */
	@CPOD(value="api_fuel")
	public Integer supplyFuel;
	
	/**
	 * api_bull、弾薬
	 */
	@CPOD(value="api_bull")
	public Integer supplyBullet;
	
	/**
	 * api_nowhp、現在HP
	 */
	@CPOD(value="api_nowhp")
	public Integer hitpointNow;
	
	/**
	 * api_maxhp、最大HP
	 */
	@CPOD(value="api_maxhp")
	public Integer hitpointMax;
	
	/**
	 * api_soukou、装甲[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_soukou")
	public List<Integer> armors;
	
	/**
	 * api_kaihi、回避[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_kaihi")
	public List<Integer> evades;
	
	/**
	 * api_soku、速力
	 */
	@CPOD(value="api_soku")
	public Integer speedType;
	
	/**
	 * api_leng、射程
	 */
	@CPOD(value="api_leng")
	public Integer lengthType;
	
	/**
	 * api_karyoku、火力[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_karyoku")
	public List<Integer> fires;
	
	/**
	 * api_raisou、雷装[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_raisou")
	public List<Integer> thunderstrokes;
	
	/**
	 * api_taiku、対空[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_taiku")
	public List<Integer> antiAircrafts;
	
	/**
	 * api_taisen、対潜[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_taisen")
	public List<Integer> antiSubmarine;
	
	/**
	 * api_sakuteki、索敵[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_sakuteki")
	public List<Integer> scounts;
	
	/**
	 * api_lucky、運[0]現在値, [1]最大値(装備を除いた)
	 */
	@CPOD(value="api_lucky")
	public List<Integer> lucks;
	
	/**
	 * api_locked、ロック状態
	 */
	@CPOD(value="api_locked")
	public Integer locked;
	
	/**
	 * Current HP over maximum HP from CPNumericUtils.percent, called with 3 as its third argument
	 * and set in columnComplete.
	 */
	public Double hpPercent;
	
	public List<PrjShipHeadEntity> projectEntities;
	
	public MstShipEntity callShipEntity() {
		MstShipEntity entity = null;
		
		// Ship id 0 returns null without a lookup.
		if(!shipId.equals(0)) {
			entity = KancolleDatabase.callTable(MstShipEntity.class).callRecord(shipId);
		}
		
		return entity;
	}
	
	public List<NowSlotItemEntity> callSlotItemEntities() {
		CPObjectDatabaseTable table = KancolleDatabase.callTable(NowSlotItemEntity.class);
		// Sized to the full slot list, although empty slots are skipped.
		List<NowSlotItemEntity> entities = new ArrayList<>(slotItems.size());
		
		for(Integer slotItemId : slotItems) {
			// -1 marks an empty slot; every other id is read straight from the table's record map.
			if(slotItemId.equals(-1)) continue;
			
			entities.add((NowSlotItemEntity)table.callRecords().get(slotItemId));
		}
		
		return entities;
	}
	
	public NowDeckPortEntity callDeckPortEntity() {
		NowDeckPortEntity deckPortEntity = null;
		
		// The label lets a match in the inner loop leave both loops, so the first fleet that lists
		// this ship wins.
		breaker:
		for(CPObjectDatabaseRecord record : KancolleDatabase.callTable(NowDeckPortEntity.class).callRecords().values()) {
			NowDeckPortEntity deckEntity = (NowDeckPortEntity)record;
			
			for(Integer shipIdInDeck : deckEntity.shipIds) {
				// Compared with id, the owned-ship id, and not with shipId, which is used for the
				// master lookup.
				if(shipIdInDeck.equals(id)) {
					deckPortEntity = deckEntity;
					break breaker;
				}
			}
		}
		
		return deckPortEntity;
	}
	
	public String callDeckPortName() {
		// Empty string, not null, when the ship is in no fleet.
		String name = "";
		
		NowDeckPortEntity deckPort = callDeckPortEntity();
		if(deckPort != null) {
			name = deckPort.name;
		}
		
		return name;
	}
	
	public PrjShipHeadEntity callProcessingHeadShipEntity() {
		PrjShipHeadEntity entity = null;
		
		// A header matches when it targets this ship's owned id and its status is either created
		// or processing.
		Predicate<CPObjectDatabaseRecord> shipCondition = (x -> ((PrjShipHeadEntity)x).shipId.equals(this.id));
		Predicate<CPObjectDatabaseRecord> statusCondition = (x -> 
				((PrjShipHeadEntity)x).status.equals(PrjShipHeadEntity.statusCreated)
			||  ((PrjShipHeadEntity)x).status.equals(PrjShipHeadEntity.statusProcessing));
		
		List<CPObjectDatabaseRecord> list = KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().values()
				.stream().filter(shipCondition.and(statusCondition)).collect(Collectors.toList());
		
		// Only the first match is returned, in the order the table's record map yields its values;
		// null when nothing matches.
		if(list.size() > 0) {
			entity = (PrjShipHeadEntity)list.get(0);
		}
		
		return entity;
	}
	
	public int countRepairItem() {
		int count = 0;
		
		for(Integer slotItemId : slotItems) {
			// Ids of 0 or below are skipped as empty, a broader test than the -1 check in
			// callSlotItemEntities.
			if(slotItemId <= 0) continue;
			
			MstSlotItemEntity slotItemEntity = ((NowSlotItemEntity)KancolleDatabase.callTable(NowSlotItemEntity.class).callRecord(slotItemId)).callSlotItemEntity();
			// Counts equipment whose master id equals KancolleDefinition.akashiRepairItemId, so
			// two such items give 2.
			if(slotItemEntity != null && slotItemEntity.id.equals(KancolleDefinition.akashiRepairItemId)) {
				count++;
			}
		}
		
		return count;
	}
	
	@Override
	public void columnComplete() {
		if(primaryKey == null) primaryKey = id;
		
		hpPercent = CPNumericUtils.percent(hitpointNow, hitpointMax, 3).doubleValue();
	}
	
	@Override
	public String toString() {
		// Falls back to an empty name when callShipEntity returns null.
		MstShipEntity shipEntity = callShipEntity();
		String shipName = "";
		
		if(shipEntity != null) {
			shipName = shipEntity.name;
		}
		
		return id + ", " + shipName + ", Lv:" + level;
	}
}
