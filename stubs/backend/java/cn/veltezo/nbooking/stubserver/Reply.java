package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a handler answers: the app's JSON envelope, raw bytes, or an HTTP error.
 */
public class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * {"success":true,"errorCode":0,"msg":"","data":data}; data must not be null (the app reads it).
     */
    public static Reply ok(Object data) {
        return envelope(true, 0, "", data);
    }

    /**
     * A business error: HTTP 200 with success false, the code and message the app shows, and a
     * data object (the login screens read data even on failure).
     */
    public static Reply fail(int errorCode, String msg, Object data) {
        return envelope(false, errorCode, msg, data);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    static Reply notFound() {
        return new Reply(404, "text/plain; charset=UTF-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
    }

    static Reply serverError(Exception e) {
        return new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply envelope(boolean success, int errorCode, String msg, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("success", success);
        json.put("errorCode", errorCode);
        json.put("msg", msg);
        json.put("data", data);
        return new Reply(200, "application/json; charset=UTF-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
