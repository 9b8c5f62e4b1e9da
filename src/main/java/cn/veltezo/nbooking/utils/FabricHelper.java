package cn.veltezo.nbooking.utils;

/**
 * Crash-report helper. The app once sent these reports to a crash-reporting service (Fabric /
 * Crashlytics); that service is not part of this build, so everything here only goes to the log
 * through LogUtils (shown when AppConfig.LOG_DEBUG is on).
 * AppConfig's static block calls logException while AppConfig is still loading; LogUtils then
 * reads LOG_DEBUG as false and the call is silent.
 */
public class FabricHelper {

    private static final String TAG = "FabricHelper";

    /**
     * "loginName#fullName" of the signed-in user, added to every report.
     */
    private static String userName = "";

    public static void logException(Throwable e) {
        LogUtils.e(TAG, "caught exception, user " + userName, e);
    }

    public static void log(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
