// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.http;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import live.citrus.pulse.log.CPLogger;

/**
 * One HTTP exchange: uri is the path alone, without scheme, host or query.
 */
public class CPHttpData {
    public String host;
    public String uri;
    public String method;
    public String contentType;

    private final String query;
    private final byte[] requestBody;
    private final byte[] responseBody;

    public CPHttpData(String host, String path, String method, String contentType, byte[] requestBody, byte[] responseBody) {
        int start = path.indexOf("://") < 0 ? 0 : path.indexOf('/', path.indexOf("://") + 3);
        String rest = start < 0 ? "/" : path.substring(start);
        int question = rest.indexOf('?');
        this.host = host;
        this.uri = question < 0 ? rest : rest.substring(0, question);
        this.query = question < 0 ? null : rest.substring(question + 1);
        this.method = method;
        this.contentType = contentType;
        this.requestBody = requestBody;
        this.responseBody = responseBody;
    }

    /**
     * The response body as UTF-8 text.
     */
    public String callBody() {
        return new String(responseBody, StandardCharsets.UTF_8);
    }

    /**
     * The request's form-encoded parameters: those of the query string, then those of the body.
     */
    public Map<String, String> callQueries() {
        Map<String, String> queries = new LinkedHashMap<>();
        for (String form : new String[] { query, new String(requestBody, StandardCharsets.UTF_8) }) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                queries.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return queries;
    }

    @Override
    public String toString() {
        return method + " " + host + uri + " (" + contentType + ")";
    }

    /**
     * Calls the first public method of the handler whose @CPHttpUriPattern matches the path,
     * provided the handler's class pattern matches too. False when nothing matches; a handler
     * that throws is logged and still counts as a hit.
     */
    public static boolean uriMethodBalancer(CPHttpData httpData, Object handler) {
        String[] segments = httpData.uri.split("/");
        CPHttpUriPattern classPattern = handler.getClass().getAnnotation(CPHttpUriPattern.class);
        if (classPattern != null && !matches(classPattern, segments)) {
            return false;
        }
        for (Method method : handler.getClass().getMethods()) {
            CPHttpUriPattern pattern = method.getAnnotation(CPHttpUriPattern.class);
            if (pattern != null && matches(pattern, segments)) {
                try {
                    method.invoke(handler, httpData);
                } catch (Exception e) {
                    CPLogger.debug(e);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean matches(CPHttpUriPattern pattern, String[] segments) {
        String[] pairs = pattern.value();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            int index = Integer.parseInt(pairs[i]);
            if (index >= segments.length || !segments[index].equals(pairs[i + 1])) {
                return false;
            }
        }
        return true;
    }
}
