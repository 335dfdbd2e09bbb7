/*
 * Stand-in backend (not part of the app): the NGO (gsl) Overview statistics (/bigdata/app/... and the federation /
 * chamber figures under /common/app/...). Every figure is counted from the stored records: the NGO tables that the
 * gsl area seeds (gslMembers, gslChambers, gslOrgUnits, gslNiceGsl, gslNiceSh, gslExecutives, gslRepresents,
 * gslNonPublic; data/gsl_overview.json adds records with the fields the statistics group by: registerType,
 * industry, gender, birthdate...) and the shared "orgs" table (the unit tree: an org's scope is itself plus every org
 * below it; a member of a chamber (system "sh") belongs to the chamber's parent federation). Dates are counted
 * against today's date.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.server.BackendServer;
import standin.server.Request;
import standin.server.Store;

public final class GslOverviewRoutes {

    private static final String MEMBERS = "gslMembers";
    private static final String[] REGISTER_GROUPS = {"内资企业", "港澳台投资企业", "外商投资企业", "其他"};
    private static final String[] INDUSTRIES = {"第一产业", "第二产业", "第三产业"};

    private GslOverviewRoutes() {
    }

    public static void register(BackendServer server) {
        String ms = "/bigdata/app/memberStatistics/";
        // ---- page 0: members ----
        server.route("GET", ms + "getMemberCountResultByOrg", req -> {
            List<JSONObject> members = members(req, req.param("orgId"), false);
            int memberType = req.intParam("memberType", 0);
            JSONArray ctn = new JSONArray();
            if (memberType == 0) {
                String[] names = {"", "个人会员", "团体会员", "企业会员"};
                for (int type = 1; type <= 3; type++) {
                    int t = type;
                    int n = count(members, m -> m.getIntValue("memberType") == t);
                    ctn.add(memberCount(names[type], type, 0, n, members.size()));
                }
            } else {
                List<JSONObject> ofType = filter(members, m -> m.getIntValue("memberType") == memberType);
                for (int orgType = 0; orgType <= 2; orgType++) {
                    int o = orgType;
                    int n = count(ofType, m -> o == 0 || orgType(req.store(), m) == o);
                    ctn.add(memberCount(orgType == 0 ? "全部" : orgType == 1 ? "工商联会员" : "商会会员", memberType, orgType, n, ofType.size()));
                }
            }
            return ctn;
        });
        server.route("GET", ms + "getMapMemberCount", req -> {
            String orgId = req.param("orgId");
            Predicate<JSONObject> kind = kind(req, req.intParam("memberType", 0), req.intParam("orgType", 0));
            JSONArray ctn = new JSONArray();
            JSONObject org = org(req.store(), orgId);
            if (org != null) {
                ctn.add(mapPoint(org, count(members(req, orgId, true), kind), 1));
                for (JSONObject child : children(req.store(), orgId)) {
                    ctn.add(mapPoint(child, count(members(req, child.getString("orgId"), false), kind), 0));
                }
            }
            return ctn;
        });
        server.route("GET", ms + "getMapDetailMemberCount", req -> mapDetail(req, kind(req, req.intParam("memberType", 0), req.intParam("orgType", 0))));
        server.route("GET", ms + "getMapEnterpriseMemberCountResult", req -> mapDetail(req,
                m -> m.getIntValue("memberType") == 3 && Store.matches(m.getString("registerType"), req.param("registerType"))));
        server.route("GET", ms + "getMapEnterpriseMemberRegisterType", req -> {
            JSONArray ctn = new JSONArray();
            for (String group : REGISTER_GROUPS) {
                JSONObject type = new JSONObject(true);
                type.put("code", group);
                type.put("name", group);
                ctn.add(type);
            }
            return ctn;
        });
        server.route("GET", ms + "getMemberListHead", req -> {
            String orgId = req.param("orgId");
            boolean direct = req.intParam("isDirect", 0) == 1;
            int memberType = req.intParam("memberType", 0);
            List<JSONObject> members = filter(members(req, orgId, direct), kind(req, 0, req.intParam("orgType", 0)));
            JSONObject org = org(req.store(), orgId);
            JSONObject head = new JSONObject(true);
            head.put("name", org == null ? "" : org.getString("orgName"));
            head.put("personalMemberCount", count(members, m -> m.getIntValue("memberType") == 1));
            head.put("organizationMemberCount", count(members, m -> m.getIntValue("memberType") == 2));
            head.put("enterpriseMemberCount", count(members, m -> m.getIntValue("memberType") == 3));
            List<JSONObject> ofType = filter(members, m -> memberType == 0 || m.getIntValue("memberType") == memberType);
            head.put("iacDirectMemberCount", count(ofType, m -> orgType(req.store(), m) == 1));
            head.put("firmMemberCount", count(ofType, m -> orgType(req.store(), m) == 2));
            return head;
        });
        server.route("GET", ms + "getMemberListByRegionId", req -> {
            List<JSONObject> members = filter(members(req, req.param("orgId"), req.intParam("isDirect", 0) == 1),
                    kind(req, req.intParam("memberType", 0), req.intParam("orgType", 0)));
            JSONArray list = new JSONArray();
            for (JSONObject m : Store.page(members, req.intParam("pageNo", 1), req.intParam("pageSize", 20))) {
                list.add(pick(m, "memberId", "name", "memberType", "mobileNo"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("list", list);
            return reply;
        });
        server.route("GET", ms + "getMapEnterpriseMemberRegisterList", req -> {
            List<JSONObject> members = filter(members(req, req.param("orgId"), req.intParam("isDirect", 0) == 1), m -> m.getIntValue("memberType") == 3);
            JSONArray ctn = new JSONArray();
            for (JSONObject m : Store.page(members, req.intParam("pageNo", 1), req.intParam("pageSize", 20))) {
                ctn.add(pick(m, "memberId", "name", "memberType", "mobileNo"));
            }
            return ctn;
        });
        server.route("GET", ms + "getMemberCountRank", req -> {
            String orgId = req.param("orgId");
            Predicate<JSONObject> kind = kind(req, req.intParam("memberType", 0), 0);
            JSONObject org = org(req.store(), orgId);
            JSONObject rank = new JSONObject(true);
            rank.put("name", org == null ? "" : org.getString("orgName"));
            rank.put("total", count(members(req, orgId, false), kind));
            rank.put("directMemberCount", count(members(req, orgId, true), kind));
            rank.put("subMemberRankList", rankList(req, children(req.store(), orgId), kind));
            List<JSONObject> sameLevel = org == null ? new ArrayList<>() : children(req.store(), org.getString("parentOrgId"));
            if (sameLevel.isEmpty() && org != null) {
                sameLevel.add(org);
            }
            rank.put("allLevelMemberRankList", rankList(req, sameLevel, kind));
            return rank;
        });
        server.route("GET", ms + "getMemberCompaniesTypeTitle", req -> {
            List<JSONObject> companies = filter(members(req, req.param("orgId"), false), m -> m.getIntValue("memberType") == 3);
            JSONObject reply = new JSONObject(true);
            reply.put("total", companies.size());
            JSONArray list = new JSONArray();
            for (String group : REGISTER_GROUPS) {
                list.add(typeNum(group, count(companies, m -> group.equals(registerGroup(m))), companies.size(), null));
            }
            reply.put("memberTypeVoList", list);
            return reply;
        });
        server.route("GET", ms + "getMemberCompaniesType", req -> {
            int type = req.intParam("type", 1);
            String group = REGISTER_GROUPS[Math.max(0, Math.min(REGISTER_GROUPS.length, type) - 1)];
            List<JSONObject> companies = filter(members(req, req.param("orgId"), false),
                    m -> m.getIntValue("memberType") == 3 && group.equals(registerGroup(m)));
            JSONArray ctn = new JSONArray();
            for (Map.Entry<String, Integer> e : groupCount(companies, m -> m.getString("registerSubType")).entrySet()) {
                ctn.add(typeNum(e.getKey(), e.getValue(), companies.size(), group));
            }
            return ctn;
        });
        // over the companies in one of the three industries: the app shows the rows' sum as the total their percentages share
        server.route("GET", ms + "getIndustryMemberStatisticsCount", req -> {
            List<JSONObject> companies = filter(members(req, req.param("orgId"), false), m -> m.getIntValue("memberType") == 3
                    && java.util.Arrays.asList(INDUSTRIES).contains(m.getString("industry")));
            JSONArray ctn = new JSONArray();
            for (String industry : INDUSTRIES) {
                ctn.add(nameCount(industry, count(companies, m -> industry.equals(m.getString("industry"))), companies.size()));
            }
            return ctn;
        });
        server.route("GET", ms + "getIndustryCategoryMemberCount", req -> {
            int type = req.intParam("type", 0);
            List<JSONObject> companies = filter(members(req, req.param("orgId"), false), m -> m.getIntValue("memberType") == 3
                    && (type < 1 || type > 3 || INDUSTRIES[type - 1].equals(m.getString("industry"))));
            JSONArray ctn = new JSONArray();
            for (Map.Entry<String, Integer> e : groupCount(companies, m -> m.getString("industryCategory")).entrySet()) {
                ctn.add(nameCount(e.getKey(), e.getValue(), companies.size()));
            }
            return ctn;
        });
        server.route("GET", ms + "getMemberDataByFieldCode", req -> {
            List<JSONObject> members = filter(members(req, req.param("orgId"), false),
                    kind(req, req.intParam("memberType", 0), req.intParam("orgType", 0)));
            String field = req.param("fieldCode", "");
            JSONArray ctn = new JSONArray();
            for (Map.Entry<String, Integer> e : groupCount(members, m -> field(m, field)).entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", e.getKey());
                row.put("memberCount", e.getValue());
                ctn.add(row);
            }
            return ctn;
        });
        server.route("GET", ms + "getMemberTypeGrowthByJoinTime", req -> {
            List<JSONObject> members = members(req, req.param("orgId"), false);
            int period = req.intParam("period", 1);
            JSONArray ctn = new JSONArray();
            LocalDate today = LocalDate.now();
            for (int back = 6; back >= 0; back--) {
                LocalDate from;
                LocalDate to;
                String name;
                if (period == 3) {
                    from = today.withDayOfMonth(1).minusMonths(back);
                    to = from.plusMonths(1).minusDays(1);
                    name = from.format(DateTimeFormatter.ofPattern("yyyy-MM"));
                } else if (period == 2) {
                    from = today.with(DayOfWeek.MONDAY).minusWeeks(back);
                    to = from.plusDays(6);
                    name = from.format(DateTimeFormatter.ofPattern("MM-dd"));
                } else {
                    from = today.minusDays(back);
                    to = from;
                    name = from.format(DateTimeFormatter.ofPattern("MM-dd"));
                }
                List<JSONObject> joined = filter(members, m -> joinedBetween(m, from, to));
                JSONObject row = new JSONObject(true);
                row.put("name", name);
                row.put("value", String.valueOf(joined.size()));
                row.put("type", period);
                row.put("personalMemberCount", count(joined, m -> m.getIntValue("memberType") == 1));
                row.put("organizationMemberCount", count(joined, m -> m.getIntValue("memberType") == 2));
                row.put("enterpriseMemberCount", count(joined, m -> m.getIntValue("memberType") == 3));
                ctn.add(row);
            }
            return ctn;
        });
        // the header of the new-member tabs (also what OverViewService.getAreaMemberGrowthByJoinTime asks for)
        server.route("GET", ms + "getMemberTypeGrowthByJoinTimeTitle", req -> {
            List<JSONObject> members = members(req, req.param("orgId"), false);
            JSONObject reply = new JSONObject(true);
            for (int period = 1; period <= 3; period++) {
                LocalDate from = periodStart(period);
                reply.put(period == 1 ? "dayNewCount" : period == 2 ? "weekNewCount" : "monthNewCount",
                        count(members, m -> joinedBetween(m, from, LocalDate.now())));
            }
            return reply;
        });
        server.route("GET", ms + "getMemberTypeNewDateByJoinTime", req -> {
            String orgId = req.param("orgId");
            LocalDate from = periodStart(req.intParam("period", 1));
            Predicate<JSONObject> joined = m -> joinedBetween(m, from, LocalDate.now());
            JSONArray ctn = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> region : regions(req, orgId).entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", region.getKey());
                row.put("num", count(region.getValue(), joined));
                ctn.add(row);
            }
            ctn.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("num")));
            return ctn;
        });
        server.route("GET", ms + "getTotalMemberGrowthByJoinTime", req -> {
            List<JSONObject> members = members(req, req.param("orgId"), false);
            JSONArray ctn = new JSONArray();
            for (Map.Entry<String, Integer> e : new java.util.TreeMap<>(groupCount(members, m -> year(m.getString("joinTime")))).entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("period", Integer.parseInt(e.getKey()));
                row.put("periodDate", e.getKey());
                row.put("memberCount", e.getValue());
                ctn.add(row);
            }
            return ctn;
        });
        // type 1: data certified (authState 1); type 2: data in doubt (doubt true)
        server.route("GET", ms + "getMemberDoubtRate", req -> {
            String orgId = req.param("orgId");
            Predicate<JSONObject> hit = req.intParam("type", 1) == 2 ? m -> m.getBooleanValue("doubt") : m -> m.getIntValue("authState") == 1;
            List<JSONObject> members = members(req, orgId, false);
            List<JSONObject> direct = members(req, orgId, true);
            JSONObject reply = new JSONObject(true);
            reply.put("totalMemberCount", members.size());
            reply.put("currentMemberCount", count(members, hit));
            reply.put("totalFilledPercent", percent(count(members, hit), members.size()));
            reply.put("directNeedMemberCount", direct.size());
            reply.put("directFilledMemberCount", count(direct, hit));
            reply.put("directFilledPercent", direct.isEmpty() ? 0 : count(direct, hit) * 1.0 / direct.size());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> region : regions(req, orgId).entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", region.getKey());
                row.put("value", region.getKey());
                row.put("totalCount", region.getValue().size());
                row.put("currentCount", count(region.getValue(), hit));
                row.put("percent", percent(count(region.getValue(), hit), region.getValue().size()));
                list.add(row);
            }
            reply.put("list", list);
            return reply;
        });

        // ---- page 1: federations (gslOrgUnits: the federations below an org, with level code and name, founding year, staff, funds) ----
        server.route("GET", "/bigdata/app/orgStatistics/getOrgStatisticsDataResult", req -> {
            req.userId();
            List<JSONObject> units = req.intParam("type", 1) == 2 ? units(req, req.param("orgId")) : req.store().table("gslOrgUnits");
            int thisYear = LocalDate.now().getYear();
            JSONObject reply = new JSONObject(true);
            reply.put("count", units.size());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : groupCount(units, u -> u.getString("levelName")).entrySet()) {
                String level = e.getKey();
                JSONObject row = new JSONObject(true);
                row.put("name", level);
                row.put("count", e.getValue());
                row.put("percent", percent(e.getValue(), units.size()));
                row.put("toLastYear", "+" + count(units, u -> level.equals(u.getString("levelName")) && u.getIntValue("year") == thisYear));
                list.add(row);
            }
            reply.put("list", list);
            return reply;
        });
        server.route("GET", "/common/app/orgInfo/getOrgInfoAuthorizedTitle", req -> {
            List<JSONObject> units = units(req, req.param("orgId"));
            JSONObject reply = new JSONObject(true);
            reply.put("authTotal", units.stream().mapToInt(u -> u.getIntValue("bzrs")).sum());
            reply.put("realTotal", units.stream().mapToInt(u -> u.getIntValue("sjzbrs")).sum());
            return reply;
        });
        // type 1: by level over the whole scope; type 2: one row per federation directly below
        server.route("GET", "/common/app/orgInfo/getOrgInfoAuthorizedStatistics", req -> {
            String orgId = req.param("orgId");
            JSONArray ctn = new JSONArray();
            if (req.intParam("type", 1) == 1) {
                Map<String, List<JSONObject>> byLevel = new LinkedHashMap<>();
                for (JSONObject u : units(req, orgId)) {
                    byLevel.computeIfAbsent(u.getString("levelName"), k -> new ArrayList<>()).add(u);
                }
                for (Map.Entry<String, List<JSONObject>> e : byLevel.entrySet()) {
                    ctn.add(staffing(e.getKey(), e.getValue()));
                }
            } else {
                for (JSONObject u : req.store().where("gslOrgUnits", u -> orgId.equals(u.getString("orgId")))) {
                    List<JSONObject> one = new ArrayList<>();
                    one.add(u);
                    ctn.add(staffing(u.getString("orgName"), one));
                }
            }
            return ctn;
        });
        // the funds of the federations in scope by year (lrnf); type 2 splits each year by level
        server.route("GET", "/common/app/orgInfo/getOrgInfoFundStatistics", req -> {
            boolean byLevel = req.intParam("type", 1) == 2;
            Map<String, JSONObject> rows = new java.util.TreeMap<>();
            double total = 0;
            for (JSONObject u : units(req, req.param("orgId"))) {
                String key = u.getString("lrnf") + (byLevel ? "/" + u.getString("level") : "");
                JSONObject row = rows.computeIfAbsent(key, k -> {
                    JSONObject r = new JSONObject(true);
                    r.put("year", u.getString("lrnf"));
                    r.put("xzjb", byLevel ? u.getString("level") : "");
                    r.put("membershipFee", 0f);
                    r.put("allocateFee", 0f);
                    r.put("otherFee", 0f);
                    return r;
                });
                String[][] fees = {{"membershipFee", "hfsr"}, {"allocateFee", "czbk"}, {"otherFee", "qtjf"}};
                for (String[] fee : fees) {
                    row.put(fee[0], row.getFloatValue(fee[0]) + u.getFloatValue(fee[1]));
                    total += u.getFloatValue(fee[1]);
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("orgList", new ArrayList<>(rows.values()));
            reply.put("totalFee", (int) Math.round(total));
            reply.put("feeTitle", "工商联经费总额（万元）");
            return reply;
        });
        awardRoutes(server, "gslNiceGsl", "/common/app/workinfo/whnf", "/common/app/overview/whcount", "/common/app/overview/getWhgInfo", null);

        // ---- page 2: chambers (gslChambers: orgId = the supervising federation) ----
        String fs = "/bigdata/app/firmStatistics/";
        server.route("GET", fs + "getFirmAreaStatisticsData", req -> {
            String orgId = req.param("orgId");
            List<JSONObject> chambers = chambers(req, orgId);
            int thisYear = LocalDate.now().getYear();
            JSONObject reply = new JSONObject(true);
            reply.put("total", chambers.size());
            reply.put("newlyCount", count(chambers, c -> c.getIntValue("foundedYear") == thisYear));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> region : chamberRegions(req, orgId).entrySet()) {
                if (!region.getValue().isEmpty()) {
                    list.add(nameCountPercent(region.getKey(), region.getValue().size(), chambers.size()));
                }
            }
            list.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("count")));
            reply.put("list", list);
            return reply;
        });
        server.route("GET", fs + "getFirmCategoryStatisticsData", req -> {
            List<JSONObject> chambers = chambers(req, req.param("orgId"));
            Map<String, Integer> byCategory = groupCount(filter(chambers, c -> !empty(c.getString("firmType"))), c -> c.getString("firmType"));
            int categorized = byCategory.values().stream().mapToInt(Integer::intValue).sum();
            JSONObject reply = new JSONObject(true);
            reply.put("categoryCount", byCategory.size());
            reply.put("firmCount", chambers.size());
            reply.put("percent", percent(categorized, chambers.size()));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : byCategory.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", e.getKey());
                row.put("memberCount", e.getValue());
                row.put("percent", percent(e.getValue(), chambers.size()));
                list.add(row);
            }
            reply.put("list", list);
            return reply;
        });
        server.route("GET", fs + "getFirmRegisterData", req -> {
            String orgId = req.param("orgId");
            List<JSONObject> chambers = chambers(req, orgId);
            Predicate<JSONObject> registered = c -> c.getBooleanValue("haveRegistry");
            JSONObject reply = new JSONObject(true);
            reply.put("registerCount", count(chambers, registered));
            reply.put("total", chambers.size());
            reply.put("percent", percent(count(chambers, registered), chambers.size()));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> region : chamberRegions(req, orgId).entrySet()) {
                if (!region.getValue().isEmpty()) {
                    JSONObject row = new JSONObject(true);
                    row.put("name", region.getKey());
                    row.put("registerCount", count(region.getValue(), registered));
                    row.put("total", region.getValue().size());
                    row.put("percent", percent(count(region.getValue(), registered), region.getValue().size()));
                    list.add(row);
                }
            }
            reply.put("list", list);
            return reply;
        });
        awardRoutes(server, "gslNiceSh", "/common/app/workinfo/shnf", "/common/app/overview/shcount", "/common/app/overview/getShFirmByType",
                new String[]{"gjsh", "sjsh", "shjsh", "xjsh"});

        // ---- page 3: congress (executive committee and delegates) ----
        peopleRoutes(server, "gslExecutives", "/bigdata/app/executiveStatistics/getExecutiveDataTotal",
                "/bigdata/app/executiveStatistics/getExecutiveDataByFieldCode", "执常委");
        peopleRoutes(server, "gslRepresents", "/bigdata/app/representStatistics/getExecutiveDataTotal",
                "/bigdata/app/representStatistics/getRepresentDataByFieldCode", "参会代表");

        // ---- page 4: non-public economy people ----
        server.route("GET", "/bigdata/app/nopublic/getNonPublicListByOrgId", req -> {
            String orgId = req.param("orgId");
            List<JSONObject> people = people(req, "gslNonPublic", orgId);
            JSONObject reply = new JSONObject(true);
            reply.put("allTotle", people.size());
            JSONArray next = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> region : regionsOf(req, orgId, people, p -> federation(req.store(), p)).entrySet()) {
                if (!region.getValue().isEmpty()) {
                    next.add(nonPublic(region.getKey(), region.getKey(), region.getValue().size(), people.size()));
                }
            }
            reply.put("nextList", next);
            return reply;
        });
        server.route("GET", "/bigdata/app/nopublic/getNonPublicNumByOrgId", req -> {
            List<JSONObject> people = people(req, "gslNonPublic", req.param("orgId"));
            String field = req.param("fieldCode", "");
            JSONObject reply = new JSONObject(true);
            reply.put("total", people.size());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : groupCount(people, p -> field(p, field)).entrySet()) {
                list.add(nonPublic(e.getKey(), e.getKey(), e.getValue(), people.size()));
            }
            reply.put("statisticsList", list);
            return reply;
        });
    }

    // ---- awards (gslNiceGsl five-good federations, gslNiceSh four-good chambers: one record per award) ----

    /** The list: the type's level keyed by parent org name; with levelKeys, every level keyed by level, "name,parent" each. */
    private static void awardRoutes(BackendServer server, String table, String yearsPath, String countPath, String listPath, String[] levelKeys) {
        server.route("GET", yearsPath, req -> {
            Set<Integer> years = new TreeSet<>(Comparator.reverseOrder());
            for (JSONObject award : awards(req, table)) {
                years.add(award.getIntValue("nf"));
            }
            return new JSONArray(new ArrayList<>(years));
        });
        server.route("GET", countPath, req -> {
            int year = req.intParam("nf", 0);
            Map<Integer, Integer> byLevel = new java.util.TreeMap<>();
            for (JSONObject award : awards(req, table)) {
                if (award.getIntValue("nf") == year) {
                    byLevel.merge(awardLevel(award), 1, Integer::sum);
                }
            }
            JSONArray ctn = new JSONArray();
            for (Map.Entry<Integer, Integer> e : byLevel.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("pdjb", e.getKey());
                row.put("total", e.getValue());
                ctn.add(row);
            }
            return ctn;
        });
        server.route("GET", listPath, req -> {
            int year = req.intParam("lrnf", 0);
            int level = req.intParam("type", 1);
            Map<String, List<String>> byParent = new LinkedHashMap<>();
            for (JSONObject award : awards(req, table)) {
                if (award.getIntValue("nf") == year && (levelKeys != null || awardLevel(award) == level)) {
                    JSONObject parent = org(req.store(), award.getString("parentOrgId"));
                    String group = parent == null ? or(award.getString("name"), "") : parent.getString("orgName");
                    if (levelKeys != null) {
                        byParent.computeIfAbsent(levelKeys[awardLevel(award) - 1], k -> new ArrayList<>()).add(award.getString("orgName") + "," + group);
                    } else {
                        byParent.computeIfAbsent(group, k -> new ArrayList<>()).add(award.getString("orgName"));
                    }
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("whgList", byParent);
            return reply;
        });
    }

    /** Awards given to the request org or to orgs in its scope. */
    private static List<JSONObject> awards(Request req, String table) {
        req.userId();
        Set<String> scope = scope(req.store(), req.param("orgId"));
        return req.store().where(table, a -> scope.contains(a.getString("parentOrgId")) || scope.contains(a.getString("orgId")));
    }

    /** pdjb text -> 1 全国, 2 省级, 3 市级, 4 县级. */
    private static int awardLevel(JSONObject award) {
        String pdjb = or(award.getString("pdjb"), "");
        return pdjb.startsWith("全国") ? 1 : pdjb.startsWith("省") ? 2 : pdjb.startsWith("市") ? 3 : 4;
    }

    // ---- people (executive committee, delegates): total and counts by a field ----

    private static void peopleRoutes(BackendServer server, String table, String totalPath, String fieldPath, String name) {
        server.route("GET", totalPath, req -> {
            JSONObject reply = new JSONObject(true);
            reply.put("count", people(req, table, req.param("orgId")).size());
            reply.put("name", name);
            return reply;
        });
        server.route("GET", fieldPath, req -> {
            List<JSONObject> people = people(req, table, req.param("orgId"));
            String field = req.param("fieldCode", "");
            JSONArray ctn = new JSONArray();
            for (Map.Entry<String, Integer> e : groupCount(people, p -> field(p, field)).entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", e.getKey());
                row.put("value", e.getKey());
                row.put("memberCount", e.getValue());
                row.put("total", people.size());
                row.put("percent", percent(e.getValue(), people.size()));
                ctn.add(row);
            }
            return ctn;
        });
    }

    private static List<JSONObject> people(Request req, String table, String orgId) {
        req.userId();
        Set<String> scope = scope(req.store(), orgId);
        return req.store().where(table, p -> scope.contains(p.getString("orgId")));
    }

    // ---- the unit tree ----

    private static JSONObject org(Store store, String orgId) {
        return orgId == null ? null : store.find("orgs", "orgId", orgId);
    }

    /** The federations (system gsl) directly below orgId. */
    private static List<JSONObject> children(Store store, String orgId) {
        return store.where("orgs", o -> orgId != null && orgId.equals(o.getString("parentOrgId")) && "gsl".equals(o.getString("system")));
    }

    /** orgId and every org (federation or chamber) below it. */
    private static Set<String> scope(Store store, String orgId) {
        Set<String> scope = new LinkedHashSet<>();
        if (orgId == null) {
            return scope;
        }
        scope.add(orgId);
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JSONObject o : store.table("orgs").toArray(new JSONObject[0])) {
                if (scope.contains(o.getString("parentOrgId")) && scope.add(o.getString("orgId"))) {
                    grown = true;
                }
            }
        }
        return scope;
    }

    /** The federation a member belongs to: its org, or for a chamber member the chamber's parent federation. */
    private static String federation(Store store, JSONObject member) {
        JSONObject org = org(store, member.getString("orgId"));
        return org != null && "sh".equals(org.getString("system")) ? org.getString("parentOrgId") : member.getString("orgId");
    }

    /** 1 = member of a federation, 2 = member of a chamber. */
    private static int orgType(Store store, JSONObject member) {
        JSONObject org = org(store, member.getString("orgId"));
        return org != null && "sh".equals(org.getString("system")) ? 2 : 1;
    }

    /** Members of orgId: direct = the federation's own and its chambers' members; else everything in its scope. */
    private static List<JSONObject> members(Request req, String orgId, boolean direct) {
        req.userId();
        Store store = req.store();
        if (direct) {
            return store.where(MEMBERS, m -> orgId != null && orgId.equals(federation(store, m)));
        }
        Set<String> scope = scope(store, orgId);
        return store.where(MEMBERS, m -> scope.contains(m.getString("orgId")));
    }

    private static Predicate<JSONObject> kind(Request req, int memberType, int orgType) {
        return m -> (memberType == 0 || m.getIntValue("memberType") == memberType)
                && (orgType == 0 || orgType(req.store(), m) == orgType);
    }

    /** Region name -> members: the org's own (direct) members under its name, then one entry per federation below it. */
    private static Map<String, List<JSONObject>> regions(Request req, String orgId) {
        return regionsOf(req, orgId, members(req, orgId, false), m -> federation(req.store(), m));
    }

    private static Map<String, List<JSONObject>> regionsOf(Request req, String orgId, List<JSONObject> records, Function<JSONObject, String> ownerOf) {
        Map<String, List<JSONObject>> regions = new LinkedHashMap<>();
        JSONObject org = org(req.store(), orgId);
        if (org == null) {
            return regions;
        }
        List<JSONObject> own = filter(records, r -> orgId.equals(ownerOf.apply(r)));
        regions.put(org.getString("orgName"), own);
        for (JSONObject child : children(req.store(), orgId)) {
            Set<String> sub = scope(req.store(), child.getString("orgId"));
            regions.put(child.getString("orgName"), filter(records, r -> sub.contains(ownerOf.apply(r))));
        }
        return regions;
    }

    private static List<JSONObject> chambers(Request req, String orgId) {
        req.userId();
        Set<String> scope = scope(req.store(), orgId);
        return req.store().where("gslChambers", c -> scope.contains(c.getString("orgId")));
    }

    private static Map<String, List<JSONObject>> chamberRegions(Request req, String orgId) {
        return regionsOf(req, orgId, chambers(req, orgId), c -> c.getString("orgId"));
    }

    /** The federations below orgId (gslOrgUnits: orgId = the org above, unitOrgId = the federation), at every depth. */
    private static List<JSONObject> units(Request req, String orgId) {
        req.userId();
        Set<String> above = new LinkedHashSet<>();
        above.add(orgId);
        List<JSONObject> units = new ArrayList<>();
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JSONObject u : req.store().table("gslOrgUnits").toArray(new JSONObject[0])) {
                if (above.contains(u.getString("orgId")) && !units.contains(u)) {
                    units.add(u);
                    above.add(u.getString("unitOrgId"));
                    grown = true;
                }
            }
        }
        return units;
    }

    // ---- map ----

    /**
     * provinces / citys / countys: the org in the list of its own level (orgLevel 1 province, 2 city, 3 and below
     * county), the federations below it in the next list, and so on (each with its scope); *Directs: their own members.
     */
    private static JSONObject mapDetail(Request req, Predicate<JSONObject> kind) {
        String orgId = req.param("orgId");
        Store store = req.store();
        JSONObject reply = new JSONObject(true);
        List<JSONObject> level = new ArrayList<>();
        JSONObject org = org(store, orgId);
        if (org != null) {
            level.add(org);
        }
        String[] names = {"provinces", "citys", "countys"};
        int own = org == null ? 0 : Math.max(0, Math.min(names.length, org.getIntValue("orgLevel")) - 1);
        for (int i = 0; i < own; i++) {
            reply.put(names[i], new JSONArray());
            reply.put(names[i].substring(0, names[i].length() - 1) + "Directs", new JSONArray());
        }
        for (int i = own; i < names.length; i++) {
            String name = names[i];
            JSONArray all = new JSONArray();
            JSONArray directs = new JSONArray();
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject o : level) {
                String id = o.getString("orgId");
                all.add(mapDetailPoint(o, count(members(req, id, false), kind), "0"));
                directs.add(mapDetailPoint(o, count(members(req, id, true), kind), "1"));
                next.addAll(children(store, id));
            }
            reply.put(name, all);
            reply.put(name.substring(0, name.length() - 1) + "Directs", directs);
            level = next;
        }
        return reply;
    }

    private static JSONObject mapDetailPoint(JSONObject org, int count, String isDirect) {
        JSONObject p = mapPoint(org, count, 0);
        p.put("isDirect", isDirect);
        return p;
    }

    private static JSONObject mapPoint(JSONObject org, int count, int isDirect) {
        JSONObject p = new JSONObject(true);
        p.put("latitude", org.getDoubleValue("latitude"));
        p.put("longitude", org.getDoubleValue("longitude"));
        p.put("orgId", org.getString("orgId"));
        p.put("orgName", org.getString("orgName"));
        p.put("parentOrgId", org.getString("parentOrgId"));
        p.put("memberCount", count);
        p.put("isDirect", isDirect);
        return p;
    }

    private static JSONArray rankList(Request req, List<JSONObject> orgs, Predicate<JSONObject> kind) {
        List<JSONObject> rows = new ArrayList<>();
        int all = 0;
        for (JSONObject o : orgs) {
            List<JSONObject> members = filter(members(req, o.getString("orgId"), false), kind);
            all += members.size();
            JSONObject row = new JSONObject(true);
            row.put("orgId", o.getString("orgId"));
            row.put("orgName", o.getString("orgName"));
            row.put("personalMemberCount", count(members, m -> m.getIntValue("memberType") == 1));
            row.put("organizationMemberCount", count(members, m -> m.getIntValue("memberType") == 2));
            row.put("enterpriseMemberCount", count(members, m -> m.getIntValue("memberType") == 3));
            row.put("n", members.size());
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(r -> -r.getIntValue("n")));
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            int n = (Integer) row.remove("n");
            row.put("memberCountPercent", all == 0 ? 0f : Math.round(n * 10000f / all) / 100f);
            list.add(row);
        }
        return list;
    }

    // ---- records ----

    /** The value a statistics field code groups by. */
    private static String field(JSONObject record, String fieldCode) {
        switch (fieldCode) {
            case "gender":
            case "genderMemberCategory":
            case "nonpublicGender": {
                JSONObject detail = record.getJSONObject("detail");
                return or(record.getString("gender"), detail == null ? null : detail.getString("sex"), "未知");
            }
            case "committeeType":
            case "representativeType":
                return or(record.getString("typeName"), "其他");
            case "birthdateMemberCategory": {
                String birth = record.getString("birthdate");
                if (empty(birth)) {
                    return "未知";
                }
                int age = LocalDate.now().getYear() - Integer.parseInt(year(birth));
                return age < 35 ? "35岁以下" : age < 45 ? "35-44岁" : age < 55 ? "45-54岁" : "55岁及以上";
            }
            case "personalMemberCategory":
                return or(record.getString("category"), "其他");
            case "nonpublicMemberCategory":
                return or(record.getString("typeName"), "其他");
            default:
                return or(record.getString(fieldCode), "其他");
        }
    }

    private static String registerGroup(JSONObject member) {
        String group = member.getString("registerType");
        for (String g : REGISTER_GROUPS) {
            if (g.equals(group)) {
                return g;
            }
        }
        return "其他";
    }

    private static boolean joinedBetween(JSONObject member, LocalDate from, LocalDate to) {
        String join = member.getString("joinTime");
        if (empty(join)) {
            return false;
        }
        LocalDate date = LocalDate.parse(join.substring(0, 10));
        return !date.isBefore(from) && !date.isAfter(to);
    }

    /** Start of the current day (1), week (2, from Monday) or month (3). */
    private static LocalDate periodStart(int period) {
        LocalDate today = LocalDate.now();
        return period == 3 ? today.withDayOfMonth(1) : period == 2 ? today.with(DayOfWeek.MONDAY) : today;
    }

    private static String year(String date) {
        return date == null || date.length() < 4 ? "0" : date.substring(0, 4);
    }

    private static JSONObject staffing(String name, List<JSONObject> orgs) {
        int auth = orgs.stream().mapToInt(o -> o.getIntValue("bzrs")).sum();
        int real = orgs.stream().mapToInt(o -> o.getIntValue("sjzbrs")).sum();
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("authNum", auth);
        row.put("realNum", real);
        row.put("percentage", percent(real, auth));
        return row;
    }

    private static JSONObject memberCount(String name, int memberType, int orgType, int count, int total) {
        JSONObject row = new JSONObject(true);
        row.put("categoryName", name);
        row.put("memberType", memberType);
        row.put("orgType", orgType);
        row.put("memberCount", count);
        row.put("memberCountPercent", percent(count, total));
        return row;
    }

    private static JSONObject typeNum(String name, int num, int total, String parent) {
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("num", num);
        row.put("percentage", percent(num, total));
        if (parent != null) {
            row.put("parentName", parent);
        }
        return row;
    }

    private static JSONObject nameCount(String name, int count, int total) {
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("memberCount", count);
        row.put("percent", percent(count, total));
        return row;
    }

    private static JSONObject nameCountPercent(String name, int count, int total) {
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("count", count);
        row.put("percent", percent(count, total));
        return row;
    }

    private static JSONObject nonPublic(String code, String name, int count, int total) {
        JSONObject row = new JSONObject(true);
        row.put("code", code);
        row.put("name", name);
        row.put("count", count);
        row.put("ratio", percent(count, total));
        return row;
    }

    /** "20.08%" (two decimals); 0 of 0 is "0.00%". */
    static String percent(int part, int total) {
        return String.format(Locale.ROOT, "%.2f%%", total == 0 ? 0.0 : part * 100.0 / total);
    }

    private static Map<String, Integer> groupCount(List<JSONObject> records, Function<JSONObject, String> key) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject r : records) {
            counts.merge(or(key.apply(r), "其他"), 1, Integer::sum);
        }
        return counts;
    }

    private static List<JSONObject> filter(List<JSONObject> records, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            if (keep.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private static int count(List<JSONObject> records, Predicate<JSONObject> keep) {
        return filter(records, keep).size();
    }

    private static JSONObject pick(JSONObject record, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, record.get(key));
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String fallback) {
        return empty(s) ? fallback : s;
    }

    private static String or(String s, String second, String fallback) {
        return or(s, or(second, fallback));
    }
}
