package cn.veltezo.nbooking.testsupport;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs every test in the same JVM, so the app's static fields outlive the test that
 * set them, while each test gets a new Application with new files. Android starts each run of the
 * app in a new process, where they begin again: this puts back the ones that keep the previous
 * Application's objects (its preferences, databases, dialogs, cached texts) or the login screens'
 * flags, as they are when the app's classes first load.
 */
public final class FreshProcess {

    private static final Object[][] FIELDS = {
            {"cn.veltezo.nbooking.db.DBCipherManager", "mInstance", null},
            {"cn.veltezo.nbooking.db.DBOpneHelper", "mInstance", null},
            {"cn.veltezo.nbooking.db.XmppDBHelper", "mDBHelper", null},
            {"cn.veltezo.nbooking.fragment.FinalDb", "instance", null},
            {"cn.veltezo.nbooking.fragment.FinalBitmap", "instance", null},
            {"cn.veltezo.nbooking.utils.CommonUtils", "cnWords", null},
            {"cn.veltezo.nbooking.utils.CommonUtils", "enWords", null},
            {"cn.veltezo.nbooking.utils.CommonUtils", "dialog", null},
            {"cn.veltezo.nbooking.utils.DialogHelper", "loadingDialog", null},
            {"cn.veltezo.nbooking.activity.BaseActivity", "isFormLoginA", false},
            {"cn.veltezo.nbooking.activity.BaseActivity", "hasNewBeside", false},
            {"cn.veltezo.nbooking.activity.BaseActivity", "reloginDialog", null},
            {"cn.veltezo.nbooking.activity.LoginActivity", "isRetuenFormPwnAct", false},
            {"cn.veltezo.nbooking.activity.MainActivity", "instance", null},
            {"cn.veltezo.nbooking.activity.MainActivity", "showUpdateDialog", true},
            {"cn.veltezo.nbooking.activity.PwdLoginActivity", "instance", null},
            {"cn.veltezo.nbooking.activity.ManagerGeurstActivity", "instace", null},
            {"cn.veltezo.nbooking.activity.SetGesturesPwdActivity", "isSameLoginName", true},
            {"cn.veltezo.nbooking.activity.SetGesturesPwdActivity", "isFromManagerGeurst", false},
            {"cn.veltezo.nbooking.activity.SetGesturesPwdActivity", "isFromNewSettingToIn", false},
            {"cn.veltezo.nbooking.xmpp.XmppManager", "mManager", null},
    };

    private FreshProcess() {
    }

    public static void reset() {
        try {
            for (Object[] entry : FIELDS) {
                Field field = Class.forName((String) entry[0]).getDeclaredField((String) entry[1]);
                field.setAccessible(true);
                field.set(null, entry[2]);
            }
            Field settings = Class.forName("cn.veltezo.nbooking.utils.SharedPreferencesHelper").getField("settingsMap");
            ((Map<?, ?>) settings.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("a static field of the app has moved: update FreshProcess", e);
        }
    }
}
