/*
 * Shows the commander's name, rank, level, current experience and the experience for the next
 * level. reload looks up the NowBasicEntity keyed by AppDelegate.memberId in the KancolleDatabase
 * table and formats its fields. change just calls reload, and loadObject ignores its argument, so
 * the pane reads from the database rather than from a passed object.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.entity.def.EnmMemberExp;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * Class: 艦隊ホームCommanderペイン
 */
public class FleetHomeCommanderPane
extends CPFxParent {

    @FXML
    private Label commanderNameLabel;
    @FXML
    private Label rankLabel;
    @FXML
    private Label levelLabel;
    @FXML
    private Label nowExpLabel;
    @FXML
    private Label nextLevelExpLabel;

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
        // A record must exist for memberId, since its fields are read without a check. The
        // next-level figure comes from EnmMemberExp using the current level as an int.
        NowBasicEntity nowBasicEntity = KancolleDatabase.callTable(NowBasicEntity.class).callRecord(AppDelegate.memberId);
        //提督名
        this.commanderNameLabel.setText(nowBasicEntity.nickname);
        //階級名
        this.rankLabel.setText(nowBasicEntity.rankName);
        //Level
        this.levelLabel.setText(nowBasicEntity.level.toString());
        //現経験値
        this.nowExpLabel.setText(CPNumericUtils.format(nowBasicEntity.experience));
        //次のLevelまでの経験値
        this.nextLevelExpLabel.setText(CPNumericUtils.format(EnmMemberExp.getNextLevelExp(nowBasicEntity.level.intValue())));
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

}
