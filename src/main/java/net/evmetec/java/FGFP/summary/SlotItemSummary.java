/*
 * Rebuilds the equipment count summary from scratch. The summary table is cleared, then each
 * current slot item is counted under a key made of its type, level and proficiency. After the full
 * rebuild the table is saved twice, the second time with the current time.
 */
package net.evmetec.java.FGFP.summary;

import java.util.Date;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;
import net.evmetec.java.FGFP.entity.summary.SumSlotItemEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class SlotItemSummary {

    public static void summarySlotItems() {

        KancolleDatabase.callTable(SumSlotItemEntity.class).callRecords().clear();

        for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(NowSlotItemEntity.class).callRecords().values()) {

            NowSlotItemEntity nowSlotItem = (NowSlotItemEntity)record;
            Integer level = nowSlotItem.level;
            Integer proficiencyLevel = nowSlotItem.proficiencyLevel == null ? 0 : nowSlotItem.proficiencyLevel;
            // A null proficiency counts as 0, so item 12 at level 3 with no proficiency is keyed
            // 12-3-0; level is used as it stands.
            String id = nowSlotItem.slotItemId + "-" + level +"-"+ proficiencyLevel;

            SumSlotItemEntity sumSlotItem = KancolleDatabase.callTable(SumSlotItemEntity.class).callRecord(id);

            if (sumSlotItem == null) {

                sumSlotItem = new SumSlotItemEntity(nowSlotItem.slotItemId, level, proficiencyLevel);
                sumSlotItem.columnComplete();
            }

            sumSlotItem.count = sumSlotItem.count + 1;

            KancolleDatabase.callTable(SumSlotItemEntity.class).addRecord(sumSlotItem);
        }

        KancolleDatabase.saveTable(SumSlotItemEntity.class);
        KancolleDatabase.saveTable(SumSlotItemEntity.class, new Date());
    }
}
