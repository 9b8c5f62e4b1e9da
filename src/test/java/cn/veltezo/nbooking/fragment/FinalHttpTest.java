/*
 * Drives FinalHttp against an in-process JDK HttpServer on a loopback port. Each request the
 * server receives is recorded into a queue, and a Recorder callback logs start, success and
 * failure in order, noting whether any ran off the main looper. Before each test a session id and
 * a login name are stored in shared preferences. The tests expect both on every request: as query
 * or form fields for AjaxParams, and inside a Base64 JSON payload for ObjectParams. The path /fail
 * answers 503 and every other path answers 200 with a JSON success body.
 */
package cn.veltezo.nbooking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Base64;

import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalHttpTest {

    /** What the server was sent. */
    private static class Sent {
        String method;
        /**
         * This is the raw, still percent-encoded query, which form() decodes.
         */
        String query;
        String contentType;
        String version;
        String body;
    }

    /** Callbacks in the order they came, each noting whether it ran on the main thread. */
    private static class Recorder extends AjaxCallBack<String> {
        /**
         * Calls are kept in arrival order, so the tests can require start before the outcome and
         * forbid duplicates.
         */
        final List<String> calls = new ArrayList<>();
        boolean offMain;
        boolean done;

        private void note(String call) {
            // The |= keeps the flag sticky, so one callback off the main looper leaves it true for
            // good.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(call);
        }

        @Override
        public void onStart() {
            note("start");
        }

        @Override
        public void onSuccess(String s) {
            note("success " + s);
            // done is set only by the two terminal callbacks, so await keeps waiting past onStart.
            done = true;
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            note("failure " + errorNo);
            done = true;
        }
    }

    /**
     * The server's handler thread adds to this queue while the test thread polls it, so it must be
     * a thread-safe queue.
     */
    private final BlockingQueue<Sent> sent = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the next lines read back to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These are the values the tests expect to find as JSESSIONIDADMIT and loginName in every
        // request.
        SharedPreferencesHelper.set(RuntimeEnvironment.getApplication(), "NB-LOGIN-INFO", "JSESSIONIDADMIT", "S-42");
        SharedPreferencesHelper.set(RuntimeEnvironment.getApplication(), "NB-LOGIN-INFO", "loginName", "zhang san");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * This runs on the server's thread and records the request before answering it.
     */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        Sent s = new Sent();
        s.method = exchange.getRequestMethod();
        s.query = exchange.getRequestURI().getRawQuery();
        s.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        s.version = exchange.getRequestHeaders().getFirst("version");
        // The whole body is read before the response is sent.
        try (InputStream in = exchange.getRequestBody()) {
            s.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        sent.add(s);
        boolean fail = exchange.getRequestURI().getPath().equals("/fail");
        byte[] reply = (fail ? "down" : "{\"success\":true}").getBytes(StandardCharsets.UTF_8);
        // The content length is the reply's byte count; for example, "down" is 4 bytes.
        exchange.sendResponseHeaders(fail ? 503 : 200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Waits for a terminal callback, then takes the recorded request; poll returns null if nothing
     * arrived within one second.
     */
    private Sent await(Recorder r) throws Exception {
        Ui.until("the reply", () -> r.done);
        return sent.poll(1, TimeUnit.SECONDS);
    }

    /** Query or form body as name -> value, in order. */
    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            // The limit of 2 keeps any further "=" in the value, so a=b=c gives key a and value
            // b=c; every pair must contain "=".
            String[] kv = pair.split("=", 2);
            // URLDecoder also turns "+" back into a space, which matches form encoding.
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    /**
     * Map equality ignores order, so only the set of fields is compared: the two session fields
     * plus the one parameter.
     */
    private static Map<String, String> sessionAnd(String key, String value) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("JSESSIONIDADMIT", "S-42");
        map.put("loginName", "zhang san");
        map.put(key, value);
        return map;
    }

    private static JsonObject base64Json(String s) {
        // Decodes the unwrapped Base64 text as UTF-8 and parses it as a single JSON object.
        return JsonParser.parseString(new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void getSendsTheSessionAndParamsInTheQueryAndAnswersOnTheMainThread() throws Exception {
        AjaxParams params = new AjaxParams(true);
        // The space, the ampersand and the non-ASCII text must all be encoded; an unescaped "&"
        // would split into an extra pair on the server.
        params.put("keyword", "北京 & 上海");
        FinalHttp http = new FinalHttp();
        // A header added on the FinalHttp instance must reach the server under the same name.
        http.addHeader("version", "1.8");
        Recorder r = new Recorder();
        http.get(base + "/noah/list", params, r);
        Sent s = await(r);

        assertEquals("GET", s.method);
        assertEquals(sessionAnd("keyword", "北京 & 上海"), form(s.query));
        assertEquals("1.8", s.version);
        assertEquals(List.of("start", "success {\"success\":true}"), r.calls);
        // Every callback must be delivered on the main looper.
        assertFalse(r.offMain);
    }

    @Test
    public void postSendsAFormBody() throws Exception {
        AjaxParams params = new AjaxParams(true);
        params.put("remark", "房间 已满=满");
        Recorder r = new Recorder();
        new FinalHttp().post(base + "/noah/confirm", params, r);
        Sent s = await(r);

        assertEquals("POST", s.method);
        // startsWith is used because a charset parameter may follow the media type.
        assertTrue(s.contentType, s.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals(sessionAnd("remark", "房间 已满=满"), form(s.body));
        assertEquals("success {\"success\":true}", r.calls.get(r.calls.size() - 1));
    }

    @Test
    public void objectParamsTravelAsBase64Json() throws Exception {
        ObjectParams params = new ObjectParams();
        params.put("languageVersion", "1.0.0");
        params.put("deviceType", 2);
        Recorder r = new Recorder();
        new FinalHttp().get(base + "/noah/common/getLanguageModel", params, r);
        // The whole query is Base64 JSON rather than name=value pairs.
        JsonObject json = base64Json(await(r).query);
        assertEquals("S-42", json.get("JSESSIONIDADMIT").getAsString());
        assertEquals("zhang san", json.get("loginName").getAsString());
        assertEquals("1.0.0", json.get("languageVersion").getAsString());
        // A number put into ObjectParams must stay numeric in the JSON.
        assertEquals(2, json.get("deviceType").getAsInt());

        Recorder posted = new Recorder();
        new FinalHttp().post(base + "/noah/settings/save", params, posted);
        Sent s = await(posted);
        assertEquals("POST", s.method);
        // The POST body must carry the same JSON object that the GET sent in its query.
        assertEquals(json, base64Json(s.body));
        assertEquals("success {\"success\":true}", posted.calls.get(posted.calls.size() - 1));
    }

    @Test
    public void failuresCarryTheHttpCodeOrZero() throws Exception {
        Recorder r = new Recorder();
        new FinalHttp().get(base + "/fail", new AjaxParams(true), r);
        await(r);
        // The HTTP status 503 is reported as errorNo.
        assertEquals(List.of("start", "failure 503"), r.calls);

        // No server at all: no HTTP code.
        server.stop(0);
        // With the server stopped, the connection fails before any HTTP status exists, so errorNo
        // is expected to be 0.
        Recorder unreached = new Recorder();
        new FinalHttp().post(base + "/noah/confirm", new AjaxParams(true), unreached);
        // await is not used here because no request can reach the queue.
        Ui.until("the failure", () -> unreached.done);
        assertEquals(List.of("start", "failure 0"), unreached.calls);
        assertFalse(r.offMain || unreached.offMain);
    }
}
