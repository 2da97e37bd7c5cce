/*
 * Shows the running version and build date beside the newest release taken from a JSON array
 * passed to loadObject. It also has buttons that open that release's download page or the official
 * site. loadObject stores the array and calls change, which fills the new-version labels only when
 * dataLoaded is set and the stage is showing.
 */
package net.evmetec.java.FGFP.gui.stage;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.http.CPHttp;
import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.AppDelegate;

import org.json.JSONArray;

public class UpdateCheckPane extends CPFxParent {
	@FXML private Label useVersionLabel;
	@FXML private Label useDateLabel;
	@FXML private Label newVersionLabel;
	@FXML private Label newDateLabel;

	private String titleString = "アップデートチェック";
	private JSONArray updateJSONArray;

	@Override
	public void initializeScreen() {
		useVersionLabel.setText(AppDelegate.applicationVersion);
		useDateLabel.setText("(" + AppDelegate.applicationBuildDate + ")");
	}

	@Override
	public void initializeEvent() {
	}

	@Override
	public void reloadScreen() {
	}

	@Override
	public void loadObject(Object object) {
		// Title and label updates go through the JavaFX application thread, so loadObject can be
		// called from any thread.
		Platform.runLater(() -> {
			parentStage.setTitle(titleString);
			if (object instanceof JSONArray) {
				updateJSONArray = (JSONArray) object;
			}
			change();
		});
	}

	@Override
	public void change() {
		CPLogger.debug();
		if (dataLoaded && parentStage.isShowing()) reload();
	}

	@Override
	public void reload() {
		CPLogger.debug();
		// Only element 0 is read, so the array must have at least one object with version and
		// date; onClickedDownloadPage reads its url from the same element.
		newVersionLabel.setText(updateJSONArray.getJSONObject(0).getString("version"));
		newDateLabel.setText("(" + updateJSONArray.getJSONObject(0).getString("date") + ")");
	}

	@Override
	public void save() {
	}

	@Override
	public void cancel() {
		parentStage.hide();
	}

	public void onClickedDownloadPage() {
		CPHttp.openURL(updateJSONArray.getJSONObject(0).getString("url"));
	}

	public void onClickedOfficialSite() {
		CPHttp.openURL(AppDelegate.officialSiteUrl);
	}
}
