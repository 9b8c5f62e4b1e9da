/*
 * Shows a paged, pull-to-refresh list of function introduction entries fetched from the server and
 * opens a detail screen for a tapped entry. onCreate wires the refresh listener and starts a first
 * load; each refresh calls requestValue, whose callback parses the JSON into functioIntroducedBean
 * and, when the page has entries, posts message 10000 to mHandler. The handler merges that page
 * into dataListAll and advances pageindex. The callback and the handler share pageindex,
 * hasMoreData and functioIntroducedBean, so the handler works on whichever bean the callback
 * stored last. Errors fill the empty view while the first page is still empty, and otherwise show
 * a dialog.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.FunctionAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.FunctioIntroducedBean;
import cn.veltezo.nbooking.model.jsonBean.IntroduceListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 功能介绍
 */
public class FunctioIntroducedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;

    private ListView productListView;
    private FunctionAdapter adapter;

    private PullToRefreshListView refreshView;

    /**
     * Set to true on every error path and whenever a page is handled; it becomes false only once
     * the last page has been reached. It is pushed to refreshView after each response.
     */
    private boolean hasMoreData = true;
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-down, and is incremented by the
     * handler after any page that is not the last. For example, with pagecount 3, handling page 1
     * moves it to 2, so the next pull-up asks for page 2.
     */
    private int pageindex = 1;
    private int pagelimit = 10;

    private TextView tvTitle, tvBack;
    private TextView bottom_text;
    private View nullIncludeLayout;
    private TextView nullText;


    //功能介绍
    private FunctioIntroducedBean functioIntroducedBean;
    /**
     * Accumulates every loaded page in display order; onItemClick indexes it by list position, so
     * it must stay aligned with the adapter rows.
     */
    private ArrayList<IntroduceListBean> dataListAll = new ArrayList<IntroduceListBean>();
    /**
     * Holds only the most recently received page.
     */
    private ArrayList<IntroduceListBean> dataList;

    private FinalHttp finalHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_remind_list_template);
        NbookingApp.getInstance().addActivity(this);
        context = this;
        initView();
        // Pull-down restarts from page 1. Pull-up reuses pageindex, which the handler has already
        // advanced past the last loaded page.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                pageindex = 1;
                requestValue(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                requestValue(pageindex);
            }
        });

        // Starts a pull-down refresh in code, so the first page loads without any user gesture.
        refreshView.doPullRefreshing(true, 500);

    }

    private void initView() {
        bottom_text = (TextView) findViewById(R.id.bottom_text);
        bottom_text.setText(CommonUtils.curseLanguageVa(FunctioIntroducedActivity.this, "task_list_bottom_text"));
        bottom_text.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back);
        finalHttp = new FinalHttp();

        nullIncludeLayout = findViewById(R.id.null_cry_face);
        nullText = (TextView) findViewById(R.id.null_text);
        refreshView = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);
        // The pull-up gesture is disabled but scroll loading is on, so more pages are loaded by
        // scrolling to the end of the list.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        productListView = refreshView.getRefreshableView();
        productListView.setOnItemClickListener(this);
        adapter = new FunctionAdapter(this);
        productListView.setAdapter(adapter);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctioIntroducedActivity.this.finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Setting the title here reapplies the localized text each time the screen returns to the
        // front.
        tvTitle.setText(CommonUtils.curseLanguageVa(context, "functio_introduced"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FunctioIDInfoActivity.class);
        // The list position is used directly as an index into dataListAll, which assumes there is
        // no header row offset.
        intent.putExtra("functId", dataListAll.get(position).getId());
        LogUtils.e("---dataListAll.getId()-----", "" + dataListAll.get(position).getId());
        startActivity(intent);

    }

    /**
     * 获取功能介绍列表
     *
     * @param pageindex 页码
     */
    private void requestValue(int pageindex) {
        // Stores the page in the field so the handler and the error branches can compare against
        // the page that was actually requested.
        this.pageindex = pageindex;
        AjaxParams params = new AjaxParams(true);

        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("platformType", "3");
        params.put("helpType", "3");
        params.put("pageindex", "" + this.pageindex);
        params.put("pagelimit", "" + pagelimit);
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.functionIntroduceList, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gsons = new Gson();
                    try {
                        functioIntroducedBean = gsons.fromJson(s, new TypeToken<FunctioIntroducedBean>() {
                        }.getType());
                        if (functioIntroducedBean != null) {
                            if (functioIntroducedBean.isSuccess()) {
                                // These two error codes are forwarded to broadcastReceiverCallBack
                                // even though success is true; after that, list handling continues
                                // as normal.
                                if (functioIntroducedBean.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack(functioIntroducedBean.isSuccess(), functioIntroducedBean.getErrorCode() + "", functioIntroducedBean.getMsg());
                                } else if (functioIntroducedBean.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack(functioIntroducedBean.isSuccess(), functioIntroducedBean.getErrorCode() + "", functioIntroducedBean.getMsg());
                                }

                                // If getData() returns null, the resulting exception is caught
                                // below and handled as a parse error.
                                if (functioIntroducedBean.getData().getIntroduceList() != null && functioIntroducedBean.getData().getIntroduceList().size() > 0) {
                                    // The page is handed to mHandler, which reads it back from the
                                    // functioIntroducedBean field rather than from the message.
                                    mHandler.sendEmptyMessage(10000);
                                } else {
                                    // An empty page with pagecount 0 means there is no data at
                                    // all, so the empty view is shown. An empty page with
                                    // pagecount above 0 changes nothing on screen.
                                    if (functioIntroducedBean.getData().getPagecount() == 0) {
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_features_list_data"));
                                        hasMoreData = true;
                                    }

                                }

                            } else {
                                // 错误处理
                                hasMoreData = true;
                                showLoadError(functioIntroducedBean.getMsg());
                            }
                        } else {
                            hasMoreData = true;
                            // 解析错误处理
                            showLoadError(CommonUtils.curseLanguageVa(context, "parse_error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasMoreData = true;
                        // Uses the same first-page rule as showLoadError.
                        if (productListView.getCount() <= 1 && pageindex == 1) {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            nullText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
                        } else {
                            nullIncludeLayout.setVisibility(View.GONE);
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                        }
                    }
                }

                // The refresh indicators are completed on every outcome, including an empty
                // response body. The handler runs later and sets hasMoreData again.
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                super.onSuccess(s);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hasMoreData = true;
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // Checks connectivity to choose between a network message and a server message.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error"));
                        // Returning here skips super.onFailure when the error is shown in the
                        // empty view.
                        return;
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }

                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * On the first page, a list with one row or fewer counts as empty, so msg goes in the empty
     * view. Otherwise the shown rows stay and a dialog is used.
     */
    private void showLoadError(String msg) {
        if (productListView.getCount() <= 1 && pageindex == 1) {
            nullIncludeLayout.setVisibility(View.VISIBLE);
            nullText.setText(msg);
            hasMoreData = true;
        } else {
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * 处理接口返回的功能介绍列表
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                hasMoreData = true;
                // Clears the accumulated list on page 1, so a pull-down replaces the content
                // instead of appending to it.
                if (pageindex == 1 && dataListAll.size() > 0) {
                    dataListAll.clear();
                }

                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                }

                // 从接口获取的集合
                dataList = functioIntroducedBean.getData().getIntroduceList();
                refreshView.setHasMoreData(hasMoreData);

                // 这里要防止重复添加
                if (!dataListAll.containsAll(dataList)) {
                    dataListAll.addAll(dataList);
                }

                // The adapter is given the whole accumulated list each time, not just the new
                // page.
                adapter.addListAll(dataListAll);
                adapter.notifyDataSetChanged();
                // When the page just shown equals pagecount, for example page 3 of 3, loading
                // stops and a toast appears. Otherwise pageindex moves to the next page.
                if (functioIntroducedBean.getData().getPagecount() == pageindex) {
                    hasMoreData = false;  //没多数数据时
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                }
                // This call overrides the value set just after reading the page, so the last page
                // switches off further loading.
                refreshView.setHasMoreData(hasMoreData);
            }
        }
    };

}
