/*
 * Shows one ship of a deck as a table row: level, ship type, name, current and maximum HP, an HP
 * bar tinted by HP status, and a row background tinted by condition. A button on the row opens the
 * ship's project detail. A parent pane passes a NowShipEntity to loadObject, which stores it on
 * the JavaFX thread and then calls reload to copy its values into the labels. reload and
 * onClickedProjectButton both read the shipEntity field, so a ship must be loaded before either
 * runs.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.layout.Background;
import javafx.scene.paint.Color;

import live.citrus.pulse.fx.CPFxColorEffect;
import live.citrus.pulse.fx.CPFxUtils;
import live.citrus.pulse.fx.node.CPFxParent;

import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.entity.def.EnmShipCondition;
import net.evmetec.java.FGFP.entity.def.EnmShipHPStatus;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;

/**
 * Class: 第1艦隊詳細行パーツペイン
 */
public class FleetDeckShipCellPane
extends CPFxParent {

    @FXML
    private Button projectButton;
    @FXML
    private Label levelLabel;
    @FXML
    private Label shipTypeLabel;
    @FXML
    private Label shipNameLabel;
    @FXML
    private Label nowHPLabel;
    @FXML
    private Label maxHPLabel;
    @FXML
    private ProgressBar hpProgressBar;

    /**
     * Ship shown in the row; set by loadObject and read by reload and the project button handler.
     */
    public NowShipEntity shipEntity;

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
        // The update is queued with Platform.runLater, so the field and labels change on the
        // JavaFX Application Thread whatever thread the caller is on. A null argument clears
        // shipEntity without a redraw, so the labels keep the previous ship's values; any other
        // type is ignored.
        Platform.runLater(() -> {
            if ( uObject == null ) {
                this.shipEntity = null;
            }
            if ( uObject instanceof NowShipEntity ) {
                this.shipEntity = (NowShipEntity) uObject;
                this.reload();
            }
        });
    }

    @Override
    public void change() {

    }

    @Override
    public void reload() {
        // Each call rewrites every label, the bar, the bar effect and the background, so nothing
        // from the previously shown ship survives a reload.
        NowShipEntity nowShipEntity = this.shipEntity;
        //Level
        this.levelLabel.setText(nowShipEntity.level.toString());
        //艦種
        this.shipTypeLabel.setText(nowShipEntity.callShipEntity().shipTypeEntity.name);
        //艦名
        this.shipNameLabel.setText(nowShipEntity.callShipEntity().name);
        //現HP
        this.nowHPLabel.setText(nowShipEntity.hitpointNow.toString());
        //最大HP
        this.maxHPLabel.setText(nowShipEntity.hitpointMax.toString());

        //HP%
        Double hpPercent = nowShipEntity.hpPercent;
        //HP横棒
        this.hpProgressBar.setProgress(hpPercent);

        //HP色
        EnmShipHPStatus shipHPStatus = EnmShipHPStatus.getItem(hpPercent);
        //デフォルトの色(緑)
        ColorAdjust frameColor = CPFxColorEffect.GREEN.getEffect();
        //中破色
        if ( shipHPStatus == EnmShipHPStatus.STATUS3 ) {
            frameColor = CPFxColorEffect.YELLOW.getEffect();
        }
        //大破色
        else if ( shipHPStatus == EnmShipHPStatus.STATUS2 ) {
            frameColor = CPFxColorEffect.ORANGE.getEffect();
        }
        //轟沈色
        else if ( shipHPStatus == EnmShipHPStatus.STATUS1 ) {
            frameColor = CPFxColorEffect.RED.getEffect();
        }
        // The effect starts as green and is replaced only for STATUS3, STATUS2 or STATUS1, which
        // EnmShipHPStatus derives from the same percentage the bar shows; any other status stays
        // green.
        this.hpProgressBar.setEffect(frameColor);

        //疲労
        EnmShipCondition shipCondition = EnmShipCondition.getItem(nowShipEntity.condition);
        //デフォルトの色(無色)
        Background background = null;
        //疲労(赤)
        if ( shipCondition == EnmShipCondition.CONDITION1 ) {
            background = CPFxUtils.callBackgroundColor(Color.RED.brighter());
        }
        //疲労(橙)
        else if ( shipCondition == EnmShipCondition.CONDITION2 ) {
            background = CPFxUtils.callBackgroundColor(Color.ORANGE.brighter());
        }

        // background stays null unless the condition is CONDITION1 or CONDITION2; setting null
        // removes a tint left by a previously shown ship.
        this.childPane.setBackground(background);
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

    /**
     * Opens the project detail for this row's ship, which must be loaded since it is dereferenced
     * first. If callProcessingHeadShipEntity returns null, a new PrjShipHeadEntity is built from
     * the ship; here it is only handed to the stage, not stored in this pane.
     */
    public void onClickedProjectButton() {
        PrjShipHeadEntity prjShipHeadEntity = this.shipEntity.callProcessingHeadShipEntity();
        //進行中のプロジェクトが無ければ新規に作成する
        if ( prjShipHeadEntity == null ) {
            prjShipHeadEntity = new PrjShipHeadEntity(this.shipEntity);
        }
        // The detail stage is loaded with the entity before it is shown.
        AppScreen.callProjectShipDetailStage().loadObject(prjShipHeadEntity);
        AppScreen.callProjectShipDetailStage().show();
    }

}
