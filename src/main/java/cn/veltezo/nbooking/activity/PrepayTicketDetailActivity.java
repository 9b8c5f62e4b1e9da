/*
 * Shows the detail of one prepaid ticket order and lets the user confirm it. onCreate reads the
 * order id and the search-page flag, builds the views and starts requestData. The HTTP callbacks
 * post message codes to mHandler, and mHandlerManage reacts to those codes by filling the views
 * and attaching long-press copy listeners. The submit button runs postConfirmData, which records
 * the result in shared preferences and closes the page on success. prepayTicketDetail,
 * isFromPullDownAction and tmpArrayList are shared state that ties the request, the rendering and
 * the copy steps together.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.entity.PrepayTicketDetail;
import cn.veltezo.nbooking.model.entity.PrepayTicketDetailList;
import cn.veltezo.nbooking.model.entity.PrepayTicketDetailPack;
import cn.veltezo.nbooking.model.entity.Tourist;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预付票订单详情
 */
public class PrepayTicketDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "PrepayTicketDetailActivity";
    /**当前页面的上下文*/
    private Context instance;
    /**顶部返回按钮*/
    private TextView tvBack;
    /**顶部的标题*/
    private TextView tvTitle;
    private TextView tvAct;
    /**下拉刷新布局*/
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**确认提交按钮*/
    private TextView tvSubmitButton;
    /**底部操作栏*/
    private LinearLayout llBottom;

    /**整个页面下拉刷新的ScrollView*/
    private ScrollView scrollView;
    /**
     * This error area replaces the pull-to-refresh content only when a load fails before any
     * detail has been shown. It is hidden again when GET_DATA is handled and when the retry button
     * is pressed.
     */
    private View nullLayout;
    private ImageView null_image;
    private TextView null_text;
    private TextView null_text2;
    private Button nullBtn;

    /**
     * Read from the "order_id" extra and sent as the orderId parameter by both the detail GET and
     * the confirm POST.
     */
    private String orderId;

    /**刷新布局的内容VIEW*/
    private View refreshContentView;

    /**长按复制的区域*/
    private LinearLayout rlBlockBody,rlBlockPrice;

    /****************************************** BODY布局 ************************************************/
    /**订单详情主体*/
    private LinearLayout llBodyOrderDetail;
    /**订单编号,出行日期,取票人,手机*/
    private TextView tvOrderId, tvTel, tvContactName, tvDepartsDate;
    /*游客信息所在区域层*/
    private LinearLayout llPsptInfo;
    /*游客姓名和证件号码*/
    private TextView tvPsptName, tvPsptId;
    /*游客信息启动*/
    private RelativeLayout mTouristInfoLL;
    /*游客信息箭头*/
    private ImageView mArrowInfo;
    /**查看订单详情HTTP协议请求返回的数据*/
    private PrepayTicketDetailPack prepayTicketDetailPack;
    /**
     * Stays null until the first successful load. Every failure path tests it: null leads to the
     * full-page error layout, and non-null shows a dialog over the content already displayed.
     */
    private PrepayTicketDetail prepayTicketDetail;
    /**订单详情列表 */
    private LinearLayout llResDetailList;
    private TextView order_info;//订单信息
    private TextView order_number;//订单编号
    private TextView travel_date;//出行日期
    private TextView take_tickets_person;//取票人
    private TextView phone_number;//手机号码

    /**
     * Message codes handled by mHandlerManage. They must stay distinct because that method
     * switches on them.
     */
    private final int GET_DATA = 1;
    private final int SHOW_LOAD_WIN = 2;
    private final int DISMISS_LOAD_WIN = 3;

    /**
     * A single client serves both requests, and the version header is added again before each
     * call.
     */
    private FinalHttp finalHttp;

    /**
     * Set true only by a pull-down. While true, onStart skips the loading window. onSuccess and
     * onFailure reset it, so a later retry or first load shows the window again.
     */
    private boolean isFromPullDownAction = false;

    /**
     * Static, so the value is shared by every instance of this page. On a successful confirm it
     * decides which value is written to shared preferences.
     */
    public static boolean isFromSearchPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay_ticket_detail);
        instance = this;
        NbookingApp.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("order_id");
        // When the extra is absent the flag is reset explicitly, so a value left by an earlier
        // instance is not reused.
        if (bundle.containsKey("from_search_page")) {
            isFromSearchPage = bundle.getBoolean("from_search_page");
        } else {
            isFromSearchPage = false;
        }
        // initView must run before initListener because the listeners attach to the views it
        // finds. finalHttp must exist before requestData uses it.
        initView();
        initListener();
        finalHttp = new FinalHttp();
        requestData();
    }
    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back );
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAct = (TextView) findViewById(R.id.tv_act);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvSubmitButton = (TextView) findViewById(R.id.tv_submitButton);
        tvSubmitButton.setText(CommonUtils.curseLanguageVa(this, "take_sure"));

        // ----------------------------- 刷新布局 ---------------------------------------
        refreshContentView = getLayoutInflater().inflate( R.layout.prepay_detail_body, null);
        //游客信息启动区
        mTouristInfoLL = (RelativeLayout)refreshContentView.findViewById(R.id.askdetail_tourist_row);
        mArrowInfo = (ImageView)refreshContentView.findViewById(R.id.img_arrow);

        order_info = (TextView)refreshContentView.findViewById(R.id.order_info);//订单信息
        order_info.setText(CommonUtils.curseLanguageVa(this, "order_info"));
        order_number = (TextView)refreshContentView.findViewById(R.id.order_number);//订单编号
        order_number.setText(CommonUtils.curseLanguageVa(this, "order_number"));
        travel_date = (TextView)refreshContentView.findViewById(R.id.travel_date);//出行日期
        travel_date.setText(CommonUtils.curseLanguageVa(this, "travel_date"));
        take_tickets_person = (TextView)refreshContentView.findViewById(R.id.take_tickets_person);//取票人
        take_tickets_person.setText(CommonUtils.curseLanguageVa(this, "take_tickets_person"));
        phone_number = (TextView)refreshContentView.findViewById(R.id.phone_number);//手机号码
        phone_number.setText(CommonUtils.curseLanguageVa(this, "phone_number"));

        llBodyOrderDetail = (LinearLayout) refreshContentView.findViewById(R.id.ll_orderDetail);
        tvOrderId = (TextView) refreshContentView.findViewById(R.id.tv_orderId);
        tvDepartsDate = (TextView) refreshContentView.findViewById(R.id.tv_departsDate);
        tvContactName = (TextView) refreshContentView.findViewById(R.id.tv_contactName);
        tvTel = (TextView) refreshContentView.findViewById(R.id.tv_tel);
        llPsptInfo = (LinearLayout) refreshContentView.findViewById(R.id.ll_psptInfo);
        tvPsptName = (TextView) refreshContentView.findViewById(R.id.tv_psptName);
        tvPsptId = (TextView) refreshContentView.findViewById(R.id.tv_psptId);
        llResDetailList = (LinearLayout) refreshContentView.findViewById(R.id.ll_resDetailList);

        // The inner ScrollView of the pull-to-refresh wrapper. The inflated body is added to it.
        scrollView = pullToRefreshScrollView.getRefreshableView();

        // 该处的null view 是一块区域，包含很多小view, 只有加载出现问题时候才出现的那个null布局
        nullLayout = findViewById(R.id.nullLayout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);

        nullBtn = (Button) findViewById(R.id.null_btn);

        nullBtn.setText(CommonUtils.curseLanguageVa(this, "parse_error_btn"));

        // A press goes to the null_btn case in onClick, which hides this area and repeats the
        // detail request.
        nullBtn.setOnClickListener(this);
        scrollView.addView(refreshContentView);
    }

    private void initListener() {
        tvBack.setOnClickListener(this);
        tvAct.setOnClickListener(this);
        // Only a pull-down triggers a reload. The pull-up callback is intentionally empty, so
        // nothing happens on pull-up.
        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        isFromPullDownAction = true;
                        requestData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }
                });
        tvSubmitButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void mHandlerManage(Message msg) {
        // On GET_DATA the order matters. initViewContentDetail rebuilds tmpArrayList, and
        // setCopyWindowListener then copies from it and reads text from the views that were just
        // filled.
        switch (msg.what) {
            case GET_DATA:
                nullLayout.setVisibility(View.GONE);
                initViewContentMain();
                initViewContentDetail();

                setCopyWindowListener();
                break;
            case SHOW_LOAD_WIN:
                DialogHelper.showLoadingWindow(this.instance, CommonUtils.curseLanguageVa(this.instance, "txt_loading"));
                break;
            case DISMISS_LOAD_WIN:
                DialogHelper.dismissLoadingWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Copy rows for the price list, three per detail item: name, price and total. It is replaced
     * with a new list on every render.
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();

    /**
     * Builds the copy data from the text the views show at this moment, so it only gives correct
     * data after both render methods have run.
     */
    private void setCopyWindowListener(){
        //基本信息
        this.rlBlockBody = (LinearLayout) refreshContentView.findViewById(R.id.ll_orderDetail);

        ArrayList<KeyValueObject> data = new ArrayList<KeyValueObject>();

        // The title entry has a value but no key.
        KeyValueObject tortitle = new KeyValueObject();
        tortitle.setValue(this.order_info.getText().toString());

        KeyValueObject order = new KeyValueObject();
        order.setKey(this.order_number.getText().toString());
        order.setValue(this.tvOrderId.getText().toString());

        KeyValueObject tour = new KeyValueObject();
        tour.setKey(this.travel_date.getText().toString());
        tour.setValue(this.tvDepartsDate.getText().toString());

        KeyValueObject lxrs = new KeyValueObject();
        lxrs.setKey(this.take_tickets_person.getText().toString());
        lxrs.setValue(this.tvContactName.getText().toString());

        KeyValueObject phone = new KeyValueObject();
        phone.setKey(this.phone_number.getText().toString());
        phone.setValue(this.tvTel.getText().toString());

        data.add(tortitle);
        data.add(order);
        data.add(tour);
        data.add(lxrs);
        data.add(phone);

        // The passport row is included only when the passport block reports VISIBLE.
        if (this.llPsptInfo.getVisibility()==View.VISIBLE){
            KeyValueObject cust = new KeyValueObject();
            cust.setKey(this.tvPsptName.getText().toString());
            cust.setValue(this.tvPsptId.getText().toString());
            data.add(cust);
        }

        // A long press on the order block opens the action dialog with these rows.
        ActionDialogListener valuekic = new ActionDialogListener(PrepayTicketDetailActivity.this,data);
        rlBlockBody.setOnLongClickListener(valuekic);

        //订单详情
        this.rlBlockPrice = (LinearLayout) refreshContentView.findViewById(R.id.ll_resDetailList);
        ArrayList<KeyValueObject> datas = new ArrayList<KeyValueObject>();

        // When the list is empty no listener is set here. Any listener attached on an earlier load
        // is left in place.
        if (!tmpArrayList.isEmpty()) {
            datas.addAll(tmpArrayList);
            ActionDialogListener valuekics = new ActionDialogListener(PrepayTicketDetailActivity.this,datas);
            rlBlockPrice.setOnLongClickListener(valuekics);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_submitButton:
                postConfirmData();
                break;
            case R.id.null_btn:
                nullLayout.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    /**
     * Order state 0 means the order is not yet handled: the confirm bar is shown. State 1 hides
     * the bar. Any other value leaves the title and bar as they were.
     */
    private void initViewContentMain() {
        pullToRefreshScrollView.setVisibility(View.VISIBLE);
        switch (prepayTicketDetail.getOrderState()) {
            case 0:
                tvTitle.setText(this.getResources().getString(R.string.infor_unhandle));
                llBottom.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvTitle.setText(this.getResources().getString(R.string.infor_handled));
                llBottom.setVisibility(View.GONE);
                break;
        }
        // Concatenating an empty string turns the id into text, so the CharSequence overload of
        // setText is used.
        tvOrderId.setText(prepayTicketDetail.getOrderId() + "");
        tvDepartsDate.setText(prepayTicketDetail.getDepartsDate());
        tvContactName.setText(prepayTicketDetail.getFabContactName());
        tvTel.setText(prepayTicketDetail.getTel());
        // The block is shown when either value is non-empty. For example, an empty name with a
        // non-empty id still shows the block.
        if (!TextUtils.isEmpty(prepayTicketDetail.getPsptName()) || !TextUtils.isEmpty(prepayTicketDetail.getPsptId())) {
            llPsptInfo.setVisibility(View.VISIBLE);
            tvPsptName.setText(CommonUtils.convertIdTextEng(prepayTicketDetail.getPsptName()));
            tvPsptId.setText(prepayTicketDetail.getPsptId());
        } else {
            llPsptInfo.setVisibility(View.GONE);
        }
        List<Tourist> mTouristList = prepayTicketDetail.getTouristList();
        // The tourist row is made clickable, or its click listener is cleared, on every load. A
        // reload that returns no tourists therefore removes the earlier listener and hides the
        // arrow.
        if (mTouristList != null && mTouristList.size() > 0) {
            mArrowInfo.setVisibility(View.VISIBLE);
            mTouristInfoLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrepayTicketDetailActivity.this, PrepayTicketTouristInfoActivity.class);
                    // The whole detail object is passed as an extra, which requires it to be
                    // serializable or parcelable.
                    intent.putExtra("tourist", prepayTicketDetail);
                    PrepayTicketDetailActivity.this.startActivity(intent);
                }
            });

        } else {
            mArrowInfo.setVisibility(View.GONE);
            mTouristInfoLL.setOnClickListener(null);
        }

    }

    private void initViewContentDetail(){
        // A new list is assigned rather than cleared, and removeAllViews runs before the rows are
        // rebuilt. Without this, a refresh would duplicate both the rows and the copy data.
        tmpArrayList = new ArrayList<KeyValueObject>();
        llResDetailList.removeAllViews();
        ArrayList<PrepayTicketDetailList> list = prepayTicketDetail.getDetailList();
        if (list != null && list.size() > 0) {
            // For example, two detail items inflate two rows and add six entries to tmpArrayList.
            for (PrepayTicketDetailList zongDetailInfo : list) {
                View view = getLayoutInflater().inflate(R.layout.prepay_ticket_detail_item, null);
                TextView tvResName = (TextView) view.findViewById(R.id.tv_resName);
                TextView tvPriceDesc = (TextView) view.findViewById(R.id.tv_priceDesc);
                TextView tvTotalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
                TextView priceKey = (TextView)view.findViewById(R.id.price);
                priceKey.setText(CommonUtils.curseLanguageVa(this, "price"));//价格
                TextView allPrice = (TextView)view.findViewById(R.id.all_price);
                allPrice.setText(CommonUtils.curseLanguageVa(this, "all_price"));//总价
                if (prepayTicketDetail.getOrderState() != 1) {
                    tvResName.setText(zongDetailInfo.getResName());
                } else {
                    tvResName.setText(zongDetailInfo.getResName());
                }
                // The format resource takes cost, currency type and purchase number in that order.
                // The result goes through Html.fromHtml, so the format may contain markup. getText
                // later returns the styled text without tags for copying.
                tvPriceDesc.setText(Html.fromHtml(String.format(getResources()
                        .getString(R.string.price_desc_format), zongDetailInfo
                        .getCost(), zongDetailInfo.getForeignCurrencyType(),
                        zongDetailInfo.getPurchaseNumber())));
                // Concatenating an empty string turns the subtotal into text for the same
                // CharSequence setText overload used above.
                tvTotalPrice.setText(zongDetailInfo.getCostSubTotal() + "");
                llResDetailList.addView(view);

                KeyValueObject tourName = new KeyValueObject();
                tourName.setValue(tvResName.getText().toString());

                KeyValueObject tourPic = new KeyValueObject();
                tourPic.setKey(priceKey.getText().toString());
                tourPic.setValue(tvPriceDesc.getText().toString());

                KeyValueObject tourTotal = new KeyValueObject();
                tourTotal.setKey(allPrice.getText().toString());
                tourTotal.setValue(tvTotalPrice.getText().toString());

                tmpArrayList.add(tourName);
                tmpArrayList.add(tourPic);
                tmpArrayList.add(tourTotal);

            }
        }
    }
    /**
     * 请求数据
     */
    private void requestData() {
        // drawType "8" and orderStatus "3" are fixed values. vendorId comes from the stored search
        // data and is sent only when it is non-empty.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("drawType", "8");
        params.put("orderId", orderId);
        params.put("orderStatus", "3");
        String vendorId = SharedPreferencesHelper.get(instance,"order_search_data","vendor_id");
        if (!TextUtils.isEmpty(vendorId)) {
            params.put("vendorId", vendorId);
        }
        finalHttp.addHeader("version","1.8");
        finalHttp.get(UrlConstant.PREPAY_TICKET_DETAIL, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A pull-down already shows its own refresh indicator, so the loading
                        // window is skipped.
                        if (!isFromPullDownAction) {
                            mHandler.sendEmptyMessage(SHOW_LOAD_WIN);
                        }
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The window is dismissed only when onStart showed it. Otherwise the
                        // pull-down flag is cleared here.
                        if (!isFromPullDownAction) {
                            mHandler.sendEmptyMessage(DISMISS_LOAD_WIN);
                        } else {
                            isFromPullDownAction = false;
                        }
                        // The refresh indicator is ended on every success, whether or not the body
                        // parses.
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                        if (!TextUtils.isEmpty(t)) {
                            prepayTicketDetailPack = JSON.parseObject(t,
                                    PrepayTicketDetailPack.class);
                            // There are three outcomes. A success with data renders the page. A
                            // server-side failure goes to broadcastReceiverCallBack with the error
                            // code as a string. A success without data shows the parse-error
                            // dialog.
                            if (prepayTicketDetailPack.isSuccess()&&prepayTicketDetailPack.getData()!=null) {
                                prepayTicketDetail = prepayTicketDetailPack.getData();
                                mHandler.sendEmptyMessage(GET_DATA);
                            }else if(!prepayTicketDetailPack.isSuccess()){
                                broadcastReceiverCallBack(prepayTicketDetailPack.isSuccess(),prepayTicketDetailPack.getErrorCode()+"",prepayTicketDetailPack.getMsg());
                            }else {
                                CommonUtils.showDialog(instance,getResources().getString(R.string.abnorma_data_parsing));
                            }

                        } else {
                            // Before any detail has loaded, the whole page is replaced by the
                            // empty layout. Otherwise the existing content stays and a dialog is
                            // shown.
                            if (prepayTicketDetail == null) {
                                pullToRefreshScrollView.setVisibility(View.GONE);
                                nullLayout.setVisibility(View.VISIBLE);
                                null_image.setImageDrawable(null);
                                null_text2.setVisibility(View.GONE);
                                null_text.setText(PrepayTicketDetailActivity.this.getResources().getString( R.string.data_query_failure));
                            } else {
                                CommonUtils.showDialog(instance, getResources().getString(R.string.data_query_failure));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (!isFromPullDownAction) {
                            mHandler.sendEmptyMessage(DISMISS_LOAD_WIN);
                        } else {
                            isFromPullDownAction = false;
                        }
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                        // Connectivity is checked only after the failure, and it chooses between
                        // the network-error text and the server-error text.
                        if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {// 没网络的时候
                            if (prepayTicketDetail == null) {
                                pullToRefreshScrollView.setVisibility(View.GONE);
                                nullLayout.setVisibility(View.VISIBLE);
                                // The no-network case also swaps the image and shows the second
                                // text line, which the other cases clear again.
                                null_image.setImageBitmap(BitmapFactory.decodeResource(PrepayTicketDetailActivity.this.getResources(), R.drawable.null_image2));
                                null_text2.setVisibility(View.VISIBLE);
                                null_text2.setText(getResources().getString(R.string.network_conn_error3));
                                null_text.setText(CommonUtils.curseLanguageVa(PrepayTicketDetailActivity.this, "network_conn_error2"));

                            } else {
                                CommonUtils.showDialog(instance,getResources().getString(R.string.network_connect_error));
                            }

                        } else {// 服务器问题
                            // The server-error case clears the image and the second line, undoing
                            // what the no-network case may have set.
                            if (prepayTicketDetail == null) {
                                pullToRefreshScrollView.setVisibility(View.GONE);
                                nullLayout.setVisibility(View.VISIBLE);
                                null_image.setImageDrawable(null);
                                null_text2.setVisibility(View.GONE);
                                null_text.setText(getResources().getString(R.string.server_error));
                            } else {
                                CommonUtils.showDialog(instance,getResources().getString(R.string.server_error));
                            }

                        }
                    }

                });
    }

    /**
     * 订单确认
     */
    private void postConfirmData() {
        // The confirm request sends the same login, session, drawType and orderId fields as the
        // detail request, but no order status or vendor id.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT",SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("drawType", "8");
        params.put("orderId", orderId);
        finalHttp.addHeader("version","1.8");
        finalHttp.post(UrlConstant.PREPAY_TICKET_CONFIRM, params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mHandler.sendEmptyMessage(SHOW_LOAD_WIN);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        mHandler.sendEmptyMessage(DISMISS_LOAD_WIN);
                        // Ends any pull-down indicator, because a refresh may still be running
                        // when the user confirms.
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                        if (!TextUtils.isEmpty(t)) {
                            try {
                                JSONObject json = new JSONObject(t);
                                // getBoolean throws if "success" is missing or is not a boolean.
                                // That lands in the catch below, which logs it and shows the failure dialog.
                                boolean isSccuess = json.getBoolean("success");
                                if (isSccuess) {
                                    CommonUtils.showToast(getResources().getString(R.string.do_success));
                                    // The value is written under
                                    // "deal_ticket_info"/"is_prepay_ticket_deal": "3" normally and
                                    // "2" when the page was opened from the search page. The page
                                    // closes only after a successful confirm.
                                    if (!isFromSearchPage) {
                                        SharedPreferencesHelper.set(PrepayTicketDetailActivity.this,"deal_ticket_info","is_prepay_ticket_deal","3");
                                    }else{
                                        SharedPreferencesHelper.set(PrepayTicketDetailActivity.this,"deal_ticket_info","is_prepay_ticket_deal","2");
                                    }
                                    finish();
                                }else{
                                    CommonUtils.showDialog(instance,getResources().getString(R.string.do_fiald));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonUtils.showDialog(instance,getResources().getString(R.string.do_fiald));
                            }
                           
                        }else{
                            CommonUtils.showDialog(instance,getResources().getString(R.string.do_fiald));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The loading window was always shown in onStart, so it is always
                        // dismissed here. Connectivity then chooses which error dialog appears.
                        mHandler.sendEmptyMessage(DISMISS_LOAD_WIN);
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                        if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                            CommonUtils.showDialog(instance,getResources().getString(R.string.network_connect_error));
                        } else{
                            CommonUtils.showDialog(instance,getResources().getString(R.string.server_error));
                        }
                    }

                });
    }

}
