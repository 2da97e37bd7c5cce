/*
 * Checks that the windows bring back what an earlier run left on disk. Before the program starts,
 * start writes into the Config and Project folders under the test home a named experience-list
 * search setting, a saved place and size for the experience list window, and one ship plan. It
 * then starts the program on the fixture game data. Each test opens a window through a
 * headquarters handler and compares what the window shows with those files, reading the controls
 * on the FX thread through WindowsTest's reflective helpers.
 */
package net.evmetec.java.FGFP.gui;

import static net.evmetec.java.FGFP.gui.WindowsTest.click;
import static net.evmetec.java.FGFP.gui.WindowsTest.column;
import static net.evmetec.java.FGFP.gui.WindowsTest.field;
import static net.evmetec.java.FGFP.gui.WindowsTest.fx;
import static net.evmetec.java.FGFP.gui.WindowsTest.get;
import static net.evmetec.java.FGFP.gui.WindowsTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.fx.stage.CPFxStage;

import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.gui.stage.FleetHeadquarterPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Windows after a restart, with what an earlier run saved under ~/FGFP.
 */
class WindowsAfterRestartTest {
    /**
     * Headquarters pane whose button handlers open the windows under test; set once in start.
     */
    static FleetHeadquarterPane hq;

    @BeforeAll
    static void start() throws Exception {
        Path fgfp = GameTestSupport.home().resolve("FGFP");
        // Files.writeString does not create parent folders, so both folders must exist before the
        // files below are written.
        Files.createDirectories(fgfp.resolve("Config"));
        Files.createDirectories(fgfp.resolve("Project"));
        // experience-list settings saved under a name (keys left out keep their defaults)
        Files.writeString(fgfp.resolve("Config/CfgSearchShipExp.json"), "[{\"id\":\"工作艦なし\","
                + "\"dateStart\":\"2017-02-01\",\"dateEnd\":\"2017-02-25\",\"shipTypeAll\":0,\"shipType19\":0}]");
        // Only ShipExpListPane has a saved state, so the geometry checked in the first test can
        // only come from this record.
        Files.writeString(fgfp.resolve("Config/CfgWindowState.json"),
                "[{\"id\":\"ShipExpListPane\",\"x\":30,\"y\":40,\"width\":640,\"height\":480}]");
        // a plan for 睦月 (Lv5) to Lv10 that ended in 2020
        Files.writeString(fgfp.resolve("Project/PrjShipHead.json"), "[{\"id\":\"20200101000000\",\"shipId\":3,"
                + "\"dateStartString\":\"2020-01-01\",\"dateEndString\":\"2020-01-08\",\"levelStart\":4,"
                + "\"levelEnd\":10,\"expStart\":100,\"expEnd\":4500,\"status\":1}]");

        // The program starts only after the files are in place, so what it shows can come only
        // from them, as after a restart.
        GameTestSupport.startWithGameData();
        hq = (FleetHeadquarterPane) get(AppScreen::callFleetHeadquarterStage).innerPane;
    }

    @Test
    void shipExpListOffersTheSavedSettingsAndComesBackWhereItWas() throws Exception {
        CPFxParent list = open(hq::onClickedShipExp, AppScreen::callShipExpListStage);
        ComboBox<String> names = field(list, "configListComboBox");
        // Only the one saved name is offered, and the copy of the items is taken on the FX thread.
        assertEquals(List.of("工作艦なし"), get(() -> List.copyOf(names.getItems())));
        CPFxStage stage = list.parentStage;
        assertEquals(List.of(30.0, 40.0, 640.0, 480.0),
                get(() -> List.of(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight())));

        // Choosing the name applies its settings. shipType19 was saved as 0, so its box comes out
        // cleared, and the start date is the saved 2017-02-01.
        fx(() -> names.setValue("工作艦なし"));
        assertFalse(get(() -> WindowsTest.<CheckBox>field(list, "shipType19CheckBox").isSelected()));
        assertEquals(LocalDate.of(2017, 2, 1), get(() -> WindowsTest.<DatePicker>field(list, "dateStartDatePicker").getValue()));
    }

    @Test
    void givenUpPlanShowsWithThe07BoxTickedOnly() throws Exception {
        CPFxParent plans = open(hq::onClickedProjectShipButton, AppScreen::callProjectShipListStage);
        // The saved plan is listed when the window opens, even though its end date is long past.
        assertEquals(List.of("睦月"), column(plans, "searchResultShipNameTableColumn"));
        // Firing the 07 box toggles that filter, and the plan drops out of the list.
        click(plans, "projectStatus07CheckBox");
        assertEquals(List.of(), column(plans, "searchResultShipNameTableColumn"));
    }
}
