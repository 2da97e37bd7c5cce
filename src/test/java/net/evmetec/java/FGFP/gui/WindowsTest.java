/*
 * Drives the running program's windows from the test thread. Each test calls a headquarters
 * handler or menu item on the FX thread, runs the queued follow-up work with settle, and then
 * reads controls by their private field names through reflection. Before the program starts, start
 * writes three experience records. whileAnswered swaps one game-server answer for the length of a
 * check, and a finally block puts the fixture back. A modal alert is handled by starting the
 * action with later, pressing a button through answer, and then joining the task. Only the exiting
 * test carries an Order, which puts it last; all the others share the one started program and hq.
 */
package net.evmetec.java.FGFP.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.UnaryOperator;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import com.sun.net.httpserver.HttpServer;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.fx.stage.CPFxStage;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetDeckShipCellPane;
import net.evmetec.java.FGFP.gui.stage.FleetHeadquarterPane;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Each window opened as the program opens it (JOBS.md 16 to 24), with the fixture game data.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindowsTest {
    /**
     * Headquarters pane that every test starts from; set once in start.
     */
    static FleetHeadquarterPane hq;

    @BeforeAll
    static void start() throws Exception {
        // Experience records as the analyze services keep them: two of today, one of a month ago.
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // A record thirty days old gives the experience list one entry to leave out next to
        // today's two.
        String old = LocalDate.now().minusDays(30).format(DateTimeFormatter.BASIC_ISO_DATE);
        // createDirectories returns the folder path, which the write below resolves against.
        Path info = Files.createDirectories(GameTestSupport.home().resolve("FGFP/Information"));
        // The experience list test's gains follow from these numbers: ship 1 goes from 3000 to
        // 3800, a gain of 800, and ship 2 goes from 43000 to 43500, a gain of 500.
        Files.writeString(info.resolve("InfShipExp.json"), "[" + exp(1, today, 19, 3000, 20, 3800) + ","
                + exp(2, today, 30, 43000, 30, 43500) + "," + exp(3, old, 4, 100, 5, 200) + "]");
        // The records are on disk before the program starts.
        GameTestSupport.startWithGameData();
        hq = (FleetHeadquarterPane) AppScreen.callFleetHeadquarterStage().innerPane;
    }

    /**
     * Builds one record as JSON text. The id joins the ship number and the date with a dash, and
     * the same date also fills dateString.
     */
    static String exp(int ship, String date, int levelStart, int expStart, int levelEnd, int expEnd) {
        return String.format("{\"id\":\"%d-%s\",\"shipId\":%d,\"dateString\":\"%s\",\"levelStart\":%d,"
                + "\"expStart\":%d,\"levelEnd\":%d,\"expEnd\":%d}", ship, date, ship, date, levelStart, expStart,
                levelEnd, expEnd);
    }

    @Test
    void headquartersShowsCommanderMaterialsAndFleets() throws Exception {
        // selectTab reaches controls, so it runs on the FX thread.
        fx(() -> selectTab("headQuarterTab"));
        assertEquals("提督", text(hq.fleetHomeCommanderPane, "commanderNameLabel"));
        assertEquals("10", text(hq.fleetHomeCommanderPane, "levelLabel"));
        assertEquals("1,000", text(hq.fleetHomeMaterialPane, "fuelLabel"));
        assertEquals("8", text(hq.fleetHomeMaterialPane, "akashiLabel"));
        // Buttons show the owned count against the limit.
        assertEquals("艦娘(3/100)", text(hq, "shipListButton"));
        assertEquals("装備(3/497)", text(hq, "slotItemListButton"));
        // ship 3 of fleet 2 is at 5/13 HP
        assertTrue(get(() -> WindowsTest.<Tab>field(hq, "deck2Tab").getStyleClass().contains("tab-orange")));

        // 30 bauxite short of level 10's 3,250 come back one every three minutes
        DateTimeFormatter time = DateTimeFormatter.ofPattern("MM/dd HH:mm");
        // The label may be computed just before or just after the minute turns, so now plus 90
        // minutes is taken both here and after settle, and either value passes. The 90 minutes are
        // 3250 minus 3220, that is 30 bauxite, at three minutes each.
        String early = LocalDateTime.now().plusMinutes(90).format(time);
        // The changed answer replaces the fixture's 4000 with 3220, and settle lets the material
        // pane take up the new amount.
        whileAnswered("material", materials -> materials.replace("4000", "3220"), () -> {
            settle();
            String full = text(hq.fleetHomeMaterialPane, "bauxiteLeftTimeLabel");
            // The label text is passed as the failure message.
            assertTrue(List.of(early, LocalDateTime.now().plusMinutes(90).format(time)).contains(full), full);
        });

        fx(() -> selectTab("bathTab"));
        // The bath tab's title counts the ships waiting for repair.
        assertEquals("入浴待機艦娘(1)", text(hq.FleetBathWaitPane, "bathTitledPane"));

        fx(() -> selectTab("deck1Tab"));
        // The deck pane fills its cells after the tab is selected, so the queued work runs first.
        settle();
        assertEquals(List.of("吹雪", "明石"), get(() -> {
            List<String> names = new ArrayList<>();
            // Only visible cells are counted, so the list holds just the ship names that the fleet
            // pane shows.
            for (FleetDeckShipCellPane cell : hq.fleetDeck1ShipPane.fleetDeckShipCellPanes) {
                if (cell.childPane.isVisible()) {
                    names.add(((Labeled) field(cell, "shipNameLabel")).getText());
                }
            }
            return names;
        }));
    }

    @Test
    void bathTabWithTheRepairShipLeadingAShortFleetKeepsTheHeadquartersRefreshing() throws Exception {
        // 明石 (ship 2, one repair facility, so a range of two ships after it) leads fleet 2 with ship 3 only
        showTabThenRenameTheCommander("bathTab", decks -> decks.replace("[1, 2,", "[1, -1,").replace("[3, -1,", "[2, 3,"));
        // Fuel still reads as the fixture value once the deck answer is restored.
        assertEquals("1,000", text(hq.fleetHomeMaterialPane, "fuelLabel"));
    }

    @Test
    void theTabOfAFleetThePlayerLacksKeepsTheHeadquartersRefreshing() throws Exception {
        // The deck answer loses its last two fleets while the third fleet's tab is shown.
        showTabThenRenameTheCommander("deck3Tab", decks -> {
            JSONObject twoDecks = new JSONObject(decks);
            // Index 3 is removed first, so index 2 still names the third fleet when it goes.
            twoDecks.getJSONArray("api_data").remove(3);
            twoDecks.getJSONArray("api_data").remove(2);
            return twoDecks.toString();
        });
    }

    @Test
    void shipListListsTheShipsAndItsFiltersNarrowIt() throws Exception {
        CPFxParent list = open(hq::onClickedShipButton, AppScreen::callShipListStage);
        // All three fixture ships are listed by default.
        assertEquals(List.of("吹雪", "睦月", "明石"), column(list, "searchResultShipNameTableColumn"));

        // A minimum level of 10 leaves out 睦月.
        fx(() -> WindowsTest.<ChoiceBox<String>>field(list, "levelStartChoiceBox").setValue("10"));
        settle();
        assertEquals(List.of("吹雪", "明石"), column(list, "searchResultShipNameTableColumn"));
        // Clearing the all-types box empties the list. Firing it again ticks it back, and then
        // clearing type 19 alone removes 明石.
        click(list, "shipTypeAllCheckBox");
        assertEquals(List.of(), column(list, "searchResultShipNameTableColumn"));
        click(list, "shipTypeAllCheckBox");
        click(list, "shipType19CheckBox");
        assertEquals(List.of("吹雪"), column(list, "searchResultShipNameTableColumn"));
        // The title shows the total and the number shown: 3 ships in all, 1 listed.
        assertEquals("検索結果 3件中 1件", text(list, "searchResultTitledPane"));

        // the menu's ships waiting for repair: all but those at full HP
        fx(() -> menuItem("入渠待ち艦娘").fire());
        settle();
        // The filter that the menu item sets replaces the ones above, leaving only 睦月.
        assertEquals(List.of("睦月"), column(list, "searchResultShipNameTableColumn"));

        // the plan menu with no row selected does nothing
        fx(() -> {
            // The context menu's first item is fired with nothing selected; the test only needs
            // the call to return.
            TableView<?> table = field(list, "searchResultTableView");
            table.getSelectionModel().clearSelection();
            table.getContextMenu().getItems().get(0).fire();
        });

        // 睦月 holding equipment that the slot item table does not list yet
        whileAnswered("ship", ships -> ships.replace("[103, -1,", "[103, 104,"), () -> {
            // Type 19 is ticked back while the changed ship answer, with item 104 in 睦月's slots,
            // is in force. The repair filter still holds, so only 睦月 remains.
            click(list, "shipType19CheckBox");
            assertEquals(List.of("睦月"), column(list, "searchResultShipNameTableColumn"));
        });
    }

    @Test
    void shipListSavesSettingsUnderANameAndGivesThemBack() throws Exception {
        CPFxParent list = open(hq::onClickedShipButton, AppScreen::callShipListStage);
        ComboBox<String> names = field(list, "configListComboBox");
        // With type 19 cleared, the settings are saved under the typed name.
        click(list, "shipType19CheckBox");
        fx(() -> names.setValue("工作艦なし"));
        fx(() -> button(list, "保存").fire());
        assertTrue(read("Config/CfgSearchShip.json").contains("工作艦なし"));

        // An empty name brings all three ships back, then the saved name puts the cleared type 19
        // back, which drops 明石.
        fx(() -> names.setValue(""));
        settle();
        assertEquals(3, column(list, "searchResultShipNameTableColumn").size());
        fx(() -> names.setValue("工作艦なし"));
        settle();
        assertEquals(List.of("吹雪", "睦月"), column(list, "searchResultShipNameTableColumn"));
        assertFalse(get(() -> WindowsTest.<CheckBox>field(list, "shipType19CheckBox").isSelected()));

        // saving with no name asks for one and keeps nothing
        fx(() -> names.setValue(""));
        // The save shows a modal alert, so it is started with later instead of waiting inside fx.
        // answer presses OK, and save.get then passes on any failure of the handler.
        FutureTask<Object> save = later(() -> button(list, "保存").fire());
        assertEquals("検索条件保存用の名称が入力されていません", answer(ButtonType.OK));
        save.get();
        // The failed save adds no name.
        assertEquals(List.of("工作艦なし"), get(() -> List.copyOf(names.getItems())));

        fx(() -> names.setValue("工作艦なし"));
        // Deleting removes the name from both the combo box and the file.
        fx(() -> button(list, "削除").fire());
        assertEquals(List.of(), get(() -> List.copyOf(names.getItems())));
        assertFalse(read("Config/CfgSearchShip.json").contains("工作艦なし"));
    }

    @Test
    void slotItemListCountsTheEquipmentBySummary() throws Exception {
        // one more gun like 101 (12cm単装砲 at level 0) for a while
        whileAnswered("slot_item", items -> items.replace("]}",
                ", {\"api_id\": 104, \"api_slotitem_id\": 1, \"api_locked\": 0, \"api_level\": 0}]}"), () -> {
            // The slot item list is opened while the extra gun is in the answer.
            CPFxParent list = open(hq::onClickedSlotItemButton, AppScreen::callSlotItemListStage);
            // Rows summarise equal items. The two level-0 guns, 101 and the added 104, share one
            // row counted 2 with an empty level cell, and the other 12cm gun has its own row at
            // level 2.
            assertEquals(List.of("12cm単装砲", "12cm単装砲", "艦艇修理施設"), column(list, "searchResultSlotItemNameTableColumn"));
            assertEquals(List.of("", "2", ""), column(list, "searchResultLevelTableColumn"));
            assertEquals(List.of("2", "1", "1"), column(list, "searchResultCountTableColumn"));
            // Clearing type 31 hides the repair facility. The title counts four items in all and
            // three shown, the 2 plus 1 of the gun rows.
            click(list, "slotItemType31CheckBox");
            assertEquals(List.of("12cm単装砲", "12cm単装砲"), column(list, "searchResultSlotItemNameTableColumn"));
            assertEquals("検索結果 4件中 3件", text(list, "searchResultTitledPane"));
        });
    }

    @Test
    void planMadeInTheDetailIsSavedAndListed() throws Exception {
        // the ship list's context menu opens a new plan for the selected ship
        CPFxParent ships = open(hq::onClickedShipButton, AppScreen::callShipListStage);
        fx(() -> {
            // Selecting row 0, 吹雪, and firing the first context menu item opens the plan detail
            // stage.
            TableView<?> table = field(ships, "searchResultTableView");
            table.getSelectionModel().select(0);
            table.getContextMenu().getItems().get(0).fire();
        });
        settle();
        CPFxStage detailStage = get(AppScreen::callProjectShipDetailStage);
        CPFxParent detail = detailStage.innerPane;
        assertTrue(get(detailStage::isShowing));
        assertEquals("吹雪", text(detail, "shipNameLabel"));
        assertEquals("20", text(detail, "startLevelLabel"));
        assertEquals(23, get(() -> WindowsTest.<ChoiceBox<Integer>>field(detail, "endLevelChoiceBox").getValue()));
        assertFalse(get(() -> WindowsTest.<TableView<?>>field(detail, "simulationTableView").getItems().isEmpty()));

        // Raising the end level to 25 refreshes the simulation before the save.
        fx(() -> WindowsTest.<ChoiceBox<Integer>>field(detail, "endLevelChoiceBox").setValue(25));
        settle();
        fx(() -> WindowsTest.<Button>field(detail, "saveButton").fire());
        settle();
        // Saving closes the detail and writes one head record and one detail record.
        assertFalse(get(detailStage::isShowing));
        JSONObject plan = new JSONArray(read("Project/PrjShipHead.json")).getJSONObject(0);
        assertEquals(List.of(1, 25, 1), List.of(plan.getInt("shipId"), plan.getInt("levelEnd"), plan.getInt("status")));
        assertEquals(1, new JSONArray(read("Project/PrjShipDetail.json")).length());
        // The headquarters button count follows the number of saved plans.
        assertEquals("育成計画書(1)", text(hq, "projectListButton"));

        CPFxParent plans = open(hq::onClickedProjectShipButton, AppScreen::callProjectShipListStage);
        assertEquals(List.of("吹雪"), column(plans, "searchResultShipNameTableColumn"));
        assertEquals(List.of("25"), column(plans, "searchResultLevelEndTableColumn"));
        // Toggling the 01 box hides the new plan, whose status is 1.
        click(plans, "projectStatus01CheckBox");
        assertEquals(List.of(), column(plans, "searchResultShipNameTableColumn"));
        // the plan menu on the empty list does nothing
        fx(() -> WindowsTest.<TableView<?>>field(plans, "searchResultTableView").getContextMenu().getItems().get(0).fire());
        // Ticked back so the plan is listed again for the next step.
        click(plans, "projectStatus01CheckBox");

        // the plan list opens the saved plan in the detail again, with its day row
        fx(() -> {
            TableView<?> table = field(plans, "searchResultTableView");
            // Row 0 is the only plan, so the detail reopens with its end level of 25.
            table.getSelectionModel().select(0);
            table.getContextMenu().getItems().get(0).fire();
        });
        settle();
        assertEquals(25, get(() -> WindowsTest.<ChoiceBox<Integer>>field(detail, "endLevelChoiceBox").getValue()));
        assertEquals(1, get(() -> WindowsTest.<TableView<?>>field(detail, "fosterTableView").getItems().size()));

        // 敗北D as flagship on 1-1: 30 times 0.7 times 1.5 is 31.5, rounded up
        fx(() -> WindowsTest.<ChoiceBox<Integer>>field(detail, "resultChoiceBox").setValue(5));
        fx(() -> WindowsTest.<CheckBox>field(detail, "flagshipCheckbox").setSelected(true));
        // settle lets the simulation table recompute before its first row is read.
        settle();
        assertEquals("32", column(detail, "simulationExpTableColumn").get(0));
    }

    @Test
    void shipExpListShowsTheLastWeeksRecords() throws Exception {
        CPFxParent list = open(() -> menuItem("経験値一覧").fire(), AppScreen::callShipExpListStage);
        assertEquals(List.of("吹雪", "明石"), column(list, "searchResultShipNameTableColumn"));
        // The gains are 800 and 500 from the records written in start. 睦月's month-old record is
        // left out.
        assertEquals(List.of("800", "500"), column(list, "searchResultExpGainTableColumn"));
        click(list, "shipType19CheckBox");
        assertEquals(List.of("吹雪"), column(list, "searchResultShipNameTableColumn"));
        // Three records in all, one shown once type 19 is cleared.
        assertEquals("検索結果 3件中 1件", text(list, "searchResultTitledPane"));
    }

    @Test
    void aboutAndUpdateCheckShowTheVersions() throws Exception {
        // Held in an array so that the handler lambda sees the later change.
        String[] newest = { "9.9.9.9" };
        // Port 0 lets the system pick a free port, which getAddress().getPort() reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("[{\"version\":\"" + newest[0] + "\",\"date\":\"2030-01-02\",\"url\":\"http://127.0.0.1/\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The context at / answers any path, so the file name in the URL does not change the
        // reply.
        AppDelegate.updateCheckUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/FGFP.json";
        try {
            CPFxParent about = open(() -> menuItem("艦娘育成計画とは").fire(), AppScreen::callAboutStage);
            assertEquals(AppDelegate.applicationVersion, text(about, "versionLabel"));
            assertEquals("(" + AppDelegate.applicationBuildDate + ")", text(about, "dateLabel"));

            CPFxParent update = open(() -> menuItem("最新バージョンの確認").fire(), AppScreen::callUpdateCheckStage);
            assertEquals(AppDelegate.applicationVersion, text(update, "useVersionLabel"));
            assertEquals("9.9.9.9", text(update, "newVersionLabel"));
            assertEquals("(2030-01-02)", text(update, "newDateLabel"));

            // With the server now reporting the running version, the check shows the up-to-date
            // alert instead of opening the update window.
            newest[0] = AppDelegate.applicationVersion;
            FutureTask<Object> check = later(() -> button(about, "最新バージョンの確認").fire());
            assertEquals("ご利用のアプリは最新バージョンです", answer(ButtonType.OK));
            check.get();
        } finally {
            // Stops the server without waiting, even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void closingAWindowSavesItsPlaceAndSize() throws Exception {
        // The stage is taken first and handed to open, so the one checked is the same one whose
        // geometry is set.
        CPFxStage stage = get(AppScreen::callSlotItemListStage);
        open(hq::onClickedSlotItemButton, () -> stage);
        fx(() -> {
            stage.setX(40);
            stage.setY(50);
            stage.setWidth(700);
            stage.setHeight(500);
            // The close request goes through the stage's own close handling, as a user closing the
            // window would.
            stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        });
        assertFalse(get(stage::isShowing));
        // windowState turns the saved record into this compact form.
        assertEquals("[40,50,700,500]", windowState("SlotItemListPane"));
    }

    // Platform.exit stops the FX thread, so this runs last.
    @Test
    @Order(Integer.MAX_VALUE)
    void closingTheHeadquartersAsksThenSavesItsPlaceAndExits() throws Exception {
        CPFxStage stage = AppScreen.callFleetHeadquarterStage();
        // -1 marks that no exit has been attempted.
        int[] exit = { -1 };
        // This security manager allows every permission check except exit. An exit records its
        // status and throws instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Answering NO keeps the window open, and no exit is attempted.
            FutureTask<Object> no = later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
            assertEquals("画面を閉じてアプリケーションを終了してよろしいですか？", answer(ButtonType.NO));
            no.get();
            assertTrue(get(stage::isShowing));
            assertEquals(-1, exit[0]);

            // The new x shows up in the saved state checked at the end.
            fx(() -> stage.setX(60));
            FutureTask<Object> yes = later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
            answer(ButtonType.YES);
            // Answering YES reaches System.exit on the FX thread. The SecurityException thrown
            // there comes back from the task wrapped in an ExecutionException.
            assertThrows(ExecutionException.class, yes::get);
        } finally {
            // Removed even on failure, so the JVM can exit normally afterwards.
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        // The place is saved before the exit call, with x at 60.
        assertTrue(windowState("FleetHeadquarterPane").startsWith("[60,"));
    }

    /**
     * Unlike Runnable, this lets the lambdas throw checked exceptions, which fx and later pass on.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Wraps the action as a Callable returning null so it can go through the same onFx path as
     * get.
     */
    static void fx(Action action) throws Exception {
        GameTestSupport.onFx(() -> {
            action.run();
            return null;
        });
    }

    static <T> T get(Callable<T> work) throws Exception {
        return GameTestSupport.onFx(work);
    }

    /**
     * Runs the deferred work that the last steps queued on the FX thread, to three levels.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            get(() -> null);
        }
    }

    /**
     * Starts the action on the FX thread without waiting, for one that shows a modal alert.
     */
    static FutureTask<Object> later(Action action) {
        // FutureTask holds any exception from the action, so get on the task rethrows it wrapped
        // in an ExecutionException.
        FutureTask<Object> task = new FutureTask<>(() -> {
            action.run();
            return null;
        });
        // runLater returns at once, so the caller can go on to answer the alert while the action
        // waits on it.
        Platform.runLater(task);
        return task;
    }

    /**
     * Waits for the alert on screen, presses the button and returns the alert's message.
     */
    static String answer(ButtonType button) throws Exception {
        // Array slot so the lambda below can hand the found dialog out.
        DialogPane[] dialog = new DialogPane[1];
        GameTestSupport.waitFor(() -> {
            try {
                return get(() -> {
                    for (Window window : Window.getWindows()) {
                        // Any showing window whose scene holds a dialog-pane node is taken; with
                        // several, the last one found wins.
                        if (window.isShowing() && window.getScene().getRoot().lookup(".dialog-pane") != null) {
                            dialog[0] = (DialogPane) window.getScene().getRoot().lookup(".dialog-pane");
                        }
                    }
                    return dialog[0] != null;
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The button is pressed and the message read in one FX call, which returns the content
        // text shown in the alert.
        return get(() -> {
            ((Button) dialog[0].lookupButton(button)).fire();
            return dialog[0].getContentText();
        });
    }

    static CPFxParent open(Action handler, Callable<CPFxStage> window) throws Exception {
        // The handler opens the window, settle runs what it queued, and the stage that the
        // callable supplies must then be showing.
        fx(handler);
        settle();
        CPFxStage stage = get(window);
        assertTrue(get(stage::isShowing));
        return stage.innerPane;
    }

    static void selectTab(String tab) throws Exception {
        // Both controls are read by reflection, so callers run this on the FX thread.
        TabPane tabs = field(hq, "tabPane");
        tabs.getSelectionModel().select((Tab) field(hq, tab));
    }

    /**
     * With the fleets changed, shows the tab, then checks that the headquarters still shows a new
     * nickname.
     */
    static void showTabThenRenameTheCommander(String tab, UnaryOperator<String> decks) throws Exception {
        // The deck answer is changed outside and the basic answer inside, so the finally blocks
        // restore basic first and then deck.
        whileAnswered("deck", decks, () -> {
            fx(() -> selectTab(tab));
            settle();
            // The new commander name can only appear if the headquarters keeps refreshing after
            // the tab was shown.
            whileAnswered("basic", basic -> basic.replace("\"提督\"", "\"新提督\""), () -> {
                settle();
                fx(() -> selectTab("headQuarterTab"));
                assertEquals("新提督", text(hq.fleetHomeCommanderPane, "commanderNameLabel"));
            });
        });
    }

    /**
     * Answers the api_get_member request with its fixture changed while the check runs, then with
     * the fixture again.
     */
    static void whileAnswered(String request, UnaryOperator<String> change, Action check) throws Exception {
        // The fixture text is kept so the same answer can be put back afterwards.
        String fixture = GameTestSupport.fixture("api_get_member_" + request);
        GameTestSupport.answer("/kcsapi/api_get_member/" + request, "", change.apply(fixture));
        try {
            check.run();
        } finally {
            // Restored even when the check fails; settle runs the follow-up work before the next
            // step.
            GameTestSupport.answer("/kcsapi/api_get_member/" + request, "", fixture);
            settle();
        }
    }

    static MenuItem menuItem(String text) throws Exception {
        // Only the headquarters menu bar is searched. A missing item raises an AssertionError
        // naming the text, which fails the test.
        for (Menu menu : WindowsTest.<MenuBar>field(hq, "menuBar").getMenus()) {
            for (MenuItem item : menu.getItems()) {
                if (text.equals(item.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError(text);
    }

    static Button button(CPFxParent pane, String text) {
        // Every node carrying the button style class is cast to Button and matched on its exact
        // text.
        for (Node node : pane.childPane.lookupAll(".button")) {
            if (text.equals(((Button) node).getText())) {
                return (Button) node;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * A user's click on the check box, and what it sets off.
     */
    static void click(Object pane, String checkBox) throws Exception {
        // fire toggles the box and runs its action, as a click does, and settle runs what that
        // queued.
        fx(() -> WindowsTest.<CheckBox>field(pane, checkBox).fire());
        settle();
    }

    static String text(Object pane, String labeled) throws Exception {
        return get(() -> WindowsTest.<Labeled>field(pane, labeled).getText());
    }

    static List<String> column(Object pane, String name) throws Exception {
        return get(() -> {
            TableColumn<?, String> column = field(pane, name);
            List<String> values = new ArrayList<>();
            // Cell data is read by item index rather than from rendered cells, so rows scrolled
            // out of view are included.
            for (int i = 0; i < column.getTableView().getItems().size(); i++) {
                values.add(column.getCellData(i));
            }
            return values;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones, so the name must belong to the concrete pane class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static String read(String file) throws Exception {
        // Files.readString decodes the file as UTF-8.
        return Files.readString(GameTestSupport.home().resolve("FGFP/" + file));
    }

    static String windowState(String id) throws Exception {
        for (Object record : new JSONArray(read("Config/CfgWindowState.json"))) {
            JSONObject state = (JSONObject) record;
            if (state.getString("id").equals(id)) {
                // List.toString gives "[40, 50, 700, 500]", and removing the spaces gives
                // "[40,50,700,500]"; null comes back when no record has the id.
                return List.of(state.get("x"), state.get("y"), state.get("width"), state.get("height")).toString()
                        .replace(" ", "");
            }
        }
        return null;
    }
}
