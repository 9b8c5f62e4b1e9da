/*
 * Shows one month of a product calendar in a pull-to-refresh grid, filling it from a local cache
 * or from two server requests. The host activity supplies the month offset through its static
 * jumpYear and jumpMonth fields. It receives each new adapter through getDate and is told through
 * calendarBtnCallBack whether the view is off the current month. Each month change builds a fresh
 * adapter, then cacheForCache either loads a saved calendar response or starts a pull refresh that
 * calls requestValue. A calendar response is cached per month and then chains a stock request,
 * whose list goes into the same adapter.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.MyCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.CalendarAdapter;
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
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.MyGridView;
import cn.veltezo.nbooking.view.calendarbyhj.SpecialCalendar;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarFragment extends BaseFragment {
    /**
     * Replaced on every month change; responses only write into it while their year and month
     * still match stepYear and stepMonth.
     */
    private CalendarAdapter adapter = null;
    /**
     * Last parsed response of the stock request, the one sent with any request id other than
     * productCalendar.
     */
    private CalendarBean calendarBean;
    /**
     * gridView
     */
    private MyGridView myGridView = null;
    /**
     * 包含日历gridView的布局
     */
    private View gridView;
    /**
     * 系统当前时间
     */
    private int year_c = 0;
    /**
     * Set once in the constructor, so these three stay at the date the fragment was created, not
     * at the month on screen.
     */
    private int month_c = 0;
    private int day_c = 0;

    /**
     * 跳转月份
     */
    private int stepYear;
    /**
     * With stepYear, the month on screen; stepMonth is kept in 1..12, and the pair forms the
     * suffix of the cache key and the guard against late responses.
     */
    private int stepMonth;
    /**
     * Today's date as formatted in the constructor, without zero padding.
     */
    private String currentDate = "";
    private FinalHttp finalHttp;
    /*
     * 判断当前的请求是否弹框
     */
    private boolean isShowDialogOther = true;
    private PullToRefreshScrollView refreshScrollview;
    private ScrollView calendarScrollow;
    private GetDateCallBack getDate;
    private View view;
    private SpecialCalendar specialCalendar;
    private CalendarBtnCallBack callBack;
    private Context context;
    /**
     * Static, so a value set through setRefresh carries over to later instances; while true,
     * cacheForCache ignores a cached month and fetches it, and a successful calendar response
     * clears it.
     */
    private static boolean isRefresh = false;

    public static void setRefresh(boolean isRefresh) {
        CalendarFragment.isRefresh = isRefresh;
    }

    /**
     * Prefix of every cache key, built in onCreateView from the calendar URL, the saved login name
     * and the product id; year and month are appended per entry.
     */
    private String cacheAddress;
    /**
     * Content found by the last cacheForCache lookup; a non-empty value means an entry exists that
     * is deleted before a new one is saved.
     */
    private String cache;

    @Override
    public void onAttach(Activity mactivity) {
        // The host must be a MyCalendarActivity, kept as context, date receiver and button
        // callback; any other host throws ClassCastException here.
        MyCalendarActivity activity = (MyCalendarActivity) mactivity;
        context = activity;
        getDate = activity;
        callBack = activity;
        broadcastReceiverCallBack = (BaseActivity) mactivity;
        super.onAttach(mactivity);
    }

    public CalendarFragment() {
        // Today's date is formatted with a non-padded pattern and split on '-', so the three parts
        // parse directly as plain integers for the adapter and the month arithmetic.
        Date date = new Date();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        currentDate = dateFormat.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreateonCreate_____-------", "onCreate");

        // callBack is already set here because onAttach runs before onCreate.
        if (MyCalendarActivity.isShowCreat)
            callBack.calendarBtnCallBack(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.canlendar_item, null);
        specialCalendar = new SpecialCalendar();
        finalHttp = new FinalHttp();
        cacheAddress = UrlConstant.productCalendar
                + "productCalendar"
                + SharedPreferencesHelper.get(getActivity(),
                        "NB-LOGIN-INFO",
                        "loginName")
                + SharedPreferencesHelper.getValueStr(
                        "product_info",
                        "ProductId");
        refreshScrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.calendarScrollow);
        calendarScrollow = refreshScrollview.getRefreshableView();
        // The month grid is a separate layout added as the child of the refreshable ScrollView, so
        // pulling down over the grid triggers the refresh listener below.
        gridView = LayoutInflater.from(getActivity()).inflate(
                R.layout.gridview_item, null);
        calendarScrollow.addView(gridView);
        TextView openFlag = (TextView) gridView.findViewById(R.id.openFlag);
        openFlag.setText(CommonUtils.curseLanguageVa(getActivity(),
                "tuanqi_open"));
        TextView closeFlag = (TextView) gridView.findViewById(R.id.closeFlag);
        closeFlag.setText(CommonUtils.curseLanguageVa(getActivity(),
                "tuanqi_close"));
        // These start as plain sums, and the month is then brought into the 1..12 range.
        stepYear = year_c + MyCalendarActivity.jumpYear; // 每次切换gridview时，year相应变化

        stepMonth = month_c + MyCalendarActivity.jumpMonth; // 每次切换gridview时，month相应变化
        // Floor-modulo keeps negative sums in range: month_c 1 with jumpMonth -1 gives stepMonth
        // 0, then ((-1 % 12) + 12) % 12 + 1 = 12, and stepYear gains (0 - 12) / 12 = -1; a sum of
        // 14 gives month 2 and one extra year.
        int monthInYear = ((stepMonth - 1) % 12 + 12) % 12 + 1;
        stepYear += (stepMonth - monthInYear) / 12;
        stepMonth = monthInYear;
        // The adapter gets the raw jump offsets and today's date, not stepYear and stepMonth.
        adapter = new CalendarAdapter(getActivity(), getResources(),
                MyCalendarActivity.jumpMonth, MyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        addGridView(); // 添加一个gridview
        myGridView.setLongClickable(true);
        myGridView.setAdapter(adapter); // 设置gridview的adapter
        refreshScrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down always refetches the calendar for the month on screen;
                        // cacheForCache also enters this path by calling doPullRefreshing.
                        requestValue(UrlConstant.productCalendar, stepYear,
                                stepMonth);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }
                });
        // Hands the new adapter to the host activity; each month change repeats this because it
        // replaces the adapter.
        getDate.getDate(adapter);
        return view;
    }

    // 检查cache数据
    private void cacheForCache() {
        // The key is cacheAddress with year and month appended as text, so each month of each
        // product has its own entry.
        String[] url = { cacheAddress + stepYear + stepMonth };
        ListMessage calendarCache = ListMessageHelper.getMessageListData(url);
        cache = calendarCache.getJsonContent();

        // The cached calendar is used only when it is non-empty, CommonUtils.timeToTime returns
        // false for its saved timestamp and no refresh was forced; stock data is never cached, so
        // it is requested again even on a cache hit.
        if (!TextUtils.isEmpty(cache)
                && !CommonUtils.timeToTime(Long
                        .parseLong(calendarCache.getTimeMessage())) && !isRefresh) {
            Gson gson = new Gson();
            try {
                productCaldar = gson.fromJson(cache,
                        new TypeToken<ProductListBean>() {
                        }.getType());
                adapter.setCalendarList(productCaldar.getData().getCalendar());
                adapter.notifyDataSetChanged();
                requestValue(UrlConstant.productGTStock, stepYear, stepMonth);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        } else {
            // A rejected entry is deleted, and the pull refresh then runs onPullDownToRefresh,
            // which fetches the month from the network.
            if (!TextUtils.isEmpty(cache)) {
                ListMessageHelper.detel(cacheAddress + stepYear + stepMonth);
            }
            LogUtil.e("cacheForCache++++++++",
                    "cacheForCachecacheForCachecacheForCache");
            refreshScrollview.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the one-shot error dialog and reloads the month on screen on every resume, from
        // cache or network.
        isShowDialogOther = true;
        cacheForCache();
    }

    /**
     * 添加gridView
     */
    private void addGridView() {
        // Guards against calls that arrive before onCreateView inflated the grid layout; the
        // method only looks up the grid view and adds nothing.
        if (gridView == null)
            return;
        myGridView = (MyGridView) gridView
                .findViewById(R.id.mgv_gridview);
        myGridView.setHaveScrollbar(false);
    }

    /**
     * 切换到下一月
     */
    public void changeToleft() {
        if (gridView == null)
            return;
        addGridView(); // 添加一个gridView
        // Moves forward one month; stepYear is then recomputed from year_c and the month overflow.
        // For example, month_c 11 with jumpMonth 3 gives 14, which is not a multiple of 12, so
        // year_c + 1 and month 2; a sum of 24 gives year_c + 1 and month 12.
        MyCalendarActivity.jumpMonth++; // 下一个月

        stepYear = year_c + MyCalendarActivity.jumpYear; // 如果到了12月份，就向下一年+1
        stepMonth = month_c + MyCalendarActivity.jumpMonth; // 如果到了12月份，月份就赋值为1月.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // Zero or negative sums count back from the year before: 0 gives month 12 of year_c -
            // 1, -1 gives month 11 of year_c - 1, and -12 gives month 12 of year_c - 2.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {

            }
        }

        // The new adapter is set before cacheForCache, so cached or fetched data lands in the
        // adapter for the new month.
        adapter = new CalendarAdapter(context, context.getResources(),
                MyCalendarActivity.jumpMonth, MyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        myGridView.setAdapter(adapter);

        cacheForCache();
        // Tells the activity whether the view is now off the current month.
        callBack.calendarBtnCallBack(!(stepYear == year_c && stepMonth == month_c));

        getDate.getDate(adapter);
    }

    /**
     * 切换到上一月
     */
    public void changeToRight() {
        if (gridView == null)
            return;
        addGridView(); // 添加一个gridView
        // Moves back one month, using the same normalisation as changeToleft.
        MyCalendarActivity.jumpMonth--; // 上一个月

        stepYear = year_c + MyCalendarActivity.jumpYear;
        stepMonth = month_c + MyCalendarActivity.jumpMonth;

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

            }
        }

        adapter = new CalendarAdapter(context, context.getResources(),
                MyCalendarActivity.jumpMonth, MyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        myGridView.setAdapter(adapter);

        cacheForCache();

        // Only a return to the current month is reported, as false; any other move leaves the
        // activity's button state as it was.
        if (stepYear == year_c && stepMonth == month_c)
            callBack.calendarBtnCallBack(false);

        getDate.getDate(adapter);
    }

    public void changeToCurrentMonth() {

        if (gridView == null)
            return;
        addGridView(); // 添加一个gridView
        // Resets the shared offsets so that later moves, and grids built in onCreateView, count
        // from today again.
        MyCalendarActivity.jumpMonth = 0;
        MyCalendarActivity.jumpYear = 0;
        stepYear = year_c;
        stepMonth = month_c;
        adapter = new CalendarAdapter(context, context.getResources(),
                MyCalendarActivity.jumpMonth, MyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        myGridView.setAdapter(adapter);

        cacheForCache();
        callBack.calendarBtnCallBack(false);

        getDate.getDate(adapter);
    }

    /**
     * Last parsed calendar response, whether it came from the cache or the network.
     */
    private ProductListBean productCaldar;

    /**
     * 获取日历信息
     */
    private void requestValue(final String requestId, final int year,
            final int month) {

        // Both requests send the same parameters: session values from the NB-LOGIN-INFO
        // preferences, product fields from product_info, and the year and month passed in, which
        // may no longer be the month on screen when the response arrives.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.get(
                context, "NB-LOGIN-INFO",
                "loginName"));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(context,
                "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        params.put("year", year + "");
        params.put("month", month + "");
        params.put("productId", SharedPreferencesHelper
                .getValueStr("product_info",
                        "productId"));
        params.put("relayProductId", SharedPreferencesHelper
                .getValueStr("product_info",
                        "relayProductId"));
        params.put("reviewState", SharedPreferencesHelper
                .getValueStr("product_info",
                        "reviewState"));
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(requestId, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                if (requestId.equals(UrlConstant.productCalendar))
                    ;

                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();

                    try {
                        if (requestId.equals(UrlConstant.productCalendar)) {
                            // Ends the pull animation before parsing, so it stops even when
                            // parsing throws.
                            refreshScrollview.onPullDownRefreshComplete();
                            productCaldar = gson.fromJson(t,
                                    new TypeToken<ProductListBean>() {
                                    }.getType());

                            if (productCaldar == null)
                                CommonUtils.showDialog(context,
                                        CommonUtils.curseLanguageVa(context,
                                                "parse_error"));
                            else if (productCaldar.isSuccess()) {
                                // A late response for a month the user has already left is still
                                // cached below, but it is not shown and does not chain the stock
                                // request.
                                if (year == stepYear && month == stepMonth) {
                                    adapter.setCalendarList(productCaldar.getData()
                                            .getCalendar());
                                    adapter.notifyDataSetChanged();
                                }
                                isRefresh = false;
                                if (year == stepYear && month == stepMonth)
                                    requestValue(UrlConstant.productGTStock, year,
                                            month);
                                // If the last lookup found content, the old entry for this month
                                // is dropped; the raw response is then saved with the current time
                                // in milliseconds, which cacheForCache later passes to
                                // CommonUtils.timeToTime.
                                if (!TextUtils.isEmpty(cache)) {
                                    ListMessageHelper.detel(cacheAddress
                                            + year + month);
                                }
                                ListMessage message = new ListMessage();
                                message.setAddressId(cacheAddress + year
                                        + month);
                                message.setJsonContent(t);
                                message.setTimeMessage(String
                                        .valueOf(System.currentTimeMillis()));
                                ListMessageHelper.save(message);
                            } else
                                CommonUtils.showDialog(context,
                                        productCaldar.getMsg());
                        } else {
                            // Any other request id is handled as the stock request; its list goes
                            // to setYCalendarList on the same adapter, again only while its month
                            // is still on screen.
                            calendarBean = gson.fromJson(t,
                                    new TypeToken<CalendarBean>() {
                                    }.getType());

                            if (calendarBean == null)
                                CommonUtils.showDialog(context,
                                        CommonUtils.curseLanguageVa(context,
                                                "parse_error"));
                            else if (calendarBean.isSuccess()) {
                                if (year == stepYear && month == stepMonth) {
                                    adapter.setYCalendarList(calendarBean.getData()
                                            .getCalendar());
                                    adapter.notifyDataSetChanged();
                                }
                            } else
                                CommonUtils.showDialog(context,
                                        calendarBean.getMsg());
                        }

                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                } else if (requestId.equals(UrlConstant.productCalendar)) {
                    refreshScrollview.onPullDownRefreshComplete();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Each failure shows at most one dialog until onResume sets isShowDialogOther back
                // to true; the message depends on whether CommonUtils.hasNetwork reports a
                // connection.
                refreshScrollview.onPullDownRefreshComplete();
                if (!CommonUtils.hasNetwork(context)) {
                    if (isShowDialogOther) {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context,
                                        "network_conn_error"));
                        isShowDialogOther = false;
                    }
                } else {
                    if (isShowDialogOther) {
                        isShowDialogOther = false;
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context,
                                        "service_conn_error"));
                    }
                }
                super.onFailure(t, errorNo, strMsg);
            }

        });

    }

    @Override
    protected void mHandlerManage(Message msg) {

    }
}
