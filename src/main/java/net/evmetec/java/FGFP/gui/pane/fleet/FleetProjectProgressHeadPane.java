/*
 * Counts the project records in the PrjShipHeadEntity table by status and shows three counts:
 * processing, completed, and created but not started. reload walks the whole table on each call
 * and starts every count from zero. change just calls reload, and loadObject ignores its argument.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.node.CPFxParent;

import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * Class: 11課艦隊プロジェクト進行Headペイン
 */
public class FleetProjectProgressHeadPane
extends CPFxParent {

    @FXML
    private Label processingLabel;
    @FXML
    private Label completedLabel;
    @FXML
    private Label waitLabel;

    @Override
    public void initializeScreen() {

    }

    @Override
    public void initializeEvent() {

    }

    @Override
    public void reloadScreen() {

    }

    @Override
    public void loadObject(Object uObject) {

    }

    @Override
    public void change() {
        this.reload();
    }

    @Override
    public void reload() {
        //進行中
        int processingCount = 0;
        //完了
        int completedCount = 0;
        //待機
        int waitCount = 0;
        // Each record is counted at most once, because continue skips the remaining checks after a
        // match. A record whose status equals none of the three constants is not counted. For
        // example, two processing records, one completed record and one with another status give
        // 2, 1 and 0.
        for ( CPObjectDatabaseRecord record : KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().values() ) {
            PrjShipHeadEntity entity = (PrjShipHeadEntity) record;
            if ( entity.status.equals(PrjShipHeadEntity.statusProcessing) ) {
                processingCount++;
                continue;
            }
            if ( entity.status.equals(PrjShipHeadEntity.statusCompleted) ) {
                completedCount++;
                continue;
            }
            if ( entity.status.equals(PrjShipHeadEntity.statusCreated) ) {
                waitCount++;
                continue;
            }
        }

        //進行中の件数
        this.processingLabel.setText(String.valueOf(processingCount));
        //完了していて未レポートの件数
        this.completedLabel.setText(String.valueOf(completedCount));
        //着手していない件数
        this.waitLabel.setText(String.valueOf(waitCount));
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

}
