/*
 * Records each practice battle as a two-step record. practiceStart adds a record for a deck and
 * formation with status 0 and saves it. practiceCompleted later finds that open record through
 * callPracticingEntity, fills in the results and the deck's current ships, sets status 1 and saves
 * again. Start must come before completion; a completion with no open record does nothing.
 */
package net.evmetec.java.FGFP.entity.information;

import java.util.ArrayList;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class InfPracticeEntity extends CPObjectDatabaseRecord {
    public InfPracticeEntity() {
        // Field initializers run before the constructor body, so dateTimeString already holds the
        // current timestamp here and id takes that same value.
        this.id = dateTimeString;
    }

    @Override
    public void columnComplete() {
        // Keys the record by id when the loader has not already set a primary key.
        if (primaryKey == null)
            primaryKey = id;
    }

    @CPOD("id")                 public String id;
    @CPOD("dateTimeString")     public String dateTimeString = CPDateUtils.now("yyyyMMddkkmmss");
    @CPOD("deckPortId")         public Integer deckPortId;
    @CPOD("formationId")        public Integer formationId;
    @CPOD("resultRank")         public String resultRank;
    @CPOD("shipExpBase")        public Integer shipExpBase;
    @CPOD("shipExps")           public List<Integer> shipExps;
    @CPOD("shipIds")            public List<Integer> shipIds;
    @CPOD("shipMstIds")         public List<Integer> shipMstIds;
    @CPOD("memberExp")          public Integer memberExp;
    @CPOD("mvpShipId")          public Integer mvpShipId;
    @CPOD("status")             public Integer status;

    /**
     * statusBefore marks a practice that has started but not finished, and statusAfter marks a
     * finished one; callPracticingEntity looks up the open record by statusBefore.
     */
    public static Integer statusBefore = 0;
    public static Integer statusAfter = 1;

    public static void practiceStart(Integer deckPortId, Integer formationId) {
        InfPracticeEntity entity = new InfPracticeEntity();
        entity.deckPortId = deckPortId;
        entity.formationId = formationId;
        entity.status = statusBefore;
        // Adds the record, then calls replaceToJSONSource before saveTable; practiceCompleted
        // repeats those last two calls after its edits.
        KancolleDatabase.callTable(InfPracticeEntity.class).addRecord(entity);
        KancolleDatabase.callTable(InfPracticeEntity.class).replaceToJSONSource();
        KancolleDatabase.saveTable(InfPracticeEntity.class);
    }

    public static void practiceCompleted(
            String resultRank,
            Integer shipExpBase,
            List<Integer> shipExps,
            Integer mvpIndex,
            Integer memberExp) {
        InfPracticeEntity practiceEntity = callPracticingEntity();
        // With no open practice record, the results are dropped and nothing is saved.
        if (practiceEntity == null)
            return;
        practiceEntity.resultRank = resultRank;
        practiceEntity.shipExpBase = shipExpBase;
        practiceEntity.shipExps = shipExps;
        // Ships are read from the deck's current record, so they reflect the deck at completion,
        // not at start.
        List<NowShipEntity> nowShipEntities = ((NowDeckPortEntity)KancolleDatabase
                                                              .callTable(NowDeckPortEntity.class)
                                                              .callRecord(practiceEntity.deckPortId))
                                                              .callShipEntities();
        // mvpIndex is one-based: mvpIndex 1 selects index 0 of the list, the first ship in the
        // deck.
        practiceEntity.mvpShipId = nowShipEntities.get(mvpIndex-1).id;
        // shipIds and shipMstIds stay parallel: position i in each holds the id and shipId of the
        // same deck slot.
        List<Integer> shipIds = new ArrayList<>(nowShipEntities.size());
        List<Integer> shipMstIds = new ArrayList<>(nowShipEntities.size());
        for (NowShipEntity nowShipEntity : nowShipEntities) {
            shipIds.add(nowShipEntity.id);
            shipMstIds.add(nowShipEntity.shipId);
        }
        practiceEntity.shipIds = shipIds;
        practiceEntity.shipMstIds = shipMstIds;
        practiceEntity.memberExp = memberExp;
        practiceEntity.status = statusAfter;
        // No addRecord is needed here, because the entity was found through the table's
        // searchRecord.
        KancolleDatabase.callTable(InfPracticeEntity.class).replaceToJSONSource();
        KancolleDatabase.saveTable(InfPracticeEntity.class);
    }

    public static InfPracticeEntity callPracticingEntity() {
        return (InfPracticeEntity)KancolleDatabase.callTable(InfPracticeEntity.class)
                                           .searchRecord("status",statusBefore);
    }
}
