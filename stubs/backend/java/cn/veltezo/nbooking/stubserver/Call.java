package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One request as the handlers see it. The params are merged from the three ways the app sends
 * them (fragment/FinalHttp): key=value pairs of the query or of a form body (AjaxParams), and the
 * Base64 of a JSON object as the whole query or as an application/octet-stream body (ObjectParams).
 */
public class Call {
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]{4,}={0,2}");

    public final String method;
    /**
     * The path under BackendServer.CONTEXT, e.g. "/user/login".
     */
    public final String path;
    public final JSONObject params = new JSONObject(true);
    public final Map<String, String> cookies = new HashMap<>();
    /**
     * The raw request body (a multipart upload is read from it).
     */
    public byte[] body;
    private final Map<String, List<String>> headers;

    /**
     * The account of the call's session; set for routes registered with Routes.session.
     */
    public Account user;

    private Call(String method, String path, Map<String, List<String>> headers) {
        this.method = method;
        this.path = path;
        this.headers = headers;
    }

    static Call read(HttpExchange exchange, String path) throws IOException {
        Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestHeaders());
        call.readPairsOrJson(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        call.body = body;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            call.readPairsOrJson(text);
        } else if (type.startsWith("application/octet-stream")) {
            call.params.putAll(decodeJson(text.trim()));
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body).forEach((name, part) -> call.params.put(name, part.text()));
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        call.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        return call;
    }

    /**
     * A param as text (null when absent); a JSON array or object comes as its JSON text.
     */
    public String param(String name) {
        Object value = params.get(name);
        return value == null ? null : value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private void readPairsOrJson(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String part : raw.split("&")) {
            if (BASE64.matcher(part).matches() && decodesToJson(part)) {
                params.putAll(decodeJson(part));
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static boolean decodesToJson(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8).trim().startsWith("{");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static JSONObject decodeJson(String base64) {
        return JSON.parseObject(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
