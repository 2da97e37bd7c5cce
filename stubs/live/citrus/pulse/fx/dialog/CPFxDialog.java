// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.fx.dialog;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

/**
 * Modal alerts; each runs the action of the button pressed, where one is given.
 */
public class CPFxDialog {
    public static void showYesNoAlert(String title, String message, Runnable onYes, Runnable onNo) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message, ButtonType.YES, ButtonType.NO);
        alert.setTitle(title);
        alert.setHeaderText(null);
        Runnable action = alert.showAndWait().orElse(ButtonType.NO) == ButtonType.YES ? onYes : onNo;
        if (action != null) {
            action.run();
        }
    }

    public static void showOKAlert(String title, String message, Runnable onOk) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION, message, ButtonType.OK);
        alert.setTitle(title);
        alert.setHeaderText(null);
        alert.showAndWait();
        if (onOk != null) {
            onOk.run();
        }
    }
}
