/*
 * Shows the detail of one resource work order and lets the user act on it. onCreate reads the
 * order's identifiers from the launching intent, builds a ResXZDetailPresenter from them and asks
 * it to load; the presenter then calls back through the BaseDetailMVPView methods (showLoading,
 * showContent, showRetry, hideLoading, showDialog). showContent fills the shared rows first, then
 * adds rows for the resource type, then shows either the action bar or the handled result,
 * depending on order status. Repeated rows for flights, services, hotel stays, package items and
 * tickets are inflated into container layouts, which are emptied before each refill. Hotel
 * departures are grouped by date, stock type and cost, and mergeHotelDetail joins consecutive
 * identical nights into stays. The loaded item is kept in a field so the tourist row and the
 * action buttons can pass it to the next screen.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.content.Context;
import android.content.Intent;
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
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.model.entity.AdmissionTicketInfos;
import cn.veltezo.nbooking.model.entity.BusTicketArriveInfo;
import cn.veltezo.nbooking.model.entity.DepartInfo;
import cn.veltezo.nbooking.model.entity.FlightDepartArriveInfo;
import cn.veltezo.nbooking.model.entity.FlightInfos;
import cn.veltezo.nbooking.model.entity.HotelRequireInfo;
import cn.veltezo.nbooking.model.entity.HotelRoomInfo;
import cn.veltezo.nbooking.model.entity.HotelRoomInfos;
import cn.veltezo.nbooking.model.entity.LocResourceInfo;
import cn.veltezo.nbooking.model.entity.RequestDetailParamWrapper;
import cn.veltezo.nbooking.model.entity.ResXZDetailItem;
import cn.veltezo.nbooking.model.entity.ResXZDetailPack;
import cn.veltezo.nbooking.model.entity.RoomDetails;
import cn.veltezo.nbooking.model.entity.ServiceInfo;
import cn.veltezo.nbooking.model.entity.SubResources;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.ResXZDetailUsecase;
import cn.veltezo.nbooking.modules.presenter.BaseDetailPresenter;
import cn.veltezo.nbooking.modules.presenter.ResXZDetailPresenter;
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
 * Description : 资信端工单详情页面
 */
public class ResXZDetailActivity extends BaseActivity implements BaseDetailMVPView<ResXZDetailPack> {

    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.tv_act) TextView mAct;
    @BindView(R.id.tv_askTimeLabel) TextView mAskTimeLabel;
    @BindView(R.id.tv_askTime) TextView mAskTime;
    @BindView(R.id.tv_askIdLabel) TextView mAskIdLabel;
    @BindView(R.id.tv_askId) TextView mAskId;
    @BindView(R.id.tv_askTypeLabel) TextView mAskTypeLabel;
    @BindView(R.id.tv_askType) TextView mAskType;
    @BindView(R.id.tv_resIdLabel) TextView mResIdLabel;
    @BindView(R.id.tv_resId) TextView mResId;
    @BindView(R.id.tv_res_type_label) TextView mResTypeLabel;
    @BindView(R.id.tv_res_type) TextView mResType;
    @BindView(R.id.tv_productTitle) TextView mProductTitle;
    @BindView(R.id.tv_orderId)
    TextView mOrderId;
    @BindView(R.id.tv_askOrderIdLabel)
    TextView mOrderIdLabel;
    /**
     * Hidden at the start of every showContent and shown again only for air-ticket orders whose
     * start city name is non-empty.
     */
    @BindView(R.id.ll_start_city)
    View mStartCityLL;
    @BindView(R.id.tv_startCity)
    TextView mStartCity;
    @BindView(R.id.tv_startCityLabel)
    TextView mStartCityLabel;
    /**
     * The go and back rows are filled by both the air-ticket branch (ticket types 0 and 1) and the
     * bus branch (bus ticket types 1 and 2) of showContent.
     */
    @BindView(R.id.ll_go_plane)
    View mGoPlaneLL;
    @BindView(R.id.ll_back_plane)
    View mBackPlaneLL;
    /**
     * Container for inflated rows: one row per flight for air-ticket type 2, and one row per
     * package flight for package resources; it is emptied before each refill so that reloads do
     * not duplicate rows.
     */
    @BindView(R.id.ll_set_plane)
    LinearLayout mSetPlaneLL;
    @BindView(R.id.tv_goPlane_num)
    TextView mGoPlaneNum;
    @BindView(R.id.tv_goPlane_time)
    TextView mGoPlaneTime;
    @BindView(R.id.tv_backPlane_num)
    TextView mBackPlaneNum;
    @BindView(R.id.tv_backPlane_time)
    TextView mBackPlaneTime;
    @BindView(R.id.tv_goPlaneLabel)
    TextView mGoPlaneLabel;
    @BindView(R.id.tv_backPlaneLabel)
    TextView mBackPlaneLabel;
    @BindView(R.id.tv_productIdLabel)
    TextView mProductIdLabel;
    @BindView(R.id.tv_productId)
    TextView mProductId;
    @BindView(R.id.tv_productNameLabel)
    TextView mProductNameLabel;
    @BindView(R.id.tv_productName)
    TextView mProductName;
    /**
     * Filled only for the MDDFW resource type, with one name/content row per ServiceInfo of the
     * LocResourceInfo.
     */
    @BindView(R.id.ll_service_infos) LinearLayout mServiceInfosLL;
    @BindView(R.id.ll_product_id) View mProductIdLL;
    @BindView(R.id.ll_product_name) View mProductNameLL;
    @BindView(R.id.ll_group_date) View mGroupDateRow;
    @BindView(R.id.tv_plandateLabel)
    TextView mPalnDateLabel;
    @BindView(R.id.tv_plandate) TextView mPlanDate;
    @BindView(R.id.row_ask_people_count) View mAskNumRow;
    @BindView(R.id.number_of) TextView mAskNumLabel;
    @BindView(R.id.tv_askNum) TextView mAskNum;
    @BindView(R.id.row_fa) View mPlanRow;
    @BindView(R.id.tv_fa_label) TextView mPlanLabel;
    @BindView(R.id.tv_fa) TextView mPlan;
    @BindView(R.id.askdetail_tourist_row) View mTouristRow;
    @BindView(R.id.tv_reqirementDesp_label) TextView mDespLabel;
    @BindView(R.id.tv_reqirementDesp) TextView mDesp;
    /**
     * Empty or error panel: showRetry shows it with a no-data or network message, hideRetry hides
     * it, and the reload button inside it calls loadContent again.
     */
    @BindView(R.id.nullLayout) View mNullLayout;
    @BindView(R.id.null_image) ImageView mNullImage;
    @BindView(R.id.null_text2) TextView mNullText2;
    @BindView(R.id.null_text) TextView mNullText1;
    @BindView(R.id.null_btn) Button mReloadBtn;
    /**
     * Shown by showContent only when the order status is 0; for ask type 3 its ask-info part
     * replaces the occupy part.
     */
    @BindView(R.id.ll_bottom) View mBottomLL;
    @BindView(R.id.ll_bottom_occupy) View mBottomOccupy;
    @BindView(R.id.ll_bottom_askinfo) View mBottomAskInfo;
    @BindView(R.id.img_arrow) ImageView mArrow;
    @BindView(R.id.rl_record) View mOptRecordRL;
    @BindView(R.id.tv_optRecord) TextView mOptRecordLabel;
    @BindView(R.id.row_position) View mPositionRow;
    @BindView(R.id.tv_isHasPositon_Label) TextView mHasPosLabel;
    @BindView(R.id.tv_isHasPositon) TextView mHasPos;
    @BindView(R.id.row_type) View mOfferTypeRow;
    @BindView(R.id.tv_type_label) TextView mOfferTypeLabel;
    @BindView(R.id.tv_supply_type) TextView mOfferType;
    @BindView(R.id.row_date) LinearLayout rowDate;
    @BindView(R.id.tv_date_Label) TextView userDateLabel;
    @BindView(R.id.tv_date) TextView userDate;
    @BindView(R.id.row_price) View mPriceRow;
    @BindView(R.id.tv_price_measure) TextView mPriceMeasure;
    @BindView(R.id.tv_price) TextView mPriceValue;
    /**
     * The single-hotel branch fills this with merged stay rows, and the package branch fills it
     * with one row per room detail.
     */
    @BindView(R.id.ll_hotel_info) LinearLayout mHotelInfoLL; //酒店资源信息
    @BindView(R.id.ll_ticket_info) LinearLayout mTicketInfoLL; //门票资源信息
    @BindView(R.id.row_adultPrice) View mAdultPriceRow;
    @BindView(R.id.tv_adultPrice_measure) TextView mAdultPriceMea;
    @BindView(R.id.tv_adultPrice_label) TextView mAdultPriceLabel;
    @BindView(R.id.tv_adultPrice) TextView mAdultPrice;
    @BindView(R.id.row_childPrice) View mChildPriceRow;
    @BindView(R.id.tv_childPrice_label) TextView mChildPriceLabel;
    @BindView(R.id.tv_childPrice) TextView mChildPrice;
    @BindView(R.id.tv_childPrice_measure) TextView mChildPriceMea;
    @BindView(R.id.row_priceRemark) View mPriceRemarkRow;
    @BindView(R.id.tv_priceRemark_label) TextView mPriceRemarkLabel;
    @BindView(R.id.tv_priceRemark) TextView mPriceRemark;
    @BindView(R.id.row_reserveTime) View mReserveTimeRow;
    @BindView(R.id.tv_reserveTime_label) TextView mReserveTimeLabel;
    @BindView(R.id.tv_reserveTime) TextView mReserveTime;
    @BindView(R.id.row_clearTime) View mClearTimeRow;
    @BindView(R.id.tv_clearTimeLabel) TextView mClearTimeLabel;
    @BindView(R.id.tv_clearTime) TextView mClearTime;
    @BindView(R.id.row_room_price_difference) View mPriceDiffRow;
    @BindView(R.id.tv_roomPriceDiff_label) TextView mPriceDiffLabel;
    @BindView(R.id.tv_roomPriceDiff) TextView mPriceDiff;
    @BindView(R.id.tv_roomPriceDiff_measure) TextView mPriceDiffMea;
    @BindView(R.id.row_feedback) View mFeedbackRow;
    @BindView(R.id.tv_feedback_label) TextView mFeedbackLabel;
    @BindView(R.id.tv_feedback) TextView mFeedback;
    @BindView(R.id.row_posIn) View mPosInRow;
    @BindView(R.id.tv_posIn_label) TextView mPosInLabel;
    @BindView(R.id.tv_posIn) TextView mPosIn;
    @BindView(R.id.cancel_placeholder_note) View mCancelPhNoteRow;
    @BindView(R.id.tv_cancelPlaceHolderNote_label) TextView mCancelPhNoteLabel;
    @BindView(R.id.tv_cancelPlaceHolderNote) TextView mCancelPhNote;
    /**
     * Filled only after handling, for hotel orders whose feedback price is present, with one row
     * per distinct date, stock type and cost key.
     */
    @BindView(R.id.ll_feedback_hotel_info) LinearLayout mFeedbackHotelInfoLL; //反馈提示
    private ScrollView mContent; // 正文
    private PullToRefreshScrollView refreshScrollview; // 上下拉框
    /**
     * Both flags come from the intent and are only forwarded to the operation screen; isFromPush
     * also decides whether onPosClicked publishes mInstance.
     */
    private boolean isFromSearch;
    private boolean isFromPush;
    /**
     * Read from the intent with -1 as the default; it goes into the request parameters and chooses
     * the analytics screen name in doGATracking.
     */
    private int orderType;
    private int resType;
    /**
     * Starts as the intent value (-1 if absent) and is overwritten in showContent with the loaded
     * item's status, so the title and the bottom section follow the loaded data.
     */
    private int orderStatus;
    private Bundle mIntentBundle;
    /**
     * Identifies the order in the request and is also the presenter's whichPage value, which
     * getWhichPage returns.
     */
    private String workformId;
    private String nbWkfId;

    /**
     * Stays null until the first showContent; onPosClicked ignores taps while it is null.
     */
    private ResXZDetailItem item; // 资信端工单详情

    private BaseDetailPresenter<ResXZDetailPack> mPresenter; // 业务层
    /**
     * True for a normal load, which shows the modal loading dialog. A pull-down refresh sets it to
     * false so only the pull indicator is shown, and hideLoading sets it back.
     */
    private boolean isShowLoadingWindow = true;

    /**
     * Static reference set only when an action is started from a push-opened screen, so other code
     * can reach this instance; onDestroy clears it to drop the reference.
     */
    public static ResXZDetailActivity mInstance;

    /**
     * These two rows (boarding place and single room) are made visible only for the GT resource
     * type, through setGoOnAddressVisib and setSingleRoomVisib.
     */
    @BindView(R.id.hu_go_on_line) LinearLayout hu_goOnLine;
    @BindView(R.id.goOnAddress) TextView goOnAddress;
    @BindView(R.id.goOnAddressName) TextView goOnAddressName;
    @BindView(R.id.hu_single_room_line) LinearLayout hu_singleRoomLine;
    @BindView(R.id.singleRoom) TextView singleRoom;
    @BindView(R.id.singleRoomName) TextView singleRoomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before createPresenter, because it builds the request from these
        // fields.
        mIntentBundle = getIntent().getExtras();
        workformId = mIntentBundle.getString("workformId");
        nbWkfId = mIntentBundle.getString("nbWkfId");
        orderType = mIntentBundle.getInt("orderType", -1);
        orderStatus = mIntentBundle.getInt("orderStatus", -1);
        resType = mIntentBundle.getInt("resType", -1);
        isFromSearch = mIntentBundle.getBoolean("isFromSearch", false);
        isFromPush = mIntentBundle.getBoolean("isFromPush", false);

        // Views are bound before the presenter is attached, since the presenter's callbacks write
        // to the bound fields.
        setupViews();

        // 加载数据
        mPresenter = createPresenter();
        // The view must be attached before loadContent so that the loading and content callbacks
        // have a target.
        mPresenter.attachView(this);
        mPresenter.resume();
        mPresenter.loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is reported to analytics again, not
        // only the first open.
        doGATracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared before the presenter pauses, so nothing keeps the
        // destroyed activity reachable through mInstance.
        mInstance = null;
        mPresenter.pause();
    }

    /**
     * Builds the request from the intent values. The ints are turned into strings, so a missing
     * extra is sent as "-1". The detail URL is fixed, and the ResXZDetailUsecase is wrapped in a
     * ResXZDetailPresenter that receives the parameters before being returned.
     */
    public BaseDetailPresenter<ResXZDetailPack> createPresenter() {
        RequestDetailParamWrapper paramWrapper = new RequestDetailParamWrapper();
        paramWrapper.setOrderType(String.valueOf(orderType));
        paramWrapper.setWorkformId(workformId);
        paramWrapper.setNbWkfId(nbWkfId);
        paramWrapper.setOrderStatus(String.valueOf(orderStatus));
        paramWrapper.setResType(resType + "");
        paramWrapper.setUrl(UrlConstant.resOrderDetail);
        // The page key is the work form id, matching getWhichPage, so the presenter and this view
        // agree on the same identifier.
        paramWrapper.setWhichPage(workformId);
        ResXZDetailUsecase useCase = new ResXZDetailUsecase();
        ResXZDetailPresenter resXZDetailPresenter = new ResXZDetailPresenter(useCase);
        resXZDetailPresenter.assembleRequestParam(paramWrapper);
        return resXZDetailPresenter;
    }

    /**
     * Description : 初始化视图
     */
    private void setupViews() {
        // The outer layout holds the pull-to-refresh scroll view; the detail rows live in a
        // separate layout inflated into its inner ScrollView.
        setContentView(R.layout.ask_detail);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mContent = refreshScrollview.getRefreshableView();
        // The detail layout must be attached to the content ScrollView before ButterKnife.bind,
        // because most bound ids live in it and binding a required view that is not found throws.
        LayoutInflater.from(ResXZDetailActivity.this).inflate(R.layout.res_consult_detail_item, mContent, true);
        ButterKnife.bind(this);

        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Turns off the modal dialog for this load; hideLoading later completes the pull
                // animation and turns the flag back on.
                isShowLoadingWindow = false;
                mPresenter.loadContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Description :
     * @return 标题栏文字
     */
    private String getTitleText() {
        String titleText;
        // Status 1 uses the handled title key; 0, -1 and any other value fall back to the
        // unhandled key.
        switch (orderStatus) {
            case 1:
                titleText = CommonUtils.curseLanguageVa(this, "infor_handled");
                break;
            case 0:
                titleText = CommonUtils.curseLanguageVa(this, "infor_unhandle");
                break;
            default:
                titleText = CommonUtils.curseLanguageVa(this, "infor_unhandle");
                break;
        }
        return titleText;
    }

    @Override
    public Context getContext() {
        return ResXZDetailActivity.this;
    }

    @Override
    public void showContent(ResXZDetailPack xzDetailPack) {

        // Makes the content visible again in case hideContent hid it earlier.
        refreshScrollview.setVisibility(View.VISIBLE);
        item = xzDetailPack.getData();
        // Replaces the intent's status with the server's, so getTitleText and the bottom section
        // below use the loaded value.
        orderStatus = item.getOrderStatus();
        mTitle.setText(getTitleText());
        mAskType.setText(convertAskType(item.getAskType()));
        // Ask type 1 keeps the layout's time label and shows the ask time; every other type
        // relabels the time, id and count rows and shows the assign time instead.
        if (item.getAskType() == 1) {
            mAskIdLabel.setText(CommonUtils.curseLanguageVa(this, "consult_order"));
            mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "number_of"));
            mAskTime.setText(item.getAskTime());
        } else {
            mAskTimeLabel.setText(CommonUtils.curseLanguageVa(this, "assign_time"));
            mAskIdLabel.setText(CommonUtils.curseLanguageVa(this, "ph_order"));
            mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "ph_num"));
            mAskTime.setText(item.getAssginTime());
        }
        mAskId.setText(item.getId());
        mDesp.setText(item.getAskRemark());

        mResType.setText(convertResType(item.getResType()));
        mProductTitle.setText(item.getResName());
        mResId.setText(item.getResId());
        mOrderId.setText(item.getOrderId());
        mPlanDate.setText(item.getStartDate());
        mAskNum.setText(item.getMemberNum());

        // 初始化一些item中属性（非公共属性）
        mStartCityLL.setVisibility(View.GONE);

        // GT orders also show the agency product id and name rows, plus the boarding place and
        // single-room rows.
        if (item.getResType() == ResTypeConfig.RES_TYPE_GT) {
            mProductIdLL.setVisibility(View.VISIBLE);
            mProductNameLL.setVisibility(View.VISIBLE);
            mProductId.setText(item.getAgencyProductId());
            mProductName.setText(item.getAgencyProductName());
            setGoOnAddressVisib();
            setSingleRoomVisib();
        }

        // The start city row is shown only when the name is non-empty; it was hidden just above.
        if (item.getResType() == ResTypeConfig.RES_TYPE_AIR_TICKET) {
            String startCity = item.getBeginCityName();
            if (!TextUtils.isEmpty(startCity)) {
                mStartCityLL.setVisibility(View.VISIBLE);
                mStartCity.setText(item.getBeginCityName());
            }
            List<FlightDepartArriveInfo> list = item.getFlightDepartArriveInfos();
            if (list != null && list.size() > 0) {
                // The first entry's ticket type decides the layout for the whole list: 0 fills
                // only the go row from entry 0, 1 fills go and back from entries 0 and 1, and 2
                // lists every entry. Other values add no flight rows.
                int ticketType = list.get(0).getTicketType();
                switch (ticketType) {
                    case 0:
                        mGoPlaneLL.setVisibility(View.VISIBLE);
                        mGoPlaneNum.setText(list.get(0).getFlightNo());
                        mGoPlaneTime.setText(list.get(0).getDepartTime());
                        break;
                    case 1:
                        // With fewer than two entries, type 1 shows nothing, so index 1 is never
                        // read.
                        if (list.size() >= 2) {
                            mGoPlaneLL.setVisibility(View.VISIBLE);
                            mBackPlaneLL.setVisibility(View.VISIBLE);
                            mGoPlaneNum.setText(list.get(0).getFlightNo());
                            mGoPlaneTime.setText(list.get(0).getDepartTime());
                            mBackPlaneNum.setText(list.get(1).getFlightNo());
                            mBackPlaneTime.setText(list.get(1).getDepartTime());
                        }
                        break;
                    case 2:
                        mSetPlaneLL.setVisibility(View.VISIBLE);
                        if (mSetPlaneLL.getChildCount() > 0) {
                            mSetPlaneLL.removeAllViews();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            // Builds the row label from the num_plane format with a 1-based index,
                            // so the third flight is given "3".
                            String str= String.format(this.getResources().getString(R.string.num_plane), String.valueOf(i + 1));
                            View setPlaneInfo = LayoutInflater.from(ResXZDetailActivity.this).inflate(R.layout.resxz_set_plane_item, mSetPlaneLL, false);
                            TextView tvLabel = (TextView) setPlaneInfo.findViewById(R.id.tv_numPlaneLabel);
                            TextView tvNum = (TextView) setPlaneInfo.findViewById(R.id.tv_numPlane_num);
                            TextView tvTime = (TextView) setPlaneInfo.findViewById(R.id.tv_numPlane_time);
                            tvLabel.setText(str);
                            tvNum.setText(list.get(i).getFlightNo());
                            tvTime.setText(list.get(i).getDepartTime());
                            mSetPlaneLL.addView(setPlaneInfo);
                        }
                        break;
                }
            }
        }

        // Relabels the count row with the zhanwei key, then lists each service, provided the
        // LocResourceInfo and its list are present and non-empty.
        if (item.getResType() == ResTypeConfig.RES_TYPE_MDDFW) { // 服务
            mAskNumLabel.setText(CommonUtils.curseLanguageVa(this, "zhanwei"));
            LocResourceInfo locResourceInfo = item.getLocResourceInfo();
            if (locResourceInfo != null) {
                ArrayList<ServiceInfo> list = locResourceInfo.getServiceInfos();
                if (list != null && list.size() > 0) {
                    mServiceInfosLL.setVisibility(View.VISIBLE);
                    // Clearing before adding keeps a reload from stacking a second copy of the
                    // service rows.
                    if (mServiceInfosLL.getChildCount() > 0) {
                        mServiceInfosLL.removeAllViews();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        View serviceInfo = LayoutInflater.from(ResXZDetailActivity.this).inflate(R.layout.res_xz_service_info_item, mServiceInfosLL, false);
                        TextView tvName = (TextView) serviceInfo.findViewById(R.id.tv_service_info_name);
                        TextView tvValue = (TextView) serviceInfo.findViewById(R.id.tv_service_info_value);
                        tvName.setText(list.get(i).getServiceName());
                        tvValue.setText(list.get(i).getServiceContent());
                        mServiceInfosLL.addView(serviceInfo);
                    }
                }
            }
        }

        // Hotels use stay rows in place of the group date and head-count rows.
        if (item.getResType() == ResTypeConfig.RES_TYPE_HOTEL) { // 酒店
            // 隐藏旧版本中的两个布局
            mGroupDateRow.setVisibility(View.GONE);
            mAskNumRow.setVisibility(View.GONE);

            HotelRequireInfo hotelRequireInfo = item.getHotelRequireInfo();
            if (hotelRequireInfo != null) {
                HotelRoomInfo hotelRoomInfo = hotelRequireInfo.getRoomInfo();
                List<DepartInfo> departInfoList = hotelRequireInfo.getDepartInfos();

                mHotelInfoLL.setVisibility(View.VISIBLE);
                // 酒店名称(资源名称)
                if (SharedPreferencesHelper.get(getApplication(), "my_languare", "wh_languare").equals("0")) {
                    mProductTitle.setText(hotelRoomInfo.getHotelName());
                } else {
                    mProductTitle.setText(hotelRoomInfo.getHotelEnglishName());
                }

                if (mHotelInfoLL.getChildCount() > 0) {
                    mHotelInfoLL.removeAllViews();
                }
                // Groups departures by departDate + "," + stockType + costAdult. For example, two
                // records for date d with stock type S and cost 100 both give the key "d,S100" and
                // are combined into one entry.
                Map<String, DepartInfo> map = new HashMap<String, DepartInfo>();
                for (int i = 0; i < departInfoList.size(); i++) {
                    String key = departInfoList.get(i).getDepartDate() + "," + departInfoList.get(i).getStockType() + departInfoList.get(i).getCostAdult();
                    DepartInfo departInfo = map.get(key);
                    if (departInfo == null) {
                        map.put(key, departInfoList.get(i));
                    } else {
                        // For a repeated key, the adult count is added onto the first record
                        // stored for that key; that record is changed in place, and later records
                        // for the key are not kept.
                        departInfo.setAdultNum(map.get(key).getAdultNum() + departInfoList.get(i).getAdultNum());
                        map.put(key, departInfo);
                    }
                }
                // Returns the surviving keys in date order. It also removes merged keys from the
                // map and sets check-in, check-out and night count on each surviving record.
                List<String> mergeList = mergeHotelDetail(map);

                // One row per merged stay: nights from getNightNumber, room type from the resource
                // name, dates from the merge, rooms from the summed adult count and breakfast from
                // the room info.
                for (int i = 0; i < mergeList.size(); i++) {
                    View hotelItem = LayoutInflater.from(ResXZDetailActivity.this).inflate(R.layout.resxz_hotel_info_item, mHotelInfoLL, false);
                    // 晚数
                    TextView tvHotelDate = (TextView) hotelItem.findViewById(R.id.tv_hotel_date);
                    // 房型
                    TextView tvHotelType = (TextView) hotelItem.findViewById(R.id.tv_hotel_type);
                    // 间数
                    TextView tvHotelRoomNum = (TextView) hotelItem.findViewById(R.id.tv_hotel_room_num);
                    // 入住时间
                    TextView tvHotelCheckInDate = (TextView) hotelItem.findViewById(R.id.tv_hotel_checkInDate);
                    // 离店时间
                    TextView tvHotelCheckOutDate = (TextView) hotelItem.findViewById(R.id.tv_hotel_checkOutDate);
                    // 早餐
                    TextView tvHotelBreakFast = (TextView) hotelItem.findViewById(R.id.tv_hotel_breakfast);

                    // 晚数
                    tvHotelDate.setText(map.get(mergeList.get(i)).getNightNumber());
                    // 房型 对应资源名称
                    tvHotelType.setText(item.getResName());
                    // 入住时间
                    tvHotelCheckInDate.setText(map.get(mergeList.get(i)).getCheckInDate());
                    tvHotelCheckOutDate.setText(map.get(mergeList.get(i)).getCheckOutDate());
                    // 间数 对应 成人数
                    tvHotelRoomNum.setText(String.valueOf(map.get(mergeList.get(i)).getAdultNum()));
                    // 早餐
                    tvHotelBreakFast.setText(hotelRoomInfo.getBreakfastNum());
                    // 把新增的子视图加入到 mHotelInfoLL
                    mHotelInfoLL.addView(hotelItem);
                }

            }

        }

        // Each bus entry of type 1 fills the go row and each of type 2 fills the back row; if
        // several entries share a type, the last one wins.
        if (item.getResType() == ResTypeConfig.RES_TYPE_QCP) {
            List<BusTicketArriveInfo> busTicketArriveInfos = item.getBusTicketArriveInfos();
            if (busTicketArriveInfos != null && busTicketArriveInfos.size() > 0) {
                for (BusTicketArriveInfo busInfo : busTicketArriveInfos) {
                    // For example, bus K1 from A to B is shown as "K1(A-B)", and its time is the
                    // depart date and time joined by one space.
                    String BusNum = busInfo.getBusNum() + "(" + busInfo.getDeparCityName() + "-"
                            + busInfo.getDestCityName() + ")";
                    String BusTime = busInfo.getDeparDate() + " " + busInfo.getDeparTime();
                    if (1 == busInfo.getBusTicketType()) {
                        mGoPlaneLL.setVisibility(View.VISIBLE);
                        mGoPlaneNum.setText(BusNum);
                        mGoPlaneTime.setText(BusTime);
                    } else if (2 == busInfo.getBusTicketType()) {
                        mBackPlaneLL.setVisibility(View.VISIBLE);
                        mBackPlaneNum.setText(BusNum);
                        mBackPlaneTime.setText(BusTime);
                    }
                }
            }
        }

        // Package resources show all three containers and fill them from every sub-resource in
        // list order, so one package can contribute several flights, hotel nights and tickets.
        if (item.getResType() == ResTypeConfig.RES_PACKAGE) { // 打包资源

            // 为保证 多包多天，使用动态添加
            mSetPlaneLL.setVisibility(View.VISIBLE); // 机票信息
            mHotelInfoLL.setVisibility(View.VISIBLE); // 酒店信息
            mTicketInfoLL.setVisibility(View.VISIBLE); // 门票信息

            // 清空布局元素
            if (mSetPlaneLL.getChildCount() > 0) {
                // All three containers are emptied first, so a refresh rebuilds them rather than
                // appending to them.
                mSetPlaneLL.removeAllViews();
            }
            if (mHotelInfoLL.getChildCount() > 0) {
                mHotelInfoLL.removeAllViews();
            }
            if (mTicketInfoLL.getChildCount() > 0) {
                mTicketInfoLL.removeAllViews();
            }

            // 增加子项
            List<SubResources> resourcesList = item.getPackageResInfo().getSubResources();
            // Each sub-resource adds its flights, then its hotel room details, then its tickets,
            // each into its own container.
            for (int i = 0; i < resourcesList.size(); i++) {
                SubResources tempResource = resourcesList.get(i);

                //曾加机票信息项
                List<FlightInfos> flightItems = tempResource.getFlightInfos();
                // One flight row per FlightInfos, showing its resource name, departure date and
                // departure info text.
                int infosSize = flightItems.size();
                for(int j = 0; j < infosSize; j++){
                    View flightInfo = LayoutInflater.from(ResXZDetailActivity.this).inflate(
                            R.layout.resxz_package_flight_item, mSetPlaneLL, false);
                    TextView resName = (TextView)flightInfo.findViewById(R.id.hu_flight_name);
                    TextView dapartsDate = (TextView)flightInfo.findViewById(R.id.hu_flight_startDate);
                    TextView flightDepartInfo = (TextView)flightInfo.findViewById(R.id.hu_flight_info);
                    resName.setText(flightItems.get(j).getResName());
                    dapartsDate.setText(flightItems.get(j).getDepartsDate());
                    flightDepartInfo.setText(flightItems.get(j).getFlightDepartInfo());
                    // 将 flightInfo 加入到 mSetPlaneLL
                    mSetPlaneLL.addView(flightInfo);
                }

                // 增加酒店信息项
                List<HotelRoomInfos> hotelRoomItems = tempResource.getHotelRoomInfos();
                // Each HotelRoomInfos expands into one row per RoomDetails, so a room booked over
                // several detail entries produces several rows with the same hotel and room name.
                int roomsSize = hotelRoomItems.size();
                for (int m = 0; m < roomsSize; m++){
                    // 取出infos
                    HotelRoomInfos tempRoomInfos = hotelRoomItems.get(m);
                    List<RoomDetails> details = tempRoomInfos.getRoomDetails();
                    int detailsSize = details.size();
                    for (int n = 0; n < detailsSize; n++) { //增加一条酒店记录，for 循环
                        View hotelItem = LayoutInflater.from(ResXZDetailActivity.this).inflate(
                                R.layout.resxz_package_hotel_item, mHotelInfoLL, false);
                        TextView hotelRoomType = (TextView)hotelItem.findViewById(R.id.hu_hotel_roomType);
                        TextView hotelBreakfast = (TextView)hotelItem.findViewById(R.id.hu_hotel_breakfast);
                        TextView hotelCheckInDate = (TextView)hotelItem.findViewById(R.id.hu_hotel_intoDate);
                        TextView hotelCheckOutDate = (TextView)hotelItem.findViewById(R.id.hu_hotel_outDate);
                        TextView hotelNightNum = (TextView)hotelItem.findViewById(R.id.hu_hotel_nightNum);
                        TextView hotelName = (TextView)hotelItem.findViewById(R.id.hu_hotel_name);
                        LinearLayout tvLineNum = (LinearLayout) hotelItem.findViewById(R.id.hu_hotel_roomNum_ll);
                        TextView tvHuHotelRoomNum = (TextView) hotelItem.findViewById(R.id.hu_hotel_roomNum);
                        // 可售数量不为"1"时显示间数
                        if(!"1".equals(item.getPackageResInfo().getAvailableNumber())){
                            // The room-quantity line appears only when the package's available
                            // number is not exactly "1"; a null available number also shows it.
                            tvLineNum.setVisibility(View.VISIBLE);
                            tvHuHotelRoomNum.setText(details.get(n).getRoomQuantity());
                        }
                        if (SharedPreferencesHelper.get(getApplication(), "my_languare", "wh_languare").equals("0")) {
                            hotelName.setText(tempRoomInfos.getHotelName());
                        } else {
                            hotelName.setText(tempRoomInfos.getHotelEnglishName());
                        }

                        hotelRoomType.setText(tempRoomInfos.getRoomName());
                        hotelBreakfast.setText(details.get(n).getMealNum());
                        hotelCheckInDate.setText(details.get(n).getCheckInTime());
                        hotelCheckOutDate.setText(details.get(n).getCheckOutTime());
                        hotelNightNum.setText(details.get(n).getNightNum());

                        //将 hotelItem 加入到 mHotelInfoLL
                        mHotelInfoLL.addView(hotelItem);
                    }
                }

                // 增加门票项
                List<AdmissionTicketInfos> ticketItems = tempResource.getAdmissionTicketInfos();
                // One ticket row per AdmissionTicketInfos. Ticket types "1", "8", "9" and "10" get
                // their own string; any other value, including null, gets the default string.
                int ticketsSize = ticketItems.size();
                for(int x = 0; x < ticketsSize; x++){
                    View ticketItem = LayoutInflater.from(ResXZDetailActivity.this).inflate(
                            R.layout.resxz_package_ticket_item, mTicketInfoLL, false);
                    TextView huTicketNum = (TextView)ticketItem.findViewById(R.id.hu_ticket_num);
                    TextView huTicketType = (TextView)ticketItem.findViewById(R.id.hu_ticket_type);
                    TextView huTicketStartDate = (TextView)ticketItem.findViewById(R.id.hu_ticket_date);
                    TextView huTicketName = (TextView)ticketItem.findViewById(R.id.hu_ticket_name);

                    huTicketName.setText(ticketItems.get(x).getResName());
                    huTicketNum.setText(ticketItems.get(x).getTicketNum());
                    if ("1".equals(ticketItems.get(x).getTicketType())){
                        huTicketType.setText(R.string.ticket_type_1);
                    }
                    else if ("8".equals(ticketItems.get(x).getTicketType())){
                        huTicketType.setText(R.string.ticket_type_8);
                    }
                    else if ("9".equals(ticketItems.get(x).getTicketType())){
                        huTicketType.setText(R.string.ticket_type_9);
                    }
                    else if ("10".equals(ticketItems.get(x).getTicketType())){
                        huTicketType.setText(R.string.ticket_type_10);
                    }
                    else{
                        huTicketType.setText(R.string.ticket_type_default);
                    }
                    huTicketStartDate.setText(ticketItems.get(x).getDepartsDate());


                    mTicketInfoLL.addView(ticketItem);
                }

            }


        }

        // 联系人
        List<Tourist> touristList = item.getTourist();

        // With at least one tourist, the arrow shows and the row opens TouristInfoActivity;
        // otherwise the click listener is removed, so a reload with no tourists also turns off a
        // listener set earlier.
        if (touristList != null && touristList.size() > 0) {
            mArrow.setVisibility(View.VISIBLE); // 联系人信息
            // 设置底部基本信息小三角
            mTouristRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResXZDetailActivity.this, TouristInfoActivity.class);
                    intent.putExtra("askType", item.getAskType());
                    // The whole detail item is passed under the "tourist" key along with the ask
                    // type, so the next screen reads the tourists from it.
                    intent.putExtra("tourist", item);
                    startActivity(intent);
                }
            });
        } else {
            mArrow.setVisibility(View.GONE); // 联系人信息
            mTouristRow.setOnClickListener(null);
        }

        // Hidden first so that only status 0 shows the action bar; status 1 shows the result rows
        // instead.
        mBottomLL.setVisibility(View.GONE);
        if (orderStatus == 0) {
            mBottomLL.setVisibility(View.VISIBLE);
            // Ask type 3 shows the ask-info part of the bar in place of the occupy part; other
            // types keep the layout's default.
            if (item.getAskType() == 3) {
                mBottomAskInfo.setVisibility(View.VISIBLE);
                mBottomOccupy.setVisibility(View.GONE);
            }

        } else if (orderStatus == 1) {
            //已办的显示
            mOptRecordRL.setVisibility(View.VISIBLE);
            // 设置结果
            mPositionRow.setVisibility(View.VISIBLE);
            // The result text depends on both ask type and ask state; see convertAskState.
            mHasPos.setText(convertAskState(item.getAskType(), item.getAskState()));

            // 设置反馈
            mFeedbackRow.setVisibility(View.VISIBLE);
            mFeedback.setText(item.getReplyRemark());

            // Prices, the price difference and the reserve time are shown only for ask type 1 or 2
            // with ask state 1; any other combination shows just the result and the feedback text.
            if ((item.getAskType() == 1 && item.getAskState() == 1)
                    || (item.getAskType() == 2
                    && item.getAskState() == 1)) {

                // 设置反馈content
                if (!TextUtils.isEmpty(item.getBudget2())) {

                    // The feedback price goes to a different layout for each resource type: MDDFW
                    // uses the single price row, HOTEL uses per-date rows, FJXM uses the date row
                    // plus a single or adult price, and every other type uses the adult price row.
                    if (item.getResType() == ResTypeConfig.RES_TYPE_MDDFW) {
                        mPriceRow.setVisibility(View.VISIBLE);
                        mPriceValue.setText(item.getBudget2());
                        mPriceMeasure.setText(item.getCostCurrencyType());
                    } else if (item.getResType() == ResTypeConfig.RES_TYPE_HOTEL) {
                        HotelRequireInfo hotelRequireInfo = item.getHotelRequireInfo();
                        if (hotelRequireInfo != null) {
                            List<DepartInfo> departInfoList = hotelRequireInfo.getDepartInfos();

                            mFeedbackHotelInfoLL.setVisibility(View.VISIBLE);
                            if (mFeedbackHotelInfoLL.getChildCount() > 0) {
                                mFeedbackHotelInfoLL.removeAllViews();
                            }
                            // The same grouping key as the request section is used, but a repeated
                            // key keeps only its first record without adding adult counts; rows
                            // come out in HashMap iteration order, not sorted by date.
                            Map<String, DepartInfo> map = new HashMap<String, DepartInfo>();
                            for (int i = 0; i < departInfoList.size(); i++) {
                                String key = departInfoList.get(i).getDepartDate() + "," + departInfoList.get(i).getStockType() + departInfoList.get(i).getCostAdult();
                                DepartInfo departInfo = map.get(key);
                                if (departInfo == null) {
                                    map.put(key, departInfoList.get(i));
                                } else {
                                    map.put(key, departInfo);
                                }
                            }
                            // One row per distinct key, showing the depart date, resource name,
                            // adult count as rooms, adult cost and currency.
                            for (Map.Entry<String, DepartInfo> entry : map.entrySet()) {
                                View hotelItem = LayoutInflater.from(ResXZDetailActivity.this).inflate(R.layout.resxz_hotel_info_item_2, mFeedbackHotelInfoLL, false);
                                // 日期
                                TextView tvHotelDate = (TextView) hotelItem.findViewById(R.id.tv_hotel_date);
                                // 房型
                                TextView tvHotelType = (TextView) hotelItem.findViewById(R.id.tv_hotel_type);
                                // 间数
                                TextView tvHotelRoom = (TextView) hotelItem.findViewById(R.id.tv_hotel_room_num);
                                // 早餐
                                View llHotelBreakFast = hotelItem.findViewById(R.id.ll_hotel_breakfast);
                                // 价格
                                View llHotelPrice = hotelItem.findViewById(R.id.ll_hotel_price);
                                TextView tvHotelPrice = (TextView) hotelItem.findViewById(R.id.tv_hotel_price);
                                TextView tvPcMeasure = (TextView) hotelItem.findViewById(R.id.tv_hotel_price_measure);

                                // This row layout hides breakfast and shows the price, the reverse
                                // of the request rows above.
                                llHotelBreakFast.setVisibility(View.GONE);
                                llHotelPrice.setVisibility(View.VISIBLE);


                                tvHotelDate.setText(entry.getValue().getDepartDate());
                                tvHotelType.setText(item.getResName());
                                tvHotelRoom.setText(entry.getValue().getAdultNum() + "");
                                tvHotelPrice.setText(entry.getValue().getCostAdult());
                                tvPcMeasure.setText(item.getCostCurrencyType());
                                // 把新增的子视图加入到 mFeedbackHotelInfoLL
                                mFeedbackHotelInfoLL.addView(hotelItem);

                            }
                        }

                    } else if (item.getResType() == ResTypeConfig.RES_TYPE_FJXM) {
                        // FJXM shows the start date, and then either the single price row when
                        // getSinglePrice is "1" or the adult price row otherwise.
                        rowDate.setVisibility(View.VISIBLE);
                        userDate.setText(item.getStartDate());

                        if ("1".equals(item.getSinglePrice())) {
                            mPriceRow.setVisibility(View.VISIBLE);
                            mPriceValue.setText(item.getBudget2());
                            mPriceMeasure.setText(item.getCostCurrencyType());

                        } else {
                            mAdultPriceRow.setVisibility(View.VISIBLE);
                            mAdultPrice.setText(item.getBudget2());
                            mAdultPriceMea.setText(item.getCostCurrencyType());
                        }
                    } else {
                        mAdultPriceRow.setVisibility(View.VISIBLE);
                        mAdultPrice.setText(item.getBudget2());
                        mAdultPriceMea.setText(item.getCostCurrencyType());
                    }
                }

                // A child price is shown only when it is non-empty and the type is neither MDDFW
                // nor HOTEL.
                if (!TextUtils.isEmpty(item.getBudgetChild2())
                        && item.getResType() != ResTypeConfig.RES_TYPE_MDDFW
                        && item.getResType() != ResTypeConfig.RES_TYPE_HOTEL) {
                    mChildPriceRow.setVisibility(View.VISIBLE);
                    mChildPrice.setText(item.getBudgetChild2());
                    mChildPriceMea.setText(item.getCostCurrencyType());
                    // FJXM with a single price hides the child row again right after showing it,
                    // so only one price appears.
                    if (item.getResType() == ResTypeConfig.RES_TYPE_FJXM && "1".equals(item.getSinglePrice())) {
                        mChildPriceRow.setVisibility(View.GONE);
                    }

                }
                // GT adds a price-difference row filled with the single-room cost and the
                // currency.
                if (item.getResType() == ResTypeConfig.RES_TYPE_GT) {
                    mPriceDiffRow.setVisibility(View.VISIBLE);
                    mPriceDiff.setText(item.getSingleRoomCost());
                    mPriceDiffMea.setText(item.getCostCurrencyType());
                }
                // 设置保存时间
                String resereTime = item.getSaveTime();
                // The reserve time row appears only for a non-empty save time.
                if (!TextUtils.isEmpty(resereTime)) {
                    mReserveTimeRow.setVisibility(View.VISIBLE);
                    mReserveTime.setText(resereTime);
                }
            }
        }


    }

    /**
     * Needs item to be set, so it is called only from showContent after item is assigned.
     */
    private void setGoOnAddressVisib() {
        hu_goOnLine.setVisibility(View.VISIBLE);
        goOnAddressName.setText(CommonUtils.curseLanguageVa(this, "go_on_address"));
        goOnAddress.setText(item.getOrderRemarkGetOnPlace());
    }

    /**
     * Like setGoOnAddressVisib, it reads item and must run after showContent has stored it.
     */
    private void setSingleRoomVisib() {
        hu_singleRoomLine.setVisibility(View.VISIBLE);
        singleRoomName.setText(CommonUtils.curseLanguageVa(this, "single_room"));
        singleRoom.setText(item.getOrderRemarkSingleRoom());

    }

    @Override
    public void hideContent() {
        refreshScrollview.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
        // Pull-down refreshes skip the modal dialog because the pull indicator already shows
        // progress.
        if (isShowLoadingWindow) {
            DialogHelper.showLoadingWindow(this, CommonUtils.curseLanguageVa(this, "txt_loading"));
        }
    }

    @Override
    public void hideLoading(boolean isSuccess) {

        // After a pull-down load, this ends the pull animation and restores the flag so the next
        // plain load shows the dialog; the dialog is dismissed in either case.
        if (!isShowLoadingWindow) {
            refreshScrollview.onPullDownRefreshComplete();
            isShowLoadingWindow = true;
        }
        DialogHelper.dismissLoadingWindow();
    }

    @Override
    public void showRetry(boolean isDataEmpty) {
        // isDataEmpty chooses between the no-data image with a single line and the network-error
        // image with two lines.
        mNullLayout.setVisibility(View.VISIBLE);
        if (isDataEmpty) { // 数据为空
            mNullImage.setImageResource(R.drawable.null_image);
            mNullText1.setText(CommonUtils.curseLanguageVa(this, "no_data"));
            mNullText2.setVisibility(View.GONE);
        } else { // 网络异常
            mNullImage.setImageResource(R.drawable.null_image2);
            mNullText1.setText(CommonUtils.curseLanguageVa(this, "network_conn_error2"));
            mNullText2.setVisibility(View.VISIBLE);
            mNullText2.setText(CommonUtils.curseLanguageVa(this, "network_conn_error3"));
        }
    }

    @Override
    public void hideRetry() {
        mNullLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDialog(Object obj) {
        // A String is shown as a plain dialog. A ProduceInfo is passed to
        // broadcastReceiverCallBack as its success flag, its error code as a string and its
        // message. Any other object is ignored.
        if (obj instanceof String) {
            CommonUtils.showDialog(this, (String) obj);
        } else if (obj instanceof ProduceInfo) {
            ProduceInfo info = (ProduceInfo) obj;

            broadcastReceiverCallBack(info.isSuccess(), String.valueOf(info.getErrorCode()), info.getMsg());
        }

    }

    @Override
    public String getWhichPage() {
        // Returns the same value that createPresenter set as whichPage.
        return workformId;
    }

    //根据类型、状态设置文案描述
    private String convertAskType(int asktype) {
        // Ask types 1, 2 and 3 map to their language keys; any other value gives an empty string.
        String askType_str = "";
        switch (asktype) {
            case 1:
                //资源咨询
                askType_str = CommonUtils.curseLanguageVa(this, "res_consult");
                break;
            case 2:
                //资源占位
                askType_str = CommonUtils.curseLanguageVa(this, "res_placeholder");
                break;
            case 3:
                //取消占位
                askType_str = CommonUtils.curseLanguageVa(this, "cancel_placeholder_single");
                break;
        }
        return askType_str;
    }

    private String convertResType(int restype) {
        // Each known resource type maps to its language key; an unknown type gives an empty
        // string, so the type row stays blank.
        String ResTypeStr = "";
        switch (restype) {
            case ResTypeConfig.RES_TYPE_HOTEL:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_hotel");
                break;
            case ResTypeConfig.RES_TYPE_AIR_TICKET:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_plane_tickets");
                break;
            case ResTypeConfig.RES_VISA:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_visa");
                break;
            case ResTypeConfig.RES_TYPE_FJXM:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_fjxm");
                break;
            case ResTypeConfig.RES_TYPE_GT:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_gt");
                break;
            case ResTypeConfig.RES_TYPE_QCP:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_qcp");
                break;
            case ResTypeConfig.RES_TYPE_MDDFW:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "res_mddfw");
                break;
            case ResTypeConfig.RES_PACKAGE:
                ResTypeStr = CommonUtils.curseLanguageVa(this, "txt_packet_resource");
                break;
        }
        return ResTypeStr;
    }

    private String convertAskState(int type, int state) {
        String typeStatus;
        // Ask type 1 also maps state -1 to the expired key. Every other ask type knows only states
        // 1 and 2, and any other state falls to the unkown key.
        if (type == 1) {
            switch (state) {
                case 1:
                    typeStatus = CommonUtils.curseLanguageVa(this, "satisfied");
                    break;
                case 2:
                    typeStatus = CommonUtils.curseLanguageVa(this, "unsatisfied");
                    break;
                case -1:
                    typeStatus = CommonUtils.curseLanguageVa(this, "expired");
                    break;
                default:
                    typeStatus = CommonUtils.curseLanguageVa(this, "unkown");
                    break;
            }
        } else {
            switch (state) {
                case 2:
                    typeStatus = CommonUtils.curseLanguageVa(this, "unsatisfied");
                    break;
                case 1:
                    typeStatus = CommonUtils.curseLanguageVa(this, "satisfied");
                    break;
                default:
                    typeStatus = CommonUtils.curseLanguageVa(this, "unkown");
                    break;
            }
        }

        return typeStatus;
    }

    @OnClick(value = { R.id.btn_feedback, R.id.btn_reject, R.id.btn_agree })
    public void onPosClicked(View v) {

        // Each of the three action buttons opens the same operation screen with the loaded item
        // and both origin flags; nothing happens before content has loaded.
        if (item != null) {
            Intent intent = new Intent(ResXZDetailActivity.this, ResXZPositionOperationActivity.class);
            intent.putExtra("ResXZDetail", item);  // 传递资信资源工单详情数据
            // 是否从搜索页面跳转过来
            intent.putExtra("isFromSearch", isFromSearch);
            intent.putExtra("isFromPush", isFromPush);   // 是否从推送跳转过来
            if (isFromPush) {
                mInstance = ResXZDetailActivity.this;//用于进行finish回调的activity
            }
            // WhichPos tells the next screen which action was chosen: 2 for feedback, 1 for
            // reject, 0 for agree.
            switch (v.getId()) {
                case R.id.btn_feedback:
                    intent.putExtra("WhichPos", 2);
                    break;
                case R.id.btn_reject:
                    intent.putExtra("WhichPos", 1);
                    break;
                case R.id.btn_agree:
                    intent.putExtra("WhichPos", 0);
                    break;
                default:

            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.act)
    public void act(){}

    @OnClick(R.id.nb_backbtn)
    public void back() {
        // Closing only finishes this activity; the presenter is paused in onDestroy.
        finish();
    }

    @OnClick(R.id.toTop)
    public void toTop() {
    }


    @OnClick(R.id.null_btn)
    public void onReloadBtnClicked() {
        // Reloads with the current value of isShowLoadingWindow, which is true outside a pull-down
        // refresh, so the modal dialog shows.
        mPresenter.loadContent();
    }

    // 统计GA
    private void doGATracking() {
        // Order types 1, 2 and 3 each send their own screen name; other values, including the -1
        // default, send nothing. Any exception is printed and logged through FabricHelper instead
        // of being thrown.
        try {
            if (orderType == 1) { // 资源咨询
                sendAppView(getResources().getString(R.string.ga_resconsult_detail));
            } else if (orderType == 2) { // 资源占位
                sendAppView(getResources().getString(R.string.ga_resplaceholder_detail));
            } else if (orderType == 3) { // 取消占位
                sendAppView(getResources().getString(R.string.ga_resplaceholder_cancel_detail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
    }
    private void mergeHotelDetail(List<DepartInfo> departHotelDetails) {
        if (departHotelDetails != null) {//相邻时间晚数相加

            Collections.sort(departHotelDetails, new Comparator<DepartInfo>() {
                public int compare(DepartInfo arg0, DepartInfo arg1) {
                    try {
                        return StrtoDate(arg0.getDepartDate()).after(StrtoDate(arg1.getDepartDate())) ? 1 : -1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });
            for (int i = 0; i < departHotelDetails.size() - 1; i++) {

                DepartInfo currentHotel = departHotelDetails.get(i);
                DepartInfo nexttHotel = departHotelDetails.get(i + 1);
                if (currentHotel.getDepartDate().equals(nexttHotel.getDepartDate())) {
                    departHotelDetails.remove(nexttHotel);
                    i--;
                }
            }
           DepartInfo hotel0 = departHotelDetails.get(0);
            hotel0.setCheckInDate(hotel0.getDepartDate());
            try {
                Date tempMin = StrtoDate(hotel0.getDepartDate());
                tempMin.setHours(tempMin.getHours() + 24);
                hotel0.setCheckOutDate(DatetoStr(tempMin));
            } catch (Exception e) {
                e.printStackTrace();
            }
            hotel0.setNightNumber("1");
            for (int i = 0; i < departHotelDetails.size() - 1; i++) {
                DepartInfo currentHotel = departHotelDetails.get(i);
                DepartInfo nextHotel = departHotelDetails.get(i + 1);
                try {
                    Date tempMin = StrtoDate(currentHotel.getDepartDate());
                    Date tempMax = StrtoDate(nextHotel.getDepartDate());
                    if ((tempMax.getTime() - tempMin.getTime()) <= 3600 * 24 * 1000) {
                        nextHotel.setDepartDate(currentHotel.getDepartDate() + "," + nextHotel.getDepartDate());
                        nextHotel.setCheckInDate(nextHotel.getDepartDate().split(",")[0]);
                        tempMax.setHours(tempMax.getHours() + 24);
                        nextHotel.setCheckOutDate(DatetoStr(tempMax));
                        nextHotel.setNightNumber(String.valueOf(currentHotel.getDepartDate().split(",").length));
                        departHotelDetails.remove(currentHotel);
                        i--;
                    } else {
                        nextHotel.setCheckInDate(nextHotel.getDepartDate());
                        tempMax.setHours(tempMax.getHours() + 24);
                        nextHotel.setCheckOutDate(DatetoStr(tempMax));
                        nextHotel.setNightNumber("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses only the yyyy-MM-dd part as midnight in the default time zone; a new formatter is
     * made for each call, and text that does not fit the pattern throws.
     */
    private Date StrtoDate(String date) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.parse(date);
    }

    /**
     * Formats back to yyyy-MM-dd, the same pattern StrtoDate reads, so a date can be parsed, moved
     * by 24 hours and written back.
     */
    private String DatetoStr(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
    /**
     * Merges grouped departures into stays, changes the map in place and returns the surviving
     * keys in date order. The map must not be empty, or get(0) below throws.
     */
    private List<String> mergeHotelDetail(final Map<String, DepartInfo> mapDepartInfo) {
        // The keys are copied into a list so they can be sorted and removed by index while the map
        // is changed.
        List<String> departBuffer = new ArrayList<String>(mapDepartInfo.keySet());

        Collections.sort(departBuffer, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                try {
                    // Keys are compared by the date before the first comma, which is the
                    // departDate placed at the start of the grouping key.
                    return StrtoDate(arg0.split(",")[0]).after(StrtoDate(arg1.split(",")[0])) ? 1 : -1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return -1;
            }
        });

        // The earliest entry starts a one-night stay, with check-out 24 hours after its depart
        // date.
        DepartInfo hotel0 = mapDepartInfo.get(departBuffer.get(0));
        hotel0.setCheckInDate(hotel0.getDepartDate());
        try {
            Date tempMin = StrtoDate(hotel0.getDepartDate());
            tempMin.setHours(tempMin.getHours() + 24);
            hotel0.setCheckOutDate(DatetoStr(tempMin));
        } catch (Exception e) {
            e.printStackTrace();
        }
        hotel0.setNightNumber("1");
        // Counts the nights in the current run; each merge adds one, and a break resets it to 1.
        int nightNum = 1;

        for (int i = 0; i < departBuffer.size() - 1; i++) {
            DepartInfo currentHotel = mapDepartInfo.get(departBuffer.get(i));
            DepartInfo nextHotel = mapDepartInfo.get(departBuffer.get(i + 1));
            try {
                Date tempMin = StrtoDate(currentHotel.getDepartDate());
                Date tempMax = StrtoDate(nextHotel.getDepartDate());
                // Two neighbours merge only when they are exactly one day apart and have the same
                // adult cost, stock type and adult count; the count compared is the summed one
                // from showContent.
                if (((tempMax.getTime() - tempMin.getTime()) == 3600 * 24 * 1000)
                        && (currentHotel.getCostAdult().equals(nextHotel.getCostAdult()))
                        && (currentHotel.getStockType().equals(nextHotel.getStockType()))
                        && currentHotel.getAdultNum() == nextHotel.getAdultNum()) {
                    // The later entry inherits the run's check-in and moves check-out one day past
                    // its own date. For example, with equal nights d, d+1, d+2 and then d+4, the
                    // first pass makes d+1 cover d to d+2 over 2 nights, and the second makes d+2
                    // cover d to d+3 over 3 nights.
                    nextHotel.setCheckInDate(mapDepartInfo.get(departBuffer.get(i)).getCheckInDate());
                    tempMax.setHours(tempMax.getHours() + 24);
                    nextHotel.setCheckOutDate(DatetoStr(tempMax));
                    nightNum++;
                    nextHotel.setNightNumber(String.valueOf(nightNum));
                    // The earlier key is removed from both the map and the list, and i steps back
                    // so that the merged entry is compared with its new neighbour; in the example
                    // this leaves keys d+2 and d+4.
                    mapDepartInfo.remove(departBuffer.get(i));
                    departBuffer.remove(i);
                    i--;

                } else {
                    // A gap or any difference starts a new one-night stay at the next entry's own
                    // date, such as d+4 to d+5 in the example.
                    nightNum = 1;
                    nextHotel.setCheckInDate(nextHotel.getDepartDate());
                    tempMax.setHours(tempMax.getHours() + 24);
                    nextHotel.setCheckOutDate(DatetoStr(tempMax));
                    nextHotel.setNightNumber("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Each key left is the last night of one stay, and its map record holds that stay's
        // check-in, check-out and night count.
        return departBuffer;
    }
}
