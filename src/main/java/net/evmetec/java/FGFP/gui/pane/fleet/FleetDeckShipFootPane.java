/*
 * Footer of the deck table: shows a deck's total level, average level and air value, and when its
 * condition recovers to 30 and to 49, both as a clock time and as time left. loadObject stores a
 * NowDeckPortEntity on the JavaFX thread and calls its columnComplete before reload reads those
 * fields. reload then asks KancolleCalculation for the two recovery durations. change redraws from
 * the stored deck, so a deck must be loaded before it is called.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.kancolle.KancolleCalculation;

/**
 * Class: 第1艦隊詳細フッターペイン
 */
public class FleetDeckShipFootPane
extends CPFxParent {

    @FXML
    private Label totalLevelLabel;
    @FXML
    private Label avgLevelLabel;
    @FXML
    private Label controlOfAirLabel;
    @FXML
    private Label condRepairDate30Label;
    @FXML
    private Label condRepairDate49Label;
    @FXML
    private Label condRepairLeft30Label;
    @FXML
    private Label condRepairLeft49Label;

    /**
     * Deck being summarized; set by loadObject and read by reload.
     */
    public NowDeckPortEntity deckPortEntity;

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
        // A null argument clears the deck without touching the labels, and other types are
        // ignored. For a NowDeckPortEntity, columnComplete runs before reload reads totalLevel,
        // avgLevel and controlOfAir.
        Platform.runLater(() -> {
            if ( uObject == null ) {
                this.deckPortEntity = null;
            }
            else if ( uObject instanceof NowDeckPortEntity ) {
                this.deckPortEntity = (NowDeckPortEntity) uObject;
                this.deckPortEntity.columnComplete();
                this.reload();
            }
        });
    }

    @Override
    public void change() {
        this.reload();
    }

    @Override
    public void reload() {
        NowDeckPortEntity deckPortEntity = this.deckPortEntity;
        //総Level
        this.totalLevelLabel.setText(deckPortEntity.totalLevel.toString());
        //平均Level
        this.avgLevelLabel.setText(deckPortEntity.avgLevel.toString());
        //制空
        this.controlOfAirLabel.setText(deckPortEntity.controlOfAir.toString());

        //相応回復時間
        long millisecond30 = KancolleCalculation.conditionRepairMillisecond(deckPortEntity, 30);
        // Both durations are in milliseconds, for targets 30 and 49; a value of zero or less
        // leaves the matching two labels empty.
        long millisecond49 = KancolleCalculation.conditionRepairMillisecond(deckPortEntity, 49);
        //回復完了日
        String datePattern = "MM/dd HH:mm:ss";
        String condRepairDate30String = "";
        String condRepairDate49String = "";
        //回復完了まで
        String condRepairLeft30String = "";
        String condRepairLeft49String = "";

        // Milliseconds are cut to whole seconds for the clock time, while the time-left text uses
        // the full value. For example, 125500 ms becomes 125 s, shown as the time 125 seconds from
        // now in MM/dd HH:mm:ss.
        if ( millisecond30 > 0 ) {
            int second = (int) (millisecond30 / 1000);
            condRepairDate30String = CPDateUtils.format(datePattern, CPDateUtils.afterSecond(second));
            condRepairLeft30String = CPDateUtils.timeString(millisecond30);
        }
        if ( millisecond49 > 0 ) {
            int second = (int) (millisecond49 / 1000);
            condRepairDate49String = CPDateUtils.format(datePattern, CPDateUtils.afterSecond(second));
            condRepairLeft49String = CPDateUtils.timeString(millisecond49);
        }

        // All four labels are set on every reload, so a duration that has dropped to zero blanks
        // the text from the previous reload.
        this.condRepairDate30Label.setText(condRepairDate30String);
        this.condRepairDate49Label.setText(condRepairDate49String);
        this.condRepairLeft30Label.setText(condRepairLeft30String);
        this.condRepairLeft49Label.setText(condRepairLeft49String);

    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

}
