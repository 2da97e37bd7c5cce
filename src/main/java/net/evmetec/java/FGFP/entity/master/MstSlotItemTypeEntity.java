/*
 * Equipment type master record that collects the items linked to it through addSlotItemEntities.
 */
package net.evmetec.java.FGFP.entity.master;

import java.util.ArrayList;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

public class MstSlotItemTypeEntity extends CPObjectDatabaseRecord {
    @Override
    public void columnComplete() {
        if (primaryKey == null)
            primaryKey = id;
    }

    public void addSlotItemEntities(MstSlotItemEntity mstSlotItemEntity) {
        // Depends on slotItemEntities having been created with the object; the item is appended
        // first and its back reference is set only if it points elsewhere, which stops the mutual
        // recursion.
        slotItemEntities.add(mstSlotItemEntity);
        if (mstSlotItemEntity.slotItemTypeEntity != this)
            mstSlotItemEntity.setSlotItemTypeEntity(this);
    }

    @CPOD("api_id")             public Integer id;
    @CPOD("api_name")           public String name;
    @CPOD("api_show_flg")       public Integer showFlg;
    public List<MstSlotItemEntity> slotItemEntities = new ArrayList<>();

    @Override
    public String toString() {
        return id + ":" + name + ", " + "countSlotType(" + String.valueOf(slotItemEntities.size()) + ")";
    }
}
