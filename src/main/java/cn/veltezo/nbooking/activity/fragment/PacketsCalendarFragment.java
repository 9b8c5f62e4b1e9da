/*
 * Shows one month of a packet calendar in a pull-to-refresh grid and fills it from a server
 * request. The host activity's static jumpYear and jumpMonth offsets, added to today's date,
 * decide which month stepYear and stepMonth point to. The three change methods move that offset,
 * then build a new adapter, hand it to the activity and start a refresh. A pull-down refresh is
 * what calls requestValue. On success, requestValue fills the adapter, and the raw JSON is saved
 * under a key made from cacheAddress, year and month.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.MyPacketsCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PacketsCalendarAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.utils.LogUtil;
import cn.veltezo.nbooking.interfaces.CalendarBtnCallBack;
import cn.veltezo.nbooking.interfaces.GetDateCallBack;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.CalendarBean;
import cn.veltezo.nbooking.model.jsonBean.ProductListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.MyGridView;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PacketsCalendarFragment extends BaseFragment {
	private ScrollView calendarScrollow;

	private PacketsCalendarAdapter adapter = null;
	private MyGridView myGridView = null;
	private SpecialCalendar specialCalendar;
	private FinalHttp finalHttp;
	private ProductListBean productCaldar;
	private Context context;
	private GetDateCallBack getDate;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Static, so it is shared by every instance; a successful load resets it to false.
	 */
	private static boolean isRefresh=false;//日期 是否刷新
	private PullToRefreshScrollView refreshScrollview;
	/**
	 * Counts pull-down refreshes and is only logged.
	 */
	int index = 0;
	private String cache;
	private TextView openFlag;
	private TextView closeFlag;
	private int stepYear;
	private int stepMonth;
	private View gridView2;
	private CalendarBtnCallBack callBack;
	private CalendarBean calendarBean;
	/**
	 * Public and static, rebuilt on each onCreateView from the request URL, the stored login name
	 * and the packet resource id; it is the prefix of every cache key.
	 */
	public static String cacheAddress;
	@Override
	public void onAttach(Activity activity) {
		// All three casts throw ClassCastException unless the host is a MyPacketsCalendarActivity.
		// broadcastReceiverCallBack is inherited from BaseFragment.
		this.context = activity;
		this.getDate= (MyPacketsCalendarActivity)activity;
		this.callBack= (MyPacketsCalendarActivity)activity;
		this.broadcastReceiverCallBack=(BaseActivity) activity;
		super.onAttach(activity);
	}

	public PacketsCalendarFragment() {
		Date date = new Date();
		// The M and d patterns are not zero-padded, so splitting on "-" always gives three plain
		// integers in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		
	}
	
	public static void setRefresh(boolean isRefresh) {
		PacketsCalendarFragment.isRefresh = isRefresh;
	}
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e("onCreateonCreate_____-------","onCreate");
		// Runs after onAttach, so callBack is already set here.
		if(MyPacketsCalendarActivity.isShowCreat){
			callBack.calendarBtnCallBack(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.canlendar_item, null);
		specialCalendar = new SpecialCalendar();
		finalHttp = new FinalHttp();
		cacheAddress=UrlConstant.packetsCalendar+"packetsCalendar"+ SharedPreferencesHelper.get(
						this.getActivity(), "NB-LOGIN-INFO", "loginName")+
						SharedPreferencesHelper.getValueStr(
								"packets_res_info", "packetsResId");
		refreshScrollview = (PullToRefreshScrollView) view.findViewById(R.id.calendarScrollow);
		calendarScrollow = refreshScrollview.getRefreshableView();
		// The grid layout is inflated by hand and put inside the refreshable ScrollView, so the
		// whole month grid scrolls and can be pulled.
		gridView2 = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item, null);
		openFlag = (TextView) gridView2.findViewById(R.id.openFlag);
		closeFlag = (TextView) gridView2.findViewById(R.id.closeFlag);
		// Only the open legend is shown; its text and icon are set in onResume.
		closeFlag.setVisibility(View.GONE);
		calendarScrollow.addView(gridView2);
		stepYear = year_c + MyPacketsCalendarActivity.jumpYear;
		stepMonth = month_c + MyPacketsCalendarActivity.jumpMonth;
		// Wraps the month into 1..12 and moves the overflow into the year. For example, month_c 11
		// with jumpMonth 3 gives 14, then month 2 and year +1. A sum of 0 gives month 12 and year
		// -1.
		int monthInYear = ((stepMonth - 1) % 12 + 12) % 12 + 1;
		stepYear += (stepMonth - monthInYear) / 12;
		stepMonth = monthInYear;
		adapter = new PacketsCalendarAdapter(getActivity(), getResources(),
				MyPacketsCalendarActivity.jumpMonth,
				 MyPacketsCalendarActivity.jumpYear, year_c, month_c, day_c);
		addGridView();
		myGridView.setLongClickable(true);
		myGridView.setAdapter(adapter);

		refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				LogUtils.e("AjaxCallBack=======",index+"");
				index++;
				
				// Loads whatever month stepYear and stepMonth hold at pull time, so they must be
				// updated before a refresh starts.
				requestValue(stepYear, stepMonth);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
		
		// Gives the activity the adapter just created; each change method calls this again because
		// it replaces the adapter.
		getDate.getPacketsDate(adapter);
		return view;
	}

	private void cacheForCache() {
		LogUtils.e("cacheForCache==++++++=", "cacheForCache");
			// Starts the view's pull-down refresh with the arguments true and 500. No request is
			// sent here; the request comes from onPullDownToRefresh.
			refreshScrollview.doPullRefreshing(true, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		openFlag.setText(CommonUtils.curseLanguageVa(this.getActivity(), "behalf_stock"));
		Drawable drawable = getResources().getDrawable(R.drawable.open_flag);
        // setCompoundDrawables draws with the drawable's own bounds, so without this 30 by 30 box
        // the icon would not show.
        drawable.setBounds(0,0, 30,30);
		openFlag.setCompoundDrawables(drawable, null, null, null);

		// The month is reloaded on every resume, not just when the fragment is created.
		cacheForCache();
	}

	public void changeToleft() {
		addGridView();
		// Incrementing the offset moves one month forward.
		MyPacketsCalendarActivity.jumpMonth++;
		this.stepYear = year_c + MyPacketsCalendarActivity.jumpYear;
		this.stepMonth = month_c + MyPacketsCalendarActivity.jumpMonth;
		
		// Only year_c and the month offset set the year here. For example, month_c 12 with offset
		// 1 gives 13, so month 1 of year_c+1. A sum of 24 hits the modulo-zero branch and gives
		// month 12 of year_c+1. A sum of -1 gives month 11 of year_c-1.
		if(this.stepMonth>0){
			if(this.stepMonth%12==0){
				this.stepYear = year_c + this.stepMonth/12-1;
				this.stepMonth = 12;
				
			}else
			{
				this.stepYear = year_c + this.stepMonth/12;
				this.stepMonth = this.stepMonth%12;
			}
		}else
		{
			this.stepYear = year_c -1 + this.stepMonth/12;
			this.stepMonth = this.stepMonth%12+12;
			
		}
		adapter = new PacketsCalendarAdapter(context, context.getResources(),
				MyPacketsCalendarActivity.jumpMonth,
				MyPacketsCalendarActivity.jumpYear, year_c, month_c, day_c);
		myGridView.setAdapter(adapter);
		LogUtils.e("------changeToleft--------", "changeToleft");
		
		// The callback gets true unless the move lands on the current month.
		cacheForCache();
		callBack.calendarBtnCallBack(!(stepYear == year_c && stepMonth == month_c));
		getDate.getPacketsDate(adapter);
		
	}

	/**
	 * 选择上一个月
	 */
	public void changeToRight() {
		LogUtils.e("------changeToRight--------", "changeToRight");
		addGridView();
		// Decrementing the offset moves one month back, with the same wrap-around rules as
		// changeToleft.
		MyPacketsCalendarActivity.jumpMonth--;
		this.stepYear = year_c + MyPacketsCalendarActivity.jumpYear;
		this.stepMonth = month_c + MyPacketsCalendarActivity.jumpMonth;
		if(this.stepMonth>0){
			if(this.stepMonth%12==0){
				this.stepYear = year_c + this.stepMonth/12-1;
				this.stepMonth = 12;
				
			}else
			{
				this.stepYear = year_c + this.stepMonth/12;
				this.stepMonth = this.stepMonth%12;
			}
		}else
		{
			this.stepYear = year_c -1 + this.stepMonth/12;
			this.stepMonth = this.stepMonth%12+12;
			
		}
		
		adapter = new PacketsCalendarAdapter(context, context.getResources(),
				MyPacketsCalendarActivity.jumpMonth,
				MyPacketsCalendarActivity.jumpYear, year_c, month_c, day_c);
		
		myGridView.setAdapter(adapter);
		cacheForCache();
		// Unlike changeToleft, the button state changes only when the current month is reached,
		// and then it is set to false.
		if (this.stepYear==year_c&&this.stepMonth==month_c) {
			callBack.calendarBtnCallBack(false);
			
		}
		getDate.getPacketsDate(adapter);
	}

	/**
	 * 跳到当前月
	 */
	public void changeToCurrentMonth() {
		addGridView();
		// Resetting both static offsets also decides the month that a later onCreateView will
		// compute.
		MyPacketsCalendarActivity.jumpMonth = 0;
		MyPacketsCalendarActivity.jumpYear = 0;
		this.stepYear = year_c;
		this.stepMonth = month_c;
		LogUtils.e("------changeToCurrentMonth--------", "changeToCurrentMonth");
		adapter = new PacketsCalendarAdapter(context, context.getResources(),
				MyPacketsCalendarActivity.jumpMonth,
				MyPacketsCalendarActivity.jumpYear, year_c, month_c, day_c);
		
		
		myGridView.setAdapter(adapter);
		cacheForCache();
		callBack.calendarBtnCallBack(false);
		getDate.getPacketsDate(adapter);
	}

	private void addGridView() {
		// The same grid view is found again each time. It must be set before setAdapter, because
		// the first call in onCreateView is what assigns myGridView.
		myGridView = (MyGridView) gridView2.findViewById(R.id.mgv_gridview);
		myGridView.setHaveScrollbar(false);
	}

	private void requestValue(int year, int month) {
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.get(
				context, "NB-LOGIN-INFO", "loginName"));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(
				context, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
		params.put("year", year + "");
		params.put("month", month + "");
		// resType is fixed at 5 for packet calendars, and resId comes from the same stored value
		// used in cacheAddress.
		params.put("resType", "5");
		params.put("resId",SharedPreferencesHelper.getValueStr("packets_res_info", "packetsResId"));
		finalHttp.addHeader("version", "1.8");
		// Captures the adapter that is current when the request is sent. If the user changes month
		// before the response arrives, the data goes to that adapter and not to the newer one.
		final PacketsCalendarAdapter requestAdapter = adapter;
		finalHttp.get(UrlConstant.packetsCalendar, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				LogUtils.e("----year---month---", "year="+year+"----month="+month);
				super.onStart();
			}
			
			@Override
			public void onSuccess(String json) {
				// The refresh indicator is stopped before parsing, so a parse exception or an
				// empty body does not leave it spinning.
				refreshScrollview.onPullDownRefreshComplete();
				if (!TextUtils.isEmpty(json)) {
					Gson g = new Gson();
					try {
						productCaldar = g.fromJson(json, new TypeToken<ProductListBean>() {
						}.getType());
						if (productCaldar!=null) {
							if (productCaldar.isSuccess()) {
								isRefresh=false;
								requestAdapter.setCalendarList(productCaldar.getData().getCalendar());
								requestAdapter.notifyDataSetChanged();
								if (!TextUtils.isEmpty(cache)) {
									// The cache key is cacheAddress followed by the year and the
									// unpadded month with no separator, so the month number is
									// appended straight after the year digits.
									ListMessageHelper.detel(cacheAddress+year+month);
								}
								ListMessage message = new ListMessage();
								message.setAddressId(cacheAddress+year+month);
								message.setJsonContent(json);
								message.setTimeMessage(String.valueOf(System.currentTimeMillis()));
								ListMessageHelper.save(message);
							} else {
								// A response that parses but reports failure shows the server's
								// message and leaves the grid and the cache unchanged.
								CommonUtils.showDialog(context, productCaldar.getMsg());
							}
						} else {
							CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
						}
					} catch (Exception e) {
						FabricHelper.logException(e);
						e.printStackTrace();
					}
				}
				super.onSuccess(json);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// The indicator is stopped first, matching onSuccess. The dialog then tells a
				// missing network apart from a failing server.
				refreshScrollview.onPullDownRefreshComplete();
				if (!CommonUtils.hasNetwork(context)) {
					CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));

				} else {
					CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * This fragment handles no handler messages.
	 */
	@Override
	protected void mHandlerManage(Message msg) {
		
	}
}
