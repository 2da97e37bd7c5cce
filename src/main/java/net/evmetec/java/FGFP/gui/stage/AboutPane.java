/*
 * Fills the about panel with the application version and the build date, and sets the window title
 * whenever the panel is shown. It offers two actions: checking for updates against the
 * update-check URL and opening the official site. Cancel only hides the window.
 */
package net.evmetec.java.FGFP.gui.stage;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import live.citrus.pulse.fx.dialog.CPFxDialog;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.http.CPHttp;
import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppScreen;

import org.json.JSONArray;

public class AboutPane extends CPFxParent {

    @FXML private Label versionLabel;
    @FXML private Label dateLabel;

    private String titleString = "艦娘育成計画とは";

    @Override
    public void initializeScreen() {
        this.versionLabel.setText(AppDelegate.applicationVersion);
        this.dateLabel.setText("("+AppDelegate.applicationBuildDate+")");
    }

    @Override
    public void initializeEvent() {}

    @Override
    public void reloadScreen() {}

    // パネル再表示
    @Override
    public void loadObject(Object object) {
        // The title is set through Platform.runLater, so it is applied on the JavaFX application
        // thread whatever thread calls loadObject.
        Platform.runLater(() -> this.parentStage.setTitle(this.titleString));
    }

    @Override
    public void change() {
        CPLogger.debug();
        // Reloads only once data has been loaded and the window is visible; reload itself only
        // writes a debug log.
        if (this.dataLoaded && this.parentStage.isShowing()) this.reload();
    }

    @Override
    public void reload() {
        CPLogger.debug();
    }

    @Override
    public void save() {}

    @Override
    public void cancel() {
        this.parentStage.hide();
    }

    // アップデートの確認
    public void onClickedUpdateCheck() {
        String result = CPHttp.getString(AppDelegate.updateCheckUrl);
        JSONArray array = new JSONArray(result);
        // Only the first element's "version" is compared, as an exact string match, so any
        // difference opens the update-check stage with the whole array.
        if (array.getJSONObject(0).getString("version").equals(AppDelegate.applicationVersion)) {
            CPFxDialog.showOKAlert("最新バージョンの確認", "ご利用のアプリは最新バージョンです", null);
        } else {
            AppScreen.callUpdateCheckStage().showAndRefresh(array);
        }
    }

    // 公式サイトを開く
    public void onClickedOfficialSite() {
        CPHttp.openURL(AppDelegate.officialSiteUrl);
    }

}
