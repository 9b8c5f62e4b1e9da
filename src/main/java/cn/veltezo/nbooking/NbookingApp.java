package cn.veltezo.nbooking;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Application: keeps the singleton, the screen width and the stack of open activities, starts push
 * and points UrlConstant at the server chosen with the hidden host switch.
 */
public class NbookingApp extends Application {

    private static NbookingApp instance;

    private static int width;

    /**
     * JPush registration id, sent as deviceToken.
     */
    public static String registrationID;

    /**
     * Made once per launch; suffix of the MUC nickname (XmppConfig.getNickName).
     */
    public static String appToken;

    /**
     * Activities that called addActivity, oldest first.
     */
    private List<Activity> activityList = new LinkedList<>();

    public static NbookingApp getInstance() {
        return instance;
    }

    public static int getWidth() {
        return width;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        width = getResources().getDisplayMetrics().widthPixels;
        appToken = UUID.randomUUID().toString().replace("-", "");

        // 服务器切换: LaunchActivity/LoginActivity 的隐藏入口保存在 APP_SYS_INFO/DOMAIN
        String domain = SharedPreferencesHelper.get(this, "APP_SYS_INFO", "DOMAIN");
        if (!TextUtils.isEmpty(domain)) {
            resetDomainURL(UrlConstant.DOMAIN, domain);
            // H5 页面(会议签到)由同一服务器的 /static 提供
            resetDomainURL(UrlConstant.NB_DOMAIN, domain + "/static");
        }

        JPushInterface.setDebugMode(AppConfig.JPUSH_DEBUG);
        JPushInterface.init(this);
        registrationID = JPushInterface.getRegistrationID(this);
    }

    /**
     * Same replacement as the host switch in LaunchActivity/LoginActivity: oldURL is replaced with
     * URL inside the value of every public field of UrlConstant.
     */
    private void resetDomainURL(String oldURL, String URL) {
        try {
            Field[] fields = Class.forName("cn.veltezo.nbooking.constant.UrlConstant").getFields();
            for (Field field : fields) {
                String value = field.get(field.getName()).toString().replace(oldURL, URL);
                field.set(field.getName(), value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes the tracked activities of the given class name.
     */
    public void exit(String className) {
        for (Activity activity : new LinkedList<>(activityList)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }

    /**
     * Finishes every tracked activity; the process keeps running.
     */
    public void emptyButExit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
