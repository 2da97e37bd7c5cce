/*
 * Lays out the deck table as six ship rows plus a footer, all created once in initializeScreen.
 * reload hides every row, then loads each ship of the current NowDeckPortEntity into the next row
 * in order and shows that row. Finally it passes the whole deck to the footer, and rows beyond the
 * ship count stay hidden. loadObject and change both lead to reload, which needs initializeScreen
 * to have run so that six rows exist.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

import live.citrus.pulse.fx.node.CPFxParent;

import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;

/**
 * Class: 第1艦隊詳細パーツペイン
 */
public class FleetDeckShipPane
extends CPFxParent {

    @FXML
    private VBox deckVBox;

    //1艦を表すテーブル行のリスト
    public List<FleetDeckShipCellPane> fleetDeckShipCellPanes;
    //船達の集計
    public FleetDeckShipFootPane fleetDeckShipFootPane;

    public NowDeckPortEntity deckPortEntity;

    /**
     * The list must exist before initializeScreen adds rows to it.
     */
    public FleetDeckShipPane() {
        this.fleetDeckShipCellPanes = new ArrayList<>();
    }

    @Override
    public void initializeScreen() {
        FleetDeckShipCellPane fleetDeckShipCellPane;
        //全テーブル行表示
        for ( int i = 0; i < 6; i++ ) {
            // The rows are loaded with deckVBox as the target before the footer is, so the footer
            // follows the six rows.
            fleetDeckShipCellPane = (FleetDeckShipCellPane) loadPane(FleetDeckShipCellPane.class, "FleetDeckShipCellPane.fxml", this.deckVBox);
            this.fleetDeckShipCellPanes.add(fleetDeckShipCellPane);
        }
        this.fleetDeckShipFootPane = (FleetDeckShipFootPane) loadPane(FleetDeckShipFootPane.class, "FleetDeckShipFootPane.fxml", this.deckVBox);
    }

    @Override
    public void initializeEvent() {

    }

    @Override
    public void reloadScreen() {

    }

    @Override
    public void loadObject(Object uObject) {
        // Runs on the JavaFX Application Thread. Unlike the row pane, a null deck still triggers
        // reload, which leaves every row hidden; other types are ignored.
        Platform.runLater(() -> {
            if ( uObject == null ) {
                this.deckPortEntity = null;
                this.reload();
            }
            else if ( uObject instanceof NowDeckPortEntity ) {
                this.deckPortEntity = (NowDeckPortEntity) uObject;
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
        FleetDeckShipCellPane fleetDeckShipCellPane;
        //全Paneを非表示にする
        for ( int i = 0; i < 6; i++ ) {
            fleetDeckShipCellPane = this.fleetDeckShipCellPanes.get(i);
            // A node that is unmanaged as well as invisible takes no space in the VBox, so shown
            // rows close up with no gaps.
            fleetDeckShipCellPane.childPane.setManaged(false);
            fleetDeckShipCellPane.childPane.setVisible(false);
        }

        //艦の人数分だけ表示する
        int i = 0;
        // With no deck every row stays hidden. A deck must hold at most six ships; a seventh ship
        // would index past the six rows.
        if ( this.deckPortEntity == null ) return;
        // i counts the rows shown so far; with three ships, rows 0 to 2 are filled and shown and
        // rows 3 to 5 stay hidden.
        for ( NowShipEntity ship : this.deckPortEntity.callShipEntities() ) {
            fleetDeckShipCellPane = this.fleetDeckShipCellPanes.get(i);
            fleetDeckShipCellPane.loadObject(ship);
            fleetDeckShipCellPane.childPane.setManaged(true);
            fleetDeckShipCellPane.childPane.setVisible(true);
            i++;
        }

        //集計
        this.fleetDeckShipFootPane.loadObject(this.deckPortEntity);
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

}
