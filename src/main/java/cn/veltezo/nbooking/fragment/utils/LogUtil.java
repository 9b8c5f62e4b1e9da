package cn.veltezo.nbooking.fragment.utils;

import android.util.Log;

import cn.veltezo.nbooking.constant.AppConfig;

/**
 * Error log of the library, written only while AppConfig.LOG_DEBUG is on.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        if (AppConfig.LOG_DEBUG) {
            Log.e(tag, msg);
        }
    }
}
