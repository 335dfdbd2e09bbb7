/*
 * Stand-in backend (not part of the app): replacements for the third-party HTTP APIs the app calls directly.
 * Tianyancha (open.api.tianyancha.com, company credit lookup): raw replies {"error_code":..,"reason":..,"result":..}
 * from the "tycCompanies" table of data/tianyancha.json; error_code 300000 means no data, 300003 a missing token.
 * Short links (the server's /user/profile/getShortWebsite): each long URL gets a code kept in the "shortLinks" table;
 * GET /s?c=<code> answers a page that forwards to the long URL.
 * Business-card OCR (Aliyun's dm-57.data.aliyun.com/rest/160601/ocr/ocr_business_card.json): the card image's text is
 * read with the tesseract command (Debian packages tesseract-ocr, tesseract-ocr-chi-sim) and sorted into Aliyun's
 * fields (name, tel_cell, tel_work, title, addr, department, company, email) by what each line looks like. The reply
 * {"outputs":[{"outputValue":{"dataType":50,"dataValue":"<fields as JSON text>"}}]} comes in the app server's envelope,
 * the only shape the app's request pipeline passes on (a bare Aliyun reply is rejected by it).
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
        businessCardOcr(server);
    }

    // ---- business-card OCR ----

    private static final java.util.regex.Pattern EMAIL = java.util.regex.Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final java.util.regex.Pattern MOBILE = java.util.regex.Pattern.compile("(?<!\\d)(?:\\+?86[ -]?)?1[3-9]\\d[ -]?\\d{4}[ -]?\\d{4}(?!\\d)");
    private static final java.util.regex.Pattern PHONE = java.util.regex.Pattern.compile("(?<![\\d-])\\(?0\\d{2,3}\\)?[ -]?\\d{7,8}(?!\\d)");

    private static void businessCardOcr(BackendServer server) {
        // No Authorization or AppCode header is checked on this route, unlike the Aliyun API
        // gateway, which refuses unauthenticated calls, so a request without credentials still
        // gets a recognised card here.
        server.route("POST", "/rest/160601/ocr/ocr_business_card.json", req -> {
            JSONArray inputs = req.body().getJSONArray("inputs");
            JSONObject image = inputs == null || inputs.isEmpty() ? null : inputs.getJSONObject(0).getJSONObject("image");
            String base64 = image == null ? null : image.getString("dataValue");
            if (base64 == null || base64.isEmpty()) {
                throw new ApiError(400, "image不能为空");
            }
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
            JSONObject card = cardFields(ocr(bytes));
            JSONObject outputValue = new JSONObject(true);
            outputValue.put("dataType", 50);
            outputValue.put("dataValue", card.toJSONString());
            JSONObject output = new JSONObject(true);
            output.put("outputLabel", "ocr_business_card");
            output.put("outputMulti", new JSONObject());
            output.put("outputValue", outputValue);
            JSONObject reply = new JSONObject(true);
            reply.put("outputs", java.util.Collections.singletonList(output));
            return reply;
        });
    }

    /** The image's text lines, as tesseract reads them. */
    private static List<String> ocr(byte[] image) throws Exception {
        java.io.File file = java.io.File.createTempFile("card", ".img");
        try {
            java.nio.file.Files.write(file.toPath(), image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "6");
            builder.environment().put("OMP_THREAD_LIMIT", "1"); // one thread: on a busy machine tesseract's threads only wait on each other
            Process process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new ApiError(500, "tesseract failed");
            }
            List<String> lines = new ArrayList<>();
            for (String line : new String(out, java.nio.charset.StandardCharsets.UTF_8).split("\\r?\\n")) {
                // chi_sim puts spaces between Chinese characters; keep them only between Latin words
                line = line.trim().replaceAll("(?<=[^\\x00-\\x7f]) +|(?: +)(?=[^\\x00-\\x7f])", "");
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            file.delete();
        }
    }

    /** Sorts the lines into the card's fields; the first line that is none of the others is the name. */
    static JSONObject cardFields(List<String> lines) {
        List<String> cell = new ArrayList<>(), work = new ArrayList<>(), email = new ArrayList<>(), title = new ArrayList<>(),
                addr = new ArrayList<>(), department = new ArrayList<>(), company = new ArrayList<>();
        String name = null;
        for (String line : lines) {
            String rest = line;
            java.util.regex.Matcher m = EMAIL.matcher(rest);
            while (m.find()) {
                email.add(m.group());
            }
            rest = m.replaceAll(" ");
            m = MOBILE.matcher(rest);
            while (m.find()) {
                cell.add(m.group().replaceAll("[^\\d]", ""));
            }
            rest = m.replaceAll(" ");
            m = PHONE.matcher(rest);
            while (m.find()) {
                work.add(m.group().replaceAll("[^\\d-]", ""));
            }
            rest = m.replaceAll(" ");
            rest = rest.replaceAll("(?i)^(mobile|mob|tel|phone|fax|e-?mail|手机|电话|传真|邮箱)\\s*[:：]?", "").trim();
            if (rest.replaceAll("[\\p{Punct}\\s：，]", "").isEmpty()) {
                continue;
            }
            String lower = rest.toLowerCase();
            if (lower.matches("^(地址|addr|address)\\s*[:：].*") || rest.matches(".*(省|市|区|县|路|街|号|大厦|室).*") || lower.matches(".*\\b(road|rd\\.|street|st\\.|avenue|district|floor|room)\\b.*")) {
                addr.add(rest.replaceFirst("^(地址|(?i)addr(ess)?)\\s*[:：]?", "").trim());
            } else if (rest.matches(".*(公司|集团|商会|协会|银行|学校|大学|研究院|中心|事务所).*") || lower.matches(".*\\b(co\\.|ltd|inc|corp|company|group|association|chamber)\\b.*")) {
                company.add(rest);
            } else if (rest.matches(".*(部|处|科)$") || lower.matches(".*\\b(department|dept)\\b.*")) {
                department.add(rest);
            } else if (rest.matches(".*(经理|总监|董事|会长|主任|主席|秘书|总裁|工程师|主管|总经理|理事|专员|顾问).*") || lower.matches(".*\\b(manager|director|president|ceo|cto|engineer|secretary|chairman|officer|consultant)\\b.*")) {
                title.add(rest);
            } else if (name == null) {
                name = rest;
            }
        }
        JSONObject card = new JSONObject(true);
        card.put("success", true);
        card.put("name", name == null ? "" : name);
        card.put("tel_cell", cell);
        card.put("tel_work", work);
        card.put("title", title);
        card.put("addr", addr);
        card.put("department", department);
        card.put("company", company);
        card.put("email", email);
        card.put("request_id", java.util.UUID.randomUUID().toString());
        return card;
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

    /**
     * Any non-empty Authorization header is accepted here, unlike Tianyancha, which rejects tokens
     * it did not issue, so a wrong or expired token still gets data from this stub.
     */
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
