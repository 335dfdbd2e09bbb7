/*
 * Stand-in for the app's backend server (not part of the app): a small working replacement on the JDK HttpServer,
 * keeping its data in memory, seeded from the JSON files in stubs/server/data. It answers the app's envelope
 * {"code":2000,"msg":..,"ctn":..}. Each area's routes live in standin.server.routes.*Routes.
 * Run: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.server.BackendServer -Dexec.args=PORT
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** Route classes, each with {@code public static void register(BackendServer server)}; absent ones are skipped. */
    private static final String[] ROUTES = {
            "standin.server.routes.AccountRoutes",
            "standin.server.routes.FileRoutes",
            "standin.server.routes.GslOverviewRoutes",
            "standin.server.routes.GslRoutes",
            "standin.server.routes.GslHomeRoutes",
            "standin.server.routes.ShRoutes",
            "standin.server.routes.CardRoutes",
            "standin.server.routes.MeetRoutes",
            "standin.server.routes.ImRoutes",
            "standin.server.routes.ThirdPartyRoutes",
    };

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<Pattern, Handler> templates = new LinkedHashMap<>();
    private volatile String imServer = "";

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data of stubs/server/data. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, Store.load());
        for (String name : ROUTES) {
            try {
                Class.forName(name).getMethod("register", BackendServer.class).invoke(null, server);
            } catch (ClassNotFoundException absent) {
                // that area has no routes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8020);
        if (args.length > 1) {
            server.setImServer(args[1]);
        }
        System.out.println("backend stand-in on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** scheme://host:port, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The MQTT URI that getSystemConfig names as imServer (e.g. tcp://127.0.0.1:1883). */
    public String imServer() {
        return imServer;
    }

    public void setImServer(String uri) {
        imServer = uri;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Registers a handler for a path; method is GET, POST or * for any. A path with {name} segments is a template:
     * each such segment matches one path segment, read with Request.param(name).
     */
    public void route(String method, String path, Handler handler) {
        if (path.contains("{")) {
            String regex = Pattern.quote(method) + " " + path.replaceAll("\\{(\\w+)\\}", "(?<$1>[^/]+)");
            templates.put(Pattern.compile(regex), handler);
        } else {
            routes.put(method + " " + path, handler);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
        if (handler == null) {
            handler = routes.get("* " + path);
        }
        Map<String, String> pathParams = new LinkedHashMap<>();
        for (Map.Entry<Pattern, Handler> template : templates.entrySet()) {
            if (handler != null) {
                break;
            }
            for (String method : new String[]{exchange.getRequestMethod(), "*"}) {
                Matcher m = template.getKey().matcher(method + " " + path);
                if (m.matches()) {
                    handler = template.getValue();
                    for (String name : groupNames(template.getKey().pattern())) {
                        pathParams.put(name, m.group(name));
                    }
                    break;
                }
            }
        }
        Object result;
        int status = 200;
        try {
            if (handler == null) {
                status = 404;
                result = new ApiError(404, "no route " + path);
            } else {
                result = handler.handle(new Request(this, exchange, readAll(exchange.getRequestBody()), pathParams));
            }
        } catch (ApiError e) {
            result = e;
        } catch (Exception e) {
            e.printStackTrace();
            result = new ApiError(500, String.valueOf(e));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (result instanceof Raw) {
            Raw raw = (Raw) result;
            body = raw.body;
            type = raw.contentType;
            status = raw.status;
        } else if (result instanceof ApiError) {
            ApiError error = (ApiError) result;
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", error.code);
            envelope.put("msg", error.getMessage());
            body = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", 2000);
            envelope.put("msg", "success");
            envelope.put("ctn", result);
            body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static java.util.List<String> groupNames(String regex) {
        java.util.List<String> names = new java.util.ArrayList<>();
        Matcher m = Pattern.compile("\\(\\?<(\\w+)>").matcher(regex);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
