/*
 * Holds app-wide constants: HTTP method names, version and device strings, time spans in
 * milliseconds, chat and message codes, preference key strings and four build switches. The
 * switches are read by reflection from BuildConfig once, while the class initializes, and fixed
 * fallbacks apply if any step fails. The same initialization calls NbookingApp.getInstance() to
 * get the package name for CITYLISTTOCOMPANY, so that instance is reached whenever this class is
 * first loaded. The class declares only static fields and one static block, and no methods.
 */
package cn.veltezo.nbooking.constant;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BuildConfig;
import cn.veltezo.nbooking.utils.FabricHelper;

import java.lang.reflect.Field;

public class AppConfig {

    /**
     * request type of POST
     */
    public static final String REQUEST_TYPE_POST = "POST";

    /**
     * request type of GET
     */
    public static final String REQUEST_TYPE_GET = "GET";

    /**
     * NB Booking Version
     */
    public static final String version = "1.8";

    public static final String deviceType = "android";

    /**
     * The l suffix makes the product a long: 1 * 60 * 1000 = 60000 ms. ONE_HOUR below multiplies
     * this by 60, giving 3600000 ms.
     */
    public final static long ONE_MINUTE = 1 * 60 * 1000l;

    public static final long ONE_HOUR = 60 * ONE_MINUTE;

    /**
     * Kept as a String so the leading zero survives, which a numeric type would drop.
     */
    public static final String ABOUT_US_CALL = "01234567890";

    /**
     * Its text is "conference." followed by the value of XMPP_SERVICE_NAME, but it is written out
     * literally, so editing one does not update the other.
     */
    public static final String MUC_SERVICE_NAME = "conference.nbopenfirelocal";
    public static final String XMPP_SERVICE_NAME = "nbopenfirelocal";

    public static final int XMPP_HOST_PORT = 12112;

    public static final int XMPP_DB_VERSION = 1;


    public static final int DB_VERSION = 4;

    /**
     * Four user type codes, 0 through 3, each distinct.
     */
    public static final int USER_TYPE_PROVIDER = 0;
    public static final int USER_TYPE_SERVER = 1;
    public static final int USER_TYPE_OPERATER = 2;
    public static final int USER_TYPE_SYS_NOTICE = 3;

    /**
     * 消息返回状态,未读消息
     */
    public static final int MSG_UNREAD = 1;

    /**
     * 消息返回状态,已读消息
     */
    public static final int MSG_READ = 0;

    /**
     * View type codes 1 through 6, including the two HU_ entries below, are all distinct.
     */
    public static final int MSG_VIEW_TEXT_INCOMING = 1;

    public static final int MSG_VIEW_TEXT_OUTGOING = 2;

    public static final int MSG_VIEW_PIC_INCOMING = 3;

    public static final int MSG_VIEW_PIC_OUTGOING = 4;
    public static final int HU_MSG_VIEW_DOC_INCOMING = 5;
    public static final int HU_MSG_VIEW_DOC_OUTGOING = 6;


    public static final int MSG_CONTENT_TYPE_TEXT = 0;
    public static final int MSG_CONTENT_TYPE_PICTURE = 1;
    public static final int MSG_CONTENT_TYPE_SYSINFO = 2;
    public static final int HU_MSG_CONTENT_TYPE_DOCUMENT = 2;
    public static final String CHATTING_STATUS_EXIT = "exit";

    /**
     * 消息状态,发送中...
     */
    public static final int MSG_STATUS_SENDING = 1;

    /**
     * 消息状态,发送成功
     */
    public static final int MSG_STATUS_SUCCESS = 2;

    /**
     * 消息状态,发送失败
     */
    public static final int MSG_STATUS_FAILED = 3;

    /**
     * 消息状态,已接收
     */
    public static final int MSG_STATUS_RECEIVED = 4;
    /**
     * Ten comma-separated codes in one string, passed on as text in the order written.
     */
    public static final String RES_TYPE = "7,8,18,27,38,2,30,16,103,13";

    public static final String DESCRIPTOR = "myshare";

    public static final String NEW_VERSION_REL = "new_version_rel";

    // 手势密码错误次数键
    public static final String PWDERRORNUM = "pwd_error_num";

    public static final String IS_SHOW_GESURSTVIEW = "is_show_gesurestview";

    // 是否绘制手势
    public static final String IS_SHOW_GESURST = "is_show_gesurest";

    public static final String QR_TYPE_ORDER = "order";
    public static final String QR_TYPE_LOGIN = "login";
    public static final String QR_TYPE_SIGNIN = "signIn";


    // 接收到礼物类型
    public static final String METT_RECEIVE_GIFT = "GIFT";


    /**
     * Blank finals, each assigned exactly once at the end of the static block. Java rejects
     * assigning a final in both try and catch, because the try may have set it before throwing.
     * The block therefore fills the plain statics below first and copies them here afterwards.
     */
    public static final boolean JPUSH_DEBUG;
    public static final boolean LOG_DEBUG;
    public static final boolean GA_ENABLED;
    public static final boolean CRASHLYTICS_ENABLED;


    /**
     * Package-private and non-final. Later writes to them do not reach the final copies above,
     * which are fixed at class load.
     */
    static boolean jpushDebugEnable;
    static boolean logDebugEnable;
    static boolean gaEnable;
    static boolean crashEnable;

    // 通过反射读取 BuildConfig 中的开关,读取失败时使用默认值
    static {
        try {
            // getDeclaredField throws NoSuchFieldException when a name is absent. That sends
            // control to the catch branch, which applies every fallback at once rather than per
            // field.
            Field jpushDebugField = BuildConfig.class.getDeclaredField("JPUSH_DEBUG");
            Field lodField = BuildConfig.class.getDeclaredField("LOG_DEBUG");
            BuildConfig.class.getDeclaredField("GA_ENABLED");
            Field crField = BuildConfig.class.getDeclaredField("CRASHLYTICS_ENABLED");

            // Field.getBoolean takes an instance argument; Java ignores it for static fields and
            // reads from it for instance fields.
            BuildConfig b = new BuildConfig();
            jpushDebugEnable = jpushDebugField.getBoolean(b);
            logDebugEnable = lodField.getBoolean(b);
            gaEnable = false;
            crashEnable = crField.getBoolean(b);
        } catch (Exception e) {
            // Fallbacks: both debug switches off, analytics and crash reporting on. Any exception
            // in the try lands here, including IllegalAccessException from getBoolean.
            jpushDebugEnable = false;
            logDebugEnable = false;
            gaEnable = true;
            crashEnable = true;
            // The exception is handed to FabricHelper.logException and then printed to standard
            // error.
            FabricHelper.logException(e);
            e.printStackTrace();
        }
        JPUSH_DEBUG = jpushDebugEnable;
        LOG_DEBUG = logDebugEnable;
        GA_ENABLED = gaEnable;
        CRASHLYTICS_ENABLED = crashEnable;
    }


    /**
     * Unlike its neighbours this field is not final, so any class can reassign it, and every later
     * reader sees the new value.
     */
    public static String BESIDE_VALUE = "beside_value";


    /**
     * 城市结构集合
     */
    public static final String CITYLISTTOCOMPANY = NbookingApp.getInstance().getPackageName() + ".citytocompany";
}
