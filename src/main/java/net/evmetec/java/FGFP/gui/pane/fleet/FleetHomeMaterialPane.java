/*
 * Shows the material stock: the storage cap, the four main materials and four other items, and the
 * clock time when each main material would reach the cap. The cap comes from
 * KancolleCalculation.maxMaterial, and the stocks are read by fixed ids from the NowMaterialEntity
 * table. change wraps reload between startChange and endChange and returns early while a change is
 * in progress. Each reload reads the database afresh; loadObject ignores its argument.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.Date;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import live.citrus.pulse.database.object.CPObjectDatabaseTable;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.variable.date.CPDateUtils;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.kancolle.KancolleCalculation;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * Class: 艦隊ホームMaterialペイン
 */
public class FleetHomeMaterialPane
extends CPFxParent {

    @FXML
    private Label maxLabel;
    @FXML
    private Label fuelLabel;
    @FXML
    private Label bulletLabel;
    @FXML
    private Label steelLabel;
    @FXML
    private Label bauxiteLabel;
    @FXML
    private Label buildLabel;
    @FXML
    private Label repairLabel;
    @FXML
    private Label developLabel;
    @FXML
    private Label akashiLabel;
    @FXML
    private Label fuelLeftTimeLabel;
    @FXML
    private Label bulletLeftTimeLabel;
    @FXML
    private Label steelLeftTimeLabel;
    @FXML
    private Label bauxiteLeftTimeLabel;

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
        // When isChanging reports a change in progress, the call only logs and returns, so a
        // nested change does not start a second reload.
        if ( this.isChanging() ) {
            CPLogger.debug();
            CPLogger.debug("changing : on");
            return;
        }
        // startChange before reload and endChange after it mark the span during which further
        // change calls are skipped.
        this.startChange();

        this.reload();

        this.endChange();
    }

    @Override
    public void reload() {
        //保存可能量
        int maxMaterial = KancolleCalculation.maxMaterial();
        // The cap is computed once per reload and compared with each of the four main materials
        // below.
        this.maxLabel.setText(CPNumericUtils.format(maxMaterial));
        //資材の取得
        CPObjectDatabaseTable materialTable = KancolleDatabase.callTable(NowMaterialEntity.class);
        // Each record looked up by a fixed id must exist, since value is read from it directly.
        int fuelValue = ((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.fuelId)).value;
        int bulletValue = ((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.bulletId)).value;
        int steelValue = ((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.steelId)).value;
        int bauxiteValue = ((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.bauxiteId)).value;

        //現燃料
        this.fuelLabel.setText(CPNumericUtils.format(fuelValue));
        //現弾薬
        this.bulletLabel.setText(CPNumericUtils.format(bulletValue));
        //現鋼材
        this.steelLabel.setText(CPNumericUtils.format(steelValue));
        //現ボーキ
        this.bauxiteLabel.setText(CPNumericUtils.format(bauxiteValue));

        //高速建造材
        this.buildLabel.setText(CPNumericUtils.format(((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.buildId)).value));
        //高速修復材
        this.repairLabel.setText(CPNumericUtils.format(((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.repairId)).value));
        //開発資材
        this.developLabel.setText(CPNumericUtils.format(((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.developId)).value));
        //改修資材
        this.akashiLabel.setText(CPNumericUtils.format(((NowMaterialEntity) materialTable.callRecord(NowMaterialEntity.akashiId)).value));

        //保存可能量に達する時間
        String datePattern = "MM/dd HH:mm";

        //fuel
        String fuelDateStr = "";
        //資材が保存可能量に達している
        if ( maxMaterial <= fuelValue ) {
            fuelDateStr = "";
        }
        //資材が保存可能量に達していない
        else {
            // The shortfall is integer-divided by 3 and then multiplied by 3, which rounds it down
            // to a multiple of 3, and the result is used as minutes. For example, a cap of 10000
            // and fuel of 9900 give a shortfall of 100, and 100 / 3 * 3 = 99, so the time shown is
            // 99 minutes from now.
            int nonMaterialFuel = (maxMaterial - fuelValue);
            //保存可能量までの不足量 / 3 * 3 分後
            Date fuelDate = CPDateUtils.afterMinute((nonMaterialFuel / 3 * 3));
            fuelDateStr = CPDateUtils.format(datePattern, fuelDate);
        }

        //bullet
        String bulletDateStr = "";
        //資材が保存可能量に達している
        if ( maxMaterial <= bulletValue ) {
            bulletDateStr = "";
        }
        //資材が保存可能量に達していない
        else {
            // Same rule as fuel; a shortfall of 50 gives 50 / 3 * 3 = 48 minutes.
            int nonMaterialBullet = (maxMaterial - bulletValue);
            //保存可能量までの不足量 / 3 * 3 分後
            Date bulletDate = CPDateUtils.afterMinute((nonMaterialBullet / 3 * 3));
            bulletDateStr = CPDateUtils.format(datePattern, bulletDate);
        }

        //steel
        String steelDateStr = "";
        //資材が保存可能量に達している
        if ( maxMaterial <= steelValue ) {
            steelDateStr = "";
        }
        //資材が保存可能量に達していない
        else {
            // Same rule; a shortfall below 3, such as 2, gives 0 minutes, so the time shown is the
            // current time.
            int nonMaterialSteel = (maxMaterial - steelValue);
            //保存可能量までの不足量 / 3 * 3 分後
            Date steelDate = CPDateUtils.afterMinute((nonMaterialSteel / 3 * 3));
            steelDateStr = CPDateUtils.format(datePattern, steelDate);
        }

        //bauxite
        String bauxiteDateStr = "";
        //資材が保存可能量に達している
        if ( maxMaterial <= bauxiteValue ) {
            bauxiteDateStr = "";
        }
        //資材が保存可能量に達していない
        else {
            // Bauxite uses the shortfall times 3 instead of the rounded shortfall. A shortfall of
            // 100 gives 300 minutes, three times the fuel figure for the same shortfall.
            int nonMaterialBauxite = (maxMaterial - bauxiteValue);
            //保存可能量までの不足量 * 3 分後
            Date bauxiteDate = CPDateUtils.afterMinute((nonMaterialBauxite * 3));
            bauxiteDateStr = CPDateUtils.format(datePattern, bauxiteDate);
        }

        //燃料満タンの時間
        this.fuelLeftTimeLabel.setText(fuelDateStr);
        //弾薬満タンの時間
        this.bulletLeftTimeLabel.setText(bulletDateStr);
        //鋼材満タンの時間
        this.steelLeftTimeLabel.setText(steelDateStr);
        //ボーキ満タンの時間
        this.bauxiteLeftTimeLabel.setText(bauxiteDateStr);
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

}
