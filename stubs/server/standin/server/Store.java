/*
 * Stand-in backend (not part of the app): the in-memory store. Each JSON file in the data folder (system property
 * standin.data, default stubs/server/data) is an object of table name -> array of records; tables of the same name
 * in several files are joined. Tokens and issued SMS codes live here too.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, String[]> accessTokens = new ConcurrentHashMap<>();   // token -> {userId, expireMillis}
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();    // token -> userId
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();         // mobile -> code
    /** Lifetime of an access token in ms (system property standin.tokenTtlMs). */
    public volatile long tokenTtlMillis = Long.getLong("standin.tokenTtlMs", 2 * 3600 * 1000L);

    /** The data folder (system property standin.data, default stubs/server/data). */
    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/server/data"));
    }

    static Store load() throws IOException {
        Store store = new Store();
        File dir = dataDir();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"), Feature.OrderedField);
                for (Map.Entry<String, Object> table : data.entrySet()) {
                    List<JSONObject> rows = store.table(table.getKey());
                    for (Object row : (JSONArray) table.getValue()) {
                        rows.add((JSONObject) row);
                    }
                }
            }
        }
        return store;
    }

    /** The live list of a table's records (created empty when absent). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> filter) {
        synchronized (table(table)) {
            return table(table).stream().filter(filter).collect(Collectors.toList());
        }
    }

    /** The first record whose field equals value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, r -> Objects.equals(String.valueOf(r.get(field)), String.valueOf(value)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Page (1-based) of a list; a page past the end is empty. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** True when text contains keyword (an empty keyword matches everything). */
    public static boolean matches(Object text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && String.valueOf(text).contains(keyword));
    }

    // ---- tokens and SMS codes ----

    /** Issues a token pair {accessToken, refreshToken, expire}; expire is the absolute expiry time in ms. */
    public JSONObject issueToken(String userId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        long expire = System.currentTimeMillis() + tokenTtlMillis;
        accessTokens.put(access, new String[]{userId, String.valueOf(expire)});
        refreshTokens.put(refresh, userId);
        JSONObject token = new JSONObject(true);
        token.put("accessToken", access);
        token.put("refreshToken", refresh);
        token.put("expire", expire);
        return token;
    }

    /** The user of an access token: 40001 when empty, 40002 when unknown, 40003 when expired. */
    public String userIdForAccessToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new ApiError(40001, "ACCESS_TOKEN_EMPTY");
        }
        String[] entry = accessTokens.get(token);
        if (entry == null) {
            throw new ApiError(40002, "ACCESS_TOKEN_INVALID");
        }
        if (Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            throw new ApiError(40003, "ACCESS_TOKEN_EXPIRE");
        }
        return entry[0];
    }

    /** The user of a valid access token, or null (used by the MQTT stand-in to check passwords). */
    public String userIdOrNull(String token) {
        try {
            return userIdForAccessToken(token);
        } catch (ApiError e) {
            return null;
        }
    }

    /** Trades a refresh token for a new pair (the old refresh token is spent); 40004 when unknown. */
    public JSONObject refresh(String refreshToken, String userId) {
        String owner = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (owner == null || (userId != null && !userId.isEmpty() && !owner.equals(userId))) {
            throw new ApiError(40004, "REFRESH_TOKEN_EXPIRE");
        }
        return issueToken(owner);
    }

    /** Makes every issued access token expired (as time passing would). */
    public void expireAccessTokens() {
        for (String[] entry : accessTokens.values()) {
            entry[1] = "0";
        }
    }

    public void revokeTokens(String userId) {
        accessTokens.values().removeIf(e -> e[0].equals(userId));
        refreshTokens.values().removeIf(u -> u.equals(userId));
    }

    /** Issues a 6-digit SMS code for a mobile number (what the SMS gateway would send). */
    public String issueSmsCode(String mobile) {
        String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code sent to a mobile number (what the user reads on the phone), or null. */
    public String sentSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks and spends an SMS code. */
    public boolean checkSmsCode(String mobile, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(mobile, code);
    }
}
