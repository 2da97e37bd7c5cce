/*
 * Maps furniture master JSON fields to a record and derives a readable type name that toString
 * prints.
 */
package net.evmetec.java.FGFP.entity.master;

import java.util.ArrayList;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;

public class MstFurnitureEntity extends CPObjectDatabaseRecord {
    @Override
    public void columnComplete() {
        if (primaryKey == null)
            primaryKey = id;
        // type is used as a list index, so it must be 0 to 5: type 0 gives the first entry and
        // type 5 the last, and any other value throws IndexOutOfBoundsException.
        typeName = typeNames.get(type);
    }

    @CPOD("api_id")                 public Integer id;
    @CPOD("api_title")              public String name;
    @CPOD("api_type")               public Integer type;
    @CPOD("api_no")                 public Integer furnitureNo;
    @CPOD("api_rarity")             public Integer rarity;
    @CPOD("api_price")              public Integer price;
    @CPOD("api_saleflg")            public Integer saleFlg;
    @CPOD("api_season")             public Integer season;
    @CPOD("api_description")        public String description;

    /**
     * Not a CPOD column; only columnComplete sets it.
     */
    public String typeName;
    public static List<String> typeNames = new ArrayList<String>() {{
        add("床");
        add("壁紙");
        add("窓枠+カーテン");
        add("装飾");
        add("家具");
        add("椅子+机");
    }};
    @Override
    public String toString() {
        return id + ":" + name + "(" + typeName + ")";
    }
}
