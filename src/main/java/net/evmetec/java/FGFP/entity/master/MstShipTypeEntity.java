/*
 * Ship type master record that also holds the ships linked to it, filled through addShipEntities.
 */
package net.evmetec.java.FGFP.entity.master;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

public class MstShipTypeEntity extends CPObjectDatabaseRecord {
    @Override
    public void columnComplete() {
        if (primaryKey == null)
            primaryKey = id;
    }

    @CPOD("api_id")         public Integer  id;
    @CPOD("api_name")       public String   name;
    @CPOD("api_equip_type") public Map<Integer, Integer> equipTypes;
    public List<MstShipEntity> shipEntities = new ArrayList<>();

    public void addShipEntities(MstShipEntity mstShipEntity) {
        // Appends without a contains check; the ship's back reference is set only when it does not
        // already point here, which ends the mutual call with setShipTypeEntity.
        if (shipEntities == null)
            shipEntities = new ArrayList<>();
        shipEntities.add(mstShipEntity);
        if (mstShipEntity.shipTypeEntity != this)
            mstShipEntity.setShipTypeEntity(this);
    }

    @Override
    public String toString() {
        return id + ", " + name + ", " + "countShip(" + String.valueOf(shipEntities.size()) + ")";
    }
}
