// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.http;

import java.awt.Desktop;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import live.citrus.pulse.log.CPLogger;

public class CPHttp {
    /**
     * The body of a GET of the URL, or null when it cannot be had.
     */
    public static String getString(String url) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).GET().build();
            return HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            CPLogger.debug(e);
            return null;
        }
    }

    /**
     * Opens the URL in the desktop's browser.
     */
    public static void openURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(URI.create(url));
            } else {
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (Exception e) {
            CPLogger.debug(e);
        }
    }
}
