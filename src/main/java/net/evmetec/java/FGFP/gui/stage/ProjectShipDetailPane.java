/*
 * JavaFX controller for one ship's training-plan window, driven by a PrjShipHeadEntity handed to
 * loadObject. Loading fills the labels and pickers, rebuilds the target-level choices and calls
 * reload. reload derives the goal experience, what is left (experience, levels, days, per-day
 * need) and progress, fills the per-map sortie simulation and lists the saved detail records.
 * Edits to pickers, choice boxes and checkboxes go through change(), which marks the title unsaved
 * and recalculates. save writes dates and target level back to the entity, persists both plan
 * tables and hides the stage; cancel stores the window state and hides it.
 */
package net.evmetec.java.FGFP.gui.stage;

import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.StringConverter;
import javafx.util.converter.DefaultStringConverter;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.variable.date.CPDateUtils;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.def.EnmAreaMapExp;
import net.evmetec.java.FGFP.entity.def.EnmResultExp;
import net.evmetec.java.FGFP.entity.def.EnmShipExp;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipDetailEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.summary.ProjectShipSummary;

public class ProjectShipDetailPane extends CPFxParent implements Initializable
{
	/**
	 * Base window title; change() prefixes it with "* " to show unsaved edits, and reloadScreen
	 * and save restore it.
	 */
	public static String PANE_TITLE = "艦娘育成計画書";

	@FXML private Label shipNameLabel;
	@FXML private Label shipTypeNameLabel;
	@FXML private DatePicker startDatePicker;
	@FXML private DatePicker endDatePicker;
	@FXML private Label startLevelLabel;
	@FXML private ChoiceBox<Integer> endLevelChoiceBox;
	@FXML private Label startExpLabel;
	@FXML private Label endExpLabel;
	@FXML private ProgressBar progressBar;
	@FXML private Label progressPercentLabel;
	@FXML private Label leftLevelLabel;
	@FXML private Label leftExpLabel;
	@FXML private Label leftDayLabel;
	@FXML private Label leftAvgExpLabel;
	@FXML private TableView<FosterTableCell> fosterTableView;
	@FXML private Button cancelButton;
	@FXML private Button saveButton;
	@FXML private CheckBox flagshipCheckbox;
	@FXML private CheckBox mvpCheckbox;
	@FXML private ChoiceBox<Integer> resultChoiceBox;
	@FXML private TableView<SimulationTableCell> simulationTableView;
	@FXML private TableColumn<SimulationTableCell, String> simulationStarTableColumn;
	@FXML private TableColumn<SimulationTableCell, String> simulationAreaMapTableColumn;
	@FXML private TableColumn<SimulationTableCell, String> simulationExpTableColumn;
	@FXML private TableColumn<SimulationTableCell, String> simulationAttackTableColumn;

	/**
	 * Built once in initializeScreen; reload rewrites each row's exp and attackCount properties in
	 * place rather than replacing rows.
	 */
	private ObservableList<SimulationTableCell> simulationTableCells = FXCollections.observableArrayList();

	@FXML private TableColumn<FosterTableCell, String> fosterDateTableColumn;
	@FXML private TableColumn<FosterTableCell, String> fosterLevelNowTableColumn;
	@FXML private TableColumn<FosterTableCell, String> fosterExpGainTableColumn;
	@FXML private TableColumn<FosterTableCell, String> fosterExpStartTableColumn;
	@FXML private TableColumn<FosterTableCell, String> fosterExpEndTableColumn;
	@FXML private TableColumn<FosterTableCell, String> fosterProgressTableColumn;

	/**
	 * Set by loadObject; reloadScreen and save read it without a null check, so an entity must be
	 * loaded before either runs.
	 */
	public PrjShipHeadEntity shipHeadEntity;
	@Deprecated public NowShipEntity shipEntity;

	@Override
	public void initialize(URL location, ResourceBundle resources)
	{
		// Screen setup runs before listeners are attached, so setting the default result in
		// initializeScreen does not fire change().
		initializeScreen();
		initializeEvent();
	}

	@Override
	public void initializeScreen()
	{
		// Only map entries with a non-negative exp value get a simulation row.
		for(EnmAreaMapExp e : EnmAreaMapExp.values()) if(0 <= e.exp) simulationTableCells.add(new SimulationTableCell(e));
		simulationTableView.setItems(simulationTableCells);
		// PropertyValueFactory finds each row's xxxProperty() method by name, e.g. "star" resolves
		// to starProperty().
		simulationStarTableColumn.setCellValueFactory(new PropertyValueFactory<>("star"));
		simulationAreaMapTableColumn.setCellValueFactory(new PropertyValueFactory<>("areaMapName"));
		simulationExpTableColumn.setCellValueFactory(new PropertyValueFactory<>("exp"));
		simulationAttackTableColumn.setCellValueFactory(new PropertyValueFactory<>("attackCount"));

		fosterDateTableColumn.setCellValueFactory(new PropertyValueFactory<>("date"));
		fosterLevelNowTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelNow"));
		fosterExpGainTableColumn.setCellValueFactory(new PropertyValueFactory<>("expGain"));
		fosterExpStartTableColumn.setCellValueFactory(new PropertyValueFactory<>("expStart"));
		fosterExpEndTableColumn.setCellValueFactory(new PropertyValueFactory<>("expEnd"));
		fosterProgressTableColumn.setCellValueFactory(new PropertyValueFactory<>("progress"));

		// Only the start, end and gain experience columns get text-field editors; the other foster
		// columns are read-only.
		fosterExpStartTableColumn.setCellFactory(c -> new TextFieldTableCell<>(new DefaultStringConverter()));
		fosterExpEndTableColumn.setCellFactory(c -> new TextFieldTableCell<>(new DefaultStringConverter()));
		fosterExpGainTableColumn.setCellFactory(c -> new TextFieldTableCell<>(new DefaultStringConverter()));

		// A commit writes the new text into the row's detail entity through its setter;
		// Integer.valueOf throws NumberFormatException on non-numeric text, leaving the entity
		// unchanged.
		fosterExpStartTableColumn.setOnEditCommit(e -> e.getTableView().getItems().get(e.getTablePosition().getRow()).setExpStart(e.getNewValue()));
		fosterExpEndTableColumn.setOnEditCommit(e -> e.getTableView().getItems().get(e.getTablePosition().getRow()).setExpEnd(e.getNewValue()));
		fosterExpGainTableColumn.setOnEditCommit(e -> e.getTableView().getItems().get(e.getTablePosition().getRow()).setExpGain(e.getNewValue()));

		// The choice box holds result ids but shows result names; this converter maps each way
		// through EnmResultExp.
		StringConverter<Integer> resultConverter = new StringConverter<Integer>()
		{
			@Override
			public String toString(Integer object)
			{
				return EnmResultExp.getResult(object).name;
			}

			@Override
			public Integer fromString(String string)
			{
				return EnmResultExp.getResult(string).id;
			}
		};
		resultChoiceBox.setConverter(resultConverter);
		for(EnmResultExp e : EnmResultExp.values()) resultChoiceBox.getItems().add(e.id);
		resultChoiceBox.setValue(EnmResultExp.RESULT__B.id);
	}

	@Override
	public void initializeEvent()
	{
		// Each handler defers change() with runLater, so the recalculation runs after the current
		// event and its property updates have finished.
		startDatePicker.setOnAction(e -> Platform.runLater(() -> change()));
		endDatePicker.setOnAction(e -> Platform.runLater(() -> change()));
		endLevelChoiceBox.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends Integer> o, Integer oldValue, Integer newValue) -> Platform.runLater(() -> change()));
		flagshipCheckbox.selectedProperty().addListener((ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue) -> Platform.runLater(() -> change()));
		mvpCheckbox.selectedProperty().addListener((ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue) -> Platform.runLater(() -> change()));
		resultChoiceBox.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends Integer> o, Integer oldValue, Integer newValue) -> Platform.runLater(() -> change()));

	}

	@Override
	public void reloadScreen()
	{
		this.setTitle(PANE_TITLE);
		Integer levelEnd = shipHeadEntity.levelEnd;
		// Choices run from one above the start level up to 20 more, capped at the table's maximum
		// level; levelStart 30 gives 31 through 51, i.e. 21 choices.
		int start = shipHeadEntity.levelStart + 1;
		// Cleared first because reloadScreen runs again for every entity loaded.
		this.endLevelChoiceBox.getItems().clear();
		for(int i = start; i <= EnmShipExp.maxLevel() && i <= start + 20; i++) this.endLevelChoiceBox.getItems().add(i);
		this.endLevelChoiceBox.setValue(levelEnd);
	}

	@Override
	public void loadObject(Object object)
	{
		Platform.runLater(() ->
		{
			if(object instanceof PrjShipHeadEntity)
			{
				// reload returns early while the flag is false; it is set again only after every
				// control holds the new entity's values.
				dataLoaded = false;
				this.shipHeadEntity = (PrjShipHeadEntity) object;
				PrjShipHeadEntity shipHeadEntity = this.shipHeadEntity;
				shipNameLabel.setText(shipHeadEntity.callShipEntity().callShipEntity().name);
				shipTypeNameLabel.setText(shipHeadEntity.callShipEntity().callShipEntity().shipTypeEntity.name);
				startLevelLabel.setText(shipHeadEntity.levelStart.toString());
				endLevelChoiceBox.setValue(shipHeadEntity.levelEnd);
				startExpLabel.setText(shipHeadEntity.expStart.toString());
				startDatePicker.setValue(shipHeadEntity.dateStart);
				endDatePicker.setValue(shipHeadEntity.dateEnd);

				dataLoaded = true;
				reloadScreen();
				reload();
			}

			// Window state is looked up by this class's simple name for any object passed in, and
			// is bound to the stage only when a record exists.
			CfgWindowStateEntity windowStateEntity = KancolleDatabase.callTable(CfgWindowStateEntity.class).callRecord(this.getClass().getSimpleName());
			if(null != windowStateEntity) windowStateEntity.bind(this.parentStage);
		});
	}

	@Override
	public void change()
	{
		CPLogger.debug();
		this.setTitle("* " + PANE_TITLE);
		// Recalculation waits until an entity is loaded and the stage is visible; the title is
		// marked unsaved either way.
		if(dataLoaded && parentStage.isShowing()) reload();
	}

	@Override
	public void reload()
	{
		CPLogger.debug();

		//頁面読み込み未了なら処理を抜ける
		if(!dataLoaded)
		{
			CPLogger.debug("not data loaded");
			return;
		}
		if(null != shipHeadEntity)
		{
			//目標経験値
			BigDecimal goalLevel = new BigDecimal(endLevelChoiceBox.getValue());
			// Goal experience is the table total for the chosen target level.
			BigDecimal resultGoalExp = new BigDecimal(EnmShipExp.getItem(goalLevel.intValue()).exp);
			endExpLabel.setText(resultGoalExp.toString());

			//残り経験値
			BigDecimal positionExp = new BigDecimal(this.shipHeadEntity.callShipEntity().experiences.get(0));
			// For any status other than processing, the current position is set to the goal, so
			// the remaining experience shows 0.
			if(!shipHeadEntity.status.equals(PrjShipHeadEntity.statusProcessing)) positionExp = resultGoalExp;
			BigDecimal leftDevelopExp = resultGoalExp.subtract(positionExp);
			leftExpLabel.setText(leftDevelopExp.toString());

			//残りレベル
			BigDecimal positionLevel = new BigDecimal(shipHeadEntity.callShipEntity().level);
			// Same rule for levels: a plan that is not processing shows 0 levels left.
			if(!shipHeadEntity.status.equals(PrjShipHeadEntity.statusProcessing)) positionLevel = goalLevel;
			BigDecimal resultLeftLevel = goalLevel.subtract(positionLevel);
			leftLevelLabel.setText(resultLeftLevel.toString() + " Lv");

			//残り日数
			long resultLeftDay = ChronoUnit.DAYS.between(LocalDate.now(), endDatePicker.getValue());
			if(!shipHeadEntity.status.equals(PrjShipHeadEntity.statusProcessing)) resultLeftDay = 0;
			leftDayLabel.setText(String.valueOf(resultLeftDay) + " 日");

			//一日あたりの必要経験値
			BigDecimal avgExp = leftDevelopExp.divide(new BigDecimal(Math.max(resultLeftDay, 1)), BigDecimal.ROUND_CEILING);
			leftAvgExpLabel.setText(avgExp.toString());

			//育成の進捗率
			progressBar.setProgress(shipHeadEntity.progress);
			// progress is shown as a percentage rounded half-up to one decimal, e.g. 0.4567 shows
			// as 45.7%.
			BigDecimal progress = new BigDecimal(shipHeadEntity.progress * 100d).setScale(1, BigDecimal.ROUND_HALF_UP);
			progressPercentLabel.setText(progress.toString() + "%");

			//想定される経験値量
			BigDecimal areaMapPower = new BigDecimal(1d);
			EnmResultExp resultExpPercent = EnmResultExp.getResult(resultChoiceBox.getValue());
			areaMapPower = areaMapPower.multiply(new BigDecimal(resultExpPercent.power), MathContext.DECIMAL64);
			if(flagshipCheckbox.isSelected()) areaMapPower = areaMapPower.multiply(new BigDecimal(1.5d));
			if(mvpCheckbox.isSelected() && resultExpPercent.mvp) areaMapPower = areaMapPower.multiply(new BigDecimal(2d));

			for(SimulationTableCell tableCell : simulationTableCells)
			{
				// Experience per sortie is rounded up to a whole number, and the sortie count is
				// the remaining experience divided by it, rounded up; 1000 left at 150 per sortie
				// gives 7.
				BigDecimal expValue = new BigDecimal(tableCell.areaMapExp.exp).multiply(areaMapPower, MathContext.DECIMAL64).setScale(0, BigDecimal.ROUND_CEILING);
				BigDecimal attackCount = leftDevelopExp.divide(expValue, BigDecimal.ROUND_CEILING);

				// Setting the row properties refreshes the table through its bindings.
				tableCell.exp.setValue(expValue.toString());
				tableCell.attackCount.setValue(attackCount.toString());
			}

			//保存済みデータ一覧
			fosterTableView.getItems().clear();
			List<PrjShipDetailEntity> entities = shipHeadEntity.callShipDetailEntities();
			entities.sort((a, b) -> a.getDate().compareTo(b.getDate()));
			for(PrjShipDetailEntity entity : entities)
			{
				FosterTableCell tc = new FosterTableCell(entity);
				fosterTableView.getItems().add(tc);
			}
		}
		else
		{
			CPLogger.debug("recalc not shipEntity");
		}
	}

	@Override
	public void save()
	{
		CPLogger.debug("save");
		PrjShipHeadEntity shipHeadEntity = this.shipHeadEntity;

		// Both pickers must hold a date here; LocalDate.toString gives the yyyy-MM-dd text stored
		// on the entity.
		shipHeadEntity.dateStartString = startDatePicker.getValue().toString();
		shipHeadEntity.dateEndString = endDatePicker.getValue().toString();
		shipHeadEntity.levelEnd = endLevelChoiceBox.getValue();
		shipHeadEntity.columnComplete();
		KancolleDatabase.callTable(PrjShipHeadEntity.class).addRecord(shipHeadEntity);
		// The summary runs before both tables are written, so anything it changes in head or
		// detail records goes into the same save.
		ProjectShipSummary.summaryDetail(shipHeadEntity);
		KancolleDatabase.saveTable(PrjShipHeadEntity.class);
		KancolleDatabase.saveTable(PrjShipDetailEntity.class);
		this.setTitle(PANE_TITLE);

		// Other screens are notified only after this stage is hidden.
		AppScreen.callProjectShipDetailStage().hide();

		AppEventHandler.eventChangeProjectShip();
	}

	@Override
	public void cancel()
	{
		CPLogger.debug("cancel");
		// Cancel persists the window state taken from the stage; detail edits already committed in
		// the foster table stay in the in-memory entities, since only save writes the plan tables.
		KancolleDatabase.callTable(CfgWindowStateEntity.class).addRecord(new CfgWindowStateEntity(parentStage));
		KancolleDatabase.saveTable(CfgWindowStateEntity.class);
		AppScreen.callProjectShipDetailStage().hide();
	}

	/**
	 * One simulation row per listed map; inner class, so each row belongs to this pane instance.
	 */
	public class SimulationTableCell
	{
		private EnmAreaMapExp areaMapExp;
		private StringProperty star;
		private StringProperty areaMapName;
		private StringProperty exp;
		private StringProperty attackCount;

		/**
		 * The map label joins area, map and name, e.g. area 2, map 3 and name X give "2-3:X";
		 * attackCount stays 0 until reload.
		 */
		private SimulationTableCell(EnmAreaMapExp areaMapExp)
		{
			this(areaMapExp.star, String.format("%d-%d:%s", areaMapExp.area, areaMapExp.map, areaMapExp.mapName), areaMapExp.exp, 0);
			this.areaMapExp = areaMapExp;
		}

		/**
		 * All values are held as string properties for the table columns; areaMapExp is set only
		 * by the constructor above.
		 */
		private SimulationTableCell(int star, String areaMapName, int exp, int attackCount)
		{
			this.star = new SimpleStringProperty(String.valueOf(star));
			this.areaMapName = new SimpleStringProperty(areaMapName);
			this.exp = new SimpleStringProperty(String.valueOf(exp));
			this.attackCount = new SimpleStringProperty(String.valueOf(attackCount));
		}

		public StringProperty starProperty()
		{
			return this.star;
		}

		public StringProperty areaMapNameProperty()
		{
			return this.areaMapName;
		}

		public StringProperty expProperty()
		{
			return this.exp;
		}

		public StringProperty attackCountProperty()
		{
			return this.attackCount;
		}
	}

	/**
	 * One row per saved detail record; it keeps the entity so that edited cells can write back to
	 * it.
	 */
	public static class FosterTableCell
	{
		private PrjShipDetailEntity shipDetailEntity;
		private StringProperty date;
		private StringProperty levelNow;
		private StringProperty expGain;
		private StringProperty expStart;
		private StringProperty expEnd;
		private StringProperty progress;

		private FosterTableCell(PrjShipDetailEntity shipDetailEntity)
		{
			this.shipDetailEntity = shipDetailEntity;
			this.date = new SimpleStringProperty(CPDateUtils.format("yyyy-MM-dd", shipDetailEntity.getDate()));
			this.levelNow = new SimpleStringProperty(String.valueOf(shipDetailEntity.levelNow));
			this.expGain = new SimpleStringProperty(String.valueOf(shipDetailEntity.expGain));
			this.expStart = new SimpleStringProperty(String.valueOf(shipDetailEntity.expStart));
			this.expEnd = new SimpleStringProperty(String.valueOf(shipDetailEntity.expEnd));
			// Progress is stored as a fraction and shown multiplied by 100 with the pattern
			// "#,###.#".
			this.progress = new SimpleStringProperty(CPNumericUtils.format("#,###.#", shipDetailEntity.progress * 100));

		}

		public StringProperty dateProperty()
		{
			return this.date;
		}

		public StringProperty levelNowProperty()
		{
			return this.levelNow;
		}

		public StringProperty expGainProperty()
		{
			return this.expGain;
		}

		public StringProperty expStartProperty()
		{
			return this.expStart;
		}

		public StringProperty expEndProperty()
		{
			return this.expEnd;
		}

		public StringProperty progressProperty()
		{
			return this.progress;
		}

		/**
		 * These setters change only the detail entity, not the row's displayed property; the next
		 * reload rebuilds the rows from the entities.
		 */
		public void setExpStart(String value)
		{
			shipDetailEntity.expStart = Integer.valueOf(value);
		}

		public void setExpEnd(String value)
		{
			shipDetailEntity.expEnd = Integer.valueOf(value);
		}

		public void setExpGain(String value)
		{
			shipDetailEntity.expGain = Integer.valueOf(value);
		}
	}
}
