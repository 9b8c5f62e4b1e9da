/*
 * Shows the user's placeholder reminders from the notification centre as a paged list that loads
 * more on scroll and can be marked read. onCreate first replays a cached copy of page one, then
 * onResume fetches fresh data. Network callbacks store the parsed response in
 * notificationOccupyListPack (and the raw text in responseJson), then post GET_DATA. The handler
 * merges that page into the adapter, caches page one, and advances pageIndex. tagAllItemRead asks
 * the server to mark everything read; only after it succeeds does REFRESH_ADAPTER_READ set each
 * local item's flag. The back arrow, the hardware back key and the "read" menu entry all trigger
 * that request.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.NotificationOccupyListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.NotificationCenterOccupyItem;
import cn.veltezo.nbooking.model.entity.NotificationOccupyListPack;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.TopRightMenuPopupWindow;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心的订单占位提醒列表
 */
public class NotificationOccupyListActivity extends BaseActivity implements View.OnClickListener, TopRightMenuPopupWindow.TopRightMenuPopupWindowCallback {
    private static final String TAG = NotificationCenterActivity.class.getSimpleName();
    private TextView tvHeaderTitle;
    private TextView tvHeaderBackward;
    private TextView tvHeaderAct;
    private PullToRefreshListView pullToRefreshListView;
    private NotificationOccupyListAdapter adapter;
    private ListView listView;
    private Context context;
    private LinearLayout llBlankLayout;
    /**
     * Next page to request, starting at 1. It is reset to 1 for every refresh and incremented by
     * the GET_DATA handler only when more items remain.
     */
    private int pageIndex = 1;
    private FinalHttp finalHttp;
    /**
     * Page currently being handed from a network callback or the cache loader to the GET_DATA
     * handler, which reads it rather than taking it from the message.
     */
    private NotificationOccupyListPack notificationOccupyListPack;
    /**
     * 空白页展示
     */
    private Button nullBtn;
    private TextView tvBlankText;
    private ImageView null_image;
    private TextView null_text2;

    /**
     * Raw text of the last non-empty server response. The handler writes it to the local cache
     * when it processes page one; it is still null while the cached copy is replayed, so replaying
     * never rewrites the cache.
     */
    private String responseJson;
    private String cacheValue;
    /**
     * Lets the first onResume after onCreate use the animated pull refresh, while later resumes
     * reload silently.
     */
    private boolean isFirstTimeOpen;

    /**
     * Message codes for mHandlerManage: GET_DATA renders notificationOccupyListPack, and
     * REFRESH_ADAPTER_READ marks the shown items read.
     */
    private final int GET_DATA = 1;
    private final int REFRESH_ADAPTER_READ = 2;
    /**
     * 右上角菜单的popupwindow
     */
    private TopRightMenuPopupWindow menuPopupWindow;
    /**
     * 是否还有更多的数据
     */
    private boolean hasMoreData = true;

    /**
     * Cache key, built from the list URL, the class name and the login name, so each account keeps
     * its own cached page.
     */
    private String cacheAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        context = this;
        initView();
        initListener();
        // Any failure while reading or parsing the cache is only logged, and the screen then waits
        // for the network load.
        try {
            cacheAddress = UrlConstant.NOTIFICATION_OCCUPY_LIST
                    + "NotificationOccupyListActivity" + SharedPreferencesHelper.getLoginName(context);
            ListMessage listMessage = ListMessageHelper.getMessageListData(cacheAddress);
            cacheValue = listMessage.getJsonContent();
            if (!TextUtils.isEmpty(cacheValue)) {
                notificationOccupyListPack = JSON.parseObject(cacheValue, NotificationOccupyListPack.class);
                // pageIndex is still 1 here, so the handler replaces the list with the cached page
                // and keeps the cache as it is.
                mHandler.sendEmptyMessage(GET_DATA);
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
        }

        isFirstTimeOpen = true;

        // Google Analytics代码添加
        sendAppView(getResources().getString(R.string.ga_notification_placeholder_list));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the refresh through the list widget so its indicator shows.
        // Later resumes, such as returning from the settings screen, request page one directly,
        // and the result replaces the list.
        if (isFirstTimeOpen) {
            pullToRefreshListView.doPullRefreshing(true, 500);
            isFirstTimeOpen = false;
        } else {
            pageIndex = 1;
            requestListData();
        }
    }

    private void initView() {
        tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
        tvHeaderBackward.setOnClickListener(this);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
        tvHeaderAct = (TextView) findViewById(R.id.tv_act);
        tvHeaderAct.setText("· · ·");
        tvHeaderAct.setOnClickListener(this);
        tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "placeholder_remind"));
        tvHeaderTitle.setOnClickListener(this);
        llBlankLayout = (LinearLayout) findViewById(R.id.ll_blankLayout);
        tvBlankText = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        nullBtn = (Button) findViewById(R.id.null_btn);
        nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        nullBtn.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);
        pullToRefreshListView.setPullRefreshEnabled(true);
        // More pages load when the list is scrolled to the end, not through a pull-up gesture.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        finalHttp = new FinalHttp();
        adapter = new NotificationOccupyListAdapter(context);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the GET_DATA handler replace the list instead of
                // appending to it.
                pageIndex = 1;
                requestListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once hasMoreData is false, scrolling to the end sends no request beyond the
                // server's total.
                if (hasMoreData) {
                    requestListData();
                }
            }
        });

        /**
         * 右上角点击 ...  显示的popupwindow
         */
        ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
        MenuItem readItem = new MenuItem();
        // These ids must match the strings compared in onTopRightMenuItemClick.
        readItem.setItemId("read");
        readItem.setItemText(CommonUtils.curseLanguageVa(context, "mark_all_read"));
        readItem.setItemImage(R.drawable.label_read_complete);
        MenuItem settingItem = new MenuItem();
        settingItem.setItemId("settings");
        settingItem.setItemText(CommonUtils.curseLanguageVa(context, "menu_more_item_settings"));
        settingItem.setItemImage(R.drawable.label_settings_white);

        menuList.add(readItem);
        menuList.add(settingItem);

        menuPopupWindow = new TopRightMenuPopupWindow(context);
        menuPopupWindow.setMenuList(menuList);
        menuPopupWindow.setCallback(NotificationOccupyListActivity.this);
    }


    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                llBlankLayout.setVisibility(View.GONE);
                List<NotificationCenterOccupyItem> tempList = new ArrayList<NotificationCenterOccupyItem>();
                // A missing page, or an empty later page, leaves the list, pageIndex and hasMoreData
                // as they were. The blank page check below still runs.
                if (notificationOccupyListPack.getData() != null && (notificationOccupyListPack.getData().getPlaceholderList().size() > 0 || pageIndex == 1)) {

                    // Only a page-one network response is cached. The old entry is deleted before
                    // saving, so each key holds a single entry with its save time.
                    if (pageIndex == 1 && !TextUtils.isEmpty(responseJson)) {
                        if (!TextUtils.isEmpty(cacheAddress)) {
                            ListMessageHelper.detel(cacheAddress);
                        }
                        ListMessage cacheListMessage = new ListMessage();
                        cacheListMessage.setJsonContent(responseJson);
                        cacheListMessage.setAddressId(cacheAddress);
                        cacheListMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                        ListMessageHelper.save(cacheListMessage);
                    }
                    //第一次加载数据或是下拉刷新
                    if (null == adapter.getAllListData() || adapter.getAllListData().size() == 0 || pageIndex == 1) {
                        ArrayList<NotificationCenterOccupyItem> list = notificationOccupyListPack.getData().getPlaceholderList();
                        adapter.addAll(list);
                    } else {
                        tempList.addAll(adapter.getAllListData());
                        tempList.addAll(notificationOccupyListPack.getData().getPlaceholderList());
                        adapter.addAll(tempList);
                    }
                    // Example with total 23 and pages of 10: after page 1 there are 10 items, so
                    // pageIndex becomes 2; after page 2 there are 20, so it becomes 3; after page
                    // 3 there are 23 >= 23, so hasMoreData turns false and pageIndex stays 3.
                    if (adapter.getAllListData().size() >= notificationOccupyListPack.getData().getTotal()) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                        pageIndex++;
                    }
                    pullToRefreshListView.setHasMoreData(hasMoreData);
                }
                // The blank page depends on the merged result, so an empty later page leaves the
                // existing items on screen.
                if (adapter.getAllListData().size() == 0) {
                    // 显示为空的页面
                    llBlankLayout.setVisibility(View.VISIBLE);
                    tvBlankText.setText(CommonUtils.curseLanguageVa(context, "no_all_data"));
                } else {
                    llBlankLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            case REFRESH_ADAPTER_READ:
                // Runs only after the server has confirmed mark-all-read; "1" is the value written
                // for read items.
                for (NotificationCenterOccupyItem item : adapter.getAllListData()) {
                    item.setReadFlag("1");
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 消息列表
     */
    private void requestListData() {
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        // Page numbers are 1-based. pagelimit 10 is the page size that the total comparison in the
        // handler works against.
        params.put("pageindex", "" + pageIndex);
        params.put("pagelimit", "10");

        params.put("deviceToken", NbookingApp.registrationID);

        // The version header is set on the shared FinalHttp instance before each list request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.NOTIFICATION_OCCUPY_LIST, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // An empty body skips parsing but still falls through to stop both refresh
                // indicators.
                if (!TextUtils.isEmpty(json)) {
                    responseJson = json;
                    // The field is cleared first, so a body that fails to parse leaves null rather
                    // than the previous page, and nothing stale is rendered.
                    notificationOccupyListPack = null;
                    try {
                        notificationOccupyListPack = JSON.parseObject(json, NotificationOccupyListPack.class);
                    } catch (Exception ex) {
                    }
                    // An unparsable response only ends the refresh, and the list stays as it was.
                    if (notificationOccupyListPack == null) {
                        pullToRefreshListView.onPullUpRefreshComplete();
                        pullToRefreshListView.onPullDownRefreshComplete();
                        return;
                    }
                    if (notificationOccupyListPack.isSuccess()) {
                        // Rendering happens in mHandlerManage, which reads the pack just stored in
                        // the field.
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else {
                        // When the server reports failure and nothing is displayed, the blank page
                        // appears. Either way, the server's error code and message go to
                        // broadcastReceiverCallBack.
                        if (adapter.getAllListData() != null && adapter.getAllListData().size() == 0) {
                            // 显示为空的页面
                            llBlankLayout.setVisibility(View.VISIBLE);
                            tvBlankText.setText(CommonUtils.curseLanguageVa(context, "no_all_data"));
                        }
                        broadcastReceiverCallBack(false,
                                notificationOccupyListPack.getErrorCode() + "",
                                notificationOccupyListPack.getMsg());
                    }
                }
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Both indicators are stopped and the load-more state is restored, so a failed
                // page can be retried by scrolling again.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);
                // Without a network, an empty list shows the offline version of the blank page
                // (other image, extra second line), and a non-empty list just gets a dialog. With
                // a network, the failure is reported as a server error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (adapter.getAllListData() != null && adapter.getAllListData().size() == 0) {
                        // 显示为空的页面
                        llBlankLayout.setVisibility(View.VISIBLE);
                        null_image.setBackgroundResource(R.drawable.null_image2);
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(R.string.network_conn_error3));
                        tvBlankText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }

    /**
     * 将每条信息均标为已读
     */
    private void tagAllItemRead() {
        // Sends the same identity parameters as the list request, but as a POST to the read
        // endpoint.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("deviceToken", NbookingApp.registrationID);
        params.put("messageType", "");

        finalHttp.post(UrlConstant.NOTIFICATION_OCCUPY_LIST_READ, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                if (!TextUtils.isEmpty(json)) {
                    ProduceInfo produceInfo = null;
                    try {
                        produceInfo = JSON.parseObject(json, ProduceInfo.class);
                    } catch (Exception ex) {
                    }
                    // A response that cannot be parsed is ignored, and local read flags stay
                    // unchanged.
                    if (produceInfo == null) {
                        return;
                    }
                    if (produceInfo.isSuccess()) {
                        // Local items are flagged read only after the server accepts the request.
                        mHandler.sendEmptyMessage(REFRESH_ADAPTER_READ);
                    } else {
                        broadcastReceiverCallBack(false,
                                produceInfo.getErrorCode() + "",
                                produceInfo.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The mark-read request is sent without waiting for its result, so its callback
                // may arrive after the activity has finished.
                tagAllItemRead();
                finish();
                break;
            case R.id.tv_act:
                // The negative offsets move the popup left of and up from the "· · ·" header
                // button.
                menuPopupWindow.showAsDropDown(tvHeaderAct, -250, -30);
                break;
            case R.id.tv_title:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.null_btn:
                // Retry button on the blank page. It reruns the pull refresh, which resets
                // pageIndex to 1.
                pullToRefreshListView.doPullRefreshing(true, 500);
                isFirstTimeOpen = false;
                break;
            default:
                break;
        }
    }

    private void initListener() {

    }

    @Override
    public void onTopRightMenuItemClick(MenuItem menuItem) {
        // The popup is dismissed before the action, so it is not left open over the settings
        // screen.
        menuPopupWindow.dismiss();
        LogUtils.e("调试信息：：：：", menuItem.getItemId());
        LogUtils.e("调试信息：：：：", menuItem.getItemText());
        // Compared against the ids given to the menu items in initView, so the two places must be
        // kept in step.
        if (menuItem.getItemId().equals("settings")) {
            Intent intent = new Intent(this, NotificationAlarmSettingActivity.class);
            startActivity(intent);
        } else if (menuItem.getItemId().equals("read")) {
            tagAllItemRead();
        }
    }

    /**
     * 按下手机的back键时将所有信息标为已读
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial press sends the mark-read request, so holding the key does not send
        // repeats. The key is then passed on for normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            tagAllItemRead();
        }
        return super.onKeyDown(keyCode, event);
    }
}
