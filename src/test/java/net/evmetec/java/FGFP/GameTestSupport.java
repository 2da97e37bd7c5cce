package net.evmetec.java.FGFP;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;

import live.citrus.pulse.file.CPFile;
import live.citrus.pulse.plugin.CPPluginService;

import net.evmetec.java.FGFP.analyze.AnalyzeService;
import net.evmetec.java.FGFP.configure.AppConfigure;
import net.evmetec.java.FGFP.gui.AppMain;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

/**
 * Starts the program as AppMain does, in a temporary home and with the proxy on a free port, and
 * hands game answers to the analyze services as the proxy's filter adapter does. Each test class
 * runs in a JVM of its own (see the surefire settings in pom.xml).
 */
public class GameTestSupport {
    private static Path home;

    /**
     * The temporary home, made on first call; files written under home/FGFP before start() are
     * there when the program starts, as after a restart.
     */
    public static synchronized Path home() throws IOException {
        if (home == null) {
            home = Files.createTempDirectory("fgfp-home");
            System.setProperty("user.home", home.toString());
        }
        return home;
    }

    public static synchronized void start() throws Exception {
        if (AppDelegate.started) {
            return;
        }
        home();
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConfigure.proxyListenPort = socket.getLocalPort();
        }
        Platform.setImplicitExit(false);
        Platform.startup(() -> new AppMain().start(null));
        waitFor(() -> AppDelegate.started);
    }

    /**
     * Starts the program, answers api_start2 and every api_get_member request with the game data
     * of the test resources, gives it an empty plan table where it has none, and waits until the startup thread has
     * loaded them all.
     */
    public static void startWithGameData() throws Exception {
        start();
        answer("/kcsapi/api_start2", "", fixture("api_start2"));
        for (String name : new String[] { "basic", "furniture", "material", "slot_item", "ship", "deck", "ndock" }) {
            answer("/kcsapi/api_get_member/" + name, "", fixture("api_get_member_" + name));
        }
        if (!CPFile.exist(AppDelegate.callProjectDir() + "PrjShipHead.json")) {
            CPFile.saveText(AppDelegate.callProjectDir(), "PrjShipHead.json", "[]");
        }
        waitFor(() -> AppDelegate.callDatabase().availableTable(new String[] { "PrjShipDetailEntity" }));
        onFx(() -> null);
    }

    /**
     * Hands the answer (the JSON after "svdata=") of a POST with the form body to each analyze
     * service in turn until one takes it; true when one did.
     */
    public static boolean answer(String uri, String form, String svdata) {
        KancolleHttpData httpData = new KancolleHttpData("localhost", uri, "POST", "text/plain",
                form.getBytes(StandardCharsets.UTF_8), ("svdata=" + svdata).getBytes(StandardCharsets.UTF_8));
        for (CPPluginService plugin : AppDelegate.callAnalyzeKeeper().callPlugins()) {
            if (((AnalyzeService) plugin).analyze(httpData)) {
                return true;
            }
        }
        return false;
    }

    public static String fixture(String name) throws IOException {
        try (InputStream in = GameTestSupport.class.getResourceAsStream("/game/" + name + ".json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the work on the JavaFX thread, after what is queued there, and returns its result.
     */
    public static <T> T onFx(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
