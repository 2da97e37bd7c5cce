/*
 * Shows summary rows of owned equipment in a table, filtered by an inclusive proficiency range and
 * by per-type checkboxes, with named filter presets kept in the CfgSearchSlotItemEntity table. A
 * preset is applied by loadConfig, which pushes the entity into the controls and then calls
 * reload. reload reads the controls back into a fresh CfgSearchSlotItemEntity, rebuilds the
 * summary, then filters, sorts and lists the rows and writes totals into the titled pane. change()
 * only reloads when dataLoaded is set and the stage is showing. Window size and position are
 * stored in cancel and reapplied in loadObject.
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
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.control.cell.PropertyValueFactory;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.dialog.CPFxDialog;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.variable.string.CPStringUtils;

import net.evmetec.java.FGFP.entity.config.CfgSearchSlotItemEntity;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.def.EnmLengthType;
import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.entity.master.MstSlotItemTypeEntity;
import net.evmetec.java.FGFP.entity.summary.SumSlotItemEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.summary.SlotItemSummary;

public class SlotItemListPane extends CPFxParent {
	
	@FXML
	private ChoiceBox<String> proficiencyLevelStartChoiceBox;
	@FXML
	private ChoiceBox<String> proficiencyLevelEndChoiceBox;
	@FXML	
	private CheckBox slotItemTypeAllCheckBox;
	@FXML
	private CheckBox slotItemType01CheckBox;
	@FXML
	private CheckBox slotItemType02CheckBox;
	@FXML
	private CheckBox slotItemType03CheckBox;
	@FXML
	private CheckBox slotItemType04CheckBox;
	@FXML
	private CheckBox slotItemType05CheckBox;
	@FXML
	private CheckBox slotItemType06CheckBox;
	@FXML
	private CheckBox slotItemType07CheckBox;
	@FXML
	private CheckBox slotItemType08CheckBox;
	@FXML
	private CheckBox slotItemType09CheckBox;
	@FXML
	private CheckBox slotItemType10CheckBox;
	@FXML
	private CheckBox slotItemType11CheckBox;
	@FXML
	private CheckBox slotItemType12CheckBox;
	@FXML
	private CheckBox slotItemType13CheckBox;
	@FXML
	private CheckBox slotItemType14CheckBox;
	@FXML
	private CheckBox slotItemType15CheckBox;
	@FXML
	private CheckBox slotItemType17CheckBox;
	@FXML
	private CheckBox slotItemType18CheckBox;
	@FXML
	private CheckBox slotItemType19CheckBox;
	@FXML
	private CheckBox slotItemType21CheckBox;
	@FXML
	private CheckBox slotItemType22CheckBox;
	@FXML
	private CheckBox slotItemType23CheckBox;
	@FXML
	private CheckBox slotItemType24CheckBox;
	@FXML
	private CheckBox slotItemType25CheckBox;
	@FXML
	private CheckBox slotItemType26CheckBox;
	@FXML
	private CheckBox slotItemType27CheckBox;
	@FXML
	private CheckBox slotItemType28CheckBox;
	@FXML
	private CheckBox slotItemType29CheckBox;
	@FXML
	private CheckBox slotItemType30CheckBox;
	@FXML
	private CheckBox slotItemType31CheckBox;
	@FXML
	private CheckBox slotItemType32CheckBox;
	@FXML
	private CheckBox slotItemType33CheckBox;
	@FXML
	private CheckBox slotItemType34CheckBox;
	@FXML
	private CheckBox slotItemType35CheckBox;
	@FXML
	private CheckBox slotItemType36CheckBox;
	@FXML
	private CheckBox slotItemType37CheckBox;
	@FXML
	private CheckBox slotItemType39CheckBox;
	@FXML
	private CheckBox slotItemType40CheckBox;
	@FXML
	private CheckBox slotItemType41CheckBox;
	@FXML
	private CheckBox slotItemType42CheckBox;
	@FXML
	private CheckBox slotItemType43CheckBox;
	@FXML
	private CheckBox slotItemType44CheckBox;
	@FXML
	private CheckBox slotItemType45CheckBox;
	@FXML
	private CheckBox slotItemType46CheckBox;
	@FXML
	private CheckBox slotItemType47CheckBox;
	@FXML
	private CheckBox slotItemType48CheckBox;
	@FXML
	private CheckBox slotItemType50CheckBox;
	@FXML
	private CheckBox slotItemType51CheckBox;
	@FXML
	private CheckBox slotItemType57CheckBox;
	@FXML
	private ComboBox<String> configListComboBox;
	@FXML
	private TitledPane searchResultTitledPane;
	@FXML
	private TableView<SearchResultTableCell> searchResultTableView;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultSlotItemTypeTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultSlotItemNameTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultLevelTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultProficiencyLevelTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultCountTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultFireTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultThunderstrokeTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultBombTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultAntiAircraftTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultAntiSubmarineTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultScoutTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultHitRateTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultEvadeTableColumn;
	@FXML
	private TableColumn<SearchResultTableCell, String> searchResultLengthTypeTableColumn;
	
	/**
	 * The first %d receives the summed count of all summary rows and the second the summed count
	 * of the matching rows, not row counts.
	 */
	private String searchResultFormat = "検索結果 %d件中 %d件";

	@Override
	public void initializeScreen() {

		//熟練度選択肢の設定
		int start = 0, end = 7;
		// Fills both choice boxes with "0" to "7"; with start at 0 and end at 7, no proficiency
		// level in that span is filtered out at first.
		for(int i=start; i<=end; i++) {
			proficiencyLevelStartChoiceBox.getItems().add(String.valueOf(i));
			proficiencyLevelEndChoiceBox.getItems().add(String.valueOf(i));
		}
		proficiencyLevelStartChoiceBox.setValue(String.valueOf(start));
		proficiencyLevelEndChoiceBox.setValue(String.valueOf(end));

		//リスト表示のカラム設定
		searchResultSlotItemTypeTableColumn.setCellValueFactory(new PropertyValueFactory<>("slotItemType"));
		// Each string given here must match an xxxProperty() method on SearchResultTableCell,
		// because PropertyValueFactory finds the cell value by that method name.
		searchResultSlotItemNameTableColumn.setCellValueFactory(new PropertyValueFactory<>("slotItemName"));
		searchResultLevelTableColumn.setCellValueFactory(new PropertyValueFactory<>("level"));
		searchResultProficiencyLevelTableColumn.setCellValueFactory(new PropertyValueFactory<>("proficiencyLevel"));
		searchResultCountTableColumn.setCellValueFactory(new PropertyValueFactory<>("count"));
		searchResultFireTableColumn.setCellValueFactory(new PropertyValueFactory<>("fire"));
		searchResultThunderstrokeTableColumn.setCellValueFactory(new PropertyValueFactory<>("thunderstroke"));
		searchResultBombTableColumn.setCellValueFactory(new PropertyValueFactory<>("bomb"));
		searchResultAntiAircraftTableColumn.setCellValueFactory(new PropertyValueFactory<>("antiAircraft"));
		searchResultAntiSubmarineTableColumn.setCellValueFactory(new PropertyValueFactory<>("antiSubmarine"));
		searchResultScoutTableColumn.setCellValueFactory(new PropertyValueFactory<>("scout"));
		searchResultHitRateTableColumn.setCellValueFactory(new PropertyValueFactory<>("hitRate"));
		searchResultEvadeTableColumn.setCellValueFactory(new PropertyValueFactory<>("evade"));
		searchResultLengthTypeTableColumn.setCellValueFactory(new PropertyValueFactory<>("lengthType"));
		
		//設定の読み込み
		configListComboBox.getItems().clear();
		// Only record ids are listed; the entity is fetched again by id in loadConfig.
		for(CPObjectDatabaseRecord rd : KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).callRecords().values()) {
			CfgSearchSlotItemEntity record = (CfgSearchSlotItemEntity)rd;
			configListComboBox.getItems().add(record.id);
		}
		//文字列でソート
		configListComboBox.getItems().sort((s1, s2)->s1.compareTo(s2));

	}

	@Override
	public void initializeEvent() {

		//選択イベント
		proficiencyLevelStartChoiceBox.getSelectionModel().selectedItemProperty().addListener((o, ov, nv) -> Platform.runLater(()->{change();}));
		proficiencyLevelEndChoiceBox.getSelectionModel().selectedItemProperty().addListener((o, ov, nv) -> Platform.runLater(()->{change();}));
		
	}

	@Override
	public void reloadScreen() {

		//設定の読み込み
		String id = configListComboBox.getValue();
		configListComboBox.getItems().clear();
		for(CPObjectDatabaseRecord rd : KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).callRecords().values()) {
			CfgSearchSlotItemEntity record = (CfgSearchSlotItemEntity)rd;
			configListComboBox.getItems().add(record.id);
		}
		//文字列でソート
		configListComboBox.getItems().sort((s1, s2)->s1.compareTo(s2));
		// Restores the kept name even if no record now carries it, since a ComboBox value need not
		// be one of its items.
		configListComboBox.setValue(id);
		
	}

	@Override
	public void loadObject(Object object) {

		// All work is queued onto the FX thread because it touches the stage and controls.
		Platform.runLater(()->{
			//ヘッダ
			parentStage.setTitle("装備一覧");
			
			//設定の読み込み
			if(object == null) {
				// With no object passed, the pane starts from the unnamed preset, which loadConfig
				// turns into a new default entity when no record with an empty id exists.
				configListComboBox.setValue("");
				loadConfig();	
			}

			//サイズ、位置の設定
			CfgWindowStateEntity wsEntity = KancolleDatabase.callTable(CfgWindowStateEntity.class).callRecord(this.getClass().getSimpleName());
			if(wsEntity != null) wsEntity.bind(parentStage);
		});
		
	}
	
	@Override
	public void change() {

		// Called from listeners and handlers; the guard keeps the search from running while a
		// preset is being applied or while the window is hidden.
		CPLogger.debug();
		//画面表示されていなければ処理しない
		if(dataLoaded && parentStage.isShowing()) reload();

	}

	@Override
	public void reload() {
		
		CPLogger.debug();
		
		//検索条件の作成
		CfgSearchSlotItemEntity searchEntity = new CfgSearchSlotItemEntity("");
		// The search entity is never stored; it just snapshots the current control values so the
		// predicates below read plain fields.
		searchEntity.bindFromPane(this);
		
		//熟練度条件
		Predicate<CPObjectDatabaseRecord> proficiencyTester = r -> {
			// Passes only when the level lies inside the inclusive range; with start 2 and end 5,
			// levels 2 to 5 pass and 1 or 6 do not; with start above end, no row passes.
			SumSlotItemEntity entity = (SumSlotItemEntity)r;
			int pl = entity.proficiencyLevel;
			if(pl >= searchEntity.proficiencyLevelStart && pl <= searchEntity.proficiencyLevelEnd) return true;
			return false;
		};
		//装備種別条件
		Predicate<CPObjectDatabaseRecord> slotItemTypeTester = r -> {
			SumSlotItemEntity entity = (SumSlotItemEntity)r;
			// The type id must appear in the list below and its flag must equal 1; ids not listed,
			// such as 16, 20, 38 or 49, never pass whatever is checked.
			int id = entity.callSlotItemEntity().slotItemTypeEntity.id;
			if(
					(id==1 && searchEntity.slotItemType01==1) ||
					(id==2 && searchEntity.slotItemType02==1) ||
					(id==3 && searchEntity.slotItemType03==1) ||
					(id==4 && searchEntity.slotItemType04==1) ||
					(id==5 && searchEntity.slotItemType05==1) ||
					(id==6 && searchEntity.slotItemType06==1) ||
					(id==7 && searchEntity.slotItemType07==1) ||
					(id==8 && searchEntity.slotItemType08==1) ||
					(id==9 && searchEntity.slotItemType09==1) ||
					(id==10 && searchEntity.slotItemType10==1) ||
					(id==11 && searchEntity.slotItemType11==1) ||
					(id==12 && searchEntity.slotItemType12==1) ||
					(id==13 && searchEntity.slotItemType13==1) ||
					(id==14 && searchEntity.slotItemType14==1) ||
					(id==15 && searchEntity.slotItemType15==1) ||
					(id==17 && searchEntity.slotItemType17==1) ||
					(id==18 && searchEntity.slotItemType18==1) ||
					(id==19 && searchEntity.slotItemType19==1) ||
					(id==21 && searchEntity.slotItemType21==1) ||
					(id==22 && searchEntity.slotItemType22==1) ||
					(id==23 && searchEntity.slotItemType23==1) ||
					(id==24 && searchEntity.slotItemType24==1) ||
					(id==25 && searchEntity.slotItemType25==1) ||
					(id==26 && searchEntity.slotItemType26==1) ||
					(id==27 && searchEntity.slotItemType27==1) ||
					(id==28 && searchEntity.slotItemType28==1) ||
					(id==29 && searchEntity.slotItemType29==1) ||
					(id==30 && searchEntity.slotItemType30==1) ||
					(id==31 && searchEntity.slotItemType31==1) ||
					(id==32 && searchEntity.slotItemType32==1) ||
					(id==33 && searchEntity.slotItemType33==1) ||
					(id==34 && searchEntity.slotItemType34==1) ||
					(id==35 && searchEntity.slotItemType35==1) ||
					(id==36 && searchEntity.slotItemType36==1) ||
					(id==37 && searchEntity.slotItemType37==1) ||
					(id==39 && searchEntity.slotItemType39==1) ||
					(id==40 && searchEntity.slotItemType40==1) ||
					(id==41 && searchEntity.slotItemType41==1) ||
					(id==42 && searchEntity.slotItemType42==1) ||
					(id==43 && searchEntity.slotItemType43==1) ||
					(id==44 && searchEntity.slotItemType44==1) ||
					(id==45 && searchEntity.slotItemType45==1) ||
					(id==46 && searchEntity.slotItemType46==1) ||
					(id==47 && searchEntity.slotItemType47==1) ||
					(id==48 && searchEntity.slotItemType48==1) ||
					(id==50 && searchEntity.slotItemType50==1) ||
					(id==51 && searchEntity.slotItemType51==1) ||
					(id==57 && searchEntity.slotItemType57==1)
			) return true;
			return false;
		};
		
		//装備の集計
		SlotItemSummary.summarySlotItems();
		//装備の検索
		Collection<CPObjectDatabaseRecord> slotItemSummaryRecords = KancolleDatabase.callTable(SumSlotItemEntity.class).callRecords().values();
		// The summary collection is streamed, not changed, so it can be summed again below for the
		// overall total.
		List<CPObjectDatabaseRecord> resultRecords = slotItemSummaryRecords.stream()
		.filter(proficiencyTester.and(slotItemTypeTester))
		.collect(Collectors.toList());
		//ソート
		resultRecords.sort((r1, r2) -> {
			// Orders by type id, then equipment id, then upgrade level, then proficiency, all
			// ascending.
			SumSlotItemEntity s1 = (SumSlotItemEntity)r1, s2 = (SumSlotItemEntity)r2;
			MstSlotItemEntity m1 = s1.callSlotItemEntity(), m2 = s2.callSlotItemEntity();
			MstSlotItemTypeEntity t1 = m1.slotItemTypeEntity, t2 = m2.slotItemTypeEntity;
			//装備種別IDで比較
			Integer typeId1 = t1.id, typeId2 = t2.id;
			//装備IDで比較
			Integer slotItemId1 = m1.id, slotItemId2 = m2.id;
			//改修度で比較
			Integer level1 = s1.level, level2 = s2.level;
			//熟練度で比較
			Integer proficiency1 = s1.proficiencyLevel, proficiency2 = s2.proficiencyLevel;
			int c1 = typeId1.compareTo(typeId2);
			int c2 = slotItemId1.compareTo(slotItemId2);
			int c3 = level1.compareTo(level2);
			int c4 = proficiency1.compareTo(proficiency2);
			if(c1==1 || c1==-1) return c1;
			if(c1==0 && (c2==1 || c2==-1)) return c2;
			if(c2==0 && (c3==1 || c3==-1)) return c3;
			if(c3==0 && (c4==1 || c4==-1)) return c4;
			return 0;
		});
		//検索結果の表示
		searchResultTableView.getItems().clear();
		// Rows are rebuilt from scratch each time, so cell values are snapshots taken at this
		// reload.
		for(CPObjectDatabaseRecord r : resultRecords) {
			SumSlotItemEntity record = (SumSlotItemEntity)r;
			searchResultTableView.getItems().add(new SearchResultTableCell(record));
		}
		//表題に検索結果を表示
		int resultCountAll = 0, resultCount = 0;
		// Sums count, not rows: two summary rows with counts 3 and 2 add 5 to the total.
		for(CPObjectDatabaseRecord r : slotItemSummaryRecords) {
			resultCountAll = resultCountAll + ((SumSlotItemEntity)r).count;
		}
		for(CPObjectDatabaseRecord r : resultRecords) {
			resultCount = resultCount + ((SumSlotItemEntity)r).count;
		}
		searchResultTitledPane.setText(String.format(searchResultFormat, resultCountAll, resultCount));

	}

	@Override
	public void save() {

	}

	@Override
	public void cancel() {
		
		//ウィンドウのサイズ、位置のキャッシュ
		KancolleDatabase.callTable(CfgWindowStateEntity.class).addRecord(new CfgWindowStateEntity(parentStage));
		KancolleDatabase.saveTable(CfgWindowStateEntity.class);
		
		//ウィンドウを隠す
		parentStage.hide();

	}

	/**
	 * Sets every type checkbox to the all box's state, then runs one search.
	 */
	public void onCheckedSlotItemTypeAllCheckBox() {
		
		CPLogger.debug();
		
		try {
			//全装備チェックボックスの状態で
			boolean checked = slotItemTypeAllCheckBox.isSelected();
			//slotItemTypexxxCheckBoxのチェックの有無を設定
			for(Field field : this.getClass().getDeclaredFields()) {
				// slotItemTypeAllCheckBox also matches this test and is set to its own value,
				// which leaves it as it was.
				if(field.isAnnotationPresent(FXML.class) && field.getName().startsWith("slotItemType") && field.getName().endsWith("CheckBox")) {
					// The fields are private, so access must be opened before reading them.
					field.setAccessible(true);
					((CheckBox)field.get(this)).setSelected(checked);
				}
			}
			change();
		}catch(Exception e) {
			// Any failure is only logged; a failure partway leaves some boxes changed and skips
			// change().
			CPLogger.debug(e);
		}
		
	}

	public void onChangedConfigListComboBox() {
		
		CPLogger.debug();
		
		//設定の読み込み
		loadConfig();
		
	}
	
	public void onClickedConfigSaveButton() {

		CPLogger.debug();
		
		//設定の保存
		saveConfig();
		
	}
	
	public void onClickedConfigRemoveButton() {

		CPLogger.debug();
		
		//設定の削除
		removeConfig();
		
	}
	
	private void loadConfig() {
		
		CPLogger.debug();
		
		// Cleared so that change() does nothing while bindFromEntity sets the controls; it is set
		// again before the one explicit reload.
		dataLoaded = false;
		String id = configListComboBox.getValue();
		// A null value, as when nothing has been chosen yet, is treated as the unnamed preset.
		if(id == null) id = "";
		//設定の取得、名称未指定で未保存ならnewして初期値を設定する
		CfgSearchSlotItemEntity entity = KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).callRecord(id);
		// A fresh default entity is made only for the empty name; for any other name the lookup
		// result is passed on as returned.
		if(entity == null && id.equals("")) entity = new CfgSearchSlotItemEntity();
		//画面に設定を反映
		bindFromEntity(entity);
		dataLoaded = true;
		reload();
		
	}
	
	private void saveConfig() {
		
		CPLogger.debug();
		
		//名称が入力されているなら
		if(configListComboBox.getValue() != null && !configListComboBox.getValue().equals("")) {
			
			String id = configListComboBox.getValue();
			
			//設定の保存
			CfgSearchSlotItemEntity entity = new CfgSearchSlotItemEntity(id);
			entity.bindFromPane(this);
			KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).addRecord(entity);
			KancolleDatabase.saveTable(CfgSearchSlotItemEntity.class);
			
		}else {
			// The alert is shown and no record is written.
			CPFxDialog.showOKAlert("確認", "検索条件保存用の名称が入力されていません", null);
		}
		// Runs on both paths so a newly saved name appears in the sorted list while the typed name
		// is kept.
		reloadScreen();
		
		CPLogger.debug();
		
	}

	private void removeConfig() {
		
		CPLogger.debug();
		
		String id = configListComboBox.getValue();
		
		// Nothing happens for an empty or null name, so the unnamed preset cannot be removed.
		if(id != null && !id.equals("")) {
		
			//設定の削除
			KancolleDatabase.callTable(CfgSearchSlotItemEntity.class).removeRecord(id);
			KancolleDatabase.saveTable(CfgSearchSlotItemEntity.class);
			// The value is cleared before reloadScreen so the removed name is not put back into
			// the box.
			configListComboBox.setValue("");
			reloadScreen();
			
		}
		
	}
	
	/**
	 * One table row built from one summary entity and its master equipment; it is an inner class,
	 * so rows can only be made through an instance of the pane.
	 */
	public class SearchResultTableCell {
		
		private SumSlotItemEntity slotItemEntity;
		
		private StringProperty slotItemType;
		private StringProperty slotItemName;
		private StringProperty level;
		private StringProperty proficiencyLevel;
		private StringProperty count;
		private StringProperty fire;
		private StringProperty thunderstroke;
		private StringProperty bomb;
		private StringProperty antiAircraft;
		private StringProperty antiSubmarine;
		private StringProperty scout;
		private StringProperty hitRate;
		private StringProperty evade;
		private StringProperty lengthType;
		
		/**
		 * Private, so rows are made only inside this pane's reload; every value is turned into a
		 * String here and does not follow later changes to the entity.
		 */
		private SearchResultTableCell(SumSlotItemEntity slotItemEntity) {
			
			this.slotItemEntity = slotItemEntity;
			// Master data supplies the type name, the item name, the stats and the length type;
			// the summary entity supplies level, proficiency and count.
			MstSlotItemEntity slotItem = slotItemEntity.callSlotItemEntity();
			
			slotItemType = new SimpleStringProperty(slotItem.slotItemTypeEntity.name);
			slotItemName = new SimpleStringProperty(slotItem.name);
			// Level and proficiency go through CPStringUtils.toStringZeroToBlank, while count
			// below uses plain toString, so count always shows its number.
			level = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItemEntity.level));
			proficiencyLevel = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItemEntity.proficiencyLevel));
			count = new SimpleStringProperty(slotItemEntity.count.toString());
			fire = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.fire));
			thunderstroke = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.thunderstroke));
			bomb = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.bomb));
			antiAircraft = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.antiAircraft));
			antiSubmarine = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.antiSubmarine));
			scout = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.scout));
			hitRate = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.hitRate));
			evade = new SimpleStringProperty(CPStringUtils.toStringZeroToBlank(slotItem.evade));
			// The length value is mapped through EnmLengthType.getItem and its name is shown in
			// place of the raw value.
			lengthType = new SimpleStringProperty(EnmLengthType.getItem(slotItem.lengthType).name);
			
		}
		
		/**
		 * These accessors are what the PropertyValueFactory set up in initializeScreen calls;
		 * renaming one breaks its column unless the factory string is renamed too.
		 */
		public StringProperty slotItemTypeProperty() {
			return slotItemType;
		}
		
		public StringProperty slotItemNameProperty() {
			return slotItemName;
		}
		
		public StringProperty levelProperty() {
			return level;
		}
		
		public StringProperty proficiencyLevelProperty() {
			return proficiencyLevel;
		}
		
		public StringProperty countProperty() {
			return count;
		}
		
		public StringProperty fireProperty() {
			return fire;
		}
		
		public StringProperty thunderstrokeProperty() {
			return thunderstroke;
		}
		
		public StringProperty bombProperty() {
			return bomb;
		}
		
		public StringProperty antiAircraftProperty() {
			return antiAircraft;
		}
		
		public StringProperty antiSubmarineProperty() {
			return antiSubmarine;
		}
		
		public StringProperty scoutProperty() {
			return scout;
		}
		
		public StringProperty hitRateProperty() {
			return hitRate;
		}
		
		public StringProperty evadeProperty() {
			return evade;
		}
		
		public StringProperty lengthTypeProperty() {
			return lengthType;
		}
		
	}

}
