/*
 * Stand-in backend (not part of the app): the COC ("sh") system's routes. Members, groups, regions, membership
 * applications, org info and accounts are kept in the store (seed: data/sh.json, which also holds the member-type
 * templates of its orgs as records of the shared "templates" table that AccountRoutes serves); statistics
 * are counted from the stored members, lists filter and page them, writes change the store. A QR login code is
 * issued here the way the web login page would ask for one (/standin/qrcode/issue) and confirmed by the app.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Request;
import standin.server.Store;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class ShRoutes {
    /** A login QR code stays valid this long (the app itself refuses codes older than 10 minutes). */
    static final long QR_TTL_MS = 10 * 60 * 1000L;

    private ShRoutes() {
    }

    public static void register(BackendServer server) {
        // overview (tab 0)
        server.route("GET", "/bigdata/memberStatistics/getFirmMemberCount", ShRoutes::memberCount);
        server.route("GET", "/bigdata/app/firmStatistics/getMapMemberCountResult", ShRoutes::mapMemberCount);
        server.route("GET", "/bigdata/app/firmStatistics/getMemberMonthYearGrowth", ShRoutes::growth);
        // members (tab 1)
        server.route("POST", "/member/app/firmMember/query/findMemberList", ShRoutes::findMemberList);
        server.route("GET", "/member/app/firmMember/query/findGroupAndMemberList", ShRoutes::groupAndMemberList);
        server.route("GET", "/member/app/firmMember/query/getBaseMemberInfo", ShRoutes::baseMemberInfo);
        server.route("GET", "/member/app/firmMember/query/getMemberDetailInfo", ShRoutes::memberDetailInfo);
        // applications (tab 2)
        server.route("POST", "/member/apply/firm/pg", ShRoutes::applyList);
        server.route("GET", "/member/apply/firm/g", ShRoutes::applyInfo);
        server.route("POST", "/member/apply/firm/app/v", ShRoutes::handleApply);
        // mine (tab 3)
        server.route("GET", "/common/app/my/getAccountById", ShRoutes::accountById);
        server.route("GET", "/member/firm/manager/g", ShRoutes::firmInfo);
        server.route("POST", "/common/app/firm/user/twoDimensionsCodeLogin", ShRoutes::qrLogin);
        server.route("POST", "/standin/qrcode/issue", ShRoutes::issueQrCode);
        server.route("GET", "/standin/qrcode/state", ShRoutes::qrCodeState);
        server.route("POST", "/common/app/user/sendSmsForBusiness", ShRoutes::sendSmsForBusiness);
        server.route("POST", "/common/app/user/updateMobile", ShRoutes::updateMobile);
    }

    // ---------------------------------------------------------------- overview

    private static List<JSONObject> members(Request r, String orgId) {
        return r.store().where("shMembers", m -> Objects.equals(m.getString("orgId"), orgId));
    }

    /** Member type filter: 0 (or absent) is every type. */
    private static boolean ofType(JSONObject member, int memberType) {
        return memberType == 0 || member.getIntValue("memberType") == memberType;
    }

    private static Object memberCount(Request r) {
        r.userId();
        List<JSONObject> members = members(r, r.param("orgId"));
        JSONObject ctn = new JSONObject(true);
        ctn.put("enterpriseMemberCount", members.stream().filter(m -> m.getIntValue("memberType") == 3).count());
        ctn.put("organizationMemberCount", members.stream().filter(m -> m.getIntValue("memberType") == 2).count());
        ctn.put("personalMemberCount", members.stream().filter(m -> m.getIntValue("memberType") == 1).count());
        return ctn;
    }

    /** Members of the org (of the type) counted per region, at the region's position. */
    private static Object mapMemberCount(Request r) {
        r.userId();
        int memberType = r.intParam("memberType", 0);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject m : members(r, r.param("orgId"))) {
            if (ofType(m, memberType)) {
                counts.merge(m.getString("regionId"), 1, Integer::sum);
            }
        }
        JSONArray ctn = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject region = r.store().find("shRegions", "regionId", e.getKey());
            if (region == null) {
                continue;
            }
            JSONObject point = new JSONObject(true);
            point.put("regionId", Long.parseLong(e.getKey()));
            point.put("longitude", region.getDoubleValue("longitude"));
            point.put("latitude", region.getDoubleValue("latitude"));
            point.put("memberCount", e.getValue());
            ctn.add(point);
        }
        return ctn;
    }

    /** New members this month and this year (by join date), and this year's new members per region. */
    private static Object growth(Request r) {
        r.userId();
        LocalDate today = LocalDate.now();
        String month = today.toString().substring(0, 7);
        String year = today.toString().substring(0, 4);
        List<JSONObject> members = members(r, r.param("orgId"));
        List<JSONObject> thisYear = members.stream().filter(m -> m.getString("joinTime").startsWith(year)).collect(Collectors.toList());
        JSONObject ctn = new JSONObject(true);
        ctn.put("monthGrowth", members.stream().filter(m -> m.getString("joinTime").startsWith(month)).count());
        ctn.put("yearGrowth", thisYear.size());
        Set<String> regionIds = members.stream().map(m -> m.getString("regionId")).collect(Collectors.toCollection(java.util.TreeSet::new));
        JSONArray list = new JSONArray();
        for (String regionId : regionIds) {
            JSONObject region = r.store().find("shRegions", "regionId", regionId);
            List<JSONObject> joined = thisYear.stream().filter(m -> regionId.equals(m.getString("regionId"))).collect(Collectors.toList());
            JSONObject row = new JSONObject(true);
            row.put("code", regionId);
            row.put("name", region == null ? regionId : region.getString("name"));
            row.put("count", joined.size());
            row.put("personalMemberCount", joined.stream().filter(m -> m.getIntValue("memberType") == 1).count());
            row.put("organizationMemberCount", joined.stream().filter(m -> m.getIntValue("memberType") == 2).count());
            row.put("enterpriseMemberCount", joined.stream().filter(m -> m.getIntValue("memberType") == 3).count());
            row.put("percent", thisYear.isEmpty() ? 0 : joined.size() * 100 / thisYear.size());
            list.add(row);
        }
        ctn.put("list", list);
        return ctn;
    }

    // ---------------------------------------------------------------- members

    /** The person's memberships in every org (joined by mobile number): the contacts a row can call. */
    private static JSONArray orgInfoVoList(Request r, JSONObject member) {
        JSONArray list = new JSONArray();
        for (JSONObject m : r.store().where("shMembers", x -> Objects.equals(x.getString("mobileNo"), member.getString("mobileNo")))) {
            JSONObject org = r.store().find("orgs", "orgId", m.getString("orgId"));
            JSONObject info = new JSONObject(true);
            info.put("memberId", m.getString("memberId"));
            info.put("orgId", m.getString("orgId"));
            info.put("orgName", org == null ? "" : org.getString("orgName"));
            info.put("mobileNo", m.getString("mobileNo"));
            info.put("contactName", m.getIntValue("memberType") == 1 ? m.getString("name") : m.getString("contactPerson"));
            info.put("labelName", m.getString("label"));
            list.add(info);
        }
        return list;
    }

    private static JSONObject memberRow(Request r, JSONObject m) {
        JSONObject row = new JSONObject(true);
        row.put("memberId", m.getString("memberId"));
        row.put("name", m.getString("name"));
        row.put("memberType", m.getIntValue("memberType"));
        row.put("orgInfoVoList", orgInfoVoList(r, m));
        return row;
    }

    private static JSONObject page(Request r, List<JSONObject> rows) {
        JSONObject ctn = new JSONObject(true);
        ctn.put("totalMemberCount", rows.size());
        ctn.put("memberList", Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20))
                .stream().map(m -> memberRow(r, m)).collect(Collectors.toList()));
        return ctn;
    }

    /** One endpoint for the keyword search, the type list and the map's region list. */
    private static Object findMemberList(Request r) {
        r.userId();
        String keyword = r.param("keyword");
        int memberType = r.intParam("memberType", 0);
        JSONArray regionIds = r.body().getJSONArray("regionIdList");
        List<JSONObject> rows = members(r, r.param("orgId")).stream()
                .filter(m -> ofType(m, memberType))
                .filter(m -> Store.matches(m.getString("name"), keyword) || Store.matches(m.getString("mobileNo"), keyword))
                .filter(m -> regionIds == null || regionIds.contains(m.getString("regionId")))
                .collect(Collectors.toList());
        return page(r, rows);
    }

    private static Set<String> groupAndSubgroups(Request r, String groupId) {
        Set<String> ids = new HashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(groupId);
        while (!todo.isEmpty()) {
            String id = todo.remove(0);
            if (ids.add(id)) {
                for (JSONObject child : r.store().where("shGroups", g -> id.equals(g.getString("parentId")))) {
                    todo.add(child.getString("groupId"));
                }
            }
        }
        return ids;
    }

    /** The sub-groups of a group (on page 1) with their member counts, then a page of the group's own members. */
    private static Object groupAndMemberList(Request r) {
        r.userId();
        String orgId = r.param("orgId");
        String groupId = r.param("groupId", "0");
        List<JSONObject> members = members(r, orgId);
        JSONObject ctn = page(r, members.stream().filter(m -> groupId.equals(m.getString("groupId"))).collect(Collectors.toList()));
        JSONArray groups = new JSONArray();
        if (r.intParam("pageNo", 1) == 1) {
            for (JSONObject g : r.store().where("shGroups", g -> orgId.equals(g.getString("orgId")) && groupId.equals(g.getString("parentId")))) {
                Set<String> ids = groupAndSubgroups(r, g.getString("groupId"));
                JSONObject group = new JSONObject(true);
                group.put("groupId", g.getString("groupId"));
                group.put("groupName", g.getString("groupName"));
                group.put("memberCount", members.stream().filter(m -> ids.contains(m.getString("groupId"))).count());
                groups.add(group);
            }
        }
        ctn.put("groupList", groups);
        return ctn;
    }

    private static JSONObject member(Request r, String memberId) {
        JSONObject m = r.store().find("shMembers", "memberId", memberId);
        if (m == null) {
            throw new ApiError(40401, "会员不存在");
        }
        return m;
    }

    private static Object baseMemberInfo(Request r) {
        r.userId();
        JSONObject m = member(r, r.param("memberId"));
        JSONObject ctn = new JSONObject(true);
        for (String key : new String[]{"memberId", "orgId", "memberType", "name", "contactPerson", "address", "joinTime",
                "portrait", "inOfficePerson", "inOfficeMobileNo", "duty", "authState", "mobileNo"}) {
            ctn.put(key, m.get(key));
        }
        ctn.put("orgInfoVoList", orgInfoVoList(r, m));
        return ctn;
    }

    /** The registration details as the member's field map, nested once more under ctn (MoreInfoBean.ctn). */
    private static Object memberDetailInfo(Request r) {
        r.userId();
        JSONObject detail = member(r, r.param("memberId")).getJSONObject("detail");
        JSONObject ctn = new JSONObject(true);
        ctn.put("ctn", detail == null ? new JSONObject() : detail);
        return ctn;
    }

    // ---------------------------------------------------------------- applications

    private static JSONObject apply(Request r, String autoId) {
        JSONObject a = r.store().find("shApplies", "autoId", autoId);
        if (a == null) {
            throw new ApiError(40403, "申请不存在");
        }
        return a;
    }

    /** sort 0: waiting (status 0); sort 1: handled (any other status); newest first. */
    private static Object applyList(Request r) {
        r.userId();
        String orgId = r.param("orgId");
        boolean handled = r.intParam("sort", 0) == 1;
        List<JSONObject> rows = r.store().where("shApplies",
                a -> Objects.equals(a.getString("orgId"), orgId) && (a.getIntValue("status") != 0) == handled);
        rows.sort(Comparator.comparing((JSONObject a) -> a.getString("applyTime")).reversed());
        JSONObject ctn = new JSONObject(true);
        ctn.put("total", rows.size());
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject a : Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10))) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"autoId", "name", "orgName", "memberType", "applyTime", "read", "status"}) {
                row.put(key, a.get(key));
            }
            page.add(row);
        }
        ctn.put("rows", page);
        return ctn;
    }

    /** The application's fields; reading it marks it read. */
    private static Object applyInfo(Request r) {
        r.userId();
        JSONObject a = apply(r, r.param("autoId"));
        a.put("read", true);
        return a.getJSONArray("fields");
    }

    /** Sets the status the reviewer chose (1 passed, 2 refused, 3 potential member); only waiting ones change. Replies the id. */
    private static Object handleApply(Request r) {
        r.userId();
        JSONObject a = apply(r, r.param("autoId"));
        int status = r.intParam("status", -1);
        if (status < 1 || status > 3) {
            throw new ApiError(2004, "status");
        }
        if (a.getIntValue("status") != 0) {
            throw new ApiError(40405, "申请已处理");
        }
        a.put("status", status);
        a.put("read", true);
        return a.getString("autoId");
    }

    // ---------------------------------------------------------------- mine

    private static JSONObject user(Request r, String userId) {
        JSONObject user = r.store().find("users", "userId", userId);
        if (user == null) {
            throw new ApiError(41001, "用户不存在");
        }
        return user;
    }

    /** The user's account in an org: name and mobile from users, duty and manager flag from accounts. */
    private static Object accountById(Request r) {
        r.userId();
        String userId = r.param("id");
        String orgId = r.param("businessId");
        JSONObject user = user(r, userId);
        List<JSONObject> found = r.store().where("accounts",
                a -> Objects.equals(a.getString("userId"), userId) && Objects.equals(a.getString("orgId"), orgId));
        JSONObject account = found.isEmpty() ? new JSONObject() : found.get(0);
        JSONObject ctn = new JSONObject(true);
        ctn.put("accountId", userId);
        ctn.put("name", user.getString("name"));
        ctn.put("mobile", user.getString("mobileNo"));
        ctn.put("portrait", user.getString("portrait"));
        ctn.put("department", account.getString("department"));
        ctn.put("dutyName", account.getString("dutyName"));
        ctn.put("email", account.getString("email"));
        ctn.put("telephone", account.getString("telephone"));
        ctn.put("fax", account.getString("fax"));
        ctn.put("ower", account.getIntValue("ower"));
        return ctn;
    }

    /** Chamber info; formal members are the stored members, potential ones the applications marked 3. */
    private static Object firmInfo(Request r) {
        r.userId();
        String orgId = r.param("orgId");
        JSONObject org = r.store().find("orgs", "orgId", orgId);
        JSONObject firm = r.store().find("shFirms", "orgId", orgId);
        if (org == null || firm == null) {
            throw new ApiError(40404, "组织不存在");
        }
        JSONObject ctn = new JSONObject(true);
        ctn.put("shmc", org.getString("orgName"));
        for (String key : new String[]{"shlx", "zzlx", "cjsj", "mzbmdj", "bgdh", "cz", "gslmc", "jrsj"}) {
            ctn.put(key, firm.get(key));
        }
        ctn.put("zshys", members(r, orgId).size());
        ctn.put("qzhys", r.store().where("shApplies", a -> orgId.equals(a.getString("orgId")) && a.getIntValue("status") == 3).size());
        return ctn;
    }

    /** What the web login page does: gets a code and shows it as the QR payload the app scans. */
    private static Object issueQrCode(Request r) {
        String code = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        JSONObject record = new JSONObject(true);
        record.put("code", code);
        record.put("timeStamp", now);
        record.put("state", "waiting");
        r.store().table("shQrCodes").add(record);
        JSONObject content = new JSONObject(true);
        content.put("code", code);
        content.put("timeStamp", now);
        content.put("codeType", 1);
        JSONObject qr = new JSONObject(true);
        qr.put("type", 0);
        qr.put("content", content.toJSONString());
        JSONObject ctn = new JSONObject(true);
        ctn.put("code", code);
        ctn.put("qr", qr.toJSONString());
        return ctn;
    }

    private static Object qrCodeState(Request r) {
        JSONObject record = r.store().find("shQrCodes", "code", r.param("code"));
        if (record == null) {
            throw new ApiError(40406, "二维码不存在");
        }
        return record;
    }

    /** The signed-in app user confirms a waiting, fresh code for one of their orgs. */
    private static Object qrLogin(Request r) {
        String userId = r.userId();
        JSONObject record = r.store().find("shQrCodes", "code", r.param("code"));
        if (record == null || !"waiting".equals(record.getString("state"))) {
            throw new ApiError(40406, "二维码无效");
        }
        if (System.currentTimeMillis() - record.getLongValue("timeStamp") > QR_TTL_MS) {
            throw new ApiError(40407, "二维码已过期");
        }
        String orgId = r.param("orgId");
        JSONArray orgIds = user(r, userId).getJSONArray("shOrgIds");
        if (orgIds == null || !orgIds.contains(orgId)) {
            throw new ApiError(40408, "不是该组织成员");
        }
        record.put("state", "confirmed");
        record.put("userId", userId);
        record.put("orgId", orgId);
        return null;
    }

    private static boolean mobileTaken(Request r, String mobile) {
        return r.store().find("users", "mobileNo", mobile) != null;
    }

    /** Sends a code to a number that no account uses yet (42105 when one does). */
    private static Object sendSmsForBusiness(Request r) {
        r.userId();
        String mobile = r.param("mobileNo", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(41101, "手机号无效");
        }
        if (mobileTaken(r, mobile)) {
            throw new ApiError(42105, "该手机号已绑定");
        }
        r.store().issueSmsCode(mobile);
        return null;
    }

    /** Binds the new number to the signed-in user after the SMS code sent to it checks out (42001 when not). */
    private static Object updateMobile(Request r) {
        String userId = r.userId();
        String mobile = r.param("mobileNo", "");
        if (!userId.equals(r.param("userId"))) {
            throw new ApiError(41001, "用户不匹配");
        }
        if (mobileTaken(r, mobile)) {
            throw new ApiError(42105, "该手机号已绑定");
        }
        if (!r.store().checkSmsCode(mobile, r.param("code"))) {
            throw new ApiError(42001, "验证码错误");
        }
        user(r, userId).put("mobileNo", mobile);
        return null;
    }
}
