/*
 * Stand-in backend (not part of the app): the greeting-card routes. Card templates are stored records (seed:
 * data/sh.json "cardModels"); a saved card is kept in "cardRecords" once its picture has been uploaded through the
 * file routes, and "my sent greetings" lists the signed-in user's saved cards of the org, newest first. A template's
 * thumbnail and artwork are seeded as picture files of the data folder (e.g. cards/1.png); their bytes go to the file
 * store and the record answers their /dfs download address.
 */
package standin.server.routes;

import com.alibaba.fastjson.JSONObject;
import standin.server.ApiError;
import standin.server.BackendServer;
import standin.server.Request;
import standin.server.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CardRoutes {
    private CardRoutes() {
    }

    public static void register(BackendServer server) throws IOException {
        File data = Store.dataDir();
        for (JSONObject model : server.store.table("cardModels")) {
            for (String key : new String[]{"thumbnail", "artwork"}) {
                File picture = new File(data, model.getString(key));
                if (picture.isFile()) {
                    String id = FileRoutes.put(server, Files.readAllBytes(picture.toPath()));
                    model.put(key, server.url() + "/dfs/downloadpicture?id=" + id + "&sp=6");
                }
            }
        }
        server.route("GET", "/lzsh/greetcard/model/list", CardRoutes::models);
        server.route("POST", "/lzsh/greetcard/record", CardRoutes::save);
        server.route("GET", "/lzsh/greetcard/record/list", CardRoutes::records);
    }

    /** groupId 0 is every template; templates of one group stay next to each other. */
    private static Object models(Request r) {
        r.userId();
        String groupId = r.param("groupId", "0");
        List<JSONObject> models = r.store().where("cardModels",
                m -> "0".equals(groupId) || groupId.equals(m.getString("groupId")));
        models.sort((a, b) -> a.getString("groupName").compareTo(b.getString("groupName")));
        JSONObject ctn = new JSONObject(true);
        ctn.put("models", models);
        return ctn;
    }

    private static Object save(Request r) {
        String userId = r.userId();
        String imageId = r.param("imageId", "");
        if (FileRoutes.get(r.server, imageId) == null) {
            throw new ApiError(43001, "贺卡图片未上传");
        }
        String voiceId = r.param("voiceId");
        if (voiceId != null && FileRoutes.get(r.server, voiceId) == null) {
            throw new ApiError(43001, "语音未上传");
        }
        if (r.store().find("cardModels", "modelId", r.param("modelId")) == null) {
            throw new ApiError(43002, "模板不存在");
        }
        JSONObject record = new JSONObject(true);
        record.put("greetCardId", r.param("greetCardId"));
        record.put("userId", Integer.parseInt(userId));
        record.put("firmId", Integer.parseInt(r.param("orgId")));
        record.put("modelId", r.intParam("modelId", 0));
        record.put("imageId", imageId);
        record.put("voiceId", voiceId);
        record.put("voiceLength", r.intParam("voiceLength", 0));
        record.put("signature", r.param("signature", ""));
        record.put("time", System.currentTimeMillis());
        r.store().table("cardRecords").add(record);
        return record.getString("greetCardId");
    }

    private static Object records(Request r) {
        String userId = r.userId();
        String orgId = r.param("orgId");
        List<JSONObject> records = r.store().where("cardRecords",
                c -> Objects.equals(c.getString("userId"), userId) && Objects.equals(c.getString("firmId"), orgId));
        Collections.reverse(records);
        JSONObject ctn = new JSONObject(true);
        ctn.put("records", records);
        return ctn;
    }
}
