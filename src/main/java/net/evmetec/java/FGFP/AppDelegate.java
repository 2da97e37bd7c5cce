/*
 * Serves as the application's startup entry and as a static registry of shared services and
 * storage paths. startup binds the base directory, discovers proxy services through ServiceLoader
 * and starts each one on its own thread, registers analyze services, loads every stored table on a
 * background thread, and schedules a repeating memory-size log. The proxy and analyze keepers, the
 * object database and the directory paths are static, so every class reaches the same instances
 * through the call* getters. The database and each subdirectory path are built lazily on first
 * request from the current base directory, so bindBaseDir must run before them to take effect.
 */
package net.evmetec.java.FGFP;

import java.util.HashMap;
import java.util.ServiceLoader;
import java.util.Timer;
import java.util.TimerTask;

import live.citrus.pulse.base.CPDelegate;
import live.citrus.pulse.base.CPEnvironment;
import live.citrus.pulse.database.object.CPObjectDatabaseManager;
import live.citrus.pulse.file.CPFileSize;
import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.plugin.CPPluginService;

import net.evmetec.java.FGFP.analyze.AnalyzeKeeper;
import net.evmetec.java.FGFP.analyze.AnalyzeService;
import net.evmetec.java.FGFP.entity.config.CfgSearchProjectEntity;
import net.evmetec.java.FGFP.entity.config.CfgSearchShipEntity;
import net.evmetec.java.FGFP.entity.config.CfgSearchShipExpEntity;
import net.evmetec.java.FGFP.entity.config.CfgSearchSlotItemEntity;
import net.evmetec.java.FGFP.entity.config.CfgWindowStateEntity;
import net.evmetec.java.FGFP.entity.information.InfBattleDetailEntity;
import net.evmetec.java.FGFP.entity.information.InfBattleHeadEntity;
import net.evmetec.java.FGFP.entity.information.InfCreateShipEntity;
import net.evmetec.java.FGFP.entity.information.InfCreateSlotItemEntity;
import net.evmetec.java.FGFP.entity.information.InfMissionEntity;
import net.evmetec.java.FGFP.entity.information.InfPracticeEntity;
import net.evmetec.java.FGFP.entity.information.InfShipExpEntity;
import net.evmetec.java.FGFP.entity.project.PrjShipDetailEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.proxy.ProxyKeeper;
import net.evmetec.java.FGFP.proxy.ProxyService;
import net.evmetec.java.FGFP.summary.ProjectShipSummary;

import sizeof.agent.SizeOfAgent;

public class AppDelegate extends CPDelegate {
    /**
     * Single shared instance handed out by call(); it is created when the class loads.
     */
    public static AppDelegate appDelegate = new AppDelegate();

    public static String applicationName = "艦娘育成計画";
    public static String applicationVersion = "0.1.0.0";
    public static String applicationBuildDate = "2017-02-25";

    public static String configFilename = "FGFP.json";

    /**
     * Joins appDir, inherited from CPDelegate, and the config file name with no separator added,
     * so appDir must already end with one; for example appDir "/opt/app/" gives
     * "/opt/app/FGFP.json".
     */
    public static String configFilepath() {
        return appDir + configFilename;
    }

    /**
     * Created at class load and shared by every caller; startup fills the proxy keeper with
     * ProxyService plugins and the analyze keeper with AnalyzeService plugins.
     */
    private static ProxyKeeper proxyKeeper = new ProxyKeeper();
    private static AnalyzeKeeper analyzeKeeper = new AnalyzeKeeper();

    /**
     * Built on the first callDatabase call and kept afterwards, so it stays rooted at whatever
     * base directory was current at that moment.
     */
    private static CPObjectDatabaseManager database;
    /**
     * Not assigned anywhere in this class; it starts as null.
     */
    public static String memberId;

    /**
     * The base directory and the cached subdirectory paths below it; bindBaseDir clears the
     * subdirectory caches so each getter rebuilds its path from the new base.
     */
    private static String baseDir;
    private static String masterDir;
    private static String logDir;
    private static String projectDir;
    private static String nowDir;
    private static String configDir;
    private static String etcDir;

    /**
     * Set true at the end of startup, once the worker threads and timer are launched, which is
     * before the background database load has finished.
     */
    public static boolean started = false;

    public static String officialSiteUrl = "http://www.fleet-app.example/";
    public static String updateCheckUrl = "http://www.fleet-app.example/wp-content/FGFP.json";
    public static String inquiryUrl = "https://forms.fleet-app.example/inquiry";

    @Override
    public void startup() {
        // Binds the base directory first, so the database and directory getters used later by the
        // loader thread and the timer resolve under the home path.
        bindBaseDir(CPEnvironment.callHomePath() + "FGFP/");

        CPLogger.debug(AppDelegate.appDir);

        // Discovers the ProxyService providers registered on the classpath; every one is added to
        // the keeper before any of them is started.
        ServiceLoader<ProxyService> loadProxyServices = ServiceLoader.load(ProxyService.class);

        for (ProxyService proxyService : loadProxyServices) {
            callProxyKeeper().addPlugin(proxyService);
        }

        // Every plugin in the proxy keeper was added as a ProxyService just above, which the cast
        // relies on; each one runs on its own new thread.
        for (CPPluginService pluginService : callProxyKeeper().callPlugins()) {
            new Thread((ProxyService) pluginService).start();
        }

        ServiceLoader<AnalyzeService> loadAnalyzeService = ServiceLoader.load(AnalyzeService.class);

        // Analyze services are only logged and registered here; none is started.
        for (AnalyzeService analyzeService : loadAnalyzeService) {
            CPLogger.debug("load Service : " + analyzeService.getClass().getSimpleName());
            callAnalyzeKeeper().addPlugin(analyzeService);
        }

        // load Database
        new Thread(() -> {
            // load System Table
            KancolleDatabase.loadTable(CfgSearchShipEntity.class);
            // The loader thread runs its loads in a fixed order: config tables, master data,
            // current user data, information tables, then project data; startup does not wait for
            // it.
            KancolleDatabase.loadTable(CfgSearchSlotItemEntity.class);
            KancolleDatabase.loadTable(CfgSearchProjectEntity.class);
            KancolleDatabase.loadTable(CfgSearchShipExpEntity.class);
            KancolleDatabase.loadTable(CfgWindowStateEntity.class);

            // Kanmusu Data
            KancolleDatabase.loadMasterBase();

            // current User Data
            KancolleDatabase.loadNowFurniture();

            KancolleDatabase.loadNowMaterial();
            KancolleDatabase.loadNowBasic();
            KancolleDatabase.loadNowSlotItem();

            KancolleDatabase.loadNowShip();
            KancolleDatabase.loadNowDeckPort();
            KancolleDatabase.loadNowBathDock();

            // Information Data
            KancolleDatabase.loadTable(InfCreateShipEntity.class);
            KancolleDatabase.loadTable(InfCreateSlotItemEntity.class);

            KancolleDatabase.loadTable(InfShipExpEntity.class);
            KancolleDatabase.loadTable(InfPracticeEntity.class);
            KancolleDatabase.loadTable(InfBattleHeadEntity.class);
            KancolleDatabase.loadTable(InfBattleDetailEntity.class);
            KancolleDatabase.loadTable(InfMissionEntity.class);

            // Project Data
            KancolleDatabase.loadPrjShipHead();
            KancolleDatabase.loadTable(PrjShipDetailEntity.class);
            // Summarizes project ships as the last step, after the project head and detail tables
            // above have loaded.
            ProjectShipSummary.summaryDetails();
        }).start();

        // A Timer built with new Timer() runs on a non-daemon thread, so this task repeats
        // immediately and then every 20 * 1000 ms = 20 seconds for as long as the process runs.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Measures the whole object graph reachable from the database; this call or the
                // loader thread, whichever reaches callDatabase first, creates the database.
                long size = SizeOfAgent.fullSizeOf(AppDelegate.callDatabase());
                CPLogger.debug("in memory database size => " + CPFileSize.formatSizeString(size, true));
            }
        }, 0, 20 * 1000);

        started = true;
    }

    public static AppDelegate call() {
        return appDelegate;
    }

    public static ProxyKeeper callProxyKeeper() {
        return proxyKeeper;
    }

    public static AnalyzeKeeper callAnalyzeKeeper() {
        return analyzeKeeper;
    }

    public static CPObjectDatabaseManager callDatabase() {
        if (database == null) {
            // Double-brace initialization builds an anonymous HashMap subclass; the keys match the
            // three-letter prefixes of the entity classes loaded in startup, such as Cfg in
            // CfgSearchShipEntity, and the values are the same names the subdirectory getters
            // append, such as Config.
            database = new CPObjectDatabaseManager(callBaseDir(), new HashMap<String, String>() {{
                put("Mst", "Master");
                put("Sum", "Summary");
                put("Log", "Log");
                put("Prj", "Project");
                put("Now", "Now");
                put("Inf", "Information");
                put("Cfg", "Config");
                put("Etc", "Etc");
            }});
        }
        return database;
    }

    /**
     * Stores the new base and nulls every cached subdirectory so the next getter call rebuilds it;
     * a database already created by callDatabase keeps its old root.
     */
    public static void bindBaseDir(String baseDir) {
        AppDelegate.baseDir = baseDir;
        AppDelegate.masterDir = null;
        AppDelegate.logDir = null;
        AppDelegate.projectDir = null;
        AppDelegate.nowDir = null;
        AppDelegate.configDir = null;
        AppDelegate.etcDir = null;
    }

    public static String callBaseDir() {
        // Falls back to appDir plus "FGFP/" when bindBaseDir has not run.
        if (baseDir == null) {
            baseDir = AppDelegate.appDir + "FGFP/";
        }
        return baseDir;
    }

    public static String callMasterDir() {
        if (masterDir == null) {
            // Each subdirectory getter appends a segment that starts with a slash, so a base of
            // "/home/u/FGFP/" gives "/home/u/FGFP//Master/"; the result is cached until
            // bindBaseDir clears it.
            masterDir = callBaseDir() + "/Master/";
        }
        return masterDir;
    }

    public static String callLogDir() {
        if (logDir == null) {
            logDir = callBaseDir() + "/Log/";
        }
        return logDir;
    }

    public static String callProjectDir() {
        if (projectDir == null) {
            projectDir = callBaseDir() + "/Project/";
        }
        return projectDir;
    }

    public static String callNowDir() {
        if (nowDir == null) {
            nowDir = callBaseDir() + "/Now/";
        }
        return nowDir;
    }

    public static String callConfigureDir() {
        if (configDir == null) {
            configDir = callBaseDir() + "/Config/";
        }
        return configDir;
    }

    public static String callEtcDir() {
        if (etcDir == null) {
            etcDir = callBaseDir() + "/Etc/";
        }
        return etcDir;
    }
}
