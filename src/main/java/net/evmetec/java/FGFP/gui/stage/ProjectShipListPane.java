/*
 * A JavaFX window pane that filters the stored ship plan records (PrjShipHeadEntity) and lists the
 * matches in a table. The filters are remaining level, remaining EXP, progress percent, ship type
 * and plan status. initializeScreen fills the range choices and binds the table columns. The
 * choice-box listeners and the ship-type "all" handler call change, which rebuilds the table
 * through reload only when the inherited dataLoaded flag is set and the stage is showing. The
 * filter conditions can be saved, loaded and removed as named CfgSearchProjectEntity records
 * chosen in the combo box. cancel stores a window-state record and hides the stage.
 */
package net.evmetec.java.FGFP.gui.stage;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.control.cell.PropertyValueFactory;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.dialog.CPFxDialog;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.variable.date.CPDateUtils;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.entity.config.CfgSearchProjectEntity;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.def.EnmShipType;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

/**
 * The FXML-injected controls below are read as a whole by
 * CfgSearchProjectEntity.bindFromPane(this), and loadConfig writes them back through
 * bindFromEntity.
 */
public class ProjectShipListPane extends CPFxParent {

  /**
   * Each Start/End pair bounds one filter, and both ends are inclusive in reload; if a start is
   * above its end, that filter matches nothing.
   */
  @FXML
  private ChoiceBox<String> leftLevelStartChoiceBox;
  @FXML
  private ChoiceBox<String> leftLevelEndChoiceBox;
  @FXML
  private ChoiceBox<String> leftExpStartChoiceBox;
  @FXML
  private ChoiceBox<String> leftExpEndChoiceBox;
  @FXML
  private ChoiceBox<String> progressStartChoiceBox;
  @FXML
  private ChoiceBox<String> progressEndChoiceBox;

  /**
   * The ship-type boxes are numbered with gaps (no 01, 12 or 15), matching the shipTypeNN flags
   * tested in reload. onCheckedShipTypeAllCheckBox finds them by the name pattern
   * shipType…CheckBox, so a renamed box drops out of "select all".
   */
  @FXML
  private CheckBox shipTypeAllCheckBox;
  @FXML
  private CheckBox shipType02CheckBox;
  @FXML
  private CheckBox shipType03CheckBox;
  @FXML
  private CheckBox shipType04CheckBox;
  @FXML
  private CheckBox shipType05CheckBox;
  @FXML
  private CheckBox shipType06CheckBox;
  @FXML
  private CheckBox shipType07CheckBox;
  @FXML
  private CheckBox shipType08CheckBox;
  @FXML
  private CheckBox shipType09CheckBox;
  @FXML
  private CheckBox shipType10CheckBox;
  @FXML
  private CheckBox shipType11CheckBox;
  @FXML
  private CheckBox shipType13CheckBox;
  @FXML
  private CheckBox shipType14CheckBox;
  @FXML
  private CheckBox shipType16CheckBox;
  @FXML
  private CheckBox shipType17CheckBox;
  @FXML
  private CheckBox shipType18CheckBox;
  @FXML
  private CheckBox shipType19CheckBox;
  @FXML
  private CheckBox shipType20CheckBox;
  @FXML
  private CheckBox shipType21CheckBox;
  @FXML
  private CheckBox shipType22CheckBox;

  /**
   * These map to the projectStatusNN flags in the status predicate of reload.
   */
  @FXML
  private CheckBox projectStatus00CheckBox;
  @FXML
  private CheckBox projectStatus01CheckBox;
  @FXML
  private CheckBox projectStatus08CheckBox;
  @FXML
  private CheckBox projectStatus07CheckBox;

  /**
   * The value is the name of a saved search condition and serves as the record key for load, save
   * and remove; the empty string stands for the default condition.
   */
  @FXML
  private ComboBox<String> configListComboBox;

  @FXML
  private TitledPane searchResultTitledPane;
  /**
   * Rows are SearchResultTableCell objects built fresh on every reload.
   */
  @FXML
  private TableView<SearchResultTableCell> searchResultTableView;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultDeckNameTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultShipNameTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultShipTypeTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultLevelLeftTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultExpLeftTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultProgressTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultLevelStartTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultLevelNowTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultLevelEndTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultExpStartTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultExpNowTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultExpEndTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultDateStartTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultDateEndTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultDateLeftTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultLevelCompletedTableColumn;
  @FXML
  private TableColumn<SearchResultTableCell, String> searchResultDateCompletedTableColumn;

  /**
   * 検索結果のテンプレート
   */
  private String searchResultFormat = "検索結果 %d件中 %d件";

  @Override
  public void initializeScreen() {
    // Level choices run from 0 to 20 inclusive, 21 entries, stored as strings; the defaults select
    // the first and last entry.
    int levelMin = 0;
    int levelMax = 20;
    for (int i = levelMin; i <= levelMax; i++) {
      leftLevelStartChoiceBox.getItems().add(String.valueOf(i));
      leftLevelEndChoiceBox.getItems().add(String.valueOf(i));
    }
    leftLevelStartChoiceBox.setValue(String.valueOf(levelMin));
    leftLevelEndChoiceBox.setValue(String.valueOf(levelMax));

    int expMin = 0;
    int expMax = 500000;
    int expFrom, expTo;
    // The EXP scale gets coarser in four bands that continue from where the previous loop stopped:
    // 0–97,500 in steps of 2,500 (40 entries), then 100,000–195,000 by 5,000 (20), then
    // 200,000–290,000 by 10,000 (10).
    for (expFrom = expMin, expTo = expFrom + 100000; expFrom < expTo; expFrom += 2500) {
      leftExpStartChoiceBox.getItems().add(String.valueOf(expFrom));
      leftExpEndChoiceBox.getItems().add(String.valueOf(expFrom));
    }
    for (expFrom = expFrom, expTo = expFrom + 100000; expFrom < expTo; expFrom += 5000) {
      leftExpStartChoiceBox.getItems().add(String.valueOf(expFrom));
      leftExpEndChoiceBox.getItems().add(String.valueOf(expFrom));
    }
    for (expFrom = expFrom, expTo = expFrom + 100000; expFrom < expTo; expFrom += 10000) {
      leftExpStartChoiceBox.getItems().add(String.valueOf(expFrom));
      leftExpEndChoiceBox.getItems().add(String.valueOf(expFrom));
    }
    // This last band uses <=, so it runs from 300,000 to 500,000 by 25,000 (9 entries). That puts
    // expMax itself in the list, so the default end value on the next lines matches an existing
    // item (79 items in all).
    for (expFrom = expFrom, expTo = expFrom + 200000; expFrom <= expTo; expFrom += 25000) {
      leftExpStartChoiceBox.getItems().add(String.valueOf(expFrom));
      leftExpEndChoiceBox.getItems().add(String.valueOf(expFrom));
    }
    leftExpStartChoiceBox.setValue(String.valueOf(expMin));
    leftExpEndChoiceBox.setValue(String.valueOf(expMax));

    int progressMin = 0;
    int progressMax = 100;
    // Progress choices are percentages 0, 5, … 100, 21 entries, compared in reload against the
    // record's fraction times 100.
    for (int i = progressMin; i <= progressMax; i += 5) {
      progressStartChoiceBox.getItems().add(String.valueOf(i));
      progressEndChoiceBox.getItems().add(String.valueOf(i));
    }
    progressStartChoiceBox.setValue(String.valueOf(progressMin));
    progressEndChoiceBox.setValue(String.valueOf(progressMax));

    // PropertyValueFactory finds each value through a method named <name>Property() on
    // SearchResultTableCell, so these strings must match those method names or the column stays
    // empty.
    searchResultDeckNameTableColumn.setCellValueFactory(new PropertyValueFactory<>("deckName"));
    searchResultShipNameTableColumn.setCellValueFactory(new PropertyValueFactory<>("shipName"));
    searchResultShipTypeTableColumn.setCellValueFactory(new PropertyValueFactory<>("shipType"));
    searchResultLevelLeftTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelLeft"));
    searchResultExpLeftTableColumn.setCellValueFactory(new PropertyValueFactory<>("expLeft"));
    searchResultProgressTableColumn.setCellValueFactory(new PropertyValueFactory<>("progress"));
    searchResultLevelStartTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelStart"));
    searchResultLevelNowTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelNow"));
    searchResultLevelEndTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelEnd"));
    searchResultExpStartTableColumn.setCellValueFactory(new PropertyValueFactory<>("expStart"));
    searchResultExpNowTableColumn.setCellValueFactory(new PropertyValueFactory<>("expNow"));
    searchResultExpEndTableColumn.setCellValueFactory(new PropertyValueFactory<>("expEnd"));
    searchResultDateStartTableColumn.setCellValueFactory(new PropertyValueFactory<>("dateStart"));
    searchResultDateEndTableColumn.setCellValueFactory(new PropertyValueFactory<>("dateEnd"));
    searchResultDateLeftTableColumn.setCellValueFactory(new PropertyValueFactory<>("dateLeft"));
    searchResultLevelCompletedTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelCompleted"));
    searchResultDateCompletedTableColumn.setCellValueFactory(new PropertyValueFactory<>("dateCompleted"));

    // Lists every saved search name, sorted by String.compareTo, which is plain character order.
    configListComboBox.getItems().clear();
    KancolleDatabase.callTable(CfgSearchProjectEntity.class).callRecords().values().forEach(record -> {
      CfgSearchProjectEntity entity = (CfgSearchProjectEntity) record;
      configListComboBox.getItems().add(entity.id);
    });
    configListComboBox.getItems().sort((a, b) -> a.compareTo(b));
  }

  @Override
  public void initializeEvent() {
    // Only the six range choice boxes are hooked here. Each change is deferred with
    // Platform.runLater, so change runs on the FX thread after the current selection event has
    // finished.
    leftLevelStartChoiceBox.getSelectionModel().selectedItemProperty().addListener((v, oldvalue, newvalue) -> {
      Platform.runLater(() -> this.change());
    });
    leftLevelEndChoiceBox.getSelectionModel().selectedItemProperty().addListener((v, oldvalue, newvalue) -> {
      Platform.runLater(() -> this.change());
    });
    leftExpStartChoiceBox.getSelectionModel().selectedItemProperty().addListener((v, oldvalue, newvalue) -> {
      Platform.runLater(() -> this.change());
    });
    leftExpEndChoiceBox.getSelectionModel().selectedItemProperty().addListener((v, oldvalue, newvalue) -> {
      Platform.runLater(() -> this.change());
    });
    progressStartChoiceBox.getSelectionModel().selectedItemProperty().addListener((v, oldvalue, newvalue) -> {
      Platform.runLater(() -> this.change());
    });
    progressEndChoiceBox.getSelectionModel().selectedItemProperty().addListener((v, oldvalue, newvalue) -> {
      Platform.runLater(() -> this.change());
    });
  }

  @Override
  public void reloadScreen() {
    // The current name is kept before the item list is cleared and set back afterwards, so the
    // selection survives the rebuild even if the name no longer exists.
    String choiced = configListComboBox.getValue();
    configListComboBox.getItems().clear();
    KancolleDatabase.callTable(CfgSearchProjectEntity.class).callRecords().values().forEach(record -> {
      CfgSearchProjectEntity entity = (CfgSearchProjectEntity) record;
      configListComboBox.getItems().add(entity.id);
    });
    configListComboBox.getItems().sort((a, b) -> a.compareTo(b));
    configListComboBox.setValue(choiced);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void loadObject(Object object) {
    // All work runs later on the FX thread. A null argument clears the condition name and loads
    // the default condition, which also fills the table. A non-null argument only sets the title
    // and the window state here.
    Platform.runLater(() -> {
      parentStage.setTitle("艦娘育成計画書一覧");
      if (object == null) {
        configListComboBox.setValue("");
        this.loadConfig();
      }
      // The window-state record is looked up by the pane's simple class name and applied to the
      // stage only when one exists.
      CfgWindowStateEntity windowState = KancolleDatabase.callTable(CfgWindowStateEntity.class).callRecord(this.getClass().getSimpleName());
      if (windowState != null) {
        windowState.bind(parentStage);
      }
    });
  }

  @Override
  public void change() {
    CPLogger.debug();
    // loadConfig clears dataLoaded while it writes a condition into the controls, and a hidden
    // stage is never refreshed; reload itself has no such guard.
    if (dataLoaded && parentStage.isShowing()) {
      this.reload();
    }
  }

  @Override
  public void reload() {
    CPLogger.debug();

    // コントロールから検索条件を取得する
    CfgSearchProjectEntity config = new CfgSearchProjectEntity("");
    // A transient condition with the empty name is filled from the current controls; it is never
    // stored.
    config.bindFromPane(this);

    // 述語関数を生成する
    // 残りレベル
    Predicate<CPObjectDatabaseRecord> levelLeftPredicate = record -> {
      PrjShipHeadEntity head = (PrjShipHeadEntity) record;
      int value = head.levelLeft;
      // Both bounds are inclusive: with a 0–20 range, 20 levels left passes and 21 fails.
      return value >= config.leftLevelStart && value <= config.leftLevelEnd;
    };
    // 残りEXP
    Predicate<CPObjectDatabaseRecord> expLeftPredicate = record -> {
      PrjShipHeadEntity head = (PrjShipHeadEntity) record;
      int value = head.expLeft;
      return value >= config.leftExpStart && value <= config.leftExpEnd;
    };
    // 進捗
    Predicate<CPObjectDatabaseRecord> progressPredicate = record -> {
      PrjShipHeadEntity head = (PrjShipHeadEntity) record;
      // The stored progress is a fraction. Casting truncates, so 0.999 becomes 99: it passes an
      // end of 100 but fails a start of 100. Only exactly 1.0 reaches 100.
      int progress = (int) (head.progress * 100d);
      return progress >= config.progressStart && progress <= config.progressEnd;
    };
    // 艦種
    Predicate<CPObjectDatabaseRecord> shipTypePredicate = record -> {
      PrjShipHeadEntity head = (PrjShipHeadEntity) record;
      // The first call yields the current ship record (as in the cell constructor), the second its
      // ship definition, whose type entity supplies the id.
      int shipTypeId = head.callShipEntity().callShipEntity().shipTypeEntity.id;
      boolean expression = false;
      // && binds tighter than ||, so each line sets the result to true when the id matches a
      // checked type and otherwise keeps the earlier result. A type id not listed here, or all
      // boxes unchecked, matches nothing.
      expression = shipTypeId == EnmShipType.DESTROYER.type && config.shipType02 == 1 || expression;
      expression = shipTypeId == EnmShipType.LIGHT_CRUISER.type && config.shipType03 == 1 || expression;
      expression = shipTypeId == EnmShipType.TORPEDO_CRUISER.type && config.shipType04 == 1 || expression;
      expression = shipTypeId == EnmShipType.HEAVY_CRUISER.type && config.shipType05 == 1 || expression;
      expression = shipTypeId == EnmShipType.AIRCRAFT_CRUISER.type && config.shipType06 == 1 || expression;
      expression = shipTypeId == EnmShipType.LIGHT_AIRCRAFT_CARRIER.type && config.shipType07 == 1 || expression;
      expression = shipTypeId == EnmShipType.FAST_BATTLESHIP.type && config.shipType08 == 1 || expression;
      expression = shipTypeId == EnmShipType.LOW_BATTLESHIP.type && config.shipType09 == 1 || expression;
      expression = shipTypeId == EnmShipType.AIRCRAFT_BATTLESHIP.type && config.shipType10 == 1 || expression;
      expression = shipTypeId == EnmShipType.AIRCRAFT_CARRIER.type && config.shipType11 == 1 || expression;
      expression = shipTypeId == EnmShipType.SUBMARINE.type && config.shipType13 == 1 || expression;
      expression = shipTypeId == EnmShipType.AIRCRAFT_CARRYING_SUBMARINE.type && config.shipType14 == 1 || expression;
      expression = shipTypeId == EnmShipType.SEAPLANE_CARRIER.type && config.shipType16 == 1 || expression;
      expression = shipTypeId == EnmShipType.AMPHIBIOUS_ASSAULT.type && config.shipType17 == 1 || expression;
      expression = shipTypeId == EnmShipType.ARMORED_AIRCRAFT_CARRIER.type && config.shipType18 == 1 || expression;
      expression = shipTypeId == EnmShipType.REPAIRSHIP.type && config.shipType19 == 1 || expression;
      expression = shipTypeId == EnmShipType.SUBMARINE_TENDER.type && config.shipType20 == 1 || expression;
      expression = shipTypeId == EnmShipType.TRAINING_CRUISER.type && config.shipType21 == 1 || expression;
      expression = shipTypeId == EnmShipType.FLEET_OILER.type && config.shipType22 == 1 || expression;
      return expression;
    };
    // ステータス
    Predicate<CPObjectDatabaseRecord> statusPredicate = record -> {
      PrjShipHeadEntity head = (PrjShipHeadEntity) record;
      int status = head.status;
      boolean expression = false;
      // Flag 08 selects completed and 07 selects given up. The flag numbers do not follow the order
      // of these lines. Any other status value never matches.
      expression = status == PrjShipHeadEntity.statusCreated && config.projectStatus00 == 1 || expression;
      expression = status == PrjShipHeadEntity.statusProcessing && config.projectStatus01 == 1 || expression;
      expression = status == PrjShipHeadEntity.statusCompleted && config.projectStatus08 == 1 || expression;
      expression = status == PrjShipHeadEntity.statusGiveup && config.projectStatus07 == 1 || expression;
      return expression;
    };

    // base holds every plan record; its size is the total shown in the title, whether or not the
    // records match.
    Collection<CPObjectDatabaseRecord> base = KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().values();
    // A record must pass all five predicates; the order only matters in that later predicates are
    // skipped once one fails.
    List<CPObjectDatabaseRecord> records = base.stream()
        .filter(levelLeftPredicate
            .and(expLeftPredicate)
            .and(progressPredicate)
            .and(shipTypePredicate)
            .and(statusPredicate)
        ).collect(Collectors.toList());
    // The table is emptied and refilled on every reload, so any row selection is lost.
    searchResultTableView.getItems().clear();
    records.forEach(record -> {
      PrjShipHeadEntity entity = (PrjShipHeadEntity) record;
      searchResultTableView.getItems().add(new SearchResultTableCell(entity));
    });
    // The first count is all records and the second is the matches, e.g. 12 stored and 5 matching
    // gives "検索結果 12件中 5件".
    searchResultTitledPane.setText(String.format(searchResultFormat, base.size(), records.size()));
  }

  @Override
  public void save() {

  }

  @Override
  public void cancel() {
    // A window-state record built from the stage is added and the table is written out before the
    // stage is hidden.
    KancolleDatabase.callTable(CfgWindowStateEntity.class).addRecord(new CfgWindowStateEntity(parentStage));
    KancolleDatabase.saveTable(CfgWindowStateEntity.class);
    parentStage.hide();
  }

  public void onCheckedShipTypeAllCheckBox() {
    CPLogger.debug();
    try {
      boolean checked = shipTypeAllCheckBox.isSelected();
      // Reflection finds the private @FXML fields by name. The "all" box itself matches the
      // pattern too and is just set to its own state.
      for (Field field : this.getClass().getDeclaredFields()) {
        if (field.isAnnotationPresent(FXML.class)) {
          if (field.getName().startsWith("shipType") && field.getName().endsWith("CheckBox")) {
            // The fields are private, so they must be made accessible before field.get. A matching
            // field that is not a CheckBox throws; the exception is caught below and the remaining
            // boxes are left unchanged.
            field.setAccessible(true);
            ((CheckBox) field.get(this)).setSelected(checked);
          }
        }
      }
      // setSelected does not fire the boxes' action handlers, so the table is refreshed once here
      // after all boxes are set.
      change();
    } catch (Exception e) {
      CPLogger.debug(e);
    }
  }

  public void onChangedConfigListComboBox() {
    CPLogger.debug();
    this.loadConfig();
  }

  public void onClickedConfigSaveButton() {
    CPLogger.debug();
    this.saveConfig();
  }

  public void onClickedConfigRemoveButton() {
    CPLogger.debug();
    this.removeConfig();
  }

  public void onClickedProjectMenu() {
    CPLogger.debug();
    SearchResultTableCell selectedItem = searchResultTableView.getSelectionModel().getSelectedItem();
    // With no row selected the menu does nothing.
    if (selectedItem == null) return;
    // The row keeps its source entity, which is passed to the detail stage before that stage is
    // shown.
    PrjShipHeadEntity entity = selectedItem.shipHeadEntity;
    AppScreen.callProjectShipDetailStage().loadObject(entity);
    AppScreen.callProjectShipDetailStage().show();
  }

  /**
   * 設定値を読込む
   */
  private void loadConfig() {
    CPLogger.debug();
    // Cleared while the controls are being overwritten so that change skips reloading, and set
    // again before the single explicit reload at the end.
    dataLoaded = false;
    // A null combo value is treated as the empty name.
    String id = configListComboBox.getValue() != null ? configListComboBox.getValue() : "";
    CfgSearchProjectEntity config = KancolleDatabase.callTable(CfgSearchProjectEntity.class).callRecord(id);
    // Only the empty name falls back to a new default condition when no stored record is found.
    if (config == null) {
      if (id.equals("")) {
        config = new CfgSearchProjectEntity();
      }
    }
    this.bindFromEntity(config);
    dataLoaded = true;
    // Called directly, so the table is filled even if the stage is not yet showing.
    reload();
  }

  /**
   * 設定値を保存する
   */
  private void saveConfig() {
    CPLogger.debug();
    // A non-empty name is required. The condition is stored under that name, taking its values
    // from the current controls, and an existing name is passed to addRecord again with the new
    // values.
    if (configListComboBox.getValue() != null && !configListComboBox.getValue().equals("")) {
      String id = configListComboBox.getValue();
      CfgSearchProjectEntity config = new CfgSearchProjectEntity(id);
      config.bindFromPane(this);
      KancolleDatabase.callTable(CfgSearchProjectEntity.class).addRecord(config);
      KancolleDatabase.saveTable(CfgSearchProjectEntity.class);
    } else {
      CPFxDialog.showOKAlert("確認", "検索条件保存用の名称が入力されていません", null);
    }
    // Runs in both branches, so after a save the new name appears in the sorted list and stays
    // selected.
    this.reloadScreen();
    CPLogger.debug();
  }

  /**
   * 設定値を削除する
   */
  private void removeConfig() {
    CPLogger.debug();
    String id = configListComboBox.getValue();
    // Without a name there is nothing to remove.
    if (id == null || id.equals("")) {
      return;
    } else {
      KancolleDatabase.callTable(CfgSearchProjectEntity.class).removeRecord(id);
      KancolleDatabase.saveTable(CfgSearchProjectEntity.class);
      // The name is cleared first, so the reloadScreen that follows restores an empty selection
      // rather than the removed name.
      configListComboBox.setValue("");
      this.reloadScreen();
    }
  }

  /**
   * 検索結果テーブルのセルデータオブジェクト
   *
   */
  public class SearchResultTableCell {

    /**
     * Kept so that onClickedProjectMenu can open the selected plan; the string properties below
     * are computed once here and are not updated afterwards.
     */
    private PrjShipHeadEntity shipHeadEntity;
    private StringProperty deckName;
    private StringProperty shipName;
    private StringProperty shipType;
    private StringProperty levelLeft;
    private StringProperty expLeft;
    private StringProperty progress;
    private StringProperty levelStart;
    private StringProperty levelNow;
    private StringProperty levelEnd;
    private StringProperty expStart;
    private StringProperty expNow;
    private StringProperty expEnd;
    private StringProperty dateStart;
    private StringProperty dateEnd;
    private StringProperty dateLeft;
    private StringProperty levelCompleted;
    private StringProperty dateCompleted;

    private SearchResultTableCell(PrjShipHeadEntity shipHeadEntity) {
      this.shipHeadEntity = shipHeadEntity;
      // Both the plan record and the current ship record it links to feed the displayed values.
      NowShipEntity ship = shipHeadEntity.callShipEntity();
      {
        // 残り日時を書式文字列に合う型にする(全部ミリsec)
        LocalDateTime completed = shipHeadEntity.dateEnd.plusDays(1).atStartOfDay();
        LocalDateTime now = LocalDateTime.now();
        long diff = ChronoUnit.MILLIS.between(now, completed);
        String left = "";
        // The remaining time is shown only for plans in progress; every other status gets an empty
        // cell.
        if (shipHeadEntity.status.equals(PrjShipHeadEntity.statusProcessing)) {
          left = CPDateUtils.timeString("%4$d日 %3$d時間%2$02d分", diff);
        }

        this.deckName = new SimpleStringProperty(ship.callDeckPortName());
        this.shipName = new SimpleStringProperty(ship.callShipEntity().name);
        this.shipType = new SimpleStringProperty(ship.callShipEntity().shipTypeEntity.name);
        this.levelLeft = new SimpleStringProperty(shipHeadEntity.levelLeft.toString());
        this.expLeft = new SimpleStringProperty(shipHeadEntity.expLeft.toString());
        // Converts the stored fraction to a percent before formatting with the pattern #,###.#,
        // e.g. 0.4567 becomes 45.67 before formatting.
        this.progress = new SimpleStringProperty(CPNumericUtils.format("#,###.#", shipHeadEntity.progress * 100));
        this.levelStart = new SimpleStringProperty(shipHeadEntity.levelStart.toString());
        this.levelNow = new SimpleStringProperty(ship.level.toString());
        this.levelEnd = new SimpleStringProperty(shipHeadEntity.levelEnd.toString());
        this.expStart = new SimpleStringProperty(shipHeadEntity.expStart.toString());
        // The current EXP is taken from the first element of the ship's experiences list.
        this.expNow = new SimpleStringProperty(ship.experiences.get(0).toString());
        this.expEnd = new SimpleStringProperty(shipHeadEntity.expEnd.toString());
        this.dateStart = new SimpleStringProperty(CPDateUtils.format("yyyy-MM-dd", shipHeadEntity.dateStart));
        this.dateEnd = new SimpleStringProperty(CPDateUtils.format("yyyy-MM-dd", shipHeadEntity.dateEnd));
        this.dateLeft = new SimpleStringProperty(left);
        // A plan that has no completed level yet shows an empty cell instead of "null".
        this.levelCompleted = new SimpleStringProperty(Objects.toString(shipHeadEntity.levelCompleted, ""));
        this.dateCompleted = new SimpleStringProperty(shipHeadEntity.dateCompletedString);
      }
    }

    /**
     * These accessors are what the PropertyValueFactory bindings in initializeScreen resolve by
     * name, so their names must stay in step with those strings.
     */
    public StringProperty deckNameProperty() {
      return deckName;
    }

    public StringProperty shipNameProperty() {
      return shipName;
    }

    public StringProperty shipTypeProperty() {
      return shipType;
    }

    public StringProperty levelLeftProperty() {
      return levelLeft;
    }

    public StringProperty expLeftProperty() {
      return expLeft;
    }

    public StringProperty progressProperty() {
      return progress;
    }

    public StringProperty levelStartProperty() {
      return levelStart;
    }

    public StringProperty levelNowProperty() {
      return levelNow;
    }

    public StringProperty levelEndProperty() {
      return levelEnd;
    }

    public StringProperty expStartProperty() {
      return expStart;
    }

    public StringProperty expNowProperty() {
      return expNow;
    }

    public StringProperty expEndProperty() {
      return expEnd;
    }

    public StringProperty dateStartProperty() {
      return dateStart;
    }

    public StringProperty dateEndProperty() {
      return dateEnd;
    }

    public StringProperty dateLeftProperty() {
      return dateLeft;
    }

    public StringProperty levelCompletedProperty() {
      return levelCompleted;
    }

    public StringProperty dateCompletedProperty() {
      return dateCompleted;
    }

  }

}
