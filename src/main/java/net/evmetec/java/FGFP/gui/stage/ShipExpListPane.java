/*
 * Shows ship experience records in a table, filtered by an inclusive date range and by ship-type
 * check boxes, and lets the user keep these filters as named search settings. loadObject sets the
 * window up and, when given null, runs loadConfig, which copies a stored CfgSearchShipExpEntity
 * into the controls and then calls reload. reload copies the controls back into a fresh entity
 * with bindFromPane, filters every InfShipExpEntity record and refills the table with
 * SearchResultTableCell rows. The inherited dataLoaded flag gates change(), so control events only
 * reload once a configuration has been bound. Saved settings live in the CfgSearchShipExpEntity
 * table, keyed by the text in configListComboBox.
 */
package net.evmetec.java.FGFP.gui.stage;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.control.cell.PropertyValueFactory;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.dialog.CPFxDialog;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.entity.config.CfgSearchShipExpEntity;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.def.EnmShipType;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class ShipExpListPane extends CPFxParent {
    @FXML
    private DatePicker dateStartDatePicker;

    @FXML
    private DatePicker dateEndDatePicker;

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

    @FXML
    private ComboBox<String> configListComboBox;

    @FXML
    private TitledPane searchResultTitledPane;

    @FXML
    private TableView<SearchResultTableCell> searchResultTableView;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultDateTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultShipNameTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultShipTypeTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultExpGainTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultExpStartTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultExpEndTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultLevelGainTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultLevelStartTableColumn;
    @FXML
    private TableColumn<SearchResultTableCell, String> searchResultLevelEndTableColumn;

    /**
     * Takes the total record count first and the matched count second, as reload passes them.
     */
    private String searchResultFormat = "検索結果 %d件中 %d件";

    /**
     * Each PropertyValueFactory name must match an xxxProperty() method of SearchResultTableCell,
     * so renaming one side without the other leaves that column empty. The combo box is then
     * filled with the id of every stored search setting.
     */
    @Override
    public void initializeScreen() {
        this.searchResultDateTableColumn.setCellValueFactory(new PropertyValueFactory<>("date"));
        this.searchResultShipNameTableColumn.setCellValueFactory(new PropertyValueFactory<>("shipName"));
        this.searchResultShipTypeTableColumn.setCellValueFactory(new PropertyValueFactory<>("shipType"));
        this.searchResultExpGainTableColumn.setCellValueFactory(new PropertyValueFactory<>("expGain"));
        this.searchResultExpStartTableColumn.setCellValueFactory(new PropertyValueFactory<>("expStart"));
        this.searchResultExpEndTableColumn.setCellValueFactory(new PropertyValueFactory<>("expEnd"));
        this.searchResultLevelGainTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelGain"));
        this.searchResultLevelStartTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelStart"));
        this.searchResultLevelEndTableColumn.setCellValueFactory(new PropertyValueFactory<>("levelEnd"));

        this.searchResultExpGainTableColumn.setComparator(new IntegerStringComparator());

        this.configListComboBox.getItems().clear();
        for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(CfgSearchShipExpEntity.class).callRecords().values()) {
            this.configListComboBox.getItems().add(((CfgSearchShipExpEntity) record).id);
        }
        // Plain String natural order, so names sort by character code and not by locale.
        this.configListComboBox.getItems().sort((s, s1) -> s.compareTo(s1));
    }

    /**
     * Date picker actions defer change() to a later run on the FX thread instead of running it
     * inside the event handler; JavaFX fires a picker's action whenever its value changes,
     * including from code.
     */
    @Override
    public void initializeEvent() {
        this.dateStartDatePicker.setOnAction(event -> Platform.runLater(this::change));
        this.dateEndDatePicker.setOnAction(event -> Platform.runLater(this::change));
    }

    /**
     * Rebuilds the list of saved setting names after a save or remove, keeping whatever text the
     * user had in the combo box.
     */
    @Override
    public void reloadScreen() {
        // Read before clearing because clearing the items can reset the combo box value.
        String value = this.configListComboBox.getValue();
        this.configListComboBox.getItems().clear();
        for (CPObjectDatabaseRecord record : KancolleDatabase.callTable(CfgSearchShipExpEntity.class).callRecords().values()) {
            this.configListComboBox.getItems().add(((CfgSearchShipExpEntity) record).id);
        }
        this.configListComboBox.getItems().sort((s, s1) -> s.compareTo(s1));
        this.configListComboBox.setValue(value);
    }

    /**
     * Runs on the FX thread later because it touches the stage and controls. A null argument
     * selects the unnamed setting "" and loads it; any other argument keeps the current controls.
     */
    @Override
    public void loadObject(Object o) {
        Platform.runLater(() -> {
            this.parentStage.setTitle("艦娘育成計画書一覧");

            if (o == null) {
                this.configListComboBox.setValue("");
                this.loadConfig();
            }
            // Defaults to the last seven days through today, for example 8 days back inclusive of
            // both ends when counted as dates: today minus 7 up to today. These run after
            // loadConfig, so they override any dates bound from the setting and, through the
            // picker actions, queue another change().
            this.dateStartDatePicker.setValue(LocalDate.now().minusDays(7L));
            this.dateEndDatePicker.setValue(LocalDate.now());

            // Window size and position are restored only when a record exists under this class's
            // simple name.
            CfgWindowStateEntity entity = KancolleDatabase.callTable(CfgWindowStateEntity.class).callRecord(this.getClass().getSimpleName());
            if (entity != null) {
                entity.bind(this.parentStage);
            }
        });
    }

    /**
     * Skipped while a configuration is being bound (dataLoaded false) or while the window is
     * hidden, so control events during setup do not trigger searches.
     */
    @Override
    public void change() {
        CPLogger.debug();
        if (this.dataLoaded && this.parentStage.isShowing()) {
            this.reload();
        }
    }

    /**
     * Reads the current filters from the controls, not from the stored setting, so unsaved edits
     * are applied. Both predicates must hold for a record to be listed.
     */
    @Override
    public void reload() {
        CPLogger.debug();
        CfgSearchShipExpEntity entity = new CfgSearchShipExpEntity("");
        entity.bindFromPane(this);

        // Both bounds are inclusive and compared as millisecond times; a record is kept when its
        // date is at or after the start and at or before the end.
        Predicate<CPObjectDatabaseRecord> conditionDate = record -> {
            Date date = ((InfShipExpEntity) record).callDate();
            Date dateStart = CPDateUtils.parse("yyyy-MM-dd", entity.dateStart);
            Date dateEnd = CPDateUtils.parse("yyyy-MM-dd", entity.dateEnd);

            return ((date.getTime() >= dateStart.getTime()) && (date.getTime() <= dateEnd.getTime()));
        };

        // Passes only when the record's ship type matches one of the listed types and that type's
        // flag in the entity equals 1; a type id not in this list never passes. For example, a
        // DESTROYER record is kept only when shipType02 is 1.
        Predicate<CPObjectDatabaseRecord> conditionShipType = record -> {
            int typeId = ((InfShipExpEntity) record).callShipEntity().callShipEntity().shipTypeEntity.id;
            return ((typeId == EnmShipType.DESTROYER.type) && entity.shipType02.intValue() == 1
                    || (typeId == EnmShipType.LIGHT_CRUISER.type) && entity.shipType03.intValue() == 1
                    || (typeId == EnmShipType.TORPEDO_CRUISER.type) && entity.shipType04.intValue() == 1
                    || (typeId == EnmShipType.HEAVY_CRUISER.type) && entity.shipType05.intValue() == 1
                    || (typeId == EnmShipType.AIRCRAFT_CRUISER.type) && entity.shipType06.intValue() == 1
                    || (typeId == EnmShipType.LIGHT_AIRCRAFT_CARRIER.type) && entity.shipType07.intValue() == 1
                    || (typeId == EnmShipType.FAST_BATTLESHIP.type) && entity.shipType08.intValue() == 1
                    || (typeId == EnmShipType.LOW_BATTLESHIP.type) && entity.shipType09.intValue() == 1
                    || (typeId == EnmShipType.AIRCRAFT_BATTLESHIP.type) && entity.shipType10.intValue() == 1
                    || (typeId == EnmShipType.AIRCRAFT_CARRIER.type) && entity.shipType11.intValue() == 1
                    || (typeId == EnmShipType.SUBMARINE.type) && entity.shipType13.intValue() == 1
                    || (typeId == EnmShipType.AIRCRAFT_CARRYING_SUBMARINE.type) && entity.shipType14.intValue() == 1
                    || (typeId == EnmShipType.SEAPLANE_CARRIER.type) && entity.shipType16.intValue() == 1
                    || (typeId == EnmShipType.AMPHIBIOUS_ASSAULT.type) && entity.shipType17.intValue() == 1
                    || (typeId == EnmShipType.ARMORED_AIRCRAFT_CARRIER.type) && entity.shipType18.intValue() == 1
                    || (typeId == EnmShipType.REPAIRSHIP.type) && entity.shipType19.intValue() == 1
                    || (typeId == EnmShipType.SUBMARINE_TENDER.type) && entity.shipType20.intValue() == 1
                    || (typeId == EnmShipType.TRAINING_CRUISER.type) && entity.shipType21.intValue() == 1
                    || (typeId == EnmShipType.FLEET_OILER.type) && entity.shipType22.intValue() == 1
            );
        };

       // The title text shows this full count next to the filtered count.
       Collection<CPObjectDatabaseRecord> records = KancolleDatabase.callTable(InfShipExpEntity.class).callRecords().values();
       List<CPObjectDatabaseRecord> resultRecords = records.stream().filter(conditionDate.and(conditionShipType)).collect(Collectors.toList());

       // The table is rebuilt from scratch each time, so rows never accumulate across searches.
       this.searchResultTableView.getItems().clear();

       for (CPObjectDatabaseRecord record : resultRecords) {
           InfShipExpEntity shipExpEntity = (InfShipExpEntity) record;

           this.searchResultTableView.getItems().add(this.new SearchResultTableCell(shipExpEntity));
       }
       this.searchResultTitledPane.setText(String.format(this.searchResultFormat, records.size(), resultRecords.size()));
    }

    @Override
    public void save() {
    }

    /**
     * Stores the stage's current window state in the table and writes it out before hiding, which
     * is what loadObject later binds from.
     */
    @Override
    public void cancel() {
        KancolleDatabase.callTable(CfgWindowStateEntity.class).addRecord(new CfgWindowStateEntity(this.parentStage));
        KancolleDatabase.saveTable(CfgWindowStateEntity.class);
        this.parentStage.hide();
    }

    /**
     * Copies the "all" box state to the other ship-type boxes and then runs change(). Any
     * reflection failure is only logged, so some boxes may be left unchanged.
     */
    public void onCheckedShipTypeAllCheckBox() {
        CPLogger.debug();
        try {
            boolean check = this.shipTypeAllCheckBox.isSelected();
            // Apply the "all" state to every shipTypeXXCheckBox field
            for (Field field : this.getClass().getDeclaredFields()) {
                // The name test also matches shipTypeAllCheckBox itself, which is just set to its
                // own value.
                if (
                        field.isAnnotationPresent(FXML.class)
                                && field.getName().startsWith("shipType")
                                && field.getName().endsWith("CheckBox")
                ) {
                    // Needed because the fields are private and read through reflection.
                    field.setAccessible(true);
                    ((CheckBox) field.get(this)).setSelected(check);
                }
            }
            this.change();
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

    /**
     * Clears dataLoaded while copying the setting into the controls so their events do not start
     * searches with half-applied filters, then sets it and reloads directly. reload here runs even
     * if the window is not showing, since it bypasses change().
     */
    private void loadConfig() {
        CPLogger.debug();
        this.dataLoaded = false;
        String key = this.configListComboBox.getValue();
        // A null value from an empty combo box is treated like the unnamed "" setting.
        if (key == null) {
            key = "";
        }

        CfgSearchShipExpEntity entity = KancolleDatabase.callTable(CfgSearchShipExpEntity.class).callRecord(key);
        // Only the unnamed setting falls back to a default entity when nothing is stored; a named
        // key with no record leaves entity null for bindFromEntity.
        if ((entity == null) && key.equals("")) {
            entity = new CfgSearchShipExpEntity();
        }
        this.bindFromEntity(entity);

        this.dataLoaded = true;
        this.reload();
    }

    /**
     * Requires a non-empty name; otherwise it shows an alert and saves nothing. A new entity under
     * that name is filled from the current controls and added to the table, then the table is
     * written out. The name list is refreshed in both branches.
     */
    private void saveConfig() {
        CPLogger.debug();
        if (
                (this.configListComboBox.getValue() == null)
                || this.configListComboBox.getValue().equals("")
        ) {
            CPFxDialog.showOKAlert("確認", "検索条件保存用の名称が入力されていません", null);
        } else {
            String key = this.configListComboBox.getValue();
            CfgSearchShipExpEntity entity = new CfgSearchShipExpEntity(key);
            entity.bindFromPane(this);

            KancolleDatabase.callTable(CfgSearchShipExpEntity.class).addRecord(entity);
            KancolleDatabase.saveTable(CfgSearchShipExpEntity.class);
        }

        this.reloadScreen();
        CPLogger.debug();
    }

    /**
     * Does nothing for an empty or null name. Otherwise the setting is deleted and the table
     * saved, then the combo box is reset to "" before reloadScreen so the deleted name is not
     * restored as the value.
     */
    private void removeConfig() {
        CPLogger.debug();
        String key = this.configListComboBox.getValue();
        if ((key == null) || key.equals("")) {
            return;
        }

        KancolleDatabase.callTable(CfgSearchShipExpEntity.class).removeRecord(key);
        KancolleDatabase.saveTable(CfgSearchShipExpEntity.class);

        this.configListComboBox.setValue("");
        this.reloadScreen();
    }

    public class IntegerStringComparator implements Comparator<String> {
        @Override
        public int compare(String o, String s) {
            CPLogger.debug(o + " : " + s);
            return 0;
        }
    }

    /**
     * Inner class, so it is created with this.new from reload. The property methods below are what
     * PropertyValueFactory looks up by name.
     */
    public class SearchResultTableCell {
        private InfShipExpEntity shipExpEntity;
        private StringProperty date;
        private StringProperty shipName;
        private StringProperty shipType;
        private StringProperty expGain;
        private StringProperty expStart;
        private StringProperty expEnd;
        private StringProperty levelGain;
        private StringProperty levelStart;
        private StringProperty levelEnd;

        /**
         * Each value is formatted once into a string property when the row is built; later changes
         * to the record are not reflected in the row.
         */
        private SearchResultTableCell(InfShipExpEntity shipExpEntity) {
            this.shipExpEntity = shipExpEntity;

            NowShipEntity entity = shipExpEntity.callShipEntity();
            // Same yyyy-MM-dd pattern that the date filter in reload parses.
            this.date = new SimpleStringProperty(CPDateUtils.format("yyyy-MM-dd", shipExpEntity.callDate()));
            this.shipName = new SimpleStringProperty(entity.callShipEntity().name);
            this.shipType = new SimpleStringProperty(entity.callShipEntity().shipTypeEntity.name);
            // Numbers are shown through toString(), so the gain and level columns hold text, not
            // numbers.
            this.expGain = new SimpleStringProperty(shipExpEntity.expGain.toString());
            this.expStart = new SimpleStringProperty(shipExpEntity.expStart.toString());
            this.expEnd = new SimpleStringProperty(shipExpEntity.expEnd.toString());
            this.levelGain = new SimpleStringProperty(shipExpEntity.levelGain.toString());
            this.levelStart = new SimpleStringProperty(shipExpEntity.levelStart.toString());
            this.levelEnd = new SimpleStringProperty(shipExpEntity.levelEnd.toString());
        }

        public StringProperty dateProperty() {
            return this.date;
        }

        public StringProperty shipNameProperty() {
            return this.shipName;
        }

        public StringProperty shipTypeProperty() {
            return this.shipType;
        }

        public StringProperty expGainProperty() {
            return this.expGain;
        }

        public StringProperty expStartProperty() {
            return this.expStart;
        }

        public StringProperty expEndProperty() {
            return this.expEnd;
        }

        public StringProperty levelGainProperty() {
            return this.levelGain;
        }

        public StringProperty levelStartProperty() {
            return this.levelStart;
        }

        public StringProperty levelEndProperty() {
            return this.levelEnd;
        }
    }
}
