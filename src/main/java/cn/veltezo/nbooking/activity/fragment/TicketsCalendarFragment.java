/*
 * Shows one month of a ticket calendar as a grid inside a pull-to-refresh scroll view, with the
 * host activity (cast to MyTicketsCalendarActivity) as its only partner. The month shown is
 * today's date shifted by the static jumpMonth and jumpYear held on MyTicketsCalendarActivity.
 * Each navigation method changes those offsets, builds a new TicketsCalendarAdapter, hands it to
 * the activity and starts a pull-down refresh. The refresh listener calls requestValue, which
 * fetches that month's calendar over HTTP. It fills the adapter only if the answer is for the
 * month still on screen, and stores the raw JSON through ListMessageHelper under cacheAddress plus
 * year and month.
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
import cn.veltezo.nbooking.activity.MyTicketsCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.TicketsCalendarAdapter;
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

public class TicketsCalendarFragment extends BaseFragment {
    private CalendarBtnCallBack callBack;
    private TicketsCalendarAdapter adapter = null;
    private ScrollView calendarScrollow;
    private Context context;
    private ProductListBean productCaldar;
    /**
     * 是否刷新获取数据
     */
    private static boolean isRefresh = false;
    private FinalHttp finalHttp;
    private String cache;
    private SpecialCalendar specialCalendar;
    private GetDateCallBack getDate;
    private TextView openFlag, closeFlag;
    private CalendarBean calendarBean;
    private View view, gridView;
    private MyGridView myGridView = null;
    private PullToRefreshScrollView refreshScrollview;
    private int stepYear;
    private int stepMonth;

    public static void setRefresh(boolean isRefresh) {
        TicketsCalendarFragment.isRefresh = isRefresh;
    }

    /**
     * Static, so the last instance to create its view sets the cache key prefix for every
     * instance.
     */
    public static String cacheAddress;
    
    /**
     * The "yyyy-M-d" pattern writes month and day without zero padding, so splitting on "-" gives
     * plain integers; for example "2024-3-7" gives 2024, 3 and 7.
     */
    public TicketsCalendarFragment() {
        Date d = new Date();
        currentDate = new SimpleDateFormat("yyyy-M-d").format(d);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    /**
     * Java runs field initializers before the constructor body, so these zero defaults do not
     * overwrite the values the constructor sets.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        getDate = (MyTicketsCalendarActivity) activity;
        callBack = (MyTicketsCalendarActivity) activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreateonCreate_____-------","onCreate");
        // Sends false here, the same value the navigation methods send when the current month is
        // shown.
        if (MyTicketsCalendarActivity.isShowCreat) {
            callBack.calendarBtnCallBack(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.canlendar_item, null);
        specialCalendar = new SpecialCalendar();
        finalHttp = new FinalHttp();
        // The key joins the calendar URL, a fixed word, the stored login name and the ticket
        // resource id, so cached months are kept apart per user and per resource.
        cacheAddress = UrlConstant.ticketsCalendar + "ticketsCalendar" + SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName") + SharedPreferencesHelper.getValueStr("tickets_res_info", "ticketsResId");
        refreshScrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.calendarScrollow);
        calendarScrollow = refreshScrollview.getRefreshableView();
        gridView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item, null);
        openFlag = (TextView) gridView.findViewById(R.id.openFlag);
        closeFlag = (TextView) gridView.findViewById(R.id.closeFlag);
        closeFlag.setVisibility(View.GONE);
        calendarScrollow.addView(gridView);
        // Turns the offsets into a real year and month 1 to 12; month_c 11 with jumpMonth 3 gives
        // stepMonth 14, monthInYear ((13 % 12) + 12) % 12 + 1 = 2, and stepYear rises by (14 - 2)
        // / 12 = 1.
        stepYear = year_c + MyTicketsCalendarActivity.jumpYear;
        stepMonth = month_c + MyTicketsCalendarActivity.jumpMonth;
        // The added 12 keeps negative sums in range: month_c 2 with jumpMonth -3 gives -1, then
        // monthInYear 11, and stepYear falls by (-1 - 11) / 12 = -1.
        int monthInYear = ((stepMonth - 1) % 12 + 12) % 12 + 1;
        stepYear += (stepMonth - monthInYear) / 12;
        stepMonth = monthInYear;


        adapter = new TicketsCalendarAdapter(getActivity(), getResources(),
                MyTicketsCalendarActivity.jumpMonth, MyTicketsCalendarActivity.jumpYear, year_c, month_c, day_c);
        addGridView();
        myGridView.setLongClickable(true);
        myGridView.setAdapter(adapter);


        // The listener reads stepYear and stepMonth when the pull fires, not when it is built, so
        // each refresh fetches the month most recently chosen.
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    final PullToRefreshBase<ScrollView> refreshView) {
                LogUtils.e("AjaxCallBack=======", "" + index);
                index++;
                requestValue(stepYear, stepMonth);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

            }

        });

        // The activity gets every new adapter this way, here and in each navigation method.
        getDate.getTicketsDate(adapter);
        return view;
    }

    private void cacheForCache() {
        LogUtils.e("cacheForCache==++++++=", "cacheForCache");
        // Starts a pull-down refresh from code after 500 ms; the listener set in onCreateView then
        // sends the request, so the refresh indicator and the request always go together.
        refreshScrollview.doPullRefreshing(true, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        openFlag.setText(CommonUtils.curseLanguageVa(getActivity(), "behalf_of_stock"));
        Drawable openDrawable = getResources().getDrawable(
                R.drawable.open_flag);
        // setCompoundDrawables draws with the drawable's own bounds, so without this setBounds
        // call the icon would have no size and would not show.
        openDrawable.setBounds(0, 0, 30, 30);
        openFlag.setCompoundDrawables(openDrawable, null, null, null);
        // Runs on every resume, so coming back to the screen always fetches the shown month again.
        cacheForCache();
    }

    private void addGridView() {
        // gridView is inflated only once, so each call finds the same grid again rather than
        // building a new one.
        myGridView = (MyGridView) gridView.findViewById(R.id.mgv_gridview);
        myGridView.setHaveScrollbar(false);
    }


    public void changeToleft() {
        addGridView();

        // Increasing jumpMonth moves one month later.
        MyTicketsCalendarActivity.jumpMonth++;

        stepYear = year_c + MyTicketsCalendarActivity.jumpYear;
        stepMonth = month_c + MyTicketsCalendarActivity.jumpMonth;
        // Works out the year from year_c and stepMonth alone; month_c 11 with jumpMonth 1 gives
        // 12, which lands in the %12 == 0 branch as December of year_c, and 13 gives January of
        // year_c + 1.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // For a sum of 0 or less, 0 gives December of year_c - 1, -1 gives November of year_c
            // - 1, and -12 gives December of year_c - 2.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {

            }
        }

        adapter = new TicketsCalendarAdapter(context, context.getResources(),
                MyTicketsCalendarActivity.jumpMonth, MyTicketsCalendarActivity.jumpYear, year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        LogUtils.e("------changeToleft--------", "changeToleft");
        cacheForCache();
        // Sends true whenever the new month is not the current month and false when it is.
        callBack.calendarBtnCallBack(!(stepYear == year_c && stepMonth == month_c));
        getDate.getTicketsDate(adapter);
    }

    public void changeToRight() {
        LogUtils.e("------changeToRight--------", "changeToRight");
        addGridView();
        // Decreasing jumpMonth moves one month earlier; the month is then worked out the same way
        // as in changeToleft.
        MyTicketsCalendarActivity.jumpMonth--;

        stepYear = year_c + MyTicketsCalendarActivity.jumpYear;
        stepMonth = month_c + MyTicketsCalendarActivity.jumpMonth;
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

        adapter = new TicketsCalendarAdapter(context, context.getResources(),
                MyTicketsCalendarActivity.jumpMonth, MyTicketsCalendarActivity.jumpYear, year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        // Unlike changeToleft, only the false case is sent here, when the move lands back on the
        // current month.
        if (stepYear == year_c && stepMonth == month_c) {
            callBack.calendarBtnCallBack(false);
        }
        getDate.getTicketsDate(adapter);
    }

    public void changeToCurrentMonth() {
        addGridView();
        // Clears both static offsets, so adapters built later, and any later navigation, start
        // from today's month again.
        MyTicketsCalendarActivity.jumpMonth = 0;
        MyTicketsCalendarActivity.jumpYear = 0;
        stepYear = year_c;
        stepMonth = month_c;
        LogUtils.e("------changeToCurrentMonth--------", "changeToCurrentMonth");
        adapter = new TicketsCalendarAdapter(context, context.getResources(),
                MyTicketsCalendarActivity.jumpMonth, MyTicketsCalendarActivity.jumpYear, year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        callBack.calendarBtnCallBack(false);
        getDate.getTicketsDate(adapter);
    }

    /**
     * Counts pull-down refreshes; it is only written to the log.
     */
    int index = 0;

    /**
     * 加载日历业务
     *
     * @param year
     * @param month
     */
    private void requestValue(final int year, final int month) {

        // The year and month are sent as decimal text without padding, for example "3" for March.
        AjaxParams params = new AjaxParams(true);
        params.put("year", year + "");
        params.put("month", month + "");
        params.put("resType", "7");
        params.put("resId", SharedPreferencesHelper.getValueStr("tickets_res_info", "ticketsResId"));
        finalHttp.get(UrlConstant.ticketsCalendar, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        LogUtils.e("----year---month---", "year=" + year + "----month=" + month);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String t) {
                        // Ends the refresh indicator before parsing, so it also closes
                        // when parsing throws or the body is empty.
                        refreshScrollview.onPullDownRefreshComplete();
                        if (!TextUtils.isEmpty(t)) {
                            Gson gson = new Gson();
                            try {
                                productCaldar = gson.fromJson(t, new TypeToken<ProductListBean>() {
                                }.getType());
                                if (productCaldar != null) {
                                    if (productCaldar.isSuccess()) {
                                        isRefresh = false;
                                        // A response that comes back after the user has moved to
                                        // another month does not change the grid, but it is still
                                        // saved to the cache below under its own month.
                                        if (year == stepYear && month == stepMonth) {
                                            adapter.setCalendarList(productCaldar.getData().getCalendar());
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Removes the earlier entry for this key before saving, so
                                        // the key keeps at most one stored response, with save
                                        // coming after it.
                                        if (!TextUtils.isEmpty(cache)) {
                                            ListMessageHelper.detel(cacheAddress + year + month);
                                        }
                                        ListMessage message = new ListMessage();
                                        // The key appends year and month as text to
                                        // cacheAddress, so year Y and month 3 give cacheAddress +
                                        // "Y3". It uses the year and month this request was sent
                                        // with.
                                        message.setAddressId(cacheAddress + year + month);
                                        message.setJsonContent(t);
                                        // Stores the save time in epoch milliseconds as text next
                                        // to the raw JSON.
                                        message.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                                        ListMessageHelper.save(message);
                                    } else {
                                        // The server answered but reported failure; its own
                                        // message is shown, and the cache is left as it was.
                                        CommonUtils.showDialog(context, productCaldar.getMsg());
                                    }
                                } else {
                                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                                }

                            } catch (Exception e) {
                                // Any exception from parsing, from reading the data or from the
                                // cache calls lands here, so the user sees the parse error dialog
                                // rather than a crash.
                                FabricHelper.logException(e);
                                e.printStackTrace();
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                            }

                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errNo, String strMsg) {
                        // Ends the refresh indicator first, then picks the message by whether any
                        // network is available: no network gives the connection error, otherwise
                        // the service error.
                        refreshScrollview.onPullDownRefreshComplete();
                        if (!CommonUtils.hasNetwork(context)) {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                        } else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        }
                        super.onFailure(t, errNo, strMsg);
                    }


                });
    }

    @Override
    protected void mHandlerManage(Message msg) {

    }
}
