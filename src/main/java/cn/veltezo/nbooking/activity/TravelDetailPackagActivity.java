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
import cn.veltezo.nbooking.model.entity.PriceBlockEntity;
import cn.veltezo.nbooking.model.jsonBean.FlightDetailBean;
import cn.veltezo.nbooking.model.jsonBean.TravelDetailPackagBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for a package order. It loads from the local cache, or from the server for pending
 * orders, and renders in mHandler. It also supports pull-to-refresh, a retry button, and
 * long-press copy.
 */
public class TravelDetailPackagActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set to the latest created instance in onCreate.
     */
    public static TravelDetailPackagActivity instance = null;
    private LayoutInflater inflater, inflaterDetail;

    private TextView tv_back, tv_header_title;
    private Intent intent;
    /**
     * Controls whether the loading window appears during a request. Pull-down refresh turns it
     * off; the retry button turns it back on.
     */
    private boolean isSHowDialog = true;
    private Context context;

    private FinalHttp finalHttp;
    private TravelDetailPackagBean detailPackagBean;
    private int requestId;

    private String isHandle;
    public String ADDRESSID_ASK_DETAIL;
    private String cacheValue;

    private PullToRefreshScrollView refreshScrollview;
    private ScrollView mScrollView;
    private View detailTicketsLayout;
    private LinearLayout cruisorLayout, detailLayout, noteLayout, specialLayout, infoMylef, personNumLayout, prsonPriceLayout;
    private View goReturnLayoutt, packFightsLayoutDetail, packHotelLayoutDetail, packTicketsLayoutDetail;

    private TextView travelName, sureOrder, orderSingle, orderType, specialRequirements, info_myself,
            tvLabelConfirmOrderId, tvLabelConfirmOrderType, tvLabelOrderId, tvLabelSpecialRemark;
    private TextView cattle_people_iphone, cattle_people_name;
    private ImageView telephone;
    private TextView note, iamgTv;
    private Button btnSure, btnCancel, null_btn;

    // 套餐详情
    private LinearLayout travelPackagHotelLayout;
    private LinearLayout goFightLayout, returnFrightLayout, goReturnLayout, goTolayout;
    private TextView goPlace, returnPlace;
    // 机票
    private TextView fightName, startDate, goOrReturnTv;
    // 酒店
    private TextView hotelName, houseType, inDate, houseNum;
    // 门票
    private TextView packingTicketsName, packingDateOfUser;

    // 套餐
    private TextView packagAutorPice, packagChildPice,
            packagingPice, packagPeopleNum, packagingToalPice;
    private LinearLayout packagPrice, ifFlightsLayout;
    private View packagLayout;

    private View nullIncludeLayout;
    private TextView null_text, null_text2;
    private ImageView null_image;

    /**
     * Copyable label/value rows collected while rendering the resource list and prices.
     */
    private ArrayList<KeyValueObject> tmpArrayList = new ArrayList<KeyValueObject>();
    public static final int GETDATE = 0;
    private View btnLayout;

    /**
     * Stays true until the first render. While true, every load error shows the full-screen error
     * layout.
     */
    private boolean isShowErrorType = true;

    /**
     * Reset from the intent on every initView; false when the extra is absent.
     */
    public static boolean isFromSearchPage = false; // 首页搜索接口进行跳转到详情页面

    // rl 块
    private LinearLayout rlBlockOrderDetail;// 订单详情
    private LinearLayout rlBlockNoteLayout;// 特殊要求和备注

    /**
     * A Handler created on the main thread, so rendering runs on the UI thread after the current
     * callback returns. Only GETDATE messages are handled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GETDATE) {
                // Cleared on the first render. After that, load errors use a dialog and no longer
                // replace the shown content with the full-screen error layout.
                isShowErrorType = false;
                detailLayout.setVisibility(View.VISIBLE);

                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        // The img src in the product name holds an integer drawable resource id,
                        // so it is parsed straight into an int and loaded from resources. A src
                        // that is not numeric throws from inside Html.fromHtml.
                        int sourceId = Integer.parseInt(source);

                        drawable = getResources().getDrawable(sourceId);

                        // Html.fromHtml only draws an inline image whose bounds are set. Using the
                        // intrinsic size shows the icon at its natural size; a 24x24 drawable gets
                        // bounds (0, 0, 24, 24).
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };

                travelName.setText("");
                // 产品名称
                if (!isHandle.equals("handle_back")) {
                    if (isHandle.equals("handle_yes")) { // 已处理
                        // The name is HTML-escaped first, so characters such as < or & in the
                        // product name show as text. Only the appended img tag is read as markup.
                        travelName
                                .setText(Html
                                        .fromHtml(
                                                TextUtils
                                                        .htmlEncode(detailPackagBean
                                                                .getData()
                                                                .getResName())
                                                        + " <img src='" + R.drawable.order_detail_processed + "'/>",
                                                imgGetter, null));
                    } else {
                        travelName.setText(detailPackagBean.getData()
                                .getResName());
                    }
                } else { // 已返回
                    travelName
                            .setText(Html
                                    .fromHtml(
                                            TextUtils
                                                    .htmlEncode(detailPackagBean
                                                            .getData()
                                                            .getResName())
                                                    + " <img src='" + R.drawable.order_detail_returned + "'/>",
                                            imgGetter, null));
                }

                // 游客联系人/出行人
                if ((detailPackagBean.getData().getCustomerContacts() == null || detailPackagBean
                        .getData().getCustomerContacts().size() <= 0)
                        && (detailPackagBean.getData().getCustomers() == null || detailPackagBean
                        .getData().getCustomers().size() <= 0)) {
                    cruisorLayout.setVisibility(View.GONE);
                }
                sureOrder.setText(detailPackagBean.getData().getObjectCode());
                orderSingle.setText(detailPackagBean.getData().getOrderId());
                // orderStatus must be an integer string. Anything else throws out of
                // handleMessage.
                orderType.setText(CommonUtils.getDiyConfirmOrderStatusStr(Integer.parseInt(detailPackagBean.getData().getOrderStatus())));

                if (TextUtils.isEmpty(detailPackagBean.getData().getRemark())) {
                    specialLayout.setVisibility(View.GONE);
                } else {
                    specialLayout.setVisibility(View.VISIBLE);
                    specialRequirements.setText(detailPackagBean.getData().getRemark());
                }

                if (TextUtils.isEmpty(detailPackagBean.getData().getOtherResources())) {
                    infoMylef.setVisibility(View.GONE);
                } else {
                    infoMylef.setVisibility(View.VISIBLE);
                }

                cattle_people_name.setText(detailPackagBean.getData().getOwnerName());
                cattle_people_iphone.setText(detailPackagBean.getData().getOwnerTel());

                // Pending orders (handle_no) have no confirmation note. A handled order gets the
                // first icon, and any other status gets the second.
                if (!isHandle.equals("handle_no")) {
                    if (isHandle.equals("handle_yes")) { // 已处理
                        Drawable img = getResources().getDrawable(R.drawable.supplier_icon_orange1);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        iamgTv.setCompoundDrawables(img, null, null, null);

                    } else { // 不同意
                        Drawable img = getResources().getDrawable(R.drawable.supplier_icon_orange2);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        iamgTv.setCompoundDrawables(img, null, null, null);
                    }
                    // 备注信息
                    note.setText(detailPackagBean.getData().getCfmRemark());
                }

                if (detailPackagBean.getData().getObjectArray() != null) {

                    // A fresh list on each render keeps copy rows from an earlier refresh from
                    // being added again. setCopyWindowListener appends this list to the long-press
                    // copy list.
                    tmpArrayList = new ArrayList<KeyValueObject>();
                    Map<String, String> tempMap = new HashMap<String, String>();//存放套餐清单中key类型存在的相关信息
                    // Each resource overwrites this value, so every price below uses the currency
                    // of the last resource parsed. When nothing is parsed it stays "".
                    String foreignCurrencyType = "";
                    // 套餐清单
                    try {
                        JSONArray locationsList = JSON.parseArray(detailPackagBean.getData().getObjectArray());

                        for (int i = 0; i < locationsList.size(); i++) {
                            JSONObject job = (JSONObject) locationsList.get(i);

                            // 相关信息存在map
                            if (job.get("resType").toString().equals("7")) {
                                // tempMap keeps at most one JSON array per resource kind. A later
                                // resource of the same kind replaces the earlier one.
                                tempMap.put("flight", job.get("flightArray").toString());
                                foreignCurrencyType = job.get("foreignCurrencyType").toString();

                                // 机票
                                packFightsLayoutDetail = inflaterDetail.from(context).inflate(R.layout.travel_pack_fights, null);

                                TextView tv_labelPackFlightNameTitle = (TextView) packFightsLayoutDetail.findViewById(R.id.tv_labelPackFlightNameTitle);
                                TextView tv_labelPackFlightStartDate = (TextView) packFightsLayoutDetail.findViewById(R.id.tv_labelPackFlightStartDate);

                                tv_labelPackFlightNameTitle.setText(CommonUtils.curseLanguageVa(context, "plan_ticest_name"));
                                tv_labelPackFlightStartDate.setText(CommonUtils.curseLanguageVa(context, "start_date"));

                                fightName = (TextView) packFightsLayoutDetail.findViewById(R.id.fightName);
                                startDate = (TextView) packFightsLayoutDetail.findViewById(R.id.startDate);
                                goReturnLayout = (LinearLayout) packFightsLayoutDetail.findViewById(R.id.goReturnLayout);

                                goReturnLayout.removeAllViews();
                                fightName.setText(job.get("resName").toString());
                                startDate.setText(job.get("departsDate").toString());

                                KeyValueObject tmpKeyValueObject = new KeyValueObject();
                                tmpKeyValueObject.setKey(tv_labelPackFlightNameTitle.getText().toString());
                                tmpKeyValueObject.setValue(fightName.getText().toString());

                                KeyValueObject tmpKeyValueObject2 = new KeyValueObject();
                                tmpKeyValueObject2.setKey(tv_labelPackFlightStartDate.getText().toString());
                                tmpKeyValueObject2.setValue(startDate.getText().toString());

                                tmpArrayList.add(tmpKeyValueObject);
                                tmpArrayList.add(tmpKeyValueObject2);

                                List<FlightDetailBean> fightLocation = JSON.parseArray(
                                        job.get("flightDetail").toString(), FlightDetailBean.class);
                                if (fightLocation != null) {
                                    for (int j = 0; j < fightLocation.size(); j++) {
                                        goReturnLayoutt = inflaterDetail.from(context).inflate(R.layout.go_return_layout, null);

                                        goPlace = (TextView) goReturnLayoutt.findViewById(R.id.go_to);
                                        goOrReturnTv = (TextView) goReturnLayoutt.findViewById(R.id.goOrReturnTv);
                                        goTolayout = (LinearLayout) goReturnLayoutt.findViewById(R.id.goTolayout);
                                        // Flight legs are matched on the literal names 去程
                                        // (outbound) and 返程 (return). Any other name hides its
                                        // row, but the row is still added.
                                        if ("去程".equals(fightLocation
                                                .get(j).getName())) {
                                            goTolayout.setVisibility(View.VISIBLE);
                                            goOrReturnTv.setText(CommonUtils.curseLanguageVa(context, "go_to"));
                                            goPlace.setText(fightLocation.get(j)
                                                    .getFlightNo()
                                                    + "\n"
                                                    + fightLocation.get(j)
                                                    .getDepartTime());
                                        } else if ("返程"
                                                .equals(fightLocation.get(j)
                                                        .getName())) {
                                            goTolayout.setVisibility(View.VISIBLE);
                                            goOrReturnTv.setText(CommonUtils.curseLanguageVa(context, "return_to"));
                                            goPlace.setText(fightLocation.get(j)
                                                    .getFlightNo()
                                                    + "\n"
                                                    + fightLocation.get(j)
                                                    .getDepartTime());
                                        } else {
                                            goTolayout.setVisibility(View.GONE);
                                        }

                                        KeyValueObject tmpKeyValueObject3 = new KeyValueObject();
                                        tmpKeyValueObject3.setKey(goOrReturnTv.getText().toString());
                                        tmpKeyValueObject3.setValue(goPlace.getText().toString());
                                        tmpArrayList.add(tmpKeyValueObject3);
                                        goReturnLayout.addView(goReturnLayoutt);

                                    }
                                }
                                travelPackagHotelLayout.addView(packFightsLayoutDetail);
                            } else if (job.get("resType").toString().equals("2")) {
                                JSONArray array = (JSONArray) job.get("hotelArray");

                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject jsonObj = (JSONObject) array.get(j);
                                    // 酒店
                                    foreignCurrencyType = jsonObj.get("foreignCurrencyType").toString();
                                    // The same array is stored on every pass. If the hotel array
                                    // is empty, no "hotel" key is added, so hotels cannot supply
                                    // price blocks.
                                    tempMap.put("hotel", job.get("hotelArray").toString());

                                    packHotelLayoutDetail = inflaterDetail.from(context).inflate(R.layout.travel_pack_hotels, null);

                                    TextView tv_labelPackHotelName = (TextView) packHotelLayoutDetail.findViewById(R.id.tv_labelPackHotelName);
                                    TextView tv_labelPackRoomType = (TextView) packHotelLayoutDetail.findViewById(R.id.tv_labelPackRoomType);
                                    TextView tv_labelPackHotelStartLiveDate = (TextView) packHotelLayoutDetail.findViewById(R.id.tv_labelPackHotelStartLiveDate);
                                    TextView tv_labelPackRoomCount = (TextView) packHotelLayoutDetail.findViewById(R.id.tv_labelPackRoomCount);

                                    tv_labelPackHotelName.setText(CommonUtils.curseLanguageVa(context, "hotel_name"));
                                    tv_labelPackRoomType.setText(CommonUtils.curseLanguageVa(context, "house_type"));
                                    tv_labelPackHotelStartLiveDate.setText(CommonUtils.curseLanguageVa(context, "into_date"));
                                    tv_labelPackRoomCount.setText(CommonUtils.curseLanguageVa(context, "house_num"));

                                    hotelName = (TextView) packHotelLayoutDetail.findViewById(R.id.hotelName);
                                    houseType = (TextView) packHotelLayoutDetail.findViewById(R.id.houseType);
                                    inDate = (TextView) packHotelLayoutDetail.findViewById(R.id.inDate);
                                    houseNum = (TextView) packHotelLayoutDetail.findViewById(R.id.houseNum);

                                    // The English hotel name is used only when the app language is
                                    // English and that name is not empty. Otherwise the default
                                    // name is shown.
                                    if (SharedPreferencesHelper.isAppLanguageEnglish(context) && !TextUtils.isEmpty(jsonObj.get("hotelEnglishName").toString())) {
                                        hotelName.setText(jsonObj.get("hotelEnglishName").toString());
                                    } else {
                                        hotelName.setText(jsonObj.get("hotelName").toString());
                                    }

                                    houseType.setText(jsonObj.get("roomName").toString());
                                    // Date and number of nights go on separate lines of one
                                    // TextView.
                                    inDate.setText(jsonObj.get("date").toString() + "\n" + jsonObj.get("night").toString());
                                    // 早餐
                                    if (TextUtils.isEmpty(jsonObj.get("breakfast").toString())) {
                                        houseNum.setText(jsonObj.get("adultNumber").toString());
                                    } else {
                                        houseNum.setText(jsonObj.get("adultNumber").toString() + " (" + jsonObj.get("breakfast").toString() + ")");
                                    }

                                    KeyValueObject tmpKeyValueObject = new KeyValueObject();
                                    tmpKeyValueObject.setKey(tv_labelPackHotelName.getText().toString());
                                    tmpKeyValueObject.setValue(hotelName.getText().toString());
                                    tmpArrayList.add(tmpKeyValueObject);

                                    tmpKeyValueObject = new KeyValueObject();
                                    tmpKeyValueObject.setKey(tv_labelPackRoomType.getText().toString());
                                    tmpKeyValueObject.setValue(houseType.getText().toString());
                                    tmpArrayList.add(tmpKeyValueObject);

                                    tmpKeyValueObject = new KeyValueObject();
                                    tmpKeyValueObject.setKey(tv_labelPackHotelStartLiveDate.getText().toString());
                                    tmpKeyValueObject.setValue(inDate.getText().toString());
                                    tmpArrayList.add(tmpKeyValueObject);

                                    tmpKeyValueObject = new KeyValueObject();
                                    tmpKeyValueObject.setKey(tv_labelPackRoomCount.getText().toString());
                                    tmpKeyValueObject.setValue(houseNum.getText().toString());
                                    tmpArrayList.add(tmpKeyValueObject);

                                    travelPackagHotelLayout.addView(packHotelLayoutDetail);
                                }
                            } else {
                                // 门票
                                JSONArray array = (JSONArray) job.get("detailArray");

                                tempMap.put("ticket", job.get("detailArray").toString());
                                foreignCurrencyType = job.get("foreignCurrencyType").toString();

                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject jsonObj = (JSONObject) array.get(j);

                                    packTicketsLayoutDetail = inflaterDetail.from(context).inflate(R.layout.travel_pack_tickets, null);

                                    packingTicketsName = (TextView) packTicketsLayoutDetail.findViewById(R.id.packingTicketsName);
                                    TextView ticeetsName = (TextView) packTicketsLayoutDetail.findViewById(R.id.ticeetsName);
                                    packingDateOfUser = (TextView) packTicketsLayoutDetail.findViewById(R.id.packingDateOfUser);
                                    ticeetsName.setText(CommonUtils.curseLanguageVa(context, "ticket_name"));
                                    TextView tv_labelUseDateDesc = (TextView) packTicketsLayoutDetail.findViewById(R.id.tv_labelUseDateDesc);
                                    tv_labelUseDateDesc.setText(CommonUtils.curseLanguageVa(context, "user_date"));
                                    packingTicketsName.setText(jsonObj.get("spotName").toString());
                                    packingDateOfUser.setText(jsonObj.get("departsDate").toString());

                                    KeyValueObject tmpKeyValueObject = new KeyValueObject();
                                    tmpKeyValueObject.setKey(ticeetsName.getText().toString());
                                    tmpKeyValueObject.setValue(packingTicketsName.getText().toString());
                                    tmpArrayList.add(tmpKeyValueObject);

                                    tmpKeyValueObject = new KeyValueObject();
                                    tmpKeyValueObject.setKey(tv_labelUseDateDesc.getText().toString());
                                    tmpKeyValueObject.setValue(packingDateOfUser.getText().toString());
                                    tmpArrayList.add(tmpKeyValueObject);

                                    travelPackagHotelLayout.addView(packTicketsLayoutDetail);
                                }
                            }

                        }

                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }

                    TextView tv_labelAdultPrice = (TextView) findViewById(R.id.tv_labelPackagePrice);
                    TextView tv_labelAllOrderPrice = (TextView) findViewById(R.id.tv_labelPackageAllPrice);

                    // 区分套餐价和关联票价
                    if (!TextUtils.isEmpty(detailPackagBean.getData().getCostChild()) && !TextUtils.isEmpty(detailPackagBean.getData().getCustomerNum())) {
                        ifFlightsLayout.setVisibility(View.VISIBLE);
                        packagPrice.setVisibility(View.GONE);

                        List<PriceBlockEntity> priceBlockEntities = new ArrayList<PriceBlockEntity>();

                        //判断是否存在相关信息并解析
                        for (Map.Entry<String, String> entry : tempMap.entrySet()) {
                            if ((tempMap.containsKey("flight") || tempMap.containsKey("hotel") || tempMap.containsKey("ticket")) && entry.getValue() != null) {
                                // This parse sits outside the try above, so malformed JSON here is
                                // not caught in this handler.
                                priceBlockEntities = JSON.parseArray(
                                        entry.getValue(),
                                        PriceBlockEntity.class);
                                break;
                            }
                        }

                        // A null result or an empty list adds no price blocks.
                        if (priceBlockEntities != null && priceBlockEntities.size() > 0) {
                            LayoutInflater inflater = getLayoutInflater();
                            for (PriceBlockEntity priceBlockEntity : priceBlockEntities) {
                                View mPriceBlock = inflater.inflate(
                                        R.layout.travel_price_block, null);
                                LinearLayout llAdultPrice = (LinearLayout) mPriceBlock
                                        .findViewById(R.id.ll_adultPrice);
                                LinearLayout llChildPrice = (LinearLayout) mPriceBlock
                                        .findViewById(R.id.ll_childPrice);
                                LinearLayout llPersonNum = (LinearLayout) mPriceBlock
                                        .findViewById(R.id.ll_personNum);
                                TextView tvAdultPrice = (TextView) mPriceBlock
                                        .findViewById(R.id.tv_adultPrice);
                                TextView tvChildPrice = (TextView) mPriceBlock
                                        .findViewById(R.id.tv_childPrice);
                                TextView tvPersonNum = (TextView) mPriceBlock
                                        .findViewById(R.id.tv_personNum);

                                TextView tv_labelAdultPriceDesc = (TextView) mPriceBlock.findViewById(R.id.tv_labelAdultPriceBlockDesc);
                                TextView tv_labelChildPrice = (TextView) mPriceBlock.findViewById(R.id.tv_labelChildPriceBlockDesc);
                                TextView tv_labelTouristCount = (TextView) mPriceBlock.findViewById(R.id.tv_labelTouristCountDesc);
                                tv_labelAdultPriceDesc.setText(CommonUtils.curseLanguageVa(context, "adult_price"));
                                tv_labelChildPrice.setText(CommonUtils.curseLanguageVa(context, "child_price"));
                                tv_labelTouristCount.setText(CommonUtils.curseLanguageVa(context, "person_num"));

                                // A block with an empty adult or child price hides that row. Its
                                // empty text still goes into the copy list.
                                if (TextUtils.isEmpty(priceBlockEntity
                                        .getCostAdult())) {
                                    llAdultPrice.setVisibility(View.GONE);
                                } else {
                                    llAdultPrice.setVisibility(View.VISIBLE);
                                    tvAdultPrice.setText(CommonUtils
                                            .changeRedValue(
                                                    priceBlockEntity
                                                            .getCostAdult(),
                                                    foreignCurrencyType));
                                }

                                if (TextUtils.isEmpty(priceBlockEntity
                                        .getCostChild())) {
                                    llChildPrice.setVisibility(View.GONE);
                                } else {
                                    llChildPrice.setVisibility(View.VISIBLE);
                                    tvChildPrice.setText(CommonUtils
                                            .changeRedValue(
                                                    priceBlockEntity
                                                            .getCostChild(),
                                                    foreignCurrencyType));
                                }

                                // The tourist count is adults plus children, and an empty field
                                // counts as 0. adultNumber "2" and childNumber "1" show "3". A
                                // non-numeric count throws.
                                int personCount = 0;
                                if (!TextUtils.isEmpty(priceBlockEntity
                                        .getAdultNumber())) {
                                    personCount += Integer
                                            .parseInt(priceBlockEntity
                                                    .getAdultNumber());

                                }

                                if (!TextUtils.isEmpty(priceBlockEntity
                                        .getChildNumber())) {
                                    personCount += Integer
                                            .parseInt(priceBlockEntity
                                                    .getChildNumber());
                                }

                                tvPersonNum.setText("" + personCount);

                                KeyValueObject tmpKeyValueObject = new KeyValueObject();
                                tmpKeyValueObject.setKey(tv_labelAdultPriceDesc.getText().toString());
                                tmpKeyValueObject.setValue(tvAdultPrice.getText().toString());
                                tmpArrayList.add(tmpKeyValueObject);

                                tmpKeyValueObject = new KeyValueObject();
                                tmpKeyValueObject.setKey(tv_labelChildPrice.getText().toString());
                                tmpKeyValueObject.setValue(tvChildPrice.getText().toString());
                                tmpArrayList.add(tmpKeyValueObject);

                                tmpKeyValueObject = new KeyValueObject();
                                tmpKeyValueObject.setKey(tv_labelTouristCount.getText().toString());
                                tmpKeyValueObject.setValue(tvPersonNum.getText().toString());
                                tmpArrayList.add(tmpKeyValueObject);

                                ifFlightsLayout.addView(mPriceBlock);
                            }
                        }

                    } else {
                        ifFlightsLayout.setVisibility(View.GONE);
                        packagPrice.setVisibility(View.VISIBLE);

                        // The second argument joins the currency and the adult count. Currency
                        // "USD" with adultNumber "2" passes "USD * 2".
                        packagingPice
                                .setText(CommonUtils.changeRedValue(
                                        detailPackagBean.getData().getCostAdult(), foreignCurrencyType
                                                + " * "
                                                + detailPackagBean.getData()
                                                .getAdultNumber()));
                        KeyValueObject tmpKeyValueObject = new KeyValueObject();
                        tmpKeyValueObject.setKey(tv_labelAdultPrice.getText().toString());
                        tmpKeyValueObject.setValue(packagingPice.getText().toString());
                        tmpArrayList.add(tmpKeyValueObject);
                    }

                    // The total always uses costTotal with the currency of the last resource
                    // parsed.
                    packagingToalPice.setText(CommonUtils.changeRedValue(
                            detailPackagBean.getData().getCostTotal(), foreignCurrencyType));

                    KeyValueObject tmpKeyValueObject = new KeyValueObject();
                    tmpKeyValueObject.setKey(tv_labelAllOrderPrice.getText().toString());
                    tmpKeyValueObject.setValue(packagingToalPice.getText().toString());
                    tmpArrayList.add(tmpKeyValueObject);
                }
                // Runs after every render, even without objectArray, so the long-press copy lists
                // match the text now shown.
                setCopyWindowListener();
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before doGATracking and the title switch, because it reads isHandle
        // from the intent. The "mIsHandle" extra must be present, or equals() throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_scrollow);
        NbookingApp.getInstance().addActivity(this);
        instance = this;
        context = this;
        initView();

        doGATracking(isHandle);

        // An isHandle value other than these three leaves the title unchanged.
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

    // 初始化布局
    private void initView() {
        intent = getIntent();
        // Requires extras to be present. A missing "id" gives 0.
        requestId = intent.getExtras().getInt("id");
        isHandle = intent.getStringExtra("mIsHandle");
        // 详情本地缓存的地址
        ADDRESSID_ASK_DETAIL = UrlConstant.TRAVEL_DETAIL + "TravelDetailPackagActivity"
                + SharedPreferencesHelper.get(this,
                "NB-LOGIN-INFO",
                "loginName");
        finalHttp = new FinalHttp();
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_header_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);
        refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        // from() is a static LayoutInflater method.
        detailTicketsLayout = inflater.from(this).inflate(
                R.layout.travel_detail, null);
        // The detail layout must be added to the scroll view before the findViewById calls below,
        // because they search the activity's view tree.
        mScrollView.addView(detailTicketsLayout);

        packagLayout = detailTicketsLayout
                .findViewById(R.id.packaging_layout);
        // travel_detail is a shared layout; only its package section is made visible here.
        packagLayout.setVisibility(View.VISIBLE);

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
        // 套餐
        travelPackagHotelLayout = (LinearLayout) findViewById(R.id.travel_pack_hotels_layout);

        packagPrice = (LinearLayout) findViewById(R.id.packagPrice);
        ifFlightsLayout = (LinearLayout) findViewById(R.id.ifFlightsLayout);
        packagingPice = (TextView) findViewById(R.id.packagingPice);
        packagingToalPice = (TextView) findViewById(R.id.packagingToalPice);

        // Only the labels are set here. The handler finds the same views again to read their text
        // into the copy list.
        TextView tv_labelAdultPrice = (TextView) findViewById(R.id.tv_labelPackagePrice);
        TextView tv_labelAllOrderPrice = (TextView) findViewById(R.id.tv_labelPackageAllPrice);
        tv_labelAdultPrice.setText(CommonUtils.curseLanguageVa(context, "price"));
        tv_labelAllOrderPrice.setText(CommonUtils.curseLanguageVa(context, "all_price"));

        cacheValue = InformationDetailHelper.getInfoDetail(
                new String[]{
                        ADDRESSID_ASK_DETAIL,
                        String.valueOf(requestId)}).getInfoJson();
        // Pending orders always come from the server. Other statuses are shown from the cache when
        // an entry exists and are fetched only when it is empty.
        if (isHandle.equals("handle_no")) {
            request();
        } else {
            // 本地缓存解析内容
            if (!TextUtils.isEmpty(cacheValue)) {
                Gson gson = new Gson();
                // A cache entry that fails to parse is only logged. No request follows, so the
                // screen stays empty until pull-to-refresh.
                try {
                    detailPackagBean = JSONObject.parseObject(cacheValue,
                            TravelDetailPackagBean.class);
                    // Posted, not run now. Rendering happens after onCreate returns, with all
                    // views found.
                    mHandler.sendEmptyMessage(GETDATE);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
            } else {
                request();
            }
        }


        refreshScrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down refresh skips the loading window because the pull header
                        // already shows progress.
                        isSHowDialog = false;
                        request();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 不做处理
                    }
                });

        // 判断是不是从首页跳转到详情页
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
        switch (v.getId()) {
            case R.id.tv_back:
                sendEvent(getResources().getString(R.string.ga_detail_packag),
                        getResources().getString(R.string.ga_do_detail_packag_sure),
                        "",
                        0L);
                finish();
                break;
            case R.id.btnSure:
                sendEvent(getResources().getString(R.string.ga_detail_packag),
                        getResources().getString(R.string.ga_do_detail_packag_sure),
                        "",
                        0L);

                // optType 1 is sent for the confirm button and 0 for the cancel button. Both pass
                // id, orderId and cfmInfo. They read detailPackagBean, which is set only after a
                // load has parsed.
                intent = new Intent(TravelDetailPackagActivity.this,
                        TravelPackagRemarkActivity.class); // 同意--回传信息
                intent.putExtra("id", requestId); // id
                intent.putExtra("orderId", detailPackagBean.getData()
                        .getOrderId());
                intent.putExtra("cfmInfo", detailPackagBean.getData()
                        .getCfmInfo());
                intent.putExtra("optType", 1);
                startActivity(intent);
                break;
            case R.id.btnCancel:
                sendEvent(getResources().getString(R.string.ga_detail_packag),
                        getResources().getString(R.string.ga_do_detail_packag_sure),
                        "",
                        0L);

                intent = new Intent(TravelDetailPackagActivity.this,
                        TravelPackagRemarkActivity.class); // 返回--回传信息
                intent.putExtra("id", requestId); // id
                intent.putExtra("orderId", detailPackagBean.getData()
                        .getOrderId());
                intent.putExtra("cfmInfo", detailPackagBean.getData()
                        .getCfmInfo());
                intent.putExtra("optType", 0);
                startActivity(intent);
                break;
            case R.id.telephone: // 联系电话
                sendEvent(getResources().getString(R.string.ga_detail_packag),
                        getResources().getString(R.string.ga_do_detail_packag_sure),
                        "",
                        0L);
                // Dials only when a phone number is shown. ACTION_CALL places the call directly
                // and needs the CALL_PHONE permission.
                if (!TextUtils.isEmpty(cattle_people_iphone.getText()
                        .toString())) {
                    Intent intent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:"
                                    + cattle_people_iphone.getText()
                                    .toString()));
                    startActivity(intent);
                }
                break;
            case R.id.cruisorLayout: // 游客联系人
                // Passes both contact lists and resType. detailPackagBean must already be loaded.
                intent = new Intent(TravelDetailPackagActivity.this,
                        SelfTravelTouristInfoActivity.class);
                intent.putExtra("customerContacts", detailPackagBean.getData()
                        .getCustomerContacts());
                intent.putExtra("customers", detailPackagBean.getData()
                        .getCustomers());
                intent.putExtra("resType", detailPackagBean.getData()
                        .getResType());
                startActivity(intent);
                break;
            case R.id.infoMylef:// 其他资源
                intent = new Intent(TravelDetailPackagActivity.this,
                        SelfTravelOtherResourcesActivity.class);
                intent.putExtra("myinfor", detailPackagBean.getData()
                        .getOtherResources());
                startActivity(intent);
                break;
            case R.id.null_btn: // 异常错误跳出
                // Retry shows the loading window again and hides the error layout before sending
                // the request.
                isSHowDialog = true;
                nullIncludeLayout.setVisibility(View.GONE);
                request();
                break;
            default:
                break;
        }
    }

    /**
     * 设置 copy 功能 listener 信息
     */
    private void setCopyWindowListener() {
        // 订单详情
        rlBlockOrderDetail = (LinearLayout) findViewById(R.id.ll_confirmOrderDetail);
        // The first row has a value (the product name) but no key.
        ArrayList<KeyValueObject> arrayList = new ArrayList<KeyValueObject>();

        KeyValueObject tmpKeyValueObject = new KeyValueObject();
        tmpKeyValueObject.setValue(travelName.getText().toString());
        arrayList.add(tmpKeyValueObject);

        tmpKeyValueObject = new KeyValueObject();
        tmpKeyValueObject.setKey(tvLabelConfirmOrderId.getText().toString());
        tmpKeyValueObject.setValue(sureOrder.getText().toString());
        arrayList.add(tmpKeyValueObject);

        tmpKeyValueObject = new KeyValueObject();
        tmpKeyValueObject.setKey(tvLabelOrderId.getText().toString());
        tmpKeyValueObject.setValue(orderSingle.getText().toString());
        arrayList.add(tmpKeyValueObject);

        tmpKeyValueObject = new KeyValueObject();
        tmpKeyValueObject.setKey(tvLabelConfirmOrderType.getText().toString());
        tmpKeyValueObject.setValue(orderType.getText().toString());
        arrayList.add(tmpKeyValueObject);

        tmpKeyValueObject = new KeyValueObject();
        tmpKeyValueObject.setKey(tvLabelSpecialRemark.getText().toString());
        tmpKeyValueObject.setValue(specialRequirements.getText().toString());
        arrayList.add(tmpKeyValueObject);

        // Adds the resource and price rows collected during the last render after the fixed order
        // rows.
        if (!tmpArrayList.isEmpty()) {
            arrayList.addAll(tmpArrayList);
        }

        ActionDialogListener dialogListener = new ActionDialogListener(context, arrayList);
        rlBlockOrderDetail.setOnLongClickListener(dialogListener);

        //特殊要求和备注 处理返回结果
        rlBlockNoteLayout = (LinearLayout) findViewById(R.id.noteLayout);
        ArrayList<KeyValueObject> arrayList3 = new ArrayList<KeyValueObject>();

        KeyValueObject tmpKeyValueObject3 = new KeyValueObject();
        tmpKeyValueObject3.setKey(iamgTv.getText().toString());
        tmpKeyValueObject3.setValue(note.getText().toString());
        arrayList3.add(tmpKeyValueObject3);

        ActionDialogListener dialogListener3 = new ActionDialogListener(context, arrayList3);
        rlBlockNoteLayout.setOnLongClickListener(dialogListener3);

    }

    private void request() {
        // Each request sends the stored login name and session id. vendorId is added only when one
        // is saved.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.get(this,
                "NB-LOGIN-INFO",
                "loginName"));
        params.put("JSESSIONIDADMIT",
                SharedPreferencesHelper.get(this, "NB-LOGIN-INFO",
                        "JSESSIONIDADMIT"));
        params.put("id", requestId + "");

        String vendorId = SharedPreferencesHelper.get(context, "order_search_data", "vendor_id");
        if(!TextUtils.isEmpty(vendorId)) {
            params.put("vendorId", vendorId);
        }

        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.TRAVEL_DETAIL,
                params, new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (isSHowDialog) {
                            DialogHelper.showLoadingWindow(context, CommonUtils
                                    .curseLanguageVa(context, "txt_loading"));
                        }
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // These cleanup steps run for every response, including an empty body, so
                        // the loading window and the pull header never stay up.
                        nullIncludeLayout.setVisibility(View.GONE);
                        DialogHelper.dismissLoadingWindow();
                        refreshScrollview.onPullDownRefreshComplete();
                        // An empty body changes nothing else on screen.
                        if (!TextUtils.isEmpty(t)) {
                            Gson gson = new Gson();
                            try {
                                detailPackagBean = JSONObject.parseObject(t, TravelDetailPackagBean.class);
                                if (detailPackagBean != null) {
                                    // Runs for every parsed response, successful or not, with the
                                    // error code as a string.
                                    broadcastReceiverCallBack(detailPackagBean.isSuccess(),
                                            "" + detailPackagBean.getErrorCode(),
                                            detailPackagBean.getMsg());

                                    //  未处理不进行缓存处理
                                    if (detailPackagBean.isSuccess()) {
                                        // Only handled or returned orders whose resource list is
                                        // non-empty are cached. Pending orders are never cached,
                                        // and no cache entry is saved without a resource list.
                                        if (!isHandle.equals("handle_no") && !TextUtils
                                                .isEmpty(detailPackagBean
                                                        .getData()
                                                        .getObjectArray())) {
                                            InformationDetail detail = new InformationDetail();
                                            detail.setInfoJson(t);
                                            detail.setAddressId(ADDRESSID_ASK_DETAIL);
                                            detail.setInfoId(String.valueOf(requestId));
                                            // When a cache entry exists, it is deleted before
                                            // the new one is saved.
                                            if (!TextUtils.isEmpty(cacheValue)) {
                                                InformationDetailHelper
                                                        .detel(String
                                                                        .valueOf(requestId),
                                                                ADDRESSID_ASK_DETAIL);
                                            }
                                            InformationDetailHelper.save(detail);
                                            cacheValue = t;
                                        }

                                        if (isHandle.equals("handle_no")) {// 待处理
                                            btnLayout
                                                    .setVisibility(View.VISIBLE);
                                        }
                                        // The handler appends the resource views and price blocks,
                                        // so the old ones are cleared first to avoid duplicates
                                        // after a refresh.
                                        travelPackagHotelLayout.removeAllViews();
                                        ifFlightsLayout.removeAllViews();
                                        mHandler.sendEmptyMessage(GETDATE);

                                    } else {
                                        showLoadError(detailPackagBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                FabricHelper.logException(e);
                                e.printStackTrace();
                                if (isShowErrorType || !detailLayout.isShown()) {
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    null_image.setImageDrawable(null);
                                    null_text2.setVisibility(View.GONE);
                                    null_text.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                                } else {
                                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        nullIncludeLayout.setVisibility(View.GONE);
                        DialogHelper.dismissLoadingWindow();
                        refreshScrollview.onPullDownRefreshComplete();
                        // No network gets its own image and a second line of text. Any other
                        // failure is reported as a server error.
                        if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                            if (isShowErrorType || !detailLayout.isShown()) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                if (!isHandle.equals("handle_no")) {
                                    btnLayout.setVisibility(View.GONE);
                                }
                                null_image
                                        .setImageBitmap(BitmapFactory
                                                .decodeResource(
                                                        getResources(),
                                                        R.drawable.null_image2));
                                null_text2.setVisibility(View.VISIBLE);
                                null_text2.setText(getResources()
                                        .getString(R.string.network_conn_error3));
                                null_text.setText(CommonUtils.curseLanguageVa(
                                        TravelDetailPackagActivity.this,
                                        "network_conn_error2"));
                            } else {
                                CommonUtils.showDialog(
                                        context,
                                        CommonUtils.curseLanguageVa(context,
                                                "network_conn_error"));
                            }
                        } else {
                            showLoadError(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }

                });
    }

    /**
     * Before the first render, or while details are not visible, msg replaces the content in the
     * empty-state layout. Otherwise a dialog shows msg so the loaded details stay on screen.
     */
    private void showLoadError(String msg) {
        if (isShowErrorType || !detailLayout.isShown()) {
            // Pending orders keep their buttons on error; other statuses hide them.
            if (!isHandle.equals("handle_no")) {
                btnLayout.setVisibility(View.GONE);
            }
            nullIncludeLayout.setVisibility(View.VISIBLE);
            null_image.setImageDrawable(null);
            null_text2.setVisibility(View.GONE);
            null_text.setText(msg);
        } else {
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * 进行ga 的跟踪分析
     * @param isHandle
     */
    private void doGATracking(String isHandle) {
        // Any exception, including one from a null isHandle, is logged and swallowed, so tracking
        // never aborts onCreate.
        try {
            // GA跟踪元素
            if (isHandle.equals("handle_no")) { // 未处理
                sendAppView(getResources().getString(
                        R.string.ga_detail_packag_list_todo));
            } else if (isHandle.equals("handle_back")) {
                sendAppView(getResources().getString(
                        R.string.ga_detail_packag_list_agree));
            } else if (isHandle.equals("handle_yes")) { // 已处理
                sendAppView(getResources().getString(
                        R.string.ga_detail_packag_list_reject));

            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
}
