/*
 * Shows the detail of one ticket-resource order and lets the user confirm it, reject it, or view
 * its related data. initView reads the request id and the handling state from the intent and binds
 * the views. It then either renders JSON cached under a per-user key or calls request() to fetch
 * the detail from the server. A successful fetch can update that cache and posts GETDATE to
 * mHandler, which fills the labels and builds one block of ticket rows per object. While building
 * the rows it collects label/value pairs in tmpArrayList, which setCopyWindowListener then hands
 * to long-press dialogs. isShowErrorType and isSHowDialog are shared across these steps: they
 * decide whether errors replace the page or pop up as a dialog, and whether a loading window
 * appears.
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
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailTicketsBean;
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
 * 门票资源确认页
 */
public class TravelDetailTicketsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only message code mHandler acts on; it is sent once detailTicketsBean holds parsed data,
     * from the cache in initView or from the server in request().
     */
    public static final int GETDATE = 0;
    /**
     * Assigned in onCreate, so it points at the most recently created instance of this activity.
     */
    public static TravelDetailTicketsActivity instance;
    /**
     * Static, so it is shared by all instances; initView resets it from the "from_search_page"
     * extra each time and sets it to false when that extra is missing.
     */
    public static boolean isFromSearchPage;
    /**
     * Read from the int extra "id". It is sent as the "id" request parameter, used as the info id
     * of the cache row, and passed on to the remark screen.
     */
    private int requestId;
    private ScrollView mScrollView;
    private TextView totalPrice;
    private LayoutInflater inflater;
    private TextView dateOfUser;
    private TextView ticketsPice;
    private TextView ticketsName, info_myself;
    private View ticketsLayout, detailTicketsLayout;
    private LinearLayout cruisorLayout;
    private LinearLayout travelTicketsLayout, infoMylef;
    private TextView cattle_people_name, cattle_people_iphone, iamgTv;
    private LinearLayout detailLayout;
    private View nullIncludeLayout, btnLayout;
    private TextView null_text, null_text2;
    private ImageView null_image, telephone;
    private Button null_btn;
    private Context context;
    private LinearLayout ticketsItemLayout;
    private TextView note;
    /**
     * When true, request() shows a loading window at start. Pull-down refresh sets it to false and
     * the retry button sets it back to true.
     */
    private boolean isSHowDialog = true;
    /**
     * Starts true, so load errors replace the page with the empty-state layout. mHandler sets it
     * to false once details are rendered; after that, errors show as a dialog while detailLayout
     * is visible.
     */
    private boolean isShowErrorType = true;
    private View ticketsLayoutDetail, viewTicketsLayout;
    private LayoutInflater inflaterDetail;
    private TextView tv_back, tv_header_title;
    private PullToRefreshScrollView refreshScrollview;
    private Button btnSure, btnCancel;
    private LinearLayout noteLayout, rlBlockOrderDetail, rlBlockNoteLayout;
    /**
     * Cache key built from the detail URL, this class name and the stored login name. Each login
     * therefore gets its own cached rows for the same request id.
     */
    public String ADDRESSID_ASK_DETAIL;
    /**
     * JSON cached for this request, loaded in initView and replaced after a successful save. A
     * non-empty value tells onSuccess that an old row exists and must be deleted first.
     */
    private String cacheValue;
    private Intent intent;
    /**
     * Handling state from the "mIsHandle" extra. The code branches on the values "handle_no",
     * "handle_yes" and "handle_back".
     */
    private String isHandle;
    private FinalHttp finalHttp;
    private TextView travelName;
    private TextView sureOrder;
    private TextView orderSingle, tvLabelConfirmOrderId, tvLabelOrderId, tvLabelConfirmOrderType, tvLabelSpecialRemark;
    private TextView orderType;
    private TextView specialRequirements;
    private LinearLayout specialLayout;
    /**
     * The last parsed response, from the cache or the server; the click handlers read order data
     * from it, so they rely on a render having happened.
     */
    private TravelDetailTicketsBean detailTicketsBean;
    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and can update views directly.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings({"deprecation", "unused"})
        public void handleMessage(Message msg) {
            if (msg.what == GETDATE) {
                // From here on, load errors go to a dialog instead of replacing the visible
                // details.
                isShowErrorType = false;
                detailLayout.setVisibility(View.VISIBLE);
                // Unhandled items show the confirm and reject buttons and hide the confirmation
                // note; every other state shows the note in place of the buttons.
                if (isHandle.equals("handle_no")) {
                    btnLayout.setVisibility(View.VISIBLE);
                    noteLayout.setVisibility(View.GONE);
                }
                else {
                    noteLayout.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                }
                // Resolves an img src by parsing it as a drawable resource id; the src values
                // below are built from R.drawable ids, so parsing succeeds. Bounds are set to the
                // intrinsic size because a drawable with empty bounds takes no space in the text.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        Drawable d = getResources().getDrawable(id);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                };
                travelName.setText("");
                if (isHandle.equals("handle_back")) {
                    // The resource name is HTML-encoded so characters such as < or & show as text
                    // rather than markup. The returned or processed icon is then appended after
                    // it.
                    travelName.setText(Html.fromHtml(TextUtils.htmlEncode(detailTicketsBean.getData().getResName())
                            + " <img src='" + R.drawable.order_detail_returned + "'/>", imageGetter, null));
                }
                else if (isHandle.equals("handle_yes")) {
                    travelName.setText(Html.fromHtml(TextUtils.htmlEncode(detailTicketsBean.getData().getResName())
                            + " <img src='" + R.drawable.order_detail_processed + "'/>", imageGetter, null));
                }
                else {
                    // Any state other than handled or returned shows the plain name with no status
                    // icon.
                    travelName.setText(detailTicketsBean.getData().getResName());
                }
                // The ticket-getter row, which opens the tourist info screen, is shown only when
                // the data carries a ticket getter.
                if (detailTicketsBean.getData().getTicketGetter() != null) {
                    cruisorLayout.setVisibility(View.VISIBLE);
                }
                else {
                    cruisorLayout.setVisibility(View.GONE);
                }
                sureOrder.setText(detailTicketsBean.getData().getObjectCode());
                orderSingle.setText(detailTicketsBean.getData().getOrderId());
                // orderStatus must be a decimal integer string for parseInt; the resulting number
                // picks the status text.
                orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailTicketsBean.getData()
                        .getOrderStatus())));
                // TextUtils.isEmpty also treats a null remark as empty, so the row is hidden in
                // both cases.
                if (TextUtils.isEmpty(detailTicketsBean.getData().getRemark())) {
                    specialLayout.setVisibility(View.GONE);
                }
                else {
                    specialLayout.setVisibility(View.VISIBLE);
                    specialRequirements.setText(detailTicketsBean.getData().getRemark());
                }
                // The other-resources row, which opens SelfTravelOtherResourcesActivity, appears
                // only when there is content to pass on.
                if (TextUtils.isEmpty(detailTicketsBean.getData().getOtherResources())) {
                    infoMylef.setVisibility(View.GONE);
                }
                else {
                    infoMylef.setVisibility(View.VISIBLE);
                }
                cattle_people_name.setText(detailTicketsBean.getData().getOwnerName());
                cattle_people_iphone.setText(detailTicketsBean.getData().getOwnerTel());
                // For handled and returned items the note label gets an icon: orange1 for
                // "handle_yes", orange2 for anything else. setCompoundDrawables draws nothing
                // unless bounds are set, hence setBounds.
                if (!isHandle.equals("handle_no")) {
                    if (isHandle.equals("handle_yes")) {
                        Drawable drawable = getResources().getDrawable(R.drawable.supplier_icon_orange1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        iamgTv.setCompoundDrawables(drawable, null, null, null);
                    }
                    else {
                        Drawable drawable = getResources().getDrawable(R.drawable.supplier_icon_orange2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        iamgTv.setCompoundDrawables(drawable, null, null, null);
                    }
                    note.setText(detailTicketsBean.getData().getCfmRemark());
                }
                // tmpArrayList is rebuilt only when objectArray is present; otherwise the list
                // from an earlier render is kept. Each object yields three pairs per detail entry
                // plus one total pair. For example, two objects with 3 and 1 details give
                // (3*3+1)+(1*3+1) = 14 entries.
                if (detailTicketsBean.getData().getObjectArray() != null) {
                    tmpArrayList = new ArrayList<KeyValueObject>();
                    for (int i = 0; i < detailTicketsBean.getData().getObjectArray().size(); i++) {
                        // Each object gets its own travel_tickets block; it is attached to
                        // travelTicketsLayout only after its rows and total are filled.
                        ticketsLayoutDetail = inflaterDetail.from(context).inflate(R.layout.travel_tickets, null);
                        totalPrice = (TextView) ticketsLayoutDetail.findViewById(R.id.totalPrice);
                        ticketsItemLayout = (LinearLayout) ticketsLayoutDetail.findViewById(R.id.ticketsItemLayout);
                        // Clears any children the travel_tickets layout declares, so only the
                        // generated rows remain.
                        ticketsItemLayout.removeAllViews();
                        TextView labelAllPrice = (TextView) ticketsLayoutDetail
                                .findViewById(R.id.tv_labelTravelTicketsAllPrice);
                        // Labels are localized here, and their text is later reused as the keys of
                        // the copy pairs.
                        labelAllPrice.setText(CommonUtils.curseLanguageVa(context, "all_price"));
                        if (detailTicketsBean.getData().getObjectArray().get(i).getDetailArray() != null) {
                            for (int j = 0; j < detailTicketsBean.getData().getObjectArray().get(i).getDetailArray()
                                    .size(); j++) {
                                // One tickets_item row per detail entry, appended in detail order.
                                viewTicketsLayout = inflaterDetail.from(context).inflate(R.layout.tickets_item, null);

                                TextView labelName = (TextView) viewTicketsLayout.findViewById(R.id.tv_labelName);
                                labelName.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this,
                                        "m_name"));
                                TextView labelUseDate = (TextView) viewTicketsLayout.findViewById(R.id.tv_labelUseDate);
                                labelUseDate.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this,
                                        "user_date"));
                                TextView labelExpendPrice = (TextView) viewTicketsLayout
                                        .findViewById(R.id.tv_labelExpendPrice);
                                labelExpendPrice.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this,
                                        "price"));
                                dateOfUser = (TextView) viewTicketsLayout.findViewById(R.id.dateOfUser);
                                ticketsPice = (TextView) viewTicketsLayout.findViewById(R.id.ticketsPice);
                                ticketsName = (TextView) viewTicketsLayout.findViewById(R.id.ticketsName);
                                dateOfUser.setText(detailTicketsBean.getData().getObjectArray().get(i)
                                        .getDetailArray().get(j).getDepartsDate());
                                // The second argument joins the block's currency and the adult
                                // count. For example, currency "USD" and adultNumber "2" give "USD
                                // * 2" alongside costAdult.
                                ticketsPice.setText(CommonUtils.changeRedValue(
                                        detailTicketsBean.getData().getObjectArray().get(i).getDetailArray().get(j)
                                                .getCostAdult(), detailTicketsBean.getData().getObjectArray().get(i)
                                                .getForeignCurrencyType()
                                                + " * "
                                                + detailTicketsBean.getData().getObjectArray().get(i).getDetailArray()
                                                        .get(j).getAdultNumber()));
                                ticketsName.setText(detailTicketsBean.getData().getObjectArray().get(i)
                                        .getDetailArray().get(j).getSpotName());
                                ticketsItemLayout.addView(viewTicketsLayout);
                                // Each pair takes its key from the label text and its value from
                                // the text on screen, so the copy dialog matches what the user
                                // sees.
                                KeyValueObject keyName = new KeyValueObject();
                                keyName.setKey(labelName.getText().toString());
                                keyName.setValue(ticketsName.getText().toString());
                                tmpArrayList.add(keyName);
                                KeyValueObject keyUseDate = new KeyValueObject();
                                keyUseDate.setKey(labelUseDate.getText().toString());
                                keyUseDate.setValue(dateOfUser.getText().toString());
                                tmpArrayList.add(keyUseDate);
                                KeyValueObject keyExPrice = new KeyValueObject();
                                keyExPrice.setKey(labelExpendPrice.getText().toString());
                                keyExPrice.setValue(ticketsPice.getText().toString());
                                tmpArrayList.add(keyExPrice);
                            }

                        }
                        // The total uses the order-level costTotal with this block's currency, so
                        // every block shows the same total amount.
                        totalPrice
                                .setText(CommonUtils.changeRedValue(
                                        detailTicketsBean.getData().getCostTotal(),
                                        detailTicketsBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
                        travelTicketsLayout.addView(ticketsLayoutDetail);
                        KeyValueObject keyAllPrice = new KeyValueObject();
                        keyAllPrice.setKey(labelAllPrice.getText().toString());
                        keyAllPrice.setValue(totalPrice.getText().toString());
                        // The total pair follows that block's row pairs in tmpArrayList.
                        tmpArrayList.add(keyAllPrice);
                    }

                }
                // Runs after every view is filled, because it reads their current text into the
                // copy dialogs.
                setCopyWindowListener();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_scrollow);
        // Registers this activity in the app-wide activity list.
        NbookingApp.getInstance().addActivity(this);
        instance = this;
        context = this;
        // Must run before the lines below, because it sets isHandle from the intent.
        initView();
        doGATracking(isHandle);
        // The title is chosen by handling state; any other value leaves the layout's default
        // title.
        if (isHandle.equals("handle_no")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this, "infor_unhandle"));
        } else if (isHandle.equals("handle_yes")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this, "infor_handled"));
        } else if (isHandle.equals("handle_back")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this, "infor_unhandle_back"));
        }
    }

    private void initView() {
        intent = getIntent();
        // Bundle.getInt returns 0 when the "id" key is absent.
        requestId = intent.getExtras().getInt("id");
        isHandle = intent.getStringExtra("mIsHandle");
        // Cache key: detail URL + class name + the stored login name.
        ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL + "TravelDetailTicketsActivity" + SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName");
        finalHttp = new FinalHttp();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_header_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);

        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        // travel_detail is added to the scroll view before the lookups below. Those findViewById
        // calls on the activity find views inside it because it is now part of the window's
        // hierarchy.
        detailTicketsLayout = inflater.from(this).inflate(R.layout.travel_detail, null);
        mScrollView.addView(detailTicketsLayout);
        ticketsLayout = detailTicketsLayout.findViewById(R.id.tickets_layout);
        // The shared detail layout holds several sections; this screen makes the tickets section
        // visible.
        ticketsLayout.setVisibility(View.VISIBLE);
        cruisorLayout = (LinearLayout) findViewById(R.id.cruisorLayout);
        cruisorLayout.setOnClickListener(this);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        nullIncludeLayout = findViewById(R.id.null_include_layout);
        null_text = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_btn = (Button) findViewById(R.id.null_btn);
        null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        null_btn.setOnClickListener(this);
        cattle_people_name = (TextView) findViewById(R.id.cattle_people_name);
        cattle_people_iphone = (TextView) findViewById(R.id.cattle_people_iphone);
        telephone = (ImageView) findViewById(R.id.telephone);
        telephone.setOnClickListener(this);
        note = (TextView) findViewById(R.id.note);
        iamgTv = (TextView) findViewById(R.id.iamgTv);
        btnLayout = findViewById(R.id.btn_layout);
        specialLayout = (LinearLayout) findViewById(R.id.specialLayout);
        infoMylef = (LinearLayout) findViewById(R.id.infoMylef);
        noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnSure.setText(CommonUtils.curseLanguageVa(context, "m_sure"));
        btnCancel.setText(CommonUtils.curseLanguageVa(context, "back"));
        tvLabelConfirmOrderId = (TextView) findViewById(R.id.tv_labelConfirmOrderId);
        tvLabelConfirmOrderId.setText(CommonUtils.curseLanguageVa(context, "sure_number"));
        tvLabelOrderId = (TextView) findViewById(R.id.tv_labelOrderId);
        tvLabelOrderId.setText(CommonUtils.curseLanguageVa(context, "order_number"));
        tvLabelConfirmOrderType = (TextView) findViewById(R.id.tv_labelConfirmOrderType);
        tvLabelConfirmOrderType.setText(CommonUtils.curseLanguageVa(context, "sure_order_type"));
        tvLabelSpecialRemark = (TextView) findViewById(R.id.tv_labelSpecialRemark);
        tvLabelSpecialRemark.setText(CommonUtils.curseLanguageVa(context, "special_requirements"));
        travelName = (TextView) findViewById(R.id.travelName);
        sureOrder = (TextView) findViewById(R.id.sureOrder);
        orderSingle = (TextView) findViewById(R.id.orderSingle);
        orderType = (TextView) findViewById(R.id.orderType);
        specialRequirements = (TextView) findViewById(R.id.specialRequirements);
        info_myself = (TextView) findViewById(R.id.info_myself);
        infoMylef.setOnClickListener(this);
        travelTicketsLayout = (LinearLayout) findViewById(R.id.travel_tickets_layout);
        // Looks up the cache row keyed by address id and request id; its JSON may be empty.
        InformationDetail infoDetial = InformationDetailHelper.getInfoDetail(new String[] {
                ADDRESSID_ASK_DETAIL, String.valueOf(requestId) });
        cacheValue = infoDetial.getInfoJson();
        // Unhandled items always load from the server. Other states render from the cache when it
        // is non-empty and fetch only when it is empty.
        if (isHandle.equals("handle_no")) {
            request();
        }
        else {
            if (!TextUtils.isEmpty(cacheValue)) {
                final Gson gson = new Gson();
                try {
                    // If parsing the cached JSON throws, the error is logged and no request is
                    // made; pull-down refresh still loads fresh data.
                    detailTicketsBean = JSONObject.parseObject(cacheValue, TravelDetailTicketsBean.class);
                    // Rendering goes through the handler, so it runs after initView and onCreate
                    // return.
                    mHandler.sendEmptyMessage(GETDATE);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
            }
            else {
                request();
            }
        }
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down refresh runs without the loading window, since the pull indicator is
                // already shown.
                isSHowDialog = false;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // Read again from the extras after the request has started; only the static flag is
        // affected.
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("from_search_page")) {
            isFromSearchPage = extras.getBoolean("from_search_page");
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
        Intent intent = null;
        switch (v.getId()) {
        // Confirm and reject both open TravelTicketsRemarkActivity with the same extras and differ
        // only in optType: 1 here, 0 for btnCancel.
        case R.id.btnSure:
            sendEvent(getResources().getString(R.string.ga_detail_tickets), getResources().getString(R.string.ga_do_detail_tickets_sure), "", 0L);
            intent = new Intent(this, TravelTicketsRemarkActivity.class);
            intent.putExtra("id", requestId);
            // orderId and cfmInfo come from the last rendered response.
            intent.putExtra("orderId", detailTicketsBean.getData().getOrderId());
            intent.putExtra("cfmInfo", detailTicketsBean.getData().getCfmInfo());
            intent.putExtra("optType", 1);
            startActivity(intent);
            break;
        case R.id.btnCancel:
            sendEvent(getResources().getString(R.string.ga_detail_tickets), getResources().getString(R.string.ga_do_detail_tickets_sure), "", 0L);
            intent = new Intent(this, TravelTicketsRemarkActivity.class);
            intent.putExtra("id", requestId);
            intent.putExtra("orderId", detailTicketsBean.getData().getOrderId());
            intent.putExtra("cfmInfo", detailTicketsBean.getData().getCfmInfo());
            intent.putExtra("optType", 0);
            startActivity(intent);
            break;
        case R.id.infoMylef:
            intent = new Intent(this, SelfTravelOtherResourcesActivity.class);
            intent.putExtra("myinfor", detailTicketsBean.getData().getOtherResources());
            startActivity(intent);
            break;
        case R.id.cruisorLayout:
            intent = new Intent(this, SelfTravelTouristInfoActivity.class);
            // Passes the ticket getter and resource type from the current response to the tourist
            // info screen.
            intent.putExtra("ticketGetter", detailTicketsBean.getData().getTicketGetter());
            intent.putExtra("resType", detailTicketsBean.getData().getResType());
            startActivity(intent);
            break;
        // Retry hides the error layout and reloads with the loading window shown again.
        case R.id.null_btn:
            isSHowDialog = true;
            nullIncludeLayout.setVisibility(View.GONE);
            request();
            break;
        case R.id.tv_back:
            sendEvent(getResources().getString(R.string.ga_detail_tickets), getResources().getString(R.string.ga_do_detail_tickets_sure), "", 0L);
            finish();
            break;
        case R.id.telephone:
            sendEvent(getResources().getString(R.string.ga_detail_tickets), getResources().getString(R.string.ga_do_detail_tickets_sure), "", 0L);
            // Dials only when a phone number is on screen. ACTION_CALL places the call directly
            // and needs the CALL_PHONE permission.
            if (!TextUtils.isEmpty(cattle_people_iphone.getText().toString())) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + cattle_people_iphone.getText().toString()));
                startActivity(intentPhone);
            }
            break;
        }
    }

    /**
     * Builds two long-press copy lists. The order block gets a value-only name entry, then confirm
     * id, order id, status and remark pairs, then the ticket pairs from tmpArrayList. The note
     * block gets a single label/note pair.
     */
    private void setCopyWindowListener() {
        rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
        ArrayList<KeyValueObject> orderDetailList = new ArrayList<KeyValueObject>();
        KeyValueObject keyMain = new KeyValueObject();
        // The first entry has no key; only the travel name text is stored.
        keyMain.setValue(travelName.getText().toString());
        orderDetailList.add(keyMain);
        KeyValueObject keyConfirmId = new KeyValueObject();
        keyConfirmId.setKey(tvLabelConfirmOrderId.getText().toString());
        keyConfirmId.setValue(sureOrder.getText().toString());
        orderDetailList.add(keyConfirmId);
        KeyValueObject keyOrderId = new KeyValueObject();
        keyOrderId.setKey(tvLabelOrderId.getText().toString());
        keyOrderId.setValue(orderSingle.getText().toString());
        orderDetailList.add(keyOrderId);
        KeyValueObject keyConfirmOrderType = new KeyValueObject();
        keyConfirmOrderType.setKey(tvLabelConfirmOrderType.getText().toString());
        keyConfirmOrderType.setValue(orderType.getText().toString());
        orderDetailList.add(keyConfirmOrderType);
        // The remark pair is added even when its row is hidden, in which case its value is the
        // current text of specialRequirements.
        KeyValueObject keyRemark = new KeyValueObject();
        keyRemark.setKey(tvLabelSpecialRemark.getText().toString());
        keyRemark.setValue(specialRequirements.getText().toString());
        orderDetailList.add(keyRemark);
        // Ticket pairs are appended after the header fields, in the order mHandler collected them.
        if (!tmpArrayList.isEmpty())
            orderDetailList.addAll(tmpArrayList);
        // Each render replaces the previous listener with one holding the current texts.
        ActionDialogListener orderDetailListener = new ActionDialogListener(context, orderDetailList);
        rlBlockOrderDetail.setOnLongClickListener(orderDetailListener);
        // Same view as noteLayout, looked up again here under another field.
        rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        ArrayList<KeyValueObject> noteList = new ArrayList<KeyValueObject>();
        KeyValueObject keyNote = new KeyValueObject();
        keyNote.setKey(iamgTv.getText().toString());
        keyNote.setValue(note.getText().toString());
        noteList.add(keyNote);
        ActionDialogListener noteListener = new ActionDialogListener(context, noteList);
        rlBlockNoteLayout.setOnLongClickListener(noteListener);

    }

    /**
     * Loads the ticket order detail from the server.
     */
    private void request() {
        AjaxParams params = new AjaxParams(true);
        // Login name and session id come from the "NB-LOGIN-INFO" preferences.
        params.put("loginName",
                SharedPreferencesHelper.get(TravelDetailTicketsActivity.this, "NB-LOGIN-INFO", "loginName"));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(TravelDetailTicketsActivity.this, 
                "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        params.put("id", requestId + "");
        // vendorId is sent only when the order search preferences hold a non-empty vendor id.
        String vendorId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
        if (!TextUtils.isEmpty(vendorId)) {
            params.put("vendorId", vendorId);
        }
        // Sets the "version" header on this FinalHttp instance before each request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.TRAVEL_DETAIL, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                // The loading window is skipped for pull-down refreshes.
                if (isSHowDialog) {
                    DialogHelper.showLoadingWindow(context,
                            CommonUtils.curseLanguageVa(context, "txt_loading"));
                }
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The empty state, loading window and pull indicator are all reset before parsing,
                // so they end even when the body is empty or invalid.
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // An empty body leaves the current page as it is.
                if (!TextUtils.isEmpty(t)) {
                    final Gson gson = new Gson();
                    try {
                        detailTicketsBean = JSONObject.parseObject(t, TravelDetailTicketsBean.class);
                        if (detailTicketsBean != null) {
                            // Passes the server's success flag, error code and message to
                            // broadcastReceiverCallBack before the result is checked.
                            broadcastReceiverCallBack(detailTicketsBean.isSuccess(), detailTicketsBean.getErrorCode() +
                                    "", detailTicketsBean.getMsg());
                            if (detailTicketsBean.isSuccess()) {
                                // The JSON is cached only for handled or returned items and only
                                // when objectArray has entries. The old row is deleted first only
                                // if a value has already been cached.
                                if (!isHandle.equals("handle_no")&& detailTicketsBean.getData().getObjectArray() != null
                                        && detailTicketsBean.getData().getObjectArray().size()> 0 ) {
                                    InformationDetail infoDetial = new InformationDetail();
                                    infoDetial.setInfoJson(t);
                                    infoDetial.setAddressId(ADDRESSID_ASK_DETAIL);
                                    infoDetial.setInfoId(String.valueOf(requestId));
                                    if(!TextUtils.isEmpty(cacheValue))
                                        InformationDetailHelper.detel(String.valueOf(requestId), ADDRESSID_ASK_DETAIL);
                                    InformationDetailHelper.save(infoDetial);
                                    cacheValue = t;
                                }
                                // Unhandled items get their buttons shown again after a refresh.
                                if (isHandle.equals("handle_no")) {
                                    btnLayout.setVisibility(View.VISIBLE);
                                }
                                // mHandler only appends ticket blocks, so the container is cleared
                                // first; otherwise a refresh would duplicate them.
                                travelTicketsLayout.removeAllViews();
                                mHandler.sendEmptyMessage(GETDATE);
                            }
                            else {
                                // A server-reported failure shows the server's message through
                                // showLoadError.
                                showLoadError(detailTicketsBean.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // Same choice as showLoadError: a dialog once details are shown, otherwise
                        // the empty state with no image and a single line of text.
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
                // Hides the empty state first; the branches below may show it again with new
                // content.
                nullIncludeLayout.setVisibility(View.GONE);
                DialogHelper.dismissLoadingWindow();
                refreshScrollview.onPullDownRefreshComplete();
                // With no network the error names connectivity; with a network the failure is
                // reported as a service error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (!isShowErrorType && detailLayout.isShown()) {
                        CommonUtils.showDialog(context, getResources().getString(R.string.network_conn_error));
                    }
                    else {
                        // Without rendered details, the empty state shows the network image and
                        // two lines of text, and hides the buttons for non-unhandled items.
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        if (!isHandle.equals("handle_no")) {
                            btnLayout.setVisibility(View.GONE);
                        }
                        null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(R.string.network_conn_error3));
                        null_text.setText(CommonUtils.curseLanguageVa(TravelDetailTicketsActivity.this,
                                "network_conn_error2"));
                    }
                } else {
                    showLoadError(getResources().getString(R.string.service_conn_error));
                }
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Before any details have been shown, or while they are hidden, msg replaces the page in the
     * empty-state layout, with the buttons hidden unless the item is unhandled. After that, only a
     * dialog with msg is shown.
     */
    private void showLoadError(String msg) {
        if (!isShowErrorType && detailLayout.isShown()) {
            CommonUtils.showDialog(context, msg);
        }
        else {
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
     * Sends the screen view for the handling state. Other values send nothing, and a null type
     * throws inside the try and is only logged.
     */
    private void doGATracking(String type) {
        try {
            if (type.equals("handle_no")) {
                sendAppView(getResources().getString(R.string.ga_detail_tickets_list_todo));
            } else if (type.equals("handle_back")) {
                sendAppView(getResources().getString(R.string.ga_detail_tickets_list_agree));
            } else if (type.equals("handle_yes")) {
                sendAppView(getResources().getString(R.string.ga_detail_tickets_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
    
    private void resetContentView() {
        // Re-applies the localized labels of the ticket item
        ((TextView)findViewById(R.id.tv_labelName)).setText(CommonUtils.curseLanguageVa(this, "m_name"));
        ((TextView)findViewById(R.id.tv_labelUseDate)).setText(CommonUtils.curseLanguageVa(this, "user_date"));
        ((TextView)findViewById(R.id.tv_labelExpendPrice)).setText(CommonUtils.curseLanguageVa(this, "price"));
    }
    
    /**
     * Starts empty, so setCopyWindowListener's isEmpty check works before any ticket rows have
     * been collected.
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
}
