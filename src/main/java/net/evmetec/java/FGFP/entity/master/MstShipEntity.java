/*
 * Maps ship master JSON to a record, skips short entries at load time through loadingCallback, and
 * keeps a two-way link with MstShipTypeEntity through setShipTypeEntity and addShipEntities.
 */
package net.evmetec.java.FGFP.entity.master;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseCallback;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

import org.json.JSONObject;

public class MstShipEntity extends CPObjectDatabaseRecord {
    public static CPObjectDatabaseCallback loadingCallback = new CPObjectDatabaseCallback() {
        @Override
        public boolean validate(JSONObject jsonObject) {
            // An object with six or fewer keys is rejected, so only entries with more fields are
            // loaded.
            if (jsonObject.length() <= 6)
                return false;
            return true;
        }
    };

    /**
     * The reference is set before addShipEntities is called, so when that method calls back here
     * the contains check is already true and the mutual calls stop after one round.
     */
    public void setShipTypeEntity (MstShipTypeEntity mstShipTypeEntity) {
        this.shipTypeEntity = mstShipTypeEntity;
        if (!mstShipTypeEntity.shipEntities.contains(this))
            mstShipTypeEntity.addShipEntities(this);
    }

    public MstShipEntity alterShipEntity;

    @Override
    public void columnComplete() {
        if (primaryKey == null)
            primaryKey = id;
    }

    @CPOD("api_id")             public Integer id;
    @CPOD("api_sortno")         public Integer sortNo;
    @CPOD("api_name")           public String name;
    // ルビ = ふりがな = 読み方
    @CPOD("api_yomi")           public String kana;
    public MstShipTypeEntity shipTypeEntity;
    @CPOD("api_stype")          public Integer shipType;
    @CPOD("api_afterlv")  public Integer alterLevel;
    @CPOD("api_aftershipid")  public Integer alterShipID;
    @CPOD("api_afterbull")  public Integer alterBull;
    @CPOD("api_afterfuel")  public Integer alterSteel;
    @CPOD("api_buildtime")      public Integer buildTimeMinute;
    @CPOD("api_slot_num")       public Integer equipSlot;

    @Override
    public String toString() {
        // Falls back to the numeric ship type when no type entity is linked; id 5 with type 2 and
        // no entity prints "5, 2:2, " followed by the name.
        String str = shipType.toString();
        if (shipTypeEntity != null)
            str = shipTypeEntity.name;
        return id + ", " + shipType + ":" + str + ", " + name;
    }
}
