/*
 * Shows one visa confirmation order, either from a locally cached JSON copy or fetched from the
 * server, and lets the user confirm or return it. onCreate calls initView, which reads the request
 * id and the "mIsHandle" state from the intent. It then either parses the cache or calls
 * request(), and both paths end by posting GETDATE to mHandler. The handler fills the views from
 * detailVisaBean, builds one visa block per object, and finally calls setCopyWindowListener, which
 * reads the filled views to build the long-press copy dialogs. The state isHandle decides the
 * buttons, title, icons and whether the cache is used, while isShowErrorType and isSHowDialog
 * steer how loading and errors appear.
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
import cn.veltezo.nbooking.model.jsonBean.TravelDetailVisaBean;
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
 * 签证单
 */
public class TravelDetailVisalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code the handler treats as "detailVisaBean is ready, render it"; it is sent after a
     * cache parse or a successful response.
     */
    public static final int GETDATE = 0;

    /**
     * Static, so every instance shares it; each initView overwrites it from the "from_search_page"
     * extra, or sets it false when that extra is absent.
     */
    public static boolean isFromSearchPage;

    /**
     * Points to the most recently created instance; assigned in onCreate.
     */
    public static TravelDetailVisalActivity instance;

    /**
     * Cache key built in initView from the detail URL, this class name and the stored login name,
     * so each login has its own cached rows; paired with requestId to find one row.
     */
    public String ADDRESSID_ASK_DETAIL;

    private TextView travelName;

    private TextView sureOrder;

    private TextView orderSingle;

    private TextView orderType;

    private TextView note;

    private TextView iamgTv;

    private TextView specialRequirements;

    private LinearLayout travelVisaLayout;

    private ImageView telephone; // 电话

    private TextView cattle_people_name; // 牛人名字

    private TextView cattle_people_iphone; // 牛人电话

    private View btnLayout; // 按钮

    private LinearLayout noteLayout;

    private LinearLayout specialLayout;

    private Button btnSure;

    private Button btnCancel;

    /**
     * Id from the "id" extra; sent as the "id" request parameter and used as the cache row's info
     * id.
     */
    private int requestId;

    /**
     * State from the "mIsHandle" extra; the code compares it with "handle_no", "handle_yes" and
     * "handle_back" and calls equals on it without a null check, so the extra must be present.
     */
    private String isHandle;

    private Intent intent;

    private TextView tv_back;

    private TextView tv_header_title;

    private View detailTicketsLayout;

    private ScrollView mScrollView;

    private PullToRefreshScrollView refreshScrollview;

    /**
     * True shows the loading window when a request starts; pull-down refresh sets it false because
     * the refresh header already shows progress, and the retry button sets it back to true.
     */
    private boolean isSHowDialog = true;

    private FinalHttp finalHttp;

    /**
     * Last parsed response; read by the handler and by the click handlers that pass its fields on
     * to other screens.
     */
    private TravelDetailVisaBean detailVisaBean;

    /**
     * True until the first render; afterwards, errors raised while the detail is visible go to a
     * dialog instead of replacing the screen with the empty-state layout.
     */
    private boolean isShowErrorType = true;

    private View nullIncludeLayout;

    private TextView null_text;

    private TextView null_text2;

    private ImageView null_image;

    /**
     * Image taken from the layout in initView so it can be restored after a network failure swaps
     * in a different bitmap.
     */
    private Drawable nullImageDefault;

    private Button null_btn;

    private LinearLayout detailLayout;

    /**
     * Cached JSON for this key and id, or empty; decides whether a processed order renders from
     * cache and whether an old row must be deleted before saving a new one.
     */
    private String cacheValue;

    private LinearLayout infoMylef;

    private TextView info_myself;

    private LayoutInflater inflater;

    private Context context;

    // 确认单编号
    private TextView tvLabelConfirmOrderId;

    // 订单编号
    private TextView tvLabelOrderId;

    // 确认单类型
    private TextView tvLabelConfirmOrderType;

    // 特殊要求
    private TextView tvLabelSpecialRemark;

    private LinearLayout rlBlockNoteLayout;

    // 产品详情容器
    private LinearLayout rlBlockOrderDetail;

    private LayoutInflater inflaterDetail;

    private View visaLayoutDetail;

    private TextView totalPrice;

    private TextView visaPrice;

    private LinearLayout visaItemlayout;

    private View viewVisaLayout;

    private TextView startDate;

    private View visaLayout;

    private LinearLayout cruisorLayout;

    /**
     * Created on the main thread, so messages are handled there; posting instead of rendering
     * directly lets initView finish before the cached data is drawn.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GETDATE) {
                // Marks the first render as done, which switches later errors to dialog mode.
                isShowErrorType = false;
                detailLayout.setVisibility(View.VISIBLE);
                // Unhandled orders show the confirm/back buttons; every other state shows the note
                // box with the confirm remark instead.
                if (isHandle.equals("handle_no")) {
                    btnLayout.setVisibility(View.VISIBLE);
                    noteLayout.setVisibility(View.GONE);
                } else {
                    noteLayout.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                }
                // The img tags below carry a drawable resource id written as decimal text; this
                // getter parses it back and sets bounds to the intrinsic size, because a drawable
                // without bounds draws at zero size.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        // 根据id从资源文件中获取图片对象
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                };
                // Cleared first so no stale name stays if a branch below fails.
                travelName.setText("");
                if (isHandle.equals("handle_back")) {
                    // The name is HTML-encoded so characters such as < or & show literally and
                    // only the appended img tag is parsed; for example, "A&B" becomes "A&amp;B"
                    // and is shown as "A&B" followed by the returned icon.
                    travelName.setText(Html.fromHtml(
                            TextUtils.htmlEncode(detailVisaBean.getData().getResName())
                                    + " <img src='" + R.drawable.order_detail_returned + "'/>", imageGetter, null));
                } else if (isHandle.equals("handle_yes")) {
                    travelName.setText(Html.fromHtml(
                            TextUtils.htmlEncode(detailVisaBean.getData().getResName())
                                    + " <img src='" + R.drawable.order_detail_processed + "'/>", imageGetter, null));
                } else {
                    // Covers "handle_no" and any other state: plain name with no status icon.
                    travelName.setText(detailVisaBean.getData().getResName());
                }

                // The tourist-info row is hidden only when the contact list and the customer list
                // are both null or empty.
                if ((detailVisaBean.getData().getCustomerContacts() == null
                        || detailVisaBean.getData().getCustomerContacts().size() <= 0)
                        && (detailVisaBean.getData().getCustomers() == null
                                || detailVisaBean.getData().getCustomers().size() <= 0)) {
                    cruisorLayout.setVisibility(View.GONE);
                }
                // 确认单号
                sureOrder.setText(detailVisaBean.getData().getObjectCode());
                // 订单编号
                orderSingle.setText(detailVisaBean.getData().getOrderId());
                // 确认单类型
                orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer
                        .parseInt(detailVisaBean.getData().getOrderStatus())));
                // 特殊要求
                if (TextUtils.isEmpty(detailVisaBean.getData().getRemark())) {
                    specialLayout.setVisibility(View.GONE);
                } else {
                    specialLayout.setVisibility(View.VISIBLE);
                    specialRequirements.setText(detailVisaBean.getData().getRemark());
                }

                // The other-resources row is shown only when that text is non-empty; tapping it
                // opens SelfTravelOtherResourcesActivity with the text.
                if (TextUtils.isEmpty(detailVisaBean.getData().getOtherResources())) {
                    infoMylef.setVisibility(View.GONE);
                } else {
                    infoMylef.setVisibility(View.VISIBLE);
                }
                cattle_people_name.setText(detailVisaBean.getData().getOwnerName());
                cattle_people_iphone.setText(detailVisaBean.getData().getOwnerTel());

                // The note box applies only to processed states; its icon is orange1 for
                // "handle_yes" and orange2 for "handle_back" or any other value.
                if (!isHandle.equals("handle_no")) {

                    if (isHandle.equals("handle_yes")) {
                        Drawable drawable = getResources()
                                .getDrawable(R.drawable.supplier_icon_orange1);
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        iamgTv.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources()
                                .getDrawable(R.drawable.supplier_icon_orange2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        iamgTv.setCompoundDrawables(drawable, null, null, null);
                    }
                    note.setText(detailVisaBean.getData().getCfmRemark());
                }

                // Builds one travel_visa block per visa object, with one visa_item row per detail
                // entry, and records the same label/value pairs for the copy dialog; replacing
                // tmpArrayList here drops the pairs from any earlier render.
                if (detailVisaBean.getData().getObjectArray() != null) {
                    tmpArrayList = new ArrayList<KeyValueObject>();
                    for (int i = 0; i < detailVisaBean.getData().getObjectArray()
                            .size(); i++) {
                        visaLayoutDetail = inflaterDetail.from(context).inflate(
                                R.layout.travel_visa, null);

                        // 总价
                        TextView label = (TextView) visaLayoutDetail
                                .findViewById(R.id.tv_labelVisaSumPrice);
                        label.setText(CommonUtils.curseLanguageVa(context,
                                "all_price"));
                        totalPrice = (TextView) visaLayoutDetail
                                .findViewById(R.id.totalPrice);
                        visaItemlayout = (LinearLayout) visaLayoutDetail
                                .findViewById(R.id.visaItemlayout);
                        // The block is freshly inflated, so this only clears children that the
                        // item layout itself declares.
                        visaItemlayout.removeAllViews();

                        if (detailVisaBean.getData().getObjectArray().get(i)
                                .getDetailArray() != null) {
                            // Each detail entry adds one row showing departure date and per-adult
                            // price.
                            for (int j = 0; j < detailVisaBean.getData()
                                    .getObjectArray().get(i).getDetailArray()
                                    .size(); j++) {
                                viewVisaLayout = inflaterDetail
                                        .from(TravelDetailVisalActivity.this.context)
                                        .inflate(R.layout.visa_item, null);
                                // 出入发日期
                                TextView label3 = (TextView) viewVisaLayout
                                        .findViewById(R.id.start_date);
                                label3.setText(CommonUtils
                                        .curseLanguageVa(TravelDetailVisalActivity.this,
                                                "start_date"));

                                // 差价
                                TextView label2 = (TextView) viewVisaLayout
                                        .findViewById(R.id.price);
                                label2.setText(CommonUtils
                                        .curseLanguageVa(TravelDetailVisalActivity.this,
                                                "price"));

                                startDate = (TextView) viewVisaLayout
                                        .findViewById(R.id.startDate);
                                visaPrice = (TextView) viewVisaLayout
                                        .findViewById(R.id.visaPrice);
                                // The second argument joins the object's currency with the adult
                                // count; for example, currency "USD" and 2 adults give "USD * 2".
                                visaPrice.setText(CommonUtils.changeRedValue(detailVisaBean
                                                .getData().getObjectArray().get(i)
                                                .getDetailArray().get(j).getCostAdult(),
                                        detailVisaBean.getData().getObjectArray().get(i)
                                                .getForeignCurrencyType()
                                                + " * "
                                                + detailVisaBean.getData()
                                                        .getObjectArray().get(i)
                                                        .getDetailArray().get(j)
                                                        .getAdultNumber()));
                                startDate.setText(detailVisaBean.getData().getObjectArray()
                                        .get(i).getDetailArray().get(j).getDepartsDate());
                                visaItemlayout.addView(viewVisaLayout);
                                // Two pairs per row, date then price, in the order they appear on
                                // screen.
                                KeyValueObject keyV3 = new KeyValueObject();
                                keyV3.setKey(label3.getText().toString());
                                keyV3.setValue(startDate.getText().toString());
                                tmpArrayList.add(keyV3);
                                KeyValueObject keyV2 = new KeyValueObject();
                                keyV2.setKey(label2.getText().toString());
                                keyV2.setValue(visaPrice.getText().toString());
                                tmpArrayList.add(keyV2);
                            }
                        }
                        // The total is the order-level costTotal shown in this object's currency,
                        // so with several objects each block shows the same total amount.
                        totalPrice.setText(CommonUtils.changeRedValue(detailVisaBean.getData().getCostTotal(),
                                detailVisaBean.getData().getObjectArray().get(i)
                                        .getForeignCurrencyType()));

                        travelVisaLayout.addView(visaLayoutDetail);

                        // The total pair follows the object's row pairs; for one object with two
                        // details the list reads date, price, date, price, total.
                        KeyValueObject keyV1 = new KeyValueObject();
                        keyV1.setKey(label.getText().toString());
                        keyV1.setValue(totalPrice.getText().toString());
                        tmpArrayList.add(keyV1);
                    }
                }

                /** 设置复制事件及confirm框 */
                setCopyWindowListener();
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Copy-dialog pairs for the visa blocks; empty until the handler's first render, and merged
     * into the detail block's list in setCopyWindowListener.
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_scrollow);
        // Registers the activity in the application's activity list.
        NbookingApp.getInstance().addActivity(this);
        instance = TravelDetailVisalActivity.this;
        context = this;
        // Must run before the checks below, because isHandle is first read from the intent inside
        // initView.
        initView();
        doGATracking(isHandle);
        // Title per state; a value outside the three known states leaves the layout's title
        // unchanged.
        if (isHandle.equals("handle_no")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle"));
        } else if (isHandle.equals("handle_yes")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_handled"));
        } else if (isHandle.equals("handle_back")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context,
                    "infor_unhandle_back"));
        }

    }

    private void initView() {
        intent = getIntent();
        // getExtras() must be non-null here; a missing "id" key yields 0.
        requestId = intent.getExtras().getInt("id");
        isHandle = intent.getStringExtra("mIsHandle");
        // For example, with login name "li" the key is the detail URL followed by
        // "TravelDetailVisalActivity" and then "li".
        ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL
                + "TravelDetailVisalActivity"
                + SharedPreferencesHelper.get(this,
                        "NB-LOGIN-INFO",
                        "loginName");

        finalHttp = new FinalHttp();

        /** 顶部状态栏 */
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_header_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);

        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        // The pull-to-refresh widget wraps a ScrollView; the travel_detail layout becomes its
        // content and is the base for the later findViewById calls.
        mScrollView = refreshScrollview.getRefreshableView();

        detailTicketsLayout = inflater.from(this).inflate(R.layout.travel_detail, null);

        mScrollView.addView(detailTicketsLayout);

        // The shared detail layout holds several sections; only the visa one is turned on here.
        visaLayout = detailTicketsLayout.findViewById(R.id.visa_layout);
        visaLayout.setVisibility(View.VISIBLE);
        cruisorLayout = (LinearLayout) findViewById(R.id.cruisorLayout);
        cruisorLayout.setOnClickListener(this);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        nullIncludeLayout = findViewById(R.id.null_include_layout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        // Captured before anything can replace it, so showLoadError and the parse-error path can
        // restore it.
        nullImageDefault = null_image.getDrawable();
        null_btn = (Button) findViewById(R.id.null_btn);
        null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        null_btn.setOnClickListener(this);
        cattle_people_name = (TextView) findViewById(R.id.cattle_people_name);
        cattle_people_iphone = (TextView) findViewById(R.id.cattle_people_iphone);
        telephone = (ImageView) findViewById(R.id.telephone);
        telephone.setOnClickListener(this);
        note = (TextView) findViewById(R.id.note);
        iamgTv = (TextView) findViewById(R.id.iamgTv);
        /**按钮区*/
        btnLayout = findViewById(R.id.btn_layout);
        specialLayout = (LinearLayout) findViewById(R.id.specialLayout);
        infoMylef = (LinearLayout) findViewById(R.id.infoMylef);
        infoMylef.setOnClickListener(this);
        noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        btnSure.setText(CommonUtils.curseLanguageVa(context, "m_sure"));
        btnCancel.setText(CommonUtils.curseLanguageVa(context, "back"));

        /**动态文字*/
        tvLabelConfirmOrderId = (TextView) findViewById(R.id.tv_labelConfirmOrderId);
        tvLabelConfirmOrderId.setText(CommonUtils.curseLanguageVa(context, "sure_number"));
        tvLabelOrderId = (TextView) findViewById(R.id.tv_labelOrderId);
        tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context, "order_number"));
        tvLabelConfirmOrderType = (TextView) findViewById(R.id.tv_labelConfirmOrderType);
        tvLabelConfirmOrderType
                .setText(CommonUtils.curseLanguageVa(context, "sure_order_type"));
        tvLabelSpecialRemark = (TextView) findViewById(R.id.tv_labelSpecialRemark);
        tvLabelSpecialRemark.setText(CommonUtils.curseLanguageVa(context,
                "special_requirements"));

        travelName = (TextView) findViewById(R.id.travelName);
        sureOrder = (TextView) findViewById(R.id.sureOrder);
        orderSingle = (TextView) findViewById(R.id.orderSingle);
        orderType = (TextView) findViewById(R.id.orderType);
        specialRequirements = (TextView) findViewById(R.id.specialRequirements);
        info_myself = (TextView) findViewById(R.id.info_myself);

        travelVisaLayout = (LinearLayout) findViewById(R.id.travel_visa_layout);

        // Looks up the cached row by key and request id; its JSON decides the branch below.
        cacheValue = InformationDetailHelper.getInfoDetail(ADDRESSID_ASK_DETAIL,
                String.valueOf(requestId)).getInfoJson();

        // Unhandled orders are always fetched fresh; processed orders render from cache when one
        // exists and skip the network until a pull-down refresh.
        if (isHandle.equals("handle_no")) {
            request();
        } else {
            if (!TextUtils.isEmpty(cacheValue)) {
                @SuppressWarnings("unused")
                Gson gson = new Gson();
                try {
                    detailVisaBean = JSONObject.parseObject(cacheValue,
                            TravelDetailVisaBean.class);
                    // Posted rather than handled inline, so rendering happens after onCreate
                    // returns and all views are set up.
                    mHandler.sendEmptyMessage(GETDATE);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }

            } else {
                request();
            }
        }

        // Pull-down fetches again without the loading dialog; pull-up does nothing.
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isSHowDialog = false;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // Read on every creation, so a launch without the flag resets the shared static to false.
        Bundle bundle = intent.getExtras();
        // 判断是不是从搜索页面过来的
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
        // Sends an analytics event, then closes the screen; the back, phone and both button cases
        // send the same event category and action.
        case R.id.tv_back:
            sendEvent(getResources().getString(R.string.ga_detail_visal),
                    getResources().getString(R.string.ga_do_detail_visal_sure), "", 0L);
            finish();
            break;
        // Opens the tourist list with the contacts, customers and resource type from the loaded
        // detail, so detailVisaBean must be set first.
        case R.id.cruisorLayout:
            Intent intentCustomer = new Intent(
                    TravelDetailVisalActivity.this,
                    SelfTravelTouristInfoActivity.class);
            intentCustomer.putExtra("customerContacts", detailVisaBean.getData()
                    .getCustomerContacts());
            intentCustomer.putExtra("customers", detailVisaBean.getData()
                    .getCustomers());
            intentCustomer.putExtra("resType", detailVisaBean.getData()
                    .getResType());
            startActivity(intentCustomer);
            break;
        case R.id.infoMylef:
            Intent intentMYSELF = new Intent(
                    TravelDetailVisalActivity.this,
                    SelfTravelOtherResourcesActivity.class);
            intentMYSELF.putExtra("myinfor", detailVisaBean.getData().getOtherResources());
            startActivity(intentMYSELF);
            break;
        // Retry from the empty state: show the loading dialog again, hide the empty state and
        // refetch.
        case R.id.null_btn:
            isSHowDialog = true;
            nullIncludeLayout.setVisibility(View.GONE);
            request();
            break;
        case R.id.telephone:
            sendEvent(getResources().getString(R.string.ga_detail_visal),
                    getResources().getString(R.string.ga_do_detail_visal_sure), "", 0L);
            // Dials only when an owner phone is shown; ACTION_CALL places the call directly, which
            // on Android needs the CALL_PHONE permission.
            if (!TextUtils.isEmpty(cattle_people_iphone.getText().toString())) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + cattle_people_iphone.getText().toString())));
            }
            break;

        // Confirm and back both open TravelVisalRemarkActivity with the same id, order id and
        // cfmInfo extras; only optType differs, 1 here and 0 for cancel.
        case R.id.btnSure:
            sendEvent(getResources().getString(R.string.ga_detail_visal),
                    getResources().getString(R.string.ga_do_detail_visal_sure), "", 0L);
            Intent intentSure = new Intent(TravelDetailVisalActivity.this,
                    TravelVisalRemarkActivity.class);
            intentSure.putExtra("id", requestId);
            intentSure.putExtra("orderId", detailVisaBean.getData().getOrderId());
            intentSure.putExtra("cfmInfo", detailVisaBean.getData().getCfmInfo());
            intentSure.putExtra("optType", 1);
            startActivity(intentSure);
            break;
        case R.id.btnCancel:
            sendEvent(getResources().getString(R.string.ga_detail_visal),
                    getResources().getString(R.string.ga_do_detail_visal_sure), "", 0L);
            Intent intentCancel = new Intent(TravelDetailVisalActivity.this,
                    TravelVisalRemarkActivity.class);
            intentCancel.putExtra("id", requestId);
            intentCancel.putExtra("orderId", detailVisaBean.getData().getOrderId());
            intentCancel.putExtra("cfmInfo", detailVisaBean.getData().getCfmInfo());
            intentCancel.putExtra("optType", 0);
            startActivity(intentCancel);
            break;
        default:
            break;
        }
    }

    /**
     * 设置复制事件块和confirm对话框
     */
    private void setCopyWindowListener() {
        /** 产品详情块 */
        rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
        // Reads the text the handler already put on screen, so this must run after rendering; the
        // first entry carries the travel name as a value with no key, followed by four label/value
        // pairs and then the visa pairs.
        ArrayList<KeyValueObject> keyValueTmpList = new ArrayList<KeyValueObject>();
        KeyValueObject keyV = new KeyValueObject();
        keyV.setValue(travelName.getText().toString());
        keyValueTmpList.add(keyV);
        KeyValueObject keyV1 = new KeyValueObject();
        keyV1.setKey(tvLabelConfirmOrderId.getText().toString());
        keyV1.setValue(sureOrder.getText().toString());
        keyValueTmpList.add(keyV1);
        KeyValueObject keyV2 = new KeyValueObject();
        keyV2.setKey(tvLabelOrderId.getText().toString());
        keyV2.setValue(orderSingle.getText().toString());
        keyValueTmpList.add(keyV2);
        KeyValueObject keyV3 = new KeyValueObject();
        keyV3.setKey(tvLabelConfirmOrderType.getText().toString());
        keyV3.setValue(orderType.getText().toString());
        keyValueTmpList.add(keyV3);
        KeyValueObject keyV4 = new KeyValueObject();
        keyV4.setKey(tvLabelSpecialRemark.getText().toString());
        keyV4.setValue(specialRequirements.getText().toString());
        keyValueTmpList.add(keyV4);
        if (!tmpArrayList.isEmpty()) {
            keyValueTmpList.addAll(tmpArrayList);
        }
        // A long press on the product-detail block opens the action dialog over this list.
        ActionDialogListener actionListener = new ActionDialogListener(context,
                keyValueTmpList);
        rlBlockOrderDetail.setOnLongClickListener(actionListener);
        /** 注意箱 */
        rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        // The note box gets a single pair: the status label's text as key and the confirm remark
        // as value.
        ArrayList<KeyValueObject> keyValueTmpListNote = new ArrayList<KeyValueObject>();
        KeyValueObject keyVNote = new KeyValueObject();
        keyVNote.setKey(iamgTv.getText().toString());
        keyVNote.setValue(note.getText().toString());
        keyValueTmpListNote.add(keyVNote);
        ActionDialogListener actionListenerNote = new ActionDialogListener(
                context, keyValueTmpListNote);
        rlBlockNoteLayout.setOnLongClickListener(actionListenerNote);
    }

    private void request() {
        // Session credentials come from the "NB-LOGIN-INFO" preferences; the vendor id is added
        // only when the search preferences hold one.
        AjaxParams ajp = new AjaxParams(true);
        ajp.put("loginName",
                SharedPreferencesHelper.get(
                        TravelDetailVisalActivity.this,
                        "NB-LOGIN-INFO",
                        "loginName"));
        ajp.put("JSESSIONIDADMIT",
                SharedPreferencesHelper.get(
                        TravelDetailVisalActivity.this,
                        "NB-LOGIN-INFO",
                        "JSESSIONIDADMIT"));
        ajp.put("id", requestId + "");
        String vendorId = SharedPreferencesHelper.get(context,
                "order_search_data",
                "vendor_id");
        if (!TextUtils.isEmpty(vendorId)) {
            ajp.put("vendorId", vendorId);
        }

        // Every detail request sends a "version" header of "1.8".
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.TRAVEL_DETAIL, ajp, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // The loading window is shown only when isSHowDialog is true; pull-down refresh
                // sets it false.
                if (isSHowDialog) {
                    DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(
                            context, "txt_loading"));
                }
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The empty state, loading window and refresh header are all cleared before
                // parsing, so each outcome below starts from the same screen.
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // An empty body changes nothing further; the screen keeps whatever it showed
                // before.
                if (!TextUtils.isEmpty(t)) {
                    @SuppressWarnings("unused")
                    Gson gson = new Gson();
                    try {
                        detailVisaBean = JSONObject.parseObject(t, TravelDetailVisaBean.class);
                        if (detailVisaBean != null) {
                            // The success flag, error code as text and message go to
                            // broadcastReceiverCallBack before this class acts on the result.
                            broadcastReceiverCallBack(detailVisaBean.isSuccess(),
                                    detailVisaBean.getErrorCode() + "",
                                    detailVisaBean.getMsg());
                            if (detailVisaBean.isSuccess()) {
                                // Only processed states are cached, and only when there is at
                                // least one visa object. A null objectArray is not cached but
                                // is still rendered.
                                if (!isHandle.equals("handle_no")) {
                                    if (detailVisaBean.getData().getObjectArray() != null
                                            && detailVisaBean.getData().getObjectArray().size() > 0) {
                                        InformationDetail detail = new InformationDetail();
                                        detail.setInfoJson(t);
                                        detail.setAddressId(ADDRESSID_ASK_DETAIL);
                                        detail.setInfoId(String.valueOf(requestId));
                                        // cacheValue is the last cached JSON. The old row
                                        // for this id and key is deleted first, so one row remains
                                        // per request id.
                                        if (!TextUtils.isEmpty(cacheValue)) {
                                            InformationDetailHelper.detel(String.valueOf(requestId),
                                                    ADDRESSID_ASK_DETAIL);
                                        }
                                        InformationDetailHelper.save(detail);
                                        cacheValue = t;
                                    }
                                }

                                // The handler also shows the buttons for this state; both paths
                                // set the same visibility.
                                if (isHandle.equals("handle_no")) {
                                    btnLayout.setVisibility(View.VISIBLE);
                                }
                                // Visa blocks are cleared before the re-render, so a refresh does
                                // not stack a second set under the first.
                                travelVisaLayout.removeAllViews();
                                mHandler.sendEmptyMessage(GETDATE);
                            } else {
                                // A response with success false goes through showLoadError with
                                // the server's message.
                                showLoadError(detailVisaBean.getMsg());
                            }

                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // Parse or caching errors: a dialog if the detail is already on screen,
                        // otherwise the empty state with the default image and one line of text.
                        if (!isShowErrorType && detailLayout.isShown()) {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        } else {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            null_image.setImageDrawable(nullImageDefault);
                            null_text2.setVisibility(View.GONE);
                            null_text.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Loading UI is cleared first; the branches below then decide how the failure is
                // shown.
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // With no network, the empty state uses a dedicated image and two lines of text;
                // with a network present, the failure is shown as a generic service error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (!isShowErrorType && detailLayout.isShown()) {
                        CommonUtils.showDialog(context,CommonUtils
                                .curseLanguageVa(context, "network_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        // The buttons are hidden only for processed states; unhandled orders keep
                        // them.
                        if (!isHandle.equals("handle_no")) {
                            btnLayout.setVisibility(View.GONE);
                        }
                        null_image.setImageBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2
                                .setText(getResources().getString(R.string.network_conn_error3));
                        null_text.setText(CommonUtils.curseLanguageVa(context,
                                "network_conn_error2"));
                    }
                } else {
                    showLoadError(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                }
                // The base callback runs after the screen has been updated.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in a dialog when the detail is already on screen, which then stays visible.
     * Otherwise, before the first render or while the detail is hidden, the empty-state layout
     * shows msg instead of the detail, with the buttons hidden for processed states.
     */
    private void showLoadError(String msg) {
        if (!isShowErrorType && detailLayout.isShown()) {
            CommonUtils.showDialog(context, msg);
        } else {
            if (!isHandle.equals("handle_no")) {
                btnLayout.setVisibility(View.GONE);
            }
            // The default image is restored because an earlier network failure may have replaced
            // it.
            nullIncludeLayout.setVisibility(View.VISIBLE);
            null_image.setImageDrawable(nullImageDefault);
            null_text2.setVisibility(View.GONE);
            null_text.setText(msg);
        }
    }

    /**
     * Sends a screen view for the three known states: "handle_no" maps to
     * ga_detail_visal_list_todo, "handle_back" to ga_detail_visal_list_agree and "handle_yes" to
     * ga_detail_visal_list_reject. Errors are logged and never stop onCreate.
     */
    private void doGATracking(String isHandle) {
        try {
            // 统计页面
            if (isHandle.equals("handle_no")) {
                sendAppView(getResources().getString(R.string.ga_detail_visal_list_todo));
            } else if (isHandle.equals("handle_back")) {
                sendAppView(getResources().getString(R.string.ga_detail_visal_list_agree));
            } else if (isHandle.equals("handle_yes")) {
                sendAppView(getResources().getString(R.string.ga_detail_visal_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

}
