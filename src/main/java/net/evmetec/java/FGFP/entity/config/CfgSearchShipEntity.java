/*
 * Holds one saved set of ship search filters: level and condition ranges, per-ship-type switches,
 * level-exclusion switches, a three-way project-status choice, a notProject switch and five damage
 * switches. Each field has a CPOD key equal to its name and a CPFX string naming a ChoiceBox,
 * CheckBox or RadioButton. Defaults make a new instance a complete filter on its own. The String
 * constructor sets primaryKey and id together, and columnComplete copies id into primaryKey only
 * when primaryKey is still null.
 */
package net.evmetec.java.FGFP.entity.config;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.CPFX;

@SuppressWarnings("unused")
public class CfgSearchShipEntity extends CPObjectDatabaseRecord {
    /**
     * Mirrors primaryKey after the String constructor; columnComplete uses it when primaryKey is
     * null.
     */
    @CPOD(value = "id")
    public String id = "";

    /**
     * The level range defaults to 1–155 and the condition range to 0–100; no ordering between
     * start and end is enforced here.
     */
    @CPOD(value = "levelStart")
    @CPFX("levelStartChoiceBox")
    public Integer levelStart = 1;

    @CPOD(value = "levelEnd")
    @CPFX("levelEndChoiceBox")
    public Integer levelEnd = 155;

    @CPOD(value = "condStart")
    @CPFX("condStartChoiceBox")
    public Integer condStart = 0;

    @CPOD(value = "condEnd")
    @CPFX("condEndChoiceBox")
    public Integer condEnd = 100;

    /**
     * shipTypeAll and every per-type switch default to 1, with type numbers 12 and 15 absent,
     * matching the project search set.
     */
    @CPOD(value = "shipTypeAll")
    @CPFX("shipTypeAllCheckBox")
    public Integer shipTypeAll = 1;

    @CPOD(value = "shipType02")
    @CPFX("shipType02CheckBox")
    public Integer shipType02 = 1;

    @CPOD(value = "shipType03")
    @CPFX("shipType03CheckBox")
    public Integer shipType03 = 1;

    @CPOD(value = "shipType04")
    @CPFX("shipType04CheckBox")
    public Integer shipType04 = 1;

    @CPOD(value = "shipType05")
    @CPFX("shipType05CheckBox")
    public Integer shipType05 = 1;

    @CPOD(value = "shipType06")
    @CPFX("shipType06CheckBox")
    public Integer shipType06 = 1;

    @CPOD(value = "shipType07")
    @CPFX("shipType07CheckBox")
    public Integer shipType07 = 1;

    @CPOD(value = "shipType08")
    @CPFX("shipType08CheckBox")
    public Integer shipType08 = 1;

    @CPOD(value = "shipType09")
    @CPFX("shipType09CheckBox")
    public Integer shipType09 = 1;

    @CPOD(value = "shipType10")
    @CPFX("shipType10CheckBox")
    public Integer shipType10 = 1;

    @CPOD(value = "shipType11")
    @CPFX("shipType11CheckBox")
    public Integer shipType11 = 1;

    @CPOD(value = "shipType13")
    @CPFX("shipType13CheckBox")
    public Integer shipType13 = 1;

    @CPOD(value = "shipType14")
    @CPFX("shipType14CheckBox")
    public Integer shipType14 = 1;

    @CPOD(value = "shipType16")
    @CPFX("shipType16CheckBox")
    public Integer shipType16 = 1;

    @CPOD(value = "shipType17")
    @CPFX("shipType17CheckBox")
    public Integer shipType17 = 1;

    @CPOD(value = "shipType18")
    @CPFX("shipType18CheckBox")
    public Integer shipType18 = 1;

    @CPOD(value = "shipType19")
    @CPFX("shipType19CheckBox")
    public Integer shipType19 = 1;

    @CPOD(value = "shipType20")
    @CPFX("shipType20CheckBox")
    public Integer shipType20 = 1;

    @CPOD(value = "shipType21")
    @CPFX("shipType21CheckBox")
    public Integer shipType21 = 1;

    @CPOD(value = "shipType22")
    @CPFX("shipType22CheckBox")
    public Integer shipType22 = 1;

    /**
     * The three notLevel switches default to 0, unlike the type switches; their numbers 1 and 155
     * equal the default bounds of levelStart and levelEnd.
     */
    @CPOD(value = "notLevel1")
    @CPFX("notLevel1CheckBox")
    public Integer notLevel1 = 0;

    @CPOD(value = "notLevel99")
    @CPFX("notLevel99CheckBox")
    public Integer notLevel99 = 0;

    @CPOD(value = "notLevel155")
    @CPFX("notLevel155CheckBox")
    public Integer notLevel155 = 0;

    /**
     * These three fields are tagged with RadioButton names, and the defaults set projectStatusNone
     * to 1 and the other two to 0, so a new instance has exactly one of the three at 1.
     */
    @CPOD(value = "projectStatusNone")
    @CPFX("projectStatusNoneRadioButton")
    public Integer projectStatusNone = 1;

    @CPOD(value = "projectStatus00")
    @CPFX("projectStatus00RadioButton")
    public Integer projectStatus00 = 0;

    @CPOD(value = "projectStatus01")
    @CPFX("projectStatus01RadioButton")
    public Integer projectStatus01 = 0;

    /**
     * A CheckBox switch separate from the radio group, defaulting to 0.
     */
    @CPOD(value = "notProject")
    @CPFX("notProjectCheckBox")
    public Integer notProject = 0;

    /**
     * Damage switches are declared in the order 0, 4, 3, 2, 1 and all five default to 1.
     */
    @CPOD(value = "damage0")
    @CPFX("damage0CheckBox")
    public Integer damage0 = 1;

    @CPOD(value = "damage4")
    @CPFX("damage4CheckBox")
    public Integer damage4 = 1;

    @CPOD(value = "damage3")
    @CPFX("damage3CheckBox")
    public Integer damage3 = 1;

    @CPOD(value = "damage2")
    @CPFX("damage2CheckBox")
    public Integer damage2 = 1;

    @CPOD(value = "damage1")
    @CPFX("damage1CheckBox")
    public Integer damage1 = 1;

    public CfgSearchShipEntity() {
        super();
    }

    /**
     * Runs the no-argument constructor for the field defaults, then stores the key in both
     * primaryKey and id.
     */
    public CfgSearchShipEntity(String primaryKey) {
        this();
        this.primaryKey = primaryKey;
        this.id = primaryKey;
    }

    @Override
    public void columnComplete() {
        // A primaryKey already set is kept; id fills it only when it is null.
        if (primaryKey == null) {
            primaryKey = id;
        }
    }
}
