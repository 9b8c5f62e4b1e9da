/*
 * Shows the detail of one hotel confirmation order, read from the launching intent's order id and
 * status, and lets the user confirm or cancel it, view tourists, other resources or call the
 * owner. initView picks the data source: the local cache for handled or returned orders that have
 * a saved row, and otherwise a GET to the TRAVEL_DETAIL endpoint through request(). Both paths
 * store the parsed bean in detailHotelBean and send GETDATE to mHandler, which fills the views,
 * builds one row per room and then calls setCopyWindowListener to attach long-press copy lists.
 * Load failures go through showLoadError or the same dialog-or-empty-layout choice, steered by
 * isShowErrorType.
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
import cn.veltezo.nbooking.model.jsonBean.TravelDetailHotelBean;
import cn.veltezo.nbooking.model.jsonBean.TravelHotelHotelArray;
import cn.veltezo.nbooking.model.jsonBean.TravelHotelObjectArray;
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
 * 确认单详情-酒店
 */
public class TravelDetailHotelActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Message code that makes mHandler render detailHotelBean; the cache path in initView and a
     * successful request both send it.
     */
    public static final int GETDATE = 0;
    // 是否从订单查询页进入本页面
    public static boolean isFromSearchPage = false;
    // 当前实例
    public static TravelDetailHotelActivity instance;
    private Context context;
    private TextView tv_back;
    private TextView tv_header_title;
    private LinearLayout detailLayout;
    // 详情布局
    private View detailTicketsLayout;
    // 酒店布局
    private View hotelLayout;
    private TextView travelName, sureOrder, orderSingle, orderType, tvLabelConfirmOrderId, tvLabelOrderId, tvLabelConfirmOrderType;
    private LinearLayout cruisorLayout, specialLayout, noteLayout, infoMylef, rlBlockOrderDetail, rlBlockNoteLayout;
    private View btnLayout;
    private Button btnSure, btnCancel;
    private TextView specialRequirements;
    private ScrollView mScrollView;
    private PullToRefreshScrollView refreshScrollview;
    private View nullIncludeLayout;
    private LinearLayout travelHotelLayout;
    private View hotelLayoutDetail;
    private Button null_btn;
    private ImageView null_image;
    private TextView null_text;
    private TextView null_text2;
    private LayoutInflater inflater, inflaterDetail;

    private TextView houseDate, houseNumber, houseType, hotelPrice, housetoalPrice, note, iamgTv, info_myself, cattle_people_name,
            cattle_people_iphone,tvLabelHotelSumPrice, tvLabelSpecialRemark;

    // 电话
    private ImageView telephone;
    // 是否显示加载对话框
    private boolean isSHowDialog = true;
    /**
     * True until the first render; once mHandler has drawn a detail it becomes false, and later
     * load errors then appear in a dialog over the shown detail instead of replacing the screen
     * with the empty layout.
     */
    private boolean isShowErrorType = true;
    /**
     * Order id from the intent's "id" extra; sent as the request's id parameter, used as the cache
     * row's info id and forwarded to the remark screen.
     */
    private int requestId;
    // 方式区别
    private String isHandle;
    private Intent intent;
    /**
     * Parsed response shared by the rendering handler and the click handlers; the buttons and
     * links read its data, so they rely on a load having already set it.
     */
    private TravelDetailHotelBean detailHotelBean;
    // 网络请求
    private FinalHttp finalHttp;
    /**
     * Cache address key made of the endpoint URL, this class name and the stored login name, so
     * cached details are kept per logged-in user; paired with requestId it identifies one cached
     * row.
     */
    public String ADDRESSID_ASK_DETAIL;
    /**
     * JSON of the detail last read from or written to the cache; empty means no cached row, which
     * decides whether initView goes to the network and whether onSuccess deletes an old row before
     * saving.
     */
    private String cacheValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_scrollow);
        NbookingApp.getInstance().addActivity(this);
        // Stores the live instance in the public static field so other classes can reach it.
        instance = this;
        context = this;
        // initView has to run before the tracking and title steps below, because it is what reads
        // isHandle from the intent.
        initView();

        doGATracking(isHandle);
        // The title text is chosen by status key: "handle_no", "handle_yes" and "handle_back" each
        // map to their own localized string; any other value leaves the layout's title as it is.
        if (isHandle.equals("handle_no")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context,
                    "infor_unhandle"));
        } else if (isHandle.equals("handle_yes")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context,
                    "infor_handled"));
        } else if (isHandle.equals("handle_back")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context,
                    "infor_unhandle_back"));
        }

    }

    private void initView() {
        intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with extras; a
        // missing "id" int comes back as 0.
        requestId = intent.getExtras().getInt("id");
        isHandle = intent.getStringExtra("mIsHandle");
        // Example: endpoint URL U and login name L give the key U + "TravelDetailHotelActivity" +
        // L.
        ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL
                + "TravelDetailHotelActivity"
                + SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
                        "loginName");
        finalHttp = new FinalHttp();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_header_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        detailTicketsLayout = LayoutInflater.from(this).inflate(R.layout.travel_detail, null);
        // Once this inflated detail layout is attached to the scroll view, the activity-level
        // findViewById calls below can reach views inside it too.
        mScrollView.addView(detailTicketsLayout);
        // 酒店布局
        hotelLayout = detailTicketsLayout.findViewById(R.id.hotel_layout);
        // The shared travel_detail layout holds several sections; only the hotel section is
        // switched on here.
        hotelLayout.setVisibility(View.VISIBLE);
        cruisorLayout = (LinearLayout) findViewById(R.id.cruisorLayout);
        cruisorLayout.setOnClickListener(this);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        nullIncludeLayout = findViewById(R.id.null_include_layout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_btn = (Button) findViewById(R.id.null_btn);
        null_btn.setText(CommonUtils.curseLanguageVa(context,
                "parse_error_btn"));
        null_btn.setOnClickListener(this);
        cattle_people_name = (TextView) findViewById(R.id.cattle_people_name);
        cattle_people_iphone = (TextView) findViewById(R.id.cattle_people_iphone);
        telephone = (ImageView) findViewById(R.id.telephone);
        telephone.setOnClickListener(this);
        note = (TextView) findViewById(R.id.note);
        iamgTv = (TextView) findViewById(R.id.iamgTv);
        // sure cancle
        btnLayout = findViewById(R.id.btn_layout);
        specialLayout = (LinearLayout) findViewById(R.id.specialLayout);
        infoMylef = (LinearLayout) findViewById(R.id.infoMylef);
        infoMylef.setOnClickListener(this);
        noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSure.setText(CommonUtils.curseLanguageVa(context,
                "m_sure"));
        btnCancel.setText(CommonUtils.curseLanguageVa(context,
                "back"));
        // Label
        tvLabelConfirmOrderId = (TextView) findViewById(R.id.tv_labelConfirmOrderId);
        // Labels take their text from CommonUtils.curseLanguageVa by key instead of from the
        // layout; setCopyWindowListener later reuses these label texts as the keys of the
        // long-press entries.
        tvLabelConfirmOrderId.setText(CommonUtils.curseLanguageVa(context,
            "sure_number"));
        tvLabelOrderId = (TextView) findViewById(R.id.tv_labelOrderId);
        tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context,
            "order_number"));
        tvLabelConfirmOrderType = (TextView) findViewById(R.id.tv_labelConfirmOrderType);
        tvLabelConfirmOrderType.setText(CommonUtils.curseLanguageVa(context,
            "sure_order_type"));
        tvLabelSpecialRemark = (TextView) findViewById(R.id.tv_labelSpecialRemark);
        tvLabelSpecialRemark.setText(CommonUtils.curseLanguageVa(context,
            "special_requirements"));
        tvLabelHotelSumPrice = (TextView) findViewById(R.id.tv_labelHotelSumPrice);
        tvLabelHotelSumPrice.setText(CommonUtils.curseLanguageVa(context,
            "all_price"));
        
        // data
        travelName = (TextView) findViewById(R.id.travelName);
        sureOrder = (TextView) findViewById(R.id.sureOrder);
        orderSingle = (TextView) findViewById(R.id.orderSingle);
        orderType = (TextView) findViewById(R.id.orderType);
        specialRequirements = (TextView) findViewById(R.id.specialRequirements);
        info_myself = (TextView) findViewById(R.id.info_myself);
        travelHotelLayout = (LinearLayout) findViewById(R.id.travel_hotel_layout);
        housetoalPrice = (TextView) findViewById(R.id.housetoalPrice);
        // Reads the cached JSON stored under the same address key and request id pair that
        // onSuccess writes.
        cacheValue = InformationDetailHelper.getInfoDetail(new String[]{ADDRESSID_ASK_DETAIL, String.valueOf(requestId)}).getInfoJson();

        // Unhandled orders always go to the network; handled or returned orders render from the
        // cache when it has content and request only when it is empty.
        if (isHandle.equals("handle_no")) {
            request();
        } else if (!TextUtils.isEmpty(cacheValue)) {
            Gson gson = new Gson();
            try {
                // Parsed with fastjson, the same parser onSuccess uses, and rendered by posting
                // GETDATE so the drawing code stays in one place.
                detailHotelBean = JSONObject.parseObject(cacheValue, TravelDetailHotelBean.class);
                mHandler.sendEmptyMessage(GETDATE);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        } else {
            request();
        }
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads with isSHowDialog cleared, so onStart shows no loading window;
                // onSuccess and onFailure both end the pull with onPullDownRefreshComplete.
                // Pull-up does nothing.
                isSHowDialog = false;
                request();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // 记录是否从订单查询页跳转至本页面
        Bundle data = intent.getExtras();
        // isFromSearchPage is static, so it is reset to false on every entry without the flag
        // instead of keeping the value from an earlier launch.
        if (data != null && data.containsKey("from_search_page")) {
            TravelDetailHotelActivity.isFromSearchPage = data.getBoolean("from_search_page");
        } else {
            TravelDetailHotelActivity.isFromSearchPage = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确认
            case R.id.btnSure:
                // Confirm and cancel both open TravelHotelRemarkActivity with the same id, orderId
                // and cfmInfo extras; only optType differs, 1 here and 0 for btnCancel.
                sendEvent(getResources().getString(R.string.ga_detail_hotel), getResources().getString(R.string.ga_do_detail_hotel_sure), "", 0L);
                Intent sureIntent = new Intent(this, TravelHotelRemarkActivity.class);
                sureIntent.putExtra("id", requestId);
                sureIntent.putExtra("orderId", detailHotelBean.getData().getOrderId());
                sureIntent.putExtra("cfmInfo", detailHotelBean.getData().getCfmInfo());
                sureIntent.putExtra("optType", 1);
                startActivity(sureIntent);
                break;
            // 取消
            case R.id.btnCancel:
                sendEvent(getResources().getString(R.string.ga_detail_hotel), getResources().getString(R.string.ga_do_detail_hotel_sure), "", 0L);
                Intent cancelIntent = new Intent(this, TravelHotelRemarkActivity.class);
                cancelIntent.putExtra("id", requestId);
                cancelIntent.putExtra("orderId", detailHotelBean.getData().getOrderId());
                cancelIntent.putExtra("cfmInfo", detailHotelBean.getData().getCfmInfo());
                cancelIntent.putExtra("optType", 0);
                startActivity(cancelIntent);
                break;
            case R.id.tv_back:
                sendEvent(getResources().getString(R.string.ga_detail_hotel), getResources().getString(R.string.ga_do_detail_hotel_sure), "", 0L);
                finish();
                break;
            // 游客信息
            case R.id.cruisorLayout:
                // Passes contacts, customers and resource type to the tourist screen; the handler
                // hides this row when both lists are null or empty.
                Intent touristIntent = new Intent(TravelDetailHotelActivity.this,
                        SelfTravelTouristInfoActivity.class);
                touristIntent.putExtra("customerContacts", detailHotelBean.getData()
                        .getCustomerContacts());
                touristIntent.putExtra("customers", detailHotelBean.getData()
                        .getCustomers());
                touristIntent.putExtra("resType", detailHotelBean.getData()
                        .getResType());
                startActivity(touristIntent);
                break;

            // 电话
            case R.id.telephone:
                sendEvent(getResources().getString(R.string.ga_detail_hotel), getResources().getString(R.string.ga_do_detail_hotel_sure), "", 0L);
                // The number is the owner phone text written by the last render; ACTION_CALL
                // places the call directly instead of opening the dialer and needs the CALL_PHONE
                // permission.
                if (!TextUtils.isEmpty(cattle_people_iphone.getText()
                        .toString())) {
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:"
                                    + cattle_people_iphone.getText().toString()));
                    startActivity(phoneIntent);
                }
                break;
            // 自由行其他资源的跳转
            case R.id.infoMylef:
                // This row is visible only when otherResources is non-empty, as set by the
                // handler.
                Intent resIntent = new Intent(TravelDetailHotelActivity.this, SelfTravelOtherResourcesActivity.class);
                resIntent.putExtra("myinfor", detailHotelBean.getData().getOtherResources());
                startActivity(resIntent);
                break;
            case R.id.null_btn:
                // Retrying from the empty layout turns the loading window back on, since a
                // pull-down may have switched it off.
                isSHowDialog = true;
                nullIncludeLayout.setVisibility(View.GONE);
                request();
                break;

        }
    }

    /**
     * Explain:设置长按item弹出窗
     */
    private void setCopyWindowListener() {
        // 弹出鼠标复制长按布局
        rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
        // Builds the basic-info copy list in display order: the resource name first with no key,
        // then confirm number, order number, order type and special remark, each keyed by its
        // on-screen label.
        ArrayList<KeyValueObject> basicInfoList = new ArrayList<KeyValueObject>();

        KeyValueObject object = new KeyValueObject();
        object.setValue(travelName.getText().toString());
        basicInfoList.add(object);

        KeyValueObject object1 = new KeyValueObject();
        object1.setKey(tvLabelConfirmOrderId.getText().toString());
        object1.setValue(sureOrder.getText().toString());
        basicInfoList.add(object1);

        KeyValueObject object2 = new KeyValueObject();
        object2.setKey(tvLabelOrderId.getText().toString());
        object2.setValue(orderSingle.getText().toString());
        basicInfoList.add(object2);

        KeyValueObject object3 = new KeyValueObject();
        object3.setKey(tvLabelConfirmOrderType.getText().toString());
        object3.setValue(orderType.getText().toString());
        basicInfoList.add(object3);

        KeyValueObject object4 = new KeyValueObject();
        object4.setKey(tvLabelSpecialRemark.getText().toString());
        object4.setValue(specialRequirements.getText().toString());
        basicInfoList.add(object4);

        // tmpArrayList holds four entries per room plus the hotel total from the last render, so
        // this method must run after the handler fills it; with one room the list ends up with 5 +
        // 4 + 1 = 10 entries.
        if (!tmpArrayList.isEmpty()) {
            basicInfoList.addAll(tmpArrayList);
        }

        ActionDialogListener actionInfoDialogListener = new ActionDialogListener(
                context, basicInfoList);
        // Long-press on the order block hands the whole list to ActionDialogListener.
        rlBlockOrderDetail.setOnLongClickListener(actionInfoDialogListener);

        // 弹出鼠标复制长按布局
        rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        // The note block gets its own one-entry list, keyed by the note label text with the
        // confirmation remark as value; it is the same view as the noteLayout field.
        ArrayList<KeyValueObject> noteList = new ArrayList<KeyValueObject>();
        KeyValueObject object5 = new KeyValueObject();
        object5.setKey(iamgTv.getText().toString());
        object5.setValue(note.getText().toString());
        noteList.add(object5);
        ActionDialogListener noteDialogListener = new ActionDialogListener(
                context, noteList);
        rlBlockNoteLayout.setOnLongClickListener(noteDialogListener);
    }

    /**
     * Renders detailHotelBean into the views on the main thread when it gets GETDATE; each render
     * rebuilds tmpArrayList and re-attaches the long-press listeners at the end.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == GETDATE) {
                // Marks that a detail has been drawn, which switches later load errors to dialogs.
                isShowErrorType = false;
                detailLayout.setVisibility(View.VISIBLE);
                // Unhandled orders show the sure/cancel buttons and hide the note block; handled
                // and returned orders show the note block instead.
                if (isHandle.equals("handle_no")) {
                    btnLayout.setVisibility(View.VISIBLE);
                    noteLayout.setVisibility(View.GONE);
                } else {
                    noteLayout.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                }
                // 图片源为资源 id
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // The img src is parsed as an integer resource id, matching the yes and
                        // back strings below that embed R.drawable ids, so each src must be
                        // numeric.
                        int id =  Integer.parseInt(source);
                        Drawable drawable = getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };
                // These tags carry the numeric drawable id as src, so the name and status icon
                // render together in one TextView.
                String yes = "<img src='" + R.drawable.order_detail_processed + "'/>";
                String back = "<img src='" + R.drawable.order_detail_hotel_returned + "'/>";
                travelName.setText("");
                String currencyType="";
                if (isHandle.equals("handle_back")) {
                    // The resource name is HTML-encoded before the img tag is appended so markup
                    // characters stay literal; for example "A&B" becomes "A&amp;B" and still shows
                    // as A&B beside the icon.
                    travelName.setText(Html.fromHtml(TextUtils.htmlEncode(detailHotelBean.getData().getResName()) + " " + back, imgGetter, null));
                } else if (isHandle.equals("handle_yes")) {
                    travelName.setText(Html.fromHtml(TextUtils.htmlEncode(detailHotelBean.getData().getResName()) + " " + yes, imgGetter, null));
                } else {
                    // Unhandled orders get the plain name with no status icon.
                    travelName.setText(detailHotelBean.getData().getResName());
                }

                // Hidden only when both the contact and customer lists are null or empty; nothing
                // in this class makes it visible again.
                if ((detailHotelBean.getData().getCustomerContacts() == null || detailHotelBean
                        .getData().getCustomerContacts().size() <= 0)
                        && (detailHotelBean.getData().getCustomers() == null || detailHotelBean
                                .getData().getCustomers().size() <= 0)) {
                    cruisorLayout.setVisibility(View.GONE);
                }
                sureOrder.setText(detailHotelBean.getData().getObjectCode());
                orderSingle.setText(detailHotelBean.getData().getOrderId());
                // The order status string is parsed to an int and mapped to display text by
                // CommonUtils.getDiyConfirmOrderStatusStr.
                orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailHotelBean.getData().getOrderStatus())));
                // The special-requirements block appears only when a remark is present.
                if (TextUtils.isEmpty(detailHotelBean.getData().getRemark())) {
                    specialLayout.setVisibility(View.GONE);
                } else {
                    specialLayout.setVisibility(View.VISIBLE);
                    specialRequirements.setText(detailHotelBean.getData()
                            .getRemark());
                }

                if (TextUtils.isEmpty(detailHotelBean.getData()
                        .getOtherResources())) {
                    infoMylef.setVisibility(View.GONE);
                } else {
                    infoMylef.setVisibility(View.VISIBLE);
                }
                cattle_people_name.setText(detailHotelBean.getData()
                        .getOwnerName());
                cattle_people_iphone.setText(detailHotelBean.getData().getOwnerTel());
                // Only handled and returned orders get the note icon and remark: orange1 for
                // "handle_yes", orange2 for any other status; setCompoundDrawables uses the
                // drawable's existing bounds, hence setBounds from its minimum size first.
                if (!isHandle.equals("handle_no")) {
                    if (isHandle.equals("handle_yes")) {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.supplier_icon_orange1);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        iamgTv.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.supplier_icon_orange2);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        iamgTv.setCompoundDrawables(drawable, null, null, null);
                    }
                    note.setText(detailHotelBean.getData()
                            .getCfmRemark());
                }
                // Reset on each render so copy entries from an earlier load are dropped; the room
                // row views are cleared separately by onSuccess before it sends GETDATE.
                tmpArrayList = new ArrayList<KeyValueObject>();
                if (detailHotelBean.getData().getObjectArray() != null) {
                    /* 初始化数组 */
                    tmpArrayList = new ArrayList<KeyValueObject>();
                    // Flattens every hotel entry of every object into one row each, in order; an
                    // object with an empty hotel list adds no rows.
                    for (int i = 0; i < detailHotelBean.getData()
                            .getObjectArray().size(); i++) {
                        for (int j = 0; j < detailHotelBean.getData()
                                .getObjectArray().get(i).getHotelArray()
                                .size(); j++) {
                            // Each room inflates a fresh travel_hotel view; after the loops the
                            // houseType, hotelPrice, houseDate and houseNumber fields point at the
                            // last row's views.
                            hotelLayoutDetail = LayoutInflater.from(context).inflate(
                                    R.layout.travel_hotel, null);
                            TextView tvLabelHotelRoomType = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.tv_labelHotelRoomType);
                            TextView tv_labelHotelPrice = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.tv_labelHotelPrice);
                            TextView tvLabelhotelStartLiveDate = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.tv_labelHotelStartLiveDate);
                            TextView tvLabelHotelRoomCount = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.tv_labelHotelRoomCount);

                            tvLabelHotelRoomType.setText(CommonUtils
                                    .curseLanguageVa(context, "house_type"));
                            tv_labelHotelPrice.setText(CommonUtils
                                    .curseLanguageVa(context, "price"));
                            tvLabelhotelStartLiveDate.setText(CommonUtils
                                    .curseLanguageVa(context, "into_date"));
                            tvLabelHotelRoomCount.setText(CommonUtils
                                    .curseLanguageVa(context, "house_num"));

                            houseType = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.houseType);
                            hotelPrice = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.hotelPrice);
                            houseDate = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.houseDate);
                            houseNumber = (TextView) hotelLayoutDetail
                                    .findViewById(R.id.houseNumber);
                            
                            // Overwritten per room, so after the loops it holds the last room's
                            // currency, which the total price then uses.
                            currencyType = detailHotelBean.getData().getObjectArray().get(i).getHotelArray().get(j).getForeignCurrencyType();
                            houseType.setText(detailHotelBean.getData()
                                    .getObjectArray().get(i).getHotelArray()
                                    .get(j).getRoomName());
                            // When breakfast is set it is appended in parentheses to the currency
                            // passed to changeRedValue; for example currency "USD" and breakfast
                            // "2" give "USD(2)", otherwise the currency alone is passed.
                            if (TextUtils.isEmpty(detailHotelBean.getData()
                                    .getObjectArray().get(i).getHotelArray()
                                    .get(j).getBreakfast())) {
                                hotelPrice.setText(CommonUtils.changeRedValue(detailHotelBean.getData()
                                        .getObjectArray().get(i).getHotelArray()
                                        .get(j).getCostAdult(), detailHotelBean.getData()
                                        .getObjectArray().get(i).getHotelArray()
                                        .get(j).getForeignCurrencyType()));
                            } else {
                                hotelPrice.setText(CommonUtils.changeRedValue(detailHotelBean.getData()
                                        .getObjectArray().get(i).getHotelArray()
                                        .get(j).getCostAdult(), detailHotelBean.getData()
                                        .getObjectArray().get(i).getHotelArray()
                                        .get(j).getForeignCurrencyType() + "(" + detailHotelBean.getData()
                                        .getObjectArray().get(i).getHotelArray()
                                        .get(j).getBreakfast() + ")"));
                            }
                            // Check-in date and night count share the cell on two lines.
                            houseDate
                                    .setText(detailHotelBean.getData()
                                            .getObjectArray().get(i)
                                            .getHotelArray().get(j).getDate()
                                            + "\n"
                                            + detailHotelBean.getData()
                                                    .getObjectArray().get(i)
                                                    .getHotelArray().get(j)
                                                    .getNight());
                            houseNumber.setText(detailHotelBean.getData()
                                    .getObjectArray().get(i).getHotelArray()
                                    .get(j).getAdultNumber());

                            // Rows are appended under travelHotelLayout, which is why a re-render
                            // needs removeAllViews first.
                            travelHotelLayout.addView(hotelLayoutDetail);

                            /* 添加长按复制数据 */
                            KeyValueObject keyValueObject = new KeyValueObject();
                            // Each room adds four copy entries, label text as key and shown value
                            // as value, in type, price, date, count order.
                            keyValueObject
                                    .setKey(tvLabelHotelRoomType.getText().toString());
                            keyValueObject.setValue(houseType.getText().toString());
                            tmpArrayList.add(keyValueObject);

                            KeyValueObject keyObject = new KeyValueObject();
                            keyObject.setKey(tv_labelHotelPrice.getText().toString());
                            keyObject.setValue(hotelPrice.getText().toString());
                            tmpArrayList.add(keyObject);

                            KeyValueObject keyValueObject2 = new KeyValueObject();
                            keyValueObject2
                                    .setKey(tvLabelhotelStartLiveDate.getText().toString());
                            keyValueObject2.setValue(houseDate.getText().toString());
                            tmpArrayList.add(keyValueObject2);

                            KeyValueObject keyValueObject3 = new KeyValueObject();
                            keyValueObject3
                                    .setKey(tvLabelHotelRoomCount.getText().toString());
                            keyValueObject3.setValue(houseNumber.getText().toString());
                            tmpArrayList.add(keyValueObject3);
                        }
                    }
                    // Total cost shown with the last room's currency, or "" when no room was read;
                    // it is written only when objectArray is non-null, otherwise the view keeps
                    // its earlier text.
                    housetoalPrice.setText(CommonUtils.changeRedValue(detailHotelBean.getData().getCostTotal(), currencyType));
                }

                // 酒店总价
                KeyValueObject objectHotelTotal = new KeyValueObject();
                // The total entry is appended even without objectArray, taking whatever
                // housetoalPrice currently shows.
                objectHotelTotal.setKey(tvLabelHotelSumPrice.getText().toString());
                objectHotelTotal.setValue(housetoalPrice.getText().toString());
                tmpArrayList.add(objectHotelTotal);

                // Runs last because it reads tmpArrayList and the texts just set above.
                setCopyWindowListener();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Copy entries for the room rows and the total, rebuilt by mHandler and read by
     * setCopyWindowListener; starts empty so the isEmpty check there works before any render.
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();

    /**
     * 获取详情的接口
     */
    private void request() {
        // Builds the query from the stored login name, session value and requestId; vendorId is
        // added only when one is stored under "order_search_data".
        AjaxParams params = new AjaxParams(true);
        params.put("loginName",
                SharedPreferencesHelper.get(this,
                        "NB-LOGIN-INFO", "loginName"));
        params.put("JSESSIONIDADMIT",
                SharedPreferencesHelper.get(this,
                        "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        params.put("id",
                requestId + "");

        /* 添加供应商ID字段 */
        String vendorId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
        if (!TextUtils.isEmpty(vendorId)) {
            params.put("vendorId", vendorId);
        }
        
        // Sent as a request header on every detail load.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.TRAVEL_DETAIL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                // isSHowDialog is false only after a pull-down, so pull refreshes run without the
                // loading window.
                if (isSHowDialog) {
                    DialogHelper.showLoadingWindow(context,
                            CommonUtils.curseLanguageVa(context,
                                    "txt_loading"));
                }
                super.onStart();
            };

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The empty layout is hidden, the loading window dismissed and the pull indicator
                // reset before the body is read, so these happen even for an empty or unparsable
                // body.
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                // 刷新复位
                refreshScrollview.onPullDownRefreshComplete();
                // An empty body changes nothing further and the current screen stays as it is.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    try {
                        detailHotelBean = JSONObject.parseObject(result,
                                TravelDetailHotelBean.class);
                        if (detailHotelBean == null) {
                            return;
                        }
                        if (detailHotelBean.isSuccess()) {
                            // Passes the success flag, the error code as a string and the message
                            // to the BaseActivity callback.
                            broadcastReceiverCallBack(detailHotelBean.isSuccess(),
                                    detailHotelBean.getErrorCode() + "", detailHotelBean.getMsg());
                            // Caching happens only for handled or returned orders whose
                            // objectArray has at least one entry, matching initView reading the
                            // cache only for those statuses.
                            if (!isHandle.equals("handle_no") && detailHotelBean.getData().getObjectArray() != null && detailHotelBean.getData().getObjectArray().size() > 0) {
                                // 缓存详情数据
                                InformationDetail detail = new InformationDetail();
                                detail.setInfoJson(result);
                                detail.setAddressId(ADDRESSID_ASK_DETAIL);
                                detail.setInfoId(String.valueOf(requestId));
                                // cacheValue holds the last cached copy. When a row exists, it is
                                // removed first so the key pair keeps a single saved row.
                                if (!TextUtils.isEmpty(cacheValue)) {
                                    InformationDetailHelper.detel(String.valueOf(requestId), ADDRESSID_ASK_DETAIL);
                                }
                                InformationDetailHelper.save(detail);
                                cacheValue = result;

                            }
                            // For unhandled orders the buttons are made visible here as well as in
                            // the handler.
                            if (isHandle.equals("handle_no")) {
                                btnLayout.setVisibility(View.VISIBLE);
                            }
                            // Clears the old room rows before the re-render, since the handler
                            // only appends.
                            travelHotelLayout.removeAllViews();
                            mHandler.sendEmptyMessage(GETDATE);
                        } else {
                            // A response whose success flag is false shows its own msg through
                            // showLoadError.
                            showLoadError(detailHotelBean.getMsg());
                        }

                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // Exceptions from parsing or caching go to a dialog if a detail is already
                        // on screen, otherwise to the empty layout with no image and the service
                        // error text.
                        if (!isShowErrorType && detailLayout.isShown()) {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        } else {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            null_image.setImageDrawable(null);
                            null_text2.setVisibility(View.GONE);
                            null_text.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // With no network the network error is shown, as a dialog over a rendered detail
                // or as the empty layout with the no-network image and a second line; with network
                // present the failure is reported as a service error through showLoadError.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (!isShowErrorType && detailLayout.isShown()) {
                        CommonUtils.showDialog(
                                context,
                                CommonUtils.curseLanguageVa(context,
                                        "network_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        // The buttons stay visible on the empty layout only for unhandled orders.
                        if (!isHandle.equals("handle_no")) {
                            btnLayout.setVisibility(View.GONE);
                        }
                        null_image
                                .setImageBitmap(BitmapFactory.decodeResource(
                                        getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(
                                R.string.network_conn_error3));
                        null_text.setText(CommonUtils.curseLanguageVa(
                                TravelDetailHotelActivity.this,
                                "network_conn_error2"));
                    }
                } else {
                    showLoadError(CommonUtils.curseLanguageVa(context,
                            "service_conn_error"));
                }
                super.onFailure(t, errorNo, strMsg);
            };
        });

    }

    /**
     * Shows msg in a dialog once a detail has been rendered and the detail view is on screen;
     * otherwise shows it in the empty layout, hiding the buttons unless the order is unhandled
     * ("handle_no").
     */
    private void showLoadError(String msg) {
        // isShown is true only when detailLayout and all its ancestors are visible, so both
        // conditions are needed for the dialog branch.
        if (!isShowErrorType && detailLayout.isShown()) {
            CommonUtils.showDialog(context, msg);
        } else {
            if (!isHandle.equals("handle_no")) {
                btnLayout.setVisibility(View.GONE);
            }
            nullIncludeLayout.setVisibility(View.VISIBLE);
            null_image.setImageDrawable(null);
            null_text2.setVisibility(View.GONE);
            null_text.setText(msg);
        }
    }
    
    /**
     * 详情Logo的Google Analytics打点
     * @param isHandle 处理状态
     */
    private void doGATracking(String isHandle) {
        // Sends one screen-view name per status; any other status sends nothing, and any exception
        // is logged instead of rethrown so tracking cannot stop onCreate here.
        try {
            // 详情Logo的Google Analytics打点
            if (isHandle.equals("handle_no")) {
                sendAppView(getResources().getString(R.string.ga_detail_hotel_list_todo));
            } else if (isHandle.equals("handle_back")) {
                sendAppView(getResources().getString(R.string.ga_detail_hotel_list_agree));
            } else if (isHandle.equals("handle_yes")) {
                sendAppView(getResources().getString(R.string.ga_detail_hotel_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
}
