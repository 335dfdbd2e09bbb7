/*
 * Stand-in backend (not part of the app): replacements for the third-party HTTP APIs the app calls directly.
 * Tianyancha (open.api.tianyancha.com, company credit lookup): raw replies {"error_code":..,"reason":..,"result":..}
 * from the "tycCompanies" table of data/tianyancha.json; error_code 300000 means no data, 300003 a missing token.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.BackendServer;
import standin.server.Raw;
import standin.server.Request;
import standin.server.Store;

public final class ThirdPartyRoutes {

    private ThirdPartyRoutes() {
    }

    public static void register(BackendServer server) {
        tianyancha(server);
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
