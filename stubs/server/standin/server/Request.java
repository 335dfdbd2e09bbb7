/* Stand-in backend (not part of the app): one request as the route handlers read it. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final BackendServer server;
    public final String method;
    public final String path;
    public final byte[] bytes;
    private final HttpExchange exchange;
    private final Map<String, String> query = new LinkedHashMap<>();
    private JSONObject body;

    Request(BackendServer server, HttpExchange exchange, byte[] bytes, Map<String, String> pathParams) {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.bytes = bytes;
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        query.putAll(pathParams);
    }

    public Store store() {
        return server.store;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A path-template segment or query parameter, else a field of the JSON (or form) body; null when absent. */
    public String param(String name) {
        String value = query.get(name);
        if (value == null) {
            Object v = body().get(name);
            value = v == null ? null : v.toString();
        }
        return value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The JSON body (an empty object when there is none or it is a form). */
    public JSONObject body() {
        if (body == null) {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                body = JSON.parseObject(text);
            } else {
                body = new JSONObject();
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(text, form);
                body.putAll(form);
            }
        }
        return body;
    }

    /** The signed-in user's id from the Access-Token header; 40001 empty, 40002 unknown, 40003 expired. */
    public String userId() {
        return store().userIdForAccessToken(header("Access-Token"));
    }

    /** The Firm-ID header (the chosen organisation), or null. */
    public String firmId() {
        String firm = header("Firm-ID");
        return firm == null || firm.isEmpty() || "0".equals(firm) ? null : firm;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
