package cn.veltezo.nbooking.stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table: a path under BackendServer.CONTEXT (e.g. "/user/login") to its handler. Each
 * area registers its routes in its register method.
 */
public class Routes {

    /**
     * One endpoint: reads the call, changes the state, gives the reply.
     */
    public interface Handler {
        Reply handle(Call call);
    }

    static class Route {
        final Handler handler;
        final boolean withSession;

        Route(Handler handler, boolean withSession) {
            this.handler = handler;
            this.withSession = withSession;
        }
    }

    private final Map<String, Route> table = new HashMap<>();

    /**
     * An endpoint the app calls before login (or with or without a session).
     */
    public void open(String path, Handler handler) {
        put(path, new Route(handler, false));
    }

    /**
     * An endpoint that needs a known JSESSIONIDADMIT; the handler finds its account in call.user.
     */
    public void session(String path, Handler handler) {
        put(path, new Route(handler, true));
    }

    Route get(String path) {
        return table.get(path);
    }

    private void put(String path, Route route) {
        if (table.put(path, route) != null) {
            throw new IllegalStateException("two routes for " + path);
        }
    }
}
