/*
 * Shows the detail of one ask (inquiry) order on a pull-to-refresh screen. The data comes from a
 * local cache or from the order-detail endpoint, and the user can act on it from here.
 * initContentView reads the intent, labels the reusable detail view iveLayout, and then either
 * decodes a cached JSON response or calls initListData. Both paths set the shared result field and
 * post message 1, which mHandlerManage turns into a fillDetailData call. fillDetailData stores
 * askInfo, fills the texts, picks the visible rows and bottom actions, and finally calls
 * setCopyWindowListener to snapshot the shown texts into long-press copy lists. The action methods
 * start their screens only once askInfo is set, and delayed messages 2 and 3 show and dismiss the
 * loading popup.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.Response;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.entity.AskInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/**
 * Implements OnClickListener only for the retry button wired in initContentView, so onClick always
 * means "reload after an error".
 */
public class AskDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Full-page error view, shown when a request fails before any detail is on screen; message 1
     * and onClick hide it again.
     */
    private View nulllayout;

    /**
     * The scroll view's only child. Message 1 is the only place that adds iveLayout to it, so
     * onFailure uses its child count to tell whether anything has been rendered yet.
     */
    LinearLayout linear;

    private TextView null_text, null_text2;

    private ImageView null_image;

    private Button null_btn;

    /**
     * Detail view inflated once without a parent and reused across refreshes. Its texts and row
     * visibility persist between loads, because every fill writes into the same child views.
     */
    private View iveLayout;

    /**
     * Pull-to-refresh wrapper. Every load path ends by calling onPullDownRefreshComplete on it, so
     * the pull indicator is never left spinning.
     */
    private PullToRefreshScrollView refreshScrollview;

    private ScrollView mScrollView;

    private Intent intent;

    /**
     * Ask id from the askId extra, defaulting to 0. It is sent as orderId and used as the second
     * half of the cache key.
     */
    private Integer askId;

    /**
     * Payload decoded most recently, from the cache or the network; message 1 reads it. It is
     * reset to null at the start of each successful response.
     */
    private AskInfo result;

    private LayoutInflater inflater;

    private Context context;

    /**
     * The ask last passed to fillDetailData. The navigation methods check it, so they do nothing
     * until a detail has been shown.
     */
    private AskInfo askInfo;

    /**
     * From the isFirstPage extra, default false. When true and the screen came from the handled
     * list, a successful response is written to the local cache.
     */
    private boolean isFirstPage;

    /**
     * Bottom action bar, made visible only for asks opened from the unhandled list; fillDetailData
     * switches between its two groups.
     */
    LinearLayout layoutBottom;

    private String cacheValue;

    /**
     * Long-press copy targets, assigned in setCopyWindowListener each time a detail is filled.
     */
    private RelativeLayout rlBlockAskInfoDetail;

    private RelativeLayout rlBlockAskOrderDetail;

    private RelativeLayout rlBlockAskFeedbackDetail;

    /**
     * Cache namespace: the detail URL plus orderType=1. It is paired with the ask id both when
     * saving and when reading InformationDetail rows.
     */
    public final static String ADDRESSID_ASK_DETAIL = UrlConstant.orderDetailUrl + "?orderType=1";

    public static final int HANDLE_STATUS_NO = 0;// 标识已处理

    public static final int HANDLE_STATUS_YES = 1;// 标识待处理

    /**
     * Handling status from the intent, default 0. It is only combined with currentAskType to pick
     * the analytics screen name in doGATracking.
     */
    private int currentStatus;

    /**
     * Copied from the ask in fillDetailData and 0 until then. doGATracking matches no branch for
     * 0, so nothing is tracked before the first fill.
     */
    private int currentAskType;// 询单类型

    /**
     * 询单人数行
     */
    LinearLayout tableRow;

    /**
     * Points at the most recently created instance. It is assigned in onCreate and not cleared by
     * any method shown here.
     */
    public static AskDetailActivity instance = null;
    /**
     * True for the initial load and the retry button, false for pull-down refresh. The popup
     * therefore appears only when the pull indicator is not already showing progress.
     */
    private boolean isShowPopLoadingWindow;

    /**
     * 是否来自搜索页面
     */
    public static boolean isFromSearchPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why the two
        // calls come in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ask_detail);
        NbookingApp.getInstance().addActivity(this);
        instance = this;
        initContentView();
    }

    /**
     * Prepares the screen and starts the first load. Labels are looked up by key through
     * CommonUtils.curseLanguageVa and written once into iveLayout, so later refills only touch the
     * value views. The detail then comes from the cache when a non-empty cached JSON exists and
     * the caller is not the unhandled list; otherwise it comes from initListData. Unhandled asks
     * are therefore always fetched fresh.
     */
    private void initContentView() {
        context = this;
        // Inflated with a null parent so that message 1 can attach it to linear later, and
        // re-attach it on each refresh.
        iveLayout = LayoutInflater.from(this).inflate(R.layout.ask_detail_item, null);
        TextView tvAskinfotitle = (TextView) iveLayout.findViewById(R.id.tv_askinfotitle);
        tvAskinfotitle.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "consulting_info"));
        TextView tvAskTypeLabel = (TextView) iveLayout.findViewById(R.id.tv_askTypeLabel);
        tvAskTypeLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "consulting_type"));
        TextView tvAskIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askIdLabel);
        tvAskIdLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "current_xun_order"));
        TextView tvAskTimeLabel = (TextView) iveLayout.findViewById(R.id.tv_askTimeLabel);
        tvAskTimeLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "consulting_time"));
        TextView tvReqirementDespLabel = (TextView) iveLayout.findViewById(R.id.tv_reqirementDesp_label);
        tvReqirementDespLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "need_info"));
        TextView tvAskProductIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askProductIdLabel);
        tvAskProductIdLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "product_number"));
        TextView tvAskOrderIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askOrderIdLabel);
        tvAskOrderIdLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "order_number"));
        TextView tvPlandateLabel = (TextView) iveLayout.findViewById(R.id.tv_plandateLabel);
        tvPlandateLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "group_date"));
        TextView tvStartCityLabel = (TextView) iveLayout.findViewById(R.id.tv_startCityLabel);
        tvStartCityLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "reservation_city"));
        TextView numberOf = (TextView) iveLayout.findViewById(R.id.number_of);
        numberOf.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "number_of"));
        TextView tvSchemeLabel = (TextView) iveLayout.findViewById(R.id.tv_schemeLabel);
        tvSchemeLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "plan"));
        TextView tvProductNameLabel = (TextView) iveLayout.findViewById(R.id.tv_productNameLabel);
        tvProductNameLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "label_agency_product_name"));
        TextView tvTouristInfoLabel = (TextView) iveLayout.findViewById(R.id.tv_touristInfoLabel);
        tvTouristInfoLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "tourse_info"));
        TextView tvOptRecord = (TextView) iveLayout.findViewById(R.id.tv_optRecord);
        tvOptRecord.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "my_feekback"));
        TextView tvIsHasPositon_Label = (TextView) iveLayout.findViewById(R.id.tv_isHasPositon_Label);
        tvIsHasPositon_Label.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "position"));
        TextView tvTypeLabel = (TextView) iveLayout.findViewById(R.id.tv_type_label);
        tvTypeLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "provide_way"));
        TextView tvFa_label = (TextView) iveLayout.findViewById(R.id.tv_fa_label);
        tvFa_label.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "plan"));
        TextView tvPosInLabel = (TextView) iveLayout.findViewById(R.id.tv_posIn_label);
        tvPosInLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "into_num"));
        TextView tvClearTimeLabel = (TextView) iveLayout.findViewById(R.id.tv_clearTimeLabel);
        tvClearTimeLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "clear_time"));
        TextView tvAdultPriceLabel = (TextView) iveLayout.findViewById(R.id.tv_adultPrice_label);
        tvAdultPriceLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "adult_same_price"));
        TextView tvChildPriceLabel = (TextView) iveLayout.findViewById(R.id.tv_childPrice_label);
        tvChildPriceLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "child_same_price"));
        TextView tvReserveTimeLabel = (TextView) iveLayout.findViewById(R.id.tv_reserveTime_label);
        tvReserveTimeLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "save_time_m"));
        TextView tvPriceRemarkLabel = (TextView) iveLayout.findViewById(R.id.tv_priceRemark_label);
        tvPriceRemarkLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "price_info"));
        TextView tvFeedbackLabel = (TextView) iveLayout.findViewById(R.id.tv_feedback_label);
        tvFeedbackLabel.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "need_feedback"));
        nulllayout = findViewById(R.id.nullLayout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_btn = (Button) findViewById(R.id.null_btn);
        // The retry button shares this activity as its click listener; see onClick.
        null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        null_btn.setOnClickListener(this);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        // Vertical, centered container that fills the scroll view. Message 1 swaps iveLayout in
        // and out of it.
        linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linear.setGravity(Gravity.CENTER);
        linear.setLayoutParams(params);
        mScrollView.addView(linear);
        // Pulling down reloads without the popup, because the pull indicator already shows
        // progress. Pulling up does nothing.
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isShowPopLoadingWindow = false;
                initListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        layoutBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        View layoutBottomOccupy = findViewById(R.id.ll_bottom_occupy);
        View layoutBottomAskinfo = findViewById(R.id.ll_bottom_askinfo);

        // Reads the extras that drive the rest of the screen: handling status, whether to cache,
        // and which ask to show.
        intent = getIntent();
        currentStatus = intent.getIntExtra("currentStatus", 0);
        isFirstPage = intent.getBooleanExtra("isFirstPage", false);
        askId = intent.getIntExtra("askId", 0);

        TextView tv_Title = (TextView) findViewById(R.id.tv_title);

        // The fragmentName extra has to be present, since its value is dereferenced directly here
        // and in later checks. Coming from the handled list hides both bottom action groups,
        // because a handled ask has nothing left to confirm, reject or ask about.
        if (intent.getStringExtra("fragmentName").equals("PollingHandleFragment")) {
            layoutBottomOccupy.setVisibility(View.GONE);
            layoutBottomAskinfo.setVisibility(View.GONE);
            tv_Title.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "infor_handled"));
        } else {
            tv_Title.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "infor_unhandle"));
        }
        TextView tv_Back = (TextView) findViewById(R.id.tv_back);
        tv_Back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        // Looks up the response that onSuccess saved under the same URL key and ask id. An empty
        // JSON string counts as "no cache entry".
        InformationDetail infoDetail = InformationDetailHelper.getInfoDetail(new String[]{ADDRESSID_ASK_DETAIL,
                String.valueOf(askId)});
        cacheValue = infoDetail.getInfoJson();
        // The cache is skipped for the unhandled list, so a pending ask always reflects the
        // server's current state.
        if (!TextUtils.isEmpty(cacheValue)
                && !intent.getStringExtra("fragmentName").equals("PollingUnHandleFragment")) {
            Response rel = null;
            try {
                rel = JsonUtils.decode(cacheValue, new TypeReference<Response<AskInfo>>() {
                });
                // Sets the shared result before posting message 1, since fillDetailData renders
                // from that field.
                result = (AskInfo) rel.getData();
                refreshScrollview.setVisibility(View.VISIBLE);
                /** 只有待处理询单详情的底层布局为显示处理问题布局 */
                if (intent.getStringExtra("fragmentName").equals("PollingUnHandleFragment")) {
                    layoutBottom.setVisibility(View.VISIBLE);
                }
                // The tourist row is revealed only when the cached ask lists at least one tourist.
                if (rel.getData() != null && ((AskInfo) rel.getData()).getTourist() != null
                        && ((AskInfo) rel.getData()).getTourist().size() > 0) {
                    LogUtils.e("ask detail", "tourist size " + result.getTourist().size());
                    RelativeLayout touristRls = (RelativeLayout) iveLayout.findViewById(R.id.askdetail_tourist_row);
                    touristRls.setVisibility(View.VISIBLE);
                }
                // Renders straight from the cache with no network request; the user can pull down
                // to get fresh data.
                mHandler.sendEmptyMessage(1);
	        } catch (IOException e) {
	            FabricHelper.logException(e);
	            e.printStackTrace();
	            // A cached value that fails to decode falls back to a network load with the popup,
	            // the same as a missing cache entry.
	            isShowPopLoadingWindow = true;
	            initListData();
	        }
        } else {
            isShowPopLoadingWindow = true;
            initListData();
        }

        // This static flag is rewritten on every creation. A screen opened without
        // from_search_page resets it to false rather than inheriting an earlier value.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("from_search_page")) {
            isFromSearchPage = bundle.getBoolean("from_search_page");
        } else {
            isFromSearchPage = false;
        }
    }

    /**
     * 复制到剪切板操作
     */
    private void setCopyWindowListener() {
        // 询单信息
        TextView tvAskinfotitle = (TextView) iveLayout.findViewById(R.id.tv_askinfotitle);
        // Snapshots label and value texts from iveLayout at call time, so it must run after
        // fillDetailData has written them; fillDetailData calls it last for that reason. Each of
        // the three blocks (ask, order, feedback) gets its own list and its own
        // ActionDialogListener as the long-press handler.
        TextView tvAskTypeLabel = (TextView) iveLayout.findViewById(R.id.tv_askTypeLabel);
        TextView tvAskIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askIdLabel);
        TextView tvAskTimeLabel = (TextView) iveLayout.findViewById(R.id.tv_askTimeLabel);
        TextView tvReqirementDespLabel = (TextView) iveLayout.findViewById(R.id.tv_reqirementDesp_label);

        TextView tvAskType = (TextView) iveLayout.findViewById(R.id.tv_askType);
        TextView tvAskId = (TextView) iveLayout.findViewById(R.id.tv_askId);
        TextView tvAskTime = (TextView) iveLayout.findViewById(R.id.tv_askTime);
        TextView tvReqirementDesp = (TextView) iveLayout.findViewById(R.id.tv_reqirementDesp);
        rlBlockAskInfoDetail = (RelativeLayout) iveLayout.findViewById(R.id.relativeLayout1);
        // The first entry of each list carries only a value, the block title, and no key. Every
        // later entry pairs a label's text with its value's text.
        ArrayList<KeyValueObject> askInfoKeyValuelist = new ArrayList<KeyValueObject>();
        // 标题
        KeyValueObject keyValueObjectTitle = new KeyValueObject();
        keyValueObjectTitle.setValue(tvAskinfotitle.getText().toString());
        // 询单类型
        KeyValueObject keyValueObjectAskType = new KeyValueObject();
        keyValueObjectAskType.setKey(tvAskTypeLabel.getText().toString());
        keyValueObjectAskType.setValue(tvAskType.getText().toString());
        // 询单编号
        KeyValueObject keyValueObjectAskId = new KeyValueObject();
        keyValueObjectAskId.setKey(tvAskIdLabel.getText().toString());
        keyValueObjectAskId.setValue(tvAskId.getText().toString());
        // 询问时间
        KeyValueObject keyValueObjectAskTime = new KeyValueObject();
        keyValueObjectAskTime.setKey(tvAskTimeLabel.getText().toString());
        keyValueObjectAskTime.setValue(tvAskTime.getText().toString());
        // 需求描述
        KeyValueObject keyValueObjectAskReqirementDesp = new KeyValueObject();
        keyValueObjectAskReqirementDesp.setKey(tvReqirementDespLabel.getText().toString());
        keyValueObjectAskReqirementDesp.setValue(tvReqirementDesp.getText().toString());

        askInfoKeyValuelist.add(keyValueObjectTitle);
        askInfoKeyValuelist.add(keyValueObjectAskType);
        askInfoKeyValuelist.add(keyValueObjectAskId);
        askInfoKeyValuelist.add(keyValueObjectAskTime);
        askInfoKeyValuelist.add(keyValueObjectAskReqirementDesp);

        // The listener gets the list built above. A later refresh builds new lists and replaces
        // the listener, so what is copied matches the last fill.
        ActionDialogListener askInfoKeyValueListener = new ActionDialogListener(context, askInfoKeyValuelist);
        rlBlockAskInfoDetail.setOnLongClickListener(askInfoKeyValueListener);

        // 订单信息
        TextView tvProductTitle = (TextView) iveLayout.findViewById(R.id.tv_productTitle);
        TextView tvAskProductIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askProductIdLabel);
        TextView tvAskOrderIdLabel = (TextView) iveLayout.findViewById(R.id.tv_askOrderIdLabel);
        TextView tvSignStateLabel = (TextView) iveLayout.findViewById(R.id.tv_signStateLabel);
        TextView tvPlandateLabel = (TextView) iveLayout.findViewById(R.id.tv_plandateLabel);
        TextView tvStartCityLabel = (TextView) iveLayout.findViewById(R.id.tv_startCityLabel);
        // 人数
        TextView numberOf = (TextView) iveLayout.findViewById(R.id.number_of);
        // 方案
        TextView tvSchemeLabel = (TextView) iveLayout.findViewById(R.id.tv_schemeLabel);
        // 产品名称
        TextView tvProductNameLabel = (TextView) iveLayout.findViewById(R.id.tv_productNameLabel);

        TextView tvProductId = (TextView) iveLayout.findViewById(R.id.tv_productId);
        TextView tvOrderId = (TextView) iveLayout.findViewById(R.id.tv_orderId);
        TextView tvSignState = (TextView) iveLayout.findViewById(R.id.tv_signState);
        TextView tvPlandate = (TextView) iveLayout.findViewById(R.id.tv_plandate);
        TextView tvStartCity = (TextView) iveLayout.findViewById(R.id.tv_startCity);
        TextView tvAskNum = (TextView) iveLayout.findViewById(R.id.tv_askNum);
        TextView tvScheme = (TextView) iveLayout.findViewById(R.id.tv_scheme);
        TextView tvProductName = (TextView) iveLayout.findViewById(R.id.tv_productName);
        rlBlockAskOrderDetail = (RelativeLayout) iveLayout.findViewById(R.id.relativeLayout2);
        ArrayList<KeyValueObject> orderInfoKeyValuelist = new ArrayList<KeyValueObject>();

        // 标题
        KeyValueObject keyValueObjectproductTitle = new KeyValueObject();
        keyValueObjectproductTitle.setValue(tvProductTitle.getText().toString());
        // 所属产品ID
        KeyValueObject keyValueObjectproductId = new KeyValueObject();
        keyValueObjectproductId.setKey(tvAskProductIdLabel.getText().toString());
        keyValueObjectproductId.setValue(tvProductId.getText().toString());
        // 订单ID
        KeyValueObject keyValueObjectAskOrderId = new KeyValueObject();
        keyValueObjectAskOrderId.setKey(tvAskOrderIdLabel.getText().toString());
        keyValueObjectAskOrderId.setValue(tvOrderId.getText().toString());
        // 签约状态
        KeyValueObject keyValueObjectSignState = new KeyValueObject();
        keyValueObjectSignState.setKey(tvSignStateLabel.getText().toString());
        keyValueObjectSignState.setValue(tvSignState.getText().toString());
        // 出行日期
        KeyValueObject keyValueObjectPlandate = new KeyValueObject();
        keyValueObjectPlandate.setKey(tvPlandateLabel.getText().toString());
        keyValueObjectPlandate.setValue(tvPlandate.getText().toString());
        // 出行城市
        KeyValueObject keyValueObjectStartCity = new KeyValueObject();
        keyValueObjectStartCity.setKey(tvStartCityLabel.getText().toString());
        keyValueObjectStartCity.setValue(tvStartCity.getText().toString());
        // 人数
        KeyValueObject keyValueObjectprodctId = new KeyValueObject();
        // This entry holds the head count, pairing the number_of label with the tvAskNum value.
        keyValueObjectprodctId.setKey(numberOf.getText().toString());
        keyValueObjectprodctId.setValue(tvAskNum.getText().toString());
        // 方案
        KeyValueObject keyValueObjectSchemeLabel = new KeyValueObject();
        keyValueObjectSchemeLabel.setKey(tvSchemeLabel.getText().toString());
        keyValueObjectSchemeLabel.setValue(tvScheme.getText().toString());
        // 产品名称
        KeyValueObject keyValueObjectProductNameLabel = new KeyValueObject();
        keyValueObjectProductNameLabel.setKey(tvProductNameLabel.getText().toString());
        keyValueObjectProductNameLabel.setValue(tvProductName.getText().toString());

        // The order of insertion is the order of the copy list: title, product id, order id, sign
        // state, date, city, head count, scheme, product name.
        orderInfoKeyValuelist.add(keyValueObjectproductTitle);
        orderInfoKeyValuelist.add(keyValueObjectproductId);
        orderInfoKeyValuelist.add(keyValueObjectAskOrderId);
        orderInfoKeyValuelist.add(keyValueObjectSignState);
        orderInfoKeyValuelist.add(keyValueObjectPlandate);
        orderInfoKeyValuelist.add(keyValueObjectStartCity);
        orderInfoKeyValuelist.add(keyValueObjectprodctId);
        orderInfoKeyValuelist.add(keyValueObjectSchemeLabel);
        orderInfoKeyValuelist.add(keyValueObjectProductNameLabel);

        ActionDialogListener orderKeyValueListener = new ActionDialogListener(context, orderInfoKeyValuelist);
        rlBlockAskOrderDetail.setOnLongClickListener(orderKeyValueListener);

        // 询单反馈
        TextView tvOptRecord = (TextView) iveLayout.findViewById(R.id.tv_optRecord);
        // 有无位置
        TextView tvIsHasPositon_Label = (TextView) iveLayout.findViewById(R.id.tv_isHasPositon_Label);
        // 提供方式
        TextView tvTypeLabel = (TextView) iveLayout.findViewById(R.id.tv_type_label);
        // 方案
        TextView tvFa_label = (TextView) iveLayout.findViewById(R.id.tv_fa_label);
        // 占位数量
        TextView tvPosInLabel = (TextView) iveLayout.findViewById(R.id.tv_posIn_label);
        // 清仓时间
        TextView tvClearTimeLabel = (TextView) iveLayout.findViewById(R.id.tv_clearTimeLabel);
        // 成人同价
        TextView tvAdultPriceLabel = (TextView) iveLayout.findViewById(R.id.tv_adultPrice_label);
        // 儿童同价
        TextView tvChildPriceLabel = (TextView) iveLayout.findViewById(R.id.tv_childPrice_label);
        // 保留时间
        TextView tvReserveTimeLabel = (TextView) iveLayout.findViewById(R.id.tv_reserveTime_label);
        // 价格说明
        TextView tvPriceRemarkLabel = (TextView) iveLayout.findViewById(R.id.tv_priceRemark_label);
        // 所询问信息
        TextView tvFeedbackLabel = (TextView) iveLayout.findViewById(R.id.tv_feedback_label);

        TextView tvIsHasPositon = (TextView) iveLayout.findViewById(R.id.tv_isHasPositon);
        TextView tvSupplyType = (TextView) iveLayout.findViewById(R.id.tv_supply_type);
        TextView tvFa = (TextView) iveLayout.findViewById(R.id.tv_fa);
        TextView tvPosIn = (TextView) iveLayout.findViewById(R.id.tv_posIn);
        TextView tvClearTime = (TextView) iveLayout.findViewById(R.id.tv_clearTime);
        TextView tvAdultPrice = (TextView) iveLayout.findViewById(R.id.tv_adultPrice);
        TextView tvAdultPrice_measure = (TextView) iveLayout.findViewById(R.id.tv_adultPrice_measure);
        TextView tvChildPrice = (TextView) iveLayout.findViewById(R.id.tv_childPrice);
        TextView tvChildPrice_measure = (TextView) iveLayout.findViewById(R.id.tv_childPrice_measure);
        TextView tvReserveTime = (TextView) iveLayout.findViewById(R.id.tv_reserveTime);
        TextView tvPriceRemark = (TextView) iveLayout.findViewById(R.id.tv_priceRemark);
        TextView tvFeedback = (TextView) iveLayout.findViewById(R.id.tv_feedback);
        LinearLayout rowPosition = (LinearLayout) iveLayout.findViewById(R.id.row_position);
        LinearLayout rowType = (LinearLayout) iveLayout.findViewById(R.id.row_type);
        LinearLayout rowFa = (LinearLayout) iveLayout.findViewById(R.id.row_fa);
        LinearLayout rowPosIn = (LinearLayout) iveLayout.findViewById(R.id.row_posIn);
        LinearLayout rowClearTime = (LinearLayout) iveLayout.findViewById(R.id.row_clearTime);
        LinearLayout rowAdultPrice = (LinearLayout) iveLayout.findViewById(R.id.row_adultPrice);
        LinearLayout rowChildPrice = (LinearLayout) iveLayout.findViewById(R.id.row_childPrice);
        LinearLayout rowReserveTime = (LinearLayout) iveLayout.findViewById(R.id.row_reserveTime);
        LinearLayout rowPriceRemark = (LinearLayout) iveLayout.findViewById(R.id.row_priceRemark);
        LinearLayout rowFeedback = (LinearLayout) iveLayout.findViewById(R.id.row_feedback);
        rlBlockAskFeedbackDetail = (RelativeLayout) iveLayout.findViewById(R.id.rl_record);

        // fillDetailData hides the feedback block for asks from the unhandled list, so no feedback
        // copy list is attached for them. Inside the block, only rows that fillDetailData made
        // visible are added.
        if (rlBlockAskFeedbackDetail.getVisibility() == View.VISIBLE) {

            ArrayList<KeyValueObject> feedbackKeyValuelist = new ArrayList<KeyValueObject>();
            KeyValueObject keyValueObjectOptRecord = new KeyValueObject();
            keyValueObjectOptRecord.setValue(tvOptRecord.getText().toString());
            feedbackKeyValuelist.add(keyValueObjectOptRecord);

            if (rowPosition.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvIsHasPositon_Label = new KeyValueObject();
                keyValueObjectTvIsHasPositon_Label.setKey(tvIsHasPositon_Label.getText().toString());
                keyValueObjectTvIsHasPositon_Label.setValue(tvIsHasPositon.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvIsHasPositon_Label);
            }

            if (rowType.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjecttTypeLabel = new KeyValueObject();
                keyValueObjecttTypeLabel.setKey(tvTypeLabel.getText().toString());
                keyValueObjecttTypeLabel.setValue(tvSupplyType.getText().toString());
                feedbackKeyValuelist.add(keyValueObjecttTypeLabel);
            }

            if (rowFa.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvFa_label = new KeyValueObject();
                keyValueObjectTvFa_label.setKey(tvFa_label.getText().toString());
                keyValueObjectTvFa_label.setValue(tvFa.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvFa_label);
            }

            if (rowPosIn.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvPosInLabel = new KeyValueObject();
                keyValueObjectTvPosInLabel.setKey(tvPosInLabel.getText().toString());
                keyValueObjectTvPosInLabel.setValue(tvPosIn.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvPosInLabel);
            }

            if (rowClearTime.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvClearTimeLabel = new KeyValueObject();
                keyValueObjectTvClearTimeLabel.setKey(tvClearTimeLabel.getText().toString());
                keyValueObjectTvClearTimeLabel.setValue(tvClearTime.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvClearTimeLabel);
            }

            // Price entries join the amount and the currency unit with a space: amount text 1200
            // and unit text USD give "1200 USD".
            if (rowAdultPrice.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvAdultPriceLabel = new KeyValueObject();
                keyValueObjectTvAdultPriceLabel.setKey(tvAdultPriceLabel.getText().toString());
                keyValueObjectTvAdultPriceLabel.setValue(tvAdultPrice.getText().toString() + " "
                        + tvAdultPrice_measure.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvAdultPriceLabel);
            }

            if (rowChildPrice.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvChildPriceLabel = new KeyValueObject();
                keyValueObjectTvChildPriceLabel.setKey(tvChildPriceLabel.getText().toString());
                keyValueObjectTvChildPriceLabel.setValue(tvChildPrice.getText().toString() + " "
                        + tvChildPrice_measure.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvChildPriceLabel);
            }

            if (rowReserveTime.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjecttvReserveTimeLabel = new KeyValueObject();
                keyValueObjecttvReserveTimeLabel.setKey(tvReserveTimeLabel.getText().toString());
                keyValueObjecttvReserveTimeLabel.setValue(tvReserveTime.getText().toString());
                feedbackKeyValuelist.add(keyValueObjecttvReserveTimeLabel);
            }

            if (rowPriceRemark.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjecttvPriceRemarkLabel = new KeyValueObject();
                keyValueObjecttvPriceRemarkLabel.setKey(tvPriceRemarkLabel.getText().toString());
                keyValueObjecttvPriceRemarkLabel.setValue(tvPriceRemark.getText().toString());
                feedbackKeyValuelist.add(keyValueObjecttvPriceRemarkLabel);
            }

            if (rowFeedback.getVisibility() == View.VISIBLE) {
                KeyValueObject keyValueObjectTvFeedbackLabel = new KeyValueObject();
                keyValueObjectTvFeedbackLabel.setKey(tvFeedbackLabel.getText().toString());
                keyValueObjectTvFeedbackLabel.setValue(tvFeedback.getText().toString());
                feedbackKeyValuelist.add(keyValueObjectTvFeedbackLabel);
            }

            ActionDialogListener feedbackKeyValueListener = new ActionDialogListener(context, feedbackKeyValuelist);
            rlBlockAskFeedbackDetail.setOnLongClickListener(feedbackKeyValueListener);
        }
    }

    /**
     * 确认有位置,跳转到占位页面
     * 
     * @param v
     */
    public void confirmPosition(View v) {
        // Opens the occupy screen with the rendered ask. A tap before any detail is filled builds
        // the intent but starts nothing.
        Intent intent = new Intent(AskDetailActivity.this, OccupyPositionActivity.class);
        if (askInfo != null) {
            intent.putExtra("askInfo", askInfo);
            startActivity(intent);
        }
    }

    /**
     * 拒绝该订单,跳转至无位置页面
     * 
     * @param v
     */
    public void rejectPosition(View v) {
        // Opens the no-position screen with the rendered ask; like confirmPosition, it does
        // nothing while askInfo is null.
        Intent intent = new Intent(AskDetailActivity.this, NoPositionActivity.class);
        if (askInfo != null) {
            intent.putExtra("askInfo", askInfo);
            startActivity(intent);
        }
    }

    /**
     * 询问信息,跳转至询问信息页面
     * 
     * @param v
     */
    public void requireFeedBack(View v) {
        // Opens the ask-info screen with the rendered ask, again only once askInfo has been set.
        Intent intent = new Intent(AskDetailActivity.this, AskInfoActivity.class);
        if (askInfo != null) {
            intent.putExtra("askInfo", askInfo);
            startActivity(intent);
        }
    }

    /**
     * 跳转至游客详细信息界面
     * 
     * @param v
     */
    public void transferToTouristDetail(View v) {
        // Starts the tourist screen only when the rendered ask has at least one tourist, passing
        // ORDER_TYPE_ASK along with the ask. With no tourists it does nothing, which matches the
        // arrow that fillDetailData hides.
        Intent intent = new Intent(AskDetailActivity.this, TouristActivity.class);
        if (askInfo == null || askInfo.getTourist() == null || askInfo.getTourist().size() == 0) {

        } else {
            intent.putExtra("orderType", OrderTypeConfig.ORDER_TYPE_ASK);
            intent.putExtra("askInfo", askInfo);
            startActivity(intent);
        }
    }

    public void back(View v) {
        AskDetailActivity.this.finish();
    }

    // 请求询单详情
    public void initListData() {
        // Fetches the ask detail using the login name, session id, a fixed version 1.8, orderType
        // 1 and the ask id as orderId. Each callback path ends by completing the pull-down
        // indicator, and the popup is only managed when isShowPopLoadingWindow is set.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        String loginName = SharedPreferencesHelper.getLoginName(AskDetailActivity.this);
        String session = SharedPreferencesHelper.getJSESSIONIDADMIT(AskDetailActivity.this);

        params.put("loginName", loginName);
        params.put("JSESSIONIDADMIT", session);
        params.put("version", "1.8");
        // Concatenating with an empty string turns the Integer id into text, so 1024 becomes
        // "1024".
        params.put("orderId", "" + askId);
        params.put("orderType", "1");
        // The vendor filter comes from the stored search data under order_search_data and
        // vendor_id. It is sent only when non-empty; otherwise the request carries no vendorId at
        // all.
        String vendorId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
        if (!TextUtils.isEmpty(vendorId)) {
            params.put("vendorId", vendorId);
        }

        // The response body reaches the callbacks below as a raw string, which onSuccess decodes
        // and may store verbatim in the cache.
        fh.get(UrlConstant.orderDetailUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isShowPopLoadingWindow) {
                    // The popup is shown 200 ms after start and dismissed 200 ms after the reply,
                    // so message 2 always stays queued ahead of message 3. A reply at 50 ms queues
                    // the show for 200 ms and the dismiss for 250 ms, and the popup still closes.
                    mHandler.sendEmptyMessageDelayed(2, 200);
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Response rel = null;
                try {
                    // Cleared first, so message 1 calls fillDetailData only when this response
                    // decoded as a success.
                    result = null;
                    rel = JsonUtils.decode(t, new TypeReference<Response<AskInfo>>() {
                    });
                    if (rel.isSuccess()) {
                        result = (AskInfo) rel.getData();
                        // Only the first page of the handled list is cached. The row is keyed by
                        // the returned ask id, which initContentView later reads back as askId.
                        if (isFirstPage && intent.getStringExtra("fragmentName").equals("PollingHandleFragment")) {
                            InformationDetail infoDetail = new InformationDetail();
                            infoDetail.setInfoJson(t);
                            infoDetail.setAddressId(ADDRESSID_ASK_DETAIL);
                            infoDetail.setInfoId(result.getId().toString());
                            InformationDetailHelper.save(infoDetail);
                        }
                        refreshScrollview.setVisibility(View.VISIBLE);
                        if (intent.getStringExtra("fragmentName").equals("PollingUnHandleFragment")) {
                            layoutBottom.setVisibility(View.VISIBLE);
                        }
                        if (result != null && result.getTourist() != null && result.getTourist().size() > 0) {
                            LogUtils.e("ask detail", "tourist size " + result.getTourist().size());
                            RelativeLayout touristRls = (RelativeLayout) iveLayout
                                    .findViewById(R.id.askdetail_tourist_row);
                            touristRls.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A server-side failure passes the response message to
                        // broadcastReceiverCallBack and leaves result null.
                        broadcastReceiverCallBack(false, "", rel.getMsg());
                    }

	            } catch (IOException e) {
	                FabricHelper.logException(e);
	                e.printStackTrace();
	            }
                // Posted on every success path, including decode errors. The error page is hidden
                // and iveLayout is shown even when result stays null.
                mHandler.sendEmptyMessage(1);
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(3, 200);
                }
                refreshScrollview.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // No child in linear means nothing has been shown yet, so the whole-screen error
                // with its retry button replaces the list. Once a detail is on screen, only a
                // dialog is shown and the earlier detail stays visible.
                if (linear.getChildCount() == 0) {
                    // 尚无内容时显示网络错误页面
                    refreshScrollview.setVisibility(View.GONE);
                    nulllayout.setVisibility(View.VISIBLE);
                    null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_image2));
                    null_text2.setVisibility(View.VISIBLE);
                    null_text2.setText(getResources().getString(R.string.network_conn_error3));
                    null_text.setText(CommonUtils.curseLanguageVa(AskDetailActivity.this, "network_conn_error2"));
                } else {
                    CommonUtils.showDialog(AskDetailActivity.this,
                            CommonUtils.curseLanguageVa(AskDetailActivity.this, "network_connect_error"));
                }
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(3, 200);
                }
                refreshScrollview.onPullDownRefreshComplete();

            }

        });
    }

    @Override
    protected void mHandlerManage(Message msg) {
        // Central message switch: 1 renders the detail, 2 shows the loading popup, 3 dismisses it.
        // Any other code is ignored.
        switch (msg.what) {
            case 1:
                nulllayout.setVisibility(View.GONE);
                // removeAllViews has to come before addView. iveLayout is the same view every
                // time, and a view that still has a parent cannot be added again.
                linear.removeAllViews();
                linear.addView(iveLayout);
                if (result != null) {
                    fillDetailData(result);
                }
                refreshScrollview.onPullDownRefreshComplete();
                // Runs after fillDetailData, so currentAskType reflects the ask just shown.
                doGATracking(currentAskType, currentStatus);
                break;
            case 2:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case 3:
                DialogHelper.dismissLoadingWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the ask into iveLayout and chooses which bottom actions and feedback rows are
     * visible. Saving the ask in the askInfo field is what enables the four navigation methods.
     * Row visibility set here also decides what setCopyWindowListener copies.
     */
    private void fillDetailData(AskInfo askInfo) {
        this.askInfo = askInfo;
        // 询单信息
        TextView tvAskType = (TextView) iveLayout.findViewById(R.id.tv_askType);
        TextView tvAskId = (TextView) iveLayout.findViewById(R.id.tv_askId);
        TextView tvAskTime = (TextView) iveLayout.findViewById(R.id.tv_askTime);
        // 订单信息
        TextView tvProductTitle = (TextView) iveLayout.findViewById(R.id.tv_productTitle);
        TextView tvProductId = (TextView) iveLayout.findViewById(R.id.tv_productId);
        TextView tvOrderId = (TextView) iveLayout.findViewById(R.id.tv_orderId);
        TextView tvSignState = (TextView) iveLayout.findViewById(R.id.tv_signState);
        TextView tvPlandate = (TextView) iveLayout.findViewById(R.id.tv_plandate);
        TextView tvStartCity = (TextView) iveLayout.findViewById(R.id.tv_startCity);
        TextView tvScheme = (TextView) iveLayout.findViewById(R.id.tv_scheme);
        TextView tvProductName = (TextView) iveLayout.findViewById(R.id.tv_productName);
        TextView tvTourist = (TextView) iveLayout.findViewById(R.id.tv_tourist);
        TextView tvReqirementDesp = (TextView) iveLayout.findViewById(R.id.tv_reqirementDesp);
        TextView tvAskNum = (TextView) iveLayout.findViewById(R.id.tv_askNum);
        View imgArrow = iveLayout.findViewById(R.id.img_arrow);

        tableRow = (LinearLayout) iveLayout.findViewById(R.id.row_ask_people_count);

        currentAskType = askInfo.getAskType();

        // 询单信息
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Maps the three known ask types to their localized labels; any other type shows empty
        // text.
        tvAskType.setText(askInfo.getAskType() == AskInfo.ASK_TYPE_INFO ? CommonUtils.curseLanguageVa(context,
                "polling_info_sheet") : askInfo.getAskType() == AskInfo.ASK_TYPE_POSTION ? CommonUtils
                .curseLanguageVa(context, "polling_place_order") : askInfo.getAskType() == AskInfo.ASK_TYPE_OCCUPY ? CommonUtils
                .curseLanguageVa(context, "placeholder_single") : "");
        tvAskId.setText(askInfo.getId().toString());
        tvAskTime.setText(sdf.format(askInfo.getAskTime()));

        // 订单信息
        tvProductTitle.setText(askInfo.getProductName());
        tvProductId.setText(askInfo.getProductId());
        tvOrderId.setText(askInfo.getOrderId().toString());
        tvSignState.setText(askInfo.getSignState());
        tvPlandate.setText(askInfo.getStartDate());
        tvStartCity.setText(askInfo.getBeginCityName());
        tvScheme.setText(askInfo.getSchemeInfo());
        tvProductName.setText(askInfo.getAgencyProductName());
        // The tourist row and the head-count row both show the member number.
        tvTourist.setText(askInfo.getMemberNum());

        tvAskNum.setText(askInfo.getMemberNum());
        tvReqirementDesp.setText(askInfo.getAskRemark());

        // With no tourists the arrow becomes INVISIBLE rather than GONE. The row keeps its layout
        // but no longer hints that it can be opened.
        if (askInfo != null && askInfo.getTourist() != null && askInfo.getTourist().size() != 0) {

        } else {
            imgArrow.setVisibility(View.INVISIBLE);
        }

        // For the unhandled list: an info-type ask gets the ask-info group and any other type gets
        // the occupy group. The feedback block is hidden.
        if (intent.getStringExtra("fragmentName").equals("PollingUnHandleFragment")) {
            View layoutBottomOccupy = findViewById(R.id.ll_bottom_occupy);
            View layoutBottomAskinfo = findViewById(R.id.ll_bottom_askinfo);

            if (AskInfo.ASK_TYPE_INFO.equals(this.askInfo.getAskType())) {
                layoutBottomOccupy.setVisibility(View.GONE);
                layoutBottomAskinfo.setVisibility(View.VISIBLE);
            } else {
                layoutBottomAskinfo.setVisibility(View.GONE);
                layoutBottomOccupy.setVisibility(View.VISIBLE);
            }

            View feedBackView = iveLayout.findViewById(R.id.rl_record);
            feedBackView.setVisibility(View.GONE);

        } else {
            // 询单反馈
            View rowPosition = iveLayout.findViewById(R.id.row_position);
            View rowType = iveLayout.findViewById(R.id.row_type);
            View rowAdultPrice = iveLayout.findViewById(R.id.row_adultPrice);
            View rowChildPrice = iveLayout.findViewById(R.id.row_childPrice);
            View rowReserveTime = iveLayout.findViewById(R.id.row_reserveTime);
            View rowPriceRemark = iveLayout.findViewById(R.id.row_priceRemark);
            View rowFeedback = iveLayout.findViewById(R.id.row_feedback);
            View rowPosIn = iveLayout.findViewById(R.id.row_posIn);
            View rowClearTime = iveLayout.findViewById(R.id.row_clearTime);
            View rowFa = iveLayout.findViewById(R.id.row_fa);

            TextView tvIsHasPositon = (TextView) iveLayout.findViewById(R.id.tv_isHasPositon);
            TextView tvSupplyType = (TextView) iveLayout.findViewById(R.id.tv_supply_type);
            TextView tvAdultPrice = (TextView) iveLayout.findViewById(R.id.tv_adultPrice);
            TextView tvChildPrice = (TextView) iveLayout.findViewById(R.id.tv_childPrice);
            TextView tvReserveTime = (TextView) iveLayout.findViewById(R.id.tv_reserveTime);
            TextView tvPriceRemark = (TextView) iveLayout.findViewById(R.id.tv_priceRemark);
            TextView tvFeedback = (TextView) iveLayout.findViewById(R.id.tv_feedback);
            TextView tvPosIn = (TextView) iveLayout.findViewById(R.id.tv_posIn);
            TextView tvClearTime = (TextView) iveLayout.findViewById(R.id.tv_clearTime);
            TextView tvFa = (TextView) iveLayout.findViewById(R.id.tv_fa);
            TextView tvAdultPrice_measure = (TextView) iveLayout.findViewById(R.id.tv_adultPrice_measure);
            TextView tvChildPrice_measure = (TextView) iveLayout.findViewById(R.id.tv_childPrice_measure);

            // Handled asks show reply rows case by case. Info-type asks show only the reply
            // remark. State 3 without a position shows "nothing" plus the remark. A stock reply
            // shows position, supply type, occupied count, clear time, scheme and remark. Any
            // other reply shows prices, price remark, the remark and, for occupy asks, the reserve
            // time.
            if (AskInfo.ASK_TYPE_INFO.equals(this.askInfo.getAskType())) {
                tvFeedback.setText(this.askInfo.getReplyRemark());
                rowFeedback.setVisibility(View.VISIBLE);
            }
            else if (!(AskInfo.ASK_POSITION_YES.equals(this.askInfo.getAskState()))
                    && this.askInfo.getAskState() == 3) {// 没有位置
                tvIsHasPositon.setText(CommonUtils.curseLanguageVa(context, "nothing"));
                rowPosition.setVisibility(View.VISIBLE);
                tvFeedback.setText(this.askInfo.getReplyRemark());
                rowFeedback.setVisibility(View.VISIBLE);

            } else if (AskInfo.ASK_STORAGE_YES.equals(this.askInfo.getReplyWay())) {// 有位置,库存

                tvIsHasPositon.setText(CommonUtils.curseLanguageVa(context, "hava"));
                tvSupplyType.setText(CommonUtils.curseLanguageVa(context, "in_storage"));
                rowPosition.setVisibility(View.VISIBLE);
                rowType.setVisibility(View.VISIBLE);

                tvPosIn.setText(this.askInfo.getPosIn().toString());
                rowPosIn.setVisibility(View.VISIBLE);

                // The clear time joins the day and the hour with a fixed ":00" minute, so an hour
                // value of 18 reads "... 18:00".
                tvClearTime.setText(this.askInfo.getClearPosDay() + " " + this.askInfo.getClearPosHour() + ":00");
                rowClearTime.setVisibility(View.VISIBLE);

                tvFeedback.setText(this.askInfo.getReplyRemark());
                rowFeedback.setVisibility(View.VISIBLE);

                tvFa.setText(askInfo.getSchemeInfo());
                rowFa.setVisibility(View.VISIBLE);

            }
            // 有位置,非库存
            else {
                tvIsHasPositon.setText(CommonUtils.curseLanguageVa(context, "hava"));
                tvSupplyType.setText(CommonUtils.curseLanguageVa(context, "no_in_storage"));
                rowPosition.setVisibility(View.VISIBLE);
                rowType.setVisibility(View.VISIBLE);
                // The adult and child price rows appear only when the amount exists, and each
                // takes the same currency type as its unit.
                if (this.askInfo.getBudget2() != null) {
                    tvAdultPrice.setText(this.askInfo.getBudget2().toString());
                    tvAdultPrice_measure.setText(this.askInfo.getForeignCurrencyType());
                    rowAdultPrice.setVisibility(View.VISIBLE);
                }

                if (this.askInfo.getBudgetChild2() != null) {
                    tvChildPrice.setText(this.askInfo.getBudgetChild2().toString());
                    tvChildPrice_measure.setText(this.askInfo.getForeignCurrencyType());
                    rowChildPrice.setVisibility(View.VISIBLE);
                }

                // The price remark row is shown only for a non-null, non-empty remark.
                if (this.askInfo.getPriceRemark() != null && !this.askInfo.getPriceRemark().equals("")) {
                    tvPriceRemark.setText(this.askInfo.getPriceRemark().toString());
                    rowPriceRemark.setVisibility(View.VISIBLE);
                }

                tvFeedback.setText(this.askInfo.getReplyRemark());
                rowFeedback.setVisibility(View.VISIBLE);

                if (AskInfo.ASK_TYPE_OCCUPY.equals(this.askInfo.getAskType())) {
                    tvReserveTime.setText(this.askInfo.getSaveTime());
                    rowReserveTime.setVisibility(View.VISIBLE);
                }
            }
        }
        // Must come last, because it reads the texts and row visibility set above.
        setCopyWindowListener();
    }

    // askType: 1 询问信息, 2 询位, 3 占位
    private void doGATracking(Integer askType, Integer status) {
        // Sends one screen view for each pair of ask type 1, 2 or 3 with HANDLE_STATUS_NO or
        // HANDLE_STATUS_YES; any other pair sends nothing. Any exception, such as a missing string
        // resource, is logged and swallowed, so tracking cannot abort the render in message 1.
        try {
            if (askType == 1 && status == HANDLE_STATUS_NO) {
                sendAppView(getResources().getString(R.string.ga_ask_info_detail_done));
            } else if (askType == 1 && status == HANDLE_STATUS_YES) {
                sendAppView(getResources().getString(R.string.ga_ask_info_detail_todo));
            }

            else if (askType == 2 && status == HANDLE_STATUS_NO) {
                sendAppView(getResources().getString(R.string.ga_ask_pos_detail_done));
            } else if (askType == 2 && status == HANDLE_STATUS_YES) {
                sendAppView(getResources().getString(R.string.ga_ask_pos_detail_todo));
            }

            else if (askType == 3 && status == HANDLE_STATUS_NO) {
                sendAppView(getResources().getString(R.string.ga_ask_occupy_detail_done));
            } else if (askType == 3 && status == HANDLE_STATUS_YES) {
                sendAppView(getResources().getString(R.string.ga_ask_occupy_detail_todo));
            }
	    } catch (Exception e) {
	        FabricHelper.logException(e);
	        e.printStackTrace();
	    }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button uses this listener: it hides the error page and reloads with the
        // popup.
        nulllayout.setVisibility(View.GONE);
        isShowPopLoadingWindow = true;
        initListData();
    }
}
