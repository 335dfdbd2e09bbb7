/*
 * Stand-in backend (not part of the app): the meeting routes /lzsh/meeting/... of the app's server and the meeting H5
 * pages (customConfig.meetInfoEntry = /h5/meetInfo). Data in the store, seeded from data/meet.json:
 * meetMeetings, meetApplies (approvalStatus 1 waiting, 2 confirmed, 3 refused/cancelled, 4 signed in), meetSignins,
 * meetLabels, meetFiles (bytes served through FileRoutes), meetSmsTemplates, meetSms (sent texts), meetResidueDegree
 * (business-card scans left per org; each new record in scanRecords takes one).
 * Every list filters/pages the stored records, counts are computed from them, writes change them.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Raw;
import standin.server.Request;
import standin.server.Store;

public final class MeetRoutes {

    static final int WAITING = 1, CONFIRMED = 2, REFUSED = 3, SIGNED = 4;

    private MeetRoutes() {
    }

    public static void register(BackendServer server) {
        // the meeting files' bytes go to the file store; the records keep their id (md5) and size
        for (JSONObject file : server.store.table("meetFiles")) {
            if (file.getString("fMD5") == null) {
                byte[] bytes = file.getString("text").getBytes(StandardCharsets.UTF_8);
                file.put("fMD5", FileRoutes.put(server, bytes));
                file.put("fileSize", bytes.length);
            }
        }

        // 会议列表：按组织和页签(0全部 1报名中 2签到中)筛选，新的在前
        server.route("POST", "/lzsh/meeting/list/v2", req -> {
            req.userId();
            JSONObject body = req.body();
            Set<String> firms = new HashSet<>();
            JSONArray ids = body.getJSONArray("firmIdList");
            if (ids != null) {
                for (Object id : ids) {
                    firms.add(String.valueOf(id));
                }
            }
            int tab = body.getIntValue("tab");
            List<JSONObject> rows = req.store().where("meetMeetings", m -> firms.contains(m.getString("firmId"))
                    && (tab == 0 || m.getIntValue("status") == tab));
            rows.sort(Comparator.comparing((JSONObject m) -> m.getString("beginTime")).reversed());
            List<JSONObject> meetings = new ArrayList<>();
            for (JSONObject m : Store.page(rows, body.getIntValue("page"), body.getIntValue("pageSize"))) {
                JSONObject bean = (JSONObject) m.clone();
                bean.putAll(counts(req.store(), m, null));
                bean.put("firmName", firmName(req.store(), m.getString("firmId")));
                meetings.add(bean);
            }
            JSONObject ctn = new JSONObject(true);
            ctn.put("count", rows.size());
            ctn.put("meetings", meetings);
            return ctn;
        });

        // 下属组织（同一系统内 parentOrgId 为该组织的）
        server.route("GET", "/lzsh/meeting/getFirmBranchList", req -> {
            req.userId();
            String orgId = req.param("orgId");
            JSONObject parent = req.store().find("orgs", "orgId", orgId);
            if (parent == null) {
                throw new ApiError(5001, "组织不存在");
            }
            List<JSONObject> firms = new ArrayList<>();
            int sort = 0;
            for (JSONObject org : req.store().where("orgs", o -> orgId.equals(o.getString("parentOrgId"))
                    && parent.getString("system").equals(o.getString("system")))) {
                JSONObject bean = new JSONObject(true);
                bean.put("firmId", org.getString("orgId"));
                bean.put("name", org.getString("orgName"));
                bean.put("parentFirmId", Long.parseLong(orgId));
                bean.put("haveSubFirm", req.store().where("orgs", o -> org.getString("orgId").equals(o.getString("parentOrgId"))).isEmpty() ? 0 : 1);
                bean.put("sort", sort++);
                firms.add(bean);
            }
            JSONObject ctn = new JSONObject(true);
            ctn.put("firmList", firms);
            return ctn;
        });

        // 会议详情：人数按报名/签到记录统计
        server.route("POST", "/lzsh/meeting/info", req -> {
            req.userId();
            JSONObject m = meeting(req, req.body().getString("meetingId"));
            JSONObject bean = new JSONObject(true);
            for (String key : new String[]{"meetingId", "meetingName", "address", "beginTime", "endTime", "peopleNumber",
                    "needConfirm", "status", "stop", "formSet", "fee", "schedule"}) {
                bean.put(key, m.get(key));
            }
            bean.putAll(counts(req.store(), m, req.body().getString("branchId")));
            return bean;
        });

        // 停止报名
        server.route("POST", "/lzsh/meeting/stop", req -> {
            req.userId();
            JSONObject m = meeting(req, req.body().getString("meetingId"));
            if (m.getIntValue("stop") != 1) {
                throw new ApiError(540301, "当前会议不可停止报名");
            }
            m.put("stop", 2);
            return "success";
        });

        // 开启签到
        server.route("POST", "/lzsh/meeting/signin", req -> {
            req.userId();
            JSONObject m = meeting(req, req.body().getString("meetingId"));
            if (m.getIntValue("status") != 1) {
                throw new ApiError(540302, "会议不在报名阶段");
            }
            m.put("status", 2);
            m.put("stop", 2);
            return "success";
        });

        // 报名/签到人员列表：approvalType 0全部；报名阶段 1待确认 2已处理；签到阶段 1未签到 2已签到
        server.route("POST", "/lzsh/meeting/apply/list2", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject m = meeting(req, body.getString("meetingId"));
            int type = body.getIntValue("approvalType");
            boolean signStage = m.getIntValue("status") != 1;
            String key = body.getString("searchKey");
            List<JSONObject> rows = req.store().where("meetApplies", a -> m.getString("meetingId").equals(a.getString("meetingId"))
                    && inTab(a.getIntValue("approvalStatus"), type, signStage)
                    && (key == null || key.isEmpty() || Store.matches(a.getString("name"), key)
                    || Store.matches(a.getString("company"), key) || Store.matches(a.getString("mobileNo"), key)));
            int pageNo = Math.max(1, body.getIntValue("pageNo"));
            int pageSize = body.getIntValue("pageSize") <= 0 ? 10 : body.getIntValue("pageSize");
            JSONObject ctn = new JSONObject(true);
            ctn.put("pageSize", pageSize);
            ctn.put("pageNo", pageNo);
            ctn.put("meetingId", m.getString("meetingId"));
            ctn.put("approvalType", type);
            ctn.put("totalSize", rows.size());
            ctn.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
            ctn.put("meetingType", type == 0 ? 0 : signStage ? 1 : 2);
            ctn.put("applyInfos", Store.page(rows, pageNo, pageSize));
            return ctn;
        });

        // 报名人信息（核销签到前）
        server.route("GET", "/lzsh/meeting/apply", req -> {
            req.userId();
            JSONObject a = apply(req, req.param("applyId"));
            JSONObject m = req.store().find("meetMeetings", "meetingId", a.getString("meetingId"));
            JSONObject bean = new JSONObject(true);
            for (String key : new String[]{"name", "country", "company", "duty", "staffName", "reported"}) {
                bean.put(key, a.get(key));
            }
            bean.put("mobileNo", a.getString("mobileNo"));
            bean.put("status", a.getIntValue("approvalStatus"));
            bean.put("memberType", 1);
            bean.put("isReport", m.getLongValue("isReport"));
            bean.put("reportName", m.getString("reportName"));
            bean.put("branches", branches(req.store(), m, a));
            return bean;
        });

        // 报名人信息V2：报名表字段
        server.route("GET", "/lzsh/meeting/apply/V2", req -> {
            req.userId();
            JSONObject a = apply(req, req.param("applyId"));
            if (!a.getString("meetingId").equals(req.param("meetingId"))) {
                throw new ApiError(540319, "该参会人不属于本次会议");
            }
            JSONObject m = req.store().find("meetMeetings", "meetingId", a.getString("meetingId"));
            JSONArray fields = new JSONArray();
            fields.add(field("name", "姓名", "text", a.getString("name")));
            fields.add(field("phone", "手机号", "mobile", a.getString("mobileNo")));
            fields.add(field("company", "单位", "text", a.getString("company")));
            fields.add(field("duty", "职务", "text", a.getString("duty")));
            fields.add(field("remark", "备注", "text", a.getString("remark")));
            JSONObject bean = new JSONObject(true);
            bean.put("fields", fields);
            bean.put("branches", branches(req.store(), m, a));
            bean.put("isReport", m.getLongValue("isReport"));
            bean.put("status", a.getIntValue("approvalStatus"));
            bean.put("reported", a.getBooleanValue("reported"));
            return bean;
        });

        // 核销签到：同一会场只记一次
        server.route("POST", "/lzsh/meeting/apply/signin/do", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject result = new JSONObject(true);
            result.put("applyId", body.getString("applyId"));
            JSONObject a = req.store().find("meetApplies", "applyId", body.getString("applyId"));
            if (a == null || !a.getString("meetingId").equals(body.getString("meetingId"))) {
                result.put("code", 540304);
                return result;
            }
            result.put("name", a.getString("name"));
            result.put("mobileNo", a.getLongValue("mobileNo"));
            result.put("company", a.getString("company"));
            int status = a.getIntValue("approvalStatus");
            if (status == WAITING) {
                result.put("code", 540307);
                return result;
            }
            if (status == REFUSED) {
                result.put("code", 540308);
                return result;
            }
            List<JSONObject> branches = new ArrayList<>();
            JSONArray sent = body.getJSONArray("branch");
            if (sent != null) {
                for (int i = 0; i < sent.size(); i++) {
                    branches.add(sent.getJSONObject(i));
                }
            }
            if (branches.isEmpty()) {
                JSONObject master = new JSONObject();
                master.put("branchId", "master");
                master.put("branchName", "会议签到");
                branches.add(master);
            }
            boolean signedNow = false;
            for (JSONObject b : branches) {
                String branchId = b.getString("branchId");
                if (req.store().where("meetSignins", s -> s.getString("applyId").equals(a.getString("applyId"))
                        && branchId.equals(s.getString("branchId"))).isEmpty()) {
                    JSONObject signin = new JSONObject(true);
                    signin.put("meetingId", a.getString("meetingId"));
                    signin.put("applyId", a.getString("applyId"));
                    signin.put("branchId", branchId);
                    signin.put("branchName", b.getString("branchName"));
                    signin.put("signType", body.getString("signType"));
                    signin.put("time", now());
                    req.store().table("meetSignins").add(signin);
                    signedNow = true;
                }
            }
            if (!signedNow) {
                result.put("code", 540309);
                return result;
            }
            a.put("approvalStatus", SIGNED);
            result.put("code", 200);
            return result;
        });

        // 审批：status 2同意 3拒绝，按模版给每人记一条短信
        server.route("POST", "/lzsh/meeting/apply/approval", req -> {
            req.userId();
            JSONObject body = req.body();
            int status = body.getIntValue("status");
            if (status != CONFIRMED && status != REFUSED) {
                throw new ApiError(5002, "审批状态错误");
            }
            JSONObject m = meeting(req, body.getString("meetingId"));
            List<JSONObject> applies = applies(req, m, body.getJSONArray("applyId"));
            for (JSONObject a : applies) {
                a.put("approvalStatus", status);
                a.put("approver", body.getString("approver"));
                sms(req, m, a, body.getString("template"));
            }
            return "success";
        });

        // 短信模版
        server.route("GET", "/lzsh/meeting/sms/template", req -> {
            req.userId();
            JSONObject m = meeting(req, req.param("meetingId"));
            JSONObject t = req.store().find("meetSmsTemplates", "templateId", req.intParam("templateId", 0));
            if (t == null) {
                throw new ApiError(5003, "模版不存在");
            }
            JSONObject bean = new JSONObject(true);
            bean.put("template", t.getString("template").replace("#会议名称#", m.getString("meetingName")));
            return bean;
        });

        // 群发短信
        server.route("POST", "/lzsh/meeting/apply/sms", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject m = meeting(req, body.getString("meetingId"));
            String text = body.getString("template");
            if (text == null || text.trim().length() < 4) {
                throw new ApiError(5004, "短信内容最少4个字");
            }
            for (JSONObject a : applies(req, m, body.getJSONArray("applyId"))) {
                sms(req, m, a, text);
            }
            return "success";
        });

        // 备注
        server.route("PUT", "/lzsh/meeting/apply/remark", req -> {
            req.userId();
            JSONObject a = apply(req, req.body().getString("applyId"));
            a.put("remark", req.body().getString("remark"));
            return "success";
        });

        // 参会人类别
        server.route("GET", "/lzsh/meeting/label/list", req -> {
            req.userId();
            String meetingId = req.param("meetingId");
            List<JSONObject> labels = req.store().where("meetLabels", l -> meetingId.equals(l.getString("meetingId")));
            JSONObject ctn = new JSONObject(true);
            ctn.put("label", Store.page(labels, req.intParam("pageNo", 0) + 1, req.intParam("pageSize", 100)));
            return ctn;
        });
        server.route("POST", "/lzsh/meeting/label/apply", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject m = meeting(req, body.getString("meetingId"));
            long labelId = body.getLongValue("labelId");
            JSONObject label = labelId > 0 ? req.store().find("meetLabels", "labelId", labelId) : null;
            if (label == null) {
                String name = body.getString("labelName");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiError(5005, "类别名称不能为空");
                }
                label = req.store().where("meetLabels", l -> m.getString("meetingId").equals(l.getString("meetingId"))
                        && name.equals(l.getString("labelName"))).stream().findFirst().orElse(null);
                if (label == null) {
                    long max = 0;
                    for (JSONObject l : req.store().table("meetLabels")) {
                        max = Math.max(max, l.getLongValue("labelId"));
                    }
                    label = new JSONObject(true);
                    label.put("labelId", max + 1);
                    label.put("meetingId", m.getString("meetingId"));
                    label.put("labelName", name);
                    req.store().table("meetLabels").add(label);
                }
            }
            JSONObject bean = new JSONObject(true);
            bean.put("labelId", label.getLongValue("labelId"));
            bean.put("labelName", label.getString("labelName"));
            for (JSONObject a : applies(req, m, body.getJSONArray("applyIdList"))) {
                JSONArray own = a.getJSONArray("label");
                if (own == null) {
                    own = new JSONArray();
                    a.put("label", own);
                }
                boolean has = false;
                for (int i = 0; i < own.size(); i++) {
                    has |= own.getJSONObject(i).getLongValue("labelId") == bean.getLongValue("labelId");
                }
                if (!has) {
                    own.add(bean.clone());
                }
            }
            return bean;
        });
        server.route("POST", "/lzsh/meeting/label/apply/delete", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject m = meeting(req, body.getString("meetingId"));
            long labelId = body.getLongValue("labelId");
            for (JSONObject a : applies(req, m, body.getJSONArray("applyIdList"))) {
                JSONArray own = a.getJSONArray("label");
                if (own != null) {
                    own.removeIf(l -> ((JSONObject) l).getLongValue("labelId") == labelId);
                }
            }
            return "success";
        });

        // 会议资料
        server.route("POST", "/lzsh/meeting/data", req -> {
            req.userId();
            JSONObject m = meeting(req, req.body().getString("meetingId"));
            List<JSONObject> files = new ArrayList<>();
            for (JSONObject f : req.store().where("meetFiles", f -> m.getString("meetingId").equals(f.getString("meetingId")))) {
                JSONObject bean = new JSONObject(true);
                for (String key : new String[]{"fileName", "fileType", "uploadTime", "fMD5", "fileSize"}) {
                    bean.put(key, f.get(key));
                }
                files.add(bean);
            }
            JSONObject ctn = new JSONObject(true);
            ctn.put("data", files);
            return ctn;
        });

        // 名片扫描剩余次数
        server.route("GET", "/lzsh/firm/getResidueDegree", req -> {
            req.userId();
            JSONObject row = req.store().find("meetResidueDegree", "orgId", req.param("orgId"));
            JSONObject ctn = new JSONObject(true);
            ctn.put("degree", row == null ? 0 : row.getIntValue("degree"));
            return ctn;
        });

        // 名片扫描记录：每条新记录扣一次剩余次数；客户端会重发旧记录，按bizId只记一次
        server.route("POST", "/lzsh/firm/saveScanRecord", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject row = req.store().find("meetResidueDegree", "orgId", body.getString("orgId"));
            JSONArray records = body.getJSONArray("dataList");
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (req.store().find("scanRecords", "bizId", record.getString("bizId")) == null) {
                    req.store().table("scanRecords").add(record);
                    if (row != null) {
                        row.put("degree", Math.max(0, row.getIntValue("degree") - 1));
                    }
                }
            }
            return null;
        });

        // H5手工录入（/meetingSignIn 页面的表单提交，页面地址带 userId）：新增一名参会人；签到阶段录入即签到
        server.route("POST", "/lzsh/meeting/apply/add", req -> {
            JSONObject body = req.body();
            JSONObject m = meeting(req, body.getString("meetingId"));
            String name = body.getString("name");
            String mobile = body.getString("mobileNo");
            if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) {
                throw new ApiError(5006, "请填写姓名和正确的手机号");
            }
            if (!req.store().where("meetApplies", a -> m.getString("meetingId").equals(a.getString("meetingId"))
                    && mobile.equals(a.getString("mobileNo"))).isEmpty()) {
                throw new ApiError(5007, "该手机号已报名");
            }
            JSONObject a = new JSONObject(true);
            a.put("applyId", UUID.randomUUID().toString().replace("-", ""));
            a.put("meetingId", m.getString("meetingId"));
            a.put("name", name.trim());
            a.put("mobileNo", Long.parseLong(mobile));
            a.put("country", "");
            a.put("company", body.getString("company"));
            a.put("duty", body.getString("duty"));
            a.put("memberType", "非会员");
            a.put("memberId", 0);
            boolean signStage = m.getIntValue("status") == 2;
            a.put("approvalStatus", signStage ? SIGNED : m.getIntValue("needConfirm") == 2 ? WAITING : CONFIRMED);
            a.put("markStatus", 0);
            a.put("reported", false);
            a.put("label", new JSONArray());
            a.put("remark", "");
            a.put("applySource", body.getString("applySource"));
            req.store().table("meetApplies").add(a);
            if (signStage) {
                JSONObject signin = new JSONObject(true);
                signin.put("meetingId", m.getString("meetingId"));
                signin.put("applyId", a.getString("applyId"));
                signin.put("branchId", "master");
                signin.put("branchName", "会议签到");
                signin.put("signType", "2");
                signin.put("time", now());
                req.store().table("meetSignins").add(signin);
            }
            return a;
        });

        // H5 pages of customConfig.meetInfoEntry: plain pages that call the app's JS bridge (androidJsInterface)
        for (String page : new String[]{"meetingSignUpDetail", "meetingDetail", "meetingSignUp", "meetingSignIn"}) {
            server.route("GET", "/h5/meetInfo/" + page, req -> Raw.bytes("text/html; charset=utf-8", h5(req, page).getBytes(StandardCharsets.UTF_8)));
        }
        server.route("GET", "/h5/meetingSignIn", req -> Raw.bytes("text/html; charset=utf-8", h5(req, "meetingSignIn").getBytes(StandardCharsets.UTF_8)));
    }

    // ---- helpers ----

    static boolean inTab(int status, int type, boolean signStage) {
        if (type == 0) {
            return true;
        }
        if (signStage) {
            return type == 1 ? status == CONFIRMED : status == SIGNED;
        }
        return type == 1 ? status == WAITING : status == CONFIRMED || status == REFUSED;
    }

    /** registrationNumber / confirmationNumber / signInNumber of a meeting (signInNumber per venue when branchId is a venue). */
    static JSONObject counts(Store store, JSONObject m, String branchId) {
        String meetingId = m.getString("meetingId");
        List<JSONObject> applies = store.where("meetApplies", a -> meetingId.equals(a.getString("meetingId")));
        int confirmed = 0;
        int signed = 0;
        int reported = 0;
        for (JSONObject a : applies) {
            int s = a.getIntValue("approvalStatus");
            confirmed += s == CONFIRMED || s == SIGNED ? 1 : 0;
            signed += s == SIGNED ? 1 : 0;
            reported += a.getBooleanValue("reported") ? 1 : 0;
        }
        if ("register".equals(branchId)) {
            signed = reported;
        } else if (branchId != null && !branchId.isEmpty() && !"master".equals(branchId)) {
            Set<String> at = new HashSet<>();
            for (JSONObject s : store.where("meetSignins", s -> meetingId.equals(s.getString("meetingId")) && branchId.equals(s.getString("branchId")))) {
                at.add(s.getString("applyId"));
            }
            signed = at.size();
        }
        JSONObject c = new JSONObject(true);
        c.put("registrationNumber", applies.size());
        c.put("confirmationNumber", confirmed);
        c.put("signInNumber", signed);
        return c;
    }

    static JSONArray branches(Store store, JSONObject m, JSONObject a) {
        JSONArray out = new JSONArray();
        JSONArray list = m.getJSONArray("branch");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject b = list.getJSONObject(i);
                JSONObject bean = new JSONObject(true);
                bean.put("branchId", b.getString("branchId"));
                bean.put("branchName", b.getString("branchName"));
                bean.put("signIn", !store.where("meetSignins", s -> s.getString("applyId").equals(a.getString("applyId"))
                        && b.getString("branchId").equals(s.getString("branchId"))).isEmpty());
                out.add(bean);
            }
        }
        return out;
    }

    static JSONObject field(String code, String name, String type, String value) {
        JSONObject f = new JSONObject(true);
        f.put("fieldCode", code);
        f.put("fieldName", name);
        f.put("fieldType", type);
        f.put("fieldValue", value == null ? "" : value);
        return f;
    }

    static JSONObject meeting(Request req, String meetingId) {
        JSONObject m = meetingId == null ? null : req.store().find("meetMeetings", "meetingId", meetingId);
        if (m == null) {
            throw new ApiError(540300, "会议不存在");
        }
        return m;
    }

    static JSONObject apply(Request req, String applyId) {
        JSONObject a = applyId == null ? null : req.store().find("meetApplies", "applyId", applyId);
        if (a == null) {
            throw new ApiError(540304, "未找到报名信息");
        }
        return a;
    }

    static List<JSONObject> applies(Request req, JSONObject m, JSONArray ids) {
        if (ids == null || ids.isEmpty()) {
            throw new ApiError(5008, "参会人不能为空");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids) {
            JSONObject a = apply(req, String.valueOf(id));
            if (!m.getString("meetingId").equals(a.getString("meetingId"))) {
                throw new ApiError(540304, "未找到报名信息");
            }
            out.add(a);
        }
        return out;
    }

    static void sms(Request req, JSONObject m, JSONObject a, String template) {
        JSONObject sms = new JSONObject(true);
        sms.put("meetingId", m.getString("meetingId"));
        sms.put("applyId", a.getString("applyId"));
        sms.put("mobileNo", a.getString("mobileNo"));
        sms.put("text", template == null ? "" : template.replace("#申请人姓名#", a.getString("name"))
                .replace("#二维码短链接#", req.server.url() + "/s?c=" + a.getString("applyId")));
        sms.put("time", now());
        req.store().table("meetSms").add(sms);
    }

    static String firmName(Store store, String firmId) {
        JSONObject org = store.find("orgs", "orgId", firmId);
        return org == null ? "" : org.getString("orgName");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small page: shows the query, offers the bridge's calls as buttons and (for meetingSignIn) a form posting to /lzsh/meeting/apply/add. */
    static String h5(Request req, String page) {
        String meetingId = req.param("meetingId", req.param("meetId", ""));
        JSONObject m = meetingId.isEmpty() ? null : req.store().find("meetMeetings", "meetingId", meetingId);
        String title = m == null ? "会议" : m.getString("meetingName");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        String applyId = req.param("applyId", "");
        if ("meetingSignUpDetail".equals(page) && !applyId.isEmpty()) {
            JSONObject a = req.store().find("meetApplies", "applyId", applyId);
            if (a != null) {
                html.append("<p>").append(escape(a.getString("name"))).append(" ").append(escape(a.getString("company"))).append("</p>")
                        .append("<button onclick=\"androidJsInterface.meetingSignUpAgree('").append(applyId).append("','").append(escape(a.getString("name"))).append("','").append(meetingId).append("')\">确认参会</button>")
                        .append("<button onclick=\"androidJsInterface.meetingSignUpRefuse('").append(applyId).append("','").append(escape(a.getString("name"))).append("','").append(meetingId).append("')\">取消参会</button>")
                        .append("<button onclick=\"androidJsInterface.meetingSignInAddRemark('").append(applyId).append("','','").append(meetingId).append("','").append(escape(a.getString("remark"))).append("')\">备注</button>");
            }
        } else if ("meetingSignIn".equals(page)) {
            html.append("<form onsubmit=\"var x=new XMLHttpRequest();x.open('POST','/lzsh/meeting/apply/add');x.setRequestHeader('Content-Type','application/json');")
                    .append("x.send(JSON.stringify({meetingId:'").append(meetingId).append("',name:this.name.value,mobileNo:this.mobile.value,company:this.company.value,applySource:'").append(escape(req.param("applySource", "9"))).append("'}));")
                    .append("androidJsInterface.MeeetingWebViewGoBack();return false;\">")
                    .append("<input name=\"name\" placeholder=\"姓名\"><input name=\"mobile\" placeholder=\"手机号\"><input name=\"company\" placeholder=\"单位\">")
                    .append("<script>var c=window.androidJsInterface&&androidJsInterface.getCardJson();if(c){document.write('<pre>'+c+'</pre>');}</script>")
                    .append("<button type=\"submit\">提交</button></form>");
        } else if (m != null) {
            html.append("<p>").append(escape(m.getString("beginTime"))).append(" ").append(escape(m.getString("address"))).append("</p>");
        }
        return html.append("<script>window.androidJsInterface&&androidJsInterface.setTitleText(document.title);</script></body></html>").toString();
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
