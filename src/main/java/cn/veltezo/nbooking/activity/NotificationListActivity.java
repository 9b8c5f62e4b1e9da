/*
 * Shows a paged list of notices for the logged-in user: pulling down reloads page one, and
 * scrolling to the end appends the next page. At start it reuses a cached reply if the reply is
 * not empty and its saved time passes a check. Otherwise it deletes the cache entry and starts a
 * refresh. The cache key is the notice URL, "noticelist" and the login name. The network callbacks
 * and the cache load parse a reply into the shared noticeList field and then post GETDATA or
 * GETBOTTOMDATA to mHandler. mHandler turns each NoticeDetail into a Notice and either replaces or
 * extends the list. Tapping a row opens NoticeDetailActivity and saves a NoticeRead record for
 * that notice and login name.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.NoticeListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalDb;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.Notice;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.db.NoticeRead;
import cn.veltezo.nbooking.model.entity.NoticeDetail;
import cn.veltezo.nbooking.model.entity.NoticeList;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NotificationListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Set after the first network failure, so the connect-error callback runs at most once for
     * each instance of this activity.
     */
    private boolean hasBeenPopup = false;
    /**
     * One-based number of the page last requested. It is reset to 1 on pull-down and raised by one
     * before each append; a failed append reply lowers it again.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    private int pageCount = 0;
    private int totalnum = 0;
    /**
     * The page parsed last, written by the cache load and the HTTP callbacks and read by mHandler.
     * It must be set before GETDATA or GETBOTTOMDATA is posted.
     */
    private NoticeList noticeList = null;
    /**
     * The rows in display order; onItemClick indexes it by the clicked position.
     */
    private ArrayList<Notice> mNotices = new ArrayList<Notice>();
    private ListView pullNoticeRefreshView;
    private PullToRefreshListView notice_refresh_view;
    private View noticeNullLayout;
    private NoticeListAdapter noticeadapter;
    private TextView noticeNullText;
    private TextView null_text2;
    private Button nullBtn;
    private ImageView null_image;
    private Context context;
    private static final String TAG = "NotificationListActivity";
    /**
     * Whether more pages can be loaded. It is set by the callbacks and the append check, and
     * pushed to the list view on each update.
     */
    private boolean noticeHasMoreData;
    private static final int GETDATA = 1;
    private static final int GETBOTTOMDATA = 2;
    private String loginName;
    private TextView title_tv;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list_template);
        context = this;
        // Read once here; it is passed to the adapter and used as the owner of NoticeRead records.
        loginName = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName");
        NbookingApp.getInstance().addActivity(this);
        init_noticelist_view();
        // Starts a pull-down refresh. Its listener, set in init_noticelist_view, calls
        // initNoticeListData, so the view setup must run first.
        notice_refresh_view.doPullRefreshing(true, 500);
        title_tv = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // The title text is looked up again by key each time the activity resumes, not only once
        // at creation.
        title_tv.setText(CommonUtils.curseLanguageVa(context, "annconmtent"));
        super.onResume();
    }

    /**
     * Runs on the thread that created the activity and applies a parsed page to the views. It is
     * posted to rather than called from the HTTP callbacks.
     */
    protected Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            notice_refresh_view.setHasMoreData(noticeHasMoreData);
            Notice notice_item = null;
            List<Notice> mNotice_reads = null;
            mNotice_reads = new ArrayList<Notice>();
            switch (msg.what) {
                case GETDATA:
                    // Page count and total are taken only from the first page; the GETBOTTOMDATA
                    // check uses totalnum.
                    pageCount = noticeList.getPagecount();
                    totalnum = noticeList.getTotal();

                    for (NoticeDetail noticeDetail : noticeList.getNoticeList()) {
                        notice_item = new Notice();
                        notice_item.setTitle(noticeDetail.getTitle());
                        notice_item.setAddUser(CommonUtils.curseLanguageVa(context,
                                "system_administrator"));
                        notice_item.setId(noticeDetail.getId());
                        notice_item.setAddTime(noticeDetail.getAddTime());
                        mNotice_reads.add(notice_item);
                    }
                    // Page one replaces the whole list. mNotices now refers to the same list
                    // object that is handed to the adapter below, so the later addAll grows that
                    // same object before notifyDataSetChanged.
                    mNotices = (ArrayList<Notice>) mNotice_reads;
                    // An empty first page shows the empty layout with a no-information text.
                    // initNoticeListData hides it again at the start of its next successful reply.
                    if (mNotices.size() == 0) {
                        noticeNullText.setText(CommonUtils.curseLanguageVa(context,
                                "no_veltezo_info"));
                        noticeNullLayout.setVisibility(View.VISIBLE);
                    }
                    notice_refresh_view.onPullUpRefreshComplete();
                    notice_refresh_view.onPullDownRefreshComplete();
                    notice_refresh_view.setHasMoreData(noticeHasMoreData);
                    noticeadapter = new NoticeListAdapter(context, mNotice_reads, loginName);
                    pullNoticeRefreshView.setAdapter(noticeadapter);
                    break;
                // The append path relies on noticeList having been set by appendListData's success
                // callback.
                case GETBOTTOMDATA:
                    for (NoticeDetail noticeDetail : noticeList.getNoticeList()) {
                        notice_item = new Notice();
                        notice_item.setTitle(noticeDetail.getTitle());
                        notice_item.setAddUser(CommonUtils.curseLanguageVa(context,
                                "system_administrator"));
                        notice_item.setId(noticeDetail.getId());
                        notice_item.setAddTime(noticeDetail.getAddTime());
                        mNotice_reads.add(notice_item);
                    }
                    mNotices.addAll(mNotice_reads);
                    noticeadapter.notifyDataSetChanged();
                    // Stops loading once the pages requested cover the total. For example,
                    // pageLimit 10, pageIndex 3 and totalnum 25 give 30 >= 25, so there is no more
                    // data and a finished toast is shown.
                    if ((pageLimit * pageIndex) >= totalnum) {
                        noticeHasMoreData = false;
                        CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "loading_data_finished"));
                    } else {
                        noticeHasMoreData = true;
                    }
                    notice_refresh_view.onPullUpRefreshComplete();
                    notice_refresh_view.onPullDownRefreshComplete();
                    notice_refresh_view.setHasMoreData(noticeHasMoreData);
                default:
                    break;
            }
        }

    };

    protected void init_noticelist_view() {
        notice_refresh_view = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);

        noticeNullLayout = findViewById(R.id.null_cry_face);
        noticeNullText = (TextView) findViewById(R.id.null_text);
        null_text2 = (TextView) findViewById(R.id.null_text2);
        null_image = (ImageView) findViewById(R.id.null_image);
        nullBtn = (Button) findViewById(R.id.null_btn);
        nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        nullBtn.setOnClickListener(this);
        // 设置上拉或下拉
        notice_refresh_view.setPullLoadEnabled(true);
        notice_refresh_view.setPullLoadEnabled(false);
        notice_refresh_view.setScrollLoadEnabled(true);
        // The same key is written in initNoticeListData's success callback and deleted in the else
        // branch below.
        String[] params = {UrlConstant.NOTICE_LIST + "noticelist" + SharedPreferencesHelper.getLoginName(this)};
        String jsonContent = ListMessageHelper.getMessageListData(params).getJsonContent();
        // Uses the cache only if it holds a reply and the check on its stored millisecond
        // timestamp passes.
        if (!TextUtils.isEmpty(jsonContent) && CommonUtils.timeToTimeHour(Long.parseLong
                (ListMessageHelper.getMessageListData(params).getTimeMessage()))) {
            this.noticeList = noticesOf(jsonContent);
            // Without a parsed list of notices nothing is posted here; the listeners below are
            // still registered and the refresh started in onCreate loads the first page.
            if (this.noticeList != null) {
                this.mHandler.sendEmptyMessage(GETDATA);
            }
        } else {
            // A stored reply that fails the time check is deleted before a fresh load.
            if (!TextUtils.isEmpty(jsonContent)) {
                ListMessageHelper.detel(UrlConstant.NOTICE_LIST + "noticelist" +
                        SharedPreferencesHelper.getLoginName(this));
            }
            notice_refresh_view.doPullRefreshing(true, 500);
        }
        pullNoticeRefreshView = notice_refresh_view.getRefreshableView();
        pullNoticeRefreshView.setOnItemClickListener(this);
        // 设置下拉刷新和上拉加载事件监听
        notice_refresh_view
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    // Pull-down reloads from page one.
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        initNoticeListData();
                    }

                    // Pull-up or scroll-to-end appends the next page.
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        appendListData();
                    }
                });
    }

    /**
     * The page of notices in a reply, or null when its data does not parse or holds no list of
     * notices.
     */
    private static NoticeList noticesOf(String reply) {
        try {
            // The reply is first passed through VolleyHelper.parseApiResult and then mapped to
            // NoticeList by fastjson. Any exception during parsing yields null.
            NoticeList page = JSON.parseObject(VolleyHelper.parseApiResult(reply), NoticeList.class);
            return page != null && page.getNoticeList() != null ? page : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void initNoticeListData() {
        // Each pull-down starts again at page one, discarding the earlier append position.
        pageIndex = 1;
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("pageindex", "" + pageIndex);
        params.put("pagelimit", "" + pageLimit);
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("version", "1.8");
        finalHttp.get(UrlConstant.NOTICE_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The reply's success flag, error code and message are handed to
                // broadcastReceiverCallBack before the notice list itself is parsed.
                HashMap<String, Object> backMap = VolleyHelper.parseApiResultCode(t);
                broadcastReceiverCallBack((Boolean) backMap.get("success"), (String) backMap.get
                        ("errorCode"), (String) backMap.get("msg"));
                // Hides any earlier empty or error view; GETDATA shows it again if the new page is
                // empty.
                noticeNullLayout.setVisibility(View.GONE);
                noticeList = noticesOf(t);
                // On a failed result or an unparseable list, only the pull-down spinner is
                // stopped. The current rows and noticeHasMoreData stay as they were.
                if (!Boolean.TRUE.equals(backMap.get("success")) || noticeList == null) {
                    notice_refresh_view.onPullDownRefreshComplete();
                    return;
                }
                noticeHasMoreData = true;
                // Only a reply that parsed to a notice list is cached, stamped with the current
                // time in milliseconds for the next start's time check.
                ListMessage lm = new ListMessage();
                lm.setAddressId(UrlConstant.NOTICE_LIST + "noticelist" +
                        SharedPreferencesHelper.getLoginName(NotificationListActivity.this));
                lm.setJsonContent(t);
                lm.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                ListMessageHelper.save(lm);
                mHandler.sendEmptyMessage(GETDATA);
                notice_refresh_view.onPullDownRefreshComplete();
                notice_refresh_view.setHasMoreData(noticeHasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed reload blocks further appends until a later success sets the flag
                // again.
                noticeHasMoreData = false;
                notice_refresh_view.onPullDownRefreshComplete();
                notice_refresh_view.setHasMoreData(noticeHasMoreData);
                // The error layout and texts appear only when no rows are loaded. Otherwise the
                // existing list stays visible and the empty texts are hidden.
                if (mNotices == null || mNotices.size() == 0) {
                    noticeNullLayout.setVisibility(View.VISIBLE);
                    null_image.setBackgroundResource(R.drawable.null_image2);
                    null_text2.setVisibility(View.VISIBLE);
                    null_text2.setText(getResources().getString(
                            R.string.network_conn_error3));
                    noticeNullText.setText(CommonUtils.curseLanguageVa(
                            context, "network_conn_error2"));
                } else {
                    noticeNullLayout.setVisibility(View.GONE);
                    noticeNullText.setVisibility(View.GONE);
                }
                if (!hasBeenPopup) {
                    broadcastReceiverCallBack(false, "0", CommonUtils
                            .curseLanguageVa(context, "network_connect_error"));
                    hasBeenPopup = true;
                }
                notice_refresh_view.onPullDownRefreshComplete();
                notice_refresh_view.setHasMoreData(noticeHasMoreData);
            }
        });
    }

    public void appendListData() {
        // The page number is raised before the request; on an unsuccessful reply it is lowered
        // again so the next pull-up asks for the same page.
        pageIndex = pageIndex + 1;
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.get
                (NotificationListActivity.this, "NB-LOGIN-INFO", "loginName"));
        params.put("pageindex", "" + pageIndex);
        params.put("pagelimit", "" + pageLimit);
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("version", "1.8");
        finalHttp.get(UrlConstant.NOTICE_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                HashMap<String, Object> backMap = VolleyHelper.parseApiResultCode(t);
                broadcastReceiverCallBack((Boolean) backMap.get("success"), (String) backMap.get
                        ("errorCode"), (String) backMap.get("msg"));
                // Appended pages are not written to the cache; only page one is.
                noticeList = noticesOf(t);
                if (!Boolean.TRUE.equals(backMap.get("success")) || noticeList == null) {
                    // Undoes the increment so the page is not skipped on retry.
                    pageIndex = pageIndex - 1;
                    notice_refresh_view.onPullUpRefreshComplete();
                    return;
                }
                noticeHasMoreData = true;
                // The append itself and the has-more check happen in mHandler's GETBOTTOMDATA
                // case.
                mHandler.sendEmptyMessage(GETBOTTOMDATA);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Unlike a bad reply, a network failure keeps the raised pageIndex and turns off
                // further loading.
                noticeHasMoreData = false;
                notice_refresh_view.onPullUpRefreshComplete();
                notice_refresh_view.onPullDownRefreshComplete();
                notice_refresh_view.setHasMoreData(noticeHasMoreData);
                if (!hasBeenPopup) {
                    broadcastReceiverCallBack(false, "0", CommonUtils
                            .curseLanguageVa(context, "network_connect_error"));
                    hasBeenPopup = true;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Notice notice = mNotices.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("notice_id", notice.getId());
            // Marks rows from the first page. With pageLimit 10, positions 0 to 9 give true and
            // position 10 and above give false.
            if (position > -1 && position < pageLimit) {
                bundle.putBoolean("positionNotice", true);
            } else {
                bundle.putBoolean("positionNotice", false);
            }
            Intent intent = new Intent();
            intent.setClass(this, NoticeDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // 保存到已读数据表
            FinalDb finalDb = FinalDb.create(this);
            // escape double quotes so the login name stays inside the quoted literal
            String safeLoginName = loginName == null ? null : loginName.replace("\"", "\"\"");
            List<NoticeRead> list = finalDb.findAllByWhere(NoticeRead.class, "noticeid="
                    + String.valueOf(notice.getId()) + " and " + "loginname=\""
                    + safeLoginName + "\"");
            // A read record is inserted only when none exists for this notice id and login name,
            // so repeated taps do not add duplicates.
            if (list == null || list.size() == 0) {
                NoticeRead noticeRead = new NoticeRead();
                noticeRead.setNoticeid(notice.getId());
                noticeRead.setLoginname(loginName);
                noticeRead.setAddtime(new Date());
                finalDb.save(noticeRead);
            }
            // Redraws the rows after the read record is saved.
            noticeadapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e1) {
            FabricHelper.logException(e1);
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The empty-state button retries by starting the same pull-down refresh used at start.
        notice_refresh_view.doPullRefreshing(true, 500);

    }

}
