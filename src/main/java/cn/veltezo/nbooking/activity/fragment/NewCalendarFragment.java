/*
 * Shows one month of a product's booking calendar in a pull-to-refresh scroll view and fills it
 * from a local cache or the network. The host activity keeps the month offset in static jumpMonth
 * and jumpYear; each swipe method moves that offset, computes stepYear and stepMonth, swaps in a
 * new NewCalendarAdapter and calls cacheForCache. cacheForCache either replays the stored calendar
 * JSON and then fetches stock, or clears the entry and starts a pull-down refresh, whose listener
 * calls requestValue. requestValue loads the calendar, saves it under the month's cache key and
 * chains the stock request, writing both results into the adapter that was current when the
 * request was sent.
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
import cn.veltezo.nbooking.activity.NewMyCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.NewCalendarAdapter;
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

public class NewCalendarFragment extends BaseFragment {

    private CalendarBean calendarBean; // 本月可售信息接口Bean

    /**
     * Replaced with a new adapter on every month change; requestValue captures whichever one is
     * current when a request is sent.
     */
    private NewCalendarAdapter adapter = null;

    private SpecialCalendar specialCalendar;// 日历工具类

    private Context context; // 上下文环境

    /**
     * Receives each new adapter through getNewDate so the host activity always holds the current
     * one.
     */
    private GetDateCallBack getDate;

    private MyGridView myGridView = null;

    private FinalHttp finalHttp; // 网络请求

    private ProductListBean productCaldar; // 日历接口Bean

    // 当前年
    private int year_c = 0;

    // 当前月
    private int month_c = 0;

    // 当前日
    private int day_c = 0;

    // 步进年
    private int stepYear;

    // 步进月
    private int stepMonth;

    /**
     * The "yyyy-M-d" pattern does not zero-pad, so month and day have one or two digits; parseInt
     * in the constructor reads either.
     */
    private String currentDate = "";

    private ScrollView calendarScrollow;

    private View view;

    private View gridView; // 日历矩阵的View

    /**
     * Told false whenever the current month is shown; only changeToleft can pass true.
     */
    private CalendarBtnCallBack callBack;

    private PullToRefreshScrollView refreshScrollview;

    /**
     * Static, so setRefresh affects every instance; true makes cacheForCache skip the cache, and a
     * successful calendar load clears it.
     */
    private static boolean isRefresh = false; // 是否更新本地日历状态

    private String calendarRequestUrl;// 日历接口地址

    /**
     * Built in onCreateView; month entries append stepYear and stepMonth to it with no separator.
     */
    private String cacheAddress;

    /**
     * Last JSON read by cacheForCache; requestValue only tests whether it is empty.
     */
    private String cache; // 缓存数据

    private String stockRequestUrl; // 剩余份数接口地址

    /**
     * Lets only the first request failure after onResume show a dialog.
     */
    private boolean isShowDialogOther = true;

    public static void setRefresh(boolean isRefresh) {
        NewCalendarFragment.isRefresh = isRefresh;
    }

    public NewCalendarFragment() {
        Date date = new Date();
        currentDate = (new SimpleDateFormat("yyyy-M-d")).format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public void onAttach(Activity activity) {
        // Each cast throws ClassCastException unless the host is a NewMyCalendarActivity that also
        // implements GetDateCallBack and CalendarBtnCallBack and is a BaseActivity; these fields
        // must be set before onCreate and onCreateView use them.
        context = (NewMyCalendarActivity) activity;
        getDate = (GetDateCallBack) activity;
        callBack = (CalendarBtnCallBack) activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
        // The multi-trip endpoints are used only when both preference flags are exactly "1"; any
        // other value, including a missing one, selects the single-product calendar and stock
        // URLs. The calendar URL picked here also becomes part of cacheAddress.
        if ("1".equals(SharedPreferencesHelper.getValueStr("new_product_info", "supportProduct"))
                && "1".equals(SharedPreferencesHelper.getValueStr("new_product_info", "supportMultiTrip"))) {
            calendarRequestUrl = UrlConstant.MultiJourNewProductCalendar;
            stockRequestUrl = UrlConstant.MultiJourNewProductGTStock;
        } else {
            calendarRequestUrl = UrlConstant.NewProductCalendar;
            stockRequestUrl = UrlConstant.NewProductGTStock;
        }
    }

    // 页面创建时执行的方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("onCreateonCreate_____-------", "onCreate");
        // isShowCreat is a static flag on the activity; when set, the button callback gets false,
        // the same value sent when the current month is shown. This depends on onAttach having
        // already set callBack.
        if (NewMyCalendarActivity.isShowCreat) {
            callBack.calendarBtnCallBack(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.canlendar_item, null);
        specialCalendar = new SpecialCalendar();
        finalHttp = new FinalHttp();
        // The key base combines the chosen calendar URL, the literal "productCalendar", the login
        // name and the ProductId preference, so cached months are kept apart per user and product.
        cacheAddress = calendarRequestUrl + "productCalendar"
                + SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName")
                + SharedPreferencesHelper.getValueStr("new_product_info", "ProductId");
        refreshScrollview = (PullToRefreshScrollView) view.findViewById(R.id.calendarScrollow);
        // The grid is added to the inner ScrollView once per onCreateView; a ScrollView accepts
        // only one direct child.
        calendarScrollow = refreshScrollview.getRefreshableView();
        gridView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item, null); // 获取日历矩阵的View
        calendarScrollow.addView(gridView); // 将日历矩阵添加进ScrollView

        ((TextView) gridView.findViewById(R.id.openFlag)).setText(CommonUtils.curseLanguageVa(getActivity(), "tuanqi_open"));
        ((TextView) gridView.findViewById(R.id.closeFlag)).setText(CommonUtils.curseLanguageVa(getActivity(), "tuanqi_close"));

        // As in the swipe methods, the sum is wrapped into 1..12 and whole years go to stepYear.
        stepYear = year_c + NewMyCalendarActivity.jumpYear; // 每次滑动时将改变的年份
        stepMonth = month_c + NewMyCalendarActivity.jumpMonth; // 每次滑动时将改变的月份
        // With month_c 11 and jumpMonth 3, stepMonth 14 gives monthInYear 2 and adds (14 - 2) / 12
        // = 1 year; a sum of 0 gives monthInYear 12 and subtracts one year, since adding 12 before
        // the second modulo keeps negative sums in range.
        int monthInYear = ((stepMonth - 1) % 12 + 12) % 12 + 1;
        stepYear += (stepMonth - monthInYear) / 12;
        stepMonth = monthInYear;

        adapter = new NewCalendarAdapter(getActivity(), getResources(), NewMyCalendarActivity.jumpMonth,
                NewMyCalendarActivity.jumpYear, year_c, month_c, day_c);
        addGridView(); // 添加一个gridView
        myGridView.setLongClickable(true);
        myGridView.setAdapter(adapter);
        // The listener reads stepYear and stepMonth when the pull happens, so after a swipe it
        // requests the newly shown month. Pulling up does nothing.
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestValue(calendarRequestUrl, stepYear, stepMonth);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        getDate.getNewDate(adapter);

        return view;
    }

    /**
     * 挂载本地数据
     */
    private void cacheForCache() {
        // Each month of each user and product has its own cached JSON and timestamp under this
        // key.
        cache = ListMessageHelper.getMessageListData(new String[] {cacheAddress + stepYear + stepMonth}).getJsonContent();
        // Cached data is used only when it is non-empty, CommonUtils.timeToTime returns false for
        // its stored millisecond timestamp, and no refresh was forced through setRefresh(true).
        // Short-circuiting means the timestamp is parsed only when cache is non-empty.
        if (!TextUtils.isEmpty(cache)
                && !CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(new String[] {cacheAddress + stepYear + stepMonth})
                        .getTimeMessage())) && !isRefresh) {
            Gson gson = new Gson();
            try {
                productCaldar = gson.fromJson(cache, new TypeToken<ProductListBean>() {
                }.getType());
                // On a cache hit the calendar comes from storage but stock is still fetched from
                // the network. If parsing or applying throws, the exception is logged and no
                // request is sent, so nothing new loads for that month until a pull refresh.
                adapter.setCalendarList(productCaldar.getData().getCalendar());
                adapter.notifyDataSetChanged();
                requestValue(stockRequestUrl, stepYear, stepMonth);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        } else {
            // A stale or bypassed entry is deleted before reloading; requestValue saves a fresh
            // one only when the calendar call succeeds.
            if (!TextUtils.isEmpty(cache)) {
                ListMessageHelper.detel(cacheAddress + stepYear + stepMonth);
            }
            LogUtil.e("cacheForCache++++++++", "cacheForCachecacheForCachecacheForCache");
            // Starts the pull-down refresh; the calendar itself is requested by the
            // onPullDownToRefresh listener set in onCreateView.
            refreshScrollview.doPullRefreshing(true, 500);
        }
    }

    /**
     * 获取本地缓存数据再request
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the failure dialog, then loads the shown month from cache or network each time
        // the fragment resumes.
        isShowDialogOther = true;
        cacheForCache();
    }

    @Override
    protected void mHandlerManage(Message msg) {

    }

    // 获取日历矩阵中的gridView
    private void addGridView() {
        // Leaves myGridView as it was when the grid layout has not been inflated; the swipe
        // methods return before this point in that case.
        if (gridView == null) {
            return;
        }
        myGridView = (MyGridView) gridView.findViewById(R.id.mgv_gridview);
        myGridView.setHaveScrollbar(false);
    }

    // 向左滑动
    public void changeToleft() {
        if (gridView == null) {
            return;
        }
        addGridView();
        // jumpMonth is static on the activity, so the offset outlives this fragment instance and
        // is read again by onCreateView.
        NewMyCalendarActivity.jumpMonth = NewMyCalendarActivity.jumpMonth + 1;
        stepYear = year_c + NewMyCalendarActivity.jumpYear;
        stepMonth = month_c + NewMyCalendarActivity.jumpMonth;
        // These branches recompute stepYear from year_c and the month sum alone. With month_c 11:
        // jumpMonth 1 gives 12, a multiple of 12, so year_c and month 12; jumpMonth 2 gives 13, so
        // year_c + 1 and month 1.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // For sums of zero or below: 0 gives year_c - 1 and month 12, -1 gives year_c - 1 and
            // month 11, -12 gives year_c - 2 and month 12, because Java's / and % round toward
            // zero.
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }
        // The adapter is replaced before cacheForCache so that requestValue captures the new one;
        // responses still in flight for the previous month go to the old adapter.
        adapter = new NewCalendarAdapter(context, context.getResources(), NewMyCalendarActivity.jumpMonth, NewMyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        // Passes true unless the move lands on the current month. changeToRight passes false only
        // on returning to the current month.
        callBack.calendarBtnCallBack(!(stepYear == year_c && stepMonth == month_c));

        getDate.getNewDate(adapter);
    }

    // 向右滑动
    public void changeToRight() {
        if (gridView == null) {
            return;
        }
        addGridView();
        // Moves one month back; the month arithmetic below matches changeToleft.
        NewMyCalendarActivity.jumpMonth = NewMyCalendarActivity.jumpMonth - 1;
        stepYear = year_c + NewMyCalendarActivity.jumpYear;
        stepMonth = month_c + NewMyCalendarActivity.jumpMonth;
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

        adapter = new NewCalendarAdapter(context, context.getResources(), NewMyCalendarActivity.jumpMonth, NewMyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        if (stepYear == year_c && stepMonth == month_c) {
            callBack.calendarBtnCallBack(false);
        }
        getDate.getNewDate(adapter);
    }

    // 返回当前月
    public void changeToCurrentMonth() {
        if (gridView == null) {
            return;
        }
        addGridView();
        // Resetting both static offsets also makes onCreateView show the current month if the view
        // is rebuilt.
        NewMyCalendarActivity.jumpMonth = 0;
        NewMyCalendarActivity.jumpYear = 0;
        stepYear = year_c;
        stepMonth = month_c;
        adapter = new NewCalendarAdapter(context, context.getResources(), NewMyCalendarActivity.jumpMonth, NewMyCalendarActivity.jumpYear,
                year_c, month_c, day_c);
        myGridView.setAdapter(adapter);
        cacheForCache();
        callBack.calendarBtnCallBack(false);

        getDate.getNewDate(adapter);
    }

    /**
     * requestId is either calendarRequestUrl or stockRequestUrl and decides how onSuccess parses
     * the body; year and month are sent as decimal strings and reused for the cache key and the
     * chained stock call.
     */
    private void requestValue(final String requestId, final int year, final int month) {

        AjaxParams params = new AjaxParams(true);
        // Login values come from the NB-LOGIN-INFO preferences and product values from
        // new_product_info, read again on every call so a change there applies to the next
        // request.
        params.put("loginName", SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName"));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        params.put("year", year + "");
        params.put("month", month + "");
        params.put("productId", SharedPreferencesHelper.getValueStr("new_product_info", "productId"));
        params.put("relayProductId", SharedPreferencesHelper.getValueStr("new_product_info", "relayProductId"));
        params.put("reviewState", SharedPreferencesHelper.getValueStr("new_product_info", "reviewState"));
        params.put("resId", SharedPreferencesHelper.getValueStr("new_product_info", "resId"));

        finalHttp.addHeader("version", "1.8");
        // A swipe may replace adapter before the response arrives; both success branches write
        // into this captured instance instead.
        final NewCalendarAdapter requestAdapter = adapter;
        finalHttp.get(requestId, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (UrlConstant.NewProductCalendar.equals(requestId)
                        || UrlConstant.MultiJourNewProductCalendar.equals(requestId)) {
                    // Stops the refresh spinner for calendar responses, also when the body is
                    // empty. Stock responses never started it.
                    refreshScrollview.onPullDownRefreshComplete();
                }
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        // Any requestId other than the two calendar URLs is handled as a stock
                        // response.
                        if (UrlConstant.NewProductCalendar.equals(requestId)
                                || UrlConstant.MultiJourNewProductCalendar.equals(requestId)) {
                            productCaldar = gson.fromJson(t, new TypeToken<ProductListBean>() {
                            }.getType());
                            if (null != productCaldar) {
                                if (productCaldar.isSuccess()) {
                                    // A success body without data makes getData() throw here; the
                                    // catch below logs it and nothing is cached.
                                    requestAdapter.setCalendarList(productCaldar.getData().getCalendar());
                                    requestAdapter.notifyDataSetChanged();
                                    // A failed or unsuccessful load leaves the flag set, so the
                                    // next cacheForCache also goes to the network.
                                    isRefresh = false;
                                    // A successful calendar load chains the stock request for the
                                    // same year and month while that month is still shown.
                                    if (requestAdapter == adapter) {
                                        requestValue(stockRequestUrl, year, month);
                                    }
                                    // The key uses the year and month this request was made for.
                                    if (!TextUtils.isEmpty(cache)) {
                                        // The delete is skipped when the last cacheForCache read
                                        // found nothing; the new entry is then stamped with the
                                        // current time in milliseconds, which cacheForCache later
                                        // checks through timeToTime.
                                        ListMessageHelper.detel(cacheAddress + year + month);
                                    }
                                    ListMessage listMessage = new ListMessage();
                                    listMessage.setAddressId(cacheAddress + year + month);
                                    listMessage.setJsonContent(t);
                                    listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                                    ListMessageHelper.save(listMessage);
                                } else {
                                    // A well-formed reply with success false shows the server's
                                    // message and caches nothing.
                                    CommonUtils.showDialog(context, productCaldar.getMsg());
                                }
                            } else {
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                            }
                        } else {
                            // Stock replies are parsed into CalendarBean and passed to
                            // setYCalendarList; they are never cached, so every showing of a month
                            // fetches stock again.
                            calendarBean = gson.fromJson(t, new TypeToken<CalendarBean>() {
                            }.getType());
                            if (null != calendarBean) {
                                if (calendarBean.isSuccess()) {
                                    requestAdapter.setYCalendarList(calendarBean.getData().getCalendar());
                                    requestAdapter.notifyDataSetChanged();
                                } else {
                                    CommonUtils.showDialog(context, calendarBean.getMsg());
                                }
                            } else {
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                            }
                        }

                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strErr) {
                // Stops the spinner for any failed request, calendar or stock.
                refreshScrollview.onPullDownRefreshComplete();
                // hasNetwork picks between a connection message and a service message; after one
                // dialog the flag stays false until the next onResume.
                if (!CommonUtils.hasNetwork(context)) {
                    if (isShowDialogOther) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                        isShowDialogOther = false;
                    }
                } else {
                    if (isShowDialogOther) {
                        isShowDialogOther = false;
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                super.onFailure(t, errorNo, strErr);
            }
        });
    }

}
