/*
 * Shows one day's stock detail for a package resource and lets the user put stock in, with adult
 * and child prices and an auto-clear time, or take stock out by type and order. onCreate copies
 * the intent date into passHashMap, binds views, wires listeners and calls requestPlanDetail. Its
 * success stores hotelPlanDetail and posts message 1, so mHandlerManage calls initContentView to
 * fill the screen. Saving runs buildPostPlanDetailData to fill saveStockInMap and saveStockOutMap,
 * then validateSaveParams, then postPlanDetail; a successful post sends message 2, which flags the
 * calendar fragment to refresh and finishes. isShowPopLoadingWindow decides, across both requests,
 * whether loading dialogs and the full-screen error layout are used.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.PacketsCalendarFragment;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.DialogDayHourPicker;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.model.entity.HotelPlanDetail;
import cn.veltezo.nbooking.model.entity.HotelPlanDetailPack;
import cn.veltezo.nbooking.model.entity.StockRoundDetail;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click listener for the back button, the save button, the clear-time
 * label and the retry button, and onClick tells them apart by view id.
 */
public class PacketsDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept as a Context for dialogs and toasts raised inside anonymous callbacks, where this would
	 * refer to the callback object.
	 */
	private Context instance;

	/**
	 * Error layout shown in place of the scroll view when the detail request fails while
	 * isShowPopLoadingWindow is set; these views are bound in resetContentView.
	 */
	private View null_layout;
	private TextView null_text;
	private ImageView null_image;
	private TextView null_text2;
	private Button null_btn;
	private TextView tvBack;// 返回
	private TextView tvTitle;// 日期标题
	private ScrollView layoutWithoutHeader;// 滚动层
	private LinearLayout llHotelPlanDetailPosOut;
	private LinearLayout llStockRoundInfo;
	private LinearLayout llStockPosOutForPart;// 局部出库操作层
	private LinearLayout llBottomLayout;// 底部操作层
	private LinearLayout ll_planDetail;// 计划详情容器
	private TextView tvPlanDatePosReserve;// 预留数
	private TextView tvPlanDatePosUsed;// 已使用数
	private TextView tvPlanDatePosLeft;// 可用数
	private TextView tvResName;// 资源名称
	private TextView tvResID;// 资源ID
	private TextView tvLastPriceNum;// 成人价格
	private TextView tv_ChildPriceNum;// 儿童价格
	private TextView tvPosPriceUnit;// 价格单位
	private TextView tv_ChildPriceUnit;// 儿童价格单位
	private TextView tv_lastType;
	private TextView tv_childType;
	private EditText etPosPriceNum;// 输入价格
	private EditText et_ChildPriceNum;// 输入儿童价格
	private ImageView ivStockPosInMinus;// 入库按钮-
	private ImageView ivStockPosInPlus;// 入库按钮+
	private EditText tvStockPosInNum;// 入库数字
	private TextView tvStockPosInClearTime;// 入库自动清除时间
	private ImageView ivStockPosOutMinus;// 出库按钮-
	private ImageView ivStockPosOutPlus;// 出库按钮+
	private EditText tvStockPosOutNum;// 出库数字
	private TextView tvStockPosOutAvailable;// 可用出库
	private RadioGroup rgStockPosOutType;// 出库模式
	private RadioGroup rgStockPosOutSequence;// 出库顺序
	private RadioButton rbStockPosOutType_1;// RadioGroup默认值
	private RadioButton rbStockPosOutType_3;// 局部出库组件
	private RadioButton rbStockPosOutSequence_1;// 出库类型默认值
	private Button btnSaveAll;// 保存按钮
	/**
	 * Message codes 1 and 2 for mHandlerManage; codes 3 to 6 for the loading and submit dialogs
	 * are used as bare literals.
	 */
	private final int getData = 1;
	private final int saveData = 2;
	/**
	 * Set to true before each request (in onCreate, on retry and on save); messages 4 and 6 reset
	 * it to false once the dialog is dismissed.
	 */
	private boolean isShowPopLoadingWindow = false;

	/**
	 * Parsed detail response; hotelPlanDetail below is its data part and stays null until a
	 * request succeeds, while initContentView and validateSaveParams dereference it without a null
	 * check.
	 */
	private HotelPlanDetailPack hotelPlanDetailPack;
	private HotelPlanDetail hotelPlanDetail;
	// 请求参数
	private HashMap<String, String> passHashMap = new HashMap<String, String>();

	/** 保存的库存参数 **/
	private String savePosInNum = "0";// 入库数字
	/**
	 * Clear time for stock put in, as a day offset and an hour; initContentView sets 1 and 18, and
	 * the picker callback in onClick overwrites both.
	 */
	private String saveClearPosDay = "0";
	private String saveClearPosHour = "0";
	private String savePosOutNum = "0";// 出库数字
	/**
	 * Filled by buildPostPlanDetailData and sent as the stockIn and stockOut objects by
	 * postPlanDetail; the same maps are reused on each save, so every key is overwritten on each
	 * build.
	 */
	private HashMap<String, String> saveStockInMap = new HashMap<String, String>();
	private HashMap<String, String> saveStockOutMap = new HashMap<String, String>();

	@Override
	protected void mHandlerManage(Message msg) {
		switch (msg.what) {
		case getData:// 请求网络数据
			// Message 1 arrives only after onSuccess stored hotelPlanDetail, so initContentView
			// can read it.
			null_layout.setVisibility(View.GONE);
			layoutWithoutHeader.setVisibility(View.VISIBLE);
			initContentView();
			break;
		case saveData:// 成功修改
			// Sets a static flag in the calendar fragment before closing, so the list reloads its
			// data.
			PacketsCalendarFragment.setRefresh(true);// 通知查询列表更新数据
			finish();
			break;
		// Show and hide are both posted with a 200 ms delay, so a hide (4 or 6) is queued after
		// the matching show (3 or 5) that was posted earlier.
		case 3:// 显示加载框
			DialogHelper.showLoadingWindow(instance, CommonUtils.curseLanguageVa(instance, "txt_loading"));
			break;
		case 4:// 隐藏加载框
			isShowPopLoadingWindow = false;// 请求完成后重置标识
			DialogHelper.dismissLoadingWindow();
			break;
		case 5:// 显示提交框
			DialogHelper.showLoadingWindow(instance, CommonUtils.curseLanguageVa(instance, "txt_commiting"));
			break;
		case 6:// 提交完成
			isShowPopLoadingWindow = false;// 提交完成后重置标识
			DialogHelper.dismissLoadingWindow();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, and resetContentView binds the
		// error views that the request callbacks use.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tickets_detail);
		instance = this;
		// 注册退出Activity
		NbookingApp.getInstance().addActivity(this);
		this.resetContentView();
		((TextView) this.findViewById(R.id.digits_number)).setText(CommonUtils.curseLanguageVa(this, "digits_number"));// 库存数量
		((TextView) this.findViewById(R.id.sign_up_number)).setText(CommonUtils.curseLanguageVa(this, "sign_up_number"));// 报名数量
		((TextView) this.findViewById(R.id.more_digits_number)).setText(CommonUtils.curseLanguageVa(this, "more_digits_number"));// 真实库存数量

		// Requires the launching intent to carry resId, year, month, day and weekday as string
		// extras; the requests themselves take resId from shared preferences.
		Bundle extra = getIntent().getExtras();
		passHashMap.put("resId", extra.getString("resId"));
		passHashMap.put("year", extra.getString("year"));
		passHashMap.put("month", extra.getString("month"));
		passHashMap.put("day", extra.getString("day"));
		passHashMap.put("weekday", extra.getString("weekday"));

		// Joins the parts with dashes and adds no padding, so year Y, month M and day D give
		// "Y-M-D"; the same string is sent as departsDate and used for day differences.
		String departsDate = extra.getString("year") + "-" + extra.getString("month") + "-" + extra.getString("day");
		passHashMap.put("departsDate", departsDate);

		tvResName = (TextView) this.findViewById(R.id.tv_resName_value);
		tvResID = (TextView) this.findViewById(R.id.tv_resId_value);
		tvBack = (TextView) this.findViewById(R.id.tv_back);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		layoutWithoutHeader = (ScrollView) this.findViewById(R.id.sv_layoutWithoutHeader);
		ll_planDetail = (LinearLayout) this.findViewById(R.id.ll_planDetail);
		llHotelPlanDetailPosOut = (LinearLayout) this.findViewById(R.id.ll_hotelPlanDetailPosOut);
		llStockRoundInfo = (LinearLayout) this.findViewById(R.id.ll_stockRoundInfo);
		llStockPosOutForPart = (LinearLayout) this.findViewById(R.id.ll_stockPosOutForPart);
		llBottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottomLayout);
		tvPlanDatePosReserve = (TextView) this.findViewById(R.id.tv_planDatePosReserve);
		tvPlanDatePosUsed = (TextView) this.findViewById(R.id.tv_planDatePosUsed);
		tvPlanDatePosLeft = (TextView) this.findViewById(R.id.tv_planDatePosLeft);
		tvLastPriceNum = (TextView) this.findViewById(R.id.tv_lastPriceNum);
		tv_ChildPriceNum = (TextView) this.findViewById(R.id.tv_ChildPriceNum);

		tv_lastType = (TextView) findViewById(R.id.tv_lastType);
		tv_childType = (TextView) findViewById(R.id.tv_childType);

		etPosPriceNum = (EditText) this.findViewById(R.id.et_posPriceNum);
		et_ChildPriceNum = (EditText) this.findViewById(R.id.et_ChildPriceNum);
		tvPosPriceUnit = (TextView) this.findViewById(R.id.tv_posPriceUnit);
		tv_ChildPriceUnit = (TextView) this.findViewById(R.id.tv_ChildPriceUnit);
		ivStockPosInMinus = (ImageView) this.findViewById(R.id.iv_stockPosInMinus);
		ivStockPosInPlus = (ImageView) this.findViewById(R.id.iv_stockPosInPlus);
		tvStockPosInNum = (EditText) this.findViewById(R.id.tv_stockPosInNum);
		tvStockPosInClearTime = (TextView) this.findViewById(R.id.tv_stockPosInClearTime);
		ivStockPosOutMinus = (ImageView) this.findViewById(R.id.iv_stockPosOutMinus);
		ivStockPosOutPlus = (ImageView) this.findViewById(R.id.iv_stockPosOutPlus);
		tvStockPosOutNum = (EditText) this.findViewById(R.id.tv_stockPosOutNum);
		// Puts the cursor after any existing text in the number field.
		tvStockPosInNum.setSelection(tvStockPosInNum.getText().length());
		tvStockPosOutNum.setSelection(tvStockPosInNum.getText().length());
		tvStockPosOutAvailable = (TextView) this.findViewById(R.id.tv_stockPosOutAvailable);
		rgStockPosOutType = (RadioGroup) this.findViewById(R.id.rg_stockPosOutType);
		rgStockPosOutSequence = (RadioGroup) this.findViewById(R.id.rg_stockPosOutSequence);

		rbStockPosOutType_1 = (RadioButton) this.findViewById(R.id.rb_stockPosOutType_1);
		rbStockPosOutType_3 = (RadioButton) this.findViewById(R.id.rb_stockPosOutType_3);
		rbStockPosOutSequence_1 = (RadioButton) this.findViewById(R.id.rb_stockPosOutSequence_1);

		btnSaveAll = (Button) this.findViewById(R.id.btn_saveAll);

		btnSaveAll.setText(CommonUtils.curseLanguageVa(this, "m_sure"));

		// Listeners are attached before the request starts, so the radio change listener is
		// already in place when initContentView selects the defaults.
		this.initContentListener();

		// With the flag set, a failed first request shows the full-screen error layout with a
		// retry button rather than a dialog.
		isShowPopLoadingWindow = true;// 标记对话框显示
		this.requestPlanDetail();
		sendAppView(getResources().getString(R.string.ga_hotel_res_detail));
	}

	private void initContentListener() {
		// 入库部分监听
		tvStockPosInClearTime.setOnClickListener(this);
		// Stock-in listeners get null for the available-count view, and that null is how both
		// listener classes tell the stock-in side from the stock-out side. Each side is handed the
		// opposite number field, so one side can change only while the other is empty or 0.
		ivStockPosInMinus.setOnClickListener(new MinusOnClickListener(tvStockPosInNum, null, tvStockPosOutNum, ivStockPosInMinus, ivStockPosInPlus,
				ivStockPosOutMinus, ivStockPosOutPlus));
		ivStockPosInPlus.setOnClickListener(new PlusOnClickListener(tvStockPosInNum, null, tvStockPosOutNum, ivStockPosInMinus, ivStockPosInPlus,
				ivStockPosOutMinus, ivStockPosOutPlus));

		// 出库部分监听
		ivStockPosOutMinus.setOnClickListener(new MinusOnClickListener(tvStockPosOutNum, tvStockPosOutAvailable, tvStockPosInNum, ivStockPosInMinus,
				ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus));
		ivStockPosOutPlus.setOnClickListener(new PlusOnClickListener(tvStockPosOutNum, tvStockPosOutAvailable, tvStockPosInNum, ivStockPosInMinus,
				ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus));

		// Keeps the two sections consistent with the chosen out type: only type 1 allows stock in,
		// only type 3 shows the partial panel, and any change away from type 3 clears the out
		// count.
		rgStockPosOutType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LogUtils.e("点击RG事件", checkedId + "@" + rbStockPosOutType_3.getId());

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);

				// 部分出库滚动详情
				if (checkedId == rbStockPosOutType_3.getId()) {// 部分出库
					// Posted rather than called directly, so the scroll runs after this callback
					// returns, once the partial panel below has been made visible.
					layoutWithoutHeader.post(ScrollRunnable);
					llStockPosOutForPart.setVisibility(View.VISIBLE);
				} else {
					if (llStockPosOutForPart.getVisibility() == View.VISIBLE) {
						llStockPosOutForPart.setVisibility(View.GONE);
					}
				}

				// RD类型变化入库按钮切换显示
				if (checkedId == rbStockPosOutType_1.getId()) {// 入库模式
					tvStockPosInNum.setEnabled(true);
					ivStockPosInMinus.setBackgroundResource(R.drawable.number_picker_minus);
					ivStockPosInPlus.setBackgroundResource(R.drawable.number_picker_plus);
				} else {
					// 清空输入数字
					etPosPriceNum.setText("");
					et_ChildPriceNum.setText("");
					tvStockPosInNum.setText("");

					tvStockPosInNum.setEnabled(false);
					ivStockPosInMinus.setBackgroundResource(R.drawable.number_picker_minus_disabled);
					ivStockPosInPlus.setBackgroundResource(R.drawable.number_picker_plus_disabled);

					// Reads the available count that initContentView copied from the detail; 0 or
					// less greys out both stock-out buttons.
					int posOutNum = Integer.parseInt(tvStockPosOutAvailable.getText().toString());
					if (posOutNum > 0) {
						ivStockPosOutMinus.setBackgroundResource(R.drawable.number_picker_minus);
						ivStockPosOutPlus.setBackgroundResource(R.drawable.number_picker_plus);
					} else {
						ivStockPosOutMinus.setBackgroundResource(R.drawable.number_picker_minus_disabled);
						ivStockPosOutPlus.setBackgroundResource(R.drawable.number_picker_plus_disabled);
					}
				}

				// 清空出库数字
				if (checkedId != rbStockPosOutType_3.getId()) {
					tvStockPosOutNum.setText("");
				}
			}

		});

		// 操作数据部分监听
		btnSaveAll.setOnClickListener(this);
		tvBack.setOnClickListener(this);
	}

	/**
	 * 滚动
	 */
	private Runnable ScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Scrolls to the bottom of the detail: with content 1500 px tall in a 900 px viewport,
			// off is 600 and the view scrolls to y 600; content shorter than the viewport gives
			// off of 0 or less and no scroll.
			int off = ll_planDetail.getMeasuredHeight() - layoutWithoutHeader.getHeight();
			if (off > 0) {
				layoutWithoutHeader.scrollTo(0, off);
			}
		}
	};

	/**
	 * 初始化数据填充部分
	 */
	private void initContentView() {
		// The localized pattern is filled with year, month, day and weekday in that order.
		String dateStr = String.format(CommonUtils.curseLanguageVa(this, "plan_date_desc"), passHashMap.get("year"), passHashMap.get("month"),
				passHashMap.get("day"), passHashMap.get("weekday"));
		tvTitle.setText(dateStr);

		tvResID.setText(hotelPlanDetail.getResId());
		tvResName.setText(hotelPlanDetail.getResName());
		tvPlanDatePosReserve.setText(hotelPlanDetail.getTotalReserve());
		tvPlanDatePosUsed.setText(hotelPlanDetail.getTotalSign());
		tvPlanDatePosLeft.setText(hotelPlanDetail.getTotalLeft());
		tvLastPriceNum.setText(hotelPlanDetail.getLastAdultPrice());

		// The leading space separates the currency code from the price before it.
		tv_lastType.setText(" " + hotelPlanDetail.getForeignCurrencyType());

		tv_ChildPriceNum.setText(hotelPlanDetail.getLastChildPrice());
		tv_childType.setText(" " + hotelPlanDetail.getForeignCurrencyType());

		tvStockPosOutAvailable.setText(hotelPlanDetail.getLeftAvailable());
		tvPosPriceUnit.setText(hotelPlanDetail.getForeignCurrencyType());
		tv_ChildPriceUnit.setText(hotelPlanDetail.getForeignCurrencyType());

		// The hint shows the last adult price, which validateSaveParams uses as the upper bound
		// for the entered price.
		etPosPriceNum.setHint(CommonUtils.curseLanguageVa(this, "the_highest_input") + hotelPlanDetail.getLastAdultPrice());
		etPosPriceNum.setHintTextColor(getResources().getColor(R.color.gray));
		// The phone keypad still allows characters other than digits, so the digits-only rule is
		// enforced by the regex in validateSaveParams.
		etPosPriceNum.setInputType(InputType.TYPE_CLASS_PHONE);

		et_ChildPriceNum.setHint(CommonUtils.curseLanguageVa(this, "the_highest_input") + hotelPlanDetail.getLastChildPrice());
		et_ChildPriceNum.setHintTextColor(getResources().getColor(R.color.gray));
		et_ChildPriceNum.setInputType(InputType.TYPE_CLASS_PHONE);

		// 库存入库详情层数据填充
		if (hotelPlanDetail.getStockDetail() != null && hotelPlanDetail.getStockDetail().size() > 0) {
			for (StockRoundDetail srd : hotelPlanDetail.getStockDetail()) {
				if (!"0".equals(srd.getNum())) {// 填入非0数据
					View view = getLayoutInflater().inflate(R.layout.hotel_plan_stock_round, null);

					TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
					TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
					TextView tvNum = (TextView) view.findViewById(R.id.tv_num);

					tvPrice.setText(srd.getAdultPrice());
					tvNum.setVisibility(View.GONE);
					tvUnit.setText(hotelPlanDetail.getForeignCurrencyType());

					LinearLayout llChildRoot = (LinearLayout) view.findViewById(R.id.childLayout);
					TextView tvChildPrice = (TextView) view.findViewById(R.id.tv_childPrice);
					TextView tvChildUnit = (TextView) view.findViewById(R.id.tv_childUnit);
					TextView tvChildNum = (TextView) view.findViewById(R.id.tv_childNum);

					if (!TextUtils.isEmpty(srd.getChildPrice())) {
						llChildRoot.setVisibility(View.VISIBLE);
						tvChildPrice.setText(srd.getChildPrice());
						tvChildNum.setText("(" + srd.getNum() + ")");
						tvChildUnit.setText(hotelPlanDetail.getForeignCurrencyType());
					} else {
						llChildRoot.setVisibility(View.GONE);
					}
					// Rows are appended to llStockRoundInfo without removing any earlier ones.
					llStockRoundInfo.addView(view);
				}
			}
		}

		// 填入默认值
		rgStockPosOutType.check(rbStockPosOutType_1.getId());
		rgStockPosOutSequence.check(rbStockPosOutSequence_1.getId());

		// 填入当前清理时间
		String time = String.format(CommonUtils.curseLanguageVa(this, "clean_time_desc"), "1", "18");
		// The default clear time is both displayed and stored, so a save without opening the
		// picker still sends day 1, hour 18.
		tvStockPosInClearTime.setText(time);
		saveClearPosDay = "1";
		saveClearPosHour = "18";

		// 控制库存出库
		if (hotelPlanDetail.getLeftAvailable() == null || hotelPlanDetail.getLeftAvailable().equals("0")) {
			llHotelPlanDetailPosOut.setVisibility(View.GONE);// 可用为0隐藏出库
		}

		// The content and the save bar appear only after every field has been filled.
		layoutWithoutHeader.setVisibility(View.VISIBLE);// 参数赋值后才显示
		llBottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取计划详细
	 */
	private void requestPlanDetail() {

		// Detail request: login name and session from shared preferences, resId from the
		// packets_res_info store, resType "5", the departure date, and a version header.
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(this));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
		String resId = SharedPreferencesHelper.getValueStr("packets_res_info", "packetsResId");
		params.put("resId", resId);
		params.put("departsDate", passHashMap.get("departsDate"));
		params.put("resType", "5");
		FinalHttp http = new FinalHttp();
		http.addHeader("version","1.8");
		http.get(UrlConstant.ticketsDetails, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (isShowPopLoadingWindow) {
					// The loading dialog is used only when the flag is set.
					mHandler.sendEmptyMessageDelayed(3, 200);
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The scroll view is shown before the body is checked, so it is visible even when
				// an error dialog follows.
				layoutWithoutHeader.setVisibility(View.VISIBLE);

				if (isShowPopLoadingWindow) {
					mHandler.sendEmptyMessageDelayed(4, 200);
				}

				// An empty body shows a server error and sends no message 1, so the content is
				// never filled.
				if (result == null || result.length() <= 0) {
					CommonUtils.showDialog(instance, getResources().getString(R.string.server_error));
					return;
				}
				hotelPlanDetailPack = JSON.parseObject(result, HotelPlanDetailPack.class);

				if (!hotelPlanDetailPack.isSuccess()) {
					// A response flagged as failed is passed with its error code and message to
					// broadcastReceiverCallBack instead of being shown.
					broadcastReceiverCallBack(hotelPlanDetailPack.isSuccess(), hotelPlanDetailPack.getErrorCode() + "", hotelPlanDetailPack
							.getMsg());
					return;
				}

				if (hotelPlanDetailPack.getData() == null) {
					CommonUtils.showDialog(instance, getResources().getString(R.string.server_error));
					return;
				}
				hotelPlanDetail = hotelPlanDetailPack.getData();
				mHandler.sendEmptyMessage(getData);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Tells a missing network apart from a server error. With the flag set, it swaps
				// in the error layout, whose retry button calls requestPlanDetail again; otherwise
				// it shows a dialog.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					if (isShowPopLoadingWindow) {
						null_layout.setVisibility(View.VISIBLE);
						layoutWithoutHeader.setVisibility(View.GONE);
						null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_image2));
						null_text2.setVisibility(View.VISIBLE);
						null_text2.setText(getResources().getString(R.string.network_conn_error3));
						null_text.setText(CommonUtils.curseLanguageVa(PacketsDetailActivity.this, "network_conn_error2"));
					} else {
						CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "network_connect_error"));
					}
				} else {
					if (isShowPopLoadingWindow) {
						null_layout.setVisibility(View.VISIBLE);
						layoutWithoutHeader.setVisibility(View.GONE);
						null_text.setText(CommonUtils.curseLanguageVa(instance, "server_error"));
					} else {
						CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "server_error"));
					}
				}
				// Dismisses the loading dialog 200 ms later, which also clears the flag.
				if (isShowPopLoadingWindow) {
					mHandler.sendEmptyMessageDelayed(4, 200);
				}
			}
		});
	}

	/**
	 * 发布计划详情数据
	 */
	private void buildPostPlanDetailData() {
		// 1.入库参数
		String adultPriceForPost = etPosPriceNum.getText().toString();
		String childPriceForPost = et_ChildPriceNum.getText().toString();
		// The last prices are copied from the displayed values, not from hotelPlanDetail.
		saveStockInMap.put("lastAdultPrice", tvLastPriceNum.getText().toString());
		saveStockInMap.put("lastChildPrice", tv_ChildPriceNum.getText().toString());
		saveStockInMap.put("adultPrice", adultPriceForPost);
		saveStockInMap.put("childPrice", childPriceForPost);
		savePosInNum = tvStockPosInNum.getText().toString();
		int saveInNum = 0;
		if (!TextUtils.isEmpty(savePosInNum)) {
			// An empty count stays 0; any text that is not a number makes Integer.valueOf throw
			// here.
			saveInNum = Integer.valueOf(savePosInNum);
		}
		saveStockInMap.put("num", savePosInNum);
		String type = "-1";

		if (saveInNum > 0 && !TextUtils.isEmpty(adultPriceForPost) && !TextUtils.isEmpty(childPriceForPost)) {// 需要快速准确的设置各种类型
			saveStockInMap.put("type", "1");
		} else {// 不操作库存
			saveStockInMap.put("type", type);
			saveStockInMap.put("adultPrice", "0");
			saveStockInMap.put("childPrice", "0");
			saveStockInMap.put("num", "0");
		}

		// Day and hour are sent in every case, even when stock in is type -1.
		saveStockInMap.put("day", saveClearPosDay);
		saveStockInMap.put("hour", saveClearPosHour);

		// 2.出库参数
		RadioButton rbChecked = (RadioButton) this.findViewById(rgStockPosOutType.getCheckedRadioButtonId());
		if (rbChecked != null) {
			String sSelectRadioTxt = rbChecked.getText().toString();
			// 全部出库
			if (sSelectRadioTxt.equals(CommonUtils.curseLanguageVa(this, "rb_stock_type_1"))) {
				type = "-1";
			} else if (sSelectRadioTxt.equals(CommonUtils.curseLanguageVa(this, "rb_stock_type_2"))) {
				type = "1";
			} else if (sSelectRadioTxt.equals(CommonUtils.curseLanguageVa(this, "rb_stock_type_3"))) {
				type = "2";
			}
		} else {// 无参数
			type = "";
		}
		saveStockOutMap.put("type", type);

		// The sequence maps the same way: the first label gives "1", the second "2", and any other
		// text "".
		String sequence = "2";
		RadioButton rbChecked2 = (RadioButton) this.findViewById(rgStockPosOutSequence.getCheckedRadioButtonId());
		if (rbChecked != null) {
			String sSelectRadioTxt1 = rbChecked2.getText().toString();
			if (sSelectRadioTxt1.equals(CommonUtils.curseLanguageVa(this, "rb_stock_sequence_1"))) {
				sequence = "1";
			} else if (sSelectRadioTxt1.equals(CommonUtils.curseLanguageVa(this, "rb_stock_sequence_2"))) {
				sequence = "2";
			} else {
				sequence = "";
			}
		} else {// 无参数
			sequence = "";
		}
		saveStockOutMap.put("sequence", sequence);
		// The out count is sent as typed and may be empty.
		savePosOutNum = tvStockPosOutNum.getText().toString();
		saveStockOutMap.put("num", savePosOutNum);
	}

	/**
	 * 提交计划信息
	 */
	private void postPlanDetail() {
		// ObjectParams carries the two stock maps as nested objects, next to the same identity
		// fields the detail request uses.
		ObjectParams params = new ObjectParams();
		params.put("loginName", SharedPreferencesHelper.getLoginName(this));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
		String resId = SharedPreferencesHelper.getValueStr("packets_res_info", "packetsResId");
		params.put("resId", resId);
		params.put("resType", "5");
		params.put("departsDate", passHashMap.get("departsDate"));
		params.put("stockIn", saveStockInMap);
		params.put("stockOut", saveStockOutMap);
		FinalHttp http = new FinalHttp();
		http.addHeader("version","1.8");
		http.post(UrlConstant.pakcetTicketOrderTravel, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				if (isShowPopLoadingWindow) {
					// The submit dialog is used only when the save path set the flag.
					mHandler.sendEmptyMessageDelayed(5, 200);
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (isShowPopLoadingWindow) {
					mHandler.sendEmptyMessageDelayed(6, 200);
				}

				// An empty body ends silently once the dialog dismissal is queued.
				if (result == null || result.length() <= 0) {
					return;
				}
				ProduceInfo produce = JSON.parseObject(result, ProduceInfo.class);
				// On success a toast is shown and message 2 refreshes the calendar and closes the
				// screen; broadcastReceiverCallBack still receives the outcome in both cases.
				if (produce.isSuccess()) {
					CommonUtils.showToast(getResources().getString(R.string.txt_commit_success));
					mHandler.sendEmptyMessage(saveData);
				}
				broadcastReceiverCallBack(produce.isSuccess(), produce.getErrorCode() + "", produce.getMsg());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (isShowPopLoadingWindow) {
					mHandler.sendEmptyMessageDelayed(6, 200);
				}
				// Submit failures always use a dialog, never the full-screen error layout.
				if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
					CommonUtils.showDialog(instance, getResources().getString(R.string.network_connect_error));
				} else {
					CommonUtils.showDialog(instance, getResources().getString(R.string.server_error));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry hides the error layout and sets the flag again, so the next failure shows the same
		// layout.
		case R.id.null_btn:
			null_layout.setVisibility(View.GONE);
			isShowPopLoadingWindow = true;// 标记对话框显示
			requestPlanDetail();
			break;
		case R.id.tv_back:
			finish();
			break;
		// buildPostPlanDetailData must run first, because validateSaveParams reads type, day and
		// hour from saveStockInMap.
		case R.id.btn_saveAll:// 持久化修改数据
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);

			this.buildPostPlanDetailData();// 创建需要提交的数据
			// 验证参数
			if (validateSaveParams()) {
				isShowPopLoadingWindow = true;// 标记对话框显示
				postPlanDetail();
			}
			break;
		case R.id.tv_stockPosInClearTime:// 库存入库，清空时间选择弹出器
			// The picker opens at the stored day and hour, and the callback writes both back and
			// updates the label.
			String dateString = TimeUtils.getDateString(new Date());
			// 控制出库时间选择
			HashMap<String, String> day_hour = new HashMap<String, String>();
			day_hour.put("first", saveClearPosDay);
			day_hour.put("second", saveClearPosHour);

			DialogDayHourPicker dialogDayHourPicker = new DialogDayHourPicker(this, day_hour, new DialogCallback() {

				@Override
				public void refreshUI(String... string) {
					saveClearPosDay = string[0];
					saveClearPosHour = string[1];
					String time = String.format(getResources().getString(R.string.clean_time_desc), saveClearPosDay, saveClearPosHour);
					tvStockPosInClearTime.setText(time);
					LogUtils.e("点击了选择时间弹出层：", string[0] + "#" + string[1]);
					LogUtils.e("填写数值检测：", saveClearPosDay + "#" + saveClearPosHour);
				}
			});

			// 天数范围为今天到出发日期
			try {
				int daysDif = TimeUtils.getDaysBetween(dateString, passHashMap.get("departsDate"));
				dialogDayHourPicker.setFirstDigitScope(0, daysDif);
				dialogDayHourPicker.setSecondDigitScope(0, 23);
			} catch (ParseException e) {
				FabricHelper.logException(e);
				e.printStackTrace();
				dialogDayHourPicker.setFirstDigitScope(0, 0);
				dialogDayHourPicker.setSecondDigitScope(0, 23);
			}
			dialogDayHourPicker.show();
			break;
		}
	}

	/**
	 * 输入参数验证
	 */
	private boolean validateSaveParams() {
		// Last prices come from hotelPlanDetail, and an empty one counts as 0. Price rules apply
		// only when the stock-in count is not 0: both prices must be filled and all digits, adult
		// at least 1, and each at most its last price. Then a partial stock out must have a count
		// of at least 1, and the clear time is checked against today.
		int nLastPriceNum = 0;
		// 成人起价
		if (!TextUtils.isEmpty(hotelPlanDetail.getLastAdultPrice())) {
			nLastPriceNum = Integer.parseInt(hotelPlanDetail.getLastAdultPrice());
		}

		int nChildLastPriceNum = 0;
		// 儿童起价
		if (!TextUtils.isEmpty(hotelPlanDetail.getLastChildPrice())) {
			nChildLastPriceNum = Integer.parseInt(hotelPlanDetail.getLastChildPrice());
		}

		// 判断价格范围，因为没办法排除00，01类似字符串，所以只能强行转为int
		String sAdultPrice = etPosPriceNum.getText().toString();
		String sChildPrice = et_ChildPriceNum.getText().toString();

		String strInNum = tvStockPosInNum.getText().toString();
		int iIn = 0;

		if (!TextUtils.isEmpty(strInNum)) {
			iIn = Integer.parseInt(strInNum);
		}
		if (iIn != 0) {
			// 成人价格判断

			if (TextUtils.isEmpty(sAdultPrice) || TextUtils.isEmpty(sChildPrice)) {// 任一为空
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "adult_or_child_no_null"));
				return false;
			}
			// 判断是否是合法的输入
			if (!sAdultPrice.matches("^[0-9]+$")) {
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "no_greater_than") + nLastPriceNum
						+ CommonUtils.curseLanguageVa(this, "the_integer"));
				return false;
			}
			if (!sChildPrice.matches("^[0-9]+$")) {
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "no_greater_than") + nChildLastPriceNum
						+ CommonUtils.curseLanguageVa(this, "the_integer"));
				return false;
			}

			int priceFroAdultNum = 0;
			int priceFroChildNum = 0;

			if (!TextUtils.isEmpty(sAdultPrice.trim())) {
				try {
					priceFroAdultNum = Integer.parseInt(sAdultPrice.trim());
				} catch (NumberFormatException e) {
					CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "no_greater_than") + nLastPriceNum
							+ CommonUtils.curseLanguageVa(this, "the_integer"));
					return false;
				}
			}

			if (!TextUtils.isEmpty(sChildPrice.trim())) {
				try {
					priceFroChildNum = Integer.parseInt(sChildPrice.trim());
				} catch (NumberFormatException e) {
					CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "no_greater_than") + nChildLastPriceNum
							+ CommonUtils.curseLanguageVa(this, "the_integer"));
					return false;
				}
			}
			// The adult price must be at least 1, while a child price of 0 passes.
			if (priceFroAdultNum <= 0) {
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "greater_than_zero"));
				return false;
			}
			if (priceFroChildNum < 0) {
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "greater_than_zero"));
				return false;
			}

			// With a last adult price of 500, an entry of 500 passes and 501 is rejected.
			if (nLastPriceNum < priceFroAdultNum) {
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "no_greater_than") + nLastPriceNum
						+ CommonUtils.curseLanguageVa(this, "the_integer"));
				return false;
			}
			if (nChildLastPriceNum < priceFroChildNum) {
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "no_greater_than") + nChildLastPriceNum
						+ CommonUtils.curseLanguageVa(this, "the_integer"));
				return false;
			}
		}
		// 提交有效性判断
		String strOutNum = tvStockPosOutNum.getText().toString();
		int iOutNum = 0;
		if (!TextUtils.isEmpty(strOutNum)) {
			iOutNum = Integer.parseInt(strOutNum);
		}
		// In partial mode, an empty or 0 out count is rejected.
		if (rgStockPosOutType.getCheckedRadioButtonId() == rbStockPosOutType_3.getId()) {// 选中局部模式出库
			if (iOutNum <= 0) {// 出库数字
				CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "out_greater_than_zero"));
				return false;
			}
		}
		// 当前系统时间
		Calendar c = Calendar.getInstance();
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		// 当前日期
		String dateString = TimeUtils.getDateString(new Date());
		int doDay = 0;
		try {
			// A parse failure leaves doDay at 0.
			doDay = TimeUtils.getDaysBetween(dateString, passHashMap.get("departsDate"));
		} catch (ParseException e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}

		String t_type = saveStockInMap.get("type");
		String t_day = saveStockInMap.get("day");
		String t_hour = saveStockInMap.get("hour");

		// 判读是否是已经过去的资源日期
		boolean isOldRes = CommonUtils.ResourceByTime(Integer.valueOf(passHashMap.get("year")), Integer.valueOf(CommonUtils.InterceptionValue(
				passHashMap.get("month"), "0")), Integer.valueOf(CommonUtils.InterceptionValue(passHashMap.get("day"), "0")), 0);

		// All three clear-time rejections apply only to stock-in type "1": a resource date that
		// ResourceByTime flags with a day offset other than 0; day 0 with hour 18 or later; or the
		// day equal to the days until departure with an hour not after now. With departure 3 days
		// away at 14:00, day 3 hour 14 is rejected and hour 15 passes.
		if (isOldRes && t_type.equals("1") && Integer.parseInt(t_day) != 0) {
			Toast.makeText(instance, CommonUtils.curseLanguageVa(this, "out_clear_time"), Toast.LENGTH_SHORT).show();
			return false;
		} else if (t_type.equals("1") && Integer.parseInt(t_day) == 0 && Integer.parseInt(t_hour) >= 18) {// 设置当天的出库时间
			Toast.makeText(instance, CommonUtils.curseLanguageVa(this, "out_clear_time"), Toast.LENGTH_SHORT).show();
			return false;
		} else if (t_type.equals("1") && Integer.parseInt(t_day) == doDay && Integer.parseInt(t_hour) <= mHour) {// 清除时间已过
			Toast.makeText(instance, CommonUtils.curseLanguageVa(this, "out_clear_time"), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Decreases one number field by 1. A null tvPosLeftNum marks the stock-in side; the other
	 * field must be 0 or empty for any change. After each click it sets the opposite side's button
	 * images, greyed while this side is above 0. Only images change, and the other side's own
	 * listener enforces the rule through its number2 check.
	 */
	class MinusOnClickListener implements View.OnClickListener {
		private EditText tvPosNum;// 库存数字
		private TextView tvPosLeftNum;// 剩余可用数字
		private EditText tvOtherPosNumForCheck;// 检测另一边的数字
		private ImageView posInMinusBtn;
		private ImageView posInPlusBtn;
		private ImageView posOutMinusBtn;
		private ImageView posOutPlusBtn;

		public MinusOnClickListener(EditText tvPosNum, TextView tvPosNumForCheck, EditText tvOtherPosNumForCheck, ImageView posInMinusBtn,
				ImageView posInPlusBtn, ImageView posOutMinusBtn, ImageView posOutPlusBtn) {
			this.tvPosNum = tvPosNum;
			this.tvPosLeftNum = tvPosNumForCheck;// 出库关键检测项
			this.tvOtherPosNumForCheck = tvOtherPosNumForCheck;// 入库关键检测项
			this.posInMinusBtn = posInMinusBtn;
			this.posInPlusBtn = posInPlusBtn;
			this.posOutMinusBtn = posOutMinusBtn;
			this.posOutPlusBtn = posOutPlusBtn;
		}

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);

			String strnum = tvPosNum.getText().toString();
			Integer number = 0;
			if (!TextUtils.isEmpty(strnum)) {// 有数字的时候转为int
				number = Integer.parseInt(strnum);
			}

			String strnum2 = tvOtherPosNumForCheck.getText().toString();
			Integer number2 = 0;
			if (!TextUtils.isEmpty(strnum2)) {// 有数字的时候转为int
				number2 = Integer.parseInt(strnum2);
			}

			// True for every out type except type 1.
			boolean isPartType = rgStockPosOutType.getCheckedRadioButtonId() != rbStockPosOutType_1.getId();

			if (tvPosLeftNum == null) {// 入库
				// 如果另一个RD为部分出库则不允许操作
				if (number > 0 && number2 == 0 && !isPartType) {// 大于0可以操作
					tvPosNum.setText("" + (number - 1));
					savePosInNum = String.valueOf(number - 1);
					number = number - 1;
				}

				// 根据结果判断点击样式
				if (number > 0) {
					posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
					posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
				} else {// 不满足条件
					posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
					posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
				}
			} else {// 出库
				String pnum = tvPosLeftNum.getText().toString();
				// An empty available count is treated as 0, which blocks any decrease.
				Integer pN = 1;// 可用库存数字
				if (!TextUtils.isEmpty(pnum)) {// 有数字的时候转为int
					pN = Integer.parseInt(pnum);
				} else {
					pN = 0;
				}

				// Stock out goes down only while stock is available and the stock-in count is 0.
				if (number > 0 && pN > 0 && number2 == 0) {// 大于0可以操作
					tvPosNum.setText("" + (number - 1));
					savePosOutNum = String.valueOf(number - 1);
					number = number - 1;
				}

				// 根据结果判断点击样式
				if (number > 0) {
					posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
					posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
				} else {// 不满足条件
					// The stock-in images are restored only for type 1, because other types keep
					// stock in disabled.
					if (!isPartType) {// 不是局部出库
						posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
						posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
					}
				}
			}
		}
	}

	/**
	 * Increases one number field by 1, with the same side and blocking rules as
	 * MinusOnClickListener. It only greys out the opposite side's buttons and never restores their
	 * images.
	 */
	class PlusOnClickListener implements View.OnClickListener {
		private EditText tvPosNum;// 库存数字
		private TextView tvPosLeftNum;// 剩余可用数字
		private EditText tvOtherPosNumForCheck;// 检测另一边的数字
		private ImageView posInMinusBtn;
		private ImageView posInPlusBtn;
		private ImageView posOutMinusBtn;
		private ImageView posOutPlusBtn;

		public PlusOnClickListener(EditText tvPosNum, TextView tvPosNumForCheck, EditText tvOtherPosNumForCheck, ImageView posInMinusBtn,
				ImageView posInPlusBtn, ImageView posOutMinusBtn, ImageView posOutPlusBtn) {
			this.tvPosNum = tvPosNum;
			this.tvPosLeftNum = tvPosNumForCheck;// 出库关键检测项
			this.tvOtherPosNumForCheck = tvOtherPosNumForCheck;// 入库关键检测项
			this.posInMinusBtn = posInMinusBtn;
			this.posInPlusBtn = posInPlusBtn;
			this.posOutMinusBtn = posOutMinusBtn;
			this.posOutPlusBtn = posOutPlusBtn;
		}

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);

			String strnum = tvPosNum.getText().toString();
			Integer number = 0;
			if (!TextUtils.isEmpty(strnum)) {// 有数字的时候转为int
				number = Integer.parseInt(strnum);
			}

			String strnum2 = tvOtherPosNumForCheck.getText().toString();
			Integer number2 = 0;
			if (!TextUtils.isEmpty(strnum2)) {// 有数字的时候转为int
				number2 = Integer.parseInt(strnum2);
			}

			boolean isPartType = rgStockPosOutType.getCheckedRadioButtonId() != rbStockPosOutType_1.getId();

			if (tvPosLeftNum == null) {
				// 如果另一个RD为部分出库则不允许操作

				if (number >= 0 && number2 == 0 && !isPartType) {// 大于0可以操作
					tvPosNum.setText("" + (number + 1));
					savePosInNum = String.valueOf(number + 1);
					number = number + 1;
				}
				// 根据结果判断点击样式
				if (number > 0) {
					posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
					posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
				}
			} else {// 出库
				String pnum = tvPosLeftNum.getText().toString(); // 关键指标
				Integer pN = 1;// 可用库存数字
				if (!TextUtils.isEmpty(pnum)) {// 有数字的时候转为int
					pN = Integer.parseInt(pnum);
				} else {
					pN = 0;
				}
				// Stock out is capped at the available count: with 3 available, a count of 2
				// becomes 3, and a count of 3 stays.
				if (number >= 0 && pN > number && number2 == 0) {// 大于0可以操作

					tvPosNum.setText("" + (number + 1));
					savePosOutNum = String.valueOf(number + 1);
					number = number + 1;
				}
				// 根据结果判断点击样式
				if (number > 0) {
					posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
					posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
				}
			}
		}
	}

	/**
	 * 初始化界面内容
	 */
	private void resetContentView() {
		// Binds the empty and error views and sets the localized labels. The radio labels set here
		// are compared with the same language table in buildPostPlanDetailData.
		null_layout = findViewById(R.id.null_layout);
		null_text = (TextView) findViewById(R.id.null_text);
		null_text2 = (TextView) findViewById(R.id.null_text2);
		null_image = (ImageView) findViewById(R.id.null_image);
		null_btn = (Button) findViewById(R.id.null_btn);
		// The retry button is handled in onClick under null_btn, which hides this layout and runs
		// the detail request again.
		null_btn.setText(CommonUtils.curseLanguageVa(this, "parse_error_btn"));
		null_btn.setOnClickListener(this);

		((TextView) this.findViewById(R.id.tv_labelPosIn)).setText(CommonUtils.curseLanguageVa(this, "inventory")); // 入库
		((TextView) this.findViewById(R.id.tv_labelAdultPriceLatest)).setText(CommonUtils.curseLanguageVa(this, "new_adult_price"));// 最新成人价格
		((TextView) this.findViewById(R.id.tv_labelChildPriceLatest)).setText(CommonUtils.curseLanguageVa(this, "new_child_price"));// 最新儿童价格
		((TextView) this.findViewById(R.id.tv_labelAdultPrice)).setText(CommonUtils.curseLanguageVa(this, "adult_price"));// 成人价格
		((TextView) this.findViewById(R.id.tv_labelChildPrice)).setText(CommonUtils.curseLanguageVa(this, "child_price"));// 儿童价格
		((TextView) this.findViewById(R.id.tv_labelPosInNumber)).setText(CommonUtils.curseLanguageVa(this, "into_num"));// 数量
		((TextView) this.findViewById(R.id.tv_labelAutoClearTime)).setText(CommonUtils.curseLanguageVa(this, "clear_time_self"));// 自动清除时间
		((TextView) this.findViewById(R.id.tv_labelPosOut)).setText(CommonUtils.curseLanguageVa(this, "out")); // 出库
		((TextView) this.findViewById(R.id.tv_labelPosLeftAvailable)).setText(CommonUtils.curseLanguageVa(this, "operational_digits"));// 可操作数
		((TextView) this.findViewById(R.id.tv_labelPosOutType)).setText(CommonUtils.curseLanguageVa(this, "out_type"));// 出库类型
		((RadioButton) this.findViewById(R.id.rb_stockPosOutType_1)).setText(CommonUtils.curseLanguageVa(this, "rb_stock_type_1"));
		((RadioButton) this.findViewById(R.id.rb_stockPosOutType_2)).setText(CommonUtils.curseLanguageVa(this, "rb_stock_type_2"));
		((RadioButton) this.findViewById(R.id.rb_stockPosOutType_3)).setText(CommonUtils.curseLanguageVa(this, "rb_stock_type_3"));// 局部出库
		((TextView) this.findViewById(R.id.tv_labelPosDetailTitle)).setText(CommonUtils.curseLanguageVa(this, "out_info")); // 出库数量信息
		((TextView) this.findViewById(R.id.tv_labelPosOutSequence)).setText(CommonUtils.curseLanguageVa(this, "out_order"));// 订单顺序
		((RadioButton) this.findViewById(R.id.rb_stockPosOutSequence_1)).setText(CommonUtils.curseLanguageVa(this, "rb_stock_sequence_1"));
		((RadioButton) this.findViewById(R.id.rb_stockPosOutSequence_2)).setText(CommonUtils.curseLanguageVa(this, "rb_stock_sequence_2"));
		((TextView) this.findViewById(R.id.tv_labelPosOutNumber)).setText(CommonUtils.curseLanguageVa(this, "out_num"));
	}

}
