/*
 * One row of the project progress list, showing a PrjShipHeadEntity's ship name, planned end date
 * as MM/dd, levels left and a progress bar. loadObject stores the entity on the JavaFX thread and
 * calls change, which calls reload. The button opens the project detail stage with the stored
 * entity.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;

/**
 * Class: 11課艦隊プロジェクト進行行Paneペイン
 */
public class FleetProjectProgressCellPane
extends CPFxParent {

    @FXML
    private Button projectButton;
    @FXML
    private Label shipNameLabel;
    @FXML
    private Label endDateLabel;
    @FXML
    private Label leftLevelLabel;
    @FXML
    private ProgressBar progressBar;

    /**
     * Project shown in the row; reload and the button handler both need it set.
     */
    public PrjShipHeadEntity shipHeadEntity;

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
        Platform.runLater(() -> {
            // Only a PrjShipHeadEntity is accepted; null or any other type leaves the previous
            // entity and labels unchanged.
            if ( uObject instanceof PrjShipHeadEntity ) {
                this.shipHeadEntity = (PrjShipHeadEntity) uObject;
                this.change();
            }
        });
    }

    @Override
    public void change() {
        this.reload();
    }

    @Override
    public void reload() {
        // The ship name takes two lookups: the project's ship entity, then that entity's ship
        // data, whose name is shown.
        PrjShipHeadEntity prjShipHeadEntity = this.shipHeadEntity;
        //艦名
        this.shipNameLabel.setText(prjShipHeadEntity.callShipEntity().callShipEntity().name);
        //予定日付
        this.endDateLabel.setText(CPDateUtils.format("MM/dd", prjShipHeadEntity.dateEnd));
        //残りLevel
        this.leftLevelLabel.setText(prjShipHeadEntity.levelLeft.toString());
        //進行状況
        this.progressBar.setProgress(prjShipHeadEntity.progress);
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

    public void onClickedProjectButton() {
        // The stage is loaded with this row's entity before it is shown; unlike the deck row, no
        // new project is created here.
        AppScreen.callProjectShipDetailStage().loadObject(this.shipHeadEntity);
        AppScreen.callProjectShipDetailStage().show();
    }

}
