/*
 * Static formulas over the loaded entities: a fleet's air value, the wait until a fleet's lowest
 * condition reaches a target, and a resource cap from the player level. The per-fleet air value
 * sums the per-ship overload. That overload pairs each slot item with the aircraft count at the
 * same index in aircraftMounts.
 */
package net.evmetec.java.FGFP.kancolle;

import java.util.List;

import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.entity.def.EnmAircraftProficiency;
import net.evmetec.java.FGFP.entity.def.EnmCOTABonusBomber;
import net.evmetec.java.FGFP.entity.def.EnmCOTABonusFighter;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;

public class KancolleCalculation {
	/**
	 * 制空値
	 */
	public static int controlOfTheAir(NowDeckPortEntity nowDeckPortEntity) {
		List<NowShipEntity> shipList = nowDeckPortEntity.callShipEntities();
		var sum = 0;
		for (NowShipEntity nowShipEntity : shipList) {
			sum += controlOfTheAir(nowShipEntity);
		}
		return sum;
	}

	public static int controlOfTheAir(NowShipEntity nowShipEntity) {
		var result = 0;
		List<NowSlotItemEntity> slotItemList = nowShipEntity.callSlotItemEntities();
		var count = slotItemList.size();
		// Index i addresses both the item list and aircraftMounts, so the two lists must line up
		// slot for slot; a null slot adds nothing.
		for (var i = 0; i < count; i++) {
			var nowSlotItemEntity = slotItemList.get(i);
			if (nowSlotItemEntity == null) {
				CPLogger.debug();
				continue;
			}
			var slotItemTypeId = nowSlotItemEntity.callSlotItemEntity().slotItemTypeEntity.id;
			// 制空値の対象となる装備種別のみ計算する
			if (slotItemTypeId == 6 || slotItemTypeId == 45 || slotItemTypeId == 48 || slotItemTypeId == 8 || slotItemTypeId == 7 || slotItemTypeId == 57 || slotItemTypeId == 11) {
				var antiAircraft = nowSlotItemEntity.callSlotItemEntity().antiAircraft.doubleValue();
				var aircraftCount = nowShipEntity.aircraftMounts.get(i).intValue();
				var proficiency = 0;
				var proficiencyBonus = 0.0;
				// Only types 6 and 7 add a per-level anti-air bonus (0.2 and 0.25 per level), e.g.
				// level 7 on type 6 adds 1.4; the other counted types use proficiency only for
				// start and cotaBonus.
				if (nowSlotItemEntity.proficiencyLevel != null) {
					if (slotItemTypeId == 6) {
						proficiencyBonus = nowSlotItemEntity.proficiencyLevel.intValue() * 0.2;
					} else if (slotItemTypeId == 7) {
						proficiencyBonus = nowSlotItemEntity.proficiencyLevel.intValue() * 0.25;
					}
					proficiency = nowSlotItemEntity.proficiencyLevel;
				}
				var antiAircraftWithBonus = antiAircraft + proficiencyBonus;
				var start = EnmAircraftProficiency.callProficiencyStart(proficiency);
				var cotaBonus = 0;
				if (slotItemTypeId == 6 || slotItemTypeId == 45 || slotItemTypeId == 48) {
					cotaBonus = EnmCOTABonusFighter.callBonus(proficiency);
				} else if (slotItemTypeId == 8 || slotItemTypeId == 7 || slotItemTypeId == 57) {
					cotaBonus = 0;
				} else if (slotItemTypeId == 11) {
					cotaBonus = EnmCOTABonusBomber.callBonus(proficiency);
				}
				// Each slot is floored on its own before summing, e.g. anti-air 10 plus 1.4 bonus
				// with 18 aircraft gives a first term of 11.4 × √18 ≈ 48.4.
				result += (int) Math.floor(antiAircraftWithBonus * Math.sqrt(aircraftCount) + Math.sqrt(start / 10) + cotaBonus);
			}
		}
		return result;
	}

	/**
	 * 疲労回復時間(ミリ秒)
	 */
	public static long conditionRepairMillisecond(NowDeckPortEntity nowDeckPortEntity, int targetCondition) {
		// Starting the minimum at the target means ships above it never raise the gap, so the
		// result is never negative and an empty fleet gives 0.
		var lowestCondition = targetCondition;
		List<NowShipEntity> shipList = nowDeckPortEntity.callShipEntities();
		for (NowShipEntity entity : shipList) {
			lowestCondition = Math.min(lowestCondition, entity.condition.intValue());
		}
		var conditionGap = targetCondition - lowestCondition;
		// Recovery counts whole 3-minute steps: lowest 40 and target 49 give gap 9, 3 steps,
		// 540000 ms; gap 10 rounds up to 4 steps, 720000 ms.
		var threeMinuteSteps = Math.ceil(conditionGap / 3.0);
		return (long) (threeMinuteSteps * 3.0) * 60L * 1000L;
	}

	/**
	 * 資源備蓄数
	 */
	public static int maxMaterial() {
		// Reads only the first record the table yields: level 100 gives (100 + 3) × 250 = 25750;
		// an empty table returns 0.
		var maxMaterial = 0;
		for (Object record : KancolleDatabase.callTable(NowBasicEntity.class).callRecords().values()) {
			NowBasicEntity basicEntity = (NowBasicEntity) record;
			maxMaterial = ((basicEntity.level.intValue() + 3) * 250);
			break;
		}
		return maxMaterial;
	}
}
