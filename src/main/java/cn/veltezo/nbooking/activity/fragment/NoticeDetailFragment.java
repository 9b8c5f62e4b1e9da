/*
 * Shows one notice, policy or common question inside a pull-to-refresh scroll view, first from a
 * locally cached server reply and otherwise from the server. onCreate reads the launching intent's
 * extras, and onCreateView builds the views and either fills them from the cache or calls
 * initData. The callback in initData refills the same views and, when positionNotice is set,
 * writes the raw reply into the cache under the same key the cache read uses. The loading dialog
 * is driven by mHandler messages 1 (show) and 2 (dismiss), each posted 200 ms late and only while
 * isShowPopLoadingWindow is true. The image getter and the background runnable share sourceStr to
 * download an image into external storage and then reload the HTML.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.InformationDetailHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.InformationDetail;
import cn.veltezo.nbooking.model.entity.NoticeDetail;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 公告详情界面
 */
public class NoticeDetailFragment extends BaseFragment {

    private final static String TAG = "NoticeDetailFragment";

    /**
     * The host activity, set in onAttach and passed to the loading dialog; context below is only
     * used to look up the dialog's text.
     */
    private Context onAttachContext;// 上下文
    /**
     * True only for the first load when no cached copy exists; a pull-down sets it false, so a
     * user refresh shows only the pull indicator and no dialog.
     */
    private boolean isShowPopLoadingWindow;// 是否显示弹窗
    private Context context;
    private View singleView;// 视图
    private LayoutInflater inflater;// 布局信息
    private View iveLayout;// 公告详情页控件
    TextView noticeTitle;// 标题
    TextView noticeAddDate;// 日期
    TextView noticeAddUser;// 发布人名字
    private WebView noticeContent;// 发布内容
    TextView noticeReadCount;// 阅读数量
    private PullToRefreshScrollView refreshScrollview;// 下拉刷新重用控件
    private ScrollView mScrollView;// scrollview

    private Bundle args;// 数据传递
    /**
     * Chooses both the detail URL in initData and which time field gives the shown date.
     */
    private boolean isFromCommonQuestion;// 是否从常见问题界面而来
    private NoticeDetail noticeDetail;// 具体的公告数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values come from the activity's intent extras, not fragment arguments; a missing
        // boolean reads as false and a missing notice_id as 0.
        args = getActivity().getIntent().getExtras();
        isFromCommonQuestion = args.getBoolean("isFromCommonQuestion");// 默认是false,如果是true指常见问题
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        singleView = inflater.inflate(R.layout.list_item_notice_detail, null);// 加载页面布局
        iveLayout = LayoutInflater.from(getActivity()).inflate(R.layout.notice_detail_item, null);// 加载公告详情布局

        refreshScrollview = (PullToRefreshScrollView) singleView.findViewById(R.id.layout_content);
        mScrollView = refreshScrollview.getRefreshableView();
        // The detail layout becomes the scroll view's single child, so it scrolls and can be
        // pulled down as one block.
        mScrollView.addView(iveLayout);// 将详情布局放入可下拉刷新的scrollview中
        refreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The flag is cleared before reloading so this refresh does not post the dialog
                // messages.
                isShowPopLoadingWindow = false;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });// 刷新功能

        noticeTitle = (TextView) iveLayout.findViewById(R.id.notice_title);
        noticeAddDate = (TextView) iveLayout.findViewById(R.id.notice_add_date);
        noticeAddUser = (TextView) iveLayout.findViewById(R.id.notice_add_user);
        noticeContent = (WebView) iveLayout.findViewById(R.id.notice_content);
        noticeReadCount = (TextView) iveLayout.findViewById(R.id.notice_read_count);
        // The body is HTML loaded as a string, shown at font size 15 with zoom and JavaScript
        // turned off.
        WebSettings settting = noticeContent.getSettings();
        settting.setDefaultFontSize(15);
        settting.setSupportZoom(false);
        settting.setJavaScriptEnabled(false);// 是否支持javascript
        settting.setBuiltInZoomControls(false);

        // 先读取本地缓存的公告详情
        InformationDetail infoDetail = InformationDetailHelper.getInfoDetail(new String[] {
                UrlConstant.NOTICE_LIST + "noticelist" + SharedPreferencesHelper.getLoginName(getActivity()),
                "" + args.getInt("notice_id") });

        // The lookup key is NOTICE_LIST + "noticelist" + login name, plus the notice id as a
        // string; onSuccess saves under the same pair. An empty cached string falls through to a
        // server load with the dialog.
        String infoJson = infoDetail.getInfoJson();
        if (!TextUtils.isEmpty(infoJson)) {
            try {
                noticeDetail = JSON.parseObject(VolleyHelper.parseApiResult(infoJson), NoticeDetail.class);
                noticeTitle.setText(noticeDetail.getTitle());

                // Only the part before the first space is shown, so a value like "day time"
                // displays "day", and a value without a space is shown whole.
                String[] splitDate = null;
                if (isFromCommonQuestion) {// 常见问题
                    splitDate = noticeDetail.getIssueTime().split(" ");
                } else {// 公告和政策
                    splitDate = noticeDetail.getAddTime().split(" ");
                }
                noticeAddDate.setText(splitDate[0]);
                noticeAddUser.setText(noticeDetail.getAddPerson());
                noticeContent.loadDataWithBaseURL(null, noticeDetail.getContent(), "text/html", "utf-8", null);
                noticeReadCount.setText(noticeDetail.getReadCount() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isShowPopLoadingWindow = true;
            initData();
        }
        // Application context, read only in mHandlerManage to look up the loading text.
        context = container.getContext().getApplicationContext();
        return singleView;
    }

    /**
     * 从服务器加载公告详情
     */
    public void initData() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        // The request carries the login name, session id, a fixed version "1.8" and the notice id.
        params.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        params.put("version", "1.8");
        // 本界面公告ID
        params.put("id", "" + args.getInt("notice_id"));
        String url = isFromCommonQuestion ? UrlConstant.commonQuestionsDetail : UrlConstant.NOTICE_DETAIL;
        fh.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                if (isShowPopLoadingWindow) {
                    // Message 1 opens the loading dialog through mHandlerManage.
                    mHandler.sendEmptyMessageDelayed(1, 200);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the pull indicator is always ended, and the dialog is closed only if
                // it was opened.
                refreshScrollview.onPullDownRefreshComplete();
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(2, 200);
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The parsed success flag, errorCode and msg go to the host activity before any
                // check, so the activity sees error replies too.
                HashMap<String, Object> map = VolleyHelper.parseApiResultCode(t);
                broadcastReceiverCallBack.broadcastReceiverCallBack((Boolean) map.get("success"),
                        (String) map.get("errorCode"), (String) map.get("msg"));
                NoticeDetail fresh = null;
                // Boolean.TRUE.equals treats a missing or null success value as failure rather
                // than throwing.
                if (Boolean.TRUE.equals(map.get("success"))) {
                    try {
                        fresh = JSON.parseObject(VolleyHelper.parseApiResult(t), NoticeDetail.class);
                    } catch (Exception e) {
                    }
                }
                // An error reply or one that does not parse is neither shown nor cached; a notice
                // read from the local cache stays on screen.
                if (fresh == null) {
                    refreshScrollview.onPullDownRefreshComplete();
                    if (isShowPopLoadingWindow) {
                        mHandler.sendEmptyMessageDelayed(2, 200);
                    }
                    return;
                }
                // noticeDetail is replaced only by a parsed reply, so the image handler's reload
                // always uses the latest good content.
                noticeDetail = fresh;

                // The raw reply t is cached, not the parsed object; the read path in onCreateView
                // parses it again with parseApiResult.
                if (args.getBoolean("positionNotice")) {
                    InformationDetail infoDetail = new InformationDetail();
                    infoDetail.setAddressId(
                            UrlConstant.NOTICE_LIST + "noticelist" + SharedPreferencesHelper.getLoginName(getActivity()));
                    infoDetail.setInfoJson(t);
                    infoDetail.setInfoId(args.getInt("notice_id") + "");
                    InformationDetailHelper.save(infoDetail);
                }
                noticeTitle.setText(noticeDetail.getTitle());
                String[] splitDate = null;
                if (isFromCommonQuestion) {// 常见问题
                    splitDate = noticeDetail.getIssueTime().split(" ");
                } else {// 公告和政策
                    splitDate = noticeDetail.getAddTime().split(" ");
                }
                noticeAddDate.setText(splitDate[0]);
                noticeAddUser.setText(noticeDetail.getAddPerson());

                try {
                    // A failure to load the HTML is logged to Fabric and does not stop the read
                    // count and indicator updates below.
                    noticeContent.loadDataWithBaseURL(null, noticeDetail.getContent(), "text/html", "utf-8", null);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
                noticeReadCount.setText(noticeDetail.getReadCount() + "");
                // The pull indicator is ended and the dialog closed after every view is filled.
                refreshScrollview.onPullDownRefreshComplete();
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(2, 200);
                }
            }
        });

    }

    /**
     * The last image URL given to imageGetter; runnable reads it to know what to download.
     */
    private String sourceStr = null;

    /**
     * Looks for a file in the external storage root named by the decimal hash code of the image
     * URL. If it exists, it is decoded and sized to its own width and height; otherwise a download
     * thread starts and null is returned at once.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            sourceStr = source;
            Drawable drawable = null;
            try {
                String sdcard = Environment.getExternalStorageDirectory() + "/"
                        + String.valueOf(source.hashCode());
                LogUtils.i("DEBUG", "" + sdcard);
                LogUtils.i("DEBUG", "" + source);
                if (new File(sdcard).exists()) {
                    LogUtils.i("DEBUG", sdcard + "  eixts");
                    drawable = Drawable.createFromPath(sdcard);
                    // If the file cannot be decoded, createFromPath yields null, setBounds throws,
                    // and the outer catch logs it and returns null.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    LogUtils.i("DEBUG", sdcard + " Do not eixts");
                    try {
                        new Thread(runnable).start();
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
            return drawable;
        }

    };

    /**
     * Downloads sourceStr to the same hash-named file imageGetter checks, then posts message 1 to
     * handler; if the download throws, it is only logged and no reload happens.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                NoticeDetailFragment.getFileFromServer(sourceStr, String.valueOf(sourceStr.hashCode()));
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns null without any network access when external storage is not mounted. Otherwise it
     * connects with a 5-second connect timeout, copies the response in 1024-byte chunks into
     * fileName in the storage root, replacing any existing file, and returns that file.
     */
    public static File getFileFromServer(String path, String fileName) throws Exception {
        // 如果相等的话表示sdcard存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            // 利用HttpURLConnection对象从网络中获取网页数据
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            // 利用FileOutputStream把从网络中捕捉到的数据写入到sdcard创建的file中
            FileOutputStream fos = new FileOutputStream(file);

            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the fragment, and handleMessage runs there instead of on the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    // Reloads the current notice HTML once an image download has finished.
                    noticeContent.loadDataWithBaseURL(null, noticeDetail.getContent(), "text/html", "utf-8", null);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
        case 1:
            DialogHelper.showLoadingWindow(onAttachContext,
                    CommonUtils.curseLanguageVa(context, "txt_loading"));
            break;
        case 2:
            DialogHelper.dismissLoadingWindow();
            break;
        }
    }

    // Fragment与Activity进行绑定时回调
    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity, or this cast throws; it serves both as the reply
        // callback and as the dialog context.
        BaseActivity baseActivity = (BaseActivity) activity;
        broadcastReceiverCallBack = baseActivity;
        onAttachContext = baseActivity;
        super.onAttach(activity);
    }

}
