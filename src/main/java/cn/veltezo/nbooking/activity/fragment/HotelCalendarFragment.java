/*
 * Shows one month of a hotel's room-state calendar in a grid inside a pull-to-refresh scroll view,
 * and loads that month's data from the server. The host MyHotelCalendarActivity keeps static month
 * and year offsets from today. changeToleft, changeToRight and changeToCurrentMonth change those
 * offsets, rebuild the adapter and hand it to the host through getHotelDate. Each load goes
 * through the pull-down refresh, whose listener calls requestValue for the month held in stepYear
 * and stepMonth. A successful response fills the current adapter and is saved through
 * ListMessageHelper under a key built from cacheAddress plus that year and month.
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
import cn.veltezo.nbooking.activity.MyHotelCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.HotelCalendarAdapter;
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

/**
 * <p/>
 * Description This is 酒店房态;
 */
public class HotelCalendarFragment extends BaseFragment {
    /**
     * Replaced by a new instance on every month change, so requestValue's callback always fills
     * whichever adapter is showing when the response arrives.
     */
    private HotelCalendarAdapter adapter = null;
    private FinalHttp finalHttp;
    private Context context;
    private MyGridView myGridView = null;
    private CalendarBean calendarBean;
    /**
     * year_c, month_c and day_c hold today's date and are set once in the constructor; every month
     * offset is counted from them.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Static, so setRefresh can be called without an instance; a successful load sets it back to
     * false.
     */
    private static boolean isRefresh;
    private TextView closeFlag;
    private ScrollView calendarScrollow;
    private PullToRefreshScrollView refreshScrollview;
    private String cache;
    /**
     * Static key prefix for saved responses, built in onCreateView from the calendar URL, the
     * login name and the hotel resId.
     */
    public static String cacheAddress;
    private ProductListBean productCaldar;

    private View gridView;
    private View view;
    /**
     * Counts pull-down refreshes and is only written to the log.
     */
    int index = 0;

    /**
     * 设置酒店日历页面是否需要刷新
     *
     * @param isRefresh true 需要 否则不需要
     */
    public static void setRefresh(boolean isRefresh) {
        HotelCalendarFragment.isRefresh = isRefresh;
    }

    private CalendarBtnCallBack callBack;
    private GetDateCallBack getDate;

    private SpecialCalendar specialCalendar;

    /**
     * stepYear and stepMonth hold the month on screen as a real year and a 1-12 month;
     * requestValue's callback also compares against them to drop responses for a month the user
     * has already left.
     */
    private int stepYear;
    private int stepMonth;
    private TextView openFlag;

    /**
     * Formatting with "yyyy-M-d" and splitting on "-" gives plain integers without leading zeros
     * for year, month and day.
     */
    public HotelCalendarFragment() {
        Date date = new Date();
        currentDate = new SimpleDateFormat("yyyy-M-d").format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // because the host is used as context and as both callbacks.
        MyHotelCalendarActivity calendarActivity = (MyHotelCalendarActivity) activity;
        this.context = calendarActivity;
        this.getDate = calendarActivity;
        this.callBack = calendarActivity;
        this.broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreateonCreate_____-------", "onCreate");
        // When the host's isShowCreat flag is set, the host is told through
        // calendarBtnCallBack(false) as soon as the fragment is created.
        if (MyHotelCalendarActivity.isShowCreat) {
            callBack.calendarBtnCallBack(false);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.canlendar_item, null);
        specialCalendar = new SpecialCalendar();
        finalHttp = new FinalHttp();
        cacheAddress = UrlConstant.hotelCalendar + "hotelCalendar" + SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName") + SharedPreferencesHelper.getValueStr("hotel_res_info", "resId");
        refreshScrollview = (PullToRefreshScrollView) view.findViewById(R.id.calendarScrollow);
        calendarScrollow = refreshScrollview.getRefreshableView();
        gridView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item, null);
        openFlag = (TextView) gridView.findViewById(R.id.openFlag);
        closeFlag = (TextView) gridView.findViewById(R.id.closeFlag);
        // Only the open legend is shown; onResume gives it its text and icon.
        closeFlag.setVisibility(View.GONE);
        calendarScrollow.addView(gridView);
        stepYear = year_c + MyHotelCalendarActivity.jumpYear;
        stepMonth = month_c + MyHotelCalendarActivity.jumpMonth;
        // Floor-style modulo keeps the month index in 0-11 even for negative offsets, e.g. current
        // month 1 with jumpMonth -2 gives stepMonth -1, monthIndex 10, year change (-1-1-10)/12 =
        // -1, so November of the previous year.
        int monthIndex = ((stepMonth - 1) % 12 + 12) % 12;
        stepYear += (stepMonth - 1 - monthIndex) / 12;
        stepMonth = monthIndex + 1;
        // The adapter gets the raw offsets and today's date, not stepYear and stepMonth.
        adapter = new HotelCalendarAdapter(getActivity(), getResources(), MyHotelCalendarActivity.jumpMonth, MyHotelCalendarActivity.jumpYear, year_c, month_c, day_c);
        addGridView();
        myGridView.setLongClickable(true);
        myGridView.setAdapter(adapter);
        // Every load, whether from a manual pull or from cacheForCache, ends up here; pull-up does
        // nothing.
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtils.e("AjaxCallBack=======", "" + index);
                index++;
                requestValue(stepYear, stepMonth);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // The host receives the new adapter; each month change repeats this with the rebuilt
        // adapter.
        getDate.getHotelDate(adapter);
        return view;
    }

    private void cacheForCache() {
        LogUtils.e("cacheForCache==++++++=", "cacheForCache");
        // onResume and every month change call this rather than requestValue directly, so loading
        // always passes through the refresh listener.
        refreshScrollview.doPullRefreshing(true, 500);
    }


    @Override
    public void onResume() {
        super.onResume();
        openFlag.setText(CommonUtils.curseLanguageVa(getActivity(), "behalf_stock"));
        Drawable drawable = getResources().getDrawable(R.drawable.open_flag);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is fixed at 30 by
        // 30 pixels.
        drawable.setBounds(0, 0, 30, 30);
        openFlag.setCompoundDrawables(drawable, null, null, null);
        cacheForCache();
    }

    @Override
    protected void mHandlerManage(Message msg) {

    }

    private void addGridView() {
        myGridView = (MyGridView) gridView.findViewById(R.id.mgv_gridview);
        myGridView.setHaveScrollbar(false);
    }

    public void changeToleft() {
        addGridView();
        // Moves one month forward; the offset is static and is shared with the host activity.
        MyHotelCalendarActivity.jumpMonth++;
        stepYear = year_c + MyHotelCalendarActivity.jumpYear;
        stepMonth = month_c + MyHotelCalendarActivity.jumpMonth;
        // Positive case, e.g. month_c 10 and jumpMonth 2 give 12, so year_c + 1 - 1 and month 12;
        // 14 gives year_c + 1 and month 2. In both branches the year is computed from year_c
        // alone.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // Zero or negative case, e.g. 0 gives December of year_c - 1, -1 gives November of
            // year_c - 1, and -12 gives year_c - 1 + (-1), December.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            } else if (stepYear % 4 == 0 && stepYear % 100 != 0) {//闰年
            } else if (stepYear % 400 == 0) {//世纪闰年
            }

        }

        // The adapter is rebuilt before the refresh so the grid shows no data from the month being
        // left.
        adapter = new HotelCalendarAdapter(context, context.getResources(), MyHotelCalendarActivity.jumpMonth, MyHotelCalendarActivity.jumpYear, year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        LogUtils.e("------changeToleft--------", "changeToleft");
        cacheForCache();
        // The host is told true whenever the new month differs from the current one, and false
        // once it is back on it.
        callBack.calendarBtnCallBack(!(stepYear == year_c && stepMonth == month_c));
        getDate.getHotelDate(adapter);
    }

    public void changeToRight() {
        LogUtils.e("------changeToRight--------", "changeToRight");
        addGridView();
        // Moves one month back, with the same year and month arithmetic as changeToleft.
        MyHotelCalendarActivity.jumpMonth--;
        stepYear = year_c + MyHotelCalendarActivity.jumpYear;
        stepMonth = month_c + MyHotelCalendarActivity.jumpMonth;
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
            if (stepMonth % 12 == 0) {
            } else if (stepYear % 4 == 0 && stepYear % 100 != 0) {//闰年
            } else if (stepYear % 400 == 0) {//世纪闰年
            }

        }
        adapter = new HotelCalendarAdapter(context, context.getResources(), MyHotelCalendarActivity.jumpMonth, MyHotelCalendarActivity.jumpYear, year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        // Unlike changeToleft, the host hears only false, and only on reaching the current month.
        if (stepYear == year_c && stepMonth == month_c) {
            callBack.calendarBtnCallBack(false);
        }
        getDate.getHotelDate(adapter);
    }

    public void changeToCurrentMonth() {
        addGridView();
        // Resetting both static offsets also makes any later onCreateView open on the current
        // month.
        MyHotelCalendarActivity.jumpMonth = 0;
        MyHotelCalendarActivity.jumpYear = 0;
        stepYear = year_c;
        stepMonth = month_c;
        LogUtils.e("------changeToCurrentMonth--------", "changeToCurrentMonth");
        adapter = new HotelCalendarAdapter(context, context.getResources(), MyHotelCalendarActivity.jumpMonth, MyHotelCalendarActivity.jumpYear, year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        callBack.calendarBtnCallBack(false);
        getDate.getHotelDate(adapter);
    }

    private void requestValue(final int year, final int month) {
        String url = UrlConstant.hotelCalendar;
        AjaxParams params = new AjaxParams(true);
        // loginName and the session value come from the saved login info, and resId comes from the
        // stored hotel info.
        String loginName = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName");
        params.put("loginName", loginName);
        String jsAdmint = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "JSESSIONIDADMIT");
        params.put("JSESSIONIDADMIT", jsAdmint);
        params.put("year", year + "");
        params.put("month", month + "");
        params.put("resId", SharedPreferencesHelper.getValueStr("hotel_res_info", "resId"));
        finalHttp.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                LogUtils.e("----year---month---", "year=" + year + "----month=" + month);
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                refreshScrollview.onPullDownRefreshComplete();
                // An empty body or a response for a month other than the one shown is dropped,
                // though the refresh indicator is already closed above.
                if (!TextUtils.isEmpty(data) && year == stepYear && month == stepMonth) {
                    Gson gson = new Gson();
                    try {
                        productCaldar = gson.fromJson(data, new TypeToken<ProductListBean>() {
                        }.getType());
                        if (null != productCaldar) {
                            boolean success = productCaldar.isSuccess();
                            if (success) {
                                isRefresh = false;
                                // Any exception from getData() or getCalendar() goes to the catch
                                // block below and ends in the parse-error dialog.
                                adapter.setCalendarList(productCaldar.getData().getCalendar());
                                adapter.notifyDataSetChanged();
                                if (!TextUtils.isEmpty(cache)) {
                                    ListMessageHelper.detel(cacheAddress + stepYear + stepMonth);
                                }
                                ListMessage message = new ListMessage();
                                // Year and month are appended as decimal text with no separator,
                                // so each key ends in the year digits followed by one or two month
                                // digits.
                                message.setAddressId(cacheAddress + stepYear + stepMonth);
                                message.setJsonContent(data);
                                message.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                                ListMessageHelper.save(message);
                            } else {
                                // A response that parses but reports failure shows the server's
                                // own message.
                                CommonUtils.showDialog(context, productCaldar.getMsg());
                            }
                        } else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                        }
                    } catch (Exception e) {
                        // Parse and data-access errors are sent to FabricHelper, then the user
                        // sees the localized parse-error text.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                    }
                }
                super.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                refreshScrollview.onPullDownRefreshComplete();
                // Without a network connection the dialog shows the network error text; otherwise
                // it shows the service error text.
                if (!CommonUtils.hasNetwork(context)) {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                }else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }
}
