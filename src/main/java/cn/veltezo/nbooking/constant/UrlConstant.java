/*
 * Holds the server addresses the app calls: two base roots, an XMPP client host and many endpoint
 * URLs. Most endpoints are DOMAIN with a path appended; signIn is built from NB_DOMAIN instead,
 * and switchAgency is a full address that follows neither base. Every field is a public static
 * String that is not final. Each concatenation runs once, in declaration order, when the class
 * initializes, so an endpoint's text comes from the base value current at that moment. The GET and
 * POST notes in the comments only document usage, and nothing here enforces them.
 */
package cn.veltezo.nbooking.constant;

/**
 * Declares no constructor or methods, only static fields, which callers read directly, for example
 * UrlConstant.LOGIN_API.
 */
public class UrlConstant {

    /**
     * Base for nearly every endpoint below. LOGIN_API and the rest copy its value while the class
     * initializes, so assigning a new DOMAIN afterwards leaves them pointing at the old root, and
     * each dependent field would also need reassigning. Paths are appended with no separator
     * handling, so a trailing slash here would produce double slashes such as
     * .../noah//user/login.
     */
    public static String DOMAIN = "https://www.app.example/noah";
    /**
     * Used in this class only by signIn, which appends /conference/index.html. As with DOMAIN,
     * changing it after class load does not update signIn.
     */
    public static String NB_DOMAIN = "https://h5.app.example/static";

    /**
     * 客户端连接地址
     */
    public static String XMPP_CLIENT_HOST = "tct-client.app.example";


	/**
	 * 登录接口：POST
	 * 
	 * http://XX.XX.XX.XX/user/login
	 * 
	 */
	public static String LOGIN_API = DOMAIN + "/user/login";


	/**
	 * 会议登录接口：POST
	 * 
	 * http://XX.XX.XX.XX/user/loginForConference
	 * 
	 */
	public static String MEETING_LOGIN_API = DOMAIN + "/user/loginForConference";




	/**
	 * 公告列表
	 */
	public static String NOTICE_LIST = DOMAIN + "/notice/getNoticeList";

	/**
	 * 公告详情
	 */
	public static String NOTICE_DETAIL = DOMAIN + "/notice/getNoticeDetail";


	/**
	 * 登出接口：POST
	 * 
	 * http://XX.XX.XX.XX/user/logout
	 * 
	 */
	public static String LOGOUT_API = DOMAIN + "/user/logout";

	/**
	 * 待办工单列表
	 * 
	 * http://XX.XX.XX.XX/order/queryOrderNums
	 * 
	 */
	public static String TODO_TICKET_INFO = DOMAIN + "/order/queryOrderNums";

	/**
	 * 保存消息设置
	 */
	public static String SAVE_SETTINGS = DOMAIN + "/user/setPushTaskTypeNew";

	/**
	 * 升级接口检查：GET
	 * 
	 * http://XX.XX.XX.XX/user/getVersionForAndroid
	 */
	public static String CHECK_UPGRADE = DOMAIN + "/user/getVersionForAndroid";

	/**
	 * 校验密码：GET
	 */
	public static String CHECK_PASSWORD = DOMAIN + "/user/checkPassword";

	/**
	 * 权限接口：GET
	 * 
	 * http://XX.XX.XX.XX/user/getPermissionsNew
	 * 
	 */
	public static String PERMISSION = DOMAIN + "/user/getPermissionsNew";


	public static String CHANGELANGUAGE = DOMAIN + "/common/switchLanguageType";

	/**
	 * 是否是登陆状态 GET
	 */

	public  static  String IS_LOGIN=DOMAIN+"/user/isLogin";


	/**
	 * 通知栏消息条数接口：GET
	 */
	public static String BESIDE_NUM = DOMAIN + "/notice/querySlideInformation";

	


	/**
	 * 获取订单列表：GET
	 */	
	public static String orderListUrl = DOMAIN + "/order/queryOrderList";

	/**
	 * 获取订单详情：GET
	 */
	public static String orderDetailUrl = DOMAIN + "/order/queryOrderDetail";



	/**
	 * 回复订单申请：POST
	 */
	public static String replyAskOrder = DOMAIN + "/order/replyAskOrder";

	/**
	 * 发送回复确认订单：POST
	 */
	public static String orderConfirm = DOMAIN + "/order/orderConfirm";

	/**
	 * 发送投诉：POST
	 */
	public static String sendComplain = DOMAIN + "/order/sendComplain";

	/**
	 * 发送投诉确认：POST
	 */
	public static String confirmComplainOrder = DOMAIN + "/order/confirmComplainOrder";

	/**
	 * 获取跟团游产品详情：GET（产品详情 之  简易信息）
	 */
	public static String GT_PRODUCT_DETAIL = DOMAIN + "/product/getGTProductDetail_V1.3";

	/**
	 * 获取跟团游产品详情：GET（产品详情 之  简易信息 - 新接口 for 新卖打产品管理）
	 */
	public static String NEW_GT_PRODUCT_DETAIL = DOMAIN + "/product/getNewGTProductDetail";

	/**
	 * 获取跟团游产品详情：GET（产品详情 之  在使用计划）
	 */
	public static String NEW_GT_PRODUCT_SCHEME_DETAIL = DOMAIN + "/product/queryNewProductSchemeDetail";

	/**
	 * 产品详情中“清除占位”：POST
	 */
	public static String GT_PRODUCT_OCCUPY = DOMAIN + "/product/searchForDelete";

	/**
	 * 产品详情中“清除占位”：POST  - for 新卖打产品管理
	 */
	public static String NEW_GT_PRODUCT_OCCUPY = DOMAIN + "/product/newSearchForDelete";

	/**
	 * 产品详情中“保存”操作：POST
	 */
	public static String SAVE_GT_PRODUCT = DOMAIN + "/product/submitGTProduct";

	/**
	 * 产品详情中“保存”操作：POST - for 新卖打产品管理
	 */
	public static String NEW_SAVE_GT_PRODUCT = DOMAIN + "/product/submitNewGTProduct";

	/**
	 * 查询指定资源的水位线：GET
	 * 
	 * 用于产品详情 之 “无库存时首选项是否显示操作按钮”的判断
	 */
	public static String CHECK_STOCK_LEVEL = DOMAIN + "/product/getRoutePositionStockLevel";

	/**
	 * 大交通订票列表：GET
	 */
	public static String TRAVEL_LISTURL = DOMAIN + "/order/queryIndependenTravelConfirmList";

	/**
	 * 查询大交通订票详情：GET
	 */
	public static String TRAVEL_DETAIL = DOMAIN + "/order/queryIndependenTravelConfirmDetail";

	/**
	 * 机票列表：GET
	 */
	public static String PREPAY_TICKET_LIST = DOMAIN + "/order/queryTicketConfirmList";

	/**
	 * 机票确认详情：GET
	 */
	public static String PREPAY_TICKET_DETAIL = DOMAIN + "/order/queryTicketConfirmDetail";

	/**
	 * 机票确认：POST
	 */
	public static String PREPAY_TICKET_CONFIRM = DOMAIN + "/order/confirmPrePaidTicket";

	/**
	 * 中指“箭头”的点击你操作：POST
	 */
	public static String STICK_ACTION = DOMAIN + "/product/setFavorToTop";



	/**
	 * 资源订单：上移置顶：POST
	 */
	public static String RESOURCESCONFIRM_TOP = DOMAIN + "/resources/changeTop";

	/**
	 * 查询消息中心列表：GET
	 */
	public static String NOTIFICATION_CENTER_LIST = DOMAIN + "/notice/queryMsgCenterDetail";


	/**
	 * 查询“消息提醒”列表：GET
	 */
	public static String NOTIFICATION_MSG_LIST = DOMAIN + "/notice/queryMessageNoticeList";

	/**
	 * 查询“消息提醒”详情：GET
	 */
	public static String NOTIFICATION_MSG_DETAIL = DOMAIN + "/notice/queryMessageNoticeDetail";

	/**
	 * 查询“占位提醒”列表：GET
	 */
	public static String NOTIFICATION_OCCUPY_LIST = DOMAIN + "/notice/queryPlaceholderList";

	/**
	 * 设置“占位提醒”全部为已读：GET
	 */
	public static String NOTIFICATION_OCCUPY_LIST_READ = DOMAIN + "/notice/readAllMessage";

	/**
	 * 设置单条“占位提醒”为已读：GET
	 */
	public static String NOTIFICATION_OCCUPY_LIST_READ_SINGLE = DOMAIN + "/notice/readMsg";

	/**
	 * 点评列表页接口：GET
	 */
	public static String REVIEW_LIST = DOMAIN + "/product/getCommentsList";

	/**
	 * 获取跟团游产品列表：GET
	 */
	public static String productLsitUrl = DOMAIN + "/product/gtProductList_V1.3";

	/**
	 * 获取跟团游产品列表（for 新卖打产品管理）：GET
	 */
	public static String newProductListUrl = DOMAIN + "/product/getNewProductList";

	/**
	 * 查询日历：GET
	 */
	public static String productCalendar = DOMAIN + "/product/getGTCroupCalendar_V1.3";
	/**
	 * 查询日历（for 新卖打产品管理）：GET
	 */
	public static String NewProductCalendar = DOMAIN + "/product/getNewGTCroupCalendar";
	/**
	 * 查询日历（for 新卖打产品管理）：GET   "一团多日"
	 */
	public static String MultiJourNewProductCalendar = DOMAIN + "/product/getMultiJourNewGTCroupCalendar";
	/**
	 * 查询库存：GET
	 */
	public static String productGTStock = DOMAIN + "/product/getGTStockCalendar_V1.3";

	/**
	 * 查询库存 （for 新卖打产品管理）：GET
	 */
	public static String NewProductGTStock = DOMAIN + "/product/getNewGTStockCalendar";
	/**
	 * 查询库存 （for 新卖打产品管理）：GET   "一团多日"
	 */
	public static String MultiJourNewProductGTStock = DOMAIN + "/product/getMultiJourNewGTStockCalendar";
	/**
	 * 修改密码 POST
	 */
	public static String changePasswordUrl = DOMAIN + "/user/modifyPassword";




	/**
	 * 获取消息设置-列表
	 */
	public static String taskSettingList = DOMAIN + "/notice/getMessageSet";


	/**
	 * 保存消息设置-列表
	 */
	public static String setMessageSet = DOMAIN + "/notice/setMessageSet";

	/**
	 * 获取通知消息列表-列表
	 */
	public static String getMessageList = DOMAIN + "/notice/getMessageList";

	/**
	 * 获取消息開關通知
	 */
	public static String GET_MSG_SETTINGS = DOMAIN + "/user/getSwitchInfo";

	/**
	 * POST
	 */
	public static String orderTravel = DOMAIN+"/order/submitIndependenTravelConfirm";

	/**
	 *	反馈列表接口
	 */
	public static String feedbackList = DOMAIN + "/notice/queryFeedbackList";

	/**
	 *	反馈详情接口
	 */
	public static String feedbackDetail = DOMAIN + "/notice/queryFeedbackDetail";

	/**
	 *	提交反馈接口
	 */
	public static String feedbackSave = DOMAIN + "/notice/saveFeedback";
	
	/**
	 * 回复反馈接口
	 */
	public static String feedbackReply = DOMAIN + "/notice/replyFeedback";


	/**
	 * 酒店订单的预占位详情接口
	 */
	public static String  hotelPlanDetail=DOMAIN + "/product/queryHotelFavorPosDetail";


	/**
	 * 酒店订单的预占位保存接口
	 */
	public static String  saveHotelPlanDetail=DOMAIN + "/product/submitHotelFavorStock";




	/**
	 * 酒店资源列表页
	 */
	public static String  hotelResList=DOMAIN + "/product/queryHotelFavorList";

	/**
	 * 酒店资源日历
	 */
	public static String  hotelCalendar=DOMAIN + "/product/queryHotelFavorCalendar";





	/**
	 * 飞机票资源类型列表
	 */
	public static String PlaneTicketsResList =DOMAIN +"/product/queryFavorList";

	/**
	 * 飞机票资源 周边日历
	 */
	public static String ticketsCalendar =DOMAIN +"/product/queryFavorCalendar";

	/**
	 * 飞机票资源 详情
	 */
	public static String ticketsDetails = DOMAIN +"/product/queryFavorPosDetail";




	/**
	 * 套餐
	 */
	public static String  packetsResList=DOMAIN + "/product/queryFavorList";

	/**
	 * 套餐周边日历
	 */
	public static String  packetsCalendar=DOMAIN + "/product/queryFavorCalendar";

	/**
	 * 机+酒飞机票档期确认
	 */
	public static String pakcetTicketOrderTravel = DOMAIN+"/product/submitFavorStock";

	/**
	 * 功能介绍列表
	 */
	public static String functionIntroduceList = DOMAIN+"/notice/queryFunctionIntroduceList";

	/**
	 * 采购列表
	 */
	public static  String veltezoBranchCompanyList = DOMAIN +"/user/queryCompanyInfo";

	/**
	 * 切换城市
	 */
	public static  String commonInfoList = DOMAIN +"/user/getCommonInfoList";

	/**
	 * 通讯录
	 */
    public static String COMMON_INFO_LIST = DOMAIN + "/user/getCommonInfo";

	/**
	 * 功能介绍详情
	 */
	public static String functionIntroduceInfo = DOMAIN+"/notice/queryFunctionIntroduceDetail";

	/**
	 * Language model endpoint under /common, the same prefix as the language switch URL. It is
	 * built once at class load from the DOMAIN value current then.
	 */
	public static String addLanguage = DOMAIN +"/common/getLanguageModel";

	/**
	 * Comment detail under /product. It differs from REVIEW_LIST (getCommentsList) only in the
	 * path ending getCommentDetail, so the two strings must be copied exactly when edited.
	 */
	public static String reveiveDetail=DOMAIN+"/product/getCommentDetail";


	/**
	 * City query under /user, beside veltezoBranchCompanyList and commonInfoList, which use the
	 * same prefix. Each is a separate path rather than a variant of another.
	 */
	public static String cityList =DOMAIN+"/user/queryCompanyCity";

	/**
	 * 申诉列表
	 */
	public static String consultList =DOMAIN+"/plugins/nbooking/querycomplaintlist";
	/**
	 * 申诉详情
	 */
	public static String consultMucRecordsList =DOMAIN+"/plugins/nbooking/queryhistorybypage";

	/**
	 * 在线客服申诉详情
	 * 不需要登录
	 */
	public static String onlineConsultMucRecordsList=DOMAIN+"/plugins/nbooking/queryhistorybypagenologin";
	/**
	 *	 申诉上传文件
	 */
	public static String  fileUpload=  DOMAIN+"/plugins/nbooking/file-upload";

	/**
	 * Under /plugins/nbooking, the same prefix as the complaint list, history and upload URLs
	 * above. Those plugin paths are all lowercase, with a hyphen in file-upload, unlike the
	 * camelCase paths elsewhere in this class.
	 */
	public static String  getUuid= DOMAIN+ "/plugins/nbooking/getloginextralinfo";

	/**
	 * Room list under /im, while the room count on the next line sits under /plugins/nbooking, so
	 * the two related room URLs do not share a prefix.
	 */
	public static String  querymucroomlistUrl= DOMAIN+"/im/queryMucRoomList";

	/**
	 * Room count endpoint under the plugin prefix, built from DOMAIN at class load like the rest.
	 */
	public static String  countmucroomnumUrl= DOMAIN+"/plugins/nbooking/countmucroomnum";

	public static String  orderUrl= DOMAIN+"/order/query-complaint-detail";

	/**
	 * Holds exactly the same text as orderUrl, so both reach one endpoint. They are separate
	 * variables, so reassigning one leaves the other unchanged.
	 */
	public static String  compensationUrl= DOMAIN+"/order/query-complaint-detail";

	//扫二维码登录
	public static String  qrLoginUrl= DOMAIN+"/user/storeAutoLoginInfo";

	/**
	 * 卖打-订单询问列表（卖打 V2 新权限接口）
	 */
	public static String resOrderList = DOMAIN + "/resources/resourcesOrderListForTitan";

	/**
	 * 卖打-订单询问详情（卖打 V2 新权限接口）
	 */
	public static String resOrderDetail = DOMAIN + "/resources/resOrderConfirmDetailForTitan";

	/**
	 * 卖打-订单询问确认（卖打 V2 新权限接口）
	 */
	public static String resAskReplyHolder = DOMAIN +   "/resources/resHolderReplyForTitan";

	/**
	 * 卖打-订单询问确认/拒绝（卖打 V2 新权限接口）
	 */
	public static String resAskReply = DOMAIN + "/resources/resAskReplyForTitan";

	/**
	 * 卖打-订单确认列表（卖打 V2 新权限接口）
	 */
	public static String resConfirmOrderList = DOMAIN + "/resources/resourcesConfirmOrderListForTitan";

	/**
	 * 卖打-订单确认详情（卖打 V2 新权限接口）
	 */
	public static String resConfirmOrderDetail = DOMAIN + "/resources/resOrderConfirmDetailForTitan";

	/**
	 * 卖打-订单确认/拒绝（卖打 V2 新权限接口）
	 */
	public static String resConfirmReply = DOMAIN + "/resources/resConfirmReplyForTitan";

	/**
	 * 卖打-申请跳码列表
	 */
	public static String workformLossOrderList = DOMAIN + "/resources/resourcesWorkformLossList";

	/**
	 * 卖打-申请跳码详情
	 */
	public static String workformLossOrderDetail = DOMAIN + "/resources/resourcesWorkformLossDetail";

	/**
	 * 卖打-跳码处理确认/拒绝
	 */
	public static String workformLossReply = DOMAIN + "/resources/resourcesWorkformLossConfirm";

	/**
	 * 获取-会议时间
	 */
	public static String conferenceTime = DOMAIN + "/supplier/conferenceTime";
	/**
	 * 获取-验证码
	 */
	public static String vertificationCode = DOMAIN + "/supplier/vertificationCode";
    /**
     * 签到页面
     */
    public static String signIn = NB_DOMAIN + "/conference/index.html";
	/**
	 * 进入APP G
	 */
	public static String openApp = DOMAIN + "/user/openApp";

	// 拉去计调专线订单超时回复数据信息
	public static String queryAskOrderdetailUrl= DOMAIN+"/order/queryAskOrderdetail";

    /**
     * 获取 登录验证码
     */
    public static String queryValidateImage = DOMAIN+"/user/queryValidateImage";

    /**
     * Noah 内部交货部署地址环境走这个
     */
    public static String switchAgency  = "http://public-api.internal.example/noah/admin/switchAgency";

    /**
     * 订单图谱数据查询
     */
    public static String diagramData  = DOMAIN + "/user/queryDiagramData";

    /**
     * 创建下单前咨询的聊天室
     */
    public static String createConsultRoom  = DOMAIN+"/im/createConsultRoom";

    /**
     * 创建下单后咨询的聊天室
     */
    public static String createConsultRoomByTourist  =  DOMAIN+"/im/createConsultRoomNoLogin";

    /**
     * 常用语列表
     */
    public static String commonQuestionsList = DOMAIN+"/notice/common-questions-list";

    /**
     * 常用语详情
     */
    public static String commonQuestionsDetail = DOMAIN + "/notice/common-question-detail";
    /**
     * 是否有赠品
     */
    public static String  checkGift = DOMAIN + "/supplier/checkGift";
}
