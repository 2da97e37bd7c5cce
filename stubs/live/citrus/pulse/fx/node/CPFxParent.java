// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.fx.node;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.CPFX;
import live.citrus.pulse.fx.stage.CPFxStage;

/**
 * The controller of an FXML view. childPane is the view's root; parentStage is set for the
 * controller of a stage.
 */
public abstract class CPFxParent implements Initializable {
    public CPFxStage parentStage;
    public Region childPane;
    public boolean dataLoaded = false;

    private boolean changing = false;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        initializeScreen();
        initializeEvent();
    }

    public abstract void initializeScreen();

    public abstract void initializeEvent();

    public abstract void reloadScreen();

    public abstract void loadObject(Object object);

    public abstract void change();

    public abstract void reload();

    public abstract void save();

    public abstract void cancel();

    public boolean isChanging() {
        return changing;
    }

    public void startChange() {
        changing = true;
    }

    public void endChange() {
        changing = false;
    }

    public void setTitle(String title) {
        if (parentStage != null) {
            parentStage.setTitle(title);
        }
    }

    /**
     * Sets each control named by the entity's @CPFX fields from that field; null does nothing.
     */
    public void bindFromEntity(CPObjectDatabaseRecord entity) {
        if (entity == null) {
            return;
        }
        try {
            for (Field field : CPObjectDatabaseRecord.fields(entity.getClass(), CPFX.class)) {
                Object control = CPObjectDatabaseRecord.paneControl(this, field.getAnnotation(CPFX.class).value());
                Object value = field.get(entity);
                if (control instanceof ChoiceBox) {
                    @SuppressWarnings("unchecked")
                    ChoiceBox<String> choiceBox = (ChoiceBox<String>) control;
                    choiceBox.setValue(value == null ? null : String.valueOf(value));
                } else if (control instanceof DatePicker) {
                    ((DatePicker) control).setValue(value == null ? null : LocalDate.parse((String) value));
                } else if (control instanceof CheckBox) {
                    ((CheckBox) control).setSelected(Integer.valueOf(1).equals(value));
                } else {
                    ((ToggleButton) control).setSelected(Integer.valueOf(1).equals(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads the FXML found beside the anchor class, whose fx:controller is the pane returned, and
     * adds its root to the container (the content of a ScrollPane, a child of a Pane).
     */
    public static CPFxParent loadPane(Class<?> resourceAnchor, String fxml, Parent container) {
        FXMLLoader loader = new FXMLLoader(resourceAnchor.getResource(fxml));
        Parent root;
        try {
            root = loader.load();
        } catch (IOException e) {
            throw new UncheckedIOException(fxml, e);
        }
        CPFxParent pane = loader.getController();
        pane.childPane = (Region) root;
        if (container instanceof ScrollPane) {
            ((ScrollPane) container).setContent(root);
        } else if (container instanceof Pane) {
            ((Pane) container).getChildren().add(root);
        }
        return pane;
    }
}
