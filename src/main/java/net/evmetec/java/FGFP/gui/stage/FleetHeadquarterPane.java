/*
 * Main window: a tab pane with project progress, bath, headquarters and four deck tabs, each
 * filled with sub-panes loaded in initializeScreen. change() refreshes only the sub-panes of the
 * selected tab and then calls reload(). reload() rewrites the summary buttons as counts against
 * limits, colored by how much room is left, and colors and renames every deck tab by the worst HP
 * and condition weights of that deck. loadObject restores the saved window state, and cancel saves
 * it again before exiting the process. The remaining handlers open other stages through AppScreen.
 */
package net.evmetec.java.FGFP.gui.stage;

import java.util.Timer;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.dialog.CPFxDialog;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.http.CPHttp;
import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppScreen;
import net.evmetec.java.FGFP.entity.config.CfgSearchShipEntity;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetBathAkashiSchedulePane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetBathSchedulePane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetBathWaitPane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetDeckShipPane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetHomeCommanderPane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetHomeMaterialPane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetProjectProgressHeadPane;
import net.evmetec.java.FGFP.gui.pane.fleet.FleetProjectProgressPane;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

import org.json.JSONArray;

public class FleetHeadquarterPane extends CPFxParent {

	@FXML private MenuBar menuBar;

	@FXML private TabPane tabPane;
	@FXML private Tab projectTab;
	@FXML private AnchorPane projectAnchorPane;
	@FXML private ScrollPane projectScrollPane;

	@FXML private Tab bathTab;
	@FXML private VBox bathVBox;

	@FXML private Tab headQuarterTab;
	@FXML private VBox headQuarterVBox;

	@FXML private Tab deck1Tab;
	@FXML private ScrollPane deck1ScrollPane;
	@FXML private Tab deck2Tab;
	@FXML private ScrollPane deck2ScrollPane;
	@FXML private Tab deck3Tab;
	@FXML private ScrollPane deck3ScrollPane;
	@FXML private Tab deck4Tab;
	@FXML private ScrollPane deck4ScrollPane;

	@FXML private Button projectListButton;
	@FXML private Button shipListButton;
	@FXML private Button slotItemListButton;

	/**
	 * Sub-panes are public and stay null until initializeScreen has loaded them.
	 */
	public FleetProjectProgressHeadPane fleetProjectProgressHeadPane;
	public FleetProjectProgressPane fleetProjectProgressPane;

	public FleetBathSchedulePane FleetBathSchedulePane;
	public FleetBathAkashiSchedulePane FleetBathAkashiSchedulePane;
	public FleetBathWaitPane FleetBathWaitPane;

	public FleetHomeCommanderPane fleetHomeCommanderPane;
	public FleetHomeMaterialPane fleetHomeMaterialPane;

	public FleetDeckShipPane fleetDeck1ShipPane;
	public FleetDeckShipPane fleetDeck2ShipPane;
	public FleetDeckShipPane fleetDeck3ShipPane;
	public FleetDeckShipPane fleetDeck4ShipPane;

	/**
	 * Holds the tab that was selected at the most recent change() call.
	 */
	private Tab selectedTab;
	private Timer reloadTimer;

	/**
	 * The project button shows one count, while the ship and equipment buttons show count and
	 * limit.
	 */
	private String projectListButtonFormat = "育成計画書(%d)";
	private String shipListButtonFormat = "艦娘(%d/%d)";
	private String slotItemListButtonFormat = "装備(%d/%d)";

	/**
	 * Each sub-pane is loaded from its FXML into its container, and several bath or headquarters
	 * panes share one VBox.
	 */
	@Override
	public void initializeScreen() {

		// 動的ペインの読み込み
		this.fleetProjectProgressHeadPane = (FleetProjectProgressHeadPane)CPFxParent.loadPane(FleetProjectProgressHeadPane.class, "FleetProjectProgressHeadPane.fxml", this.projectAnchorPane);
		this.fleetProjectProgressPane = (FleetProjectProgressPane)CPFxParent.loadPane(FleetProjectProgressPane.class, "FleetProjectProgressPane.fxml", this.projectScrollPane);
		this.FleetBathSchedulePane = (FleetBathSchedulePane)CPFxParent.loadPane(FleetBathSchedulePane.class, "FleetBathSchedulePane.fxml", this.bathVBox);
		this.FleetBathAkashiSchedulePane = (FleetBathAkashiSchedulePane)CPFxParent.loadPane(FleetBathAkashiSchedulePane.class, "FleetBathAkashiSchedulePane.fxml", this.bathVBox);
		this.FleetBathWaitPane = (FleetBathWaitPane)CPFxParent.loadPane(FleetBathWaitPane.class, "FleetBathWaitPane.fxml", this.bathVBox);
		this.fleetHomeCommanderPane = (FleetHomeCommanderPane)CPFxParent.loadPane(FleetHomeCommanderPane.class, "FleetHomeCommanderPane.fxml", this.headQuarterVBox);
		this.fleetHomeMaterialPane = (FleetHomeMaterialPane)CPFxParent.loadPane(FleetHomeMaterialPane.class, "FleetHomeMaterialPane.fxml", this.headQuarterVBox);
		// The four deck panes come from the same FXML, each in its own scroll pane, so each deck
		// has a separate FleetDeckShipPane instance.
		this.fleetDeck1ShipPane = (FleetDeckShipPane)CPFxParent.loadPane(FleetDeckShipPane.class, "FleetDeckShipPane.fxml", this.deck1ScrollPane);
		this.fleetDeck2ShipPane = (FleetDeckShipPane)CPFxParent.loadPane(FleetDeckShipPane.class, "FleetDeckShipPane.fxml", this.deck2ScrollPane);
		this.fleetDeck3ShipPane = (FleetDeckShipPane)CPFxParent.loadPane(FleetDeckShipPane.class, "FleetDeckShipPane.fxml", this.deck3ScrollPane);
		this.fleetDeck4ShipPane = (FleetDeckShipPane)CPFxParent.loadPane(FleetDeckShipPane.class, "FleetDeckShipPane.fxml", this.deck4ScrollPane);

	}

	@Override
	public void initializeEvent() {}

	@Override
	public void reloadScreen() {}

	// パネル再表示
	@Override
	public void loadObject(Object object) {
		// Runs on the JavaFX thread; the window-state record is keyed by this class's simple name
		// and is bound to the stage only when one was saved before.
		Platform.runLater(() -> {

			this.parentStage.setTitle(AppDelegate.applicationName+" Ver."+AppDelegate.applicationVersion);

			// 画面の状態を読み込み
			CfgWindowStateEntity configWindowState = KancolleDatabase.callTable(CfgWindowStateEntity.class).callRecord(this.getClass().getSimpleName());
			if (configWindowState != null) configWindowState.bind(this.parentStage);

		});
	}

	@Override
	public void change() {

		// change() does nothing until AppDelegate.started is set.
		if (!AppDelegate.started) return;

		// startChange and endChange bracket the work, so a change() arriving while one is in
		// progress is logged and dropped, not queued.
		if (this.isChanging()) {
			CPLogger.debug();
			CPLogger.debug("changing : on");
			return;
		}
		this.startChange();

		// Only the selected tab's panes are refreshed; the others keep their content until their
		// tab is selected during a later change().
		this.selectedTab = this.tabPane.getSelectionModel().getSelectedItem();

		CPLogger.debug("Tab : "+this.selectedTab.getText());

		if (this.selectedTab == this.projectTab) {
			this.fleetProjectProgressHeadPane.change();
			this.fleetProjectProgressPane.change();

		} else if (this.selectedTab == this.bathTab) {
			this.FleetBathWaitPane.change();
			this.FleetBathSchedulePane.change();
			this.FleetBathAkashiSchedulePane.change();

		} else if (this.selectedTab == this.headQuarterTab) {
			this.fleetHomeCommanderPane.change();
			this.fleetHomeMaterialPane.change();

		} else if (this.selectedTab == this.deck1Tab) {
			// Deck records are keyed by ids 1 to 4, and the tab text is replaced by that deck's
			// name when the player has the deck.
			NowDeckPortEntity deckPort = KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(1);
			// The deck record may be null when no deck has this id, and it is still passed to the
			// pane, while the tab text is left unchanged.
			this.fleetDeck1ShipPane.loadObject(deckPort);
			if (deckPort != null) this.selectedTab.setText(deckPort.name);

		} else if (this.selectedTab == this.deck2Tab) {
			NowDeckPortEntity deckPort = KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(2);
			this.fleetDeck2ShipPane.loadObject(deckPort);
			if (deckPort != null) this.selectedTab.setText(deckPort.name);

		} else if (this.selectedTab == this.deck3Tab) {
			NowDeckPortEntity deckPort = KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(3);
			this.fleetDeck3ShipPane.loadObject(deckPort);
			if (deckPort != null) this.selectedTab.setText(deckPort.name);

		} else if (this.selectedTab == this.deck4Tab) {
			NowDeckPortEntity deckPort = KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(4);
			this.fleetDeck4ShipPane.loadObject(deckPort);
			if (deckPort != null) this.selectedTab.setText(deckPort.name);

		}

		// Runs after whichever branch was taken, so button counts and deck colors are updated on
		// every change() call.
		this.reload();

		endChange();

	}

	@Override
	public void reload() {

		// All four blocks share one try, so an exception is logged and the blocks after the
		// failing one are skipped for this call.
		try {

			// 進行中の育成計画数を集計
			{
				int num = 0;

				// Counts only plans whose status is created or processing, and every other status
				// is skipped.
				for (CPObjectDatabaseRecord entity : KancolleDatabase.callTable(PrjShipHeadEntity.class).callRecords().values()) {
					PrjShipHeadEntity projectShip = (PrjShipHeadEntity)entity;
					if (!projectShip.status.equals(PrjShipHeadEntity.statusCreated)
							&& !projectShip.status.equals(PrjShipHeadEntity.statusProcessing))
						continue;
					num++;
				}
				this.projectListButton.setText(String.format(this.projectListButtonFormat, num));
			}

			// 艦娘数の集計
			{
				int num = KancolleDatabase.callTable(NowShipEntity.class).callRecords().size();
				// The limit comes from the NowBasicEntity record keyed by AppDelegate.memberId.
				int max = ((NowBasicEntity)KancolleDatabase.callTable(NowBasicEntity.class).callRecord(AppDelegate.memberId)).shipMax;

				// Earlier color classes are removed before one is added, so classes do not pile up
				// across reloads; "" is in the list because it is what gets added when no color
				// applies.
				this.shipListButton.getStyleClass().removeAll("button-red", "button-orange", "button-yellow", "");
				int delta = max - num;
				String style = "";
				// Room left decides the color: with a limit of 100, 95 ships leave 5 and give
				// orange, 98 leave 2 and give red, and 90 or fewer give no color.
				if (delta < 3) {
					style = "button-red";
				} else if (delta < 8) {
					style = "button-orange";
				} else if (delta < 10) {
					style = "button-yellow";
				}

				this.shipListButton.getStyleClass().add(style);
				this.shipListButton.setText(String.format(this.shipListButtonFormat, num, max));
			}

			// 保有装備の集計
			{
				int num = KancolleDatabase.callTable(NowSlotItemEntity.class).callRecords().size();
				int max = ((NowBasicEntity)KancolleDatabase.callTable(NowBasicEntity.class).callRecord(AppDelegate.memberId)).slotItemMax;

				this.slotItemListButton.getStyleClass().removeAll("button-red", "button-orange", "button-yellow", "");
				int delta = max - num;
				String style = "";
				// Equipment uses wider bands: with a limit of 500, 485 items leave 15 and give
				// yellow, 492 leave 8 and give orange, and 496 leave 4 and give red.
				if (delta <  5) {
					style = "button-red";
				} else if (delta <  10) {
					style = "button-orange";
				} else if (delta <  20) {
					style = "button-yellow";
				}

				this.slotItemListButton.getStyleClass().add(style);
				this.slotItemListButton.setText(String.format(this.slotItemListButtonFormat, num, max));
			}

			// 艦隊の色の設定
			{
				// Every deck record is visited, not only the selected one; ids 1 to 4 select the
				// matching tab.
				for (CPObjectDatabaseRecord entry : KancolleDatabase.callTable(NowDeckPortEntity.class).callRecords().values()) {
					NowDeckPortEntity entity = (NowDeckPortEntity)entry;
					int id = entity.id;
					String name = entity.name;

					// The tab color follows the higher of the two weights: 3 or more gives red, 2
					// gives orange, 1 gives yellow, and 0 gives none, so HP weight 1 with
					// condition weight 2 gives orange.
					int worstHPWeight = entity.callWorstHPStatus().weight;
					int worstConditionWeight = entity.callWorstCondition().weight;

					Tab tab = null;
					switch (id) {
						case 1: tab = this.deck1Tab; break;
						case 2: tab = this.deck2Tab; break;
						case 3: tab = this.deck3Tab; break;
						case 4: tab = this.deck4Tab; break;
					}

					tab.getStyleClass().removeAll("tab-red", "tab-orange", "tab-yellow", "");
					String style = "";
					if (worstHPWeight >= 3 || worstConditionWeight >= 3) {
						style = "tab-red";
					} else if (worstHPWeight >= 2 || worstConditionWeight >= 2) {
						style = "tab-orange";
					} else if (worstHPWeight >= 1 || worstConditionWeight >= 1) {
						style = "tab-yellow";
					}
					tab.getStyleClass().add(style);
					// Each deck tab also takes its deck's name here on every reload.
					tab.setText(name);
				}
			}

		} catch (Exception e) {
			CPLogger.debug(e);
		}
	}

	@Override
	public void save() {}

	@Override
	public void cancel() {
		// Nothing happens on "no". On "yes", the window state is rebuilt from the stage and its
		// table saved before the JavaFX runtime and the JVM are shut down, so the next launch can
		// restore it.
		CPFxDialog.showYesNoAlert("アプリケーションを終了する", "画面を閉じてアプリケーションを終了してよろしいですか？", () -> {
			KancolleDatabase.callTable(CfgWindowStateEntity.class).addRecord(new CfgWindowStateEntity(this.parentStage));
			KancolleDatabase.saveTable(CfgWindowStateEntity.class);
			Platform.exit();
			System.exit(0);
		}, () -> {});
	}

	public void onClickedProjectShipButton() {
		AppScreen.callProjectShipListStage().showAndRefresh();
	}

	public void onClickedShipButton() {
		AppScreen.callShipListStage().showAndRefresh();
	}

	public void onClickedSlotItemButton() {
		AppScreen.callSlotItemListStage().showAndRefresh();
	}

	public void onClickedShipExp() {
		AppScreen.callShipExpListStage().showAndRefresh();
	}

	/**
	 * Opens the ship list with a search entity whose damage0 is set to 0.
	 */
	public void onClickedBathWaitShip() {
		CfgSearchShipEntity searchShip = new CfgSearchShipEntity("");
		searchShip.damage0 = 0;
		AppScreen.callShipListStage().showAndRefresh(searchShip);
	}

	public void onClickedAboutButton() {
		AppScreen.callAboutStage().showAndRefresh();
	}

	public void onClickedVersionButton() {
		// Same check as in the about panel: the first element's version is compared with the
		// running version.
		String result = CPHttp.getString(AppDelegate.updateCheckUrl);
		JSONArray array = new JSONArray(result);
		if (array.getJSONObject(0).getString("version").equals(AppDelegate.applicationVersion)) {
			CPFxDialog.showOKAlert("最新バージョンの確認", "ご利用のアプリは最新バージョンです", null);
		} else {
			AppScreen.callUpdateCheckStage().showAndRefresh(array);
		}
	}

	public void onClickedInquiry() {
		// Opens the inquiry URL configured in AppDelegate.
		CPHttp.openURL(AppDelegate.inquiryUrl);
	}

}
