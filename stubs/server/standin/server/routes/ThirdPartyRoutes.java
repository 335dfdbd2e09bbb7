/*
 * Stand-in backend (not part of the app): replacements for the third-party HTTP APIs the app calls directly.
 * Tianyancha (open.api.tianyancha.com, company credit lookup): raw replies {"error_code":..,"reason":..,"result":..}
 * from the "tycCompanies" table of data/tianyancha.json; error_code 300000 means no data, 300003 a missing token.
 * Short links (the server's /user/profile/getShortWebsite): each long URL gets a code kept in the "shortLinks" table;
 * GET /s?c=<code> answers a page that forwards to the long URL.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Raw;
import standin.server.Request;
import standin.server.Store;

public final class ThirdPartyRoutes {

    private ThirdPartyRoutes() {
    }

    public static void register(BackendServer server) {
        tianyancha(server);
        shortLinks(server);
    }

    // ---- short links ----

    private static void shortLinks(BackendServer server) {
        server.route("POST", "/user/profile/getShortWebsite", req -> {
            String longUrl = req.param("longUrl");
            if (longUrl == null || longUrl.isEmpty()) {
                throw new ApiError(5010, "longUrl不能为空");
            }
            JSONObject link = req.store().find("shortLinks", "longUrl", longUrl);
            if (link == null) {
                link = new JSONObject(true);
                link.put("code", Integer.toString(req.store().table("shortLinks").size() + 1, 36) + Integer.toString(Math.abs(longUrl.hashCode()) % 1296, 36));
                link.put("longUrl", longUrl);
                req.store().table("shortLinks").add(link);
            }
            JSONObject ctn = new JSONObject(true);
            ctn.put("shortUrl", req.server.url() + "/s?c=" + link.getString("code"));
            return ctn;
        });
        server.route("GET", "/s", req -> {
            JSONObject link = req.store().find("shortLinks", "code", req.param("c"));
            if (link == null) {
                throw new ApiError(404, "链接不存在");
            }
            String url = link.getString("longUrl").replace("&", "&amp;").replace("\"", "&quot;");
            return Raw.bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url
                    + "\"></head><body><a href=\"" + url + "\">" + url + "</a></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    // ---- Tianyancha ----

    private static void tianyancha(BackendServer server) {
        // search/2.0?word= : companies whose name contains the word
        server.route("GET", "/services/open/search/2.0", req -> {
            if (!authorized(req)) {
                return tycError(300003, "token无效");
            }
            String word = req.param("word");
            List<JSONObject> rows = word == null || word.isEmpty() ? new ArrayList<>()
                    : req.store().where("tycCompanies", c -> Store.matches(c.getString("name"), word));
            if (rows.isEmpty()) {
                return tycError(300000, "经查无结果");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 20))) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "name", "legalPersonName", "regCapital", "estiblishTime", "type", "base", "companyType"}) {
                    item.put(key, c.get(key));
                }
                items.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("total", rows.size());
            result.put("items", items);
            return tycOk(result);
        });
        // ic/baseinfoV3/2.0?id=&name= : one company's registration data
        server.route("GET", "/services/open/ic/baseinfoV3/2.0", req -> {
            if (!authorized(req)) {
                return tycError(300003, "token无效");
            }
            JSONObject c = company(req);
            if (c == null) {
                return tycError(300000, "经查无结果");
            }
            JSONObject result = (JSONObject) c.clone();
            result.remove("products");
            return tycOk(result);
        });
        // m/appbkInfo/2.0?id=&name= : the company's products
        server.route("GET", "/services/open/m/appbkInfo/2.0", req -> {
            if (!authorized(req)) {
                return tycError(300003, "token无效");
            }
            JSONObject c = company(req);
            if (c == null) {
                return tycError(300000, "经查无结果");
            }
            JSONArray products = c.getJSONArray("products") == null ? new JSONArray() : c.getJSONArray("products");
            JSONObject result = new JSONObject(true);
            result.put("total", products.size());
            result.put("items", products);
            return tycOk(result);
        });
    }

    private static boolean authorized(Request req) {
        String token = req.header("Authorization");
        return token != null && !token.isEmpty();
    }

    private static JSONObject company(Request req) {
        String id = req.param("id");
        String name = req.param("name");
        JSONObject c = id == null || id.isEmpty() ? null : req.store().find("tycCompanies", "id", id);
        if (c == null && name != null && !name.isEmpty()) {
            c = req.store().find("tycCompanies", "name", name);
        }
        return c;
    }

    private static Raw tycOk(Object result) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", result);
        reply.put("reason", "ok");
        reply.put("error_code", 0);
        return Raw.json(reply);
    }

    private static Raw tycError(int code, String reason) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", null);
        reply.put("reason", reason);
        reply.put("error_code", code);
        return Raw.json(reply);
    }
}
