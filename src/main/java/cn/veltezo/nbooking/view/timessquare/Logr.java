/*
 * Debug logging under the "TimesSquare" tag, written only while AppConfig.LOG_DEBUG is true.
 */
package cn.veltezo.nbooking.view.timessquare;

import android.util.Log;

import cn.veltezo.nbooking.constant.AppConfig;

final class Logr {

    public static void d(String msg) {
        if (AppConfig.LOG_DEBUG) Log.d("TimesSquare", msg);
    }

    public static void d(String msg, Object... args) {
        // The check comes before String.format, so no formatting is done while debug logging is
        // off.
        if (AppConfig.LOG_DEBUG) d(String.format(msg, args));
    }
}
