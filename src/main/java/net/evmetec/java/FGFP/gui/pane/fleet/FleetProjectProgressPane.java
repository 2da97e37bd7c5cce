/*
 * Lists every project in progress as a row, best progress first. initializeScreen creates six rows
 * up front. reload hides all rows, collects the PrjShipHeadEntity records whose isProcessing is
 * true, sorts them, and fills rows in sorted order. When there are more than six projects it loads
 * extra rows into cellVBox. Rows are reused across reloads and never removed here, so surplus rows
 * stay hidden.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.node.CPFxParent;

import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * Class: 11課艦隊プロジェクト進行クラス
 */
public class FleetProjectProgressPane
extends CPFxParent {

    @FXML
    private VBox cellVBox;

    //1つのプロジェクトの行Paneのリスト
    public List<FleetProjectProgressCellPane> fleetProjectProgressCellPanes;

    /**
     * The list must exist before initializeScreen adds rows to it.
     */
    public FleetProjectProgressPane() {
        this.fleetProjectProgressCellPanes = new ArrayList<>();
    }

    @Override
    public void initializeScreen() {
        FleetProjectProgressCellPane fleetProjectProgressCellPane;
        //全テーブル行表示
        for ( int i = 0; i < 6; i++ ) {
            //初期の行数を6に決めた
            fleetProjectProgressCellPane = (FleetProjectProgressCellPane) loadPane(FleetProjectProgressCellPane.class, "FleetProjectProgressCellPane.fxml", this.cellVBox);
            this.fleetProjectProgressCellPanes.add(fleetProjectProgressCellPane);
        }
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
        //行数
        int cellCount = this.fleetProjectProgressCellPanes.size();
        FleetProjectProgressCellPane fleetProjectProgressCellPane;
        //全Paneを非表示にする
        for ( int i = 0; i < cellCount; i++ ) {
            // Hiding loops over the current size rather than six, so rows added by an earlier
            // reload are hidden too.
            fleetProjectProgressCellPane = this.fleetProjectProgressCellPanes.get(i);
            fleetProjectProgressCellPane.childPane.setManaged(false);
            fleetProjectProgressCellPane.childPane.setVisible(false);
        }

        //リスト作成
        //まず取得
        Collection<CPObjectDatabaseRecord> records = KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().values();
        //リスト作成
        List<PrjShipHeadEntity> list = new ArrayList<>(records.size());
        // Only processing projects go into the list; all other records are left out.
        for ( CPObjectDatabaseRecord record : records ) {
            PrjShipHeadEntity prjShipHeadEntity = (PrjShipHeadEntity) record;
            if ( prjShipHeadEntity.isProcessing() ) {
                list.add(prjShipHeadEntity);
            }
        }

        //取り出し方ソート
        list.sort((o1, o2) -> {
            //進捗率
            int progressComp = o1.progress.compareTo(o2.progress) * -1;
            //Levelまで
            int leftLevelComp = o1.levelLeft.compareTo(o2.levelLeft) * -1;
            //終了日
            int dateComp = o1.dateEnd.compareTo(o2.dateEnd) * -1;

            //進捗率-方向一致した場合
            if ( progressComp == 1 || progressComp == -1 ) {
                // Each comparison is negated, so the order is descending: higher progress first,
                // then more levels left, then the later end date. For example, progress 0.8 comes
                // before 0.5, and with equal progress, 10 levels left comes before 4.
                return progressComp;
            }
            //進捗率-完全一致した場合
            else if ( progressComp == 0 ) {
                //Levelまで-方向一致した場合
                if ( leftLevelComp == 1 || leftLevelComp == -1 ) {
                    return leftLevelComp;
                }
                //Levelまで-完全一致した場合
                else if ( leftLevelComp == 0 ) {
                    //終了-方向一致した場合
                    if ( dateComp == 1 || dateComp == -1 ) {
                        return dateComp;
                    }
                    //完全一致した場合
                    else {
                        return 0;
                    }
                }
                else {
                    // A level comparison other than -1, 0 or 1 is returned as it is here.
                    return leftLevelComp;
                }
            }
            //それ以外
            else {
                // A progress comparison other than -1, 0 or 1 ends here and returns 0, so the pair
                // counts as equal.
                return 0;
            }
        });

        //リストから取り出して表示
        PrjShipHeadEntity prjShipHeadEntity = null;
        int count = list.size();
        for ( int i = 0; i < count; i++ ) {
            prjShipHeadEntity = list.get(i);
            // When there are more projects than rows, a new row is loaded into cellVBox and
            // appended, so get(i) on the next line has a row. For example, eight projects with six
            // rows add rows 6 and 7.
            if ( this.fleetProjectProgressCellPanes.size() <= i ) {
                fleetProjectProgressCellPane = (FleetProjectProgressCellPane) loadPane(FleetProjectProgressCellPane.class, "FleetProjectProgressCellPane.fxml", this.cellVBox);
                this.fleetProjectProgressCellPanes.add(fleetProjectProgressCellPane);
            }
            fleetProjectProgressCellPane = this.fleetProjectProgressCellPanes.get(i);
            // The row queues its redraw with Platform.runLater, so its labels are filled later on
            // the JavaFX thread, while its visibility is set here straight away.
            fleetProjectProgressCellPane.loadObject(prjShipHeadEntity);
            fleetProjectProgressCellPane.childPane.setManaged(true);
            fleetProjectProgressCellPane.childPane.setVisible(true);
        }
    }

    @Override
    public void save() {

    }

    @Override
    public void cancel() {

    }

}
