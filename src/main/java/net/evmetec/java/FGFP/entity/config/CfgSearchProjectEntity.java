/*
 * Holds one saved set of project search filters as plain public fields: three numeric start/end
 * pairs, a shipTypeAll switch with one switch per ship type, and four project-status switches.
 * Each field carries a CPOD key equal to its own name and a CPFX string naming a ChoiceBox or
 * CheckBox. Every field starts at a fixed default, so a freshly built instance already describes a
 * complete filter. The String constructor writes the same value to primaryKey and id, and
 * columnComplete copies id into primaryKey only while primaryKey is null, so the two stay aligned
 * however the record was filled.
 */
package net.evmetec.java.FGFP.entity.config;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.CPFX;

@SuppressWarnings("unused")
public class CfgSearchProjectEntity extends CPObjectDatabaseRecord {
    /**
     * Acts as the key source: the String constructor sets it equal to primaryKey, and
     * columnComplete falls back on it when primaryKey is null.
     */
    @CPOD(value = "id")
    public String id = "";

    /**
     * The three start/end pairs default to 0–20, 0–500000 and 0–100; the class accepts any values
     * here, including a start above its end.
     */
    @CPOD(value = "leftLevelStart")
    @CPFX("leftLevelStartChoiceBox")
    public Integer leftLevelStart = 0;

    @CPOD(value = "leftLevelEnd")
    @CPFX("leftLevelEndChoiceBox")
    public Integer leftLevelEnd = 20;

    @CPOD(value = "leftExpStart")
    @CPFX("leftExpStartChoiceBox")
    public Integer leftExpStart = 0;

    @CPOD(value = "leftExpEnd")
    @CPFX("leftExpEndChoiceBox")
    public Integer leftExpEnd = 500000;

    @CPOD(value = "progressStart")
    @CPFX("progressStartChoiceBox")
    public Integer progressStart = 0;

    @CPOD(value = "progressEnd")
    @CPFX("progressEndChoiceBox")
    public Integer progressEnd = 100;

    /**
     * Switches are Integer rather than boolean, and shipTypeAll plus every per-type switch
     * defaults to 1.
     */
    @CPOD(value = "shipTypeAll")
    @CPFX("shipTypeAllCheckBox")
    public Integer shipTypeAll = 1;

    /**
     * Type numbers skip 12 and 15, so adding a type means adding a field with a CPOD key and a
     * matching CheckBox name in the same pattern.
     */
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
     * Status switches are declared as 00, 01, 08, 07, not in numeric order, and all four default
     * to 1.
     */
    @CPOD(value = "projectStatus00")
    @CPFX("projectStatus00CheckBox")
    public Integer projectStatus00 = 1;

    @CPOD(value = "projectStatus01")
    @CPFX("projectStatus01CheckBox")
    public Integer projectStatus01 = 1;

    @CPOD(value = "projectStatus08")
    @CPFX("projectStatus08CheckBox")
    public Integer projectStatus08 = 1;

    @CPOD(value = "projectStatus07")
    @CPFX("projectStatus07CheckBox")
    public Integer projectStatus07 = 1;

    public CfgSearchProjectEntity() {
        super();
    }

    /**
     * Chains to the no-argument constructor first so the field defaults apply, then writes the key
     * into both primaryKey and id.
     */
    public CfgSearchProjectEntity(String primaryKey) {
        this();
        this.primaryKey = primaryKey;
        this.id = primaryKey;
    }

    @Override
    public void columnComplete() {
        // The null check keeps a key that was already set, for example by the String constructor;
        // id is only the fallback.
        if (primaryKey == null) {
            primaryKey = id;
        }
    }
}
