/*
 * Shows a pull-to-refresh list of travel orders loaded page by page from a server and kept in a
 * cache that outlives the view. onCreateView inflates the layout once and wires the refresh
 * listener to requestType. requestType sends an HTTP GET and parses the JSON reply with Gson. The
 * parsed pages are appended to OrderValueListAll, which is pushed whole into the adapter. The
 * fields pageindex, OrderValueListAll and hasMoreData are shared between the listener, the HTTP
 * callbacks and onResume. onResume decides whether to start a fresh load, and failures or empty
 * results show either the inline empty layout or a dialog.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.TravelMyselfAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.TravelDataBean;
import cn.veltezo.nbooking.model.jsonBean.TravelGroupList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 *
@Description: 差旅订单管理 我自己的处理订单
 */
public class TravelUnHandleFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Root view kept across onCreateView calls so the widgets are only looked up once.
     */
    private View view;
    private PullToRefreshListView mPullToRefreshListViewUnHandle;
    private ListView mPullListView;
    //适配器
    private TravelMyselfAdapter adapter;
    //网络请求
    private FinalHttp finalHttp;
    //请求pageIndex
    private int pageindex=1;
    /**
     * Page size sent with every request.
     */
    private int pagelimit=5;
    private ArrayList<TravelGroupList> OrderValueList;
    /**
     * Every order loaded so far, across pages; it survives view recreation and is replayed into
     * the adapter in onResume.
     */
    private ArrayList<TravelGroupList> OrderValueListAll=new ArrayList<TravelGroupList>();
    private TravelDataBean travelDataBean;
    private View nullIncludeLayout;
    //无数据
    private TextView nullText;
    private Context context;
    /**
     * Passed to setHasMoreData at the end of each response; false only after the last page has
     * arrived.
     */
    private boolean hasMoreData = true;
    //点击重试button
    private Button nullBtn;
    private ImageView null_image;
    private TextView  null_text2;
    /**
     * Starts true so the first onResume triggers a load; later resumes reload only when the
     * preference counter asks for it.
     */
    private boolean isHandledRefresh = true;


    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) activity;
        context=baseActivity;
        // 广播接收回调
        broadcastReceiverCallBack = baseActivity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls the cached view is detached from its old parent, because Android refuses
        // to add a view that still has a parent.
        if(view==null){
            view=inflater.inflate(R.layout.list_travel, container,false);
            //考虑到没有网络的情况下
            nullIncludeLayout=view.findViewById(R.id.null_include_layout);
            //无数据文字
            nullText=(TextView)nullIncludeLayout.findViewById(R.id.null_text);
            null_text2=(TextView)nullIncludeLayout.findViewById(R.id.null_text2);
            null_image=(ImageView)nullIncludeLayout.findViewById(R.id.null_image);
            //点击重试
            nullBtn=(Button)nullIncludeLayout.findViewById(R.id.null_btn);
            //设置点击button文本
            nullBtn.setText(CommonUtils.curseLanguageVa(context,"parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewUnHandle=(PullToRefreshListView)view.findViewById(R.id.pulldown_refreshview);
            //设置可以下拉刷新
            mPullToRefreshListViewUnHandle.setPullRefreshEnabled(true);
            //设置不可上拉加载
            mPullToRefreshListViewUnHandle.setPullLoadEnabled(false);
            //滚动到底部自动加载
            mPullToRefreshListViewUnHandle.setScrollLoadEnabled(true);
            //获取ListView
            mPullListView=mPullToRefreshListViewUnHandle.getRefreshableView();
            mPullListView.setDividerHeight(10);
        }else{
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // A new adapter is built on every call, so onResume must refill it from OrderValueListAll
        // when no reload happens.
        finalHttp=new FinalHttp();
        adapter=new TravelMyselfAdapter(context,"handle_no");
        mPullListView.setAdapter(adapter);
        //下拉刷新
        mPullToRefreshListViewUnHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // Pull-down restarts at page 1 with an empty cache.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //清空差旅自己的全部数据
                if (OrderValueListAll.size() > 0) {
                    OrderValueListAll.clear();
                }
                nullIncludeLayout.setVisibility(View.GONE);
                //请求差旅订单(一页)
                pageindex = 1;
                requestType(pageindex);
            }

            // Pull-up or scroll-to-bottom asks for the current pageindex, which onSuccess has
            // already advanced past the last page loaded.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                //请求差旅订单(多页)
                requestType(pageindex);
            }
        });
        return view;
    }
    @Override
    protected void mHandlerManage(Message msg) {

    }

    @Override
    public void onResume() {
        //提供 ga 统计
        doGATracking(0);

        super.onResume();
        // The stored value is a countdown. Each resume with a positive value decrements it and
        // forces a reload. For example, "2" is stored back as "1" and reloads, then "1" becomes
        // "0" and reloads, and "0" reloads nothing.
        String num= SharedPreferencesHelper.get(context,"deal_ticket_info","travel_info");
        if(num.length()>0) {
            int data=Integer.parseInt(num);
            if(data>0){
                data=data-1;
                SharedPreferencesHelper.set(context, "deal_ticket_info", "travel_info",data+"");
                isHandledRefresh = true;
            }
        }

        // Clearing the flag first means only the counter or the retry button can trigger the next
        // reload.
        if (isHandledRefresh) {
            isHandledRefresh = false;
            mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
        } else if (OrderValueListAll.size() > 0){
            adapter.addAll(OrderValueListAll);
            mPullListView.setAdapter(adapter);
        }
    }

    /**
     * The argument is copied into the field because the asynchronous callbacks read and advance
     * this.pageindex, not the parameter.
     */
    private void requestType(int pageindex) {
        //获取JSESSIONADMIT自动登陆
        this.pageindex = pageindex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName",SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        // Fixed status filter sent with each request, alongside the session values and the paging
        // pair.
        params.put("sendOutStatus",1+"");
        params.put("pageindex", "" + pageindex);
        params.put("pagelimit",""+pagelimit);
        finalHttp.addHeader("version", "1.8");
        //请求数据
        finalHttp.get(UrlConstant.TRAVEL_LISTURL,params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }
            @Override
            public void onSuccess(String t) {
                // Both refresh indicators are stopped before parsing, so the spinner ends whatever
                // the parse result is.
                super.onSuccess(t);
                //parse开始
                hasMoreData = true;
                mPullToRefreshListViewUnHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewUnHandle.onPullDownRefreshComplete();
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = null;
                    try {
                        gson = new Gson();
                        travelDataBean = gson.fromJson(t, new TypeToken<TravelDataBean>() {
                        }.getType());
                        if (travelDataBean != null) {
                            if (travelDataBean.isSuccess()) {
                                // These two error codes are forwarded to the host callback even on
                                // a successful reply, and the list is still processed afterwards.
                                if (travelDataBean.getErrorCode()==1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(travelDataBean.isSuccess(), travelDataBean.getErrorCode() + "", travelDataBean.getMsg());
                                }else if(travelDataBean.getErrorCode()==21003){
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(travelDataBean.isSuccess(), travelDataBean.getErrorCode() + "", travelDataBean.getMsg());
                                }
                                // Empties the list object kept from the previous response before
                                // the field is pointed at the new page.
                                if (OrderValueList != null && OrderValueList.size() > 0) {
                                    OrderValueList.clear();
                                }
                                // A page-1 response always rebuilds the cache from scratch, so
                                // replaying page 1 cannot append it twice.
                                if (TravelUnHandleFragment.this.pageindex == 1) {
                                    if (OrderValueListAll.size() > 0)
                                        OrderValueListAll.clear();
                                }
                                OrderValueList = travelDataBean.getData().getOrderList();
                                //从服务器返回的数据，在后面的缓存集合中添加值
                                if (OrderValueList != null && OrderValueList.size() > 0) {
                                    // The page is skipped only when every item is already cached
                                    // (by equals); a page that overlaps the cache only in part is
                                    // appended whole.
                                    if (!OrderValueListAll.containsAll(OrderValueList)) {
                                        OrderValueListAll.addAll(OrderValueList);
                                    }
                                    //把所有数据填充到数据适配器
                                    adapter.addAll(OrderValueListAll);
                                    adapter.notifyDataSetChanged();
                                    hasMoreData = true;
                                    // The last page is reached when pagecount equals the page just
                                    // loaded. With pagecount 3, successes on pages 1 and 2 advance
                                    // pageindex to 2 and 3, and page 3 sets hasMoreData false and
                                    // shows the end toast.
                                    if (travelDataBean.getData().getPagecount() == TravelUnHandleFragment.this.pageindex) {
                                        hasMoreData = false;
                                        //过滤出没有数据的情况
                                        if (travelDataBean.getData().getPagecount() != 0)
                                            //过滤出已经是最后的数据的情况
                                            CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                                    } else {
                                        //继续
                                        TravelUnHandleFragment.this.pageindex = TravelUnHandleFragment.this.pageindex + 1;
                                    }
                                } else {
                                    //在这个区间内保证主界面没有数据
                                    if (travelDataBean.getData().getTotal() == 0) {
                                        //点击进去刷新数据前缓存数据清空，保证页面没有数据
                                        OrderValueListAll.clear();
                                        // A total of zero clears the cache and the adapter and
                                        // shows the empty layout without the retry button. An
                                        // empty page with a nonzero total changes nothing.
                                        adapter.addAll(OrderValueListAll);
                                        adapter.notifyDataSetChanged();
                                        hasMoreData = true;
                                        mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_travel_self_order"));
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A reply flagged unsuccessful shows the server message through
                                // showLoadError and keeps loading enabled.
                                hasMoreData = true;
                                showLoadError(travelDataBean.getMsg());
                            }
                        }else{
                            // An unparseable or null body and any exception during handling all
                            // fall back to the generic message.
                            hasMoreData = true;
                            showLoadError(CommonUtils.curseLanguageVa(context,"service_no_value"));
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context,"service_no_value"));
                    }
                }
                // Applied after every branch; an empty body skips parsing and keeps hasMoreData
                // true.
                mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // After a failure more loading stays enabled, and pageindex is not advanced, so
                // the next scroll retries the same page.
                hasMoreData = true;
                mPullToRefreshListViewUnHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewUnHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // The message depends on whether the device has a network. A list with at most one
                // row on page 1 gets the inline layout; otherwise a dialog is shown and the rows
                // stay.
                if(!CommonUtils.hasNetwork(NbookingApp.getInstance())){
                    if (mPullListView.getCount() <= 1 && TravelUnHandleFragment.this.pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText( CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        // Returning here skips super.onFailure; only the dialog paths reach it.
                        return;
                    }else{
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"network_conn_error"));
                    }
                }else{
                    if (mPullListView.getCount() <= 1 && TravelUnHandleFragment.this.pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText( CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    }else{
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"service_conn_error"));
                    }
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in the inline layout while the list is empty on page 1 (a count of at most one),
     * and in a dialog otherwise, leaving the rows in place.
     */
    private void showLoadError(String msg) {
        // pageindex here is the page that just failed, because failures never advance it.
        if (mPullListView.getCount() <= 1 && pageindex == 1) {
            nullIncludeLayout.setVisibility(View.VISIBLE);
            //统一接口返回的错误信息
            nullText.setText(msg);
        } else {
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        }
    }

    /*
    ga 统计
    */
    private void doGATracking(Integer type) {
        try {
            // The Integer is unboxed for each comparison. Values other than 0, 1 and -1 send
            // nothing, and any exception, such as a missing string resource, is logged rather than
            // thrown.
            if (type == 0) { //待处理
                sendAppView(context, context.getResources().getString(R.string.ga_travel_bymylesf_list_todo));
            } else if (type == 1) { //同意（通过）
                sendAppView(context, context.getResources().getString(R.string.ga_travel_bymylesf_list_agree));
            } else if (type == -1) { //拒绝
                sendAppView(context, context.getResources().getString(R.string.ga_travel_bymylesf_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    //定位到ListView的第一个item
    public void upToFirstPageFrag() {
        // Called from outside the fragment; it requires onCreateView to have run, because
        // mPullListView is only set there.
        mPullListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // The retry button hides the empty layout and starts the same delayed pull-down refresh
        // that onResume uses.
        nullIncludeLayout.setVisibility(View.GONE);
        //点击重试时刷新数据
        mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
    }
}
