/*
 * Shows the contact information list for one contact category, which the launching intent passes
 * as "contactType1". Each onResume builds a per-user, per-category cache key, renders any cached
 * JSON at once through the handler, and then asks the server for fresh data. A successful response
 * replaces the cached entry and is rendered again through the same GET_DATA path. Rendering puts
 * contacts into plain cards, account blocks, invoice blocks and one finance table, in that order,
 * and gives each block a long-press listener built from its text. The loading window appears only
 * when nothing has yet been shown on first open, and the empty-state placeholder appears only when
 * no cached copy exists.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.dialog.ActionDialogListener;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.KeyValueObject;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.ContactInfo;
import cn.veltezo.nbooking.model.entity.ContactInfoListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.ActionImageView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so that one onClick serves both the header back button and the
 * retry button of the empty-state layout.
 */
public class CommonInfoListActivity extends BaseActivity implements View.OnClickListener{
    // http请求
    private FinalHttp finalHttp = new FinalHttp();

    /**
     * Set to this activity in onCreate before initView runs, because initView already needs it for
     * localized strings.
     */
    private Context context;

    /**
     * handler消息
     */
    private final int GET_DATA = 1;
    /**
     * Message codes handled in mHandlerManage: GET_DATA (1) renders contactInfoListPack,
     * SHOW_LOADING (2) and DISMISS_LOADING (3) show and hide the loading window.
     */
    private final int SHOW_LOADING = 2;
    private final int DISMISS_LOADING = 3;

    /**
     * Stays empty until the first successful server response, so a GET_DATA rendered purely from
     * cache before that point writes nothing back to the cache.
     */
    private String responseJson = "";

    // base layout
    private RelativeLayout rlWholeLayout;

    // header
    private TextView tvHeaderBackward;
    private TextView tvHeaderTitle;
    private TextView tvHeaderAct;

    // content layout
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * The refreshable child of the pull-to-refresh wrapper; buildContactInfoListRows swaps its
     * single child on every render.
     */
    private ScrollView scrollView;

    // null
    private LinearLayout nullIncludeLayout;
    /**
     * Empty-state placeholder, shown when there is no data and no cached copy; its button retries
     * the request through onClick.
     */
    private TextView nullText;
    private Button nullBtn;

    // 数据获取区
    private ContactInfoListPack contactInfoListPack;
    /**
     * Rows of the pack last rendered; the three lists below are rebuilt on each render by
     * splitting these rows by contactType1 and contactType2.
     */
    private ArrayList<ContactInfo> contactInfoArrayList;
    private ArrayList<ContactInfo> contactInfoArrayListFinance;
    private ArrayList<ContactInfo> contactInfoArrayListAccount;
    private ArrayList<ContactInfo> contactInfoArrayListInvoice;

    // 本地缓存需要的变量
    private String cacheAddress;
    /**
     * cacheAddress is the cache key and cacheValue the cached JSON, both read in onResume; an
     * empty cacheValue means nothing was shown from cache, which decides whether request errors
     * reveal the placeholder.
     */
    private String cacheValue;

    // 接收value值
    private String passBundleContactType1 = "0";

    /**
     * Together these decide whether the loading window is used: only when the screen is opened for
     * the first time and no cached data is being shown in the meantime.
     */
    private boolean isFirstOpen = true;
    private boolean isBackgroundLoading = false; // 这次是否同时已有后台请求进行中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found in initView before initContent sets the title and initListener
        // attaches handlers, so the order of the three calls below matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_info_list);

        context = this;

        // The launching intent must carry extras with a "contactType1" string; initContent and the
        // cache key both use it directly.
        passBundleContactType1 = getIntent().getExtras().getString("contactType1");

        // 初始化控件
        initView();
        // 界面控件所需要的的内容
        initContent();
        // 监听事件
        initListener();
    }

    /**
     * 返回该activity
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the list is re-read from cache and refreshed from
        // the server each time, not only on creation.
        super.onResume();

        // The key joins the list URL constant, the class name, the login name and the category;
        // for category "2" it ends in the login name followed by "2", giving each user and
        // category a separate cache entry.
        cacheAddress = UrlConstant.REVIEW_LIST + "CommonInfoListActivity" + SharedPreferencesHelper.getLoginName(context) + passBundleContactType1;
        ListMessage cacheListMessage = ListMessageHelper.getMessageListData(new String[]{cacheAddress});
        cacheValue = cacheListMessage.getJsonContent();

        // With no cached JSON the request runs in the foreground; otherwise the cached pack is
        // rendered first and the same request runs in the background to refresh it.
        if (TextUtils.isEmpty(cacheValue)) {
            requestData();
        } else {
            contactInfoListPack = JSON.parseObject(cacheValue, ContactInfoListPack.class);
            mHandler.sendEmptyMessage(GET_DATA);
            // Set before requestData so that its onStart sees a background load and skips the
            // loading window while the cached list is on screen.
            isBackgroundLoading = true;
            requestData();
        }
        // ga
        doGATracking(passBundleContactType1);
    }

    /**
     * Handles the handler messages sent from onResume and the request callbacks, so the cache
     * writes and view building happen here rather than inside the callbacks.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                // Only a fresh server response is stored: the old entry under the same key is
                // deleted first, then the new JSON is saved with the current time in milliseconds.
                if (!TextUtils.isEmpty(responseJson)) {
                    // 若之前已有旧缓存先删除
                    if (!TextUtils.isEmpty(cacheAddress)) {
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage listMessage = new ListMessage();
                    listMessage.setJsonContent(responseJson);
                    listMessage.setAddressId(cacheAddress);
                    listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(listMessage);
                }

                // contactInfoListPack must already hold parsed data when GET_DATA arrives;
                // onResume and onSuccess both assign it before sending the message.
                contactInfoArrayList = contactInfoListPack.getData().getRows();

                // 构建内容
                buildContactInfoListRows();
                break;
            case SHOW_LOADING:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case DISMISS_LOADING:
                DialogHelper.dismissLoadingWindow();
                break;
        }
    }

    private void initView() {
        rlWholeLayout = (RelativeLayout) findViewById(R.id.rl_wholeLayout);

        // header
        tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
        tvHeaderAct = (TextView) findViewById(R.id.tv_act);

        // content
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.layout_content);
        // Pull-down refresh is switched off here, so reloads come from onResume and the retry
        // button, although initListener still registers a refresh listener.
        pullToRefreshScrollView.setPullRefreshEnabled(false); // 关闭下拉刷新
        scrollView = pullToRefreshScrollView.getRefreshableView();

        // null
        nullIncludeLayout = (LinearLayout) findViewById(R.id.null_include_layout);
        nullText = (TextView) findViewById(R.id.null_text);
        nullBtn = (Button) findViewById(R.id.null_btn);
        // The retry button gets a localized label and routes its click through onClick to
        // requestData.
        nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        nullBtn.setOnClickListener(this);
    }

    /**
     * Maps categories "1" to "5" to their title keys; any other value, including the default "0",
     * falls back to the title of category 5, so "7" shows common_info_contact_type_5.
     */
    private void initContent() {
        if (passBundleContactType1.equals("1")) {
            tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_type_1"));
        } else if (passBundleContactType1.equals("2")) {
            tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_type_2"));
        } else if (passBundleContactType1.equals("3")) {
            tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_type_3"));
        } else if (passBundleContactType1.equals("4")) {
            tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_type_4"));
        } else if (passBundleContactType1.equals("5")) {
            tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_type_5"));
        } else {
            tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_type_5"));
        }
    }

    private void initListener() {
        tvHeaderBackward.setOnClickListener(this);

        // A pull-down refresh would reissue the same request; pull-up does nothing.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the retry button repeats the request without touching the cached
        // entry.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.null_btn:
                requestData();
                break;
        }
    }

    private void requestData() {
        AjaxParams params = new AjaxParams(true);
        // Sends the login name, the session value and the category as parameters of a GET request
        // to the contact list URL.
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("contactType1", passBundleContactType1);
        finalHttp.get(UrlConstant.COMMON_INFO_LIST, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                // The placeholder is hidden at the start of every attempt; the loading window
                // shows only in the first-open, nothing-cached case.
                super.onStart();
                nullIncludeLayout.setVisibility(View.GONE);
                if (isFirstOpen && !isBackgroundLoading) {
                    mHandler.sendEmptyMessage(SHOW_LOADING);
                }
            }

            @Override
            public void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                // Closes the loading window only in the same case that opened it, and clears
                // isFirstOpen so later retries run without it.
                if (isFirstOpen && !isBackgroundLoading) {
                    mHandler.sendEmptyMessage(DISMISS_LOADING);
                    isFirstOpen = false;
                    isBackgroundLoading = false;
                }
                // Ends any refresh indicator of the wrapper whether or not the body is usable.
                pullToRefreshScrollView.onPullDownRefreshComplete();
                // An empty body changes nothing, so whatever is on screen, cached or earlier data,
                // stays.
                if (!TextUtils.isEmpty(responseInfo)) {
                    contactInfoListPack = JSON.parseObject(responseInfo, ContactInfoListPack.class);

                    // 请求成功
                    if (contactInfoListPack.isSuccess()) {
                        // The raw text is kept so that mHandlerManage can store it as the new
                        // cache entry before rendering.
                        responseJson = responseInfo;
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else {
                        // On a server-side failure the placeholder appears only when no cached
                        // list is on screen, so cached content is never covered by it.
                        if (TextUtils.isEmpty(cacheValue)) {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            nullText.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_null"));
                        }
                        // The numeric error code is turned into a string by concatenation and
                        // passed on with the server message.
                        broadcastReceiverCallBack(false, "" + contactInfoListPack.getErrorCode(), contactInfoListPack.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (isFirstOpen && !isBackgroundLoading) {
                    mHandler.sendEmptyMessage(DISMISS_LOADING);
                    isFirstOpen = false;
                    isBackgroundLoading = false;
                }
                pullToRefreshScrollView.onPullDownRefreshComplete();

                // 如果断网
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }

                // 网错的时候要判断 是否后台刷新机制
                if (TextUtils.isEmpty(cacheValue)) {
                    nullIncludeLayout.setVisibility(View.VISIBLE);
                    nullText.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_null"));
                }
            }
        });
    }

    /**
     * 构造数据表格
     */
    private void buildContactInfoListRows() {
        // An empty list clears the rows drawn earlier and shows the placeholder.
        if (contactInfoArrayList.size() == 0) {
            // Removing the old child here keeps the stale list from remaining visible under the
            // placeholder.
            scrollView.removeAllViews();
            nullIncludeLayout.setVisibility(View.VISIBLE);
            nullText.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_null"));
            return;
        }

        // The group lists are recreated on every render, so rendering cache and then server data
        // does not carry items over.
        contactInfoArrayListFinance = new ArrayList<ContactInfo>();
        contactInfoArrayListAccount = new ArrayList<ContactInfo>();
        contactInfoArrayListInvoice = new ArrayList<ContactInfo>();

        // 新建LayoutParams，用以设置项属性
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 首先建立一个线性上下排序的布局
        LinearLayout linearLayout = new LinearLayout(this);
        // A vertical container receives one child per block and becomes the ScrollView's only
        // child at the end.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);

        // Items with contactType1 "3" and contactType2 "3", "2" or "1" go to the finance, account
        // or invoice lists and are skipped here; anything else, such as "3" with "4" or "1" with
        // any value, is drawn as a plain card in server order.
        for (ContactInfo item : contactInfoArrayList) {
            if (item.getContactType1().equals("3") && item.getContactType2().equals("3")) {
                contactInfoArrayListFinance.add(item);
                continue;
            } else if (item.getContactType1().equals("3") && item.getContactType2().equals("2")) {
                contactInfoArrayListAccount.add(item);
                continue;
            } else if (item.getContactType1().equals("3") && item.getContactType2().equals("1")) {
                contactInfoArrayListInvoice.add(item);
                continue;
            }

            // Each plain card shows the type as header, a blue head icon and the name, then one
            // sub-row for each non-empty phone, QQ and email value.
            View contactInfoListRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1, null);
            LinearLayout llContactRowList = (LinearLayout) contactInfoListRow.findViewById(R.id.ll_contactRowList);
            TextView tvContactTitle = (TextView) contactInfoListRow.findViewById(R.id.tv_contactTitle);
            ImageView ivContactRowTitleImg = (ImageView) contactInfoListRow.findViewById(R.id.iv_contactRowTitleImg);
            TextView tvContactRowTitle = (TextView) contactInfoListRow.findViewById(R.id.tv_contactRowTitle);

            tvContactTitle.setText(item.getType());
            ivContactRowTitleImg.setImageResource(R.drawable.label_head_blue);
            tvContactRowTitle.setText(item.getName());

            // The phone row's action icon is set to DIAL with the number under the "call" key.
            if (!TextUtils.isEmpty(item.getTel())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);
                ActionImageView ivKeywordAction = (ActionImageView) contactInfoRow.findViewById(R.id.iv_keywordAction);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_call"));
                tvKeyword.setText(item.getTel());
                ivKeywordAction.setIntentType(ActionImageView.IntentType.DIAL);
                HashMap<String, String> txtParams = new HashMap<String, String>();
                txtParams.put("call", item.getTel());
                ivKeywordAction.setParameters(txtParams);
                ivKeywordAction.setImageResource(R.drawable.label_dial_green);
                llContactRowList.addView(contactInfoRow);
            }

            // The QQ row has only a label and value, with no action icon set up.
            if (!TextUtils.isEmpty(item.getQq())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_qq"));
                tvKeyword.setText(item.getQq());
                llContactRowList.addView(contactInfoRow);
            }

            // The email row's action icon is set to EMAIL with the address under the "email" key.
            if (!TextUtils.isEmpty(item.getEmail())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);
                ActionImageView ivKeywordAction = (ActionImageView) contactInfoRow.findViewById(R.id.iv_keywordAction);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_mail"));
                tvKeyword.setText(item.getEmail());
                ivKeywordAction.setIntentType(ActionImageView.IntentType.EMAIL);
                HashMap<String, String> txtParams = new HashMap<String, String>();
                txtParams.put("email", item.getEmail());
                ivKeywordAction.setParameters(txtParams);
                ivKeywordAction.setImageResource(R.drawable.label_mail_blue);
                llContactRowList.addView(contactInfoRow);
            }

            // 设置长按操作并复制文字
            popupRowCopyWindow(contactInfoListRow, BlockType.NORMAL, item, null);

            // Plain cards are added first, so they always appear above account, invoice and
            // finance blocks.
            linearLayout.addView(contactInfoListRow);
        }

        // Account blocks use the style 3 layout with the type as header and rows for company name,
        // bank and account code, none with actions.
        for (ContactInfo item : contactInfoArrayListAccount) {
            View contactInfoListRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_3, null);
            LinearLayout llContactRowList = (LinearLayout) contactInfoListRow.findViewById(R.id.ll_contactRowList);
            TextView tvContactTitle3 = (TextView) contactInfoListRow.findViewById(R.id.tv_contactTitle);
            tvContactTitle3.setText(item.getType());

            if (!TextUtils.isEmpty(item.getCompanyName())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_cmp_name"));
                tvKeyword.setText(item.getCompanyName());
                llContactRowList.addView(contactInfoRow);
            }

            if (!TextUtils.isEmpty(item.getBankName())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_open_bank"));
                tvKeyword.setText(item.getBankName());
                llContactRowList.addView(contactInfoRow);
            }

            if (!TextUtils.isEmpty(item.getAccountCode())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_account"));
                tvKeyword.setText(item.getAccountCode());
                llContactRowList.addView(contactInfoRow);
            }

            // 设置长按操作并复制文字
            popupRowCopyWindow(contactInfoListRow, BlockType.ACCOUNT, item, null);

            linearLayout.addView(contactInfoListRow);
        }

        // Invoice blocks reuse the plain card layout but show phone (with DIAL action), address
        // and postcode instead of QQ and email.
        for (ContactInfo item : contactInfoArrayListInvoice) {
            View contactInfoListRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1, null);
            LinearLayout llContactRowList = (LinearLayout) contactInfoListRow.findViewById(R.id.ll_contactRowList);
            TextView tvContactTitle = (TextView) contactInfoListRow.findViewById(R.id.tv_contactTitle);
            ImageView ivContactRowTitleImg = (ImageView) contactInfoListRow.findViewById(R.id.iv_contactRowTitleImg);
            TextView tvContactRowTitle = (TextView) contactInfoListRow.findViewById(R.id.tv_contactRowTitle);

            tvContactTitle.setText(item.getType());
            ivContactRowTitleImg.setImageResource(R.drawable.label_head_blue);
            tvContactRowTitle.setText(item.getName());

            if (!TextUtils.isEmpty(item.getTel())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);
                ActionImageView ivKeywordAction = (ActionImageView) contactInfoRow.findViewById(R.id.iv_keywordAction);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_call"));
                tvKeyword.setText(item.getTel());
                ivKeywordAction.setIntentType(ActionImageView.IntentType.DIAL);
                HashMap<String, String> txtParams = new HashMap<String, String>();
                txtParams.put("call", item.getTel());
                ivKeywordAction.setParameters(txtParams);
                ivKeywordAction.setImageResource(R.drawable.label_dial_green);
                llContactRowList.addView(contactInfoRow);
            }

            if (!TextUtils.isEmpty(item.getAddress())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_address"));
                tvKeyword.setText(item.getAddress());
                llContactRowList.addView(contactInfoRow);
            }

            if (!TextUtils.isEmpty(item.getPostCode())) {
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_1_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                tvKeywordLabel.setText(CommonUtils.curseLanguageVa(context, "common_info_field_postcode"));
                tvKeyword.setText(item.getPostCode());
                llContactRowList.addView(contactInfoRow);
            }

            // 设置长按操作并复制文字
            popupRowCopyWindow(contactInfoListRow, BlockType.INVOICE, item, null);

            linearLayout.addView(contactInfoListRow);
        }

        // 财务信息表格
        View contactInfoListRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_2, null);
        // A single finance table is inflated whether or not finance items exist; it is filled
        // below and attached only when the list is non-empty.
        LinearLayout llContactRowList = (LinearLayout) contactInfoListRow.findViewById(R.id.tv_contactTableList);

        // Header and column titles are set on each pass, so the header ends up showing the type of
        // the last finance item; with types A then B it shows B.
        for (ContactInfo item : contactInfoArrayListFinance) {
            TextView tvContactTitle = (TextView) contactInfoListRow.findViewById(R.id.tv_contactTitle);
            TextView tvContactTableTitle1 = (TextView) contactInfoListRow.findViewById(R.id.tv_contactTableTitle1);
            TextView tvContactTableTitle2 = (TextView) contactInfoListRow.findViewById(R.id.tv_contactTableTitle2);

            tvContactTitle.setText(item.getType());
            tvContactTableTitle1.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_cmp_name"));
            tvContactTableTitle2.setText(CommonUtils.curseLanguageVa(context, "common_info_contact_tax_number"));

            // Every item in this list passed the same check during partitioning, so each one adds
            // a row.
            if (item.getContactType1().equals("3") && item.getContactType2().equals("3")) {
                // 每条数据新增一行
                View contactInfoRow = LayoutInflater.from(context).inflate(R.layout.item_contact_style_2_row, null);
                TextView tvKeywordLabel = (TextView) contactInfoRow.findViewById(R.id.tv_keywordLabel);
                TextView tvKeyword = (TextView) contactInfoRow.findViewById(R.id.tv_keyword);

                // Company name goes in the left column and account code in the right column, which
                // is headed by the tax number title.
                tvKeywordLabel.setText(item.getCompanyName());
                tvKeyword.setText(item.getAccountCode());
                llContactRowList.addView(contactInfoRow);
            }
        }

        // The whole table shares one long-press listener whose text covers every finance item.
        if (contactInfoArrayListFinance != null && contactInfoArrayListFinance.size() > 0) {
            // 这里要做长按复制长按弹窗操作
            popupRowCopyWindow(contactInfoListRow, BlockType.FINANCE, null, contactInfoArrayListFinance);
            linearLayout.addView(contactInfoListRow);
        }

        // 将所有的布局加上去（ScrollView只能有一个子View，先清除旧内容）
        scrollView.removeAllViews();
        // Because the old child was removed just above, the second render after a cached one
        // replaces the list instead of adding a second copy.
        scrollView.addView(linearLayout);
    }

    /**
     * 添加GATracking
     */
    private void doGATracking(String contactType1) {
        // A non-numeric category throws here and is logged and printed; numbers outside 1 to 5
        // send no screen view, so "0" sends nothing.
        try {
            int contactType = Integer.parseInt(contactType1);
            switch (contactType) {
                case 1:
                    sendAppView(getResources().getString(R.string.ga_common_info_list_1));
                    break;
                case 2:
                    sendAppView(getResources().getString(R.string.ga_common_info_list_2));
                    break;
                case 3:
                    sendAppView(getResources().getString(R.string.ga_common_info_list_3));
                    break;
                case 4:
                    sendAppView(getResources().getString(R.string.ga_common_info_list_4));
                    break;
                case 5:
                    sendAppView(getResources().getString(R.string.ga_common_info_list_5));
                    break;
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Selects which text layout popupRowCopyWindow builds for a block; the caller passes an item
     * for every kind except FINANCE, which uses the list.
     */
    private enum BlockType {
        NORMAL, FINANCE, ACCOUNT, INVOICE
    }

    /**
     * 设置长按弹窗
     * @param row
     * @param blockType
     */
    private void popupRowCopyWindow(View row, BlockType blockType, final ContactInfo item, final ArrayList<ContactInfo> infoList) {
        // Each kind below builds newline-separated text, adding labeled lines only for non-empty
        // fields.
        String copyString = "";
        if (blockType == BlockType.NORMAL) {
            // For type "Support", name "Desk", phone "123", no QQ and email "x@y" this gives
            // "Support\nDesk\n<call label> 123\n<mail label> x@y".
            copyString = item.getType() + "\n" + item.getName() +
                    (TextUtils.isEmpty(item.getTel()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_call") + " " + item.getTel()) +
                    (TextUtils.isEmpty(item.getQq()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_qq") + " " + item.getQq()) +
                    (TextUtils.isEmpty(item.getEmail()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_mail") + " " + item.getEmail());
        } else if (blockType == BlockType.FINANCE) {
            // Finance text starts with a heading line and a column-title line, then adds one
            // "company account" line for each item in the list, with item unused.
            copyString = CommonUtils.curseLanguageVa(context, "common_info_tax_number") + "\n" + CommonUtils.curseLanguageVa(context, "common_info_contact_cmp_name") + " " + CommonUtils.curseLanguageVa(context, "common_info_contact_tax_number");
            for (ContactInfo itemInfo : infoList) {
                copyString += "\n" + itemInfo.getCompanyName() + " " + itemInfo.getAccountCode();
            }
        } else if (blockType == BlockType.ACCOUNT) {
            // Account text has no name line: the type, then labeled company, bank and account
            // lines.
            copyString = item.getType() +
                    (TextUtils.isEmpty(item.getCompanyName()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_cmp_name") + " " + item.getCompanyName()) +
                    (TextUtils.isEmpty(item.getBankName()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_open_bank") + " " + item.getBankName()) +
                    (TextUtils.isEmpty(item.getAccountCode()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_account") + " " + item.getAccountCode());
        } else if (blockType == BlockType.INVOICE) {
            // Invoice text mirrors the plain card but with address and postcode lines in place of
            // QQ and email.
            copyString = item.getType() + "\n" + item.getName() +
                    (TextUtils.isEmpty(item.getTel()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_call") + " " + item.getTel()) +
                    (TextUtils.isEmpty(item.getAddress()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_address") + " " + item.getAddress()) +
                    (TextUtils.isEmpty(item.getPostCode()) ? "" : "\n" + CommonUtils.curseLanguageVa(context, "common_info_field_postcode") + " " + item.getPostCode());
        }

        // The whole text becomes the value of a single KeyValueObject with no key set, so the
        // dialog list always holds exactly one entry.
        ArrayList<KeyValueObject> dataList = new ArrayList<KeyValueObject>();
        KeyValueObject keyValueObject = new KeyValueObject();
        keyValueObject.setValue(copyString);
        dataList.add(keyValueObject);

        // Replaces any earlier long-click listener on the row with one built from this context and
        // the one-entry list.
        row.setOnLongClickListener(new ActionDialogListener(context, dataList));
    }

}
