// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.fx.stage;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

import live.citrus.pulse.fx.node.CPFxParent;

/**
 * A window whose content is one FXML view; innerPane is its controller.
 */
public class CPFxStage extends Stage {
    public CPFxParent innerPane;

    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void loadPane(Class<?> resourceAnchor, String fxml) {
        innerPane = CPFxParent.loadPane(resourceAnchor, fxml, null);
        innerPane.parentStage = this;
        setScene(new Scene(innerPane.childPane));
        loaded = true;
    }

    public void loadStylesheet(Class<?> resourceAnchor, String css) {
        getScene().getStylesheets().add(resourceAnchor.getResource(css).toExternalForm());
    }

    public void showAndRefresh() {
        showAndRefresh(null);
    }

    /**
     * Shows the window, hands the object to the pane, and once the pane's own deferred work has
     * run, marks its data loaded and refreshes it.
     */
    public void showAndRefresh(Object object) {
        show();
        toFront();
        innerPane.loadObject(object);
        Platform.runLater(() -> {
            innerPane.dataLoaded = true;
            innerPane.change();
        });
    }

    public void loadObject(Object object) {
        innerPane.loadObject(object);
    }
}
