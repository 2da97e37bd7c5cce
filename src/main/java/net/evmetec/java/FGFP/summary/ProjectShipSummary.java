/*
 * Records daily experience progress for ship projects that are still processing. summaryDetails
 * passes each in-progress project head to summaryDetail, then saves the head and detail tables.
 * summaryDetail keeps one detail record per project per day. That record's start experience is
 * fixed when it is first created, and its level and end experience are refreshed from the current
 * ship on every call.
 */
package net.evmetec.java.FGFP.summary;

import java.util.Date;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipDetailEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class ProjectShipSummary {

    public static void summaryDetails() {

        // A ship event can come before the startup thread has loaded the plans; saving then
        // would write the empty tables over their files.
        if (!AppDelegate.callDatabase().availableTable(new String[] { PrjShipDetailEntity.class.getSimpleName() })) {
            return;
        }

        for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().values()) {

            PrjShipHeadEntity head = (PrjShipHeadEntity)record;

            if (head.isProcessing()) {

                ProjectShipSummary.summaryDetail(head);
            }
        }

        KancolleDatabase.saveTable(PrjShipHeadEntity.class);
        KancolleDatabase.saveTable(PrjShipDetailEntity.class);
    }


    public static void summaryDetail(PrjShipHeadEntity head) {

        // The ship must exist in NowShipEntity; a missing record makes the level read below throw
        // NullPointerException.
        NowShipEntity nowShip = KancolleDatabase.callTable(NowShipEntity.class).callRecord(head.shipId);
        String headId = head.id;
        String dateString = CPDateUtils.format("yyyyMMdd", new Date());
        // The day key is the project id, a hyphen and today's yyyyMMdd, so repeated calls on one
        // day update the same record.
        String id = headId + "-" + dateString;

        PrjShipDetailEntity detail = KancolleDatabase.callTable(PrjShipDetailEntity.class).callRecord(id);

        if (detail == null) {

            detail = new PrjShipDetailEntity(headId, dateString);
            KancolleDatabase.callTable(PrjShipDetailEntity.class).addRecord(detail);

            // 이전 상세 기록이 있을 경우 그 종료 경험치를 시작 경험치로 가져옴, 없는 경우 프로젝트 시작 경험치로 대응
            Date started = CPDateUtils.parse("yyyy-MM-dd", head.dateStartString);
            // The search starts at yesterday with the current time of day, while started is
            // midnight of the start day, so the start day itself is still checked. For a project
            // begun two days ago, yesterday and then the start day are tried before the loop ends.
            Date date = CPDateUtils.addDay(new Date(), -1);

            while (date.after(started)) {

                String detailId = headId + "-" + CPDateUtils.format("yyyyMMdd", date);
                PrjShipDetailEntity prev = KancolleDatabase.callTable(PrjShipDetailEntity.class).callRecord(detailId);

                if (prev != null) {

                    detail.expStart = prev.expEnd;
                    break;
                }

                date = CPDateUtils.addDay(date, -1);
            }

            // Also reached when a previous record is found but its expEnd is null.
            if (detail.expStart == null) {

                detail.expStart = head.expStart;
            }

            detail.dateString = dateString;
        }

        detail.levelNow = nowShip.level;
        detail.expEnd = nowShip.experiences.get(0);

        detail.columnComplete();
        head.columnComplete();
    }



}
