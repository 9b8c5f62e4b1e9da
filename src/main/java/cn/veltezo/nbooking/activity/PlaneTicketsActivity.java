/*
 * Shows a paged list of plane-ticket resources with pull-down refresh and automatic loading when
 * the list is scrolled to the bottom. On resume it reads a JSON page cached in the local database
 * under a key built from the request URL and the login name; if the cache is non-empty and its
 * timestamp passes CommonUtils.timeToTimeHour, that page is shown without a request, otherwise a
 * refresh is started. requestValue fetches one page, parses it into productListBean and posts
 * message 10000, and the handler then caches page 1, merges the page into the accumulated list and
 * advances pageindex. The handler, the network callbacks and onResume all share pageindex,
 * productListBean, requestJson and hasMoreData. Tapping an item stores its id and name in shared
 * preferences before opening the calendar screen.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.PlaneTicketsAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.HotelResListItem;
import cn.veltezo.nbooking.model.entity.HotelResListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.SwipeListView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshSwipeListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 机票资源列表
 */
public class PlaneTicketsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        SwipeListView.PreShowRightListener {
    // 标题左右操作
    private TextView tvTitle;
    private TextView tvBack;
    private TextView tvAct;
    // 空白提示页面
    private View nullIncludeLayout;
    private TextView nullText;
    private TextView nullText2;
    private ImageView null_image;
    private Button nullBtn;
    /**
     * Wraps the swipe list; its refresh listener, set in onCreate, drives every network request.
     */
    private PullToRefreshSwipeListView refreshView;
    private ListView productListView;
    // 网络请求
    private FinalHttp finalHttp;
    // 是否有数据判读
    private boolean hasMoreData = true;
    // 页数
    private int pageindex = 1;
    // 每页条目数
    private int pagelimit = 10;
    private Context context;
    /**
     * Latest parsed response, from the cache in onResume or from onSuccess; the handler reads it,
     * so it must be set before message 10000 is sent.
     */
    private HotelResListPack productListBean;
    /**
     * Items of the page just received; replaced on each handler run.
     */
    private ArrayList<HotelResListItem> productList;
    // 本地缓存数据
    private String cacheAddress;
    private String cache;
    /**
     * Raw response text of the last non-empty network page; left null for cache loads so the
     * handler does not write the same cache entry back.
     */
    private String requestJson = null;
    /**
     * Every item loaded so far across pages; the whole list is handed to the adapter each time.
     */
    private ArrayList<HotelResListItem> productListAll = new ArrayList<HotelResListItem>();
    private PlaneTicketsAdapter adapter;
    /**
     * 处理传递过来的消息，配合Handler完成View画面更新工作。
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Sent only after productListBean holds a non-empty favor list.
            case 10000:
                // Only a first page that came from the network is cached, so the cache always
                // holds page 1 as the server last returned it.
                if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
                    if (!TextUtils.isEmpty(cacheAddress)) {
                        // The old entry is deleted before saving, which leaves one entry per cache
                        // address.
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage listMessage = new ListMessage();
                    listMessage.setJsonContent(requestJson);
                    listMessage.setAddressId(cacheAddress);
                    listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(listMessage);
                }
                hasMoreData = true;

                // A first page replaces what was loaded before, so a pull-down refresh does not
                // append duplicates.
                if (pageindex == 1 && productListAll.size() > 0) {
                    productListAll.clear();
                }
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                }
                productList = productListBean.getData().getFavorList();
                refreshView.setHasMoreData(hasMoreData);
                // Skips the append when every item of this page already equals one in the
                // accumulated list, for example when the same page is delivered twice.
                if (!productListAll.containsAll(productList)) {
                    productListAll.addAll(productList);
                }
                adapter.setPageIndex(pageindex);
                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();

                // Example: with pagecount 3, receiving page 2 sets pageindex to 3 for the next
                // pull-up, while receiving page 3 stops further loading and shows the end-of-list
                // toast.
                if (productListBean.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(context.getResources().getString(R.string.is_reach_footer));
                } else {
                    pageindex++;
                }
                refreshView.setHasMoreData(hasMoreData);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planetickets);
        NbookingApp.getInstance().addActivity(this);
        // Assigned before initView because initView builds the cache address and button text from
        // it.
        context = this;
        initView();
        // 刷新
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Resetting to 1 makes the handler clear the accumulated list and refresh the
                // cache.
                pageindex = 1;
                requestValue(pageindex);
            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Uses pageindex as already advanced by the handler, so this requests the next
                // unseen page.
                requestValue(pageindex);
            }
        });
    }

    private void initView() {
        // 标题初始化
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);
        tvBack = (TextView)findViewById(R.id.tv_back);
        tvAct = (TextView)findViewById(R.id.tv_act);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.label_search_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAct.setCompoundDrawables(null, null, drawable, null);
        tvAct.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        // 加载数据
        finalHttp = new FinalHttp();

        // 设置缓存地址
        cacheAddress =
                UrlConstant.PlaneTicketsResList + "PlaneTicketsList"
                        + SharedPreferencesHelper.getLoginName(context);

        // 空连接提示页面组件
        nullIncludeLayout = findViewById(R.id.null_include_layout);
        // Views of the empty-page layout, reused for the no-data, no-network and server-error
        // messages.
        nullText = (TextView)findViewById(R.id.null_text);
        nullText2 = (TextView)findViewById(R.id.null_text2);
        null_image = (ImageView)findViewById(R.id.null_image);
        nullBtn = (Button)findViewById(R.id.null_btn);
        nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        nullBtn.setOnClickListener(this);

        // 上下拉
        refreshView = (PullToRefreshSwipeListView)findViewById(R.id.pulldown_refreshview);
        refreshView.setPullRefreshEnabled(true);// 下拉刷新
        // Pull-up loading is disabled; scrolling to the end triggers the next page instead.
        refreshView.setPullLoadEnabled(false);// 点击加载
        refreshView.setScrollLoadEnabled(true); // 滚动到底自动加载
        productListView = refreshView.getRefreshableView();
        productListView.setOnItemClickListener(this);
        // The activity is the swipe list's listener for showing the right-hand view.
        refreshView.getmListView().setmPreShowRightListener(this);

        // 初始化适配器
        adapter = new PlaneTicketsAdapter(this, refreshView.getRightViewWidth());
        // The adapter is created with the right-view width and given the refresh view.
        adapter.setPullToRefreshSwipeListView(refreshView);
        productListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 设置标题
        tvTitle.setText(context.getResources().getString(R.string.txt_plane_resource));

        // Cache entries are looked up by the same address the handler saves under.
        String[] addressArgs = {cacheAddress};
        cache = ListMessageHelper.getMessageListData(addressArgs).getJsonContent(); // 拿数据

        // The cache is used only when it holds text and its saved timestamp passes the time check;
        // otherwise the network is used.
        if (!TextUtils.isEmpty(cache)
                && CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper.getMessageListData(
                        addressArgs).getTimeMessage()))) { // 缓存未过期时使用缓存数据
            Gson gson = new Gson();
            try {
                productListBean = gson.fromJson(cache, new TypeToken<HotelResListPack>() {
                }.getType());
                // Null here stops the handler from rewriting the cache it has just read.
                requestJson = null;
                // A cached page is always page 1, so the handler replaces the list and the next
                // scroll requests page 2.
                pageindex = 1;
                mHandler.sendEmptyMessage(10000);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        } else {
            // No usable cache, so a pull-down refresh is started programmatically.
            refreshView.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the refresh view reports a hidden action in progress.
        if (refreshView.isPerformHiddenAction()) {
            return;
        }
        // 数据传值
        SharedPreferencesHelper.saveShareValueStr("tickets_res_info", "ticketsResId",
                adapter.getAllListData().get(position).getResId());
        SharedPreferencesHelper.saveShareValueStr("tickets_res_info", "resName",
                adapter.getAllListData().get(position).getResName());

        // No extras go on the Intent; the chosen item travels only through the "tickets_res_info"
        // preferences written above.
        Intent mTicketsCalendarActivity = new Intent(this, MyTicketsCalendarActivity.class);
        startActivity(mTicketsCalendarActivity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_title:
            upToFirstPageActi(productListView);
            break;
        case R.id.tv_back:
            this.finish();
            break;
        // 空白提示页新刷新
        case R.id.null_btn:
            // Retry from the empty page: hide it and run a fresh pull-down refresh.
            nullIncludeLayout.setVisibility(View.GONE);
            refreshView.doPullRefreshing(true, 500);
            break;
        // 跳转搜索页面
        case R.id.tv_act:
            // The right-hand title action opens the search screen.
            Intent mTicketsSearchActivity = new Intent(this, PlaneTicketsSearchActivity.class);
            startActivity(mTicketsSearchActivity);
            break;
        default:
            break;
        }
    }

    // 数据返回
    private void requestValue(int pageindex) {
        // Stored in the field so the handler and onFailure see which page is in flight.
        this.pageindex = pageindex;
        AjaxParams params = new AjaxParams(true);
        // Fixed query: resource type 7 (plane tickets), search type 0 and empty search text, paged
        // by pageindex and pagelimit.
        params.put("resType", "7");// 7：机票资源
        params.put("searchType", "0");
        params.put("searchContent", "");
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.get(UrlConstant.PlaneTicketsResList, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String o) {
                // An empty body skips parsing but still falls through to finish the refresh below.
                if (!TextUtils.isEmpty(o)) {
                    Gson gson = new Gson();

                    try {
                        productListBean =
                                gson.fromJson(o,
                                        new TypeToken<HotelResListPack>() {
                                        }.getType());
                        if (productListBean != null) {
                            if (productListBean.isSuccess()) {
                                // Both error codes are forwarded to broadcastReceiverCallBack
                                // while the success flag is set, and the list data is still
                                // processed afterwards.
                                if (productListBean.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack(productListBean.isSuccess(), ""
                                            + productListBean.getErrorCode(), productListBean.getMsg());
                                } else if (productListBean.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack(productListBean.isSuccess(), ""
                                            + productListBean.getErrorCode(), productListBean.getMsg());
                                }
                                // 获取数据成功
                                if (productListBean.getData().getFavorList() != null
                                        && productListBean.getData().getFavorList().size() > 0) {
                                    requestJson = o;
                                    mHandler.sendEmptyMessage(10000);

                                } else if (productListBean.getData().getPagecount() == 0) {
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    // 没有机票资源
                                    nullText2.setVisibility(View.GONE);
                                    nullText.setText(getResources().getString(R.string.no_plane_resouce));
                                    nullBtn.setVisibility(View.GONE);
                                    hasMoreData = true;
                                }
                            } else {
                                // 获取数据失败
                                hasMoreData = true;
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context, productListBean.getMsg());
                            }
                        } else {
                            // 数据有误
                            hasMoreData = true;
                            nullIncludeLayout.setVisibility(View.GONE);
                            CommonUtils.showDialog(context, getResources().getString(R.string.parse_error));
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }
                // 设置刷新完成
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hasMoreData = true;
                // 设置刷新完成
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // No network and server failure get different messages.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // With at most one row in the list while page 1 was requested, the full-screen
                    // empty page is used instead of a dialog.
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.null_image2));
                        nullText2.setVisibility(View.VISIBLE);
                        nullText.setText(getResources().getString(R.string.network_conn_error2));
                        nullText2.setText(getResources().getString(R.string.network_conn_error3));
                        // Returning here skips super.onFailure for the empty-page case.
                        return;
                    } else {
                        CommonUtils.showDialog(context, getResources().getString(R.string.network_conn_error));
                    }
                } else {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(getResources().getString(R.string.service_conn_error));
                        return;
                    } else {
                        CommonUtils.showDialog(context, getResources().getString(R.string.service_conn_error));
                    }
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public boolean preCheck() {
        return true;
    }

}
