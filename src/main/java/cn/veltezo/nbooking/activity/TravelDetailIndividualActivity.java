/*
 * Shows the detail of one individual-travel order, whose numeric id and status string
 * ("handle_no", "handle_yes" or "handle_back") come from the launching intent. onCreate calls
 * initView, which either renders a cached JSON response or calls request(). request() fetches the
 * order over FinalHttp, parses it with fastjson into detailIndividualBean, caches handled and
 * returned orders, and posts GETDATE to mHandler. The handler fills the views, builds one block
 * per object group and one row per flight, then calls setCopyWindowListener to attach long-press
 * copy dialogs built from the rendered text. isShowErrorType starts true and is cleared by the
 * first render; while it is true, errors replace the screen with a full-screen error layout, and
 * after that they appear as dialogs.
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
import cn.veltezo.nbooking.model.jsonBean.TravelDetailIndividualBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TravelDetailIndividualActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private LayoutInflater inflaterDetail;
    private TextView tv_header_title;
    private PullToRefreshScrollView refreshScrollview;
    private ScrollView mScrollView;
    private Context context;
    private View detailTicketsLayout;
    private TextView tv_back, orderSingle, orderType, sureOrder, specialRequirements, info_myself;
    public static final int GETDATE = 0;
    private TextView travelName, cattle_people_name, cattle_people_iphone, note, iamgTv;
    private ImageView telephone;
    private View individualLayout,individualLayoutDetail,viewIndividualLayout;
    private LinearLayout individualItemLayout,detailLayout,noteLayout,specialLayout,infoMylef,travelIndividualayout;
    private View nullIncludeLayout;
    private TextView null_text, null_text2, flightNUmber, flightToTime, flightFromTime, flightPlace, totalPrice, peolpeNUmber;
    /**
     * Order id read from the "id" extra. It is sent as the request's "id" parameter and used as
     * the info id of the cached row.
     */
    private int requestId;
    private Button btnSure, btnCancel, null_btn;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static TravelDetailIndividualActivity instance;
    private FinalHttp finalHttp;
    private ImageView null_image;
    private Intent intent;
    /**
     * Cache address key: the TRAVEL_DETAIL URL, then this class's simple name, then the stored
     * login name. Cached rows are therefore kept apart per logged-in user as well as per order id.
     */
    public String ADDRESSID_ASK_DETAIL;
    private TravelDetailIndividualBean detailIndividualBean;
    private LinearLayout cruisorLayout,rlBlockOrderDetail,rlBlockNoteLayout;//订单详情
    private TextView tvLabelConfirmOrderType, tvLabelConfirmOrderId, tvLabelSpecialRemark, tvLabelOrderId;
    /**
     * cacheValue holds the JSON of the cached row, or the last response saved to the cache.
     * isHandle is the "mIsHandle" extra; it must be non-null, because nearly every branch calls
     * equals on it.
     */
    private String cacheValue,isHandle;//缓存
    /**
     * Static, so it holds the value from the last initView. It is true only when the intent
     * carried "from_search_page" set to true.
     */
    public static boolean isFromSearchPage = false;
    /**
     * Decides whether request() shows the loading window. Pull-to-refresh sets it to false,
     * because the refresh header already shows progress, and the retry button sets it back to
     * true.
     */
    private boolean isSHowDialog = true;
    /**
     * True until the first successful render. After that, a failed refresh shows a dialog and
     * keeps the content on screen instead of switching to the error layout.
     */
    private boolean isShowErrorType = true;
    private View btnLayout;
    
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. GETDATE therefore renders on that thread after the current callback
     * returns.
     */
    private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
            // GETDATE is the only message handled. It expects detailIndividualBean and isHandle to
            // be set already, and every other what value goes straight to super.
            switch (msg.what) {
			case GETDATE:
				
			    // Cleared on the first render, so later load errors use a dialog and leave the
			    // shown order in place.
			    isShowErrorType=false;
			    
			    detailLayout.setVisibility(View.VISIBLE);
			    // An unhandled order shows the action buttons and hides the confirmation note.
			    // Handled and returned orders show the note and hide the buttons.
			    if(isHandle.equals("handle_no")){
	                btnLayout.setVisibility(View.VISIBLE);
                    noteLayout.setVisibility(View.GONE);//订单是未处理
	            }else {
	                noteLayout.setVisibility(View.VISIBLE);
	                btnLayout.setVisibility(View.GONE);//订单是非未处理
                }
			    
                // Resolves the img tags written at the lines below. Each src holds a drawable
                // resource id as a decimal string, which parseInt turns back into an int. Bounds
                // are set to the intrinsic size because a drawable with empty bounds draws
                // nothing.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    // 显示图片的方法
                    @Override
                    public Drawable getDrawable(String source) {

                        int id = Integer.parseInt(source);

                        Drawable drawable = getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;

                    }
                };
                // Cleared first so the text from a previous render never survives a branch.
                travelName.setText("");
                if(isHandle.equals("handle_back")){
                    // The name is escaped with htmlEncode so that characters such as < or & show
                    // literally instead of being parsed as markup. The status badge image is then
                    // appended after a space.
                    travelName.setText(Html.fromHtml(TextUtils.htmlEncode(detailIndividualBean.getData().getResName()) + " <img src='" + R.drawable.order_detail_returned + "'/>", imageGetter, null));
                }else if(isHandle.equals("handle_yes")){
                    travelName.setText(Html.fromHtml(TextUtils.htmlEncode(detailIndividualBean.getData().getResName()) + " <img src='" + R.drawable.order_detail_processed + "'/>", imageGetter, null));
                }else{
                    // Unhandled and any other status: plain name with no badge.
                    travelName.setText(detailIndividualBean.getData().getResName());
                }
                
                // Hides the tourist row when both customerContacts and customers are null or
                // empty. One non-empty list is enough to keep it.
                if((detailIndividualBean.getData().getCustomerContacts() ==null || detailIndividualBean.getData().getCustomerContacts().size()<=0)&&
                                (detailIndividualBean.getData().getCustomers()==null ||detailIndividualBean.getData().getCustomers().size()<=0)){
                    cruisorLayout.setVisibility(View.GONE);
                }
                
                // objectCode goes into the confirmation-number field, and orderId into the
                // order-number field.
                sureOrder.setText(detailIndividualBean.getData().getObjectCode());
                
                orderSingle.setText(detailIndividualBean.getData().getOrderId());
                
                // orderStatus must be a numeric string: parseInt converts it, then
                // getDiyConfirmOrderStatusStr maps the int to the displayed status text.
                orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailIndividualBean.getData().getOrderStatus())));
                
                // An empty or null remark hides the whole special-requirements block instead of
                // showing an empty label.
                if(TextUtils.isEmpty(detailIndividualBean.getData().getRemark())){
                    specialLayout.setVisibility(View.GONE);
                }else {
                    specialLayout.setVisibility(View.VISIBLE);
                    specialRequirements.setText(detailIndividualBean.getData().getRemark());
                }
                    
                // Only the presence of otherResources is checked here. Its content is passed on
                // when the row is clicked in onClick.
                if(TextUtils.isEmpty(detailIndividualBean.getData().getOtherResources())){
                    infoMylef.setVisibility(View.GONE);
                }else {
                    infoMylef.setVisibility(View.VISIBLE);
                }
                
                //详细信息
                
                cattle_people_name.setText(detailIndividualBean.getData().getOwnerName());
                cattle_people_iphone.setText(detailIndividualBean.getData().getOwnerTel());
                
                // The confirmation note and its icon apply only to non-unhandled orders.
                // handle_yes gets supplier_icon_orange1 and any other status gets
                // supplier_icon_orange2. setCompoundDrawables uses the bounds as given, which is
                // why they are set to the minimum size first.
                if(!isHandle.equals("handle_no")){
                        if(isHandle.equals("handle_yes")){
                            Drawable drawable= getResources().getDrawable(R.drawable.supplier_icon_orange1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            iamgTv.setCompoundDrawables(drawable, null, null, null);
                        }else {
                            Drawable drawable = getResources().getDrawable(R.drawable.supplier_icon_orange2);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            iamgTv.setCompoundDrawables(drawable, null, null, null);
                        }
                        note.setText(detailIndividualBean.getData().getCfmRemark());
                    }
                
                // A null objectArray skips every block and leaves tmpArrayList as it was.
                // Otherwise tmpArrayList is rebuilt from scratch, so the copy data always matches
                // this render.
                if (detailIndividualBean.getData().getObjectArray() != null) {
                    tmpArrayList = new ArrayList<KeyValueObject>();
                    for (int i = 0; i < detailIndividualBean.getData().getObjectArray().size(); i++) {
                        // One travel_individual block per group, inflated with no parent and
                        // attached later by addView. The peolpeNUmber, totalPrice and flight
                        // TextView fields are reassigned on each pass, so after the loop they
                        // refer to the last group and flight.
                        individualLayoutDetail = inflaterDetail.from(context).inflate(R.layout.travel_individual, null);
                        TextView tv_labelPersonCount = (TextView) individualLayoutDetail.findViewById(R.id.tv_labelPersonCount);
                        tv_labelPersonCount.setText(CommonUtils.curseLanguageVa(context, "person_num"));
                        TextView tv_labelPriceCount = (TextView) individualLayoutDetail.findViewById(R.id.tv_labelSumPriceTitle);
                        tv_labelPriceCount.setText(CommonUtils.curseLanguageVa(context, "all_price"));
                        peolpeNUmber = (TextView) individualLayoutDetail.findViewById(R.id.peolpeNUmber);
                        totalPrice = (TextView) individualLayoutDetail.findViewById(R.id.totalPrice);
                        individualItemLayout = (LinearLayout) individualLayoutDetail.findViewById(R.id.individualItemLayout);
                        individualItemLayout.removeAllViews();
                        if (detailIndividualBean.getData().getObjectArray().get(i).getDetailArray() != null) {
                            // Each detail entry is one flight row. A null detailArray gives a
                            // block with people count and price but no flights.
                            for (int j = 0; j < detailIndividualBean.getData().getObjectArray().get(i).getDetailArray().size(); j++) {
                                viewIndividualLayout = inflaterDetail.from(context).inflate(R.layout.individual_item, null);
                                
                                TextView flighNumber = (TextView)viewIndividualLayout.findViewById(R.id.fligh_number);
                                TextView flighTimne = (TextView)viewIndividualLayout.findViewById(R.id.fligh_time);
                                TextView flighDownTime = (TextView)viewIndividualLayout.findViewById(R.id.fligh_down_time);
                                TextView flighDownPlace = (TextView)viewIndividualLayout.findViewById(R.id.fligh_down_place);
                                flighNumber.setText(CommonUtils.curseLanguageVa(context, "fligh_number"));
                                flighTimne.setText(CommonUtils.curseLanguageVa(context, "fligh_time"));
                                flighDownTime.setText(CommonUtils.curseLanguageVa(context, "fligh_down_time"));
                                flighDownPlace.setText(CommonUtils.curseLanguageVa(context, "fligh_down_place"));
                                flightNUmber = (TextView) viewIndividualLayout.findViewById(R.id.flightNUmber);
                                flightToTime = (TextView) viewIndividualLayout.findViewById(R.id.flightToTime);
                                flightFromTime = (TextView) viewIndividualLayout.findViewById(R.id.flightFromTime);
                                flightPlace = (TextView) viewIndividualLayout.findViewById(R.id.flightPlace);
                                
                                TextView tvFlihgNumber = (TextView) viewIndividualLayout.findViewById(R.id.fligh_number);
                                tvFlihgNumber.setText(CommonUtils.curseLanguageVa(TravelDetailIndividualActivity.this, "fligh_number"));
                                TextView tvFlihgTime = (TextView) viewIndividualLayout.findViewById(R.id.fligh_time);
                                tvFlihgTime.setText(CommonUtils.curseLanguageVa(TravelDetailIndividualActivity.this, "fligh_time"));
                                TextView tvFlihgDownTime = (TextView) viewIndividualLayout.findViewById(R.id.fligh_down_time);
                                tvFlihgDownTime.setText(CommonUtils.curseLanguageVa(TravelDetailIndividualActivity.this, "fligh_down_time"));
                                TextView tvFlihgDownPlace = (TextView) viewIndividualLayout.findViewById(R.id.fligh_down_place);
                                tvFlihgDownPlace.setText(CommonUtils.curseLanguageVa(TravelDetailIndividualActivity.this, "fligh_down_place"));
                                
                                // takeOffTime is shown in flightToTime and landingTime in
                                // flightFromTime. The copy pairs below read these two views back
                                // in that same pairing.
                                flightNUmber.setText(detailIndividualBean.getData().getObjectArray().get(i).getDetailArray().get(j).getFlightNo());
                                flightToTime.setText(detailIndividualBean.getData().getObjectArray().get(i).getDetailArray().get(j).getTakeOffTime());
                                flightFromTime.setText(detailIndividualBean.getData().getObjectArray().get(i).getDetailArray().get(j).getLandingTime());
                                flightPlace.setText(detailIndividualBean.getData().getObjectArray().get(i).getDetailArray().get(j).getAirpot());
                                individualItemLayout.addView(viewIndividualLayout);
                                // 记录机票信息
                                KeyValueObject flightNumberObj = new KeyValueObject();
                                flightNumberObj.setKey(tvFlihgNumber.getText().toString());
                                flightNumberObj.setValue(flightNUmber.getText().toString());
                                tmpArrayList.add(flightNumberObj);
    
                                KeyValueObject takeOffTimeObj = new KeyValueObject();
                                takeOffTimeObj.setKey(tvFlihgTime.getText().toString());
                                takeOffTimeObj.setValue(flightToTime.getText().toString());
                                tmpArrayList.add(takeOffTimeObj);
    
                                KeyValueObject landingTimeObj = new KeyValueObject();
                                landingTimeObj.setKey(tvFlihgDownTime.getText().toString());
                                landingTimeObj.setValue(flightFromTime.getText().toString());
                                tmpArrayList.add(landingTimeObj);
    
                                KeyValueObject airportObj = new KeyValueObject();
                                airportObj.setKey(tvFlihgDownPlace.getText().toString());
                                airportObj.setValue(flightPlace.getText().toString());
                                tmpArrayList.add(airportObj);
                            }
                        }
                        // customerNum belongs to the group, but the price uses the data-level
                        // costTotal. Every group shows that same total, formatted by
                        // changeRedValue with the group's foreignCurrencyType.
                        peolpeNUmber.setText(detailIndividualBean.getData().getObjectArray().get(i).getCustomerNum());
                        // 总价
                        totalPrice.setText(CommonUtils.changeRedValue(detailIndividualBean.getData().getCostTotal(),
                                detailIndividualBean.getData().getObjectArray().get(i).getForeignCurrencyType()));
                        
                        // Appended without clearing. onSuccess empties travelIndividualayout
                        // before posting GETDATE so that a refresh does not stack duplicate
                        // blocks.
                        travelIndividualayout.addView(individualLayoutDetail);
                        
                        // Each group adds two pairs after its flight pairs. For example, groups
                        // with 1 and 2 flights give 4+2 and 8+2, so tmpArrayList holds 16 entries.
                        KeyValueObject peopleNumberObj = new KeyValueObject();
                        peopleNumberObj.setKey(tv_labelPersonCount.getText().toString());
                        peopleNumberObj.setValue(peolpeNUmber.getText().toString());
                        tmpArrayList.add(peopleNumberObj);
                        
                        KeyValueObject totalPriceObj = new KeyValueObject();
                        totalPriceObj.setKey(tv_labelPriceCount.getText().toString());
                            totalPriceObj.setValue(totalPrice.getText().toString());
                            tmpArrayList.add(totalPriceObj);
                    }
                }
                
                // Must run after all views are filled, because it snapshots their current text
                // into the copy lists.
                setCopyWindowListener();
                
				break;
            }
			super.handleMessage(msg);
		}
    	
    	
    	
    };

    /** 复制弹框用的机票信息 */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_scrollow);
        // Registers this activity with the application-wide NbookingApp instance.
        NbookingApp.getInstance().addActivity(this);
        instance = this;

        context = this;

        // initView must come first, since it sets isHandle, which doGATracking and the title
        // choice below both read.
        initView();
        doGATracking(isHandle);
        // The title key follows the status. Any other status string leaves the title as it was in
        // the layout.
        if (isHandle.equals("handle_no")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle"));
        } else if (isHandle.equals("handle_yes")) {
            tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_handled"));
        } else if(isHandle.equals("handle_back")){
            tv_header_title.setText(CommonUtils.curseLanguageVa(context, "infor_unhandle_back"));
        }
    }

    private void initView() {

        intent = getIntent();
        // getExtras() must not be null here. getInt returns 0 when the "id" key is absent.
        requestId = intent.getExtras().getInt("id");
        isHandle = intent.getStringExtra("mIsHandle");
        ADDRESSID_ASK_DETAIL =UrlConstant.TRAVEL_DETAIL+"TravelDetailIndividualActivity"+ SharedPreferencesHelper.get(TravelDetailIndividualActivity.this, "NB-LOGIN-INFO", "loginName");
        
        finalHttp = new FinalHttp();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_header_title = (TextView) findViewById(R.id.tv_title);

        tv_back.setOnClickListener(this);
        

        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        
        
         // The ScrollView inside the pull-to-refresh wrapper. The inflated travel_detail layout
         // becomes its single child, the only kind of child a ScrollView allows.
         mScrollView = refreshScrollview.getRefreshableView();
         
         detailTicketsLayout = inflater.from(TravelDetailIndividualActivity.this).inflate(R.layout.travel_detail, null);
         
         // Must come before the findViewById calls below: they search the activity's hierarchy, so
         // they find the detail views only once travel_detail is attached.
         mScrollView.addView(detailTicketsLayout);

        individualLayout = detailTicketsLayout.findViewById(R.id.individual_layout);
        individualLayout.setVisibility(View.VISIBLE);
        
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
        infoMylef.setOnClickListener(this);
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

        travelIndividualayout= (LinearLayout)findViewById(R.id.travel_individual_layout);
        
        // JSON previously stored for this (address key, order id) pair. An empty value means
        // nothing usable is cached.
        cacheValue = InformationDetailHelper
                .getInfoDetail(ADDRESSID_ASK_DETAIL, String.valueOf(requestId)).getInfoJson();
        // Unhandled orders are always fetched, and onSuccess never caches them. Handled and
        // returned orders render from the cache when it holds JSON, and call request() otherwise.
        if(isHandle.equals("handle_no")){
            request();
        }else {
            if(!TextUtils.isEmpty(cacheValue)){
                // 有缓存时直接渲染
                Gson gson=new Gson();
                try {
                    // On a cache parse failure the exception is only logged and no request is
                    // made. The screen stays empty until the user pulls to refresh.
                    detailIndividualBean=JSONObject.parseObject(cacheValue, TravelDetailIndividualBean.class);
                    mHandler.sendEmptyMessage(GETDATE);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
            }else {
                request();
            }
        }
        
        
        
        // Pull-down refetches without the loading window. Pull-up does nothing.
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

        // isFromSearchPage resets to false whenever the extras or the "from_search_page" key are
        // missing, so a stale true from an earlier launch is not kept.
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("from_search_page")) {
                isFromSearchPage = bundle.getBoolean("from_search_page");
            } else {
                isFromSearchPage = false;
            }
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
        // in stays null for the back, call, retry and default cases, which start no intent through
        // it.
        Intent in = null;
        switch (v.getId()) {
        // Sends the same event category and action as the other buttons, then closes this screen.
        case R.id.tv_back:
            sendEvent(getResources().getString(R.string.ga_detail_individual), getResources().getString(R.string.ga_do_detail_individual_sure),
            		"", 0l);
            finish();
            break;
        // Sure and cancel both open TravelIndividualRemarkActivity with the same extras and differ
        // only in optType: 1 for sure, 0 for cancel. detailIndividualBean must already be loaded.
        case R.id.btnSure:
            sendEvent(getResources().getString(R.string.ga_detail_individual), getResources().getString(R.string.ga_do_detail_individual_sure),
                    "", 0l);
            in = new Intent(TravelDetailIndividualActivity.this, TravelIndividualRemarkActivity.class);
            in.putExtra("id", requestId);
            in.putExtra("orderId", detailIndividualBean.getData().getOrderId());
            in.putExtra("cfmInfo", detailIndividualBean.getData().getCfmInfo());
            in.putExtra("optType", 1);
            startActivity(in);
            break;
        case R.id.btnCancel:
            sendEvent(getResources().getString(R.string.ga_detail_individual), getResources().getString(R.string.ga_do_detail_individual_sure),
                    "", 0l);
            in = new Intent(TravelDetailIndividualActivity.this, TravelIndividualRemarkActivity.class);
            in.putExtra("id", requestId);
            in.putExtra("orderId", detailIndividualBean.getData().getOrderId());
            in.putExtra("cfmInfo", detailIndividualBean.getData().getCfmInfo());
            in.putExtra("optType", 0);
            startActivity(in);
            break;
        // Dials only when a number is shown. ACTION_CALL places the call directly, which Android
        // permits only with the CALL_PHONE permission.
        case R.id.telephone:
            sendEvent(getResources().getString(R.string.ga_detail_individual), getResources().getString(R.string.ga_do_detail_individual_sure),
                    "", 0l);
            if(!TextUtils.isEmpty(cattle_people_iphone.getText().toString())){
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cattle_people_iphone.getText().toString())));
            }
            break;
        // Retry from the error layout: the loading window is shown again and the error layout is
        // hidden before the new request.
        case R.id.null_btn:            
            isSHowDialog = true;
            nullIncludeLayout.setVisibility(View.GONE);
            request();
            break;
            
        // Passes both tourist lists and resType on to SelfTravelTouristInfoActivity.
        case R.id.cruisorLayout:
            in =new Intent(context,SelfTravelTouristInfoActivity.class);
            in.putExtra("customerContacts", detailIndividualBean.getData().getCustomerContacts());
            in.putExtra("customers", detailIndividualBean.getData().getCustomers());
            in.putExtra("resType", detailIndividualBean.getData().getResType());
            startActivity(in);
            break;
        // The otherResources text, whose presence set this row's visibility, goes to
        // SelfTravelOtherResourcesActivity as "myinfor".
        case R.id.infoMylef:
            in=new Intent(context,SelfTravelOtherResourcesActivity.class);
            in.putExtra("myinfor", detailIndividualBean.getData().getOtherResources());
            startActivity(in);
            break;
        default:
            break;
        }

    }
    
    /** 订单详情复制 */
    private void setCopyWindowListener(){
        // 订单详情复制
        rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
        // The first entry has a value but no key: the travel name. Then come confirmation number,
        // order id, status and remark, followed by any flight and group pairs. Each render builds
        // a fresh list and replaces the previous long-click listener.
        ArrayList<KeyValueObject> arrayList = new ArrayList<KeyValueObject>();
        KeyValueObject titleNameObj = new KeyValueObject();
        titleNameObj.setValue(travelName.getText().toString());
        arrayList.add(titleNameObj);

        KeyValueObject confirmObj = new KeyValueObject();
        confirmObj.setKey(tvLabelConfirmOrderId.getText().toString());
        confirmObj.setValue(sureOrder.getText().toString());
        arrayList.add(confirmObj);

        KeyValueObject orderIdObj = new KeyValueObject();
        orderIdObj.setKey(tvLabelOrderId.getText().toString());
        orderIdObj.setValue(orderSingle.getText().toString());
        arrayList.add(orderIdObj);

        KeyValueObject confirmTypeObj = new KeyValueObject();
        confirmTypeObj.setKey(tvLabelConfirmOrderType.getText().toString());
        confirmTypeObj.setValue(orderType.getText().toString());
        arrayList.add(confirmTypeObj);

        KeyValueObject remarkObj = new KeyValueObject();
        remarkObj.setKey(tvLabelSpecialRemark.getText().toString());
        remarkObj.setValue(specialRequirements.getText().toString());
        arrayList.add(remarkObj);

        // 机票信息复制
        if (!tmpArrayList.isEmpty()) {
            arrayList.addAll(tmpArrayList);
        }
        ActionDialogListener actionDialogListener = new ActionDialogListener(context, arrayList);
        rlBlockOrderDetail.setOnLongClickListener(actionDialogListener);

        // 备注复制
        rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        // The note block copies a single pair: iamgTv's text as the key and the confirmation note
        // as the value.
        ArrayList<KeyValueObject> labelArrayList = new ArrayList<KeyValueObject>();
        KeyValueObject noteObj = new KeyValueObject();
        noteObj.setKey(iamgTv.getText().toString());
        noteObj.setValue(note.getText().toString());
        labelArrayList.add(noteObj);
        ActionDialogListener detailListener = new ActionDialogListener(context, labelArrayList);
        rlBlockNoteLayout.setOnLongClickListener(detailListener);
    }
    
    private void request(){
    	AjaxParams params = new AjaxParams(true);
    	// Login name and session value are read from the "NB-LOGIN-INFO" preferences on each call,
    	// so each request uses whatever is stored at that moment.
    	params.put("loginName", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		params.put("id", requestId + "");
		// 供应商权限
		String vendorId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
		if (!TextUtils.isEmpty(vendorId)) {
			params.put("vendorId", vendorId);
		}
		// Sets the "version" header on finalHttp before the GET is sent.
		finalHttp.addHeader("version", "1.8");
    	finalHttp.get(UrlConstant.TRAVEL_DETAIL,params,new AjaxCallBack<String>() {
    		@Override
    		public void onStart() {
    		    // Starts true, so the first load and the retry button show the loading window.
    		    // Pull-to-refresh turns it off.
    		    if(isSHowDialog){
    		        DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(TravelDetailIndividualActivity.this,"txt_loading"));
    		    }
    		    
    			super.onStart();
    		}
    		
    		@Override
    		public void onSuccess(String t) {
    		    
    		    super.onSuccess(t);
    		    // The error layout, loading window and refresh header are reset before parsing. An
    		    // empty body therefore just ends the request, with no error shown.
    		    nullIncludeLayout.setVisibility(View.GONE);
    		    DialogHelper.dismissLoadingWindow();
    		    refreshScrollview.onPullDownRefreshComplete();
    		    if(!TextUtils.isEmpty(t)){
                    Gson gson=new  Gson();
                    try {
                        detailIndividualBean=JSONObject.parseObject(t, TravelDetailIndividualBean.class);
                        
                        if(detailIndividualBean!=null){

                            // The success flag, the error code as a string and the message go to
                            // broadcastReceiverCallBack before this method handles the result.
                            broadcastReceiverCallBack(detailIndividualBean.isSuccess(), detailIndividualBean.getErrorCode()+"", detailIndividualBean.getMsg());
                            
                            if(detailIndividualBean.isSuccess()){
                                // 请求成功才缓存json，未处理的不缓存
                                if(!isHandle.equals("handle_no")){
                                    if(detailIndividualBean.getData().getObjectArray() != null
                                            && detailIndividualBean.getData().getObjectArray().size()>0){
                                        InformationDetail detail=new InformationDetail();
                                        detail.setInfoJson(t);
                                        detail.setAddressId(ADDRESSID_ASK_DETAIL);
                                        detail.setInfoId(String.valueOf(requestId));
                                        // A row cached earlier is deleted before saving, so
                                        // that (request id, address) keeps a single cached
                                        // row.
                                        if(!TextUtils.isEmpty(cacheValue)){
                                            //有了就删除
                                            InformationDetailHelper.detel(String.valueOf(requestId),ADDRESSID_ASK_DETAIL);
                                        }
                                        
                                        InformationDetailHelper.save(detail);
                                        // Updated so that the next save in this activity deletes
                                        // the row just written before saving again.
                                        cacheValue = t;
                                    }
                                    
                                }
                                
                                // Unhandled orders show the action buttons as soon as fresh data
                                // arrives.
                                if(isHandle.equals("handle_no")){
                                    btnLayout.setVisibility(View.VISIBLE);
                                }
                                
                                //设置界面 下拉刷新 先置空原来的数据
                                 travelIndividualayout.removeAllViews();
                                
                                // Rendering is posted to mHandler rather than done inline, and it
                                // reads the detailIndividualBean assigned above.
                                mHandler.sendEmptyMessage(GETDATE);
                                
                            }else {
                                // The server reported failure, so its own msg is shown through
                                // showLoadError.
                                showLoadError(detailIndividualBean.getMsg());
                                
                                
                            }
                            
                        }
                        
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // Covers parse failures and exceptions from the caching code. Before the
                        // first render, or when the detail view is not on screen, the error layout
                        // is shown with no image and a single text; otherwise a dialog appears.
                        if(isShowErrorType || !detailLayout.isShown()){
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            null_image.setImageDrawable(null);
                            null_text2.setVisibility(View.GONE);
                            null_text.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        }else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        }
                    }
                    
                }
                
    		}
    		
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    		    nullIncludeLayout.setVisibility(View.GONE);
    			DialogHelper.dismissLoadingWindow();
    			refreshScrollview.onPullDownRefreshComplete();
                // Network present means the server failed, which gets the generic connection
                // error. With no network, the offline layout is shown instead.
                if (CommonUtils.hasNetwork(NbookingApp.getInstance())) {  
                    
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    
                      
                    } else {  
                         // The offline layout adds the null_image2 picture and a second line of
                         // text, and hides the action buttons except for unhandled orders.
                         if(isShowErrorType || !detailLayout.isShown()){
                                //网络不可用 加载布局
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                
                                if(!isHandle.equals("handle_no")){
                                    btnLayout.setVisibility(View.GONE);
                                }
                                
                                null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_image2));
                                null_text2.setVisibility(View.VISIBLE);
                                null_text2.setText(getResources().getString(R.string.network_conn_error3));
                                
                                null_text.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                              }else {
                                  CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                                }
                    }  
    			
    			// The superclass callback runs after this class's UI handling.
    			super.onFailure(t, errorNo, strMsg);
    		}
    	});
    	
        
    }

    /**
     * Shows msg in the full-screen error layout while nothing has rendered yet or the detail view
     * is not on screen, hiding the buttons unless the order is unhandled ("handle_no"); otherwise
     * shows it in a dialog and keeps the existing content.
     */
    private void showLoadError(String msg) {
        if(isShowErrorType || !detailLayout.isShown()){
            //接口出现异常 加载布局
            if(!isHandle.equals("handle_no")){
                btnLayout.setVisibility(View.GONE);
            }
            nullIncludeLayout.setVisibility(View.VISIBLE);
            null_image.setImageDrawable(null);
            null_text2.setVisibility(View.GONE);
            null_text.setText(msg);
        }else {
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * GA的统计
     */
    private void doGATracking(String status) {
        try {
            if(status.equals("handle_no")) {
                sendAppView(getResources().getString(R.string.ga_detail_individual_list_todo));
            } else if(status.equals("handle_back")) {
                sendAppView(getResources().getString(R.string.ga_detail_individual_list_agree));
            } else if (status.equals("handle_yes")) {
                sendAppView(getResources().getString(R.string.ga_detail_individual_list_reject));
            }
        } catch (Exception ex) {
            FabricHelper.logException(ex);
            ex.printStackTrace();
        }
    }
}
