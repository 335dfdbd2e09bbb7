/*
 * Stand-in backend (not part of the app): system config, sign-in of both systems (NGO password / SMS code + unit
 * code, COC SMS code), token refresh, logout, the "improve information" check and the version/template sync routes.
 * Users, orgs, templates and the config come from data/accounts.json; issued unit codes live in the "loginCodes" table.
 * The config's update link is served from data/download/; the system property standin.latestVersion (e.g. 1.0.2)
 * announces that client version as the latest.
 * A sign-in keeps the push token the device sends (uMengDeviceToken) with the user, as deviceToken.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Raw;
import standin.server.Request;
import standin.server.Store;

/**
 * Registers sign-in, session, config and template routes on the server, and each handler reads its
 * inputs through Request and keeps its state in the Store tables. The NGO sign-ins return firm
 * beans, and each bean carries a new one-time code stored in loginCodes; codeLoginV2 removes that
 * record and trades it for a token pair through loginReply, so a code works once. Handlers that
 * need a signed-in user call req.userId() first, so a missing, unknown or expired Access-Token
 * raises its ApiError before any lookup runs. The version and template routes choose a template by
 * system and memberType, taking an exact orgId match over the first "*" record; when neither
 * exists, the version reported is 0.
 */
public final class AccountRoutes {

    /** The server's private key matching the public key of the app's RSACoder (PKCS#8, base64). */
    static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgIJWbMPWROTXEjwJX7G85TUPjp6eqPgW0j6BVpRfVJzTjRYmUh6cBHdeEYKOtEfyJnH5t8JHQZbcI0lWoHxxFoOWCF6E0Po2zaCcSjzzeo6ibAl/U1Lf1VQM4UCtsjrYODS0oxjAjek8ZfENrBAfqq8OJ03Ce5C2edDK4UOX0Jb8W/48TktOoJIBJIJxQJElIVkskt3h7Df+m1njIDbHb11afMfO9qui8Ub7xbrNR92OSaMz8HOBcoWFfil3PBvH8uvJ6EwRjujpmipslCQtyhAlbxTZhM+AKn/nAh4mDfrE8FP/PHEOyo/+D3yifz+rTgcQEvnBp0/guqNs/5csBJqwIqFN6W/OLloCDSJRDFJGGnHQuMOX3AswPvBtbtGgGaqrtgKP6z+8I4dssFcsLGG+mafc8ifrb7uPWUsxQWF9nQ8B6xl4GkhAgA/4CUKccSCJCFKaQ3vrAwi8rZWJxgi6Gp7ub69jJxevWkBgq1iXKElSRdrwXAvmBe3GTVBpVzUsCKKRjnNokTYiRXujYDOLjU2IvAGihsoE7hIZFr7YZTqgYM4vW85Lkv6i9ZIOffgMLeO+kJpvQHbXRMB4Gpl5eG9YEOEg9aN2vIEnX5jvUvj4bS5lhAStpl3amqsaGvOUtbAxr6mqH6s5JWhjmGRTffnUzMsflqoUvPGAeL1aeTB4DNUqKGxxhR604bgeXFphvyMlNK9LJBNShGeyK2gQII5EXHBQpu9l96X6wg6e1XJ7kRJHGu3BwZbMkH1FM4Z1rWWWdsG1nzqziaa/te+vA2hUKmJprw0sl==";

    private AccountRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("GET", "/common/config/getSystemConfig", req -> systemConfig(req));
        server.route("GET", "/download/{name}", req -> Raw.bytes("application/vnd.android.package-archive",
                Files.readAllBytes(new File(Store.dataDir(), "download/" + req.param("name")).toPath())));

        // NGO (gsl) sign-in
        server.route("POST", "/common/app/dalbedor/user/sendLoginSmsCode", req -> {
            JSONObject user = userByMobile(req, req.param("mobileNo"));
            if (user.getJSONArray("orgIds") == null || user.getJSONArray("orgIds").isEmpty()) {
                throw new ApiError(42204, "该用户未加入任何单位");
            }
            req.store().issueSmsCode(user.getString("mobileNo"));
            return null;
        });
        server.route("POST", "/common/app/dalbedor/user/userPasswordLogin", req -> {
            String account = req.param("userName", "");
            JSONObject user = req.store().find("users", "mobileNo", account);
            if (user == null) {
                user = req.store().find("users", "userName", account);
            }
            String password = decrypt(req.param("password", ""));
            if (user == null || !String.valueOf(user.get("password")).equals(password)) {
                throw new ApiError(42109, "用户名或密码错误");
            }
            keepDeviceToken(req, user);
            return firms(req.store(), user, "orgIds");
        });
        server.route("POST", "/common/app/dalbedor/user/userMobileLogin", req -> {
            JSONObject user = userByMobile(req, req.param("mobileNo"));
            checkSms(req, user);
            keepDeviceToken(req, user);
            return firms(req.store(), user, "orgIds");
        });
        server.route("POST", "/common/app/acfic/user/codeLoginV2", req -> {
            JSONObject issued = req.store().find("loginCodes", "code", req.param("code", ""));
            if (issued == null) {
                throw new ApiError(41104, "登录凭证无效，请重新登录");
            }
            req.store().table("loginCodes").remove(issued);
            return loginReply(req.store(), req.store().find("users", "userId", issued.getString("userId")));
        });
        server.route("GET", "/common/improve/h", req -> {
            req.userId();
            String account = req.param("account", "");
            return req.store().find("improveInfo", "account", account) != null ? "1" : "0";
        });
        server.route("POST", "/common/improve/a", req -> {
            req.userId();
            JSONObject body = req.body();
            JSONObject row = req.store().find("improveInfo", "account", body.getString("account"));
            if (row == null) {
                row = new JSONObject(true);
                req.store().table("improveInfo").add(row);
            }
            for (String key : new String[]{"account", "department", "mobile", "name", "telephone"}) {
                row.put(key, body.getString(key));
            }
            return "1";
        });

        // COC (sh) sign-in
        server.route("POST", "/common/app/firm/user/sendLoginSmsCode", req -> {
            JSONObject user = userByMobile(req, req.param("mobileNo"));
            if (user.getJSONArray("shOrgIds") == null || user.getJSONArray("shOrgIds").isEmpty()) {
                throw new ApiError(42204, "该用户未加入任何商会");
            }
            req.store().issueSmsCode(user.getString("mobileNo"));
            return "1";
        });
        server.route("POST", "/common/app/firm/user/smsLogin", req -> {
            JSONObject user = userByMobile(req, req.param("mobileNo"));
            checkSms(req, user);
            keepDeviceToken(req, user);
            return loginReply(req.store(), user);
        });
        server.route("GET", "/common/app/orgInfo/getOrgInfoListByUser", req -> {
            JSONObject user = req.store().find("users", "userId", req.userId());
            return firms(req.store(), user, req.intParam("businessId", 1) == 2 ? "shOrgIds" : "orgIds");
        });

        // session upkeep
        server.route("POST", "/common/app/dalbedor/user/refreshToken", req ->
                req.store().refresh(req.param("refreshToken"), req.param("userId")));
        server.route("POST", "/common/app/dalbedor/user/userLogout", req -> logout(req));
        server.route("POST", "/common/app/firm/user/userLogout", req -> logout(req));
        server.route("GET", "/common/app/firm/user/userLogout", req -> logout(req));

        // versions and templates (VersionCheck)
        server.route("GET", "/common/config/getVersions", req -> versions(req, "gsl"));
        server.route("GET", "/common/config/getFirmVersions", req -> versions(req, "sh"));
        server.route("GET", "/common/app/orgInfo/getOrgInfoList", req -> {
            req.userId();
            JSONObject org = org(req);
            JSONObject reply = new JSONObject(true);
            reply.put("version", org.getLongValue("orgInfoVersion"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : req.store().where("orgs", r -> org.getString("orgId").equals(r.getString("orgId"))
                    || org.getString("orgId").equals(r.getString("parentOrgId"))
                    || r.getString("orgId").equals(org.getString("parentOrgId")))) {
                JSONObject info = new JSONObject(true);
                info.put("orgId", o.getString("orgId"));
                info.put("parentOrgId", o.getString("parentOrgId"));
                info.put("orgName", o.getString("orgName"));
                String id = o.getString("orgId");
                info.put("orgLevel", id.equals(org.getString("orgId")) ? "XZJB-01"
                        : id.equals(org.getString("parentOrgId")) ? "XZJB-02" : "XZJB-03");
                info.put("orgType", o.getString("orgType"));
                info.put("ext", "");
                info.put("latitude", o.getDoubleValue("latitude"));
                info.put("longitude", o.getDoubleValue("longitude"));
                list.add(info);
            }
            reply.put("list", list);
            return reply;
        });
        server.route("GET", "/template/iac/m/g", req -> template(req, "gsl"));
        server.route("GET", "/template/firm/m/g", req -> template(req, "sh"));
    }

    // ---- replies shared with the test fixture ----

    /** The codeLoginV2 / smsLogin reply: a fresh token pair and the user's profile. */
    public static JSONObject loginReply(Store store, JSONObject user) {
        JSONObject reply = new JSONObject(true);
        reply.put("token", store.issueToken(user.getString("userId")));
        JSONObject profile = new JSONObject(true);
        for (String key : user.keySet()) {
            if (!"password".equals(key) && !"orgIds".equals(key) && !"shOrgIds".equals(key)) {
                profile.put(key, user.get(key));
            }
        }
        profile.putIfAbsent("config", "");
        reply.put("userProfile", profile);
        return reply;
    }

    /** A FirmBean of org for user; its code is a one-time code that codeLoginV2 trades for the user's token. */
    public static JSONObject firmBean(Store store, JSONObject org, JSONObject user) {
        JSONObject firm = new JSONObject(true);
        for (String key : new String[]{"orgId", "orgName", "logo", "orgType", "parentOrgId", "firmAddress", "latitude", "longitude"}) {
            firm.put(key, org.get(key));
        }
        firm.put("isAdmin", String.valueOf(org.get("adminIds")).contains("\"" + user.getString("userId") + "\"") ? 1 : 0);
        firm.put("creatorId", org.get("creatorId"));
        firm.put("creatorName", org.get("creatorName"));
        firm.put("orgLevel", "XZJB-0" + org.getString("orgLevel"));
        String code = UUID.randomUUID().toString().replace("-", "");
        JSONObject issued = new JSONObject(true);
        issued.put("code", code);
        issued.put("userId", user.getString("userId"));
        issued.put("orgId", org.getString("orgId"));
        store.table("loginCodes").add(issued);
        firm.put("code", code);
        firm.put("userId", user.getString("userId"));
        return firm;
    }

    // ---- helpers ----

    /** Keeps the push token a sign-in carries (uMengDeviceToken) with the user, as the address of their device. */
    private static void keepDeviceToken(Request req, JSONObject user) {
        String token = req.param("uMengDeviceToken", "");
        if (!token.isEmpty()) {
            user.put("deviceToken", token);
        }
    }

    private static Object systemConfig(Request req) {
        JSONObject seed = req.store().table("systemConfig").isEmpty() ? new JSONObject() : req.store().table("systemConfig").get(0);
        String url = req.server.url();
        JSONObject config = JSON.parseObject(seed.toJSONString().replace("${server}", url));
        JSONObject proxy = new JSONObject(true);
        proxy.put("httpServer", url);
        proxy.put("fileServer", url);
        proxy.put("imServer", req.server.imServer());
        config.put("proxyConfig", proxy);
        config.putIfAbsent("customConfig", new JSONObject());
        config.putIfAbsent("clientConfig", new JSONObject());
        String latest = System.getProperty("standin.latestVersion");
        if (latest != null) {
            config.getJSONObject("clientConfig").put("latestAndrVersion", latest);
            config.getJSONObject("clientConfig").put("latestHWVersion", latest);
        }
        return config;
    }

    private static JSONObject userByMobile(Request req, String mobile) {
        JSONObject user = mobile == null ? null : req.store().find("users", "mobileNo", mobile);
        if (user == null) {
            throw new ApiError(42101, "该手机号未注册");
        }
        return user;
    }

    private static void checkSms(Request req, JSONObject user) {
        if (!req.store().checkSmsCode(user.getString("mobileNo"), req.param("smsCode"))) {
            throw new ApiError(42001, "验证码错误");
        }
    }

    private static List<JSONObject> firms(Store store, JSONObject user, String field) {
        List<JSONObject> firms = new ArrayList<>();
        JSONArray ids = user.getJSONArray(field);
        if (ids != null) {
            for (Object id : ids) {
                JSONObject org = store.find("orgs", "orgId", id);
                if (org != null) {
                    firms.add(firmBean(store, org, user));
                }
            }
        }
        if (firms.isEmpty()) {
            throw new ApiError(42204, "该用户未加入任何单位");
        }
        return firms;
    }

    private static Object logout(Request req) {
        String userId = req.userId();
        req.store().revokeTokens(userId);
        return "1";
    }

    private static JSONObject org(Request req) {
        JSONObject org = req.store().find("orgs", "orgId", req.param("orgId", req.firmId()));
        if (org == null) {
            throw new ApiError(41201, "单位不存在");
        }
        return org;
    }

    private static JSONObject templateRecord(Store store, String system, String orgId, int memberType) {
        JSONObject fallback = null;
        for (JSONObject t : store.where("templates", r -> system.equals(r.getString("system")) && r.getIntValue("memberType") == memberType)) {
            if (orgId.equals(t.getString("orgId"))) {
                return t;
            }
            if ("*".equals(t.getString("orgId")) && fallback == null) {
                fallback = t;
            }
        }
        return fallback;
    }

    private static Object versions(Request req, String system) {
        req.userId();
        JSONObject org = org(req);
        String orgId = org.getString("orgId");
        JSONObject reply = new JSONObject(true);
        reply.put("personalTemplateVersionNumber", templateVersion(req.store(), system, orgId, 1));
        reply.put("organizationTemplateVersionNumber", templateVersion(req.store(), system, orgId, 2));
        reply.put("enterpriseTemplateVersionNumber", templateVersion(req.store(), system, orgId, 3));
        reply.put("orgInfoVersionNumber", org.getLongValue("orgInfoVersion"));
        return reply;
    }

    private static long templateVersion(Store store, String system, String orgId, int memberType) {
        JSONObject t = templateRecord(store, system, orgId, memberType);
        return t == null ? 0 : t.getLongValue("version");
    }

    private static Object template(Request req, String system) {
        req.userId();
        String orgId = org(req).getString("orgId");
        JSONObject t = templateRecord(req.store(), system, orgId, req.intParam("memberType", 1));
        if (t == null) {
            throw new ApiError(53001, "模板不存在");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("version", t.getLongValue("version"));
        reply.put("fieldList", t.getJSONArray("fieldList"));
        return reply;
    }

    /** Decrypts a password sent by the app's RSACoder (RSA/ECB/PKCS1Padding, base64). */
    static String decrypt(String encrypted) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
