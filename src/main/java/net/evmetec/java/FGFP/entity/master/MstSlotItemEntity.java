/*
 * Maps equipment master JSON to a record, with a load callback that can skip entries and a two-way
 * link to MstSlotItemTypeEntity kept by setSlotItemTypeEntity and addSlotItemEntities.
 */
package net.evmetec.java.FGFP.entity.master;

import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseCallback;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import org.json.JSONObject;

public class MstSlotItemEntity extends CPObjectDatabaseRecord {
    public static CPObjectDatabaseCallback callback = new CPObjectDatabaseCallback() {
        /**
         * 条件を満たしていなかったらfalseを返して、ソースへのローディングをスキップする
         */
        @Override
        public boolean validate(JSONObject jsonObject) {
            // org.json's get throws JSONException when api_info is absent, so every loaded object
            // needs that key.
            if (jsonObject.get("api_info").equals(""))
                return false;
            return true;
        }
    };

    /**
     * The field is set before the call into addSlotItemEntities, so that method finds the link
     * already in place and does not call back here again.
     */
    public void setSlotItemTypeEntity(MstSlotItemTypeEntity mstSlotItemTypeEntity) {
        this.slotItemTypeEntity = mstSlotItemTypeEntity;
        if (!mstSlotItemTypeEntity.slotItemEntities.contains(this))
            mstSlotItemTypeEntity.addSlotItemEntities(this);
    }

    @Override
    public void columnComplete() {
        if (primaryKey == null)
            primaryKey = id;
    }

    @CPOD("api_id")         public Integer id;
    @CPOD("api_name")       public String name;
    @CPOD("api_type")       public List<Integer> slotItemTypes;
    @CPOD("api_houg")       public Integer fire;
    @CPOD("api_baku")       public Integer bomb;
    @CPOD("api_tais")       public Integer antiSubmarine;
    @CPOD("api_houm")       public Integer hitRate;
    @CPOD("api_leng")       public Integer lengthType;
    @CPOD("api_raig")       public Integer thunderstroke;
    @CPOD("api_tyku")       public Integer antiAircraft;
    @CPOD("api_saku")       public Integer scout;
    @CPOD("api_houk")       public Integer evade;
    @CPOD("api_souk")       public Integer armor;
    @CPOD("api_broken")     public List<Integer> brokenMaterials;

    public MstSlotItemTypeEntity slotItemTypeEntity;

    @Override
    public String toString() {
        // Uses the third element of slotItemTypes, so the list needs at least three entries; with
        // no linked type entity that number is printed twice, as in "7:3:3, " followed by the
        // name.
        String str = slotItemTypes.get(2).toString();
        if (slotItemTypeEntity != null)
            str = slotItemTypeEntity.name;
        return id + ":" + slotItemTypes.get(2) + ":" + str + ", " + name;
    }
}
