/*
 * Stand-in backend (not part of the app): the NGO (gsl) search, Work tab, membership applications and Mine routes.
 * Records come from data/gsl.json (gslMembers, gslSearchLabels, gslExecutives, gslRepresents, gslNonPublic,
 * gslWorkTemplates, gslOrgUnits, gslNiceGsl, gslChambers, gslNiceSh, gslApplies, gslOrgInfo, gslDepts), the shared
 * "orgs" and "users" tables and the "accounts" table (a user's post in an org, "ower" = the org's manager; shared with
 * sh, whose ShRoutes answers /common/app/my/getAccountById for both systems). Lists filter and page the stored records
 * by the request; writes change them.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Request;
import standin.server.Store;

/**
 * Registers the gsl routes on a BackendServer, with each handler answering from the shared Store
 * tables. Handlers begin with req.userId() and mostly resolve the org from the orgId parameter or
 * req.firmId(). List handlers select rows by org, by an org subtree that scope() widens through
 * parentOrgId, and by the filters() predicate. They then cut one page with page() and copy chosen
 * fields into ordered JSONObject replies. Write routes change stored records in place: opening an
 * application marks it read, and reviewing one sets its status and on approval appends a member
 * built by newMember(). changeOwner moves the ower mark among the org's accounts and updates the
 * org's creator and adminIds.
 */
public final class GslRoutes {

    /** Body keys every list request carries; any other key is a filter on the record field of that name. */
    private static final Set<String> FIXED = new HashSet<>(Arrays.asList(
            "orgId", "orgName", "pageNo", "pageSize", "period", "memberType", "isGetSubOrg", "sub", "sort"));

    private GslRoutes() {
    }

    public static void register(BackendServer server) {
        // ---- search and member cards (SearchService) ----
        server.route("GET", "/member/app/member/query/findMemberListByParam", req -> {
            req.userId();
            String orgId = orgId(req);
            String keyword = req.param("keyword");
            String fieldCode = req.param("fieldCode");
            List<JSONObject> rows = req.store().where("gslMembers", m -> orgId.equals(m.getString("orgId"))
                    && Store.matches(m.getString("name"), keyword)
                    && (fieldCode == null || fieldCode.isEmpty() || labels(m).contains(fieldCode)));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : page(req, rows)) {
                JSONObject bean = pick(m, "memberId", "memberType", "name");
                bean.put("orgInfoVoList", memberships(req.store(), m));
                list.add(bean);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("list", list);
            reply.put("total", rows.size());
            return reply;
        });
        server.route("GET", "/member/app/member/query/getBaseMemberInfo", req -> {
            req.userId();
            JSONObject m = member(req);
            JSONObject bean = pick(m, "address", "authState", "contactPerson", "duty", "inOfficeMobileNo", "inOfficePerson",
                    "joinTime", "memberId", "memberType", "mobileNo", "name", "orgId", "portrait");
            bean.put("orgInfoVoList", memberships(req.store(), m));
            return bean;
        });
        server.route("GET", "/member/app/member/query/getMemberDetailInfo", req -> {
            req.userId();
            return detail(member(req));
        });
        server.route("GET", "/member/app/member/query/getOrgNextTree", req -> {
            req.userId();
            JSONObject m = req.store().find("gslMembers", "memberId", req.param("memberId"));
            if (m == null) {
                throw new ApiError(51001, "会员不存在");
            }
            return memberships(req.store(), m);
        });
        server.route("GET", "/member/app/member/query/findUsedFilterConditionList", req -> {
            req.userId();
            String orgId = orgId(req);
            Set<String> used = new HashSet<>();
            for (JSONObject m : req.store().where("gslMembers", m -> orgId.equals(m.getString("orgId")))) {
                used.addAll(labels(m));
            }
            return req.store().where("gslSearchLabels", l -> used.contains(l.getString("fieldCode")));
        });

        // ---- congress and non-public-economy people (WorkService + SearchService) ----
        server.route("GET", "/member/app/work/getCurrentPeriod", req -> {
            req.userId();
            String orgId = orgId(req);
            JSONObject info = req.store().find("gslOrgInfo", "orgId", orgId);
            if (info != null && info.containsKey("currentPeriod")) {
                return info.getIntValue("currentPeriod");
            }
            int period = 0;
            for (JSONObject e : req.store().where("gslExecutives", e -> orgId.equals(e.getString("orgId")))) {
                period = Math.max(period, e.getIntValue("period"));
            }
            return period;
        });
        server.route("POST", "/member/app/work/getExecutiveList", req -> peopleList(req, "gslExecutives", true));
        server.route("POST", "/member/app/work/getRepresentList", req -> peopleList(req, "gslRepresents", true));
        server.route("POST", "/member/app/work/getNonPublicList", req -> peopleList(req, "gslNonPublic", false));
        server.route("POST", "/member/app/work/getDalbedorMemberList", req -> {
            req.userId();
            Set<String> orgs = scope(req.store(), orgId(req), req.intParam("isGetSubOrg", 0) == 1);
            int memberType = req.intParam("memberType", 0);
            List<JSONObject> rows = req.store().where("gslMembers", m -> orgs.contains(m.getString("orgId"))
                    && (memberType == 0 || m.getIntValue("memberType") == memberType) && filters(req).test(m));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : page(req, rows)) {
                JSONObject bean = new JSONObject(true);
                bean.put("id", m.getString("memberId"));
                bean.put("orgId", m.getString("orgId"));
                bean.put("name", m.getString("name"));
                JSONArray mobiles = new JSONArray();
                for (String key : new String[]{"mobileNo", "inOfficeMobileNo"}) {
                    if (m.getString(key) != null && !m.getString(key).isEmpty()) {
                        mobiles.add(m.getString(key));
                    }
                }
                bean.put("mobileList", mobiles);
                list.add(bean);
            }
            return memberList(list, rows.size());
        });
        person(server, "/member/app/executive/query/getBaseExecutiveInfo", "/member/app/executive/query/getExecutiveDetail", "gslExecutives");
        person(server, "/member/app/represent/query/getBaseRepresentInfo", "/member/app/represent/query/getRepresentDetail", "gslRepresents");
        person(server, "/member/app/nonPublic/query/getBaseNonPublicInfo", "/member/app/nonPublic/query/getNonPublicDetail", "gslNonPublic");
        server.route("GET", "/template/iac/executive/g", req -> workTemplate(req, "executive"));
        server.route("GET", "/template/iac/represent/g", req -> workTemplate(req, "represent"));
        server.route("GET", "/template/iac/nonpublic/g", req -> workTemplate(req, "nonpublic"));

        // ---- federation organisations, five-good federations, chambers (WorkService) ----
        server.route("POST", "/common/app/work/pg/org/g", req -> {
            req.userId();
            String orgId = orgId(req);
            List<JSONObject> rows = req.store().where("gslOrgUnits", u -> orgId.equals(u.getString("orgId")) && filters(req).test(u));
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject u : page(req, rows)) {
                JSONObject record = pick(u, "id", "orgId", "orgName", "year");
                record.put("level", u.getString(u.containsKey("levelName") ? "levelName" : "level"));
                records.add(record);
            }
            return records(records, rows.size());
        });
        server.route("GET", "/common/app/orgInfo/getOrgInfoDetail", req -> {
            req.userId();
            JSONObject unit = req.store().find("gslOrgUnits", "id", req.param("orgInfoDetailId"));
            if (unit == null) {
                throw new ApiError(51201, "组织不存在");
            }
            return baseInfo(unit);
        });
        server.route("GET", "/common/app/orgDetailInfo/getOrgInfoDetailByOrgIdAndNf", req -> {
            req.userId();
            String orgId = req.param("orgId");
            String year = req.param("lrnf");
            List<JSONObject> units = req.store().where("gslOrgUnits", u -> Objects.equals(orgId, u.getString("unitOrgId")));
            if (units.isEmpty()) {
                throw new ApiError(51201, "组织不存在");
            }
            for (JSONObject u : units) {
                if (Objects.equals(year, u.getString("lrnf"))) {
                    return baseInfo(u);
                }
            }
            return baseInfo(units.get(0));
        });
        server.route("POST", "/common/app/workinfo/whiac", req -> niceList(req, "gslNiceGsl"));
        server.route("POST", "/common/app/workinfo/shfirm", req -> niceList(req, "gslNiceSh"));
        server.route("POST", "/common/app/work/pg/firm/g", req -> {
            req.userId();
            Set<String> orgs = scope(req.store(), orgId(req), req.intParam("sub", 0) == 1);
            List<JSONObject> rows = req.store().where("gslChambers", c -> orgs.contains(c.getString("orgId")) && filters(req).test(c));
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject c : page(req, rows)) {
                records.add(pick(c, "id", "shid", "orgId", "orgName"));
            }
            return records(records, rows.size());
        });
        server.route("GET", "/common/app/work/summary/g", req -> {
            req.userId();
            JSONObject c = req.store().find("gslChambers", "shid", req.param("shid"));
            if (c == null) {
                // a four-good chamber record (gslNiceSh): its orgId is the chamber's
                JSONObject nice = req.store().find("gslNiceSh", "id", req.param("shid"));
                c = nice == null ? null : req.store().find("gslChambers", "shid", nice.getString("orgId"));
            }
            if (c == null) {
                throw new ApiError(51301, "商会不存在");
            }
            // orgName: the federation the chamber belongs to (its orgId)
            JSONObject summary = pick(c, "haveRegistry", "firmType", "presidentMobileNo", "presidentName", "presidentCompany",
                    "secretaryMobileNo", "secretaryName", "allOrgName");
            JSONObject federation = req.store().find("orgs", "orgId", c.getString("orgId"));
            summary.put("orgName", federation == null ? "" : federation.getString("orgName"));
            return summary;
        });

        // ---- membership applications (MsgService) ----
        server.route("POST", "/member/apply/iac/pg", req -> {
            req.userId();
            String orgId = orgId(req);
            boolean pending = req.intParam("sort", 0) == 0;
            List<JSONObject> rows = req.store().where("gslApplies", a -> orgId.equals(a.getString("orgId"))
                    && (a.getIntValue("status") == 0) == pending);
            rows.sort(Comparator.comparing((JSONObject a) -> a.getString("applyTime")).reversed());
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : page(req, rows)) {
                list.add(pick(a, "name", "applyTime", "autoId", "orgName", "memberType", "status", "read"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("total", rows.size());
            reply.put("rows", list);
            return reply;
        });
        server.route("GET", "/member/apply/iac/getMemberApplyApp", req -> {
            req.userId();
            JSONObject a = apply(req);
            a.put("read", true);
            return pick(a, "title", "applyTime", "verifyOrgName", "status", "verifyTime", "comments", "memberApplyField");
        });
        server.route("POST", "/member/apply/iac/app/v", req -> {
            String userId = req.userId();
            JSONObject a = apply(req);
            int status = req.intParam("status", -1);
            if (status < 1 || status > 3) {
                throw new ApiError(51402, "审核状态不正确");
            }
            if (req.store().where("accounts", r -> userId.equals(r.getString("userId"))
                    && a.getString("orgId").equals(r.getString("orgId"))).isEmpty()) {
                throw new ApiError(51403, "您没有操作权限");
            }
            if (a.getIntValue("status") != 0) {
                throw new ApiError(51404, "该申请已处理");
            }
            JSONObject org = req.store().find("orgs", "orgId", a.getString("orgId"));
            a.put("status", status);
            a.put("verifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            a.put("verifyOrgName", org == null ? a.getString("orgName") : org.getString("orgName"));
            a.put("comments", req.param("comments", ""));
            a.put("content", req.param("content", ""));
            a.put("notify", Boolean.parseBoolean(req.param("notify", "false")));
            if (status == 1) {
                req.store().table("gslMembers").add(newMember(a));
            }
            return "1";
        });

        // ---- Mine (WodeService) ----
        server.route("GET", "/common/app/my/getOrgInfo", req -> {
            req.userId();
            JSONObject org = org(req.store(), orgId(req));
            JSONObject info = req.store().find("gslOrgInfo", "orgId", org.getString("orgId"));
            JSONObject bean = new JSONObject(true);
            bean.put("orgId", org.getString("orgId"));
            bean.put("orgName", org.getString("orgName"));
            bean.put("address", org.getString("firmAddress"));
            bean.put("mobile", info == null ? "" : info.getString("lxdh"));
            bean.put("email", info == null ? "" : info.getString("dzyx"));
            bean.put("fax", info == null ? "" : info.getString("cz"));
            bean.put("portrait", org.getString("logo"));
            return bean;
        });
        server.route("GET", "/common/app/orgDetailInfo/getOrgInfoDetailByOrgId", req -> {
            req.userId();
            return orgDetail(req.store(), org(req.store(), orgId(req)));
        });
        server.route("GET", "/common/app/orgDetailInfo/getOrgInfoDetailParent", req -> {
            req.userId();
            JSONObject org = org(req.store(), orgId(req));
            JSONObject parent = req.store().find("orgs", "orgId", org.getString("parentOrgId"));
            if (parent == null || !"gsl".equals(parent.getString("system"))) {
                throw new ApiError(51202, "没有上级组织");
            }
            return orgDetail(req.store(), parent);
        });
        server.route("GET", "/member/app/iac/basic/memberNum", req -> {
            req.userId();
            String orgId = orgId(req);
            int[] counts = new int[4];
            for (JSONObject m : req.store().where("gslMembers", m -> orgId.equals(m.getString("orgId")))) {
                counts[Math.max(0, Math.min(3, m.getIntValue("memberType")))]++;
            }
            JSONObject bean = new JSONObject(true);
            bean.put("qyMemberNum", counts[3]);
            bean.put("ttMemberNum", counts[2]);
            bean.put("grMemberNum", counts[1]);
            return bean;
        });
        server.route("GET", "/common/app/my/getSubOrgList", req -> {
            req.userId();
            String parent = req.param("parentOrgId", req.firmId());
            List<JSONObject> rows = req.store().where("orgs", o -> "gsl".equals(o.getString("system"))
                    && Objects.equals(parent, o.getString("parentOrgId")));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : page(req, rows)) {
                JSONObject info = req.store().find("gslOrgInfo", "orgId", o.getString("orgId"));
                JSONObject bean = new JSONObject(true);
                bean.put("orgId", o.getString("orgId"));
                bean.put("orgName", o.getString("orgName"));
                bean.put("address", o.getString("firmAddress"));
                bean.put("mobile", info == null ? "" : info.getString("lxdh"));
                bean.put("email", info == null ? "" : info.getString("dzyx"));
                bean.put("fax", info == null ? "" : info.getString("cz"));
                list.add(bean);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("count", rows.size());
            reply.put("orgList", list);
            return reply;
        });
        server.route("GET", "/common/app/books/getBooksListByOrgId", req -> {
            req.userId();
            String orgId = orgId(req);
            String deptId = req.param("deptId");
            String dept = deptId == null || "0".equals(deptId) || "null".equals(deptId) ? "" : deptId;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : req.store().where("gslDepts", d -> orgId.equals(d.getString("orgId")) && dept.equals(d.getString("parentId")))) {
                rows.add(book(d.getString("deptId"), d.getString("name"), "", "", orgId, 1));
            }
            for (JSONObject a : req.store().where("accounts", a -> orgId.equals(a.getString("orgId")) && dept.equals(a.getString("deptId")))) {
                rows.add(book(a.getString("userId"), a.getString("name"), a.getString("mobile"), a.getString("email"), orgId, 2));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("records", page(req, rows));
            reply.put("total", rows.size());
            return reply;
        });
        server.route("GET", "/common/app/my/getAccountList", req -> {
            req.userId();
            String orgId = orgId(req);
            String owner = owner(req.store(), orgId);
            List<JSONObject> rows = req.store().where("accounts", a -> orgId.equals(a.getString("orgId")));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : page(req, rows)) {
                JSONObject bean = pick(a, "pinyin", "name", "department", "dutyName", "mobile", "email", "telephone", "fax", "portrait");
                bean.put("accountId", a.getString("userId"));
                bean.put("ower", a.getString("userId").equals(owner));
                list.add(bean);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("accountOver", req.intParam("pageNo", 1) * req.intParam("pageSize", 15) >= rows.size());
            reply.put("accountVoList", list);
            return reply;
        });
        server.route("POST", "/member/app/changeOwner", req -> {
            String userId = req.userId();
            String orgId = orgId(req);
            String ownerId = req.param("ownerId");
            if (!userId.equals(owner(req.store(), orgId))) {
                throw new ApiError(51501, "只有管理员可以转让");
            }
            JSONObject account = null;
            for (JSONObject a : req.store().where("accounts", a -> orgId.equals(a.getString("orgId")))) {
                if (a.getString("userId").equals(ownerId)) {
                    account = a;
                }
            }
            if (account == null) {
                throw new ApiError(51502, "该成员不在本组织");
            }
            for (JSONObject a : req.store().where("accounts", a -> orgId.equals(a.getString("orgId")))) {
                a.put("ower", a == account ? 1 : 0);
            }
            JSONObject org = org(req.store(), orgId);
            org.put("creatorId", ownerId);
            org.put("creatorName", account.getString("name"));
            JSONArray admins = org.getJSONArray("adminIds") == null ? new JSONArray() : org.getJSONArray("adminIds");
            admins.remove(userId);
            if (!admins.contains(ownerId)) {
                admins.add(ownerId);
            }
            org.put("adminIds", admins);
            return "1";
        });
    }

    // ---- helpers ----

    /** The request's org: the orgId parameter, else the Firm-ID header. */
    private static String orgId(Request req) {
        String orgId = req.param("orgId", req.firmId());
        if (orgId == null) {
            throw new ApiError(41201, "单位不存在");
        }
        return orgId;
    }

    private static JSONObject org(Store store, String orgId) {
        JSONObject org = store.find("orgs", "orgId", orgId);
        if (org == null) {
            throw new ApiError(41201, "单位不存在");
        }
        return org;
    }

    /** The org and, when asked, every federation below it. */
    private static Set<String> scope(Store store, String orgId, boolean withSub) {
        Set<String> orgs = new HashSet<>();
        orgs.add(orgId);
        boolean grew = withSub;
        while (grew) {
            grew = false;
            for (JSONObject o : store.table("orgs").toArray(new JSONObject[0])) {
                if (orgs.contains(o.getString("parentOrgId")) && orgs.add(o.getString("orgId"))) {
                    grew = true;
                }
            }
        }
        return orgs;
    }

    /** The org's manager: the user whose post in the org ("accounts") is marked ower. */
    private static String owner(Store store, String orgId) {
        for (JSONObject a : store.where("accounts", a -> orgId.equals(a.getString("orgId")) && a.getIntValue("ower") == 1)) {
            return a.getString("userId");
        }
        return null;
    }

    private static List<JSONObject> page(Request req, List<JSONObject> rows) {
        return Store.page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 15));
    }

    /** Filters of the list screens: every non-fixed body key with a value must match the record field of that name. */
    private static Predicate<JSONObject> filters(Request req) {
        return record -> {
            for (Map.Entry<String, Object> e : req.body().entrySet()) {
                if (FIXED.contains(e.getKey()) || e.getValue() == null) {
                    continue;
                }
                List<String> wanted = new ArrayList<>();
                if (e.getValue() instanceof JSONArray) {
                    for (Object v : (JSONArray) e.getValue()) {
                        wanted.add(String.valueOf(v));
                    }
                } else if (!String.valueOf(e.getValue()).isEmpty()) {
                    wanted.add(String.valueOf(e.getValue()));
                }
                if (!wanted.isEmpty() && !wanted.contains(String.valueOf(record.get(e.getKey())))) {
                    return false;
                }
            }
            return true;
        };
    }

    private static JSONObject pick(JSONObject record, String... keys) {
        JSONObject bean = new JSONObject(true);
        for (String key : keys) {
            bean.put(key, record.get(key));
        }
        return bean;
    }

    private static List<String> labels(JSONObject member) {
        JSONArray labels = member.getJSONArray("labels");
        return labels == null ? new ArrayList<>() : labels.toJavaList(String.class);
    }

    private static JSONObject member(Request req) {
        JSONObject m = req.store().find("gslMembers", "memberId", req.param("memberId"));
        String orgId = req.param("orgId");
        if (m == null || (orgId != null && !orgId.isEmpty() && !orgId.equals(m.getString("orgId")))) {
            throw new ApiError(51001, "会员不存在");
        }
        return m;
    }

    /** Every membership of the same person (the member's orgs), as OrgInfoVoListBean. */
    private static List<JSONObject> memberships(Store store, JSONObject member) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : store.where("gslMembers", r -> Objects.equals(member.getString("personId"), r.getString("personId")))) {
            JSONObject org = store.find("orgs", "orgId", m.getString("orgId"));
            JSONObject bean = new JSONObject(true);
            bean.put("contactName", m.getString("contactPerson"));
            bean.put("labelName", m.getString("labelName"));
            bean.put("memberId", m.getString("memberId"));
            bean.put("orgId", m.getString("orgId"));
            bean.put("orgName", org == null ? "" : org.getString("orgName"));
            bean.put("mobileNo", m.getString("mobileNo"));
            list.add(bean);
        }
        return list;
    }

    /** The detail reply read by the view factory: {"ctn": the record's form fields}. */
    private static JSONObject detail(JSONObject record) {
        JSONObject reply = new JSONObject(true);
        reply.put("ctn", record.getJSONObject("detail") == null ? new JSONObject() : record.getJSONObject("detail"));
        return reply;
    }

    private static JSONObject memberList(List<JSONObject> list, int count) {
        JSONObject reply = new JSONObject(true);
        reply.put("count", count);
        reply.put("memberList", list);
        return reply;
    }

    private static JSONObject records(List<JSONObject> records, int total) {
        JSONObject reply = new JSONObject(true);
        reply.put("total", total);
        reply.put("records", records);
        return reply;
    }

    /** Executives / representatives (of one session) and non-public-economy people of an org. */
    private static Object peopleList(Request req, String table, boolean bySession) {
        req.userId();
        Set<String> orgs = scope(req.store(), orgId(req), !bySession && req.intParam("isGetSubOrg", 0) == 1);
        int period = req.intParam("period", 0);
        List<JSONObject> rows = req.store().where(table, r -> orgs.contains(r.getString("orgId"))
                && (!bySession || r.getIntValue("period") == period) && filters(req).test(r));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : page(req, rows)) {
            list.add(pick(r, "id", "orgId", "name", "mobileList"));
        }
        return memberList(list, rows.size());
    }

    /** Card (FgrsInfoBean) and detail (view factory data) routes of one people table. */
    private static void person(BackendServer server, String cardPath, String detailPath, String table) {
        server.route("GET", cardPath, req -> {
            req.userId();
            JSONObject r = personRecord(req, table);
            JSONObject org = req.store().find("orgs", "orgId", r.getString("orgId"));
            JSONObject bean = new JSONObject(true);
            bean.put("areaName", r.getString("areaName"));
            bean.put("authState", r.getIntValue("authState"));
            bean.put("memberId", r.getString("id"));
            JSONArray mobiles = r.getJSONArray("mobileList");
            bean.put("mobileNo", mobiles == null || mobiles.isEmpty() ? "" : mobiles.getString(0));
            bean.put("name", r.getString("name"));
            bean.put("orgId", r.getString("orgId"));
            bean.put("orgName", org == null ? "" : org.getString("orgName"));
            bean.put("personalCategoryName", r.getString("typeName"));
            bean.put("personalStatusName", r.getString("statusName"));
            bean.put("portrait", "");
            bean.put("recommendedCompany", r.getString("company"));
            List<JSONObject> same = new ArrayList<>();
            for (JSONObject o : req.store().where(table, x -> Objects.equals(r.getString("personId"), x.getString("personId")))) {
                JSONObject oOrg = req.store().find("orgs", "orgId", o.getString("orgId"));
                JSONObject item = new JSONObject(true);
                item.put("memberId", o.getString("id"));
                item.put("memberType", 1);
                item.put("orgId", o.getString("orgId"));
                item.put("orgName", oOrg == null ? "" : oOrg.getString("orgName"));
                same.add(item);
            }
            bean.put("sameNameInOrgList", same);
            return bean;
        });
        server.route("GET", detailPath, req -> {
            req.userId();
            return detail(personRecord(req, table));
        });
    }

    private static JSONObject personRecord(Request req, String table) {
        JSONObject r = req.store().find(table, "id", req.param("memberId"));
        if (r == null) {
            throw new ApiError(51001, "人员不存在");
        }
        return r;
    }

    private static Object workTemplate(Request req, String kind) {
        req.userId();
        String orgId = orgId(req);
        JSONObject found = null;
        for (JSONObject t : req.store().where("gslWorkTemplates", t -> kind.equals(t.getString("kind")))) {
            if (orgId.equals(t.getString("orgId")) || (found == null && "*".equals(t.getString("orgId")))) {
                found = t;
            }
        }
        if (found == null) {
            throw new ApiError(53001, "模板不存在");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("version", found.getLongValue("version"));
        reply.put("fieldList", found.getJSONArray("fieldList"));
        return reply;
    }

    private static JSONObject baseInfo(JSONObject unit) {
        return pick(unit, "jfzs", "cz", "czbk", "orgCode", "orgLevel", "lrnf", "hfsr", "lxdh", "qtjf", "bzrs", "sjzbrs", "bwrs");
    }

    private static Object niceList(Request req, String table) {
        req.userId();
        String orgId = orgId(req);
        List<JSONObject> rows = req.store().where(table, n -> orgId.equals(n.getString("parentOrgId")) && filters(req).test(n));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : page(req, rows)) {
            list.add(pick(n, "id", "orgId", "orgName", "nf", "pdjb", "name"));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", rows.size());
        reply.put("pageSize", req.intParam("pageSize", 15));
        reply.put("workOrgVoList", list);
        return reply;
    }

    private static JSONObject apply(Request req) {
        JSONObject a = req.store().find("gslApplies", "autoId", req.param("autoId"));
        if (a == null) {
            throw new ApiError(51401, "申请不存在");
        }
        return a;
    }

    /** The member an approved application becomes (its name, type and first mobile field). */
    private static JSONObject newMember(JSONObject apply) {
        String mobile = "";
        JSONObject fields = new JSONObject(true);
        JSONArray applyFields = apply.getJSONArray("memberApplyField");
        if (applyFields != null) {
            for (Object o : applyFields) {
                JSONObject f = (JSONObject) o;
                if (mobile.isEmpty() && "mobile".equals(f.getString("fieldType"))) {
                    JSONArray numbers = JSONArray.parseArray(f.getString("value"));
                    mobile = numbers == null || numbers.isEmpty() ? "" : numbers.getString(0);
                }
            }
        }
        fields.put("name", apply.getString("name"));
        JSONObject number = new JSONObject(true);
        number.put("mobileCountry", "86");
        number.put("mobileNo", mobile);
        fields.put("mobile", new JSONArray(java.util.Collections.singletonList(number)));
        JSONObject m = new JSONObject(true);
        m.put("memberId", "m" + apply.getString("autoId"));
        m.put("personId", "p" + apply.getString("autoId"));
        m.put("orgId", apply.getString("orgId"));
        m.put("memberType", apply.getIntValue("memberType"));
        m.put("name", apply.getString("name"));
        m.put("mobileNo", mobile);
        m.put("joinTime", apply.getString("verifyTime").substring(0, 10));
        m.put("authState", 0);
        m.put("labels", new JSONArray());
        m.put("detail", fields);
        return m;
    }

    private static JSONObject orgDetail(Store store, JSONObject org) {
        JSONObject info = store.find("gslOrgInfo", "orgId", org.getString("orgId"));
        JSONObject bean = new JSONObject(true);
        bean.put("orgName", org.getString("orgName"));
        for (String key : new String[]{"lxdh", "sfsldz", "txdz", "dzyx", "yb", "cz", "orgImg"}) {
            bean.put(key, info == null ? "" : info.getString(key));
        }
        if (info == null) {
            bean.put("sfsldz", "0");
        }
        bean.put("ticLeaderVoList", info == null ? new JSONArray() : info.getJSONArray("ticLeaderVoList"));
        return bean;
    }

    private static JSONObject book(String id, String name, String mobile, String email, String orgId, int type) {
        JSONObject bean = new JSONObject(true);
        bean.put("ID", id);
        bean.put("NAME", name);
        bean.put("SJH", mobile);
        bean.put("YX", email);
        bean.put("ORG_ID", orgId);
        bean.put("TYPE", type);
        return bean;
    }
}
