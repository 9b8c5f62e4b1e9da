/*
 * Lets a user answer a request on one order, either by entering prices or by sending required
 * feedback, and submits the answer through a presenter. onCreate reads the order item, the mode
 * and the launch source from the intent, then attaches the presenter and calls setupViews.
 * setupViews shows or hides form sections by mode and resource type. act validates the form, fills
 * a PositionOperationParamWrapper, writes the costs into the depart rows taken from the item, and
 * then asks the presenter to send. The presenter reports back through showLoading, hideLoading,
 * showContent and showDialog, and showContent chooses where to go next based on how the screen was
 * opened.
 */
package cn.veltezo.nbooking.modules.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.model.entity.DepartInfo;
import cn.veltezo.nbooking.model.entity.FeedbackDepartsInfo;
import cn.veltezo.nbooking.model.entity.HotelRequireInfo;
import cn.veltezo.nbooking.model.entity.PositionOperationPack;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.ResXZDetailItem;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.ResXZPositionOperationUsecase;
import cn.veltezo.nbooking.modules.presenter.BasePositionOperationPresenter;
import cn.veltezo.nbooking.modules.view.views.PositionOperationMVPView;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 其他产品多产品线订单
 */
public class ResXZPositionOperationActivity extends BaseActivity implements PositionOperationMVPView
{
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.ll_saveTime)
    View mSaveTimeLL;
    @BindView(R.id.ll_forHasPos)
    LinearLayout mForHasPosLL;
    @BindView(R.id.ll_hotel_position_info)
    LinearLayout mHotelPosLL;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.res_buyprice)
    EditText purchasePrice;
    @BindView(R.id.res_num)
    TextView resNum;
    @BindView(R.id.res_date)
    TextView resDate;
    @BindView(R.id.tv_userDate)
    TextView userDate;
    @BindView(R.id.user_date_by_hu)
    LinearLayout userDateByHuLL;
    @BindView(R.id.ll_res_normal)
    View mForResNormalView;
    @BindView(R.id.ll_forLocHasPos)
    View mForLocHasPosView;//定位包团安排过组团社的订单
    @BindView(R.id.ll_res_type_mddfw)
    LinearLayout resTypeMDDFW;//目的地服务产品线
    @BindView(R.id.ll_roomPriceDiff)
    View mRoomPriceDiffLL;
    @BindView(R.id.tv_act)
    TextView mAct;
    @BindView(R.id.tv_adultPrice_label)
    TextView mAdultPriceLabel;
    @BindView(R.id.tv_adultPrice)
    EditText mAdultPrice;
    @BindView(R.id.tv_childPrice_label)
    TextView mChildPriceLabel;
    @BindView(R.id.tv_childPrice)
    EditText mChildPrice;
    @BindView(R.id.tv_roomPriceDiff_label)
    TextView mRoomPriceDiffLabel;
    @BindView(R.id.tv_roomPriceDiff)
    EditText mRoomPriceDiff;
    @BindView(R.id.tv_saveTime_label)
    TextView mSaveTimeLabel;
    @BindView(R.id.tv_saveTime)
    TextView mSaveTime;
    @BindView(R.id.tv_price)
    EditText mPriceValue;
    @BindView(R.id.tv_feedback)
    EditText mFeedback;
    @BindView(R.id.tv_back)
    TextView mBack;
    /**
     * Order item deserialized from the "ResXZDetail" extra. Its resource type and ask type drive
     * layout, validation and URL choice, its budget fields seed the price inputs, and it is
     * attached to the request as well.
     */
    private ResXZDetailItem item;
    /**
     * Depart rows obtained from item. act overwrites their cost fields in place and then passes
     * this list to the wrapper.
     */
    private List<FeedbackDepartsInfo> fbDIbfos;
    /**
     * Date-time picker dialog. It is kept so that a second tap while it is showing is ignored, and
     * so that onDestroy can dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Hold deadline being edited. The picker listeners write into it as the user scrolls,
     * cancelling restores a snapshot, and act compares it with the current time.
     */
    private Calendar time = Calendar.getInstance(Locale.CHINA);
    /**
     * Mode from the "WhichPos" extra, -1 if absent. Mode 0 shows prices and sends ask state "1",
     * and mode 1 requires feedback and sends ask state "2". Mode 2 only changes the feedback hint,
     * and any other value sends no ask state.
     */
    private int whichPos;
    /**
     * Built in createPresenter. onCreate calls attachView right after that, so it has to exist by
     * then.
     */
    private BasePositionOperationPresenter mPresenter;
    //是否来自订单搜索
    private boolean isFromSearch;
    //是否来自推送
    private boolean isFromPush;
    /**
     * 酒店列表参数
     */
    private List<DepartInfo> hotelParams;
    /**
     * 酒店分天价格
     */
    private HashMap<String, EditText> mHotelPrices;

    /**
     * The intent must carry the item, because its depart list is read at once. The extras are read
     * before the presenter is created, and setupViews runs last because it inflates the layout
     * that every bound field relies on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (ResXZDetailItem) getIntent().getSerializableExtra("ResXZDetail");
        fbDIbfos = item.getFeedbackDepartsInfo();
        Log.i("PositionOperation", "size=" + fbDIbfos.size());
        // With -1 the price section is hidden and act enters neither the price branch nor the
        // feedback branch.
        whichPos = getIntent().getIntExtra("WhichPos", -1);
        isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);
        isFromPush = getIntent().getBooleanExtra("isFromPush", false);
        createPresenter();
        mPresenter.attachView(this);
        mPresenter.resume();

       setupViews();
    }

    /**
     * Tracking runs on every resume, so returning to this screen reports it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doGATracking();
    }

    /**
     * An open picker dialog is dismissed here so that it does not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.pause();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * Each call replaces mPresenter with a new presenter around a fresh usecase.
     */
    public void createPresenter() {
        ResXZPositionOperationUsecase usecase = new ResXZPositionOperationUsecase();
        mPresenter = new BasePositionOperationPresenter(usecase);
    }

    /**
     * Joins date, stock type and adult cost with commas. For example, a date D, stock type 1 and
     * cost "300" give "D,1,300", and a row that differs only in cost gets its own key. setupViews
     * and act both use it, so stored and looked-up price fields share one key form.
     */
    private static String hotelKey(DepartInfo info) {
        return info.getDepartDate() + "," + info.getStockType() + "," + info.getCostAdult();
    }

    private void setupViews() {
        // ButterKnife.bind fills the @BindView fields, so nothing may touch them before this
        // point.
        setContentView(R.layout.resxz_position);
        ButterKnife.bind(this);
        mAct.setText(CommonUtils.curseLanguageVa(this, "m_sure"));
        // Ask type 1 gets one title, and every other ask type gets the other.
        if (item.getAskType() == 1) {
            mTitle.setText(CommonUtils.curseLanguageVa(this, "single_operating_position"));
        } else {
            mTitle.setText(CommonUtils.curseLanguageVa(this, "ph_operating_position"));
        }
        // For these three resource types the room price difference row is hidden in every mode.
        if (item.getResType() == ResTypeConfig.RES_TYPE_AIR_TICKET || item.getResType() == ResTypeConfig.RES_TYPE_QCP || item.getResType() == ResTypeConfig.RES_PACKAGE) {
            mRoomPriceDiffLL.setVisibility(View.GONE);
        }
        // The price section exists only in mode 0. In the other modes the screen offers feedback
        // alone.
        if (whichPos != 0) {
            mForHasPosLL.setVisibility(View.GONE);
        } else {
            // MDDFW replaces the normal price block with member count, start date and a purchase
            // price field prefilled from budget2.
            if(item.getResType()==ResTypeConfig.RES_TYPE_MDDFW){
                mForResNormalView.setVisibility(View.GONE);
                resTypeMDDFW.setVisibility(View.VISIBLE);
                resNum.setText(item.getMemberNum());
                resDate.setText(item.getStartDate());
                purchasePrice.setText(item.getBudget2());
            }else if (item.getResType() == ResTypeConfig.RES_TYPE_HOTEL) {
                // Hotel orders replace the normal price block with one editable row per merged
                // depart group.
                mForResNormalView.setVisibility(View.GONE);
                mHotelPosLL.setVisibility(View.VISIBLE);
                // Clears rows from any earlier call so that rows are not added twice.
                if (mHotelPosLL.getChildCount() > 0) {
                    mHotelPosLL.removeAllViews();
                }
                HotelRequireInfo hotelPosInfo = item.getHotelRequireInfo();
                if (hotelPosInfo != null) {
                    List<DepartInfo> departInfos = hotelPosInfo.getDepartInfos();
                    // With no hotel info or an empty list, mHotelPrices stays null, and act then
                    // skips both the hotel price check and the cost copy.
                    if (departInfos != null && departInfos.size() > 0) {
                        HashMap<String, DepartInfo> infoHashMap = new HashMap<>();
                        for (int i = 0; i < departInfos.size(); i++) {
                            // Rows with the same date, stock type and adult cost are merged into
                            // one on-screen row. Stock type and cost are joined with a separator
                            // between them. A repeated key adds its adultNum to the first row's
                            // object, and that object is also held in departInfos and hotelParams.
                            String dateStr = hotelKey(departInfos.get(i));
                            if (infoHashMap.get(dateStr) == null) {
                                infoHashMap.put(dateStr, departInfos.get(i));
                            } else {
                                DepartInfo info = infoHashMap.get(dateStr);
                                info.setAdultNum(infoHashMap.get(dateStr).getAdultNum() + departInfos.get(i).getAdultNum());
                                infoHashMap.put(dateStr, info);
                            }
                        }
                        mHotelPrices = new HashMap<>(infoHashMap.size());
                        // Unmerged copy in the original order. act reads it by index to rebuild
                        // each row's key.
                        hotelParams = new ArrayList<>(departInfos);
                        /**
                         * 生成房间需求列表
                         */
                        for (Map.Entry<String, DepartInfo> entry : infoHashMap.entrySet()) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            View v = inflater.inflate(R.layout.resxz_hotel_info_position_item, mHotelPosLL, false);
                            TextView tvDate = (TextView) v.findViewById(R.id.tv_hotel_date);
                            TextView tvType = (TextView) v.findViewById(R.id.tv_hotel_type);
                            TextView tvRoomNum = (TextView) v.findViewById(R.id.tv_hotel_room_num);
                            EditText tvPrice = (EditText) v.findViewById(R.id.et_hotel_price);
                            tvDate.setText(entry.getValue().getDepartDate());
                            tvType.setText(item.getResName());
                            // Shows the merged adult total. For example, two rows for the same key
                            // with 2 and 3 show 5.
                            tvRoomNum.setText(entry.getValue().getAdultNum() + "");
                            tvPrice.setText(entry.getValue().getCostAdult());
                            // Price fields are keyed by the same key as the merged groups, so
                            // each shown row keeps its own field.
                            mHotelPrices.put(entry.getKey(), tvPrice);
                            mHotelPosLL.addView(v);
                        }
                    }
                }

            } else if (item.getResType() == ResTypeConfig.RES_TYPE_FJXM) {//邮轮独有
                // The FJXM line shows a use date and hides the room price difference. A
                // singlePrice of "1" swaps the adult and child fields for a single price field.
                userDateByHuLL.setVisibility(View.VISIBLE);
                userDate.setText(item.getStartDate());

                mRoomPriceDiffLL.setVisibility(View.GONE);
                if ("1".equals(item.getSinglePrice())) {//邮轮定位包团
                    mForLocHasPosView.setVisibility(View.VISIBLE);
                    mPriceValue.setText(item.getBudget2());
                    mForResNormalView.setVisibility(View.GONE);
                } else {
                    mAdultPrice.setText(item.getBudget2());
                    // The child price is prefilled, and used as the hint, only when budgetChild2
                    // is non-empty. Otherwise the field keeps its layout defaults.
                    if (!TextUtils.isEmpty(item.getBudgetChild2())) {
                        mChildPrice.setText(item.getBudgetChild2());
                        mChildPrice.setHint(item.getBudgetChild2());
                    }
                }
            } else {
                // All other resource types prefill adult price, child price and room price
                // difference from the item.
                mAdultPrice.setText(item.getBudget2());
                if (!TextUtils.isEmpty(item.getBudgetChild2())) {
                    mChildPrice.setText(item.getBudgetChild2());
                    mChildPrice.setHint(item.getBudgetChild2());
                }
                mRoomPriceDiff.setText(item.getSingleRoomCost());
            }

            /**
             * 保留时限，仅占位可用
             */
            if (item.getAskType() == 2) {
                // Shown only for ask type 2 in mode 0, which is the same case in which act demands
                // a deadline.
                mSaveTimeLL.setVisibility(View.VISIBLE);
                mSaveTime.requestFocus();
            }

        }
        if (whichPos == 2) {
            // Mode 2 differs from mode 1 only by this hint. act does not require feedback in mode
            // 2.
            mFeedback.setHint(R.string.cancel_placeholder_single_feedback);
        }
        //反馈信息
        mFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tvPoint marker is visible while the feedback is empty and hides as soon as
                // one character is typed.
                if (s.length() > 0) {
                    tvPoint.setVisibility(View.GONE);
                } else {
                    tvPoint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_saveTime)
    public void setSaveTime() {
        // A second tap while the dialog is up would otherwise stack another dialog over it.
        if (mDialog != null && mDialog.isShowing())
            return;
        View v = LayoutInflater.from(this).inflate(R.layout.datepicker, null);
        final DatePicker picker = (DatePicker) v.findViewById(R.id.DatePicker);
        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.TimePicker);

        // Uses 24-hour entry to match the HH pattern used when the confirmed value is formatted.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
            }
        });
        // Both pickers start from the last confirmed deadline, or from the time the screen was
        // created if none was confirmed.
        timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

        picker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DATE),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        time.set(Calendar.YEAR, year);
                        time.set(Calendar.MONTH, monthOfYear);
                        time.set(Calendar.DATE, dayOfMonth);

                    }
                });
        // Snapshot taken before showing, because the change listeners edit time live. The negative
        // button and a cancel both restore it, so an abandoned edit keeps the previous deadline.
        final Calendar previous = (Calendar) time.clone();
        mDialog = new AlertDialog.Builder(this)
                .setTitle(getContext().getResources().getString(R.string.set_time_date)).setView(v)
                .setPositiveButton(getContext().getResources().getString(R.string.m_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the pickers once more on confirm so that the stored value matches
                        // what is displayed even if a change callback did not fire.
                        time.set(Calendar.YEAR, picker.getYear());
                        time.set(Calendar.MONTH, picker.getMonth());
                        time.set(Calendar.DATE, picker.getDayOfMonth());
                        time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        time.set(Calendar.MINUTE, timePicker.getCurrentMinute());

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Clears an earlier missing-deadline or past-deadline error. The formatted
                        // text becomes the value act sends.
                        mSaveTime.setError(null);
                        mSaveTime.setText(format.format(time.getTime()));
                    }
                })
                .setNegativeButton(getContext().getResources().getString(R.string.s_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        time.setTimeInMillis(previous.getTimeInMillis());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        time.setTimeInMillis(previous.getTimeInMillis());
                    }
                }).show();
    }

    @OnClick(R.id.tv_act)
    public void act() {
        PositionOperationParamWrapper wrapper = new PositionOperationParamWrapper();
        if (whichPos == 0) {
            String adult = "";
            String child = "";
            if (item.getResType() == ResTypeConfig.RES_TYPE_MDDFW) {
                // For MDDFW the purchase price is sent as the adult cost.
                adult = purchasePrice.getText().toString().trim();
                if (adult.length() == 0) {
                    Spanned text = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.price_no_null) + "</font>");
                    purchasePrice.setError(text);
                    return;
                }
            } else if (item.getResType() == ResTypeConfig.RES_TYPE_FJXM) {//只能邮轮产品线
                if ("1".equals(item.getSinglePrice())) {//邮轮定位包团
                    adult = mPriceValue.getText().toString().trim();
                    if (adult.length() == 0) {
                        Spanned text = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.price_no_null) + "</font>");
                        mPriceValue.setError(text);
                        return;
                    }
                } else {
                    adult = mAdultPrice.getText().toString().trim();
                    if (adult.length() == 0) {
                        Spanned text = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.adult_price_no_null) + "</font>");
                        mAdultPrice.setError(text);
                        return;
                    }
                }
            } else if (item.getResType() == ResTypeConfig.RES_TYPE_HOTEL) {
                // Every hotel price field must be non-empty, and the first empty one found gets
                // the error. adult stays "" for hotel orders.
                if (mHotelPrices != null) {
                    Iterator<Map.Entry<String, EditText>> iterator = mHotelPrices.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, EditText> entry = iterator.next();
                        String price = entry.getValue().getText().toString().trim();
                        if (price.length() == 0) {
                            Spanned text = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.price_no_null) + "</font>");
                            entry.getValue().setError(text);
                            return;
                        }
                    }
                }
            } else {
                adult = mAdultPrice.getText().toString().trim();
                if (adult.length() == 0) {
                    Spanned text = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.adult_price_no_null) + "</font>");
                    mAdultPrice.setError(text);
                    return;
                }
            }
            // The deadline must be filled and must not be earlier than now. time holds the last
            // confirmed picker value, so the check uses the Calendar, not the text.
            if (item.getAskType() == 2) {
                String s = mSaveTime.getText().toString().trim();
                if (s.length() == 0) {
                    Spanned text = Html.fromHtml("<font color='black'>" + getResources().getString(R.string.save_time) + "</font>");
                    mSaveTime.requestFocus();
                    mSaveTime.setError(text);
                    return;
                } else if (time.getTimeInMillis() < System.currentTimeMillis()) {
                    Spanned text = Html.fromHtml("<font color='black'>您选择的保留时限" + mSaveTime.getText() + "早于系统当前时间!</font>");
                    mSaveTime.requestFocus();
                    mSaveTime.setError(text);
                    return;
                }
                wrapper.setSaveTime(mSaveTime.getText().toString().trim());
            }
            // Hotel costs go into each depart row one by one, and the wrapper's own adult, child
            // and room-difference costs stay unset.
            if (item.getResType() == ResTypeConfig.RES_TYPE_HOTEL) {
                int len = mHotelPrices == null ? 0 : fbDIbfos.size();
                for (int i = 0; i < len; i++) {
                    // Assumes fbDIbfos and hotelParams line up by index, so entry i of one matches
                    // entry i of the other, and hotelParams has at least as many entries. A row
                    // whose group has no price field keeps its previous cost.
                    String key = hotelKey(hotelParams.get(i));
                    if (mHotelPrices.get(key) != null) {
                        fbDIbfos.get(i).setCostAdult(mHotelPrices.get(key).getText().toString());
                    }
                }
            } else {
                // The child price and room difference are not validated and may be empty. One set
                // of values goes to the wrapper and to every row, so an adult price "500" gives
                // each row a cost of 500.
                child = mChildPrice.getText().toString().trim();
                String roomPriceDiff = mRoomPriceDiff.getText().toString().trim();
                wrapper.setCostAdult(adult);
                wrapper.setCostChild(child);
                wrapper.setSingleRoomCost(roomPriceDiff);

                int len = fbDIbfos.size();

                for (int i = 0; i < len; i++) {
                    fbDIbfos.get(i).setCostAdult(adult);
                    fbDIbfos.get(i).setCostChild(child);
                    fbDIbfos.get(i).setSingleRoomCost(roomPriceDiff);
                }
            }
            wrapper.setAskState("1");
        } else if (whichPos == 1) {
            // Mode 1 requires feedback text and resends the item's original budget values
            // unchanged with ask state "2".
            if (mFeedback.getText().toString().trim().length() == 0) {
                Spanned text = Html.fromHtml("<font color='black'>" +
                        "请输入必要内容" + "</font>");
                mFeedback.requestFocus();
                mFeedback.setError(text);
                return;
            }
            wrapper.setAskState("2");
            wrapper.setCostAdult(item.getBudget2());
            wrapper.setCostChild(item.getBudgetChild2());
            wrapper.setSingleRoomCost(item.getSingleRoomCost());
        }
        // Reached in every mode, including 2 and -1, where no ask state is set and the rows keep
        // their costs.
        wrapper.setFeedbackDepartsInfoByHu(fbDIbfos);
        wrapper.setFeedbackRemark(mFeedback.getText().toString().trim());
        /**
         * 其他订单参数
         */
        wrapper.setResXZDetailItem(item);
        // Ask type 1 posts to resAskReply, and every other ask type posts to resAskReplyHolder.
        if (item.getAskType() == 1) {
            wrapper.setUrl(UrlConstant.resAskReply);
        } else {
            wrapper.setUrl(UrlConstant.resAskReplyHolder);
        }
        wrapper.setNbWkfId(item.getNbWkfId());
        wrapper.setWhichPage(item.getId());
        // The presenter gets the filled wrapper before requestContent is called. The results come
        // back through the view callbacks below.
        mPresenter.assembleRequestParam(wrapper);
        mPresenter.requestContent();
    }

    @Override
    public void hideLoading(boolean noContent) {
        DialogHelper.dismissLoadingWindow();
    }

    @Override
    public void showLoading() {
        DialogHelper.showLoadingWindow(this, CommonUtils.curseLanguageVa(this, "txt_commiting"));
    }

    @Override
    public void showRetry(boolean initview) {

    }

    @Override
    public void hideContent() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showContent(PositionOperationPack pack) {
        if (isFromSearch) {
            Intent intent = new Intent(this, OrderSearchActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target in this
            // task and closes the screens above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (isFromPush) {
            // Closes the detail screen when its instance is still registered, and always closes
            // this one.
            if (ResXZDetailActivity.mInstance != null) {
                ResXZDetailActivity.mInstance.finish();
                ResXZDetailActivity.mInstance = null;
            }
            finish();
        } else {
            Intent intent;
            // Ask type 1 returns to ResConsultActivity, and any other ask type returns to
            // ResPlaceholderActivity.
            if (item.getAskType() == 1) {
                intent = new Intent(this, ResConsultActivity.class);
            } else {
                intent = new Intent(this, ResPlaceholderActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void showDialog(Object msg) {
        if (msg instanceof String) {
            CommonUtils.showDialog(this, (String) msg);
        } else if (msg instanceof ProduceInfo) {
            ProduceInfo pi = (ProduceInfo) msg;
            broadcastReceiverCallBack(pi.isSuccess(), String.valueOf(pi.getErrorCode()), pi.getMsg());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getWhichPage() {
        return item.getId();
    }

    /**
     * GA监控
     */
    private void doGATracking() {
        // Ask types 1 and 2 report an ok view in mode 0 and a cancel view in every other mode. Ask
        // type 3 reports one view whatever the mode, and any other ask type reports nothing.
        if (item.getAskType() == 1) {
            if (whichPos == 0) {
                sendAppView(getResources().getString(R.string.ga_resconsult_ok));
            } else {
                sendAppView(getResources().getString(R.string.ga_resconsult_cancel));
            }
        } else if (item.getAskType() == 2) {
            if (whichPos == 0) {
                sendAppView(getResources().getString(R.string.ga_resplaceholder_ok));
            } else {
                sendAppView(getResources().getString(R.string.ga_resplaceholder_cancel));
            }
        } else if (item.getAskType() == 3) {
            sendAppView(getResources().getString(R.string.ga_resplaceholder_cancel_op));
        }
    }
}
