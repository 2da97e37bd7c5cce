/*
 * Holds one saved set of ship experience search filters: a date range kept as text and the same
 * per-ship-type switches as the other search configs. Each field has a CPOD key equal to its name
 * and a CPFX string naming a DatePicker or CheckBox. The String constructor sets primaryKey and id
 * together, and columnComplete copies id into primaryKey only when primaryKey is null.
 */
package net.evmetec.java.FGFP.entity.config;

import java.time.LocalDate;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.CPFX;
import live.citrus.pulse.variable.date.CPDateUtils;

@SuppressWarnings("unused")
public class CfgSearchShipExpEntity extends CPObjectDatabaseRecord {
    @CPOD(value = "id")
    public String id = "";

    /**
     * Both dates are formatted as yyyy-MM-dd text from LocalDate.now() when the instance is
     * created, so a fresh instance covers a single day, and two instances built on different days
     * get different defaults.
     */
    @CPOD(value = "dateStart")
    @CPFX("dateStartDatePicker")
    public String dateStart = CPDateUtils.format("yyyy-MM-dd", LocalDate.now());

    @CPOD(value = "dateEnd")
    @CPFX("dateEndDatePicker")
    public String dateEnd = CPDateUtils.format("yyyy-MM-dd", LocalDate.now());

    /**
     * shipTypeAll and each per-type switch default to 1; type numbers 12 and 15 have no field.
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

    public CfgSearchShipExpEntity() {
        super();
    }

    /**
     * The no-argument constructor runs first, so both date defaults are computed before the key is
     * stored in primaryKey and id.
     */
    public CfgSearchShipExpEntity(String primaryKey) {
        this();
        this.primaryKey = primaryKey;
        this.id = primaryKey;
    }

    @Override
    public void columnComplete() {
        // Keeps an existing primaryKey and uses id only as a fallback for null.
        if (primaryKey == null) {
            primaryKey = id;
        }
    }
}
