/*
 * Holds one window per screen of the application, as static stages created when the class loads.
 * Each getter loads its stage's FXML pane the first time it is asked for, installs its handlers,
 * and returns the same stage on every later call, so callers such as AppEventHandler can use
 * innerPane right away. Close requests are consumed and passed to the pane's cancel(), so no stage
 * closes by the default window action. AppEventHandler calls these getters on the JavaFX
 * application thread.
 */
package net.evmetec.java.FGFP;

import live.citrus.pulse.fx.stage.CPFxStage;

import net.evmetec.java.FGFP.gui.stage.AboutPane;
import net.evmetec.java.FGFP.gui.stage.FleetHeadquarterPane;
import net.evmetec.java.FGFP.gui.stage.ProjectShipDetailPane;
import net.evmetec.java.FGFP.gui.stage.ProjectShipListPane;
import net.evmetec.java.FGFP.gui.stage.ShipExpListPane;
import net.evmetec.java.FGFP.gui.stage.ShipListPane;
import net.evmetec.java.FGFP.gui.stage.SlotItemListPane;
import net.evmetec.java.FGFP.gui.stage.UpdateCheckPane;

public class AppScreen {
    private static CPFxStage fleetHeadquarterStage = new CPFxStage();
    private static CPFxStage projectShipListStage = new CPFxStage();
    private static CPFxStage projectShipDetailStage = new CPFxStage();
    private static CPFxStage shipListStage = new CPFxStage();
    private static CPFxStage slotItemListStage = new CPFxStage();
    private static CPFxStage shipExpListStage = new CPFxStage();
    private static CPFxStage aboutStage = new CPFxStage();
    private static CPFxStage updateCheckStage = new CPFxStage();

    public static CPFxStage callFleetHeadquarterStage() {
        // The isLoaded check makes the pane, stylesheet and handlers install only once per stage;
        // later calls just return the stage.
        if (!fleetHeadquarterStage.isLoaded()) {
            fleetHeadquarterStage.loadPane(FleetHeadquarterPane.class, "FleetHeadquarterPane.fxml");
            // This is the only stage that loads a stylesheet, looked up relative to
            // FleetHeadquarterPane.
            fleetHeadquarterStage.loadStylesheet(FleetHeadquarterPane.class, "Stage.css");

            fleetHeadquarterStage.setOnCloseRequest(event -> {
                // Consuming the event stops the default close, leaving the outcome to the pane's
                // cancel(); the cast requires the FXML to produce a FleetHeadquarterPane.
                event.consume();
                ((FleetHeadquarterPane) fleetHeadquarterStage.innerPane).cancel();
            });

            // Calls change() each time the stage is shown, so the pane redraws on every show.
            fleetHeadquarterStage.setOnShown(event -> {
                ((FleetHeadquarterPane) fleetHeadquarterStage.innerPane).change();
            });

            // Keeps the headquarter window above other windows.
            fleetHeadquarterStage.setAlwaysOnTop(true);
        }
        return fleetHeadquarterStage;
    }

    public static CPFxStage callProjectShipListStage() {
        if (!projectShipListStage.isLoaded()) {
            // The project list stage gets the same consume-and-cancel close handler, with no
            // stylesheet and no shown handler.
            projectShipListStage.loadPane(ProjectShipDetailPane.class, "ProjectShipListPane.fxml");

            projectShipListStage.setOnCloseRequest(event -> {
                event.consume();
                ((ProjectShipListPane) projectShipListStage.innerPane).cancel();
            });
        }
        return projectShipListStage;
    }

    public static CPFxStage callProjectShipDetailStage() {
        if (!projectShipDetailStage.isLoaded()) {
            // The detail stage follows the same load-once pattern, and its close handler casts
            // innerPane to ProjectShipDetailPane.
            projectShipDetailStage.loadPane(ProjectShipDetailPane.class, "ProjectShipDetailPane.fxml");

            projectShipDetailStage.setOnCloseRequest(event -> {
                event.consume();
                ((ProjectShipDetailPane) projectShipDetailStage.innerPane).cancel();
            });
        }
        return projectShipDetailStage;
    }

    public static CPFxStage callShipListStage() {
        if (!shipListStage.isLoaded()) {
            // Once loaded here, the ship list pane is what AppEventHandler refreshes for deck,
            // ship, experience and practice events.
            shipListStage.loadPane(ShipListPane.class, "ShipListPane.fxml");

            shipListStage.setOnCloseRequest(event -> {
                event.consume();
                ((ShipListPane) shipListStage.innerPane).cancel();
            });
        }
        return shipListStage;
    }

    public static CPFxStage callSlotItemListStage() {
        if (!slotItemListStage.isLoaded()) {
            slotItemListStage.loadPane(ShipListPane.class, "SlotItemListPane.fxml");

            // The close handler casts innerPane to SlotItemListPane, so the loaded FXML must
            // produce that type.
            slotItemListStage.setOnCloseRequest(event -> {
                event.consume();
                ((SlotItemListPane) slotItemListStage.innerPane).cancel();
            });
        }
        return slotItemListStage;
    }

    public static CPFxStage callShipExpListStage() {
        if (!shipExpListStage.isLoaded()) {
            // AppEventHandler never refreshes this experience list stage; it loads only when this
            // getter is called.
            shipExpListStage.loadPane(ShipExpListPane.class, "ShipExpListPane.fxml");

            shipExpListStage.setOnCloseRequest(event -> {
                event.consume();
                ((ShipExpListPane) shipExpListStage.innerPane).cancel();
            });
        }
        return shipExpListStage;
    }

    public static CPFxStage callAboutStage() {
        if (!aboutStage.isLoaded()) {
            // The about stage uses the same consume-and-cancel close handling as the data screens.
            aboutStage.loadPane(AboutPane.class, "AboutPane.fxml");

            aboutStage.setOnCloseRequest(event -> {
                event.consume();
                ((AboutPane) aboutStage.innerPane).cancel();
            });
        }
        return aboutStage;
    }

    public static CPFxStage callUpdateCheckStage() {
        if (!updateCheckStage.isLoaded()) {
            // The update check stage loads once and routes its close requests to
            // UpdateCheckPane.cancel().
            updateCheckStage.loadPane(UpdateCheckPane.class, "UpdateCheckPane.fxml");

            updateCheckStage.setOnCloseRequest(event -> {
                event.consume();
                ((UpdateCheckPane) updateCheckStage.innerPane).cancel();
            });
        }
        return updateCheckStage;
    }
}
