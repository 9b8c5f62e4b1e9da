/*
 * Shows the task reminder settings list. initView reads the "hasOrNoPersimissiom" entry from the
 * NB-LOGIN-INFO preferences. When that entry is "true" it shows the empty view with a message and
 * makes no request; otherwise requestValue fetches the settings and adds the rows with a positive
 * messageSwitch to TasksettingAdapter. doTaskSetting posts one message type and switch value, and
 * both requests share the FinalHttp created in initView, so initView must run before either is
 * used.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.TasksettingAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.TaskSettingBean;
import cn.veltezo.nbooking.model.jsonBean.TasksettingRow;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务提醒设置页面
 */
public class TaskSetingActivity extends BaseActivity {

    private static final String TAG = "TaskSetingActivity";

    private ListView settingListView;

    private TasksettingAdapter adapter;

    private TextView nullText;// 空视图文字

    private TextView tvBack, tvTitle;

    private View nullIncludeLayout; // 空视图布局标签

    private TaskSettingBean settingBean;

    private FinalHttp finalHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_setting_layout);
        NbookingApp.getInstance().addActivity(this);
        // initView creates finalHttp and may start requestValue. It runs before the title bar is
        // set up.
        initView();
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(TaskSetingActivity.this,
                "menu_setting_item_msg"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 任务提醒设置 查看人数
        sendAppView(this.getResources().getString(
                R.string.ga_more_settings_task));
    }

    private void initView() {
        finalHttp = new FinalHttp();
        settingListView = (ListView) findViewById(R.id.setting_listview);
        nullIncludeLayout = findViewById(R.id.null_include_layout); // 空视图布局标签
        nullText = (TextView) findViewById(R.id.null_text);
        adapter = new TasksettingAdapter(this);
        settingListView.setAdapter(adapter);
        // Only the exact string "true" skips the request. Any other value, such as "false", loads
        // the settings.
        if (SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "hasOrNoPersimissiom").equals("true")) {
        	// 显示空视图提示，不请求接口
        	nullIncludeLayout.setVisibility(View.VISIBLE);
        	nullText.setText(CommonUtils.curseLanguageVa(TaskSetingActivity.this, "taskremind_null_text"));
        } else {
        	nullIncludeLayout.setVisibility(View.GONE);
        	requestValue();
        }
    }

    /**
     * 任务提醒参数设置，保存接口
     *
     * @param type 消息类型
     * @param taskkey 消息开关值
     */
    public void doTaskSetting(int type, int taskkey) {
        AjaxParams param = new AjaxParams(true);
        param.put("loginName", SharedPreferencesHelper.getLoginName(TaskSetingActivity.this));
        param.put("JSESSIONIDADMIT",
                SharedPreferencesHelper.getJSESSIONIDADMIT(TaskSetingActivity.this));
        // Both ints are sent as decimal strings. For example, type 3 with switch 0 is sent as "3"
        // and "0".
        param.put("messageType", "" + type);
        param.put("messageSwitch", "" + taskkey);
        // Adds a version header to the shared finalHttp before the post.
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.setMessageSet, param,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        HashMap<String, Object> maps = VolleyHelper.parseApiResultCode(response);
                        // The success flag, error code and message from the save response go to
                        // the shared callback.
                        broadcastReceiverCallBack((Boolean) maps.get("success"), (String) maps.get("errorCode"), (String) maps.get("msg"));
                        LogUtils.d("调试设置保存接口-输出", response);
                        JSON.parseObject(response).getBoolean("success").booleanValue();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNum, String strMsg) {
                        // A failed save only calls the base handler and shows nothing here.
                        super.onFailure(t, errorNum, strMsg);// 调用失败
                    }
                });
    }

    /**
     * 请求所有任务提醒开关值，展示在页面
     */
    private void requestValue() {
        AjaxParams param = new AjaxParams(true);
        // Reads the login name and session id straight from the NB-LOGIN-INFO preferences, not
        // through the getLoginName helpers used in doTaskSetting.
        param.put("loginName",
                SharedPreferencesHelper.get(TaskSetingActivity.this, "NB-LOGIN-INFO", "loginName"));
        param.put("JSESSIONIDADMIT", SharedPreferencesHelper
                .get(TaskSetingActivity.this, "NB-LOGIN-INFO",
                        "JSESSIONIDADMIT"));

        finalHttp.get(UrlConstant.taskSettingList, param,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty("t")) {
                            Gson gson = new Gson();
                            try {
                                // Any exception while parsing or reading the bean is caught below
                                // and logged through FabricHelper, leaving the list unchanged.
                                settingBean = gson
                                        .fromJson(
                                                s,
                                                new TypeToken<TaskSettingBean>() {
                                                }.getType());
                                if (settingBean != null) {
                                    // 处理负gson数据时，判断回调-请求成功
                                    if (settingBean.isSuccess()) {
                                        ArrayList<TasksettingRow> taskTypeList = new ArrayList<TasksettingRow>();
                                        // 获得字符集合
                                        ArrayList<TasksettingRow> al = settingBean.getData()
                                                .getSets();
                                        // 筛选
                                        if (al != null && al.size() > 0) {
                                            for (TasksettingRow ts : al) {
                                                // Only rows with a positive switch value are kept.
                                                // For example, rows with switch 0 and 1 leave just
                                                // the row with 1.
                                                if (ts.getMessageSwitch() > 0) {
                                                    taskTypeList.add(ts);
                                                }
                                            }
                                        }
                                        // 筛选后的集合交给适配器展示
                                        adapter.addAll(taskTypeList);
                                        adapter.notifyDataSetChanged();
                                    } else { // 处理负gson数据-请求失败 Dialog
                                        // When the server reports failure, a system error dialog
                                        // is shown and the list is left as it was.
                                        CommonUtils.showDialog(TaskSetingActivity.this, getResources().getString(R.string.system_error));

                                    }
                                	// Runs for both outcomes once the bean is non-null. The error
                                	// code is turned into a string with +"".
                                	broadcastReceiverCallBack(settingBean.isSuccess(), settingBean.getErrorCode()+"", settingBean.getMsg());
                                }
                            } catch (Exception e) {
                                FabricHelper.logException(e);
                                e.printStackTrace();
                            }
                        }
                        super.onSuccess(s);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);// 请求失败
                        // A failed request shows the network error dialog, and the list stays
                        // empty.
                        CommonUtils.showDialog(TaskSetingActivity.this, getResources().getString(R.string.network_conn_error));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
