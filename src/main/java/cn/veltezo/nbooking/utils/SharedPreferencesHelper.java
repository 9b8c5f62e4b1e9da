/*
 * Stores key/value settings in named SharedPreferences files, except that the file name
 * "gestures_pwd" is rerouted to a table managed by DBCipherManager. Rows in that table are keyed
 * by the logged-in login name, which getLoginName reads from "NB-LOGIN-INFO". The gesture keys a
 * caller must pass are that login name with a fixed suffix, and every database access is wrapped
 * in openDb and closeDb. getSharePreferences caches instances by file name in a static map; some
 * methods skip it and go through NbookingApp directly. String getters default to "", ints to 0,
 * and booleans to true except in getValueBooleanDefaultFalse.
 */
package cn.veltezo.nbooking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.db.DBCipherManager;

import java.util.HashMap;

public class SharedPreferencesHelper {

    /**
     * Cache keyed by file name; entries are never removed.
     */
    public static HashMap<String, SharedPreferences> settingsMap = new HashMap<>();

    public static SharedPreferences getSharePreferences(String name, Context ac) {
        // A null Context falls back to the application context.
        if (ac == null) {
            ac = NbookingApp.getInstance().getApplicationContext();
        }
        // A cached instance is returned whatever Context is passed.
        if (settingsMap.containsKey(name)) {
            return settingsMap.get(name);
        }
        SharedPreferences settings = ac.getSharedPreferences(name, Context.MODE_PRIVATE);
        settingsMap.put(name, settings);
        return settings;
    }

    public static String get(Context ac, String filename, String key) {
        String result = "";
        // Only two keys are recognised here: loginName plus "pwd_error_num", read from the
        // gestures_pwd_error_num column, and loginName itself, read from gestures_pwd. For login
        // "u1" the keys are "u1pwd_error_num" and "u1". Any other key returns "". Unlike set, an
        // empty login name is not rejected.
        if (filename.equals("gestures_pwd")) {
            DBCipherManager.getInstance().openDb();
            String userId = getLoginName(ac);
            if (key.equals(userId + "pwd_error_num")) {
                result = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "gestures_pwd_error_num", userId);
            } else if (key.equals(userId)) {
                result = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "gestures_pwd", userId);
            }
            DBCipherManager.getInstance().closeDb();
        } else {
            SharedPreferences preferences = getSharePreferences(filename, ac);
            result = preferences.getString(key, "");
        }
        return result;
    }

    /**
     * Empty login names and unrecognised keys write nothing, though the database is still opened
     * and closed.
     */
    public static void set(Context ac, String filename, String key, String value) {
        if (filename.equals("gestures_pwd")) {
            DBCipherManager.getInstance().openDb();
            String userId = getLoginName(ac);
            if (!TextUtils.isEmpty(userId) && key.equals(userId + "pwd_error_num")) {
                String id = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "login_name", userId);
                // Upsert: the login_name column is looked up for the user, and a new row is
                // inserted when it is empty or differs, otherwise the existing row is updated.
                if (TextUtils.isEmpty(id) || !userId.equals(id)) {
                    // String.valueOf on a null value stores the text "null".
                    DBCipherManager.getInstance().insertDataInGTTable(
                            "gestures_pwd_error_num", String.valueOf(value), userId);
                } else {
                    DBCipherManager.getInstance().updateValueInGTable(
                            "gestures_pwd_error_num", String.valueOf(value), userId);
                }
            } else if (!TextUtils.isEmpty(userId) && key.equals(userId)) {
                String id = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "login_name", userId);
                if (TextUtils.isEmpty(id) || !userId.equals(id)) {
                    DBCipherManager.getInstance().insertDataInGTTable(
                            "gestures_pwd", String.valueOf(value), userId);
                } else {
                    DBCipherManager.getInstance().updateValueInGTable(
                            "gestures_pwd", String.valueOf(value), userId);
                }
            }
            DBCipherManager.getInstance().closeDb();
        } else {
            SharedPreferences preferences = getSharePreferences(filename, ac);
            // commit writes synchronously before returning.
            preferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Does not reroute "gestures_pwd"; it always checks the preferences file.
     */
    public static boolean contains(Context ac, String filename, String key) {
        SharedPreferences preferences = getSharePreferences(filename, ac);
        return preferences.contains(key);
    }

    public static String getLoginName(Context ac) {
        SharedPreferences preference = getSharePreferences("NB-LOGIN-INFO", ac);
        return preference.getString("loginName", "");
    }

    public static String getName(Context ac) {
        SharedPreferences preference = getSharePreferences("NB-LOGIN-INFO", ac);
        return preference.getString("name", "");
    }

    public static String getJSESSIONIDADMIT(Context ac) {
        SharedPreferences preference = getSharePreferences("NB-LOGIN-INFO", ac);
        return preference.getString("JSESSIONIDADMIT", "");
    }

    public static String getUuid(Context ac) {
        SharedPreferences preference = getSharePreferences("NB-LOGIN-INFO", ac);
        return preference.getString("uuid", "");
    }

    public static boolean checkIsAdmin(Context context) {
        SharedPreferences preference = getSharePreferences("NB-LOGIN-INFO", context);
        // Only the exact string "1" counts as admin; a missing value gives false.
        return preference.getString("isAdmin", "").equals("1");
    }

    public static boolean isAppLanguageEnglish(Context context) {
        SharedPreferences preferences = getSharePreferences("my_languare", context);
        // English only when "wh_languare" is exactly "1"; missing or any other value means not
        // English.
        return preferences.getString("wh_languare", "").equals("1");
    }

    /**
     * 向SharePreferences存值kv
     */
    public static void saveShareValueStr(String fileName, String key, String value) {
        // Skips the cache, but Android returns the same SharedPreferences object for a given name
        // within a process, so values stay consistent with cached readers.
        NbookingApp
                .getInstance()
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit();
    }

    public static void saveShareValueInteger(Context ac, String name, String key, int value) {
        SharedPreferences preferences = getSharePreferences(name, ac);
        preferences.edit().putInt(key, value).commit();
    }

    public static void saveShareValueBoolean(String filename, String key, boolean value) {
        if (filename.equals("gestures_pwd")) {
            DBCipherManager.getInstance().openDb();
            String userId = getLoginName(NbookingApp.getInstance());
            // Recognised keys are loginName plus "is_show_gesurest" and loginName plus
            // "is_show_gesurestview", stored in the is_show_gestures and is_show_gestures_view
            // columns as "true" or "false"; the row is inserted or updated as in set.
            if (!TextUtils.isEmpty(userId) && key.equals(userId + "is_show_gesurest")) {
                String id = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "login_name", userId);
                if (TextUtils.isEmpty(id) || !userId.equals(id)) {
                    DBCipherManager.getInstance().insertDataInGTTable(
                            "is_show_gestures", String.valueOf(value), userId);
                } else {
                    DBCipherManager.getInstance().updateValueInGTable(
                            "is_show_gestures", String.valueOf(value), userId);
                }
            } else if (!TextUtils.isEmpty(userId) && key.equals(userId + "is_show_gesurestview")) {
                String id = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "login_name", userId);
                if (TextUtils.isEmpty(id) || !userId.equals(id)) {
                    DBCipherManager.getInstance().insertDataInGTTable(
                            "is_show_gestures_view", String.valueOf(value), userId);
                } else {
                    DBCipherManager.getInstance().updateValueInGTable(
                            "is_show_gestures_view", String.valueOf(value), userId);
                }
            }
            DBCipherManager.getInstance().closeDb();
        } else {
            NbookingApp.getInstance().getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        }
    }

    /**
     * 从SharePreferences获取key对应的value
     */
    public static String getValueStr(String fileName, String key) {
        return NbookingApp.getInstance()
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static int getValueInt(Context ac, String name, String key) {
        SharedPreferences preferences = getSharePreferences(name, ac);
        return preferences.getInt(key, 0);
    }

    public static boolean getValueBoolean(String filename, String key) {
        if (filename.equals("gestures_pwd")) {
            // Defaults to true when the key is unrecognised or the column is empty.
            boolean isShowGesure = true;
            String userId = getLoginName(NbookingApp.getInstance());
            DBCipherManager.getInstance().openDb();
            if (key.equals(userId + "is_show_gesurest")) {
                String bl = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "is_show_gestures", userId);
                if (!TextUtils.isEmpty(bl)) {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // stored text reads as false.
                    isShowGesure = Boolean.valueOf(bl);
                }
            } else if (key.equals(userId + "is_show_gesurestview")) {
                String bl = DBCipherManager.getInstance().qValueByLNameInGTable(
                        "is_show_gestures_view", userId);
                if (!TextUtils.isEmpty(bl)) {
                    isShowGesure = Boolean.valueOf(bl);
                }
            }
            DBCipherManager.getInstance().closeDb();
            return isShowGesure;
        } else {
            // A missing key reads as true here, unlike getValueBooleanDefaultFalse.
            return NbookingApp.getInstance().getSharedPreferences(filename, Context.MODE_PRIVATE)
                    .getBoolean(key, true);
        }
    }

    public static boolean getValueBooleanDefaultFalse(Context ac, String name, String key) {
        SharedPreferences preferences = getSharePreferences(name, ac);
        return preferences.getBoolean(key, false);
    }

    /**
     * Does not reroute "gestures_pwd"; it only removes the key from the preferences file.
     */
    public static void delete(Context ac, String name, String key) {
        SharedPreferences preferences = getSharePreferences(name, ac);
        preferences.edit().remove(key).commit();
    }

}
