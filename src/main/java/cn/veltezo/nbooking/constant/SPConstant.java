/*
 * Collects the strings used as Android SharedPreferences file names and as keys stored inside
 * those files. Saved data is found only by matching these exact strings, so changing a value after
 * release leaves data written under the old string unreachable rather than moved. Every member is
 * a public static final String initialized from a literal, which makes it a compile-time constant.
 * The compiler copies such constants into the classes that use them, so those classes must be
 * recompiled to see a changed value.
 */
package cn.veltezo.nbooking.constant;

/**
 * SPConstant SharedPreference 文件 存储key定义 Define All SharedPreference files here.
 */
public class SPConstant {

	/**
	 * 文件消息设置
	 */
	public static final String FILE_NOTIFICATION_SETTINGS = "NB-NOTIFICATION-SETTINGS";

	/**
	 * Lowercase with underscores, unlike NB-NOTIFICATION-SETTINGS and NB-LOGIN-INFO. Each string
	 * is matched literally, so the styles cannot be unified without orphaning existing data.
	 */
	public static final String FILE_ORDER_REVIEW = "file_order_review";

	/**
	 * 文件登录信息
	 */
	public static final String FILE_PROFILE_FILE = "NB-LOGIN-INFO";

	/**
	 * 文件版本号字段名
	 */
	public static final String FILE_VERSION_NAME = "version_code";

	/**
	 * 订单最新更新时间
	 */
	public static final String FILE_TIME = "time";

	/**
	 * 是否第一次使用应用和是否首次登陆是不一样的,此条件影响业务逻辑,请谨慎操作
	 */
	public static final String FILE_FIELD_IS_FIRST = "is_first";

	/**
	 * 产品列表本地存储数据文件
	 */
	public static final String FILE_PRODUCT_INFO = "product_info";
	/**
	 * 产品列表本地存储数据文件 - for 新卖打产品管理
	 */
	public static final String NEW_FILE_PRODUCT_INFO = "new_product_info";

	/**
	 * 票务列表本地存储数据文件
	 */
	public static final String FILE_DEAL_TICKET_INFO = "deal_ticket_info";
	/**
	 * 票务列表本地存储数据文件 - for 新卖打飞机票
	 */
	public static final String NEW_FILE_DEAL_TICKET_INFO = "new_deal_ticket_info";

	/**
	 * A file of its own, so clearing the login file NB-LOGIN-INFO leaves these entries in place,
	 * and the reverse.
	 */
	public static final String FILE_XMPP = "xmpp_info";

    /**
     * The literal my_languare is the stored name; keep it character for character, since saved
     * values are found only under it.
     */
    public static final String FILE_MY_LANGUAGE = "my_languare";

    /**
     * Two parallel keys, one ending in _en and one in _cn. They are separate entries, so a value
     * stored under one says nothing about the other.
     */
    public static final String FILE_LANGUAGE_INSERT_EN = "language_insert_en";
    public static final String FILE_LANGUAGE_INSERT_CN = "language_insert_cn";

	/**
	 * Only the value has_set_image_file reaches storage; the field's mixed-case name has no effect
	 * on disk.
	 */
	public static final String HASSETIMAGEFIle = "has_set_image_file";

	/**
	 * Stored under the camelCase value isFromOfOnlineOrExitReminder, not under the field's
	 * spelling.
	 */
	public static final String IS_FROM_OF_ONLINE_OR_EXITR_EMINDER = "isFromOfOnlineOrExitReminder";

	public static final String IS_FROM_OF_RETURN_REMINDER = "isFromOfReturnReminder";

	/**
	 * 是否经历过 登录时的 APP信息持久化 判断条件
	 */
	public static final String FILE_SP_APP_SYS_INFO = "APP_SYS_INFO";
	/**
	 * Sits next to uuid and updated_at under the APP_SYS_INFO file constant above. Nothing in
	 * these constants ties a key to a file, so each caller must pair them itself.
	 */
	public static final String KEY_SP_VERSION_NAME = "version_name";
	// 标识符
	public static final String KEY_UUID_STR = "uuid";
	// 更新时间
	public static final String KEY_UPDATED_AT = "updated_at";

	/**
	 * 保存搜索页面的变量
	 */
	public static final String FILE_SEARCH_PAGE_VAR = "order_search_data";


	/**
	 * 游客订单识别码 key
	 */
	public static final String KEY_TOURIST_LOGIN_XMPP_ROOMID = "Key_tourist_login_xmpp_roomid";

	public static final String TOURIST_NAME = "agency-cooperator";

	/**
	 * Ends with an underscore, so any text appended to it stays separated from the nbmucroom
	 * prefix.
	 */
	public static final String NB_MUC_ROOM="nbmucroom_";
	/**
	 * 订单详情 酒店资源和预定表单数据保存
	 */
	public static final String FILE_HOTEL_RES_INFO = "hotel_res_info";

	/**
	 * 飞机票
	 */
	public static final String FILE_TICKETS_RES_INFO = "tickets_res_info";

	/**
	 * 机+酒 套餐
	 */
	public static final String FILE_PACKETS_RES_INFO = "packets_res_info";

	/**
	 * This key, the one after it and the language-changed key all use the exact ending languare.
	 */
	public static final String KEY_WH_LANGUAGE = "wh_languare";

	public static final String KEY_KEY_LANGUAGE = "key_languare";

    public static final String KEY_KEY_HOME = "key_home";

    public static final String KEY_LANGUAGE_CHANGED = "languare_changed";

	/**
	 * 切换语言版本
	 */
	public static final String KEY_LANGUAGE_VERSION = "language_version";

	/** 未读消息数. */
	public static final String KEY_TOTAL_UNREAD = "key_total_unread";
	/**
	 * A separate counter from KEY_TOTAL_UNREAD; the two totals are stored independently.
	 */
	public static final String KEY_TOTAL_UNREAD_BUSINESS_ASK = "key_total_unread_business_ask";

	/**
	 * 标注评论未来时间跳转日期
	 */
	public static final String KEY_REMARK_NORMAL_START_TIME = "field_remark_normal_start_time";
	/**
	 * Sibling of the normal start-time key, with one key each for the satisfied and unsatisfied
	 * variants, so each keeps its own stored time.
	 */
	public static final String KEY_REMARK_SATISFIED_START_TIME = "field_remark_satisfied_start_time";
	public static final String KEY_REMARK_UNSATISFIED_START_TIME = "field_remark_unsatisfied_start_time";

	/**
	 * 崩溃状态标记
	 */
	public static final String KEY_IS_CRASHED = "is_crashed";

	/**
	 * 上一次崩溃时间
	 */
	public static final String KEY_LAST_CRASHED_TIME = "last_crashed_time";

	/**
	 * 是否是第一次登录并且进行语言设置
	 */
    public static final String KEY_IS_FIRST_SETTING_LANGUAGE = "is_first_setting_language";

    public static final String KEY_LAST_SENTENCE_POS = "last_sentence_pos";


	/**
	 * 手势密码
	 */
	public static final String FILE_GESTURES_PWD = "gestures_pwd";

}
