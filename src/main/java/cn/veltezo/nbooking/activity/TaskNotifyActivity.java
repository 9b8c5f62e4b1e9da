/*
 * Shows the task reminder list with pull-to-refresh, using a locally stored copy of the last
 * server response while it is still valid. init_tasklist_view looks up the cached ListMessage
 * keyed by the list URL plus "getMessageList" plus the login name. If that copy has JSON and
 * CommonUtils.timeToTime accepts its saved time, it is parsed and GETTASKDATA is posted; otherwise
 * the entry is deleted and a refresh is requested. A pull-down runs initTaskListData, which
 * fetches the list, saves the raw response with the current time and posts GETTASKDATA.
 * mHandlerManage then fills the adapter, and request failures show the empty view plus a network
 * error dialog at most once.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.TaskListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.TaskRemindList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class TaskNotifyActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private String loginName; // 登录名
    private TextView  taskNullText,null_text2;
    private View taskIncludeNullLayout;// 空视图
    private ImageView null_image;
    private ListView pullTaskRefreshView; // 任务提醒列表视图
    private PullToRefreshListView task_refresh_view; // 任务提醒刷新视图
    private TaskListAdapter taskListAdapter;
    private static final int GETDATA = 0x01;
    private static final int GETBOTTOMDATA = 0x02;
    /**
     * The only message code that mHandlerManage acts on. It is posted once taskRemindList holds
     * parsed data.
     */
    private static final int GETTASKDATA = 0x03;
    private static final String TAG = "TaskNotifyActivity";
    /**
     * Array currently shown in the list. onFailure replaces the list with the error view only when
     * this is null or empty, so a list already on screen stays after a failed refresh.
     */
    private String[] taskRemindArr;
    private Button nullBtn;
    private int pageIndex = 1;// 当前页
    private int pageLimit = 10; // 每页条数
    private int pageCount = 0;// 当前页这每页条数
    private int totalnum = 0; // 总条数
    private TaskRemindList taskRemindList = null;

    /**
     * Limits the network error dialog to once for the life of this activity instance.
     */
    private boolean hasBeenPopup = false; // 对话框是否弹窗-true 已弹窗
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_remind_list_template);
        NbookingApp.getInstance().addActivity(this);
    	resetContentView();
        context = this;
        loginName = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName");
        init_tasklist_view();
        // A pull refresh is requested here whichever cache branch init_tasklist_view took.
        task_refresh_view.doPullRefreshing(true, 500L);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.tast_remind));

        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化任务列表视图，添加监听事件
     */
    private void init_tasklist_view() {
        // 视图显示
        task_refresh_view = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);
        taskIncludeNullLayout = findViewById(R.id.null_cry_face); // 空视图布局
        taskNullText = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView)findViewById(R.id.null_text2);
        null_image = (ImageView)findViewById(R.id.null_image);
        nullBtn = (Button)findViewById(R.id.null_btn);
        // 适配字符
        nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        nullBtn.setOnClickListener(this);
        task_refresh_view.setPullRefreshEnabled(true);
        task_refresh_view.setPullLoadEnabled(false);
        // 关闭滚动加载
        task_refresh_view.setScrollLoadEnabled(false);

        pullTaskRefreshView = task_refresh_view.getRefreshableView();

		// 判空获得数据，不空为json字符，需要解析recodl
		String[] param = { UrlConstant.getMessageList + "getMessageList"
				+ SharedPreferencesHelper.getLoginName(TaskNotifyActivity.this) };
		// The cache key must match the address id written in onSuccess, or a saved response will
		// never be found.
		ListMessage cachedTaskList = ListMessageHelper.getMessageListData(param);
		// 判断缓存数据是否仍有效，是 -展示， 否 -更新
		String taskRemindJson = cachedTaskList.getJsonContent();
		// Long.parseLong runs only when the JSON is non-empty, because of the short-circuit. It
		// throws NumberFormatException if the stored time is not a number.
		if (!TextUtils.isEmpty(taskRemindJson) && CommonUtils.timeToTime(Long
				.parseLong(ListMessageHelper.getMessageListData(param).getTimeMessage()))) {
			// The cache holds the full response string, so it goes through the same parseApiResult
			// step that onSuccess uses on a fresh response.
			String taskBean = VolleyHelper.parseApiResult(taskRemindJson);
			taskRemindList = com.alibaba.fastjson.JSON.parseObject(taskBean,TaskRemindList.class);
			mHandler.sendEmptyMessage(GETTASKDATA);
			} else {
				
				// Deletes the expired entry only when one exists.
				if (!TextUtils.isEmpty(taskRemindJson)) {
					ListMessageHelper.detel(UrlConstant.getMessageList + "getMessageList"
							+ SharedPreferencesHelper.getLoginName(TaskNotifyActivity.this));
				}
				// With no usable cache the list is loaded through a pull refresh instead.
				task_refresh_view.doPullRefreshing(true, 500L);
			}

        task_refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Pull-up does nothing, because pull-load and scroll-load are both disabled above.
            	initTaskListData();  
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	
            }
        });
    }
    private void initTaskListData() {
    	FinalHttp fb = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(TaskNotifyActivity.this));
        // Authenticates the request with the stored login name and session id.
        ajaxParams.put("JSESSIONIDADMIT",
        		SharedPreferencesHelper.getJSESSIONIDADMIT(TaskNotifyActivity.this));

        fb.get(UrlConstant.getMessageList, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            	// The success flag, error code and message are passed on first.
            	// Boolean.TRUE.equals treats a missing or false flag as failure, which stops the
            	// refresh spinner and leaves the current list untouched.
            	HashMap<String, Object> maps = VolleyHelper.parseApiResultCode(s);
            	broadcastReceiverCallBack((Boolean)maps.get("success"), (String)maps.get("errorCode"), (String)maps.get("msg"));
            	if (!Boolean.TRUE.equals(maps.get("success"))) {
            		task_refresh_view.onPullDownRefreshComplete();
            		return;
            	}
                taskIncludeNullLayout.setVisibility(View.GONE);
            	String taskBean = VolleyHelper.parseApiResult(s);
                taskRemindList = com.alibaba.fastjson.JSON.parseObject(taskBean,TaskRemindList.class);
                
				// 保存本地数据
				ListMessage listMessage = new ListMessage();
				listMessage.setAddressId(UrlConstant.getMessageList + "getMessageList"
						+ SharedPreferencesHelper.getLoginName(TaskNotifyActivity.this));
				// The unparsed response is stored, which is why the cache path re-parses it at
				// startup.
				listMessage.setJsonContent(s);
				// Save time in milliseconds. CommonUtils.timeToTime later checks it to decide
				// whether the cache is still usable.
				listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
				// 存储json字符
				ListMessageHelper.save(listMessage);
                mHandler.sendEmptyMessage(GETTASKDATA);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	super.onFailure(t, errorNo, strMsg);
            	task_refresh_view.onPullDownRefreshComplete();
                // Switches to the error layout only when nothing is displayed yet.
                if (taskRemindArr == null || (taskRemindArr != null && 0 == taskRemindArr.length)) {
                	taskIncludeNullLayout.setVisibility(View.VISIBLE);
				    
					null_image.setBackgroundResource(R.drawable.null_image2);
					null_text2.setVisibility(View.VISIBLE);
					null_text2.setText(TaskNotifyActivity.this
							.getResources().getString(
									R.string.network_conn_error3));
					// 适配字符
					taskNullText.setText(CommonUtils.curseLanguageVa(context,"network_conn_error2"));
               }
                // The first failure shows the dialog with error code "0". Later failures only
                // update the empty view.
                if (!hasBeenPopup) {
                	broadcastReceiverCallBack(false,"0", getResources().getString(R.string.network_connect_error));
         		   hasBeenPopup = true;
                }
            }

        });
    }
    

    @Override
    protected void mHandlerManage(Message msg) {
    		// 下拉初始刷新
    	   if (msg.what == GETTASKDATA) {
           	// The empty view is hidden first and shown again only when the array is empty, with
           	// the no-task text. Both refresh indicators are then completed and a new adapter is
           	// built from the array.
           	taskIncludeNullLayout.setVisibility(View.GONE);
           	taskRemindArr = taskRemindList.getMessageArray();
           	if (taskRemindArr.length == 0) {
		           taskNullText.setText(getResources().getString(R.string.no_task_current));
		           taskIncludeNullLayout.setVisibility(View.VISIBLE);
           	}
	            	task_refresh_view.onPullUpRefreshComplete();
	            	task_refresh_view.onPullDownRefreshComplete();
	            	taskListAdapter = new TaskListAdapter(context,taskRemindArr);
	            	pullTaskRefreshView.setAdapter(taskListAdapter);
    	}
    }
    

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
    	// Retry from the empty view's button: hide the empty view and start a new pull refresh.
    	taskIncludeNullLayout.setVisibility(View.GONE);
        task_refresh_view.doPullRefreshing(true, 500L);
    }
    
    
	/** 适配底部文字 */
	private void resetContentView() {
		// Footer text comes from the localized strings, like the other labels.
		TextView tvBottom = (TextView) findViewById(R.id.bottom_text);
		tvBottom.setText(CommonUtils.curseLanguageVa(TaskNotifyActivity.this,
				"task_list_bottom_text"));
	}

}
