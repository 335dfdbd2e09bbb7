/*
 * Stand-in backend (not part of the app): the file server's /dfs routes. Uploads come in blocks
 * (blockupload?id=<md5>&filesize=&range=start-end, body = the block's bytes); a file is complete when every byte has
 * arrived and its MD5 equals the id (else 427, and the client sends the whole file again). Files are kept in memory
 * and served back by id.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONObject;
import standin.server.BackendServer;
import standin.server.Raw;
import standin.server.Request;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileRoutes {
    private static final Map<BackendServer, FileRoutes> INSTANCES = new ConcurrentHashMap<>();

    /** Complete files by id (MD5). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Files being uploaded: id -> bytes so far and how many arrived. */
    private final Map<String, Partial> partials = new ConcurrentHashMap<>();

    private static final class Partial {
        final byte[] bytes;
        final boolean[] received;

        Partial(int size) {
            bytes = new byte[size];
            received = new boolean[size];
        }
    }

    public static void register(BackendServer server) {
        FileRoutes routes = new FileRoutes();
        INSTANCES.put(server, routes);
        server.route("POST", "/dfs/blockupload", routes::upload);
        server.route("GET", "/dfs/CheckFileExist", r -> Raw.json(result(routes.files.containsKey(r.param("MD5", "")) ? "200" : "404")));
        server.route("GET", "/dfs/blockdownload", routes::download);
        server.route("GET", "/dfs/downloadpicture", routes::download);
    }

    /** Stores a complete file directly (seed data, or another route that makes a file); returns its id. */
    public static String put(BackendServer server, byte[] bytes) {
        String id = md5(bytes);
        INSTANCES.get(server).files.put(id, bytes);
        return id;
    }

    public static byte[] get(BackendServer server, String id) {
        return INSTANCES.get(server).files.get(id);
    }

    private Object upload(Request r) {
        String id = r.param("id", "");
        int size = r.intParam("filesize", -1);
        String[] range = r.param("range", "").split("-");
        if (id.isEmpty() || size < 0 || range.length != 2) {
            return new Raw(400, "application/json", result("400").toJSONString().getBytes());
        }
        int start = Integer.parseInt(range[0].trim());
        int end = Integer.parseInt(range[1].trim());
        if (start < 0 || end > size || end - start != r.bytes.length) {
            return new Raw(400, "application/json", result("400").toJSONString().getBytes());
        }
        Partial partial = partials.compute(id, (k, p) -> p == null || p.bytes.length != size ? new Partial(size) : p);
        synchronized (partial) {
            System.arraycopy(r.bytes, 0, partial.bytes, start, r.bytes.length);
            for (int i = start; i < end; i++) {
                partial.received[i] = true;
            }
            for (boolean got : partial.received) {
                if (!got) {
                    return Raw.json(result("200"));
                }
            }
            partials.remove(id);
            if (!md5(partial.bytes).equalsIgnoreCase(id)) {
                return new Raw(427, "application/json", result("427").toJSONString().getBytes());
            }
            files.put(id.toLowerCase(), partial.bytes);
            files.put(id, partial.bytes);
        }
        return Raw.json(result("200"));
    }

    private Object download(Request r) {
        byte[] bytes = files.get(r.param("id", ""));
        if (bytes == null) {
            return new Raw(404, "text/plain", new byte[0]);
        }
        return Raw.bytes("application/octet-stream", bytes);
    }

    private static JSONObject result(String code) {
        JSONObject json = new JSONObject();
        json.put("resultcode", code);
        return json;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
