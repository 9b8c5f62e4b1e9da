package cn.veltezo.nbooking;

import android.content.Context;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.FreshProcess;

/**
 * The Application of every Robolectric test (Robolectric uses Test + the manifest's application
 * class when it finds one). Each test is a fresh run of the app on a device whose server setting,
 * preferences APP_SYS_INFO/DOMAIN (what the hidden host switch stores), already names a new
 * replacement backend on 127.0.0.1: it starts that backend, writes the setting, then lets
 * NbookingApp start and read it. The backend stops after the test.
 */
public class TestNbookingApp extends NbookingApp implements TestLifecycleApplication {

    private static BackendServer backend;

    /**
     * The replacement backend of the running test.
     */
    public static BackendServer backend() {
        return backend;
    }

    @Override
    public void onCreate() {
        FreshProcess.reset();
        backend = BackendServer.start();
        getSharedPreferences("APP_SYS_INFO", Context.MODE_PRIVATE).edit()
                .putString("DOMAIN", backend.domain()).commit();
        // The chat server of this machine (stubs/prosody), set as the host switch sets it, and the
        // certificate its STARTTLS shows, which stubs/prosody/start.sh makes in $PROSODY_DIR.
        cn.veltezo.nbooking.constant.UrlConstant.XMPP_CLIENT_HOST = "127.0.0.1";
        System.setProperty("javax.net.ssl.trustStore",
                System.getenv().getOrDefault("PROSODY_DIR", "/tmp/nbooking-prosody") + "/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // The admins' agency switch has its own host, which neither the host switch nor the DOMAIN
        // setting moves: the device of the tests has it served by this backend too.
        cn.veltezo.nbooking.constant.UrlConstant.switchAgency = backend.domain() + "/admin/switchAgency";
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }
}
