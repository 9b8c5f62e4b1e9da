package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A replacement of the booking backend that the app talks to, which can't be had: a small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps state in memory, seeded from
 * seed.json beside it, and answers each endpoint a job calls with the reply the app parses
 * ({@code {"success","errorCode","msg","data"}}, business errors as HTTP 200 with success false).
 * <p>
 * Every endpoint lives under {@link #CONTEXT} (the app's DOMAIN is {@link #domain()}), in a route
 * table filled by one class per area ({@link AccessArea}, {@link LanguageArea}); each route is one
 * handler method. A route registered with {@link Routes#session} answers errorCode 1703104 when the
 * JSESSIONIDADMIT it is sent is unknown. Each area reads its own part of seed.json. One thread
 * handles the calls in turn; what tests read from another thread is kept in concurrent maps.
 * <p>
 * Tests start it in-process on a free port ({@link #start()}); {@link #main} starts it alone.
 */
public class BackendServer {

    /**
     * The path under which the app's DOMAIN puts every endpoint.
     */
    public static final String CONTEXT = "/noah";

    /**
     * Session-bound routes answer this when JSESSIONIDADMIT is unknown (ServerErrorCode.ERROR_NEED_RELOGIN).
     */
    public static final int NEED_RELOGIN = 1703104;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Routes routes = new Routes();
    private final Sessions sessions = new Sessions();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    /**
     * The to-do counts of the home tiles (TODO_TICKET_INFO's data keys, e.g. "askOrderNum"): each
     * area that keeps a queue puts the count of its user's unhandled items under its key.
     */
    final Map<String, java.util.function.ToIntFunction<Account>> todoCounts = new ConcurrentHashMap<>();

    public final AccessArea access;
    public final LanguageArea language;
    public final HomeArea home;
    public final ProductArea products;
    public final ResourceArea resources;
    public final OrderArea orders;
    public final ChatArea chat;
    public final TravelArea travel;
    public final SettingsArea settings;
    public final NoticeArea notices;
    public final AboutArea about;

    private BackendServer(int port, JSONObject seed) throws IOException {
        access = new AccessArea(seed.getJSONObject("access"), seed.getJSONObject("conference"), sessions);
        language = new LanguageArea(seed.getJSONObject("language"));
        access.register(routes);
        language.register(routes);
        home = new HomeArea(readSeed("seed-home.json"), todoCounts);
        home.register(routes);
        products = new ProductArea(readSeed("seed-products.json"));
        products.register(routes);
        resources = new ResourceArea(readSeed("seed-resources.json"), todoCounts);
        resources.register(routes);
        orders = new OrderArea(readSeed("seed-orders.json"));
        orders.register(routes, todoCounts);
        chat = new ChatArea(readSeed("seed-chat.json"));
        chat.register(routes);
        travel = new TravelArea(readSeed("seed-travel.json"));
        travel.register(routes, todoCounts);
        settings = new SettingsArea(readSeed("seed-settings.json"), access, sessions);
        settings.register(routes);
        notices = new NoticeArea(readSeed("seed-notices.json"), access, todoCounts);
        notices.register(routes);
        about = new AboutArea(readSeed("seed-about.json"), sessions);
        about.register(routes);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One thread handles every call in turn, so the handlers need no locks.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /**
     * Starts on a free port of 127.0.0.1 with the state of seed.json.
     */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    static JSONObject readSeed() throws IOException {
        return readSeed("seed.json");
    }

    /**
     * A seed file of stubs/backend (seed.json, or an area's own seed-*.json), on the classpath beside this class.
     */
    static JSONObject readSeed(String file) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(file)) {
            if (in == null) {
                throw new IOException(file + " is not on the classpath beside " + BackendServer.class.getName());
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The value for the app's DOMAIN setting (preferences APP_SYS_INFO/DOMAIN).
     */
    public String domain() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        chat.stop();
    }

    /**
     * The calls handled so far on a path under CONTEXT (e.g. "/user/login"), oldest first.
     */
    public List<Call> calls(String path) {
        List<Call> result = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    result.add(call);
                }
            }
        }
        return result;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            Routes.Route route = path.startsWith(CONTEXT + "/") ? routes.get(path.substring(CONTEXT.length())) : null;
            if (route == null) {
                System.err.println("backend: no route for " + exchange.getRequestMethod() + " " + path);
                reply = Reply.notFound();
            } else {
                Call call = Call.read(exchange, path.substring(CONTEXT.length()));
                if (route.withSession) {
                    call.user = sessions.user(call.param("JSESSIONIDADMIT"));
                }
                try {
                    reply = route.withSession && call.user == null
                            ? Reply.fail(NEED_RELOGIN, "登录已失效，请重新登录", new JSONObject())
                            : route.handler.handle(call);
                } finally {
                    // kept once handled, so a test that sees the call sees the state it left
                    calls.add(call);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.serverError(e);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Runs it alone: {@code BackendServer [port]} (default 8080); the app's DOMAIN is then printed.
     */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: DOMAIN " + server.domain());
        Thread.currentThread().join();
    }

    /**
     * Tokens handed out by the logins, each bound to its account and device.
     */
    static class Sessions {
        private final Map<String, Account> byToken = new ConcurrentHashMap<>();

        String open(Account account) {
            String token = java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
            byToken.put(token, account);
            return token;
        }

        Account user(String token) {
            return token == null ? null : byToken.get(token);
        }

        /**
         * The session of token acts as account from now on (an admin's agency switch).
         */
        void bind(String token, Account account) {
            byToken.replace(token, account);
        }

        void close(String token) {
            byToken.remove(token);
        }

        boolean isOpen(String token) {
            return byToken.containsKey(token);
        }
    }
}
