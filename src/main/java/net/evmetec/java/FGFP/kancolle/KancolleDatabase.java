/*
 * Loads, links and saves the JSON tables held by the application database. The load methods block
 * the calling thread, polling once a second until their files exist, and several also wait for the
 * ship table, so a ship load must run elsewhere first. Master tables are loaded together, then
 * ships and slot items are linked to their type records. The save methods write raw JSON text as
 * master, current or dated log files, or delegate table saves and backups to the database.
 */
package net.evmetec.java.FGFP.kancolle;

import java.util.Date;
import java.util.Map;

import live.citrus.pulse.database.object.CPObjectDatabaseTable;
import live.citrus.pulse.file.CPFile;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.log.CPLoggerTimer;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.entity.master.MstFurnitureEntity;
import net.evmetec.java.FGFP.entity.master.MstShipEntity;
import net.evmetec.java.FGFP.entity.master.MstShipTypeEntity;
import net.evmetec.java.FGFP.entity.master.MstSlotItemEntity;
import net.evmetec.java.FGFP.entity.master.MstSlotItemTypeEntity;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowFurnitureEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipHeadEntity;

public class KancolleDatabase {
	/**
	 * All five master files must exist before any is loaded, and both linking passes run only
	 * after every table is in memory, because each lookup reads another table's records.
	 */
	public static void loadMasterBase() {
		CPLoggerTimer.start("database => loadMasterBase => waitFile");
		String path1 = AppDelegate.callDatabase().callJSONFilepath(MstShipEntity.class.getSimpleName());
		String path2 = AppDelegate.callDatabase().callJSONFilepath(MstShipTypeEntity.class.getSimpleName());
		String path3 = AppDelegate.callDatabase().callJSONFilepath(MstSlotItemEntity.class.getSimpleName());
		String path4 = AppDelegate.callDatabase().callJSONFilepath(MstSlotItemTypeEntity.class.getSimpleName());
		String path5 = AppDelegate.callDatabase().callJSONFilepath(MstFurnitureEntity.class.getSimpleName());
		waitFileExists(new String[] { path1, path2, path3, path4, path5 }, 1000, "初期セットアップマスタ");
		CPLoggerTimer.end("database => loadMasterBase => waitFile");

		CPLoggerTimer.start("database => loadMasterBase => mstShip");
		AppDelegate.callDatabase().loadJSONFile(MstShipEntity.class);
		CPLoggerTimer.end("database => loadMasterBase => mstShip");

		CPLoggerTimer.start("database => loadMasterBase => mstShipType");
		AppDelegate.callDatabase().loadJSONFile(MstShipTypeEntity.class);
		CPLoggerTimer.end("database => loadMasterBase => mstShipType");

		CPLoggerTimer.start("database => loadMasterBase => mstSlotItem");
		AppDelegate.callDatabase().loadJSONFile(MstSlotItemEntity.class);
		CPLoggerTimer.end("database => loadMasterBase => mstSlotItem");

		CPLoggerTimer.start("database => loadMasterBase => mstSlotItemType");
		AppDelegate.callDatabase().loadJSONFile(MstSlotItemTypeEntity.class);
		CPLoggerTimer.end("database => loadMasterBase => mstSlotItemType");

		CPLoggerTimer.start("database => loadMasterBase => mstFurniture");
		AppDelegate.callDatabase().loadJSONFile(MstFurnitureEntity.class);
		CPLoggerTimer.end("database => loadMasterBase => mstFurniture");

		CPLoggerTimer.start("database => loadMasterBase => relationShipType");
		CPObjectDatabaseTable tableShip = callTable(MstShipEntity.class);
		CPObjectDatabaseTable tableShipType = callTable(MstShipTypeEntity.class);
		for (Object object : tableShip.callRecords().entrySet()) {
			Map.Entry entry = (Map.Entry) object;
			var mstShipEntity = (MstShipEntity) entry.getValue();
			// The ship's shipType value is the key into the ship type records; a missing key
			// yields null from the map lookup.
			mstShipEntity.setShipTypeEntity((MstShipTypeEntity) tableShipType.callRecords().get(mstShipEntity.shipType));
		}
		CPLoggerTimer.end("database => loadMasterBase => relationShipType");

		CPLoggerTimer.start("database => loadMasterBase => relationSlotItem");
		CPObjectDatabaseTable tableSlotItem = callTable(MstSlotItemEntity.class);
		CPObjectDatabaseTable tableSlotItemType = callTable(MstSlotItemTypeEntity.class);
		for (Object object : tableSlotItem.callRecords().entrySet()) {
			Map.Entry entry = (Map.Entry) object;
			var mstSlotItemEntity = (MstSlotItemEntity) entry.getValue();
			// The type key is element 2 of slotItemTypes, so each slot item's list must hold at
			// least three entries.
			mstSlotItemEntity.setSlotItemTypeEntity((MstSlotItemTypeEntity) tableSlotItemType.callRecords().get(mstSlotItemEntity.slotItemTypes.get(2)));
		}
		CPLoggerTimer.end("database => loadMasterBase => relationSlotItem");
	}

	public static void loadNowBasic() {
		CPLoggerTimer.start("database => loadNowBasic");
		String path1 = AppDelegate.callDatabase().callJSONFilepath(NowBasicEntity.class);
		waitFileExists(new String[] { path1 }, 1000, "提督情報");
		AppDelegate.callDatabase().loadJSONFile(NowBasicEntity.class);
		// The change event fires only after the table has been loaded, so listeners see the new
		// data; the slot item, furniture, bath dock, deck port and ship head loads raise no event.
		AppEventHandler.eventChangeBasic();
		CPLoggerTimer.end("database => loadNowBasic");
	}

	public static void loadNowMaterial() {
		CPLoggerTimer.start("database => loadNowMaterial");
		String path1 = AppDelegate.callDatabase().callJSONFilepath(NowMaterialEntity.class);
		waitFileExists(new String[] { path1 }, 1000, "保有資材情報");
		AppDelegate.callDatabase().loadJSONFile(NowMaterialEntity.class);
		AppEventHandler.eventChangeMaterial();
		CPLoggerTimer.end("database => loadNowMaterial");
	}

	public static void loadNowSlotItem() {
		CPLoggerTimer.start("database => loadNowSlotItem");
		String path1 = AppDelegate.callNowDir() + "NowSlotItem.json";
		waitFileExists(new String[] { path1 }, 1000, "保有装備アイテム");
		AppDelegate.callDatabase().loadJSONFile(NowSlotItemEntity.class);
		CPLoggerTimer.end("database => loadNowSlotItem");
	}

	public static void loadNowShip() {
		CPLoggerTimer.start("database => loadNowShip");
		String path1 = AppDelegate.callDatabase().callJSONFilepath(NowShipEntity.class);
		waitFileExists(new String[] { path1 }, 1000, "保有艦娘");
		AppDelegate.callDatabase().loadJSONFile(NowShipEntity.class);
		AppEventHandler.eventChangeShip();
		CPLoggerTimer.end("database => loadNowShip");
	}

	public static void loadNowFurniture() {
		CPLoggerTimer.start("database => loadNowFurniture");
		String path1 = AppDelegate.callNowDir() + "NowFurniture.json";
		waitFileExists(new String[] { path1 }, 1000, "保有家具");
		AppDelegate.callDatabase().loadJSONFile(NowFurnitureEntity.class);
		CPLoggerTimer.end("database => loadNowFurniture");
	}

	public static void loadNowBathDock() {
		CPLoggerTimer.start("database => loadNowBathDock");
		String path1 = AppDelegate.callNowDir() + "NowBathDock.json";
		waitFileExists(new String[] { path1 }, 1000, "入渠ドック情報");
		// Waiting on the ship table means this load cannot finish until the ship table has been
		// loaded by some other call.
		waitTableAvailable(new String[] { NowShipEntity.class.getSimpleName() }, 1000, "保有艦娘");
		AppDelegate.callDatabase().loadJSONFile(NowBathDockEntity.class);
		CPLoggerTimer.end("database => loadNowBathDock");
	}

	public static void loadNowDeckPort() {
		CPLoggerTimer.start("database => loadNowDeckPort");
		String path1 = AppDelegate.callNowDir() + "NowDeckPort.json";
		waitFileExists(new String[] { path1 }, 1000, "艦隊情報");
		waitTableAvailable(new String[] { NowShipEntity.class.getSimpleName() }, 1000, "保有艦娘");
		AppDelegate.callDatabase().loadJSONFile(NowDeckPortEntity.class);
		CPLoggerTimer.end("database => loadNowDeckPort");
	}

	public static void loadPrjShipHead() {
		CPLoggerTimer.start("database => loadPrjShipHead");
		String path1 = AppDelegate.callProjectDir() + "PrjShipHead.json";
		waitFileExists(new String[] { path1 }, 1000, "育成情報");
		waitTableAvailable(new String[] { NowShipEntity.class.getSimpleName() }, 1000, "保有艦娘");
		AppDelegate.callDatabase().loadJSONFile(PrjShipHeadEntity.class);
		CPLoggerTimer.end("database => loadPrjShipHead");
	}

	/**
	 * Loops with no timeout until every path exists, logging each miss; an interrupted sleep is
	 * logged and the loop keeps polling.
	 */
	private static void waitFileExists(String[] paths, int interval, String label) {
		var allExist = CPFile.exists(paths);
		while (!allExist) {
			CPLogger.debug(label + "ファイルがありません。");
			try {
				Thread.sleep(interval);
			} catch (Exception e) {
				CPLogger.debug(e);
			}
			allExist = CPFile.exists(paths);
		}
	}

	/**
	 * Same polling pattern as waitFileExists, but asks the database whether every named table is
	 * available.
	 */
	private static void waitTableAvailable(String[] tables, int interval, String label) {
		var allAvailable = AppDelegate.callDatabase().availableTable(tables);
		while (!allAvailable) {
			CPLogger.debug(label + "データがありません。");
			try {
				Thread.sleep(interval);
			} catch (Exception e) {
				CPLogger.debug(e);
			}
			allAvailable = AppDelegate.callDatabase().availableTable(tables);
		}
	}

	public static <T> CPObjectDatabaseTable callTable(Class<T> classType) {
		return AppDelegate.callDatabase().callTable(classType);
	}

	public static void saveMstData(String tableName, String text) {
		String filename = "Mst" + tableName + ".json";
		CPFile.saveText(AppDelegate.callMasterDir(), filename, text);
	}

	/**
	 * The current file keeps the fixed name "Now" + tableName + ".json" and is overwritten on each
	 * save; the dated log copy is written only when saveLogData is true.
	 */
	public static void saveNowData(String tableName, Date date, String text, boolean saveLogData) {
		String filename = "Now" + tableName + ".json";
		CPFile.saveText(AppDelegate.callNowDir(), filename, text);
		if (saveLogData) {
			saveLogData(tableName, date, text);
		}
	}

	/**
	 * A null date means the current time. The text is written under today's "yyyy-MM-dd" name, and
	 * also under the previous day's name when that file does not exist, so after any call both
	 * days have a log file.
	 */
	public static void saveLogData(String tableName, Date date, String text) {
		if (date == null) date = new Date();
		var filename = "Log" + tableName + "-" + CPDateUtils.format("yyyy-MM-dd", date) + ".json";
		CPFile.saveText(AppDelegate.callLogDir(), filename, text);
		var yesterday = CPDateUtils.addDay(date, -1);
		filename = "Log" + tableName + "-" + CPDateUtils.format("yyyy-MM-dd", yesterday) + ".json";
		if (!CPFile.exist(AppDelegate.callLogDir() + filename)) {
			CPFile.saveText(AppDelegate.callLogDir(), filename, text);
		}
	}

	public static <T> void loadTable(Class<T> type) {
		AppDelegate.callDatabase().loadJSONFile(type);
	}

	public static <T> void saveTable(Class<T> type) {
		AppDelegate.callDatabase().saveJSONFile(type);
	}

	public static <T> void saveTable(Class<T> type, Date date) {
		// The date becomes a "-yyyy-MM-dd" suffix for the saved file; backupJSONSource below uses
		// the same suffix with the current date.
		AppDelegate.callDatabase().saveJSONFile(type, CPDateUtils.format("-yyyy-MM-dd", date));
	}

	public static <T> void saveJSONSource(Class<T> type) {
		AppDelegate.callDatabase().saveJSONSource(type, "");
	}

	public static <T1, T2> void backupJSONSource(Class<T1> sourceType, Class<T2> backupType) {
		String dateSuffix = CPDateUtils.format("-yyyy-MM-dd", new Date());
		AppDelegate.callDatabase().backupJSONSource(sourceType, backupType, dateSuffix);
	}

	public static <T> void bindJSONSource(Class<T> type) {
		AppDelegate.callDatabase().bindJSONString(type);
	}
}
