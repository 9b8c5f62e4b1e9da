/*
 * Shows the details of one group confirmation order and lets the user open the agree or reject
 * remark screen, phone the contact or open the tourist list. On create, intContentView reads the
 * intent extras, localizes the labels and picks the title and bottom bar from the fragmentName
 * extra. It then fills the screen from the JSON cached by InformationDetailHelper, or fetches it
 * from orderDetailUrl with FinalHttp. The network callback stores the parsed order in result and
 * posts message 1, which mHandlerManage turns into a fillDetailData call; messages 2 and 3 show
 * and hide the loading window. fillDetailData sets groupOrder, which the agree, reject and tourist
 * actions pass on, and then rebuilds the long-press copy snippets from the freshly set texts.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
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
import cn.veltezo.nbooking.model.entity.GroupOrder;
import cn.veltezo.nbooking.model.entity.GroupOrderPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned the newest created screen in onCreate and never cleared in this class.
     */
    public static GroupDetailActivity instance = null;       // GroupDetailActivity实例

    private Context context;
    private Intent intent;
    private LayoutInflater inflater;
    private View nulllayout;
    private Button btn_agree;
    private Button btn_reject;
    private LinearLayout layoutBottom;

    private PullToRefreshScrollView refreshScrollview;      // 下拉刷新对象
    /**
     * Order parsed by the latest successful fetch; reset to null before each parse so that message
     * 1 only refills the screen with data from the current response.
     */
    private GroupOrder result;
    /**
     * Order currently on screen, set only by fillDetailData and handed to the remark and tourist
     * screens; while it is still null, onFailure shows the full error page instead of a dialog.
     */
    private GroupOrder groupOrder;
    /**
     * Detail item layout inflated once and placed inside the scroll view; every detail field is
     * looked up inside it rather than in the activity layout.
     */
    private View iveLayout;
    /**
     * Comes from the groupConfirmId extra (0 when absent) and serves as the request's orderId, as
     * the cache key and as the displayed confirmation number.
     */
    private Integer groupConfirmId;
    private TextView null_text;
    private TextView null_text2;
    private ImageView null_image;
    private Button null_btn;
    private String productId;
    private String confirmState;
    /**
     * Read from the currentStatus extra with default 0; used only to choose the analytics screen
     * name.
     */
    private int currentStatus;
    private ScrollView mScrollView;
    /**
     * Fetched details are written to the local cache only when this is true and the screen shows a
     * handled or sent-back order.
     */
    private boolean isFirstPage;

    /**
     * Cache address for group detail JSON; paired with the confirm id to find one order's cached
     * response.
     */
    public static final String ADDRESSID_GROUP_DETAIL = UrlConstant.orderDetailUrl + "?orderType=2";


    private RelativeLayout rlBlockOrderDetail;
    private RelativeLayout rlBlockAgencyRemark;

    /**
     * The loading window is shown and dismissed only when this is true: initial loads without
     * cache and retries set it, pull-down refresh clears it.
     */
    private boolean isShowPopLoadingWindow = false;
    /**
     * Passed as the optType extra so GroupRemarkActivity knows whether the remark confirms (1) or
     * rejects (-1) the order.
     */
    public static final int OPT_AGREE = 1;
    public static final int OPT_REJECT = -1;

    /**
     * Overwritten on every intContentView from the from_search_page extra, and set back to false
     * when the extra is missing.
     */
    public static boolean isFromSearchPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, otherwise
        // Android rejects the request.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_detail);
        NbookingApp.getInstance().addActivity(this);
        instance = this;
        intContentView();
        // Runs after intContentView because currentStatus is read from the intent there; called
        // earlier it would always report 0.
        doGATracking(currentStatus);
    }

    /**
     * Sets up the views and listeners, then loads data: cached JSON is shown at once with no
     * request, and only a cache miss triggers initListData.
     */
    protected void intContentView() {
        this.context = this;
        // Inflated without a parent; it is attached further down by adding it to the scroll view.
        iveLayout = LayoutInflater.from(this).inflate(R.layout.group_detail_item, null);

        TextView tvProductConfirmLabel = ((TextView) iveLayout.findViewById(R.id.tv_productConfirmLabel));
        tvProductConfirmLabel.setText(CommonUtils.curseLanguageVa(this, "sure_number"));
        TextView tvProductIdLabel = ((TextView) iveLayout.findViewById(R.id.tv_productIdLabel));
        tvProductIdLabel.setText(CommonUtils.curseLanguageVa(this, "product_number"));
        TextView tvOrderIdLabel = ((TextView) iveLayout.findViewById(R.id.tv_orderIdLabel));
        tvOrderIdLabel.setText(CommonUtils.curseLanguageVa(this, "order_number"));
        TextView tvPlandateLabel = ((TextView) iveLayout.findViewById(R.id.tv_plandateLabel));
        tvPlandateLabel.setText(CommonUtils.curseLanguageVa(this, "group_date"));
        TextView tvSettlementLable = ((TextView) iveLayout.findViewById(R.id.tv_settlement_label));
        tvSettlementLable.setText(CommonUtils.curseLanguageVa(this, "settlement_amount"));
        TextView tvSettleDetailLabel = ((TextView) iveLayout.findViewById(R.id.tv_settleDetailLabel));
        tvSettleDetailLabel.setText(CommonUtils.curseLanguageVa(this, "billing_details"));
        TextView tvProductNameLabel = ((TextView) iveLayout.findViewById(R.id.tv_productNameLabel));
        tvProductNameLabel.setText(CommonUtils.curseLanguageVa(this, "label_agency_product_name"));
        TextView tvRemarkLabel = ((TextView) iveLayout.findViewById(R.id.tv_remark_label));
        tvRemarkLabel.setText(CommonUtils.curseLanguageVa(this, "order_note"));
        TextView tvTouristInfoLabel = ((TextView) iveLayout.findViewById(R.id.tv_touristInfoLabel));
        tvTouristInfoLabel.setText(CommonUtils.curseLanguageVa(this, "tourse_info"));
        TextView tvVeltezoToPerson = ((TextView) iveLayout.findViewById(R.id.veltezo_to_person));
        tvVeltezoToPerson.setText(CommonUtils.curseLanguageVa(this, "veltezo_to_person"));
        TextView tvOptRemarkLabel = ((TextView) iveLayout.findViewById(R.id.tv_opt_remarkLabel));
        tvOptRemarkLabel.setText(CommonUtils.curseLanguageVa(this, "supplier_note"));

        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_agree.setText(CommonUtils.curseLanguageVa(this, "take_sure"));
        btn_reject.setText(CommonUtils.curseLanguageVa(this, "back"));

        nulllayout = findViewById(R.id.nullLayout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_btn = (Button) findViewById(R.id.null_btn);
        // The retry button uses this activity as its listener, so onClick below handles it.
        null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        null_btn.setOnClickListener(this);

        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        // A ScrollView accepts only one direct child, so the detail layout is added exactly once
        // here.
        mScrollView.addView(iveLayout);
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down refresh refetches without the popup loading window.
                isShowPopLoadingWindow = false;
                initListData();
            }

            // Pull-up does nothing; the detail screen has no further pages.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        layoutBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        intent = this.getIntent();
        productId = intent.getStringExtra("productId");
        currentStatus = intent.getIntExtra("currentStatus", 0);
        groupConfirmId = intent.getIntExtra("groupConfirmId", 0);
        confirmState = intent.getStringExtra("confirmState");
        isFirstPage = intent.getBooleanExtra("isFirstPage", false);

        View view = findViewById(R.id.ll_bottom);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Three branches on the source list: "SureUnHandleFragment" shows the bottom agree/reject
        // bar, "SureHandleFragment" hides it, and any other name, e.g. "SureBackHandleFragment",
        // is treated as sent back and also hides it.
        if (intent.getStringExtra("fragmentName").equals("SureUnHandleFragment")) {//未处理
            view.setVisibility(View.VISIBLE);
            tvTitle.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle"));

        } else if (intent.getStringExtra("fragmentName").equals("SureHandleFragment")) {//已处理

            view.setVisibility(View.GONE);
            tvTitle.setText(CommonUtils.curseLanguageVa(context, "infor_handled"));

        } else {//已回退

            view.setVisibility(View.GONE);
            tvTitle.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle_back"));

        }

        TextView tvbtnBack = (TextView) findViewById(R.id.tv_back);
        //为tvbtnBack绑定点击事件监听器
        tvbtnBack.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View source) {
                back(source);
            }
        });

        // Cache lookup by address and id, e.g. confirm id 123 gives the keys
        // ADDRESSID_GROUP_DETAIL and "123".
        InformationDetail informationDetail = InformationDetailHelper.getInfoDetail(new String[]{ADDRESSID_GROUP_DETAIL, String.valueOf(groupConfirmId)});
        String infoJson = informationDetail.getInfoJson();
        // With no cached JSON, a request is made with the loading window; otherwise the cached
        // response is decoded and shown, and fresh data needs a pull-down refresh.
        if (TextUtils.isEmpty(infoJson)) {
            isShowPopLoadingWindow = true;
            this.initListData();
        } else {
            try {
                // The anonymous TypeReference keeps the generic GroupOrder type so Jackson builds
                // the data field as a GroupOrder.
                Response<GroupOrder> response = JsonUtils.decode(infoJson, new TypeReference<Response<GroupOrder>>() {
                });
                fillDetailData(response.getData());
                refreshScrollview.setVisibility(View.VISIBLE);
                if (intent.getStringExtra("fragmentName").equals("SureUnHandleFragment")) {//未处理
                    layoutBottom.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                // A decode failure is only logged; no network request is started in its place.
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("from_search_page")) {
            isFromSearchPage = bundle.getBoolean("from_search_page");
        } else {
            isFromSearchPage = false;
        }
    }

    /**
     * 连接途牛催客人
     */
    public void call(View v) {
        // Reads the number from the view filled by fillDetailData, so it is empty before the first
        // fill.
        TextView phone = (TextView) iveLayout.findViewById(R.id.tv_veltezo_phone);
        String telNumber = phone.getText().toString();
        // 去掉最后一个'-'之后的分机号
        if (telNumber.indexOf('-') != -1 && telNumber.lastIndexOf('-') != telNumber.indexOf('-')) {
            telNumber = telNumber.substring(0, telNumber.lastIndexOf('-'));
        }
        if (null != phone && ! "".equals(phone.getText()))
            startActivity( new Intent( "android.intent.action.CALL", Uri.parse( "tel:" + telNumber) ));
    }

    public void agree(View v) {
        // Does nothing until an order has been filled in, so a tap before loading finishes is
        // ignored.
        if (groupOrder != null) {
            Intent intent = new Intent(this, GroupRemarkActivity.class);
            intent.putExtra("groupOrder", groupOrder);
            intent.putExtra("optType", OPT_AGREE);  //传入确认的类型
            startActivity(intent);
        }
    }

    public void reject(View v) {
        if (groupOrder != null) {
            Intent intent = new Intent(this, GroupRemarkActivity.class);
            intent.putExtra("groupOrder", groupOrder);
            intent.putExtra("optType", OPT_REJECT);  //传入确认的类型
            startActivity(intent);
        }
    }

    public void transferToTourist(View v) {
        Intent intent = new Intent(this, TouristActivity.class);
        // The tourist screen opens only when the order carries non-empty customer info; the same
        // condition hides the arrow in fillDetailData.
        if (groupOrder != null && groupOrder.getCustomerInfo() != null && !groupOrder.getCustomerInfo().equals("")) {
            intent.putExtra("orderType", OrderTypeConfig.ORDER_TYPE_GROUP);
            intent.putExtra("groupOrder", groupOrder);
            intent.putExtra("veltezo_contact_name", groupOrder.getCustomerContactName());
            intent.putExtra("veltezo_contact_phone", groupOrder.getMemberContactTel());
            startActivity(intent);
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Builds the detail query from the saved login name and session, a fixed version "1.8" and
     * orderType 2 for group orders; vendorId is added only when the saved order search has one.
     */
    public void initListData() {
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(this));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        ajaxParams.put("version", "1.8");
        ajaxParams.put("orderId", "" + groupConfirmId);
        ajaxParams.put("orderType", "2");

        String vendoeId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
        if (! TextUtils.isEmpty(vendoeId)) {
            ajaxParams.put("vendorId", vendoeId);
        }

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(UrlConstant.orderDetailUrl, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading window through message 2 after 200 ms, only for loads that
                // asked for it.
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(2, 200);
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // Cleared first so that a response that fails to parse, or that has no id,
                    // cannot refill the screen with an earlier order.
                    result = null;
                    GroupOrderPack orderPack = JSON.parseObject(t,GroupOrderPack.class);
                    // A response counts as good only if it reports success and its order has an
                    // id; otherwise the server message goes to broadcastReceiverCallBack.
                    if (orderPack.isSuccess() && orderPack.getData().getId() != null) {
                        result = orderPack.getData();
                        // Caches the raw response text, keyed by the order id, only for first-page
                        // handled or sent-back orders; intContentView decodes this text on the
                        // next open.
                        if (isFirstPage && (intent.getStringExtra("fragmentName").equals("SureHandleFragment")
                                            || intent.getStringExtra("fragmentName").equals("SureBackHandleFragment"))) {
                            InformationDetail informationDetail = new InformationDetail();
                            informationDetail.setInfoJson(t);
                            informationDetail.setAddressId(ADDRESSID_GROUP_DETAIL);
                            informationDetail.setInfoId(result.getId().toString());
                            InformationDetailHelper.save(informationDetail);
                        }
                        refreshScrollview.setVisibility(View.VISIBLE);
                        if (intent.getStringExtra("fragmentName").equals("SureUnHandleFragment")) {//未处理
                            layoutBottom.setVisibility(View.VISIBLE);
                        }
                        // The fill is left to message 1 and mHandlerManage instead of running
                        // here.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        broadcastReceiverCallBack(false, "", orderPack.getMsg());
                    }
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
                // Closing also waits 200 ms, so message 3 is always queued after the earlier
                // message 2 and cannot arrive before the window is shown.
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(3, 200);
                }
                // Ends the pull-to-refresh state on every success path, including parse errors.
                refreshScrollview.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // With nothing on screen yet, the scroll view is replaced by the error page with
                // the retry button; when an order is already shown it stays and only a dialog
                // reports the failure.
                if (groupOrder == null) {
                    refreshScrollview.setVisibility(View.GONE);
                    nulllayout.setVisibility(View.VISIBLE);
                    null_image.setImageBitmap(BitmapFactory.decodeResource(GroupDetailActivity.this.getResources(), R.drawable.null_image2));
                    null_text2.setVisibility(TextView.VISIBLE);
                    null_text2.setText(GroupDetailActivity.this.getResources().getString(R.string.network_conn_error3));
                    null_text.setText(CommonUtils.curseLanguageVa(GroupDetailActivity.this, "network_conn_error2"));
                } else {
                    CommonUtils.showDialog(GroupDetailActivity.this,CommonUtils.curseLanguageVa(GroupDetailActivity.this, "network_connect_error"));
                }

                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(3, 200);
                }
                // Ends the refresh state here as well, so a failed pull-down does not leave the
                // view refreshing.
                refreshScrollview.onPullDownRefreshComplete();
            }
        });
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case 1: // 填充详情数据
                // Message 1 hides the error page before filling, so a retry that succeeds leaves
                // only the details visible.
                nulllayout.setVisibility(View.GONE);
                if (result != null) {
                    fillDetailData(result);
                }
                break;

            case 2: // 显示加载框
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;

            case 3: // 关闭加载框
                DialogHelper.dismissLoadingWindow();
                break;

            default:
        }
    }

    /**
     * Shows the order in the detail views. The confirm number and product id come from the intent,
     * not from the order. The title and status block depend on which list opened the screen.
     */
    private void fillDetailData(GroupOrder groupOrder) {
        this.groupOrder = groupOrder;
        TextView tvProductTitle = (TextView) iveLayout.findViewById(R.id.tv_productTitle);//产品标题
        TextView tvProductConfirmId = (TextView) iveLayout.findViewById(R.id.tv_productConfirmId);//团队确认单号
        tvProductConfirmId.setText(String.valueOf(this.groupConfirmId));
        TextView tvProductId = (TextView) iveLayout.findViewById(R.id.tv_productId);//产品编号
        TextView tvOrderId = (TextView) iveLayout.findViewById(R.id.tv_orderId);//订单编号
        TextView tvPlandate = (TextView) iveLayout.findViewById(R.id.tv_plandate);//成团日期
        TextView tvSettlement = (TextView) iveLayout.findViewById(R.id.tv_settlement);//结算金额
        TextView tvSettleDetail = (TextView) iveLayout.findViewById(R.id.tv_settleDetail);//结算细节
        TextView tvAgencyProductName = (TextView) iveLayout.findViewById(R.id.tv_agencyProductName);//代理商产品名称
        TextView tvVeltezoPerson = (TextView) iveLayout.findViewById(R.id.tv_veltezo_person);//催客人
        TextView tvVeltezoPhone = (TextView) iveLayout.findViewById(R.id.tv_veltezo_phone);//联系电话
        TextView tvTourist = (TextView) iveLayout.findViewById(R.id.tv_tourist);//参团人数
        TextView tv_remark = (TextView) iveLayout.findViewById(R.id.tv_remark);//订单说明

        View imgArrow = iveLayout.findViewById(R.id.img_arrow);
        View tvStauts = iveLayout.findViewById(R.id.rl_status);
        TextView tvOptRemark = (TextView) iveLayout.findViewById(R.id.tv_opt_remark);//供应商备注信息
        ImageView ivSupplierComment = (ImageView)iveLayout.findViewById(R.id.img_supplier_comment);

        tvProductId.setText(productId);

        tvOrderId.setText(groupOrder.getOrderId().toString());
        tvPlandate.setText(groupOrder.getTourTimeStr());
        // "#.00" always gives two decimals, e.g. 1234.5 becomes "1234.50" and 0.5 becomes ".50".
        Double dprice = Double.valueOf(groupOrder.getPrice());
        DecimalFormat format = new DecimalFormat("#.00");
        tvSettlement.setText(format.format(dprice));
        tvSettleDetail.setText(groupOrder.getPriceInfo());
        tvAgencyProductName.setText(groupOrder.getAgencyRouteName());
        tvVeltezoPerson.setText(groupOrder.getCustomerContacterName());
        tvVeltezoPhone.setText(groupOrder.getCustomerContacterTel());
        tvTourist.setText(groupOrder.getMemberNum());
        tv_remark.setText(groupOrder.getRemark());

        if (groupOrder == null || groupOrder.getCustomerInfo() == null || groupOrder.getCustomerInfo().equals("")) {
            imgArrow.setVisibility(View.INVISIBLE);
        }
        // Unhandled orders hide the status block and show a plain title; handled and sent-back
        // orders show the supplier remark and put a status icon after the title.
        if (this.intent.getStringExtra("fragmentName").equals("SureUnHandleFragment")) {
            tvStauts.setVisibility(View.GONE);
            tvProductTitle.setText(groupOrder.getProductName());

        } else {// 被打回 与 已处理
            tvStauts.setVisibility(View.VISIBLE);

            // The img src holds a drawable resource id written into the HTML below, and it is
            // parsed back here; the bounds are set to the intrinsic size because a drawable with
            // empty bounds draws nothing.
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = getResources().getDrawable(id);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            };

            if (this.intent.getStringExtra("fragmentName").equals("SureHandleFragment")) {//已处理
                // Cleared first because the title is appended to, so a second fill, such as after
                // a refresh, would otherwise repeat the name and icon.
                if (!TextUtils.isEmpty(tvProductTitle.getText().toString())) {
                    tvProductTitle.setText("");
                }

                // The product name is HTML-encoded so characters such as < or & in it stay text
                // and are not parsed as markup around the status icon.
                tvProductTitle.append(Html.fromHtml(TextUtils.htmlEncode(groupOrder.getProductName()) + " <img src='" + R.drawable.status_agree + "'/>", imageGetter, null));
                ivSupplierComment.setImageResource(R.drawable.supplier_icon_orange1);
            } else {
                if (!TextUtils.isEmpty(tvProductTitle.getText().toString())) {
                    tvProductTitle.setText("");
                }
                tvProductTitle.append(Html.fromHtml(TextUtils.htmlEncode(groupOrder.getProductName()) + " <img src='" + R.drawable.status_reject + "'/>", imageGetter, null));
                ivSupplierComment.setImageResource(R.drawable.supplier_icon_orange2);
            }
            // Reads the field set at the start of this method, which is the order passed in.
            tvOptRemark.setText(this.groupOrder.getConfirmContent());
        }
        //添加长按复制
		setCopyWindowListener();
    }

    /**
     * Collects the current label and value texts into two snippet lists and sets them as
     * long-click listeners on the order block and the supplier remark block. Each fill replaces
     * the earlier listeners.
     */
    private void setCopyWindowListener() {
        rlBlockOrderDetail = (RelativeLayout) iveLayout.findViewById(R.id.relativeLayout2);
        List<KeyValueObject> mSnippets = new ArrayList<KeyValueObject>();

        TextView tvProductTitle = (TextView) iveLayout.findViewById(R.id.tv_productTitle);//产品标题
        TextView tvConfirmLabel = (TextView) iveLayout.findViewById(R.id.tv_productConfirmLabel);//团队确认单号
        TextView tvProductIdLabel = (TextView) iveLayout.findViewById(R.id.tv_productIdLabel);//产品编号
        TextView tvOrderIdLabel = (TextView) iveLayout.findViewById(R.id.tv_orderIdLabel);//订单编号
        TextView tvPlandateLabel = (TextView) iveLayout.findViewById(R.id.tv_plandateLabel);//成团日期
        TextView tvSettlementLabel = (TextView) iveLayout.findViewById(R.id.tv_settlement_label);//结算金额
        TextView tvSettleDetailLabel = (TextView) iveLayout.findViewById(R.id.tv_settleDetailLabel);//结算细节
        TextView tvProductNameLabel = (TextView) iveLayout.findViewById(R.id.tv_productNameLabel);//产品名称
        TextView tvOrderRemarkLabel = (TextView) iveLayout.findViewById(R.id.tv_remark_label);//订单说明
        TextView tvProductConfirm = (TextView) iveLayout.findViewById(R.id.tv_productConfirmId);//团队的确认单号
        TextView tvProductId = (TextView) iveLayout.findViewById(R.id.tv_productId);//产品编号
        TextView tvOrderId = (TextView) iveLayout.findViewById(R.id.tv_orderId);//订单编号
        TextView tvPlandate = (TextView) iveLayout.findViewById(R.id.tv_plandate);//成团日期
        TextView tvSettlement = (TextView) iveLayout.findViewById(R.id.tv_settlement);//结算金额
        TextView tvCurrency = (TextView) iveLayout.findViewById(R.id.tv_settlement_currency);//币种
        TextView tvSettleDetail = (TextView) iveLayout.findViewById(R.id.tv_settleDetail);//结算细节
        TextView tvAgencyProductName = (TextView) iveLayout.findViewById(R.id.tv_agencyProductName);//代理商产品名称
        TextView tv_remark = (TextView) iveLayout.findViewById(R.id.tv_remark);//订单说明

        // The title is kept as a value without a key.
        KeyValueObject kv0 = new KeyValueObject();//产品标题
        kv0.setValue(tvProductTitle.getText().toString());
        mSnippets.add(kv0);

        KeyValueObject kv1 = new KeyValueObject();
        kv1.setKey(tvConfirmLabel.getText().toString());
        kv1.setValue(tvProductConfirm.getText().toString());
        mSnippets.add(kv1);

        KeyValueObject kv2 = new KeyValueObject();
        kv2.setKey(tvProductIdLabel.getText().toString());
        kv2.setValue(tvProductId.getText().toString());
        mSnippets.add(kv2);

        KeyValueObject kv3 = new KeyValueObject();//订单编号
        kv3.setKey(tvOrderIdLabel.getText().toString());
        kv3.setValue(tvOrderId.getText().toString());
        mSnippets.add(kv3);

        KeyValueObject kv4 = new KeyValueObject();//成团日期
        kv4.setKey(tvPlandateLabel.getText().toString());
        kv4.setValue(tvPlandate.getText().toString());
        mSnippets.add(kv4);

        KeyValueObject kv5 = new KeyValueObject();//结算金额
        kv5.setKey(tvSettlementLabel.getText().toString());
        kv5.setValue(tvSettlement.getText().toString());
        mSnippets.add(kv5);

        // Same label as kv5, with the currency text appended to the amount after a space.
        KeyValueObject kv6 = new KeyValueObject();
        kv6.setKey(tvSettlementLabel.getText().toString());
        kv6.setValue(tvSettlement.getText().toString() + " " + tvCurrency.getText().toString());
        mSnippets.add(kv6);

        KeyValueObject kv7 = new KeyValueObject();
        kv7.setKey(tvSettleDetailLabel.getText().toString());
        kv7.setValue(tvSettleDetail.getText().toString());
        mSnippets.add(kv7);

        KeyValueObject kv8 = new KeyValueObject();
        kv8.setKey(tvProductNameLabel.getText().toString());
        kv8.setValue(tvAgencyProductName.getText().toString());
        mSnippets.add(kv8);

        KeyValueObject kv9 = new KeyValueObject();
        kv9.setKey(tvOrderRemarkLabel.getText().toString());
        kv9.setValue(tv_remark.getText().toString());
        mSnippets.add(kv9);

        ActionDialogListener cli = new ActionDialogListener(context, mSnippets);
        rlBlockOrderDetail.setOnLongClickListener(cli);

        //供应商备注信息
        rlBlockAgencyRemark = (RelativeLayout) iveLayout.findViewById(R.id.rl_status);
        List<KeyValueObject> agencySnippets = new ArrayList<KeyValueObject>();
        TextView agencyRemarkLabel = (TextView) iveLayout.findViewById(R.id.tv_opt_remarkLabel);
        TextView agencyRemark = (TextView) iveLayout.findViewById(R.id.tv_opt_remark);
        KeyValueObject agencyLabel = new KeyValueObject();
        agencyLabel.setValue(agencyRemarkLabel.getText().toString());
        KeyValueObject remark = new KeyValueObject();
        remark.setValue(agencyRemark.getText().toString());
        agencySnippets.add(agencyLabel);
        agencySnippets.add(remark);
        ActionDialogListener cliforAgency = new ActionDialogListener(context, agencySnippets);
        rlBlockAgencyRemark.setOnLongClickListener(cliforAgency);
    }

    /**
     * Maps the status to an analytics screen: 0 to-do, 1 agreed, -1 rejected; any other value
     * sends nothing, and exceptions are logged rather than thrown.
     */
    private void doGATracking(Integer tabType) {
        try {
            if(tabType == 0){
                this.sendAppView(this.getResources().getString(R.string.ga_confirm_list_todo));
            }else if(tabType == 1){
                this.sendAppView(this.getResources().getString(R.string.ga_confirm_list_agree));
            }else if(tabType == -1){
                this.sendAppView(this.getResources().getString(R.string.ga_confirm_list_reject));
            }
        }catch (Exception e){
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        nulllayout.setVisibility(View.GONE);
        isShowPopLoadingWindow = true;
        this.initListData();
    }
}
