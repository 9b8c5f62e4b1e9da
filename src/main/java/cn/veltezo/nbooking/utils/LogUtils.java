/*
 * Wraps every android.util.Log level (v, d, i, w, e, wtf) and forwards each call only when
 * debugMode is true. debugMode is copied once from AppConfig.LOG_DEBUG when the class loads. When
 * it is false every call, including wtf, does nothing.
 */
package cn.veltezo.nbooking.utils;

import android.util.Log;

import cn.veltezo.nbooking.constant.AppConfig;

public class LogUtils {

    public static final boolean debugMode = AppConfig.LOG_DEBUG;

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (debugMode) {
            Log.v(tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (debugMode) {
            Log.d(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (debugMode) {
            Log.i(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (debugMode) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (debugMode) {
            Log.w(tag, msg, throwable);
        }
    }

    /**
     * The only overload that logs a throwable without a message.
     */
    public static void w(String tag, Throwable throwable) {
        if (debugMode) {
            Log.w(tag, throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (debugMode) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void wtf(String tag, String msg) {
        if (debugMode) {
            Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable throwable) {
        if (debugMode) {
            Log.wtf(tag, msg, throwable);
        }
    }

}
