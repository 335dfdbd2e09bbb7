/* Stand-in backend (not part of the app): a reply sent as it is, without the envelope. */
package standin.server;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public final class Raw {
    final byte[] body;
    final String contentType;
    final int status;

    public Raw(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A bare JSON body (e.g. the replies read without the envelope, or third-party APIs). */
    public static Raw json(Object value) {
        return new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Raw text(String text) {
        return new Raw(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Raw bytes(String contentType, byte[] bytes) {
        return new Raw(200, contentType, bytes);
    }
}
