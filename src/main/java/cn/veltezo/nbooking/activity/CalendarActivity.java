/*
 * Shows one month of product calendar data in a grid inside a pull-to-refresh scroll view, with
 * previous, current and next buttons that move a month offset away from today. onCreate builds the
 * views and the first adapter. onResume either fills the grid from a fresh locally cached response
 * for the shown month or starts a pull refresh, and the refresh listener calls requestValue with
 * the calendar URL. A successful calendar response is cached under the month's key and, if it
 * still matches the shown month, triggers a second request to the stock URL that fills the
 * adapter's other list. stepYear and stepMonth are shared by the click handler, the refresh
 * listener, onResume and the callbacks.
 */
package cn.veltezo.nbooking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.CalendarAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.CalendarBean;
import cn.veltezo.nbooking.model.jsonBean.ProductListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.LoadingPopuWindow;
import cn.veltezo.nbooking.view.MyGridView;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日历方法弹出层实现
 */
public class CalendarActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener {

	private View canldarView;// 子布局
	private GestureDetector gestureDetector = null;// 用于手势操作日期
	private CalendarAdapter adapter = null;// gridview的adatper指定
	private MyGridView gridView = null;// 设定gridview
	private TextView topText = null;// 当前的时间
	/**
	 * Static, so the value outlives any one activity instance; onCreate resets it to 0. It is the
	 * month offset from today passed to every CalendarAdapter.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减少一年,默认为0(即当前年)
	/**
	 * Filled from the system date in the constructor, which runs before onCreate.
	 */
	private int year_c = 0;// 现在的时间
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";// 当天的时间
	private Bundle bd = null;
	private Bundle bun;
	private Button currentCalendar;// 回到当前按钮
	private LinearLayout layout;// 布局
	private SpecialCalendar specialCalendar;
	/**
	 * stepYear and stepMonth hold the displayed year and a month in 1–12; they are the request
	 * parameters, the cache key suffix and the check that drops responses for a month no longer
	 * shown.
	 */
	private int stepYear;
	private int stepMonth;// 用于实现请求的时间自加
	private String ruzhuTime;
	private String lidianTime;
	private Button afterCalendar;// 后一页
	private Button beforeCalendar;// 前一页
	private TextView tvBack,tvTitle;// 后退键
	private PullToRefreshScrollView refreshScrollview;// 刷新界面
	private ScrollView calendarScrollow;
	private ProductListBean productCaldar;
	private CalendarBean calendarBean;
	private LoadingPopuWindow window;
	private LayoutInflater inflater;
	private FinalHttp finalHttp;// 异步请求
	private Activity activity;
	protected MotionEvent mLastOnDownEvent = null;
	/**
	 * Allows only one failure dialog until the next onResume sets it back to true.
	 */
	private boolean isShowDialogOther = true;
	/**
	 * JSON read from the local store in onResume; if it is non-empty, a successful calendar
	 * response first deletes the stored entry for its key.
	 */
	private String cache;
	private String cacheAddress;
	private static final int SHOWPOPWINDOW = 0x01;

	/**
	 * Set from the "state" extra only when it is "ruzhu" or "lidian"; any other value leaves it
	 * "".
	 */
	private String state = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Cache key prefix built from the calendar URL, a fixed word, the login name and the
		// product id; the year and month are appended where it is used.
		cacheAddress = UrlConstant.productCalendar
				+ "productCalendar"
				+ SharedPreferencesHelper.get(this,
						"NB-LOGIN-INFO", "loginName")
				+ SharedPreferencesHelper.getValueStr(
						"product_info",
						"ProductId");
		NbookingApp.getInstance().addActivity(this);
		setContentView(R.layout.calendar_product);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		specialCalendar = new SpecialCalendar();
		finalHttp = new FinalHttp();
		activity = CalendarActivity.this;
		refreshScrollview = (PullToRefreshScrollView) findViewById(R.id.calendarScrollow);
		calendarScrollow = refreshScrollview.getRefreshableView();
		// The inflated calendar layout becomes the scroll view's single child.
		canldarView = LayoutInflater.from(this).inflate(R.layout.canlendar_item,null);
		calendarScrollow.addView(canldarView);
		layout = (LinearLayout) canldarView.findViewById(R.id.linearLayout);
		beforeCalendar = (Button) canldarView
				.findViewById(R.id.calendar_bar_iv_previours);
		beforeCalendar.setOnClickListener(this);
		afterCalendar = (Button) canldarView
				.findViewById(R.id.calendar_bar_iv_next);
		afterCalendar.setOnClickListener(this);
		currentCalendar = (Button) canldarView
				.findViewById(R.id.calendar_bar_iv_current);
		currentCalendar.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		bd = new Bundle();
		bun = getIntent().getExtras();
		if (bun != null && "ruzhu".equals(bun.getString("state"))) {
			state = bun.getString("state");
		} else if (bun != null
				&& "lidian".equals(bun.getString("state"))) {
			state = bun.getString("state");
		}
		// Resetting here stops an offset left by an earlier instance from carrying into this one.
		jumpMonth = 0;
		jumpYear = 0;
		gestureDetector = new GestureDetector(this);
		adapter = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);

		addGridView();// 自适应高度
		gridView.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		gridView.setAdapter(adapter);
		addTextToTopTextView(tvTitle);
		// The screen starts on the current month, so going back is disabled and the button is
		// dimmed (alpha 100 versus 255 when enabled).
		beforeCalendar.setClickable(false);
		beforeCalendar.getBackground().setAlpha(100);
		stepYear = year_c + jumpYear;
		stepMonth = month_c + jumpMonth;

		// A pull-down fetches the calendar for stepYear and stepMonth; onResume and onClick also
		// fire it from code through doPullRefreshing(true, 500).
		refreshScrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						requestValue(UrlConstant.productCalendar, stepYear,stepMonth);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	@Override
	protected void onResume() {
		isShowDialogOther = true;
		String[] keys = null;
		LogUtils.e("selectionArgs______-------", cacheAddress + stepYear   + stepMonth  +  "+++++"  +  SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "ProductId"));
		// A flag of "1" in deal_ticket_info asks for one cached entry to be deleted by its id;
		// both keys are then cleared so this happens once.
		String isProductSaveFlag = SharedPreferencesHelper.get(this,"deal_ticket_info","is_product_save_flag");
		String isProductSaveCacheId = SharedPreferencesHelper.get(this,"deal_ticket_info","is_product_save_cache_id");
		if(isProductSaveFlag.equals("1")){
			ListMessageHelper.detel(isProductSaveCacheId);
			SharedPreferencesHelper.set(this,"deal_ticket_info","is_product_save_flag", "");
			SharedPreferencesHelper.set(this,"deal_ticket_info","is_product_save_cache_id", "");
		}
		// Key is prefix + year + month with no separator, e.g. year 2024 and month 3 give prefix +
		// "20243".
		keys = new String[] { cacheAddress + stepYear + stepMonth};
		cache = ListMessageHelper.getMessageListData(keys).getJsonContent();
		
		// The cache is used only when it has content and CommonUtils.timeToTime accepts its stored
		// millisecond timestamp; the stock data is still requested fresh. Otherwise a refresh
		// runs.
		if (!TextUtils.isEmpty(cache)
				&& (CommonUtils.timeToTime(Long.parseLong(ListMessageHelper
						.getMessageListData(keys).getTimeMessage())))) {
			productCaldar = new Gson().fromJson(cache,
					new TypeToken<ProductListBean>() {
					}.getType());
			adapter.setCalendarList(productCaldar.getData().getCalendar());
			gridView.setAdapter(adapter);

			requestValue(UrlConstant.productGTStock, stepYear, stepMonth);

		} else {
			refreshScrollview.doPullRefreshing(true, 500);
		}

		// Previous is enabled only when the shown month lies after the current month.
		if (stepYear > year_c) {
			beforeCalendar.setClickable(true);
			beforeCalendar.getBackground().setAlpha(255);
		} else if (stepYear == year_c) {
			if (stepMonth > month_c) {
				beforeCalendar.setClickable(true);
				beforeCalendar.getBackground().setAlpha(255);
			} else if (stepYear == year_c && stepMonth <= month_c) {
				beforeCalendar.setClickable(false);
				beforeCalendar.getBackground().setAlpha(100);
			}

		}
		super.onResume();
	}

	// 显示加载弹窗
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// On SHOWPOPWINDOW the loading window is shown over the calendar layout.
			if (msg.what == SHOWPOPWINDOW) {
				window.showOrHiddenWindow(true, layout);
				window.update();
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {
		if (window != null) {
			window = null;
		}
		super.onDestroy();
	};

	/**
	 * Runs before onCreate. The "yyyy-M-d" pattern has no zero padding, so splitting on "-" yields
	 * the year, a month in 1–12 and a day.
	 */
	public CalendarActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Every gesture callback below returns false, so month changes come only from the buttons.
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Keeps the latest down event in mLastOnDownEvent.
		mLastOnDownEvent = e;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;

	}

	public void addTextToTopTextView(TextView view) {
		// Title is a localized label, then the adapter's shown year, ".", the month, ")" and a
		// tab.
		view.setText(new StringBuffer()
				.append(CommonUtils.curseLanguageVa(this, "choice_group_stage")
						+ adapter.getShowYear()).append(".")
				.append(adapter.getShowMonth()).append(")").append("\t"));
	}

	private void addGridView() {
		// Looks up the layout's existing grid view again and re-registers the touch listener that
		// forwards events to gestureDetector.
		gridView = (MyGridView) canldarView.findViewById(R.id.mgv_gridview);
		gridView.setHaveScrollbar(false);
		// 注册手势事件
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.calendar_bar_iv_previours:
			addGridView();// 添加一个gridView
			jumpMonth--; // 上一个月
			stepYear = year_c + jumpYear;
			// Normalizes month_c + jumpMonth to a year and a month in 1–12. With month_c 11:
			// offset 1 gives 12, and 12 % 12 == 0 gives month 12 of year_c; offset 2 gives 13, so
			// year_c + 1, month 1; offset -14 gives -3, so year_c - 1 + 0 and -3 % 12 + 12 = 9.
			stepMonth = month_c + jumpMonth;
			// 计算当前的月份与实际值之间的年份差
			if (stepMonth > 0) {
				if (stepMonth % 12 == 0) {
					stepYear = year_c + stepMonth / 12 - 1;
					stepMonth = 12;
				} else {
					stepYear = year_c + stepMonth / 12;
					stepMonth = stepMonth % 12;
				}
			} else {
				stepYear = year_c - 1 + stepMonth / 12;
				stepMonth = stepMonth % 12 + 12;
			}
			// A new adapter is built for the new offset, so lists set on the old adapter are
			// dropped until the refresh below refills them.
			adapter = new CalendarAdapter(this, this.getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(adapter);
			addTextToTopTextView(tvTitle);
			refreshScrollview.doPullRefreshing(true, 500);
			// Back at the current month, going back is disabled again.
			if (stepYear == year_c && stepMonth == month_c) {
				beforeCalendar.setClickable(false);
				beforeCalendar.getBackground().setAlpha(100);
			}
			break;
		case R.id.calendar_bar_iv_current:
			addGridView();// 添加一个gridView
			// Only jumpMonth is reset; jumpYear stays 0 because nothing else changes it.
			jumpMonth = 0;
			stepYear = year_c;
			stepMonth = month_c;
			adapter = new CalendarAdapter(this, this.getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(adapter);
			addTextToTopTextView(tvTitle);
			refreshScrollview.doPullRefreshing(true, 500);
			beforeCalendar.setClickable(false);
			beforeCalendar.getBackground().setAlpha(100);
			break;
		case R.id.calendar_bar_iv_next:
			addGridView();// 添加一个gridView
			jumpMonth++; // 下一个月
			stepYear = year_c + jumpYear;
			stepMonth = month_c + jumpMonth;
			// 计算当前的月份与实际值之间的年份差
			if (stepMonth > 0) {
				if (stepMonth % 12 == 0) {
					stepYear = year_c + stepMonth / 12 - 1;
					stepMonth = 12;
				} else {
					stepYear = year_c + stepMonth / 12;
					stepMonth = stepMonth % 12;
				}
			} else {
				stepYear = year_c - 1 + stepMonth / 12;
				stepMonth = stepMonth % 12 + 12;
			}
			adapter = new CalendarAdapter(this, this.getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(adapter);
			addTextToTopTextView(tvTitle);
			refreshScrollview.doPullRefreshing(true, 500);
			// Any month after a next step lies ahead of the current month, so previous is enabled.
			beforeCalendar.setClickable(true);
			beforeCalendar.getBackground().setAlpha(255);
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/**
	 * Sends a GET to requestId with the login and product_info preferences plus year and month.
	 * The same requestId picks the parser: the calendar URL gives ProductListBean and cache
	 * writes, and any other URL gives CalendarBean.
	 */
	private void requestValue(final String requestId, final int year, final int month) {
		
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO", "loginName"));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		params.put("year", year + "");
		params.put("month", month + "");
		params.put("productId",SharedPreferencesHelper.getValueStr("product_info", "productId"));
		params.put("relayProductId",SharedPreferencesHelper.getValueStr("product_info", "relayProductId"));
		params.put("reviewState",SharedPreferencesHelper.getValueStr("product_info", "reviewState"));


		finalHttp.get(requestId, params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					if (requestId.equals(UrlConstant.productCalendar)) {

					}
					super.onStart();
				}

				@Override
				public void onSuccess(String result) {
					// When this activity has a parent, the dialogs below use the parent as their
					// window.
					if (activity.getParent() != null) {
						activity = activity.getParent();
					}
					// Only the calendar request started the pull refresh, so only it ends the
					// indicator here.
					if (requestId.equals(UrlConstant.productCalendar)) {
						refreshScrollview.onPullDownRefreshComplete();
					}
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						try {
							if (requestId.equals(UrlConstant.productCalendar)) {
								productCaldar = gson.fromJson(result, new TypeToken<ProductListBean>() {
										}.getType());
									if (productCaldar != null) {
										if (productCaldar.isSuccess()) {
											// The user may have changed month while this request
											// ran, so the grid is updated and the stock request
											// chained only for the month still shown. The cache is
											// written either way.
											if (year == stepYear && month == stepMonth) {
												adapter.setCalendarList(productCaldar.getData().getCalendar());
												gridView.setAdapter(adapter);
												requestValue(UrlConstant.productGTStock, year, month);
											}
											if (!TextUtils.isEmpty(cache)) {
												ListMessageHelper.detel(cacheAddress + year + month);
											}
											ListMessage listMessage = new ListMessage();
											listMessage.setAddressId(cacheAddress + year + month);
											listMessage.setJsonContent(result);
											// Stored as a millisecond string; onResume parses it
											// with Long.parseLong for the freshness check.
											listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
											ListMessageHelper.save(listMessage);
										} else {
											CommonUtils.showDialog(activity,productCaldar.getMsg());
										}
									} else {
										CommonUtils.showDialog(activity,CommonUtils.curseLanguageVa(CalendarActivity.this,"parse_error")); 
									}
								} else {
									// Any request other than the calendar URL is parsed as
									// CalendarBean into the adapter's second list, without
									// checking the shown month.
									calendarBean = gson.fromJson(result,
											new TypeToken<CalendarBean>() {
											}.getType());
									if (calendarBean != null) {
										if (calendarBean.isSuccess()) {
											adapter.setYCalendarList(calendarBean.getData().getCalendar());
											gridView.setAdapter(adapter);
										} else {
											CommonUtils.showDialog(activity,calendarBean.getMsg());
										}
									} else {
										CommonUtils.showDialog(activity,CommonUtils.curseLanguageVa(CalendarActivity.this,"parse_error"));
									}
								}
							} catch (Exception e) {
								// Any parse or adapter error is logged through FabricHelper and
								// shown as the localized parse error.
								FabricHelper.logException(e);
								e.printStackTrace();
								CommonUtils.showDialog(activity,CommonUtils.curseLanguageVa(CalendarActivity.this,"parse_error"));
							}
						}
						super.onSuccess(result);
					}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Ends the refresh for either request. hasNetwork picks between the network
					// and the server message, and the flag keeps it to one dialog.
					refreshScrollview.onPullDownRefreshComplete();
					if (activity.getParent() != null) {
						activity = activity.getParent();
					}
					if (!CommonUtils.hasNetwork(CalendarActivity.this)) {
						if (isShowDialogOther) {
							CommonUtils.showDialog(activity,CommonUtils.curseLanguageVa(CalendarActivity.this,"network_conn_error"));
							isShowDialogOther = false;
						}
					} else {
						if (isShowDialogOther) {
							isShowDialogOther = false;
							CommonUtils.showDialog(activity,CommonUtils.curseLanguageVa(CalendarActivity.this,"service_conn_error"));
						}
					}
					super.onFailure(t, errorNo, strMsg);
				}
		});
	}

}
