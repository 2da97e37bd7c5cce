/*
 * Keeps one experience record per ship per day, keyed by the ship id, a dash and the date as
 * yyyyMMdd, holding start and end level and experience plus their differences. The gaining
 * overloads add an experience amount to the record themselves. gained instead assumes the ship
 * entity already includes the amount. Both create the day's record on first use, recompute gains
 * through columnComplete, and save only when replaceSource is true.
 */
package net.evmetec.java.FGFP.entity.information;

import java.util.Date;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.entity.def.EnmShipExp;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class InfShipExpEntity extends CPObjectDatabaseRecord {
    public InfShipExpEntity() {}

    /**
     * Starts the day's record from the ship's current level and first experience value, so start
     * and end match and columnComplete leaves both gains at zero; ship 42 gets the id 42-<today as
     * yyyyMMdd>.
     */
    public InfShipExpEntity(Integer shipId) {
        this.shipId = shipId;
        NowShipEntity nowShipEntity = KancolleDatabase
                                                      .callTable(NowShipEntity.class)
                                                      .callRecord(shipId);
        dateString = CPDateUtils.now("yyyyMMdd");
        id = shipId.toString() + "-" + dateString;
        levelStart = nowShipEntity.level;
        levelEnd = nowShipEntity.level;
        expStart = nowShipEntity.experiences.get(0);
        expEnd = nowShipEntity.experiences.get(0);
        columnComplete();
    }

    @CPOD("id")
    public String id;

    @CPOD("shipId")
    public Integer shipId;

    public NowShipEntity callShipEntity() {
        return KancolleDatabase.callTable(NowShipEntity.class).callRecord(shipId);
    }

    @CPOD("dateString")
    public String dateString;

    /**
     * Not annotated with CPOD; callDate fills it lazily from dateString and caches it.
     */
    private Date date;

    public Date callDate() {
        if (date == null)
            date = CPDateUtils.parse("yyyyMMdd", dateString);
        return date;
    }

    @CPOD("levelStart")
    public Integer levelStart;

    @CPOD("levelEnd")
    public Integer levelEnd;

    @CPOD("levelGain")
    public Integer levelGain;

    @CPOD("expStart")
    public Integer expStart;

    @CPOD("expEnd")
    public Integer expEnd;

    @CPOD("expGain")
    public Integer expGain;

    @Override
    public void columnComplete() {
        if (primaryKey == null)
            primaryKey = id;
        // Gains are end minus start, recomputed on every call so they follow edits to the end
        // values; expStart 1000 and expEnd 1200 give expGain 200.
        levelGain = CPNumericUtils.minus(levelEnd, levelStart);
        expGain = CPNumericUtils.minus(expEnd, expStart);
        date = callDate();
    }

    public static void gaining(Integer shipId) {
        // Adds no experience, so this form only makes sure today's record exists and is saved.
        gaining(shipId, 0);
    }

    public static void gaining(Integer shipId, Integer expGain) {
        gaining(shipId, expGain, true);
    }

    public static void gaining(Integer shipId, Integer expGain, boolean replaceSource) {
        String now = CPDateUtils.now("yyyyMMdd");
        String key = shipId.toString() + "-" + now;
        InfShipExpEntity entity = KancolleDatabase
                                                     .callTable(InfShipExpEntity.class)
                                                     .callRecord(key);
        if (entity == null) {
            entity = new InfShipExpEntity(shipId);
            // A new record's levelStart is recomputed from expStart through EnmShipExp rather than
            // taken from the ship's stored level.
            entity.levelStart = EnmShipExp.getLevel(entity.expStart);
            KancolleDatabase.callTable(InfShipExpEntity.class).addRecord(entity);
        }
        // Example: expEnd 1000 plus expGain 200 gives 1200, and levelEnd becomes the level that
        // EnmShipExp maps 1200 to.
        entity.expEnd = CPNumericUtils.plus(entity.expEnd,expGain);
        entity.levelEnd = EnmShipExp.getLevel(entity.expEnd);
        entity.columnComplete();
        // Passing false lets a caller update several ships and save the table once at the end.
        if (replaceSource) {
            KancolleDatabase.callTable(InfShipExpEntity.class).replaceToJSONSource();
            KancolleDatabase.saveTable(InfShipExpEntity.class);
        }
    }

    public static void gained(Integer shipId, Integer expGain, boolean replaceSource) {
        String now = CPDateUtils.now("yyyyMMdd");
        String key = shipId.toString() + "-" + now;
        InfShipExpEntity entity = KancolleDatabase
                                                     .callTable(InfShipExpEntity.class)
                                                     .callRecord(key);
        if (entity == null) {
            entity = new InfShipExpEntity(shipId);
            // The ship already includes the gain, so a new record subtracts it from the start:
            // current experience 1200 with expGain 200 gives expStart 1000 and expEnd 1200.
            entity.expStart = CPNumericUtils.minus(entity.expStart,expGain);
            entity.levelStart = EnmShipExp.getLevel(entity.expStart);
            KancolleDatabase.callTable(InfShipExpEntity.class).addRecord(entity);
        } else {
            // An existing record takes its end values straight from the ship; expGain is not used
            // in this branch.
            NowShipEntity nowShipEntity = KancolleDatabase
                                                          .callTable(NowShipEntity.class)
                                                          .callRecord(shipId);
            entity.levelEnd = nowShipEntity.level;
            entity.expEnd = nowShipEntity.experiences.get(0);
        }
        entity.columnComplete();
        if (replaceSource) {
            KancolleDatabase.callTable(InfShipExpEntity.class).replaceToJSONSource();
            KancolleDatabase.saveTable(InfShipExpEntity.class);
        }
    }
}
