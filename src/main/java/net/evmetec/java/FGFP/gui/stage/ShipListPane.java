/*
 * A JavaFX screen that lists the player's ships matching a set of filters and can save, load and
 * remove those filter sets by name. Filter values travel from the controls into a
 * CfgSearchShipEntity via bindFromPane, and from an entity back into the controls via
 * bindFromEntity. reload then filters every NowShipEntity record, sorts the matches and fills the
 * result table with one SearchResultTableCell per ship. loadObject must run before change or
 * reload, because both use the entity it sets. The inherited dataLoaded flag stops change from
 * reloading while loadConfig is writing a saved set into the controls.
 */
package net.evmetec.java.FGFP.gui.stage;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.dialog.CPFxDialog;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.entity.config.CfgSearchShipEntity;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.def.EnmShipCondition;
import net.evmetec.java.FGFP.entity.def.EnmShipExp;
import net.evmetec.java.FGFP.entity.def.EnmShipHPStatus;
import net.evmetec.java.FGFP.entity.def.EnmShipType;
import net.evmetec.java.FGFP.entity.master.MstShipEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleCalculation;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class ShipListPane extends CPFxParent {

	/**
	 * The four range boxes hold numbers as strings, and each inclusive range is read from the
	 * entity's start and end values in reload.
	 */
	@FXML private ChoiceBox<String> levelStartChoiceBox;
	@FXML private ChoiceBox<String> levelEndChoiceBox;
	@FXML private ChoiceBox<String> condStartChoiceBox;
	@FXML private ChoiceBox<String> condEndChoiceBox;

	@FXML private CheckBox shipTypeAllCheckBox;
	@FXML private CheckBox shipType02CheckBox;
	@FXML private CheckBox shipType03CheckBox;
	@FXML private CheckBox shipType04CheckBox;
	@FXML private CheckBox shipType05CheckBox;
	@FXML private CheckBox shipType06CheckBox;
	@FXML private CheckBox shipType07CheckBox;
	@FXML private CheckBox shipType08CheckBox;
	@FXML private CheckBox shipType09CheckBox;
	@FXML private CheckBox shipType10CheckBox;
	@FXML private CheckBox shipType11CheckBox;
	@FXML private CheckBox shipType13CheckBox;
	@FXML private CheckBox shipType14CheckBox;
	@FXML private CheckBox shipType16CheckBox;
	@FXML private CheckBox shipType17CheckBox;
	@FXML private CheckBox shipType18CheckBox;

	@FXML private CheckBox shipType19CheckBox;
	@FXML private CheckBox shipType20CheckBox;
	@FXML private CheckBox shipType21CheckBox;
	@FXML private CheckBox shipType22CheckBox;

	/**
	 * When the entity's matching flag is 1, each box removes ships at exactly that level from the
	 * results.
	 */
	@FXML private CheckBox notLevel1CheckBox;
	@FXML private CheckBox notLevel99CheckBox;
	@FXML private CheckBox notLevel155CheckBox;

	/**
	 * In reload, projectStatusNone = 1 lets every project state through, while 00 and 01 keep only
	 * ships whose head entity has the created or processing status.
	 */
	@FXML private ToggleGroup projectStatusToggleGroup;
	@FXML private RadioButton projectStatusNoneRadioButton;
	@FXML private RadioButton projectStatus00RadioButton;
	@FXML private RadioButton projectStatus01RadioButton;

	@FXML private CheckBox notProjectCheckBox;

	/**
	 * damage0 is paired with EnmShipHPStatus.STATUS5 in the filter; damage4 to damage1 match
	 * STATUS4 to STATUS1.
	 */
	@FXML private CheckBox damage0CheckBox;
	@FXML private CheckBox damage4CheckBox;
	@FXML private CheckBox damage3CheckBox;
	@FXML private CheckBox damage2CheckBox;
	@FXML private CheckBox damage1CheckBox;

	/**
	 * The combo box value is used as the record id for saving, loading and removing a filter set,
	 * and an empty value means an unsaved, fresh set.
	 */
	@FXML private ComboBox<String> configListComboBox;

	@FXML private TitledPane searchResultTitledPane;
	@FXML private TableView<SearchResultTableCell> searchResultTableView;

	@FXML private TableColumn<SearchResultTableCell, String> searchResultDeckNameTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultShipNameTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultShipTypeTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultLevelTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultCondTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultCondRepair30TableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultCondRepair49TableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultHPStatusTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultNowExpTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultLeftExpTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultControlOfTheAirTableColumn;
	@FXML private TableColumn<SearchResultTableCell, String> searchResultProjectStatusTableColumn;

	/**
	 * The first %d is the total number of ship records and the second is the match count, so 120
	 * ships with 35 matches shows "検索結果 120件中 35件".
	 */
	private String searchResultFormat = "検索結果 %d件中 %d件";
	/**
	 * Set by loadObject and overwritten from the controls at each reload, so it always reflects
	 * the current screen rather than the saved record.
	 */
	private CfgSearchShipEntity searchShipEntity = null;

	@Override
	public void initializeScreen() {

		int minLevel = EnmShipExp.minLevel();
		int maxLevel = EnmShipExp.maxLevel();

		// Both boxes get the same inclusive list, and defaulting start to the minimum and end to
		// the maximum lets every level through at first.
		for (int i = minLevel; i <= maxLevel; i++) {
			this.levelStartChoiceBox.getItems().add(String.valueOf(i));
			this.levelEndChoiceBox.getItems().add(String.valueOf(i));
		}

		this.levelStartChoiceBox.setValue(String.valueOf(minLevel));
		this.levelEndChoiceBox.setValue(String.valueOf(maxLevel));

		int minCond = EnmShipCondition.minCond();
		int maxCond = EnmShipCondition.maxCond();

		for (int i = minCond; i <= maxCond; i++) {
			this.condStartChoiceBox.getItems().add(String.valueOf(i));
			this.condEndChoiceBox.getItems().add(String.valueOf(i));
		}

		this.condStartChoiceBox.setValue(String.valueOf(minCond));
		this.condEndChoiceBox.setValue(String.valueOf(maxCond));

		// テーブルセル値と変数のマッピング
		this.searchResultDeckNameTableColumn.setCellValueFactory(new PropertyValueFactory<>("deckName"));
		this.searchResultShipNameTableColumn.setCellValueFactory(new PropertyValueFactory<>("shipName"));
		this.searchResultShipTypeTableColumn.setCellValueFactory(new PropertyValueFactory<>("shipType"));
		this.searchResultLevelTableColumn.setCellValueFactory(new PropertyValueFactory<>("level"));
		this.searchResultCondTableColumn.setCellValueFactory(new PropertyValueFactory<>("cond"));
		this.searchResultCondRepair30TableColumn.setCellValueFactory(new PropertyValueFactory<>("condRepair30"));
		this.searchResultCondRepair49TableColumn.setCellValueFactory(new PropertyValueFactory<>("condRepair49"));
		this.searchResultHPStatusTableColumn.setCellValueFactory(new PropertyValueFactory<>("hpStatus"));
		this.searchResultNowExpTableColumn.setCellValueFactory(new PropertyValueFactory<>("nowExp"));
		this.searchResultLeftExpTableColumn.setCellValueFactory(new PropertyValueFactory<>("leftExp"));
		this.searchResultControlOfTheAirTableColumn.setCellValueFactory(new PropertyValueFactory<>("controlOfTheAir"));
		this.searchResultProjectStatusTableColumn.setCellValueFactory(new PropertyValueFactory<>("projectStatus"));

		// Saved filter set ids fill the list. This is repeated in reloadScreen, so the two must
		// stay in step.
		this.configListComboBox.getItems().clear();

		for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(CfgSearchShipEntity.class).callRecords()
				.values()) {
			CfgSearchShipEntity entity = (CfgSearchShipEntity) record;
			this.configListComboBox.getItems().add(entity.id);
		}
		// String order, not numeric, so an id "10" sorts before "9".
		this.configListComboBox.getItems().sort((obj1, obj2) -> obj1.compareTo(obj2));
	}

	@Override
	public void initializeEvent() {
		// runLater delays change() until the selection event has finished, so bindFromPane reads
		// the settled values of all controls.
		this.levelStartChoiceBox.getSelectionModel().selectedItemProperty()
			.addListener((observable, oldValue, newValue) -> {
			Platform.runLater(() -> {
				this.change();
			});
		});
		this.levelEndChoiceBox.getSelectionModel().selectedItemProperty()
			.addListener((observable, oldValue, newValue) -> {
			Platform.runLater(() -> {
				this.change();
			});
		});
		this.condStartChoiceBox.getSelectionModel().selectedItemProperty()
			.addListener((observable, oldValue, newValue) -> {
			Platform.runLater(() -> {
				this.change();
			});
		});
		this.condEndChoiceBox.getSelectionModel().selectedItemProperty()
			.addListener((observable, oldValue, newValue) -> {
			Platform.runLater(() -> {
				this.change();
			});
		});
	}

	@Override
	public void reloadScreen() {

		// 値のバックアップ
		String backupConfigId = this.configListComboBox.getValue();

		// Clearing the items can drop the combo box value, so it was saved first and is put back
		// after the rebuild.
		this.configListComboBox.getItems().clear();

		for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(CfgSearchShipEntity.class).callRecords()
				.values()) {
			CfgSearchShipEntity entity = (CfgSearchShipEntity) record;
			this.configListComboBox.getItems().add(entity.id);
		}
		this.configListComboBox.getItems().sort((obj1, obj2) -> obj1.compareTo(obj2));

		// 値のリストア
		this.configListComboBox.setValue(backupConfigId);
	}

	@Override
	public void loadObject(Object object) {

		// Deferred to the FX thread so the title, controls and stage size are set there whatever
		// thread calls loadObject.
		Platform.runLater(() -> {

			this.parentStage.setTitle("艦娘一覧");

			// For a new search the name is cleared first, so loadConfig finds no saved record
			// under "" and starts from a default entity.
			if (object == null) {
				// 新規処理
				this.configListComboBox.setValue("");
				this.searchShipEntity = new CfgSearchShipEntity("");
				this.loadConfig();

			} else if (object instanceof CfgSearchShipEntity) {
				// 変更処理
				this.searchShipEntity = (CfgSearchShipEntity) object;

				// An existing entity only fills the controls here; no reload is triggered
				// directly.
				this.bindFromEntity(this.searchShipEntity);
			}

			// 画面サイズ変更
			CfgWindowStateEntity windowEntity = KancolleDatabase
					.callTable(CfgWindowStateEntity.class).callRecord(this.getClass().getSimpleName());

			// The window size is restored only if a record was stored under this class's simple
			// name. cancel writes a window state record when the pane is closed.
			if (windowEntity != null) {
				windowEntity.bind(this.parentStage);
			}
		});
	}

	@Override
	public void change() {
		CPLogger.debug();

		// The check skips reloads while loadConfig has dataLoaded false, and while the stage is
		// hidden.
		if (this.dataLoaded && this.parentStage.isShowing()) {

			// The reload below binds the pane again, so this call repeats work, but it keeps the
			// entity current even if reload changes.
			this.searchShipEntity.bindFromPane(this);
			this.reload();
		}
	}

	@Override
	public void reload() {
		CPLogger.debug();

		// A local copy is captured by the lambdas below, so all predicates test the same filter
		// values.
		CfgSearchShipEntity searchShipEntity = this.searchShipEntity;
		searchShipEntity.bindFromPane(this);

		// Predicate条件の作成とテスト対象の作成
		Predicate<CPObjectDatabaseRecord> levelPredicate = record -> {
			// Both ends are inclusive: with start 10 and end 20, ships at level 10 and level 20
			// both pass.
			return (((NowShipEntity) record).level.intValue() >= searchShipEntity.levelStart.intValue() &&
					((NowShipEntity) record).level.intValue() <= searchShipEntity.levelEnd.intValue());
		};
		Predicate<CPObjectDatabaseRecord> condPredicate = record -> {
			return (((NowShipEntity) record).condition.intValue() >= searchShipEntity.condStart.intValue() &&
					((NowShipEntity) record).condition.intValue() <= searchShipEntity.condEnd.intValue());
		};
		Predicate<CPObjectDatabaseRecord> shipTypePredicate = record -> {
			// A ship passes only if its type has a box in the filter and that box is 1. A type not
			// listed below never matches, even with every box ticked.
			int shipType = ((NowShipEntity) record).callShipEntity().shipTypeEntity.id;

			return (
					shipType == EnmShipType.DESTROYER.type &&
					searchShipEntity.shipType02.intValue() == 1) ||

					(shipType == EnmShipType.LIGHT_CRUISER.type &&
					searchShipEntity.shipType03.intValue() == 1) ||

					(shipType == EnmShipType.TORPEDO_CRUISER.type &&
					searchShipEntity.shipType04.intValue() == 1) ||

					(shipType == EnmShipType.HEAVY_CRUISER.type &&
					searchShipEntity.shipType05.intValue() == 1) ||

					(shipType == EnmShipType.AIRCRAFT_CRUISER.type &&
					searchShipEntity.shipType06.intValue() == 1) ||

					(shipType == EnmShipType.LIGHT_AIRCRAFT_CARRIER.type &&
					searchShipEntity.shipType07.intValue() == 1) ||

					(shipType == EnmShipType.FAST_BATTLESHIP.type &&
					searchShipEntity.shipType08.intValue() == 1) ||

					(shipType == EnmShipType.LOW_BATTLESHIP.type &&
					searchShipEntity.shipType09.intValue() == 1) ||

					(shipType == EnmShipType.AIRCRAFT_BATTLESHIP.type &&
					searchShipEntity.shipType10.intValue() == 1) ||

					(shipType == EnmShipType.AIRCRAFT_CARRIER.type &&
					searchShipEntity.shipType11.intValue() == 1) ||

					(shipType == EnmShipType.SUBMARINE.type &&
					searchShipEntity.shipType13.intValue() == 1) ||

					(shipType == EnmShipType.AIRCRAFT_CARRYING_SUBMARINE.type &&
					searchShipEntity.shipType14.intValue() == 1) ||

					(shipType == EnmShipType.SEAPLANE_CARRIER.type &&
					searchShipEntity.shipType16.intValue() == 1) ||

					(shipType == EnmShipType.AMPHIBIOUS_ASSAULT.type &&
					searchShipEntity.shipType17.intValue() == 1) ||

					(shipType == EnmShipType.ARMORED_AIRCRAFT_CARRIER.type &&
					searchShipEntity.shipType18.intValue() == 1) ||

				(shipType == EnmShipType.REPAIRSHIP.type &&
					searchShipEntity.shipType19.intValue() == 1) ||

					(shipType == EnmShipType.SUBMARINE_TENDER.type &&
					searchShipEntity.shipType20.intValue() == 1) ||

					(shipType == EnmShipType.TRAINING_CRUISER.type &&
					searchShipEntity.shipType21.intValue() == 1) ||

					(shipType == EnmShipType.FLEET_OILER.type &&
					searchShipEntity.shipType22.intValue() == 1);
		};
		Predicate<CPObjectDatabaseRecord> levelExcludePredicate = record -> {
			int level = ((NowShipEntity) record).level;

			// Each clause reads "not at this level, or not excluded". A level-99 ship with
			// notLevel99 = 1 fails, while with notLevel99 = 0 it passes.
			return ((!(level == 1) || searchShipEntity.notLevel1.intValue() != 1) &&
					(!(level == 99) || searchShipEntity.notLevel99.intValue() != 1) &&
					(!(level == 155) || searchShipEntity.notLevel155.intValue() != 1));
		};

		Predicate<CPObjectDatabaseRecord> projectPredicate = record -> {
			PrjShipHeadEntity headJobShipEntity =
					((NowShipEntity) record).callProcessingHeadShipEntity();
			// -1 marks "no project", so a ship without a head entity never matches the created or
			// processing status.
			int status = -1;

			if (headJobShipEntity != null) {
				status = headJobShipEntity.status;
			}

			// The first group picks the allowed project states. The second lets any ship through
			// when notProject is 0, and only ships with no head entity when notProject is 1.
			return (
					searchShipEntity.projectStatusNone.intValue() == 1 ||

					((status == PrjShipHeadEntity.statusCreated) && searchShipEntity.projectStatus00.intValue() == 1) ||

					((status == PrjShipHeadEntity.statusProcessing) && searchShipEntity.projectStatus01.intValue() == 1)
				) &&
				(
					((headJobShipEntity == null) && searchShipEntity.notProject.intValue() == 1) ||

				searchShipEntity.notProject.intValue() == 0
				);
		};

		Predicate<CPObjectDatabaseRecord> damagePredicate = record -> {
			EnmShipHPStatus status = EnmShipHPStatus.getItem(((NowShipEntity) record));

			// Only the HP states whose box is 1 pass, so clearing all five damage boxes yields an
			// empty result.
			return (
					(status == EnmShipHPStatus.STATUS5 && searchShipEntity.damage0.intValue() == 1) ||
					(status == EnmShipHPStatus.STATUS4 && searchShipEntity.damage4.intValue() == 1) ||
					(status == EnmShipHPStatus.STATUS3 && searchShipEntity.damage3.intValue() == 1) ||
					(status == EnmShipHPStatus.STATUS2 && searchShipEntity.damage2.intValue() == 1) ||
					(status == EnmShipHPStatus.STATUS1 && searchShipEntity.damage1.intValue() == 1)
					);
		};

		// The full collection is kept so its size can be shown as the total in the pane title.
		Collection<CPObjectDatabaseRecord> shipRecords =
				KancolleDatabase.callTable(NowShipEntity.class).callRecords().values();

		// Predicateの結合と結果の取得
		List<CPObjectDatabaseRecord> resultRecords = shipRecords.stream()
			.filter(
					levelPredicate
					.and(condPredicate)
					.and(shipTypePredicate)
					.and(levelExcludePredicate)
					.and(projectPredicate)
					.and(damagePredicate)
			).collect(Collectors.toList());

		// 結果のソート
		resultRecords.sort((CPObjectDatabaseRecord obj1, CPObjectDatabaseRecord obj2) -> {
			NowShipEntity shipEntity1 = (NowShipEntity) obj1;
			NowShipEntity shipEntity2 = (NowShipEntity) obj2;

			MstShipEntity masterShipEntity1 = shipEntity1.callShipEntity();
			MstShipEntity masterShipEntity2 = shipEntity2.callShipEntity();

			Integer shipId1 = shipEntity1.shipId;
			Integer shipId2 = shipEntity2.shipId;
			Integer shipType1 = masterShipEntity1.shipType;
			Integer shipType2 = masterShipEntity2.shipType;
			Integer sortNo1 = masterShipEntity1.sortNo;
			Integer sortNo2 = masterShipEntity2.sortNo;

			// 艦種＞艦データのソートNo＞艦ID のソート順
			int cResultShipType = shipType1.compareTo(shipType2);
			int cResultSortNo = sortNo1.compareTo(sortNo2);
			int cResultShipId = shipId1.compareTo(shipId2);

			// Integer.compareTo returns -1, 0 or 1, so these checks cover every unequal case. Ship
			// types 2 and 3 return -1 at once, and equal types with equal sort numbers fall
			// through to the ship id.
			if (cResultShipType == 1 || cResultShipType == -1) {
				// 艦種で判断可能ならばreturn
				return cResultShipType;
			}
			else if (cResultShipType == 0 && (cResultSortNo == 1 || cResultSortNo == -1)) {
				// 艦種が同一のときは艦のソートNo順
				return cResultSortNo;
			}
			else if (cResultSortNo == 0 && (cResultShipId == 1 || cResultShipId == -1)){
				// ソートNoまで同一のときは艦IDの昇順にする
				return cResultShipId;
			} else {
				return 0;
			}
		});

		// リストの中身の初期化
		int dataCount = this.searchResultTableView.getItems().size();
		// Removing the whole range empties the table before the sorted matches are added, so rows
		// are not duplicated.
		this.searchResultTableView.getItems().remove(0, dataCount);

		// Each row is built from the ship entity, so the values shown are fixed when reload runs.
		for (CPObjectDatabaseRecord record : resultRecords) {
			NowShipEntity shipEntity = (NowShipEntity) record;
			this.searchResultTableView.getItems().add(new SearchResultTableCell(shipEntity));
		}

		// タイトルに件数を表示させる
		this.searchResultTitledPane.setText(String.format(this.searchResultFormat,
				shipRecords.size(), resultRecords.size()));
	}

	@Override
	public void save() {
		// なにもしない
	}

	@Override
	public void cancel() {
		// The current stage geometry is stored and saved to disk before hiding, so loadObject can
		// restore it next time.
		KancolleDatabase.callTable(CfgWindowStateEntity.class).addRecord(new CfgWindowStateEntity(this.parentStage));
		KancolleDatabase.saveTable(CfgWindowStateEntity.class);

		this.parentStage.hide();
	}

	/**
	 * PropertyValueFactory uses the xxxProperty() methods below, so each method name must match a
	 * string given to a column in initializeScreen, or that column stays blank.
	 */
	public class SearchResultTableCell {

		// 生情報
		private NowShipEntity shipEntity;

		private StringProperty deckName;
		private StringProperty shipType;
		private StringProperty shipName;
		private StringProperty level;
		private StringProperty cond;
		private StringProperty condRepair30;
		private StringProperty condRepair49;
		private StringProperty hpStatus;
		private StringProperty nowExp;
		private StringProperty leftExp;
		private StringProperty controlOfTheAir;
		private StringProperty projectStatus;

		/**
		 * The project status text stays empty unless the ship's head entity is created or
		 * processing.
		 */
		private SearchResultTableCell(NowShipEntity shipEntity) {

			this.shipEntity = shipEntity;
			PrjShipHeadEntity head = shipEntity.callProcessingHeadShipEntity();
			String projectStatusText = "";
			if (head != null) {
				if (head.status.equals(PrjShipHeadEntity.statusCreated)) {
					projectStatusText = "開始待ち";
				} else if (head.status.equals(PrjShipHeadEntity.statusProcessing)) {
					projectStatusText = "育成中";
				}
			}

			this.deckName = new SimpleStringProperty(shipEntity.callDeckPortName());
			this.shipType = new SimpleStringProperty(shipEntity.callShipEntity().shipTypeEntity.name);
			this.shipName = new SimpleStringProperty(shipEntity.callShipEntity().name);
			this.level = new SimpleStringProperty(shipEntity.level.toString());
			this.cond = new SimpleStringProperty(shipEntity.condition.toString());
			// The two repair columns are always empty text here.
			this.condRepair30 = new SimpleStringProperty("");
			this.condRepair49 = new SimpleStringProperty("");
			this.hpStatus = new SimpleStringProperty(EnmShipHPStatus.getItem(shipEntity).name);
			// Index 0 of experiences feeds the current experience column and index 1 feeds the
			// remaining experience column, so the list must have at least two entries.
			this.nowExp = new SimpleStringProperty(shipEntity.experiences.get(0).toString());
			this.leftExp = new SimpleStringProperty(shipEntity.experiences.get(1).toString());
			this.controlOfTheAir = new SimpleStringProperty(String.valueOf(KancolleCalculation.controlOfTheAir(shipEntity)));
			this.projectStatus = new SimpleStringProperty(projectStatusText);
		}

		public StringProperty deckNameProperty() {
			return this.deckName;
		}

		public StringProperty shipTypeProperty() {
			return this.shipType;
		}

		public StringProperty shipNameProperty() {
			return this.shipName;
		}

		public StringProperty levelProperty() {
			return this.level;
		}

		public StringProperty condProperty() {
			return this.cond;
		}

		public StringProperty condRepair30Property() {
			return this.condRepair30;
		}

		public StringProperty condRepair49Property() {
			return this.condRepair49;
		}

		public StringProperty hpStatusProperty() {
			return this.hpStatus;
		}

		public StringProperty nowExpProperty() {
			return this.nowExp;
		}

		public StringProperty leftExpProperty() {
			return this.leftExp;
		}

		public StringProperty controlOfTheAirProperty() {
			return this.controlOfTheAir;
		}

		public StringProperty projectStatusProperty() {
			return this.projectStatus;
		}
	}

	/*****************************************
	 * FXML小分けパート
	 *****************************************/

	public void onCheckedShipTypeAllCheckBox() {
		CPLogger.debug();

		// shiptype01は存在しないので取り出すべきではない
		try {
			// The state of the "all" box is copied to every matching field. The "all" box itself
			// matches the pattern and is set to its own value.
			boolean selectedAll = this.shipTypeAllCheckBox.isSelected();
			// Only fields declared on the runtime class are scanned, so the loop finds these boxes
			// as long as that class is ShipListPane.
			Field[] fields = this.getClass().getDeclaredFields();

			for (Field field : fields) {
				// アノテーションが付いていてshipTypeから始まるフィールドを取り出して全選択or全除外する
				if (field.isAnnotationPresent(javafx.fxml.FXML.class) && field.getName().startsWith("shipType") &&
						field.getName().endsWith("CheckBox")) {
					field.setAccessible(true);
					((CheckBox) field.get(this)).setSelected(selectedAll);
				}
			}
			// One change() after all boxes are set gives a single reload rather than one per box.
			this.change();
		} catch (Exception e) {
			// Reflection failures are only logged at debug level, and the remaining boxes are left
			// as they were.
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

		// テーブルビューが含んでいるデータを取得
		SearchResultTableCell selectedItem =
				this.searchResultTableView.getSelectionModel().getSelectedItem();
		// With no row selected the menu does nothing.
		if (selectedItem == null) return;
		// The row keeps its source entity, so the project screen gets the live ship rather than
		// the display strings.
		NowShipEntity shipEntity = selectedItem.shipEntity;
		PrjShipHeadEntity jobShipEntity = shipEntity.callProcessingHeadShipEntity();

		if (jobShipEntity == null) {
			// Ships without a running project get a fresh head entity, so the detail screen always
			// receives a non-null object.
			jobShipEntity = new PrjShipHeadEntity(shipEntity);
		}
		// ロード
		AppScreen.callProjectShipDetailStage().loadObject(jobShipEntity);
		// 画面表示
		AppScreen.callProjectShipDetailStage().show();
	}

	/*****************************************
	 * 以下、private処理内容
	 *****************************************/

	private void loadConfig() {
		CPLogger.debug();
		// dataLoaded stays false while bindFromEntity writes to the controls, so any change() run
		// in that window does nothing.
		this.dataLoaded = false;

		// コンボボックスの選択値を取得
		String configId = this.configListComboBox.getValue();
		// A null value is treated as "" so the lookup and the new-set check below work the same
		// way.
		if (configId == null) {
			configId = "";
		}

		CfgSearchShipEntity entity =
				KancolleDatabase.callTable(CfgSearchShipEntity.class).callRecord(configId);

		// ヌルであるが選択値が空文字の場合は値を新規作成
		if (entity == null && configId.equals("")) {
			// Only the empty name creates a default entity. A non-empty name with no saved record
			// passes null to bindFromEntity.
			entity = new CfgSearchShipEntity();
		}

		// 読み込み処理
		this.bindFromEntity(entity);

		// The reload then runs once, with the loaded values in place.
		this.dataLoaded = true;
		this.reload();
	}

	private void saveConfig() {
		CPLogger.debug();

		if (this.configListComboBox.getValue() == null ||
				this.configListComboBox.getValue().equals("")) {
			// 条件が入力されていない場合は保存しない
			CPFxDialog.showOKAlert("確認", "検索条件保存用の名称が入力されていません", null);

		} else {
			CfgSearchShipEntity entity;

			String configId = this.configListComboBox.getValue();

			// A new entity is always built from the current controls under the typed name, rather
			// than editing the loaded one.
			entity = new CfgSearchShipEntity(configId);
			entity.bindFromPane(this);

			KancolleDatabase.callTable(CfgSearchShipEntity.class).addRecord(entity);

			// Saving the table to disk straight after adding keeps the stored sets in step with
			// the list.
			KancolleDatabase.saveTable(CfgSearchShipEntity.class);
		}

		// リストのリロード
		this.reloadScreen();
		CPLogger.debug();
	}

	private void removeConfig() {
		CPLogger.debug();
		String configId = this.configListComboBox.getValue();

		// Nothing is removed for an empty or null name. After a removal the name is cleared and
		// the list rebuilt, so the deleted id is no longer offered.
		if (configId != null && !configId.equals("")) {
			KancolleDatabase.callTable(CfgSearchShipEntity.class).removeRecord(configId);
			KancolleDatabase.saveTable(CfgSearchShipEntity.class);

			this.configListComboBox.setValue("");
			this.reloadScreen();
		}
	}
}
