/*
 * Lazily created singleton holding the settings menu list. The list has three maps in a fixed
 * order: task_setting, notice_setting, reset_password. Each map has an item_text taken from string
 * resources and an item_id. get builds the instance once from the application context, and later
 * calls reuse it whatever context they pass.
 */
package cn.veltezo.nbooking.model;

import android.content.Context;

import cn.veltezo.nbooking.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置项管理类
 */
public class SettingLab {

    /**
     * settingLab的单例
     */
    private static SettingLab settingLab;
    private Context mAppContext;
    /**
     * 设置项列表
     */
    private ArrayList<HashMap<String, Object>> mSettingItems;

    /**
     * The texts are resolved once here, so a later locale change does not refresh them.
     */
    private SettingLab(Context appContext) {
        this.mAppContext = appContext;
        mSettingItems = new ArrayList<>();
        mSettingItems.add(new HashMap<String, Object>() {{
            put("item_text", mAppContext.getResources().
                    getString(R.string.menu_setting_item_msg));
            put("item_id", "task_setting");
        }});
        mSettingItems.add(new HashMap<String, Object>() {{
            put("item_text", mAppContext.getResources().
                    getString(R.string.menu_setting_item_alert));
            put("item_id", "notice_setting");
        }});
        mSettingItems.add(new HashMap<String, Object>() {{
            put("item_text", mAppContext.getResources().
                    getString(R.string.menu_setting_item_resetpassword));
            put("item_id", "reset_password");
        }});
    }

    public static SettingLab get(Context context) {
        if (settingLab == null) {
            // The instance keeps the application context rather than the caller's context, so the
            // static field never holds on to an activity.
            settingLab = new SettingLab(context.getApplicationContext());
        }
        return settingLab;
    }

    /**
     * Returns the live list, so a caller's changes affect every later caller.
     */
    public ArrayList<HashMap<String, Object>> getSettingItems() {
        return mSettingItems;
    }
}
