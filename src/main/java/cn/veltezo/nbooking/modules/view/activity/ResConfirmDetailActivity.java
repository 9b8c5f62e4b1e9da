/*
 * Shows one resource confirmation work form and lets the user open the accept or reject screen for
 * it. onCreate reads ids and type codes from the launching intent, binds the views, and builds a
 * ResConfirmDetailPresenter whose request carries those values. The presenter then drives the
 * activity through the BaseDetailMVPView callbacks such as showLoading, showContent and showRetry.
 * showContent does most of the work: it stores the returned item, switches on the resource type to
 * fill and reveal only the sections that type uses, and then sets up the tourist, other-resource
 * and contact rows and the footer from the order status. The two merge methods fold per-night
 * hotel rows into stays with check-in date, check-out date and night count.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.constant.common.OtherResActvityTitileConfig;
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.model.entity.AdmissionTicketInfos;
import cn.veltezo.nbooking.model.entity.BusDetails;
import cn.veltezo.nbooking.model.entity.BusTicketArriveInfo;
import cn.veltezo.nbooking.model.entity.DeliveryInfo;
import cn.veltezo.nbooking.model.entity.DepartInfo;
import cn.veltezo.nbooking.model.entity.FlightDepartArriveInfo;
import cn.veltezo.nbooking.model.entity.FlightDetail;
import cn.veltezo.nbooking.model.entity.FlightInfos;
import cn.veltezo.nbooking.model.entity.HotelRequireInfo;
import cn.veltezo.nbooking.model.entity.HotelRoomInfo;
import cn.veltezo.nbooking.model.entity.HotelRoomInfos;
import cn.veltezo.nbooking.model.entity.HotelRoomList;
import cn.veltezo.nbooking.model.entity.LocResourceInfo;
import cn.veltezo.nbooking.model.entity.PersonalTailorInfo;
import cn.veltezo.nbooking.model.entity.RequestDetailParamWrapper;
import cn.veltezo.nbooking.model.entity.ResConfirmDetailItem;
import cn.veltezo.nbooking.model.entity.ResConfirmDetailPack;
import cn.veltezo.nbooking.model.entity.RoomDetails;
import cn.veltezo.nbooking.model.entity.ServiceInfo;
import cn.veltezo.nbooking.model.entity.SubResources;
import cn.veltezo.nbooking.model.entity.TeamConfirmInfo;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.model.entity.TrainTicketArriveInfo;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.ResConfirmDetailUsecase;
import cn.veltezo.nbooking.modules.presenter.ResConfirmDetailPresenter;
import cn.veltezo.nbooking.modules.view.views.BaseDetailMVPView;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理通知详情类
 */
public class ResConfirmDetailActivity extends BaseActivity implements BaseDetailMVPView<ResConfirmDetailPack> {
    /**
     * Public and static. It is set to this activity only when a feedback button is pressed on a
     * screen opened from a push, and it is cleared in onDestroy, so between those two points it
     * holds a reference to the open screen.
     */
    public static ResConfirmDetailActivity mInstance;

    /**
     * Extras of the launching intent. onCreate reads every key from this bundle without a null
     * check, so the activity has to be started with extras attached.
     */
    private Bundle mIntentBundle;
    private ResConfirmDetailPresenter mPresenter;
    /**
     * Last detail returned by the presenter, and null until showContent first runs. The click
     * handlers and dial read it, and it is passed whole as an extra to the tourist, other-resource
     * and feedback screens.
     */
    private ResConfirmDetailItem item;

    /**
     * resType, workformId and nbWkfId come only from the intent and are used to build the request
     * in createPresenter; workformId is also what getWhichPage returns.
     */
    private String resType;
    private String workformId;
    private String nbWkfId;
    /**
     * Both start from the intent, with -1 when the extra is missing, and are overwritten with the
     * server values in showContent; doGATracking uses whatever value is current when onResume
     * runs.
     */
    private int orderType, //4:新订单确认 5：取消订单确认
            orderStatus; //1表示待处理  2：打回待修改  3表示已处理
    private boolean isShowLoadingWindow = true; //是否显示的是加载的加载框
    /**
     * Only forwarded to the feedback screen as extras; isFromPush also decides whether mInstance
     * is published when a feedback button is pressed.
     */
    private boolean isFromSearch;
    private boolean isFromPush;

    // UI references.
    /**
     * headerView
     */
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_act)
    TextView mAct;
    /**
     * Pull-to-refresh wrapper from the outer layout; mContent is its inner ScrollView, and
     * setupViews inflates the detail layout into it.
     */
    private PullToRefreshScrollView refreshScrollview;
    private ScrollView mContent;

    /**
     * DetailLayout
     */
    @BindView(R.id.detailLayout)
    View mDetailLayout;

    /**
     * Heading of the detail, set to the resource name; for hotels not from source 2 it is replaced
     * by the hotel name in the stored language.
     */
    @BindView(R.id.confirmTitle)
    TextView mConfirmTitle;
    @BindView(R.id.orderType)
    TextView mConfirmOrderType;
    @BindView(R.id.sureOrder)
    TextView mConfirmOrderId;
    @BindView(R.id.orderSingle)
    TextView mOrderId;
    @BindView(R.id.tv_groupdate)
    TextView mGroupdate; //出团日期

    // 航班信息
    @BindView(R.id.ll_go_plane)
    LinearLayout mGoPlaneLL;
    @BindView(R.id.tv_goPlaneLabel)
    TextView mGoPlaneLabel;
    @BindView(R.id.tv_goPlane_num)
    TextView mGoPlaneNum;
    @BindView(R.id.tv_goPlane_time)
    TextView mGoPlaneTime;
    @BindView(R.id.ll_back_plane)
    LinearLayout mBackPlaneLL;
    @BindView(R.id.tv_backPlaneLabel)
    TextView mBackPlaneLabel;
    @BindView(R.id.tv_backPlane_num)
    TextView mBackPlaneNum;
    @BindView(R.id.tv_backPlane_time)
    TextView mBackPlaneTime;

    //输入机型time
    @BindView(R.id.ll_set_plane)
    LinearLayout mSetPlaneLL;

    //本地报价
    @BindView(R.id.item1_layout)
    View mItem1Lyaout;
    @BindView(R.id.ll_service_infos)
    LinearLayout mLocServiceInfosLL;
    @BindView(R.id.item1_divider)
    View mItem1Divider;
    @BindView(R.id.item2_stock1)
    View mStock1Layout;
    @BindView(R.id.item2_stock1_mddfw)
    View mLocStock;
    @BindView(R.id.item1_layout_mddfw)
    View mLocServiceLL;
    @BindView(R.id.tv_loc_res_num)
    TextView mLocResNum;
    @BindView(R.id.tv_loc_res_price)
    TextView mLocResPrice;
    @BindView(R.id.tv_loc_res_price_measure)
    TextView mLocResPriceMea;
    @BindView(R.id.tv_loc_date)
    TextView mLocDate;
    @BindView(R.id.ll_del_info)
    View mLocDelInfo;
    @BindView(R.id.tv_del_address)
    TextView mLocAddress;
    @BindView(R.id.tv_del_type)
    TextView mLocType;
    @BindView(R.id.tv_del_time)
    TextView mLocTime;
    @BindView(R.id.tv_del_postcode)
    TextView mLocPostcode;
    @BindView(R.id.tv_del_people)
    TextView mLocPeople;
    @BindView(R.id.tv_del_tel)
    TextView mLocTel;
    @BindView(R.id.tv_del_pro)
    TextView mLocProvince;
    @BindView(R.id.tv_del_city)
    TextView mLocCity;
    @BindView(R.id.ll_loc_date)
    LinearLayout mLocDateLL;
    @BindView(R.id.ll_loc_res_num)
    LinearLayout mLocResNumLL;
    @BindView(R.id.ll_loc_res_price)
    LinearLayout mLocResPriceLL;
    @BindView(R.id.ll_del_address)
    LinearLayout mLocAddressLL;
    @BindView(R.id.ll_del_type)
    LinearLayout mLocTypeLL;
    @BindView(R.id.ll_del_time)
    LinearLayout mLocTimeLL;
    @BindView(R.id.ll_del_people)
    LinearLayout mLocPeopleLL;
    @BindView(R.id.ll_del_postcode)
    LinearLayout mLocPostcodeLL;
    @BindView(R.id.ll_del_tel)
    LinearLayout mLocTelLL;
    @BindView(R.id.ll_del_pro)
    LinearLayout mLocProvinceLL;
    @BindView(R.id.ll_del_city)
    LinearLayout mLocCityLL;

    @BindView(R.id.tv_labelOrderId)TextView mOrderIdLabel;
    @BindView(R.id.tv_labelConfirmOrderId)TextView mConfirmOrderIdLabel;
    @BindView(R.id.tv_labelConfirmOrderType)TextView mConfirmOrderTypeLabel;
    @BindView(R.id.tv_labelVeltezoToPerson)
    TextView mVeltezoToPersonLabel;
    @BindView(R.id.tv_labelTouristInfo)TextView mTouristInfoLabel;
    @BindView(R.id.tv_res_id)
    TextView mResId;

    // -------------------------------------------机票预定

    @BindView(R.id.ll_total_price)
    LinearLayout mTotalPriceLL;
    @BindView(R.id.tv_startCity)
    TextView mStartCity;
    @BindView(R.id.tv_startCityLabel)
    TextView mStartCityLabel;
    @BindView(R.id.ll_start_city)
    View startCityLL;

    //-------------------------------------------------临时房询单
    @BindView(R.id.noteLayout)
    LinearLayout mSupplierNoteLL;
    @BindView(R.id.iamgTv)
    TextView mSupplierNoteLabel;
    @BindView(R.id.note)
    TextView mSupplierNote;
    @BindView(R.id.tv_groupdate_label)
    TextView mGroupdateLabel;
    @BindView(R.id.ll_group_date)
    View groupDateLL;
    //-------------------------------------------------
    @BindView(R.id.null_include_layout)
    View mNullLayout;
    /**
     * Retry button of the empty/error layout; its click goes to onReloadBtnClicked, which asks the
     * presenter to load again.
     */
    @BindView(R.id.null_btn)
    Button mReloadBtn;
    @BindView(R.id.null_image)
    ImageView mNullImage;
    @BindView(R.id.null_text)
    TextView mNullText1;
    @BindView(R.id.null_text2)
    TextView mNullText2;

    /**
     * togetherTime through childrenNumLL are filled only in the team confirmation branch (resource
     * type 9999) for confirm types other than 4.
     */
    @BindView(R.id.hu_together_time)
    TextView togetherTime;
    @BindView(R.id.hu_together_local)
    TextView getTogetherLocal;
    @BindView(R.id.hu_adult_num_label)
    TextView adultNumLabel;
    @BindView(R.id.hu_adult_num)
    TextView adultNum;
    @BindView(R.id.hu_children_num)
    TextView childrenNum;
    @BindView(R.id.hu_groupDate_name)
    TextView groupDate;
    @BindView(R.id.ll_hu_children_num)
    LinearLayout childrenNumLL;
    /**
     * Arrow of the other-resources row; shown together with a click handler only when the item
     * carries other-resources text.
     */
    @BindView(R.id.cursor_other_res)
    TextView otherResArrow;
    @BindView(R.id.other_res_ll)
    LinearLayout otherResLL;

    /**
     * The travel, cost and car-rental rows each open OtherResActivity with the whole item and
     * their own title constant; their arrows appear only when there is text or a list behind them.
     */
    @BindView(R.id.travel_information)
    TextView travelInfoArrow;
    @BindView(R.id.ll_travel_information)
    LinearLayout travelInfoLL;
    @BindView(R.id.cost_description)
    TextView costDescriptionArrow;
    @BindView(R.id.ll_cost_description)
    LinearLayout costDescriptionLL;
    @BindView(R.id.bus_type_total_num)
    TextView busTypeTotalNum;
    @BindView(R.id.car_rental_info)
    TextView carRentalInfoArrow;
    @BindView(R.id.ll_bus_type_total_num)
    LinearLayout busTypeTotalNumLL;
    @BindView(R.id.ll_car_rental_info)
    LinearLayout carRentalInfoLL;

    /**
     * Revealed in the team confirmation branch for every confirm type except 4, which uses the
     * flight rows instead.
     */
    @BindView(R.id.teamConfirmInfo_not_plane_layout)
    View teamConfirmInfoNotPlaneLayout;

    @BindView(R.id.tv_total_price)
    TextView mTotalPrice;
    @BindView(R.id.tv_total_price_label)
    TextView mTotalPriceLabel;

    /**
     * The single-room and boarding-place rows are revealed only for RES_TYPE_GT, through
     * setSingleRoomVisib and setGoOnAddressVisib.
     */
    @BindView(R.id.singleRoom)
    TextView singleRoom;
    @BindView(R.id.singleRoomName)
    TextView singleRoomName;
    @BindView(R.id.goOnAddressName)
    TextView goOnAddressName;
    @BindView(R.id.goOnAddress)
    TextView goOnAddress;
    @BindView(R.id.hu_go_on_line)
    LinearLayout hu_goOnLine;
    @BindView(R.id.hu_single_room_line)
    LinearLayout hu_singleRoomLine;
    /**
     * Hidden only for hotel details from source 2; no code in this class shows it again.
     */
    @BindView(R.id.hu_docking_people)
    LinearLayout docKingPeole;

    /*
    酒店详情
     */
    @BindView(R.id.ll_hotel_info)
    LinearLayout mHotelInfoLL;

    /**
     * Train ticket price block: people count, ticket price, ticket pickup fee and total, all shown
     * in the item's cost currency.
     */
    @BindView(R.id.item2_train_ticket_layout)
    View mTrainTicketLayout;

    @BindView(R.id.tv_people_num)
    TextView mPeopleNum;
    @BindView(R.id.tv_people_num_label)
    TextView mPeopleNumLabel;
    @BindView(R.id.tv_ticket_price)
    TextView mTicketPrice;
    @BindView(R.id.tv_ticket_price_label)
    TextView mTicketPriceLabel;
    @BindView(R.id.tv_ticket_price_measure)
    TextView mTicketPriceMeasure;
    @BindView(R.id.tv_get_ticket_price)
    TextView mGetTicketPrice;
    @BindView(R.id.tv_get_ticket_price_label)
    TextView mGetTicketPriceLabel;
    @BindView(R.id.tv_get_ticket_price_measure)
    TextView mGetTicketPriceMeasure;
    @BindView(R.id.tv_total_price_measure)
    TextView mTotalPriceMeasure;
    /**
     * Ask rows; setAskStateVisib fills their values and picks the label texts according to the
     * item's stock type.
     */
    @BindView(R.id.tv_ask_num)
    TextView mAskNum;
    @BindView(R.id.tv_ask_num_label)
    TextView mAskNumLabel;
    @BindView(R.id.tv_ask_adult_price)
    TextView mAskAdultPrice;
    @BindView(R.id.tv_ask_adult_price_label)
    TextView mAskAdultPriceLabel;
    @BindView(R.id.tv_ask_adult_price_measure)
    TextView mAskAdultPriceMeasure;
    @BindView(R.id.tv_ask_child_price)
    TextView mAskChildPrice;
    @BindView(R.id.tv_ask_child_price_label)
    TextView mAskChildPriceLabel;
    @BindView(R.id.tv_ask_child_price_measure)
    TextView mAskChildPriceMeasure;
    /**
     * Settlement amount row, shown by setPriceVisib. For GT and destination-service items whose
     * promotion flag is "1" its label switches to the promotion text.
     */
    @BindView(R.id.ll_settle_price)
    LinearLayout mSettlePriceLL;
    @BindView(R.id.tv_settle_price)
    TextView mSettlePrice;
    @BindView(R.id.tv_settle_price_label)
    TextView mSettlePriceLabel;
    @BindView(R.id.tv_settle_price_measure)
    TextView mSettlePriceMeasure;
    @BindView(R.id.tv_remark)
    TextView mRemark;
    @BindView(R.id.tv_remark_label)
    TextView mRemarkLabel;

    /**
     * Holds one inflated row per admission ticket of a package; showContent empties it before each
     * fill.
     */
    @BindView(R.id.ll_ticket_info)
    LinearLayout mTicketInfoLL;

    /**
     * The room-difference count and price rows are shown only for RES_TYPE_GT, inside
     * setAskStateVisib.
     */
    @BindView(R.id.ll_roomDiffNum)
    LinearLayout mRoomDiffNumLL;
    @BindView(R.id.tv_roomDiffNum)
    TextView mRoomDiffNum;
    @BindView(R.id.tv_roomDiffNum_label)
    TextView mRoomDiffNumLabel;
    @BindView(R.id.ll_roomPriceDiff)
    LinearLayout mRoomPriceDiffLL;
    @BindView(R.id.tv_roomPriceDiff)
    TextView mRoomPriceDiff;
    @BindView(R.id.tv_roomPriceDiff_label)
    TextView mRoomPriceDiffLabel;
    @BindView(R.id.tv_roomPriceDiff_measure)
    TextView mRoomPriceDiffMeasure;
    /**
     * Batch number row, shown only for stock type 1 and filled with the item's round id.
     */
    @BindView(R.id.tv_batch_no)
    TextView mBatchNo;
    @BindView(R.id.ll_batch_no)
    View mBatchNoLL;
    @BindView(R.id.tv_batch_no_label)
    TextView mBatchNoLabel;

    //火车票已处理时的座位信息
    @BindView(R.id.ll_train)
    LinearLayout mTrainLayout;
    /**
     * Train special-requirement views form two groups, one for bed counts and one for seat
     * requirements; showContent shows exactly one of them when the item carries
     * PersonalTailorInfo.
     */
    @BindView(R.id.tv_is_by_seat)
    TextView mTrainIsBySeat;
    @BindView(R.id.tv_is_same_room)
    TextView mTrainIsSameRoom;
    @BindView(R.id.tv_other)
    TextView mTrainOther;
    @BindView(R.id.tv_by_window)
    TextView mTrainByWindow;
    @BindView(R.id.tv_require_bed)
    TextView mTrainRequireSeat;
    @BindView(R.id.tv_special)
    TextView mTrainSpecial;
    @BindView(R.id.tv_top_bed)
    TextView mTrainTopBed;
    @BindView(R.id.tv_middle_bed)
    TextView mTrainMiddleBed;
    @BindView(R.id.tv_low_bed)
    TextView mTrainLowBed;
    @BindView(R.id.ll_requirement)
    View mTrainRequirement;
    @BindView(R.id.ll_not_requirement)
    View mTrainNotRequirement;
    @BindView(R.id.ll_train_other)
    View mTrainOtherLL;
    @BindView(R.id.ll_train_special)
    View mTrainSpecialLL;
    @BindView(R.id.tv_priceAdjustment)
    TextView priceAdjustment;//金额调整
    @BindView(R.id.tv_priceAdjustment_measure)
    TextView priceAdjustmentMeasure;//金额调整单位
    @BindView(R.id.tv_priceAdjustment_label)
    TextView priceAdjustmentLabel;//金额调整标题
    /**
     * Shown only for team confirmations of type 4, through setPriceAdjustVisib.
     */
    @BindView(R.id.ll_priceAdjustment)
    LinearLayout ll_priceAdjustment;
    /**
     * item
     */
    @BindView(R.id.custor_info)
    TextView mArrowInfo;
    /**
     * Tapping it calls dial; showContent hides it when the owner phone is empty.
     */
    @BindView(R.id.telephone) ImageView mPhoneIcon;
    /**
     * Tourist row; it becomes clickable only when the item lists customers, and team confirm type
     * 7 hides it entirely.
     */
    @BindView(R.id.cruisorLayout)
    LinearLayout mTouristInfoLL;
    @BindView(R.id.cattle_people_name)
    TextView mCattlePeopleName;
    @BindView(R.id.cattle_people_iphone)
    TextView mCattlePeoplePhone;
    /**
     * btnLayout
     */
    @BindView(R.id.btn_layout)
    View mBtnLayout;

    /**
     * Resource type text from convertResType; the team confirmation branch overwrites it with the
     * confirm type label.
     */
    @BindView(R.id.tv_res_type)
    TextView mResType;

    @BindView(R.id.addition_detail)
    TextView mAdditionDetail;
    /**
     * Shown only for additional-item resources (RES_TYPE_FJXM), with the addition detail text.
     */
    @BindView(R.id.ll_addition_detail)
    LinearLayout mAdditionDetailLL;
    @BindView(R.id.tv_addition_detail_label) TextView mAdditionDetailLabel;

    @BindView(R.id.tv_res_type_label) TextView mResTypeLabel;
    @BindView(R.id.tv_supplierResName)
    TextView mSupplierResName;
    /**
     * Vendor resource name row, shown by setSupplierVisib for FJXM and GT items.
     */
    @BindView(R.id.ll_supplierResName)
    LinearLayout mSupplierResNameLL;
    @BindView(R.id.tv_supplier_res_label)
    TextView mSupplierResNameLabel;

    /**
     * Reject and accept buttons inside mBtnLayout; both go to onFeedbackBtnClicked, which tells
     * them apart by view id. The reject button is hidden for source-2 hotels.
     */
    @BindView(R.id.btnCancel)Button mRejectBtn;
    @BindView(R.id.btnSure)Button mSureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int extras default to -1 and missing booleans to false; the string extras are
        // null when absent.
        mIntentBundle = getIntent().getExtras();
        workformId = mIntentBundle.getString("workformId");
        nbWkfId = mIntentBundle.getString("nbWkfId");
        resType = mIntentBundle.getString("resType");
        orderType = mIntentBundle.getInt("orderType",-1);
        orderStatus = mIntentBundle.getInt("orderStatus",-1);
        isFromSearch = mIntentBundle.getBoolean("isFromSearch",false);
        isFromPush = mIntentBundle.getBoolean("isFromPush",false);
        // The view callbacks touch bound views, so the layout must be inflated and bound before
        // the presenter is attached and asked to load.
        setupViews();
        mPresenter = createPresenter();
        // The view is attached before loadContent so results have somewhere to go; resume here is
        // paired with pause in onDestroy.
        mPresenter.attachView(this);
        mPresenter.resume();
        mPresenter.loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs on every resume, not only the first, so returning from the feedback
        // or tourist screen counts again.
        doGATracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the presenter and drops the static reference, so mInstance no longer points at
        // the finished activity.
        mPresenter.pause();
        mInstance = null;
    }

    private ResConfirmDetailPresenter createPresenter() {
        // Builds the request from the intent values. orderType is sent as text, so a missing extra
        // goes out as "-1", and workformId doubles as the page key.
        RequestDetailParamWrapper param = new RequestDetailParamWrapper();
        param.setWorkformId(workformId);
        param.setNbWkfId(nbWkfId);
        param.setResType(resType);
        param.setOrderType(String.valueOf(orderType));
        param.setWhichPage(workformId);
        param.setUrl(UrlConstant.resConfirmOrderDetail);
        ResConfirmDetailUsecase usecase = new ResConfirmDetailUsecase();
        ResConfirmDetailPresenter presenter = new ResConfirmDetailPresenter(usecase);
        // The parameters are handed to the presenter before it is returned; onCreate then attaches
        // the view and triggers the load.
        presenter.assembleRequestParam(param);
        return presenter;
    }

    private void setupViews() {
        // The outer layout holds the pull-to-refresh container; the detail layout is inflated into
        // its inner ScrollView.
        setContentView(R.layout.travel_detail_scrollow);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mContent = refreshScrollview.getRefreshableView();
        LayoutInflater inflater =LayoutInflater.from(this);
        inflater.inflate(R.layout.res_confirm_detail,mContent,true);
        // Binding runs only after the inner inflation, so ids from both layouts resolve to fields.
        ButterKnife.bind(this);
        // Buttons stay hidden until showContent knows the order is still pending.
        mBtnLayout.setVisibility(View.GONE);
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reload turns the loading dialog off so only the pull indicator
                // shows; hideLoading restores the flag when the load ends.
                isShowLoadingWindow = false;
                mPresenter.loadContent();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }


    @Override
    public String getWhichPage() {
        // Same value that createPresenter passes to setWhichPage.
        return workformId;
    }

    @Override
    public void showError() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideContent() {
        // Hides the scroll container and the buttons together; showContent makes the container
        // visible again, and the buttons only for pending orders.
        refreshScrollview.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.GONE);

    }

    @Override
    public void showContent(ResConfirmDetailPack model) {
        // Runs on the first load and again after each pull-down or retry, so the dynamic
        // containers below are emptied before rows are added; otherwise rows would repeat.
        refreshScrollview.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.VISIBLE);
        item = model.getData();
        // Server values replace the intent ones here; getTitleText reads orderStatus, so this
        // assignment has to come before the title is set.
        orderStatus = item.getOrderStatus();
        orderType = item.getOrderType();
        mTitle.setText(getTitleText());
        mConfirmTitle.setText(item.getResName());
        mConfirmOrderId.setText(item.getWorkformId());
        mOrderId.setText(item.getOrderId());
        mConfirmOrderType.setText(convertConfirmOrderType(item.getOrderType()));
        mResType.setText(convertResType(item.getResType()));
        mRemark.setText(item.getOrderRemark());
        mGroupdate.setText(item.getDepartsDate());
        mResId.setText(item.getResId());
        // Reset on each load: the group date row shows unless a branch hides it, and the start
        // city row shows only for air and train tickets with a departure city.
        groupDateLL.setVisibility(View.VISIBLE);
        startCityLL.setVisibility(View.GONE);
        // Each case reveals and fills only the sections its resource type uses; sections it does
        // not touch keep the visibility from the layout or from an earlier load.
        switch (item.getResType()) {
            case ResTypeConfig.RES_TYPE_AIR_TICKET://机票
                if (!TextUtils.isEmpty(item.getDepartrueCity())) {
                    startCityLL.setVisibility(View.VISIBLE);
                    mStartCity.setText(item.getDepartrueCity());
                }
                List<FlightDepartArriveInfo> flightDepartArriveInfos = item.getFlightDepartArriveInfos();
                if (flightDepartArriveInfos != null && flightDepartArriveInfos.size() > 0) {
                    // Only the first leg's ticket type is read, and it decides how all legs are
                    // laid out.
                    int type = flightDepartArriveInfos.get(0).getTicketType();//机票类型 0-单程 1-往返 2-联程
                    switch (type) {
                        // One-way: only the first leg goes into the go row; further legs are not
                        // shown.
                        case 0:
                            mGoPlaneLL.setVisibility(View.VISIBLE);
                            mGoPlaneNum.setText(flightDepartArriveInfos.get(0).getFlightNo());
                            mGoPlaneTime.setText(flightDepartArriveInfos.get(0).getDepartTime());
                            break;
                        case 1:
                            // A return trip needs at least two legs; with fewer, neither row is
                            // shown. Leg 0 fills the go row, leg 1 the back row, and any further
                            // legs are ignored.
                            if (flightDepartArriveInfos.size() >= 2) {
                                mGoPlaneLL.setVisibility(View.VISIBLE);
                                mBackPlaneLL.setVisibility(View.VISIBLE);
                                mGoPlaneNum.setText(flightDepartArriveInfos.get(0).getFlightNo());
                                mGoPlaneTime.setText(flightDepartArriveInfos.get(0).getDepartTime());
                                mBackPlaneNum.setText(flightDepartArriveInfos.get(1).getFlightNo());
                                mBackPlaneTime.setText(flightDepartArriveInfos.get(1).getDepartTime());
                            }
                            break;
                        case 2:
                            // Multi-leg: one inflated row per leg, labelled through the num_plane
                            // format with a 1-based number, so the third leg is labelled with "3".
                            mSetPlaneLL.setVisibility(View.VISIBLE);
                            if (mSetPlaneLL.getChildCount() > 0) {
                                mSetPlaneLL.removeAllViews();
                            }
                            for (int i = 0; i < flightDepartArriveInfos.size(); i++) {
                                String numPlane = String.format(getResources().getString(R.string.num_plane), String.valueOf(i + 1));
                                View v = LayoutInflater.from(this).inflate(R.layout.set_plane_item, mSetPlaneLL, false);
                                TextView numPlaneTv = (TextView) v.findViewById(R.id.tv_numPlaneLabel);
                                TextView numPlaneNum = (TextView) v.findViewById(R.id.tv_numPlane_num);
                                TextView numPlaneTime = (TextView) v.findViewById(R.id.tv_numPlane_time);

                                numPlaneTv.setText(numPlane);
                                numPlaneNum.setText(flightDepartArriveInfos.get(i).getFlightNo());
                                numPlaneTime.setText(flightDepartArriveInfos.get(i).getDepartTime());
                                mSetPlaneLL.addView(v);
                            }
                            break;

                    }
                }
                //询单状态，票价，总金额
                setAskStateVisib();
                setPriceVisib();

                break;
            case ResTypeConfig.RES_TYPE_TRAIN_TICKET://火车票
                // The train case reuses the go row: train number plus departure and arrival
                // station in the number slot, departure and arrival times joined by "--" in the
                // time slot.
                mGoPlaneLL.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getDepartrueCity())) {
                    startCityLL.setVisibility(View.VISIBLE);
                    mStartCity.setText(item.getDepartrueCity());
                }
                TrainTicketArriveInfo trainTicketArriveInfo =  item.getTrainTicketArriveInfo();
                mGoPlaneNum.setText(trainTicketArriveInfo.getTrainNum() + " " +
                        trainTicketArriveInfo.getDepartStationName() + "--" + trainTicketArriveInfo.getDestStationName());
                mGoPlaneTime.setText(trainTicketArriveInfo.getDepartDepartTime() + "--" + trainTicketArriveInfo.getDestArriveTime());
                mTrainTicketLayout.setVisibility(View.VISIBLE);
                mPeopleNum.setText(item.getMemberNum());
                mTicketPrice.setText(item.getPrice());//票价
                mTicketPriceMeasure.setText(item.getCostCurrencyType());
                mGetTicketPrice.setText(item.getCostFee());//取票费
                mGetTicketPriceMeasure.setText(item.getCostCurrencyType());
                // The train total shows settlementAmount in the cost currency; other types show
                // the same value through setPriceVisib.
                mTotalPriceLL.setVisibility(View.VISIBLE);
                mTotalPrice.setText(item.getSettlementAmount());
                mTotalPriceMeasure.setText(item.getCostCurrencyType());

                //火车票特殊需求
                PersonalTailorInfo personalTailorInfo = item.getPersonalTailorInfo();
                if (personalTailorInfo != null) {
                    // acceptOthers 0 shows the accept text and 1 the not-accept text; any other
                    // value leaves the text as it was.
                    if (personalTailorInfo.getAcceptOthers() == 0) {
                        mTrainSpecial.setText(R.string.train_accept);
                    } else if (personalTailorInfo.getAcceptOthers() == 1) {
                        mTrainSpecial.setText(R.string.train_not_accept);
                    }

                    mTrainOther.setText(item.getOtherRemark());

                    // An empty info string selects the bed-count group (upper, middle, lower
                    // counts and the same-room flag); otherwise the seat group shows the info
                    // text, the window seat count and the connecting flag. Exactly one group is
                    // shown.
                    if (TextUtils.isEmpty(personalTailorInfo.getInfo())){
                        mTrainNotRequirement.setVisibility(View.VISIBLE);
                        mTrainRequirement.setVisibility(View.GONE);
                        mTrainTopBed.setText(String.valueOf(personalTailorInfo.getTopNum()));
                        mTrainMiddleBed.setText(String.valueOf(personalTailorInfo.getMiddleNum()));
                        mTrainLowBed.setText(String.valueOf(personalTailorInfo.getLowerNum()));
                        mTrainIsSameRoom.setText(personalTailorInfo.isSameRoom() ? R.string.word_yes : R.string.word_no);
                    }else {
                        mTrainNotRequirement.setVisibility(View.GONE);
                        mTrainRequirement.setVisibility(View.VISIBLE);
                        mTrainRequireSeat.setText(personalTailorInfo.getInfo());
                        mTrainByWindow.setText(String.valueOf(personalTailorInfo.getNextWindowNum()));
                        mTrainIsBySeat.setText(personalTailorInfo.isConnecting() ? R.string.word_yes : R.string.word_no);
                    }
                }else {
                    // Without tailor info every special-requirement group is hidden, including the
                    // other-remark row.
                    mTrainSpecialLL.setVisibility(View.GONE);
                    mTrainRequirement.setVisibility(View.GONE);
                    mTrainNotRequirement.setVisibility(View.GONE);
                    mTrainOtherLL.setVisibility(View.GONE);
                }
                break;
            case ResTypeConfig.RES_VISA://签证
                setAskStateVisib();
                setPriceVisib();
                break;
            case ResTypeConfig.RES_TYPE_FJXM://附加资源
                // Additional items add the vendor name and the addition detail text before the
                // shared ask and price rows.
                setSupplierVisib();
                mAdditionDetailLL .setVisibility(View.VISIBLE);
                mAdditionDetail.setText(item.getAdditemResourceDetail());
                setAskStateVisib();
                setPriceVisib();
                break;
            case ResTypeConfig.RES_TYPE_GT://跟团游--请求金额
                // Group tours show vendor, ask rows (with the room-difference rows from
                // setAskStateVisib), settle price, boarding place and single room.
                setSupplierVisib();
                setAskStateVisib();
                setPriceVisib();
                setGoOnAddressVisib();
                setSingleRoomVisib();
                // The promotion flag is compared as the string "1"; the new label comes from the
                // language table key is_promotion.
                if (item.getIsPromotion().equals("1")){
                    mSettlePriceLabel.setText(CommonUtils.curseLanguageVa(this,"is_promotion"));
                }
                break;
            case ResTypeConfig.RES_TYPE_QCP://汽车票
                // Each bus leg goes to the go row when busTicketType is 1 and to the back row when
                // it is 2; other types are skipped, and if several legs share a type the last one
                // wins. A leg numbered N from A to B reads "N(A-B)", and its time reads the date,
                // a space, then the time.
                List<BusTicketArriveInfo> busTicketArriveInfos = item.getBusTicketArriveInfos();
                if (busTicketArriveInfos != null && busTicketArriveInfos.size() > 0) {
                    for (BusTicketArriveInfo busInfo : busTicketArriveInfos) {
                        String busNum = busInfo.getBusNum() + "(" + busInfo.getDeparCityName() + "-"
                                + busInfo.getDestCityName() + ")";
                        String busTime = busInfo.getDeparDate() + " " + busInfo.getDeparTime();
                        if (1 == busInfo.getBusTicketType()) {
                            mGoPlaneLL.setVisibility(View.VISIBLE);
                            mGoPlaneNum.setText(busNum);
                            mGoPlaneTime.setText(busTime);
                        } else if (2 == busInfo.getBusTicketType()) {
                            mBackPlaneLL.setVisibility(View.VISIBLE);
                            mBackPlaneNum.setText(busNum);
                            mBackPlaneTime.setText(busTime);
                        }
                    }
                }
                setAskStateVisib();
                setPriceVisib();
                break;
            case ResTypeConfig.RES_TYPE_MDDFW://目的地服务
                // Destination services hide the generic item1 block and use their own service
                // list, delivery info and stock rows.
                mItem1Lyaout.setVisibility(View.GONE);
                LocResourceInfo locResourceInfo = item.getLocResourceInfo();
                // Without location resource info only the divider is hidden; the service and
                // delivery parts keep their layout visibility.
                if (locResourceInfo != null) {
                    mLocServiceLL.setVisibility(View.VISIBLE);
                    ArrayList<ServiceInfo> serviceInfos = locResourceInfo.getServiceInfos();
                    if (serviceInfos != null && serviceInfos.size() > 0) {
                        mLocServiceInfosLL.setVisibility(View.VISIBLE);
                        if (mLocServiceInfosLL.getChildCount() > 0) {
                            mLocServiceInfosLL.removeAllViews();
                        }
                        // One name/content row per service, added after the container was emptied.
                        for (int i=0; i<serviceInfos.size(); i++) {
                            View v = LayoutInflater.from(this).inflate(R.layout.res_service_info_item, mLocServiceInfosLL, false);
                            TextView serviceinfoName = (TextView)v.findViewById(R.id.tv_service_info_name);
                            TextView serviceinfoCotent = (TextView)v.findViewById(R.id.tv_service_info_value);
                            serviceinfoName.setText(serviceInfos.get(i).getServiceName());
                            serviceinfoCotent.setText(serviceInfos.get(i).getServiceContent());
                            mLocServiceInfosLL.addView(v);
                        }
                    }
                    DeliveryInfo deliveryInfo = locResourceInfo.getDeliveryInfo();
                    if (deliveryInfo != null) {
                        mLocDelInfo.setVisibility(View.VISIBLE);
                        // For every delivery field, an empty value blanks its text and leaves the
                        // row's visibility unchanged; a non-empty value shows the row and fills
                        // it.
                        if (TextUtils.isEmpty(deliveryInfo.getDeliveryEndAddress())) {
                            mLocAddress.setText("");
                        } else {
                            mLocAddressLL.setVisibility(View.VISIBLE);
                            mLocAddress.setText(deliveryInfo.getDeliveryEndAddress());//收获地址
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getDeliveryType())) {
                            mLocType.setText("");
                        } else {
                            mLocTypeLL.setVisibility(View.VISIBLE);
                            // The delivery type text is parsed as an int for convertDeliveryType:
                            // 1 and 2 have labels, any other number gives empty text.
                            mLocType.setText(convertDeliveryType(Integer.parseInt(deliveryInfo.getDeliveryType())));//收获方式
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getDeliveryTime())) {
                            mLocTime.setText("");
                        } else {
                            mLocTimeLL.setVisibility(View.VISIBLE);
                            mLocTime.setText(deliveryInfo.getDeliveryTime());//收货时间
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getZipCode())) {
                            mLocPostcode.setText("");
                        } else {
                            mLocPostcodeLL.setVisibility(View.VISIBLE);
                            mLocPostcode.setText(deliveryInfo.getZipCode());//收获邮编
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getReceiverName())) {
                            mLocPeople.setText("");
                        } else {
                            mLocPeopleLL.setVisibility(View.VISIBLE);
                            mLocPeople.setText(deliveryInfo.getReceiverName());//收获人
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getTelNum())) {
                            mLocTel.setText("");
                        } else {
                            mLocTelLL.setVisibility(View.VISIBLE);
                            mLocTel.setText(deliveryInfo.getTelNum());//收获电话
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getProvinceName())) {
                            mLocProvince.setText("");
                        } else {
                            mLocProvinceLL.setVisibility(View.VISIBLE);
                            mLocProvince.setText(deliveryInfo.getProvinceName());//省份
                        }
                        if (TextUtils.isEmpty(deliveryInfo.getCityName())) {
                            mLocCity.setText("");
                        } else {
                            mLocCityLL.setVisibility(View.VISIBLE);
                            mLocCity.setText(deliveryInfo.getCityName());//城市
                        }
                    } else {
                        mLocDelInfo.setVisibility(View.GONE);
                    }
                } else {
                    mItem1Divider.setVisibility(View.GONE);
                }
                // Usage date, quantity and unit price rows each show only when their value is
                // non-empty; the unit price row also shows the cost currency.
                mLocStock.setVisibility(View.VISIBLE);  //本地报价-->请求金额
                if (TextUtils.isEmpty(item.getDepartsDate())) {
                    mLocDateLL.setVisibility(View.GONE);
                }else {
                    mLocDateLL.setVisibility(View.VISIBLE);
                    mLocDate.setText(item.getDepartsDate());//使用日期
                }
                if (TextUtils.isEmpty(item.getMemberNum())) {
                    mLocResNumLL.setVisibility(View.GONE);
                }else {
                    mLocResNumLL.setVisibility(View.VISIBLE);
                    mLocResNum.setText(item.getMemberNum());//数量
                }
                if (TextUtils.isEmpty(item.getCostAdult())) {
                    mLocResPriceLL.setVisibility(View.GONE);
                }else {
                    mLocResPriceLL.setVisibility(View.VISIBLE);
                    mLocResPrice.setText(item.getCostAdult());//单价
                    mLocResPriceMea.setText(item.getCostCurrencyType());//币种
                }
                setPriceVisib();
                if (item.getIsPromotion().equals("1")){
                    mSettlePriceLabel.setText(CommonUtils.curseLanguageVa(this,"is_promotion"));
                }
                break;
            // 9999 is a resource type literal for team confirmation forms; none of the
            // ResTypeConfig constants can share it, since switch labels must be distinct. The
            // other-resources row is hidden here.
            case 9999://团队确认单
                otherResLL.setVisibility(View.GONE);
                TeamConfirmInfo teamConfirmInfo = item.getTeamConfirmInfo();
                if (teamConfirmInfo != null) {
                    // confirmType arrives as text: it is parsed to an int for the label and
                    // compared as the strings "4" and "7" to choose the layout.
                    mResType.setText(convertConfirmType(Integer.parseInt(teamConfirmInfo.getConfirmType())));
                    groupDateLL.setVisibility(View.GONE);
                    // Type 4 lists flight segments, one inflated row each with both cities, both
                    // times and the flight number, then adds the ask rows and the price adjustment
                    // row.
                    if ("4".equals(teamConfirmInfo.getConfirmType())) {
                        mSetPlaneLL.setVisibility(View.VISIBLE);
                        if (mSetPlaneLL.getChildCount() > 0) {
                            mSetPlaneLL.removeAllViews();
                        }
                        List<FlightDetail> flightDetailList = teamConfirmInfo.getFlightDetail();
                        if (flightDetailList != null){
                            for (int i=0; i<flightDetailList.size(); i++) {
                                View v = LayoutInflater.from(this).inflate(R.layout.resconfirm_teamtour_plane_item, mSetPlaneLL, false);
                                TextView departureCityName = (TextView)v.findViewById(R.id.hu_departure_city_name);
                                TextView destCityName = (TextView)v.findViewById(R.id.hu_dest_city_name);
                                TextView departureTime = (TextView)v.findViewById(R.id.hu_departure_time);
                                TextView arrivalTime = (TextView)v.findViewById(R.id.hu_arrival_time);
                                TextView flightNo = (TextView)v.findViewById(R.id.hu_flight_no);
                                departureCityName.setText(flightDetailList.get(i).getDepartureCityName());
                                destCityName.setText(flightDetailList.get(i).getDestCityName());
                                departureTime.setText(flightDetailList.get(i).getDepartureTime());
                                arrivalTime.setText(flightDetailList.get(i).getArrivalTime());
                                flightNo.setText(flightDetailList.get(i).getFlightNo());
                                mSetPlaneLL.addView(v);
                            }
                        }
                        setAskStateVisib();
                        setPriceAdjustVisib(teamConfirmInfo);
                    } else {
                        // Every other confirm type uses the gathering layout with departure date,
                        // gathering time and place, and adult and child counts.
                        teamConfirmInfoNotPlaneLayout.setVisibility(View.VISIBLE);
                        groupDate.setText(item.getDepartsDate());
                        togetherTime.setText(teamConfirmInfo.getGatherTime());
                        getTogetherLocal.setText(teamConfirmInfo.getGatherAddress());
                        adultNum.setText(teamConfirmInfo.getAdultNumber());
                        childrenNum.setText(teamConfirmInfo.getChildNumber());
                        // Type 7 replaces the tourist and child rows with a bus count and a car
                        // rental row, relabels the adult count as a person count, and links the
                        // car rental row only when bus details exist.
                        if ("7".equals(teamConfirmInfo.getConfirmType())) {
                            mTouristInfoLL.setVisibility(View.GONE);//隐藏游客信息
                            childrenNumLL.setVisibility(View.GONE);//隐藏儿童数量
                            busTypeTotalNumLL.setVisibility(View.VISIBLE);//显示车台数
                            busTypeTotalNum.setText(teamConfirmInfo.getBusTypeTotalNum());
                            adultNumLabel.setText(R.string.person_num);//人数改名
                            carRentalInfoLL.setVisibility(View.VISIBLE);//显示车名详情
                            List<BusDetails> busDetails = teamConfirmInfo.getBusDetails();
                            if (busDetails != null && busDetails.size() > 0) {
                                carRentalInfoArrow.setVisibility(View.VISIBLE);
                                carRentalInfoLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ResConfirmDetailActivity.this, OtherResActivity.class);
                                        int askType = item.getOrderType();
                                        intent.putExtra("askType", askType);
                                        intent.putExtra("otherResources", item);
                                        intent.putExtra("otherActivityTitle", OtherResActvityTitileConfig.CAR_RENTAL_INFO);
                                        startActivity(intent);
                                    }
                                });
                            }else {
                                carRentalInfoArrow.setVisibility(View.GONE);
                                carRentalInfoLL.setOnClickListener(null);
                            }
                        }
                    }

                    // Travel and cost rows are made visible for every team confirmation that has
                    // info; each becomes clickable only when it has text to open.
                    travelInfoLL.setVisibility(View.VISIBLE);//显示行程信息条
                    costDescriptionLL.setVisibility(View.VISIBLE);//显示费用说明信息条

                    if (TextUtils.isEmpty(teamConfirmInfo.getXingcheng())) {
                        travelInfoArrow.setVisibility(View.GONE);
                        travelInfoLL.setOnClickListener(null);
                    } else {
                        travelInfoArrow.setVisibility(View.VISIBLE);
                        travelInfoLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ResConfirmDetailActivity.this, OtherResActivity.class);
                                int askType = item.getOrderType();
                                intent.putExtra("askType", askType);
                                intent.putExtra("otherResources", item);
                                intent.putExtra("otherActivityTitle", OtherResActvityTitileConfig.XING_CHENG_INFO);
                                startActivity(intent);
                            }
                        });
                    }

                    String  budgetInclude = teamConfirmInfo.getBudgetInclude();//费用包含
                    String budgetNotInclude = teamConfirmInfo.getBudgetNotInclude();//费用不包含

                    // The cost row opens when either the included or the excluded text is present,
                    // and is inert only when both are empty.
                    if (TextUtils.isEmpty(budgetInclude) && TextUtils.isEmpty(budgetNotInclude)){
                        costDescriptionArrow.setVisibility(View.GONE);
                        costDescriptionLL.setOnClickListener(null);
                    }else {
                        costDescriptionArrow.setVisibility(View.VISIBLE);
                        costDescriptionLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ResConfirmDetailActivity.this, OtherResActivity.class);
                                int askType = item.getOrderType();
                                intent.putExtra("askType", askType);
                                intent.putExtra("otherResources", item);
                                intent.putExtra("otherActivityTitle", OtherResActvityTitileConfig.BUDGET_INFO);
                                startActivity(intent);
                            }
                        });
                    }
                }
                // Runs for team confirmations even when the team info is null, so the settle row
                // always appears in this case.
                setPriceVisib();
                break;
            case ResTypeConfig.RES_TYPE_HOTEL://酒店
                // Hotels hide the group date and build one row per merged stay. Source "2" reads
                // hotelRoomList; any other source reads the depart infos of hotelRequireInfo.
                groupDateLL.setVisibility(View.GONE);
                if ("2".equals(item.getSource())){
                    mHotelInfoLL.setVisibility(View.VISIBLE);
                    if (mHotelInfoLL.getChildCount() > 0) {
                        mHotelInfoLL.removeAllViews();
                    }
                    mConfirmTitle.setText(item.getResName());
                    // Rows are grouped by a key made of the date, a comma, then stock type and
                    // price joined with nothing between them; date D, stock type 2 and price 300
                    // give "D,2300". Rows with an equal key add their room counts, so 2 and 3
                    // become "5", written into the first row stored for that key.
                    Map<String ,HotelRoomList> map = new HashMap<>();
                    //date, stockType, price
                    for (int i=0; i<item.getHotelRoomList().size(); i++) {
                        String keyStr  = item.getHotelRoomList().get(i).getDepartsDate() + ","
                                + item.getHotelRoomList().get(i).getStockType()
                                + item.getHotelRoomList().get(i).getPrice();
                        HotelRoomList tempDepartInfo = map.get(keyStr);
                        if(tempDepartInfo == null) {
                            map.put(keyStr, item.getHotelRoomList().get(i));
                        } else {
                            tempDepartInfo.setNumberOfRooms(Integer.valueOf(map.get(keyStr).getNumberOfRooms())
                                    + Integer.valueOf(item.getHotelRoomList().get(i).getNumberOfRooms()) + "");
                            map.put(keyStr, tempDepartInfo);
                        }
                    }
                    // The merge sorts the keys by date, folds consecutive equal nights into one
                    // entry and removes the absorbed keys from the map, returning the remaining
                    // keys in date order.
                    List<String> dateKeys = mergeHotelDetailToSourceOfTwo(map);
                    for (int i=0; i<dateKeys.size(); i++) {
                        View v = LayoutInflater.from(this).inflate(R.layout.resconfirm_hotel_info_item, mHotelInfoLL, false);
                        TextView dayTime = (TextView)v.findViewById(R.id.tv_hotel_date);
                        TextView roomType = (TextView)v.findViewById(R.id.tv_hotel_type);
                        TextView roomNum = (TextView)v.findViewById(R.id.tv_hotel_room_num);
                        TextView breakfast = (TextView)v.findViewById(R.id.tv_hotel_breakfast);
                        View hotelPriceLl = v.findViewById(R.id.ll_hotel_price);
                        TextView roomPrice = (TextView)v.findViewById(R.id.tv_hotel_price);
                        TextView roomPrice_measure = (TextView)v.findViewById(R.id.tv_hotel_price_measure);

                        TextView hotelCheckInDate = (TextView)v.findViewById(R.id.tv_hotel_checkInDate);
                        TextView hotelCheckOutDate = (TextView)v.findViewById(R.id.tv_hotel_checkOutDate);
                        // Night count, check-in and check-out come from the merge; room name,
                        // breakfast, room count, price and currency come from the row itself.
                        dayTime.setText( map.get(dateKeys.get(i)).getNightNumber());
                        hotelCheckInDate.setText(map.get(dateKeys.get(i)).getCheckInDate());
                        hotelCheckOutDate.setText(map.get(dateKeys.get(i)).getCheckOutDate());

                        roomType.setText(map.get(dateKeys.get(i)).getRoomName());
                        breakfast.setText(map.get(dateKeys.get(i)).getBreakfast());
                        roomNum.setText(String.valueOf(map.get(dateKeys.get(i)).getNumberOfRooms()));
                        hotelPriceLl.setVisibility(View.VISIBLE);
                        roomPrice.setText(map.get(dateKeys.get(i)).getPrice());
                        roomPrice_measure.setText(map.get(dateKeys.get(i)).getCurrencyType());
                        mHotelInfoLL.addView(v);
                    }
                    // For source 2 the reject button, the other-resources row and the docking
                    // person row are hidden.
                    mRejectBtn.setVisibility(View.GONE);
                    otherResLL.setVisibility(View.GONE);
                    docKingPeole.setVisibility(View.GONE);
                }else {
                    HotelRequireInfo hotelRequireInfo = item.getHotelRequireInfo();
                    if (hotelRequireInfo != null) {
                        HotelRoomInfo hotelRoomInfo = hotelRequireInfo.getRoomInfo();
                        List<DepartInfo> departInfoList = hotelRequireInfo.getDepartInfos();
                        mHotelInfoLL.setVisibility(View.VISIBLE);
                        if (mHotelInfoLL.getChildCount() > 0) {
                            mHotelInfoLL.removeAllViews();
                        }
                        // A stored language value of "0" picks the plain hotel name, any other
                        // value the English name; the same check is used for package hotels.
                        if (SharedPreferencesHelper.get(
                                getApplication(),
                                "my_languare",
                                "wh_languare").equals("0"))
                            mConfirmTitle.setText(hotelRoomInfo.getHotelName());
                        else {
                            mConfirmTitle.setText(hotelRoomInfo.getHotelEnglishName());
                        }

                        // Same grouping as the source-2 branch, keyed on depart date, stock type
                        // and adult cost; matching rows add their adultNum, which is then shown as
                        // the room count.
                        Map<String ,DepartInfo> map = new HashMap<>();
                        //date, stockType, price
                        for (int i=0; i<departInfoList.size(); i++) {
                            String keyStr  = departInfoList.get(i).getDepartDate() + "," + departInfoList.get(i).getStockType() + departInfoList.get(i).getCostAdult();
                            DepartInfo tempDepartInfo = map.get(keyStr);
                            if(tempDepartInfo == null) {
                                map.put(keyStr, departInfoList.get(i));
                            } else {
                                tempDepartInfo.setAdultNum(map.get(keyStr).getAdultNum() + departInfoList.get(i).getAdultNum());
                                map.put(keyStr, tempDepartInfo);
                            }
                        }
                        // mergeHotelDetail does the same date folding for DepartInfo rows; here
                        // every row takes its room type from the resource name and its breakfast
                        // from the shared room info.
                        List<String> dateKeys = mergeHotelDetail(map);
                        for (int i=0; i<dateKeys.size(); i++) {
                            View v = LayoutInflater.from(this).inflate(R.layout.resconfirm_hotel_info_item,mHotelInfoLL , false);
                            TextView dayTime = (TextView)v.findViewById(R.id.tv_hotel_date);
                            TextView roomType = (TextView)v.findViewById(R.id.tv_hotel_type);
                            TextView roomNum = (TextView)v.findViewById(R.id.tv_hotel_room_num);
                            TextView breakfast = (TextView)v.findViewById(R.id.tv_hotel_breakfast);
                            View hotelPriceLl = v.findViewById(R.id.ll_hotel_price);
                            TextView roomPrice = (TextView)v.findViewById(R.id.tv_hotel_price);
                            TextView roomPrice_measure = (TextView)v.findViewById(R.id.tv_hotel_price_measure);

                            TextView hotelCheckInDate = (TextView)v.findViewById(R.id.tv_hotel_checkInDate);
                            TextView hotelCheckOutDate = (TextView)v.findViewById(R.id.tv_hotel_checkOutDate);
                            dayTime.setText( map.get(dateKeys.get(i)).getNightNumber());
                            hotelCheckInDate.setText(map.get(dateKeys.get(i)).getCheckInDate());
                            hotelCheckOutDate.setText(map.get(dateKeys.get(i)).getCheckOutDate());

                            roomType.setText(item.getResName());
                            breakfast.setText(hotelRoomInfo.getBreakfastNum());
                            roomNum.setText(String.valueOf(map.get(dateKeys.get(i)).getAdultNum()));
                            hotelPriceLl.setVisibility(View.VISIBLE);
                            roomPrice.setText(map.get(dateKeys.get(i)).getCostAdult());
                            roomPrice_measure.setText(item.getCostCurrencyType());
                            mHotelInfoLL.addView(v);
                        }
                    }
                }

                setPriceVisib();
                break;
            // 跟团游
            case ResTypeConfig.RES_PACKAGE:
                // Packages show three lists at once: flights, hotel rooms and admission tickets.
                // Each container is emptied first, then every sub-resource appends its rows to all
                // three.
                groupDateLL.setVisibility(View.GONE);
                mSetPlaneLL.setVisibility(View.VISIBLE);
                mHotelInfoLL.setVisibility(View.VISIBLE);
                mTicketInfoLL.setVisibility(View.VISIBLE);
                if (mSetPlaneLL.getChildCount() > 0) {
                    mSetPlaneLL.removeAllViews();
                }
                if (mHotelInfoLL.getChildCount() > 0) {
                    mHotelInfoLL.removeAllViews();
                }
                if (mTicketInfoLL.getChildCount() > 0) {
                    mTicketInfoLL.removeAllViews();
                }
                if (item.getPackageResInfo() != null) {
                    List<SubResources> subResources = item.getPackageResInfo().getSubResources();
                    for (int i = 0; i < subResources.size(); i++) {
								/* flight 集合*/
                        SubResources subType = subResources.get(i);
                        List<FlightInfos> flightInfos = subType.getFlightInfos();
                        // One row per flight of this sub-resource: its name, departure date and
                        // departure info text.
                        int m = flightInfos.size();
                        for (int j=0; j<m; j++) {
                            View v = LayoutInflater.from(this).inflate(R.layout.resconfirm_package_flight_item,mSetPlaneLL, false);
                            TextView packageFlightName = (TextView)v.findViewById(R.id.hu_flight_name);
                            TextView packageFlightDate = (TextView)v.findViewById(R.id.hu_flight_startDate);
                            TextView packageFlightInfo = (TextView)v.findViewById(R.id.hu_flight_info);
                            packageFlightName.setText(flightInfos.get(j).getResName());
                            packageFlightDate.setText(flightInfos.get(j).getDepartsDate());
                            packageFlightInfo.setText(flightInfos.get(j).getFlightDepartInfo());
                            mSetPlaneLL.addView(v);
                        }
                        /* hotel 集合*/
                        List<HotelRoomInfos> hotelRoomInfos = subType.getHotelRoomInfos();
                        int n = hotelRoomInfos.size();
                        // One row per room detail of each hotel, so a hotel with two room details
                        // gives two rows that repeat its name and room name.
                        for (int k=0; k<n; k++) {
                            HotelRoomInfos hotelRoomInfosList = hotelRoomInfos.get(k);
                            List<RoomDetails> roomDetails= hotelRoomInfosList.getRoomDetails();
                            int g = roomDetails.size();
                            for(int l=0; l<g; l++) {
                                View v = LayoutInflater.from(this).inflate(R.layout.resconfirm_package_hotel_item,mHotelInfoLL, false);
                                TextView packageHotelRoomType = (TextView)v.findViewById(R.id.hu_hotel_roomType);
                                TextView packageHotelBreakfast = (TextView)v.findViewById(R.id.hu_hotel_breakfast);
                                TextView packageHotelIntoDate = (TextView)v.findViewById(R.id.hu_hotel_intoDate);
                                TextView packageHotelOutDate = (TextView)v.findViewById(R.id.hu_hotel_outDate);
                                TextView packageHotelName = (TextView)v.findViewById(R.id.hu_hotel_name);
                                TextView packageHotelRoomNum = (TextView)v.findViewById(R.id.hu_hotel_roomNum);
                                packageHotelRoomNum.setText(roomDetails.get(l).getRoomQuantity());
                                if (SharedPreferencesHelper.get(
                                        getApplication(),
                                        "my_languare",
                                        "wh_languare").equals("0"))
                                packageHotelName.setText(hotelRoomInfosList.getHotelName());
                                else {
                                    packageHotelName.setText(hotelRoomInfosList.getHotelEnglishName());
                                }
                                packageHotelRoomType.setText(hotelRoomInfosList.getRoomName());
                                packageHotelBreakfast.setText(roomDetails.get(l).getMealNum());
                                packageHotelIntoDate.setText(roomDetails.get(l).getCheckInTime());
                                packageHotelOutDate.setText(roomDetails.get(l).getCheckOutTime());
                                mHotelInfoLL.addView(v);
                            }


                        }
							/* ticket 集合*/
                        List<AdmissionTicketInfos> admissionTicketInfos = subType.getAdmissionTicketInfos();
                        int notNum = admissionTicketInfos.size();
                        for (int j=0; j<notNum; j++) {
                            View v = LayoutInflater.from(this).inflate(R.layout.resconfirm_package_ticket_item,mTicketInfoLL, false);
                            TextView packageTicketName = (TextView)v.findViewById(R.id.hu_ticket_name);
                            TextView packageTicketNum = (TextView)v.findViewById(R.id.hu_ticket_num);
                            TextView packageTicketType = (TextView)v.findViewById(R.id.hu_ticket_type);
                            TextView packageTicketDate = (TextView)v.findViewById(R.id.hu_ticket_date);
                            packageTicketName.setText(admissionTicketInfos.get(j).getResName());
                            packageTicketNum.setText(admissionTicketInfos.get(j).getTicketNum());
                            String ticketTypeStr = admissionTicketInfos.get(j).getTicketType();
                            // Ticket types "1", "8", "9" and "10" have their own labels; any other
                            // value, null included, gets the default label.
                            if ("1".equals(ticketTypeStr)) {
                                packageTicketType.setText(R.string.ticket_type_1);
                            } else if ("8".equals(ticketTypeStr)) {
                                packageTicketType.setText(R.string.ticket_type_8);
                            } else if ("9".equals(ticketTypeStr)) {
                                packageTicketType.setText(R.string.ticket_type_9);
                            } else if ("10".equals(ticketTypeStr)) {
                                packageTicketType.setText(R.string.ticket_type_10);
                            } else {
                                packageTicketType.setText(R.string.ticket_type_default);
                            }
                            packageTicketDate.setText(admissionTicketInfos.get(j).getDepartsDate());
                            mTicketInfoLL.addView(v);
                        }

                    }

                }
                setAskStateVisib();
                setPriceVisib();

                break;
        }

        //乘机人列表
        List<Tourist> customerInfos = item.getCustomerInfos();
        // The tourist row opens TouristInfoActivity with the whole item only when customers exist;
        // otherwise the arrow is hidden and any earlier listener is removed, which matters after a
        // reload.
        if (customerInfos != null && customerInfos.size() > 0) {
            mArrowInfo.setVisibility(View.VISIBLE);
            mTouristInfoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResConfirmDetailActivity.this, TouristInfoActivity.class);
                    intent.putExtra("tourist", item);
                    intent.putExtra("askType", item.getOrderType());
                    startActivity(intent);
                }
            });
        } else {
            mArrowInfo.setVisibility(View.GONE);
            mTouristInfoLL.setOnClickListener(null);
        }

        // Same pattern for other resources: arrow and click handler when the text is non-empty,
        // cleared otherwise.
        if (TextUtils.isEmpty(item.getOtherResources())) {
            otherResArrow.setVisibility(View.GONE);
            otherResLL.setOnClickListener(null);
        } else {
            otherResArrow.setVisibility(View.VISIBLE);
            otherResLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResConfirmDetailActivity.this, OtherResActivity.class);
                    int askType = item.getOrderType();
                    intent.putExtra("askType", askType);
                    intent.putExtra("otherResources", item);
                    intent.putExtra("otherActivityTitle", OtherResActvityTitileConfig.OTHER_RESOURCES);
                    startActivity(intent);
                }
            });
        }
        mCattlePeopleName.setText(item.getOwnerName());
        mCattlePeoplePhone.setText(item.getOwnerTel());
        // The phone icon is hidden for an empty number but not made visible again here, so a
        // non-empty number relies on the layout's visibility.
        if (TextUtils.isEmpty(item.getOwnerTel())){
            mPhoneIcon.setVisibility(View.GONE);
        }

        // Only pending orders (status 1) show the accept and reject buttons; every other status
        // shows the supplier feedback note instead.
        if (orderStatus != 1) {//1表示待处理  2：打回待修改  3表示已处理
            mBtnLayout.setVisibility(View.GONE);
            mSupplierNoteLL.setVisibility(View.VISIBLE);
            mSupplierNote.setText(item.getFeedbackRemark());
            // Orders sent back for changes (status 2) get a different icon on the note label.
            if (orderStatus == 2){
                mSupplierNoteLabel.setCompoundDrawablesWithIntrinsicBounds(
                        getResources()
                                .getDrawable(R.drawable.supplier_icon_orange2), null, null, null);
            }else if (orderStatus == 3 && item.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET ){
                if (mTrainLayout.getChildCount() > 0) {
                    mTrainLayout.removeAllViews();
                }
                if (item.getCustomerInfos() != null && item.getCustomerInfos().size() > 0){
                    for (Tourist tourist : item.getCustomerInfos()) {
                        View v = LayoutInflater.from(this).inflate(R.layout.res_confirm_train_handled,null);
                        TextView trainName = (TextView) v.findViewById(R.id.tv_note_name);
                        TextView trainSeat = (TextView) v.findViewById(R.id.tv_train_seat);
                        trainName.setText(tourist.getCustomerName());
                        trainSeat.setText(tourist.getSeatNo());
                        mTrainLayout.addView(v);
                    }
                }
            }
        } else {
            mBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置金额调整信息
     */
    private void setPriceAdjustVisib(TeamConfirmInfo mTeamConfirmInfo) {
        // The label depends on the order type: 4 uses the price adjustment text and 5 the key
        // amount_of_nuclear_damage; other order types keep the layout label. The value is
        // extraAmount in the item's currency.
        ll_priceAdjustment.setVisibility(View.VISIBLE);
        if (item.getOrderType() == 4) {
            priceAdjustmentLabel.setText(CommonUtils.curseLanguageVa(this, "price_adjustment"));
        } else if (item.getOrderType() == 5) {
            priceAdjustmentLabel.setText(CommonUtils.curseLanguageVa(this, "amount_of_nuclear_damage"));//核损金额
        }
        priceAdjustment.setText(mTeamConfirmInfo.getExtraAmount());
        priceAdjustmentMeasure.setText(item.getCostCurrencyType());
    }
    private void setAskStateVisib(){
        // Reveals the ask block and fills count, adult price and child price in the item's cost
        // currency.
        mStock1Layout.setVisibility(View.VISIBLE);
        //房差信息
        if (item.getResType() == ResTypeConfig.RES_TYPE_GT){
            mRoomDiffNumLL.setVisibility(View.VISIBLE);
            mRoomPriceDiffLL.setVisibility(View.VISIBLE);
            mRoomDiffNum.setText(item.getSingleRoomNum());
            mRoomPriceDiff.setText(item.getSingleRoomCost());
            mRoomPriceDiffMeasure.setText(item.getCostCurrencyType());
        }
        mAskNum.setText(item.getMemberNum());
        mAskAdultPrice.setText(item.getCostAdult());
        mAskAdultPriceMeasure.setText(item.getCostCurrencyType());
        mAskChildPrice.setText(item.getCostChild());
        mAskChildPriceMeasure.setText(item.getCostCurrencyType());
        // Stock type picks the label set: 1 also shows the batch row with the round id and uses
        // cp_ keys, 2 uses fs_ keys, 3 uses polling_ keys, and any other value the plain ask keys.
        switch (item.getStockType()) {
            case 1:
                //特价
                mBatchNoLL.setVisibility(View.VISIBLE);
                mBatchNo.setText(item.getRoundId());
                mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "cp_num"));
                mAskAdultPriceLabel.setText(CommonUtils.curseLanguageVa(this, "cp_adult_price"));
                mAskChildPriceLabel.setText(CommonUtils.curseLanguageVa(this, "cp_child_price"));
                mRoomPriceDiffLabel.setText(CommonUtils.curseLanguageVa(this, "cp_room_diff_price"));
                break;
            case 2:
                //非轮询的
                mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "fs_num"));
                mAskAdultPriceLabel.setText(CommonUtils.curseLanguageVa(this, "fs_adult_price"));
                mAskChildPriceLabel.setText(CommonUtils.curseLanguageVa(this, "fs_kid_price"));
                mRoomPriceDiffLabel.setText(CommonUtils.curseLanguageVa(this, "fs_room_price_diff"));
                break;
            case 3:
                //轮询的
                mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "polling_num"));
                mAskAdultPriceLabel.setText(CommonUtils.curseLanguageVa(this, "polling_adult_price"));
                mAskChildPriceLabel.setText(CommonUtils.curseLanguageVa(this, "polling_kid_price"));
                mRoomPriceDiffLabel.setText(CommonUtils.curseLanguageVa(this, "ask_room_price_diff"));
                break;
            default:
                //询单
                mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "per_num"));
                mAskAdultPriceLabel.setText(CommonUtils.curseLanguageVa(this, "adult_price"));
                mAskChildPriceLabel.setText(CommonUtils.curseLanguageVa(this, "child_price"));
                mRoomPriceDiffLabel.setText(CommonUtils.curseLanguageVa(this, "single_house"));
                break;
        }
    }
    private void setPriceVisib(){
        // Shows the settlement amount in the cost currency; called by nearly every resource type
        // case.
        mSettlePriceLL.setVisibility(View.VISIBLE);
        mSettlePrice.setText(item.getSettlementAmount());
        mSettlePriceMeasure.setText(item.getCostCurrencyType());
    }
    /*
        供应商名称
     */
    private void setSupplierVisib(){
        // Shows the vendor's resource name; used for FJXM and GT.
        mSupplierResNameLL.setVisibility(View.VISIBLE);
        mSupplierResName.setText(item.getVendorResName());
    }
    /*
        其他-上车地点
     */
    private void setGoOnAddressVisib(){
        // Shows the boarding place from the order remark under the go_on_address label; used only
        // for GT.
        hu_goOnLine.setVisibility(View.VISIBLE);
        goOnAddressName.setText(CommonUtils.curseLanguageVa(this,"go_on_address"));
        goOnAddress.setText(item.getOrderRemarkGetOnPlace());

    }
    /*
        其他-单房差
     */
    private void setSingleRoomVisib(){
        // Shows the single-room remark under the single_room label; used only for GT.
        hu_singleRoomLine.setVisibility(View.VISIBLE);
        singleRoomName.setText(CommonUtils.curseLanguageVa(this,"single_room"));
        singleRoom.setText(item.getOrderRemarkSingleRoom());
    }

    /**
     * 确认单类型转换为显示文本
     */
    private String convertConfirmType(int value) {
        // Confirm types 1 to 13, 20 and 21 map to their own language keys; any other number, 14
        // for example, falls back to the confirmType_5 text.
        switch (value) {
            case 1:
                return CommonUtils.curseLanguageVa(this,"confirmType_1");
            case 2:
                return CommonUtils.curseLanguageVa(this,"confirmType_2");
            case 3:
                return CommonUtils.curseLanguageVa(this,"confirmType_3");
            case 4:
                return CommonUtils.curseLanguageVa(this,"confirmType_4");
            case 5:
                return CommonUtils.curseLanguageVa(this,"confirmType_5");
            case 6:
                return CommonUtils.curseLanguageVa(this,"confirmType_6");
            case 7:
                return CommonUtils.curseLanguageVa(this,"confirmType_7");
            case 8:
                return CommonUtils.curseLanguageVa(this,"confirmType_8");
            case 9:
                return CommonUtils.curseLanguageVa(this,"confirmType_9");
            case 10:
                return CommonUtils.curseLanguageVa(this,"confirmType_10");
            case 11:
                return CommonUtils.curseLanguageVa(this,"confirmType_11");
            case 12:
                return CommonUtils.curseLanguageVa(this,"confirmType_12");
            case 13:
                return CommonUtils.curseLanguageVa(this,"confirmType_13");
            case 20:
                return CommonUtils.curseLanguageVa(this,"confirmType_20");
            case 21:
                return CommonUtils.curseLanguageVa(this,"confirmType_21");
            default:
                return CommonUtils.curseLanguageVa(this,"confirmType_5");
        }
    }

    /**
     * 转换资源类型
     */
    private String convertResType(int resType) {
        // Unknown types, the 9999 team literal included, map to empty text; the team branch
        // overwrites it anyway.
        switch (resType) {
            case ResTypeConfig.RES_TYPE_HOTEL:
                // 酒店
                return CommonUtils.curseLanguageVa(this,"res_hotel");
            case ResTypeConfig.RES_PACKAGE:
                // 跟团游产品
                return CommonUtils.curseLanguageVa(this,"txt_packet_resource");
            case ResTypeConfig.RES_VISA:
                return CommonUtils.curseLanguageVa(this,"res_visa");
            case ResTypeConfig.RES_TYPE_FJXM:
                // 附加项目
                return CommonUtils.curseLanguageVa(this,"res_fjxm");
            case ResTypeConfig.RES_TYPE_AIR_TICKET:
                // 机票
                return CommonUtils.curseLanguageVa(this,"res_plane_tickets");
            case ResTypeConfig.RES_TYPE_TRAIN_TICKET:
                // 火车票
                return CommonUtils.curseLanguageVa(this,"res_train_tickets");
            case ResTypeConfig.RES_TYPE_QCP:
                // 汽车票
                return CommonUtils.curseLanguageVa(this,"res_qcp");
            case ResTypeConfig.RES_TYPE_GT:
                // 跟团
                return CommonUtils.curseLanguageVa(this,"res_gt");
            case ResTypeConfig.RES_TYPE_MDDFW:
                // 目的地服务
                return CommonUtils.curseLanguageVa(this,"res_mddfw");
            default:
                return "";
        }
    }
    /**
     * 订单的类型 4：新订单确认 5：取消订单的确认
     * 确认信息
     */
    private String convertConfirmOrderType(int val){
        // Values other than 4 and 5, such as the -1 default, give empty text.
        switch (val){
            case 4: //新订单确认
                return CommonUtils.curseLanguageVa(this,"new_order_confirmations");
            case 5: //取消订单确认
                return CommonUtils.curseLanguageVa(this,"cancel_confirmations");
            default:
                return "";
        }
    }
    /**
     * 转换配送方式
     */
    private String convertDeliveryType(int deliveryType) {
        switch (deliveryType) {
            case 1:
                // 配送
                return CommonUtils.curseLanguageVa(this,"peisong");
            case 2:
                // 上门
                return CommonUtils.curseLanguageVa(this,"shangmen");
            default:
                return "";
        }
    }

    private String getTitleText() {
        // Follows orderStatus as set from the loaded item; statuses other than 1, 2 and 3 give an
        // empty title.
        switch (orderStatus) {
            case 1:
                return CommonUtils.curseLanguageVa(this, "infor_unhandle");
            case 2:
                return CommonUtils.curseLanguageVa(this, "infor_unhandle_back");
            case 3:
                return CommonUtils.curseLanguageVa(this, "infor_handled");
            default:
                return "";
        }
    }

     /*
            retry
         */
        @OnClick(R.id.null_btn)
        public void onReloadBtnClicked(){
            // Reloads with the current loading-dialog setting; showRetry and hideRetry toggle the
            // null layout around it.
            mPresenter.loadContent();
        }

        /*
        拨打telephone
         */
        @OnClick(R.id.telephone)
        public void dial(){
            // Nothing happens while no item is loaded or the trimmed number is blank; otherwise
            // ACTION_CALL starts the call with the trimmed number.
            if (item != null && item.getOwnerTel() != null) {
                String phoneNum = item.getOwnerTel().trim();
                if(!TextUtils.isEmpty(phoneNum)) {
                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    startActivity(dialIntent);
                }
            }
        }
        /*
            feedbackBtn click
         */
        @OnClick({R.id.btnSure,R.id.btnCancel})
        public void onFeedbackBtnClicked(View view){
            // Passes the whole item plus both origin flags to the feedback screen.
            Intent intent = new Intent(ResConfirmDetailActivity.this, ResConfirmPositionOperationActivity.class);
            intent.putExtra("ResConfirmDetail", item);
            intent.putExtra("isFromSearch",isFromSearch);
            intent.putExtra("isFromPush",isFromPush);
            // The static reference is published only for screens opened from a push, and onDestroy
            // clears it again.
            if (isFromPush) {
                mInstance = this;
            }
            // WhichPos is 1 for the accept button and 0 for the reject button.
            switch (view.getId()){
                case R.id.btnSure:
                    intent.putExtra("WhichPos",1);
                    break;
                case R.id.btnCancel:
                    intent.putExtra("WhichPos",0);
                    break;
            }
            startActivity(intent);
        }

        @OnClick(R.id.btn_back)
        public void back(){
            finish();
        }

    @Override
    public void showDialog(Object obj) {
        // A String is shown as a plain dialog; a ProduceInfo goes to broadcastReceiverCallBack
        // with its success flag, the error code as text and its message; other objects are
        // ignored.
        if (obj instanceof  String){
            CommonUtils.showDialog(ResConfirmDetailActivity.this,(String)obj);
        }else if (obj instanceof ProduceInfo){
            ProduceInfo info = (ProduceInfo) obj;
            broadcastReceiverCallBack(info.isSuccess() , String.valueOf(info.getErrorCode()), info.getMsg());
        }
    }

    @Override
    public void showLoading() {
        // Skipped during a pull-down reload, which has its own indicator.
        if (isShowLoadingWindow){
            DialogHelper.showLoadingWindow(ResConfirmDetailActivity.this,CommonUtils.curseLanguageVa(ResConfirmDetailActivity.this, "txt_loading"));
        }
    }

    @Override
    public void hideLoading(boolean isRefresh) {
        // After a pull-down reload this ends the pull animation and restores the flag, so later
        // loads show the dialog again; the dialog dismiss runs in both cases.
        if (!isShowLoadingWindow){
            refreshScrollview.onPullDownRefreshComplete();
            isShowLoadingWindow = true;
        }
        DialogHelper.dismissLoadingWindow();
    }

    @Override
    public void showRetry(boolean isNoData) {
        // isNoData picks the empty-data variant of the null layout; otherwise the network-error
        // variant with a second text line is shown.
        mNullLayout.setVisibility(View.VISIBLE);
        if (isNoData){
            mNullImage.setImageResource(R.drawable.null_image);
            mNullText1.setText(CommonUtils.curseLanguageVa(ResConfirmDetailActivity.this,"no_data"));
            mNullText2.setVisibility(View.GONE);
        }else{
            mNullImage.setImageResource(R.drawable.null_image2);
            mNullText1.setText(CommonUtils.curseLanguageVa(ResConfirmDetailActivity.this,"network_conn_error2"));
            mNullText2.setVisibility(View.VISIBLE);
            mNullText2.setText(CommonUtils.curseLanguageVa(ResConfirmDetailActivity.this,"network_conn_error3"));
        }
    }

    @Override
    public void hideRetry() {
        mNullLayout.setVisibility(View.GONE);
    }

    /**
     * GA 页面统计
     */
    private void doGATracking() {
        // Sends a screen view only for new-order (4) and cancel (5) confirmations; exceptions are
        // printed and passed to FabricHelper instead of reaching the lifecycle.
        try {
            if (orderType == 4) {
                sendAppView(getResources().getString(R.string.ga_resconfirm_detail));
            } else if (orderType == 5) {
                sendAppView(getResources().getString(R.string.ga_resconfirm_cancel_detail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
    }
    /**
     * 字符串转日期
     */
    private Date StrtoDate(String date) throws Exception {
        // Parses yyyy-MM-dd in the default time zone; a malformed string throws, and every caller
        // catches it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.parse(date);
    }

    private String DatetoStr(Date date) {
        // Formats with the same yyyy-MM-dd pattern that StrtoDate reads, so dates round-trip.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * 按日期排序，把连续入住且价格、库存类型、数量相同的日期合并为一条，并计算入住、离店日期和间夜数
     */
    private List<String> mergeHotelDetail(Map<String, DepartInfo> infos) {
        // Example: keys for days D, D+1 and D+2 with equal cost, stock type and count. The first
        // gets check-in D, check-out D+1, one night. At i=0 the D+1 entry matches: it takes
        // check-in D, check-out D+2, two nights, and D is removed; i-- then compares D+1 with D+2,
        // giving D+2 check-in D, check-out D+3, three nights. Only the D+2 key remains. A gap or
        // any difference resets the count to 1 and starts a new stay.
        List<String> dateSort = new ArrayList<>(infos.keySet());
        // Compares only the date before the first comma: a later date sorts after an earlier one,
        // and an unparsable date compares as smaller.
        Collections.sort(dateSort, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                boolean after;
                try {
                    after = StrtoDate(lhs.split(",")[0]).after(StrtoDate(rhs.split(",")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                if (after) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Reads the first sorted key directly, so the map must hold at least one entry.
        DepartInfo firstItem = infos.get(dateSort.get(0));
        firstItem.setCheckInDate(firstItem.getDepartDate());
        try {
            Date firstDate = StrtoDate(firstItem.getDepartDate());
            // Adding 24 to the hour field moves the date to the next day, as Date normalises the
            // overflow.
            firstDate.setHours(firstDate.getHours() + 24);
            firstItem.setCheckOutDate(DatetoStr(firstDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        firstItem.setNightNumber("1");
        int ftotal = 1;
        // The bound is re-read on each pass because matched entries are removed from dateSort
        // inside the loop.
        for (int i = 0; i < dateSort.size() - 1; i++) {
            DepartInfo item = infos.get(dateSort.get(i));
            DepartInfo item2 = infos.get(dateSort.get(i + 1));
            try {
                Date date = StrtoDate(item.getDepartDate());
                Date date2 = StrtoDate(item2.getDepartDate());
                // A merge needs the next date exactly 86400000 ms (one day) later, plus equal
                // adult cost, stock type and adult count.
                if (date2.getTime() - date.getTime() == 86400000 && item.getCostAdult().equals(item2.getCostAdult()) && item.getStockType().equals(item2.getStockType()) && item.getAdultNum() == item2.getAdultNum()) {

                    // item2 inherits the stay start of the entry it absorbs, so a run keeps the
                    // first day's check-in.
                    item2.setCheckInDate(infos.get(dateSort.get(i)).getCheckInDate());
                    date2.setHours(date2.getHours() + 24);
                    item2.setCheckOutDate(DatetoStr(date2));
                    item2.setNightNumber(++ftotal + "");
                    infos.remove(dateSort.get(i));
                    dateSort.remove(i);
                    // Step back so the same index, which now holds item2, is compared with the
                    // following date.
                    i--;
                } else {
                    ftotal = 1;
                    item2.setCheckInDate(item2.getDepartDate());
                    date2.setHours(date2.getHours() + 24);
                    item2.setCheckOutDate(DatetoStr(date2));
                    item2.setNightNumber("1");
                }
            } catch (Exception e) {
                // A parse failure or other exception skips that pair; item2 then keeps whatever
                // check-in and night values it had before.
                e.printStackTrace();
            }
        }
        return dateSort;
    }
    /**
     * Same folding as mergeHotelDetail for source-2 rows, using departsDate, price, stock type and
     * the room count, which has to match exactly as text.
     */
    private List<String> mergeHotelDetailToSourceOfTwo(Map<String, HotelRoomList> infos) {
        List<String> dateSort = new ArrayList<>(infos.keySet());
        Collections.sort(dateSort, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                boolean after;
                try {
                    after = StrtoDate(lhs.split(",")[0]).after(StrtoDate(rhs.split(",")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                if (after) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        HotelRoomList firstItem = infos.get(dateSort.get(0));
        firstItem.setCheckInDate(firstItem.getDepartsDate());
        try {
            Date firstDate = StrtoDate(firstItem.getDepartsDate());
            firstDate.setHours(firstDate.getHours() + 24);
            firstItem.setCheckOutDate(DatetoStr(firstDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        firstItem.setNightNumber("1");
        int ftotal = 1;
        for (int i = 0; i < dateSort.size() - 1; i++) {
            HotelRoomList item = infos.get(dateSort.get(i));
            HotelRoomList item2 = infos.get(dateSort.get(i + 1));
            try {
                Date date = StrtoDate(item.getDepartsDate());
                Date date2 = StrtoDate(item2.getDepartsDate());
                // Merge test for source-2 rows: one day apart, equal price and stock type, and the
                // same room count string, so "5" and "05" would not merge.
                if (date2.getTime() - date.getTime() == 86400000 && item.getPrice().equals(item2.getPrice()) && item.getStockType().equals(item2.getStockType()) && item.getNumberOfRooms().equals(item2.getNumberOfRooms())) {

                    item2.setCheckInDate(infos.get(dateSort.get(i)).getCheckInDate());
                    date2.setHours(date2.getHours() + 24);
                    item2.setCheckOutDate(DatetoStr(date2));
                    item2.setNightNumber(++ftotal + "");
                    infos.remove(dateSort.get(i));
                    dateSort.remove(i);
                    i--;
                } else {
                    ftotal = 1;
                    item2.setCheckInDate(item2.getDepartsDate());
                    date2.setHours(date2.getHours() + 24);
                    item2.setCheckOutDate(DatetoStr(date2));
                    item2.setNightNumber("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dateSort;
    }
}
