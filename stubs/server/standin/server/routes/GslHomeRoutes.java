/*
 * Stand-in backend (not part of the app): the NGO home modules' routes (HomeService, /lzgsl/...). In the app these
 * requests go with HttpManager.appType 0 to the ONLINE host and are read without the envelope, so a reply here is the
 * bare bean JSON; a home module that the host starts asks the main server (appType 2), which answers in the envelope.
 * Records live in the tables of stubs/server/data/gsl_home.json; each belongs to a unit (iacId) whose superior unit is
 * parentIacId, and a list for a unit shows the records of the unit and of its subordinate units.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.server.BackendServer;
import standin.server.Raw;
import standin.server.Request;
import standin.server.Store;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class GslHomeRoutes {
    private static final String P = "/lzgsl/iac/";
    private static final String B = "/lzgsl/iacbus/iacId/{iacId}/";
    private static final String PAGE = "/level/{level}/page/{page}/pageSize/{pageSize}";

    public static void register(BackendServer s) {
        // paged lists {totalPage, totalSize, li}
        String[][] li = {
                {"POST", P + "djqk/list", "homePartyBuild"}, {"POST", P + "bulletin/list", "homeInfoReport"},
                {"POST", P + "recommend/list", "homeRecommend"}, {"POST", P + "tr/list", "homeTypical"},
                {"POST", P + "djhd/list", "homePartyActivity"}, {"POST", P + "tt/list", "homeDxxs"},
                {"POST", P + "hdkz/list", "homePartyActive"}, {"POST", P + "ep/list", "homeExperience"},
                {"POST", P + "sqmy/list", "homePublicOpinion"}, {"POST", P + "ztjy/list", "homeZtjy"},
                {"POST", P + "wmcj/list", "homeCivilization"}, {"POST", P + "dzzxz/list", "homeCenterGroup"},
                {"POST", P + "piactivity/list", "homeXghd"}, {"POST", P + "dxyl/list", "homeClassic"},
                {"POST", P + "czactive/list", "homePartyInActive"}, {"POST", P + "jyyl/list", "homeXsd"},
                {"POST", P + "lc/list", "homeListedCompany"}, {"POST", P + "dyxx/list", "homePartyMembers"},
        };
        for (String[] r : li) {
            route(s, r[0], r[1], q -> {
                // the party members of one unit, as dyxx/summary counts them per unit
                List<JSONObject> rows = r[2].equals("homePartyMembers")
                        ? q.store().where(r[2], x -> x.getString("iacId").equals(q.param("iacId"))) : ofUnit(q, r[2]);
                int size = q.intParam("pageSize", 10);
                JSONObject page = new JSONObject(true);
                page.put("totalPage", (rows.size() + size - 1) / size);
                page.put("totalSize", rows.size());
                page.put("pageNo", q.intParam("pageNo", 1));
                page.put("pageSize", size);
                page.put("li", Store.page(rows, q.intParam("pageNo", 1), size));
                return page;
            });
        }
        // lists {count, <field>}: all of the unit's records, a page of them
        String[][] counted = {
                {"GET", B + "bfqys" + PAGE, "homeAssistEnterprise", "bfqyList"},
                {"GET", B + "zcxxtss" + PAGE, "homePolicy", "zcxxtsList"},
                {"GET", B + "szsys" + PAGE, "homeSzsy", "szsyList"},
                {"GET", B + "proposals" + PAGE, "homeProposal", "proposalList"},
                {"GET", B + "xcdys" + PAGE, "homePublicity", "xcdyList"},
                {"GET", B + "kcdys" + PAGE, "homeSurvey", "kcdyList"},
                {"GET", B + "wlhzs" + PAGE, "homeTeamwork", "wlhzList"},
                {"GET", B + "jdzhds" + PAGE, "homeJinDianZi", "jdzhdList"},
                {"GET", P + "donation/list", "homeDonation", "donationList"},
                {"GET", P + "eata/list", "homeEconomicActivities", "eataList"},
                {"GET", P + "legal/list", "homeLawService", "legalList"},
                {"GET", P + "foundation/list", "homeFoundation", "foundationList"},
                {"GET", P + "support/list", "homeSupport", "supportList"},
                {"GET", P + "study/list", "homeTrainStudy", "studyList"},
                {"POST", P + "construction/list", "homePartyInfo", "constructions"},
        };
        for (String[] r : counted) {
            route(s, r[0], r[1], q -> {
                List<JSONObject> rows = ofUnit(q, r[2]);
                if (r[2].equals("homePartyInfo")) {
                    rows = rows.stream().filter(x -> q.param("type", "").equals(x.getString("type"))).collect(Collectors.toList());
                }
                JSONObject page = new JSONObject(true);
                page.put("count", rows.size());
                if (rows.stream().anyMatch(x -> x.containsKey("money"))) {
                    page.put("totalMoney", sum(rows, "money"));
                }
                int pageNo = q.intParam("page", q.intParam("pageNo", 1));
                page.put(r[3], Store.page(rows, pageNo, q.intParam("pageSize", 10)));
                return page;
            });
        }
        // searchable lists {totalPage, pageNo, pageSize, totalSize, <field>}; the activity list's callers send the unit's
        // level as its searchKey, so there it is no keyword
        String[][] searched = {{P + "poverty/list", "homePoverty", "povertys"}, {P + "activity/list", "homeActivity", "activities"}};
        for (String[] r : searched) {
            route(s, "POST", r[0], q -> {
                String key = r[1].equals("homeActivity") ? "" : q.param("searchKey", "");
                List<JSONObject> rows = ofUnit(q, r[1]).stream()
                        .filter(x -> Store.matches(x.getString("name"), key) || Store.matches(x.getString("title"), key))
                        .collect(Collectors.toList());
                int size = q.intParam("pageSize", 10);
                JSONObject page = new JSONObject(true);
                page.put("totalPage", (rows.size() + size - 1) / size);
                page.put("pageNo", q.intParam("pageNo", 1));
                page.put("pageSize", size);
                page.put("totalSize", rows.size());
                page.put(r[2], Store.page(rows, q.intParam("pageNo", 1), size));
                return page;
            });
        }
        // the poverty project's H5 detail page (customConfig.abbreviationUrl + /aidThePoorDetail?povertyId=)
        route(s, "GET", "/h5/abbreviation/aidThePoorDetail", q -> {
            JSONObject p = q.store().find("homePoverty", "povertyId", q.param("povertyId", ""));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>精准扶贫</title></head><body>");
            if (p != null) {
                for (String key : new String[]{"name", "title", "iacName", "detail", "updateTime"}) {
                    html.append("<p>").append(escape(p.getString(key))).append("</p>");
                }
            }
            return Raw.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // details by id
        String[][] details = {
                {"GET", P + "djqk", "homePartyBuild", "autoId"}, {"GET", P + "bulletin", "homeInfoReport", "autoId"},
                {"GET", P + "wmcj", "homeCivilization", "autoId"}, {"GET", P + "dzzxz", "homeCenterGroup", "autoId"},
                {"GET", P + "djhd", "homePartyActivity", "autoId"},
                {"GET", P + "donation/info", "homeDonation", "donationId"}, {"GET", P + "eata/info", "homeEconomicActivities", "eataId"},
                {"GET", P + "legal/info", "homeLawService", "legalId"}, {"GET", P + "foundation/info", "homeFoundation", "foundationId"},
                {"GET", P + "support/info", "homeSupport", "supportId"}, {"GET", P + "study/info", "homeTrainStudy", "studyId"},
                {"GET", B + "jdzhds/jdzhdId/{jdzhdId}", "homeJinDianZi", "jdzhdId"},
        };
        for (String[] r : details) {
            route(s, r[0], r[1], q -> q.store().find(r[2], r[3], q.param(r[3], "")));
        }
        // statistics of a unit, counted from its records
        route(s, "GET", B + "statisticalData/bfqys/level/{level}", q -> {
            JSONObject o = new JSONObject(true);
            o.put("feeCount", sum(ofUnit(q, "homeAssistEnterprise"), "fee"));
            o.put("committeeListedCompanyNum", ofUnit(q, "homeListedCompany").size());
            return o;
        });
        route(s, "GET", B + "statisticalData/jdzhds/level/{level}", q -> one("hdCount", ofUnit(q, "homeJinDianZi").size()));
        route(s, "GET", B + "statisticalData/zcxxtss/level/{level}", q -> one("tsCount", (int) sum(ofUnit(q, "homePolicy"), "tsNum")));
        route(s, "GET", B + "statisticalData/kcdys/level/{level}", q -> one("dyCount", ofUnit(q, "homeSurvey").size()));
        route(s, "GET", B + "statisticalData/szsys/level/{level}", q -> {
            List<JSONObject> rows = ofUnit(q, "homeSzsy");
            JSONObject o = one("projectNum", rows.size());
            o.put("totalInvestmentCount", sum(rows, "totalInvestment"));
            return o;
        });
        statistics(s, P + "study/statistics", "homeTrainStudy", "study");
        statistics(s, P + "legal/statistics", "homeLawService", "legal");
        statistics(s, P + "eata/statistics", "homeEconomicActivities", "eata");
        // party members and office staff: summaries per unit, and a unit's people
        route(s, "POST", P + "dyxx/summary", q -> {
            List<JSONObject> rows = ofUnit(q, "homePartyMembers");
            JSONObject o = new JSONObject(true);
            o.put("total", rows.size());
            o.put("city", (int) rows.stream().filter(x -> "city".equals(x.getString("unitLevel"))).count());
            o.put("county", (int) rows.stream().filter(x -> "county".equals(x.getString("unitLevel"))).count());
            o.put("li", perUnit(rows));
            return o;
        });
        route(s, "POST", P + "jgry/summary", q -> {
            JSONArray units = perUnit(ofUnit(q, "homeOfficePeople"));
            JSONObject o = new JSONObject(true);
            o.put("total", units.size());
            o.put("li", units);
            return o;
        });
        route(s, "POST", P + "jgry/list", q -> one("li", q.store().where("homeOfficePeople",
                x -> x.getString("iacId").equals(q.param("iacId")))));
        route(s, "GET", P + "getassociationlist", q -> one("associationList", q.store().where("homeAssociations",
                x -> x.getString("parentIacId").equals(q.param("associationId")))));
        // attachments of a record (buName names the module); their bytes are served by FileRoutes
        for (JSONObject file : s.store.table("homeFiles")) {
            file.put("downLoadKey", FileRoutes.put(s, file.getString("content").getBytes(StandardCharsets.UTF_8)));
            file.put("size", file.getString("content").getBytes(StandardCharsets.UTF_8).length);
        }
        route(s, "POST", P + "upload/list", q -> q.store().where("homeFiles",
                x -> x.getString("buDetailId").equals(q.param("buDetailId"))
                        && (q.param("buName") == null || q.param("buName").equals(x.getString("buName"))))
                .stream().map(GslHomeRoutes::fileBean).collect(Collectors.toList()));
    }

    /**
     * Registers a route of both hosts that serve these paths, told apart by the unit the request names (Firm-ID): a
     * home module that the host starts asks the main server for the signed-in unit (HttpManager.appType 2) and reads the
     * envelope; WorkFragment's grid asks the ONLINE host for its own units (1412, appType 0) and reads the bare JSON.
     */
    private static void route(BackendServer s, String method, String path, BackendServer.Handler handler) {
        s.route(method, path, q -> {
            Object reply = handler.handle(q);
            return reply instanceof Raw || q.store().find("orgs", "orgId", q.header("Firm-ID")) != null ? reply : Raw.json(reply);
        });
    }

    /** The records of the requested unit (iacId) and of the units directly under it. */
    private static List<JSONObject> ofUnit(Request q, String table) {
        String iacId = q.param("iacId", "");
        return q.store().where(table, x -> iacId.equals(x.getString("iacId")) || iacId.equals(x.getString("parentIacId")));
    }

    private static JSONArray perUnit(List<JSONObject> rows) {
        Map<String, JSONObject> units = new LinkedHashMap<>();
        for (JSONObject row : rows) {
            JSONObject unit = units.computeIfAbsent(row.getString("iacId"), id -> {
                JSONObject u = new JSONObject(true);
                u.put("iacId", row.getIntValue("iacId"));
                u.put("iacName", row.getString("iacName"));
                u.put("count", 0);
                return u;
            });
            unit.put("count", unit.getIntValue("count") + 1);
        }
        return new JSONArray(new java.util.ArrayList<>(units.values()));
    }

    private static void statistics(BackendServer s, String path, String table, String prefix) {
        route(s, "GET", path, q -> {
            List<JSONObject> rows = ofUnit(q, table);
            JSONObject o = new JSONObject(true);
            o.put(prefix + "Count", rows.size());
            o.put(prefix + "Number", (int) sum(rows, prefix + "Number"));
            o.put(prefix + "Participants", (int) sum(rows, "participants"));
            return o;
        });
    }

    private static JSONObject fileBean(JSONObject file) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"autoId", "name", "size", "fileType", "uploadTime", "downLoadKey"}) {
            o.put(key, file.get(key));
        }
        return o;
    }

    private static double sum(List<JSONObject> rows, String field) {
        return rows.stream().mapToDouble(x -> x.getDoubleValue(field)).sum();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}
