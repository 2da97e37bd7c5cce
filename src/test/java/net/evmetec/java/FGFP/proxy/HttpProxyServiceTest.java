/*
 * Sends game requests through the program's proxy to a local HTTP server that records each request
 * and replies with the answer registered for its path. answer() registers a reply, post() sends
 * the form through the proxy and checks that it arrived unchanged, and the tests then wait for the
 * files the analysis writes, or check that none appear. The server and client are built once for
 * the class, only after the proxy port accepts connections.
 */
package net.evmetec.java.FGFP.proxy;

import static net.evmetec.java.FGFP.GameTestSupport.fixture;
import static net.evmetec.java.FGFP.GameTestSupport.home;
import static net.evmetec.java.FGFP.GameTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.evmetec.java.FGFP.GameTestSupport;
import net.evmetec.java.FGFP.configure.AppConfigure;

/**
 * Game requests sent through the program's proxy to a local stand-in for the game's server.
 */
public class HttpProxyServiceTest {
    /**
     * The only body post sends; the server must receive exactly this string.
     */
    private static final String FORM = "api%5Fverno=1";
    /** Per path: the answer's Content-Type, Content-Encoding (or null) and body. */
    private static final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /** Per path: the headers and body of the request the server got. */
    private static final Map<String, Object[]> received = new ConcurrentHashMap<>();
    /**
     * Bound to a free port on 127.0.0.1. Request URIs name it, and the proxy forwards to it.
     */
    private static HttpServer server;
    private static HttpClient client;

    @BeforeAll
    static void startProgramAndServer() throws Exception {
        // lets the client send another Host than the URI's (read once, at first use of the client)
        System.setProperty("jdk.httpclient.allowRestrictedHeaders", "host");
        GameTestSupport.start();
        // Polls until the proxy port accepts a TCP connection, so that no request is sent before
        // the proxy listens.
        waitFor(() -> {
            try (Socket socket = new Socket("localhost", AppConfigure.proxyListenPort)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // Port 0 lets the system pick a free port, and backlog 0 takes the default. post reads the
        // chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Handles every path. It stores the request's headers and body before replying with the
        // registered answer, so each test must call answer for a path before posting to it.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.put(path, new Object[] { exchange.getRequestHeaders(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) });
            Object[] answer = answers.get(path);
            exchange.getResponseHeaders().set("Content-Type", (String) answer[0]);
            // Content-Encoding is sent only when one is given, so plain answers carry none.
            if (answer[1] != null) {
                exchange.getResponseHeaders().set("Content-Encoding", (String) answer[1]);
            }
            byte[] body = (byte[]) answer[2];
            // The length is that of the registered bytes, compressed or not, and they are sent as
            // they are.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Every request from this client goes to the program's proxy, which must forward it to the
        // server.
        client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
                .proxy(ProxySelector.of(new InetSocketAddress("localhost", AppConfigure.proxyListenPort))).build();
    }

    @AfterAll
    static void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Registers the reply for path and returns its body, so a test can compare what the client
     * gets with what the server sent.
     */
    private static byte[] answer(String path, String contentType, String encoding, byte[] body) {
        answers.put(path, new Object[] { contentType, encoding, body });
        return body;
    }

    /**
     * Game answers carry this prefix before the JSON; the saved file in the first test holds the
     * JSON without it.
     */
    private static byte[] svdata(String json) {
        return ("svdata=" + json).getBytes(StandardCharsets.UTF_8);
    }

    /** POSTs the form through the proxy; host, when given, is sent as the Host header. */
    private static byte[] post(String path, String host) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(FORM));
        // A Host that differs from the URI's address; the system property set at start allows it.
        if (host != null) {
            request.header("Host", host);
        }
        HttpResponse<byte[]> response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, response.statusCode());
        // Checks that the form reached the server unchanged, then returns the body as the client
        // got it.
        assertEquals(FORM, received.get(path)[1]);
        return response.body();
    }

    private static Path file(String name) throws Exception {
        return home().resolve("FGFP").resolve(name);
    }

    @Test
    void plainAndGzipAnswersComeBackUnchangedAndReachTheAnalyzeServices() throws Exception {
        byte[] start2 = answer("/kcsapi/api_start2", "text/plain", null, svdata(fixture("api_start2")));
        assertArrayEquals(start2, post("/kcsapi/api_start2", null));
        Path mstShip = file("Master/MstShip.json");
        // Polls, because the analysis may write its file after the answer is returned.
        waitFor(() -> Files.exists(mstShip));

        String incentive = "{\"api_result\":1,\"api_data\":{\"api_count\":0}}";
        // The answer is gzipped and sent with Content-Encoding gzip. HttpClient does not unzip it,
        // so the client's bytes must match the compressed ones.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(svdata(incentive));
        }
        byte[] gzipped = answer("/kcsapi/api_req_member/get_incentive", "text/plain", "gzip", zipped.toByteArray());
        assertArrayEquals(gzipped, post("/kcsapi/api_req_member/get_incentive", null));
        Path saved = file("Etc/RecMemberGetIncentive.json");
        waitFor(() -> Files.exists(saved));
        // The saved file holds the plain JSON, so the analysis must unzip the answer and strip
        // svdata=. similar ignores key order.
        assertTrue(new JSONObject(incentive).similar(new JSONObject(Files.readString(saved))));
    }

    @Test
    void answersOfExcludedHostsAndHtmlAnswersAreNotAnalyzed() throws Exception {
        // each of the first two would write its file if it were analyzed
        byte[] html = answer("/kcsapi/api_req_ranking/mxltvkpyuklh", "text/html; charset=UTF-8", null, svdata("{\"api_result\":1}"));
        // A game path with an svdata body, but an HTML content type keeps it from analysis.
        assertArrayEquals(html, post("/kcsapi/api_req_ranking/mxltvkpyuklh", null));
        answer("/kcsapi/api_get_member/furniture", "text/plain", null, svdata(fixture("api_get_member_furniture")));
        // Names the excluded host in Host; the server still answers, but the answer must not be
        // analyzed.
        post("/kcsapi/api_get_member/furniture", "ad.doubleclick.net");
        Headers headers = (Headers) received.get("/kcsapi/api_get_member/furniture")[0];
        assertEquals("ad.doubleclick.net", headers.getFirst("Host"));
        assertNotNull(headers.getFirst("Via"), "not sent through the proxy");

        // The filter decides when an answer arrives, before the next request is sent: an earlier
        // exchange let through would have started its analysis before this later one.
        answer("/kcsapi/api_get_member/basic", "text/plain", null, svdata(fixture("api_get_member_basic")));
        post("/kcsapi/api_get_member/basic", null);
        Path basic = file("Now/NowBasic.json");
        waitFor(() -> Files.exists(basic));
        // Checked only after basic's file exists, which by the ordering above means the two
        // earlier answers were already decided.
        assertFalse(Files.exists(file("Etc/ReqRankingMxltvkpyuklh.json")));
        assertFalse(Files.exists(file("Now/NowFurniture.json")));
    }
}
