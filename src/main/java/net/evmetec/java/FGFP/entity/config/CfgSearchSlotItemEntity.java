/*
 * Holds one saved set of slot item search filters: a proficiency range and one switch per slot
 * item type, next to a slotItemTypeAll switch. Each field carries a CPOD key equal to its own name
 * and a CPFX string naming a ChoiceBox or CheckBox. All fields start at fixed defaults, so a new
 * instance is a complete filter with every type switched on. The String constructor writes the key
 * to primaryKey and id together, and columnComplete fills primaryKey from id only when primaryKey
 * is still null.
 */
package net.evmetec.java.FGFP.entity.config;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.CPFX;

@SuppressWarnings("unused")
public class CfgSearchSlotItemEntity extends CPObjectDatabaseRecord {
    /**
     * Receives the same value as primaryKey in the String constructor and is the fallback key in
     * columnComplete.
     */
    @CPOD(value = "id")
    public String id = "";

    /**
     * The proficiency range defaults to 0–7; start and end are independent Integers, so nothing
     * here stops a start above the end.
     */
    @CPOD(value = "proficiencyLevelStart")
    @CPFX("proficiencyLevelStartChoiceBox")
    public Integer proficiencyLevelStart = 0;

    @CPOD(value = "proficiencyLevelEnd")
    @CPFX("proficiencyLevelEndChoiceBox")
    public Integer proficiencyLevelEnd = 7;

    /**
     * slotItemTypeAll defaults to 1 like each per-type switch below it; it is a field of its own,
     * so its value is not derived from the others.
     */
    @CPOD(value = "slotItemTypeAll")
    @CPFX("slotItemTypeAllCheckBox")
    public Integer slotItemTypeAll = 1;

    /**
     * The type list is fixed by these fields: numbers run 01–15, 17–19, 21–37, 39–48, 50, 51 and
     * 57, so 16, 20, 38, 49 and 52–56 have no switch.
     */
    @CPOD(value = "slotItemType01")
    @CPFX("slotItemType01CheckBox")
    public Integer slotItemType01 = 1;

    @CPOD(value = "slotItemType02")
    @CPFX("slotItemType02CheckBox")
    public Integer slotItemType02 = 1;

    @CPOD(value = "slotItemType03")
    @CPFX("slotItemType03CheckBox")
    public Integer slotItemType03 = 1;

    @CPOD(value = "slotItemType04")
    @CPFX("slotItemType04CheckBox")
    public Integer slotItemType04 = 1;

    @CPOD(value = "slotItemType05")
    @CPFX("slotItemType05CheckBox")
    public Integer slotItemType05 = 1;

    @CPOD(value = "slotItemType06")
    @CPFX("slotItemType06CheckBox")
    public Integer slotItemType06 = 1;

    @CPOD(value = "slotItemType07")
    @CPFX("slotItemType07CheckBox")
    public Integer slotItemType07 = 1;

    @CPOD(value = "slotItemType08")
    @CPFX("slotItemType08CheckBox")
    public Integer slotItemType08 = 1;

    @CPOD(value = "slotItemType09")
    @CPFX("slotItemType09CheckBox")
    public Integer slotItemType09 = 1;

    @CPOD(value = "slotItemType10")
    @CPFX("slotItemType10CheckBox")
    public Integer slotItemType10 = 1;

    @CPOD(value = "slotItemType11")
    @CPFX("slotItemType11CheckBox")
    public Integer slotItemType11 = 1;

    /**
     * Each switch follows the same three-line pattern, and the CPOD key and the CPFX name differ
     * only in the CheckBox suffix; a new type needs both strings kept in that form.
     */
    @CPOD(value = "slotItemType12")
    @CPFX("slotItemType12CheckBox")
    public Integer slotItemType12 = 1;

    @CPOD(value = "slotItemType13")
    @CPFX("slotItemType13CheckBox")
    public Integer slotItemType13 = 1;

    @CPOD(value = "slotItemType14")
    @CPFX("slotItemType14CheckBox")
    public Integer slotItemType14 = 1;

    @CPOD(value = "slotItemType15")
    @CPFX("slotItemType15CheckBox")
    public Integer slotItemType15 = 1;

    @CPOD(value = "slotItemType17")
    @CPFX("slotItemType17CheckBox")
    public Integer slotItemType17 = 1;

    @CPOD(value = "slotItemType18")
    @CPFX("slotItemType18CheckBox")
    public Integer slotItemType18 = 1;

    @CPOD(value = "slotItemType19")
    @CPFX("slotItemType19CheckBox")
    public Integer slotItemType19 = 1;

    @CPOD(value = "slotItemType21")
    @CPFX("slotItemType21CheckBox")
    public Integer slotItemType21 = 1;

    @CPOD(value = "slotItemType22")
    @CPFX("slotItemType22CheckBox")
    public Integer slotItemType22 = 1;

    @CPOD(value = "slotItemType23")
    @CPFX("slotItemType23CheckBox")
    public Integer slotItemType23 = 1;

    @CPOD(value = "slotItemType24")
    @CPFX("slotItemType24CheckBox")
    public Integer slotItemType24 = 1;

    @CPOD(value = "slotItemType25")
    @CPFX("slotItemType25CheckBox")
    public Integer slotItemType25 = 1;

    @CPOD(value = "slotItemType26")
    @CPFX("slotItemType26CheckBox")
    public Integer slotItemType26 = 1;

    @CPOD(value = "slotItemType27")
    @CPFX("slotItemType27CheckBox")
    public Integer slotItemType27 = 1;

    @CPOD(value = "slotItemType28")
    @CPFX("slotItemType28CheckBox")
    public Integer slotItemType28 = 1;

    @CPOD(value = "slotItemType29")
    @CPFX("slotItemType29CheckBox")
    public Integer slotItemType29 = 1;

    @CPOD(value = "slotItemType30")
    @CPFX("slotItemType30CheckBox")
    public Integer slotItemType30 = 1;

    @CPOD(value = "slotItemType31")
    @CPFX("slotItemType31CheckBox")
    public Integer slotItemType31 = 1;

    @CPOD(value = "slotItemType32")
    @CPFX("slotItemType32CheckBox")
    public Integer slotItemType32 = 1;

    @CPOD(value = "slotItemType33")
    @CPFX("slotItemType33CheckBox")
    public Integer slotItemType33 = 1;

    @CPOD(value = "slotItemType34")
    @CPFX("slotItemType34CheckBox")
    public Integer slotItemType34 = 1;

    @CPOD(value = "slotItemType35")
    @CPFX("slotItemType35CheckBox")
    public Integer slotItemType35 = 1;

    @CPOD(value = "slotItemType36")
    @CPFX("slotItemType36CheckBox")
    public Integer slotItemType36 = 1;

    @CPOD(value = "slotItemType37")
    @CPFX("slotItemType37CheckBox")
    public Integer slotItemType37 = 1;

    /**
     * The numbering skips 38 here.
     */
    @CPOD(value = "slotItemType39")
    @CPFX("slotItemType39CheckBox")
    public Integer slotItemType39 = 1;

    @CPOD(value = "slotItemType40")
    @CPFX("slotItemType40CheckBox")
    public Integer slotItemType40 = 1;

    @CPOD(value = "slotItemType41")
    @CPFX("slotItemType41CheckBox")
    public Integer slotItemType41 = 1;

    @CPOD(value = "slotItemType42")
    @CPFX("slotItemType42CheckBox")
    public Integer slotItemType42 = 1;

    @CPOD(value = "slotItemType43")
    @CPFX("slotItemType43CheckBox")
    public Integer slotItemType43 = 1;

    @CPOD(value = "slotItemType44")
    @CPFX("slotItemType44CheckBox")
    public Integer slotItemType44 = 1;

    @CPOD(value = "slotItemType45")
    @CPFX("slotItemType45CheckBox")
    public Integer slotItemType45 = 1;

    @CPOD(value = "slotItemType46")
    @CPFX("slotItemType46CheckBox")
    public Integer slotItemType46 = 1;

    @CPOD(value = "slotItemType47")
    @CPFX("slotItemType47CheckBox")
    public Integer slotItemType47 = 1;

    @CPOD(value = "slotItemType48")
    @CPFX("slotItemType48CheckBox")
    public Integer slotItemType48 = 1;

    /**
     * The numbering skips 49 here.
     */
    @CPOD(value = "slotItemType50")
    @CPFX("slotItemType50CheckBox")
    public Integer slotItemType50 = 1;

    @CPOD(value = "slotItemType51")
    @CPFX("slotItemType51CheckBox")
    public Integer slotItemType51 = 1;

    /**
     * The last switch jumps from 51 to 57; like every other type switch it defaults to 1.
     */
    @CPOD(value = "slotItemType57")
    @CPFX("slotItemType57CheckBox")
    public Integer slotItemType57 = 1;



    public CfgSearchSlotItemEntity() {
        super();
    }

    /**
     * The no-argument constructor runs first so every switch gets its default, then primaryKey and
     * id receive the same key.
     */
    public CfgSearchSlotItemEntity(String primaryKey) {
        this();
        this.primaryKey = primaryKey;
        this.id = primaryKey;
    }

    @Override
    public void columnComplete() {
        // Only a null primaryKey is replaced, so a key already given through the constructor stays
        // as it was.
        if (primaryKey == null) {
            primaryKey = id;
        }
    }

}
