package cn.veltezo.nbooking.utils;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app: usecases post their results, presenters register for them. Posts
 * come from FinalHttp callbacks, which run on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
