/*
 * Maps data-change events to screen refreshes: each method queues a runnable with
 * Platform.runLater, so it may be called from any thread while the refresh runs later on the
 * JavaFX application thread. The runnable looks up its stages through AppScreen, which loads a
 * stage's pane on first access, and calls change() on each inner pane. Events that alter ships,
 * project ships, experience or practice first recompute ProjectShipSummary.summaryDetails inside
 * the same runnable. eventCreateShip and eventMission queue an empty runnable.
 */
package net.evmetec.java.FGFP;

import javafx.application.Platform;

import net.evmetec.java.FGFP.summary.ProjectShipSummary;

public class AppEventHandler {
    public static void eventChangeBasic() {
        // Basic data, material and bath dock changes, and their reload events, refresh only the
        // headquarter pane.
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
        });
    }

    public static void eventChangeDeckPort() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
        });
    }

    public static void eventChangeShip() {
        Platform.runLater(() -> {
            // Recomputes the summary before the four panes refresh in this same runnable, so they
            // redraw from the new summary rather than the previous one.
            ProjectShipSummary.summaryDetails();

            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
            AppScreen.callProjectShipListStage().innerPane.change();
            AppScreen.callProjectShipDetailStage().innerPane.change();
        });
    }

    public static void eventChangeSlotItem() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventChangeMaterial() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
        });
    }

    public static void eventChangeProjectShip() {
        Platform.runLater(() -> {
            // Same summary-then-refresh sequence as eventChangeShip, covering the headquarter, the
            // ship list and both project panes.
            ProjectShipSummary.summaryDetails();

            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
            AppScreen.callProjectShipListStage().innerPane.change();
            AppScreen.callProjectShipDetailStage().innerPane.change();
        });
    }

    public static void eventCreateSlotItem() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventCreateShip() {
        // Queues an empty runnable, so creating a ship redraws nothing; eventCreatedShip is the
        // event that refreshes the headquarter, ship list and slot item list.
        Platform.runLater(() -> {
        });
    }

    public static void eventCreatedShip() {
        Platform.runLater(() -> {
            // Refreshes the slot item list along with the ship panes, unlike eventChangeShip, but
            // leaves both project panes untouched.
            ProjectShipSummary.summaryDetails();

            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventDestroySlotItem() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventDestroyShip() {
        Platform.runLater(() -> {
            // Destroying a ship also refreshes the slot item list, and recomputes no summary.
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventRemodelSlotItem() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventChangeBathDock() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
        });
    }

    public static void eventChangeExp() {
        Platform.runLater(() -> {
            // After recomputing the summary it refreshes three panes but not the project detail
            // pane; eventPractice runs the identical sequence.
            ProjectShipSummary.summaryDetails();

            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
            AppScreen.callProjectShipListStage().innerPane.change();
        });
    }

    public static void eventPractice() {
        Platform.runLater(() -> {
            ProjectShipSummary.summaryDetails();

            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
            AppScreen.callProjectShipListStage().innerPane.change();
        });
    }

    public static void eventPowerup() {
        // Refreshes the headquarter and the ship list without recomputing the summary.
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callShipListStage().innerPane.change();
        });
    }

    public static void eventReloadSlotItem() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
            AppScreen.callSlotItemListStage().innerPane.change();
        });
    }

    public static void eventReloadMaterial() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
        });
    }

    public static void eventReloadBathDock() {
        Platform.runLater(() -> {
            AppScreen.callFleetHeadquarterStage().innerPane.change();
        });
    }

    public static void eventMission() {
        // Queues an empty runnable, so a mission event updates no pane.
        Platform.runLater(() -> {
        });
    }
}
