/*
 * Shows one self-service travel profit-price-change item and lets the user confirm or cancel it,
 * using the "id" and "mIsHandle" intent extras. initView reads those extras and builds a per-user
 * cache key. It then either fetches fresh data through request() or parses JSON cached in the
 * local store. Every successful load ends by posting GETDATE to mHandler, which fills the detail
 * views and inflates one price block per object. While doing so it gathers label/value pairs,
 * which setCopyWindowListener attaches to long-press copy dialogs. Load errors go either to the
 * in-page null layer or to a dialog, and the two buttons hand the item to TravelAddRemarkActivity.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailAddBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 自助旅游-利润变价
 *
 */
public class TravelDetailAddActivity extends BaseActivity implements View.OnClickListener {
    /***
     * 声明上下文
     */
    private Context context;
    /***
     * 判断是否需要显示窗口
     */
    private boolean isSHowDialog = true;
    /***
     * 消息：展示详情数据
     */
    public static final int GETDATE = 0;
    private TextView tv_back;
    private TextView tv_header_title;
    /**
     * 利润变价详情布局
     */
    private View detailTicketsLayout;
    /**
     * 利润变价L 变价部分
     */
    private View addLayout;

    /**
     * Stays hidden until GETDATE first runs; the error paths check isShown() on it to decide
     * between the null layer and a dialog.
     */
    private LinearLayout detailLayout;
    private LinearLayout cruisorLayout;
    /**
     * Error layer covering the content; it is hidden at the start of every response and on retry,
     * and shown again only by the error paths.
     */
    private View nullIncludeLayout;
    private TextView null_text;
    private TextView null_text2;
    private ImageView null_image;
    private Button null_btn;
    private TextView cattle_people_name;
    private TextView cattle_people_iphone;
    private ImageView telephone;
    private TextView note;
    private TextView iamgTv;
    private LinearLayout specialLayout;
    private LinearLayout infoMylef;
    /**
     * Holds the confirm and cancel buttons; GETDATE shows it only for "handle_no" and shows
     * noteLayout otherwise.
     */
    private View btnLayout;
    private LinearLayout noteLayout;
    private Button btnSure;
    private Button btnCancel;
    private TextView tvLabelConfirmOrderId;
    private TextView tvLabelOrderId;
    private TextView tvLabelConfirmOrderType;
    private TextView tvLabelSpecialRemark;
    /**
     * JSON last read from or written to the local store for this item; request() uses its
     * emptiness to decide whether an old cache row must be deleted before saving.
     */
    private String cacheValue;

    private Intent intent;
    /**
     * Read from the "id" extra; it is sent as the "id" request parameter, forms the second half of
     * the cache lookup, and is forwarded to TravelAddRemarkActivity.
     */
    private int requestId;
    /**
     * One client per activity; request() adds the "version" header to it before every GET.
     */
    private FinalHttp finalHttp;
    /**
     * Parsed response or cache; the cruisorLayout, infoMylef, btnSure and btnCancel clicks read
     * from it, so they depend on a load having set it.
     */
    private TravelDetailAddBean detailAddBean;
    private TextView travelName;
    private TextView sureOrder;
    private TextView orderSingle;
    private TextView orderType;
    private TextView specialRequirements;
    private TextView info_myself;
    /**
     * Static, so its value is shared by all instances; initView sets it from the
     * "from_search_page" extra, or false when that extra is absent.
     */
    public static boolean isFromSearchPage = false;
    private PullToRefreshScrollView refreshScrollview;
    /***
     * 自助旅游：利润变价  本地缓存所用的地址键
     */
    public String ADDRESSID_ASK_DETAIL;
    private ScrollView mScrollView;
    /**
     * Receives one inflated travel_adding block per object; request() empties it before each
     * GETDATE so refreshes do not stack duplicate blocks.
     */
    private LinearLayout travelAddLayout;
    private TextView addStartDate;
    private TextView addPice;
    private TextView addToalPice;
    /***
     * 判断是否是已经处理（预订详情）/未处理（收到通知）
     */
    private String isHandle;
    private View addLayoutDetail;
    /**
     * Reused as loop temporaries by mHandler; only the last assigned views stay referenced after a
     * load.
     */
    private LinearLayout addingItemlayout;
    private View viewAddingLayout;
    private LayoutInflater inflater;
    /**
     * Not assigned in this file; it is used only to reach the static LayoutInflater.from, which
     * needs no instance.
     */
    private LayoutInflater inflaterDetail;
    /**
     * 长按弹出框
     */
    private LinearLayout rlBlockOrderDetail;
    private LinearLayout rlBlockNoteLayout;
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static TravelDetailAddActivity instance = null;
    /***
     * 利润变价的结构体
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
    /***
     * 是否展示错误
     */
    private boolean isShowErrorType = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_scrollow);
        // Registers the activity with the application object alongside its other activities.
        NbookingApp.getInstance().addActivity(this);
        instance = this;
        context = this;
        // initView must run first because it assigns isHandle, which doGATracking and the title
        // branches below dereference.
        initView();
        doGATracking(isHandle);
        // Picks the header text from the handling state; a value outside the three known ones
        // leaves the layout's default title.
        if (isHandle.equals("handle_no")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(this,"infor_unhandle"));
        }else if(isHandle.equals("handle_yes")){
            tv_header_title.setText(CommonUtils.curseLanguageVa(this,"infor_handled"));
        }else if (isHandle.equals("handle_back")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(this,"infor_unhandle_back"));
        }
    }
    /***
     * 初始化view
     */
    private void initView() {
        intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry extras
        // including "id".
        requestId = intent.getExtras().getInt("id");
        isHandle = intent.getStringExtra("mIsHandle");
        // The cache key joins the detail URL, this class name and the stored loginName, so each
        // logged-in user has separate cached rows; rows are further told apart by requestId.
        ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL + "TravelDetailAddActivity" + SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName");
        finalHttp = new FinalHttp();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_header_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        // The detail layout is inflated without a parent and added to the scroll view. The
        // findViewById calls below can locate its children because, once attached, it is part of
        // the activity's hierarchy.
        detailTicketsLayout = LayoutInflater.from(this).inflate(R.layout.travel_detail, null);
        mScrollView.addView(detailTicketsLayout);//把数据填充到指定 contentView、
        addLayout = detailTicketsLayout.findViewById(R.id.adding_layout);//利润变价的view
        addLayout.setVisibility(View.VISIBLE);//显示
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        cruisorLayout = (LinearLayout) findViewById(R.id.cruisorLayout);
        cruisorLayout.setOnClickListener(this);
        nullIncludeLayout = findViewById(R.id.null_include_layout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_btn = (Button) findViewById(R.id.null_btn);
        // The retry button text is localized through curseLanguageVa, like the other labels set
        // here.
        null_btn.setText(CommonUtils.curseLanguageVa(context,"parse_error_btn"));
        null_btn.setOnClickListener(this);
        cattle_people_name = (TextView) findViewById(R.id.cattle_people_name);
        cattle_people_iphone = (TextView) findViewById(R.id.cattle_people_iphone);
        telephone = (ImageView) findViewById(R.id.telephone);
        telephone.setOnClickListener(this);
        note = (TextView) findViewById(R.id.note);
        iamgTv = (TextView) findViewById(R.id.iamgTv);
        specialLayout = (LinearLayout) findViewById(R.id.specialLayout);
        infoMylef = (LinearLayout) findViewById(R.id.infoMylef);
        infoMylef.setOnClickListener(this);
        btnLayout = findViewById(R.id.btn_layout);
        noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSure.setText(CommonUtils.curseLanguageVa(context,"m_sure"));
        btnCancel.setText(CommonUtils.curseLanguageVa(context,"back"));
        tvLabelConfirmOrderId = (TextView) findViewById(R.id.tv_labelConfirmOrderId);
        tvLabelConfirmOrderId.setText(CommonUtils.curseLanguageVa(context,"sure_number"));
        tvLabelOrderId = (TextView) findViewById(R.id.tv_labelOrderId);
        tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context,"order_number"));
        tvLabelConfirmOrderType = (TextView) findViewById(R.id.tv_labelConfirmOrderType);
        tvLabelConfirmOrderType.setText(CommonUtils.curseLanguageVa(context,"sure_order_type"));
        tvLabelSpecialRemark = (TextView) findViewById(R.id.tv_labelSpecialRemark);
        tvLabelSpecialRemark.setText(CommonUtils.curseLanguageVa(context,"special_requirements"));
        travelName = (TextView) findViewById(R.id.travelName);
        sureOrder = (TextView) findViewById(R.id.sureOrder);
        orderSingle = (TextView) findViewById(R.id.orderSingle);
        orderType = (TextView) findViewById(R.id.orderType);
        specialRequirements = (TextView) findViewById(R.id.specialRequirements);
        info_myself = (TextView) findViewById(R.id.info_myself);
        travelAddLayout = (LinearLayout) findViewById(R.id.travel_adding_layout);
        /***
         * 查询本地保存的该地址的json
         */
        InformationDetail infoDetail = InformationDetailHelper.getInfoDetail(new String[]{ADDRESSID_ASK_DETAIL,String.valueOf(requestId)});
        // Whatever is cached for this user and item id; an empty value means nothing has been
        // stored yet.
        cacheValue = infoDetail.getInfoJson();
        // Unhandled items always go to the network. Handled or returned items use the cache when
        // it exists and fetch only when it is empty. A cache that fails to parse is logged and
        // leaves the page without data.
        if(isHandle.equals("handle_no")){//是未处理，就发送网络请求
            request();
        }else{//已接收或已拒绝，获取本地json
            if (!TextUtils.isEmpty(cacheValue)) {
                Gson mGson = new Gson();
                try {
                    detailAddBean = JSONObject.parseObject(cacheValue, TravelDetailAddBean.class);
                    // The message is queued on the handler's looper, so GETDATE runs after
                    // initView and onCreate return, when every view field is assigned.
                    mHandler.sendEmptyMessage(GETDATE);//跳转到解析数据
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
            }else{
                request();
            }
        }
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears isSHowDialog so the refresh header replaces the loading window;
                // pull-up has no behaviour.
                isSHowDialog = false;
                request();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        Bundle bundle = intent.getExtras();
        // Any value from a previous launch is overwritten here because the field is static.
        if (bundle != null && bundle.containsKey("from_search_page")) {
            isFromSearchPage = bundle.getBoolean("from_search_page");
        } else {
            isFromSearchPage = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Each tap records an event with the detail-add category, an action name, an empty
                // label and value 0.
                sendEvent(getResources().getString(R.string.ga_detail_add),getResources().getString(R.string.ga_do_detail_add_back),"",0L);
                finish();
                break;
            case R.id.cruisorLayout:
                Intent intent = new Intent(this, SelfTravelTouristInfoActivity.class);
                // Passes the contacts list, the customer list and resType straight from the loaded
                // bean to the tourist-info screen.
                intent.putExtra("customerContacts", detailAddBean.getData().getCustomerContacts());
                intent.putExtra("customers", detailAddBean.getData().getCustomers());
                intent.putExtra("resType", detailAddBean.getData().getResType());
                startActivity(intent);
                break;
            case R.id.telephone:
                sendEvent(getResources().getString(R.string.ga_detail_add),getResources().getString(R.string.ga_do_detail_add_phone),"",0L);
                // Dials only when an owner phone was loaded; ACTION_CALL places the call directly
                // rather than opening the dialer.
                if (!TextUtils.isEmpty(cattle_people_iphone.getText().toString())) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + cattle_people_iphone.getText()
                                    .toString())));
                }
                break;
            case R.id.infoMylef:
                Intent intent_me = new Intent(this, SelfTravelOtherResourcesActivity.class);
                intent_me.putExtra("myinfor", detailAddBean.getData().getOtherResources());
                startActivity(intent_me);
                break;
            case R.id.null_btn:
                // A manual retry shows the loading window again, unlike pull-to-refresh, and hides
                // the error layer before the new request.
                isSHowDialog = true;
                nullIncludeLayout.setVisibility(View.GONE);
                request();
                break;
            case R.id.btnSure:
                // Confirm sends requestId, orderId and cfmInfo to the remark screen; the cancel
                // case below sends the same three with optType 0.
                sendEvent(getResources().getString(R.string.ga_detail_add),getResources().getString(R.string.ga_detail_add_sure),"",0L);
                Intent intent1 = new Intent(this, TravelAddRemarkActivity.class);
                intent1.putExtra("id", requestId);
                intent1.putExtra("orderId", detailAddBean.getData().getOrderId());
                intent1.putExtra("cfmInfo", detailAddBean.getData().getCfmInfo());
                // optType 1 is the confirm path and 0 the cancel path.
                intent1.putExtra("optType", 1);
                startActivity(intent1);
                break;
            case R.id.btnCancel:
                sendEvent(getResources().getString(R.string.ga_detail_add),getResources().getString(R.string.ga_detail_add_cancel),"",0L);
                Intent intent2 = new Intent(this, TravelAddRemarkActivity.class);
                intent2.putExtra("id", requestId);
                intent2.putExtra("cfmInfo", detailAddBean.getData().getCfmInfo());
                intent2.putExtra("orderId", detailAddBean.getData().getOrderId());
                intent2.putExtra("optType", 0);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    /**
     * 把详情数据填充到界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only GETDATE is handled; any other message falls through to the superclass.
            switch (msg.what) {
                case GETDATE:
                    // Clearing isShowErrorType means later load errors appear as dialogs over the
                    // details rather than replacing them with the null layer.
                    isShowErrorType = false;//已有数据 - 显示详情布局
                    detailLayout.setVisibility(View.VISIBLE);
                    /**
                     * 未处理时显示操作按钮，否则显示备注
                     */
                    if (isHandle.equals("handle_no")) {
                        // Unhandled items get action buttons; handled or returned items show the
                        // supplier note instead.
                        btnLayout.setVisibility(View.VISIBLE);
                        noteLayout.setVisibility(View.GONE);
                    } else {
                        noteLayout.setVisibility(View.VISIBLE);
                        btnLayout.setVisibility(View.GONE);
                    }
                    //支持在TextView中内嵌图片
                    Html.ImageGetter imageGetter = new Html.ImageGetter() {
                        // The img source is a drawable resource id written as decimal text by the
                        // branches below, so parseInt recovers the id. The bounds are set to the
                        // intrinsic size because Html spans need explicit bounds to draw.
                        @Override
                        public Drawable getDrawable(String source) {
                            int resId = Integer.parseInt(source);
                            Drawable drawable = getResources().getDrawable(resId);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            return drawable;
                        }
                    };
                    travelName.setText("");
                    // For "handle_back" the text becomes the HTML-escaped name, a space and an img
                    // tag holding R.drawable.back16px, so the icon follows the name. Escaping
                    // keeps markup characters in the name from being parsed.
                    if (isHandle.equals("handle_back")) {
                        travelName.setText(Html.fromHtml(
                                TextUtils.htmlEncode(detailAddBean.getData().getResName()) + " <img src='" + R.drawable.back16px + "'/>", imageGetter, null));
                    } else if (isHandle.equals("handle_yes")) {
                        travelName.setText(Html.fromHtml(
                                TextUtils.htmlEncode(detailAddBean.getData().getResName()) + " <img src='" + R.drawable.ordered16px + "'/>", imageGetter, null));
                    } else {
                        travelName.setText(detailAddBean.getData().getResName());
                    }
                    // The tourist row is hidden only when both the contacts list and the customer
                    // list are null or empty; if either has entries it keeps its visibility.
                    if ((detailAddBean.getData().getCustomerContacts() == null || detailAddBean.getData().getCustomerContacts().size() <= 0)
                            && (detailAddBean.getData().getCustomers() == null || detailAddBean.getData().getCustomers().size() <= 0)) {
                        cruisorLayout.setVisibility(View.GONE);
                    }
                    sureOrder.setText(detailAddBean.getData().getObjectCode());
                    orderSingle.setText(detailAddBean.getData().getOrderId());
                    // 订单类型
                    orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailAddBean.getData().getOrderStatus())));
                    // An empty remark hides the special-requirements row but leaves
                    // specialRequirements with whatever text it held before.
                    if (TextUtils.isEmpty(detailAddBean.getData().getRemark())) {
                        specialLayout.setVisibility(View.GONE);
                    } else {
                        specialLayout.setVisibility(View.VISIBLE);
                        specialRequirements.setText(detailAddBean.getData().getRemark());
                    }
                    // The other-resources row appears only when that field has text, since its
                    // click forwards the same string.
                    if (TextUtils.isEmpty(detailAddBean.getData().getOtherResources())) {
                        infoMylef.setVisibility(View.GONE);
                    } else {
                        infoMylef.setVisibility(View.VISIBLE);
                    }
                    cattle_people_name.setText(detailAddBean.getData().getOwnerName());
                    cattle_people_iphone.setText(detailAddBean.getData().getOwnerTel());
                    // Handled and returned items show the confirmation remark, with orange1 beside
                    // it for "handle_yes" and orange2 otherwise.
                    if (!isHandle.equals("handle_no")) {
                        if (isHandle.equals("handle_yes")) {
                            Drawable drawable= getResources().getDrawable(R.drawable.supplier_icon_orange1);
                            // setCompoundDrawables draws nothing unless bounds are set, so the
                            // minimum size is applied first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            iamgTv.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable= getResources().getDrawable(R.drawable.supplier_icon_orange2);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            iamgTv.setCompoundDrawables(drawable, null, null, null);
                        }
                        note.setText(detailAddBean.getData().getCfmRemark());
                    }
                    // tmpArrayList is rebuilt from scratch so repeated loads do not append stale
                    // rows to the copy dialog.
                    if (detailAddBean.getData().getObjectArray() != null) {
                        tmpArrayList = new ArrayList<KeyValueObject>();
                        for (int i = 0; i < detailAddBean.getData().getObjectArray().size(); i++) {
                            // A fresh travel_adding block is inflated per object and filled with
                            // one adding_item row per detail entry.
                            addLayoutDetail = inflaterDetail.from(context).inflate(R.layout.travel_adding, null);
                            addToalPice = (TextView) addLayoutDetail.findViewById(R.id.addToalPice);
                            addingItemlayout = (LinearLayout) addLayoutDetail.findViewById(R.id.addingItemlayout);
                            addingItemlayout.removeAllViews();
                            if (detailAddBean.getData().getObjectArray().get(i).getDetailArray() != null) {
                                for (int j = 0; j < detailAddBean.getData().getObjectArray().get(i).getDetailArray().size(); j++) {
                                    viewAddingLayout = inflaterDetail.from(context).inflate(R.layout.adding_item, null);
                                    TextView startDateView = (TextView) viewAddingLayout.findViewById(R.id.start_date);
                                    startDateView.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this,"start_date"));
                                    TextView priceView = (TextView) viewAddingLayout.findViewById(R.id.price);
                                    priceView.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this,"price"));
                                    addStartDate = (TextView) viewAddingLayout.findViewById(R.id.addStartDate); //出发日期
                                    addPice = (TextView) viewAddingLayout.findViewById(R.id.addPice);

                                    addStartDate.setText(detailAddBean.getData().getObjectArray().get(i).getDetailArray().get(j).getDepartsDate());
                                    // The price cell passes the detail's adult cost and a suffix
                                    // of the object's currency type, "* " and the adult count to
                                    // changeRedValue.
                                    addPice.setText(CommonUtils.changeRedValue(detailAddBean.getData().getObjectArray().get(i).getDetailArray().get(j).getCostAdult(),detailAddBean.getData().getObjectArray().get(i).getForeignCurrencyType() + "* " + detailAddBean.getData().getObjectArray().get(i).getDetailArray().get(j).getAdultNumber()));
                                    addingItemlayout.addView(viewAddingLayout);

                                    // Each detail entry adds two pairs, start date and price, and
                                    // each object then adds a total pair. An object with two
                                    // detail entries therefore contributes 2×2+1 = 5 rows to the
                                    // copy list.
                                    KeyValueObject keyValueObject = new KeyValueObject();
                                    keyValueObject.setKey(startDateView.getText().toString());
                                    keyValueObject.setValue(addStartDate.getText().toString());
                                    tmpArrayList.add(keyValueObject);

                                    KeyValueObject keyValueObject1 = new KeyValueObject();
                                    keyValueObject1.setKey(priceView.getText().toString());
                                    keyValueObject1.setValue(addPice.getText().toString());
                                    tmpArrayList.add(keyValueObject1);
                                }
                            }
                            //赋值总金额
                            addToalPice.setText(CommonUtils.changeRedValue(detailAddBean.getData().getCostTotal(),detailAddBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
                            // The total comes from the data-level getCostTotal, so every block
                            // shows the same amount, each with its own object's currency type.
                            TextView totalPriceView = (TextView) addLayoutDetail.findViewById(R.id.tv_sumPrice);
                            totalPriceView.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this,"all_price"));

                            travelAddLayout.addView(addLayoutDetail);

                            KeyValueObject keyValueObject =  new KeyValueObject();
                            keyValueObject.setKey(totalPriceView.getText().toString());
                            keyValueObject.setValue(addToalPice.getText().toString());
                            tmpArrayList.add(keyValueObject);
                        }
                    }
                    // Runs after the views are filled because the copy lists read their current
                    // text.
                    setCopyWindowListener();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 设置复制窗口<br/>
     * <b>@函数名：setCopyWindowListener </b><br/>
     */
    private void setCopyWindowListener() {
        // Long-press on the order block opens an ActionDialogListener with the header pairs
        // followed by the price pairs from tmpArrayList.
        rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
        // This local list shadows the field; the field is read below through this.tmpArrayList.
        ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
        KeyValueObject keyValueObject = new KeyValueObject();
        // The first entry carries only the travel name, with no key.
        keyValueObject.setValue(travelName.getText().toString());
        tmpArrayList.add(keyValueObject);
        KeyValueObject keyValueObject1 = new KeyValueObject();
        keyValueObject1.setKey(tvLabelConfirmOrderId.getText().toString());
        keyValueObject1.setValue(sureOrder.getText().toString());
        tmpArrayList.add(keyValueObject1);
        KeyValueObject keyValueObject2 = new KeyValueObject();
        keyValueObject2.setKey(tvLabelOrderId.getText().toString());
        keyValueObject2.setValue(orderSingle.getText().toString());
        tmpArrayList.add(keyValueObject2);
        KeyValueObject keyValueObject3 = new KeyValueObject();
        keyValueObject3.setKey(tvLabelConfirmOrderType.getText().toString());
        keyValueObject3.setValue(orderType.getText().toString());
        tmpArrayList.add(keyValueObject3);
        KeyValueObject keyValueObject4 = new KeyValueObject();
        keyValueObject4.setKey(tvLabelSpecialRemark.getText().toString());
        // Added even when specialLayout is hidden, so the pair holds whatever text the view
        // currently has.
        keyValueObject4.setValue(specialRequirements.getText().toString());
        tmpArrayList.add(keyValueObject4);
        if (!this.tmpArrayList.isEmpty()) {
            tmpArrayList.addAll(this.tmpArrayList);
        }
        ActionDialogListener actionDialogListener = new ActionDialogListener(
                context, tmpArrayList);
        rlBlockOrderDetail.setOnLongClickListener(actionDialogListener);
        // 收到通知的备注可复制
        rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        ArrayList<KeyValueObject> NoteArrayList = new ArrayList<KeyValueObject>();
        KeyValueObject noteKeyValueObject = new KeyValueObject();
        noteKeyValueObject.setKey(iamgTv.getText().toString());
        noteKeyValueObject.setValue(note.getText().toString());
        NoteArrayList.add(noteKeyValueObject);
        actionDialogListener = new ActionDialogListener(context, NoteArrayList);
        rlBlockNoteLayout.setOnLongClickListener(actionDialogListener);
    }

    /**
     * 利润变价详情请求<br/>
     * <b>@函数名：request </b><br/>
     */
    private void request() {
        // The request carries the stored login name, session value and item id; vendorId is added
        // only when a non-empty value is stored.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName"));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","JSESSIONIDADMIT"));
        ajaxParams.put("id", requestId+"");
        /**
         * 参数vendorId：本地保存的供应商id，非空时才传
         * */
        String vendorID = SharedPreferencesHelper.get(context,"order_search_data","vendor_id");
        if (!TextUtils.isEmpty(vendorID)) {
            ajaxParams.put("vendorId", vendorID);
        }
        // The header is set on the shared client before each GET, so it is present on every
        // request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.TRAVEL_DETAIL, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // True on first load and manual retry, false after a pull-down refresh; it is
                // never reset to true by the refresh path itself.
                if (isSHowDialog) {
                    DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(TravelDetailAddActivity.this,"txt_loading"));
                }
                super.onStart();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Every response first hides the error layer, dismisses the loading window and
                // ends any pull-down animation, whatever the outcome.
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // An empty body changes nothing further, so the page keeps its current content.
                if (!TextUtils.isEmpty(result)) {
                    Gson mGson = new Gson();
                    try {
                        detailAddBean = JSONObject.parseObject(result,TravelDetailAddBean.class);
                        if (detailAddBean != null) {
                            // The success flag, the error code as text and the message are passed
                            // to broadcastReceiverCallBack before the success branch is chosen.
                            broadcastReceiverCallBack(detailAddBean.isSuccess(),detailAddBean.getErrorCode()+"",detailAddBean.getMsg());
                            if (detailAddBean.isSuccess()) {
                                /***
                                 * 已处理的订单把返回的json缓存到本地
                                 */
                                if (!isHandle.equals("handle_no") && detailAddBean.getData().getObjectArray() != null
                                        && detailAddBean.getData().getObjectArray().size() > 0) {
                                    InformationDetail informationDetail = new InformationDetail();
                                    informationDetail.setInfoJson(result);
                                    informationDetail.setAddressId(ADDRESSID_ASK_DETAIL);
                                    informationDetail.setInfoId(String.valueOf(requestId));
                                    if (!TextUtils.isEmpty(cacheValue)) {
                                        InformationDetailHelper.detel(String.valueOf(requestId), ADDRESSID_ASK_DETAIL);
                                    }
                                    InformationDetailHelper.save(informationDetail);
                                    cacheValue = result;
                                }
                                if (isHandle.equals("handle_no")) {
                                    btnLayout.setVisibility(View.VISIBLE);
                                }
                                // The existing price blocks are cleared before GETDATE re-inflates
                                // them from the new bean.
                                travelAddLayout.removeAllViews();
                                mHandler.sendEmptyMessage(GETDATE);
                            } else {
                                // A well-formed response that reports failure shows the server
                                // message.
                                showLoadError(detailAddBean.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // A parse exception or an error while handling the result is logged and
                        // shown as the generic service error.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context,"service_conn_error"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // With no network, the first load or a hidden detail view gets the null layer with
                // the network image and two messages; otherwise a dialog appears. Failures while
                // the network is present show the generic service error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (isShowErrorType || !detailLayout.isShown()) {
                        //显示null层
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        if (!isHandle.equals("handle_no")) {
                            // On the error layer, buttons are hidden only for handled items;
                            // unhandled items keep them visible.
                            btnLayout.setVisibility(View.GONE);
                        }
                        null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(R.string.network_conn_error3));
                        null_text.setText(CommonUtils.curseLanguageVa(context,"network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context,CommonUtils.curseLanguageVa(TravelDetailAddActivity.this,"network_conn_error"));
                    }
                } else{
                    showLoadError(CommonUtils.curseLanguageVa(context,"service_conn_error"));
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in the error layer on the first load or while the detail layout is hidden;
     * otherwise shows it in a dialog and the loaded details stay visible.
     */
    private void showLoadError(String msg) {
        if (isShowErrorType || !detailLayout.isShown()) {
            //显示null层
            // Handled items lose their buttons when the error layer is shown; unhandled ones keep
            // them.
            if (!isHandle.equals("handle_no")) {
                btnLayout.setVisibility(View.GONE);
            }
            nullIncludeLayout.setVisibility(View.VISIBLE);
            // The image is cleared and the second line hidden, unlike the network-error layer, so
            // only msg shows.
            null_image.setImageDrawable(null);
            null_text2.setVisibility(View.GONE);
            null_text.setText(msg);
        } else {
            CommonUtils.showDialog(context,msg);
        }
    }

    /**
     * Sends a screen-view name chosen by the handling state; an unknown state sends nothing. Any
     * exception, including one from a null state, is logged instead of being thrown into onCreate.
     */
    private void doGATracking(String handle){
        try{
            if(handle.equals("handle_no")){
                sendAppView(getResources().getString(R.string.ga_detail_add_list_todo));
            }else if(handle.equals("handle_back")){
                sendAppView(getResources().getString(R.string.ga_detail_add_list_agree));
            }else if(handle.equals("handle_yes")){
                sendAppView(getResources().getString(R.string.ga_detail_add_list_reject));
            }
        }catch(Exception e){
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sets the tourist-info, self-resource, person and supplier-note labels to the strings that
     * curseLanguageVa returns for their keys.
     */
    private void resetContentView(){
        TextView tvTouristInfo = (TextView)findViewById(R.id.tv_labelTouristInfo);
        tvTouristInfo.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this, "tourse_info"));

        TextView tvSelfResourceInfo = (TextView)findViewById(R.id.tv_labelSelfResourceInfo);
        tvSelfResourceInfo.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this, "self_resouce_info"));

        TextView tvVeltezoToPerson = (TextView)findViewById(R.id.tv_labelVeltezoToPerson);
        tvVeltezoToPerson.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this, "veltezo_to_person"));

        TextView tvSupplierNote = (TextView)findViewById(R.id.iamgTv);
        tvSupplierNote.setText(CommonUtils.curseLanguageVa(TravelDetailAddActivity.this, "supplier_note"));
    }
}
